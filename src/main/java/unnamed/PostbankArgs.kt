package unnamed

/** The user a BestSign login is for, with the name of the user's BestSign device when there is one. */
sealed class PostbankArgs(val postbankId: String) {
  class DeviceArgs(postbankId: String, @JvmField val deviceName: String) : PostbankArgs(postbankId)
  class NoDeviceArgs(postbankId: String) : PostbankArgs(postbankId)
}
