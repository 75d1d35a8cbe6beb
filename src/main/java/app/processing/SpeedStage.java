/*
 * Plain mutable state for the speed stage: speed and pitch settings, pending and active formats,
 * and buffers. It has no processing logic of its own.
 */
package app.processing;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/** The speed stage's settings, formats and buffers. */
public final class SpeedStage implements AudioStage {

    public float speed;
    public float pitch;
    public FormatInfo pendingInputFormat;
    public FormatInfo pendingOutputFormat;
    public FormatInfo inputFormat;
    public FormatInfo outputFormat;
    public ByteBuffer buffer;
    public ShortBuffer shortBuffer;
    public ByteBuffer outputBuffer;
    public int outputSampleRate;
}
