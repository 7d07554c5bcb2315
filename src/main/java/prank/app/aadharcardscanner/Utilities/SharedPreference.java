/*
 * Thin static helpers that read and write boolean flags in the app's default SharedPreferences.
 */
package prank.app.aadharcardscanner.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import prank.app.aadharcardscanner.activity.HistoryActivity;

public class SharedPreference {

    /**
     * Returns def when the key has never been written.
     */
    public static Boolean getPreferenceBoolean(HistoryActivity context, String key, boolean def) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedpreferences.getBoolean(key, def);

    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so a read right after this call already sees the new value.
        editor.commit();
    }
}
