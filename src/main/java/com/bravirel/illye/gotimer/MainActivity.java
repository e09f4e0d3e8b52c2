/*
 * Runs a two-player countdown clock where one side's time runs at a time. It offers two rule sets:
 * one with hours, minutes, seconds, periods and overtime, and one with minutes, seconds and a
 * per-move increment. Settings, both player pairs, sound ids and game flags are static, so a
 * recreated activity continues the same game; app_start limits setup, preference reading and sound
 * loading to the first onCreate. A Timer fires every 100 ms, and Update posts the work to the
 * main-thread Handler, which advances the side named by top.getLocation() and redraws. Taps on a
 * half hand the turn over; the pause, reset and settings buttons stop, restart or reconfigure the
 * game, and settings come back through onActivityResult into shared preferences.
 */
package com.bravirel.illye.gotimer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity
        extends Activity
        implements View.OnTouchListener{

    /**
     * Request code given to startActivityForResult when opening settings; onActivityResult ignores
     * results carrying any other code.
     */
    private final int SETTING_REQUEST = 0;

    /**
     * Settings are static so they outlast activity recreation. These starting values equal the
     * fallbacks in readSharedPreferences, e.g. 0h15m00s main time, 3 periods and 0:30 overtime for
     * the non-increment rule, and 3:00 plus 2 seconds per move for the increment rule.
     */
    static boolean use_landscape = false;
    static boolean use_fischer_rule = false;
    static boolean sound_on = true;
    static boolean accumulated_time = false;
    static boolean background_process = false;
    static int minutesF = 3;
    static int secondsF = 0;
    static int increment_seconds = 2;
    static int hoursG= 0;
    static int minutesG= 15;
    static int secondsG= 0;
    static int periods= 3;
    static int overtime_min = 0;
    static int overtime_sec = 30;

    /**
     * Each rule set has its own pair. use_fischer_rule selects which pair every method reads, and
     * reset() resets both pairs, so switching rules starts from fresh clocks.
     */
    static FischerPlayer topPlayerF = new FischerPlayer();
    static FischerPlayer bottomPlayerF = new FischerPlayer();
    static GoPlayer topPlayerG = new GoPlayer();
    static GoPlayer bottomPlayerG = new GoPlayer();

    /**
     * One shared pool holds every sound id below; play_sound reaches it from short-lived worker
     * threads.
     */
    static SoundPool mSoundPool = new SoundPool(29, AudioManager.STREAM_MUSIC, 0);
    /**
     * These hold the ids returned by SoundPool.load in the first onCreate, indexed the way
     * playSound maps message codes to them. They stay 0 until loading has run.
     */
    static int[] count = {0,0,0,0,0,0,0,0,0,0};
    static int[] count_down = {0,0,0,0,0,0,0,0,0,0,0};
    static int[] last = {0,0,0,0,0};
    static int[] remain = {0,0,0,0,0,0,0,0,0,0};
    static int start_count_down = 0;
    static int time_lose = 0;
    static int click = 0;
    static int count_last = 0;

    TextView   mTopMoved;
    TextView   mTopHeader;
    TextView   mTopContent;
    TextView   mTopFooter;
    TextView   mBottomMoved;
    TextView   mBottomHeader;
    TextView   mBottomContent;
    TextView   mBottomFooter;
    LinearLayout  mTopLayout;
    LinearLayout  mCenterLayout;
    LinearLayout  mBottomLayout;
    ImageView mSettingView;
    ImageView mPauseView;
    ImageView mResetView;
    private Timer   mTimer;
    private final Handler handler = new Handler();

    /**
     * Cleared at the end of the first onCreate. Later instances then skip setup and sound loading
     * and only redraw from the static players.
     */
    static boolean app_start = true;
    /**
     * True until a side runs out of time. Update clears it on the first zero returned by run(),
     * and reset() sets it again.
     */
    static boolean running = true;
    /**
     * Side that the turn was last handed to, or none after reset. onTouch puts it back on the
     * tapping player before useIncrement, then updates it to the new side.
     */
    static TimePlayer.ScreenLocation current_location = TimePlayer.ScreenLocation.none;

    /**
     * The font is loaded once and reused by every later activity instance.
     */
    static Typeface timerFont = null;

    /**
     * Only fixed landscape or fixed portrait is ever requested.
     */
    private void setLandscape(boolean flag) {
        if(flag) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First-start setup runs before the layout is built. The players get their targets and the
        // stored settings here, so the reset() call further down already shows the configured
        // times.
        if(app_start) {
            topPlayerG.setTarget(TimePlayer.ScreenLocation.top);
            bottomPlayerG.setTarget(TimePlayer.ScreenLocation.bottom);
            topPlayerF.setTarget(TimePlayer.ScreenLocation.top);
            bottomPlayerF.setTarget(TimePlayer.ScreenLocation.bottom);
            readSharedPreferences();
            GoPlayer.setAccumulated(accumulated_time);
            GoPlayer.set(hoursG, minutesG, secondsG, periods, overtime_min, overtime_sec);
            FischerPlayer.setAccumulated(accumulated_time);
            FischerPlayer.set(0, minutesF, secondsF, increment_seconds);
            setLandscape(use_landscape);
        }

        setContentView(R.layout.activity_main);

        mTopMoved = findViewById(R.id.top_moved);
        mTopHeader = findViewById(R.id.top_header);
        mTopContent = findViewById(R.id.top_content);
        mTopFooter = findViewById(R.id.top_footer);
        mBottomMoved = findViewById(R.id.bottom_moved);
        mBottomHeader = findViewById(R.id.bottom_header);
        mBottomContent = findViewById(R.id.bottom_content);
        mBottomFooter = findViewById(R.id.bottom_footer);

        if(timerFont == null) {
            timerFont = ResourcesCompat.getFont(this, R.font.dc);
        }
        mTopMoved.setTypeface(timerFont);
        mTopHeader.setTypeface(timerFont);
        mTopContent.setTypeface(timerFont);
        mTopFooter.setTypeface(timerFont);
        mBottomMoved.setTypeface(timerFont);
        mBottomHeader.setTypeface(timerFont);
        mBottomContent.setTypeface(timerFont);
        mBottomFooter.setTypeface(timerFont);

        mTopLayout = findViewById(R.id.top_layout);
        mCenterLayout = findViewById(R.id.center_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mSettingView = findViewById(R.id.imgSetting);
        mPauseView = findViewById(R.id.imgPause);
        mResetView = findViewById(R.id.imgReset);

        // Pause stays hidden until the centre is tapped while a clock is running.
        mPauseView.setVisibility(View.INVISIBLE);
        mTopLayout.setOnTouchListener(this);
        mCenterLayout.setOnTouchListener(this);
        mBottomLayout.setOnTouchListener(this);
        mSettingView.setOnTouchListener(this);
        mPauseView.setOnTouchListener(this);
        mResetView.setOnTouchListener(this);

        // Sound loading and reset() run only on first start; reset() must come after the view
        // lookups above because it writes to those text views. A recreated instance instead
        // redraws from the static players, which may still be mid-game.
        if(app_start) {
            count[0] = mSoundPool.load(this, R.raw.count01, 1);
            count[1] = mSoundPool.load(this, R.raw.count02, 1);
            count[2] = mSoundPool.load(this, R.raw.count03, 1);
            count[3] = mSoundPool.load(this, R.raw.count04, 1);
            count[4] = mSoundPool.load(this, R.raw.count05, 1);
            count[5] = mSoundPool.load(this, R.raw.count06, 1);
            count[6] = mSoundPool.load(this, R.raw.count07, 1);
            count[7] = mSoundPool.load(this, R.raw.count08, 1);
            count[8] = mSoundPool.load(this, R.raw.count09, 1);
            count[9] = mSoundPool.load(this, R.raw.count10, 1);
            count_down[0] = mSoundPool.load(this, R.raw.countdown00, 1);
            count_down[1] = mSoundPool.load(this, R.raw.countdown01, 1);
            count_down[2] = mSoundPool.load(this, R.raw.countdown02, 1);
            count_down[3] = mSoundPool.load(this, R.raw.countdown03, 1);
            count_down[4] = mSoundPool.load(this, R.raw.countdown04, 1);
            count_down[5] = mSoundPool.load(this, R.raw.countdown05, 1);
            count_down[6] = mSoundPool.load(this, R.raw.countdown06, 1);
            count_down[7] = mSoundPool.load(this, R.raw.countdown07, 1);
            count_down[8] = mSoundPool.load(this, R.raw.countdown08, 1);
            count_down[9] = mSoundPool.load(this, R.raw.countdown09, 1);
            count_down[10] = mSoundPool.load(this, R.raw.countdown10, 1);
            last[0] = mSoundPool.load(this, R.raw.last1, 1);
            last[1] = mSoundPool.load(this, R.raw.last2, 1);
            last[2] = mSoundPool.load(this, R.raw.last3, 1);
            last[3] = mSoundPool.load(this, R.raw.last4, 1);
            last[4] = mSoundPool.load(this, R.raw.last5, 1);
            remain[0] = mSoundPool.load(this, R.raw.remain01, 1);
            remain[1] = mSoundPool.load(this, R.raw.remain02, 1);
            remain[2] = mSoundPool.load(this, R.raw.remain03, 1);
            remain[3] = mSoundPool.load(this, R.raw.remain04, 1);
            remain[4] = mSoundPool.load(this, R.raw.remain05, 1);
            remain[5] = mSoundPool.load(this, R.raw.remain06, 1);
            remain[6] = mSoundPool.load(this, R.raw.remain07, 1);
            remain[7] = mSoundPool.load(this, R.raw.remain08, 1);
            remain[8] = mSoundPool.load(this, R.raw.remain09, 1);
            remain[9] = mSoundPool.load(this, R.raw.remain10, 1);
            start_count_down = mSoundPool.load(this, R.raw.start_count_down, 1);
            time_lose = mSoundPool.load(this, R.raw.timelose, 1);
            click = mSoundPool.load(this, R.raw.click, 1);
            count_last = mSoundPool.load(this, R.raw.count_last, 1);
            reset();
            app_start = false;
        }
        else {
            displayPlayers();
        }

        // update timer for each 100 ms
        TimerTask timer_task = new TimerTask() {
            @Override
            public void run() {
                Update();
            }
        };
        // The Timer thread only calls Update, which posts all view work to the main thread. The
        // Timer is cancelled in onDestroy, so each instance owns one at a time.
        mTimer = new Timer();
        mTimer.schedule(timer_task, 0, 100);
    }

    /**
     * Each call starts its own thread, which sleeps for the delay and then plays the sound once at
     * full volume without looping, so the caller never waits. An interrupt during the sleep is
     * rethrown as a RuntimeException on that worker thread.
     */
    private static void play_sound(int sound_id, final long delay_millisecond) {
        class DelaySound implements Runnable {
            public void run() {
                try {
                    Thread.sleep(delay_millisecond);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                mSoundPool.play(sound_id, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
        new Thread(new DelaySound()).start();
    }
    private static void play_sound(int sound_id) {
        play_sound(sound_id, 0 );
    }

    /**
     * Puts both rule pairs back to their start values, clears the running side and rewrites all
     * eight texts from the active pair. Layout colours are left to the callers: the reset button
     * and changed settings both set them afterwards.
     */
    private void reset() {
        running = true;
        current_location = TimePlayer.ScreenLocation.none;
        topPlayerG.reset();
        bottomPlayerG.reset();
        bottomPlayerG.setLocation(TimePlayer.ScreenLocation.none);
        bottomPlayerG.setActiveLocation(TimePlayer.ScreenLocation.none);
        topPlayerF.reset();
        bottomPlayerF.reset();
        bottomPlayerF.setLocation(TimePlayer.ScreenLocation.none);
        bottomPlayerF.setActiveLocation(TimePlayer.ScreenLocation.none);
        TimePlayer topPlayer = use_fischer_rule? topPlayerF : topPlayerG;
        TimePlayer bottomPlayer = use_fischer_rule? bottomPlayerF: bottomPlayerG;
        mTopMoved.setText(topPlayer.movedString());
        mTopHeader.setText(topPlayer.headerString());
        mTopContent.setText(topPlayer.contentString());
        mTopFooter.setText(topPlayer.footerString());
        mBottomMoved.setText(bottomPlayer.movedString());
        mBottomHeader.setText(bottomPlayer.headerString());
        mBottomContent.setText(bottomPlayer.contentString());
        mBottomFooter.setText(bottomPlayer.footerString());
    }
    /**
     * Masks the message returned by run() and plays the matching sound; codes with no case play
     * nothing. Remain sounds start 500 ms late, and every other sound plays at once.
     */
    private void playSound(int message) {
        if(!sound_on) return;

        // sound code: 1-12 counting, steps of 0x10 remain, 0x100 last, 0x1000 count down
        switch ( message&TimePlayer.SOUND_CHECK ) {
            case TimePlayer.REMAIN01:
                play_sound(remain[0], 500);
                break;
            case TimePlayer.REMAIN02:
                play_sound(remain[1], 500);
                break;
            case TimePlayer.REMAIN03:
                play_sound(remain[2], 500);
                break;
            case TimePlayer.REMAIN04:
                play_sound(remain[3], 500);
                break;
            case TimePlayer.REMAIN05:
                play_sound(remain[4], 500);
                break;
            case TimePlayer.REMAIN06:
                play_sound(remain[5], 500);
                break;
            case TimePlayer.REMAIN07:
                play_sound(remain[6], 500);
                break;
            case TimePlayer.REMAIN08:
                play_sound(remain[7], 500);
                break;
            case TimePlayer.REMAIN09:
                play_sound(remain[8], 500);
                break;
            case TimePlayer.REMAIN10:
                play_sound(remain[9], 500);
                break;
            case TimePlayer.LAST10:
                play_sound(last[0]);
                break;
            case TimePlayer.LAST20:
                play_sound(last[1]);
                break;
            case TimePlayer.LAST30:
                play_sound(last[2]);
                break;
            case TimePlayer.LAST40:
                play_sound(last[3]);
                break;
            case TimePlayer.LAST50:
                play_sound(last[4]);
                break;
            case TimePlayer.COUNTDOWN00:
                play_sound(count_down[0]);
                break;
            case TimePlayer.COUNTDOWN01:
                play_sound(count_down[1]);
                break;
            case TimePlayer.COUNTDOWN02:
                play_sound(count_down[2]);
                break;
            case TimePlayer.COUNTDOWN03:
                play_sound(count_down[3]);
                break;
            case TimePlayer.COUNTDOWN04:
                play_sound(count_down[4]);
                break;
            case TimePlayer.COUNTDOWN05:
                play_sound(count_down[5]);
                break;
            case TimePlayer.COUNTDOWN06:
                play_sound(count_down[6]);
                break;
            case TimePlayer.COUNTDOWN07:
                play_sound(count_down[7]);
                break;
            case TimePlayer.COUNTDOWN08:
                play_sound(count_down[8]);
                break;
            case TimePlayer.COUNTDOWN09:
                play_sound(count_down[9]);
                break;
            case TimePlayer.COUNTDOWN10:
                play_sound(count_down[10]);
                break;
            case TimePlayer.COUNT01:
            case TimePlayer.COUNT02:
            case TimePlayer.COUNT03:
            case TimePlayer.COUNT04:
            case TimePlayer.COUNT05:
            case TimePlayer.COUNT06:
            case TimePlayer.COUNT07:
            case TimePlayer.COUNT08:
            case TimePlayer.COUNT09:
            case TimePlayer.COUNT10:
                // The index is the code minus one, so this relies on COUNT01 to COUNT10 equalling
                // 1 to 10; for example, COUNT03 plays count[2].
                play_sound(count[(message&TimePlayer.SOUND_CHECK)-1]);
                break;
            case TimePlayer.COUNT_LAST:
                play_sound(count_last);
                break;
            case TimePlayer.START_COUNT_DOWN:
                play_sound(start_count_down);
                break;
            default:
                break;
        }
    }
    /**
     * Called on the Timer thread every 100 ms; the runnable runs on the main thread through
     * handler. Only the side named by top.getLocation() is advanced. When that location is none
     * (before the first tap, while paused, or after onStop without background_process), no clock
     * moves.
     */
    public void Update(){
        Runnable updateRunnable = () -> {
            TimePlayer top = use_fischer_rule ? topPlayerF : topPlayerG;
            TimePlayer bottom = use_fischer_rule ? bottomPlayerF : bottomPlayerG;
            if(top.getLocation() == TimePlayer.ScreenLocation.top) {
                // A result of 0 means the top clock has run out.
                int message = top.run();
                if( message == 0 ) {
                    // After a loss the location stays top, so run() is called again on every tick.
                    // Checking running keeps the lose/win texts and the lose sound to the first
                    // such tick.
                    if(running) {
                        running = false;
                        mTopLayout.setBackgroundColor(top.getBackgroundColor());
                        mTopMoved.setText(top.movedString());
                        mTopHeader.setText("");
                        mTopContent.setText(getString(R.string.game_lose));
                        mTopFooter.setText(top.footerString());
                        mBottomMoved.setText(bottom.movedString());
                        mBottomHeader.setText("");
                        mBottomContent.setText(getString(R.string.game_win));
                        mPauseView.setVisibility(View.INVISIBLE);
                        mSettingView.setVisibility(View.VISIBLE);
                        mResetView.setVisibility(View.VISIBLE);
                        if (sound_on) {
                            play_sound(time_lose, 600);
                        }
                    }
                }
                else {
                    // The background is recoloured only when the message has none of the
                    // RETURNMASK01 bits set; the texts are refreshed on every tick.
                    if( (message&TimePlayer.RETURNMASK01) == 0 )
                        mTopLayout.setBackgroundColor(top.getBackgroundColor());
                    mTopMoved.setText(top.movedString());
                    mTopHeader.setText(top.headerString());
                    mTopContent.setText(top.contentString());
                    mTopFooter.setText(top.footerString());
                    playSound(message);
                }
                // The waiting side is asked incrementSeconds() on each tick and is redrawn only
                // when it returns true.
                if(bottom.incrementSeconds()) {
                    mBottomMoved.setText(bottom.movedString());
                    mBottomHeader.setText(bottom.headerString());
                    mBottomContent.setText(bottom.contentString());
                    mBottomFooter.setText(bottom.footerString());
                }
            }
            else if(top.getLocation() == TimePlayer.ScreenLocation.bottom){
                // Mirror of the top branch with the two halves swapped; here the bottom player's
                // clock is running.
                int message = bottom.run();
                if(  message == 0  ) {
                    if(running) {
                        running = false;
                        mBottomLayout.setBackgroundColor(bottom.getBackgroundColor());
                        mBottomMoved.setText(bottom.movedString());
                        mBottomHeader.setText("");
                        mBottomContent.setText(getString(R.string.game_lose));
                        mBottomFooter.setText(bottom.footerString());
                        mTopMoved.setText(top.movedString());
                        mTopHeader.setText("");
                        mTopContent.setText(getString(R.string.game_win));
                        mPauseView.setVisibility(View.INVISIBLE);
                        mSettingView.setVisibility(View.VISIBLE);
                        mResetView.setVisibility(View.VISIBLE);
                        if (sound_on) {
                            play_sound(time_lose, 600);
                        }
                    }
                }
                else {
                    if( (message&TimePlayer.RETURNMASK01) == 0 )
                        mBottomLayout.setBackgroundColor(bottom.getBackgroundColor());
                    mBottomMoved.setText(bottom.movedString());
                    mBottomHeader.setText(bottom.headerString());
                    mBottomContent.setText(bottom.contentString());
                    mBottomFooter.setText(bottom.footerString());
                    playSound(message);
                }
                if(top.incrementSeconds()) {
                    mTopMoved.setText(top.movedString());
                    mTopHeader.setText(top.headerString());
                    mTopContent.setText(top.contentString());
                    mTopFooter.setText(top.footerString());
                }
            }
        };
        handler.post(updateRunnable);
    }

    @Override
    protected void onDestroy() {
        Log.i("test", "onDestory()");
        // Stops this instance's ticks. The static players keep their state, and the next onCreate
        // schedules a new Timer.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws both halves from static state after recreation or a settings change. When the game
     * is over, header and content are not taken from the players; instead the active location
     * decides the result.
     */
    private void displayPlayers() {
        TimePlayer top = use_fischer_rule ? topPlayerF : topPlayerG;
        TimePlayer bottom = use_fischer_rule ? bottomPlayerF : bottomPlayerG;
        if(running) {
            mTopHeader.setText(top.headerString());
            mTopContent.setText(top.contentString());
            mBottomHeader.setText(bottom.headerString());
            mBottomContent.setText(bottom.contentString());
        }
        // Active bottom means the turn was handed to bottom, so bottom's half is lit. If the game
        // has ended in that state, bottom's clock was the one that ran out and bottom shows the
        // lose text. If the active location is none, as after reset, neither colour is changed
        // here.
        if(top.getActiveLocation() == TimePlayer.ScreenLocation.bottom) {
            mTopLayout.setBackgroundColor(top.getDisableColor());
            mBottomLayout.setBackgroundColor(bottom.getBackgroundColor());
            if(!running) {
                mTopContent.setText(getString(R.string.game_win));
                mBottomContent.setText(getString(R.string.game_lose));
            }
        }
        else if(top.getActiveLocation() == TimePlayer.ScreenLocation.top){
            mTopLayout.setBackgroundColor(top.getBackgroundColor());
            mBottomLayout.setBackgroundColor(bottom.getDisableColor());
            if(!running) {
                mTopContent.setText(getString(R.string.game_lose));
                mBottomContent.setText(getString(R.string.game_win));
            }
        }
        mTopMoved.setText(top.movedString());
        mTopFooter.setText(top.footerString());
        mBottomMoved.setText(bottom.movedString());
        mBottomFooter.setText(bottom.footerString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) return false;

        TimePlayer top = use_fischer_rule ? topPlayerF : topPlayerG;
        TimePlayer bottom = use_fischer_rule ? bottomPlayerF : bottomPlayerG;
        // Only ACTION_UP acts. Returning true for every event keeps the gesture with this
        // listener, so the UP event arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                    // A tap on the top half ends top's turn. It is accepted while the game runs
                    // unless bottom's clock is already running, so a second tap on top does
                    // nothing.
                    if(mTopLayout == v && running) {
                        mPauseView.setVisibility(View.INVISIBLE);
                        if(top.getLocation() != TimePlayer.ScreenLocation.bottom) {
                            if (sound_on) {
                                play_sound(click);
                            }
                            Log.v("touch", "top layout");
                            // current_location is put back on the player before useIncrement so
                            // the call sees the previous turn state; on the first tap after reset
                            // that state is none.
                            top.setLocation(current_location);
                            top.useIncrement();
                            // The location is then handed to bottom, which Update reads on its
                            // next tick.
                            top.setLocation(TimePlayer.ScreenLocation.bottom);
                            top.setActiveLocation(TimePlayer.ScreenLocation.bottom);
                            mTopLayout.setBackgroundColor(top.getDisableColor());
                            mBottomLayout.setBackgroundColor(bottom.getBackgroundColor());
                            mSettingView.setVisibility(View.INVISIBLE);
                            mResetView.setVisibility(View.INVISIBLE);
                            top.resetOvertime();
                            mTopMoved.setText(top.movedString());
                            mTopContent.setText(top.contentString());
                            current_location = TimePlayer.ScreenLocation.bottom;
                        }
                    }
                    else if(mBottomLayout == v && running){
                        mPauseView.setVisibility(View.INVISIBLE);
                        // The check reads top.getLocation() because that is the value Update uses
                        // to pick the running side.
                        if(top.getLocation() != TimePlayer.ScreenLocation.top) {
                            if (sound_on) {
                                play_sound(click);
                            }
                            Log.v("touch", "bottom layout");
                            bottom.setLocation(current_location);
                            bottom.useIncrement();
                            bottom.setLocation(TimePlayer.ScreenLocation.top);
                            bottom.setActiveLocation(TimePlayer.ScreenLocation.top);
                            mBottomLayout.setBackgroundColor(bottom.getDisableColor());
                            mTopLayout.setBackgroundColor(top.getBackgroundColor());
                            mSettingView.setVisibility(View.INVISIBLE);
                            mResetView.setVisibility(View.INVISIBLE);
                            bottom.resetOvertime();
                            mBottomMoved.setText(bottom.movedString());
                            mBottomContent.setText(bottom.contentString());
                            current_location = TimePlayer.ScreenLocation.top;
                        }
                    }
                    else if(mResetView == v ) {
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        Log.v("touch", "reset button");
                        reset();
                        mPauseView.setVisibility(View.INVISIBLE);
                        mTopLayout.setBackgroundColor(top.getDisableColor());
                        mBottomLayout.setBackgroundColor(top.getDisableColor());
                    }
                    else if(mPauseView == v ) {
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        Log.v("touch", "pause button");
                        top.setLocation(TimePlayer.ScreenLocation.none);
                        mPauseView.setVisibility(View.INVISIBLE);
                        mSettingView.setVisibility(View.VISIBLE);
                        mResetView.setVisibility(View.VISIBLE);
                    }
                    else if(mSettingView == v) {
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        Log.v("touch", "setting button");
                        Intent intent = new Intent(this, SettingActivity.class);
                        intent.putExtra("use_fischer_rule", use_fischer_rule);
                        intent.putExtra("hoursG", hoursG);
                        intent.putExtra("minutesG", minutesG);
                        intent.putExtra("secondsG", secondsG);
                        intent.putExtra("periods", periods);
                        intent.putExtra("overtime_min", overtime_min);
                        intent.putExtra("overtime_sec", overtime_sec);

                        intent.putExtra("minutesF", minutesF);
                        intent.putExtra("secondsF", secondsF);
                        intent.putExtra("increment_seconds", increment_seconds);

                        intent.putExtra("sound_on", sound_on);
                        intent.putExtra("accumulated_time", accumulated_time);
                        intent.putExtra("background_process", background_process);
                        intent.putExtra("use_landscape", use_landscape);

                        startActivityForResult(intent, SETTING_REQUEST);
                    }
                    else if(mCenterLayout == v && running) {
                        if(top.getLocation() != TimePlayer.ScreenLocation.none )
                            mPauseView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled settings screen, leaves all state untouched. On
        // RESULT_OK the returned Intent is expected to carry extras.
        if(requestCode == SETTING_REQUEST && resultCode == RESULT_OK){
            sound_on = data.getExtras().getBoolean("sound_on");
            accumulated_time = data.getExtras().getBoolean("accumulated_time");
            background_process = data.getExtras().getBoolean("background_process");
            use_landscape = data.getExtras().getBoolean("use_landscape");
            GoPlayer.setAccumulated(accumulated_time);
            FischerPlayer.setAccumulated(accumulated_time);

            // Clocks are reset only when the rule set switched or the active rule's time values
            // changed. For example, switching to the increment rule with unchanged 3:00+2 still
            // resets, because the old flag differs. Otherwise the game in progress continues, with
            // only sound, accumulation and orientation changes applied.
            boolean old_use_fischer_rule = use_fischer_rule;
            use_fischer_rule = data.getExtras().getBoolean("use_fischer_rule");
            if(use_fischer_rule) {
                int setting_minutesF = data.getExtras().getInt("minutesF");
                int setting_secondsF = data.getExtras().getInt("secondsF");
                int setting_incSeconds = data.getExtras().getInt("increment_seconds");
                if(old_use_fischer_rule != use_fischer_rule ||
                   setting_minutesF != minutesF ||
                   setting_secondsF != secondsF ||
                   setting_incSeconds != increment_seconds) {
                    minutesF = setting_minutesF;
                    secondsF = setting_secondsF;
                    increment_seconds = setting_incSeconds;
                    FischerPlayer.set(0, minutesF, secondsF, increment_seconds);
                    reset();
                    // Both halves are greyed after the reset because no side is active yet.
                    mTopLayout.setBackgroundColor(FischerPlayer.colorDisable);
                    mBottomLayout.setBackgroundColor(FischerPlayer.colorDisable);
                }
            }
            else {
                int setting_hours = data.getExtras().getInt("hoursG");
                int setting_minutes = data.getExtras().getInt("minutesG");
                int setting_seconds = data.getExtras().getInt("secondsG");
                int setting_periods = data.getExtras().getInt("periods");
                int setting_overtime_min = data.getExtras().getInt("overtime_min");
                int setting_overtime_sec = data.getExtras().getInt("overtime_sec");
                if(old_use_fischer_rule != use_fischer_rule ||
                   setting_hours != hoursG ||
                   setting_minutes != minutesG ||
                   setting_seconds != secondsG ||
                   setting_periods != periods ||
                   setting_overtime_min != overtime_min ||
                   setting_overtime_sec != overtime_sec) {
                    hoursG = setting_hours;
                    minutesG = setting_minutes;
                    secondsG = setting_seconds;
                    periods = setting_periods;
                    overtime_min = setting_overtime_min;
                    overtime_sec = setting_overtime_sec;
                    GoPlayer.set(hoursG, minutesG, secondsG, periods, overtime_min, overtime_sec);
                    reset();
                    mTopLayout.setBackgroundColor(GoPlayer.colorDisable);
                    mBottomLayout.setBackgroundColor(GoPlayer.colorDisable);
                }
            }
            // Settings are saved after they are applied; displayPlayers then restores the colours
            // and texts of the current game.
            saveSharedPreferences();
            setLandscape(use_landscape);
            displayPlayers();
        }
    }

    /**
     * Only the active rule's time values are written, so the other rule keeps whatever was stored
     * earlier, or its defaults if nothing was. apply() writes asynchronously.
     */
    protected void saveSharedPreferences (){
        SharedPreferences settings = getSharedPreferences("GT_SETTING", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("use_fischer_rule", use_fischer_rule);
        if(use_fischer_rule) {
            editor.putInt("minutesF", minutesF);
            editor.putInt("secondsF", secondsF);
            editor.putInt("increment_seconds", increment_seconds);
        }
        else {
            editor.putInt("hoursG", hoursG);
            editor.putInt("minutesG", minutesG);
            editor.putInt("secondsG", secondsG);
            editor.putInt("periods", periods);
            editor.putInt("overtime_min", overtime_min);
            editor.putInt("overtime_sec", overtime_sec);
        }
        editor.putBoolean("sound_on", sound_on);
        editor.putBoolean("use_landscape", use_landscape);
        editor.putBoolean("accumulated_time", accumulated_time);
        editor.putBoolean("background_process", background_process);
        editor.apply();
    }

    /**
     * The defaults here match the static initializers, so a first run with no stored preferences
     * behaves like the built-in settings.
     */
    protected void readSharedPreferences (){
        SharedPreferences settings = getSharedPreferences("GT_SETTING", MODE_PRIVATE);
        use_fischer_rule = settings.getBoolean("use_fischer_rule", false);
        minutesF = settings.getInt("minutesF", 3);
        secondsF = settings.getInt("secondsF", 0);
        increment_seconds = settings.getInt("increment_seconds", 2);

        hoursG = settings.getInt("hoursG", 0);
        minutesG = settings.getInt("minutesG", 15);
        secondsG = settings.getInt("secondsG", 0);
        periods = settings.getInt("periods", 3);
        overtime_min = settings.getInt("overtime_min", 0);
        overtime_sec = settings.getInt("overtime_sec", 30);

        sound_on = settings.getBoolean("sound_on", true);
        use_landscape = settings.getBoolean("use_landscape", false);
        accumulated_time = settings.getBoolean("accumulated_time", false);
        background_process = settings.getBoolean("background_process", false);
    }
    @Override
    protected void onStop() {
        // Without background_process, leaving the screen pauses the game the same way the pause
        // button does. With it, the Timer keeps advancing the clock, because the Timer is
        // cancelled only in onDestroy.
        if(!background_process) {
            TimePlayer top = use_fischer_rule ? topPlayerF : topPlayerG;
            top.setLocation(TimePlayer.ScreenLocation.none);
            mPauseView.setVisibility(View.INVISIBLE);
            mSettingView.setVisibility(View.VISIBLE);
            mResetView.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        // the activity is in background, like home is pressed
        super.onUserLeaveHint();
    }
}
