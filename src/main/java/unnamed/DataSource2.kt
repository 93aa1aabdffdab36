package unnamed

/**
 * The data of the home screen. Each fetch suspends until its outcome is there.
 */
interface DataSource2 {
    suspend fun refreshAccounts(): AccountList

    suspend fun getAppleMusicTeaserUrl(): TeaserUrlResult

    suspend fun getAccountList(): AccountList

    suspend fun getDashboardFeed(): DashboardFeed

    fun triggerDashboardRefresh()
}
