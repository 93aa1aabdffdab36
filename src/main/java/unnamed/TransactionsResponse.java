package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

/**
 * Answer of transactions and fints/transactions: the bookings from startDate (dd.MM.yyyy) on and
 * the account's balances. serverDate is the date the bookings were asked from.
 */
public class TransactionsResponse extends ImportResult {

    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("transactions")
    private List<MbsTransaction> transactions;
    @JsonProperty("balance")
    private BigDecimal balance;
    @JsonProperty("creditCardBalance")
    private BigDecimal creditCardBalance;
    @JsonIgnore
    private String serverDate;

    public String getStartDate() {
        return startDate;
    }

    public List<MbsTransaction> getTransactions() {
        return transactions;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getCreditCardBalance() {
        return creditCardBalance;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }
}
