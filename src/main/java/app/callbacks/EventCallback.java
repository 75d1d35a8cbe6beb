/*
 * An empty interface that declares no methods.
 */
package app.callbacks;

public interface EventCallback {
}
