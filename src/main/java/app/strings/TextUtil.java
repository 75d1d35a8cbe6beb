/*
 * Normalizes text by trimming it and lower-casing it with the locale-neutral ROOT locale.
 */
package app.strings;

import java.util.Locale;

public final class TextUtil {

    /** Trimmed and lower-cased. */
    public static String normalize(String text) {
        return text.trim().toLowerCase(Locale.ROOT);
    }
}
