package unnamed

/** Announces a completed login on the App event bus. */
class LoginNotifier {
  class LoggedIn
}
