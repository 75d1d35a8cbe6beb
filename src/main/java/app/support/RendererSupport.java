package app.support;

import android.content.Context;

/** What the video and audio renderers share: the context and a byte of mode flags. */
public final class RendererSupport {

    public final Context context;
    public final byte flags;

    public RendererSupport(Context context, byte flags) {
        this.context = context;
        this.flags = flags;
    }
}
