package textselection

import android.graphics.PointF
import textfield.Handle

/** Where a text field's cursor handle stands. */
fun interface CursorHandleState {
    fun position(): PointF
}

enum class HandleAnchor { Middle }

data class HandleInfo(val handle: Handle, val position: PointF, val anchor: HandleAnchor, val visible: Boolean)

object SelectionHandles {
    /** The semantics key of a [HandleInfo]. */
    const val HANDLE_INFO_KEY = "SelectionHandleInfo"
}
