/*
 * Receives a key event and reports the outcome through a ResultCallback.
 */
package app.input;

import android.view.KeyEvent;

import app.results.ResultCallback;

public interface InputHandler {
    void handleKeyEvent(KeyEvent keyEvent, ResultCallback callback);
}
