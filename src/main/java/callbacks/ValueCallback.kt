package callbacks

interface ValueCallback {
    fun invoke(listener: Any?)
}
