package unnamed;

import net.runelite.rs.api.RSUsername;

/**
 * A player name as given, with its cleaned form (Listener.sanitizeName: trimmed, separators made
 * '_', accents folded, lower case). Equality, hashing and order go by the cleaned form, so names
 * that differ only in case or separators are the same key. A name with no cleaned form is not
 * valid; such names equal only an identical raw name.
 */
public class HashedName implements RSUsername {

	final String name;
	final String cleanName;

	public HashedName(String name, NameTable format) {
		this.name = name;
		// The cleaned form is computed once, here. equals, hashCode and compareValue all key on
		// it, so it must not change afterwards.
		this.cleanName = Listener.sanitizeName(name, format, -1312526543);
	}

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * True when the name has a cleaned form. The argument is not used.
	 */
	public boolean isValid(int guard) {
		return this.cleanName != null;
	}

	/**
	 * Orders by cleaned form; names without one sort after all valid names. The guard is not used.
	 */
	public int compareValue(HashedName other, byte guard) {
		if (this.cleanName == null) {
			return other.cleanName == null ? 0 : 1;
		}

		return other.cleanName == null ? -1 : this.cleanName.compareTo(other.cleanName);
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof HashedName)) {
			return false;
		}

		HashedName other = (HashedName) object;
		if (this.cleanName == null) {
			// Invalid names compare by their raw text. Two invalid names that differ only in case
			// stay distinct.
			return other.cleanName == null && java.util.Objects.equals(this.name, other.name);
		}

		return this.cleanName.equals(other.cleanName);
	}

	@Override
	public int hashCode() {
		// Matches equals: valid names hash by their cleaned form, invalid ones by the raw name.
		return this.cleanName == null ? java.util.Objects.hashCode(this.name) : this.cleanName.hashCode();
	}
}
