/*
 * Turns a failed response's error code into a LoginUiState posted on loginStatus, carrying its
 * error message or empty text.
 */
package unnamed

suspend fun continueChangeMethodLoginCoroutine(response: AmountParseException, viewModel: ScaLoginViewModel) {
  val configMessage: String = response.errorMessage ?: ""
    // Codes 5, 98, 100 and 112 give LoginFailed, 2356 its own state; null and unlisted codes give
    // GeneralError.
    when (response.errorCode) {
        null -> {
            viewModel.loginStatus
                .postValue(LoginUiState.GeneralError(configMessage))
        }
        "5", "98", "100", "112" ->  {
            viewModel.loginStatus
                .postValue(LoginUiState.LoginFailed(configMessage))
        }
        "2356" -> {
            viewModel.loginStatus
                .postValue(LoginUiState.Code2356Error(configMessage))
        }
        else -> {
            viewModel.loginStatus
                .postValue(LoginUiState.GeneralError(configMessage))
        }
    }
}
