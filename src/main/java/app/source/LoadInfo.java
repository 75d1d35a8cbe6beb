package app.source;

/** Describes one load; handed on to listeners as it is. */
public final class LoadInfo {
}
