package unnamed;

public interface TransactionFetcher {
    /**
     * Sends the mTAN that activates the registered BestSign device; gives the activated registration.
     */
    BaseLiveData<Result<LegitimateState>> fetchTransactions(String mtan);
}
