/*
 * Keeps an ISAAC-style generator whose 256-entry results array is refilled in batches from a
 * 256-entry memory array. The constructor copies the seed into results, and initState mixes it
 * into memory in two passes. It then calls generate for the first batch and sets the encoded read
 * position. The draw methods step that position through results and call generate again when the
 * batch runs out, while the peek methods read the current entry without moving. The class also
 * holds two static helpers: one stores two archives in HealthBarDefinition and one turns a numeric
 * code into message boxes and client state changes.
 */
package unnamed;

/**
 * ISAAC pseudo-random number generator.
 */
public final class IsaacRandom {
	/**
	 * Running mix word carried between generate steps and across batches. Each read multiplies it
	 * by -1670027699, and each write stores the new value multiplied by 1378501253.
	 */
	int accumulator;
	/**
	 * Last output word of the previous step; it feeds the next memory word and is bumped once per
	 * batch by the counter.
	 */
	int lastResult;
	/**
	 * 255 << 2 = 1020, the mask the generate loops write as a literal: (x & 1020) >> 2 keeps bits
	 * 2..9 of x, giving a slot index from 0 to 255.
	 */
	static final int MASK = 255 << 2;
	/**
	 * Internal 256-word state that initState and scrambleState fill and that each generate pass
	 * rewrites in place.
	 */
	int[] memory;
	/**
	 * Encoded read cursor into results. The draw and peek methods use this.position * 1514845493
	 * as the array index, so it is never read or written directly as an index.
	 */
	int position;
	/**
	 * Current batch of outputs; it holds the caller's seed until initState has read it, and each
	 * generate pass overwrites it.
	 */
	int[] results;
	static final int SIZE = 256;
	/**
	 * Batch counter, advanced by 1959392831 at the start of each generate pass and folded into
	 * lastResult.
	 */
	int counter;
	static final int SIZE_LOG = 8;
	
	/**
	 * Stores both archives into static fields of HealthBarDefinition (its definition and sprite
	 * archives), so the setting is global rather than per generator.
	 */
	public static void setSources(Archive first, Archive second, int i) {
	      try {
	         HealthBarDefinition.loader = first;
	         HealthBarDefinition.archive = second;
	      } catch (RuntimeException e) {
	         // Any runtime failure is handed to ExceptionWrapper.wrapException with a method tag,
	         // and the result is thrown.
	         throw ExceptionWrapper.wrapException(e, "hn.m(" + ')');
	      }
	   }

	/**
	 * Draws the next word. It moves the encoded cursor one step and refills the batch through
	 * generate when the decoded index would be -1. An i equal to -1583654139 makes the refill path
	 * throw IllegalStateException, which is then wrapped.
	 */
	final int next(int i) {
		try {
			// The decrement happens before the test, so the cursor has already moved when the
			// refill decision is made; the product plus one being zero means the decoded index is
			// -1.
			if (0 == (this.position -= 975156509) * 1514845493 + 1) {
				if (i == -1583654139) {
					throw new IllegalStateException();
				}

				this.generate((byte)108);
				// After a refill the cursor is reset to this fixed encoded value rather than left
				// at the exhausted one.
				this.position = -443193373;
			}

			// Reads at the decoded index of the cursor as it stands after the decrement or reset
			// above.
			return this.results[1514845493 * this.position];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hn.m(" + ')');
		}
	}

	/**
	 * Seeds the generator. Up to 256 ints are copied into results, and any slots past ints.length
	 * stay zero. More than 256 ints, or a null array, raises a runtime exception that is wrapped
	 * and rethrown.
	 */
	public IsaacRandom(int[] ints) {
		try {
			this.memory = new int[SIZE];
			this.results = new int[SIZE];

			for (int i = 0; i < ints.length; ++i) {
				this.results[i] = ints[i];
			}

			// 579890110 is above the -635967031 cutoff that initState tests, so all of its mixing
			// passes run.
			this.initState(579890110);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hn.<init>(" + ')');
		}
	}

	/**
	 * Produces a full batch of 256 results and rewrites memory. Every caller here passes a guard
	 * above 2, so the early break and the throws never fire. A guard of 2 or less would leave the
	 * batch unchanged, apart from the lastResult bump.
	 */
	final void generate(byte guard) {
		try {
			// The counter moves once per batch, before the loop, so two batches from the same
			// memory still differ.
			this.lastResult += (this.counter += 1959392831) * -689202647;

			for (int i = 0; i < SIZE; ++i) {
				if (guard <= 2) {
					break;
				}

				int previous = this.memory[i];
				// The low two bits of i pick the shift: 0 gives << 13, 1 gives >>> 6, 2 gives << 2
				// and 3 gives >>> 16. With i = 6 (binary 110), bit 1 is set and bit 0 is clear, so
				// the << 2 branch runs.
				if ((i & 2) == 0) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					if (0 == (i & 1)) {
						if (guard <= 2) {
							throw new IllegalStateException();
						}

						this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ this.accumulator * -1670027699 << 13);
					} else {
						this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ this.accumulator * -1670027699 >>> 6);
					}
				} else if (0 == (i & 1)) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					this.accumulator = 1378501253 * (-1670027699 * this.accumulator ^ this.accumulator * -1670027699 << 2);
				} else {
					this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ this.accumulator * -1670027699 >>> 16);
				}

