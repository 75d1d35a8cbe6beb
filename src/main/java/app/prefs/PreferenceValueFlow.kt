/*
 * Flows of one preference's value, read from a DataStore's data and mapped by mode.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The value under [key] in each [Preferences] of [data]. Mode 0 emits it as stored (null when the
 * key was never written), mode 1 emits only stored values, and any other mode emits whether the
 * key is among the stored keys.
 */
open class PreferenceValueFlow(
    private val data: Flow<Preferences>,
    private val key: Preferences.Key<*>,
    private val mode: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> data.collect { preferences -> collector.emit(preferences[key]) }
            1 -> {
                val values = PrefsKeyFlowMapper(collector, 1)
                data.collect { preferences -> values.emit(preferences[key]) }
            }
            else -> {
                val keys =
                    PrefsKeyFlowMapper({ stored -> collector.emit(key in (stored as Set<*>)) }, 0)
                data.collect { preferences -> keys.emit(preferences) }
            }
        }
    }
}

/** A [PreferenceValueFlow] over the data of [store]. */
class StorePreferenceValueFlow(
    data: Flow<Preferences>,
    key: Preferences.Key<*>,
    store: PreferencesStore,
    mode: Int,
) : PreferenceValueFlow(data, key, mode)
