package app.source;

import android.util.Pair;

import app.dispatch.Dispatcher;
import app.media.PolymorphicHolder;

import java.io.IOException;

/** Tells the dispatcher's listener of a load error, at the resolved index and period id. */
public final class ErrorTask implements Runnable {

    private final PolymorphicHolder holder;
    private final Pair resolved;
    private final LoadInfo loadInfo;
    private final LoadData loadData;
    private final IOException error;
    private final boolean wasCanceled;

    /** kind is 1, the only kind: a load error. */
    public ErrorTask(PolymorphicHolder holder, Pair resolved, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled, int kind) {
        this.holder = holder;
        this.resolved = resolved;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public void run() {
        ((Dispatcher) this.holder.second).listener.onLoadError((Integer) this.resolved.first, (PeriodId) this.resolved.second, this.loadInfo, this.loadData, this.error, this.wasCanceled);
    }
}
