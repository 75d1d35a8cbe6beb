package seek

interface SeekTimeConverter {
    fun clampScaledTime(timeUs: Long): Long
}

/** A stream of [totalSamples] samples at [sampleRate] per second. */
class StreamInfo(val sampleRate: Int, val totalSamples: Long)
