package app.render;

/** A view's own padding; start and end are relative to the layout direction. */
public final class Padding {
    public final int start;
    public final int end;
    public final int bottom;

    public Padding(int start, int end, int bottom) {
        this.start = start;
        this.end = end;
        this.bottom = bottom;
    }
}
