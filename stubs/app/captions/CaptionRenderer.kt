// Stand-in for the media player's text renderer: it keeps what it is given.
package app.captions

import android.os.Looper
import app.player.EventSink
import app.player.PlaybackRenderer

class CaptionRenderer(val sink: EventSink?, val looper: Looper?) : PlaybackRenderer
