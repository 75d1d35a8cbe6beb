package app.player;

/** A renderer of one kind of media in playback. */
public interface PlaybackRenderer {
}
