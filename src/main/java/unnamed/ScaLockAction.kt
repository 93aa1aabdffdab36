package unnamed

/** Asks the server whether the waiting login was approved (sca/loginstate). */
class ScaLockAction(private val fragment: ScaLoginFragment) {
  suspend operator fun invoke() {
    fragment.loginModel.pollLoginState()
  }
}
