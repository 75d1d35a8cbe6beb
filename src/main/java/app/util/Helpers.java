package app.util;

import android.os.Build;

public final class Helpers {

    public static int apiLevel = Build.VERSION.SDK_INT;
    public static final byte[] EMPTY_BYTES = new byte[0];
}
