package app.subtitle;

public final class OutputOptions {

    /** Time spans ending at or before this are not handed on; a span across it starts here. */
    public final long startTimeUs;

    public OutputOptions(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }
}
