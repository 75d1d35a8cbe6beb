/*
 * Wraps one MessageSender, which the constructor sets once.
 */
package app.channel;

import app.support.MessageSender;

public final class KeyChannel {
    public final MessageSender sender;

    public KeyChannel(MessageSender sender) {
        this.sender = sender;
    }
}
