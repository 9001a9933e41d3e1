/*
 * Downloads results pages and turns them into Draw objects through three scrapers that share
 * fetchPage for HTTP and isInvalid for filtering. Each scraper builds its URL from a decrypted
 * AppConfig setting, cleans the HTML with AdHelper helpers, then splits the text on labels or on
 * separators it injects. Every scraper catches any exception and returns null, so callers must
 * tell null (failure) apart from an empty list (nothing valid found).
 */
package app.norrelia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LotteryScraper {
    /**
     * Joins the body's lines with no separator, so the result holds no line breaks; any failure,
     * including an HTTP status of 400 or above that makes getInputStream throw, is logged and
     * returns the literal string Error as the page text.
     */
    public static String fetchPage(String url, String charset) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Calling getResponseCode first sends the request before the stream is opened.
            conn.getResponseCode();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), charset))) {
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } finally {
                // Disconnect runs after the reader has closed, whether reading succeeded or threw.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.d("Get_Http_Page", e.getMessage());
            return "Error";
        }
    }

    public static List<Draw> fetchRecentDraws() {
        try {
            List<Draw> list = new ArrayList<>();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int count = 0;
            // Scans the current year's list page, then the previous year's, and stops as soon as
            // pageLimit valid draws have been collected across both.
            for (int y = year; y >= year - 1; y--) {
                // %4d pads the year to width four, so a four-digit year y gives a path ending in
                // /list_y_all.html.
                String rawPage = fetchPage(CryptoUtil.decryptText(AppConfig.encryptedSetting11) + "/list_" + String.format("%4d", y) + "_all.html", "utf-8");
                // Dropping tabs and line breaks after stripping tags keeps each record on one line
                // for the regex below.
                String cleaned = AdHelper.stripHtml(rawPage).replace("&nbsp;", " ").replace("\t", " ").replace("\r", "").replace("\n", "");
                // Flags 10 combine CASE_INSENSITIVE and MULTILINE; each lazy group stops at the
                // next label, so one match covers one record: header text after the sales-total
                // label, then the drop-order numbers, then the size-order numbers up to a dollar
                // sign.
                Matcher m = Pattern.compile("銷售總額([\\s\\S\\w\\W]*?)落球順序：([\\s\\S\\w\\W]*?)大小順序：([\\s\\S\\w\\W]*?)\\$", 10).matcher(cleaned);
                while (m.find()) {
                    String header = m.group(1).trim();
                    String dropOrderText = m.group(2).trim();
                    String sizeOrderText = m.group(3).trim();
                    Draw draw = new Draw();
                    // The draw number is the text before the first space, and the date runs from
                    // that space to the first '(': a header "N D(x)" yields N and D. A header with
                    // no space or '(' throws, and the whole method returns null.
                    draw.drawNumber = header.substring(0, header.indexOf(" ")).trim();
                    draw.drawDate = header.substring(header.indexOf(" "), header.indexOf("(")).trim();
                    // Tokens are split on single spaces, so a doubled space yields an empty token
                    // that Integer.valueOf rejects, and more than eight tokens overflow drawOrder;
                    // either way the method returns null.
                    String[] dropParts = dropOrderText.split(" ");
                    for (int i = 0; i < dropParts.length; i++) {
                        draw.drawOrder[i] = Integer.valueOf(dropParts[i]);
                    }
                    String[] sizeParts = sizeOrderText.split(" ");
                    // The last size-order token is the special number, so only the tokens before
                    // it fill sortedNumbers.
                    for (int i = 0; i < sizeParts.length - 1; i++) {
                        draw.sortedNumbers[i] = Integer.valueOf(sizeParts[i]);
                    }
                    draw.specialNumber = Integer.valueOf(sizeParts[sizeParts.length - 1]);
                    draw.updateTime = AdHelper.getNowDateTime("-");
                    // Only valid draws count toward pageLimit; invalid ones are dropped without a
                    // log.
                    if (!isInvalid(draw)) {
                        list.add(draw);
                        count++;
                    }
                    if (count >= AppConfig.pageLimit) {
                        break;
                    }
                }
                // Repeats the inner check so that a full list also skips the previous year's
                // download.
                if (count >= AppConfig.pageLimit) {
                    break;
                }
            }
            return list;
        } catch (Exception e) {
            Log.i("Parse_Page", "結果:" + e.getMessage());
            return null;
        }
    }

    public static List<Draw> fetchLatestDraw() {
        try {
            List<Draw> list = new ArrayList<>();
            String page = fetchPage(CryptoUtil.decryptText(AppConfig.encryptedSetting13), "utf-8");
            String section = AdHelper.extractBetween(page, "class=\"numbox\">", "article");
            Matcher m1 = Pattern.compile(">([\\s\\S\\w\\W]*?)</strong>", 10).matcher(section);
            // More <strong> matches than numbersPerDraw() slots throw. numbersPerDraw() must also exceed
            // mainNumberCount(), because the special number is read from the slot after the main
            // numbers.
            String[] numbers = new String[AppConfig.numbersPerDraw()];
            int i = 0;
            // Each <strong> element's text, with tags stripped, fills the next slot in page order.
            while (m1.find()) {
                String stripped1 = AdHelper.stripHtml(m1.group(1).trim());
                numbers[i] = stripped1;
                i++;
            }
            String stripped2 = AdHelper.stripHtml(AdHelper.extractBetween(section, "開獎日期", "期</h2>"));
            // Spaces and the date label are dropped, 第 becomes a comma and slashes become dashes,
            // so text like "Y/M/D第N" turns into "Y-M-D,N": the date comes first and the draw
            // number second.
            String extracted = stripped2.replace(" ", "").replace("開獎日期", "").replace("\n", "").replace("第", ",").replace("/", "-");
            Draw obj = new Draw();
            String[] dateParts = extracted.split(",");
            obj.drawNumber = dateParts[1].trim();
            obj.drawDate = dateParts[0].trim();
            // Both arrays receive the numbers in page order, unsorted. A slot left null by too few
            // matches makes trim throw, and the method then returns null.
            for (int i2 = 0; i2 < AppConfig.mainNumberCount(); i2++) {
                obj.drawOrder[i2] = Integer.valueOf(numbers[i2].trim());
                obj.sortedNumbers[i2] = Integer.valueOf(numbers[i2].trim());
            }
            obj.specialNumber = Integer.valueOf(numbers[AppConfig.mainNumberCount()].trim());
            obj.updateTime = AdHelper.getNowDateTime("-");
            if (!isInvalid(obj)) {
                list.add(obj);
            }
            return list;
        } catch (Exception e) {
            Log.i("Parse_Page", "結果:" + e.getMessage());
            return null;
        }
    }

    public static List<Draw> fetchDrawFromLottos() {
        try {
            List<Draw> list = new ArrayList<>();
            String page = fetchPage(CryptoUtil.decryptText(AppConfig.encryptedSetting12), "utf-8");
            String content = AdHelper.extractBetween(page, "<div id=\"lottos\">", "<div id=\"lottos_txt\"");
            // Opening area_body divs become '#', closing divs become '@' and the number tags
            // become commas, so after tag stripping each result block is a '#...@' run of
            // comma-separated fields.
            String encoded = content.replace("<div class=\"area_body\">", "#")
                    .replace("<strong>", ",").replace("<b>", ",")
                    .replace("<b class='sp'>", ",").replace("│", "")
                    .replace("第", "").replace("期", "")
                    .replace("</div>", "@");
            encoded = AdHelper.stripHtml(encoded);
            // Non-breaking spaces also become field separators.
            String cleaned = encoded.replace("&nbsp;", ",").replace("\t", " ")
                    .replace("\r", "").replace("\n", "");
            Matcher m = Pattern.compile("#([\\s\\S\\w\\W]*?)@", 10).matcher(cleaned);
            int count = 0;
            while (m.find()) {
                // Fields are the date, the draw number, the mainNumberCount() main numbers and
                // then the special number; with mainNumberCount() of 6, limit is 8, parts 2 to 7
                // are the main numbers and parts[8] is the special number.
                String[] parts = m.group(1).trim().split(",");
                Draw draw = new Draw();
                draw.drawNumber = parts[1].trim();
                draw.drawDate = parts[0].trim();
                int limit = AppConfig.mainNumberCount() + 2;
                for (int i = 2; i < limit; i++) {
                    draw.drawOrder[i - 2] = Integer.valueOf(parts[i].trim());
                    draw.sortedNumbers[i - 2] = Integer.valueOf(parts[i].trim());
                }
                draw.specialNumber = Integer.valueOf(parts[limit].trim());
                draw.updateTime = AdHelper.getNowDateTime("-");
                if (!isInvalid(draw)) {
                    list.add(draw);
                    count++;
                }
                // Stops after the first valid draw, so the list holds at most one; an invalid
                // block is skipped and the next one is tried.
                if (count >= 1) {
                    break;
                }
            }
            return list;
        } catch (Exception e) {
            Log.i("Parse_Page", "結果:" + e.getMessage());
            return null;
        }
    }

    /**
     * A draw is invalid if its number ends in six zeros, or any of the first mainNumberCount()
     * drawOrder values is 0, or the special number is 0. Zero is the array default, so an unfilled
     * slot counts as missing. Any exception yields false.
     */
    public static boolean isInvalid(Draw draw) {
        try {
            boolean invalid = false;
            // The length check keeps substring from throwing on numbers shorter than six
            // characters.
            if (draw.drawNumber.length() >= 6 &&
                    draw.drawNumber.substring(draw.drawNumber.length() - 6).equals("000000")) {
                invalid = true;
            }
            for (int i = 0; i < AppConfig.mainNumberCount(); i++) {
                if (draw.drawOrder[i] == 0) {
                    invalid = true;
                }
            }
            if (draw.specialNumber == 0) {
                invalid = true;
            }
            return invalid;
        } catch (Exception e) {
            return false;
        }
    }
}
