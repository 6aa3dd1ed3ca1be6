/*
 * Checks Home's entries that open pages and tools rather than the app's records, along with the
 * screen shown offline. Every test starts from Home as a guest, drawer items are chosen by calling
 * Home's selection handler directly, and a page is judged by its title view and the last URL its
 * WebView loaded. network changes Robolectric's connectivity state, which holds for the rest of
 * the test.
 */
package com.galsato.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galsato.myassistant.activity.CalculatorActivity;
import com.galsato.myassistant.activity.CreateNewNoteActivity;
import com.galsato.myassistant.activity.HomeActivity;
import com.galsato.myassistant.activity.OopsActivity;
import com.galsato.myassistant.activity.SocialActivity;
import com.galsato.myassistant.activity.WeatherReportActivity;
import com.galsato.myassistant.activity.YoutubeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home's web tiles, weather, offline screen, calculator, ad banner and refer (JOBS.md 19, 22-26). */
public class HomeToolsTest extends AppTest {

    @Test
    public void webTilesShowTheirPageInTheWebView() {
        // Each row holds a view id, the URL expected and the title expected; the values are cast
        // back from Object where used.
        Object[][] tiles = {{R.id.google, "https://www.google.com/", "Google"},
                {R.id.facebook, "https://www.facebook.com/", "Facebook"},
                {R.id.insta, "https://www.instagram.com/", "Instagram"},
                {R.id.pin, "https://in.pinterest.com/", "Pinterest"},
                {R.id.twitter, "https://twitter.com/", "Twitter"},
                {R.id.ebay, "https://www.ebay.com/", "ebay"},
                {R.id.flip, "https://www.flipkart.com/", "flipkart"},
                {R.id.linkdin, "https://in.linkedin.com/", "Linkedin"},
                {R.id.amazon, "https://www.amazon.in/", "amazon"},
                {R.id.paytm, "https://paytm.com/", "Paytm"},
                {R.id.myntra, "https://www.myntra.com/", "myntra"}};
        HomeActivity home = homeAsGuest();
        SocialActivity page = null;
        // Home stays open across tiles and follow consumes each started intent, so every pass sees
        // only the screen its own tile opened.
        for (Object[] tile : tiles) {
            click(home, (Integer) tile[0]);
            page = follow(home, SocialActivity.class);
            assertPage(page, (String) tile[1], (String) tile[2]);
        }
        // Links stay in the WebView; back leaves.
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.webView)).getWebViewClient());
        // page is the last tile's screen at this point.
        click(page, R.id.backIv);
        assertTrue(page.isFinishing());
    }

    @Test
    public void youtubeTileHasItsOwnTitle() {
        HomeActivity home = homeAsGuest();
        // A web tile is opened first; the video tile must then still start its own activity class,
        // not the shared page screen.
        click(home, R.id.google);
        follow(home, SocialActivity.class);
        click(home, R.id.youtube);
        assertPage(follow(home, YoutubeActivity.class), "https://www.youtube.com/", "YouTube");
    }

    @Test
    public void weatherFromTheDrawer() {
        HomeActivity home = homeAsGuest();
        // The drawer item is handled without the drawer being opened.
        drawer(home, R.id.weather);
        assertPage(follow(home, WeatherReportActivity.class), "https://weather.com/", "Weather Report");
    }

    @Test
    public void offlineTileOpensOopsAndRetryClosesItOnceOnline() {
        HomeActivity home = homeAsGuest();
        // The network goes down before the tap, so the tile opens the offline screen instead of a
        // page.
        network(false);
        click(home, R.id.google);
        OopsActivity oops = follow(home, OopsActivity.class);
        click(oops, R.id.retry);
        // Retrying while still offline only shows a toast and leaves the screen open.
        assertEquals("No internet Connection", toast());
        assertFalse(oops.isFinishing());
        network(true);
        click(oops, R.id.retry);
        // Once the network is up, retry closes the offline screen.
        assertTrue(oops.isFinishing());
    }

    @Test
    public void calculatorFromTheDrawer() {
        HomeActivity home = homeAsGuest();
        drawer(home, R.id.calc);
        View calculator = follow(home, CalculatorActivity.class).findViewById(android.R.id.content);
        // The expected 30 means keys are worked left to right as entered: 12 + 3 gives 15, then ×
        // 2 gives 30, where operator precedence would give 18.
        assertEquals("30", press(calculator, R.id.key1, R.id.key2, R.id.keyPlus, R.id.key3,
                R.id.keyTimes, R.id.key2, R.id.keyEquals));
    }

    @Test
    public void calculatorDialogOfTheNoteEditorRefusesDivisionByZero() {
        // The note editor is started directly, not from Home; its calculation icon opens the
        // calculator as a dialog.
        click(start(CreateNewNoteActivity.class), R.id.calculationIv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's decor view holds the same key ids as the calculator screen, so press works
        // on either.
        View calculator = dialog.getWindow().getDecorView();
        assertEquals("30", press(calculator, R.id.key1, R.id.key2, R.id.keyPlus, R.id.key3,
                R.id.keyTimes, R.id.key2, R.id.keyEquals));
        // Carrying on from 30, dividing by 0 puts the message in the display instead of a number.
        assertEquals("Cannot divide by zero", press(calculator, R.id.keyDivide, R.id.key0, R.id.keyEquals));
    }

    @Test
    public void adBannerIsToldNoAdWasServed() {
        AdView ad = (AdView) homeAsGuest().findViewById(R.id.adView);
        // A one-element array lets the anonymous listener write back; -1 marks that the callback
        // never ran, since the SDK's error codes are not negative.
        final int[] answer = {-1};
        // As HomeActivity does: the listener is set after the load.
        ad.loadAd(new AdRequest.Builder().build());
        // The listener is attached only after loadAd, yet the failure is still expected once idle
        // has run.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                answer[0] = errorCode;
            }
        });
        idle();
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, answer[0]);
        // With no ad served, the banner holds no child views.
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void referOpensTheShareChooserWithTheStoreLink() {
        HomeActivity home = homeAsGuest();
        drawer(home, R.id.nav_Refer);
        // Refer starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Checked with contains, so the share text may hold more than the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.galsato.myassistant"));
    }

    /**
     * A page screen is judged by its title view and by the last URL its WebView was told to load.
     */
    private static void assertPage(Activity page, String url, String title) {
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static void drawer(HomeActivity home, int item) {
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // The menu item goes straight to Home's listener; idle then runs anything it posted.
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        idle();
    }

    /** The mobile network (Robolectric's only connected one) goes down or comes up. */
    private static void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available true and coarse
        // state, with both states following up.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Presses the keys in order and returns the display. */
    private static String press(View calculator, int... keys) {
        // Keys are clicked in order without idling between them; the display is read after the
        // last one.
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
        return ((TextView) calculator.findViewById(R.id.calcDisplay)).getText().toString();
    }
}
