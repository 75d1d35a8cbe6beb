// Stand-in for the media player's video renderer: it keeps what it is given.
package app.render

import android.content.Context
import android.os.Handler
import app.player.EventSink
import app.player.PlaybackRenderer
import app.support.RendererSupport

class VideoOutputRenderer(
    val context: Context,
    val support: RendererSupport,
    val handler: Handler?,
    val sink: EventSink?,
) : PlaybackRenderer
