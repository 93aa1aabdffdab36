package unnamed

/** Leaves the BestSign login container for the plain login form. */
class ScaDismissAction {
  suspend operator fun invoke(viewModel: ScaLoginViewModel) {
    viewModel.restartLogin(true)
  }
}
