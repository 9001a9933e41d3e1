/*
 * Passes text through decryptText unchanged, null included, so every caller gets back exactly the
 * string it handed in.
 */
package app.norrelia;

/**
 * The cipher and the key behind AppConfig's encrypted settings are not part of this source, so no
 * decoder is written here: decryptText gives the text back as given. The hidden codes and
 * passwords therefore never match.
 */
public class CryptoUtil {

    public static String decryptText(String text) {
        return text;
    }
}
