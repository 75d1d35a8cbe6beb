/*
 * A Runnable that delivers one event to a MediaEventListener. It takes the listener from the
 * Dispatcher held in holder.second, and the window index and period id from the resolved pair.
 * Both must already be set when run is called.
 */
package app.player;

import android.util.Pair;

import app.dispatch.Dispatcher;
import app.media.PolymorphicHolder;
import app.source.LoadData;
import app.source.MediaEventListener;
import app.source.PeriodId;

/**
 * Tells the dispatcher's listener of a media event at the resolved index and period id: kind 0
 * downstream format changed, 1 upstream discarded.
 */
public final class DataTask implements Runnable {

    private final PolymorphicHolder holder;
    private final Pair resolved;
    private final LoadData loadData;
    private final int kind;

    public DataTask(PolymorphicHolder holder, Pair resolved, LoadData loadData, int kind) {
        this.holder = holder;
        this.resolved = resolved;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        MediaEventListener listener = ((Dispatcher) this.holder.second).listener;
        // Unboxing throws NullPointerException if resolved.first is null, and a cast throws
        // ClassCastException if it holds another type.
        int index = (Integer) this.resolved.first;
        PeriodId periodId = (PeriodId) this.resolved.second;
        if (this.kind == 0) {
            listener.onDownstreamFormatChanged(index, periodId, this.loadData);
        } else {
            listener.onUpstreamDiscarded(index, periodId, this.loadData);
        }
    }
}
