/*
 * Jackson-mapped value object for an anticipation with six nullable fields bound by @JsonProperty.
 * It is filled either through the full constructor or by Jackson through the no-argument one, and
 * it is read only through getters. equals, hashCode and toString cover the same six fields in
 * declaration order. equals compares fields with ObjectUtils2.areEqual, and hashCode treats every
 * null field as 0.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 * Anticipation DTO
 */
public final class JsonAnticipation {
    @JsonProperty("anticipationId")
    private String anticipationId;

    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("currency")
    private String currency;

    @JsonProperty("creationDate")
    private Date creationDate;

    @JsonProperty("type")
    private String type;

    @JsonProperty("details")
    private List<String> details;


    public JsonAnticipation(String anticipationId, Double amount, String currency, Date creationDate,
            String type, List<String> details) {
        this.anticipationId = anticipationId;
        this.amount = amount;
        this.currency = currency;
        this.creationDate = creationDate;
        this.type = type;
        this.details = details;
    }

    public JsonAnticipation() {
        this(null, null, null, null, null, null);
    }


    public final Double getAmount() {
        return this.amount;
    }


    public final String getAnticipationId() {
        return this.anticipationId;
    }


    public final Date getCreationDate() {
        return this.creationDate;
    }


    public final String getCurrency() {
        return this.currency;
    }


    /**
     * Returns the stored list itself, so changes made through it reach this object.
     */
    public final List<String> getDetails() {
        return this.details;
    }


    public final String getType() {
        return this.type;
    }





    /**
     * Fields are compared in declaration order, and the first mismatch returns false. The class is
     * final, so the instanceof check only admits JsonAnticipation itself.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof JsonAnticipation)) {
            return false;
        } else {
            JsonAnticipation anticipation = (JsonAnticipation) o;
            if (!ObjectUtils2.areEqual(this.anticipationId, anticipation.anticipationId)) {
                return false;
            } else if (!ObjectUtils2.areEqual(this.amount, anticipation.amount)) {
                return false;
            } else if (!ObjectUtils2.areEqual(this.currency, anticipation.currency)) {
                return false;
            } else if (!ObjectUtils2.areEqual(this.creationDate, anticipation.creationDate)) {
                return false;
            } else if (!ObjectUtils2.areEqual(this.type, anticipation.type)) {
                return false;
            } else {
                return ObjectUtils2.areEqual(this.details, anticipation.details);
            }
        }
    }


    /**
     * Uses the usual 31-multiplier hash over the six fields, with each null counting as 0. details
     * is added last, without a final multiplication. For example, with only anticipationId set to
     * a string whose hash is h, the result is h·31^5, with int wrap-around. Fields that equals
     * compares as equal give the same value here only if ObjectUtils2.areEqual agrees with each
     * field's hashCode.
     */
    public int hashCode() {
        String id = this.anticipationId;
        // Holds the details list's hash, or 0 when the list is null.
        int hash = 0;

        // Each step adds the next field and multiplies by 31, so changing the order of the fields
        // changes every hash.
        int result = (id == null ? 0 : id.hashCode()) * 31;
        Double number = this.amount;
        result = (result + (number == null ? 0 : number.hashCode())) * 31;


        String currencyString = this.currency;
        result = (result + (currencyString == null ? 0 : currencyString.hashCode())) * 31;
        Date date = this.creationDate;
        result = (result + (date == null ? 0 : date.hashCode())) * 31;

        String typeString = this.type;
        result = (result + (typeString == null ? 0 : typeString.hashCode())) * 31;
        List<String> listOfStrings = this.details;
        if (listOfStrings != null) {
            hash = listOfStrings.hashCode();
        }
        return result + hash;
    }


    /**
     * Prints all six fields in declaration order, and a null field prints as null.
     */
    public String toString() {
        StringBuilder sb = StringBuilders.newBuilder("JSONAnticipation(anticipationId=");
        sb.append(this.anticipationId);
        sb.append(", amount=");
        sb.append(this.amount);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", creationDate=");
        sb.append(this.creationDate);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", details=");
        sb.append(this.details);
        sb.append(')');
        return sb.toString();
    }

}
