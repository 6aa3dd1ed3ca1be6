package com.galsato.myassistant.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;

/**
 * The screens that show one web page (SocialActivity, YoutubeActivity, WeatherReportActivity):
 * a title, a back button that leaves, and a WebView.
 */
public abstract class WebPageActivity extends AppCompatActivity {

    /**
     * Subclasses call this from onCreate after super.onCreate. It sets the layout itself, so they
     * set none of their own.
     */
    protected void showPage(String title, String url) {
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.title)).setText(title);
        RippleView backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button leaves the screen at once. It does not step back through pages opened
                // inside the WebView.
                finish();
            }
        });

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient, the pages opened from this one stay in the WebView instead of
        // going to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
