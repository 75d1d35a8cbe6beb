/*
 * Applies one rule, fixed at construction, to every value before passing it on, so a single
 * collector type serves as mapper, filter or unwrapper.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import v4.c_2
import v4.j0_2
import v4.l0_2
import v4.q0_2
import v4.r0_2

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
                val state = value as q0_2
                // Only a c_2 state reaches downstream, as its b; an l0_2 rethrows its b, and every
                // other type throws.
                if (state is l0_2) {
                    throw state.b
                }
                if (state !is c_2) {
                    if (state is j0_2 || state is r0_2) {
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    throw NoWhenBranchMatchedException()
                }
                downstream.emit(state.b)
            }
        }
    }
}
