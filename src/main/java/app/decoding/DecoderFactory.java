package app.decoding;

/** Makes the image decoders of a renderer. */
public interface DecoderFactory {
}
