/*
 * Caches texture definitions read from group 0 of one archive and builds their pixel arrays on
 * demand from a second archive, using the current brightness and texture size. The fetch methods
 * return held pixels at once or load them. Each load spends part of the size budget, and when the
 * budget is spent the entry at the front of queue is reset. Every fetch queues the entry and sets
 * hasPixels, which the animation passes read and clear, so only textures fetched since the last
 * pass are stepped. The brightness setters and reset methods drop every entry's pixels, replace
 * the queue and restore size from maxSize. Separate static helpers run the script interpreter's
 * arithmetic opcodes, flush caches and client state, check that map object models are loaded,
 * convert values to byte arrays and write compressed strings.
 */
package unnamed;

import net.runelite.api.IndexDataBase;
import net.runelite.rs.api.RSTexture;
import net.runelite.rs.api.RSTextureProvider;

public class TextureLoader implements TextureSource, RSTextureProvider
{
	public static final int DEFAULT_TEXTURE_SIZE = 512;

	/**
	 * Shared client instance; the methods below use it for callbacks, collision maps, detail mode
	 * and the missing model count.
	 */
	static client client;

	/**
	 * Entries whose pixels are held, in the order they were added; when size reaches zero, the
	 * entry at its front is reset to make room for a new load.
	 */
	NodeQueue queue = new NodeQueue();

	// size, maxSize and flags hold their values scaled by fixed multipliers
	int size = 0;

	/**
	 * Value that size is restored to on every reset; rl$init sets both to 64 right after
	 * construction.
	 */
	int maxSize;

	/**
	 * Holds the texture size given to the constructor; it is passed to TextureEntry.load and
	 * compared with 64 by hasFlag and isFlagSet.
	 */
	int flags = -1625362048;

	/**
	 * Brightness passed to TextureEntry.load; changing it through the setters resets every entry,
	 * so pixels are rebuilt with the new value.
	 */
	double brightness = 1.0;

	/**
	 * Second archive, separate from the one the definitions come from; load pulls pixel data from
	 * it, and the progress methods ask it which files are ready.
	 */
	Archive index;

	/**
	 * Indexed by texture id; slots with no file in the archive stay null, so every lookup except
	 * isReady and isTextureLoaded checks for null.
	 */
	TextureEntry[] textures;

