package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of accounts and fints/accounts: the user's accounts.
 */
public class AccountsResponse extends StatusResponse {

    @JsonProperty("accounts")
    private List<MbsAccount> accounts;

    public List<MbsAccount> getAccounts() {
        return accounts;
    }
}
