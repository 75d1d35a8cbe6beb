package app.extractor;

public final class SeekResult {

    public static final SeekResult NONE = new SeekResult(-9223372036854775807L, -3, -1);

    public final long timeUs;
    /**
     * 0: offset is where the target is; -1: the target lies before timeUs; -2: after it; -3: none
     * found.
     */
    public final int type;
    public final long offset;

    public SeekResult(long timeUs, int type, long offset) {
        this.timeUs = timeUs;
        this.type = type;
        this.offset = offset;
    }
}
