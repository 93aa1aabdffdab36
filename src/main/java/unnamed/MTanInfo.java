/*
 * Jackson-mapped value object with name, status, account id, identifier and number. The private
 * fields are filled from JSON by their property names and exposed read-only through getters.
 * Equality and hash code cover all five fields, so instances with the same values match in sets
 * and maps.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class MTanInfo {
    @JsonProperty("name")
    private String name;
    @JsonProperty("status")
    private String status;
    @JsonProperty("kontoId")
    private Long kontoId;
    @JsonProperty("identifier")
    private String identifier;
    @JsonProperty("nummer")
    private String nummer;

    public String getIdentifier() {
        return identifier;
    }

    public Long getKontoId() {
        return kontoId;
    }

    public String getName() {
        return name;
    }

    public String getNummer() {
        return nummer;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) { return true; }
        // Requires the exact same class, so an instance of a subclass never equals an MTanInfo.
        if (o == null || MTanInfo.class != o.getClass()) { return false; }
        MTanInfo jsonmTan = (MTanInfo) o;
        // True only when no field differs; Objects.equals treats two nulls as equal.
        return !(
            !Objects.equals(name, jsonmTan.name)
                || !Objects.equals(status, jsonmTan.status)
                || !Objects.equals(kontoId, jsonmTan.kontoId)
                || !Objects.equals(identifier, jsonmTan.identifier)
                || !Objects.equals(nummer, jsonmTan.nummer)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, status, kontoId, identifier, nummer);
    }

    @NonNull
    @Override
    public String toString() {
        // The text is labelled JSONMTan rather than with the class name.
        return "JSONMTan{" +
                "name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", kontoId=" + kontoId +
                ", identifier='" + identifier + '\'' +
                ", nummer='" + nummer + '\'' +
                '}';
    }
}
