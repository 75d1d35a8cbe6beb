/*
 * Parses WebVTT cue bytes into a ResultSink and reports its track type.
 */
package app.subtitle;

import app.util.ResultSink;

public interface CueParser {

    void parseWebvttCues(byte[] data, int offset, int length, OutputOptions outputOptions, ResultSink sink);

    int getTrackType();
}
