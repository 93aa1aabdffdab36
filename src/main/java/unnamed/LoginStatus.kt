package unnamed

/** Result of a login round that the login screen reacts to; msg is the server text, empty if none. */
sealed class LoginStatus(open val msg: String = "") {
  object NoInternet : LoginStatus()
  object FlowRequired : LoginStatus()
  object Completed : LoginStatus()
  class SessionExpired : LoginStatus()
  class LoginFailed(override val msg: String) : LoginStatus(msg)
  class Error(override val msg: String) : LoginStatus(msg)
  class ServiceError(override val msg: String) : LoginStatus(msg)
  class Denied(override val msg: String) : LoginStatus(msg)
  class Unavailable(override val msg: String) : LoginStatus(msg)
  class Migrated : LoginStatus()
  class BestSignError : LoginStatus()
  class PasswordRequired(override val msg: String) : LoginStatus(msg)
  class ShowIntroTour(val mode: MessageType) : LoginStatus()
  class ChooseDevice(val mode: MessageType) : LoginStatus()
  class Retry : LoginStatus()
}
