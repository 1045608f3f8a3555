/*
 * Drives the in-app web page screen through Robolectric. Each test starts the screen from a plain
 * activity, as a caller would, and then checks the toolbar title, the loaded URL, the back key and
 * the page's WebView client. The open helper captures the intent that the static launcher fires
 * and builds the screen from it, so the tests run with the same extras a real caller sends.
 */
package com.dormelin.weeye.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormelin.weeye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /** Opens the page as the settings screen does, from another screen. */
    private static CommonWebViewActivity open(String file, String title, int type) {
        // A real host activity is needed because createWebView starts the screen from a context;
        // the intent it fires is then read back from that host's shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewActivity.createWebView(from, file, title, type);
        return Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
    }

    private static void back(Activity page) {
        // Down and up are sent as a pair so the activity receives one complete press, as a
        // hardware button would give it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void showsTheAssetPageUnderItsTitleAndBackWalksItsHistory() throws Exception {
        CommonWebViewActivity page = open("privacy.html", "隐私政策", 0);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tool_bar).findViewById(R.id.tv_title)).getText());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy.html", web.getUrl());
        try (InputStream asset = page.getAssets().open("privacy.html")) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>隐私政策</h1>"));
        }
        // Robolectric's WebView loads nothing, so two history entries are pushed by hand. The
        // first back press moves within the page's history; the second, with no history left,
        // finishes the screen.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        shadowOf(web).pushEntryToHistory("file:///android_asset/userAgreement.html");
        back(page);
        assertEquals("file:///android_asset/privacy.html", web.getUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAppLinkNoAppTakesLoadsItsWebFallback() {
        WebView web = open("https://example.com/help", "帮助", 1).findViewById(R.id.webview);
        assertEquals("https://example.com/help", web.getUrl());
        // The link names an app package that is not installed, so the client is expected to claim
        // the URL (return true) and load the percent-decoded browser_fallback_url in its place.
        String link = "intent://scan/#Intent;scheme=zxing;package=com.example.reader;"
                + "S.browser_fallback_url=https%3A%2F%2Fexample.com%2Freader;end";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals("https://example.com/reader", web.getUrl());
    }
}
