/*
 * Drives the whole app through Robolectric: each test stores settings in the "GT_SETTING"
 * preferences, builds MainActivity, then taps views and checks clock texts, background colours,
 * visibility and the sounds recorded by the shadow SoundPool. Most tests cancel the activity's own
 * Timer and call Update directly through tick, so a count of ticks maps to an exact clock reading;
 * the start test keeps the real timer and waits for it. The settings helper runs a SettingActivity
 * round trip by hand and feeds its result back. Each test builds its own activity, and the After
 * method destroys it.
 */
package com.bravirel.illye.gotimer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.function.Consumer;

/** Each job of the app, driven through MainActivity as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start, and replaced when a test starts the app a second time; destroy tears down
     * whichever one is current.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Stores the given "GT_SETTING" pairs, then starts the app afresh. */
    private void start(boolean realTimer, Object... settings) throws Exception {
        // Values are written before the activity is built, so onCreate reads them; commit rather
        // than apply makes the write finish first.
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("GT_SETTING", Context.MODE_PRIVATE).edit();
        // Settings come as key, value pairs: a Boolean value is stored with putBoolean and any
        // other value is cast to Integer, so an odd count or a value of another type fails here.
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] instanceof Boolean) editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
            else editor.putInt((String) settings[i], (Integer) settings[i + 1]);
        }
        editor.commit();
        // The static flag is set true before every build, so each test starts the way a fresh
        // launch does, whatever an earlier test left in it.
        MainActivity.app_start = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With the real timer cancelled, Update runs only from tick.
        if (!realTimer) stopTimer();
        // Drops the sounds played during startup, so each played check sees only what the test
        // itself set off.
        shadowOf(MainActivity.mSoundPool).clearPlayed();
    }

    /** Ticks come from the test alone, so each count is exact. */
    private void stopTimer() throws Exception {
        // mTimer is private, so it is reached by reflection; renaming the field breaks every test
        // that passes false.
        Field timer = MainActivity.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        ((Timer) timer.get(activity)).cancel();
        // Runs anything the timer had already posted to the main looper before the test takes
        // over.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void destroy() {
        // The controller is null if start failed before building the activity.
        if (controller != null) controller.destroy();
    }

    private void tick(int ticks) {
        // Each call is one tick; ticks are counted in tenths of a second, so 10 ticks move a clock
        // by about a second.
        for (int i = 0; i < ticks; i++) activity.Update();
        // Idling lets UI work posted by Update land before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int id) {
        View view = activity.findViewById(id);
        // A DOWN then an UP touch event, rather than performClick, so the views' touch handling
        // sees a real press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int colour(int id) {
        // The cast assumes the layout's background is a plain ColorDrawable; any other drawable
        // throws ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the settings, lets edit change them, and presses Apply or Cancel. */
    private void settings(Consumer<SettingActivity> edit, int button) {
        // The settings icon has to be visible, or the tap starts nothing and the next line finds
        // no request.
        tap(R.id.imgSetting);
        // The intent the activity passed to startActivityForResult is reused both to build
        // SettingActivity and to match the result returned to the activity.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<SettingActivity> settingController =
                Robolectric.buildActivity(SettingActivity.class, request).setup();
        SettingActivity setting = settingController.get();
        edit.accept(setting);
        setting.findViewById(button).performClick();
        // Apply and Cancel must both finish the screen, or no result goes back.
        assertTrue(setting.isFinishing());
        // Hands the result code and data back to MainActivity as the framework would after the
        // settings screen closes.
        shadowOf(activity).receiveResult(request, shadowOf(setting).getResultCode(),
                shadowOf(setting).getResultIntent());
        settingController.destroy();
    }

    private static void pick(Activity setting, int id, int value) {
        ((NumberPicker) setting.findViewById(id)).setValue(value);
    }

    private boolean played(int rawId) throws InterruptedException {
        // Sound checks run against the shadow of the activity's static pool.
        ShadowSoundPool pool = shadowOf(MainActivity.mSoundPool);
        // Polls up to 40 times at 25 ms, about one second, so a sound recorded a little after the
        // tap is still found.
        for (int i = 0; i < 40 && !pool.wasResourcePlayed(rawId); i++) Thread.sleep(25);
        return pool.wasResourcePlayed(rawId);
    }

    @Test
    public void startShowsTheDefaultGoClocksAndTheTimerRunsTheTopOne() throws Exception {
        // Only this test keeps the real timer running.
        start(true);
        assertNotNull(MainActivity.timerFont);
        assertEquals("15:00", text(R.id.top_content));
        assertEquals("3", text(R.id.top_header));
        assertEquals("15:00", text(R.id.bottom_content));
        assertEquals("3", text(R.id.bottom_header));
        assertEquals("", text(R.id.top_moved));
        // Tapping the bottom side ends the bottom player's move and starts the top clock.
        tap(R.id.bottom_layout);
        // Waits up to 100 × 50 ms = 5 s, idling the looper each time, until the real timer has
        // moved the top clock.
        for (int i = 0; i < 100 && text(R.id.top_content).equals("15:00"); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("14:59", text(R.id.top_content));
        assertEquals("15:00", text(R.id.bottom_content));
    }

    @Test
    public void goGameRunsIntoByoyomiRefillsOnATapAndEndsWithLoseAndWin() throws Exception {
        // One second of main time, one period of 2 s, so the game reaches overtime after 11 ticks.
        start(false, "minutesG", 0, "secondsG", 1, "periods", 1, "overtime_sec", 2);
        tap(R.id.bottom_layout);
        tick(11);
        // The header counts periods left after the current one, so it reads 0 in the last period.
        assertEquals("0", text(R.id.top_header));
        assertEquals("02.0", text(R.id.top_content));
        assertEquals(TimePlayer.colorOrange, colour(R.id.top_layout));
        assertEquals(TimePlayer.colorDisable, colour(R.id.bottom_layout));
        // Five ticks take 02.0 down to 01.5.
        tick(5);
        assertEquals("01.5", text(R.id.top_content));
        // A tap by the side in overtime refills the period to its full 2 s.
        tap(R.id.top_layout);
        assertEquals("02.0", text(R.id.top_content));
        tap(R.id.bottom_layout);
        tick(20);
        // Twenty ticks leave 00.1; while a clock runs the settings icon stays hidden, and it comes
        // back when the game ends.
        assertEquals("00.1", text(R.id.top_content));
        assertFalse(shown(R.id.imgSetting));
        tick(1);
        assertEquals(activity.getString(R.string.game_lose), text(R.id.top_content));
        assertEquals(activity.getString(R.string.game_win), text(R.id.bottom_content));
        assertEquals(TimePlayer.colorRed, colour(R.id.top_layout));
        assertTrue(shown(R.id.imgSetting));
        assertTrue(shown(R.id.imgReset));
        assertTrue(played(R.raw.timelose));
    }

    @Test
    public void fischerGameAddsTheIncrementToTheSideThatMovedAndEnds() throws Exception {
        // Three seconds of main time with a 2 s increment; the header shows the increment as "02".
        start(false, "use_fischer_rule", true, "minutesF", 0, "secondsF", 3, "increment_seconds", 2);
        assertEquals("02", text(R.id.top_header));
        assertEquals("03.0", text(R.id.top_content));
        tap(R.id.bottom_layout);
        tick(5);
        // Five ticks take the top from 03.0 to 02.6.
        assertEquals("02.6", text(R.id.top_content));
        tap(R.id.top_layout);
        tick(1);
        // The top has its 2 s increment added on top of its remaining time, while the bottom has
        // not yet moved from 03.0.
        assertEquals("04.5", text(R.id.top_content));
        assertEquals("03.0", text(R.id.bottom_content));
        // Thirty ticks use up the bottom's 3 s, so the bottom loses and the top wins.
        tick(30);
        assertEquals(activity.getString(R.string.game_lose), text(R.id.bottom_content));
        assertEquals(activity.getString(R.string.game_win), text(R.id.top_content));
        assertEquals(TimePlayer.colorRed, colour(R.id.bottom_layout));
    }

    @Test
    public void soundsPlayTheClickAndTheSpokenCodes() throws Exception {
        start(false, "minutesG", 0, "secondsG", 2);
        tap(R.id.bottom_layout);
        // The click is played when the side is tapped; six ticks then reach the start of the
        // spoken countdown.
        assertTrue(played(R.raw.click));
        tick(6);
        assertTrue(played(R.raw.start_count_down));
    }

    @Test
    public void soundOffSilencesEverySound() throws Exception {
        start(false, "minutesG", 0, "secondsG", 2, "sound_on", false);
        tap(R.id.bottom_layout);
        tick(6);
        // Gives a late sound time to be recorded, so the two false checks mean nothing played at
        // all.
        Thread.sleep(300);
        assertFalse(shadowOf(MainActivity.mSoundPool).wasResourcePlayed(R.raw.click));
        assertFalse(shadowOf(MainActivity.mSoundPool).wasResourcePlayed(R.raw.start_count_down));
    }

    @Test
    public void pauseStopsBothClocksAndATapOnASideGoesOn() throws Exception {
        start(false);
        // Before the first move a centre tap does not show the pause button.
        tap(R.id.center_layout);
        assertFalse(shown(R.id.imgPause));
        tap(R.id.bottom_layout);
        tap(R.id.center_layout);
        assertTrue(shown(R.id.imgPause));
        // Pausing stops both clocks and brings back the settings and reset icons; twenty ticks
        // then change nothing.
        tap(R.id.imgPause);
        assertFalse(shown(R.id.imgPause));
        assertTrue(shown(R.id.imgSetting));
        assertTrue(shown(R.id.imgReset));
        tick(20);
        assertEquals("15:00", text(R.id.top_content));
        // A tap on a side goes on from the paused state, and 11 ticks take a second off the top.
        tap(R.id.bottom_layout);
        tick(11);
        assertEquals("14:59", text(R.id.top_content));
    }

    @Test
    public void resetSetsBothClocksBack() throws Exception {
        // Two periods; by the time of the reset, the top is already in overtime after 12 ticks.
        start(false, "minutesG", 0, "secondsG", 1, "periods", 2);
        tap(R.id.bottom_layout);
        tick(12);
        tap(R.id.top_layout);
        tick(3);
        tap(R.id.center_layout);
        tap(R.id.imgPause);
        // Reset brings back the full main time and both periods and leaves the bottom disabled, so
        // further ticks move neither clock.
        tap(R.id.imgReset);
        assertEquals("01.0", text(R.id.top_content));
        assertEquals("2", text(R.id.top_header));
        assertEquals("01.0", text(R.id.bottom_content));
        assertEquals(TimePlayer.colorDisable, colour(R.id.bottom_layout));
        tick(5);
        assertEquals("01.0", text(R.id.top_content));
    }

    @Test
    public void settingsApplyTheChosenRuleAndTimes() throws Exception {
        start(false);
        settings(setting -> {
            // The defaults show byoyomi with 15 minutes and 6 s of overtime, with the Fischer
            // fields hidden until that rule is chosen.
            assertTrue(((RadioButton) setting.findViewById(R.id.radio_byoyomi)).isChecked());
            assertEquals(15, ((NumberPicker) setting.findViewById(R.id.mainMinutesG)).getValue());
            assertEquals(6, ((NumberPicker) setting.findViewById(R.id.overtimeSeconds)).getValue());
            assertEquals(View.INVISIBLE, setting.findViewById(R.id.timeout_fischer).getVisibility());
            setting.findViewById(R.id.radio_fisher).performClick();
            assertEquals(View.VISIBLE, setting.findViewById(R.id.timeout_fischer).getVisibility());
            assertEquals(View.INVISIBLE, setting.findViewById(R.id.timeout_go).getVisibility());
            pick(setting, R.id.mainMinutesF, 5);
            pick(setting, R.id.mainSecondsF, 6);
            pick(setting, R.id.increment_seconds, 10);
            // Clicking the sound box turns sound off.
            setting.findViewById(R.id.sound_chk).performClick();
        }, R.id.apply_btn);
        // A seconds picker value of 6 comes out as 30 s on the clock, so 5 and 6 read "05:30"; the
        // header shows the 10 s increment.
        assertEquals("05:30", text(R.id.top_content));
        assertEquals("10", text(R.id.bottom_header));
        assertFalse(MainActivity.sound_on);
    }

    @Test
    public void settingsCancelChangesNothing() throws Exception {
        start(false);
        settings(setting -> {
            setting.findViewById(R.id.radio_fisher).performClick();
            pick(setting, R.id.mainMinutesF, 5);
        }, R.id.cancel_btn);
        // Cancel leaves both the static rule flag and the shown time as they were.
        assertFalse(MainActivity.use_fischer_rule);
        assertEquals("15:00", text(R.id.top_content));
    }

    @Test
    public void savedSettingsComeBackOnANewStart() throws Exception {
        start(false);
        settings(setting -> pick(setting, R.id.mainMinutesG, 20), R.id.apply_btn);
        // The first activity is destroyed by hand; the @After then destroys the second one that
        // start builds.
        controller.destroy();
        start(false);
        // The 20 minutes chosen and applied were saved to the preferences and are read again when
        // the app starts afresh.
        assertEquals("20:00", text(R.id.top_content));
    }

    @Test
    public void accumulatedTimeShowsMovesAndUsedTime() throws Exception {
        start(false, "accumulated_time", true);
        // With accumulated time on, the move count shows "0" before any move.
        assertEquals("0", text(R.id.top_moved));
        tap(R.id.bottom_layout);
        tick(35);
        tap(R.id.top_layout);
        // After 35 ticks and a tap, the top has one move and "03" seconds used; the bottom has not
        // moved yet.
        assertEquals("1", text(R.id.top_moved));
        assertEquals("03", text(R.id.top_footer));
        assertEquals("0", text(R.id.bottom_moved));
    }

    @Test
    public void leavingTheAppPausesTheClock() throws Exception {
        start(false);
        tap(R.id.bottom_layout);
        // Pausing and stopping the activity pauses the game, so later ticks leave the clock at
        // 15:00.
        controller.pause().stop();
        assertTrue(shown(R.id.imgSetting));
        tick(20);
        assertEquals("15:00", text(R.id.top_content));
    }

    @Test
    public void backgroundProcessKeepsTheClockRunning() throws Exception {
        start(false, "background_process", true);
        tap(R.id.bottom_layout);
        // With background_process set, the game keeps running through stop, and 11 ticks still
        // take a second off.
        controller.pause().stop();
        tick(11);
        assertEquals("14:59", text(R.id.top_content));
    }

    @Test
    public void landscapeOptionTurnsTheMainScreen() throws Exception {
        start(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Turning on the landscape option and pressing Apply switches the requested orientation
        // from portrait to landscape.
        settings(setting -> setting.findViewById(R.id.use_landscape).performClick(), R.id.apply_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void recreatedScreenKeepsTheGame() throws Exception {
        start(false);
        tap(R.id.bottom_layout);
        tick(20);
        // Recreation builds a new activity with its own timer, so it is fetched again and stopped
        // again before counting.
        controller.recreate();
        activity = controller.get();
        stopTimer();
        assertEquals("14:59", text(R.id.top_content));
        assertEquals("15:00", text(R.id.bottom_content));
        assertEquals(TimePlayer.colorGreen, colour(R.id.top_layout));
        assertEquals(TimePlayer.colorDisable, colour(R.id.bottom_layout));
        tap(R.id.bottom_layout);                // going away stopped the clock, a tap goes on
        tick(10);
        assertEquals("14:58", text(R.id.top_content));
    }
}
