/*
 * Jackson-mapped request body holding an optional consent flag and a device identifier, compared
 * by value; the mask constructor lets callers leave out either field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON payload for setting the Gamma consent
 */
public final class GammaConsentRequest {

    @JsonProperty("consent")
    private Boolean consent;

    @JsonProperty("bestSignId")
    private String bestSignId;

    public GammaConsentRequest(Boolean consent, String bestSignId) {
        this.consent = consent;
        this.bestSignId = bestSignId;
    }

    public GammaConsentRequest(Boolean consent, String bestSignId, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls consent and bit 2 nulls bestSignId; mask 3 clears both, as the no-argument
        // constructor does.
        this((mask & 1) != 0 ? null : consent, (mask & 2) != 0 ? null : bestSignId);
    }

    public GammaConsentRequest() {
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GammaConsentRequest)) {
            return false;
        }
        GammaConsentRequest other = (GammaConsentRequest) o;
        // Intrinsics.areEqual treats two nulls as equal, so two empty requests compare equal.
        if (!Intrinsics.areEqual(consent, other.consent)) {
            return false;
        }
        if (!Intrinsics.areEqual(bestSignId, other.bestSignId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so a request with only bestSignId set hashes to that string's
        // hash alone.
        int result = (consent == null ? 0 : consent.hashCode()) * 31;
        return result + (bestSignId != null ? bestSignId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "JSONGammaSetConsentRequest(userConsentToGamma=" + consent + ", userBestSignDeviceId=" + bestSignId + ')';
    }
}
