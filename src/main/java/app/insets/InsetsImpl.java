/*
 * Wraps one WindowInsets and converts the platform Insets it returns into InsetValues by copying
 * the four sides.
 */
package app.insets;

import android.graphics.Insets;
import android.view.WindowInsets;

import app.graphics.InsetValues;

/** Reads the platform insets; masks are WindowInsets.Type bits. */
public final class InsetsImpl {
    /**
     * Package-private so that WindowInsetsHolder can read the platform insets directly.
     */
    final WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public InsetValues getInsets(int mask) {
        return values(insets.getInsets(mask));
    }

    /**
     * Unlike getInsets, this counts the bars matched by the mask even when they are currently
     * hidden.
     */
    public InsetValues getInsetsIgnoringVisibility(int mask) {
        return values(insets.getInsetsIgnoringVisibility(mask));
    }

    private static InsetValues values(Insets insets) {
        return new InsetValues(insets.left, insets.top, insets.right, insets.bottom);
    }
}
