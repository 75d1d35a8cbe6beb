/*
 * Wraps two unrelated suspending actions behind one function type: the public constructors pack
 * either a key and store or an animatable and spec into untyped fields, and invoke casts them back
 * by mode.
 */
package app.prefs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one of two suspending actions: storing a boolean preference (mode 0) or animating
 * an [Animatable] to 1.0 or 0.8 depending on [flag] (mode 1).
 */
class PrefsValueWriter private constructor(
    private val mode: Int,
    private val primary: Any,
    private val secondary: Any,
    private val flag: Boolean,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Mode 0 keeps the key in primary and the store in secondary, and invoke relies on this order
     * for its casts.
     */
    constructor(key: String, store: PreferencesStore, value: Boolean) : this(0, key, store, value)

    constructor(
        animatable: Animatable<Float, AnimationVector1D>,
        flag: Boolean,
        animationSpec: AnimationSpec<Float>,
    ) : this(1, animatable, animationSpec, flag)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val preferencesKey = booleanPreferencesKey(primary as String)
                val dataStore = (secondary as PreferencesStore).context.dataStore
                // edit suspends until the new value is written, so invoke returns only after the
                // boolean is stored.
                dataStore.edit { preferences -> preferences[preferencesKey] = flag }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val animatable = primary as Animatable<Float, AnimationVector1D>
                // For example, flag false animates to 0.8, not 0.
                val target = if (flag) 1.0f else 0.8f
                @Suppress("UNCHECKED_CAST")
                animatable.animateTo(target, secondary as AnimationSpec<Float>)
            }
        }
    }
}
