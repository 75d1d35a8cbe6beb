package app.util;

/** Runs posted tasks on its own thread. */
public interface TaskHandler {

    void post(Runnable task);
}
