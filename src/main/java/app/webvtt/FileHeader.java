package app.webvtt;

import app.errors.FormatException;
import app.text.Encodings;
import app.util.ParsableBytes;

import java.util.regex.Pattern;

public final class FileHeader {

    private static final Pattern HEADER = Pattern.compile("^\\uFEFF?WEBVTT([ \t].*)?$");

    /**
     * Reads the first line, which must be "WEBVTT" (after a byte order mark, if any), optionally
     * followed by a space or tab and text.
     */
    public static void validate(ParsableBytes input) throws FormatException {
        String line = input.readLine(Encodings.TEXT);
        if (line == null || !HEADER.matcher(line).matches()) {
            throw new FormatException("Expected WEBVTT. Got " + line);
        }
    }
}
