// Stand-in for AppCompat's edit text, the text view that receives content from an input
// method.
package androidx.appcompat.widget

import android.content.Context
import android.widget.EditText

class AppCompatEditText(context: Context) : EditText(context)
