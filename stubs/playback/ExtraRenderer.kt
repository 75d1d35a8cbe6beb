// Stand-in for the renderer that a player host adds after the media player's own: it keeps the host
// it is given.
package playback

import app.player.PlaybackRenderer

class ExtraRenderer(val host: PlayerHost) : PlaybackRenderer
