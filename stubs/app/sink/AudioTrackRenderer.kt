// Stand-in for the media player's audio renderer: it keeps what it is given.
package app.sink

import android.content.Context
import android.os.Handler
import app.player.EventSink
import app.player.PlaybackRenderer
import app.support.RendererSupport

class AudioTrackRenderer(
    val context: Context,
    val support: RendererSupport,
    val handler: Handler?,
    val sink: EventSink?,
    val output: AudioOutput,
) : PlaybackRenderer
