package snapshots

import observers.ApplyObserver

/** The registered apply observers; read and replace [observers] only under [lock]. */
object SnapshotRegistry {
    val lock = Any()
    var observers: List<ApplyObserver> = emptyList()
}
