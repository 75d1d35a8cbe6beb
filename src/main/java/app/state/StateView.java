package app.state;

/** Made from a state source, which it does not keep. */
public final class StateView {

    public StateView(StateSource source) {
    }
}
