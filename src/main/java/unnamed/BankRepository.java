package unnamed;

/**
 * The bank's data source that DateFormatter.createBankRepository hands out; its callers use no member of it yet.
 */
public interface BankRepository {
}
