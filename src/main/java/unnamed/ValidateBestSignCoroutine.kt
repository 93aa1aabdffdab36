/*
 * Maps a BestSign validation response's error code to a LoginUiState on loginStatus; most branches
 * carry the error message, or empty text when absent, and null codes fall to GeneralError.
 */
package unnamed

internal suspend fun validateBestSignCoroutine(response: AmountParseException, viewModel: ScaLoginViewModel) =
    run {
      val configMessage: String = response.errorMessage ?: ""
      when (response.errorCode) {
        "1337" -> {
          viewModel.loginStatus
            .postValue(LoginUiState.Code1337Error(configMessage))
        }
        "2356" -> {
          viewModel.loginStatus
            .postValue(LoginUiState.Code2356Error(configMessage))
        }
        "5000" -> {
          // Code 5000 first starts the BestSign workflow, then reports BestSignWorkflowDone with
          // empty text.
          viewModel.bestSignWorkFlow.startWorkflow()
          viewModel.loginStatus.postValue(
            LoginUiState.BestSignWorkflowDone(
              ""
            )
          )
        }
        "6000" -> {
          // Unlike the other branches, 6000 drops the response's message and posts empty text.
          viewModel.loginStatus
            .postValue(LoginUiState.Code6000Error(""))
        }
        else -> {
          viewModel.loginStatus
            .postValue(LoginUiState.GeneralError(configMessage))
        }
      }
      Unit
    }
