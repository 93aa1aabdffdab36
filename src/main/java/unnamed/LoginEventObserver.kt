package unnamed

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer

/** Shows in the login form what the login screen tells it: an error, the user id to fill in, or a cleared form. */
class LoginEventObserver(
    private val error: TextView,
    private val errorHeader: TextView,
    private val username: EditText,
    private val password: EditText
) : Observer<LoginEvent?> {
  override fun onChanged(value: LoginEvent?) {
    when (value) {
      is LoginEvent.LoginError -> {
        errorHeader.text = value.title
        error.text = value.msg
        errorHeader.visibility = View.VISIBLE
        error.visibility = View.VISIBLE
      }
      is LoginEvent.SetPostBankId -> username.setText(value.postbankId ?: "")
      is LoginEvent.ClearEvent -> {
        password.setText("")
        errorHeader.visibility = View.GONE
        error.visibility = View.GONE
      }
      else -> {}
    }
  }
}
