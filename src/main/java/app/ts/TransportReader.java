package app.ts;

import android.util.SparseArray;

public final class TransportReader {

    /** The reader on each pid. */
    public final SparseArray<SectionWrapper> readers = new SparseArray<>();
    /** Program tables registered and not read yet. */
    public int remainingTables;
    /** 2 keeps the reader on pid 0 after the first program association section. */
    public final int mode;

    public TransportReader(int mode) {
        this.mode = mode;
    }
}
