/*
 * Finds a seek position in the input for a target time, and clears buffered state.
 */
package app.extractor;

public interface TimestampSearcher {

    SeekResult findSeekPosition(InputReader input, long targetTimeUs);

    void clearBuffer();
}
