/*
 * Keeps a grid of per-tile bit flags for the RSCollisionMap interface and edits it as directional
 * wall entries, rectangular blocked areas and single-tile markers are added or removed. Public
 * methods take absolute coordinates and subtract a base offset derived from baseX and baseY. Bits
 * are then ORed in through addFlags or cleared through removeFlags, and wall entries also mark the
 * neighbouring tile across the edge. The constructor sizes the array and then calls initFlags,
 * which lays down a border/interior fill that every later edit builds on; the reset methods
 * rewrite that same fill. Several methods demand a fixed guard or token argument, and runtime
 * errors are rethrown through ExceptionWrapper.wrapException.
 */
package unnamed;

import net.runelite.rs.api.RSCollisionMap;

public class CharFolder implements RSCollisionMap {

	static final int FLAG_WALL_32 = 32;
	static final int FLAG_WALL_2 = 2;
	static final int FLAG_WALL_16 = 16;
	static final int FLAG_DECOR_4096 = 4096;
	static final int FLAG_WALL_64 = 64;

	/**
	 * Indexed as flags[x][y] in local coordinates, that is after the base offset is subtracted.
	 * The constructor fixes the dimensions, and getFlags returns this same array, so callers see
	 * every later edit.
	 */
	public int[][] flags;

	static final int FLAG_DECOR_8192 = 8192;

	static final int FLAG_1 = 1;

	/**
	 * Never read directly: every loop bound uses -871458249 * height, while the constructor stores
	 * sizeY * 1179532167. Anyone writing this field must keep that pairing.
	 */
	int height;

	static final int ROTATION_CHECK_THRESHOLD = 73;

	/**
	 * The origin subtracted from incoming y values, always read as baseY * -1037712787. The
	 * constructor sets it to 0, so local and absolute y agree while it stays 0.
	 */
	int baseY;
	/**
	 * Read as 674483785 * width everywhere and written by the constructor as sizeX * -22707207,
	 * the same pattern as height.
	 */
	int width;
	static final int FLAG_BLOCK_PROJECTILE = 131072;
	/**
	 * Same value that initFlags and the reset methods write into every interior tile.
	 */
	public static final int FLAG_FULL_BLOCK = 16777216;
	static final int FLAG_MASK_ALL = 19136770;
	/**
	 * The origin subtracted from incoming x values, always read as baseX * 264774249. It starts at
	 * 0, like baseY.
	 */
	int baseX;
	static final int NO_FLAG = -2;

