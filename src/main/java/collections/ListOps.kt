package collections

import observers.ApplyObserver

object ListOps {
    /** A new list: [list] followed by [observer]. */
    fun update(observer: ApplyObserver, list: List<*>): List<ApplyObserver> = list.map { it as ApplyObserver } + observer
}
