package com.galsato.myassistant.activity;

import android.os.Bundle;

import com.galsato.myassistant.R;

/**
 * The drawer's weather entry: a weather forecast web page.
 */
public class WeatherReportActivity extends WebPageActivity {

    private static final String WEATHER_URL = "https://weather.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showPage sets the content view, so it runs after super.onCreate and this class sets no
        // layout.
        showPage(getString(R.string.weather_title), WEATHER_URL);
    }
}
