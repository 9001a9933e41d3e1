/*
 * Opens the privacy screen and expects the bundled asset page, the localized title and no toast.
 * Then, with no active network, a click on the check button must toast the localized network
 * error.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.norrelia.LocaleStrings;

public class PrivacyActivityTest extends AppTestBase {

    @Test
    public void showsBundledPolicyAndCheckButtonReportsMissingNetwork() {
        PrivacyActivity privacy = start(PrivacyActivity.class);
        WebView web = privacy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy_data.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(LocaleStrings.privacyPolicyLabel, ((TextView) privacy.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The button is found by position, as the third child of the web view's parent, so
        // changing that layout's child order breaks this lookup.
        Button check = (Button) ((ViewGroup) web.getParent()).getChildAt(2);
        check.performClick();
        assertEquals(LocaleStrings.networkErrorMessage, ShadowToast.getTextOfLatestToast());
    }
}
