/*
 * Checks media PolymorphicHolder jobs: forwarding load events through a dispatcher, finding a seek
 * position among program stream packs, registering program table readers from a table section,
 * parsing WebVTT cues with CSS styles, building renderer lists, and creating data sources and
 * extractors by reflection. Most tests build a small input by hand and trace the result value by
 * value.
 */
package app.media

import android.os.Handler
import android.os.Looper
import android.util.Pair
import app.bridge.TypeSwitchAdapter
import app.captions.CaptionRenderer
import app.datasource.DefaultSource
import app.datasource.Source
import app.dispatch.Dispatcher
import app.errors.FormatException
import app.extra.ExtraRenderer
import app.extractor.ContainerExtractor
import app.extractor.InputReader
import app.imaging.DecodingRenderer
import app.meta.MetaRenderer
import app.player.EventSink
import app.player.SourceHolder
import app.processing.SpeedStage
import app.render.VideoOutputRenderer
import app.sink.AudioTrackRenderer
import app.sink.SkipStage
import app.source.*
import app.subtitle.ConstructorLoader
import app.subtitle.OutputOptions
import app.ts.PmtReader
import app.ts.SectionWrapper
import app.ts.TransportReader
import app.upstream.UpstreamFactory
import app.util.ParsableBytes
import app.util.TimeAdjuster
import app.webvtt.CssStyle
import app.webvtt.CueInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.PlayerHost
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * Has a one-string constructor and is found by name in the extractor test.
 */
class FakeExtractor(val arg: String) : ContainerExtractor

