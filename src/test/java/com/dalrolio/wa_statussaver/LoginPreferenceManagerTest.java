/*
 * Checks the static preference helpers against Robolectric's application context. It first reads
 * each getter's default for a missing key, then writes through every setter and reads the values
 * back, both through the helpers and straight from the mypref file.
 */
package com.dalrolio.wa_statussaver;

import static com.dalrolio.wa_statussaver.activity.LoginPreferenceManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPreferenceManagerTest {

    @Test
    public void valuesAreKeptInMyprefAndMissingKeysReadAsTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(GetStringData(context, "name"));
        assertFalse(GetbooleanData(context, "flag"));
        // The same missing key reads false through GetbooleanData but true through
        // GetbooleanAppNotify.
        assertTrue(GetbooleanAppNotify(context, "flag"));
        assertEquals(0, GetIntData(context, "number"));
        // The two int getters also differ on a missing key: one gives 0, the other 1.
        assertEquals(1, GetIntegerData(context, "number"));
        assertEquals(0, (int) getDialogCount(context, "dialog"));
        assertEquals("", getDialogTiming(context, "time"));

        SaveStringData(context, "name", "Ann");
        SavebooleanData(context, "flag", true);
        SaveIntgData(context, "number", 5);
        // A different key is used here, so number is written only by SaveIntgData and other only
        // by SaveIntegerData.
        SaveIntegerData(context, "other", 7);
        setDialogCount(context, "dialog", 3);
        setDialogTiming(context, "time", "10:00");

        // Reading the private mypref file directly shows where the helpers store their values.
        SharedPreferences file = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        assertEquals("Ann", file.getString("name", null));
        assertEquals("Ann", GetStringData(context, "name"));
        assertTrue(GetbooleanData(context, "flag"));
        assertEquals(5, GetIntData(context, "number"));
        assertEquals(7, GetIntegerData(context, "other"));
        assertEquals(3, (int) getDialogCount(context, "dialog"));
        assertEquals("10:00", getDialogTiming(context, "time"));
    }
}
