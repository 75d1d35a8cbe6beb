package app.messenger;

/** Carries messages to the other side of the plugin's channels. */
public interface Messenger {
    void send(Object message);
}
