package app.results;

import keyboard.KeyEventResponder;

/**
 * Told whether a key event was handled. A callback serving a bottom sheet also holds its behavior
 * and whether the gesture insets are followed.
 */
public abstract class ResultCallback implements KeyEventResponder {
    public Object behavior;
    public boolean trackGestureInsets;

    public abstract void onResult(boolean handled);

    @Override
    public void onKeyEventHandled(boolean handled) {
        onResult(handled);
    }
}
