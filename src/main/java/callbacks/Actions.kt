package callbacks

import effects.ReleasableHandle
import effects.ReleasableState

fun interface DeferredAction {
    fun invoke(): Any?
}

/** Releases [target] when run: kind 1 a [ReleasableState], kind 3 a [ReleasableHandle]. */
class DisposeAction(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        if (kind == 1) (target as ReleasableState).release() else (target as ReleasableHandle).release()
    }
}
