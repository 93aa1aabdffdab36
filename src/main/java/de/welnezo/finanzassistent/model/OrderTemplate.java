/*
 * Holds template fields that Jackson fills from JSON properties of the same names, and converts
 * them into a Bankkontakt.
 */
package de.welnezo.finanzassistent.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class OrderTemplate {

    @JsonProperty("iban")
    public String iban;

    @JsonProperty("bic")
    public String bic;

    @JsonProperty("blz")
    public String blz;

    @JsonProperty("accountNumber")
    public String accountNumber;

    @JsonProperty("name")
    public String name;

    @JsonProperty("details")
    public List<String> details;

    @JsonProperty("amount")
    public String amount;

    @JsonProperty("templateName")
    public String templateName;

    @JsonProperty("bankName")
    public String bankName;

    /**
     * Joins the non-empty details, each followed by a newline, so ["Rent", "", "May"] gives
     * "Rent\nMay\n"; null details give an empty string. Amount is passed on as a String, and the
     * first and last two constructor arguments are null.
     */
    public Bankkontakt toBankkontakt() {
        StringBuilder detailsBuilder = new StringBuilder("");
        if (this.details != null) {
            for (String detail :
                    this.details) {
                if (!TextUtils.isEmpty(detail)) {
                    detailsBuilder.append(detail).append("\n");
                }
            }
        }
        Bankkontakt bkt = new Bankkontakt(
                null, this.bankName, amount, bic, blz, iban, accountNumber, name,
                detailsBuilder.toString(), templateName, null, null);
        return bkt;
    }
}
