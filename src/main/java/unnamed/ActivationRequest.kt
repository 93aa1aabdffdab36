package unnamed

/** Why a BestSign activation starts from the login screen: the plain case or a chosen mode. */
sealed class ActivationRequest {
  object Standard : ActivationRequest()
  class ForMode(val mode: MessageType) : ActivationRequest()
}
