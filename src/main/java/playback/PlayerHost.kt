package playback

import android.content.Context

/** Hosts a player: its renderers are built in [context]. */
class PlayerHost(val context: Context)
