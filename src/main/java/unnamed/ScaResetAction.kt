package unnamed

/** Forgets the BestSign entry and starts the login again with an empty form. */
class ScaResetAction(private val fragment: ScaLoginFragment) {
  suspend operator fun invoke() {
    fragment.loginModel.entry.cleanUp()
    fragment.loginModel.restartLogin(false)
  }
}
