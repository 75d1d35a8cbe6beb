package app.webvtt;

import app.text.Encodings;
import app.util.Checks;
import app.util.ParsableBytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CueReader {

    /** A timing line: start, end and the cue settings after them. */
    public static final Pattern HEADER_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)$");
    // A start tag in cue text: name, ".class" parts, annotation (the voice of a "v" tag).
    private static final Pattern SPAN = Pattern.compile("<(\\w*)((?:\\.[^\\s.>]+)*)(?:\\s+([^>]*))?>");

    /**
     * Reads the text lines after the timing line up to a blank line or the end. Returns null,
     * with the text consumed, when a timestamp cannot be read.
     */
    public static CueInfo readCue(String id, Matcher timing, ParsableBytes input, List<CssStyle> styles) {
        StringBuilder text = new StringBuilder();
        for (String line = input.readLine(Encodings.TEXT); line != null && !line.isEmpty(); line = input.readLine(Encodings.TEXT)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        long start;
        long end;
        try {
            start = parseTime(timing.group(1));
            end = parseTime(timing.group(2));
        } catch (NumberFormatException e) {
            Checks.warn("WebvttCueParser", "Skipping cue with bad timing: " + timing.group());
            return null;
        }
        List<CssStyle> matching = new ArrayList<>();
        for (CssStyle style : styles) {
            if (matches(style, id, text)) {
                matching.add(style);
            }
        }
        return new CueInfo(id, start, end, timing.group(3).trim(), text.toString(), matching);
    }

    // "[hh:]mm:ss.ttt" in microseconds.
    private static long parseTime(String time) {
        String[] parts = time.split("\\.", 2);
        long ms = 0;
        for (String field : parts[0].split(":")) {
            ms = ms * 60 + Long.parseLong(field);
        }
        ms *= 1000;
        if (parts.length == 2) {
            ms += Long.parseLong(parts[1]);
        }
        return ms * 1000;
    }

    // A style without tag, classes or voice applies to the whole cue; otherwise to a span in it.
    private static boolean matches(CssStyle style, String id, CharSequence text) {
        if (!style.id.isEmpty() && !style.id.equals(id)) {
            return false;
        }
        if (style.tag.isEmpty() && style.classes.isEmpty() && style.voice.isEmpty()) {
            return true;
        }
        Matcher span = SPAN.matcher(text);
        while (span.find()) {
            String tag = span.group(1);
            if ((style.tag.isEmpty() || style.tag.equals(tag))
                    && new HashSet<>(Arrays.asList(span.group(2).split("\\."))).containsAll(style.classes)
                    && (style.voice.isEmpty() || "v".equals(tag) && style.voice.equals(span.group(3)))) {
                return true;
            }
        }
        return false;
    }
}
