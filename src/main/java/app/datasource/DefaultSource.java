package app.datasource;

import android.content.Context;

/** Reads local files, assets and content through the context, and other URIs through upstream. */
public final class DefaultSource implements Source {

    public final Context context;
    public final Source upstream;

    public DefaultSource(Context context, Source upstream) {
        this.context = context;
        this.upstream = upstream;
    }
}
