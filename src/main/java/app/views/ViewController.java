/*
 * Declares invalidateAll, which takes one boolean flag.
 */
package app.views;

public interface ViewController {
    void invalidateAll(boolean flag);
}
