/*
 * Converts a ThirdPartyAccount into BankDetails, returning null for null input; the creation date
 * becomes getTime() or null when absent.
 */
package unnamed;

import de.welnezo.finanzassistent.model.ThirdPartyAccount;

public class ThirdPartyAccountMapper {

    public BankDetails convert(ThirdPartyAccount source) {
        if (source == null) {
            return null;
        }

        return new BankDetails(source.getBlzNumber(),
                source.getBankName(),
                source.getBicNumber(),
                source.getBlzNumber(),
                source.getCreatedAt() != null ? source.getCreatedAt().getTime() : null,
                source.getCustomerId(),
                source.getCustomerIdHint(),
                source.getUserId(),
                source.getUserIdHint());
    }
}
