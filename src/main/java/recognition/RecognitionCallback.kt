package recognition

/** Receives a recognized card. */
interface RecognitionCallback {
    fun onResult(value: Any?)
}
