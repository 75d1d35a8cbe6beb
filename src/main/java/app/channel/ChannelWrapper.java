package app.channel;

import app.messenger.Messenger;

/** The plugin's event channel, over a messenger. */
public final class ChannelWrapper {
    public final Messenger messenger;

    public ChannelWrapper(Messenger messenger) {
        this.messenger = messenger;
    }

    public void send(Object event) {
        this.messenger.send(event);
    }
}
