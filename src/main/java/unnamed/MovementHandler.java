/*
 * Advances an actor's position by one client cycle, and tests whether a tile is the one held in
 * baseX and baseY. updateMovement picks one of three modes from the forced-move cycles. Before the
 * move starts it hands the actor to ActorUtils. During the move it interpolates between the start
 * and end tiles. Otherwise it walks toward the last queued path step, with a speed and animation
 * chosen from the path length, the turn angle and the step type. It then resets actors outside the
 * allowed area to their first path tile and, unless the guard value ends it early, finishes with
 * MovementEvents and MovementSync. The three visit overrides share one tile comparison.
 */
package unnamed;

/**
 * EntityBase subclass whose visit tests accept exactly one tile, the one given by the baseX and
 * baseY fields.
 */
public class MovementHandler extends EntityBase {
	static ChunkCache cache;
	public static ResourceLoader loader;

	static final int MAX_STEPS = 37;
	static final int STEP_SIZE = 7;
	static final int TURN_RATE = 55;

	MovementHandler() {
	}

	/**
	 * When x matches and guard is 631797758 or more, this throws IllegalStateException. Any
	 * RuntimeException, that one included, is rethrown through ExceptionWrapper with a fixed
	 * context string.
	 */
	@Override
	protected boolean checkVisit(int size, int x, int y, CharFolder folder, int guard) {
		try {
			// Matches only the exact tile stored in mapX/mapY. size and folder are not consulted.
			if(x == 123677543 * this.baseX) {
				if(guard >= 631797758) {
					throw new IllegalStateException();
				}
				if(-2126454535 * this.baseY == y) {
					if(guard >= 631797758) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch(RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("bl.m(").append(')').toString());
		}
	}

	/**
	 * Same tile test as checkVisit, with no guard and no exception wrapping.
	 */
	@Override
	protected boolean tryVisit(int size, int x, int y, CharFolder folder) {
		return x == 123677543 * this.baseX && -2126454535 * this.baseY == y;
	}

	/**
	 * Identical comparison to tryVisit, so the two overrides always agree.
	 */
	@Override
	protected boolean canVisit(int size, int x, int y, CharFolder folder) {
		return x == 123677543 * this.baseX && -2126454535 * this.baseY == y;
	}

	/**
	 * Runs one cycle of movement for actor; mode is never read. Each actor field is read through
	 * one constant factor and written through another, so an added assignment must use the same
	 * factor as the existing writes to that field. A guard of -1019481548 makes many branches
	 * return or throw IllegalStateException, which skips the closing event and sync calls.
	 */
	static final void updateMovement(Actor actor, int mode, int guard) {
		try {
			movement: {
				// While the current cycle is still before moveStartCycle, the forced move has not
				// begun and ActorUtils.updateMovement handles the actor. The bounds checks still
				// follow.
				if(actor.moveStartCycle * -1630403001 > 1909006131 * client.cycle) {
					if(guard == -1019481548) {
						return;
					}
					ActorUtils.updateMovement(actor, (byte) 58);
				} else if(actor.moveEndCycle * 1367256299 >= client.cycle * 1909006131) {
					if(guard == -1019481548) {
						throw new IllegalStateException();
					}
					// forced movement: interpolate between the start and end tiles
					interpolation: {
						// Position is held rather than interpolated only when the cycle is before
						// moveEndCycle and an animation with no delay has not yet played past its
						// current frame's duration. On the end cycle itself, interpolation always
						// runs, so the actor lands exactly on the end point.
						if(actor.moveEndCycle * 1367256299 != 1909006131 * client.cycle) {
							if(guard == -1019481548) {
								return;
							}
							if(323216015 * actor.animationId != -1) {
								if(guard == -1019481548) {
									throw new IllegalStateException();
								}
								if(0 == -134491649 * actor.animationDelay) {
									if(guard == -1019481548) {
										throw new IllegalStateException();
									}
									if(1 + -1753867715 * actor.animationFrameCycle <= DataCache.getDefinition(actor.animationId * 323216015, 1432369110).frameDurations[1425662251 * actor.animationFrame]) {
										break interpolation;
									}
									if(guard == -1019481548) {
										return;
									}
								}
							}
						}
						// Linear blend: with duration 10, elapsed 4, start 1000 and end 2000, the
						// result is (4*2000 + 1000*6)/10 = 1400. At elapsed 0 it gives the start
						// pixel, and at elapsed equal to duration the end pixel. Integer division
						// truncates.
						int duration = 1367256299 * actor.moveEndCycle - actor.moveStartCycle * -1630403001;
						int elapsed = client.cycle * 1909006131 - actor.moveStartCycle * -1630403001;
						int startPixelX = actor.moveStartX * 981804160 + actor.size * -988509376;
						int startPixelY = -988509376 * actor.size + -111585664 * actor.moveStartY;
						int endPixelX = actor.size * -988509376 + 1555945600 * actor.moveEndX;
						int endPixelY = actor.moveEndY * -1538562944 + actor.size * -988509376;
						actor.x = 107798955 * ((elapsed * endPixelX + startPixelX * (duration - elapsed)) / duration);
						actor.y = (startPixelY * (duration - elapsed) + elapsed * endPixelY) / duration * -1780357349;
					}

					// After a forced move the actor faces its moveDirection, and orientation is
					// synced so no turn animation follows.
					actor.waitTicks = 0;
					actor.targetOrientation = -842214075 * actor.moveDirection;
					actor.orientation = actor.targetOrientation * -367520189;
				} else {
					// walk towards the next queued path step
					actor.currentSequence = -413556393 * actor.idleSequence;
					// An empty path clears waitTicks and moves nothing.
					if(0 == -2033082375 * actor.pathLength) {
						if(guard == -1019481548) {
							throw new IllegalStateException();
						}
						actor.waitTicks = 0;
					} else {
						if(-1 != actor.animationId * 323216015) {
							if(guard == -1019481548) {
								throw new IllegalStateException();
							}
							// A zero-delay animation can block this step. With queued ticks left
							// and a priority of 0, or with no queued ticks and a sequenceFlag of
							// 0, waitTicks grows and the actor does not move this cycle. With
							// queued ticks and a nonzero priority, the second test fails and
							// movement goes ahead.
							if(0 == -134491649 * actor.animationDelay) {
								SeqDefinition sequence = DataCache.getDefinition(actor.animationId * 323216015, 1432369110);
								if(1584102533 * actor.queueTicks > 0) {
									if(guard == -1019481548) {
										throw new IllegalStateException();
									}
									if(sequence.priority * 1339014215 == 0) {
										if(guard == -1019481548) {
											throw new IllegalStateException();
										}
										actor.waitTicks += 466416459;
										break movement;
									}
								}

								if(1584102533 * actor.queueTicks <= 0) {
									if(guard == -1019481548) {
										throw new IllegalStateException();
									}
									if(0 == 2012242069 * sequence.sequenceFlag) {
										if(guard == -1019481548) {
											return;
										}
										actor.waitTicks += 466416459;
										break movement;
									}
								}
							}
						}

						int currentX = -1573449469 * actor.x;
						int currentY = actor.y * 676600595;
						// The last entry of pathX/pathY, at pathLength-1, is the next step to
						// reach. The tile index is times 128, plus the actor's centring offset.
						int targetX = -988509376 * actor.size + actor.pathX[actor.pathLength * -2033082375 - 1] * 128;
						int targetY = -988509376 * actor.size + 128 * actor.pathY[-2033082375 * actor.pathLength - 1];
						// One of eight headings is chosen from the signs of targetX-currentX and
						// targetY-currentY. If the actor already sits on the target,
						// targetOrientation keeps its previous value.
						if(currentX < targetX) {
							if(guard == -1019481548) {
								return;
							}
							if(currentY < targetY) {
								if(guard == -1019481548) {
									throw new IllegalStateException();
								}
								actor.targetOrientation = 95831296;
							} else if(currentY > targetY) {
								if(guard == -1019481548) {
									throw new IllegalStateException();
								}
								actor.targetOrientation = -1583823104;
							} else {
								actor.targetOrientation = -743995904;
							}
						} else if(currentX > targetX) {
							if(guard == -1019481548) {
								throw new IllegalStateException();
							}
							if(currentY < targetY) {
								if(guard == -1019481548) {
									return;
								}
								actor.targetOrientation = 1775485696;
							} else if(currentY > targetY) {
								actor.targetOrientation = -839827200;
							} else {
								actor.targetOrientation = -1679654400;
							}
						} else if(currentY < targetY) {
							actor.targetOrientation = 935658496;
						} else if(currentY > targetY) {
							if(guard == -1019481548) {
								throw new IllegalStateException();
							}
							actor.targetOrientation = 0;
						}

						byte stepType = actor.pathTypes[actor.pathLength * -2033082375 - 1];
						// Smooth stepping needs the target within 256 units on both axes,
						// inclusive. A gap beyond that on either axis falls through every test to
						// the jump below.
						if(targetX - currentX <= 256) {
							if(guard == -1019481548) {
								throw new IllegalStateException();
							}
							if(targetX - currentX >= -256) {
								if(guard == -1019481548) {
									return;
								}
								if(targetY - currentY <= 256) {
									if(guard == -1019481548) {
										throw new IllegalStateException();
									}
									if(targetY - currentY >= -256) {
										// Signed turn from orientation to targetOrientation,
										// folded into -1023..1024. For a difference of -1536 the
										// mask gives 512, which picks walkRightSequence. For 1800,
										// the value exceeds 1024 and becomes -248, which picks
										// walkSequence.
										int turnAngle = actor.targetOrientation * -1189634367 - actor.orientation * 1439711403 & 2047;
										if(turnAngle > 1024) {
											if(guard == -1019481548) {
												throw new IllegalStateException();
											}
											turnAngle -= 2048;
										}

										int movementAnim = -1598871111 * actor.walkBackSequence;
										animationChoice: {
											// Turns within 256 either way use walkSequence, turns
											// from 256 up to 767 use walkRightSequence, and turns
											// from -768 to -256 use walkLeftSequence. Any other turn
											// keeps walkBackSequence. Because the walk test comes
											// first, exactly 256 picks walkSequence.
											if(turnAngle >= -256) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												if(turnAngle <= 256) {
													if(guard == -1019481548) {
														throw new IllegalStateException();
													}
													movementAnim = actor.walkSequence * -2075997699;
													break animationChoice;
												}
											}
											if(turnAngle >= 256) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												if(turnAngle < 768) {
													movementAnim = -257240117 * actor.walkRightSequence;
													break animationChoice;
												}
											}
											if(turnAngle >= -768) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												if(turnAngle <= -256) {
													movementAnim = -568830521 * actor.walkLeftSequence;
												}
											}
										}

										// A missing animation (-1) falls back to walkSequence,
										// so currentSequence always holds a sequence id.
										if(movementAnim == -1) {
											if(guard == -1019481548) {
												throw new IllegalStateException();
											}
											movementAnim = -2075997699 * actor.walkSequence;
										}

										actor.currentSequence = movementAnim * 272585835;
										// Speed in units per cycle starts at 4. With runAllowed
										// set, it drops to 2 while turning with no interaction
										// target and a nonzero rotation, then rises to 6 for more
										// than two pending steps and to 8 for more than three.
										// Without it, 6 and 8 apply from more than one and more
										// than two steps. In both branches, a positive waitTicks
										// with more than one step forces 8 and spends one wait
										// tick.
										int stepSize = 4;
										boolean runAllowed = true;
										if(actor instanceof PlayerActor) {
											if(guard == -1019481548) {
												throw new IllegalStateException();
											}
											// Only a PlayerActor can switch to the second speed
											// table through its definition; other actors always
											// use the first.
											runAllowed = ((PlayerActor)actor).definition.runAllowed;
										}

										if(runAllowed) {
											if(guard == -1019481548) {
												return;
											}
											if(1439711403 * actor.orientation != -1189634367 * actor.targetOrientation && (-1 == -1387109107 * actor.interactingIndex && actor.rotation * -336931157 != 0)) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												stepSize = 2;
											}

											if(-2033082375 * actor.pathLength > 2) {
												stepSize = 6;
											}

											if(actor.pathLength * -2033082375 > 3) {
												stepSize = 8;
											}

											if(-1583514013 * actor.waitTicks > 0) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												if(-2033082375 * actor.pathLength > 1) {
													stepSize = 8;
													actor.waitTicks -= 466416459;
												}
											}
										} else {
											if(actor.pathLength * -2033082375 > 1) {
												if(guard == -1019481548) {
													return;
												}
												stepSize = 6;
											}

											if(-2033082375 * actor.pathLength > 2) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												stepSize = 8;
											}

											if(-1583514013 * actor.waitTicks > 0) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												if(-2033082375 * actor.pathLength > 1) {
													stepSize = 8;
													actor.waitTicks -= 466416459;
												}
											}
										}

										// Step type 2 doubles the speed, for example 8 becomes 16,
										// which also qualifies for the run animation below.
										if(stepType == 2) {
											if(guard == -1019481548) {
												throw new IllegalStateException();
											}
											stepSize <<= 1;
										}

										// Only fast steps that would otherwise show the walk
										// animation switch to runSequence, and only when one is
										// set.
										if(stepSize >= 8) {
											if(guard == -1019481548) {
												throw new IllegalStateException();
											}
											if(1614854211 * actor.currentSequence == -2075997699 * actor.walkSequence) {
												if(guard == -1019481548) {
													return;
												}
												if(actor.runSequence * 1708570917 != -1) {
													if(guard == -1019481548) {
														return;
													}
													actor.currentSequence = actor.runSequence * -442857865;
												}
											}
										}

										step: {
											// When both axes already match, nothing moves, and the
											// arrival check below still pops the step.
											if(currentX == targetX) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												if(targetY == currentY) {
													break step;
												}
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
											}

											// Each axis moves stepSize toward the target and is
											// clamped so it never passes it. From 100 toward 104
											// with a step of 8, x becomes 108 and is clamped to
											// 104. A diagonal step moves both axes by the full
											// stepSize.
											if(currentX < targetX) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												actor.x += stepSize * 107798955;
												if(-1573449469 * actor.x > targetX) {
													actor.x = targetX * 107798955;
												}
											} else if(currentX > targetX) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												actor.x -= stepSize * 107798955;
												if(-1573449469 * actor.x < targetX) {
													if(guard == -1019481548) {
														throw new IllegalStateException();
													}
													actor.x = targetX * 107798955;
												}
											}

											if(currentY < targetY) {
												if(guard == -1019481548) {
													return;
												}
												actor.y += stepSize * -1780357349;
												if(676600595 * actor.y > targetY) {
													if(guard == -1019481548) {
														return;
													}
													actor.y = targetY * -1780357349;
												}
											} else if(currentY > targetY) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												actor.y -= -1780357349 * stepSize;
												if(actor.y * 676600595 < targetY) {
													if(guard == -1019481548) {
														throw new IllegalStateException();
													}
													actor.y = -1780357349 * targetY;
												}
											}
										}

