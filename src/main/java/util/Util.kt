package util

interface Callback {
    fun invoke(listener: Any?)
}

interface ItemConsumer {
    fun accept(event: Any?)
}

object MathUtil {
    /** [value] kept within [min] and [max]; [min] wins when [max] is below it. */
    fun constrain(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}
