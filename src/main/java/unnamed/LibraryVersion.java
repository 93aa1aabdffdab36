/*
 * Immutable pair of a library name and a version, exposed as a key-value entry. Both parts must be
 * non-null, and equality and hashing use only these two strings.
 */
package unnamed;

import javax.annotation.Nonnull;

public final class LibraryVersion extends KeyValueEntry {
	public LibraryVersion(String libraryName, String version) {
		if (libraryName == null) {
			throw new NullPointerException("Null libraryName");
		}
		this.libraryName = libraryName;
		if (version == null) {
			throw new NullPointerException("Null version");
		}
		this.version = version;
	}

	@Override
	@Nonnull
	public String getKey() {
		return libraryName;
	}

	@Override
	@Nonnull
	public String getValue() {
		return version;
	}

	public final String libraryName;
	public final String version;

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// Any key-value entry with the same key and value is equal, not only LibraryVersion
		// instances.
		if (!(o instanceof KeyValueEntry))
			return false;
		KeyValueEntry other = (KeyValueEntry) o;
		return libraryName.equals(other.getKey()) && version.equals(other.getValue());
	}

	@Override
	public int hashCode() {
		// Mixes the name hash with the constant 1000003 before combining it with the version hash.
		return  ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode();
	}

	@Override
	public String toString() {
		return StringJoiner.appendAndBuild(CategoryUiHelpers.newBuilder("LibraryVersion{libraryName=")
				.append(libraryName)
				.append(", version="), version, "}");
	}
}
