/*
 * Static tokenizing helpers over a ParsableBytes of CSS. nextToken skips whitespace and comments,
 * then returns an identifier from readIdentifier or else a single character. The two patterns pick
 * out a voice selector and a font size with its unit.
 */
package app.webvtt;

import app.util.ParsableBytes;

import java.util.regex.Pattern;

/** CSS tokens of a WebVTT style block. */
public final class CssParser {

    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    /**
     * "1.5em" gives "1.5" and "em"; ".5%" also matches, while "5.px" does not.
     */
    public static final Pattern FONT_SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final ParsableBytes input = new ParsableBytes();
    /**
     * Scratch space for readIdentifier, which clears it on every call.
     */
    public final StringBuilder buffer = new StringBuilder();

    /** Skips whitespace and comments. */
    public static void skipWhitespace(ParsableBytes input) {
        while (input.bytesLeft() > 0) {
            int p = input.position;
            if (Character.isWhitespace(input.data[p])) {
                input.skipBytes(1);
            } else if (input.data[p] == '/' && input.bytesLeft() > 1 && input.data[p + 1] == '*') {
                int end = p + 2;
                while (end + 1 < input.limit && !(input.data[end] == '*' && input.data[end + 1] == '/')) {
                    end++;
                }
                input.setPosition(Math.min(input.limit, end + 2));
            } else {
                return;
            }
        }
    }

    /** The next identifier, or else the next single character; null at the end. */
    public static String nextToken(ParsableBytes input, StringBuilder buffer) {
        skipWhitespace(input);
        if (input.bytesLeft() == 0) {
            return null;
        }
        String identifier = readIdentifier(input, buffer);
        // An empty identifier means the next byte is punctuation such as "{" or ":", which is
        // returned alone.
        return identifier.isEmpty() ? String.valueOf((char) input.readUnsignedByte()) : identifier;
    }

    /** Letters, digits and "#-._%" from the position; empty when none. */
    public static String readIdentifier(ParsableBytes input, StringBuilder buffer) {
        buffer.setLength(0);
        while (input.bytesLeft() > 0) {
            char c = (char) input.data[input.position];
            // A byte of 0x80 or above is negative, so its char cast lands above 127 and ends the
            // identifier. ASCII letters, digits and "#-._%" continue it.
            if (c > 127 || !Character.isLetterOrDigit(c) && "#-._%".indexOf(c) < 0) {
                break;
            }
            buffer.append(c);
            input.skipBytes(1);
        }
        return buffer.toString();
    }
}
