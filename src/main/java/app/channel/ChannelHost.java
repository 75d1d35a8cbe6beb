package app.channel;

/** Receives the result of a call made over a channel. */
public interface ChannelHost {
    void resolve(Object result);
}
