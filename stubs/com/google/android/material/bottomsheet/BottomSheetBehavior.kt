// Stand-in for the components library's bottom sheet behavior: it keeps the insets it is given, the
// settings that say which insets pad or move the sheet, and a count of its refreshes.
package com.google.android.material.bottomsheet

class BottomSheetBehavior {
    @JvmField var insetTop = 0
    @JvmField var insetBottom = 0
    @JvmField var gestureInsetBottom = 0
    @JvmField var paddingBottomSystemWindowInsets = false
    @JvmField var paddingLeftSystemWindowInsets = false
    @JvmField var paddingRightSystemWindowInsets = false
    @JvmField var marginLeftSystemWindowInsets = false
    @JvmField var marginRightSystemWindowInsets = false
    @JvmField var marginTopSystemWindowInsets = false
    var refreshes = 0

    fun refresh() {
        refreshes++
    }
}
