/*
 * Runs one player's clock under a Fischer time control: each move adds a fixed increment to the
 * remaining time. The static set() stores the start time and increment, and reset() copies them
 * into the instance. run() is called once per decisecond tick to count down, and returns a
 * countdown cue ORed with a return mask. useIncrement() marks a move so that the next
 * incrementSeconds() adds the increment once. Location, start time, increment and the accumulated
 * flag are static, so every instance shares them.
 */
package com.bravirel.illye.gotimer;

public class FischerPlayer implements TimePlayer {

    private static ScreenLocation location = ScreenLocation.none;
    private static ScreenLocation active_location = ScreenLocation.none;
    private static int mainDeciseconds_o = 0;
    private static int increment = 0;
    private static boolean accumulated_time = false;

    private int mainDeciseconds = 0;
    private int backgroundColor = 0;
    private int deciseconds = 0;
    private int accumulatedDeciseconds = 0;
    /**
     * Elapsed-tick count as it stood before the latest run(), which is the base footerString()
     * uses while time remains.
     */
    private int accumDeciseconds = 0;
    private int count_moved = 0;
    private boolean use_increment = false;
    private ScreenLocation target_location = ScreenLocation.none;

    public FischerPlayer() {}


    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getDisableColor() {
        return colorDisable;
    }

    @Override
    public void setTarget( ScreenLocation loc ) {
        target_location = loc;
    }

    @Override
    public ScreenLocation getLocation() { return location; }

    @Override
    public ScreenLocation getActiveLocation() { return active_location; }

    @Override
    public void   useIncrement() {
        // Only a move made from this instance's target location counts and arms the increment,
        // since the location is shared by all instances.
        if ( location == target_location ) {
            count_moved++;
            useIncrement( true );
        }
    }

    @Override
    public void setLocation( ScreenLocation loc ) { location = loc; }

    @Override
    public void setActiveLocation( ScreenLocation loc ) { active_location = loc; }

    @Override
    public void resetOvertime() {}

    public void useIncrement( boolean use ) {
        use_increment = use;
    }

    @Override
    public boolean incrementSeconds() {

        if ( !use_increment )
            return false;

        use_increment = false;

        // Adds the increment to the remaining time. For example, 250 plus an increment of 50 gives
        // 300, which is not above 300, so the color turns yellow. At 100 or below, the color is
        // left as it was.
        mainDeciseconds += increment;
        deciseconds = mainDeciseconds;
        if ( mainDeciseconds > 300 )
            backgroundColor = colorLight;
        else if ( mainDeciseconds > 100 )
            backgroundColor = colorYellow;

        return true;
    }

    @Override
    public int run() {

        // When time is already out, the tick returns 0 and adds no elapsed time.
        if ( mainDeciseconds == 0 ) {
            deciseconds = 0;
            return 0;
        }

        // The post-increment stores the count from before this tick, then advances it.
        accumDeciseconds     = accumulatedDeciseconds++;
        mainDeciseconds     -= 1;
        // The display shows the value before the decrement, so the tick from 1 to 0 still shows
        // 0.1 s. The next call shows 0.0.
        deciseconds          = mainDeciseconds+1;

        int seconds = 0;

        // Keyed on the value after the decrement. For example, a tick from 102 to 101 yields
        // COUNTDOWN10.
        switch ( mainDeciseconds ) {
            case 1  : seconds = COUNTDOWN00; break;
            case 11  : seconds = COUNTDOWN01; break;
            case 21  : seconds = COUNTDOWN02; break;
            case 31  : seconds = COUNTDOWN03; break;
            case 41  : seconds = COUNTDOWN04; break;
            case 51  : seconds = COUNTDOWN05; break;
            case 61  : seconds = COUNTDOWN06; break;
            case 71  : seconds = COUNTDOWN07; break;
            case 81  : seconds = COUNTDOWN08; break;
            case 91  : seconds = COUNTDOWN09; break;
            case 101 : seconds = COUNTDOWN10; break;
            case 201 : seconds = LAST20; break;
            case 301 : seconds = LAST30; break;
            case 401 : seconds = LAST40; break;
            case 501 : seconds = LAST50; break;
        }

        // Above 30 s, the tick returns early and leaves the background color untouched.
        if ( mainDeciseconds > 300 ) {

            return seconds | RETURNMASK01;

        } else if ( mainDeciseconds > 100 ) {

            backgroundColor = colorYellow;

        } else if ( mainDeciseconds == 0 ) {

            backgroundColor = colorRed;

        } else {

            backgroundColor = colorOrange;

        }

        // Uses RETURNMASK02 instead of RETURNMASK01 on the tick that lands exactly on 0, 100 or
        // 300.
        return seconds | (
                (mainDeciseconds == 0 || mainDeciseconds == 100 || mainDeciseconds == 300) ?
                        RETURNMASK02 : RETURNMASK01 );

    }

