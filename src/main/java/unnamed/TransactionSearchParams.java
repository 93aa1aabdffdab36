/*
 * A mutable set of thirteen nullable search and filter fields mapped to JSON through the
 * @JsonProperty getters and setters. The three nested enums are written as their lowercase value
 * strings through @JsonValue. They are read back case-insensitively through @JsonCreator, which
 * gives null for unknown text. equals and hashCode both cover all thirteen fields, so the two stay
 * consistent.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.math.BigDecimal;

public class TransactionSearchParams implements SyncData {

    /**
     * The exact class must match, so a subclass instance is never equal to this one. Enum fields
     * are compared by identity, and two null fields count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TransactionSearchParams.class != o.getClass()) return false;

        TransactionSearchParams that = (TransactionSearchParams) o;

        if (sortOrder != null ? !sortOrder.equals(that.sortOrder) : that.sortOrder != null)
            return false;
        // BigDecimal.equals also compares scale, so amounts 1.0 and 1.00 make two otherwise equal
        // parameter sets unequal. The same applies to amountMin and amountMax.
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        if (dateOfFirstTransaction != null ? !dateOfFirstTransaction.equals(that.dateOfFirstTransaction) : that.dateOfFirstTransaction != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (period != that.period) return false;
        if (forecastType != that.forecastType) return false;
        if (categoryId != null ? !categoryId.equals(that.categoryId) : that.categoryId != null)
            return false;
        if (amountMin != null ? !amountMin.equals(that.amountMin) : that.amountMin != null)
            return false;
        if (amountMax != null ? !amountMax.equals(that.amountMax) : that.amountMax != null)
            return false;
        if (searchTokens != null ? !searchTokens.equals(that.searchTokens) : that.searchTokens != null)
            return false;
        if (searchTokenType != that.searchTokenType) return false;
        if (accountId != null ? !accountId.equals(that.accountId) : that.accountId != null)
            return false;
        return bankContactIban != null ? bankContactIban.equals(that.bankContactIban) : that.bankContactIban == null;
    }

    @JsonProperty("categoryId")
    public String getCategoryId() {
        return categoryId;
    }

    @JsonProperty("dateOfFirstTransaction")
    public Long getDateOfFirstTransaction() {
        return dateOfFirstTransaction;
    }

    @JsonProperty("forecastType")
    public ForecastType getForecastType() {
        return forecastType;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0 and the running value is multiplied by 31 per field. The
        // field list must stay in step with equals when fields are added.
        int result = sortOrder != null ? sortOrder.hashCode() : 0;
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (dateOfFirstTransaction != null ? dateOfFirstTransaction.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (period != null ? period.hashCode() : 0);
        result = 31 * result + (forecastType != null ? forecastType.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (amountMin != null ? amountMin.hashCode() : 0);
        result = 31 * result + (amountMax != null ? amountMax.hashCode() : 0);
        result = 31 * result + (searchTokens != null ? searchTokens.hashCode() : 0);
        result = 31 * result + (searchTokenType != null ? searchTokenType.hashCode() : 0);
        result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
        result = 31 * result + (bankContactIban != null ? bankContactIban.hashCode() : 0);
        return result;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("period")
    public Period getPeriod() {
        return period;
    }

    @JsonProperty("searchTokenType")
    public SearchTokenType getSearchTokenType() {
        return searchTokenType;
    }

    @JsonProperty("searchTokens")
    public String getSearchTokens() {
        return searchTokens;
    }

    @JsonProperty("sortOrder")
    public Long getSortOrder() {
        return sortOrder;
    }

    @JsonProperty("accountId")
    public String getAccountId() {
        return accountId;
    }

    @JsonProperty("amount")
    public BigDecimal getAmount() {
        return amount;
    }

    @JsonProperty("amountMax")
    public BigDecimal getAmountMax() {
        return amountMax;
    }

    @JsonProperty("amountMin")
    public BigDecimal getAmountMin() {
        return amountMin;
    }

    @JsonProperty("bankContactIban")
    public String getBankContactIban() {
        return bankContactIban;
    }

    @JsonProperty("categoryId")
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @JsonProperty("dateOfFirstTransaction")
    public void setDateOfFirstTransaction(Long dateOfFirstTransaction) {
        this.dateOfFirstTransaction = dateOfFirstTransaction;
    }

    @JsonProperty("forecastType")
    public void setForecastType(ForecastType forecastType) {
        this.forecastType = forecastType;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("period")
    public void setPeriod(Period period) {
        this.period = period;
    }

    @JsonProperty("searchTokenType")
    public void setSearchTokenType(SearchTokenType searchTokenType) {
        this.searchTokenType = searchTokenType;
    }

    @JsonProperty("searchTokens")
    public void setSearchTokens(String searchTokens) {
        this.searchTokens = searchTokens;
    }

    @JsonProperty("sortOrder")
    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    @JsonProperty("accountId")
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @JsonProperty("amount")
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @JsonProperty("amountMax")
    public void setAmountMax(BigDecimal amountMax) {
        this.amountMax = amountMax;
    }

    @JsonProperty("amountMin")
    public void setAmountMin(BigDecimal amountMin) {
        this.amountMin = amountMin;
    }

    @JsonProperty("bankContactIban")
    public void setBankContactIban(String bankContactIban) {
        this.bankContactIban = bankContactIban;
    }

    /**
     * Each constant carries the lowercase string used in JSON, not its Java name.
     */
    public enum SearchTokenType {
        TX_ANY_TOKEN("tx_any_token"),
        TX_ALL_TOKENS("tx_all_tokens"),
        TX_PHRASE("tx_phrase"),
        REASON_PHRASE("reason_phrase");

        public final String value;

        private SearchTokenType(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in order and compares ignoring case: "Tx_Phrase" gives TX_PHRASE,
         * while "phrase" and null give null instead of throwing.
         */
        @JsonCreator
        public static SearchTokenType fromValue(String text) {
            if (text != null) {
                for (SearchTokenType val : SearchTokenType.values()) {
                    if (val.value.equalsIgnoreCase(text)) {
                        return val;
                    }
                }
            }
            return null;
        }

        /**
         * Serialises the constant as its value, so output parses back through fromValue.
         */
        @JsonValue
        public String getValue() {
            return value;
        }

    }

    /**
     * UNKNOWN is a real constant parsed from "unknown". It is distinct from the null that
     * fromValue returns for unrecognised text.
     */
    public enum Period {
        WEEK("week"),
        MONTH("month"),
        QUARTER("quarter"),
        HALF_YEAR("half_year"),
        YEAR("year"),
        UNKNOWN("unknown");

        public final String value;

        private Period(String value) {
            this.value = value;
        }

        /**
         * "HALF_YEAR" matches "half_year" because case is ignored, but "half-year" gives null,
         * since the separator must match.
         */
        @JsonCreator
        public static Period fromValue(String text) {
            if (text != null) {
                for (Period val : Period.values()) {
                    if (val.value.equalsIgnoreCase(text)) {
                        return val;
                    }
                }
            }
            return null;
        }

        @JsonValue
        public String getValue() {
            return value;
        }

    }

    /**
     * Only two forecast kinds exist; any other text parses to null.
     */
    public enum ForecastType {
        LAST("last"),
        AVERAGE("average");

        public final String value;

        private ForecastType(String value) {
            this.value = value;
        }

        @JsonCreator
        public static ForecastType fromValue(String text) {
            // A null argument skips the scan and returns null directly.
            if (text != null) {
                for (ForecastType val : ForecastType.values()) {
                    if (val.value.equalsIgnoreCase(text)) {
                        return val;
                    }
                }
            }
            return null;
        }

        @JsonValue
        public String getValue() {
            return value;
        }

    }

    /**
     * The fields are public and read directly by equals and hashCode, so changes made through them
     * or through the setters affect equality.
     */
    public Long sortOrder;
    public BigDecimal amount;
    public Long dateOfFirstTransaction;
    public String name;
    public Period period;
    public ForecastType forecastType;
    public String categoryId;
    public BigDecimal amountMin;
    public BigDecimal amountMax;
    public String searchTokens;
    public SearchTokenType searchTokenType;
    public String accountId;
    public String bankContactIban;

    /**
     * Lets Jackson create an empty instance and then fill it through the annotated setters.
     */
    public TransactionSearchParams() {}

    /**
     * The parameters follow the field declaration order; each is stored as given, with no
     * validation and null allowed.
     */
    public TransactionSearchParams(Long sortOrder, BigDecimal amount, Long dateOfFirstTransaction, String name, Period period, ForecastType forecastType, String categoryId, BigDecimal amountMin, BigDecimal amountMax, String searchTokens, SearchTokenType searchTokenType, String accountId, String bankContactIban) {
        this.sortOrder = sortOrder;
        this.amount = amount;
        this.dateOfFirstTransaction = dateOfFirstTransaction;
        this.name = name;
        this.period = period;
        this.forecastType = forecastType;
        this.categoryId = categoryId;
        this.amountMin = amountMin;
        this.amountMax = amountMax;
        this.searchTokens = searchTokens;
        this.searchTokenType = searchTokenType;
        this.accountId = accountId;
        this.bankContactIban = bankContactIban;
    }

}
