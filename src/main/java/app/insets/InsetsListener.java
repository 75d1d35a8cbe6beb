/*
 * Called with a view and its insets; returns the insets to pass on.
 */
package app.insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets);
}
