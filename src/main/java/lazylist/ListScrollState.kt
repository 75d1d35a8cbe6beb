package lazylist

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

/** Makes the list measure again on its next pass. */
fun interface Remeasurement {
    fun forceRemeasure()
}

/** A measured list scrolled [offset] of [maxOffset] pixels, shifted there by [consumed] pixels. */
class MeasureResult(val offset: Int, val maxOffset: Int, val consumed: Int = 0) {
    /**
     * This result moved back by [delta] pixels (forward when negative), or null past the list's
     * bounds.
     */
    fun withScrollDelta(delta: Int, updateAnimations: Boolean): MeasureResult? =
        (offset - delta).takeIf { it in 0..maxOffset }?.let { MeasureResult(it, maxOffset, delta) }
}

/**
 * A list's scroll: the applied result, the part of a pixel still pending, and [onScrolled] told of
 * each move.
 */
class ListScrollState(result: MeasureResult, val onScrolled: (Float, MeasureResult) -> Unit) {
    val measureResultState = mutableStateOf(result)

    /** Written to make the list's readers read it again. */
    val invalidation = mutableStateOf(Unit, neverEqualPolicy())
    var pendingScroll = 0f
    var scrollInProgress = false
    var lookaheadActive = false
    var approachResult: MeasureResult? = null
    var remeasurement: Remeasurement? = null

    fun currentMeasureResult() = measureResultState.value

    fun canScrollForward() = currentMeasureResult().run { offset < maxOffset }

    fun canScrollBackward() = currentMeasureResult().offset > 0

    fun applyMeasureResult(
        result: MeasureResult, isLookingAhead: Boolean, visibleItemsStayedTheSame: Boolean
    ) {
        pendingScroll -= result.consumed
        measureResultState.value = result
    }
}
