package unnamed;

import android.content.SharedPreferences;

/** Stand-in for the ad SDK's preferences helper, over SharedPreferences. */
public final class SharedPrefHelper {
    public final SharedPreferences prefs;

    public SharedPrefHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
