/*
 * Runs block on the view model, clearing isWorking only once block returns.
 */
package unnamed

suspend fun launchWithProgressCoroutine(block: suspend ScaLoginViewModel.() -> Unit, viewModel: ScaLoginViewModel) {
    viewModel.block()
    viewModel.isWorking.value = false
}
