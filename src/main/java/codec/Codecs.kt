package codec

import tracks.TrackFormat

/** A codec on the device: the MIME type it handles and whether it can play a format. */
interface CodecDetails {
    val mimeType: String?
    fun supportsFormat(format: TrackFormat, strict: Boolean): Boolean
}

object CodecMimeTypes {
    /** The MIME type of the base format a decoder can also play [format] as, or null. */
    fun alternativeMimeType(format: TrackFormat): String? = when (format.sampleMimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        "video/dolby-vision" -> "video/hevc"
        else -> null
    }
}

interface CodecScoreProvider {
    fun filterEvent(event: Any?): Int
}
