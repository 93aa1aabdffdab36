package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents a JSON Response of a collection of {@link JsonAnticipation}.
 */
public final class JSONAnticipationResponse extends StatusResponse
{
    /** The account number to which the anticipations belong to. */
    @JsonProperty("accountNumber")
    private final String accountNumber;

    /** List of all anticipations in this collection. */
    @JsonProperty("anticipations")
    private final List<JsonAnticipation> anticipations;

    /** Default constructor. */
    public JSONAnticipationResponse()
    {
        // Both fields start null here, so either getter may return null.
        this(null, null);
    }

    /**
     * Creates a new JSONAnticipationResponse.
     *
     * @param accountNumber for which the anticipations are retrieved.
     * @param anticipations the anticipations of the account.
     */
    public JSONAnticipationResponse(final String accountNumber, final List<JsonAnticipation> anticipations)
    {
        super();
        this.accountNumber = accountNumber;
        this.anticipations = anticipations;
    }

    /**
     * Getter.
     *
     * @return the accountNumber to which the anticipations belong to.
     */
    public final String getAccountNumber()
    {
        return this.accountNumber;
    }

    /**
     * Getter.
     *
     * @return the anticipations in this collection.
     */
    public final List<JsonAnticipation> getAnticipations()
    {
        // Returns the held list itself. Changes made through it alter this response, including its
        // equals and hashCode.
        return anticipations;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so instanceof here means exactly this class.
        if (!(other instanceof JSONAnticipationResponse)) {
            return false;
        }
        JSONAnticipationResponse that = (JSONAnticipationResponse) other;
        if (!Intrinsics.areEqual(this.accountNumber, that.accountNumber)) {
            return false;
        }
        // List equality is element by element in order, so the same anticipations in another order
        // are not equal.
        if (!Intrinsics.areEqual(this.anticipations, that.anticipations)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.accountNumber != null ? this.accountNumber.hashCode() : 0;
        // A null field counts as 0. Example: a null account number and an empty list give 0 * 31 +
        // 1 = 1.
        return result * 31 + (this.anticipations != null ? this.anticipations.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "JSONAnticipationResponse(accountNumber=" + this.accountNumber + ", anticipations=" + this.anticipations + ")";
    }
}
