/*
 * An empty interface that declares no methods.
 */
package app.extractor;

public interface OutputSink {
}
