package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.google.android.material.textfield.TextInputLayout
import de.welnezo.finanzassistent.R

/** Change-login container of the login screen: the password entry that sends a PasswordAction. */
class LoginPresenter(owner: LifecycleOwner, container: ViewGroup, viewEvents: LiveData<Outcome>) :
    ContainerViewHost<AuthAction, Outcome>(container, viewEvents) {

  @JvmField
  val actions = MutableLiveValue<AuthAction>()

  init {
    val view = LayoutInflater.from(container.context).inflate(R.layout.view_change_login, container, false)
    val layout = view.findViewById<TextInputLayout>(R.id.change_login_password_layout)!!
    val password = view.findViewById<EditText>(R.id.change_login_password)!!
    val error = view.findViewById<TextView>(R.id.change_login_error)!!
    view.findViewById<Button>(R.id.change_login_submit)!!.setOnClickListener(ClickListener(layout, this, password, 1))
    viewEvents.observe(owner, ViewStateObserver(password, error, 4))
    container.addView(view)
  }
}
