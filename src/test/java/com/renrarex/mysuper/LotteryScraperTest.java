/*
 * Feeds LotteryScraper hand-built HTML in three page layouts: a yearly list page, a lottos page
 * and a numbox page. The pages are served locally and reached through the AppConfig settings. The
 * static builders here are also used by LotterySyncTest. The tests check how draws are parsed,
 * that draws containing a zero are dropped, and what each fetch returns when a page cannot be
 * reached and when it cannot be parsed.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.norrelia.AppConfig;
import app.norrelia.Draw;
import app.norrelia.LotteryScraper;

public class LotteryScraperTest extends AppTestBase {
    /**
     * %s takes the joined draw blocks.
     */
    static final String LOTTOS = "<div id=\"lottos\">%s</div><div id=\"lottos_txt\">notes</div>";
    /**
     * Filled with the number tags, then the date written with slashes, then the draw number.
     */
    static final String NUMBOX = "<div class=\"numbox\">%s</div><h2>開獎日期 %s 第%s期</h2><p>article</p>";

    /**
     * One list entry: the draw number, a date, then the drawn order and the sorted order, each
     * seven numbers separated by spaces with the special number last, closed by a dollar sign.
     */
    static String listDraw(String cth, String date, String drop, String sorted) {
        return "<p>銷售總額" + cth + " " + date + "(四)落球順序：" + drop + "大小順序：" + sorted + "$</p>\n";
    }

    /**
     * Needs at least seven numbers: six go in plain b tags, the seventh in a b tag with class sp.
     */
    static String lottosDraw(String date, String cth, int... numbers) {
        StringBuilder block = new StringBuilder("<div class=\"area_body\">" + date + "<strong>第" + cth + "期</strong>");
        for (int i = 0; i < 6; i++) {
            block.append("<b>").append(numbers[i]).append("</b>");
        }
        return block.append("<b class='sp'>").append(numbers[6]).append("</b></div>").toString();
    }

    static String strongs(int... numbers) {
        StringBuilder text = new StringBuilder();
        for (int number : numbers) {
            text.append("<strong>").append(number).append("</strong>");
        }
        return text.toString();
    }

    /** Serves the list page of this year under base and gives base's address. */
    String serveList(String base, String page) throws Exception {
        // The page lives at base plus the current year's file name, but only base is returned, so
        // the scraper must add that file name itself to find the page.
        String path = base + "/list_" + Calendar.getInstance().get(Calendar.YEAR) + "_all.html";
        // The address from serve contains path; replacing path with base leaves the server address
        // followed by base.
        return serve(path, page).replace(path, base);
    }

    /**
     * Prints whole arrays, so padding zeros at the end stay visible.
     */
    static List<String> describe(List<Draw> draws) {
        List<String> text = new ArrayList<>();
        for (Draw draw : draws) {
            text.add(draw.drawNumber + " " + draw.drawDate + " " + Arrays.toString(draw.drawOrder) + " "
                    + Arrays.toString(draw.sortedNumbers) + " " + draw.specialNumber);
        }
        return text;
    }

    @Test
    public void parsesTheThreeLayouts() throws Exception {
        AppConfig.encryptedSetting11 = serveList("/list", listDraw("115000102", "2026-12-21", "30 2 17 25 9 36 4", "2 9 17 25 30 36 4")
                + listDraw("115000101", "2026-12-17", "5 12 33 8 21 17 3", "5 8 12 17 21 33 3"));
        AppConfig.encryptedSetting12 = serve("/lottos", String.format(LOTTOS,
                lottosDraw("2026-12-17", "115000101", 5, 12, 33, 8, 21, 17, 3) + lottosDraw("2026-12-14", "115000100", 12, 4, 23, 21, 15, 14, 5)));
        AppConfig.encryptedSetting13 = serve("/numbox", String.format(NUMBOX, strongs(5, 12, 33, 8, 21, 17, 3), "2026/12/17", "115000101"));

        // Both arrays have eight slots: from list pages, the drawn order keeps all seven numbers
        // and the sorted order keeps six, with zeros after them, and the special number is also
        // stored on its own.
        assertEquals(List.of("115000102 2026-12-21 [30, 2, 17, 25, 9, 36, 4, 0] [2, 9, 17, 25, 30, 36, 0, 0] 4",
                "115000101 2026-12-17 [5, 12, 33, 8, 21, 17, 3, 0] [5, 8, 12, 17, 21, 33, 0, 0] 3"), describe(LotteryScraper.fetchRecentDraws()));
        // The lottos and numbox layouts put the same six numbers, unsorted, into both arrays, so
        // the two fetches give equal results.
        List<String> single = List.of("115000101 2026-12-17 [5, 12, 33, 8, 21, 17, 0, 0] [5, 12, 33, 8, 21, 17, 0, 0] 3");
        assertEquals(single, describe(LotteryScraper.fetchDrawFromLottos()));
        assertEquals(single, describe(LotteryScraper.fetchLatestDraw()));
    }

    @Test
    public void invalidDrawsAreDropped() throws Exception {
        AppConfig.pageLimit = 1;
        AppConfig.encryptedSetting11 = serveList("/list", listDraw("115000000", "2026-01-01", "1 2 3 4 5 6 7", "1 2 3 4 5 6 7")
                + listDraw("115000090", "2026-11-19", "1 0 3 4 5 6 7", "0 1 3 4 5 6 7")
                + listDraw("115000091", "2026-11-23", "1 2 3 4 5 6 0", "1 2 3 4 5 6 0")
                + listDraw("115000092", "2026-11-26", "1 2 3 4 5 6 7", "1 2 3 4 5 6 7")
                + listDraw("115000093", "2026-11-30", "1 2 3 4 5 6 7", "1 2 3 4 5 6 7"));
        AppConfig.encryptedSetting12 = serve("/lottos", String.format(LOTTOS,
                lottosDraw("2026-12-17", "115000101", 5, 12, 0, 8, 21, 17, 3) + lottosDraw("2026-12-14", "115000100", 12, 4, 23, 21, 15, 14, 5)));
        AppConfig.encryptedSetting13 = serve("/numbox", String.format(NUMBOX, strongs(5, 12, 33, 8, 21, 17, 0), "2026/12/17", "115000101"));

        // 115000090 has a zero among its numbers and 115000091 a zero special number; of the
        // remaining entries only 115000092 is returned.
        assertEquals(List.of("115000092"), numbers(LotteryScraper.fetchRecentDraws()));
        // The first lottos draw has a zero among its numbers and is dropped, which leaves
        // 115000100.
        assertEquals(List.of("115000100"), numbers(LotteryScraper.fetchDrawFromLottos()));
        // A zero special number on the numbox page gives an empty list, not null.
        assertEquals(List.of(), LotteryScraper.fetchLatestDraw());
    }

    static List<String> numbers(List<Draw> draws) {
        List<String> numbers = new ArrayList<>();
        for (Draw draw : draws) {
            numbers.add(draw.drawNumber);
        }
        return numbers;
    }

    @Test
    public void brokenOrUnreachablePages() throws Exception {
        // An unreachable page comes back as the string Error, not as an exception.
        assertEquals("Error", LotteryScraper.fetchPage("http://localhost:9/page", "utf-8"));
        AppConfig.encryptedSetting11 = "http://localhost:9";
        AppConfig.encryptedSetting12 = "http://localhost:9/lottos";
        AppConfig.encryptedSetting13 = "http://localhost:9/numbox";
        // When no page can be reached, the two list fetches return empty lists while
        // fetchLatestDraw returns null.
        assertEquals(List.of(), LotteryScraper.fetchRecentDraws());
        assertEquals(List.of(), LotteryScraper.fetchDrawFromLottos());
        assertNull(LotteryScraper.fetchLatestDraw());

        // Malformed pages follow: a list entry with no date, a lottos block with only two numbers,
        // and a numbox with eight numbers. Each fetch then returns null.
        AppConfig.encryptedSetting11 = serveList("/list", "<p>銷售總額115000101(四)落球順序：5 12 33 8 21 17 3大小順序：5 8 12 17 21 33 3$</p>");
        AppConfig.encryptedSetting12 = serve("/lottos", String.format(LOTTOS,
                "<div class=\"area_body\">2026-12-17<strong>第115000101期</strong><b>5</b><b>12</b></div>"));
        AppConfig.encryptedSetting13 = serve("/numbox", String.format(NUMBOX, strongs(5, 12, 33, 8, 21, 17, 3, 9), "2026/12/17", "115000101"));
        assertNull(LotteryScraper.fetchRecentDraws());
        assertNull(LotteryScraper.fetchDrawFromLottos());
        assertNull(LotteryScraper.fetchLatestDraw());
    }
}
