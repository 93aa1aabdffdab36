/*
 * Jackson response that carries one securities account and its positions, on top of the inherited
 * status. Equality and hash codes use the account and position values, so whole responses and
 * single positions can be compared or kept in hash-based collections.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SecuritiesAccount2 extends StatusResponse {

    @JsonProperty("account")
    public MbsAccount account;

    @JsonProperty("positions")
    public List<SecurityPosition> positions;

    /**
     * One holding as sent in the positions array; every field is nullable and bound by its JSON
     * name.
     */
    public static class SecurityPosition {

        @JsonProperty("classification")
        public String classification;
        @JsonProperty("currency")
        public String currency;
        @JsonProperty("fullName")
        public String fullName;
        @JsonProperty("isin")
        public String isin;
        @JsonProperty("name")
        public String name;
        @JsonProperty("productType")
        public String productType;
        @JsonProperty("value")
        public Double value;
        @JsonProperty("wkn")
        public String wkn;

        /**
         * Exact class comparison, so instances of a subclass never equal a SecurityPosition.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || SecurityPosition.class != o.getClass()) {
                return false;
            }

            SecurityPosition that = (SecurityPosition) o;

            // Each field is compared null-safely: two nulls are equal, one null against a value is
            // not.
            if (classification != null ? !classification.equals(that.classification) : that.classification != null) {
                return false;
            }
            if (currency != null ? !currency.equals(that.currency) : that.currency != null) {
                return false;
            }
            if (fullName != null ? !fullName.equals(that.fullName) : that.fullName != null) {
                return false;
            }
            if (isin != null ? !isin.equals(that.isin) : that.isin != null) {
                return false;
            }
            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            if (productType != null ? !productType.equals(that.productType) : that.productType != null) {
                return false;
            }
            // Double.equals treats two NaN values as equal and 0.0 and -0.0 as different, which
            // keeps equals consistent with hashCode.
            if (value != null ? !value.equals(that.value) : that.value != null) {
                return false;
            }
            // The eight fields are checked in declaration order, and the first mismatch returns
            // false.
            return !(wkn != null ? !wkn.equals(that.wkn) : that.wkn != null);

        }

        @Override
        public int hashCode() {
            // Uses the same eight fields as equals, with 0 for null and a factor of 31 per step,
            // so equal positions give equal hashes.
            int result = classification != null ? classification.hashCode() : 0;
            result = 31 * result + (currency != null ? currency.hashCode() : 0);
            result = 31 * result + (fullName != null ? fullName.hashCode() : 0);
            result = 31 * result + (isin != null ? isin.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (productType != null ? productType.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            result = 31 * result + (wkn != null ? wkn.hashCode() : 0);
            return result;
        }

        /**
         * Null fields print as the text null inside the quotes.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AccountSecurity{");

            sb.append("classification='").append(classification).append('\'');
            sb.append(", currency='").append(currency).append('\'');
            sb.append(", fullName='").append(fullName).append('\'');
            sb.append(", ISIN='").append(isin).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append(", productType='").append(productType).append('\'');
            sb.append(", value=").append(value);
            sb.append(", WKN='").append(wkn).append('\'');

            sb.append('}');

            return sb.toString();
        }

    }

    /**
     * Compares only account and positions; the inherited status does not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || SecuritiesAccount2.class != o.getClass()) {
            return false;
        }

        SecuritiesAccount2 that = (SecuritiesAccount2) o;

        if (account != null ? !account.equals(that.account) : that.account != null) {
            return false;
        }
        // List equality depends on order, so the same positions in another order make the
        // responses unequal.
        return !(positions != null ? !positions.equals(that.positions) : that.positions != null);

    }

    @Override
    public int hashCode() {
        // With a null account this is just the positions hash; with both null it is 0.
        return (account != null ? account.hashCode() : 0) * 31 + (positions != null ? positions.hashCode() : 0);
    }


    /**
     * Unlike equals, this includes the status.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("JSONSecuritiesAccount{");

        sb.append("status=").append(status);
        sb.append(", account=").append(account);
        sb.append(", positions=").append(positions);

        sb.append('}');

        return sb.toString();
    }
}
