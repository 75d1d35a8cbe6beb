package app.webvtt;

import java.util.List;

public final class CueInfo {

    /** Null for a cue without an id line. */
    public final String id;
    public final long start;
    public final long end;
    public final String settings;
    public final String text;
    /** The styles whose selector matches this cue. */
    public final List<CssStyle> styles;

    public CueInfo(String id, long start, long end, String settings, String text, List<CssStyle> styles) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.settings = settings;
        this.text = text;
        this.styles = styles;
    }
}
