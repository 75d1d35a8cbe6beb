package observers

/** Told when card recognition fails. */
interface ResultObserver {
    fun onFailure(e: Exception)
}
