/*
 * Posts NavigateBack to the view model's loginStatus, whatever state it held before.
 */
package unnamed

suspend fun onBackPressedCoroutine(viewModel: ScaLoginViewModel) {
    viewModel.loginStatus
        .postValue(LoginUiState.NavigateBack)
}
