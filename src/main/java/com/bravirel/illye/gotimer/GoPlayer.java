/*
 * Runs one player's clock under a Go-style time control: main time, then a set number of overtime
 * periods of fixed length, each refilled when it runs out. The static set() stores the start
 * values, and reset() copies them into the instance. run() is called once per decisecond tick and
 * returns a cue value built from a countdown code, a remaining-periods code and a return mask.
 * resetOvertime() refills the current period, but only once main time is used up. Location, start
 * values and the accumulated flag are static and shared by all instances.
 */
package com.bravirel.illye.gotimer;

public class GoPlayer implements TimePlayer {


    private static ScreenLocation location = ScreenLocation.none;
    private static ScreenLocation active_location = ScreenLocation.none;
    private static int mainDeciseconds_o = 0;
    private static int periods_o = 0;
    private static int overtimeDeciseconds_o = 0;
    private static boolean accumulated_time = false;

    private int mainDeciseconds     = 0;
    private int periods             = 0;
    private int overtimeDeciseconds = 0;
    private int backgroundColor     = 0;
    private int deciseconds         = 0;
    private int accumulatedDeciseconds = 0;
    private int accumDeciseconds       = 0;
    private int count_moved            = 0;
    private ScreenLocation target_location = ScreenLocation.none;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getDisableColor() {
        return colorDisable;
    }

    public void setTarget(ScreenLocation loc) {
        target_location = loc;
    }

    public int run() {
        // With every counter at zero, the clock has ended and the tick does nothing.
        if ( (mainDeciseconds==0) && (periods==0)
                && (overtimeDeciseconds==0) && (deciseconds==0) )
            return 0;

        int seconds = 0;
        int update  = 0;

        accumDeciseconds = accumulatedDeciseconds++;

        if (mainDeciseconds == 0) {

            // The first tick after main time ends only decrements periods, marking entry into the
            // first period. That period uses the overtime value already loaded by reset(). With
            // periods_o at 3, the header then shows 2.
            if ( periods == periods_o ) {
                periods--;
                backgroundColor = colorYellow;
            } else if ( overtimeDeciseconds == 0 ) {

                switch ( periods ) {
                    case 10 : update = REMAIN10; break;
                    case 9  : update = REMAIN09; break;
                    case 8  : update = REMAIN08; break;
                    case 7  : update = REMAIN07; break;
                    case 6  : update = REMAIN06; break;
                    case 5  : update = REMAIN05; break;
                    case 4  : update = REMAIN04; break;
                    case 3  : update = REMAIN03; break;
                    case 2  : update = REMAIN02; break;
                    case 1  : update = REMAIN01; break;
                    case 0  : deciseconds = 0; backgroundColor = colorRed; return 0;
                }
                // Period lengths under 120 deciseconds (12 s) get no remaining-periods cue. Counts
                // above 10 match no case and also give no cue.
                update = (overtimeDeciseconds_o < 120) ? 0 : update;
                overtimeDeciseconds = overtimeDeciseconds_o;
                periods--;

            }

            // This catches a setup with zero periods, where entry takes periods to -1, and a zero
            // period length.
            if (( periods < 0 ) || (overtimeDeciseconds == 0)) {
                backgroundColor = colorRed;
                periods = 0;
                deciseconds = 0;
                return 0;
            }
            overtimeDeciseconds--;
            // As with main time, the display shows the value before the decrement.
            deciseconds     = overtimeDeciseconds+1;

            // Keyed after the decrement. For example, a tick from 31 to 30 yields COUNT07.
            switch (overtimeDeciseconds) {
                case 0  : update = COUNT10; break;
                case 10 : update = COUNT09; break;
                case 20 : update = COUNT08; break;
                case 30 : update = COUNT07; break;
                case 40 : update = COUNT06; break;
                case 50 : update = COUNT05; break;
                case 60 : update = COUNT04; break;
                case 70 : update = COUNT03; break;
                case 80 : update = COUNT02; break;
                case 90 : update = COUNT01; break;
            }
        }else{

            mainDeciseconds     -= 1;
            deciseconds          = mainDeciseconds+1;

            // keyed on the value before the decrement
            switch ( deciseconds ) {
                // 15 deciseconds is 1.5 s of main time left.
                case 15  : seconds = START_COUNT_DOWN; break;
                case 100 : seconds = LAST10; break;
                case 200 : seconds = LAST20; break;
                case 300 : seconds = LAST30; break;
                case 400 : seconds = LAST40; break;
                case 500 : seconds = LAST50; break;
            }
        }

        // While main time remains, the tick returns RETURNMASK01 and leaves the color green from
        // reset().
        if ( mainDeciseconds > 0 )
            return seconds|RETURNMASK01|update;

        // In overtime, RETURNMASK02 marks a display of 100 or the full period length, which is each
        // period's first tick.
        int return_mask = ((deciseconds == 100 || deciseconds == overtimeDeciseconds_o) ? RETURNMASK02 : RETURNMASK01);

        // In overtime, a display above 10 s is yellow and the rest is orange. The tick that ends
        // main time shows 1, so it is orange.
        if ( deciseconds > 100 )
            backgroundColor = colorYellow;
        else
            backgroundColor = colorOrange;

        return seconds|return_mask|update;
    }

