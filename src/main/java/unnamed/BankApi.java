package unnamed;

import java.util.List;

/**
 * Every method returns a BaseLiveData holder, so results are observed rather than returned
 * directly.
 */
public interface BankApi {

    BaseLiveData<List<OrderItem>> fetchAccounts();

    BaseLiveData<List<Voucher>> fetchTransactions();

    BaseLiveData<List<GiroAccount>> fetchCategories();

    /**
     * @param voucher voucher data object
     * @param latitude gps latitude
     * @param longitude gps longitude
     */
    BaseLiveData<VoucherConfirmation> fetchLocation(Voucher voucher, double latitude, double longitude);

    /** The voucher terms (voucher/disclaimermessage) that a purchase is confirmed against. */
    BaseLiveData<MessageWrapper> fetchSummary();

    BaseLiveData<VoucherDetails> fetchDetails(String productId);
}
