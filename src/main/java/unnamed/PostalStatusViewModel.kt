package unnamed

/**
 * The postal activation status screen's model: whether a BestSign reset has been asked for.
 */
class PostalStatusViewModel : BaseViewModel() {

    enum class PostalStatusState { IDLE, IN_PROGRESS }

    var currentState = PostalStatusState.IDLE
}
