/*
 * Builds and draws square clip masks, and renders one frame of the 3D scene. Each mask is an N×N
 * byte array, where N is this.size * 1443846573, stored row by row. A byte of -1 marks a filled
 * pixel and 0 marks a clear one. The init methods allocate masks as 8 layers × 4 rotations on
 * first use and fill every slot from a fixed formula. The draw methods turn a shape code and a
 * type into a layer and a rotation, then hand that mask to Drawing.fillMasked. The static
 * renderScene runs per-frame work: entity upkeep, camera placement and shake, click capture,
 * drawing, and region flags.
 */
package unnamed;

import net.runelite.client.callback.Hooks;

public class ClipMasks {
	static final int DEFAULT_LAYER = 1;
	static Archive renderer;
	/**
	 * Every read in this class multiplies size by 1443846573, and that product N sets each mask's
	 * side length and every loop bound. When N is zero, the draw methods do nothing.
	 */
	int size;
	static byte[][] sharedMasks;
	static final int MASK_LIMIT = 7680;
	/**
	 * Stays null until an init method runs. It is indexed [layer][rotation], with layers 0..7
	 * reached by the draw methods as (mapped shape - 1). Each leaf array holds N*N bytes, so pixel
	 * (row r, col c) sits at r*N + c in the order the loops write it.
	 */
	byte[][][] masks;

