package app.sink;

import android.content.Context;

import app.audio.SinkBuilder;
import app.common.Triple;
import app.media.PolymorphicHolder;

/** Holds the context, processing chain and capability provider its builder set. */
public final class AudioOutput {

    public final Context context;
    public final Triple chain;
    public final PolymorphicHolder provider;

    public AudioOutput(SinkBuilder builder) {
        this.context = builder.context;
        this.chain = builder.chain;
        this.provider = builder.provider;
    }
}
