package app.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses a colour into ARGB. */
public final class ColorParser {

    private static final Pattern RGB =
            Pattern.compile("^rgba?\\((\\d+),(\\d+),(\\d+)(?:,([\\d.]+))?\\)$");
    private static final Map<String, Integer> NAMED = new HashMap<>();

    static {
        NAMED.put("transparent", 0);
        NAMED.put("black", 0xFF000000);
        NAMED.put("white", 0xFFFFFFFF);
        NAMED.put("red", 0xFFFF0000);
        NAMED.put("lime", 0xFF00FF00);
        NAMED.put("green", 0xFF008000);
        NAMED.put("blue", 0xFF0000FF);
        NAMED.put("yellow", 0xFFFFFF00);
    }

    /**
     * The alpha comes last in "#rrggbbaa" and is 0 to 1 in rgba(). Throws
     * IllegalArgumentException for other text.
     */
    public static int parse(String text, boolean alphaCss) {
        String value = text.replace(" ", "").toLowerCase(Locale.ROOT);
        if (value.startsWith("#")) {
            String hex = value.substring(1);
            int rgb = (int) Long.parseLong(hex, 16);
            switch (hex.length()) {
                case 3:
                    return 0xFF000000 | (rgb >> 8 & 0xF) * 0x110000 | (rgb >> 4 & 0xF) * 0x1100
                            | (rgb & 0xF) * 0x11;
                case 6:
                    return 0xFF000000 | rgb;
                case 8:
                    return rgb << 24 | rgb >>> 8;
                default:
                    throw new IllegalArgumentException("Bad colour: " + text);
            }
        }
        Matcher matcher = RGB.matcher(value);
        if (matcher.matches()) {
            String alpha = matcher.group(4);
            int a = alpha == null ? 255 : (int) (Float.parseFloat(alpha) * 255);
            return a << 24 | Integer.parseInt(matcher.group(1)) << 16
                    | Integer.parseInt(matcher.group(2)) << 8 | Integer.parseInt(matcher.group(3));
        }
        Integer named = NAMED.get(value);
        if (named == null) {
            throw new IllegalArgumentException("Bad colour: " + text);
        }
        return named;
    }
}
