/*
 * Receives AWT mouse and focus events and records the pointer position, the latest press and the
 * held button in shared static fields, which poll copies once per game cycle into the fields the
 * game reads. Each public listener method first hands the event to the client callbacks, which may
 * replace or consume it. It then runs the matching copy$ method, which does the recording. A depth
 * counter makes nested dispatch, such as enter or drag forwarding to mouseMoved, skip the
 * callbacks on the inner call. The recording methods are synchronized on the handler, and the
 * fields they write are volatile, so poll can read them from another thread.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import net.runelite.rs.api.RSMouseHandler;

public class MouseHandler implements MouseListener, MouseMotionListener, FocusListener, RSMouseHandler {

    /**
     * Nesting depth of dispatch into the copy$ methods. Callbacks run only at depth 0, so when
     * mouseEntered at depth 0 reaches copy$mouseEntered and that calls mouseMoved at depth 1, the
     * move is recorded without a second callback round.
     */
    public int isInEvent;

    MouseHandler() {
    }

    /**
     * Records the pointer the same way copy$mouseMoved does, but with no callback step and no
     * exception wrapping.
     */
    public final synchronized void updateMousePosition(MouseEvent e) {
	if (null != instance) {
	    eventCounter = 0;
	    mouseX = -2109155473 * e.getX();
	    mouseY = e.getY() * 210793045;
	    lastEventTime = 7764897372179622721L * e.getWhen();
	}
    }

    // events pass through the client callbacks before being handled here
    @Override
    public final synchronized void mousePressed(MouseEvent e) {
	// The callbacks may return a different event object or consume this one, and a consumed event
	// is not recorded at all.
	if (isInEvent == 0)
	    e = TextureLoader.client.getCallbacks().mousePressed(e);
	if (!e.isConsumed()) {
	    isInEvent++;
	    try {
		// The finally block restores the depth even when the handler throws, so later events still
		// reach the callbacks.
		copy$mousePressed(e);
	    } finally {
		isInEvent--;
	    }
	}
    }

    @Override
    public final synchronized void mouseReleased(MouseEvent e) {
	if (isInEvent == 0)
	    e = TextureLoader.client.getCallbacks().mouseReleased(e);
	if (!e.isConsumed()) {
	    isInEvent++;
	    try {
		copy$mouseReleased(e);
	    } finally {
		isInEvent--;
	    }
	}
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
	// Unlike the other listener methods, a click always goes to the callbacks, because there is no
	// depth check, and it takes no lock.
	MouseEvent result = TextureLoader.client.getCallbacks().mouseClicked(e);
	if (!result.isConsumed())
	    copy$mouseClicked(result);
    }

    @Override
    public final synchronized void mouseMoved(MouseEvent e) {
	if (isInEvent == 0)
	    e = TextureLoader.client.getCallbacks().mouseMoved(e);
	if (!e.isConsumed()) {
	    isInEvent++;
	    try {
		copy$mouseMoved(e);
	    } finally {
		isInEvent--;
	    }
	}
    }

    @Override
    public final synchronized void mouseDragged(MouseEvent e) {
	if (isInEvent == 0)
	    e = TextureLoader.client.getCallbacks().mouseDragged(e);
	if (!e.isConsumed()) {
	    isInEvent++;
	    try {
		copy$mouseDragged(e);
	    } finally {
		isInEvent--;
	    }
	}
    }

    @Override
    public final synchronized void mouseEntered(MouseEvent e) {
	if (isInEvent == 0)
	    e = TextureLoader.client.getCallbacks().mouseEntered(e);
	if (!e.isConsumed()) {
	    isInEvent++;
	    try {
		copy$mouseEntered(e);
	    } finally {
		isInEvent--;
	    }
	}
    }

    @Override
    public final synchronized void mouseExited(MouseEvent e) {
	if (isInEvent == 0)
	    e = TextureLoader.client.getCallbacks().mouseExited(e);
	if (!e.isConsumed()) {
	    isInEvent++;
	    try {
		copy$mouseExited(e);
	    } finally {
		isInEvent--;
	    }
	}
    }

    @Override
    public final void focusGained(FocusEvent event) {
    }

    @Override
    public final synchronized void focusLost(FocusEvent event) {
	try {
	    // Dropping the held button on focus loss means a button let go outside the window does not
	    // stay recorded as held.
	    if (instance != null)
		clickedButton = 0;
	} catch (RuntimeException e) {
	    // Runtime failures are rethrown wrapped, with a tag that names the method.
	    throw ExceptionWrapper.wrapException(e, "bb.focusLost(" + ')');
	}
    }

    public final void onFocusNoopA(FocusEvent e) {
    }

    public final void onFocusNoopB(FocusEvent e) {
    }

    /**
     * Consuming popup-trigger events marks them handled for any listener that checks isConsumed.
     */
    public final void consumePopupOnly(MouseEvent e) {
        if (e.isPopupTrigger()) {
            e.consume();
        }
    }

    public final synchronized void onFocusLostAlt(FocusEvent e) {
	if (instance != null)
	    clickedButton = 0;
    }

    public final synchronized void resetClickOnFocusLoss(FocusEvent e) {
	if (instance != null)
	    clickedButton = 0;
    }

    public final void consumePopupTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            e.consume();
        }
    }

    public final synchronized void onFocusLostB(FocusEvent e) {
	if (instance != null)
	    clickedButton = 0;
    }

    public final synchronized void onFocusLostC(FocusEvent event) {
	if (instance != null)
	    clickedButton = 0;
    }

    /**
     * Like the forwarders below it, this goes through the public mouseMoved, so callbacks run only
     * when no dispatch is already in progress.
     */
    public final synchronized void forwardMoveA(MouseEvent e) {
	mouseMoved(e);
    }

    public final synchronized void forwardMoveB(MouseEvent e) {
	mouseMoved(e);
    }

    public final synchronized void forwardDrag(MouseEvent e) {
	mouseMoved(e);
    }

    public final synchronized void forwardEnter(MouseEvent e) {
	mouseMoved(e);
    }

    public final synchronized void forwardHover(MouseEvent e) {
	mouseMoved(e);
    }

    /**
     * Does the same as copy$mouseReleased: it clears the held button and the counter, and consumes
     * popup triggers.
     */
    public final synchronized void recordRelease(MouseEvent e) {
	if(instance != null) {
	    eventCounter = 0;
	    clickedButton = 0;
	}
	if (e.isPopupTrigger())
	    e.consume();
    }

    public final synchronized void recordReleaseAlt(MouseEvent e) {
	if(instance != null) {
	    eventCounter = 0;
	    clickedButton = 0;
	}
	if (e.isPopupTrigger())
	    e.consume();
    }

	/**
	 * Records where and when the press happened and which button mask it had. poll later reports
	 * that press once. The held button is updated only when the check below passes.
	 */
	public final synchronized void copy$mousePressed(MouseEvent event) {
		try {
			if(null != instance) {
				eventCounter = 0;
				pressX = event.getX() * 1466955951;
				pressY = event.getY() * 1971231397;
				pressTime = Clock.readClock(622769498) * 7808611636211950235L;
				pressButton = computeButtonMask(event, -965288682) * 1091326417;
				if(0 != 590718769 * pressButton)
					clickedButton = pressButton * 152269395;
			}
			// The popup check sits outside the instance test, so popup triggers are consumed even
			// before instance exists.
			if(event.isPopupTrigger())
				event.consume();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.mousePressed(" + ')');
		}
	}

	public final synchronized void copy$mouseReleased(MouseEvent event) {
		try {
			if(instance != null) {
				eventCounter = 0;
				clickedButton = 0;
			}
			if(event.isPopupTrigger())
				event.consume();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.mouseReleased(" + ')');
		}
	}

	public final void copy$mouseClicked(MouseEvent event) {
		try {
			if(event.isPopupTrigger())
				event.consume();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.mouseClicked(" + ')');
		}
	}

	/**
	 * Entering and dragging are recorded as plain moves, and the depth counter keeps the inner
	 * mouseMoved from calling the callbacks again.
	 */
	public final synchronized void copy$mouseEntered(MouseEvent event) {
		try {
			mouseMoved(event);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.mouseEntered(" + ')');
		}
	}

	public final synchronized void copy$mouseExited(MouseEvent event) {
		try {
			if(instance != null) {
				eventCounter = 0;
				// Leaving the window stores the same position values the static initializer starts
				// with, while the exit time is still recorded.
				mouseX = 2109155473;
				mouseY = -210793045;
				lastEventTime = event.getWhen() * 7764897372179622721L;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.mouseExited(" + ')');
		}
	}

	public final synchronized void copy$mouseDragged(MouseEvent event) {
		try {
			mouseMoved(event);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.mouseDragged(" + ')');
		}
	}

	public final synchronized void copy$mouseMoved(MouseEvent event) {
		try {
			if(null != instance) {
				eventCounter = 0;
				mouseX = event.getX() * -2109155473;
				mouseY = event.getY() * 210793045;
				lastEventTime = event.getWhen() * 7764897372179622721L;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.mouseMoved(" + ')');
		}
	}

/**
 * Alt is tested before meta, so the mapping goes like this: button 1 with no modifier gives 1,
 * button 3 or meta gives 2, and button 2 or alt gives 4, including alt with the right button.
 */
final int classifyButton(MouseEvent event) {
		int i = event.getButton();
		if(!event.isAltDown() && i != 2)
			if(!event.isMetaDown() && i != 3)
				return 1;
			else
				return 2;
		else
			return 4;
	}

public final synchronized void recordPress(MouseEvent e) {
	if(null != instance) {
	    eventCounter = 0;
	    pressX = e.getX() * 1466955951;
	    pressY = e.getY() * 1971231397;
	    pressTime = Clock.readClock(-77880923) * 7808611636211950235L;
	    pressButton = computeButtonMask(e, -965288682) * 1091326417;
	    if(0 != pressButton * 1489683601)
		clickedButton = 220017991 * pressButton;
	}
	if (e.isPopupTrigger())
	    e.consume();
    }

/**
 * Gives the same mapping as classifyButton, with early returns in place of nested branches.
 */
final int classifyButtonAlt(MouseEvent event) {
	int button = event.getButton();
	if (event.isAltDown() || button == 2)
	    return 4;
	if (event.isMetaDown() || button == 3)
	    return 2;
	return 1;
    }

	// the second argument is a guard value; any other value throws
	final int computeButtonMask(MouseEvent event, int i) {
		try {
			int button = event.getButton();
			if(!event.isAltDown()) {
				if(i != -965288682)
					throw new IllegalStateException();
				if(button != 2) {
					if(!event.isMetaDown()) {
						if(i != -965288682)
							throw new IllegalStateException();
						if(button != 3)
							return 1;
						if(i != -965288682)
							throw new IllegalStateException();
					}
					return 2;
				}
			}
			return 4;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bb.f(" + ')');
		}
	}

	/**
	 * Adds a fixed step to eventCounter and returns a product of it minus 1. Every recorded mouse
	 * event resets the counter to 0, so the sequence restarts after each one.
	 */
	public static int nextEventId() {
		return (eventCounter += 758063659) * -1080652669 - 1;
	}

    static long packKey(int regionX, int regionY, int zoom, int guard) {
	try {
	    // The fields are ORed without masks, so regionY and regionX must each fit in 8 bits or
	    // they overlap. For example, regionX 3, regionY 5 and zoom 1 give 65536+768+5 = 66309. The
	    // int result is widened to long afterwards, and guard is unused.
	    return (regionX << 8) | regionY | (zoom << 16);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "bb.m(" + ')');
	}
    }

    public static int parseInteger(CharSequence charSequence, int i) {
	try {
	    // Parses base 10 through IgnoreList.parseRadixInt, and the i argument is ignored.
	    return IgnoreList.parseRadixInt(charSequence, 10, true, (byte) 5);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "bb.w(" + ')');
	}
    }

    /**
     * Switches the login box to the credentials screen (2) with its three prompt lines. The
     * password is cleared only when clearText is true.
     */
    static void resetClientState(boolean clearText, int unused) {
	try {
	    LoginState.responseTop = MenuStrings.primaryLabel;
	    LoginState.responseMiddle = MenuStrings.secondaryLabel;
	    LoginState.responseBottom = MenuStrings.targetLabel;
	    LoginState.screen = 337760262;
	    if (clearText)
		LoginState.password = "";
	    ChannelRegistry.loadSavedUsername(103402661);
	    ScriptOps.updateFlag((byte) -70);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "bb.l(" + ')');
	}
    }

    /**
     * Once per game cycle: copies what the listener recorded into the fields the game reads. The
     * button held (clickState), the mouse position (pressCount, releaseState) and the time of the
     * last event (moveTime); the button of the press since the last poll (pressState, 0 for none)
     * and where it was (focusState, focusFlag). The press is then forgotten.
     */
    static void poll() {
	// Synchronized listener methods lock the handler object itself. So when that object is
	// instance, a poll never sees part of one event's updates mixed with another's.
	synchronized (instance) {
	    int held = clickedButton * 642308075;
	    clickState = held * 82714311;
	    pressCount = mouseX * 1048471439 * 1745296351;
	    releaseState = mouseY * 2000222973 * 2074685011;
	    moveTime = lastEventTime * -5429651987476437823L * -2083696784311073711L;
	    int button = pressButton * 590718769;
	    pressState = button * -772909863;
	    focusState = pressX * -813801905 * 1805017619;
	    focusFlag = pressY * 14138669 * 1477238661;
	    // Clearing the press here makes each press show up in pressState for only one poll.
	    pressButton = 0;
	}
    }

    public static int focusState;
    public static int focusFlag;
    /**
     * Created eagerly. The recording methods still test it for null before writing, so nothing is
     * recorded while it is null.
     */
    public static MouseHandler instance = new MouseHandler();
    public static int pressCount;
    public static int clickState;
    public static volatile int eventCounter;
    public static volatile int clickedButton;
    public static volatile int mouseX;
    public static volatile int mouseY;
    public static volatile long lastEventTime;
    public static int releaseState;
    public static long moveTime;
    static final int SPECIAL_FLAG = 2;
    static final int LEFT_BUTTON = 1;
    static final int MIDDLE_BUTTON = 2;
    static final int QUEUE_SIZE = 50;
    static final int MAX_EVENTS = 14;
    static int[] buttonHistory;
    public static volatile int pressButton;
    public static volatile int pressX;
    public static volatile int pressY;
    public static volatile long pressTime;
    static int hzState;
    public static int pressState;
    public static long releaseTime;

    static {
	// The starting position values match what copy$mouseExited writes, so the pointer begins in
	// the same state as after leaving the window.
	eventCounter = 0;
	clickedButton = 0;
	mouseX = 2109155473;
	mouseY = -210793045;
	lastEventTime = -7764897372179622721L;
	clickState = 0;
	pressCount = 0;
	focusState = 0;
	moveTime = 0L;
	pressButton = 0;
	pressX = 0;
	pressY = 0;
	pressTime = 0L;
	focusFlag = 0;
	releaseState = 0;
	pressState = 0;
	releaseTime = 0L;
    }

}