	/**
	 * Fills the four layer-5 slots with the same tests and loop directions as buildMasks5, but has
	 * no guard checks and no exception wrapping. this.masks must already be allocated, or the
	 * first store throws NullPointerException.
	 */
	void buildMasksAlt() {
		byte[] mask = new byte[this.size * 1443846573 *  (this.size * 1443846573)];
		int index = 0;
		
		byte[] mask2 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
		int index2 = 0;
		for (int row2 = 0; row2 < 1443846573 * this.size; row2++) {				
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++)
			{
				// The test uses <= with an integer half. For N=4, N/2 is 2, so columns 0, 1 and 2
				// are filled in every row, giving 12 of 16 pixels.
				if (col2 <= 1443846573 * this.size /2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}
		this.masks[5][0] = mask2;
		
		
		
		byte[] mask3 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
		int index3 = 0;
		for (int x = 0; x < this.size * 1443846573; x++) //Actually y
		{				
			for (int y = 0; y < this.size * 1443846573; y++) //Actually x
			{
				// This tests the outer counter, so whole rows 0..N/2 are filled and the lower rows
				// stay clear. The result is the top-half counterpart of the mask above.
				if (x <= this.size * 1443846573 / 2) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}
		this.masks[5][1] = mask3;
		
		
		
		byte[] mask4 = new byte[1443846573 * this.size * (this.size * 1443846573)];
		int index4 = 0;
		for (int x = 0; x < 1443846573 * this.size; x++) //Actually y
		{				
			for (int y = 0; y < 1443846573 * this.size; y++) //Actually x
			{
				// For N=4, columns 2 and 3 are filled in every row (8 of 16). Column N/2 is filled
				// in both the left-half and the right-half masks, so the two overlap by one
				// column.
				if (y >= this.size * 1443846573 / 2) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}
		this.masks[5][2] = mask4;
		
		byte[] mask5 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index5 = 0;
		for (int x = 0; x < 1443846573 * this.size; x++) //Actually y
		{				
			for (int y = 0; y < 1443846573 * this.size; y++) //Actually x
			{
				// Rows N/2..N-1 are filled. Like the column pair, the rows at N/2 are shared with
				// the top-half mask in slot 1.
				if (x >= 1443846573 * this.size / 2) {
					mask5[index5] = -1;
				}
				index5++;
			}
		}
		this.masks[5][3] = mask5;
	}

	/**
	 * Draws one clipped pixel mask. The shape code picks the layer through clampOrientation, and
	 * type is rotated by rotate to pick one of the four rotations. The chosen N×N mask is handed
	 * to Drawing.fillMasked with the position, size and offset arguments. Runtime failures are
	 * rethrown through ExceptionWrapper with a fixed tag.
	 */
	void drawMasked(int playX, int playY, int width, int height, int xD, int yD, int shape, int type, byte guard) {
		try {
			// A shape of 0, or an edge length of 0, draws nothing and skips the guard check as
			// well.
			if (0 != shape && 0 != this.size * 1443846573) {
				// Any guard value of 0 or below throws, and the catch below wraps the exception.
				// Callers must pass a positive guard.
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				// When the masks have not been built yet, nothing is drawn. One of the init
				// methods must run first for this call to have any effect.
				if (null != this.masks) {
					// For shapes 9..11 the rotation is type shifted mod 4. For every other shape
					// it is type itself, so type must already be in 0..3 or the second index goes
					// out of range.
					int orientation = this.rotate(type, shape, -203451964);
					int layer = this.clampOrientation(shape, (byte) -63);
					// The mapped shape must land in 1..8, or masks[layer - 1] is out of bounds.
					// Shape 9 uses masks[0], shape 11 uses masks[7], and shape 4 uses masks[3].
					// Note that xD and yD are passed ahead of width and height.
					Drawing.fillMasked(playX, playY, xD, yD, width, height, this.masks[layer - 1][orientation], this.size * 1443846573, true);
				} else if (guard <= 0) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.m(" + ')');
		}
	}

	/**
	 * Adjusts a rotation for the three special shape codes. Shape 9 adds one step, and shapes 10
	 * and 11 add three steps (one step back), each wrapped with & 3. Any other shape returns
	 * orientation unchanged. Every caller shown passes a guard below 1198288700, so the checks
	 * never throw for them.
	 */
	int rotate(int orientation, int shape, int guard) {
		try {
			if (9 == shape) {
				if (guard >= 1198288700) {
					throw new IllegalStateException();
				}

				// + binds tighter than &, so this is (1 + orientation) & 3. For orientation 3 it
				// gives 4 & 3 = 0, wrapping back to the first rotation.
				orientation = 1 + orientation & 3;
			}

			if (10 == shape) {
				if (guard >= 1198288700) {
					throw new IllegalStateException();
				}

				// Adding 3 mod 4 equals subtracting 1. For example, orientation 0 becomes 3 and
				// orientation 2 becomes 1.
				orientation = 3 + orientation & 3;
			}

			if (11 == shape) {
				if (guard >= 1198288700) {
					throw new IllegalStateException();
				}

				// Shape 11 gets the same one-step-back rotation as shape 10. The three if tests
				// are separate and not else-if, but only one can match a given shape.
				orientation = 3 + orientation & 3;
			}

			return orientation;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.f(" + ')');
		}
	}

	/**
	 * Fills layer 0 with the four right triangles that share the main diagonal. The outer loop
	 * picks the stored row and the inner loop the column, and the row direction decides which
	 * corner is filled. A guard equal to 1484455719 throws or returns partway; the three init
	 * methods pass other values.
	 */
	void buildMasks0(int guard) {
		try {
			byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx = 0;
			// The index advances once per inner step, so the outer counter is the stored row. The
			// order in which rows are visited decides which row lands first in the array.
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard == 1484455719) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard == 1484455719) {
						throw new IllegalStateException();
					}
					// This gives the lower-left triangle including the diagonal. For N=4 the row
					// widths are 1, 2, 3, 4 from the top, so 10 of 16 pixels are filled.
					if (y <= x) {
						if (guard == 1484455719) {
							throw new IllegalStateException();
						}

						mask[idx] = -1;
					}

					++idx;
				}
			}

			this.masks[0][0] = mask;
			byte[] mask1 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx2 = 0;
			// The same test as slot 0 with the rows visited from N-1 down. The first stored row is
			// the full one, which flips the triangle vertically into the upper-left corner.
			for (int x = this.size * 1443846573 - 1; x >= 0; x--) {
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard == 1484455719) {
						throw new IllegalStateException();
					}
					if (y <= x) {
						if (guard == 1484455719) {
							// An early return here would leave masks[0][1] and later slots of this
							// layer null. Any draw that reaches them would then fail.
							return;
						}

						mask1[idx2] = -1;
					}

					++idx2;
				}
			}

			this.masks[0][1] = mask1;
			byte[] mask2 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx3 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard == 1484455719) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (guard == 1484455719) {
						return;
					}

					// With y >= x and ascending rows, the upper-right triangle is filled. For N=4,
					// stored row 0 is full and stored row 3 has only its last column.
					if (y >= x) {
						if (guard == 1484455719) {
							throw new IllegalStateException();
						}

						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[0][2] = mask2;
			byte[] mask3 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx4 = 0;
			// Descending rows with y >= x put the single-pixel row first and the full row last,
			// giving the lower-right triangle.
			for (int x = this.size * 1443846573 - 1; x >= 0; x--) {
				if (guard == 1484455719) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard == 1484455719) {
						throw new IllegalStateException();
					}
					if (y >= x) {
						if (guard == 1484455719) {
							throw new IllegalStateException();
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[0][3] = mask3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.o(" + ')');
		}
	}

	/**
	 * Fills the four layer-4 slots with the same tests and loop directions as buildMasks4, without
	 * guards. It needs this.masks already allocated.
	 */
	void buildMasks4Alt()
	{
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;
		
		for (int row = 1443846573 * this.size - 1; row >= 0; row--) {				
			for (int col = 1443846573 * this.size - 1; col >= 0; col--)
			{
				// Both counters run downward, so the stored rows start at row N-1 and each row is
				// written from the right edge. For N=4 the filled widths per stored row are 3, 3,
				// 4, 4, all against the left edge.
				if (col >= (row >> 1)) {
					mask[index] = -1;
				}
				index++;
			}
		}
		this.masks[4][0] = mask;
		
		byte[] mask2 = new byte[1443846573 * this.size * (this.size * 1443846573)];
		int index2 = 0;
		
		for (int row = 1443846573 * this.size - 1; row >= 0; row--) {				
			for (int col = 0; col < this.size * 1443846573; col++) 
			{
				// Ascending columns with col <= row*2. For N=4 the stored rows (row 3..0) get
				// widths 4, 4, 3, 1 from the left.
				if (col <= (row << 1)) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}
		
		this.masks[4][1] = mask2;
		
		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		
		for (int row = 0; row < 1443846573 * this.size; row++) {				
			for (int col = 0; col < this.size * 1443846573; col++) 
			{
				if (col >= (row >> 1)) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}
		
		this.masks[4][2] = mask3;
		
		byte[] mask4 = new byte[this.size * 1443846573 * (1443846573 * this.size)];
		int index4 = 0;
		
		for (int row = 0; row < this.size * 1443846573; row++) {				
			for (int col = this.size * 1443846573 - 1; col >= 0; col--) 
			{
				if (col <= (row << 1)) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}
		
		this.masks[4][3] = mask4;
	}	
	
	/**
	 * Lazy one-time build. When masks is already set it returns at once, so repeated calls are
	 * cheap and never rebuild with a new size.
	 */
	void initIfNeeded() {
		if (null != this.masks) {
			return;
		}

		// The array is assigned before any builder runs. If a builder throws or returns early,
		// masks stays non-null with some slots still null, and later init calls will not retry.
		this.masks = new byte[8][4][];
		// Each guard value given here is on the side that lets its builder finish, so all 32 slots
		// get filled.
		this.buildMasks0(-686731767);
		this.buildMasks1(1590087827);
		this.buildMasks2(-1397706652);
		this.buildMasks3((byte) -58);
		this.buildMasks4(-769712741);
		this.buildMasks5(-1478388238);
		this.buildMasks6((byte) -95);
		this.buildMasks7(1774006695);
	}

	/**
	 * Fills layer 1 with shallow wedges whose edge climbs one pixel for every two rows. The >> 1
	 * tests make the narrow slopes and the << 1 tests the wide ones. The guard must equal
	 * 1590087827 exactly, and every init method passes that value.
	 */
	void buildMasks1(int guard) {
		try {
			byte[] mask = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx = 0;
			for (int x = 1443846573 * this.size - 1; x >= 0; x--) {
				if (guard != 1590087827) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard != 1590087827) {
						throw new IllegalStateException();
					}
					// For N=4, rows are stored from x=3 down. Their widths from the left are
					// (3>>1)+1=2, 2, 1, 1, so 6 pixels are filled.
					if (y <= x >> 1) {
						if (guard != 1590087827) {
							throw new IllegalStateException();
						}

						mask[idx] = -1;
					}

					++idx;
				}
			}

			this.masks[1][0] = mask;
			byte[] mask1 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx2 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard != 1590087827) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (guard != 1590087827) {
						throw new IllegalStateException();
					}
					if (idx2 >= 0) {
						if (idx2 < mask1.length) {
							// For N=4, stored row 0 needs y >= 0 (4 pixels), row 1 needs y >= 2 (2
							// pixels), and rows 2 and 3 need y >= 4 and y >= 6, so they stay
							// empty.
							if (y >= x << 1) {
								if (guard != 1590087827) {
									throw new IllegalStateException();
								}

								mask1[idx2] = -1;
							}

							++idx2;
							continue;
						}

						if (guard != 1590087827) {
							throw new IllegalStateException();
						}
					}

					++idx2;
				}
			}

			this.masks[1][1] = mask1;
			byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx3 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard != 1590087827) {
					throw new IllegalStateException();
				}
				// The inner loop runs from N-1 down, so the first byte of each stored row is
				// column N-1. That mirrors the slot 0 wedge against the right edge.
				for (int y = this.size * 1443846573 - 1; y >= 0; y--) {
					if (guard != 1590087827) {
						throw new IllegalStateException();
					}
					if (y <= x >> 1) {
						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[1][2] = mask2;
			byte[] mask3 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx4 = 0;
			for (int x = this.size * 1443846573 - 1; x >= 0; x--) {
				if (guard != 1590087827) {
					throw new IllegalStateException();
				}
				for (int y = 1443846573 * this.size - 1; y >= 0; y--) {
					// Both counters descend with the y >= x*2 test. The mask is the slot 1 wedge
					// flipped both vertically and horizontally.
					if (y >= x << 1) {
						if (guard != 1590087827) {
							return;
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[1][3] = mask3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.u(" + ')');
		}
	}

	/**
	 * Fills the four layer-7 slots with the same tests and loop directions as buildMasks7, without
	 * guards. It needs this.masks already allocated.
	 */
	void buildMasks7Diag()
	{
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;
		
		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;
		for (int row2 = 0; row2 < 1443846573 * this.size; row2++) {				
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++)
			{
				// Fills every pixel except a corner triangle where col < row - N/2. For N=4 only
				// row 3, column 0 is left clear, so 15 of 16 are filled.
				if (col2 >= row2 - this.size * 1443846573 / 2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}
		this.masks[7][0] = mask2;
		
		byte[] mask3 = new byte[1443846573 * this.size * (this.size * 1443846573)];
		int index3 = 0;
		for (int x = this.size * 1443846573 - 1; x >= 0; x--) //Actually y
		{				
			for (int y = 0; y < 1443846573 * this.size; y++) //Actually x
			{
				if (y >= x - this.size * 1443846573 / 2) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}
		this.masks[7][1] = mask3;
		
		byte[] mask4 = new byte[1443846573 * this.size * (this.size * 1443846573)];
		int index4 = 0;
		for (int x = 1443846573 * this.size - 1; x >= 0; x--) //Actually y
		{				
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) //Actually x
			{
				if (y >= x - this.size * 1443846573 / 2) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}
		this.masks[7][2] = mask4;
		
		byte[] mask5 = new byte[1443846573 * this.size * (this.size * 1443846573)];
		int index5 = 0;
		for (int x = 0; x < 1443846573 * this.size; x++) //Actually y
		{				
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) //Actually x
			{
				if (y >= x - 1443846573 * this.size / 2) {
					mask5[index5] = -1;
				}
				index5++;
			}
		}
		this.masks[7][3] = mask5;
	}
	
	/**
	 * Fills layer 3 with wedges that are the wide counterparts of layer 1: >> 1 tests keep most of
	 * each row and << 1 tests grow fast. The guard must be negative; the init methods pass -58,
	 * -40 and -120.
	 */
	void buildMasks3(byte guard) {
		try {
			byte[] mask = new byte[this.size * 1443846573 * (1443846573 * this.size)];
			int idx = 0;
			for (int x = this.size * 1443846573 - 1; x >= 0; x--) {
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					// For N=4, rows are stored from x=3 down. They need y >= 1, 1, 0, 0, so the
					// widths are 3, 3, 4, 4 against the right edge.
					if (y >= x >> 1) {
						mask[idx] = -1;
					}

					++idx;
				}
			}

			this.masks[3][0] = mask;
			byte[] mask1 = new byte[this.size * 1443846573 * (1443846573 * this.size)];
			int idx2 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard >= 0) {
					return;
				}
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					// For N=4 the ascending rows need y <= 0, 2, 4, 6. That gives widths 1, 3, 4,
					// 4 from the left, 12 filled pixels.
					if (y <= x << 1) {
						if (guard >= 0) {
							return;
						}

						mask1[idx2] = -1;
					}

					++idx2;
				}
			}

			this.masks[3][1] = mask1;
			byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx3 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				for (int y = this.size * 1443846573 - 1; y >= 0; y--) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					if (y >= x >> 1) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[3][2] = mask2;
			byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx4 = 0;
			for (int x = 1443846573 * this.size - 1; x >= 0; x--) {
				if (guard >= 0) {
					return;
				}
				for (int y = this.size * 1443846573 - 1; y >= 0; y--) {
					if (y <= x << 1) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[3][3] = mask3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.l(" + ')');
		}
	}

	/**
	 * Fills layer 2 with the layer-1 wedge formulas but different loop directions, so each slot
	 * mirrors the matching layer-1 slot left to right. Any guard of 1208475474 or more throws or
	 * returns early; the init methods pass smaller values.
	 */
	void buildMasks2(int guard) {
		try {
			byte[] mask = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx = 0;
			for (int x = this.size * 1443846573 - 1; x >= 0; x--) {
				for (int y = 1443846573 * this.size - 1; y >= 0; y--) {
					if (guard >= 1208475474) {
						throw new IllegalStateException();
					}
					// Both loops descend, so each stored row begins at column N-1. For N=4 the
					// filled widths per stored row are 2, 2, 1, 1, against the right edge.
					if (y <= x >> 1) {
						if (guard >= 1208475474) {
							throw new IllegalStateException();
						}

						mask[idx] = -1;
					}

					++idx;
				}
			}

			this.masks[2][0] = mask;
			byte[] mask1 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx2 = 0;
			for (int x = 1443846573 * this.size - 1; x >= 0; x--) {
				if (guard >= 1208475474) {
					return;
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (guard >= 1208475474) {
						throw new IllegalStateException();
					}
					// For N=4, the stored rows x=3 and x=2 need y >= 6 and y >= 4 and stay empty.
					// Row x=1 fills columns 2..3, and row x=0 is full.
					if (y >= x << 1) {
						if (guard >= 1208475474) {
							throw new IllegalStateException();
						}

						mask1[idx2] = -1;
					}

					++idx2;
				}
			}

			this.masks[2][1] = mask1;
			byte[] mask2 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx3 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				if (guard >= 1208475474) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (guard >= 1208475474) {
						throw new IllegalStateException();
					}
					if (y <= x >> 1) {
						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[2][2] = mask2;
			byte[] mask3 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx4 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				if (guard >= 1208475474) {
					return;
				}
				for (int y = this.size * 1443846573 - 1; y >= 0; y--) {
					if (guard >= 1208475474) {
						throw new IllegalStateException();
					}
					if (y >= x << 1) {
						if (guard >= 1208475474) {
							throw new IllegalStateException();
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[2][3] = mask3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.g(" + ')');
		}
	}

	/**
	 * Fills layer 5 with half-squares: left columns, top rows, right columns, and bottom rows,
	 * each including the middle line N/2. Any guard of -1218466245 or more stops the build; the
	 * init methods all pass smaller values.
	 */
	void buildMasks5(int guard) {
		try {
			byte[] mask = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx = 0;
			byte[] mask1 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx2 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				// Returning here would skip every slot of this layer and leave all four null.
				if (guard >= -1218466245) {
					return;
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (guard >= -1218466245) {
						throw new IllegalStateException();
					}
					// The fill depends only on the column. For N=5 the half is 2, so columns 0..2
					// are filled in each row, 15 of 25.
					if (y <= 1443846573 * this.size / 2) {
						mask1[idx2] = -1;
					}

					++idx2;
				}
			}

			this.masks[5][0] = mask1;
			byte[] mask2 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
			int idx3 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (x <= this.size * 1443846573 / 2) {
						if (guard >= -1218466245) {
							throw new IllegalStateException();
						}

						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[5][1] = mask2;
			byte[] mask3 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx4 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				for (int y = 0; y < 1443846573 * this.size; y++) {
					// Columns N/2..N-1 are filled. For odd N=5 that is columns 2..4, so the left
					// and right masks share column 2.
					if (y >= this.size * 1443846573 / 2) {
						if (guard >= -1218466245) {
							throw new IllegalStateException();
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[5][2] = mask3;
			byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx5 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard >= -1218466245) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (x >= 1443846573 * this.size / 2) {
						if (guard >= -1218466245) {
							throw new IllegalStateException();
						}

						mask4[idx5] = -1;
					}

					++idx5;
				}
			}

			this.masks[5][3] = mask4;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.x(" + ')');
		}
	}

	/**
	 * Fills layer 6 with small corner triangles cut off by a diagonal shifted N/2 rows down. The
	 * loop directions move the triangle to each of the four corners. The guard must be 0 or below;
	 * the init methods pass -95, -105 and -121.
	 */
	void buildMasks6(byte guard) {
		try {
			byte[] mask = new byte[this.size * 1443846573 * (1443846573 * this.size)];
			int idx = 0;
			byte[] mask1 = new byte[this.size * 1443846573 * (1443846573 * this.size)];
			int idx2 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (guard >= 1) {
						throw new IllegalStateException();
					}
					// A row fills only once x exceeds N/2. For N=4, row 2 fills column 0 and row 3
					// fills columns 0..1, giving 3 pixels in the lower-left corner.
					if (y <= x - this.size * 1443846573 / 2) {
						if (guard >= 1) {
							throw new IllegalStateException();
						}

						mask1[idx2] = -1;
					}

					++idx2;
				}
			}

			this.masks[6][0] = mask1;
			byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx3 = 0;
			for (int x = 1443846573 * this.size - 1; x >= 0; x--) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard >= 1) {
						return;
					}
					if (y <= x - 1443846573 * this.size / 2) {
						if (guard >= 1) {
							throw new IllegalStateException();
						}

						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[6][1] = mask2;
			byte[] mask3 = new byte[this.size * 1443846573 * (1443846573 * this.size)];
			int idx4 = 0;
			for (int x = 1443846573 * this.size - 1; x >= 0; x--) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				for (int y = this.size * 1443846573 - 1; y >= 0; y--) {
					if (guard >= 1) {
						return;
					}
					if (y <= x - 1443846573 * this.size / 2) {
						if (guard >= 1) {
							return;
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[6][2] = mask3;
			byte[] mask4 = new byte[this.size * 1443846573 * (1443846573 * this.size)];
			int idx5 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				for (int y = 1443846573 * this.size - 1; y >= 0; y--) {
					if (guard >= 1) {
						return;
					}
					if (y <= x - 1443846573 * this.size / 2) {
						if (guard >= 1) {
							return;
						}

						mask4[idx5] = -1;
					}

					++idx5;
				}
			}

			this.masks[6][3] = mask4;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.d(" + ')');
		}
	}

	/**
	 * Fills layer 7 with the near-complement of layer 6: a strict >= keeps everything except a
	 * corner strip. The loop directions choose which corner stays clear. The guard must exceed
	 * 189899670; the init methods pass larger values.
	 */
	void buildMasks7(int guard) {
		try {
			byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx = 0;
			byte[] mask1 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx2 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				if (guard <= 189899670) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (guard <= 189899670) {
						return;
					}
					// This is the exact complement of y < x - N/2 and not of layer 6's <=. For N=4
					// only one pixel (row 3, column 0) is clear, where layer 6 had 3 filled
					// pixels.
					if (y >= x - this.size * 1443846573 / 2) {
						if (guard <= 189899670) {
							throw new IllegalStateException();
						}

						mask1[idx2] = -1;
					}

					++idx2;
				}
			}

			this.masks[7][0] = mask1;
			byte[] mask2 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx3 = 0;
			for (int x = this.size * 1443846573 - 1; x >= 0; x--) {
				if (guard <= 189899670) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 1443846573 * this.size; y++) {
					if (y >= x - this.size * 1443846573 / 2) {
						if (guard <= 189899670) {
							throw new IllegalStateException();
						}

						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[7][1] = mask2;
			byte[] mask3 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx4 = 0;
			for (int x = 1443846573 * this.size - 1; x >= 0; x--) {
				if (guard <= 189899670) {
					throw new IllegalStateException();
				}
				for (int y = 1443846573 * this.size - 1; y >= 0; y--) {
					if (y >= x - this.size * 1443846573 / 2) {
						if (guard <= 189899670) {
							throw new IllegalStateException();
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[7][2] = mask3;
			byte[] mask4 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx5 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				if (guard <= 189899670) {
					throw new IllegalStateException();
				}
				for (int y = 1443846573 * this.size - 1; y >= 0; y--) {
					if (guard <= 189899670) {
						throw new IllegalStateException();
					}
					if (y >= x - 1443846573 * this.size / 2) {
						mask4[idx5] = -1;
					}

					++idx5;
				}
			}

			this.masks[7][3] = mask4;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.a(" + ')');
		}
	}

	/**
	 * Same lookup and draw as drawMasked, but with no guard check and no exception wrapping. A
	 * null masks or a zero shape or edge makes it draw nothing.
	 */
	void drawMaskedAlt(int playX, int playY, int width, int height, int xD, int yD, int shape, int type) {
		if (0 != shape && 0 != this.size * 1443846573 && null != this.masks) {
			int orientation = this.rotate(type, shape, -1271783466);
			int layer = this.clampOrientation(shape, (byte) 66);
			Drawing.fillMasked(playX, playY, xD, yD, width, height, this.masks[layer - 1][orientation], this.size * 1443846573, true);
		}
	}

	/**
	 * Identical behavior to drawMaskedAlt. The only difference is the guard constants passed to
	 * rotate and clampOrientation, and both are on the non-throwing side.
	 */
	void drawMaskedAlt2(int playX, int playY, int width, int height, int xD, int yD, int shape, int type) {
		if (0 != shape && 0 != this.size * 1443846573 && null != this.masks) {
			int orientation = this.rotate(type, shape, 294549330);
			int layer = this.clampOrientation(shape, (byte) -49);
			Drawing.fillMasked(playX, playY, xD, yD, width, height, this.masks[layer - 1][orientation], this.size * 1443846573, true);
		}
	}

	/**
	 * The same rotation mapping as rotate, without the guard. Shape 9 with orientation 2 gives 3,
	 * and shape 10 or 11 with orientation 0 gives 3.
	 */
	int rotate2(int orientation, int shape) {
		if (9 == shape) {
			orientation = orientation + 1 & 3;
		}

		if (10 == shape) {
			orientation = orientation + 3 & 3;
		}

		if (11 == shape) {
			orientation = 3 + orientation & 3;
		}

		return orientation;
	}
	
	/**
	 * Same mapping as rotate2: shape 9 steps forward, shapes 10 and 11 step back, all mod 4.
	 */
	int rotate3(int orientation, int shape) {
		if (9 == shape) {
			orientation = orientation + 1 & 3;
		}

		if (10 == shape) {
			orientation = orientation + 3 & 3;
		}

		if (11 == shape) {
			orientation = 3 + orientation & 3;
		}

		return orientation;
	}
	
	/**
	 * Same layer mapping as clampOrientation, without the guard: shapes 9 and 10 give 1, shape 11
	 * gives 8, and any other code is returned as is.
	 */
	int toOrientation(int shape)
	{
		if(shape == 9 || shape == 10) {
			return 1;
		} else if (11 == shape) {
			return 8;
		}
		
		return shape;
	}
	
	/**
	 * Same result as toOrientation for every input.
	 */
	int toOrientationAlt(int shape)
	{
		if (shape == 9 || shape == 10) {
			return 1;
		} else if (11 == shape) {
			return 8;
		}
		
		return shape;
	}
	
	/**
	 * Same mapping as rotate2 and rotate3; the result is always in 0..3 for shapes 9..11.
	 */
	int rotate4(int orientation, int shape) {
		if (9 == shape) {
			orientation = orientation + 1 & 3;
		}

		if (10 == shape) {
			orientation = orientation + 3 & 3;
		}

		if (11 == shape) {
			orientation = 3 + orientation & 3;
		}

		return orientation;
	}	

	/**
	 * Fills layer 4 with the wide wedges of layer 3, visited in other directions so each slot
	 * mirrors its layer-3 partner left to right. Any guard of -359530975 or more throws or
	 * returns; the init methods pass smaller values.
	 */
	void buildMasks4(int guard) {
		try {
			byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx = 0;
			for (int x = this.size * 1443846573 - 1; x >= 0; x--) {
				if (guard >= -359530975) {
					throw new IllegalStateException();
				}
				for (int y = 1443846573 * this.size - 1; y >= 0; y--) {
					if (guard >= -359530975) {
						throw new IllegalStateException();
					}
					// For N=4 both counters descend. The stored rows need y >= 1, 1, 0, 0, and
					// because columns are written from N-1 down, the widths 3, 3, 4, 4 sit against
					// the left edge.
					if (y >= x >> 1) {
						if (guard >= -359530975) {
							throw new IllegalStateException();
						}

						mask[idx] = -1;
					}

					++idx;
				}
			}

			this.masks[4][0] = mask;
			byte[] mask1 = new byte[1443846573 * this.size * (this.size * 1443846573)];
			int idx2 = 0;
			for (int x = 1443846573 * this.size - 1; x >= 0; x--) {
				if (guard >= -359530975) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard >= -359530975) {
						throw new IllegalStateException();
					}
					if (y <= x << 1) {
						if (guard >= -359530975) {
							throw new IllegalStateException();
						}

						mask1[idx2] = -1;
					}

					++idx2;
				}
			}

			this.masks[4][1] = mask1;
			byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
			int idx3 = 0;
			for (int x = 0; x < 1443846573 * this.size; x++) {
				if (guard >= -359530975) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < this.size * 1443846573; y++) {
					if (guard >= -359530975) {
						return;
					}
					if (y >= x >> 1) {
						if (guard >= -359530975) {
							throw new IllegalStateException();
						}

						mask2[idx3] = -1;
					}

					++idx3;
				}
			}

			this.masks[4][2] = mask2;
			byte[] mask3 = new byte[this.size * 1443846573 * (1443846573 * this.size)];
			int idx4 = 0;
			for (int x = 0; x < this.size * 1443846573; x++) {
				if (guard >= -359530975) {
					throw new IllegalStateException();
				}
				for (int y = this.size * 1443846573 - 1; y >= 0; y--) {
					if (guard >= -359530975) {
						throw new IllegalStateException();
					}
					if (y <= x << 1) {
						if (guard >= -359530975) {
							throw new IllegalStateException();
						}

						mask3[idx4] = -1;
					}

					++idx4;
				}
			}

			this.masks[4][3] = mask3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.e(" + ')');
		}
	}

	/**
	 * Same lazy build as initIfNeeded. On a call where masks already exists, a guard of 179443568
	 * or less throws and the catch wraps it; a larger guard returns quietly.
	 */
	void initIfNeededChecked(int guard) {
		try {
			if (null != this.masks) {
				if (guard <= 179443568) {
					throw new IllegalStateException();
				}

				return;
			}

			// As in initIfNeeded, masks is set before the builders run, so a failure partway
			// leaves a partly filled table that no later call rebuilds.
			this.masks = new byte[8][4][];
			this.buildMasks0(196149319);
			this.buildMasks1(1590087827);
			this.buildMasks2(530017326);
			this.buildMasks3((byte) -40);
			this.buildMasks4(-545325116);
			this.buildMasks5(-2005544109);
			this.buildMasks6((byte) -105);
			this.buildMasks7(2013517896);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.w(" + ')');
		}
	}

	/**
	 * Fills layer 0 with the same four diagonal triangles as buildMasks0, without guards. It needs
	 * this.masks allocated.
	 */
	void buildMasks0Alt() {
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;
		for (int row = 0; row < 1443846573 * this.size; row++) {
			for (int col = 0; col < 1443846573 * this.size; col++) {
				if (col <= row) {
					mask[index] = -1;
				}
				index++;
			}
		}

		this.masks[0][0] = mask;

		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;

		// Bottom to top
		for (int row2 = 1443846573 * this.size - 1; row2 >= 0; row2--) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (col2 <= row2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[0][1] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		// Top to bottom
		for (int row3 = 0; row3 < 1443846573 * this.size; row3++) {
			for (int col3 = 0; col3 < 1443846573 * this.size; col3++) {
				if (col3 >= row3) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[0][2] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		for (int row4 = 1443846573 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = 0; col4 < 1443846573 * this.size; col4++) {
				if (col4 >= row4) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[0][3] = mask4;
	}

	/**
	 * The same four triangles as buildMasks0Alt, computed the same way for every slot.
	 */
	void buildMasks0Alt2() {
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;
		for (int row = 0; row < 1443846573 * this.size; row++) {
			for (int col = 0; col < 1443846573 * this.size; col++) {
				if (col <= row) {
					mask[index] = -1;
				}
				index++;
			}
		}

		this.masks[0][0] = mask;

		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;
		for (int row2 = 1443846573 * this.size - 1; row2 >= 0; row2--) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (col2 <= row2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[0][1] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		for (int row3 = 0; row3 < 1443846573 * this.size; row3++) {
			for (int col3 = 0; col3 < 1443846573 * this.size; col3++) {
				if (col3 >= row3) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[0][2] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (this.size * 1443846573)];
		int index4 = 0;
		for (int row4 = 1443846573 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = 0; col4 < 1443846573 * this.size; col4++) {
				if (col4 >= row4) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[0][3] = mask4;
	}

	/**
	 * Fills layer 1 with the same tests and loop directions as buildMasks1, without guards. It
	 * needs this.masks allocated.
	 */
	void buildMasks1Alt() {
		byte[] mask = new byte[this.size * 1443846573 * (this.size * 1443846573)];
		int index = 0;

		// Bottom to top steep
		for (int row = 1443846573 * this.size - 1; row >= 0; row--) {
			for (int col = 0; col < 1443846573 * this.size; col++) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}
				index++;
			}
		}

		this.masks[1][0] = mask;

		byte[] mask2 = new byte[this.size * 1443846573 * (this.size * 1443846573)];
		int index2 = 0;

		// Top to bottom shallow
		for (int row2 = 0; row2 < 1443846573 * this.size; row2++) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (index2 >= 0 && index2 < mask2.length) {
					if (col2 >= row2 << 1) {
						mask2[index2] = -1;
					}
					index2++;
				} else {
					index2++;
				}
			}
		}

		this.masks[1][1] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		// Top to bottom steep
		for (int row3 = 0; row3 < 1443846573 * this.size; row3++) {
			for (int col3 = 1443846573 * this.size - 1; col3 >= 0; col3--) {
				if (col3 <= row3 >> 1) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[1][2] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		// Bottom to top shallow
		for (int row4 = 1443846573 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = 1443846573 * this.size - 1; col4 >= 0; col4--) {
				if (col4 >= row4 << 1) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[1][3] = mask4;
	}

	/**
	 * The loop bodies and tests match buildMasks1Alt. However, each array length and each loop
	 * bound here is its own product of this.size with a different constant, so lengths and bounds
	 * come from separate values.
	 */
	void buildMasks1Alt2() {
		byte[] mask = new byte[this.size * 1549162090 * (this.size * 2071837253)];
		int index = 0;
		// Bottom to top steep
		for (int row = -871627428 * this.size - 1; row >= 0; row--) {
			for (int col = 0; col < -1661005149 * this.size; col++) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}
				index++;
			}
		}

		this.masks[1][0] = mask;

		byte[] mask2 = new byte[1443846573 * this.size * (-420575036 * this.size)];
		int index2 = 0;
		// Top to bottom shallow
		for (int row2 = 0; row2 < 1443846573 * this.size; row2++) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (index2 >= 0 && index2 < mask2.length) {
					if (col2 >= row2 << 1) {
						mask2[index2] = -1;
					}
					index2++;
				} else {
					index2++;
				}
			}
		}

		this.masks[1][1] = mask2;

		byte[] mask3 = new byte[-491610318 * this.size * (-1465166865 * this.size)];
		int index3 = 0;
		// Top to bottom steep
		for (int row3 = 0; row3 < -1714987267 * this.size; row3++) {
			for (int col3 = -209609275 * this.size - 1; col3 >= 0; col3--) {
				if (col3 <= row3 >> 1) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[1][2] = mask3;

		byte[] mask4 = new byte[-135202456 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		// Bottom to top shallow
		for (int row4 = -976827725 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = 423113538 * this.size - 1; col4 >= 0; col4--) {
				if (col4 >= row4 << 1) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[1][3] = mask4;
	}

	/**
	 * A third copy of the lazy build. It returns at once when masks is set, otherwise it fills all
	 * 8 layers with guard values that let each builder finish.
	 */
	void initIfNeededPlain() {
		if (null != this.masks) {
			return;
		}

		this.masks = new byte[8][4][];
		this.buildMasks0(-942826075);
		this.buildMasks1(1590087827);
		this.buildMasks2(-795048623);
		this.buildMasks3((byte) -120);
		this.buildMasks4(-1973302524);
		this.buildMasks5(-1453687062);
		this.buildMasks6((byte) -121);
		this.buildMasks7(953420826);
	}

	/**
	 * Fills layer 3 with the same tests and loop directions as buildMasks3, without guards. It
	 * needs this.masks allocated.
	 */
	void buildMasks3Alt() {
		byte[] mask = new byte[this.size * 1443846573 * (1443846573 * this.size)];
		int index = 0;

		for (int x = 1443846573 * this.size - 1; x >= 0; x--) // Actually y
		{
			for (int y = 0; y < 1443846573 * this.size; y++) // Actually x
			{
				if (y >= x >> 1) {
					mask[index] = -1;
				}
				index++;
			}
		}

		this.masks[3][0] = mask;
		
		byte[] mask2 = new byte[this.size * 1443846573 * (1443846573 * this.size)];
		int index2 = 0;
		
		for (int x = 0; x < 1443846573 * this.size; x++) // Actually y
		{
			for (int y = 0; y < 1443846573 * this.size; y++) // Actually x
			{
				if (y <= x << 1) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[3][1] = mask2;
		
		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		
		for (int x = 0; x < 1443846573 * this.size; x++) // Actually y
		{
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) // Actually x
			{
				if (y >= x >> 1) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[3][2] = mask3;
		
		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		
		for (int x = 1443846573 * this.size - 1; x >= 0; x--) // Actually y
		{
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) // Actually x
			{
				if (y <= x << 1) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[3][3] = mask4;
	}

	/**
	 * The same layer-4 formulas and loop directions as buildMasks4 and buildMasks4Alt.
	 */
	void buildMasks4Alt2() {
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;

		for (int row = 1443846573 * this.size - 1; row >= 0; row--) {
			for (int col = 1443846573 * this.size - 1; col >= 0; col--) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}
				index++;
			}
		}

		this.masks[4][0] = mask;

		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;

		for (int row2 = 1443846573 * this.size - 1; row2 >= 0; row2--) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (col2 <= row2 << 1) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[4][1] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;

		for (int row3 = 0; row3 < 1443846573 * this.size; row3++) {
			for (int col3 = 0; col3 < 1443846573 * this.size; col3++) {
				if (col3 >= row3 >> 1) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[4][2] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;

		for (int row4 = 0; row4 < 1443846573 * this.size; row4++) {
			for (int col4 = 1443846573 * this.size - 1; col4 >= 0; col4--) {
				if (col4 <= row4 << 1) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[4][3] = mask4;
	}

	/**
	 * Stores mapSize multiplied by 2120053285. No masks are built here; that is deferred to the
	 * first init call. The constructor only rethrows runtime failures through ExceptionWrapper.
	 */
	ClipMasks(int mapSize) {
		try {
			this.size = 2120053285 * mapSize;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.<init>(" + ')');
		}
	}

	/**
	 * Fills layer 2 with the same tests and loop directions as buildMasks2, without guards. It
	 * needs this.masks allocated.
	 */
	void buildMasks2Alt() {
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;

		for (int x = 1443846573 * this.size - 1; x >= 0; x--) // Actually y
		{
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) // Actually x
			{
				if (y <= x >> 1) {
					mask[index] = -1;
				}
				index++;
			}
		}

		this.masks[2][0] = mask;

		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;
		for (int x = 1443846573 * this.size - 1; x >= 0; x--) // Actually y
		{
			for (int y = 0; y < 1443846573 * this.size; y++) // Actually x
			{
				if (y >= x << 1) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[2][1] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		for (int x = 0; x < 1443846573 * this.size; x++) // Actually y
		{
			for (int y = 0; y < 1443846573 * this.size; y++) // Actually x
			{
				if (y <= x >> 1) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[2][2] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		// Top to bottom shallow
		for (int x = 0; x < 1443846573 * this.size; x++) // Actually y
		{
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) // Actually x
			{
				if (y >= x << 1) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[2][3] = mask4;
	}

	/**
	 * Fills layer 6 with the same corner-triangle tests and loop directions as buildMasks6,
	 * without guards.
	 */
	void buildMasks6Alt() {

		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];

		int index = 0;

		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;
		for (int row2 = 0; row2 < 1443846573 * this.size; row2++) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (col2 <= row2 - 1443846573 * this.size / 2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[6][0] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		for (int row3 = 1443846573 * this.size - 1; row3 >= 0; row3--) {
			for (int col3 = 0; col3 < 1443846573 * this.size; col3++) {
				if (col3 <= row3 - 1443846573 * this.size / 2) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[6][1] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		for (int row4 = 1443846573 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = 1443846573 * this.size - 1; col4 >= 0; col4--) {
				if (col4 <= row4 - 1443846573 * this.size / 2) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[6][2] = mask4;

		byte[] mask5 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index5 = 0;
		for (int row5 = 0; row5 < 1443846573 * this.size; row5++) {
			for (int col5 = 1443846573 * this.size - 1; col5 >= 0; col5--) {
				if (col5 <= row5 - 1443846573 * this.size / 2) {
					mask5[index5] = -1;
				}
				index5++;
			}
		}

		this.masks[6][3] = mask5;
	}
	
	/**
	 * The same layer-6 formulas and loop directions as buildMasks6Alt.
	 */
	void buildMasks6Alt2() {
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;
		
		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;
		//Top to bottom
		for (int row2 = 0; row2 < 1443846573 * this.size; row2++) {				
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++)
			{
				if (col2 <= row2 - 1443846573 * this.size / 2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}
		this.masks[6][0] = mask2;
		
		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		//Bottom to top
		for (int x = 1443846573 * this.size - 1; x >= 0; x--) //Actually y
		{				
			for (int y = 0; y < 1443846573 * this.size; y++) //Actually x
			{
				if (y <= x - 1443846573 * this.size / 2) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}
		this.masks[6][1] = mask3;
		
		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		for (int x = 1443846573 * this.size - 1; x >= 0; x--) //Actually y
		{				
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) //Actually x
			{
				if (y <= x - 1443846573 * this.size / 2) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}
		this.masks[6][2] = mask4;
		
		byte[] mask5 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index5 = 0;
		for (int x = 0; x < 1443846573 * this.size; x++) //Actually y
		{				
			for (int y = 1443846573 * this.size - 1; y >= 0; y--) //Actually x
			{
				if (y <= x - 1443846573 * this.size / 2) {
					mask5[index5] = -1;
				}
				index5++;
			}
		}
		this.masks[6][3] = mask5;
	}	

	/**
	 * Maps a shape code to a layer number from 1: shapes 9 and 10 return 1, shape 11 returns 8,
	 * and anything else passes through. A guard of exactly 1 throws on every branch except shape
	 * 9; every shown caller passes a different value.
	 */
	int clampOrientation(int shape, byte guard) {
		try {
			if (9 != shape) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				if (10 != shape) {
					if (11 == shape) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						return 8;
					} else {
						return shape;
					}
				}

				if (guard == 1) {
					throw new IllegalStateException();
				}
			}

			// Reached for shape 9 directly, and for shape 10 after the inner block skips both
			// returns.
			return 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ad.q(" + ')');
		}
	}

	/**
	 * Same fill tests as buildMasks7, but several array lengths, loop bounds and half-offsets are
	 * built from other multipliers of this.size. The size and coverage of each slot therefore
	 * follow those separate products.
	 */
	void buildMasks7Alt() {
		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;

		byte[] mask2 = new byte[1620244939 * this.size * (2088279354 * this.size)];
		int index2 = 0;
		for (int row2 = 0; row2 < -520015304 * this.size; row2++) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (col2 >= row2 - -1993604661 * this.size / 2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[7][0] = mask2;

		byte[] mask3 = new byte[1600387577 * this.size * (1771270977 * this.size)];
		int index3 = 0;
		for (int row3 = 301394388 * this.size - 1; row3 >= 0; row3--) {
			for (int col3 = 0; col3 < 1443846573 * this.size; col3++) {
				if (col3 >= row3 - 254979360 * this.size / 2) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[7][1] = mask3;

		byte[] mask4 = new byte[154161959 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		for (int row4 = 1443846573 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = -1753612050 * this.size - 1; col4 >= 0; col4--) {
				if (col4 >= row4 - 5148688 * this.size / 2) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[7][2] = mask4;

		byte[] mask5 = new byte[-1194478959 * this.size * (-651731893 * this.size)];
		int index5 = 0;
		for (int row5 = 0; row5 < -136604821 * this.size; row5++) {
			for (int col5 = 1443846573 * this.size - 1; col5 >= 0; col5--) {
				if (col5 >= row5 - 1443846573 * this.size / 2) {
					mask5[index5] = -1;
				}
				index5++;
			}
		}

		this.masks[7][3] = mask5;
	}

	/**
	 * The same layer-7 formulas and loop directions as buildMasks7, without guards.
	 */
	void buildMasks7Alt2() {

		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;

		byte[] mask2 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index2 = 0;
		for (int row2 = 0; row2 < 1443846573 * this.size; row2++) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (col2 >= row2 - 1443846573 * this.size / 2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[7][0] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index3 = 0;
		for (int row3 = 1443846573 * this.size - 1; row3 >= 0; row3--) {
			for (int col3 = 0; col3 < 1443846573 * this.size; col3++) {
				if (col3 >= row3 - this.size * 1443846573 / 2) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[7][1] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		for (int row4 = 1443846573 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = 1443846573 * this.size - 1; col4 >= 0; col4--) {
				if (col4 >= row4 - this.size * 1443846573 / 2) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[7][2] = mask4;

		byte[] mask5 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index5 = 0;
		for (int row5 = 0; row5 < 1443846573 * this.size; row5++) {
			for (int col5 = 1443846573 * this.size - 1; col5 >= 0; col5--) {
				if (col5 >= row5 - 1443846573 * this.size / 2) {
					mask5[index5] = -1;
				}
				index5++;
			}
		}

		this.masks[7][3] = mask5;
	}

	/**
	 * Same fill tests as buildMasks7Alt2, with most lengths, bounds and half-offsets taken from
	 * different multipliers of this.size.
	 */
	void buildMasks7Alt3() {

		byte[] mask = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index = 0;

		byte[] mask2 = new byte[1457061100 * this.size * (157427688 * this.size)];
		int index2 = 0;
		for (int row2 = 0; row2 < -1881372890 * this.size; row2++) {
			for (int col2 = 0; col2 < 1443846573 * this.size; col2++) {
				if (col2 >= row2 - 1443846573 * this.size / 2) {
					mask2[index2] = -1;
				}
				index2++;
			}
		}

		this.masks[7][0] = mask2;

		byte[] mask3 = new byte[1443846573 * this.size * (669371997 * this.size)];
		int index3 = 0;
		for (int row3 = 1328178068 * this.size - 1; row3 >= 0; row3--) {
			for (int col3 = 0; col3 < -695727720 * this.size; col3++) {
				if (col3 >= row3 - 1325947572 * this.size / 2) {
					mask3[index3] = -1;
				}
				index3++;
			}
		}

		this.masks[7][1] = mask3;

		byte[] mask4 = new byte[1443846573 * this.size * (1443846573 * this.size)];
		int index4 = 0;
		for (int row4 = -2024349911 * this.size - 1; row4 >= 0; row4--) {
			for (int col4 = 1443846573 * this.size - 1; col4 >= 0; col4--) {
				if (col4 >= row4 - -620991042 * this.size / 2) {
					mask4[index4] = -1;
				}
				index4++;
			}
		}

		this.masks[7][2] = mask4;

		byte[] mask5 = new byte[-68386218 * this.size * (1520827762 * this.size)];
		int index5 = 0;
		for (int row5 = 0; row5 < 1869840789 * this.size; row5++) {
			for (int col5 = -872864784 * this.size - 1; col5 >= 0; col5--) {
				if (col5 >= row5 - -2027012572 * this.size / 2) {
					mask5[index5] = -1;
				}
				index5++;
			}
		}

		this.masks[7][3] = mask5;
	}

	/**
	 * Runs one frame of scene drawing into the rectangle at (x, y) of width × height. It refreshes
	 * scene entities, places the camera and applies shake, records the mouse point if inside the
	 * viewport, then draws and restores state. Every guard test fires only when guard >=
	 * -1523090389. It then throws, or at some tests returns, leaving the frame unfinished.
	 */
	static final void renderScene(int x, int y, int width, int height, int guard) {
		try {
			// The tick counter is advanced before any other step, so everything below sees the new
			// tick.
			client.tickCounter += 793137005;
			WindowScripts.resetDestinationIfReached((byte) -21);
			Layout.updateJsState(641029128);
			RankStatus.processSelectedPlayer(-1009406649);
			InputHandler.addEntitiesToScene(true, (byte) 6);
			int count = -766468303 * ExceptionWrapper.playerCount;
			int[] indices = ExceptionWrapper.playerIndices;

			// Players are added to the scene in list order. The selected player and the local
			// player are skipped here; the second addEntitiesToScene call with false follows
			// afterwards.
			for (int index = 0; index < count; index++) {
				if (-1309758309 * client.selectedPlayerIndex != indices[index]) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					if (client.localPlayerIndex * -1869532553 == indices[index]) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}
					} else {
						PacketUtil.addPlayerToScene(client.players[indices[index]], true, 519207109);
					}
				}
			}

			InputHandler.addEntitiesToScene(false, (byte) 99);

			// The loop walks the linked list with first and next, and unlinking the current node
			// does not stop the walk. Entities on another plane are unlinked, not skipped.
			for (SceneEntity entity = (SceneEntity) client.sceneEntities.first(); entity != null; entity = (SceneEntity) client.sceneEntities.next()) {
				if (guard >= -1523090389) {
					throw new IllegalStateException();
				}

				if (-631434243 * MixerTask.plane == entity.plane * -1038876505) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					// Entities past their end cycle fall through and are unlinked
					if (1909006131 * client.cycle <= entity.endCycle * 2121946763) {
						// An entity whose start cycle is still ahead is kept: the continue below
						// skips the unlink, but it is neither moved nor drawn this frame.
						if (1909006131 * client.cycle >= entity.startCycle * 358196599) {
							if (guard >= -1523090389) {
								throw new IllegalStateException();
							}

							// A positive targetIndex points into client.npcs at targetIndex - 1.
							// A negative one points at a player slot (see below). The target is
							// only updated while its x and y are both inside 0..13311.
							if (551413977 * entity.targetIndex > 0) {
								if (guard >= -1523090389) {
									return;
								}

								PlayerActor player = client.npcs[551413977 * entity.targetIndex - 1];
								if (player != null && -1573449469 * player.x >= 0 && -1573449469 * player.x < 13312) {
									if (guard >= -1523090389) {
										throw new IllegalStateException();
									}

									if (676600595 * player.y >= 0) {
										if (guard >= -1523090389) {
											throw new IllegalStateException();
										}

										if (676600595 * player.y < 13312) {
											if (guard >= -1523090389) {
												throw new IllegalStateException();
											}

											// The target height is the ground height under the
											// target point on the entity's plane, minus the
											// entity's heightOffset. The current cycle is passed
											// as the time of the update.
											entity.setTarget(player.x * -1573449469,
													676600595 * player.y,
													SceneHelper.interpolateHeight(player.x * -1573449469, player.y * 676600595, entity.plane * -1038876505, 2135834375)
															- entity.heightOffset * -675081925,
													client.cycle * 1909006131, -1501551827);
										}
									}
								}
							}

							if (551413977 * entity.targetIndex < 0) {
								// The slot is recovered by negating and subtracting one. A
								// targetIndex reading of -1 gives slot 0, and -5 gives slot 4. The
								// local player's slot resolves to GameState.localPlayer and not to
								// the players array.
								int playerSlot = -(entity.targetIndex * 551413977) - 1;
								PlayerEntry entry;
								if (playerSlot == client.localPlayerIndex * -1869532553) {
									if (guard >= -1523090389) {
										throw new IllegalStateException();
									}

									entry = GameState.localPlayer;
								} else {
									entry = client.players[playerSlot];
								}

								if (entry != null) {
									if (guard >= -1523090389) {
										throw new IllegalStateException();
									}

									if (-1573449469 * entry.x >= 0) {
										if (guard >= -1523090389) {
											throw new IllegalStateException();
										}

										if (-1573449469 * entry.x < 13312 && 676600595 * entry.y >= 0) {
											if (guard >= -1523090389) {
												throw new IllegalStateException();
											}

											if (676600595 * entry.y < 13312) {
												if (guard >= -1523090389) {
													throw new IllegalStateException();
												}

												entity.setTarget(-1573449469 * entry.x,
														676600595 * entry.y,
														SceneHelper.interpolateHeight(-1573449469 * entry.x, 676600595 * entry.y, -1038876505 * entity.plane, 2013056693)
																- entity.heightOffset * -675081925,
														1909006131 * client.cycle, 1445752630);
											}
										}
									}
								}
							}

							// Each active entity moves by the elapsed cycles, then registers in
							// the scene cache at its truncated x, y and z with a fixed 60 and its
							// yaw.
							entity.advance(-134014371 * client.elapsedCycles, 1351865817);
							MovementHandler.cache.addEntity(-631434243 * MixerTask.plane, (int) entity.x, (int) entity.y, (int) entity.z, 60, entity, 1281680175 * entity.yaw, -1L, false);
						}
						continue;
					}

					if (guard >= -1523090389) {
						return;
					}
				}

				// Reached for an entity on another plane, or one whose cycle is past endCycle;
				// either case removes it from the list for good.
				entity.unlink();
			}

			// Graphics objects follow the same plane rule. On the current plane, unfinished
			// objects wait until their start cycle, then advance and register in the cache.
			for (MapOffsetY mapOffset = (MapOffsetY) client.graphicsObjects.first(); null != mapOffset; mapOffset = (MapOffsetY) client.graphicsObjects.next()) {
				if (guard >= -1523090389) {
					return;
				}

				if (mapOffset.plane * 432847573 == -631434243 * MixerTask.plane) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					if (!mapOffset.finished) {
						if (client.cycle * 1909006131 >= -1245488067 * mapOffset.startCycle) {
							mapOffset.advance(client.elapsedCycles * -134014371, -730240149);
							if (mapOffset.finished) {
								if (guard >= -1523090389) {
									return;
								}

								// An object that finishes during this advance is removed at once
								// and never registered for this frame.
								mapOffset.unlink();
								continue;
							}

							MovementHandler.cache.addEntity(432847573 * mapOffset.plane, -1189549567 * mapOffset.worldX, 1416438985 * mapOffset.worldY, 1156757009 * mapOffset.worldZ, 60, mapOffset, 0, -1L, false);
						}
						continue;
					}

					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}
				}

				// Objects already finished before this frame, or on another plane, are removed
				// here.
				mapOffset.unlink();
			}

			GameCaches.setViewport(x, y, width, height, true, -2003105831);
			int viewLeft = client.viewportX * 386331251;
			int viewTop = client.viewportY * 992721193;
			int viewWidth = client.viewportWidth * 2035623995;
			int viewHeight = client.viewportHeight * -629885193;
			// setClip receives right and bottom edges (left + width, top + height), not sizes.
			Drawing.setClip(viewLeft, viewTop, viewWidth + viewLeft, viewHeight + viewTop);
			TrigTables.resetViewport();
			label1140: {
				// The camera is computed here only when cameraOverride is off; otherwise the
				// stored camera values are used as they are.
				if (!client.cameraOverride) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					int pitch = 410614005 * client.cameraPitch;
					// The floor value is divided by 256 before comparing. A floor reading of 76800
					// gives 300, so any smaller pitch is raised to 300.
					if (910983131 * client.cameraPitchFloor / 256 > pitch) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						pitch = 910983131 * client.cameraPitchFloor / 256;
					}

					if (client.shakeEnabled[4]) {
						if (guard >= -1523090389) {
							return;
						}

						// While shake channel 4 is on, the pitch is at least its amplitude plus
						// 128. This leaves headroom for the pitch shake applied later.
						if (client.shakeAmplitude[4] + 128 > pitch) {
							if (guard >= -1523090389) {
								throw new IllegalStateException();
							}

							pitch = 128 + client.shakeAmplitude[4];
						}
					}

					// Place the camera around the focus point using pitch and yaw
					int yaw = client.cameraYaw * -1163038981 & 2047;
					int baseX = MouseHandler.hzState * -215744973;
					int baseY = MouseRecorder.spareValue * 1075569245;
					int baseZ = -1218466245 * CameraTarget.focusY;
					// The camera distance grows with pitch: pitch*3 + 600 is passed with the
					// viewport height. The result starts as the z part of the offset vector.
					int groundY = CameraTarget.computeCameraDistance(pitch * 3 + 600, viewHeight, -914543563);
					// The angles run 0..2047. (2048 - a) & 2047 gives the opposite angle, and 0
					// stays 0. Pitch 256 becomes 1792, and a zero angle skips its rotation block.
					int pitchInv = 2048 - pitch & 2047;
					int yawInv = 2048 - yaw & 2047;
					int rotX = 0;
					int rotY = 0;
					int rotZ = groundY;
					if (0 != pitchInv) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						// The tables hold fixed-point values, so each product is shifted right by
						// 16. The vector (0, 0, distance) is rotated first about x by the pitch,
						// then about the vertical axis by the yaw.
						int sin = TrigTables.sine[pitchInv];
						int cos = TrigTables.cosine[pitchInv];
						int tmp = rotY * cos - sin * rotZ >> 16;
						rotZ = cos * rotZ + sin * rotY >> 16;
						rotY = tmp;
					}

					if (0 != yawInv) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						int sin = TrigTables.sine[yawInv];
						int cos = TrigTables.cosine[yawInv];
						int tmp = rotZ * sin + cos * rotX >> 16;
						rotZ = rotZ * cos - sin * rotX >> 16;
						rotX = tmp;
					}

					// The camera position is the focus point minus the rotated offset. Pitch and
					// yaw are stored after it, and each pitch write is followed by
					// onCameraPitchChanged.
					WorldMapIcon.pendingCount = (baseX - rotX) * 1894390475;
					MenuHelper.cameraY = (baseY - rotY) * 692550169;
					Viewport2.cameraZ = (baseZ - rotZ) * -1843264141;
					SlotEntity.counter = -1240445829 * pitch;
					client.onCameraPitchChanged(-1);
					ViewState.counter = 1536079695 * yaw;
					if (-1420078475 * client.cameraMode == 1) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						if (client.privilegeLevel * 821563709 >= 2) {
							if (guard >= -1523090389) {
								throw new IllegalStateException();
							}

							// Only in camera mode 1, for privilege level 2 or above, and once
							// every 50 cycles, the focus tile is compared with the local player's
							// tile.
							if (0 == 1909006131 * client.cycle % 50) {
								if (guard >= -1523090389) {
									throw new IllegalStateException();
								}

								// >> 7 turns a position into a tile number. For example, 6464 >> 7
								// is 50, so positions 6400..6527 share tile 50.
								if (-1573449469 * GameState.localPlayer.x >> 7 == MouseHandler.hzState * -215744973 >> 7) {
									if (guard >= -1523090389) {
										return;
									}

									if (676600595 * GameState.localPlayer.y >> 7 == CameraTarget.focusY * -1218466245 >> 7) {
										// When both tile numbers match, the labelled block is left
										// and no packet is sent.
										break label1140;
									}

									if (guard >= -1523090389) {
										throw new IllegalStateException();
									}
								}

								// The packet carries the focus tile plus the base offsets, the
								// plane, and the check value. The fields are written in this exact
								// order and byte layout.
								int plane = 1332604413 * GameState.localPlayer.plane;
								int tileX = (-215744973 * MouseHandler.hzState >> 7) + -790717597 * TileRegistry.pendingCount;
								int tileY = -438288575 * MapOffsetY.baseY + (CameraTarget.focusY * -1218466245 >> 7);
								OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_61, client.connection.cipher);
								packet.buffer.writeIntME(client.packetCheckValue * -1063713523, (byte) 101);
								packet.buffer.writeShortLE(tileY, (byte) -13);
								packet.buffer.writeByte(plane, -1336494664);
								packet.buffer.writeShort(tileX, (byte) 0);
								client.connection.enqueue(packet, 889262935);
							}
						}
					}
				}
			}

			// With the override off the plane comes from lineOfSightPlane; otherwise from
			// cameraPlane. The chosen value is passed to the scene draw call.
			int lineOfSight;
			if (!client.cameraOverride) {
				if (guard >= -1523090389) {
					return;
				}

				lineOfSight = LocComparator.lineOfSightPlane(2032203362);
			} else {
				lineOfSight = ClickTypes.cameraPlane((byte) -1);
			}

			// The unshaken camera is read before the shake loop, so the restore after drawing puts
			// back exactly these values.
			int savedX = WorldMapIcon.pendingCount * 1052834531;
			int savedY = MenuHelper.cameraY * 1326137897;
			int savedZ = -1945589829 * Viewport2.cameraZ;
			int savedPitch = SlotEntity.counter * 490189491;
			int savedYaw = 2069364655 * ViewState.counter;

			// Apply camera shake
			for (int shake = 0; shake < 5; shake++) {
				if (guard >= -1523090389) {
					return;
				}

				if (client.shakeEnabled[shake]) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					// The delta is a random term in [-jitter, jitter+1) plus a sine of the cycle
					// scaled by frequency/100 times amplitude, truncated toward zero. With jitter
					// 2, a random draw of 0.5 and a sine of 0, it is (int) 0.5 = 0.
					int shakeDelta = (int) (Math.random() * (2 * client.shakeJitter[shake] + 1) - client.shakeJitter[shake]
							+ Math.sin(client.shakeCycle[shake] * (client.shakeFrequency[shake] / 100.0)) * client.shakeAmplitude[shake]);
					if (shake == 0) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						WorldMapIcon.pendingCount += shakeDelta * 1894390475;
					}

					if (shake == 1) {
						if (guard >= -1523090389) {
							return;
						}

						MenuHelper.cameraY += shakeDelta * 692550169;
					}

					if (shake == 2) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						Viewport2.cameraZ += shakeDelta * -1843264141;
					}

					if (3 == shake) {
						// The yaw delta wraps with & 2047, so 2040 + 20 becomes 12.
						ViewState.counter = 1536079695 * (2069364655 * ViewState.counter + shakeDelta & 2047);
					}

					if (4 == shake) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						SlotEntity.counter += shakeDelta * -1240445829;
						client.onCameraPitchChanged(-1);
						// After the pitch shake, a pitch reading below 128 or above 383 is
						// replaced by a fixed stored value. Each replacement is followed by
						// onCameraPitchChanged.
						if (490189491 * SlotEntity.counter < 128) {
							if (guard >= -1523090389) {
								throw new IllegalStateException();
							}

							SlotEntity.counter = 136723840;
							client.onCameraPitchChanged(-1);
						}

						if (SlotEntity.counter * 490189491 > 383) {
							SlotEntity.counter = 1650617349;
							client.onCameraPitchChanged(-1);
						}
					}
				}
			}

			// The release coordinates are used by default. While pressState reads nonzero, the
			// focus coordinates are used instead.
			int clickX = MouseHandler.pressCount * -649043937;
			int clickY = MouseHandler.releaseState * 1291011547;
			if (0 != 2126310249 * MouseHandler.pressState) {
				if (guard >= -1523090389) {
					throw new IllegalStateException();
				}

				clickX = -1853704165 * MouseHandler.focusState;
				clickY = MouseHandler.focusFlag * 1876967757;
			}

			if (clickX >= viewLeft && clickX < viewLeft + viewWidth) {
				if (guard >= -1523090389) {
					return;
				}

				if (clickY >= viewTop) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					if (clickY < viewTop + viewHeight) {
						// The point is stored relative to the viewport's top-left corner. ready is
						// set and writeIndex is reset so the next pass starts from an empty
						// buffer.
						int tileX = clickX - viewLeft;
						int tileY = clickY - viewTop;
						ScriptOpcodes.baseX = tileX * 539575885;
						ScriptOpcodes.baseY = tileY * 1146919247;
						ScriptOpcodes.ready = true;
						ScriptOpcodes.writeIndex = 0;
						ScriptOpcodes.initialized = false;
					} else {
						// Any point outside the viewport clears ready and resets writeIndex, so no
						// stale point survives.
						ScriptOpcodes.ready = false;
						ScriptOpcodes.writeIndex = 0;
					}
				} else {
					ScriptOpcodes.ready = false;
					ScriptOpcodes.writeIndex = 0;
				}
			} else {
				ScriptOpcodes.ready = false;
				ScriptOpcodes.writeIndex = 0;
			}

			ScriptUtil.flushPending((byte) 27);
			// The viewport is cleared to 0 before the scene draws, with pending work flushed on
			// both sides of the clear.
			Hooks.clearColorBuffer(viewLeft, viewTop, viewWidth, viewHeight, 0);
			ScriptUtil.flushPending((byte) 83);
			// The scene is drawn with client.projectionDepth. The previous scale is put back right
			// after, so later 2D drawing keeps its own scale.
			int savedScale = TrigTables.renderScale;
			TrigTables.renderScale = 541065633 * client.projectionDepth;
			// The scene is drawn from the shaken camera position, pitch and yaw, with the plane
			// chosen above.
			MovementHandler.cache.draw(1052834531 * WorldMapIcon.pendingCount, MenuHelper.cameraY * 1326137897, -1945589829 * Viewport2.cameraZ, SlotEntity.counter * 490189491, ViewState.counter * 2069364655, lineOfSight);
			TrigTables.renderScale = savedScale;
			ScriptUtil.flushPending((byte) 67);
			// Temporary entities registered this frame are cleared after drawing, so each frame
			// must add them again.
			MovementHandler.cache.clearTemporaryEntities();
			ClickTarget.drawOverlays(viewLeft, viewTop, viewWidth, viewHeight, (byte) -9);
			LocComparator.drawClickMarker(viewLeft, viewTop, -239357025);
			TrigTables.textureProvider.animateTextures(client.elapsedCycles * -134014371, 1044108445);
			// The flag is reset each frame and set again only when the local player's tile falls
			// inside one of the boxes below.
			client.regionFlag = 0;
			// Tile numbers are the local player's position >> 7 plus the base offsets, the same
			// form used for the camera packet.
			int tileX = (-1573449469 * GameState.localPlayer.x >> 7) + TileRegistry.pendingCount * -790717597;
			int tileY = (676600595 * GameState.localPlayer.y >> 7) + -438288575 * MapOffsetY.baseY;
			// First box, with tileX in 3053..3156 and tileY in 3056..3136, both inclusive.
			if (tileX >= 3053) {
				if (guard >= -1523090389) {
					throw new IllegalStateException();
				}

				if (tileX <= 3156) {
					if (guard >= -1523090389) {
						return;
					}

					if (tileY >= 3056) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						if (tileY <= 3136) {
							if (guard >= -1523090389) {
								throw new IllegalStateException();
							}

							client.regionFlag = -2059364941;
						}
					}
				}
			}

			// Second box, with tileX in 3072..3118 and tileY in 9492..9535, both inclusive. It
			// sets the same flag value as the first box.
			if (tileX >= 3072) {
				if (guard >= -1523090389) {
					throw new IllegalStateException();
				}

				if (tileX <= 3118 && tileY >= 9492) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					if (tileY <= 9535) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						client.regionFlag = -2059364941;
					}
				}
			}

			// Only when the flag reads back as 1 is this box checked. Inside tileX 3139..3199 and
			// tileY 3008..3062 the flag is cleared again, so it is carved out of the earlier
			// match.
			if (client.regionFlag * 1084498299 == 1) {
				if (guard >= -1523090389) {
					throw new IllegalStateException();
				}

				if (tileX >= 3139 && tileX <= 3199) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					if (tileY >= 3008) {
						if (guard >= -1523090389) {
							throw new IllegalStateException();
						}

						if (tileY <= 3062) {
							if (guard >= -1523090389) {
								return;
							}

							client.regionFlag = 0;
						}
					}
				}
			}

			// Restore the camera as it was before the shake
			WorldMapIcon.pendingCount = savedX * 1894390475;
			// This runs after drawing, so the next frame's shake starts from the unshaken camera
			// and does not build up.
			MenuHelper.cameraY = savedY * 692550169;
			Viewport2.cameraZ = savedZ * -1843264141;
			SlotEntity.counter = savedPitch * -1240445829;
			client.onCameraPitchChanged(-1);
			ViewState.counter = savedYaw * 1536079695;
			// The overlay is hidden once the two counters sum to 0. While they stay nonzero it
			// remains up across frames.
			if (client.showLoadingOverlay) {
				if (guard >= -1523090389) {
					throw new IllegalStateException();
				}

				if (0 + (SpawnQueue.entityCount * 1495729287 + 516430597 * SpawnQueue.lastIndex) == 0) {
					if (guard >= -1523090389) {
						throw new IllegalStateException();
					}

					client.showLoadingOverlay = false;
				}
			}

			// While shown, the overlay replaces the drawn scene: the viewport is cleared again and
			// a text box is drawn on top.
			if (client.showLoadingOverlay) {
				if (guard >= -1523090389) {
					throw new IllegalStateException();
				}

				Hooks.clearColorBuffer(viewLeft, viewTop, viewWidth, viewHeight, 0);
				CacheEntry.drawTextBox(MenuStrings.overlayLabel, false, -365460393);
			}

		} catch (RuntimeException e) {
			// Any runtime failure in the frame is rethrown through ExceptionWrapper with this
			// fixed tag.
			throw ExceptionWrapper.wrapException(e, "ad.gf(" + ')');
		}
	}
}
