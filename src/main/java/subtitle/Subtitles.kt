package subtitle

import java.io.DataOutputStream
import java.io.OutputStream

/** [cues] shown from [startTimeUs] for [durationUs]. */
class TimedCues(val startTimeUs: Long, val durationUs: Long, val cues: List<String>)

/** Encoded cues that start at [timeUs]. */
class CueSample(val timeUs: Long, val data: ByteArray)

/**
 * Writes cue samples to [output], each as its time, its size and its bytes. [samples] keeps every
 * sample; [seekTimeUs] is -9223372036854775807 while no seek time is set.
 */
class SubtitleSampleWriter(output: OutputStream) {
    private val output = DataOutputStream(output)
    val samples = mutableListOf<CueSample>()
    var seekTimeUs = -9223372036854775807L

    fun writeSample(sample: CueSample) {
        output.writeLong(sample.timeUs)
        output.writeInt(sample.data.size)
        output.write(sample.data)
        output.flush()
    }
}
