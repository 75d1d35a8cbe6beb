/*
 * Holds a shared zero-length byte array constant.
 */
package app.util;

public final class Helpers {

    public static final byte[] EMPTY_BYTES = new byte[0];
}
