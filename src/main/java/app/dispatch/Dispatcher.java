package app.dispatch;

import app.source.MediaEventListener;
import app.util.TaskHandler;

/** Hands media events to a listener through the tasks posted on its handler. */
public final class Dispatcher {

    public final TaskHandler handler;
    public final MediaEventListener listener;

    public Dispatcher(TaskHandler handler, MediaEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
