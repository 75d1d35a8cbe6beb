package semantics

/** Takes the semantics properties a node sets. */
fun interface SemanticsReceiver {
    operator fun set(key: String, value: Any?)
}
