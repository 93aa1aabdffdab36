/*
 * Pairs a KeyPair with a long timestamp. Equality compares the timestamp and the public and
 * private keys one by one, rather than comparing the KeyPair objects.
 */
package unnamed;

import java.security.KeyPair;
import java.util.Arrays;

public final class KeyPairEntry {
	public final KeyPair keyPair;
	public final long timestamp;

	public KeyPairEntry(KeyPair keyPair, long timestamp) {
		this.keyPair = keyPair;
		this.timestamp = timestamp;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof KeyPairEntry)) {
			return false;
		}
		KeyPairEntry other = (KeyPairEntry) obj;
		return this.timestamp == other.timestamp && this.keyPair.getPublic().equals(other.keyPair.getPublic()) && this.keyPair.getPrivate().equals(other.keyPair.getPrivate());
	}

	@Override
	public final int hashCode() {
		// Hashes the same three values that equals compares, so equal entries hash alike. A null
		// keyPair makes both methods throw.
		return Arrays.hashCode(new Object[]{this.keyPair.getPublic(), this.keyPair.getPrivate(), Long.valueOf(this.timestamp)});
	}
}
