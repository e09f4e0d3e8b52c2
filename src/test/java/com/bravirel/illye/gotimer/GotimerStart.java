package com.bravirel.illye.gotimer;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays the host, starts MainActivity as the launcher would, and prints
 * what both clocks show. Run with: mvn -q test -Dtest=GotimerStart
 */
@RunWith(RobolectricTestRunner.class)
public class GotimerStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("top:    " + show(activity, R.id.top_moved, R.id.top_header, R.id.top_content, R.id.top_footer));
        System.out.println("bottom: " + show(activity, R.id.bottom_moved, R.id.bottom_header, R.id.bottom_content, R.id.bottom_footer));
    }

    private static String show(MainActivity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append('[').append(((TextView) activity.findViewById(id)).getText()).append(']');
        }
        return text.toString();
    }
}
