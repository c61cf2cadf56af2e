/*
 * Static typed wrappers over the "SCO" shared preferences file, the same file the options adapter
 * and the splash screen use. Each setter opens an editor, stores one key and commits
 * synchronously; each getter returns the stored value, or the passed default when the key is
 * absent. Mode 0 is MODE_PRIVATE.
 */
package com.telbevio.btcarmono;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class StoredPreferences {
    private JSONObject jsonall=null;
    static String TAG = "SCO";


    public static void setPreferenceBooleanVariable(Context context, String Variable, boolean Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Variable, Value);
        editor.commit();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException, so each key
     * must keep one type across all calls.
     */
    public static boolean getPreferenceBooleanVariable(Context context, String Variable, boolean Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        return sharedPreferences.getBoolean(Variable, Value);
    }

    /**
     * The boxed Integer is unboxed for putInt, so a null Value throws; the same holds for the Long
     * setter and for the defaults passed to the Integer and Long getters.
     */
    public static void setPreferenceIntVariable(Context context, String Variable, Integer Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Variable, Value);
        editor.commit();
    }

    public static Integer getPreferenceIntVariable(Context context, String Variable, Integer Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        return sharedPreferences.getInt(Variable, Value);
    }

    public static void setPreferenceLongVariable(Context context, String Variable, Long Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Variable, Value);
        editor.commit();
    }

    public static Long getPreferenceLongVariable(Context context, String Variable, Long Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        return sharedPreferences.getLong(Variable, Value);
    }

    public static void setPreferenceStringVariable(Context context, String Variable, String Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Variable, Value);
        editor.commit();
    }

    /**
     * The default is returned as it is when the key is missing, so a null default gives null.
     */
    public static String getPreferenceStringVariable(Context context, String Variable, String Value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, 0);
        return sharedPreferences.getString(Variable, Value);
    }
}
