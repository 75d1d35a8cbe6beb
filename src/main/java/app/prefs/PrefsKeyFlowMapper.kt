/*
 * Applies one rule, fixed at construction, to every value before passing it on, so a single
 * collector type serves as mapper, filter or unwrapper.
 */
// DataStore keeps its read states internal; this collector unwraps them where DataStore does.
@file:Suppress("INVISIBLE_REFERENCE")

package app.prefs

import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.UnInitialized
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards values to [downstream]. Mode 0 emits the keys of each
 * [Preferences], mode 1 drops null values and any other mode unwraps DataStore states.
 */
class PrefsKeyFlowMapper(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // A non-Preferences value makes the cast throw, and an empty store emits an empty
                // set.
                val keys = (value as Preferences).asMap().keys
                downstream.emit(keys)
            }
            1 -> {
                // Nulls are dropped, so downstream never sees a null in this mode.
                if (value != null) {
                    downstream.emit(value)
                }
            }
            else -> {
                val state = value as androidx.datastore.core.State<*>
                // Only a Data state reaches downstream, as its value; a ReadException rethrows its
                // error, and every other type throws.
                if (state is ReadException<*>) {
                    throw state.readException
                }
                if (state !is Data<*>) {
                    if (state is UnInitialized || state is Final<*>) {
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    throw NoWhenBranchMatchedException()
                }
                downstream.emit(state.value)
            }
        }
    }
}
