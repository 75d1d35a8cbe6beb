package app.player;

/** Where a renderer reports what it renders. */
public interface EventSink {
}
