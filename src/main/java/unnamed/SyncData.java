package unnamed;

/**
 * A record that the SyncBox carries: one account, transaction, bank contact, category, rule,
 * setting or counter, read from and written to its JSON form.
 */
public interface SyncData {
}
