package app.output;

import app.common.Triple;
import app.subtitle.OutputOptions;
import app.util.ResultSink;
import app.webvtt.CueInfo;

import java.util.ArrayList;
import java.util.List;

public final class Emitter {

    /**
     * result holds the cues (first), their start/end pairs (second) and all those times sorted
     * (third). Each span between two successive distinct times that holds cues goes to the sink
     * with the cues active over it, from options' start time on.
     */
    public static void emit(Triple result, OutputOptions options, ResultSink sink) {
        List<?> cues = (List<?>) result.first;
        long[] bounds = (long[]) result.second;
        long[] times = (long[]) result.third;
        for (int i = 0; i + 1 < times.length; i++) {
            long from = times[i];
            long to = times[i + 1];
            if (from == to || to <= options.startTimeUs) {
                continue;
            }
            List<CueInfo> active = new ArrayList<>();
            for (int c = 0; c < cues.size(); c++) {
                if (bounds[c * 2] <= from && bounds[c * 2 + 1] >= to) {
                    active.add((CueInfo) cues.get(c));
                }
            }
            if (!active.isEmpty()) {
                long start = Math.max(from, options.startTimeUs);
                sink.onCues(active, start, to - start);
            }
        }
    }
}
