package unnamed

/** One-shot outcome of a login step that ScaLoginViewModel posts to loginStatus for the login screen. */
sealed class LoginUiState(val message: String) {
  object NavigateBack : LoginUiState("")
  class LoginFailed(message: String) : LoginUiState(message)
  class GeneralError(message: String) : LoginUiState(message)
  class UncaughtError(message: String) : LoginUiState(message)
  class Code1337Error(message: String) : LoginUiState(message)
  class Code2356Error(message: String) : LoginUiState(message)
  class Code6000Error(message: String) : LoginUiState(message)
  class Error8001(message: String) : LoginUiState(message)
  class BestSignWorkflowDone(message: String) : LoginUiState(message)
}
