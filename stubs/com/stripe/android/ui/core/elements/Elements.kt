// Stand-in for the payment SDK's form elements.
package com.stripe.android.ui.core.elements

import com.stripe.android.uicore.forms.FormFieldEntry

class BlikElement {
    var entry: FormFieldEntry? = null

    companion object {
        fun onFieldEntryChanged(element: BlikElement, entry: FormFieldEntry) {
            element.entry = entry
        }
    }
}

class BsbElement {
    var value: String? = null

    companion object {
        fun onValueChanged(element: BsbElement, value: String) {
            element.value = value
        }
    }
}

class SaveForFutureUseElement {
    var entry: FormFieldEntry? = null

    companion object {
        fun onFieldEntryChanged(element: SaveForFutureUseElement, entry: FormFieldEntry) {
            element.entry = entry
        }
    }
}
