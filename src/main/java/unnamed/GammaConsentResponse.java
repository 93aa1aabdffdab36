/*
 * A JSON-mapped response carrying a nullable hasConsented flag, bound by Jackson's JsonProperty to
 * the "hasConsented" key. It has value equality on that one flag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class GammaConsentResponse {
	@JsonProperty("hasConsented")
	private Boolean hasConsented;

	public GammaConsentResponse(Boolean hasConsented) {
		this.hasConsented = hasConsented;
	}

	/**
	 * If bit 0 of mask is set, null is used instead of hasConsented. The no-argument constructor
	 * relies on this.
	 */
	public GammaConsentResponse(Boolean hasConsented, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? null : hasConsented);
	}

	public GammaConsentResponse() {
		this(null, 1, null);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GammaConsentResponse)) {
			return false;
		}
		// Equality depends only on hasConsented, and two null flags count as equal.
		return Intrinsics.areEqual(this.hasConsented, ((GammaConsentResponse) obj).hasConsented);
	}

	@Override
	public int hashCode() {
		// A null flag hashes to 0. Otherwise Boolean.hashCode gives 1231 for true and 1237 for
		// false, so equal flags always hash alike.
		Boolean consented = this.hasConsented;
		if (consented == null) {
			return 0;
		}
		return consented.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = CategoryUiHelpers.newBuilder("JSONGammaSetConsentResponse(userHasConsentedToGamma=");
		sb.append(this.hasConsented);
		sb.append(')');
		return sb.toString();
	}
}