	/**
	 * ORs directional edge bits onto tile (x, y) and onto the neighbour across that edge. The bits
	 * are chosen by type (0, then 1 or 3, then 2) and by rotation 0–3, and extended adds a second,
	 * higher set with the same geometry. guard must be 2; otherwise the first check reached either
	 * throws IllegalStateException or returns, and bits already set stay set. No bounds checks are
	 * made, so an edge on the grid's rim indexes outside the array and ends in the wrapped
	 * exception. removeWallFlags clears exactly the same bits.
	 */
	public void addWall(int x, int y, int type, int rotation, boolean extended, byte guard) {
		try {
			int gx = x - baseX * 264774249;
			int gy = y - baseY * -1037712787;
			// Straight edges pair the bits 128↔8 and 2↔32. Rotation 0 puts 128 on the tile and 8
			// on the tile at x-1, while rotation 2 mirrors this: 8 on the tile and 128 on x+1.
			// Rotation 1 pairs 2 with 32 on y+1, and rotation 3 pairs 32 with 2 on y-1.
			if(0 == type) {
				if(guard != 2) {
					throw new IllegalStateException();
				}
				if(0 == rotation) {
					addFlags(gx, gy, 128, 128859432);
					addFlags(gx - 1, gy, 8, 439426951);
				}
				if(rotation == 1) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 2, -1641110184);
					addFlags(gx, 1 + gy, 32, 103370016);
				}
				if(2 == rotation) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 8, 973989884);
					addFlags(1 + gx, gy, 128, -1829437958);
				}
				if(rotation == 3) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 32, -1840196723);
					addFlags(gx, gy - 1, 2, -395075186);
				}
			}
			// Types 1 and 3 both fall through into the corner block below, and any other type
			// breaks out of l1. For a type other than 1, a guard other than 2 returns here before
			// anything in the block runs.
			l1: {
				if(type != 1) {
					if(guard != 2) {
						return;
					}
					if(type != 3) {
						break l1;
					}
					if(guard != 2) {
						return;
					}
				}
				// Corner entries mark the diagonal neighbour, pairing the bits 1↔16 and 4↔64. For
				// example, rotation 0 at local (10,10) sets 1 on (10,10) and 16 on (9,11).
				if(0 == rotation) {
					if(guard != 2) {
						return;
					}
					addFlags(gx, gy, 1, -977470834);
					addFlags(gx - 1, gy + 1, 16, 463300874);
				}
				if(rotation == 1) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 4, 1076906780);
					addFlags(gx + 1, gy + 1, 64, -1050930852);
				}
				if(2 == rotation) {
					addFlags(gx, gy, 16, 1936756602);
					addFlags(1 + gx, gy - 1, 1, 1286356548);
				}
				if(3 == rotation) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 64, 644376486);
					addFlags(gx - 1, gy - 1, 4, -966822304);
				}
			}
			// Type 2 joins two straight edges on one tile: 130 = 128|2, 10 = 8|2, 40 = 32|8 and
			// 160 = 128|32. Each of the two neighbours gets the matching opposite bit.
			if(2 == type) {
				if(guard != 2) {
					throw new IllegalStateException();
				}
				if(0 == rotation) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 130, 764431335);
					addFlags(gx - 1, gy, 8, -1069035454);
					addFlags(gx, gy + 1, 32, 43722844);
				}
				if(rotation == 1) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 10, -552116099);
					addFlags(gx, gy + 1, 32, -1855512179);
					addFlags(1 + gx, gy, 128, 1187936435);
				}
				if(rotation == 2) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 40, -441708036);
					addFlags(gx + 1, gy, 128, -30095448);
					addFlags(gx, gy - 1, 2, -118861644);
				}
				if(3 == rotation) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					addFlags(gx, gy, 160, 1871342162);
					addFlags(gx, gy - 1, 2, 196432089);
					addFlags(gx - 1, gy, 8, 140443110);
				}
			}
			// Repeats the geometry above using higher bits. The straight pairs are 65536↔4096 and
			// 1024↔16384, and the corner pairs are 512↔8192 and 2048↔32768. The type 2 sums are
			// 66560 = 65536|1024, 5120 = 4096|1024, 20480 = 16384|4096 and 81920 = 65536|16384.
			if(extended) {
				if(0 == type) {
					if(guard != 2) {
						throw new IllegalStateException();
					}
					if(rotation == 0) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 65536, -1583437257);
						addFlags(gx - 1, gy, 4096, 827179756);
					}
					if(1 == rotation) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 1024, -591455533);
						addFlags(gx, 1 + gy, 16384, 155115852);
					}
					if(rotation == 2) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 4096, -1641803396);
						addFlags(gx + 1, gy, 65536, 801037662);
					}
					if(rotation == 3) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 16384, 339824986);
						addFlags(gx, gy - 1, 1024, 939412989);
					}
				}
				// As with l1, types 1 and 3 share the corner block and other types skip it.
				l2: {
					if(type != 1) {
						if(3 != type) {
							break l2;
						}
						if(guard != 2) {
							throw new IllegalStateException();
						}
					}
					if(0 == rotation) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 512, 1760509564);
						addFlags(gx - 1, 1 + gy, 8192, -350428268);
					}
					if(rotation == 1) {
						addFlags(gx, gy, 2048, -965254290);
						addFlags(gx + 1, gy + 1, 32768, 763613231);
					}
					if(2 == rotation) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 8192, 934920129);
						addFlags(1 + gx, gy - 1, 512, 423927947);
					}
					if(rotation == 3) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 32768, -745640031);
						addFlags(gx - 1, gy - 1, 2048, -1347250651);
					}
				}
				if(2 == type) {
					if(0 == rotation) {
						addFlags(gx, gy, 66560, -1741669278);
						addFlags(gx - 1, gy, 4096, 2008912462);
						addFlags(gx, 1 + gy, 16384, 1370859026);
					}
					if(1 == rotation) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 5120, -1778998732);
						addFlags(gx, 1 + gy, 16384, 1734800903);
						addFlags(1 + gx, gy, 65536, -1751696389);
					}
					if(2 == rotation) {
						addFlags(gx, gy, 20480, -1877415310);
						addFlags(gx + 1, gy, 65536, -1939522367);
						addFlags(gx, gy - 1, 1024, -560166165);
					}
					if(rotation == 3) {
						if(guard != 2) {
							throw new IllegalStateException();
						}
						addFlags(gx, gy, 81920, 1960753085);
						addFlags(gx, gy - 1, 1024, -1915898366);
						addFlags(gx - 1, gy, 4096, -608590271);
					}
				}
			}
			return;
		}catch(RuntimeException var12) {
			// An out-of-range index or a guard failure arrives here as a RuntimeException and is
			// passed to ExceptionWrapper.wrapException with a short tag string. The result of that
			// call is what gets thrown.
			throw ExceptionWrapper.wrapException(var12, "fy.f(" + ')');
		}
	}

	/**
	 * Fills every cell, so calling it wipes any earlier edits. token must be 1687025486, the value
	 * the constructor passes; any other value throws or returns on the first cell.
	 */
	public void initFlags(int token) {
		try {
			for(int x = 0; x < 674483785 * width; ++x) {
				if(token != 1687025486) {
					throw new IllegalStateException();
				}
				for(int y = 0; y < -871458249 * height; ++y) {
					if(token != 1687025486) {
						throw new IllegalStateException();
					}
					// A cell counts as interior only if x ≥ 1, y ≥ 1, x < W-5 and y < H-5, where W
					// and H are the scaled bounds. With W = 104, columns 0 and 99–103 count as
					// border: the border is one cell wide on the low side and five cells wide on
					// the high side.
					if(x != 0 && y != 0) {
						if(token != 1687025486) {
							throw new IllegalStateException();
						}
						if(x < 674483785 * width - 5) {
							if(token != 1687025486) {
								return;
							}
							if(y < height * -871458249 - 5) {
								flags[x][y] = 16777216;
								continue;
							}
							if(token != 1687025486) {
								throw new IllegalStateException();
							}
						}
					}
					// Reached by border cells, which get 16777215 (all 24 low bits set), while
					// interior cells take the continue above with 16777216.
					flags[x][y] = 16777215;
				}
			}

		}catch(RuntimeException var6) {
			throw ExceptionWrapper.wrapException(var6, "fy.m(" + ')');
		}
	}

	/**
	 * ORs 262144 (0x40000) onto one tile after translating by the base. clearBlockedTile removes
	 * the same bit. No bounds check is made.
	 */
	public void setBlockedTile(int x, int y, int plane) {
		try {
			int dx = x - 264774249 * baseX;
			int dy = y - -1037712787 * baseY;
			flags[dx][dy] |= 262144;
		}catch(RuntimeException var5) {
			throw ExceptionWrapper.wrapException(var5, "fy.o(" + ')');
		}
	}

	/**
	 * Marks a sizeX × sizeY rectangle whose low corner is at (x, y). Cells outside the grid are
	 * skipped, so a rectangle partly off the grid is clipped rather than rejected. A zero or
	 * negative size marks nothing. token must exceed -559654916; this is checked when extended is
	 * set and on every column visited.
	 */
	public void addBlockedBox(int x, int y, int sizeX, int sizeY, boolean extended, int token) {
		try {
			int flagBits = 256;
			if(extended) {
				if(token <= -559654916) {
					throw new IllegalStateException();
				}
				// 256 + 131072 = 131328, so an extended rectangle carries both bits, and 131072
				// equals FLAG_BLOCK_PROJECTILE.
				flagBits += 131072;
			}
			int startX = x - baseX * 264774249;
			int startY = y - baseY * -1037712787;
			for(int tileX = startX; tileX < startX + sizeX; ++tileX) {
				if(token <= -559654916) {
					throw new IllegalStateException();
				}
				// Clipping against 0 and against the scaled width and height keeps addFlags inside
				// the array.
				if(tileX >= 0) {
					if(token <= -559654916) {
						throw new IllegalStateException();
					}
					if(tileX < width * 674483785) {
						if(token <= -559654916) {
							throw new IllegalStateException();
						}
						for(int tileY = startY; tileY < sizeY + startY; ++tileY) {
							if(tileY >= 0 && tileY < height * -871458249) {
								addFlags(tileX, tileY, flagBits, 953350100);
							}
						}
					}
				}
			}
		}catch(RuntimeException var10) {
			throw ExceptionWrapper.wrapException(var10, "fy.q(" + ')');
		}
	}

	/**
	 * ORs 0x200000 (2097152) onto one translated tile. setBridgeFlag does the same without the
	 * exception wrapping.
	 */
	public void setBridgeTile(int x, int y, int plane) {
		try {
			int dx = x - baseX * 264774249;
			int dy = y - baseY * -1037712787;
			flags[dx][dy] |= 0x200000;
		}catch(RuntimeException var5) {
			throw ExceptionWrapper.wrapException(var5, "fy.w(" + ')');
		}
	}

	/**
	 * The low-level OR used by the wall and rectangle methods. The x and y values must already be
	 * local, and an out-of-range index is rethrown through the wrapper.
	 */
	void addFlags(int x, int y, int flag, int unused) {
		try {
			flags[x][y] |= flag;
		}catch(RuntimeException var5) {
			throw ExceptionWrapper.wrapException(var5, "fy.u(" + ')');
		}
	}

	/**
	 * Clears exactly the bits that addWall sets for the same type, rotation and extended values,
	 * on the tile and its neighbours. Because the removal uses AND-NOT, a bit shared with another
	 * entry on the same tile is cleared too. This method has no guard and no bounds check, and an
	 * out-of-range index comes from removeFlags already wrapped.
	 */
	public void removeWallFlags(int x, int y, int type, int rotation, boolean extended) {
		int dx = x - baseX * 264774249;
		int dy = y - baseY * -1037712787;
		if(type == 0) {
			if(rotation == 0) {
				removeFlags(dx, dy, 128, 1014206001);
				removeFlags(dx - 1, dy, 8, -1577078157);
			}
			if(1 == rotation) {
				removeFlags(dx, dy, 2, 1595413904);
				removeFlags(dx, 1 + dy, 32, -108712888);
			}
			if(rotation == 2) {
				removeFlags(dx, dy, 8, 1630674015);
				removeFlags(dx + 1, dy, 128, 1026865679);
			}
			if(rotation == 3) {
				removeFlags(dx, dy, 32, 845880998);
				removeFlags(dx, dy - 1, 2, 502298340);
			}
		}
		// Types 1 and 3 share the corner pairs 1↔16 and 4↔64, as in addWall.
		if(type == 1 || 3 == type) {
			if(rotation == 0) {
				removeFlags(dx, dy, 1, 1954896060);
				removeFlags(dx - 1, 1 + dy, 16, 1654950173);
			}
			if(1 == rotation) {
				removeFlags(dx, dy, 4, -2127439016);
				removeFlags(1 + dx, dy + 1, 64, 1876819158);
			}
			if(2 == rotation) {
				removeFlags(dx, dy, 16, 561631396);
				removeFlags(dx + 1, dy - 1, 1, -995444854);
			}
			if(3 == rotation) {
				removeFlags(dx, dy, 64, 454885963);
				removeFlags(dx - 1, dy - 1, 4, 765138073);
			}
		}
		if(2 == type) {
			if(rotation == 0) {
				removeFlags(dx, dy, 130, 576237701);
				removeFlags(dx - 1, dy, 8, -1716077861);
				removeFlags(dx, 1 + dy, 32, 413846064);
			}
			if(rotation == 1) {
				removeFlags(dx, dy, 10, -1094763725);
				removeFlags(dx, 1 + dy, 32, -1135176231);
				removeFlags(1 + dx, dy, 128, -348911587);
			}
			if(2 == rotation) {
				removeFlags(dx, dy, 40, 162585551);
				removeFlags(1 + dx, dy, 128, -298559939);
				removeFlags(dx, dy - 1, 2, -1618304721);
			}
			if(3 == rotation) {
				removeFlags(dx, dy, 160, -661359118);
				removeFlags(dx, dy - 1, 2, -1670216709);
				removeFlags(dx - 1, dy, 8, 272971232);
			}
		}
		if(extended) {
			if(type == 0) {
				if(rotation == 0) {
					removeFlags(dx, dy, 65536, -738867164);
					removeFlags(dx - 1, dy, 4096, -662380919);
				}
				if(rotation == 1) {
					removeFlags(dx, dy, 1024, 713762201);
					removeFlags(dx, dy + 1, 16384, -1220913450);
				}
				if(2 == rotation) {
					removeFlags(dx, dy, 4096, -1386059935);
					removeFlags(dx + 1, dy, 65536, 995361189);
				}
				if(3 == rotation) {
					removeFlags(dx, dy, 16384, -101389411);
					removeFlags(dx, dy - 1, 1024, 1645012068);
				}
			}
			if(1 == type || type == 3) {
				if(0 == rotation) {
					removeFlags(dx, dy, 512, 820253860);
					removeFlags(dx - 1, dy + 1, 8192, -1970035052);
				}
				if(rotation == 1) {
					removeFlags(dx, dy, 2048, -2123121908);
					removeFlags(dx + 1, dy + 1, 32768, 2042100325);
				}
				if(rotation == 2) {
					removeFlags(dx, dy, 8192, -406867781);
					removeFlags(dx + 1, dy - 1, 512, -621019591);
				}
				if(rotation == 3) {
					removeFlags(dx, dy, 32768, -1599314693);
					removeFlags(dx - 1, dy - 1, 2048, -89118911);
				}
			}
			if(2 == type) {
				if(rotation == 0) {
					removeFlags(dx, dy, 66560, -863782526);
					removeFlags(dx - 1, dy, 4096, -1097251582);
					removeFlags(dx, dy + 1, 16384, 2100304013);
				}
				if(rotation == 1) {
					removeFlags(dx, dy, 5120, 1359556079);
					removeFlags(dx, 1 + dy, 16384, -803677211);
					removeFlags(1 + dx, dy, 65536, 1045144818);
				}
				if(rotation == 2) {
					removeFlags(dx, dy, 20480, -1765534473);
					removeFlags(1 + dx, dy, 65536, 919734267);
					removeFlags(dx, dy - 1, 1024, 1704117727);
				}
				if(rotation == 3) {
					removeFlags(dx, dy, 81920, 446781335);
					removeFlags(dx, dy - 1, 1024, -1506960515);
					removeFlags(dx - 1, dy, 4096, -852547717);
				}
			}
		}
	}

	/**
	 * Same bit removal as removeWallFlags, but guard must be positive. A non-positive guard ends
	 * the call at the first check it reaches, either by throwing IllegalStateException or by
	 * returning, and any clearing already done by then stays done.
	 */
	public void removeWallFlagsChecked(int x, int y, int type, int rotation, boolean extended, byte guard) {
		try {
			int dx = x - 264774249 * baseX;
			int dy = y - baseY * -1037712787;
			if(type == 0) {
				if(guard <= 0) {
					throw new IllegalStateException();
				}
				if(rotation == 0) {
					removeFlags(dx, dy, 128, 52290294);
					removeFlags(dx - 1, dy, 8, -1671070129);
				}
				if(1 == rotation) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 2, -260339752);
					removeFlags(dx, 1 + dy, 32, -106740479);
				}
				if(rotation == 2) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 8, 1847081228);
					removeFlags(dx + 1, dy, 128, -1855475637);
				}
				if(rotation == 3) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 32, 1183502542);
					removeFlags(dx, dy - 1, 2, 397317695);
				}
			}
			if(type == 1 || 3 == type) {
				if(rotation == 0) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 1, 1258334082);
					removeFlags(dx - 1, 1 + dy, 16, -126147143);
				}
				if(1 == rotation) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 4, 1401072966);
					removeFlags(1 + dx, dy + 1, 64, -47250822);
				}
				if(2 == rotation) {
					removeFlags(dx, dy, 16, 1019776128);
					removeFlags(dx + 1, dy - 1, 1, -579005900);
				}
				if(3 == rotation) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 64, -36608654);
					removeFlags(dx - 1, dy - 1, 4, -1469969769);
				}
			}
			if(2 == type) {
				if(guard <= 0) {
					throw new IllegalStateException();
				}
				if(rotation == 0) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 130, -245189951);
					removeFlags(dx - 1, dy, 8, -736243607);
					removeFlags(dx, 1 + dy, 32, 117892881);
				}
				if(rotation == 1) {
					if(guard <= 0) {
						return;
					}
					removeFlags(dx, dy, 10, -1630947444);
					removeFlags(dx, 1 + dy, 32, -2060561525);
					removeFlags(1 + dx, dy, 128, -1395084268);
				}
				if(2 == rotation) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 40, -1280448652);
					removeFlags(1 + dx, dy, 128, 9407577);
					removeFlags(dx, dy - 1, 2, 335567032);
				}
				if(3 == rotation) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					removeFlags(dx, dy, 160, 240393219);
					removeFlags(dx, dy - 1, 2, 879183228);
					removeFlags(dx - 1, dy, 8, 1989392407);
				}
			}
			// Runs after the base bits are cleared, so a return from inside this block leaves the
			// base bits removed and the extended bits in place.
			if(extended) {
				if(guard <= 0) {
					return;
				}
				if(type == 0) {
					if(rotation == 0) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						removeFlags(dx, dy, 65536, -1252860241);
						removeFlags(dx - 1, dy, 4096, 2146550801);
					}
					if(rotation == 1) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						removeFlags(dx, dy, 1024, 1582279576);
						removeFlags(dx, dy + 1, 16384, -1938782231);
					}
					if(2 == rotation) {
						if(guard <= 0) {
							return;
						}
						removeFlags(dx, dy, 4096, 1243805290);
						removeFlags(dx + 1, dy, 65536, 1129797419);
					}
					if(3 == rotation) {
						removeFlags(dx, dy, 16384, -105418292);
						removeFlags(dx, dy - 1, 1024, -390457086);
					}
				}
				l1: {
					if(1 != type) {
						if(guard <= 0) {
							return;
						}
						if(type != 3) {
							break l1;
						}
						if(guard <= 0) {
							return;
						}
					}
					if(0 == rotation) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						removeFlags(dx, dy, 512, -872110223);
						removeFlags(dx - 1, dy + 1, 8192, 1270301005);
					}
					if(rotation == 1) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						removeFlags(dx, dy, 2048, -952844380);
						removeFlags(dx + 1, dy + 1, 32768, -691909975);
					}
					if(rotation == 2) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						removeFlags(dx, dy, 8192, 905261531);
						removeFlags(dx + 1, dy - 1, 512, -1298022011);
					}
					if(rotation == 3) {
						if(guard <= 0) {
							return;
						}
						removeFlags(dx, dy, 32768, 1410854467);
						removeFlags(dx - 1, dy - 1, 2048, -1238831055);
					}
				}
				if(2 == type) {
					if(guard <= 0) {
						return;
					}
					if(rotation == 0) {
						removeFlags(dx, dy, 66560, -1468821421);
						removeFlags(dx - 1, dy, 4096, 992361454);
						removeFlags(dx, dy + 1, 16384, -800445862);
					}
					if(rotation == 1) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						removeFlags(dx, dy, 5120, 629162750);
						removeFlags(dx, 1 + dy, 16384, 325532176);
						removeFlags(1 + dx, dy, 65536, -989017163);
					}
					if(rotation == 2) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						removeFlags(dx, dy, 20480, 1352554024);
						removeFlags(1 + dx, dy, 65536, 508400774);
						removeFlags(dx, dy - 1, 1024, 2036147419);
					}
					if(rotation == 3) {
						removeFlags(dx, dy, 81920, 49288471);
						removeFlags(dx, dy - 1, 1024, 1100753790);
						removeFlags(dx - 1, dy, 4096, -1179762611);
					}
				}
			}
		}catch(RuntimeException var12) {
			throw ExceptionWrapper.wrapException(var12, "fy.g(" + ')');
		}
	}

	/**
	 * The order matters: the dimensions must be stored before the array is allocated from them,
	 * and initFlags must run after allocation because it writes every cell. The base origin starts
	 * at (0, 0).
	 */
	public CharFolder(int sizeX, int sizeY) {
		try {
			baseX = 0;
			baseY = 0;
			width = sizeX * -22707207;
			height = sizeY * 1179532167;
			flags = new int[674483785 * width][-871458249 * height];
			// Passing the token that initFlags checks means construction reaches the fill instead
			// of failing.
			initFlags(1687025486);
		}catch(RuntimeException var4) {
			throw ExceptionWrapper.wrapException(var4, "fy.<init>(" + ')');
		}
	}

	/**
	 * The AND-NOT counterpart of addFlags: it clears only the given bits and leaves the rest of
	 * the cell unchanged.
	 */
	void removeFlags(int x, int y, int flag, int unused) {
		try {
			flags[x][y] &= ~flag;
		}catch(RuntimeException var5) {
			throw ExceptionWrapper.wrapException(var5, "fy.e(" + ')');
		}
	}

	/**
	 * Clears bit 0x40000, which is the 262144 that setBlockedTile sets. Other bits on the tile are
	 * untouched.
	 */
	public void clearBlockedTile(int x, int y, byte unused) {
		try {
			int dx = x - baseX * 264774249;
			int dy = y - baseY * -1037712787;
			flags[dx][dy] &= ~0x40000;
		}catch(RuntimeException var5) {
			throw ExceptionWrapper.wrapException(var5, "fy.x(" + ')');
		}
	}

	/**
	 * Same clipped rectangle marking as addBlockedBox, without the token check or exception
	 * wrapping. projectile adds 131072 to the base value 256.
	 */
	public void addBlockedArea(int x, int y, int sizeX, int sizeY, boolean projectile) {
		int flagBits = 256;
		if(projectile) {
			flagBits += 131072;
		}
		int startX = x - baseX * 264774249;
		int startY = y - baseY * -1037712787;
		for(int tileX = startX; tileX < startX + sizeX; ++tileX) {
			if(tileX >= 0 && tileX < width * 674483785) {
				for(int tileY = startY; tileY < sizeY + startY; ++tileY) {
					if(tileY >= 0 && tileY < height * -871458249) {
						addFlags(tileX, tileY, flagBits, 414857618);
					}
				}
			}
		}
	}

	/**
	 * Performs the same clearing as removeWallFlags, with identical bit tables.
	 */
	public void removeWallFlagsAlt(int x, int y, int type, int rotation, boolean extended) {
		int dx = x - baseX * 264774249;
		int dy = y - baseY * -1037712787;
		if(type == 0) {
			if(rotation == 0) {
				removeFlags(dx, dy, 128, 1459574624);
				removeFlags(dx - 1, dy, 8, 1204657598);
			}
			if(1 == rotation) {
				removeFlags(dx, dy, 2, -169288217);
				removeFlags(dx, 1 + dy, 32, 1338562958);
			}
			if(rotation == 2) {
				removeFlags(dx, dy, 8, 1798356715);
				removeFlags(dx + 1, dy, 128, 1670806486);
			}
			if(rotation == 3) {
				removeFlags(dx, dy, 32, -1775062280);
				removeFlags(dx, dy - 1, 2, -66020907);
			}
		}
		if(type == 1 || 3 == type) {
			if(rotation == 0) {
				removeFlags(dx, dy, 1, -357828824);
				removeFlags(dx - 1, 1 + dy, 16, -409054648);
			}
			if(1 == rotation) {
				removeFlags(dx, dy, 4, 384918839);
				removeFlags(1 + dx, dy + 1, 64, -648786962);
			}
			if(2 == rotation) {
				removeFlags(dx, dy, 16, -1288373104);
				removeFlags(dx + 1, dy - 1, 1, -1445688029);
			}
			if(3 == rotation) {
				removeFlags(dx, dy, 64, -1312756636);
				removeFlags(dx - 1, dy - 1, 4, -1276494738);
			}
		}
		if(2 == type) {
			if(rotation == 0) {
				removeFlags(dx, dy, 130, -429969742);
				removeFlags(dx - 1, dy, 8, -803808758);
				removeFlags(dx, 1 + dy, 32, -1920613287);
			}
			if(rotation == 1) {
				removeFlags(dx, dy, 10, 1175421566);
				removeFlags(dx, 1 + dy, 32, 1934664234);
				removeFlags(1 + dx, dy, 128, -1300116948);
			}
			if(2 == rotation) {
				removeFlags(dx, dy, 40, 2010341110);
				removeFlags(1 + dx, dy, 128, 56672730);
				removeFlags(dx, dy - 1, 2, 48083618);
			}
			if(3 == rotation) {
				removeFlags(dx, dy, 160, -2039237560);
				removeFlags(dx, dy - 1, 2, -437332429);
				removeFlags(dx - 1, dy, 8, 1575562437);
			}
		}
		if(extended) {
			if(type == 0) {
				if(rotation == 0) {
					removeFlags(dx, dy, 65536, -1597713190);
					removeFlags(dx - 1, dy, 4096, -565586253);
				}
				if(rotation == 1) {
					removeFlags(dx, dy, 1024, 2092293649);
					removeFlags(dx, dy + 1, 16384, 1229964828);
				}
				if(2 == rotation) {
					removeFlags(dx, dy, 4096, 231909533);
					removeFlags(dx + 1, dy, 65536, -2099267256);
				}
				if(3 == rotation) {
					removeFlags(dx, dy, 16384, -5114201);
					removeFlags(dx, dy - 1, 1024, -911547578);
				}
			}
			if(1 == type || type == 3) {
				if(0 == rotation) {
					removeFlags(dx, dy, 512, 1471564487);
					removeFlags(dx - 1, dy + 1, 8192, -992424068);
				}
				if(rotation == 1) {
					removeFlags(dx, dy, 2048, 1218436632);
					removeFlags(dx + 1, dy + 1, 32768, -2071859653);
				}
				if(rotation == 2) {
					removeFlags(dx, dy, 8192, 609085253);
					removeFlags(dx + 1, dy - 1, 512, 482105932);
				}
				if(rotation == 3) {
					removeFlags(dx, dy, 32768, -910998885);
					removeFlags(dx - 1, dy - 1, 2048, -1819973757);
				}
			}
			if(2 == type) {
				if(rotation == 0) {
					removeFlags(dx, dy, 66560, 255036181);
					removeFlags(dx - 1, dy, 4096, -907310516);
					removeFlags(dx, dy + 1, 16384, 501134449);
				}
				if(rotation == 1) {
					removeFlags(dx, dy, 5120, 1099245625);
					removeFlags(dx, 1 + dy, 16384, -1991100863);
					removeFlags(1 + dx, dy, 65536, 427418010);
				}
				if(rotation == 2) {
					removeFlags(dx, dy, 20480, 1265096689);
					removeFlags(1 + dx, dy, 65536, -483597309);
					removeFlags(dx, dy - 1, 1024, -615830042);
				}
				if(rotation == 3) {
					removeFlags(dx, dy, 81920, 384816614);
					removeFlags(dx, dy - 1, 1024, -1643128961);
					removeFlags(dx - 1, dy, 4096, -1508971749);
				}
			}
		}
	}

	/**
	 * Rewrites the same border/interior fill as initFlags without needing a token, which discards
	 * all wall, rectangle and marker bits.
	 */
	public void resetFlags() {
		for(int x = 0; x < 674483785 * width; ++x) {
			for(int y = 0; y < -871458249 * height; ++y) {
				if(x == 0 || y == 0 || x >= 674483785 * width - 5 || y >= height * -871458249 - 5) {
					flags[x][y] = 16777215;
					continue;
				}
				flags[x][y] = 16777216;
			}
		}

	}

	/**
	 * Same fill as resetFlags and initFlags.
	 */
	public void resetBorderFlags() {
		for(int x = 0; x < 674483785 * width; ++x) {
			for(int y = 0; y < -871458249 * height; ++y) {
				if(x == 0 || y == 0 || x >= 674483785 * width - 5 || y >= height * -871458249 - 5) {
					flags[x][y] = 16777215;
					continue;
				}
				flags[x][y] = 16777216;
			}
		}
	}

	/**
	 * Same clipped rectangle marking as addBlockedArea.
	 */
	public void addBlockedRegion(int x, int y, int sizeX, int sizeY, boolean projectile) {
		int flagBits = 256;
		if(projectile) flagBits += 131072;
		int startX = x - baseX * 264774249;
		int startY = y - baseY * -1037712787;
		for(int tileX = startX; tileX < startX + sizeX; ++tileX) {
			if(tileX >= 0 && tileX < width * 674483785) {
				for(int tileY = startY; tileY < sizeY + startY; ++tileY) {
					if(tileY >= 0 && tileY < height * -871458249) {
						addFlags(tileX, tileY, flagBits, 477399251);
					}
				}
			}
		}
	}

	/**
	 * An unwrapped OR with no translation: an out-of-range index throws
	 * ArrayIndexOutOfBoundsException directly.
	 */
	void addFlagsDirect(int x, int y, int flag) {
		flags[x][y] |= flag;
	}

	/**
	 * Unwrapped form of setBridgeTile that sets 0x200000 on the translated tile.
	 */
	public void setBridgeFlag(int x, int y) {
		int dx = x - baseX * 264774249;
		int dy = y - baseY * -1037712787;
		flags[dx][dy] |= 0x200000;
	}

	/**
	 * An AND with 0x820988cc keeps only the bits that appear in that mask and clears every other
	 * bit on the translated tile.
	 */
	public void clearFlagMask(int x, int y) {
		int dx = x - baseX * 264774249;
		int dy = y - baseY * -1037712787;
		flags[dx][dy] &= 0x820988cc;
	}

	/**
	 * An OR on local coordinates, the same as addFlagsDirect.
	 */
	void addFlagsAt(int x, int y, int flag) {
		flags[x][y] |= flag;
	}

	/**
	 * An OR on local coordinates, the same as addFlagsDirect.
	 */
	void addFlagsIndexed(int x, int y, int flag) {
		flags[x][y] |= flag;
	}

	/**
	 * Clears 256, plus 131072 when extended, over a rectangle that is clipped to the grid. guard
	 * must be 23; this is checked when extended is set and inside the loops. A wrong guard throws
	 * or returns partway through, keeping whatever was already cleared.
	 */
	public void clearBlockedRotated(int x, int y, int sizeX, int sizeY, int rotation, boolean extended, byte guard) {
		try {
			int flagBits = 256;
			if(extended) {
				if(guard != 23) {
					throw new IllegalStateException();
				}
				flagBits += 131072;
			}
			int startX = x - baseX * 264774249;
			int startY = y - -1037712787 * baseY;
			// Rotations 1 and 3 swap the footprint. For example, sizeX 2 and sizeY 3 at rotation 1
			// clear 3 columns by 2 rows, whereas rotations 0 and 2 keep 2 × 3.
			if(rotation == 1 || rotation == 3) {
				int temp = sizeX;
				sizeX = sizeY;
				sizeY = temp;
			}
			for(int tileX = startX; tileX < sizeX + startX; ++tileX) {
				if(tileX >= 0) {
					if(guard != 23) {
						throw new IllegalStateException();
					}
					if(tileX < 674483785 * width) {
						if(guard != 23) {
							throw new IllegalStateException();
						}
						for(int tileY = startY; tileY < sizeY + startY; ++tileY) {
							if(guard != 23) {
								return;
							}
							if(tileY >= 0) {
								if(guard != 23) {
									throw new IllegalStateException();
								}
								if(tileY < -871458249 * height) {
									if(guard != 23) {
										return;
									}
									removeFlags(tileX, tileY, flagBits, -928839922);
								}
							}
						}
					}
				}
			}
		}catch(RuntimeException var11) {
			throw ExceptionWrapper.wrapException(var11, "fy.l(" + ')');
		}
	}

	/**
	 * Same fill as initFlags.
	 */
	public void resetFlagsLarge() {
		for(int x = 0; x < 674483785 * width; ++x) {
			for(int y = 0; y < -871458249 * height; ++y) {
				if(x == 0 || y == 0 || x >= 674483785 * width - 5 || y >= height * -871458249 - 5) {
					flags[x][y] = 16777215;
					continue;
				}
				flags[x][y] = 16777216;
			}
		}

	}

	/**
	 * Unguarded form of clearBlockedRotated with the same size swap for rotations 1 and 3 and the
	 * same clipping.
	 */
	public void clearBlockedRect(int x, int y, int sizeX, int sizeY, int rotation, boolean projectile) {
		int flagBits = 256;
		if(projectile) {
			flagBits += 131072;
		}
		int startX = x - baseX * 264774249;
		int startY = y - -1037712787 * baseY;
		if(rotation == 1 || rotation == 3) {
			int temp = sizeX;
			sizeX = sizeY;
			sizeY = temp;
		}
		for(int tileX = startX; tileX < sizeX + startX; ++tileX) {
			if(tileX >= 0 && tileX < 674483785 * width) {
				for(int tileY = startY; tileY < sizeY + startY; ++tileY) {
					if(tileY >= 0 && tileY < -871458249 * height) {
						removeFlags(tileX, tileY, flagBits, -1802946432);
					}
				}
			}
		}

	}

	/**
	 * Identical to clearBlockedRect.
	 */
	public void clearBlockedRegion(int x, int y, int sizeX, int sizeY, int rotation, boolean projectile) {
		int flagBits = 256;
		if(projectile) {
			flagBits += 131072;
		}
		int startX = x - baseX * 264774249;
		int startY = y - -1037712787 * baseY;
		if(rotation == 1 || rotation == 3) {
			int temp = sizeX;
			sizeX = sizeY;
			sizeY = temp;
		}
		for(int tileX = startX; tileX < sizeX + startX; ++tileX) {
			if(tileX >= 0 && tileX < 674483785 * width) {
				for(int tileY = startY; tileY < sizeY + startY; ++tileY) {
					if(tileY >= 0 && tileY < -871458249 * height) {
						removeFlags(tileX, tileY, flagBits, -1928132589);
					}
				}
			}
		}
	}

	/**
	 * Unwrapped AND-NOT on local coordinates.
	 */
	void clearFlagsAt(int x, int y, int flag) {
		flags[x][y] &= ~flag;
	}

	/**
	 * Same as clearFlagsAt.
	 */
	void clearFlagsIndexed(int x, int y, int flag) {
		flags[x][y] &= ~flag;
	}

	/**
	 * Same fill as initFlags.
	 */
	public void resetBorder() {
		for(int x = 0; x < 674483785 * width; ++x) {
			for(int y = 0; y < -871458249 * height; ++y) {
				if(x == 0 || y == 0 || x >= 674483785 * width - 5 || y >= height * -871458249 - 5) {
					flags[x][y] = 16777215;
					continue;
				}
				flags[x][y] = 16777216;
			}
		}
	}

	/**
	 * Maps a char to an int in which each letter's uppercase and titlecase forms sort directly
	 * after its lowercase form. A lowercase or caseless char gives c << 4, so 'a' (97) gives 1552.
	 * token must be 616878226, but it is checked only for titlecase chars that are not also
	 * uppercase.
	 */
	static int charHash(char c, int unused, int token) {
		try {
			int hash = c << 4;
			if(!Character.isUpperCase(c)) {
				if(!Character.isTitleCase(c)) {
					return hash;
				}
				if(token != 616878226) {
					throw new IllegalStateException();
				}
			}
			// Uppercase and titlecase chars use their lowercase form plus 1, so 'A' gives 1 + (97
			// << 4) = 1553, one more than 'a'.
			hash = 1 + (Character.toLowerCase(c) << 4);
			return hash;
		}catch(RuntimeException var5) {
			throw ExceptionWrapper.wrapException(var5, "fy.q(" + ')');
		}
	}

	/**
	 * Returns one coordinate of (x, y) after turning it within a 0–7 range by rotation & 3. Turn 0
	 * gives x, 1 gives y, 2 gives 7-x and 3 gives 7-y. For (2, 5), turns 0 to 3 give 2, 5, 5 and
	 * 2. The mask makes rotation 4 act like 0 and -1 act like 3. For turns 0–2, guard must be
	 * greater than 73, the value of ROTATION_CHECK_THRESHOLD.
	 */
	public static int rotateCoord(int x, int y, int rotation, byte guard) {
		try {
			int turn = rotation & 3;
			if(turn == 0) {
				if(guard <= 73) {
					throw new IllegalStateException();
				}
				return x;
			}
			if(1 == turn) {
				if(guard <= 73) {
					throw new IllegalStateException();
				}
				return y;
			}
			if(turn == 2) {
				if(guard <= 73) {
					throw new IllegalStateException();
				}
				return 7 - x;
			}
			// Turn 3 returns without checking guard.
			return 7 - y;
		}catch(RuntimeException var5) {
			throw ExceptionWrapper.wrapException(var5, "fy.m(" + ')');
		}
	}

	/**
	 * Returns the live array rather than a copy, so writes made through it change this map
	 * directly.
	 */
	@Override
	public int[][] getFlags() {
		return flags;
	}
}
