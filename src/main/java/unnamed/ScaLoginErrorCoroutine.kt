/*
 * On an OK result the selected in-app BestSign device is validated first. The view is refreshed in
 * every case.
 */
package unnamed

import android.app.Activity

class ScaLoginErrorCoroutine(private val resultCode: Int) {
    suspend operator fun invoke(viewModel: ScaLoginViewModel) {
        if (resultCode == Activity.RESULT_OK) {
            viewModel.validateInAppSelectedBestSignDevice()
        }
        viewModel.updateView()
    }


}
