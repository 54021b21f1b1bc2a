/*
 * Holds one health bar's layout settings, read from an opcode stream, and turns its front and back
 * sprite ids into sprites. decodeFrom reads opcodes until a zero byte, passes each one to
 * readOpcode, then posts a PostHealthBar event through onRead. The sprite getters share the static
 * spriteCache keyed by sprite id; on a miss they load from the static archive and store the
 * result, so archive must be set before any sprite is fetched. clearCaches empties both static
 * caches.
 */
package unnamed;

import net.runelite.api.events.PostHealthBar;
import net.runelite.rs.api.RSBuffer;
import net.runelite.rs.api.RSHealthBarDefinition;
import net.runelite.rs.api.RSSprite;

public class HealthBarDefinition extends Definition implements RSHealthBarDefinition
{
	/**
	 * Static definition cache created with size argument 64 and shared by all instances;
	 * clearCaches empties it.
	 */
	public static NodeCache definitionCache = new NodeCache(64);
	public int width = 1473896657;
	public int height = 825839017;
	public int offsetX = 905560221;
	public int offsetY = 1645040715;
	public int healthScale = -796991246;
	public int padding;
	public int anchor;
	static final int maxWidth = 30;
	public int borderColor = -1192680318;
	/**
	 * Sprite ids are stored scaled and every read goes through one multiplier, 1310001257 for the
	 * front id and -1707680631 for the back id; a negative result means no sprite.
	 */
	int frontSpriteId = -1061750745;
	int backSpriteId = -947345849;
	/**
	 * Filled by every sprite getter and keyed by the unscaled sprite id, so front and back sprites
	 * share one key space.
	 */
	static NodeCache spriteCache;
	static final int fillMode = 2;
	public static Archive archive;
	public static Archive loader;
	static int counter;

	static
	{
		spriteCache = new NodeCache(64);
	}

	/**
	 * Returns null for a negative back sprite id without touching the cache; otherwise it returns
	 * a cache hit as it is, or loads the sprite from archive with arguments (id, 0). A null load
	 * is not cached, so a missing sprite is tried again on every call.
	 */
	public ChunkCache2 resolveBackSprite()
	{
		if(backSpriteId * -1707680631 < 0) {
			return null;
		}
		ChunkCache2 rawSprite = (ChunkCache2)spriteCache.get2(-1707680631 * backSpriteId);
		if(rawSprite != null) {
			return rawSprite;
		}

		rawSprite = ModelLoader.getSprite(archive, -1707680631 * backSpriteId, 0, -2122081127);
		if(null != rawSprite) {
			spriteCache.put(rawSprite, -1707680631 * backSpriteId);
		}

		return rawSprite;
	}

	/**
	 * Decode HealthBarDefinition
	 *
	 * @param buffer buffer to decode onto
	 * @param checksum checksum
	 */
	public void decodeFrom(ByteBuffer buffer, int checksum)
	{
		try
		{
			int opcode;
			// Each pass reads one unsigned byte as the opcode; zero ends the record, and any other
			// value goes to readOpcode, which consumes that opcode's operands so the next byte
			// read is the next opcode.
			while(true)
			{
				opcode = buffer.readUnsignedByte((byte) 73);
				if(opcode == 0)
				{
					// Only checksum 280763431 is accepted; any other value throws before onRead,
					// so no event is posted, while fields already read keep their new values.
					if(checksum != 280763431)
					{
						throw new IllegalStateException();
					}

					this.onRead(buffer);
					return;
				}

				this.readOpcode(buffer, opcode, (byte) 10);
			}
		}
		catch (RuntimeException exception)
		{
			// Any runtime exception, including the checksum one, is rethrown through
			// ExceptionWrapper tagged with this method's string.
			throw ExceptionWrapper.wrapException(exception, "ii.m(" + ')');
		}
	}

