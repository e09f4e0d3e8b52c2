/*
 * Runs the timer settings screen. It covers a byoyomi rule (main hours, minutes and seconds plus
 * overtime periods, minutes and seconds), a Fischer rule (main minutes and seconds plus a per-move
 * increment) and toggles for sound, accumulated time, background process and landscape. onCreate
 * sets up the pickers and listeners, then setData fills every widget from the launching intent's
 * extras, and only then is the matching rule layout shown. Every picker change and toggle click
 * writes its new value back into that same launching intent. Apply hands back a new intent holding
 * all settings with RESULT_OK, while Cancel hands back RESULT_CANCELED with no data.
 */
package com.bravirel.illye.gotimer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;

public class SettingActivity extends Activity implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    Button mBtnApply;
    Button mBtnCancel;
    RadioButton mRdoByoyomiRule;
    RadioButton mRdoFischerRule;
    CheckBox mChkSound;
    CheckBox mAccumulatedTime;
    CheckBox mBackgroundProcess;
    CheckBox mUseLandscape;

    LinearLayout mGoTimeLayout;
    LinearLayout mFischerTimeLayout;
    NumberPicker npOverTimePeriods;
    NumberPicker npOverTimeMinutes;
    NumberPicker npOverTimeSeconds;
    NumberPicker npMainHoursG;
    NumberPicker npMainMinutesG;
    NumberPicker npMainSecondsG;
    NumberPicker npMainMinutesF;
    NumberPicker npMainSecondsF;
    NumberPicker npIncrementSeconds;
    /**
     * Labels for the three seconds pickers, whose values are indexes 0..11 in 5-second steps; the
     * 12 entries must cover every index in the picker's range, so index 7 shows "35".
     */
    private final String[] arrSeconds = {
        "00", "05", "10", "15", "20", "25", "30", "35", "40", "45",
        "50", "55"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait whatever the use_landscape setting says; that checkbox
        // only records a value for the caller.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setting);

        mGoTimeLayout = findViewById(R.id.timeout_go);
        mFischerTimeLayout = findViewById(R.id.timeout_fischer);

        mRdoByoyomiRule  = findViewById(R.id.radio_byoyomi);
        mRdoFischerRule = findViewById(R.id.radio_fisher);
        mChkSound = findViewById(R.id.sound_chk);
        mAccumulatedTime = findViewById(R.id.accumulated_time);
        mBackgroundProcess = findViewById(R.id.background_process);
        mUseLandscape = findViewById(R.id.use_landscape);

        // By Byoyomi Rule
        // Over Time
        npOverTimePeriods = findViewById(R.id.overtimePeriods);
        npOverTimePeriods.setMinValue(0);
        // Allows 0 to 10 overtime periods, and with wrapping off the wheel stops at both ends
        // instead of rolling from 10 back to 0.
        npOverTimePeriods.setMaxValue(10);
        npOverTimePeriods.setWrapSelectorWheel(false);
        // Blocking focus on the picker's inner text field means values change only by scrolling or
        // tapping, never by typed input.
        npOverTimePeriods.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npOverTimePeriods.setOnValueChangedListener(this);

        npOverTimeMinutes = findViewById(R.id.overtimeMinutes);
        npOverTimeMinutes.setMinValue(0);
        npOverTimeMinutes.setMaxValue(59);
        npOverTimeMinutes.setWrapSelectorWheel(false);
        // Only the overtime minutes picker pads to two digits, so 7 shows as "07"; the other
        // minute pickers show plain numbers.
        npOverTimeMinutes.setFormatter(i -> String.format("%02d", i));
        npOverTimeMinutes.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        npOverTimeSeconds = findViewById(R.id.overtimeSeconds);
        // The labels are set while the range is still the default 0..0, and the 0..11 range is set
        // after them, so each index always has a label to show.
        npOverTimeSeconds.setDisplayedValues(arrSeconds);
        npOverTimeSeconds.setMinValue(0);
        npOverTimeSeconds.setMaxValue(11);
        npOverTimeSeconds.setWrapSelectorWheel(false);
        npOverTimeSeconds.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Main Time
        npMainHoursG = findViewById(R.id.mainHoursG);
        npMainHoursG.setMinValue(0);
        // Byoyomi main time can go up to 12 hours; the Fischer rule has no hours picker, so its
        // main time stops at 59:55.
        npMainHoursG.setMaxValue(12);
        npMainHoursG.setWrapSelectorWheel(false);
        npMainHoursG.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        npMainMinutesG = findViewById(R.id.mainMinutesG);
        npMainMinutesG.setMinValue(0);
        npMainMinutesG.setMaxValue(59);
        npMainMinutesG.setWrapSelectorWheel(false);
        npMainMinutesG.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        npMainSecondsG = findViewById(R.id.mainSecondsG);
        npMainSecondsG.setDisplayedValues(arrSeconds);
        npMainSecondsG.setMinValue(0);
        npMainSecondsG.setMaxValue(11);
        npMainSecondsG.setWrapSelectorWheel(false);
        npMainSecondsG.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // By Fischer Rule
        npMainMinutesF = findViewById(R.id.mainMinutesF);
        npMainMinutesF.setMinValue(0);
        npMainMinutesF.setMaxValue(59);
        npMainMinutesF.setWrapSelectorWheel(false);
        npMainMinutesF.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        npMainSecondsF = findViewById(R.id.mainSecondsF);
        npMainSecondsF.setDisplayedValues(arrSeconds);
        npMainSecondsF.setMinValue(0);
        npMainSecondsF.setMaxValue(11);
        npMainSecondsF.setWrapSelectorWheel(false);
        npMainSecondsF.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        npIncrementSeconds = findViewById(R.id.increment_seconds);
        npIncrementSeconds.setMinValue(0);
        // The increment is stored in whole seconds from 0 to 60 and is not scaled by 5 like the
        // seconds pickers.
        npIncrementSeconds.setMaxValue(60);
        npIncrementSeconds.setWrapSelectorWheel(false);
        npIncrementSeconds.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mBtnApply = findViewById(R.id.apply_btn);
        mBtnCancel = findViewById(R.id.cancel_btn);

        // Buttons, radio buttons and checkboxes all share onClick, which tells them apart by
        // comparing the clicked view with these fields.
        mBtnApply.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mRdoFischerRule.setOnClickListener(this);
        mRdoByoyomiRule.setOnClickListener(this);

        mChkSound.setOnClickListener(this);
        mAccumulatedTime.setOnClickListener(this);
        mBackgroundProcess.setOnClickListener(this);
        mUseLandscape.setOnClickListener(this);

        // All nine pickers share onValueChange, which tells them apart by view id; registering the
        // same listener on one picker twice just replaces it.
        npMainHoursG.setOnValueChangedListener(this);
        npMainHoursG.setOnValueChangedListener(this);
        npMainMinutesG.setOnValueChangedListener(this);
        npMainSecondsG.setOnValueChangedListener(this);
        npOverTimePeriods.setOnValueChangedListener(this);
        npOverTimeMinutes.setOnValueChangedListener(this);
        npOverTimeSeconds.setOnValueChangedListener(this);
        npMainMinutesF.setOnValueChangedListener(this);
        npMainSecondsF.setOnValueChangedListener(this);
        npIncrementSeconds.setOnValueChangedListener(this);

        // setData has to run after the ranges and labels are set, so that setValue is checked
        // against the real limits, and before the radio check below, which depends on the radio
        // state it restores.
        setData();

        // INVISIBLE keeps the hidden rule's layout taking up space, so the screen does not shift
        // when the user switches rules.
        if(mRdoFischerRule.isChecked()) {
            mGoTimeLayout.setVisibility(View.INVISIBLE);
            mFischerTimeLayout.setVisibility(View.VISIBLE);
        }
        else {
            mGoTimeLayout.setVisibility(View.VISIBLE);
            mFischerTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Writes only the changed picker's value into the launching intent, under the same keys
        // and in the same units that setData reads and Apply sends back.
        Intent intent = getIntent();

        if(numberPicker.getId() == R.id.mainHoursG) {
            intent.putExtra("hoursG", npMainHoursG.getValue());
        }
        else if(numberPicker.getId() == R.id.mainMinutesG) {
            intent.putExtra("minutesG", npMainMinutesG.getValue());
        }
        else if(numberPicker.getId() == R.id.mainSecondsG) {
            // Turns the picker index back into seconds, for example index 9 (shown as "45") is
            // stored as 45.
            intent.putExtra("secondsG", npMainSecondsG.getValue() * 5);
        }
        else if(numberPicker.getId() == R.id.overtimePeriods) {
            intent.putExtra("periods", npOverTimePeriods.getValue());
        }
        else if(numberPicker.getId() == R.id.overtimeMinutes) {
            intent.putExtra("overtime_min", npOverTimeMinutes.getValue());
        }
        else if(numberPicker.getId() == R.id.overtimeSeconds) {
            intent.putExtra("overtime_sec", npOverTimeSeconds.getValue() * 5);
        }
        else if(numberPicker.getId() == R.id.mainMinutesF) {
            intent.putExtra("minutesF", npMainMinutesF.getValue());
        }
        else if(numberPicker.getId() == R.id.mainSecondsF) {
            intent.putExtra("secondsF", npMainSecondsF.getValue() * 5);
        }
        else if(numberPicker.getId() == R.id.increment_seconds) {
            // The increment needs no scaling because its picker value is already in seconds.
            intent.putExtra("increment_seconds", npIncrementSeconds.getValue());
        }
    }

    public void setData() {
        // Assumes the launching intent carries extras, since getExtras() is called directly; any
        // key missing from the bundle reads as 0 or false.
        Intent intent = getIntent();

        boolean useFischerRule = intent.getExtras().getBoolean("use_fischer_rule");

        int hoursG = intent.getExtras().getInt("hoursG");
        int minutesG = intent.getExtras().getInt("minutesG");
        int secondsG = intent.getExtras().getInt("secondsG");
        int periods = intent.getExtras().getInt("periods");
        int overtimeMin = intent.getExtras().getInt("overtime_min");
        int overtimeSec = intent.getExtras().getInt("overtime_sec");

        int minutesF = intent.getExtras().getInt("minutesF");
        int secondsF =intent.getExtras().getInt("secondsF");
        int incrementSeconds = intent.getExtras().getInt("increment_seconds");

        boolean soundOn = intent.getExtras().getBoolean("sound_on");
        boolean accumulatedTime = intent.getExtras().getBoolean("accumulated_time");
        boolean backgroudProcess = intent.getExtras().getBoolean("background_process");
        boolean useLandscape = intent.getExtras().getBoolean("use_landscape");

        // Checking one radio button unchecks the other only if both share a RadioGroup in the
        // layout; here the code sets just one of them.
        if(useFischerRule) {
            mRdoFischerRule.setChecked(true);
        }
        else {
            mRdoByoyomiRule.setChecked(true);
        }

        npMainHoursG.setValue(hoursG);
        npMainMinutesG.setValue(minutesG);
        // Integer division turns seconds into a picker index, so 45 becomes 9, while a value that
        // is not a multiple of 5, such as 37, falls to index 7 and shows "35".
        npMainSecondsG.setValue(secondsG / 5);
        npOverTimePeriods.setValue(periods);
        npOverTimeMinutes.setValue(overtimeMin);
        npOverTimeSeconds.setValue(overtimeSec / 5);
        npMainMinutesF.setValue(minutesF);
        npMainSecondsF.setValue(secondsF / 5);
        // NumberPicker clamps a value outside its range when wrapping is off, so an increment of
        // 75 would show as 60.
        npIncrementSeconds.setValue(incrementSeconds);

        mChkSound.setChecked(soundOn);
        mAccumulatedTime.setChecked(accumulatedTime);
        mBackgroundProcess.setChecked(backgroudProcess);
        mUseLandscape.setChecked(useLandscape);
    }

    @Override
    public void onClick(View view) {
        if(view == mBtnApply) {
            // Builds a fresh result intent instead of reusing the launching one, and puts every
            // setting in it so the caller gets the whole set, not just what changed.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("use_fischer_rule", mRdoFischerRule.isChecked());

            intent.putExtra("hoursG", npMainHoursG.getValue());
            intent.putExtra("minutesG", npMainMinutesG.getValue());
            // Seconds pickers are scaled by 5 here too, so the caller always gets seconds and
            // never picker indexes.
            intent.putExtra("secondsG", npMainSecondsG.getValue() * 5);
            intent.putExtra("periods", npOverTimePeriods.getValue());
            intent.putExtra("overtime_min", npOverTimeMinutes.getValue());
            intent.putExtra("overtime_sec", npOverTimeSeconds.getValue() * 5);
            intent.putExtra("minutesF", npMainMinutesF.getValue());
            intent.putExtra("secondsF", npMainSecondsF.getValue() * 5);
            intent.putExtra("increment_seconds", npIncrementSeconds.getValue());

            intent.putExtra("sound_on", mChkSound.isChecked());
            intent.putExtra("accumulated_time", mAccumulatedTime.isChecked());
            intent.putExtra("background_process", mBackgroundProcess.isChecked());
            intent.putExtra("use_landscape", mUseLandscape.isChecked());

            // RESULT_OK with this intent is how the caller gets the chosen values; finishing right
            // after closes the screen.
            setResult(RESULT_OK, intent);
            finish();
        }
        else if(view == mBtnCancel) {
            // Cancel returns no data, so changes already written into the launching intent do not
            // reach the caller through the result.
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            // Radio and checkbox clicks update the launching intent in place, so its extras keep
            // matching what the screen shows.
            Intent intent = getIntent();
            if (view == mRdoFischerRule) {
                mGoTimeLayout.setVisibility(View.INVISIBLE);
                mFischerTimeLayout.setVisibility(View.VISIBLE);
                // Switching rules swaps which layout is visible and records the choice, matching
                // what onCreate shows on start.
                intent.putExtra("use_fischer_rule", true);
            }
            else if (view == mRdoByoyomiRule) {
                mGoTimeLayout.setVisibility(View.VISIBLE);
                mFischerTimeLayout.setVisibility(View.INVISIBLE);
                intent.putExtra("use_fischer_rule", false);
            }
            else if(view == mChkSound) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked gives
                // the new state.
                intent.putExtra("sound_on", mChkSound.isChecked());
            }
            else if(view == mAccumulatedTime) {
                intent.putExtra("accumulated_time", mAccumulatedTime.isChecked());
            }
            else if(view == mBackgroundProcess) {
                intent.putExtra("background_process", mBackgroundProcess.isChecked());
            }
            else if(view == mUseLandscape) {
                intent.putExtra("use_landscape", mUseLandscape.isChecked());
            }
        }
   }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding any items leaves the options menu empty.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
