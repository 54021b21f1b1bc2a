package unnamed;

/**
 * A constant of a small fixed set, looked up by its id (ArrayUtils.findById, ScriptOps.findById).
 * Each implementing class answers the id under names of its own; the id methods here lead round
 * to whichever of them the class gives, so any of them may be asked.
 */
public interface IntSource {
	default int getId(byte check) {
		return this.getValue(check);
	}

	default int getValue(byte check) {
		return this.getOrdinal(check);
	}

	default int getOrdinal(byte check) {
		return this.f(check);
	}

	default int f(byte check) {
		return this.intValue(check);
	}

	default int intValue(byte check) {
		return this.getIndex(check);
	}

	default int getIndex(byte check) {
		return this.getKey(check);
	}

	default int getKey(byte check) {
		return this.rankValue(check);
	}

	default int rankValue(byte check) {
		return this.getId(check);
	}

	// The same id without the check byte.
	default int getId() {
		return this.getId((byte) 0);
	}

	default int getCode() {
		return this.getId((byte) 0);
	}

	default int getIndex() {
		return this.getId((byte) 0);
	}

	default int id() {
		return this.getId((byte) 0);
	}

	default int scaledId() {
		return this.getId((byte) 0);
	}

	default int encodedOrdinal() {
		return this.getId((byte) 0);
	}

	default int ordinalValue() {
		return this.getId((byte) 0);
	}

	default int indexValue() {
		return this.getId((byte) 0);
	}

	default int intValueAlt() {
		return this.getId((byte) 0);
	}

	default int intValueLegacy() {
		return this.getId((byte) 0);
	}

	default int l() {
		return this.getId((byte) 0);
	}

	default int g() {
		return this.getId((byte) 0);
	}

	default int rankValueAlt() {
		return this.getId((byte) 0);
	}

	default int rankValueOther() {
		return this.getId((byte) 0);
	}
}
