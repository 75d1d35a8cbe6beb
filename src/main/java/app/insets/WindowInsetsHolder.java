/*
 * Wraps WindowInsets in an InsetsImpl; systemWindowBottom reads the bottom system-window inset
 * through impl's field.
 */
package app.insets;

import android.view.WindowInsets;

public final class WindowInsetsHolder {
    public final InsetsImpl impl;

    public WindowInsetsHolder(WindowInsets insets) {
        this.impl = new InsetsImpl(insets);
    }

    public int systemWindowBottom() {
        return this.impl.insets.getSystemWindowInsetBottom();
    }
}
