// Stand-in for the media player's metadata renderer: it keeps what it is given.
package app.meta

import android.os.Looper
import app.player.EventSink
import app.player.PlaybackRenderer

class MetaRenderer(val sink: EventSink?, val looper: Looper?) : PlaybackRenderer
