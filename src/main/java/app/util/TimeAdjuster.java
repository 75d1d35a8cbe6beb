package app.util;

/** Turns 90 kHz timestamps into microseconds, shifted by an offset. */
public final class TimeAdjuster {

    private final long offsetUs;

    public TimeAdjuster(long offsetUs) {
        this.offsetUs = offsetUs;
    }

    public long adjust(long timestamp90k) {
        return timestamp90k * 100 / 9 + offsetUs;
    }
}
