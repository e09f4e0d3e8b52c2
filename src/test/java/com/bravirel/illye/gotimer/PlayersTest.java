/*
 * Checks GoPlayer and FischerPlayer directly, without an activity: rounding of the shown time, the
 * move from main time into periods, the codes returned by run, background colours and the Fischer
 * increment. Both players take their settings from static set calls, so each test sets them again
 * before building a player, and the static accumulated flag is put back in a finally block. run
 * returns the code from the last tick, and the tests mask it with 0xffff where they compare sound
 * codes.
 */
package com.bravirel.illye.gotimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravirel.illye.gotimer.TimePlayer.ScreenLocation;

import org.junit.Test;

/** The rules of both players that the games rest on. */
public class PlayersTest {

    private static GoPlayer go(int hours, int minutes, int secs, int periods, int overSecs) {
        // The fifth argument is always 0 here; reset loads the settings just stored.
        GoPlayer.set(hours, minutes, secs, periods, 0, overSecs);
        GoPlayer player = new GoPlayer();
        player.reset();
        return player;
    }

    private static int run(TimePlayer player, int ticks) {
        int message = 0;
        // Only the last tick's code is kept; the codes from earlier ticks are dropped.
        for (int i = 0; i < ticks; i++) message = player.run();
        return message;
    }

    @Test
    public void goContentRoundsUpWithCarryFromAMinuteAndIsExactBelow() {
        GoPlayer player = go(0, 15, 0, 3, 30);
        run(player, 10);                        // 8991 deciseconds
        // Above a minute the time rounds up to the whole second: 8991 tenths is 899.1 s, which
        // shows 15:00.
        assertEquals("15:00", player.contentString());
        player = go(1, 0, 0, 3, 30);
        run(player, 10);                        // 35991
        assertEquals("1:00:00", player.contentString());
        player = go(0, 1, 1, 3, 30);
        run(player, 6);                         // 605
        // 605 tenths is 60.5 s, which rounds up to 61 s, so it shows 01:01; below a minute, 599 is
        // shown exactly as 59.9.
        assertEquals("01:01", player.contentString());
        player = go(0, 1, 0, 3, 30);
        run(player, 2);                         // 599
        assertEquals("59.9", player.contentString());
    }

    @Test
    public void goMainTimeRunsIntoPeriodsWithCodesUntilOut() {
        // One second of main time and two 15 s periods.
        GoPlayer player = go(0, 0, 1, 2, 15);
        assertEquals(TimePlayer.colorGreen, player.getBackgroundColor());
        run(player, 10);
        assertEquals(0x20000000, run(player, 1));                         // first period's first tick
        assertEquals("1", player.headerString());
        assertEquals("15.0", player.contentString());
        assertEquals(TimePlayer.colorYellow, player.getBackgroundColor());
        assertEquals(TimePlayer.COUNT07, run(player, 119) & 0xffff);     // overtime 31 -> 30
        player.resetOvertime();                                            // a tap in overtime
        assertEquals("15.0", player.contentString());
        assertEquals("1", player.headerString());
        assertEquals(TimePlayer.COUNT10, run(player, 150) & 0xffff);
        assertEquals(TimePlayer.REMAIN01, run(player, 1) & 0xffff);      // into the last period
        assertEquals("0", player.headerString());
        // The last period has 150 ticks: the first 149 return codes, and the next returns 0 with
        // the clock out and the colour red.
        assertTrue(run(player, 149) != 0);
        assertEquals(0, run(player, 1));
        assertEquals(TimePlayer.colorRed, player.getBackgroundColor());
        assertEquals("00.0", player.contentString());
    }

    @Test
    public void goWithoutPeriodsIsOutWhenMainTimeEnds() {
        // With zero periods, running out of main time ends the game at once, and the header reads
        // "0".
        GoPlayer player = go(0, 0, 1, 0, 30);
        assertTrue(run(player, 10) != 0);
        assertEquals(0, run(player, 1));
        assertEquals("0", player.headerString());
        assertEquals(TimePlayer.colorRed, player.getBackgroundColor());
    }

    @Test
    public void fischerAddsTheIncrementOnceToTheSideThatMoved() {
        FischerPlayer.set(0, 0, 5, 2);
        FischerPlayer top = new FischerPlayer();
        FischerPlayer bottom = new FischerPlayer();
        top.setTarget(ScreenLocation.top);
        bottom.setTarget(ScreenLocation.bottom);
        top.reset();
        bottom.reset();
        // Only the top's location is set to match its target, so only the top earns the increment.
        top.setLocation(ScreenLocation.top);
        top.useIncrement();
        bottom.useIncrement();
        // A second call adds nothing, so one move adds the 2 s increment once: 5.0 becomes 07.0.
        assertTrue(top.incrementSeconds());
        assertFalse(top.incrementSeconds());
        assertFalse(bottom.incrementSeconds());
        assertEquals("07.0", top.contentString());
        assertEquals("05.0", bottom.contentString());
        assertEquals("02", top.headerString());
    }

    @Test
    public void fischerColoursFollowTheThresholdsAndAnExhaustedClockStaysAtZero() {
        // Thirty-one seconds with a 25 s increment, so the colour starts light at 310 tenths.
        FischerPlayer.set(0, 0, 31, 25);
        FischerPlayer player = new FischerPlayer();
        player.reset();
        assertEquals(TimePlayer.colorLight, player.getBackgroundColor());
        assertEquals(0x20000000, run(player, 10));                          // lands on 300
        assertEquals(TimePlayer.colorYellow, player.getBackgroundColor());
        // Two hundred more ticks bring it down to orange.
        run(player, 200);
        assertEquals(TimePlayer.colorOrange, player.getBackgroundColor());
        assertEquals(TimePlayer.COUNTDOWN09, run(player, 9) & 0xffff);      // 92 -> 91
        run(player, 91);
        assertEquals(TimePlayer.colorRed, player.getBackgroundColor());
        assertEquals(0, run(player, 1));
        assertEquals("00.0", player.contentString());
        // After the clock is out, the increment adds 25 s, 250 tenths, which lifts it back up to
        // yellow.
        player.useIncrement(true);
        assertTrue(player.incrementSeconds());                              // 250 lifts it to yellow
        assertEquals(TimePlayer.colorYellow, player.getBackgroundColor());
    }

    @Test
    public void movedAndFooterShowOnlyWithAccumulatedTime() {
        GoPlayer player = go(0, 15, 0, 3, 30);
        player.setTarget(ScreenLocation.top);
        player.setLocation(ScreenLocation.top);
        player.useIncrement();
        run(player, 125);
        // The move count and footer are blank unless accumulated time is on.
        GoPlayer.setAccumulated(false);
        assertEquals("", player.movedString());
        assertEquals("", player.footerString());
        GoPlayer.setAccumulated(true);
        try {
            assertEquals("1", player.movedString());
            // After 125 ticks the footer shows 12 s used; 600 more ticks bring it to 01:12.
            assertEquals("12", player.footerString());
            run(player, 600);
            assertEquals("01:12", player.footerString());
        } finally {
            // The flag is static, so it is cleared here or later tests would inherit it.
            GoPlayer.setAccumulated(false);
        }
    }
}
