// Stand-in for the support library's edit text, the text view that receives content from an input
// method.
package androidx.appcompat.widget

import android.content.Context
import android.widget.EditText

class z_2(context: Context) : EditText(context)
