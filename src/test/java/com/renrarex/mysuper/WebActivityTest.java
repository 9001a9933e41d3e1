/*
 * Serves a small blog page from the test base and opens the web screen. Checks the load and the
 * loading toast, the back and forward toasts when there is no history, the browser intent, and the
 * shared subject and text.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.norrelia.AppConfig;
import app.norrelia.LocaleStrings;

public class WebActivityTest extends AppTestBase {

    @Test
    public void loadsBlogPageAndOffersBrowserShareAndHistoryButtons() throws Exception {
        // Set before start(), so the activity loads this served URL.
        AppConfig.blogUrl = serve("/blog", "<html><body>Super Lotto blog</body></html>");
        WebActivity web = start(WebActivity.class);
        WebView view = web.findViewById(R.id.webview);
        assertEquals(AppConfig.blogUrl, shadowOf(view).getLastLoadedUrl());
        assertEquals(LocaleStrings.dataLoadingMessage, ShadowToast.getTextOfLatestToast());

        web.findViewById(R.id.btnBack).performClick();
        // A freshly loaded page has no history either way, so each button answers with a toast.
        assertEquals(LocaleStrings.noPrevPageMessage, ShadowToast.getTextOfLatestToast());
        web.findViewById(R.id.btnForward).performClick();
        assertEquals(LocaleStrings.noNextPageMessage, ShadowToast.getTextOfLatestToast());

        web.findViewById(R.id.btnWeb).performClick();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppConfig.blogUrl, browser.getDataString());

        shadowOf(web).clickMenuItem(2);
        // The share menu item starts a chooser, which carries the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(LocaleStrings.superLottoLabel, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(LocaleStrings.superLottoLabel + "\n\n" + AppConfig.blogUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
