/*
 * Defines shared int codes, display colors and the operations for one side's timer state. The
 * codes fill separate hex digits: COUNT values in the lowest digit, REMAIN in the second, LAST in
 * the third, COUNTDOWN in the fourth and the RETURNMASK values in the top bits. The methods cover
 * colors, increment and overtime handling, a run step returning an int, screen positions for this
 * side, the active side and a target, and four display strings.
 */
package com.bravirel.illye.gotimer;

import android.graphics.Color;

public interface TimePlayer {
    /**
     * REMAIN01..REMAIN10 step by 0x10, so each is its number times 16, for example REMAIN03 is
     * 0x30, 48.
     */
    public static final int REMAIN01 = 0x010;
    public static final int REMAIN02 = 0x020;
    public static final int REMAIN03 = 0x030;
    public static final int REMAIN04 = 0x040;
    public static final int REMAIN05 = 0x050;
    public static final int REMAIN06 = 0x060;
    public static final int REMAIN07 = 0x070;
    public static final int REMAIN08 = 0x080;
    public static final int REMAIN09 = 0x090;
    public static final int REMAIN10 = 0x0A0;
    public static final int LAST10 = 0x100;
    public static final int LAST20 = 0x200;
    public static final int LAST30 = 0x300;
    public static final int LAST40 = 0x400;
    public static final int LAST50 = 0x500;

    /**
     * COUNT_LAST is 0x0B, the value right after COUNT10, still in the lowest hex digit.
     */
    public static final int COUNT_LAST = 0x0B;
    public static final int COUNT01 = 0x01;
    public static final int COUNT02 = 0x02;
    public static final int COUNT03 = 0x03;
    public static final int COUNT04 = 0x04;
    public static final int COUNT05 = 0x05;
    public static final int COUNT06 = 0x06;
    public static final int COUNT07 = 0x07;
    public static final int COUNT08 = 0x08;
    public static final int COUNT09 = 0x09;
    public static final int COUNT10 = 0x0A;

    // count down related!
    public static final int START_COUNT_DOWN = 0x0C;

    /**
     * COUNTDOWN00..COUNTDOWN10 are 0x1000 apart, so COUNTDOWNn equals (n + 1) × 0x1000, for
     * example COUNTDOWN02 is 0x3000.
     */
    public static final int COUNTDOWN00 = 0x1000;
    public static final int COUNTDOWN01 = 0x2000;
    public static final int COUNTDOWN02 = 0x3000;
    public static final int COUNTDOWN03 = 0x4000;
    public static final int COUNTDOWN04 = 0x5000;
    public static final int COUNTDOWN05 = 0x6000;
    public static final int COUNTDOWN06 = 0x7000;
    public static final int COUNTDOWN07 = 0x8000;
    public static final int COUNTDOWN08 = 0x9000;
    public static final int COUNTDOWN09 = 0xA000;
    public static final int COUNTDOWN10 = 0xB000;

    /**
     * 0xFFFF sets every bit of the four lowest hex digits, the digits the COUNT, REMAIN, LAST and
     * COUNTDOWN codes use.
     */
    public static final int SOUND_CHECK = 0xFFFF;

    /**
     * These two masks use bits 28 and 29, above every other code here, so they never share a bit
     * with them.
     */
    public static final int RETURNMASK01 = 0x10000000;
    public static final int RETURNMASK02 = 0x20000000;

    // Colors
    public static final int colorRed = Color.rgb(205, 50, 50);
    public static final int colorDisable = Color.rgb(100, 100, 100);
    public static final int colorGreen = Color.rgb(50, 205, 50);
    public static final int colorLight = Color.rgb(205, 205, 205);
    public static final int colorYellow = Color.rgb(205, 205, 50);
    public static final int colorOrange = Color.rgb(205, 118, 50);

    /**
     * none is the value for no screen position, alongside top and bottom.
     */
    public enum ScreenLocation {
        none, top, bottom
    }

    public int getBackgroundColor();
    public int getDisableColor();

    public boolean incrementSeconds();
    public void resetOvertime();

    public int run();

    public void setLocation(ScreenLocation location);
    public ScreenLocation getLocation();

    public void setActiveLocation(ScreenLocation activeLocation);
    public ScreenLocation getActiveLocation();
    public void setTarget(ScreenLocation target);

    public void useIncrement();

    public String contentString();
    public String footerString();
    public String headerString();
    public String movedString();
}
