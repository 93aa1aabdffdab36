/*
 * Maps a failed 1FA response's error code to a LoginUiState on loginStatus, passing the error
 * message, or empty text when absent.
 */
package unnamed

internal suspend fun sca1FaLoginCoroutine(response: AmountParseException, viewModel: ScaLoginViewModel) =
  run {
    val configMessage: String = response.errorMessage ?: ""
    // Unlike the change-method path, code 1337 has its own state here; null and unlisted codes
    // both fall to GeneralError.
    when (response.errorCode) {
      "5", "98", "100", "112" -> {
        viewModel.loginStatus
          .postValue(LoginUiState.LoginFailed(configMessage))
      }
      "1337" -> {
        viewModel.loginStatus
          .postValue(LoginUiState.Code1337Error(configMessage))
      }
      "2356" -> {
        viewModel.loginStatus
          .postValue(LoginUiState.Code2356Error(configMessage))
      }
      null -> {
        viewModel.loginStatus
          .postValue(LoginUiState.GeneralError(configMessage))
      }
      else -> {
        viewModel.loginStatus
          .postValue(LoginUiState.GeneralError(configMessage))
      }
    }
    // Gives the function a Unit result whichever branch ran.
    Unit
  }
