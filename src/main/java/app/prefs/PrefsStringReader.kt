/*
 * Looks up one string key in the DataStore's preference data through a flow chosen by variant, and
 * hands the first value back to the caller through a shared Ref.
 */
package app.prefs

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

/**
 * Reads the first value of a stored preference into [result]. [variant] picks how the
 * stored value is mapped before it is read.
 */
class PrefsStringReader(
    private val key: String,
    private val store: PreferencesStore,
    private val result: Ref.ObjectRef<Any?>,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val preferencesKey = stringPreferencesKey(key)
        val data = store.context.dataStore.data
        // Any variant other than 0, 1 or 2, such as 3 or -1, takes the last branch.
        val values: Flow<Any?> = when (variant) {
            0 -> PreferenceValueFlow(data, preferencesKey, 0)
            1 -> StorePreferenceValueFlow(data, preferencesKey, store, 0)
            2 -> PreferenceValueFlow(data, preferencesKey, 1)
            else -> PreferenceValueFlow(data, preferencesKey, 2)
        }
        // first() suspends until one value arrives; if the flow ends empty it throws, and element
        // is left unchanged.
        result.element = values.first()
    }
}
