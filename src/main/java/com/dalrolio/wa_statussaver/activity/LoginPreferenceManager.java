/*
 * Static helpers that read and write single values in the app-private SharedPreferences file
 * "mypref". Each call opens the file by name, so any Context works. Save methods use commit(),
 * which writes synchronously on the caller's thread. The dialog setters use apply(), which writes
 * in the background. Readers differ in what an absent key returns, so the getter used for a key
 * decides its starting value.
 */
package com.dalrolio.wa_statussaver.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferenceManager {
    /**
     * Not used by the static methods, which each take their own Context.
     */
    public  Context context;

    public LoginPreferenceManager(Context context){

        this.context =context;


    }


    public static void SaveStringData(Context context, String Key, String value) {

        final SharedPreferences preferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Key, value);
        editor.commit();

    }

    public static String GetStringData(Context context, String Key) {

        SharedPreferences pfrs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Returns null when the key has never been saved.
        return pfrs.getString(Key, null);

    }


    public static void SavebooleanData(Context context, String Key, boolean value) {

        final SharedPreferences preferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Key, value);
        editor.commit();

    }

    public static boolean GetbooleanData(Context context, String Key) {
        SharedPreferences pfrs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        return pfrs.getBoolean(Key, false);

    }

    public static boolean GetbooleanAppNotify(Context context, String Key) {
        SharedPreferences pfrs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Same lookup as GetbooleanData, but an absent key reads as true, so a flag read here
        // starts on until saved as false.
        return pfrs.getBoolean(Key, true);

    }

    public static void SaveIntgData(Context context, String Key, int value) {

        final SharedPreferences preferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Key, value);
        editor.commit();

    }

    public static int GetIntData(Context context, String Key) {
        SharedPreferences pfrs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // An unsaved key reads as 0 here.
        return pfrs.getInt(Key, 0);

    }
    public static void SaveIntegerData(Context context, String Key, int value) {

        final SharedPreferences preferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Key, value);
        editor.commit();

    }

    public static int GetIntegerData(Context context, String Key) {
        SharedPreferences pfrs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Same storage as the int savers, but an absent key reads as 1, so a counter read here
        // starts at 1 rather than 0.
        return pfrs.getInt(Key, 1);

    }
    /**
     * A key must be read with the getter for its stored type; SharedPreferences throws
     * ClassCastException otherwise. The Integer is unboxed for putInt, so null throws
     * NullPointerException.
     */
    public static void setDialogCount(Context context, String type, Integer count) {
        SharedPreferences settings = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(type, count);
        editor.apply();
    }

    public static Integer getDialogCount(Context context, String type) {
        SharedPreferences settings = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        return settings.getInt(type, 0);
    }

    public static void setDialogTiming(Context context, String type, String time) {
        SharedPreferences settings = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(type, time);
        editor.apply();
    }

    public static String getDialogTiming(Context context, String type) {
        SharedPreferences settings = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // An unsaved timing reads as the empty string, unlike GetStringData, which returns null.
        return settings.getString(type, "");
    }

}
