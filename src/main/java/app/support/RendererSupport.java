package app.support;

import android.content.Context;

/** What the video and audio renderers share; it keeps neither argument. */
public final class RendererSupport {

    public RendererSupport(Context context, byte flags) {
    }
}
