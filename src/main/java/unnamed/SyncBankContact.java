/*
 * Mutable data holder for a bank contact or transfer template. Jackson maps it to and from JSON
 * through its annotated getters and setters, with each property named after its field. Values are
 * kept as given: the amount stays text and createdByUser may be null, true or false. equals and
 * hashCode both cover all ten fields, so instances can serve as keys in hash-based collections as
 * long as they are not changed while stored there.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncBankContact implements SyncData {
    public String accountNumber;
    public String amount;
    public String bankName;
    public String bic;
    public String blz;
    public Boolean createdByUser;
    public String iban;
    public String name;
    public String reasonForPayment;
    public String templateName;

    /**
     * The no-argument form lets Jackson create the object before filling its properties through
     * the setters.
     */
    public SyncBankContact() {
    }

    /**
     * The parameter order differs from the order in which the fields are declared, starting with
     * bankName and amount. Nine of the ten parameters are Strings, so a positional mix-up compiles
     * and goes unnoticed.
     */
    public SyncBankContact(String bankName, String amount, String bic, String blz, String iban, String accountNumber, String name, String reasonForPayment, String templateName, Boolean createdByUser) {
        this.bankName = bankName;
        this.amount = amount;
        this.bic = bic;
        this.blz = blz;
        this.iban = iban;
        this.accountNumber = accountNumber;
        this.name = name;
        this.reasonForPayment = reasonForPayment;
        this.templateName = templateName;
        this.createdByUser = createdByUser;
    }

    /**
     * The explicit name ties the JSON key to this getter, so renaming the method keeps the key
     * unchanged.
     */
    @JsonProperty("accountNumber")
    public String getAccountNumber() {
        return this.accountNumber;
    }

    @JsonProperty("amount")
    public String getAmount() {
        return this.amount;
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

    /**
     * Compares classes with getClass, so an instance of a subclass never equals a SyncBankContact
     * even when every field matches. Each String is compared null-safely: two nulls match, and a
     * null never matches a value.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && SyncBankContact.class == o.getClass()) {
            SyncBankContact that = (SyncBankContact)o;
            if (this.bankName != null) {
                if (!this.bankName.equals(that.bankName)) {
                    return false;
                }
            } else if (that.bankName != null) {
                return false;
            }

            if (this.amount != null) {
                if (!this.amount.equals(that.amount)) {
                    return false;
                }
            } else if (that.amount != null) {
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

            if (this.iban != null) {
                if (!this.iban.equals(that.iban)) {
                    return false;
                }
            } else if (that.iban != null) {
                return false;
            }

            if (this.accountNumber != null) {
                if (!this.accountNumber.equals(that.accountNumber)) {
                    return false;
                }
            } else if (that.accountNumber != null) {
                return false;
            }

            if (this.name != null) {
                if (!this.name.equals(that.name)) {
                    return false;
                }
            } else if (that.name != null) {
                return false;
            }

            if (this.reasonForPayment != null) {
                if (!this.reasonForPayment.equals(that.reasonForPayment)) {
                    return false;
                }
            } else if (that.reasonForPayment != null) {
                return false;
            }

            if (this.templateName != null) {
                if (!this.templateName.equals(that.templateName)) {
                    return false;
                }
            } else if (that.templateName != null) {
                return false;
            }

            // The last field decides the result directly: a null createdByUser equals only another
            // null, so null and false are different.
            if (this.createdByUser != null) {
                return this.createdByUser.equals(that.createdByUser);
            } else {
                return that.createdByUser == null;
            }
        } else {
            return false;
        }
    }

    @JsonProperty("iban")
    public String getIban() {
        return this.iban;
    }

    @JsonProperty("name")
    public String getName() {
        return this.name;
    }

    @JsonProperty("reasonForPayment")
    public String getReasonForPayment() {
        return this.reasonForPayment;
    }

    /**
     * Combines the same ten fields that equals checks, counting null as 0. For example, an
     * instance with only name set hashes to name.hashCode() times 31 three times over, once for
     * each of the last three fields, which is 29791 times that hash with int overflow.
     */
    public int hashCode() {
        int result = this.bankName != null ? this.bankName.hashCode() : 0;
        result = 31 * result + (this.amount != null ? this.amount.hashCode() : 0);
        result = 31 * result + (this.bic != null ? this.bic.hashCode() : 0);
        result = 31 * result + (this.blz != null ? this.blz.hashCode() : 0);
        result = 31 * result + (this.iban != null ? this.iban.hashCode() : 0);
        result = 31 * result + (this.accountNumber != null ? this.accountNumber.hashCode() : 0);
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.reasonForPayment != null ? this.reasonForPayment.hashCode() : 0);
        result = 31 * result + (this.templateName != null ? this.templateName.hashCode() : 0);
        result = 31 * result + (this.createdByUser != null ? this.createdByUser.hashCode() : 0);
        return result;
    }

    @JsonProperty("templateName")
    public String getTemplateName() {
        return this.templateName;
    }

    @JsonProperty("createdByUser")
    public Boolean getCreatedByUser() {
        return this.createdByUser;
    }

    /**
     * The setters change fields that equals and hashCode read, so an instance must not be modified
     * while it sits in a hash set or serves as a map key.
     */
    @JsonProperty("accountNumber")
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @JsonProperty("amount")
    public void setAmount(String amount) {
        this.amount = amount;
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

    @JsonProperty("createdByUser")
    public void setCreatedByUser(Boolean createdByUser) {
        this.createdByUser = createdByUser;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("reasonForPayment")
    public void setReasonForPayment(String reasonForPayment) {
        this.reasonForPayment = reasonForPayment;
    }

    @JsonProperty("templateName")
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * String fields are printed inside single quotes, so a null shows as 'null' and an empty
     * string as ''; createdByUser is printed without quotes.
     */
    public String toString() {
        return "SyncBankContact{bankName='" + this.bankName + '\'' + ", amount='" + this.amount + '\'' + ", bic='" + this.bic + '\'' + ", blz='" + this.blz + '\'' + ", iban='" + this.iban + '\'' + ", accountNumber='" + this.accountNumber + '\'' + ", name='" + this.name + '\'' + ", reasonForPayment='" + this.reasonForPayment + '\'' + ", templateName='" + this.templateName + '\'' + ", createdByUser=" + this.createdByUser + '}';
    }
}
