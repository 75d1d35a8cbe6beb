package app.source;

/** The media a load or format event is about; handed on to listeners as it is. */
public final class LoadData {
}
