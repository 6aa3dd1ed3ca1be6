package com.galsato.myassistant.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags and small strings ("profile created", "is_skip_login", "social" ...), kept in
 * one SharedPreferences file; each key is stored as given.
 */
public class AppPreferences {

    private static AppPreferences instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private AppPreferences(Context appContext) {
        // Only the application context is kept, so the static instance never holds on to an
        // activity.
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("my_assistant_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getPrefs(Context context) {
        // One instance for the running application.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void setBooleanValue(String key, boolean value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        // A key never set reads as false here, and as null in getStringValue.
        return preferences.getBoolean(key, false);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }
}
