package com.galsato.myassistant.activity;

import android.os.Bundle;

import com.galsato.myassistant.R;
import com.galsato.myassistant.network.AppPreferences;

/**
 * The YouTube tile's page: the URL HomeActivity stored under "social", under a title of its own.
 */
public class YoutubeActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It reads the same "social" key as SocialActivity, so HomeActivity must store the YouTube
        // URL before starting this screen.
        showPage(getString(R.string.youtube_title), AppPreferences.getPrefs(this).getStringValue("social"));
    }
}
