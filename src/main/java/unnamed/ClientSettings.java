/*
 * Holds client preferences and converts them to and from a versioned byte layout kept in a file.
 * The ByteBuffer constructor reads a version byte and a flag byte, then reads each later field
 * only when the stored version is high enough, so older files load with defaults for newer fields.
 * encodeSettings, encodeState and snapshotState each write the full current layout: version, two
 * flag bytes, extraFlags, a counted list of int key/value pairs, the remembered username and the
 * auto-login flag. The static save methods encode MemberLookup.current and write it to a file, and
 * the load methods read a whole file back, keeping defaults on any exception.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.rs.api.RSClientPreferences;

public class ClientSettings implements RSClientPreferences
{

	boolean autoLogin;
	static final int SECTION_COUNT = 10;
	boolean flagOne;
	static final int VERSION_ONE = 1;
	int extraFlags;
	public static final int CAPACITY = 49;
	String rememberedUsername;
	/**
	 * Maps Integer keys to Integer values. LinkedHashMap keeps insertion order, so entries are
	 * written back in the order they were read.
	 */
	LinkedHashMap settings;
	static int version = 269257206;
	boolean enabledFlag;
	static final int SECTION_ID = 57;
	public static final int BUFFER_SIZE = 4096;
	static ChunkCache2[] presetArray;
	static final int HEADER_SIZE = 17;

	void noteLoadFailure(boolean flag, int check) {
		try {
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bf.m(" + ')');
		}
	}

	/**
	 * A null buffer, or a buffer with a null backing array, keeps the defaults set above and calls
	 * noteLoadFailure.
	 */
	ClientSettings(ByteBuffer buffer) {
		try {
			this.extraFlags = -627505695;
			this.rememberedUsername = null;
			this.autoLogin = false;
			this.settings = new LinkedHashMap();
			if(buffer != null && buffer.array != null) {
				int storedVersion = buffer.readUnsignedByte((byte) 10);
				// A stored version outside the range from 0 to the current version is not parsed,
				// and the object keeps its defaults. For example, a stored version of 3 reads the
				// flag byte, enabledFlag and the pairs, but not extraFlags, the username or
				// auto-login.
				if(storedVersion >= 0 && storedVersion <= version * 1548448409) {
					if(buffer.readUnsignedByte((byte) 77) == 1) {
						this.flagOne = true;
					}

					if(storedVersion > 1) {
						this.enabledFlag = buffer.readUnsignedByte((byte) 16) == 1;
					}

					// extraFlags is read before the pair list yet needs a higher version. The read
					// order is fixed by the layout, not by the version thresholds.
					if(storedVersion > 3) {
						this.extraFlags = buffer.readUnsignedByte((byte) 57) * -627505695;
					}

					if(storedVersion > 2) {
						// The pair count is a single unsigned byte, so at most 255 pairs load.
						int count = buffer.readUnsignedByte((byte) 3);

						for(int i = 0; i < count; ++i) {
							int key = buffer.readInt(-1338012999);
							int value = buffer.readInt(-1338012999);
							this.settings.put(key, value);
						}
					}

					if(storedVersion > 4) {
						this.rememberedUsername = buffer.readString(377528415);
					}

					if(storedVersion > 5) {
						this.autoLogin = buffer.readBoolean(-2145047746);
					}

					return;
				}

				this.noteLoadFailure(true, 1213718182);
				return;
			}

			this.noteLoadFailure(true, 1213718182);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bf.<init>(" + ')');
		}
	}

	/**
	 * Opens the settings file for writing, encodes the current settings and writes the bytes up to
	 * the buffer's write position. Failures while opening, encoding or writing are ignored. The
	 * close sits in its own try, so it still runs after a failed write.
	 */
	static void saveSettings() {
		BlockStore file = null;

		try {
			file = FileOpener.open("",
				MenuUtils.spriteCache.path, true,
				(short) 30478);
			ByteBuffer buffer = MemberLookup.current.encodeSettings(-469810794);
			file.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) -46);
		} catch (Exception ex) {
			;
		}

		try {
			if(file != null) {
				file.closeFile(true, 549036872);
			}
		} catch (Exception ex) {
			;
		}

	}

	/**
	 * Writes fields in the order the ByteBuffer constructor reads them, so a saved buffer loads
	 * back into equal settings. A null username is written as an empty string. A check other than
	 * -469810794 throws IllegalStateException when enabledFlag is set, when there are entries, or
	 * when a username is present.
	 */
	ByteBuffer encodeSettings(int check) {
		try {
			ByteBuffer buffer = new ByteBuffer(100);
			buffer.writeByte(version * 1548448409, -751778540);
			buffer.writeByte(this.flagOne ? 1 : 0, 6065721);
			int enabled;
			if(this.enabledFlag) {
				if(check != -469810794) {
					throw new IllegalStateException();
				}

				enabled = 1;
			} else {
				enabled = 0;
			}

			buffer.writeByte(enabled, -1644080658);
			buffer.writeByte(-359530975 * this.extraFlags, -1371728226);
			buffer.writeByte(this.settings.size(), 563216480);
			Iterator iterator = this.settings.entrySet().iterator();

			while(iterator.hasNext()) {
				if(check != -469810794) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				buffer.writeInt(((Integer) entry.getKey()).intValue(), 929136486);
				buffer.writeInt(((Integer) entry.getValue()).intValue(), -319327186);
			}

			String username;
			if(this.rememberedUsername != null) {
				if(check != -469810794) {
					throw new IllegalStateException();
				}

				username = this.rememberedUsername;
			} else {
				username = "";
			}

			buffer.writeString(username, (byte) -63);
			buffer.writeBoolean(this.autoLogin, (byte) -125);
			return buffer;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bf.f(" + ')');
		}
	}

	void notifyFlagOne(boolean flag) {
	}

	/**
	 * Follows the same steps as saveSettings.
	 */
	static void flushSettings() {
		BlockStore file = null;

		try {
			file = FileOpener.open("",
				MenuUtils.spriteCache.path, true,
				(short) 4895);
			ByteBuffer buffer = MemberLookup.current.encodeSettings(-469810794);
			file.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) -78);
		} catch (Exception ex) {
			;
		}

		try {
			if(file != null) {
				file.closeFile(true, -1877412392);
			}
		} catch (Exception ex) {
			;
		}

	}

	void notifyAutoLogin(boolean flag) {
	}

	/**
	 * Follows the same steps as saveSettings.
	 */
	static void storeSettings() {
		BlockStore file = null;

		try {
			file = FileOpener.open("",
				MenuUtils.spriteCache.path, true,
				(short) 19509);
			ByteBuffer buffer = MemberLookup.current.encodeSettings(-469810794);
			file.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) -46);
		} catch (Exception ex) {
			;
		}

		try {
			if(file != null) {
				file.closeFile(true, 1072328020);
			}
		} catch (Exception ex) {
			;
		}

	}

	void notifyExtraFlag(boolean flag) {
	}

	/**
	 * Writes the same layout as encodeSettings, without the check argument.
	 */
	ByteBuffer encodeState() {
		ByteBuffer buffer = new ByteBuffer(100);
		buffer.writeByte(version * 1548448409, 34752501);
		buffer.writeByte(this.flagOne ? 1 : 0, -1718368202);
		buffer.writeByte(this.enabledFlag ? 1 : 0, 812681953);
		buffer.writeByte(-359530975 * this.extraFlags, -1939405109);
		buffer.writeByte(this.settings.size(), -1061708324);

		Map.Entry entry;
		// The for-update writes each value after the body has written its key, which keeps
		// key-then-value order for every pair.
		for(Iterator iterator = this.settings.entrySet().iterator(); iterator.hasNext(); buffer.writeInt(((Integer) entry.getValue())
		.intValue(), 356788762)) {
			entry = (Map.Entry) iterator.next();
			buffer.writeInt(((Integer) entry.getKey()).intValue(), -10780355);
		}

		String username;
		if(this.rememberedUsername != null) {
			username = this.rememberedUsername;
		} else {
			username = "";
		}

		buffer.writeString(username, (byte) -39);
		buffer.writeBoolean(this.autoLogin, (byte) -117);
		return buffer;
	}

	/**
	 * Starts from defaults and replaces them only if the whole file is read and parsed. A missing
	 * file, an early end of file or a parse error leaves the defaults in place.
	 */
	static ClientSettings loadSettings() {
		BlockStore file = null;
		ClientSettings settings = new ClientSettings();

		try {
			file = FileOpener.open("",
				MenuUtils.spriteCache.path, false,
				(short) 22939);
			// The array is sized from the file length up front, and the loop keeps calling
			// readChecked until it is full, since one call may return fewer bytes.
			byte[] data = new byte[(int) file.length(-1041712627)];

			int read;
			// read until the whole file is in the buffer
			for(int offset = 0; offset < data.length; offset += read) {
				read = file.readChecked(data, offset, data.length - offset, 971670468);
				if(-1 == read) {
					throw new IOException();
				}
			}

			settings = new ClientSettings(new ByteBuffer(data));
		} catch (Exception ex) {
			;
		}

		try {
			if(null != file) {
				file.close(2009368223);
			}
		} catch (Exception ex) {
			;
		}

		return settings;
	}

	/**
	 * Follows the same steps as loadSettings.
	 */
	static ClientSettings loadDefaultSettings() {
		BlockStore file = null;
		ClientSettings settings = new ClientSettings();

		try {
			file = FileOpener.open("",
				MenuUtils.spriteCache.path, false,
				(short) 28752);
			byte[] data = new byte[(int) file.length(-246263271)];

			int read;
			for(int offset = 0; offset < data.length; offset += read) {
				read = file.readChecked(data, offset, data.length - offset, 971670468);
				if(-1 == read) {
					throw new IOException();
				}
			}

			settings = new ClientSettings(new ByteBuffer(data));
		} catch (Exception ex) {
			;
		}

		try {
			if(null != file) {
				file.close(-894961638);
			}
		} catch (Exception ex) {
			;
		}

		return settings;
	}

	void notifyDirty(boolean flag) {
	}

	/**
	 * Writes the same layout as encodeState.
	 */
	ByteBuffer snapshotState() {
		ByteBuffer buffer = new ByteBuffer(100);
		buffer.writeByte(version * 1548448409, -880363238);
		buffer.writeByte(this.flagOne ? 1 : 0, 703643868);
		buffer.writeByte(this.enabledFlag ? 1 : 0, -1428272455);
		buffer.writeByte(-359530975 * this.extraFlags, -6700472);
		buffer.writeByte(this.settings.size(), -360287043);

		Map.Entry entry;
		for(Iterator iterator = this.settings.entrySet().iterator(); iterator.hasNext(); buffer.writeInt(((Integer) entry.getValue())
		.intValue(), 92723494)) {
			entry = (Map.Entry) iterator.next();
			buffer.writeInt(((Integer) entry.getKey()).intValue(), 255151422);
		}

		String username;
		if(this.rememberedUsername != null) {
			username = this.rememberedUsername;
		} else {
			username = "";
		}

		buffer.writeString(username, (byte) -70);
		buffer.writeBoolean(this.autoLogin, (byte) -90);
		return buffer;
	}

	/**
	 * Sets the same defaults as the buffer constructor's fallback path.
	 */
	ClientSettings() {
		try {
			this.extraFlags = -627505695;
			this.rememberedUsername = null;
			this.autoLogin = false;
			this.settings = new LinkedHashMap();
			this.noteLoadFailure(true, 1213718182);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bf.<init>(" + ')');
		}
	}

	/**
	 * Follows the same steps as saveSettings.
	 */
	static void persistSettings() {
		BlockStore file = null;

		try {
			file = FileOpener.open("",
				MenuUtils.spriteCache.path, true,
				(short) 22318);
			ByteBuffer buffer = MemberLookup.current.encodeSettings(-469810794);
			file.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) -104);
		} catch (Exception ex) {
			;
		}

		try {
			if(file != null) {
				file.closeFile(true, -384459878);
			}
		} catch (Exception ex) {
			;
		}

	}

	/**
	 * Follows the same steps as saveSettings.
	 */
	static void commitSettings() {
		BlockStore file = null;

		try {
			file = FileOpener.open("",
				MenuUtils.spriteCache.path, true,
				(short) 9645);
			ByteBuffer buffer = MemberLookup.current.encodeSettings(-469810794);
			file.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) -89);
		} catch (Exception ex) {
			;
		}

		try {
			if(file != null) {
				file.closeFile(true, 727024778);
			}
		} catch (Exception ex) {
			;
		}

	}

	/**
	 * Looks up a packed entry by index and unpacks it with ObjectDefinition5.unpackBitField. An
	 * out-of-range index surfaces as a wrapped runtime exception, and check is not used.
	 */
	public static int getDefinitionValue(int index, byte check) {
		try {
			return ObjectDefinition5.unpackBitField(ScriptOpcodes.packedEntries[index]);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bf.w(" + ')');
		}
	}

	/**
	 * Shows the widget only when MenuRegistry.loadInterface loads its group; otherwise nothing happens.
	 */
	static final void showWidgetIfVisible(int widgetIndex, byte check) {
		try {
			if(!MenuRegistry.loadInterface(widgetIndex, (byte)-28)) {
				// A nonzero check throws only on the path where loading fails.
				if(check != 0) {
					throw new IllegalStateException();
				}

			} else {
				CacheEntry3.showWidget(Definition2.groups[widgetIndex], -1, 1807602893);
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bf.jl(" + ')');
		}
	}

	@Override
	public void setRememberedUsername(String username) {
		rememberedUsername = username;
	}

	@Override
	public String getRememberedUsername() {
		return rememberedUsername;
	}
}
