/*
 * An OK result opens the in-app BestSign tour, and any other code refreshes the login view.
 * bestSignNavigation must already be set, or the !! throws.
 */
package unnamed

import android.app.Activity

class ScaLoginResultCoroutine(private val resultCode: Int, private val fragment: ScaLoginFragment) {
    suspend operator fun invoke() {
        if (resultCode == Activity.RESULT_OK) {
            fragment.bestSignNavigation!!.showInAppBSTour(true)
        } else {
            fragment.loginModel.updateView()
        }
    }


}
