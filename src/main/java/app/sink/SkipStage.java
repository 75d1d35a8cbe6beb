package app.sink;

import app.processing.AudioStage;

/** A skip stage that does nothing. */
public final class SkipStage implements AudioStage {
}
