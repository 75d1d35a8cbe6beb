package app.webvtt;

import java.util.Set;

/** A "::cue" rule: its selector parts and declarations; -1 marks an unset int field. */
public final class CssStyle {

    public String id;
    public String tag;
    public Set<String> classes;
    public String voice;
    public String fontFamily;
    public int fontColor;
    public boolean hasFontColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public int lineThrough;
    public int underline;
    public int bold;
    public int italic;
    /** 1 px, 2 em, 3 %. */
    public int fontSizeUnit;
    public float fontSize;
    /** 1 over, 2 under. */
    public int rubyPosition;
    public boolean combineUpright;
}