	public TextureLoader(Archive textureArchive, Archive index, int maxSize, double brightness, int textureSize)
	{
		try
		{
			this.index = index;
			this.maxSize = maxSize * 1913462285;
			this.size = 2000974255 * this.maxSize;
			this.brightness = brightness;
			this.flags = textureSize * -1119994397;
			// The array is sized by getFileCount and indexed by these ids, so each id must be
			// below that count; only ids listed here are decoded.
			int[] fileIds = textureArchive.getFileIds(0, (byte) 28);
			int count = fileIds.length;
			this.textures = new TextureEntry[textureArchive.getFileCount(0, 1099491212)];

			for (int i = 0; i < count; ++i)
			{
				ByteBuffer buffer = new ByteBuffer(textureArchive.getFile(0, fileIds[i], 1879669853));
				this.textures[fileIds[i]] = new TextureEntry(buffer);
			}

			// Runs last, so its fixed budget of 64 replaces the maxSize and size just set from the
			// arguments.
			rl$init(textureArchive, index, maxSize, brightness, textureSize);
		}
		catch (RuntimeException e)
		{
			// Any runtime failure, including a bad file, is rethrown wrapped with a tag for this
			// constructor.
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.<init>(").append(')').toString());
		}
	}

	public void rl$init(IndexDataBase textureArchive, IndexDataBase spriteArchive, int cacheSize, double brightnessValue, int textureSize)
	{
		setMaxSize(64);
		setSize(64);
	}

	/**
	 * animateTextures calls this once per pass, after stepping; the tick argument is not used.
	 */
	public void checkTextures(int tick)
	{
		client.getCallbacks().drawAboveOverheads();
	}

	@Override
	public RSTexture[] getTextures_2()
	{
		// Returns the live array, so callers see, and can change, the entries this loader uses.
		return textures;
	}

	@Override
	public void setMaxSize(int maxSize)
	{
		this.maxSize = maxSize * 1913462285;
	}

	@Override
	public void setSize(int size)
	{
		this.size = size * -944814109;
	}

	@Override
	public double getBrightness()
	{
		return brightness;
	}

	@Override
	public void setBrightness(double brightness)
	{
		// Delegates to setBrightnessAndReset, which also drops every loaded pixel array.
		this.setBrightnessAndReset(brightness);
	}

	@Override
	public int[] load(int textureId)
	{
		// Passes the only guard value loadTexture accepts; with any other value, an existing entry
		// makes it throw IllegalStateException.
		return this.loadTexture(textureId, -905309626);
	}

	/**
	 * Resets every entry, starts an empty queue and restores the budget from maxSize, so the next
	 * fetch of any id loads it again.
	 */
	public void clearTextures()
	{
		for (int i = 0; i < this.textures.length; ++i)
		{
			if (textures[i] != null)
			{
				textures[i].reset();
			}
		}

		this.queue = new NodeQueue();
		this.size = this.maxSize * 2000974255;
	}

	/**
	 * Percentage of the pixel files named by all entries that the index reports ready, for example
	 * 3 of 4 ready gives 75; it returns 0 when no entry lists files. guard must be below
	 * -1897619015, or it throws as soon as an entry or the empty case is reached.
	 */
	public int getLoadedPercentage(int guard)
	{
		try
		{
			int total = 0;
			int loaded = 0;
			TextureEntry[] entries = this.textures;

			for (int i = 0; i < entries.length; ++i)
			{
				if (guard >= -1897619015)
				{
					throw new IllegalStateException();
				}

				TextureEntry entry = entries[i];
				if (entry != null && null != entry.fileIds)
				{
					total += entry.fileIds.length;
					int[] fileIds = entry.fileIds;

					for (int j = 0; j < fileIds.length; ++j)
					{
						int fileId = fileIds[j];
						if (this.index.isReady(fileId, -1923759754))
						{
							++loaded;
						}
					}
				}
			}

			if (0 == total)
			{
				if (guard >= -1897619015)
				{
					throw new IllegalStateException();
				}

				return 0;
			}
			else
			{
				// Integer division truncates, so 2 of 3 gives 66.
				return loaded * 100 / total;
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.m(").append(')').toString());
		}
	}

	/**
	 * Same as setBrightnessAndReset, without the exception wrapper.
	 */
	public void updateBrightness(double brightness)
	{
		this.brightness = brightness;
		this.reloadTextures(-245311671);
	}

	/**
	 * Returns a texture's pixels, loading them on demand from index with brightness and the size
	 * held in flags. It returns null for an empty slot, or when load reports failure, which leaves
	 * the budget and queue untouched.
	 */
	@Override
	public int[] loadTexture(int textureId, int guard)
	{
		try
		{
			TextureEntry texture = this.textures[textureId];
			if (texture != null)
			{
				if (guard != -905309626)
				{
					throw new IllegalStateException();
				}

				// Pixels already held are returned without spending budget; the entry is queued
				// again and marked for the animation pass.
				if (null != texture.pixels)
				{
					this.queue.add(texture);
					texture.hasPixels = true;
					return texture.pixels;
				}

				if (texture.load(this.brightness, flags * 1124790219, this.index))
				{
					// With no budget left, the front entry of the queue is reset to free its
					// pixels; otherwise part of the budget is spent.
					if (this.size * 1130378699 == 0)
					{
						((TextureEntry)this.queue.removeFirst()).reset();
					}
					else
					{
						this.size -= -944814109;
					}

					// Marking hasPixels lets the next animation pass step this texture.
					this.queue.add(texture);
					texture.hasPixels = true;
					return texture.pixels;
				}
			}

			return null;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.q(").append(')').toString());
		}
	}

	/**
	 * Returns the entry's animationLength, or 0 for an empty slot; when the slot is filled, guard
	 * must be below -1186004114.
	 */
	@Override
	public int getTextureSize(int textureId, int guard)
	{
		try
		{
			if (null != this.textures[textureId])
			{
				if (guard >= -1186004114)
				{
					throw new IllegalStateException();
				}

				return this.textures[textureId].animationLength;
			}

			return 0;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.w(").append(')').toString());
		}
	}

	// Runs the arithmetic script opcodes; returns 2 for an opcode it does not handle
	static int executeMathOp(int opcode, ScriptState state, boolean isDirect, int guard)
	{
		// Each branch lowers the stack index in EntityBase.tileFlags past its operands and reads
		// them from consecutive intStack slots in push order. It then raises the index, writes the
		// single result as the new top and returns 1. Branches that test guard need it below
		// 1297388155.
		try
		{
			int first;
			int second;
			int third;
			if (opcode == 4000)
			{
				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first + second;
				return 1;
			}
			else if (4001 == opcode)
			{
				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first - second;
				return 1;
			}
			else if (4002 == opcode)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first * second;
				return 1;
			}
			else if (opcode == 4003)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				second = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
				// Integer division truncates toward zero, for example -7 / 2 is -3; a second of 0
				// throws ArithmeticException, which is rethrown wrapped.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first / second;
				return 1;
			}
			else if (4004 == opcode)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 179561693;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				// The result lies in 0 to first minus 1, for example first 10 gives 0 to 9.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)(Math.random() * (double)first);
				return 1;
			}
			else if (opcode == 4005)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 179561693;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				// Inclusive upper bound: first 10 gives 0 to 10.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)(Math.random() * (double)(first + 1));
				return 1;
			}
			else if (opcode == 4006)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 897808465;
				first = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				second = Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags];
				third = Interpreter.intStack[2 + -1237576843 * EntityBase.tileFlags];
				int fourth = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 3];
				int fifth = Interpreter.intStack[EntityBase.tileFlags * -1237576843 + 4];
				// Maps fifth from the range third..fourth onto first..second, for example 0, 100,
				// 0, 10, 5 gives 5 * 100 / 10 + 0 = 50; fourth equal to third throws
				// ArithmeticException.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (fifth - third) * (second - first) / (fourth - third) + first;
				return 1;
			}
			else if (4007 == opcode)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				second = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
				// Adds second percent of first, for example 200 and 15 give 200 + 3000 / 100 =
				// 230.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first + first * second / 100;
				return 1;
			}
			else if (4008 == opcode)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				second = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
				// Sets bit second of first, for example 5 and 1 give 7.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first | 1 << second;
				return 1;
			}
			else if (4009 == opcode)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags];
				// -1 - (1 << second) equals ~(1 << second), so this clears bit second, for example
				// 7 and 1 give 5.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first & -1 - (1 << second);
				return 1;
			}
			else if (opcode == 4010)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				second = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
				// Pushes 1 if bit second of first is set, else 0.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (first & 1 << second) != 0 ? 1 : 0;
				return 1;
			}
			else if (opcode == 4011)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				second = Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags];
				// Java's remainder takes the sign of first, for example -7 % 3 is -2.
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first % second;
				return 1;
			}
			else if (opcode == 4012)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
				second = Interpreter.intStack[1 + -1237576843 * EntityBase.tileFlags];
				// A zero base short-circuits to 0, so 0 to the power 0 gives 0 rather than
				// Math.pow's 1.
				if (0 == first)
				{
					Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
				}
				else
				{
					// The double to int cast saturates, so results too large become
					// Integer.MAX_VALUE.
					Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)Math.pow(first, second);
				}

				return 1;
			}
			else if (opcode == 4013)
			{
				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
				// Root of degree second; a base of 0 gives 0 whatever the degree.
				if (0 == first)
				{
					if (guard >= 1297388155)
					{
						throw new IllegalStateException();
					}

					Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 0;
					return 1;
				}
				else
				{
					switch (second)
					{
						case 0:
							// Degree 0 pushes Integer.MAX_VALUE instead of dividing by zero.
							Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = Integer.MAX_VALUE;
							break;
						case 1:
							Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first;
							break;
						case 2:
							Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)Math.sqrt((double)first);
							break;
						case 3:
							// For example 27 gives 3.
							Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)Math.cbrt((double)first);
							break;
						case 4:
							// Fourth root taken as two square roots, for example 81 gives 3.
							Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)Math.sqrt(Math.sqrt((double)first));
							break;
						default:
							// Other degrees use pow with a reciprocal exponent, and the cast
							// truncates any fraction.
							Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)Math.pow(first, 1.0D / (double)second);
					}

					return 1;
				}
			}
			else if (opcode == 4014)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first & second;
				return 1;
			}
			else if (opcode == 4015)
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 359123386;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[1 + EntityBase.tileFlags * -1237576843];
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = first | second;
				return 1;
			}
			else if (4018 != opcode)
			{
				// Opcodes 4016, 4017 and any other value end here.
				return 2;
			}
			else
			{
				if (guard >= 1297388155)
				{
					throw new IllegalStateException();
				}

				EntityBase.tileFlags -= 538685079;
				first = Interpreter.intStack[EntityBase.tileFlags * -1237576843];
				second = Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
				third = Interpreter.intStack[2 + EntityBase.tileFlags * -1237576843];
				// Multiplies in long so that third * first may exceed the int range before the
				// division. For example 100000, 1000, 50000 give 5000000000 / 1000 = 5000000; the
				// final cast wraps if the quotient still does not fit.
				long scaled = (long)third;
				scaled *= (long)first;
				scaled /= (long)second;
				Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = (int)scaled;
				return 1;
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.ac(").append(')').toString());
		}
	}

	/**
	 * Ignores textureId and returns true only when flags, read through its multiplier, equals 64;
	 * on that path guard must be below 292576780.
	 */
	@Override
	public boolean hasFlag(int textureId, int guard)
	{
		try
		{
			if (64 == 1124790219 * flags)
			{
				if (guard >= 292576780)
				{
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.u(").append(')').toString());
		}
	}

	/**
	 * Resets each entry's pixels, starts a fresh queue and restores size from maxSize. guard must
	 * be below 179561693, which the value passed by each brightness setter here satisfies.
	 */
	public void reloadTextures(int guard)
	{
		try
		{
			for (int i = 0; i < this.textures.length; ++i)
			{
				if (guard >= 179561693)
				{
					throw new IllegalStateException();
				}

				if (textures[i] != null)
				{
					textures[i].reset();
				}
			}

			this.queue = new NodeQueue();
			this.size = maxSize * 2000974255;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.g(").append(')').toString());
		}
	}

	/**
	 * Same reset as reloadTextures, without the guard or the exception wrapper.
	 */
	public void discardTextures()
	{
		for (int i = 0; i < this.textures.length; ++i)
		{
			if (textures[i] != null)
			{
				textures[i].reset();
			}
		}

		this.queue = new NodeQueue();
		this.size = maxSize * 2000974255;
	}

	/**
	 * Counts ready files like getLoadedPercentage, but scales loaded by a different factor before
	 * dividing and takes no guard.
	 */
	public int getLoadedRatio()
	{
		int total = 0;
		int loaded = 0;
		TextureEntry[] entries = this.textures;

		for (int i = 0; i < entries.length; ++i)
		{
			TextureEntry entry = entries[i];
			if (entry != null)
			{
				if (null != entry.fileIds)
				{
					total += entry.fileIds.length;
					int[] fileIds = entry.fileIds;

					for (int j = 0; j < fileIds.length; ++j)
					{
						int fileId = fileIds[j];
						if (this.index.isReady(fileId, -1388038075))
						{
							++loaded;
						}
					}
				}
			}
		}

		if (0 == total)
		{
			return 0;
		}
		else
		{
			return loaded * 705584821 / total;
		}
	}

	/**
	 * Reads the entry's ready flag; an empty slot throws NullPointerException, which is rethrown
	 * wrapped.
	 */
	@Override
	public boolean isReady(int textureId, byte guard)
	{
		try
		{
			return this.textures[textureId].ready;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.o(").append(')').toString());
		}
	}

	public void applyBrightness(double brightness)
	{
		this.brightness = brightness;
		this.reloadTextures(-2108765672);
	}

	/**
	 * Stores the brightness first, so the reloads that follow use it.
	 */
	public void changeBrightness(double brightness)
	{
		this.brightness = brightness;
		this.reloadTextures(-1432897709);
	}

	/**
	 * Same fetch-or-load path as loadTexture, without the guard or the exception wrapper.
	 */
	@Override
	public int[] fetchTexture(int textureId)
	{
		TextureEntry texture = this.textures[textureId];
		if (texture != null)
		{
			if (null != texture.pixels)
			{
				this.queue.add(texture);
				texture.hasPixels = true;
				return texture.pixels;
			}

			if (texture.load(this.brightness, flags * -1149609208, this.index))
			{
				if (this.size * -1202280793 == 0)
				{
					((TextureEntry)this.queue.removeFirst()).reset();
				}
				else
				{
					this.size -= -944814109;
				}

				this.queue.add(texture);
				texture.hasPixels = true;
				return texture.pixels;
			}
		}

		return null;
	}

	/**
	 * Same fetch-or-load path as loadTexture, without the guard or the exception wrapper.
	 */
	@Override
	public int[] fetchTextureData(int textureId)
	{
		TextureEntry texture = this.textures[textureId];
		if (texture != null)
		{
			if (null != texture.pixels)
			{
				this.queue.add(texture);
				texture.hasPixels = true;
				return texture.pixels;
			}

			if (texture.load(this.brightness, flags * -430771907, this.index))
			{
				if (this.size * 1130378699 == 0)
				{
					((TextureEntry)this.queue.removeFirst()).reset();
				}
				else
				{
					this.size -= -1968129491;
				}

				this.queue.add(texture);
				texture.hasPixels = true;
				return texture.pixels;
			}
		}

		return null;
	}

	public void setBrightnessAndReset(double brightness)
	{
		try
		{
			// Brightness is stored before the reset, so every later load uses the new value.
			this.brightness = brightness;
			this.reloadTextures(136610268);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.f(").append(')').toString());
		}
	}

	/**
	 * Returns animationLength, as do getTextureLevel and getTextureFrames; an empty slot gives 0.
	 */
	@Override
	public int getTextureOpacity(int textureId)
	{
		return null != this.textures[textureId] ? this.textures[textureId].animationLength : 0;
	}

	@Override
	public int getTextureLevel(int textureId)
	{
		return null != this.textures[textureId] ? this.textures[textureId].animationLength : 0;
	}

	@Override
	public int getTextureFrames(int textureId)
	{
		return null != this.textures[textureId] ? this.textures[textureId].animationLength : 0;
	}

	/**
	 * No null check: an empty slot throws NullPointerException, unwrapped.
	 */
	@Override
	public boolean isTextureLoaded(int textureId)
	{
		return this.textures[textureId].ready;
	}

	/**
	 * Resets all entries and the queue, and refills size from maxSize.
	 */
	public void releaseTextures()
	{
		for (int i = 0; i < this.textures.length; ++i)
		{
			if (textures[i] != null)
			{
				this.textures[i].reset();
			}
		}

		this.queue = new NodeQueue();
		this.size = this.maxSize * 1882229916;
	}

	/**
	 * Same test as hasFlag, without the guard.
	 */
	@Override
	public boolean isFlagSet(int textureId)
	{
		return (64 == 1124790219 * flags);
	}

	/**
	 * Steps each texture with nonzero animationSpeed that was fetched since the last step, then
	 * clears hasPixels so a texture not fetched again is skipped next time.
	 */
	public void advanceTextures(int tick)
	{
		for (int i = 0; i < this.textures.length; ++i)
		{
			TextureEntry texture = this.textures[i];
			if (null != texture)
			{
				if (0 != texture.animationSpeed)
				{
					if (texture.hasPixels)
					{
						texture.animate(tick);
						texture.hasPixels = false;
					}
				}
			}
		}
	}

	/**
	 * Same stepping loop as advanceTextures.
	 */
	public void advanceTextureFrames(int tick)
	{
		for (int i = 0; i < this.textures.length; ++i)
		{
			TextureEntry texture = this.textures[i];
			if (null != texture)
			{
				if (0 != texture.animationSpeed)
				{
					if (texture.hasPixels)
					{
						texture.animate(tick);
						texture.hasPixels = false;
					}
				}
			}
		}
	}

	/**
	 * Same stepping loop as advanceTextures.
	 */
	public void advanceTextureAnimations(int tick)
	{
		for (int i = 0; i < this.textures.length; ++i)
		{
			TextureEntry texture = this.textures[i];
			if (null != texture)
			{
				if (0 != texture.animationSpeed)
				{
					if (texture.hasPixels)
					{
						texture.animate(tick);
						texture.hasPixels = false;
					}
				}
			}
		}
	}

	/**
	 * Same fetch-or-load path as loadTexture, without the guard or the exception wrapper.
	 */
	@Override
	public int[] fetchTextureRaw(int textureId)
	{
		TextureEntry texture = this.textures[textureId];
		if (texture != null)
		{
			if (null != texture.pixels)
			{
				this.queue.add(texture);
				texture.hasPixels = true;
				return texture.pixels;
			}

			if (texture.load(this.brightness, flags * 1124790219, this.index))
			{
				if (this.size * 1130378699 == 0)
				{
					((TextureEntry)this.queue.removeFirst()).reset();
				}
				else
				{
					this.size -= -944814109;
				}

				this.queue.add(texture);
				texture.hasPixels = true;
				return texture.pixels;
			}
		}

		return null;
	}

	/**
	 * Same stepping loop as advanceTextures, which needs guard above -497197858; it then calls
	 * checkTextures once, after every entry is stepped.
	 */
	public void animateTextures(int tick, int guard)
	{
		try
		{
			for (int i = 0; i < this.textures.length; ++i)
			{
				if (guard <= -497197858)
				{
					throw new IllegalStateException();
				}

				TextureEntry texture = this.textures[i];
				if (null != texture)
				{
					if (0 != texture.animationSpeed && texture.hasPixels)
					{
						texture.animate(tick);
						texture.hasPixels = false;
					}
				}
			}

			checkTextures(tick);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.l(").append(')').toString());
		}
	}

	/**
	 * Clears caches and per-region state, then sets the client state to 10; guard must be below
	 * 1544946985.
	 */
	static final void flushCaches(int guard)
	{
		try
		{
			// MovementHandler.cache is cleared both before and after GameCaches.clearCaches.
			MovementHandler.cache.clear();
			GameCaches.clearCaches(-1831101083);
			MovementHandler.cache.clear();

			for (int plane = 0; plane < 4; ++plane)
			{
				if (guard >= 1544946985)
				{
					throw new IllegalStateException();
				}

				// The collision map of each of the four planes is reinitialised.
				client.collisionMaps[plane].initFlags(1687025486);
			}

			// Asks the JVM to collect garbage after the caches are dropped, so their memory can be
			// reclaimed.
			System.gc();
			MenuSize.resetStateAlt(2);
			client.currentTrack = -1179586837;
			client.mapLoaded = false;
			WorldMapIcon.resetClientState(0);
			ClientState.setState(10, (byte)101);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.fj(").append(')').toString());
		}
	}

	/**
	 * Walks packed object placement data and returns false if the models of any checked object are
	 * not loaded yet, adding to client.missingModelCount for each such object.
	 */
	static final boolean validateMapTiles(byte[] data, int baseX, int baseY, byte guard)
	{
		try
		{
			boolean valid = true;
			ByteBuffer buffer = new ByteBuffer(data);
			int objectId = -1;

			int idDelta;
			while (true)
			{
				// Object ids are delta coded from -1, so a first delta of 5 means id 4; a delta of
				// 0 ends the data.
				idDelta = buffer.readExtendedSmart(1140700284);
				if (idDelta == 0)
				{
					return valid;
				}

				objectId += idDelta;
				int position = 0;
				boolean found = false;

				while (!found)
				{
					int positionDelta = buffer.readSmart(1345463196);
					if (0 == positionDelta)
					{
						break;
					}

					// Positions are delta coded from 0 with an offset of one, so a delta of 0 ends
					// this object's list. The low six bits give localY and the next six give
					// localX; for example 130 gives x 2, y 2.
					position += positionDelta - 1;
					int localY = position & 63;
					int localX = position >> 6 & 63;
					// The top six bits of the attribute byte are the type; the low two are
					// dropped.
					int type = buffer.readUnsignedByte((byte) 8) >> 2;
					int x = localX + baseX;
					int y = baseY + localY;
					// Once a position with x above 0 is reached, guard must be 1.
					if (x > 0 && guard != 1)
					{
						throw new IllegalStateException();
					}

					// Only positions strictly inside 1..102 on both axes are checked; others are
					// read and passed over.
					if (x > 0 && y > 0 && x < 103 && y < 103)
					{
						SceneTile tile = TileRegistry.loadJrDefinition(objectId, 151801733);

						// In low detail mode a type 22 object is skipped unless hollow is nonzero,
						// clipOffset equals 1 or castsShadow is set, each read through its
						// multiplier; every other type is checked.
						if (type != 22 || !client.lowDetail || 0 != tile.hollow * 1419333853 || tile.clipOffset * -553719901 == 1 || tile.castsShadow)
						{
							if (!tile.areModelsLoaded(-666846742))
							{
								valid = false;
								client.missingModelCount += 1215390625;
							}

							// found ends this object's position loop after its first checked
							// position, so each object counts at most once.
							found = true;
						}
					}

					// Skips the object's remaining positions: each nonzero smart is followed by an
					// attribute byte, and 0 ends the list.
					while (found)
					{
						if (0 == buffer.readSmart(992765698))
						{
							break;
						}

						buffer.readUnsignedByte((byte) 40);
					}
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.u(").append(')').toString());
		}
	}

	/**
	 * Returns null for null, a byte[] either as is or copied, and the bytes of a ByteSource.
	 * Any other type throws IllegalArgumentException. guard must be negative.
	 */
	public static byte[] toByteArray(Object value, boolean copy, byte guard)
	{
		try
		{
			if (value == null)
			{
				if (guard >= 0)
				{
					throw new IllegalStateException();
				}

				return null;
			}

			if (value instanceof byte[])
			{
				if (guard >= 0)
				{
					throw new IllegalStateException();
				}

				byte[] bytes = (byte[]) value;
				if (copy)
				{
					int length = bytes.length;
					byte[] copied = new byte[length];
					System.arraycopy(bytes, 0, copied, 0, length);
					return copied;
				}

				return bytes;
			}

			if (value instanceof ByteSource)
			{
				if (guard >= 0)
				{
					throw new IllegalStateException();
				}

				return ((ByteSource) value).copyOut(-1219910462);
			}

			throw new IllegalArgumentException();
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.u(").append(')').toString());
		}
	}

	// Writes the length of the encoded text and then the compressed bytes; returns the number of bytes written
	public static int writeCompressedString(ByteBuffer buffer, String text, byte guard)
	{
		try
		{
			// start is taken before the length prefix, so the count returned covers both the
			// prefix and the encoded bytes.
			int start = buffer.offset * -271438207;
			byte[] bytes = StringEncoder.encodeCp1252(text, -242562639);
			// The prefix holds the length of the CP1252 bytes before encoding, not the length of
			// the output.
			buffer.writeSmart(bytes.length, 1324532803);
			// encode writes straight into buffer.array at the current offset, and the count it
			// returns advances offset; the array must have room for that output.
			buffer.offset += Compression.cipher.encode(bytes, 0, bytes.length, buffer.array, buffer.offset * -271438207, (byte) 64) * 838865281;
			return -271438207 * buffer.offset - start;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dl.m(").append(')').toString());
		}
	}

}
