/* Stand-in for the app's own extra renderer: it keeps the host it is given. */
package playback

import app.player.PlaybackRenderer

class ExtraRenderer(val host: PlayerHost) : PlaybackRenderer
