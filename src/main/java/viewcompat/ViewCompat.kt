package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.text.Selection
import android.view.ContentInfo
import android.view.View
import android.widget.TextView

typealias InsetsSnapshot = app.insets.WindowInsetsHolder
typealias WindowInsetsHandler = app.insets.InsetsListener

/** Builds the content payload handed to a view. */
interface ContentBuilder {
    fun setLinkUri(uri: Uri?)
    fun setExtras(extras: Bundle?)
    fun build(): Any
}

/** The payload for levels without the platform's content info: it is its own result. */
class LegacyContentBuilder(flags: Int) : ContentBuilder {
    var clip: ClipData? = null
    var source = 0
    @JvmField var linkUri: Uri? = null
    @JvmField var extras: Bundle? = null

    override fun setLinkUri(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any = this
}

object ViewContentSupport {
    /**
     * Hands the payload to the view and returns what it did not take, or null. A legacy payload
     * is inserted as text at a text view's cursor.
     */
    fun performReceiveContent(view: View, payload: Any): Any? {
        // ContentInfo is looked at only on levels that have it (API 31 and above).
        val legacy = payload as? LegacyContentBuilder
            ?: return view.performReceiveContent(payload as ContentInfo)
        val text = (view as? TextView)?.editableText ?: return payload
        val clip = legacy.clip!!
        for (i in 0 until clip.itemCount) {
            val value = clip.getItemAt(i).coerceToStyledText(view.context)
            text.insert(Selection.getSelectionEnd(text).coerceAtLeast(0), value)
        }
        return null
    }
}
