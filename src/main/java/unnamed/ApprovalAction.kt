package unnamed

/** Buttons of the waiting-for-approval container: check the approval, or close and stop waiting. */
sealed class ApprovalAction {
  object Primary : ApprovalAction()
  object Secondary : ApprovalAction()
}
