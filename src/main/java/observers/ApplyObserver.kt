package observers

/** Registered with the snapshot registry to be told of applied changes. */
interface ApplyObserver
