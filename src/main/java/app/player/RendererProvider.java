/*
 * Builds the playback renderers from a handler and four event sinks.
 */
package app.player;

import android.os.Handler;

public interface RendererProvider {

    PlaybackRenderer[] createRenderers(Handler handler, EventSink videoSink, EventSink audioSink, EventSink textSink, EventSink metadataSink);
}
