package app.util;

import app.webvtt.CueInfo;

import java.util.List;

public interface ResultSink {

    /** The cues shown from startUs for durationUs. */
    void onCues(List<CueInfo> cues, long startUs, long durationUs);
}