				// The + binds before &, so this reads memory[(i + 128) & 255], the slot half the
				// array away. For i = 200 that is 328 & 255 = 72.
				this.accumulator += 1378501253 * this.memory[i + 128 & 255];
				int mixed;
				// (previous & 1020) >> 2 turns the old word into a slot index. With previous =
				// 1030 (1024 + 6), & 1020 leaves 4, and >> 2 gives slot 1.
				this.memory[i] = mixed = this.accumulator * -1670027699 + this.memory[(previous & 1020) >> 2] + this.lastResult * -325762649;
				// memory[i] is written before this lookup, so the index taken from bits 10..17 of
				// mixed may land on the slot just updated. The stored lastResult and the result
				// word are kept in multiplied form, like accumulator.
				this.results[i] = (this.lastResult = -397453801 * (this.memory[(mixed >> 8 & 1020) >> 2] + previous)) * -325762649;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hn.q(" + ')');
		}
	}

	/**
	 * Builds memory from the seed in results. Four warm-up rounds stir eight equal starting words.
	 * A pass over results adds each seed block of eight and writes the mixed words into memory,
	 * and a second pass does the same over memory itself. It finishes by generating the first
	 * batch and setting the cursor. Any i at or below -635967031 throws, or returns early, before
	 * memory is filled.
	 */
	final void initState(int i) {
		try {
			int mixH = -1640531527;
			int mixG = -1640531527;
			int mixF = -1640531527;
			int mixE = -1640531527;
			int mixD = -1640531527;
			int mixC = -1640531527;
			int mixB = -1640531527;
			int mixA = -1640531527;

			// The warm-up rounds only touch locals; their results carry into the first block of
			// the seeding pass.
			for (int round = 0; round < 4; ++round) {
				if (i <= -635967031) {
					throw new IllegalStateException();
				}

				int nextA = mixA ^ mixB << 11;
				int nextD = mixD + nextA;
				int nextB = mixB + mixC ^ mixC >>> 2;
				int nextE = mixE + nextB;
				int nextC = mixC + nextD ^ nextD << 8;
				int nextF = mixF + nextC;
				mixD = nextD + nextE ^ nextE >>> 16;
				int nextG = mixG + mixD;
				mixE = nextE + nextF ^ nextF << 10;
				int nextH = mixH + mixE;
				mixF = nextF + nextG ^ nextG >>> 4;
				int sumA = nextA + mixF;
				mixG = nextG + nextH ^ nextH << 8;
				mixB = nextB + mixG;
				mixH = nextH + sumA ^ sumA >>> 9;
				mixC = nextC + mixH;
				mixA = sumA + mixB;
			}

			// The eight mix words carry from one block of eight to the next, so each memory block
			// depends on all earlier seed blocks.
			for (int offset = 0; offset < SIZE; offset += 8) {
				if (i <= -635967031) {
					return;
				}

				int seedA = mixA + this.results[offset];
				int seedB = mixB + this.results[offset + 1];
				int seedC = mixC + this.results[2 + offset];
				int seedD = mixD + this.results[3 + offset];
				int seedE = mixE + this.results[offset + 4];
				int seedF = mixF + this.results[offset + 5];
				int seedG = mixG + this.results[offset + 6];
				int seedH = mixH + this.results[7 + offset];
				int nextA = seedA ^ seedB << 11;
				int nextD = seedD + nextA;
				int nextB = seedB + seedC ^ seedC >>> 2;
				int nextE = seedE + nextB;
				int nextC = seedC + nextD ^ nextD << 8;
				int nextF = seedF + nextC;
				mixD = nextD + nextE ^ nextE >>> 16;
				int nextG = seedG + mixD;
				mixE = nextE + nextF ^ nextF << 10;
				int nextH = seedH + mixE;
				mixF = nextF + nextG ^ nextG >>> 4;
				int sumA = nextA + mixF;
				mixG = nextG + nextH ^ nextH << 8;
				mixB = nextB + mixG;
				mixH = nextH + sumA ^ sumA >>> 9;
				mixC = nextC + mixH;
				mixA = sumA + mixB;
				this.memory[offset] = mixA;
				this.memory[offset + 1] = mixB;
				this.memory[2 + offset] = mixC;
				this.memory[3 + offset] = mixD;
				this.memory[offset + 4] = mixE;
				this.memory[5 + offset] = mixF;
				this.memory[offset + 6] = mixG;
				this.memory[offset + 7] = mixH;
			}

			// The second pass lets late seed words reach the early memory blocks, which the first
			// pass alone cannot do.
			for (int offset = 0; offset < SIZE; offset += 8) {
				if (i <= -635967031) {
					throw new IllegalStateException();
				}

				int seedA = mixA + this.memory[offset];
				int seedB = mixB + this.memory[offset + 1];
				int seedC = mixC + this.memory[offset + 2];
				int seedD = mixD + this.memory[offset + 3];
				int seedE = mixE + this.memory[4 + offset];
				int seedF = mixF + this.memory[5 + offset];
				int seedG = mixG + this.memory[6 + offset];
				int seedH = mixH + this.memory[offset + 7];
				int nextA = seedA ^ seedB << 11;
				int nextD = seedD + nextA;
				int nextB = seedB + seedC ^ seedC >>> 2;
				int nextE = seedE + nextB;
				int nextC = seedC + nextD ^ nextD << 8;
				int nextF = seedF + nextC;
				mixD = nextD + nextE ^ nextE >>> 16;
				int nextG = seedG + mixD;
				mixE = nextE + nextF ^ nextF << 10;
				int nextH = seedH + mixE;
				mixF = nextF + nextG ^ nextG >>> 4;
				int sumA = nextA + mixF;
				mixG = nextG + nextH ^ nextH << 8;
				mixB = nextB + mixG;
				mixH = nextH + sumA ^ sumA >>> 9;
				mixC = nextC + mixH;
				mixA = sumA + mixB;
				this.memory[offset] = mixA;
				this.memory[offset + 1] = mixB;
				this.memory[offset + 2] = mixC;
				this.memory[offset + 3] = mixD;
				this.memory[offset + 4] = mixE;
				this.memory[offset + 5] = mixF;
				this.memory[offset + 6] = mixG;
				this.memory[offset + 7] = mixH;
			}

			// memory is complete only at this point, so the first batch must come after both
			// passes.
			this.generate((byte)124);
			this.position = 531963136;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hn.w(" + ')');
		}
	}
	
	/**
	 * Same draw as next, but without the guard test or exception wrapping; the guard argument is
	 * not read.
	 */
	final int nextInt(int guard) {
		if (0 == (this.position -= 975156509) * 1514845493 + 1) {
			this.generate((byte)34);
			this.position = -443193373;
		}

		return this.results[1514845493 * this.position];
	}
	
	/**
	 * Same encoded-cursor draw as nextInt; it differs only in the byte passed to generate, which
	 * is above 2 as that method requires.
	 */
	final int nextIntB() {
		if (0 == (this.position -= 975156509) * 1514845493 + 1) {
			this.generate((byte)32);
			this.position = -443193373;
		}

		return this.results[1514845493 * this.position];
	}
	
	/**
	 * The refill test here uses the same multiplier as the index decode below.
	 */
	final int nextIntC() {
		if (0 == (this.position -= 975156509) * 1514845493 + 1) {
			this.generate((byte)13);
			this.position = -443193373;
		}

		return this.results[1514845493 * this.position];
	}
	
	/**
	 * Subtracts the same step and resets to the same start value as the other draws.
	 */
	final int nextIntD() {
		if (0 == (this.position -= 975156509) * 1514845493 + 1) {
			this.generate((byte)105);
			this.position = -443193373;
		}

		return this.results[1514845493 * this.position];
	}
	
	/**
	 * Returns the entry just below the decoded cursor without moving it, so repeated calls give
	 * the same word. Only when the decoded index is 0 does it refill and reset the cursor to the
	 * value initState uses.
	 */
	final int peekInt(int guard) {
		if (0 == 1514845493 * this.position) {
			this.generate((byte)21);
			this.position = 531963136;
		}

		// The - 1 is why a decoded index of 0 forces a refill: reading at -1 would fail.
		return this.results[1514845493 * this.position - 1];
	}
	
	/**
	 * Checked form of peekInt. On the refill path an i equal to 1852267645 throws
	 * IllegalStateException, and any runtime failure is wrapped.
	 */
	final int peekIntChecked(int i) {
		try {
			if (0 == 1514845493 * this.position) {
				if (i == 1852267645) {
					throw new IllegalStateException();
				}

				this.generate((byte)4);
				this.position = 531963136;
			}

			return this.results[1514845493 * this.position - 1];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hn.f(" + ')');
		}
	}
	
	/**
	 * Peeks like peekInt, except that the refill test multiplies the cursor by 193195115 while the
	 * read below decodes with 1514845493.
	 */
	final int peekIntAlt() {
		if (0 == 193195115 * this.position) {
			this.generate((byte)23);
			this.position = 531963136;
		}

		return this.results[1514845493 * this.position - 1];
	}
	
	// Shows the message lines belonging to the given code, then updates the client state.
	static void dispatchOpcode(int opcode, int guard) {
	      try {
	         // Most branches throw IllegalStateException when guard is at or below 842569874.
	         // Codes 12, 14, 22, 23, 24, 37 and 57 return quietly instead, and codes 20 and 32 do
	         // not test guard. A throw is caught below and wrapped.
	         if (opcode == -3) {
	        	if(guard <= 842569874) { throw new IllegalStateException(); }
	            MessageBox.show(CodeMessages.codeMinus3Line1, CodeMessages.codeMinus3Line2, CodeMessages.codeMinus3Line3, (byte) 6);
	         } else if(-2 == opcode) {
	        	 if(guard <= 842569874) { throw new IllegalStateException(); }
	            MessageBox.show(CodeMessages.codeMinus2Line1, CodeMessages.codeMinus2Line2, CodeMessages.codeMinus2Line3, (byte) 4);
	         } else if(opcode == -1) {
	        	 if(guard <= 842569874) { throw new IllegalStateException(); }
	            MessageBox.show(CodeMessages.codeMinus1Line1, CodeMessages.codeMinus1Line2, CodeMessages.codeMinus1Line3, (byte) 41);
	         } else if(opcode == 3) {
	        	 if(guard <= 842569874) { throw new IllegalStateException(); }
	            // Code 3 shows no message and only changes the login screen and link mode before
	            // the shared state update at the end.
	            LoginState.screen = 506640393;
	            LoginState.linkMode = 964159495;
	         } else if(4 == opcode) {
	        	 if(guard <= 842569874) { throw new IllegalStateException(); }
	            MathUtil.update(0, 972977798);
	         } else if(opcode == 5) {
	        	 if(guard <= 842569874) { throw new IllegalStateException(); }
	            LoginState.linkMode = 1928318990;
	            MessageBox.show(CodeMessages.code5Line1, CodeMessages.code5Line2, CodeMessages.code5Line3, (byte) 31);
	         } else if(68 != opcode) {
	        	 if(guard <= 842569874) { throw new IllegalStateException(); }
	        	 
	            // Code 6 gets its own lines and returns early only while client.loginFlag is
	            // false. With the flag set, 6 matches none of the checks below and falls to the
	            // default message.
	            if(!client.loginFlag) { 
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	if(6 == opcode) {
	            		if(guard <= 842569874) { throw new IllegalStateException(); }
	            		MessageBox.show(CodeMessages.code6Line1, CodeMessages.code6Line2, CodeMessages.code6Line3, (byte) 5);
	                    // This path returns right away, so ClientState.setState(10, ...) runs once
	                    // here rather than again at the end of the method.
	                    ClientState.setState(10, (byte) -33);
	            		return;
	            	}
	            }

	            if(opcode == 7) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code7Line1, CodeMessages.code7Line2, CodeMessages.code7Line3, (byte) -29);
	            } else if(opcode == 8) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code8Line1, CodeMessages.code8Line2, CodeMessages.code8Line3, (byte) 72);
	            } else if(9 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code9Line1, CodeMessages.code9Line2, CodeMessages.code9Line3, (byte) -6);
	            } else if(10 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code10Line1, CodeMessages.code10Line2, CodeMessages.code10Line3, (byte) 100);
	            } else if(11 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code11Line1, CodeMessages.code11Line2, CodeMessages.code11Line3, (byte) 88);
	            } else if(opcode == 12) {
	            	// Unlike most codes, a low guard makes code 12 return without any message or
	            	// state change.
	            	if(guard <= 842569874) { return; }
	            	MessageBox.show(CodeMessages.code12Line1, CodeMessages.code12Line2, CodeMessages.code12Line3, (byte) -38);
	            } else if(13 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code13Line1, CodeMessages.code13Line2, CodeMessages.code13Line3, (byte) -87);
	            } else if(14 == opcode) {
	            	if(guard <= 842569874) { return; }
	                MessageBox.show(CodeMessages.code14Line1, CodeMessages.code14Line2, CodeMessages.code14Line3, (byte) -12);
	            } else if(16 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code16Line1, CodeMessages.code16Line2, CodeMessages.code16Line3, (byte) 22);
	            } else if(opcode == 17) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code17Line1, CodeMessages.code17Line2, CodeMessages.code17Line3, (byte) -12);
	            } else if(18 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	// Code 18 calls MathUtil.update with 1, while code 4 above passes 0, and
	            	// neither shows a message.
	            	MathUtil.update(1, 1953041588);
	            } else if(opcode == 19) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code19Line1, CodeMessages.code19Line2, CodeMessages.code19Line3, (byte) -81);
	            } else if(20 == opcode) {
	            	// Code 20 has no guard test, so it shows its lines for any guard value.
	            	MessageBox.show(CodeMessages.code20Line1, CodeMessages.code20Line2, CodeMessages.code20Line3, (byte) 27);
	            } else if(22 == opcode) {
	            	if(guard <= 842569874) { return; }
	            	MessageBox.show(CodeMessages.code22Line1, CodeMessages.code22Line2, CodeMessages.code22Line3, (byte) 12);
	            } else if(opcode == 23) {
	            	if(guard <= 842569874) { return; }
	            	MessageBox.show(CodeMessages.code23Line1, CodeMessages.code23Line2, CodeMessages.code23Line3, (byte) 11);
	            } else if(opcode == 24) {
	            	if(guard <= 842569874) { return; }
	            	MessageBox.show(CodeMessages.code24Line1, CodeMessages.code24Line2, CodeMessages.code24Line3, (byte) -6);
	            } else if(25 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code25Line1, CodeMessages.code25Line2, CodeMessages.code25Line3, (byte) 40);
	            } else if(opcode == 26) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code26Line1, CodeMessages.code26Line2, CodeMessages.code26Line3, (byte) 26);
	            } else if(opcode == 27) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code27Line1, CodeMessages.code27Line2, CodeMessages.code27Line3, (byte) 40);
	            } else if(opcode == 31) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code31Line1, CodeMessages.code31Line2, CodeMessages.code31Line3, (byte) -4);
	            } else if(32 == opcode) {
	            	MessageBox.show(CodeMessages.code32Line1, CodeMessages.code32Line2, CodeMessages.code32Line3, (byte) -38);
	            } else if(37 == opcode) {
	            	if(guard <= 842569874) { return; }
	                MessageBox.show(CodeMessages.code37Line1, CodeMessages.code37Line2, CodeMessages.code37Line3, (byte) -84);
	            } else if(opcode == 38) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	MessageBox.show(CodeMessages.code38Line1, CodeMessages.code38Line2, CodeMessages.code38Line3, (byte) -3);
	            } else if(opcode == 55) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	            	LoginState.screen = 1351041048;
	            } else if(opcode == 56) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	                MessageBox.show(CodeMessages.code56Line1, CodeMessages.code56Line2, CodeMessages.code56Line3, (byte) 45);
	                // Codes 56 and 57 set state 11 and return, so they skip the setState(10, ...)
	                // at the end.
	                ClientState.setState(11, (byte) -75);
	                return;
	            } else if(opcode == 57) {
	            	if(guard <= 842569874) { return; }
	                MessageBox.show(CodeMessages.code57Line1, CodeMessages.code57Line2, CodeMessages.code57Line3, (byte) 63);
	                ClientState.setState(11, (byte) 40);
	                return;
	            } else if(61 == opcode) {
	            	if(guard <= 842569874) { throw new IllegalStateException(); }
	                LoginState.screen = 1182160917;
	            } else {
	                // Any code not matched above, including 6 when loginFlag is set, lands here.
	                MessageBox.show(CodeMessages.defaultLine1, CodeMessages.defaultLine2, CodeMessages.defaultLine3, (byte) -51);
	            }
	         } else {
	            // Code 68 reuses the code 6 lines.
	            MessageBox.show(CodeMessages.code6Line1, CodeMessages.code6Line2, CodeMessages.code6Line3, (byte) 5);
	         }

	         // Reached by every branch that did not return early, including the ones that only
	         // changed LoginState or called MathUtil.
	         ClientState.setState(10, (byte) -33);
	      } catch (RuntimeException e) {
	         throw ExceptionWrapper.wrapException(e, "hn.fl(" + ')');
	      }
	   }

	// The loop bound keeps this variant from ever running its body.
	final void mixStateVariant() {
		
		// This runs even though the loop does not, so a call still advances counter and changes
		// lastResult, which shifts the outputs of later batches.
		this.lastResult += (this.counter += 1959392831) * -689202647;
		
		for(int i = 0; i < -798201710; ++i) {
			int previous = this.memory[i];
			if((i & 2) == 0) {
				if(0 == (i & 1)) {
					this.accumulator = 1378501253 * (this.accumulator * -2013242806 ^ -1992420703 * this.accumulator << 13);
				} else {
					this.accumulator = -146863212 * (this.accumulator * -54364608 ^ -1376413560 * this.accumulator >>> 6);
				}
			} else if(0 == (i & 1)) {
				this.accumulator = 746457649 * (-1670027699 * this.accumulator ^ this.accumulator * -1670027699 << 2);
			} else {
				this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ this.accumulator * 1104371448 >>> 16);
			}

			this.accumulator += 1378501253 * this.memory[i + 128 & 255];
			int mixed;
			this.memory[i] = mixed = this.accumulator * -1704278587 + this.memory[(previous & 1020) >> 2] + this.lastResult * 40306203;
			this.results[i] = (this.lastResult = -317788805 * (this.memory[(mixed >> 8 & 0xcf944245) >> 2] + previous)) * -1189964025;
		}
	}

	final int peekIntOther() {
		if (0 == 1514845493 * this.position) {
			this.generate((byte)118);
			this.position = 531963136;
		}

		return this.results[1514845493 * this.position - 1];
	}

	/**
	 * Does the same batch step as generate, with the same constants, but without the guard byte or
	 * exception wrapping.
	 */
	final void mixStateCopy() {
		
		// As in generate, the counter bump comes before the loop and changes every word of the
		// batch.
		this.lastResult += (this.counter += 1959392831) * -689202647;
		
		for(int i = 0; i < SIZE; ++i) {
			int previous = this.memory[i];
			if((i & 2) == 0) {
				if(0 == (i & 1)) {
					this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ -1670027699 * this.accumulator << 13);
				} else {
					this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ -1670027699 * this.accumulator >>> 6);
				}
			} else if(0 == (i & 1)) {
				this.accumulator = 1378501253 * (-1670027699 * this.accumulator ^ this.accumulator * -1670027699 << 2);
			} else {
				this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ this.accumulator * -1670027699 >>> 16);
			}

			this.accumulator += 1378501253 * this.memory[i + 128 & 255];
			int mixed;
			this.memory[i] = mixed = this.accumulator * -1670027699 + this.memory[(previous & 1020) >> 2] + this.lastResult * -325762649;
			this.results[i] = (this.lastResult = -397453801 * (this.memory[(mixed >> 8 & 1020) >> 2] + previous)) * -325762649;
		}
	}

	/**
	 * Rebuilds memory from the current results the way initState does. It has no guard tests, and
	 * its warm-up starts from eight words of which four differ from initState's, so the same
	 * results give a different memory.
	 */
	final void scrambleState() {
		
		// These starting words feed only the four warm-up rounds. After that, the same seeding and
		// self-mixing passes as in initState follow.
		int mixH = -1280103523;
		int mixG = -1640531527;
		int mixF = -1640531527;
		int mixE = -1640531527;
		int mixD = -1556264133;
		int mixC = -1306126544;
		int mixB = -1640531527;
		int mixA = 414916664;

		for (int round = 0; round < 4; ++round) {
			
			int nextA = mixA ^ mixB << 11;
			int nextD = mixD + nextA;
			int nextB = mixB + mixC ^ mixC >>> 2;
			int nextE = mixE + nextB;
			int nextC = mixC + nextD ^ nextD << 8;
			int nextF = mixF + nextC;
			mixD = nextD + nextE ^ nextE >>> 16;
			int nextG = mixG + mixD;
			mixE = nextE + nextF ^ nextF << 10;
			int nextH = mixH + mixE;
			mixF = nextF + nextG ^ nextG >>> 4;
			int sumA = nextA + mixF;
			mixG = nextG + nextH ^ nextH << 8;
			mixB = nextB + mixG;
			mixH = nextH + sumA ^ sumA >>> 9;
			mixC = nextC + mixH;
			mixA = sumA + mixB;
		}
		
		for (int offset = 0; offset < SIZE; offset += 8) {
			
			int seedA = mixA + this.results[offset];
			int seedB = mixB + this.results[offset + 1];
			int seedC = mixC + this.results[2 + offset];
			int seedD = mixD + this.results[3 + offset];
			int seedE = mixE + this.results[offset + 4];
			int seedF = mixF + this.results[offset + 5];
			int seedG = mixG + this.results[offset + 6];
			int seedH = mixH + this.results[7 + offset];
			int nextA = seedA ^ seedB << 11;
			int nextD = seedD + nextA;
			int nextB = seedB + seedC ^ seedC >>> 2;
			int nextE = seedE + nextB;
			int nextC = seedC + nextD ^ nextD << 8;
			int nextF = seedF + nextC;
			mixD = nextD + nextE ^ nextE >>> 16;
			int nextG = seedG + mixD;
			mixE = nextE + nextF ^ nextF << 10;
			int nextH = seedH + mixE;
			mixF = nextF + nextG ^ nextG >>> 4;
			int sumA = nextA + mixF;
			mixG = nextG + nextH ^ nextH << 8;
			mixB = nextB + mixG;
			mixH = nextH + sumA ^ sumA >>> 9;
			mixC = nextC + mixH;
			mixA = sumA + mixB;
			this.memory[offset] = mixA;
			this.memory[offset + 1] = mixB;
			this.memory[2 + offset] = mixC;
			this.memory[3 + offset] = mixD;
			this.memory[offset + 4] = mixE;
			this.memory[5 + offset] = mixF;
			this.memory[offset + 6] = mixG;
			this.memory[offset + 7] = mixH;
		}

		for (int offset = 0; offset < SIZE; offset += 8) {
			
			int seedA = mixA + this.memory[offset];
			int seedB = mixB + this.memory[offset + 1];
			int seedC = mixC + this.memory[offset + 2];
			int seedD = mixD + this.memory[offset + 3];
			int seedE = mixE + this.memory[4 + offset];
			int seedF = mixF + this.memory[5 + offset];
			int seedG = mixG + this.memory[6 + offset];
			int seedH = mixH + this.memory[offset + 7];
			int nextA = seedA ^ seedB << 11;
			int nextD = seedD + nextA;
			int nextB = seedB + seedC ^ seedC >>> 2;
			int nextE = seedE + nextB;
			int nextC = seedC + nextD ^ nextD << 8;
			int nextF = seedF + nextC;
			mixD = nextD + nextE ^ nextE >>> 16;
			int nextG = seedG + mixD;
			mixE = nextE + nextF ^ nextF << 10;
			int nextH = seedH + mixE;
			mixF = nextF + nextG ^ nextG >>> 4;
			int sumA = nextA + mixF;
			mixG = nextG + nextH ^ nextH << 8;
			mixB = nextB + mixG;
			mixH = nextH + sumA ^ sumA >>> 9;
			mixC = nextC + mixH;
			mixA = sumA + mixB;
			this.memory[offset] = mixA;
			this.memory[offset + 1] = mixB;
			this.memory[offset + 2] = mixC;
			this.memory[offset + 3] = mixD;
			this.memory[offset + 4] = mixE;
			this.memory[offset + 5] = mixF;
			this.memory[offset + 6] = mixG;
			this.memory[offset + 7] = mixH;
		}

		// Ends as initState does: it makes a fresh batch and resets the cursor to the same encoded
		// value, so the next peek reads a fresh word.
		this.generate((byte)106);
		this.position = 531963136;
	}

	/**
	 * Follows the shape of generate, but with several different multipliers and a different
	 * partner-slot offset, so it does not produce the batch generate would.
	 */
	final void mixStateVariantB() {
		
		// The counter step is the same as in generate, but 571026569 replaces -689202647 when it
		// is folded into lastResult.
		this.lastResult += (this.counter += 1959392831) * 571026569;
		
		for(int i = 0; i < SIZE; ++i) {
			int previous = this.memory[i];
			if((i & 2) == 0) {
				if(0 == (i & 1)) {
					this.accumulator = 1378501253 * (this.accumulator * -1606641797 ^ -1670027699 * this.accumulator << 13);
				} else {
					this.accumulator = -1215921869 * (this.accumulator * -1670027699 ^ -1137051061 * this.accumulator >>> 6);
				}
			} else if(0 == (i & 1)) {
				this.accumulator = 1378501253 * (-2116017419 * this.accumulator ^ this.accumulator * 740062570 << 2);
			} else {
				this.accumulator = 1378501253 * (this.accumulator * -1670027699 ^ this.accumulator * -1670027699 >>> 16);
			}

			// 1862361011 & 255 is 179, so the partner slot is (i + 179) & 255 rather than (i +
			// 128) & 255. For i = 0 it reads memory[179], and for i = 100 it reads 279 & 255 = 23.
			this.accumulator += 1378501253 * this.memory[i + 1862361011 & 255];
			int mixed;
			this.memory[i] = mixed = this.accumulator * 1402626767 + this.memory[(previous & 1020) >> 2] + this.lastResult * -325762649;
			this.results[i] = (this.lastResult = -397453801 * (this.memory[(mixed >> 8 & 1020) >> 2] + previous)) * 1617878723;
		}
	}
}
