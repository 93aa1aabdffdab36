package unnamed

/** Event the login screen hands to the BestSign login container (PostbankIdClickListener). */
sealed class GenericOutcome {
  /** Onboarding is over and the password has to be entered. */
  object OnBoardingComplete : GenericOutcome()
  class SessionError(val msg: String) : GenericOutcome()
  class LoginError(val msg: String) : GenericOutcome()
}
