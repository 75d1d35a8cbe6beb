package app.sink;

import app.processing.AudioStage;

/** Skips the silent parts of the audio. */
public final class SkipStage implements AudioStage {
}
