/*
 * Packs many unrelated jobs into one class: two untyped slots, first and second, hold whatever a
 * role needs, and the final type field records which constructor filled them. Each interface
 * method casts the slots to the types its own constructor stored. Calling it on an instance built
 * for another role fails with a ClassCastException or a NullPointerException. The media-event
 * callbacks all route through resolveMediaPeriodId and then post a task to the dispatcher's
 * handler. The WebVTT parser, the program-stream seek search and the table-section reader each
 * reuse a scratch buffer that is held in a slot across calls. Several roles keep state between
 * calls: the extension-missing flag, the cached map snapshot and the pending pointer ids.
 */
package app.media;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseArray;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.audio.SinkBuilder;
import app.bits.BitReader;
import app.bridge.TypeSwitchAdapter;
import app.callbacks.EventCallback;
import app.captions.CaptionRenderer;
import app.channel.ChannelHost;
import app.channel.ChannelWrapper;
import app.channel.KeyChannel;
import app.common.Triple;
import app.constraints.ConstraintEntry;
import app.constraints.ConstraintSetData;
import app.constraints.CustomAttributes;
import app.datasource.DefaultSource;
import app.datasource.Source;
import app.datasource.SourceFactory;
import app.decoding.DecoderFactory;
import app.dispatch.Dispatcher;
import app.errors.FormatException;
import app.extra.ExtraRenderer;
import app.extractor.ContainerExtractor;
import app.extractor.InputReader;
import app.extractor.OutputSink;
import app.extractor.SeekResult;
import app.extractor.TimestampSearcher;
import app.graphics.InsetValues;
import app.handlers.MethodHandler;
import app.imaging.DecodingRenderer;
import app.imaging.Decoders;
import app.input.InputHandler;
import app.input.PointerEvent;
import app.insets.InsetsImpl;
import app.insets.InsetsListener;
import app.insets.WindowInsetsHolder;
import app.keys.CharCombiner;
import app.layout.CardFrame;
import app.messenger.Messenger;
import app.meta.MetaRenderer;
import app.output.Emitter;
import app.paymentsheet.Failures;
import app.player.DataTask;
import app.player.EventSink;
import app.player.LoadTask;
import app.player.PlaybackRenderer;
import app.player.RendererProvider;
import app.player.SourceHolder;
import app.processing.AudioStage;
import app.processing.FormatInfo;
import app.processing.SpeedStage;
import app.ps.PsBytes;
import app.render.Padding;
import app.render.VideoOutputRenderer;
import app.results.ResultCallback;
import app.sink.AudioOutput;
import app.sink.AudioTrackRenderer;
import app.sink.SkipStage;
import app.solver.SolverRow;
import app.source.ErrorTask;
import app.source.LoadData;
import app.source.LoadInfo;
import app.source.MediaEventListener;
import app.source.PeriodId;
import app.state.StateSource;
import app.state.StateView;
import app.store.StoreListener;
import app.store.StoreOwner;
import app.strings.TextUtil;
import app.subtitle.ConstructorLoader;
import app.subtitle.CueParser;
import app.subtitle.OutputOptions;
import app.support.MessageSender;
import app.support.RendererSupport;
import app.tasks.Task;
import app.text.Encodings;
import app.ts.PmtReader;
import app.ts.ScrReader;
import app.ts.SectionReader;
import app.ts.SectionWrapper;
import app.ts.TrackIds;
import app.ts.TransportReader;
import app.upstream.UpstreamFactory;
import app.util.Checks;
import app.util.ColorParser;
import app.util.Helpers;
import app.util.ParsableBytes;
import app.util.ResultSink;
import app.util.TaskHandler;
import app.util.TimeAdjuster;
import app.views.ViewController;
import app.webvtt.CssParser;
import app.webvtt.CssStyle;
import app.webvtt.CueInfo;
import app.webvtt.CueReader;
import app.webvtt.FileHeader;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PolymorphicHolder implements InputHandler, SourceFactory, InsetsListener, CueParser, RendererProvider, MediaEventListener, EventCallback, TimestampSearcher, SectionReader, StoreListener {

    /**
     * Role-specific payload; its runtime class is set by the constructor that matches the type and
     * is cast back by every role method.
     */
    public Object first;
    /**
     * Second role-specific payload; depending on the role it holds a helper, a scratch buffer, a
     * cache or a flag, and some roles leave it null until first use.
     */
    public Object second;
    public static PolymorphicHolder sharedInstance;
    // Selects which of the roles below this instance plays.
    public final int type;

    /**
     * Generic constructor for roles whose two payloads the caller builds, such as the insets
     * listener (callback and padding) or the constraint-set loader (second must be a SparseArray).
     */
    public PolymorphicHolder(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Type 10: keeps the application context, not the passed context, together with the factory;
     * createDataSource combines them on every call.
     */
    public PolymorphicHolder(Context context, UpstreamFactory extractorsFactory) {
        this.type = 10;
        this.first = context.getApplicationContext();
        this.second = extractorsFactory;
    }

    /**
     * Type 13: both arrays must be non-null. The iv is checked and stored before the key, so a
     * null iv throws before the key is looked at.
     */
    public PolymorphicHolder(byte[] iv, byte[] key) {
        this.type = 13;
        java.util.Objects.requireNonNull(iv);
        this.first = iv;
        java.util.Objects.requireNonNull(key);
        this.second = key;
    }

    /**
     * Only the type is set; both slots stay null.
     */
    public PolymorphicHolder(int type, boolean z) {
        this.type = type;
    }

    /**
     * Fills only first; createRenderers uses this form with type 25 and a context as the sink
     * builder's default provider.
     */
    public PolymorphicHolder(Object first, boolean z, int type) {
        this.type = type;
        this.first = first;
    }

    /**
     * Fills only second and leaves first null.
     */
    public PolymorphicHolder(int type, Object second) {
        this.type = type;
        this.second = second;
    }

    /**
     * Type 19: note the crossed order; the source holder goes in first and the dispatcher in
     * second, which is what resolveMediaPeriodId and the event callbacks cast them to.
     */
    public PolymorphicHolder(Dispatcher dispatcher, SourceHolder sourceHolder) {
        this.type = 19;
        this.second = dispatcher;
        this.first = sourceHolder;
    }

    /**
     * Type 20: the ParsableBytes in second is the scratch window that findSeekPosition resizes and
     * refills on each call, and clearBuffer empties.
     */
    public PolymorphicHolder(TimeAdjuster timeAdjuster) {
        this.type = 20;
        this.first = timeAdjuster;
        this.second = new ParsableBytes();
    }

    /**
     * Builds the role's own containers from the type alone. Case order inside the switch doesn't
     * matter because every branch breaks; any type not listed, including the pointer-event role,
     * gets the sparse array and priority queue used by removeEventAt.
     */
    public PolymorphicHolder(int type) {
        this.type = type;
        switch (type) {
            // Type 11: first holds the live map; second stays null until snapshot builds and
            // caches a copy.
            case 11:
                this.first = new HashMap();
                break;
            // Type 15: scratch input buffer and CSS parser that parseWebvttCues reuses for every
            // call.
            case 15:
                this.first = new ParsableBytes();
                this.second = new CssParser();
                break;
            // Type 22: lock plus insertion-ordered map; this is the nested holder built by the
            // StoreOwner constructor.
            case 22:
                this.first = new ReentrantLock();
                this.second = new LinkedHashMap();
                break;
            default:
                this.first = new LongSparseArray();
                this.second = new PriorityQueue();
                break;
            case 28:
                this.first = new LinkedHashMap();
                this.second = new LinkedHashMap();
                break;
        }
    }

    /**
     * Type 2: the flag starts false and becomes true once the class lookup fails with
     * ClassNotFoundException, after which createExtractor stops trying.
     */
    public PolymorphicHolder(ConstructorLoader loader) {
        this.type = 2;
        this.first = loader;
        this.second = new AtomicBoolean(false);
    }

    /**
     * Type 16: the MethodHandler receives this holder itself, so it exists only after the wrapper
     * is stored in first.
     */
    public PolymorphicHolder(Messenger messenger) {
        this.type = 16;

        java.util.Objects.requireNonNull(messenger);
        this.first = new ChannelWrapper(messenger);
        this.second = new MethodHandler(10, this);
    }

    /**
     * Type 4: the handler is bound to the main looper, so anything posted through postOnMainThread
     * runs on the main thread whatever thread calls it.
     */
    public PolymorphicHolder(ChannelHost host) {
        this.type = 4;

        this.first = host;
        this.second = new Handler(Looper.getMainLooper());
    }

    /**
     * Type 5: one CharCombiner per holder, passed every down or up character by handleKeyEvent.
     */
    public PolymorphicHolder(KeyChannel keyChannel) {
        this.type = 5;

        this.second = new CharCombiner();
        this.first = keyChannel;
    }

    /**
     * Type 26: second is a fresh type-22 holder, so it starts with its own lock and an empty
     * ordered map.
     */
    public PolymorphicHolder(StoreOwner owner) {
        this.type = 26;
        this.first = owner;
        this.second = new PolymorphicHolder(22);
    }

    /**
     * Type 17: context and renderer support are the inputs createRenderers passes to the video and
     * audio renderers.
     */
    public PolymorphicHolder(Context context) {
        this.type = 17;

        this.first = context;
        this.second = new RendererSupport(context, (byte) 0);
    }

    /**
     * Works only on a type-4 holder, whose second is the main-looper Handler; the result is
     * wrapped in a kind-11 Task that also carries this holder.
     */
    public void postOnMainThread(Object result) {
        ((Handler) this.second).post(new Task(11, this, result));
    }

    /**
     * Type 14: wraps the given crypto info together with a fresh Pattern built with (0, 0).
     */
    public PolymorphicHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.type = 14;

        this.first = cryptoInfo;
        this.second = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /**
     * Type 21: the 4-byte BitReader matches the size of one program entry in parseTableSection,
     * which refills it entry by entry.
     */
    public PolymorphicHolder(TransportReader transportReader) {
        this.type = 21;

        this.second = transportReader;
        this.first = new BitReader(new byte[4], 4);
    }

    /**
     * Type 23: the view is built over the same state source that second keeps.
     */
    public PolymorphicHolder(StateSource stateSource) {
        this.type = 23;

        this.second = stateSource;
        this.first = new StateView(stateSource);
    }

    /**
     * Posts a kind-1 LoadTask; events whose period can't be matched to the holder are dropped here
     * instead of being forwarded.
     */
    @Override
    public final void onLoadCompleted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        // Null means the period id named a period the holder doesn't track.
        Pair resolved = resolveMediaPeriodId(windowIndex, periodId);
        if (resolved != null) {
            TaskHandler taskHandler = ((Dispatcher) this.second).handler;
            taskHandler.post(new LoadTask(this, resolved, loadInfo, loadData, 1));
        }
    }

    /**
     * Forwards a discard as a kind-1 DataTask, with the same drop rule as the other callbacks.
     */
    @Override
    public final void onUpstreamDiscarded(int windowIndex, PeriodId periodId, LoadData loadData) {
        Pair resolved = resolveMediaPeriodId(windowIndex, periodId);
        if (resolved != null) {
            TaskHandler taskHandler = ((Dispatcher) this.second).handler;
            taskHandler.post(new DataTask(this, resolved, loadData, 1));
        }
    }

    @Override
    public void attachOutput(TimeAdjuster timeAdjuster, OutputSink outputSink, TrackIds trackIds) {
    }

    /**
     * Scans a window of at most 20000 bytes ahead of the reader's position for pack headers and
     * compares each adjusted SCR with the target. For example, position 50000 with length 60000
     * peeks only 10000 bytes.
     */
    @Override
    public SeekResult findSeekPosition(InputReader input, long targetScr) {
        // All offsets found in the window are relative to this position and are added back to it
        // in every result.
        long position = input.getPosition();
        // Caps the peek so the search never reads past the stream end; for example, position 0
        // with length 8000 peeks 8000 bytes.
        int windowLength = (int) Math.min(20000L, input.getLength() - position);
        ParsableBytes bytes = (ParsableBytes) this.second;
        // Resizing first lets the peek below fill the reused buffer from index 0 up to
        // windowLength.
        bytes.resize(windowLength);
        input.peekFully(bytes.data, 0, windowLength);
        int packetEnd = -1;
        int packetStart = -1;
        // lastCandidate holds the last adjusted timestamp that is not past the target. It keeps the sentinel
        // -9223372036854775807 until one is found, and that choice selects among the results
        // below.
        long lastCandidate = -9223372036854775807L;
        // Four bytes are the least needed to test for a start code; fewer left ends the scan.
        while (bytes.bytesLeft() >= 4) {
            // 442 is the pack header start code.
            if (PsBytes.peekInt(bytes.data, bytes.position) != 442) {
                // Not a pack start: advance one byte, so a start code at any alignment is found.
                bytes.skipBytes(1);
            } else {
                bytes.skipBytes(4);
                // The sentinel return means no usable SCR; the pack is still skipped but can't
                // become a candidate.
                long scr = ScrReader.readScr(bytes);
                if (scr != -9223372036854775807L) {
                    long adjusted = ((TimeAdjuster) this.first).adjust(scr);
                    // First pack past the target. With no earlier candidate, the result carries
                    // the adjusted time and kind -1; otherwise kind 0 points at the offset
                    // recorded for the previous pack.
                    if (adjusted > targetScr) {
                        if (lastCandidate == -9223372036854775807L) {
                            return new SeekResult(adjusted, -1, position);
                        }
                        return new SeekResult(-9223372036854775807L, 0, position + packetStart);
                    }
                    packetStart = bytes.position;
                    // Within 100000 of the target counts as a hit. For example, target 500000 and
                    // adjusted 450000 give 550000 > 500000, so this pack's offset is returned;
                    // adjusted 300000 gives 400000 and becomes the candidate.
                    if (100000 + adjusted > targetScr) {
                        return new SeekResult(-9223372036854775807L, 0, position + packetStart);
                    }
                    lastCandidate = adjusted;
                }
                // The rest of the body skips the remaining pack header; whenever data runs short,
                // the position jumps to the limit, which ends the outer loop.
                int limit = bytes.limit;
                if (bytes.bytesLeft() < 10) {
                    bytes.setPosition(limit);
                } else {
                    bytes.skipBytes(9);
                    // Only the low three bits of this byte give the stuffing length, so 0 to 7
                    // bytes are skipped.
                    int stuffingLength = bytes.readUnsignedByte() & 7;
                    if (bytes.bytesLeft() < stuffingLength) {
                        bytes.setPosition(limit);
                    } else {
                        bytes.skipBytes(stuffingLength);
                        if (bytes.bytesLeft() < 4) {
                            bytes.setPosition(limit);
                        } else {
                            // 443 is the system header start code.
                            if (PsBytes.peekInt(bytes.data, bytes.position) == 443) {
                                bytes.skipBytes(4);
                                int headerLength = bytes.readUnsignedShort();
                                if (bytes.bytesLeft() < headerLength) {
                                    bytes.setPosition(limit);
                                    // Truncated system header: position is already at the limit,
                                    // so recording the end and continuing ends the scan.
                                    packetEnd = bytes.position;
                                    continue;
                                }
                                bytes.skipBytes(headerLength);
                            }
                            // Skips following packets by their 2-byte lengths. It stops at the
                            // next pack header, at 441, or at any word whose top three bytes are
                            // not 0x000001.
                            while (bytes.bytesLeft() >= 4) {
                                int startCode = PsBytes.peekInt(bytes.data, bytes.position);
                                if (startCode == 442 || startCode == 441 || (startCode >>> 8) != 1) {
                                    break;
                                }
                                bytes.skipBytes(4);
                                if (bytes.bytesLeft() < 2) {
                                    bytes.setPosition(limit);
                                    break;
                                }
                                int packetLength = bytes.readUnsignedShort();
                                // Clamped to the limit so a length that overruns the window can't
                                // push the position past the data.
                                bytes.setPosition(Math.min(bytes.limit, bytes.position + packetLength));
                            }
                        }
                    }
                }
                packetEnd = bytes.position;
            }
        }
        // Window exhausted with every pack before the target. The last candidate is returned with
        // kind -2 at the end of the last parsed pack; with no candidate the result is NONE.
        return lastCandidate != -9223372036854775807L ? new SeekResult(lastCandidate, -2, position + packetEnd) : SeekResult.NONE;
    }

    @Override
    public void parseTableSection(ParsableBytes section) {
        // Discovered program readers are registered in the transport reader's own map, keyed by
        // pid.
        TransportReader reader = (TransportReader) this.second;
        SparseArray readers = reader.readers;
        BitReader bits = (BitReader) this.first;
        // The section is read only if its first byte is 0 and the top bit of the second byte is
        // set; the two reads consume both bytes in order.
        if (section.readUnsignedByte() == 0 && (section.readUnsignedByte() & 128) != 0) {
            section.skipBytes(6);
            // Each entry is 4 bytes, so a remainder of 3 or fewer bytes is ignored.
            int count = section.bytesLeft() / 4;
            for (int i = 0; i < count; i++) {
                section.readBytes(bits.data, 0, 4);
                bits.setPosition(0);
                // Entry layout: 16-bit program number, 3 skipped bits, 13-bit pid. For example,
                // bytes 00 01 E1 00 give program 1 and pid 256.
                int programNumber = bits.readBits(16);
                bits.skipBits(3);
                // Program number 0 has no reader created; its 13 bits are skipped.
                if (programNumber == 0) {
                    bits.skipBits(13);
                } else {
                    int pid = bits.readBits(13);
                    // A pid already present keeps its reader, so a repeated entry neither replaces
                    // it nor raises remainingTables again.
                    if (readers.get(pid) == null) {
                        readers.put(pid, new SectionWrapper(new PmtReader(reader, pid)));
                        reader.remainingTables++;
                    }
                }
            }
            // Unless the mode is 2, the reader at pid 0 is dropped once the section is read.
            if (reader.mode != 2) {
                readers.remove(0);
            }
        }
    }

    @Override
    public void parseWebvttCues(byte[] data, int offset, int length, OutputOptions outputOptions, ResultSink sink) {
        // Limit is offset + length, so parsing stays inside the caller's slice even when the array
        // is larger.
        ParsableBytes input = (ParsableBytes) this.first;
        input.wrap(data, offset + length);
        input.setPosition(offset);
        ArrayList styles = new ArrayList();
        try {
            // A header format error reaches the caller as an IllegalArgumentException that wraps
            // it.
            FileHeader.validate(input);
        } catch (FormatException e) {
            throw new IllegalArgumentException(e);
        }
        // Skip the rest of the header block.
        while (!TextUtils.isEmpty(input.readLine(Encodings.TEXT))) {
        }
        ArrayList cues = new ArrayList();
        // Each pass classifies the next block by its first line and then handles it; the loop ends
        // only when input runs out.
        while (true) {
            // 0 = end of input, 1 = comment, 2 = style, 3 = cue
            int blockStart = 0;
            int blockType = -1;
            // Every branch sets blockType, so this inner loop runs once per block.
            while (blockType == -1) {
                blockStart = input.position;
                String line = input.readLine(Encodings.TEXT);
                if (line == null) {
                    blockType = 0;
                } else if ("STYLE".equals(line)) {
                    blockType = 2;
                } else if (line.startsWith("NOTE")) {
                    blockType = 1;
                } else {
                    blockType = 3;
                }
            }
            // Rewinds so each handler below reads its block starting from that first line.
            input.setPosition(blockStart);
            if (blockType == 0) {
                break;
            }
            // NOTE blocks are skipped up to and including the next empty line.
            if (blockType == 1) {
                while (!TextUtils.isEmpty(input.readLine(Encodings.TEXT))) {
                }
            } else if (blockType == 2) {
                // Styles must come before any cue; otherwise the failure is raised and nothing is
                // emitted for this input.
                if (!cues.isEmpty()) {
                    Failures.raise("A style block was found after the first cue.");
                    return;
                }
                // Consumes the STYLE line itself.
                input.readLine(Encodings.TEXT);
                CssParser cssParser = (CssParser) this.second;
                ParsableBytes cssInput = cssParser.input;
                StringBuilder sb = cssParser.buffer;
                sb.setLength(0);
                int styleStart = input.position;
                while (!TextUtils.isEmpty(input.readLine(Encodings.TEXT))) {
                }
                // The CSS reader shares the data array but its limit is the end of the style
                // block, so rules can't run into the cues that follow.
                cssInput.wrap(input.data, input.position);
                cssInput.setPosition(styleStart);
                ArrayList parsedStyles = new ArrayList();
                while (true) {
                    CssParser.skipWhitespace(cssInput);
                    String selector;
                    // Every rule must begin with ::cue; anything else ends the style block.
                    if (cssInput.bytesLeft() >= 5 && "::cue".equals(cssInput.readString(5, Encodings.TEXT))) {
                        int tokenStart = cssInput.position;
                        String token = CssParser.nextToken(cssInput, sb);
                        if (token != null) {
                            // A bare ::cue followed by { gives an empty selector; the position is
                            // rewound so the check below sees the brace.
                            if ("{".equals(token)) {
                                cssInput.setPosition(tokenStart);
                                selector = "";
                            } else {
                                // Reads up to the first ')' (scan is moved back onto it), e.g.
                                // ::cue(c.red) gives "c.red"; a missing ')' then fails the check
                                // below.
                                if ("(".equals(token)) {
                                    int scan = cssInput.position;
                                    int limit = cssInput.limit;
                                    boolean closed = false;
                                    while (scan < limit && !closed) {
                                        closed = (char) cssInput.data[scan] == ')';
                                        scan++;
                                    }
                                    scan--;
                                    selector = cssInput.readString(scan - cssInput.position, Encodings.TEXT).trim();
                                } else {
                                    selector = null;
                                }
                                if (!")".equals(CssParser.nextToken(cssInput, sb))) {
                                    selector = null;
                                }
                            }
                        } else {
                            selector = null;
                        }
                    } else {
                        selector = null;
                    }
                    // A rule without an opening brace ends the style block.
                    if (selector == null || !"{".equals(CssParser.nextToken(cssInput, sb))) {
                        break;
                    }
                    // Fields left at -1, "" or false count as not set for this style.
                    CssStyle style = new CssStyle();
                    style.id = "";
                    style.tag = "";
                    style.classes = Collections.EMPTY_SET;
                    style.voice = "";
                    style.fontFamily = null;
                    style.hasFontColor = false;
                    style.hasBackgroundColor = false;
                    style.lineThrough = -1;
                    style.underline = -1;
                    style.bold = -1;
                    style.italic = -1;
                    style.fontSizeUnit = -1;
                    style.rubyPosition = -1;
                    style.combineUpright = false;
                    // Selector parse, e.g. "c#intro.red.big" gives tag c, id intro, classes {red,
                    // big}; any bracket suffix is matched for a voice and then cut off.
                    if (!"".equals(selector)) {
                        int bracketIndex = selector.indexOf('[');
                        if (bracketIndex != -1) {
                            Matcher matcher = CssParser.VOICE_PATTERN.matcher(selector.substring(bracketIndex));
                            if (matcher.matches()) {
                                style.voice = matcher.group(1);
                            }
                            selector = selector.substring(0, bracketIndex);
                        }
                        // The -1 limit keeps trailing empty parts, so "c." yields the class set
                        // {""}.
                        String[] parts = selector.split("\\.", -1);
                        String tagAndId = parts[0];
                        int hashIndex = tagAndId.indexOf('#');
                        if (hashIndex != -1) {
                            style.tag = tagAndId.substring(0, hashIndex);
                            style.id = tagAndId.substring(hashIndex + 1);
                        } else {
                            style.tag = tagAndId;
                        }
                        if (parts.length > 1) {
                            style.classes = new HashSet(Arrays.asList(Arrays.copyOfRange(parts, 1, parts.length)));
                        }
                    }
                    String blockToken = null;
                    boolean blockEnd = false;
                    // Each pass peeks one token to detect the block end, then rewinds and reads a
                    // property: value declaration.
                    while (!blockEnd) {
                        int propertyStart = cssInput.position;
                        blockToken = CssParser.nextToken(cssInput, sb);
                        blockEnd = blockToken == null || "}".equals(blockToken);
                        if (!blockEnd) {
                            cssInput.setPosition(propertyStart);
                            CssParser.skipWhitespace(cssInput);
                            String property = CssParser.readIdentifier(cssInput, sb);
                            if (!"".equals(property) && ":".equals(CssParser.nextToken(cssInput, sb))) {
                                CssParser.skipWhitespace(cssInput);
                                StringBuilder valueBuilder = new StringBuilder();
                                String value = null;
                                boolean valueEnd = false;
                                // The value is the concatenation of tokens until ';' or '}', whose
                                // position is restored; if input runs out first, value stays null.
                                while (!valueEnd) {
                                    int valueStart = cssInput.position;
                                    String part = CssParser.nextToken(cssInput, sb);
                                    if (part == null) {
                                        break;
                                    }
                                    if (!"}".equals(part) && !";".equals(part)) {
                                        valueBuilder.append(part);
                                    } else {
                                        cssInput.setPosition(valueStart);
                                        valueEnd = true;
                                        value = valueBuilder.toString();
                                    }
                                }
                                // Empty or unterminated values are not applied.
                                if (value != null && !"".equals(value)) {
                                    int terminatorStart = cssInput.position;
                                    String terminator = CssParser.nextToken(cssInput, sb);
                                    boolean apply = true;
                                    // A ';' is consumed; a '}' is put back so the declaration loop
                                    // sees the block end; any other token skips this declaration.
                                    if (!";".equals(terminator)) {
                                        if (!"}".equals(terminator)) {
                                            apply = false;
                                        } else {
                                            cssInput.setPosition(terminatorStart);
                                        }
                                    }
                                    if (apply) {
                                        if ("color".equals(property)) {
                                            style.fontColor = ColorParser.parse(value, true);
                                            style.hasFontColor = true;
                                        } else if ("background-color".equals(property)) {
                                            style.backgroundColor = ColorParser.parse(value, true);
                                            style.hasBackgroundColor = true;
                                        } else if ("ruby-position".equals(property)) {
                                            if ("over".equals(value)) {
                                                style.rubyPosition = 1;
                                            } else if ("under".equals(value)) {
                                                style.rubyPosition = 2;
                                            }
                                        } else if ("text-combine-upright".equals(property)) {
                                            // Combine-upright is true for "all" or any value
                                            // starting with "digits".
                                            style.combineUpright = "all".equals(value) || value.startsWith("digits");
                                        } else if ("text-decoration".equals(property)) {
                                            if ("underline".equals(value)) {
                                                style.underline = 1;
                                            }
                                        } else if ("font-family".equals(property)) {
                                            style.fontFamily = TextUtil.normalize(value);
                                        } else if ("font-weight".equals(property)) {
                                            if ("bold".equals(value)) {
                                                style.bold = 1;
                                            }
                                        } else if ("font-style".equals(property)) {
                                            if ("italic".equals(value)) {
                                                style.italic = 1;
                                            }
                                        } else if ("font-size".equals(property)) {
                                            // The two groups are used as number and unit, e.g.
                                            // "1.5em" gives unit 2 and size 1.5; a non-matching
                                            // value only logs a warning.
                                            Matcher sizeMatcher = CssParser.FONT_SIZE_PATTERN.matcher(TextUtil.normalize(value));
                                            if (!sizeMatcher.matches()) {
                                                Checks.warn("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                            } else {
                                                String unit = sizeMatcher.group(2);
                                                switch (unit) {
                                                    case "px":
                                                        style.fontSizeUnit = 1;
                                                        break;
                                                    case "em":
                                                        style.fontSizeUnit = 2;
                                                        break;
                                                    case "%":
                                                        style.fontSizeUnit = 3;
                                                        break;
                                                    default:
                                                        // FONT_SIZE_PATTERN admits only these units, so
                                                        // this is not reached.
                                                        ConstructorLoader.unsupported();
                                                        return;
                                                }
                                                style.fontSize = Float.parseFloat(sizeMatcher.group(1));
                                            }
                                        }
                                    }
                                }
                            } else if ("".equals(property)) {
                                // A token that starts no declaration, such as a stray ";" or the
                                // one left after an empty value, is skipped so the block goes on.
                                CssParser.nextToken(cssInput, sb);
                            }
                        }
                    }
                    // A rule is kept only if its block closed with '}'; one cut off by the end of
                    // input is dropped.
                    if ("}".equals(blockToken)) {
                        parsedStyles.add(style);
                    }
                }
                styles.addAll(parsedStyles);
            } else if (blockType == 3) {
                // A cue starts either with the timing line or with an identifier line followed by
                // the timing line.
                Charset charset = Encodings.TEXT;
                String firstLine = input.readLine(charset);
                CueInfo cue;
                if (firstLine == null) {
                    cue = null;
                } else {
                    Pattern headerPattern = CueReader.HEADER_PATTERN;
                    Matcher matcher = headerPattern.matcher(firstLine);
                    if (matcher.matches()) {
                        cue = CueReader.readCue(null, matcher, input, styles);
                    } else {
                        cue = null;
                        String secondLine = input.readLine(charset);
                        if (secondLine != null) {
                            Matcher secondMatcher = headerPattern.matcher(secondLine);
                            if (secondMatcher.matches()) {
                                // The identifier is trimmed; if neither line matches, no cue is
                                // added and parsing goes on after the second line.
                                cue = CueReader.readCue(firstLine.trim(), secondMatcher, input, styles);
                            }
                        }
                    }
                }
                if (cue != null) {
                    cues.add(cue);
                }
            }
        }
        // Result holds the cues, their start/end pairs in cue order, and a sorted copy of those
        // times. For example, cues [1000,3000] and [2000,2500] give [1000,3000,2000,2500] and
        // sorted [1000,2000,2500,3000].
        Triple result = new Triple();
        result.first = Collections.unmodifiableList(new ArrayList(cues));
        result.second = new long[cues.size() * 2];
        for (int index = 0; index < cues.size(); index++) {
            CueInfo cue = (CueInfo) cues.get(index);
            int slot = index * 2;
            ((long[]) result.second)[slot] = cue.start;
            ((long[]) result.second)[slot + 1] = cue.end;
        }
        long[] times = (long[]) result.second;
        long[] sortedTimes = Arrays.copyOf(times, times.length);
        result.third = sortedTimes;
        Arrays.sort(sortedTimes);
        Emitter.emit(result, outputOptions, sink);
    }

    @Override
    public void handleKeyEvent(KeyEvent keyEvent, ResultCallback callback) {
        Character ch;
        int keyUp;
        int action = keyEvent.getAction();
        // Only key down and key up are forwarded; any other action reports false at once and sends
        // nothing.
        if (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP) {
            // The combiner receives the meta-adjusted character for both down and up events.
            ch = ((CharCombiner) this.second).combine(keyEvent.getUnicodeChar());
            keyUp = action == KeyEvent.ACTION_DOWN ? 0 : 1;
        } else {
            callback.onResult(false);
            return;
        }
        KeyChannel keyChannel = (KeyChannel) this.first;
        // The caller's callback gets the reply through a kind-25 adapter wrapped in a kind-2
        // adapter.
        TypeSwitchAdapter typeSwitchAdapter = new TypeSwitchAdapter(25, callback);
        MessageSender sender = keyChannel.sender;
        HashMap map = new HashMap();
        map.put("type", keyUp != 0 ? "keyup" : "keydown");
        map.put("keymap", "android");
        map.put("flags", Integer.valueOf(keyEvent.getFlags()));
        // getUnicodeChar(0) ignores the meta state, while codePoint below includes it.
        map.put("plainCodePoint", Integer.valueOf(keyEvent.getUnicodeChar(0)));
        map.put("codePoint", Integer.valueOf(keyEvent.getUnicodeChar()));
        map.put("keyCode", Integer.valueOf(keyEvent.getKeyCode()));
        map.put("scanCode", Integer.valueOf(keyEvent.getScanCode()));
        map.put("metaState", Integer.valueOf(keyEvent.getMetaState()));
        map.put("character", ch.toString());
        map.put("source", Integer.valueOf(keyEvent.getSource()));
        map.put("deviceId", Integer.valueOf(keyEvent.getDeviceId()));
        map.put("repeatCount", Integer.valueOf(keyEvent.getRepeatCount()));
        sender.send(map, new TypeSwitchAdapter(2, typeSwitchAdapter));
    }

    /**
     * Posts a kind-1 ErrorTask carrying the error and the canceled flag, under the same drop rule.
     */
    @Override
    public void onLoadError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
        Pair resolved = resolveMediaPeriodId(windowIndex, periodId);
        if (resolved != null) {
            TaskHandler taskHandler = ((Dispatcher) this.second).handler;
            taskHandler.post(new ErrorTask(this, resolved, loadInfo, loadData, error, wasCanceled, 1));
        }
    }

    @Override
    public PlaybackRenderer[] createRenderers(Handler handler, EventSink videoSink, EventSink audioSink, EventSink textSink, EventSink metadataSink) {
        // Renderers are returned in this order: video, audio, captions, metadata, extra, then
        // decoding.
        ArrayList renderers = new ArrayList();
        Context context = (Context) this.first;
        RendererSupport support = (RendererSupport) this.second;
        renderers.add(new VideoOutputRenderer(context, support, handler, videoSink));
        SinkBuilder builder = new SinkBuilder(context);
        // The builder is single-use; it is new here, so the check passes and the flag then blocks
        // reuse.
        Checks.checkState(!builder.built);
        builder.built = true;
        // With no chain set, a default is built: no custom stages, then a skip stage and a speed
        // stage at speed 1 and pitch 1.
        if (builder.chain == null) {
            AudioStage[] stages = new AudioStage[0];
            SkipStage skipStage = new SkipStage();
            SpeedStage speedStage = new SpeedStage();
            speedStage.speed = 1.0F;
            speedStage.pitch = 1.0F;
            FormatInfo notSet = FormatInfo.NOT_SET;
            speedStage.pendingInputFormat = notSet;
            speedStage.pendingOutputFormat = notSet;
            speedStage.inputFormat = notSet;
            speedStage.outputFormat = notSet;
            ByteBuffer emptyBuffer = AudioStage.EMPTY_BUFFER;
            speedStage.buffer = emptyBuffer;
            speedStage.shortBuffer = emptyBuffer.asShortBuffer();
            speedStage.outputBuffer = emptyBuffer;
            speedStage.outputSampleRate = -1;
            Triple chain = new Triple();
            // Two slots are added after the custom stages; with zero stages the array is [skip,
            // speed].
            AudioStage[] allStages = new AudioStage[stages.length + 2];
            chain.first = allStages;
            System.arraycopy(stages, 0, allStages, 0, stages.length);
            chain.second = skipStage;
            chain.third = speedStage;
            allStages[stages.length] = skipStage;
            allStages[stages.length + 1] = speedStage;
            builder.chain = chain;
        }
        if (builder.provider == null) {
            // The default provider is a type-25 holder built with the same context.
            builder.provider = new PolymorphicHolder(context, false, 25);
        }
        AudioOutput audioOutput = new AudioOutput(builder);
        renderers.add(new AudioTrackRenderer(context, support, handler, audioSink, audioOutput));
        Looper looper = handler.getLooper();
        renderers.add(new CaptionRenderer(textSink, looper));
        renderers.add(new MetaRenderer(metadataSink, looper));
        renderers.add(new ExtraRenderer());
        DecoderFactory decoderFactory = Decoders.DEFAULT;
        renderers.add(new DecodingRenderer(decoderFactory));
        return (PlaybackRenderer[]) renderers.toArray(new PlaybackRenderer[0]);
    }

    /**
     * Posts a kind-2 LoadTask; start, completion and cancellation use kinds 2, 1 and 0.
     */
    @Override
    public void onLoadStarted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        Pair resolved = resolveMediaPeriodId(windowIndex, periodId);
        if (resolved != null) {
            TaskHandler taskHandler = ((Dispatcher) this.second).handler;
            taskHandler.post(new LoadTask(this, resolved, loadInfo, loadData, 2));
        }
    }

    @Override
    public WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets) {
        ResultCallback callback = (ResultCallback) this.first;
        // Padding holds the view's initial start, end and bottom padding, so new values are base
        // plus inset each time and don't accumulate.
        Padding padding = (Padding) this.second;
        int start = padding.start;
        int end = padding.end;
        int bottom = padding.bottom;
        InsetsImpl impl = insets.impl;
        InsetValues systemInsets = impl.getInsets(519);
        InsetValues gestureInsets = impl.getInsets(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) callback.behavior;
        int insetTop = systemInsets.top;
        int insetRight = systemInsets.right;
        int insetLeft = systemInsets.left;
        bottomSheetBehavior.insetTop = insetTop;
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean paddingBottomEnabled = bottomSheetBehavior.paddingBottomSystemWindowInsets;
        if (paddingBottomEnabled) {
            int systemBottom = insets.systemWindowBottom();
            bottomSheetBehavior.insetBottom = systemBottom;
            paddingBottom = systemBottom + bottom;
        }
        // Start and end swap sides in RTL. For example, start 16, end 8, RTL and left inset 24
        // give left padding 8 + 24 = 32.
        int newPaddingLeft = bottomSheetBehavior.paddingLeftSystemWindowInsets ? (isRtl ? end : start) + insetLeft : paddingLeft;
        int newPaddingRight = bottomSheetBehavior.paddingRightSystemWindowInsets ? (isRtl ? start : end) + insetRight : paddingRight;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged;
        // Each margin is written only when its flag is on and the value differs, so the layout
        // params are set again only on a real change.
        if (bottomSheetBehavior.marginLeftSystemWindowInsets && marginLayoutParams.leftMargin != insetLeft) {
            marginLayoutParams.leftMargin = insetLeft;
            marginsChanged = true;
        } else {
            marginsChanged = false;
        }
        if (bottomSheetBehavior.marginRightSystemWindowInsets && marginLayoutParams.rightMargin != insetRight) {
            marginLayoutParams.rightMargin = insetRight;
            marginsChanged = true;
        }
        if (bottomSheetBehavior.marginTopSystemWindowInsets) {
            int topMargin = marginLayoutParams.topMargin;
            int systemTop = systemInsets.top;
            if (topMargin != systemTop) {
                marginLayoutParams.topMargin = systemTop;
                marginsChanged = true;
            }
        }
        if (marginsChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        view.setPadding(newPaddingLeft, view.getPaddingTop(), newPaddingRight, paddingBottom);
        boolean trackGestureInsets = callback.trackGestureInsets;
        if (trackGestureInsets) {
            bottomSheetBehavior.gestureInsetBottom = gestureInsets.bottom;
        }
        // Without bottom padding or gesture tracking, the sheet is not refreshed.
        if (!paddingBottomEnabled && !trackGestureInsets) {
            return insets;
        }
        bottomSheetBehavior.refresh();
        return insets;
    }

    @Override
    public Source createDataSource() {
        // Each call builds a new upstream from the factory and wraps it with the application
        // context.
        return new DefaultSource((Context) this.first, ((UpstreamFactory) this.second).create());
    }

    @Override
    public int getTrackType() {
        return 1;
    }

    @Override
    public void clearBuffer() {
        // Wrapping an empty array leaves no bytes, so stale window data can't be read.
        ParsableBytes bytes = (ParsableBytes) this.second;
        byte[] emptyBytes = Helpers.EMPTY_BYTES;
        bytes.wrap(emptyBytes, emptyBytes.length);
    }

    /**
     * Clears both slots, so any role method called afterwards sees null payloads.
     */
    public void release() {
        this.first = null;
        this.second = null;
    }

    /**
     * Maps a child source's event onto this holder. The window index is shifted by the holder's
     * offset, and the period id is rewrapped with the holder's uid. For example, index 2 with offset 5
     * gives index 7.
     */
    public Pair resolveMediaPeriodId(int windowIndex, PeriodId periodId) {
        // Holder supplies the tracked period ids, the uid and the window offset.
        SourceHolder holder = (SourceHolder) this.first;
        PeriodId resolvedId = null;
        // A null period id skips matching and yields the shifted index paired with a null id.
        if (periodId != null) {
            for (int i = 0; i < holder.periodIds.size(); i++) {
                // Matches on sequence only; the first match is rewrapped so its uid becomes the
                // pair of holder uid and period uid.
                if (((PeriodId) holder.periodIds.get(i)).sequence == periodId.sequence) {
                    Object periodUid = periodId.uid;
                    Object holderUid = holder.uid;
                    resolvedId = periodId.withUid(Pair.create(holderUid, periodUid));
                    break;
                }
            }
            // No tracked period has that sequence, so the caller drops the event.
            if (resolvedId == null) {
                return null;
            }
        }
        return Pair.create(Integer.valueOf(windowIndex + holder.offset), resolvedId);
    }

    /**
     * Second acts as a one-shot marker; only the first call after it is set invalidates the
     * controller.
     */
    public void releaseSession() {
        if (this.second != null) {
            this.second = null;
            ((ViewController) this.first).invalidateAll(true);
        }
    }

    public ContainerExtractor createExtractor(Object... args) {
        Constructor constructor;
        // The flag also serves as the lock, so lookup and marking are atomic between threads.
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
        synchronized (atomicBoolean) {
            if (atomicBoolean.get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((ConstructorLoader) this.first).getConstructor();
                } catch (ClassNotFoundException e) {
                    atomicBoolean.set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        // Null tells the caller the extension is unavailable.
        if (constructor == null) {
            return null;
        }
        try {
            return (ContainerExtractor) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * Posts a kind-0 DataTask, under the same drop rule as the other callbacks.
     */
    @Override
    public void onDownstreamFormatChanged(int windowIndex, PeriodId periodId, LoadData loadData) {
        Pair resolved = resolveMediaPeriodId(windowIndex, periodId);
        if (resolved != null) {
            TaskHandler taskHandler = ((Dispatcher) this.second).handler;
            taskHandler.post(new DataTask(this, resolved, loadData, 0));
        }
    }

    /**
     * The first call copies the map in first into an unmodifiable map cached in second. Later
     * calls return that copy, so changes to first made afterwards are not reflected.
     */
    public synchronized Map snapshot() {
        if (this.second == null) {
            this.second = Collections.unmodifiableMap(new HashMap((HashMap) this.first));
        }
        return (Map) this.second;
    }

    /**
     * Posts a kind-0 LoadTask for a canceled load.
     */
    @Override
    public void onLoadCanceled(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        Pair resolved = resolveMediaPeriodId(windowIndex, periodId);
        if (resolved != null) {
            TaskHandler taskHandler = ((Dispatcher) this.second).handler;
            taskHandler.post(new LoadTask(this, resolved, loadInfo, loadData, 0));
        }
    }

    /**
     * Scans the root tag's attributes for "id". The first one found triggers parsing of the whole
     * set, which is stored under that id, and then returns. Without an id attribute nothing is
     * stored.
     */
    public void loadConstraintSet(Context context, XmlResourceParser xmlResourceParser) {
        ConstraintSetData constraintSet = new ConstraintSetData();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                int id;
                // "@+id/name" form: the part after '/' is looked up as an id resource of this
                // package.
                if (attributeValue.contains("/")) {
                    String idName = attributeValue.substring(attributeValue.indexOf('/') + 1);
                    id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                } else {
                    id = -1;
                }
                if (id == -1) {
                    // Otherwise the text after the first character is parsed as a number, e.g.
                    // "x42" gives 42; a non-numeric rest throws NumberFormatException.
                    if (attributeValue.length() > 1) {
                        id = Integer.parseInt(attributeValue.substring(1));
                    } else {
                        // A one-character value is only logged, and the set is still stored under
                        // -1.
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }
                try {
                    int eventType = xmlResourceParser.getEventType();
                    ConstraintEntry entry = null;
                    parsing:
                    for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xmlResourceParser.next()) {
                        if (eventType != XmlPullParser.START_DOCUMENT) {
                            if (eventType != XmlPullParser.START_TAG) {
                                if (eventType == XmlPullParser.END_TAG) {
                                    // End tags are compared lowercased, while start tags below
                                    // must match case exactly.
                                    String endTag = xmlResourceParser.getName().toLowerCase(Locale.ROOT);
                                    switch (endTag) {
                                        case "guideline":
                                        case "constraint":
                                        case "constraintoverride":
                                        case "barrier":
                                            // Closing a constraint, guideline, override or barrier
                                            // stores the current entry under its own id and clears
                                            // it, so a child tag after that point throws.
                                            constraintSet.constraints.put(entry.id, entry);
                                            entry = null;
                                            break;
                                        // Closing constraintset stops parsing; the entries
                                        // gathered so far are stored.
                                        case "constraintset":
                                            break parsing;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                String name = xmlResourceParser.getName();
                                switch (name) {
                                    case "Constraint":
                                        // Each of the four element kinds starts a new current
                                        // entry, which the child tags below fill until its end tag
                                        // stores it.
                                        entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        break;
                                    case "Barrier":
                                        entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        entry.layout.helperType = 1;
                                        break;
                                    case "Guideline":
                                        entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        entry.layout.isGuideline = true;
                                        break;
                                    case "ConstraintOverride":
                                        entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), true);
                                        break;
                                    case "CustomAttribute":
                                    case "CustomMethod":
                                        // Child tags need an open entry; outside one they throw
                                        // with the parser line number.
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        CustomAttributes.parse(context, xmlResourceParser, entry.customAttributes);
                                        break;
                                    case "Motion":
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.motion.load(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case "PropertySet":
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.propertySet.load(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case "Transform":
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.transform.load(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case "Layout":
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.layout.load(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            xmlResourceParser.getName();
                        }
                    }
                } catch (XmlPullParserException e) {
                    // Parse errors are logged, not thrown, and the entries read before the error
                    // are still stored.
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                } catch (IOException e) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                }
                ((SparseArray) this.second).put(id, constraintSet);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only type 8 has a custom form; every other type falls back to Object's.
        switch (this.type) {
            case 8:
                break;
            default:
                return super.toString();
        }
        // Prints the first nine values of the row in first, then first itself, e.g. "[ 0 1 … ]
        // row".
        StringBuilder string = new StringBuilder("[ ");
        if (this.first != null) {
            for (int i = 0; i < 9; i++) {
                string.append(((SolverRow) this.first).values[i]).append(" ");
            }
        }
        string.append("] ");
        string.append(this.first);
        return string.toString();
    }

    /**
     * Ids are dequeued in ascending order. Every pending id smaller than the requested one is
     * evicted from both structures, then the requested one is removed and its event returned, or
     * null if absent.
     */
    public MotionEvent removeEventAt(PointerEvent pointerEvent) {
        long id = pointerEvent.id;
        LongSparseArray events = (LongSparseArray) this.first;
        PriorityQueue ids = (PriorityQueue) this.second;
        while (!ids.isEmpty() && ((Long) ids.peek()).longValue() < id) {
            events.remove(((Long) ids.poll()).longValue());
        }
        if (!ids.isEmpty() && ((Long) ids.peek()).longValue() == id) {
            ids.poll();
        }
        MotionEvent motionEvent = (MotionEvent) events.get(id);
        events.remove(id);
        return motionEvent;
    }

    /**
     * Records the insets and sets the padding to base plus inset on each side, e.g. base left 10
     * and inset 4 give 14.
     */
    public void setInsets(int left, int top, int right, int bottom) {
        CardFrame cardFrame = (CardFrame) this.second;
        cardFrame.insets.set(left, top, right, bottom);
        Rect rect = cardFrame.basePadding;
        CardFrame.applyPadding(cardFrame, rect.left + left, rect.top + top, rect.right + right, rect.bottom + bottom);
    }

}