    @Override
    public String movedString() {

        if ( !accumulated_time )
            return "";

        return String.format( "%d", count_moved );
    }

    @Override
    public String headerString() {
        // The increment is kept in deciseconds. For example, set with incr 5 stores 50, and the
        // header shows "05". An increment of zero gives an empty header.
        int seconds = (increment / 10);

        if ( seconds < 1 )
            return "";

        return String.format( "%02d", seconds );
    }

    @Override
    public String contentString() {

        // 36610 deciseconds gives "01:01:01", and 123 gives "12.3". Tenths are shown only below a
        // minute.
        int dsecs  =              deciseconds % 10;
        int secs   = deciseconds / 10 % 60;
        int mins   = deciseconds / 600 % 60;
        int hrs    = deciseconds / 36000;

        if ( hrs > 0 )
            return String.format( "%02d:%02d:%02d", hrs, mins, secs );

        if ( mins > 0 )
            return String.format( "%02d:%02d", mins, secs );

        return String.format( "%02d.%d", secs, dsecs );
    }

    @Override
    public String footerString() {

        if ( !accumulated_time )
            return "";

        int dsecs;

        // Once time is out, the full tick count is used. Otherwise the pre-tick count less one is
        // used, so 24 gives 23 deciseconds and the footer reads "02". Below 10 it reads "00".
        if ( deciseconds == 0 ) {
            dsecs  = accumulatedDeciseconds;
        } else {
            dsecs = accumDeciseconds - 1;
        }
        if ( dsecs < 10 )
            return "00";

        int secs   = dsecs / 10 % 60;
        int mins   = dsecs / 600 % 60;
        int hrs    = dsecs / 36000;

        if ( hrs > 0 )
            return String.format( "%02d:%02d:%02d", hrs, mins, secs );

        if ( mins > 0 )
            return String.format( "%02d:%02d", mins, secs );

        return String.format( "%02d", secs );
    }

    static public void setAccumulated( boolean accum ) { accumulated_time = accum; };

    static public void set(int hours,int minutes,int secs,int incr) {
        // Example: 0 h 5 min 0 s gives 3000 deciseconds.
        mainDeciseconds_o =   ( ( ( (hours*60) + minutes ) * 60 ) + secs) * 10;
        increment         =   ( incr * 10 ) ;
    }

    public void reset() {
        mainDeciseconds = mainDeciseconds_o;
        deciseconds = mainDeciseconds_o;
        accumulatedDeciseconds = 0;
        accumDeciseconds = 0;
        count_moved = 0;
        use_increment = false;
        // The starting color follows the same thresholds as run(): above 300 light, above 100
        // yellow, otherwise orange.
        if ( mainDeciseconds_o > 300 )
            backgroundColor = colorLight;
        else if ( mainDeciseconds_o > 100 )
            backgroundColor = colorYellow;
        else
            backgroundColor = colorOrange;
    }
}