	/**
	 * Same lookup as resolveBackSprite, but b must not be 0: with b equal to 0, a cache hit or a
	 * successful load throws, while a negative id or a failed load still returns normally.
	 * getHealthBarBackSprite_2 passes -17.
	 */
	public ChunkCache2 getBackSprite(byte b)
	{
		try {
			if(backSpriteId * -1707680631 < 0) {
				return null;
			}
			ChunkCache2 rawSprite = (ChunkCache2)spriteCache.get2(-1707680631 * backSpriteId);
			if(rawSprite != null) {
				if(b == 0) {
					throw new IllegalStateException();
				}
				return rawSprite;
			}

			rawSprite = ModelLoader.getSprite(archive, -1707680631 * backSpriteId, 0, -2003813571);
			if(null != rawSprite) {
				if(b == 0) {
					throw new IllegalStateException();
				}
				spriteCache.put(rawSprite, -1707680631 * backSpriteId);
			}

			return rawSprite;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "ii.w(" + ')');
		}
	}

	/**
	 * Front sprite lookup in the same cache-then-archive order; b must be below 50, otherwise a
	 * negative id or a cache hit throws, though a fresh load does not check b.
	 */
	public ChunkCache2 getFrontSprite(byte b)
	{
		try {
			if(1310001257 * frontSpriteId < 0) {
				if(b >= 50) {
					throw new IllegalStateException();
				}
				return null;
			}
			ChunkCache2 rawSprite = (ChunkCache2)spriteCache.get2(1310001257 * frontSpriteId);
			if(rawSprite != null) {
				if(b >= 50) {
					throw new IllegalStateException();
				}
				return rawSprite;
			}

			rawSprite = ModelLoader.getSprite(archive, 1310001257 * frontSpriteId, 0, -2042570327);
			if(rawSprite != null) {
				spriteCache.put(rawSprite, frontSpriteId * 1310001257);
			}

			return rawSprite;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "ii.q(" + ')');
		}
	}

	/**
	 * Gives the same result as resolveBackSprite; only the last argument passed to
	 * ModelLoader.getSprite differs.
	 */
	public ChunkCache2 fetchBackSprite() {
		if(backSpriteId * -1707680631 < 0) {
			return null;
		}
		ChunkCache2 rawSprite = (ChunkCache2)spriteCache.get2(-1707680631 * backSpriteId);
		if(rawSprite != null) {
			return rawSprite;
		}

		rawSprite = ModelLoader.getSprite(archive, -1707680631 * backSpriteId, 0, -2020747881);
		if(null != rawSprite) {
			spriteCache.put(rawSprite, -1707680631 * backSpriteId);
		}

		return rawSprite;
	}

	/**
	 * Reads opcodes until a zero byte through readOpcode with guard 18, so every operand is read;
	 * unlike decodeFrom it checks no checksum and posts no event.
	 */
	public void readParams(ByteBuffer buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte((byte) 31);
			if(opcode == 0) {
				return;
			}
			readOpcode(buffer, opcode, (byte) 18);
		}
	}

	/**
	 * Same loop as readParams, with guard 83.
	 */
	public void readExtras(ByteBuffer buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte((byte) 121);
			if(opcode == 0) {
				return;
			}
			readOpcode(buffer, opcode, (byte) 83);
		}
	}

	/**
	 * Same loop as readParams, with guard 42.
	 */
	public void readOptions(ByteBuffer buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte((byte) 18);
			if(opcode == 0) {
				return;
			}
			readOpcode(buffer, opcode, (byte) 42);
		}
	}

	/**
	 * Handles the same opcodes with the same operand sizes as readOpcode, but with no guard checks
	 * and no exception wrapping.
	 */
	void applyOpcode(ByteBuffer buffer, int opcode) {
		if(1 == opcode) {
			buffer.readUnsignedShort((byte) -98);
		} else if (opcode == 2) {
			this.height = buffer.readUnsignedByte((byte) 25) * -1630533289;
		} else if (opcode == 3) {
			this.width = buffer.readUnsignedByte((byte) 70) * 679851587;
		} else if (opcode == 4) {
			this.offsetX = 0;
		} else if (5 == opcode) {
			this.borderColor = -1673668533 * buffer.readUnsignedShort((byte) -51);
		} else if (6 == opcode) {
			buffer.readUnsignedByte((byte) 44);
		} else if(opcode == 7) {
			this.frontSpriteId = 184038583 * buffer.readLargeSmart(1365383719);
		} else if(opcode == 8) {
			this.backSpriteId = 1896626267 * buffer.readLargeSmart(1282874287);
		} else if(11 == opcode) {
			this.offsetX = -1479338288 * buffer.readUnsignedShort((byte) -108);
		} else if(opcode == 14) {
			this.healthScale = 1548254967 * buffer.readUnsignedByte((byte) 99);
		} else if(opcode == 15) {
			this.padding = -338979971 * buffer.readUnsignedByte((byte) 26);
		}

	}

	/**
	 * Same opcode handling as applyOpcode, without guards.
	 */
	void applyOpcodeAlt(ByteBuffer buffer, int opcode) {
		if(1 == opcode) {
			buffer.readUnsignedShort((byte) -36);
		} else if (opcode == 2) {
			this.height = buffer.readUnsignedByte((byte) 118) * -1630533289;
		} else if (opcode == 3) {
			this.width = buffer.readUnsignedByte((byte) 11) * 477384239;
		} else if (opcode == 4) {
			this.offsetX = 0;
		} else if (5 == opcode) {
			this.borderColor = -1673668533 * buffer.readUnsignedShort((byte) -43);
		} else if (6 == opcode) {
			buffer.readUnsignedByte((byte) 81);
		} else if(opcode == 7) {
			this.frontSpriteId = 1061750745 * buffer.readLargeSmart(-1276083822);
		} else if(opcode == 8) {
			this.backSpriteId = 947345849 * buffer.readLargeSmart(-1813663171);
		} else if(11 == opcode) {
			this.offsetX = -905560221 * buffer.readUnsignedShort((byte) -31);
		} else if(opcode == 14) {
			this.healthScale = 1548254967 * buffer.readUnsignedByte((byte) 89);
		} else if(opcode == 15) {
			this.padding = 904890535 * buffer.readUnsignedByte((byte) 8);
		}

	}

	/**
	 * Same opcode handling as applyOpcode, without guards.
	 */
	void applyOpcodeLegacy(ByteBuffer buffer, int opcode) {
		if(1 == opcode) {
			buffer.readUnsignedShort((byte) -76);
		} else if (opcode == 2) {
			this.height = buffer.readUnsignedByte((byte) 91) * -1688230189;
		} else if (opcode == 3) {
			this.width = buffer.readUnsignedByte((byte) 92) * 477384239;
		} else if (opcode == 4) {
			this.offsetX = 0;
		} else if (5 == opcode) {
			this.borderColor = -1673668533 * buffer.readUnsignedShort((byte) -104);
		} else if (6 == opcode) {
			buffer.readUnsignedByte((byte) 59);
		} else if(opcode == 7) {
			this.frontSpriteId = 544506331 * buffer.readLargeSmart(723628915);
		} else if(opcode == 8) {
			this.backSpriteId = -1784633139 * buffer.readLargeSmart(638273305);
		} else if(11 == opcode) {
			this.offsetX = -1757215610 * buffer.readUnsignedShort((byte) -103);
		} else if(opcode == 14) {
			this.healthScale = 1548254967 * buffer.readUnsignedByte((byte) 108);
		} else if(opcode == 15) {
			this.padding = 904890535 * buffer.readUnsignedByte((byte) 115);
		}

	}

	/**
	 * Front counterpart of resolveBackSprite: a negative id gives null; otherwise cache, then
	 * archive, caching only non-null loads.
	 */
	public ChunkCache2 resolveFrontSprite()
	{
		if(1310001257 * frontSpriteId < 0) {
			return null;
		}
		ChunkCache2 rawSprite = (ChunkCache2)spriteCache.get2(1310001257 * frontSpriteId);
		if(rawSprite != null) {
			return rawSprite;
		}

		rawSprite = ModelLoader.getSprite(archive, 1310001257 * frontSpriteId, 0, -2133224876);
		if(rawSprite != null) {
			spriteCache.put(rawSprite, frontSpriteId * 1310001257);
		}

		return rawSprite;
	}

	/**
	 * Same result as resolveBackSprite.
	 */
	public ChunkCache2 fetchBackSprite2() {
		if(backSpriteId * -1707680631 < 0) {
			return null;
		}
		ChunkCache2 rawSprite = (ChunkCache2)spriteCache.get2(-1707680631 * backSpriteId);
		if(rawSprite != null) {
			return rawSprite;
		}

		rawSprite = ModelLoader.getSprite(archive, -1707680631 * backSpriteId, 0, -1997578523);
		if(null != rawSprite) {
			spriteCache.put(rawSprite, -1707680631 * backSpriteId);
		}

		return rawSprite;
	}

	/**
	 * Drops every cached definition and sprite; the sprite getters reload from archive on their
	 * next call.
	 */
	public static void clearCaches()
	{
		definitionCache.clear();
		spriteCache.clear();
	}

	/**
	 * Same negative-id, cache, then archive order as resolveBackSprite.
	 */
	public ChunkCache2 loadBackSprite() {
		if (this.backSpriteId * -1707680631 < 0) {
			return null;
		} else {
			ChunkCache2 sprite = (ChunkCache2) spriteCache.get2(backSpriteId * -1707680631);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = ModelLoader.getSprite(archive, backSpriteId * -1707680631, 0, -2020159234);
				if (null != sprite) {
					spriteCache.put(sprite, -1707680631 * backSpriteId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Same result as resolveFrontSprite.
	 */
	public ChunkCache2 loadFrontSprite()
	{
		if(1310001257 * frontSpriteId < 0) {
			return null;
		}
		ChunkCache2 rawSprite = (ChunkCache2)spriteCache.get2(1310001257 * frontSpriteId);
		if(rawSprite != null) {
			return rawSprite;
		}

		rawSprite = ModelLoader.getSprite(archive, 1310001257 * frontSpriteId, 0, -1994181142);
		if(rawSprite != null) {
			spriteCache.put(rawSprite, frontSpriteId * 1310001257);
		}

		return rawSprite;
	}

	/**
	 * Only padding is set here; the other fields keep their initializer values until opcodes
	 * overwrite them.
	 */
	public HealthBarDefinition()
	{
		this.padding = 0;
	}

	/**
	 * Same result as loadBackSprite.
	 */
	public ChunkCache2 loadBackSpriteAlt() {
		if (this.backSpriteId * -1707680631 < 0) {
			return null;
		} else {
			ChunkCache2 sprite = (ChunkCache2) spriteCache.get2(backSpriteId * -1707680631);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = ModelLoader.getSprite(archive, backSpriteId * -1707680631, 0, -2064220407);
				if (null != sprite) {
					spriteCache.put(sprite, -1707680631 * backSpriteId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Reads one opcode's operands and stores them. Opcode 1 reads and discards an unsigned short
	 * and 6 an unsigned byte; 4 sets offsetX to 0 without reading; 2, 3, 14 and 15 read an
	 * unsigned byte into height, width, healthScale and padding; 5 and 11 read an unsigned short
	 * into borderColor and offsetX; 7 and 8 read a large smart into the front and back sprite ids.
	 * Other opcodes read nothing.
	 */
	void readOpcode(ByteBuffer buffer, int opcode, byte guard) {
		try {
			if (1 == opcode) {
				buffer.readUnsignedShort((byte) -85);
			} else if (opcode == 2) {
				// With guard at most 1, opcodes 2, 6, 11 and 14 throw and 3, 4, 7, 8 and 15 return
				// without reading their operand; every caller here passes a guard above 1.
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				this.height = buffer.readUnsignedByte((byte) 67) * -1630533289;
			} else if (opcode == 3) {
				if (guard <= 1) {
					return;
				}

				this.width = buffer.readUnsignedByte((byte) 34) * 477384239;
			} else if (opcode == 4) {
				if (guard <= 1) {
					return;
				}

				this.offsetX = 0;
			} else if (5 == opcode) {
				this.borderColor = -1673668533 * buffer.readUnsignedShort((byte) -108);
			} else if (6 == opcode) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				buffer.readUnsignedByte((byte) 9);
			} else if(opcode == 7) {
				if (guard <= 1) {
					return;
				}

				this.frontSpriteId = 1061750745 * buffer.readLargeSmart(-586420930);
			} else if(opcode == 8) {
				if (guard <= 1) {
					return;
				}

				this.backSpriteId = 947345849 * buffer.readLargeSmart(-1869280837);
			} else if(11 == opcode) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				this.offsetX = -905560221 * buffer.readUnsignedShort((byte) -17);
			} else if(opcode == 14) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				this.healthScale = 1548254967 * buffer.readUnsignedByte((byte) 26);
			} else if(opcode == 15) {
				if (guard <= 1) {
					return;
				}

				this.padding = 904890535 * buffer.readUnsignedByte((byte) 83);
			}

		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "ii.f(" + ')');
		}
	}

	/**
	 * Posts a PostHealthBar event carrying this definition through the client callbacks; the
	 * buffer is not read. TextureLoader.client must be set before decoding finishes.
	 */
	public void onRead(RSBuffer buffer) {
		PostHealthBar healthBarEvent = new PostHealthBar();
		healthBarEvent.setHealthBar(this);
		TextureLoader.client.getCallbacks().post(healthBarEvent);
	}

	@Override
	public int getHealthBarFrontSpriteId() {
		// Uses the same multiplier as the sprite lookups, so a value below zero means no front
		// sprite.
		return frontSpriteId * 1310001257;
	}

	@Override
	public int getHealthScale() {
		return healthScale * -354704697;
	}

	@Override
	public void setPadding(int padding) {
		// Stores padding through the same factor readOpcode uses for opcode 15.
		this.padding = padding * 904890535;
	}

	@Override
	public RSSprite getHealthBarFrontSprite_2() {
		// -97 is below 50, so getFrontSprite's guard does not throw.
		return getFrontSprite((byte) -97);
	}

	@Override
	public RSSprite getHealthBarBackSprite_2() {
		// -17 is not 0, so getBackSprite's guard does not throw.
		return getBackSprite((byte) -17);
	}
}