@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun loadEventsReachListenerAtHolderIndexAndPeriod() {
        val seen = mutableListOf<List<Any?>>()
        fun r(vararg a: Any?) { seen += a.toList() }
        fun u(p: PeriodId?) = p?.let { it.uid to it.sequence }
        val l = object : MediaEventListener {
            override fun onLoadStarted(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?) = r("start", w, u(p), i, d)
            override fun onLoadCompleted(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?) = r("done", w, u(p), i, d)
            override fun onLoadCanceled(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?) = r("cancel", w, u(p), i, d)
            override fun onLoadError(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?, e: IOException?, c: Boolean) = r("error", w, u(p), i, d, e, c)
            override fun onUpstreamDiscarded(w: Int, p: PeriodId?, d: LoadData?) = r("discard", w, u(p), d)
            override fun onDownstreamFormatChanged(w: Int, p: PeriodId?, d: LoadData?) = r("format", w, u(p), d)
        }
        val posted = mutableListOf<Runnable>()
        // Events are posted to the dispatcher with the window index shifted by 5, so 2 becomes 7
        // and 0 becomes 5. A period id is paired with the holder's uid h.
        val h = PolymorphicHolder(Dispatcher({ posted += it }, l), SourceHolder("h", 5, listOf(PeriodId("q", 1), PeriodId("p", 3))))
        val id = PeriodId("p", 3); val i = LoadInfo(); val d = LoadData(); val e = IOException()
        h.onLoadStarted(2, id, i, d)
        h.onLoadCompleted(2, id, i, d)
        h.onLoadCanceled(2, id, i, d)
        h.onLoadError(2, id, i, d, e, true)
        h.onUpstreamDiscarded(2, id, d)
        h.onDownstreamFormatChanged(0, null, d)
        // A period that is not in the holder's list is dropped.
        h.onLoadStarted(2, PeriodId("p", 4), i, d)
        // Nothing reaches the listener until the posted runnables run.
        assertTrue(seen.isEmpty())
        posted.forEach(Runnable::run)
        val p = Pair.create("h", "p") to 3L
        assertEquals(listOf(listOf("start", 7, p, i, d), listOf("done", 7, p, i, d), listOf("cancel", 7, p, i, d),
            listOf("error", 7, p, i, d, e, true), listOf("discard", 7, p, d), listOf("format", 5, null, d)), seen)
    }

    /**
     * Builds a 14-byte pack header: the start code, then the clock value spread over five bytes
     * between marker bits, then fixed bytes.
     */
    private fun pack(scr: Long) = byteArrayOf(0, 0, 1, -70,
        (0x44L or (scr shr 27 and 0x38) or (scr shr 28 and 3)).toByte(), (scr shr 20).toByte(),
        (4L or (scr shr 12 and 0xF8) or (scr shr 13 and 3)).toByte(), (scr shr 5).toByte(),
        (4L or (scr shl 3 and 0xF8)).toByte(), 1, 0, 0, 3, -7, -1)

    @Test
    fun seekFindsPackForTarget() {
        val base = 9L shl 28
        val pes = byteArrayOf(0, 0, 1, -32, 0, 2, 9, 9)
        // Packs sit at clocks 9000, 180000, 90000 and 180000 above the base, which at 90 kHz is
        // 0.1 s, 2 s, 1 s and 2 s. A header or a PES packet sits between them.
        val data = ByteArray(3) + pack(base + 9000) + byteArrayOf(0, 0, 1, -69, 0, 15) + pack(base + 180000) + pes +
            pack(base + 90000) + pes + pack(base + 180000) + pes
        val h = PolymorphicHolder(TimeAdjuster(-100L shl 28))
        fun seek(b: ByteArray, t: Long) = h.findSeekPosition(object : InputReader {
            override fun getPosition() = 3L
            override fun getLength() = b.size.toLong()
            override fun peekFully(a: ByteArray, o: Int, n: Int) = System.arraycopy(b, 3, a, o, n)
        }, t).run { "$timeUs $type $offset" }
        // Each result reads as time, type and offset. A target before the first pack gives -1 with
        // that pack's time and position 3. A target far past the packs gives -2 with time 2 s. The
        // other targets give 0 with only an offset.
        assertEquals("100000 -1 3", seek(data, 50000))
        assertEquals("-9223372036854775807 0 74", seek(data, 2050000))
        assertEquals("-9223372036854775807 0 51", seek(data, 1500000))
        assertEquals("2000000 -2 93", seek(data, 5000000))
        // A start code followed only by zeros gives -3, with no time and offset -1.
        assertEquals("-9223372036854775807 -3 -1", seek(ByteArray(3) + byteArrayOf(0, 0, 1, -70) + ByteArray(10), 0))
        h.clearBuffer()
        // clearBuffer leaves the holder's ParsableBytes with an empty array and a zero limit.
        assertEquals(0, (h.second as ParsableBytes).let { it.data.size + it.limit })
    }

    @Test
    fun tableSectionRegistersOneReaderPerNewProgramPid() {
        fun e(prog: Int, pid: Int) = byteArrayOf((prog shr 8).toByte(), prog.toByte(), (0xE0 or (pid shr 8)).toByte(), pid.toByte())
        // Program 0 is skipped. Programs 1 and 0x102 add readers at pids 0x100 and 0x1FFF. Program
        // 3 repeats pid 0x100, so it adds none, and remainingTables counts the two new readers.
        val s = byteArrayOf(0, -80, 0, 0, 0, 0, 0, 0) + e(0, 16) + e(1, 0x100) + e(0x102, 0x1FFF) + e(3, 0x100)
        for (mode in 1..2) {
            val t = TransportReader(mode)
            t.readers.put(0, SectionWrapper(null))
            PolymorphicHolder(t).parseTableSection(ParsableBytes().apply { wrap(s, s.size) })
            assertEquals(2, t.remainingTables)
            // Mode 2 keeps the reader at pid 0 and mode 1 removes it, which gives mode + 1
            // readers.
            assertEquals(mode + 1, t.readers.size())
            assertEquals(mode == 2, t.readers[0] != null)
            // Each new reader is a PmtReader that points back at the transport reader and knows
            // its own pid.
            for (pid in listOf(0x100, 0x1FFF)) (t.readers[pid].reader as PmtReader).let { assertSame(t, it.reader); assertEquals(pid, it.pid) }
        }
    }

    /**
     * The two leading bytes are skipped through offset 2, so parsing must respect the offset and
     * length. Each output call is kept as cues, start and duration.
     */
    private fun vtt(text: String, start: Long = 0): List<Triple<List<CueInfo>, Long, Long>> {
        val out = mutableListOf<Triple<List<CueInfo>, Long, Long>>()
        val b = "##$text".toByteArray()
        PolymorphicHolder(15).parseWebvttCues(b, 2, b.size - 2, OutputOptions(start)) { c, s, d -> out += Triple(c, s, d) }
        return out
    }

    @Test
    fun webvttCuesGetTheirStylesAndAreHandedOnByTime() {
        val out = vtt("""${'\uFEFF'}WEBVTT - t

NOTE a
b

STYLE
::cue { color: #ff0000; background-color: rgba(0,0,255,0.5); font-family: Serif; font-size: 12px }
::cue(v#two.loud[voice="Bob"]) { font-weight: bold; font-style: italic; text-decoration: underline;
 ruby-position: under; text-combine-upright: digits 2; font-size: 1.5em; }
::cue(c.x) { color: cyan; ruby-position: over; text-combine-upright: all; font-size: 80%; font-size: big; }

00:01.000 --> 00:03.000 align:start
<c.x>Hi</c>

two
00:00:02.000 --> 00:00:05.000
<v.loud Bob>There</v>
""", 2500000)
        // Output starts at the 2.5 s start time. Both cues are active until the first ends at 3 s,
        // a 0.5 s span, and then cue two runs alone until 5 s. The span from 2 s to 2.5 s is not
        // handed on.
        assertEquals(listOf(listOf(null, "two") to (2500000L to 500000L), listOf("two") to (3000000L to 2000000L)),
            out.map { (c, s, d) -> c.map { it.id } to (s to d) })
        val (a, b) = out[0].first
        // Times are in microseconds and settings stay as raw text, empty for the second cue, hence
        // the double space. Cue text keeps its tags.
        assertEquals(listOf("1000000 3000000 align:start <c.x>Hi</c>", "2000000 5000000  <v.loud Bob>There</v>"),
            listOf(a, b).map { "${it.start} ${it.end} ${it.settings} ${it.text}" })
        fun d(s: CssStyle) = with(s) {
            "$tag#$id$classes[$voice] $fontFamily ${fontColor.toUInt().toString(16)}/${backgroundColor.toUInt().toString(16)}" +
                " $hasFontColor$hasBackgroundColor $underline$bold$italic $fontSizeUnit:$fontSize $rubyPosition $combineUpright"
        }
        // The bare ::cue rule has empty selector parts and lowercases the family to serif. It
        // stores red with alpha ff and the background with alpha 0.5 as 7f. 12px becomes unit 1
        // with size 12, and anything the rule leaves unset is -1 or false.
        val all = "#[][] serif ffff0000/7f0000ff truetrue -1-1-1 1:12.0 -1 false"
        // Both cues get the bare rule first, then the rule their tags match. For c.x, cyan is set
        // without a background, % is unit 3, over is 1 and all sets combine. The later font-size
        // big is ignored, so 80 is kept.
        assertEquals(listOf(all, "c#[x][] null ff00ffff/0 truefalse -1-1-1 3:80.0 1 true"), a.styles.map(::d))
        // The v rule matches the cue's id two, class loud and voice. It sets bold, italic and
        // underline to 1, em as unit 2 and under as 2, and digits 2 sets combine.
        assertEquals(listOf(all, "v#two[loud][Bob] null 0/0 falsefalse 111 2:1.5 2 true"), b.styles.map(::d))
    }

    @Test
    fun webvttRejectsBadInput() {
        // A header other than WEBVTT fails with an IllegalArgumentException wrapping a
        // FormatException. A STYLE block after a cue also fails.
        assertTrue(assertThrows(IllegalArgumentException::class.java) { vtt("WEBVTX\n\n") }.cause is FormatException)
        assertThrows(IllegalArgumentException::class.java) { vtt("WEBVTT\n\n00:01.000 --> 00:02.000\nA\n\nSTYLE\n::cue { color: red }\n") }
    }

    @Test
    fun webvttSkipsDeclarationsItCannotUse() {
        var cue: List<Triple<List<CueInfo>, Long, Long>>? = null
        // Runs on a daemon thread that is joined for at most 20 s. If parsing does not finish, cue
        // stays null and the test fails.
        thread(isDaemon = true) {
            cue = vtt("WEBVTT\n\nSTYLE\n::cue { font-size: 2pt; color: ; }\n::cue { ; color: red }\n\n00:01.000 --> 00:02.000\nA\n")
        }.join(20_000)
        // The pt size and the empty color are dropped, and the stray semicolon does not stop red
        // from applying.
        assertEquals(listOf("-1 false", "-1 true"), cue!![0].first[0].styles.map { "${it.fontSizeUnit} ${it.hasFontColor}" })
    }

    @Test
    fun renderersComeInOrderAndAdapterAddsItsOwnLast() {
        val hd = Handler(Looper.getMainLooper())
        val s = List(4) { object : EventSink {} }
        val base = PolymorphicHolder(ctx).createRenderers(hd, s[0], s[1], s[2], s[3])
        val host = PlayerHost(ctx)
        val all = TypeSwitchAdapter(0, host).createRenderers(hd, s[0], s[1], s[2], s[3])!!
        val kinds = listOf(VideoOutputRenderer::class.java, AudioTrackRenderer::class.java, CaptionRenderer::class.java,
            MetaRenderer::class.java, ExtraRenderer::class.java, DecodingRenderer::class.java)
        // Six renderers come in a fixed order: video, audio, captions, metadata, extra and
        // decoding.
        assertEquals(kinds, base.map { it.javaClass })
        // The adapter adds a seventh renderer at the end, bound to the host.
        assertEquals(kinds + playback.ExtraRenderer::class.java, all.map { it!!.javaClass })
        assertSame(host, (all[6] as playback.ExtraRenderer).host)
        val audio = base[1] as AudioTrackRenderer
        val (c, m) = base[2] as CaptionRenderer to base[3] as MetaRenderer
        // The four sinks go to video, audio, captions and metadata in argument order. Captions and
        // metadata run on the handler's looper.
        assertEquals(s, listOf((base[0] as VideoOutputRenderer).sink, audio.sink, c.sink, m.sink))
        assertEquals(listOf(hd.looper, hd.looper), listOf(c.looper, m.looper))
        // The audio output chain holds a skip stage followed by a speed stage.
        assertEquals(listOf(SkipStage::class.java, SpeedStage::class.java), (audio.output.chain.first as Array<*>).map { it!!.javaClass })
    }

    @Test
    fun dataSourceAndExtractorAreCreated() {
        val up = object : Source {}
        val src = PolymorphicHolder(ctx, UpstreamFactory { up }).createDataSource() as DefaultSource
        // The data source keeps the application context and the upstream that the factory made.
        assertSame(ctx.applicationContext, src.context)
        assertSame(up, src.upstream)
        val name = FakeExtractor::class.java.name
        val found = PolymorphicHolder(ConstructorLoader(name, String::class.java))
        assertEquals("x", (found.createExtractor("x") as FakeExtractor).arg)
        // An argument of the wrong type for the constructor fails with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { found.createExtractor(5) }
        val missing = PolymorphicHolder(ConstructorLoader("app.media.Missing"))
        assertNull(missing.createExtractor())
        // A missing class yields null and sets the holder's flag, and later calls keep returning
        // null.
        assertTrue((missing.second as AtomicBoolean).get())
        assertNull(missing.createExtractor())
        val bad = PolymorphicHolder(ConstructorLoader(name, Int::class.java))
        // A class that is found but lacks a matching constructor throws on every call, with
        // NoSuchMethodException as the cause.
        repeat(2) { assertTrue(assertThrows(RuntimeException::class.java) { bad.createExtractor(1) }.cause is NoSuchMethodException) }
    }
}
