/*
 * Bank contact record read from JSON: Jackson binds the name, accountNumber, blz, bankName, iban
 * and bic keys straight to the private fields, and the class exposes only getters.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BankContact {

    @JsonProperty("name")
    private String name;
    @JsonProperty("accountNumber")
    private String accountNumber;
    @JsonProperty("blz")
    private String blz;
    @JsonProperty("bankName")
    private String bankName;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("bic")
    private String bic;


    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBic() {
        return bic;
    }

    public String getBlz() {
        return blz;
    }

    public String getIban() {
        return iban;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Labels are in German and come in a different order from the fields; the bank name is
        // printed last.
        return "Bankkontakt [name=" + name +
               ", kontonummer=" + accountNumber +
               ", blz=" + blz +
               ", iban=" + iban +
               ", bic=" + bic +
               ", bankname=" + bankName + "]";
    }
}
