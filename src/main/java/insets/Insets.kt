package insets

import graphics.InsetValues

/** Told when the insets change; both values are set before [onInsetsChanged]. */
abstract class InsetsCallback {
    var visibleInsets: InsetValues? = null
    var stableInsets: InsetValues? = null

    abstract fun onInsetsChanged()
}

/** Hands insets to [callbacks]; keeps the last values handed on. */
class InsetsDispatcher {
    val callbacks = mutableListOf<InsetsCallback>()
    var visibleInsets: InsetValues? = null
    var stableInsets: InsetValues? = null
}
