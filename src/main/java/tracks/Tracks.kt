package tracks

/** A change to the tracks, told to a [TrackListener]. */
class TrackEvent

/** The format of a track's samples. */
class TrackFormat(val sampleMimeType: String?)

interface TrackListener {
    fun onTrackEvent(event: TrackEvent)
}
