package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Values shared by script opcode handlers: the calendar dates are formatted with, the natural
 * logarithm of 2 for the viewport scale, the close-request flags, and the key tables (group 8 of
 * the config archive) scripts look values up in.
 */
public class PacketBuilder {
	/** Calendar of script date formatting (opcode 4104). */
	static final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
	/** ln 2: ClientVersion.toLogScale divides by it to take base-2 logarithms. */
	static final double logBase = Math.log(2.0D);
	/** Set while a request made by opcode 3103 is being carried out. */
	static boolean activeFlag;
	/** Set by opcode 3103 when no such request is under way. */
	static boolean pendingFlag;

	/**
	 * The key table with the given id, decoded on first use and then cached. A table the archive
	 * does not hold comes back with its defaults.
	 */
	static ParamDefinition getParamDefinition(int id, int guard) {
		// A hit returns the cached instance shared by all callers.
		ParamDefinition definition = (ParamDefinition) ParamDefinition.cache.get2(id);
		if (definition != null) {
			return definition;
		}
		byte[] data = ParamDefinition.archive.getFile(8, id, 0);
		definition = new ParamDefinition();
		// Without data the table keeps its defaults: the string "null", int 0, and no keys.
		if (data != null) {
			definition.decode(new ByteBuffer(data));
		}
		// Defaults are cached too, so an id absent from the archive is not fetched again.
		ParamDefinition.cache.put(definition, id);
		return definition;
	}
}
