/*
 * Runs a background thread that takes queued URL requests off a shared queue, downloads each
 * response body in full and marks the request done, and also has a static routine that draws
 * actors and stacked floating text labels. Callers add a ResourceFetcher through requestFile,
 * queueRequest or enqueueRequest, holding the object's monitor, and call notify to wake the
 * worker. The worker polls the queue under the same monitor, calls wait when the queue is empty,
 * and downloads outside the lock. stop, shutdown and terminate set the volatile stopped flag, wake
 * the worker and join it. Several public methods repeat the run loop on the calling thread.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

public class ClickTarget implements Runnable {
	/**
	 * FIFO of ResourceFetcher requests. Every add and poll happens inside synchronized(this), and
	 * that monitor also carries the wait/notify handshake with the worker.
	 */
	Queue pending;
	/**
	 * Started in the constructor with run as its body. The stop methods join it, so they block
	 * until any download in progress has finished.
	 */
	final Thread thread;
	/**
	 * Volatile so that a stop call on another thread is seen by the worker's loop check without
	 * taking the lock.
	 */
	volatile boolean stopped;
	static int threadCount;
	static Button sharedLoader;

	/**
	 * Draws every listed player and NPC through TilePosition.drawActor, holding back the selected
	 * player and the highlighted actor so they are drawn after the rest, then lays out and draws
	 * each overlay text. overlayCount is cleared before any actor is drawn and read only
	 * afterwards, so the label loop sees only entries recorded after the reset.
	 */
	static final void drawOverlays(int screenX, int screenY, int width, int height, byte dummy) {
		try {
			client.overlayCount = 0;
			// cullIndex works as a flag for the selected player, and lastVisible keeps that
			// player's list position so it can be drawn last with its original index.
			int cullIndex = 0;
			int lastVisible = -1;
			int highlightIndex = -1;
			// Positions 0 to totalEntries-1 are players and later positions are NPCs, so for an
			// NPC, i - totalEntries indexes npcIndices.
			int totalEntries = -766468303 * ExceptionWrapper.playerCount;
			int[] indexList = ExceptionWrapper.playerIndices;
			for (int i = 0; i < totalEntries + -1569269731 * client.npcCount; i++) {
				if (dummy == 0) {
					throw new IllegalStateException();
				}
				Actor entry;
				if (i < totalEntries) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}
					entry = client.players[indexList[i]];
					if (indexList[i] == client.selectedPlayerIndex * -1309758309) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						cullIndex = 1;
						lastVisible = i;
						continue;
					}
					// The highlighted actor is also skipped here. It is drawn afterwards only when
					// highlightEnabled is set, and otherwise it is not drawn at all.
					if (entry == GameState.highlightActor) {
						if (dummy == 0) {
							return;
						}
						highlightIndex = i;
						continue;
					}
				} else {
					entry = client.npcs[client.npcIndices[i - totalEntries]];
				}
				TilePosition.drawActor(entry, i, screenX, screenY, width, height, (byte) -32);
			}
			if (client.highlightEnabled) {
				if (dummy == 0) {
					throw new IllegalStateException();
				}
				if (-1 != highlightIndex) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}
					TilePosition.drawActor(GameState.highlightActor, highlightIndex, screenX, screenY, width, height, (byte) -1);
				}
			}
			// Runs after the highlight draw, so the selected player is the last actor drawn.
			if (0 != cullIndex) {
				TilePosition.drawActor(client.players[client.selectedPlayerIndex * -1309758309], lastVisible, screenX, screenY, width, height, (byte) -26);
			}
			// Each label keeps its x and is pushed upward until it overlaps no earlier label.
			// Earlier labels are never moved again, so the first entries keep their place.
			for (int i = 0; i < client.overlayCount * 616180377; i++) {
				if (dummy == 0) {
					return;
				}
				int baseX = client.overlayX[i];
				int baseY = client.overlayY[i];
				int pad = client.overlayHalfWidth[i];
				int maxHeight = client.overlayHeight[i];
				// Each move restarts the scan over earlier labels, because the new position can
				// collide with a label that was already checked.
				int stackRetry = 1;
				while (0 != stackRetry) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}
					stackRetry = 0;
					for (int j = 0; j < i; j++) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						if (2 + baseY > client.overlayY[j] - client.overlayHeight[j]) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							// Overlap needs the vertical spans (padded by 2) and the horizontal
							// spans (x plus or minus the half width) to intersect. For example,
							// label j at y 100 with height 12 and label i at y 105 with height 12
							// at the same x give 107 > 88 and 93 < 102, so i's baseline moves to
							// 88, the top of j.
							if (baseY - maxHeight < client.overlayY[j] + 2 && baseX - pad < client.overlayHalfWidth[j] + client.overlayX[j] && baseX + pad > client.overlayX[j] - client.overlayHalfWidth[j] && client.overlayY[j] - client.overlayHeight[j] < baseY) {
								if (dummy == 0) {
									throw new IllegalStateException();
								}
								baseY = client.overlayY[j] - client.overlayHeight[j];
								stackRetry = 1;
							}
						}
					}
				}
				client.currentX = 1857147449 * client.overlayX[i];
				// Writes the moved y back so that later labels stack against the adjusted
				// position.
				client.overlayY[i] = baseY;
				client.currentY = baseY * 299314191;
				String label = client.overlayTexts[i];
				// In any other style mode every label uses the plain centered draw in the fixed
				// default color, ignoring its type and style.
				if (247245677 * client.styleMode == 0) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}
					// Types below 6 take their color from palette. Types 6 to 8 switch between two
					// colors every 10 ticks of a 20-tick cycle. Types 9 to 11 fade through three
					// 50-step phases driven by age. Any other type keeps the default.
					int color = 16776960;
					if (client.overlayType[i] < 6) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						color = client.palette[client.overlayType[i]];
					}
					if (client.overlayType[i] == 6) {
						color = client.tickCounter * 289477221 % 20 < 10 ? 16711680 : 16776960;
					}
					if (7 == client.overlayType[i]) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						if (289477221 * client.tickCounter % 20 < 10) {
							if (dummy == 0) {
								return;
							}
							color = 255;
						} else {
							color = 65535;
						}
					}
					if (8 == client.overlayType[i]) {
						if (dummy == 0) {
							return;
						}
						if (289477221 * client.tickCounter % 20 < 10) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							color = 45056;
						} else {
							color = 8454016;
						}
					}
					if (client.overlayType[i] == 9) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						// decay is 150 minus overlayAge. At age 0, decay is 150, no range matches
						// and the default color stays. At age 120, decay is 30 and the color
						// becomes 16711680 + 30 * 1280 = 16750080.
						int decay = 150 - client.overlayAge[i];
						if (decay < 50) {
							color = 16711680 + decay * 1280;
						} else if (decay < 100) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							color = 16776960 - (decay - 50) * 327680;
						} else if (decay < 150) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							color = (decay - 100) * 5 + 65280;
						}
					}
					if (client.overlayType[i] == 10) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						// Uses the same three 50-step decay phases as type 9, with different color
						// steps in each phase.
						int decay = 150 - client.overlayAge[i];
						if (decay < 50) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							color = decay * 5 + 16711680;
						} else if (decay < 100) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							color = 16711935 - 327680 * (decay - 50);
						} else if (decay < 150) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							color = 255 + (decay - 100) * 327680 - (decay - 100) * 5;
						}
					}
					if (11 == client.overlayType[i]) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						// Uses the same phase split again, with steps of 327685 in the first two
						// phases and 327680 in the last.
						int decay = 150 - client.overlayAge[i];
						if (decay < 50) {
							color = 16777215 - 327685 * decay;
						} else if (decay < 100) {
							if (dummy == 0) {
								return;
							}
							color = 65280 + 327685 * (decay - 50);
						} else if (decay < 150) {
							if (dummy == 0) {
								throw new IllegalStateException();
							}
							color = 16777215 - 327680 * (decay - 100);
						}
					}
					// overlayStyle selects the drawing effect. Styles 1 to 3 pass tickCounter as
					// the animation phase, and style 3 also passes the remaining decay.
					if (client.overlayStyle[i] == 0) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						SceneUtils.sceneSource.drawCentered(label, client.currentX * 424442889 + screenX, screenY + client.currentY * -81902865, color, 0);
					}
					if (1 == client.overlayStyle[i]) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						SceneUtils.sceneSource.drawCenteredWave(label, 424442889 * client.currentX + screenX, -81902865 * client.currentY + screenY, color, 0, client.tickCounter * 289477221);
					}
					if (client.overlayStyle[i] == 2) {
						if (dummy == 0) {
							return;
						}
						SceneUtils.sceneSource.drawCenteredWaveXY(label, 424442889 * client.currentX + screenX, client.currentY * -81902865 + screenY, color, 0, client.tickCounter * 289477221);
					}
					if (client.overlayStyle[i] == 3) {
						if (dummy == 0) {
							return;
						}
						SceneUtils.sceneSource.drawCenteredShake(label, screenX + client.currentX * 424442889, -81902865 * client.currentY + screenY, color, 0, client.tickCounter * 289477221, 150 - client.overlayAge[i]);
					}
					if (4 == client.overlayStyle[i]) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						// pulse scales with decay from 0 up to the text width plus 100, sliding
						// the left-aligned text through a 100-pixel window clipped around the
						// label's x. For example, width 60 and decay 75 give pulse 75 * 160 / 150
						// = 80.
						int pulse = (150 - client.overlayAge[i]) * (SceneUtils.sceneSource.stringWidth(label) + 100) / 150;
						Drawing.setClip(client.currentX * 424442889 + screenX - 50, screenY, 50 + (client.currentX * 424442889 + screenX), screenY + height);
						SceneUtils.sceneSource.drawLeft(label, 424442889 * client.currentX + screenX + 50 - pulse, client.currentY * -81902865 + screenY, color, 0);
						// Restores the full viewport clip so that later labels are not cut to the
						// strip.
						Drawing.setClip(screenX, screenY, width + screenX, height + screenY);
					}
					if (5 == client.overlayStyle[i]) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}
						int decay = 150 - client.overlayAge[i];
						int offset = 0;
						// Below decay 25 the text sits up to 25 pixels above its line, and above
						// decay 125 it sits up to 24 below. Between those values it stays in
						// place, clipped to a strip from one pixel above the font ascent to 5
						// pixels below the line.
						if (decay < 25) {
							offset = decay - 25;
						} else if (decay > 125) {
							offset = decay - 125;
						}
						Drawing.setClip(screenX, client.currentY * -81902865 + screenY - SceneUtils.sceneSource.ascent - 1, screenX + width, 5 + (screenY + -81902865 * client.currentY));
						SceneUtils.sceneSource.drawCentered(label, 424442889 * client.currentX + screenX, client.currentY * -81902865 + screenY + offset, color, 0);
						// Restores the viewport clip after the strip.
						Drawing.setClip(screenX, screenY, screenX + width, height + screenY);
					}
				} else {
					SceneUtils.sceneSource.drawCentered(label, screenX + client.currentX * 424442889, screenY + -81902865 * client.currentY, 16776960, 0);
				}
			}
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, new StringBuilder().append("eo.gi(").append(')').toString());
		}
	}

	/**
	 * Takes one request at a time while holding the monitor and rechecks stopped after every wake.
	 * It releases the lock before any network work, so enqueuers are not blocked during I/O.
	 */
	@Override
	public void run() {
		try {
			while (!stopped) {
				try {
					ResourceFetcher currentTask;
					synchronized (this) {
						currentTask = (ResourceFetcher) pending.poll();
						if (null == currentTask) {
							try {
								this.wait();
							} catch (InterruptedException e) {
							}
							continue;
						}
					}
					DataInputStream in = null;
					URLConnection connection = null;
					try {
						connection = currentTask.url.openConnection();
						connection.setConnectTimeout(5000);
						connection.setReadTimeout(5000);
						connection.setUseCaches(false);
						connection.setRequestProperty("Connection", "close");
						// When the length is -1 (unknown), no body is read and data is not
						// assigned, yet done is still set. A length of 0 gives an empty array.
						int length = connection.getContentLength();
						if (length > -1) {
							byte[] bytes = new byte[length];
							in = new DataInputStream(connection.getInputStream());
							// readFully blocks until exactly length bytes arrive, or it throws an
							// EOFException. That is an IOException, so it reaches the catch below.
							in.readFully(bytes);
							currentTask.data = bytes;
						}
						currentTask.done = true;
					} catch (IOException e) {
						// Failures also set done, so done means finished, not succeeded. data is
						// assigned only after a full read.
						currentTask.done = true;
					} finally {
						// Closes the stream and disconnects HTTP connections whether or not the
						// read succeeded. An exception from close falls through to the outer
						// catch.
						if (in != null) {
							in.close();
						}
						if (null != connection && connection instanceof HttpURLConnection)
							((HttpURLConnection) connection).disconnect();
					}
				} catch (Exception ignore) {
					// Any other exception is reported and the loop moves on to the next request,
					// so one bad request does not end the worker.
					ErrorReporter.report(null, ignore, -2058282913);
				}
			}
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, new StringBuilder().append("eo.run(").append(')').toString());
		}
	}

	/**
	 * Queues a request and returns its handle at once, without waiting for the download; the
	 * caller checks done later. notify wakes the worker if it is waiting.
	 */
	public ResourceFetcher requestFile(URL url, int dummy) {
		try {
			ResourceFetcher fetcher = new ResourceFetcher(url);
			synchronized (this) {
				pending.add(fetcher);
				this.notify();
			}
			return fetcher;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, new StringBuilder().append("eo.m(").append(')').toString());
		}
	}

	/**
	 * Sets stopped before notifying, so the woken worker sees the flag and leaves its loop. It
	 * then blocks until the worker ends; an interrupt during join returns early without that
	 * guarantee.
	 */
	public void stop(short dummy) {
		try {
			stopped = true;
			try {
				synchronized (this) {
					this.notify();
				}
				thread.join();
			} catch (InterruptedException e) {
			}
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, new StringBuilder().append("eo.f(").append(')').toString());
		}
	}

	/**
	 * Same loop as run, but executed on the calling thread. It takes requests from the same queue
	 * as the worker and returns only once stopped is set.
	 */
	public void downloadQueued() {
		while (!stopped) {
			try {
				ResourceFetcher currentTask;
				synchronized (this) {
					currentTask = (ResourceFetcher) pending.poll();
					if (null == currentTask) {
						try {
							wait();
						} catch (InterruptedException interrupt) {
						}
						continue;
					}
				}
				DataInputStream in = null;
				URLConnection connection = null;
				try {
					connection = currentTask.url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setUseCaches(false);
					connection.setRequestProperty("Connection", "close");
					int length = connection.getContentLength();
					if (length > -1) {
						byte[] bytes = new byte[length];
						in = new DataInputStream(connection.getInputStream());
						in.readFully(bytes);
						currentTask.data = bytes;
					}
					currentTask.done = true;
				} catch (IOException closing) {
					currentTask.done = true;
				} finally {
					if (in != null) {
						in.close();
					}
					if (null != connection && connection instanceof HttpURLConnection)
						((HttpURLConnection) connection).disconnect();
				}
			} catch (Exception closing) {
				ErrorReporter.report(null, closing, -2082149419);
			}
		}
	}

	/**
	 * Same loop as run, executed on the calling thread until stopped is set.
	 */
	public void downloadAll() {
		while (!stopped) {
			try {
				ResourceFetcher currentTask;
				synchronized (this) {
					currentTask = (ResourceFetcher) pending.poll();
					if (null == currentTask) {
						try {
							wait();
						} catch (InterruptedException interrupt) {
						}
						continue;
					}
				}
				DataInputStream in = null;
				URLConnection connection = null;
				try {
					connection = currentTask.url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setUseCaches(false);
					connection.setRequestProperty("Connection", "close");
					int length = connection.getContentLength();
					if (length > -1) {
						byte[] bytes = new byte[length];
						in = new DataInputStream(connection.getInputStream());
						in.readFully(bytes);
						currentTask.data = bytes;
					}
					currentTask.done = true;
				} catch (IOException closing) {
					currentTask.done = true;
				} finally {
					if (in != null) {
						in.close();
					}
					if (null != connection && connection instanceof HttpURLConnection)
						((HttpURLConnection) connection).disconnect();
				}
			} catch (Exception closing) {
				ErrorReporter.report(null, closing, -2136283030);
			}
		}
	}

	/**
	 * Same loop as run, executed on the calling thread until stopped is set.
	 */
	public void pumpDownloads() {
		while (!stopped) {
			try {
				ResourceFetcher currentTask;
				synchronized (this) {
					currentTask = (ResourceFetcher) pending.poll();
					if (null == currentTask) {
						try {
							wait();
						} catch (InterruptedException interrupt) {
						}
						continue;
					}
				}
				DataInputStream in = null;
				URLConnection connection = null;
				try {
					connection = currentTask.url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setUseCaches(false);
					connection.setRequestProperty("Connection", "close");
					int length = connection.getContentLength();
					if (length > -1) {
						byte[] bytes = new byte[length];
						in = new DataInputStream(connection.getInputStream());
						in.readFully(bytes);
						currentTask.data = bytes;
					}
					currentTask.done = true;
				} catch (IOException closing) {
					currentTask.done = true;
				} finally {
					if (in != null) {
						in.close();
					}
					if (null != connection && connection instanceof HttpURLConnection)
						((HttpURLConnection) connection).disconnect();
				}
			} catch (Exception closing) {
				ErrorReporter.report(null, closing, -2107543793);
			}
		}
	}

	/**
	 * Same as requestFile without the exception wrapping.
	 */
	public ResourceFetcher queueRequest(URL url) {
		ResourceFetcher fetcher = new ResourceFetcher(url);
		synchronized (this) {
			pending.add(fetcher);
			this.notify();
		}
		return fetcher;
	}

	/**
	 * Same as requestFile without the exception wrapping.
	 */
	public ResourceFetcher enqueueRequest(URL url) {
		ResourceFetcher fetcher = new ResourceFetcher(url);
		synchronized (this) {
			pending.add(fetcher);
			this.notify();
		}
		return fetcher;
	}

	/**
	 * Creates the queue before starting the thread, because run polls it right away. Priority 1 is
	 * Thread.MIN_PRIORITY, the lowest Java thread priority.
	 */
	public ClickTarget() {
		try {
			pending = new LinkedList();
			thread = new Thread(this);
			thread.setPriority(1);
			thread.start();
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, new StringBuilder().append("eo.<init>(").append(')').toString());
		}
	}

	/**
	 * Same sequence as stop without the wrapping: set the flag, wake the worker, join it.
	 */
	public void shutdown() {
		stopped = true;
		try {
			synchronized (this) {
				this.notify();
			}
			thread.join();
		} catch (InterruptedException ignore) {
		}
	}

	/**
	 * Same sequence as stop without the wrapping.
	 */
	public void terminate() {
		stopped = true;
		try {
			synchronized (this) {
				this.notify();
			}
			thread.join();
		} catch (InterruptedException ignore) {
		}
	}

	/**
	 * Same loop as run, with the same 5000 ms connect and read timeouts, executed on the calling
	 * thread.
	 */
	public void downloadWithReadTimeout() {
		while (!stopped) {
			try {
				ResourceFetcher currentTask;
				synchronized (this) {
					currentTask = (ResourceFetcher) pending.poll();
					if (null == currentTask) {
						try {
							wait();
						} catch (InterruptedException interrupt) {
						}
						continue;
					}
				}
				DataInputStream in = null;
				URLConnection connection = null;
				try {
					connection = currentTask.url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setUseCaches(false);
					connection.setRequestProperty("Connection", "close");
					int length = connection.getContentLength();
					if (length > -1) {
						byte[] bytes = new byte[length];
						in = new DataInputStream(connection.getInputStream());
						in.readFully(bytes);
						currentTask.data = bytes;
					}
					currentTask.done = true;
				} catch (IOException closing) {
					currentTask.done = true;
				} finally {
					if (in != null) {
						in.close();
					}
					if (null != connection && connection instanceof HttpURLConnection)
						((HttpURLConnection) connection).disconnect();
				}
			} catch (Exception closing) {
				ErrorReporter.report(null, closing, -2109154680);
			}
		}
	}
}
