/*
 * A mutable holder of three untyped values, which callers cast when they read them.
 */
package app.common;

public final class Triple {

    public Object first;
    public Object second;
    public Object third;
}
