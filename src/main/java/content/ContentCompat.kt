package content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import viewcompat.ContentBuilder

/**
 * Content info in one of two forms, held in [impl]: the platform builder made from a clip and its
 * source, or the content an input method committed (an InputContentImpl).
 */
class ContentCompat(val impl: Any) : ContentBuilder {
    constructor(clip: ClipData, source: Int) : this(ContentInfo.Builder(clip, source))

    override fun setLinkUri(uri: Uri?) {
        (impl as ContentInfo.Builder).setLinkUri(uri)
    }

    override fun setExtras(extras: Bundle?) {
        (impl as ContentInfo.Builder).setExtras(extras)
    }

    override fun build(): Any = (impl as ContentInfo.Builder).build()
}
