package encoding

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object CueEncoder {
    /** The duration, the cue count, then each cue's text. */
    fun encode(cues: List<String>, durationUs: Long): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeLong(durationUs)
            out.writeInt(cues.size)
            cues.forEach(out::writeUTF)
        }
        return bytes.toByteArray()
    }
}
