/*
 * Holds two fixed mode instances and three static client helpers. resetClientState clears the menu
 * and rebuilds its first slot as a cancel entry. processWidgets walks a widget tree and runs load
 * or update scripts according to the phase. toLogScale maps a value onto a logarithmic int scale.
 */
package unnamed;

public class ClientVersion {

    /**
     * MODE_A and MODE_B are built from 0 and 1; the constructor stores each multiplied by a fixed
     * factor, so mode does not hold 0 or 1 directly.
     */
    static final ClientVersion MODE_A = new ClientVersion(0);
    static final ClientVersion MODE_B = new ClientVersion(1);
    final int mode;
    public static boolean loggedIn = false;
    public static int counter = 0;
    static int pending = 0;
    static ChunkCache2[] images = null;

    /**
     * First clears the count and calls onMenuOptionsChanged. Then it writes slot 0 as the cancel
     * entry with opcode 1006 and flag false. Last, it stores a fixed constant as the count and
     * calls onMenuOptionsChanged again, so the second call sees a filled first slot.
     */
    static void resetClientState(byte unused) {
        try {
            client.menuOptionsCount = 0;
            client.onMenuOptionsChanged(-1);
            client.menuOpen = false;
            client.menuActions[0] = MenuStrings.cancelLabel;
            client.menuTargets[0] = "";
            client.menuOpcodes[0] = 1006;
            client.menuFlags[0] = false;
            client.menuOptionsCount = -344351997;
            client.onMenuOptionsChanged(-1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ar.hp(" + ')');
        }
    }

    ClientVersion(int value) {
        super();
        try {
            this.mode = -1906520975 * value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ar.<init>(" + ')');
        }
    }

    /**
     * Depth-first. For a widget whose scaled type is 0, its children are processed first with the
     * same phase, and the entry stored under its id in client.interfaceParents is applied through
     * MenuHelper.applyScript. Only then does the widget's own handler run. Phase 0 runs
     * onLoadHandler and phase 1 runs onUpdateHandler; other phases only recurse. Null entries are
     * skipped. guard -1383068186 throws or returns, and the recursive call passes a different
     * value.
     */
    static final void processWidgets(Definition2[] widgets, int phase, int guard) {
        try {
            for (int index = 0; index < widgets.length; ++index) {
                if (guard == -1383068186) {
                    throw new IllegalStateException();
                }

                Definition2 widget = widgets[index];
                if (null == widget) {
                    if (guard == -1383068186) {
                        throw new IllegalStateException();
                    }
                } else {
                    if (0 == widget.type * 1521310729) {
                        if (guard == -1383068186) {
                            throw new IllegalStateException();
                        }

                        if (widget.children != null) {
                            if (guard == -1383068186) {
                                throw new IllegalStateException();
                            }

                            processWidgets(widget.children, phase, -1547114376);
                        }

                        Destination script = (Destination) client.interfaceParents.getByKey(widget.id * -941148335);
                        if (null != script) {
                            if (guard == -1383068186) {
                                throw new IllegalStateException();
                            }

                            MenuHelper.applyScript(script.group * -707461797, phase, -941903104);
                        }
                    }

                    if (0 == phase) {
                        if (guard == -1383068186) {
                            throw new IllegalStateException();
                        }

                        if (null != widget.onLoadHandler) {
                            if (guard == -1383068186) {
                                throw new IllegalStateException();
                            }

                            // Each handler runs through a fresh CameraTarget carrying the widget
                            // and its script; load and update calls pass runScript the same two
                            // fixed arguments.
                            CameraTarget event = new CameraTarget();
                            event.widget = widget;
                            event.script = widget.onLoadHandler;
                            ClientScriptDef.runScript(event, 500000, 475000);
                        }
                    }

                    if (1 == phase) {
                        if (guard == -1383068186) {
                            throw new IllegalStateException();
                        }

                        if (widget.onUpdateHandler == null) {
                            continue;
                        }

                        if (guard == -1383068186) {
                            throw new IllegalStateException();
                        }

                        // A negative scaled childIndex bypasses the slot check entirely, so the
                        // update handler then runs without it.
                        if (widget.childIndex * -648033351 >= 0) {
                            // skip widgets that are no longer at their recorded slot in the parent
                            Definition2 parent = MenuRegistry.getWidget(-941148335 * widget.id, (byte) 39);
                            if (parent == null || null == parent.children) {
                                continue;
                            }

                            if (guard == -1383068186) {
                                return;
                            }

                            if (widget.childIndex * -648033351 >= parent.children.length) {
                                continue;
                            }

                            if (parent.children[widget.childIndex * -648033351] != widget) {
                                if (guard == -1383068186) {
                                    return;
                                }
                                continue;
                            }
                        }

                        CameraTarget event = new CameraTarget();
                        event.widget = widget;
                        event.script = widget.onUpdateHandler;
                        ClientScriptDef.runScript(event, 500000, 475000);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ar.jz(" + ')');
        }
    }

    /**
     * Computes (ln value / PacketBuilder.logBase − 7) × 256, truncated toward zero. Each step of
     * one in the quotient adds 256, and a quotient of exactly 7 gives 0. A value of 0 gives an
     * infinite logarithm, which the cast clamps to an int extreme. A negative value gives NaN,
     * which the cast turns into 0.
     */
    static int toLogScale(int value, int unused) {
        try {
            return (int) ((Math.log(value) / PacketBuilder.logBase - 7.0D) * 256.0D);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ar.at(" + ')');
        }
    }

}
