package app.source;

/** Names a media period: its uid and the sequence number of its window. */
public final class PeriodId {

    public final Object uid;
    public final long sequence;

    public PeriodId(Object uid, long sequence) {
        this.uid = uid;
        this.sequence = sequence;
    }

    /** The same period under another uid. */
    public PeriodId withUid(Object newUid) {
        return new PeriodId(newUid, this.sequence);
    }
}