    public String movedString() {
        if ( !accumulated_time )
            return "";

        return String.format( "%d", count_moved );
    }

    public String headerString() {
        // During main time this shows the full period count. In overtime it shows the periods left
        // after the current one.
        return String.format( "%d", periods );
    }

    public String contentString() {

        int dsecs  =              deciseconds % 10;
        // From a minute up, any tenths round the seconds up, carried into the minutes and hours,
        // so 605 gives "01:01" and 6591 gives "11:00".
        int rounded = ( deciseconds >= 600 && dsecs > 0 ) ? deciseconds + 10 - dsecs : deciseconds;
        int secs   = rounded / 10 % 60;
        int mins   = rounded / 600 % 60;
        int hrs    = rounded / 36000;

        if ( hrs > 0 )
            return String.format( "%d:%02d:%02d", hrs, mins, secs );

        if ( mins > 0 )
            return String.format( "%02d:%02d", mins, secs );

        return String.format( "%02d.%d", secs, dsecs );
    }

    public String footerString() {

        if ( !accumulated_time )
            return "";

        int dsecs;

        // The elapsed-time footer is computed the same way as in the Fischer clock: the full count
        // at zero, otherwise the pre-tick count less one.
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
            return String.format( "%d:%02d:%02d", hrs, mins, secs );

        if ( mins > 0 )
            return String.format( "%02d:%02d", mins, secs );

        return String.format( "%02d", secs );
    }

    @Override
    public void setLocation( ScreenLocation loc ) { location = loc; }

    @Override
    public void setActiveLocation( ScreenLocation loc ) { active_location = loc; }

    @Override
    public ScreenLocation  getLocation() {  return location;}

    @Override
    public ScreenLocation  getActiveLocation() {  return  active_location;}

    @Override
    public void  useIncrement() {
        // Counts moves only. This control adds no time.
        if ( location == target_location ) {
            count_moved++;
        }
    }

    @Override
    public boolean incrementSeconds() {
        // This time control has no increment.
        return false;
    }

    static public void setAccumulated( boolean accum ) { accumulated_time = accum; };

    static public void set(int hours,int minutes,int secs,int periods,int over_mins,int over_secs) {
        // Example: 10 min main time, 5 periods and 0 min 30 s give 6000 and 300 deciseconds.
        mainDeciseconds_o =   ( ((hours*60) + minutes) * 60 + secs) * 10;
        overtimeDeciseconds_o       =   ( (over_mins*60)+ over_secs) * 10;
        periods_o               =   periods;
    }

    public void reset() {
        mainDeciseconds = mainDeciseconds_o;
        overtimeDeciseconds = overtimeDeciseconds_o;
        periods = periods_o;
        // reset() does not change the location or target fields.
        backgroundColor = colorGreen;
        deciseconds = mainDeciseconds;
        accumulatedDeciseconds = 0;
        accumDeciseconds       = 0;
        count_moved            = 0;
    }

    @Override
    public void resetOvertime() {

        // During main time the call does nothing. In overtime it refills both the counter and the
        // displayed value to the full period length.
        if ( mainDeciseconds != 0 )
            return;

        deciseconds = overtimeDeciseconds = overtimeDeciseconds_o;
    }
}
