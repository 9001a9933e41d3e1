/*
 * Drives AboutActivity against the bundled database and a page served on this machine. The first
 * case checks that the description read from that page is stored in sys_data and shown under the
 * version, and that the rating and privacy buttons start the right views. The second checks that
 * pressing digit buttons only grows the collected code.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.norrelia.AppConfig;
import app.norrelia.LocaleStrings;
import app.norrelia.SysDataDao;

public class AboutActivityTest extends AppTestBase {

    @Test
    public void showsStoreDescriptionAndOpensStoreAndPrivacy() throws Exception {
        copyDatabase();
        // The query part follows the served path, which still routes to the /store context because
        // the server matches on the path alone.
        AppConfig.playStoreUrl = serve("/store", "<html><body><div jsname=\"sngebd\">Draw statistics for Super Lotto</div></body></html>") + "?id=x";
        AboutActivity about = start(AboutActivity.class);
        SysDataDao sys = new SysDataDao(context);
        // The page is read off the main thread, so this polls until the row under contentTag
        // appears; the assertions below fail if it never does.
        waitFor(() -> sys.findById(AppConfig.contentTag) != null);

        assertEquals("Draw statistics for Super Lotto", sys.findById(AppConfig.contentTag).getPeriod());
        TextView text = about.findViewById(R.id.textViewAbout);
        assertEquals(LocaleStrings.superLottoLabel + " v1.0.0\n\nDraw statistics for Super Lotto", text.getText().toString());

        about.findViewById(R.id.btnRating).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConfig.playStoreUrl, store.getDataString());
        about.findViewById(R.id.btnPrivacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals("mysuper://privacy", privacy.getDataString());
        // Resolving the intent shows that the privacy address reaches PrivacyActivity through the
        // manifest filter, not just that some intent was sent.
        assertEquals(PrivacyActivity.class.getName(),
                context.getPackageManager().resolveActivity(privacy, 0).activityInfo.name);
    }

    @Test
    public void codeButtonsCollectDigitsButNothingMatches() throws Exception {
        copyDatabase();
        AboutActivity about = start(AboutActivity.class);
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};
        for (int id : buttons) {
            about.findViewById(id).performClick();
        }
        // The sleep gives background work time to post back before idle runs the main looper.
        Thread.sleep(200);
        idle();

        List<String> lengths = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AboutActivity")) {
            // Only the all-digit log messages are kept: one per press, each giving the code's
            // length so far.
            if (item.msg.matches("\\d+")) {
                lengths.add(item.msg);
            }
        }
        assertEquals(List.of("1", "2", "3", "4", "5"), lengths);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
