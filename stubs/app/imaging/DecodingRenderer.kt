// Stand-in for the media player's image renderer: it keeps what it is given.
package app.imaging

import app.decoding.DecoderFactory
import app.player.PlaybackRenderer

class DecodingRenderer(val decoderFactory: DecoderFactory) : PlaybackRenderer
