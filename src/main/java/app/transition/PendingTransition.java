package app.transition;

/** A transition waiting to run. */
public interface PendingTransition {
}
