/*
 * Starts GoldActivity on a fresh database copy, where no gold expiry is stored, and checks that
 * the date label shows the no-value text and the reward button shows the watch-video label. A
 * reward click with no ad loaded logs a message under the GoldActivity tag, stores no gold date
 * and shows no toast, and resuming the activity leaves the label unchanged.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.norrelia.GoldDateHelper;
import app.norrelia.LocaleStrings;
import app.norrelia.SysDataDao;

public class GoldActivityTest extends AppTestBase {

    @Test
    public void freshDatabaseShowsNoGoldAndFailedVideoAddsNone() {
        copyDatabase();
        GoldActivity gold = start(GoldActivity.class);
        TextView date = gold.findViewById(R.id.textViewGoldDate);
        String none = LocaleStrings.validityPeriodLabel + "[" + LocaleStrings.noLabel + "]";
        assertEquals(none, date.getText().toString());
        assertEquals(LocaleStrings.watchVideoLabel, ((TextView) gold.findViewById(R.id.btnReward)).getText().toString());

        gold.findViewById(R.id.btnReward).performClick();
        idle();
        assertEquals("No ad to show.", ShadowLog.getLogsForTag("GoldActivity").get(0).msg);
        assertEquals("", GoldDateHelper.getGoldDate(new SysDataDao(context)));
        assertEquals(0, ShadowToast.shownToastCount());
        resume(gold);
        assertEquals(none, date.getText().toString());
    }
}
