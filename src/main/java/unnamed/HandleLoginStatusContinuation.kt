/*
 * Maps a login-status error's code to a new state on _loginStatus: "8005" only calls
 * handleLoginError, three codes post their own error state, and any other code calls
 * handleLoginError and then posts a general error.
 */
package unnamed

internal suspend fun ScaLoginViewModel.handleLoginStatusException(error: AmountParseException) {
    // A missing message becomes an empty string.
    val errorDescription = error.errorMessage ?: ""
    when (error.errorCode) {
        "8005" -> {
            handleLoginError()
        }

        "1337" -> {
            this._loginStatus.postValue(LoginUiState.Code1337Error(errorDescription))
        }

        "2356" -> {
            this._loginStatus.postValue(LoginUiState.Code2356Error(errorDescription))
        }

        "8001" -> {
            this._loginStatus.postValue(LoginUiState.Error8001(errorDescription))
        }

        else -> {
            handleLoginError()
            this._loginStatus.postValue(LoginUiState.GeneralError(errorDescription))
        }
    }
}
