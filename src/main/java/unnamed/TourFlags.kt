package unnamed

/** Process-wide flags of the initial tour; firstStart set suppresses the tour once. */
class TourFlags {
  var firstStart = false

  companion object {
    var instance: TourFlags? = null
  }
}
