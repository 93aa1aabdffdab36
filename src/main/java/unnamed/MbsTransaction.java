package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One booking as the bank server sends it.
 */
public class MbsTransaction {

    @JsonProperty("amount")
    private BigDecimal amount;
    @JsonProperty("balance")
    private BigDecimal balance;
    @JsonProperty("bookingDetails")
    private String bookingDetails;
    @JsonProperty("bookingDate")
    private Date bookingDate;
    @JsonProperty("valueDate")
    private Date valueDate;
    @JsonProperty("transactionType")
    private String transactionType;
    @JsonProperty("contact")
    private BankContact contact;
    @JsonProperty("isReturnableDirectDebit")
    private Boolean isReturnableDirectDebit;
    @JsonProperty("uniqueId")
    private String uniqueId;

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getBookingDetails() {
        return bookingDetails;
    }

    public Date getBookingDate() {
        return bookingDate;
    }

    public Date getValueDate() {
        return valueDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public BankContact getContact() {
        return contact;
    }

    public Boolean getIsReturnableDirectDebit() {
        return isReturnableDirectDebit;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
