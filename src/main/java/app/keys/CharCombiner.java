package app.keys;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/** Joins a dead key's accent with the character typed after it. */
public final class CharCombiner {
    private int pendingAccent;

    /**
     * A dead key's accent is kept and returned as is; the next nonzero character is returned
     * combined with it when the two combine, and clears it.
     */
    public Character combine(int unicodeChar) {
        if ((unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            this.pendingAccent = unicodeChar & KeyCharacterMap.COMBINING_ACCENT_MASK;
            return (char) this.pendingAccent;
        }
        if (this.pendingAccent != 0 && unicodeChar != 0) {
            int combined = KeyEvent.getDeadChar(this.pendingAccent, unicodeChar);
            this.pendingAccent = 0;
            if (combined != 0) {
                return (char) combined;
            }
        }
        return (char) unicodeChar;
    }
}
