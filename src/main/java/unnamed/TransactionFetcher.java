package unnamed;

public interface TransactionFetcher {
    /**
     * Gives an observable of resource-wrapped transaction data for one details id.
     */
    Observable2<Resource<TransactionDto>> fetchTransactions(String detailsId);
}
