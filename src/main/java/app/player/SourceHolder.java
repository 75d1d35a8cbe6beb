package app.player;

import app.source.PeriodId;

import java.util.List;

/** A child source in a list of sources: its uid, the index of its first window, its periods. */
public final class SourceHolder {

    public final Object uid;
    public final int offset;
    public final List<PeriodId> periodIds;

    public SourceHolder(Object uid, int offset, List<PeriodId> periodIds) {
        this.uid = uid;
        this.offset = offset;
        this.periodIds = periodIds;
    }
}
