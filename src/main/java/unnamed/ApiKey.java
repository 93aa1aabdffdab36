/*
 * Pairs an API definition with its options so that equal pairs compare and hash alike. The
 * one-argument form instead makes a key equal only to itself, hashed by identity.
 */
package unnamed;

import java.util.Arrays;

public final class ApiKey<O extends ApiDefinition.Options> extends Object {
	public final boolean identityBased;
	public final ApiDefinition<O> api;
	public final O options;
	public final int hash;

	public ApiKey(ApiDefinition<O> api, O options) {
		this.identityBased = false;
		this.api = api;
		this.options = options;
		this.hash = Arrays.hashCode(new Object[]{api, options});
	}

	public ApiKey(ApiDefinition<O> api) {
		this.identityBased = true;
		this.api = api;
		this.options = null;
		this.hash = System.identityHashCode((Object)this);
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this) return true;
		if (!(object instanceof ApiKey)) return false;
		ApiKey<?> apiKey = (ApiKey<?>)object;
		// An identity key never matches another instance, even one with the same api.
		if (identityBased || apiKey.identityBased) return false;
		if (!ObjectUtils.equal(api, apiKey.api)) return false;
		if (!ObjectUtils.equal(options, apiKey.options)) return false;
		return true;
	}
	@Override
	public final int hashCode() {
		return hash;
	}
}
