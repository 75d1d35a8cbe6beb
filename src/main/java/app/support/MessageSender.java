package app.support;

import java.util.Map;

import channel.MessageReplyHandler;

/** Sends a message on a channel; the answer goes to reply. */
public interface MessageSender {
    void send(Map<String, Object> message, MessageReplyHandler reply);
}
