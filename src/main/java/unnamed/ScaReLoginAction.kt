package unnamed

/** Logs the stored user in again with the password typed into the BestSign login container. */
class ScaReLoginAction(private val userId: String, private val action: LoginAction) {
  suspend operator fun invoke(viewModel: ScaLoginViewModel) {
    viewModel.sca1FALogin(userId, (action as LoginAction.ReLoginAction).password, true)
  }
}
