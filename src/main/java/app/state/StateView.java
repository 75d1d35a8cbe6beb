package app.state;

/** A view onto a state source. */
public final class StateView {
    public final StateSource source;

    public StateView(StateSource source) {
        this.source = source;
    }
}
