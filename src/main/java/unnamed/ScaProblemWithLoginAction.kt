/*
 * Asks the fragment's login model to request a change of the BestSign device.
 */
package unnamed

class ScaProblemWithLoginAction(
    private val fragment: ScaLoginFragment,
) {

    suspend operator fun invoke(){
        fragment.loginModel.requestChangeBestSignDevice()
    }
}
