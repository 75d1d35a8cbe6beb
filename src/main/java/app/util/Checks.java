/*
 * Static helpers: checkState throws IllegalStateException on false, and warn logs at warning level
 * through Android's Log.
 */
package app.util;

import android.util.Log;

public final class Checks {

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