										// Reaching the target pops it by shortening pathLength, so
										// the entry below it becomes the target next cycle, and
										// uses up one queued tick if any remain.
										if(-1573449469 * actor.x == targetX && targetY == actor.y * 676600595) {
											if(guard == -1019481548) {
												throw new IllegalStateException();
											}
											actor.pathLength -= -855575991;
											if(actor.queueTicks * 1584102533 > 0) {
												if(guard == -1019481548) {
													throw new IllegalStateException();
												}
												actor.queueTicks -= 1743330381;
											}
										}

										// Skips the jump code; the bounds checks run next.
										break movement;
									}
									if(guard == -1019481548) {
										return;
									}
								}
							}
						}

						// the next step is too far away: jump straight onto it
						actor.x = targetX * 107798955;
						actor.y = targetY * -1780357349;
						// The jumped-to step is consumed in the same way as on a normal arrival.
						actor.pathLength -= -855575991;
						if(actor.queueTicks * 1584102533 > 0) {
							if(guard == -1019481548) {
								return;
							}
							actor.queueTicks -= 1743330381;
						}
					}
				}
			}

			// outside the map area: reset to the first path tile
			bounds: {
				// Positions from 128 up to 13183 on both axes pass this check unchanged.
				if(actor.x * -1573449469 >= 128) {
					if(guard == -1019481548) {
						throw new IllegalStateException();
					}
					if(676600595 * actor.y >= 128 && actor.x * -1573449469 < 13184) {
						if(guard == -1019481548) {
							throw new IllegalStateException();
						}
						if(actor.y * 676600595 < 13184) {
							break bounds;
						}
						if(guard == -1019481548) {
							return;
						}
					}
				}
				// The reset stops the animation and spot animation through their change callbacks,
				// cancels forced movement by zeroing both cycles, and places the actor on
				// pathX[0]/pathY[0] with its size offset before resetPosition.
				actor.animationId = -448068719;
				actor.animationChanged(-1);
				actor.spotAnimation = 1704815623;
				actor.spotAnimationChanged(-1);
				actor.moveStartCycle = 0;
				actor.moveEndCycle = 0;
				actor.x = actor.size * -233028672 + 913364352 * actor.pathX[0];
				actor.y = -252473984 * actor.pathY[0] + -166629440 * actor.size;
				actor.resetPosition(1415393262);
			}

			// The local player must also stay within the narrower range of 1536 to 11775 on both
			// axes, or it gets the same reset. Inside that range it runs the closing event and
			// sync calls itself and returns, so each runs once per call on either path.
			if(GameState.localPlayer == actor) {
				if(guard == -1019481548) {
					throw new IllegalStateException();
				}
				if(actor.x * -1573449469 >= 1536 && actor.y * 676600595 >= 1536 && -1573449469 * actor.x < 11776) {
					if(guard == -1019481548) {
						throw new IllegalStateException();
					}
					if(676600595 * actor.y < 11776) {
						MovementEvents.updateMovement(actor, 483387730);
						MovementSync.syncMovement(actor, 911583338);
						return;
					}
				}
				actor.animationId = -448068719;
				actor.animationChanged(-1);
				actor.spotAnimation = 1704815623;
				actor.spotAnimationChanged(-1);
				actor.moveStartCycle = 0;
				actor.moveEndCycle = 0;
				actor.x = actor.size * -233028672 + actor.pathX[0] * 913364352;
				actor.y = -252473984 * actor.pathY[0] + -166629440 * actor.size;
				actor.resetPosition(512118595);
			}

			// Every actor that reaches this point, reset or not, gets the event update and then
			// the movement sync.
			MovementEvents.updateMovement(actor, 483387730);
			MovementSync.syncMovement(actor, 911583338);
		} catch(RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("bl.fi(").append(')').toString());
		}
	}
}
