package app.imaging;

import app.decoding.DecoderFactory;

/** The platform's image decoders. */
public final class Decoders implements DecoderFactory {

    public static final DecoderFactory DEFAULT = new Decoders();
}
