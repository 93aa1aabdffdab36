/*
 * Builds the login form from its layout, wires its fields and buttons, and adds it to the
 * container. User input leaves the form as LoginEvent2 values posted to actions. A submit sends
 * the username and the password wrapped by EncryptedString.fromPlainString, and the
 * forgot-password text posts LoginEventIdle. LoginEvent values arriving on viewEvents go to a
 * LoginEventObserver, which holds the error views and both fields. The submit button's enabled
 * state is recomputed on each text change in either field.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

class LoginFormView(viewLifecycleOwner: LifecycleOwner, container: ViewGroup, viewEvents: LiveData<LoginEvent>) :
    ContainerViewHost<LoginEvent2, LoginEvent>(container, viewEvents) {

    /**
     * Inflating with attachToRoot false uses the container only for layout params. The view is
     * attached by addView at the end of init.
     */
    val rootView: View = LayoutInflater.from(container.context).inflate(R.layout.view_login_form, container, false)

    val actions = MutableLiveValue<LoginEvent2>()

    init {
        val et_username: EditText = rootView.findViewById<EditText>(R.id.session_username)!!

        val et_password: EditText = rootView.findViewById<EditText>(R.id.session_password)!!

        ViewUtils.setMaxLength(et_password, 50)

        val btn_login: Button = rootView.findViewById<Button>(R.id.submit)!!
        btn_login.setOnClickListener {
            submitCredentials(this, et_username, et_password)
        }

        EditTextHelperKt.bindTextChanges(et_username) {
            updateSubmitState(btn_login, et_username, et_password)
        }

        EditTextHelperKt.bindTextChanges(et_password) {
            updateSubmitState(btn_login, et_username, et_password)
        }

        rootView.findViewById<TextView>(R.id.pw_forget)!!.setOnClickListener {
            actions.postValue(LoginEvent2.LoginEventIdle.INSTANCE)
        }

        val errorHeader: TextView = rootView.findViewById<TextView>(R.id.session_error_header)!!
        val error: TextView = rootView.findViewById<TextView>(R.id.session_error)!!

        // One listener instance, holding the error text and its header, serves both fields.
        val keyListener = ErrorClearingKeyListener(error, errorHeader, 1)
        et_username.setOnKeyListener(keyListener)
        et_password.setOnKeyListener(keyListener)

        // The keyboard's Done action submits the same way as the button. Returning true consumes
        // that action, and false leaves other IME actions to their default handling.
        et_password.setOnEditorActionListener { _, actionId,  _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitCredentials(this, et_username, et_password)
                true
            } else false
        }

        // Observation follows viewLifecycleOwner, so events stop reaching the form when that owner
        // is destroyed.
        viewEvents.observe(viewLifecycleOwner, LoginEventObserver(error, errorHeader, et_username, et_password))

        // Attaching happens last, after every listener is in place.
        container.addView(rootView)
    }

    companion object {
        @JvmStatic
        fun submitCredentials(
            view: LoginFormView,
            et_username: EditText, et_password: EditText
        ) {
            // Both field texts are read here, before the password field is emptied below.
            view.actions.postValue(
                LoginEvent2.LoginButtonClicked(
                    et_username.text.toString(),
                    EncryptedString.fromPlainString(et_password.text.toString())
                )
            )
            // After submit the password is cleared and focus released, so its plain text no longer
            // sits in the field.
            et_password.setText("")
            et_password.clearFocus()
        }

        /**
         * Worked example: username " ab " trims to "ab" (2 chars) and password "1234" has 4 chars,
         * so the button stays disabled.
         */
        fun updateSubmitState(
            btn_login: Button,
            et_username: EditText,
            et_password: EditText
        ) {
            // the button needs at least 2 username and 5 password characters, surrounding blanks ignored
            btn_login.isEnabled = et_username.text.toString().trim { it <= ' ' }.length >= 2 &&
                    et_password.text.toString().trim { it <= ' ' }.length >= 5
        }
    }

}
