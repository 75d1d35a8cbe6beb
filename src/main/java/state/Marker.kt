package state

/** Tells a synthetic constructor apart from the primary one; carries nothing. */
class Marker
