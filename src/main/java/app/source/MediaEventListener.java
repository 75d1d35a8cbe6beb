/*
 * A callback for the load and format events of a media source's periods, each addressed by window
 * index and period id. LoadTask, DataTask and ErrorTask call it when they run.
 */
package app.source;

import java.io.IOException;

/** Hears the load and format events of a media source's periods. */
public interface MediaEventListener {

    /**
     * LoadTask reaches onLoadStarted, onLoadCompleted and onLoadCanceled through kinds 2, 1 and 0.
     */
    void onLoadStarted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

    void onLoadCompleted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

    void onLoadCanceled(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

    void onLoadError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled);

    void onUpstreamDiscarded(int windowIndex, PeriodId periodId, LoadData loadData);

    void onDownstreamFormatChanged(int windowIndex, PeriodId periodId, LoadData loadData);
}
