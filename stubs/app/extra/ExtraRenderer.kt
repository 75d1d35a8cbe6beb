// Stand-in for the media player's extra renderer, which takes nothing.
package app.extra

import app.player.PlaybackRenderer

class ExtraRenderer : PlaybackRenderer
