/*
 * Checks media TypeSwitchAdapter kinds: turning timed cues into samples for a subtitle writer or a
 * cue sink, scoring a codec against a track format's MIME type, clamping a time to a stream's
 * sample range, and telling a track listener about an event.
 */
package app.media

import app.bridge.TypeSwitchAdapter
import codec.CodecDetails
import cues.CueSink
import encoding.CueEncoder
import org.junit.Assert.*
import org.junit.Test
import seek.StreamInfo
import subtitle.SubtitleSampleWriter
import subtitle.TimedCues
import tracks.*
import java.io.ByteArrayOutputStream

class AdapterJobsTest {
    @Test
    fun cuesAreQueuedAndWrittenFromSeekTimeOrSentToSink() {
        val out = ByteArrayOutputStream()
        val w = SubtitleSampleWriter(out)
        val a = TypeSwitchAdapter(19, w)
        a.accept(TimedCues(5, 2, listOf("a")))
        w.seekTimeUs = 10
        // Every cue is queued in samples, but only cues at or after the seek time are written. Cue
        // 5 is written while no seek time is set, cue 9 is held back once the seek time is 10, and
        // cue 10 is written.
        a.accept(TimedCues(9, 1, listOf("b")))
        a.accept(TimedCues(10, 1, listOf("c")))
        assertEquals(listOf(5L, 9L, 10L), w.samples.map { it.timeUs })
        // A sample's data is the cue text encoded with the cue's duration.
        assertArrayEquals(CueEncoder.encode(listOf("b"), 1), w.samples[1].data)
        val written = ByteArrayOutputStream()
        SubtitleSampleWriter(written).run { writeSample(w.samples[0]); writeSample(w.samples[2]) }
        assertArrayEquals(written.toByteArray(), out.toByteArray())
        val c = TimedCues(1, 1, listOf("x"))
        var got: TimedCues? = null
        TypeSwitchAdapter(3, object : CueSink { override fun onCues(cues: TimedCues) { got = cues } }).accept(c)
        assertSame(c, got)
    }

    @Test
    fun codecScoresOnlyItsFormatsMimeTypes() {
        val f = TrackFormat("audio/eac3-joc")
        var asked: TrackFormat? = null
        fun score(mime: String, ok: Boolean) = TypeSwitchAdapter(0, f).filterEvent(object : CodecDetails {
            override val mimeType = mime
            override fun supportsFormat(format: TrackFormat, strict: Boolean) = (ok && !strict).also { asked = format }
        })
        // A codec with the same MIME type, or with audio/eac3 for a format of audio/eac3-joc,
        // scores 1 only when it reports support for the held format. Otherwise it scores 0.
        assertEquals(listOf(1, 1, 0), listOf(score("audio/eac3-joc", true), score("audio/eac3", true), score("audio/eac3", false)))
        assertSame(f, asked)
        asked = null
        // An unrelated MIME type scores 0 without the codec being asked.
        assertEquals(0, score("audio/mp4a-latm", true))
        assertNull(asked)
    }

    @Test
    fun scaledTimeIsClampedToSamples() {
        val a = TypeSwitchAdapter(0, StreamInfo(44100, 200000))
        // At 44100 samples per second, 2.5 s is sample 110250. A negative time clamps to 0, and 9
        // s (sample 396900) clamps to the last sample, 199999.
        assertEquals(listOf(110250L, 0L, 199999L), listOf(2500000L, -1000000L, 9000000L).map(a::clampScaledTime))
    }

    @Test
    fun trackListenerHearsEvent() {
        val e = TrackEvent()
        var heard: TrackEvent? = null
        TypeSwitchAdapter(0, e).invoke(object : TrackListener { override fun onTrackEvent(event: TrackEvent) { heard = event } })
        assertSame(e, heard)
    }
}
