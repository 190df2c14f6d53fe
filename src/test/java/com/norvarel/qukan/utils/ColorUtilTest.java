package com.norvarel.qukan.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest {

    @Test
    public void invalidColourFallsBackToPinnedResource() {
        Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);

        // An unparseable string falls back to the resource colour 0xFFB1B1B1.
        ColorUtil.setColor(context, view, "not-a-colour");
        assertEquals(0xFFB1B1B1, view.getCurrentTextColor());

        // A hex string without '#' is accepted and read as #35AF5D.
        ColorUtil.setColor(context, view, "35AF5D");
        assertEquals(Color.parseColor("#35AF5D"), view.getCurrentTextColor());
    }
}
