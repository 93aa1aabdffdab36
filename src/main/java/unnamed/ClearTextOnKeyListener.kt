/*
 * On any key event, clears the edited field's error and empties and hides a companion text view.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

class ClearTextOnKeyListener(private val textView: TextView) : View.OnKeyListener {
    override fun onKey(view: View?, i: Int, keyEvent: KeyEvent?): Boolean {
        val editText = view as EditText
        editText.error = null
        EditTextHelperKt.setErrorTint(editText)
        textView.text = ""
        textView.visibility = View.GONE
        // Returning false leaves the key event unconsumed.
        return false
    }
}
