/*
 * A table-section reader: attachOutput supplies timing, output and track ids, and
 * parseTableSection takes each section.
 */
package app.ts;

import app.extractor.OutputSink;
import app.util.ParsableBytes;
import app.util.TimeAdjuster;

public interface SectionReader {

    void attachOutput(TimeAdjuster timeAdjuster, OutputSink outputSink, TrackIds trackIds);

    void parseTableSection(ParsableBytes section);
}
