/*
 * Only refreshes the fragment's login view through its login model.
 */
package unnamed

class ScaLoginViewCreatedCoroutine(private val fragment: ScaLoginFragment) {
    suspend operator fun invoke() {
        fragment.loginModel.updateView()
    }


}
