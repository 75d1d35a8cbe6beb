/*
 * Captures a store, key and value so the write can run later as a suspending block, and invoke
 * finishes only when store.writeString returns.
 */
package app.prefs

import kotlinx.coroutines.CoroutineScope

/** Stores [value] under [key] through [store]. */
class PrefsStringWriter(
    private val store: PreferencesStore,
    private val key: String,
    private val value: String,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // All variants store the value the same way.
        when (variant) {
            0 -> store.writeString(key, value)
            1 -> store.writeString(key, value)
            else -> store.writeString(key, value)
        }
    }
}
