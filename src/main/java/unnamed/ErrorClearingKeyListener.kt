/*
 * Resets visible error state whenever a key event reaches the EditText it is attached to. Mode 0
 * restores the field's error tint and blanks the title text. Any other mode clears the field's
 * error and blanks the message text. Both modes hide the title and the message views and return
 * false, so the key event still goes on to normal handling.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

internal class ErrorClearingKeyListener(
  private val globalErrorTitle: TextView,
  private val globalError: TextView, mode: Int
) : View.OnKeyListener {

  private val mode: Int

  override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
    return when (mode) {
      SCA1FA -> {
        EditTextHelperKt.setErrorTint(v as EditText)
        globalErrorTitle.text = ""
        globalErrorTitle.visibility = View.GONE
        globalError.visibility = View.GONE
        false
      }
      else -> {
        (v as EditText).error = null
        globalErrorTitle.visibility = View.GONE
        globalError.text = ""
        globalError.visibility = View.GONE
        false
      }
    }
  }

  companion object {
    private const val SCA1FA = 0
  }

  init {
    this.mode = mode
  }
}
