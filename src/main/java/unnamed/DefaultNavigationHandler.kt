package unnamed

/** What the login screen does when a BestSign process is cancelled: nothing beyond the dialog. */
object DefaultNavigationHandler : ResultSupplier<Unit> {
  override fun getResult() = Unit
}
