package app.handlers;

import app.channel.ChannelWrapper;
import app.media.PolymorphicHolder;
import events.EventSink;

/** Sends events through the ChannelWrapper its holder keeps in {@code first}. */
public final class MethodHandler implements EventSink {
    public final int kind;
    public final PolymorphicHolder holder;

    public MethodHandler(int kind, PolymorphicHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void send(Object event) {
        ((ChannelWrapper) this.holder.first).send(event);
    }
}
