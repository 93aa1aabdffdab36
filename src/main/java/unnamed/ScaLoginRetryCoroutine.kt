/*
 * An OK result switches the login service to ModeThree. Any other result code only refreshes the
 * login view.
 */
package unnamed

import android.app.Activity

class ScaLoginRetryCoroutine(private val resultCode: Int, private val fragment: ScaLoginFragment) {
    suspend operator fun invoke() {
        if (resultCode == Activity.RESULT_OK) {
            fragment.loginModel.loginService.setState(ScreenState.ModeThree.INSTANCE)
        } else {
            fragment.loginModel.updateView()
        }
    }


}
