package app.player;

public final class PlayerDefaults {

    /** The index of the first window, used when none is given. */
    public static final int defaultIndex = 0;
}
