package app.tasks;

import app.channel.ChannelHost;
import app.media.PolymorphicHolder;

/** Kind 11: hands the result to the ChannelHost its holder keeps in {@code first}. */
public final class Task implements Runnable {
    public final int kind;
    public final PolymorphicHolder holder;
    public final Object result;

    public Task(int kind, PolymorphicHolder holder, Object result) {
        this.kind = kind;
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        ((ChannelHost) this.holder.first).resolve(this.result);
    }
}
