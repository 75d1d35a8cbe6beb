package app.processing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** One stage of the audio processing chain. */
public interface AudioStage {

    /** The buffer a stage holds while it has no data. */
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
}
