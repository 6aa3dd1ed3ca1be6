package com.galsato.myassistant.activity;

import android.os.Bundle;

import com.galsato.myassistant.network.AppPreferences;

/**
 * The page of a web tile: HomeActivity stores its URL under "social" and its title under
 * "social_title" before starting this screen.
 */
public class SocialActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences appPreferences = AppPreferences.getPrefs(this);
        // Both values are whatever the last web tile stored, so HomeActivity must write them
        // before starting this screen.
        showPage(appPreferences.getStringValue("social_title"), appPreferences.getStringValue("social"));
    }
}
