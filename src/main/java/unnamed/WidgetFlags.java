package unnamed;

/** Tests on a component's click mask (flags). */
public class WidgetFlags {

	/** Bit 20: other components may be dropped on this one. */
	static boolean matches(int flags, byte guard) {
		// For example, flags 0x100000 (1 << 20) gives true. guard is not used.
		return (flags >> 20 & 1) != 0;
	}
}
