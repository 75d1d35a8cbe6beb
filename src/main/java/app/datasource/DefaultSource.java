package app.datasource;

import android.content.Context;

/** Holds the context and the upstream source; it reads nothing itself. */
public final class DefaultSource implements Source {

    public final Context context;
    public final Source upstream;

    public DefaultSource(Context context, Source upstream) {
        this.context = context;
        this.upstream = upstream;
    }
}
