/*
 * Plain data holder for a bank connection's identifiers, serialized by Jackson through annotated
 * accessors and also Java-serializable. Values can be set through the setters, the nine-argument
 * constructor or the public fields directly. equals and hashCode use all nine fields with
 * null-aware comparison, so instances work as keys in hash-based collections as long as they are
 * not modified.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BankDetails implements SyncData, java.io.Serializable {
    /**
     * Fields are public, so code can bypass the setters; changing a field of an instance already
     * used as a HashSet element or HashMap key changes its hashCode, and the entry can no longer
     * be found.
     */
    public String bankCode;
    public String bankName;
    public String bic;
    public String blz;
    public Long createdAt;
    public String customerId;

    public String customerIdTitle;
    public String userId;
    public String userIdTitle;

    /**
     * No-argument constructor that Jackson and other reflective deserializers can call before
     * filling the fields through the setters.
     */
    public BankDetails() {
    }

    /**
     * Each annotation pins the JSON key for its getter and the matching setter, so the wire name
     * stays fixed even if a Java name changes; the key strings must be kept in step on both sides.
     */
    @JsonProperty("bankCode")
    public String getBankCode() {
        return this.bankCode;
    }

    @JsonProperty("bankName")
    public String getBankName() {
        return this.bankName;
    }

    @JsonProperty("bic")
    public String getBic() {
        return this.bic;
    }

    @JsonProperty("blz")
    public String getBlz() {
        return this.blz;
    }

    @JsonProperty("createdAt")
    public Long getCreatedAt() {
        return this.createdAt;
    }

    @JsonProperty("customerId")
    public String getCustomerId() {
        return this.customerId;
    }

    @JsonProperty("customerIdTitle")
    public String getCustomerIdTitle() {
        return this.customerIdTitle;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return this.userId;
    }

    @JsonProperty("userIdTitle")
    public String getUserIdTitle() {
        return this.userIdTitle;
    }

    @JsonProperty("bankCode")
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    @JsonProperty("bankName")
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @JsonProperty("bic")
    public void setBic(String bic) {
        this.bic = bic;
    }

    @JsonProperty("blz")
    public void setBlz(String blz) {
        this.blz = blz;
    }

    @JsonProperty("createdAt")
    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    @JsonProperty("customerId")
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @JsonProperty("customerIdTitle")
    public void setCustomerIdTitle(String customerIdTitle) {
        this.customerIdTitle = customerIdTitle;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("userIdTitle")
    public void setUserIdTitle(String userIdTitle) {
        this.userIdTitle = userIdTitle;
    }

    /**
     * Parameters are positional in field order; seven of the nine are Strings, so swapping two of
     * them still compiles and produces a wrong object.
     */
    public BankDetails(String bankCode, String bankName, String bic, String blz, Long createdAt, String customerId, String customerIdTitle, String userId, String userIdTitle) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.bic = bic;
        this.blz = blz;
        this.createdAt = createdAt;
        this.customerId = customerId;
        this.customerIdTitle = customerIdTitle;
        this.userId = userId;
        this.userIdTitle = userIdTitle;
    }

    @Override
    public boolean equals(Object o) {
        // Same-reference shortcut; otherwise the argument's class must be exactly BankDetails, so
        // a subclass instance passed in is never equal.
        if (this == o) {
            return true;
        } else if (o != null && BankDetails.class == o.getClass()) {
            BankDetails that = (BankDetails)o;
            // Each field follows the same null-aware rule: two nulls match, a null against a
            // non-null fails, and otherwise String or Long equals decides; the first mismatch
            // returns false.
            if (this.bankCode != null) {
                if (!this.bankCode.equals(that.bankCode)) {
                    return false;
                }
            } else if (that.bankCode != null) {
                return false;
            }

            if (this.bankName != null) {
                if (!this.bankName.equals(that.bankName)) {
                    return false;
                }
            } else if (that.bankName != null) {
                return false;
            }

            if (this.bic != null) {
                if (!this.bic.equals(that.bic)) {
                    return false;
                }
            } else if (that.bic != null) {
                return false;
            }

            if (this.blz != null) {
                if (!this.blz.equals(that.blz)) {
                    return false;
                }
            } else if (that.blz != null) {
                return false;
            }

            if (this.createdAt != null) {
                if (!this.createdAt.equals(that.createdAt)) {
                    return false;
                }
            } else if (that.createdAt != null) {
                return false;
            }

            if (this.customerId != null) {
                if (!this.customerId.equals(that.customerId)) {
                    return false;
                }
            } else if (that.customerId != null) {
                return false;
            }

            if (this.customerIdTitle != null) {
                if (!this.customerIdTitle.equals(that.customerIdTitle)) {
                    return false;
                }
            } else if (that.customerIdTitle != null) {
                return false;
            }

            if (this.userId != null) {
                if (!this.userId.equals(that.userId)) {
                    return false;
                }
            } else if (that.userId != null) {
                return false;
            }

            // The last field decides the outcome directly: a matching userIdTitle returns true,
            // and anything else falls through to false.
            if (this.userIdTitle != null) {
                if (this.userIdTitle.equals(that.userIdTitle)) {
                    return true;
                }
            } else if (that.userIdTitle == null) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts from bankCode and folds in each following field as 31 * result + hash, with a
        // null counting as 0; only userIdTitle set to "A" gives 65, and only userId set to "A"
        // gives 31 * 65 = 2015.
        int result = this.bankCode != null ? this.bankCode.hashCode() : 0;
        result = 31 * result + (this.bankName != null ? this.bankName.hashCode() : 0);
        result = 31 * result + (this.bic != null ? this.bic.hashCode() : 0);
        result = 31 * result + (this.blz != null ? this.blz.hashCode() : 0);
        result = 31 * result + (this.createdAt != null ? this.createdAt.hashCode() : 0);
        result = 31 * result + (this.customerId != null ? this.customerId.hashCode() : 0);
        result = 31 * result + (this.customerIdTitle != null ? this.customerIdTitle.hashCode() : 0);
        result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
        result = 31 * result + (this.userIdTitle != null ? this.userIdTitle.hashCode() : 0);
        // Int arithmetic wraps on overflow, which is harmless for a hash; using the same nine
        // fields as equals keeps equal objects at equal hashes.
        return result;
    }
}
