/*
 * Calls sca1FALogin with the clicked event's pbId, its pass, and false; any other event type fails
 * the cast.
 */
package unnamed

class ScaLoginAction(
    private val event: LoginEvent2
) {
    suspend operator fun invoke(viewModel: ScaLoginViewModel) {
        viewModel.sca1FALogin(
            (event as LoginEvent2.LoginButtonClicked).pbId,
            event.pass,
            false
        )
    }
}
