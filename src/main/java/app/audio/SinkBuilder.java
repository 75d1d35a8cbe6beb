package app.audio;

import android.content.Context;

import app.common.Triple;
import app.media.PolymorphicHolder;

/**
 * Settings for an audio output, built once. chain holds the stage array, the skip stage and the
 * speed stage; provider is the holder that supplies the output's audio capabilities.
 */
public final class SinkBuilder {

    public final Context context;
    public boolean built;
    public Triple chain;
    public PolymorphicHolder provider;

    public SinkBuilder(Context context) {
        this.context = context;
    }
}
