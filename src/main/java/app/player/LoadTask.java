/*
 * A Runnable that reports one load event to a MediaEventListener. It takes the listener from the
 * Dispatcher held in holder.second, and the window index and period id from the resolved pair.
 * kind is checked only when run is called.
 */
package app.player;

import android.util.Pair;

import app.dispatch.Dispatcher;
import app.media.PolymorphicHolder;
import app.source.LoadData;
import app.source.LoadInfo;
import app.source.MediaEventListener;
import app.source.PeriodId;

/**
 * Tells the dispatcher's listener of a load at the resolved index and period id: kind 0 canceled,
 * 1 completed, 2 started.
 */
public final class LoadTask implements Runnable {

    private final PolymorphicHolder holder;
    private final Pair resolved;
    private final LoadInfo loadInfo;
    private final LoadData loadData;
    private final int kind;

    public LoadTask(PolymorphicHolder holder, Pair resolved, LoadInfo loadInfo, LoadData loadData, int kind) {
        this.holder = holder;
        this.resolved = resolved;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The listener is read again on each run, so a Dispatcher replaced in holder.second before
        // run takes effect.
        MediaEventListener listener = ((Dispatcher) this.holder.second).listener;
        int index = (Integer) this.resolved.first;
        PeriodId periodId = (PeriodId) this.resolved.second;
        if (this.kind == 0) {
            listener.onLoadCanceled(index, periodId, this.loadInfo, this.loadData);
        } else if (this.kind == 1) {
            listener.onLoadCompleted(index, periodId, this.loadInfo, this.loadData);
        } else {
            // Every kind other than 0 and 1 is reported here as a load start.
            listener.onLoadStarted(index, periodId, this.loadInfo, this.loadData);
        }
    }
}
