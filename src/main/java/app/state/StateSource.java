/*
 * An empty interface; StateView's constructor takes one.
 */
package app.state;

public interface StateSource {
}
