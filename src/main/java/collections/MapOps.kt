package collections

import pairs.KeyValue

object MapOps {
    /** A mutable map of [entries], in their order. */
    fun linkedMapOf(vararg entries: KeyValue): MutableMap<String, Any?> =
        entries.associateTo(LinkedHashMap()) { it.key to it.value }
}
