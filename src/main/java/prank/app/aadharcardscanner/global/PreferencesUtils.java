/*
 * Stores and reads strings by key in the app's default SharedPreferences, and every instance
 * shares the same values. Writes use apply, so they return at once and reach disk in the
 * background.
 */
package prank.app.aadharcardscanner.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default preferences, so that a list cached by one screen is read
 * back by another and after a restart.
 */
public class PreferencesUtils {
    private final SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        // The application context keeps an instance from holding on to the activity that made it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Android keeps one SharedPreferences object per file, so each instance reads and writes the
     * same values.
     */
    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    public void setPrefString(String key, String value) {
        // Callers in the same process see the new value at once, even before it is on disk.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * An absent key reads as an empty string.
     */
    public String getPrefString(String key) {
        return sharedPreferences.getString(key, "");
    }
}
