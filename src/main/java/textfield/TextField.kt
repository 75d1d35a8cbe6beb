package textfield

import androidx.compose.runtime.mutableFloatStateOf

enum class Handle { Cursor }

/** A text field's scroll: [offset] within 0 to [maximum]. */
class ScrollerPosition(offset: Float, maximum: Float) {
    val offset = mutableFloatStateOf(offset)
    val maximum = mutableFloatStateOf(maximum)
}
