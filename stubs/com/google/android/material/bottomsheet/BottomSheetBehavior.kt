// Stand-in for the components library's bottom sheet behavior. Set from the insets: w the top
// inset, v the system window bottom, m the gesture bottom. Read: o pad the bottom, p / q pad left /
// right, s / t / u follow the left / right / top margins. J() refreshes it.
package com.google.android.material.bottomsheet

class BottomSheetBehavior {
    @JvmField var w = 0
    @JvmField var v = 0
    @JvmField var m = 0
    @JvmField var o = false
    @JvmField var p = false
    @JvmField var q = false
    @JvmField var s = false
    @JvmField var t = false
    @JvmField var u = false
    var refreshes = 0

    fun J() {
        refreshes++
    }
}
