package app.imaging;

import app.decoding.DecoderFactory;

/** Holds the default, empty DecoderFactory. */
public final class Decoders implements DecoderFactory {

    public static final DecoderFactory DEFAULT = new Decoders();
}
