package unnamed;

import net.runelite.api.ChatMessageType;
import net.runelite.rs.api.RSClanChat;
import net.runelite.rs.api.RSMessage;
import net.runelite.rs.api.RSUsername;

/**
 * Holds one chat message: its type, name, sender and text, a name-derived username, and friend and
 * ignore flags, exposed through the net.runelite RSMessage interface. The constructor and each
 * setValues variant draw a new id from ChannelRegistry.count, stamp client.cycle, build
 * senderUsername from the name and reset both flags to RankStatus.secondary, which means
 * unresolved. The is-friend and is-ignored queries resolve a flag on first use by looking
 * senderUsername up in WorldMapArea.sharedManager's friend or ignore list, and they keep the
 * answer until a reset. Static helpers in the same class build a web address, redraw the minimap
 * for the current plane and normalise a player name.
 */
public class Listener extends Definition implements RSMessage {
    static final int RANK_LIMIT = 5;

    static final int MAX_ENTRIES = 50;

    /**
     * Kept scaled: writes multiply the type by -2039697333, and getRSType reads it back through
     * 1223792995.
     */
    int rsType;

    /**
     * Kept scaled like rsType; getId reads it through 1597147817.
     */
    int messageId;

    /**
     * The client cycle at the time the message was set, stored scaled.
     */
    int createdCycle;

    String name;

    /**
     * Built from name by buildUsername, and null when name is null. It is the key for the friend,
     * ignore and clan lookups.
     */
    HashedName senderUsername;

    String sender;

    String value;

    /**
     * RankStatus.secondary until it is resolved, then primary if senderUsername is on the friend
     * list and tertiary if it is not.
     */
    RankStatus friendStatus;

    /**
     * Uses the same three states as friendStatus, resolved against the ignore list.
     */
    RankStatus ignoreStatus;

    /**
     * Set to null by setMessage each time initialize runs.
     */
    public String runeLiteFormatMessage;

    /**
     * Seconds since the epoch, truncated to int, taken when the message is built.
     */
    public int rl$timestamp;

    static int[] entries;

    /**
     * Casts the group's entry to MovementBridge. A missing group gives a NullPointerException and
     * an entry of another type gives a ClassCastException, and both are rethrown wrapped; unused
     * is not read.
     */
    static Listener lookupMessage(int group, int index, int unused) {
        try {
            MovementBridge bridge = (MovementBridge) ChannelRegistry.groups.get(group);
            return bridge.getMessage(index, -195254780);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.q(" + ')');
        }
    }

    /**
     * Resolves the ignore flag at once, with the same test as loadIgnoreStatus but without the
     * exception wrapping.
     */
    void updateIgnoreStatus() {
        if (WorldMapArea.sharedManager.ignoreList.contains(this.senderUsername, 1479632024)) {
            this.ignoreStatus = RankStatus.primary;
        } else {
            this.ignoreStatus = RankStatus.tertiary;
        }

    }

    /**
     * Puts the friend flag back to unresolved, so the next friend query consults the list again.
     */
    void clearFriendStatus() {
        this.friendStatus = RankStatus.secondary;
    }

    /**
     * Resolves the friend flag at once against the friend list, whatever its current state.
     */
    void refreshFriendStatus() {
        if (WorldMapArea.sharedManager.friendList.contains(this.senderUsername, 501463575)) {
            this.friendStatus = RankStatus.primary;
        } else {
            this.friendStatus = RankStatus.tertiary;
        }

    }

    /**
     * Puts the ignore flag back to unresolved so that the next ignore query reloads it.
     */
    void clearIgnoreStatus() {
        this.ignoreStatus = RankStatus.secondary;
    }

    /**
     * Has the same effect as clearIgnoreStatus.
     */
    void invalidateIgnoreStatus() {
        this.ignoreStatus = RankStatus.secondary;
    }

    /**
     * Has the same effect as clearIgnoreStatus.
     */
    void markIgnoreStatusStale() {
        this.ignoreStatus = RankStatus.secondary;
    }

    /**
     * Resolves the ignore flag at once, in the same way as updateIgnoreStatus.
     */
    void recheckIgnoreStatus() {
        if (WorldMapArea.sharedManager.ignoreList.contains(this.senderUsername, 974597166)) {
            this.ignoreStatus = RankStatus.primary;
        } else {
            this.ignoreStatus = RankStatus.tertiary;
        }

    }

    /**
     * Resolves the ignore flag at once, in the same way as updateIgnoreStatus.
     */
    void syncIgnoreStatus() {
        if (WorldMapArea.sharedManager.ignoreList.contains(this.senderUsername, -1811715959)) {
            this.ignoreStatus = RankStatus.primary;
        } else {
            this.ignoreStatus = RankStatus.tertiary;
        }

    }

    /**
     * Lazy query: the first call after a reset loads the flag from the ignore list, and later
     * calls return the cached state; only primary counts as ignored.
     */
    final boolean isIgnored() {
        if (this.ignoreStatus == RankStatus.secondary) {
            this.loadIgnoreStatus((short) -20671);
        }

        return RankStatus.primary == this.ignoreStatus;
    }

    /**
     * Uses the same lazy lookup as isIgnored.
     */
    final boolean isIgnoredResolved() {
        if (this.ignoreStatus == RankStatus.secondary) {
            this.loadIgnoreStatus((short) -4213);
        }

        return RankStatus.primary == this.ignoreStatus;
    }

    /**
     * Callers must pass check below 23; otherwise an unresolved or ignored state throws
     * IllegalStateException, which is rethrown wrapped.
     */
    final boolean isIgnoredOrLoad(byte check) {
        try {
            if (this.ignoreStatus == RankStatus.secondary) {
                if (check >= 23) {
                    throw new IllegalStateException();
                }
                this.loadIgnoreStatus((short) -3962);
            }
            boolean ignored;
            if (RankStatus.primary == this.ignoreStatus) {
                if (check >= 23) {
                    throw new IllegalStateException();
                }
                ignored = true;
            } else {
                ignored = false;
            }
            return ignored;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.u(" + ')');
        }
    }

    /**
     * Maps list membership to primary and absence to tertiary, so once it has run the flag is
     * never left unresolved; unused is not read.
     */
    void loadIgnoreStatus(short unused) {
        try {
            if (WorldMapArea.sharedManager.ignoreList.contains(this.senderUsername, -1621486339)) {
                this.ignoreStatus = RankStatus.primary;
            } else {
                this.ignoreStatus = RankStatus.tertiary;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.g(" + ')');
        }
    }

    /**
     * check must not be -1 when name is set. The name is formatted by ErrorLog.formatUsername and
     * hashed together with Language.current.
     */
    final void buildUsername(byte check) {
        try {
            if (this.name != null) {
                if (check == -1) {
                    throw new IllegalStateException();
                }
                this.senderUsername = new HashedName(ErrorLog.formatUsername(this.name, 1100306484), Language.current);
            } else {
                this.senderUsername = null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.l(" + ')');
        }
    }

    /**
     * Reuses this object for a new message. name must be stored before buildUsername reads it, and
     * both flags are reset afterwards so that cached answers about an earlier sender do not carry
     * over. Unlike initialize, it does not call setMessage, so runeLiteFormatMessage and
     * rl$timestamp keep their earlier values.
     */
    void setValues(int type, String name, String sender, String value) {
        // Advances the shared ChannelRegistry.count before it derives the id, so each message set
        // takes a fresh counter value.
        this.messageId = -314590823 * ((ChannelRegistry.count += 214824169) * -1168497831 - 1);
        this.createdCycle = 816069573 * client.cycle;
        this.rsType = -2039697333 * type;
        this.name = name;
        this.buildUsername((byte) -13);
        this.sender = sender;
        this.value = value;
        this.resetFriendStatus(1485838078);
        this.resetIgnoreStatus(-1102127876);
    }

    /**
     * Lazy friend query: it loads the flag once after a reset and returns true only for primary.
     */
    final boolean isFriendFetched() {
        if (this.friendStatus == RankStatus.secondary) {
            this.loadFriendStatus(1469984809);
        }

        return RankStatus.primary == this.friendStatus;
    }

    /**
     * Uses the same lazy lookup as isFriendFetched.
     */
    final boolean isFriendResolved() {
        if (this.friendStatus == RankStatus.secondary) {
            this.loadFriendStatus(241891532);
        }

        return RankStatus.primary == this.friendStatus;
    }

    /**
     * Uses the same lazy lookup as isFriendFetched.
     */
    final boolean isFriendConfirmed() {
        if (this.friendStatus == RankStatus.secondary) {
            this.loadFriendStatus(510949180);
        }

        return RankStatus.primary == this.friendStatus;
    }

    /**
     * Has the same effect as buildUsername, without the check guard or the wrapping.
     */
    final void rebuildUsername() {
        if (this.name != null) {
            this.senderUsername = new HashedName(ErrorLog.formatUsername(this.name, 1100306484), Language.current);
        } else {
            this.senderUsername = null;
        }

    }

    /**
     * Has the same effect as rebuildUsername.
     */
    final void refreshUsername() {
        if (this.name != null) {
            this.senderUsername = new HashedName(ErrorLog.formatUsername(this.name, 1100306484), Language.current);
        } else {
            this.senderUsername = null;
        }

    }

    /**
     * Resolves the friend flag at once, with the same test as loadFriendStatus.
     */
    void recheckFriendStatus() {
        if (WorldMapArea.sharedManager.friendList.contains(this.senderUsername, -705561656)) {
            this.friendStatus = RankStatus.primary;
        } else {
            this.friendStatus = RankStatus.tertiary;
        }

    }

    /**
     * Uses the same lazy lookup as isFriendFetched.
     */
    final boolean isFriendChecked() {
        if (this.friendStatus == RankStatus.secondary) {
            this.loadFriendStatus(-1850853287);
        }

        return RankStatus.primary == this.friendStatus;
    }

    /**
     * Resolves the ignore flag at once, in the same way as updateIgnoreStatus.
     */
    void reloadIgnoreStatus() {
        if (WorldMapArea.sharedManager.ignoreList.contains(this.senderUsername, -925269800)) {
            this.ignoreStatus = RankStatus.primary;
        } else {
            this.ignoreStatus = RankStatus.tertiary;
        }

    }

    /**
     * Sets primary when senderUsername is on the friend list and tertiary when it is not; unused
     * is not read.
     */
    void loadFriendStatus(int unused) {
        try {
            if (WorldMapArea.sharedManager.friendList.contains(this.senderUsername, -1524503398)) {
                this.friendStatus = RankStatus.primary;
            } else {
                this.friendStatus = RankStatus.tertiary;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.w(" + ')');
        }
    }

    /**
     * Takes the same steps as setValues, and leaves the format message and timestamp untouched.
     */
    void setValues2(int type, String name, String sender, String value) {
        this.messageId = -314590823 * ((ChannelRegistry.count += 214824169) * -1168497831 - 1);
        this.createdCycle = 816069573 * client.cycle;
        this.rsType = -2039697333 * type;
        this.name = name;
        this.buildUsername((byte) -41);
        this.sender = sender;
        this.value = value;
        this.resetFriendStatus(1565793902);
        this.resetIgnoreStatus(-1102127876);
    }

    /**
     * Takes the same steps as setValues.
     */
    void setValues3(int type, String name, String sender, String value) {
        this.messageId = -314590823 * ((ChannelRegistry.count += 214824169) * -1168497831 - 1);
        this.createdCycle = 816069573 * client.cycle;
        this.rsType = -2039697333 * type;
        this.name = name;
        this.buildUsername((byte) -74);
        this.sender = sender;
        this.value = value;
        this.resetFriendStatus(1221037604);
        this.resetIgnoreStatus(-1102127876);
    }

    /**
     * Takes the same steps as setValues.
     */
    void setValues4(int type, String name, String sender, String value) {
        this.messageId = -314590823 * ((ChannelRegistry.count += 214824169) * -1168497831 - 1);
        this.createdCycle = 816069573 * client.cycle;
        this.rsType = -2039697333 * type;
        this.name = name;
        this.buildUsername((byte) -99);
        this.sender = sender;
        this.value = value;
        this.resetFriendStatus(1694456417);
        this.resetIgnoreStatus(-1102127876);
    }

    /**
     * Marks the friend flag unresolved; the argument is not read.
     */
    void resetFriendStatus(int unused) {
        try {
            this.friendStatus = RankStatus.secondary;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.f(" + ')');
        }
    }

    /**
     * Marks the ignore flag unresolved; the argument is not read.
     */
    void resetIgnoreStatus(int unused) {
        try {
            this.ignoreStatus = RankStatus.secondary;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.o(" + ')');
        }
    }

    /**
     * Uses the same lazy lookup as isIgnored.
     */
    final boolean isIgnoredFetched() {
        if (this.ignoreStatus == RankStatus.secondary) {
            this.loadIgnoreStatus((short) -6758);
        }

        return RankStatus.primary == this.ignoreStatus;
    }

    /**
     * Both flags start unresolved. initialize then fills the fields and calls setMessage, and
     * rl$$init stamps the timestamp a second time.
     */
    Listener(int type, String name, String sender, String value) {
        try {
            this.friendStatus = RankStatus.secondary;
            this.ignoreStatus = RankStatus.secondary;
            this.initialize(type, name, sender, value, (byte) 0);
            rl$$init();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.<init>(" + ')');
        }
    }

    /**
     * Takes the steps of setValues and ends with setMessage, so the format message is cleared and
     * the timestamp is taken after every field is set.
     */
    void initialize(int type, String name, String sender, String value, byte unusedCode) {
        try {
            this.messageId = -314590823 * ((ChannelRegistry.count += 214824169) * -1168497831 - 1);
            this.createdCycle = 816069573 * client.cycle;
            this.rsType = -2039697333 * type;
            this.name = name;
            this.buildUsername((byte) 89);
            this.sender = sender;
            this.value = value;
            this.resetFriendStatus(1159115889);
            this.resetIgnoreStatus(-1102127876);
            this.setMessage(type, name, sender, value);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.m(" + ')');
        }
    }

    static String buildUrl(String domain, boolean secure, int check) {
        try {
            String protocol;
            if (secure) {
                if (check != 1047910257) {
                    throw new IllegalStateException();
                }
                protocol = "https://";
            } else {
                protocol = "http://";
            }

            // The scaled environment picks a suffix; the value 4 replaces the whole domain with
            // "local", and any value not listed leaves the domain as it is.
            if (1186004739 * client.environment == 1) {
                if (check != 1047910257) {
                    throw new IllegalStateException();
                }
                domain = domain + "-wtrc";
            } else if (2 == 1186004739 * client.environment) {
                if (check != 1047910257) {
                    throw new IllegalStateException();
                }
                domain = domain + "-wtqa";
            } else if (client.environment * 1186004739 == 3) {
                if (check != 1047910257) {
                    throw new IllegalStateException();
                }
                domain = domain + "-wtwip";
            } else if (client.environment * 1186004739 == 5) {
                domain = domain + "-wti";
            } else if (client.environment * 1186004739 == 4) {
                if (check != 1047910257) {
                    throw new IllegalStateException();
                }
                domain = "local";
            }

            String suffix = "";
            // Adds "/p=" and the label only when RegionBase.label is set.
            if (RegionBase.label != null) {
                if (check != 1047910257) {
                    throw new IllegalStateException();
                }
                suffix = "/p=" + RegionBase.label;
            }

            return protocol + domain + "." + "game.example" + "/l=" + 2068355509 * client.languageId + "/a="
                    + 334735939 * Archive.affiliate + suffix + "/";
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.kx(" + ')');
        }
    }

    /**
     * Redraws the minimap sprite, but only when the current plane differs from the last plane
     * drawn. Callers must pass check below -1522097674.
     */
    static final void buildSceneTiles(int check) {
        try {
            if (MixerTask.plane * -631434243 != 587773171 * client.minimapPlane) {
                if (check >= -1522097674) {
                    throw new IllegalStateException();
                }
                // Stores the new plane before drawing, so later calls on the same plane skip all
                // of the work.
                client.minimapPlane = MixerTask.plane * 677449551;
                int plane = MixerTask.plane * -631434243;
                int[] pixels = Destination.minimapSprite.pixels;
                int pixelCount = pixels.length;

                // Clears every pixel to 0, so tiles that are not drawn stay black.
                for (int index = 0; index < pixelCount; ++index) {
                    if (check >= -1522097674) {
                        throw new IllegalStateException();
                    }
                    pixels[index] = 0;
                }

                // Only tiles 1 to 102 are drawn; the edge tiles of the 104-wide area are skipped.
                // Each tile is 4 pixels wide in a 512-pixel row, and rows run bottom up.
                for (int row = 1; row < 103; ++row) {
                    if (check >= -1522097674) {
                        throw new IllegalStateException();
                    }
                    // For row 102 this gives 24628 + 2048 = 26676; every column adds 4, and each
                    // step down a row adds 2048, which is four pixel rows of 512.
                    int rowIndex = 24628 + 2048 * (103 - row);

                    for (int col = 1; col < 103; ++col) {
                        if (check >= -1522097674) {
                            throw new IllegalStateException();
                        }
                        // A tile is drawn on its own plane only when neither bit 8 nor bit 16 of
                        // its flags is set.
                        if ((LandscapeLoader.tileFlags[plane][col][row] & 24) == 0) {
                            MovementHandler.cache.drawTileMinimap(pixels, rowIndex, 512, plane, col, row);
                        }

                        // A tile on the plane above with bit 8 set is also drawn onto this plane's
                        // minimap.
                        if (plane < 3 && (LandscapeLoader.tileFlags[plane + 1][col][row] & 8) != 0) {
                            MovementHandler.cache.drawTileMinimap(pixels, rowIndex, 512, plane + 1, col, row);
                        }

                        rowIndex += 4;
                    }
                }

                // Each colour channel is 238 plus a random value from -10 to 9, so it falls
                // between 228 and 247; doorColor sets only the red channel.
                int outlineColor = (238 + (int) (Math.random() * 20.0D) - 10 << 16)
                        + (238 + (int) (Math.random() * 20.0D) - 10 << 8) + (238 + (int) (Math.random() * 20.0D) - 10);
                int doorColor = 238 + (int) (Math.random() * 20.0D) - 10 << 16;
                // Prepares the sprite before paintTileDecor draws the second pass over the tiles.
                Destination.minimapSprite.prepare();

                for (int row = 1; row < 103; ++row) {
                    if (check >= -1522097674) {
                        throw new IllegalStateException();
                    }
                    for (int col = 1; col < 103; ++col) {
                        if (check >= -1522097674) {
                            return;
                        }
                        if ((LandscapeLoader.tileFlags[plane][col][row] & 24) == 0) {
                            if (check >= -1522097674) {
                                return;
                            }
                            MouseRecorder.paintTileDecor(plane, col, row, outlineColor, doorColor, (byte) -84);
                        }

                        if (plane < 3) {
                            if (check >= -1522097674) {
                                throw new IllegalStateException();
                            }
                            if ((LandscapeLoader.tileFlags[plane + 1][col][row] & 8) != 0) {
                                if (check >= -1522097674) {
                                    throw new IllegalStateException();
                                }
                                MouseRecorder.paintTileDecor(plane + 1, col, row, outlineColor, doorColor, (byte) -51);
                            }
                        }
                    }
                }

                // Icons are rebuilt from scratch on every redraw.
                client.mapIconCount = 0;

                // Unlike the tile passes, the icon scan covers the whole 104 by 104 grid, edges
                // included.
                for (int x = 0; x < 104; ++x) {
                    if (check >= -1522097674) {
                        throw new IllegalStateException();
                    }
                    for (int y = 0; y < 104; ++y) {
                        if (check >= -1522097674) {
                            throw new IllegalStateException();
                        }
                        long tag = MovementHandler.cache.getFloorDecorationTag(MixerTask.plane * -631434243, x, y);
                        if (tag != 0L) {
                            // The floor decoration's packed tag gives a definition, and a negative
                            // map icon id means that decoration has no icon.
                            int iconId = TileRegistry.loadJrDefinition(ObjectDefinition5.unpackBitField(tag), 151801733).mapIconId * -1737602209;

                            if (iconId >= 0) {
                                if (check >= -1522097674) {
                                    throw new IllegalStateException();
                                }
                                // The icon model, its x and its y share one slot index, which is
                                // read through the same multiplier in all three lines.
                                client.mapIcons[client.mapIconCount * 864673321] = ScriptOpcodes.lookupCached(iconId, (byte) 17).getModelChecked(false, 628564789);
                                client.mapIconXs[864673321 * client.mapIconCount] = x;
                                client.mapIconYs[client.mapIconCount * 864673321] = y;
                                client.mapIconCount -= 1836278247;
                            }
                        }
                    }
                }

                // Draws the finished buffer once every tile and icon is in place.
                Settings2.cache.drawBuffer(152864133);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.fa(" + ')');
        }
    }

    /**
     * Normalises a player name. It returns null for null input, for a name that is empty after
     * trimming, for a name over the length limit, or when no characters are left. Callers must
     * pass check below -712924507.
     */
    public static String sanitizeName(CharSequence sequence, NameTable nameTable, int check) {
        try {
            if (null == sequence) {
                if (check >= -712924507) {
                    throw new IllegalStateException();
                }
                return null;
            }
            // Trims non-breaking spaces, spaces, underscores and hyphens from both ends;
            // separators inside the name are kept.
            int start = 0;
            int end = sequence.length();

            // skip leading separators
            for (; start < end; ++start) {
                char character = sequence.charAt(start);
                boolean separator;
                if (character != '\u00a0') {
                    if (check >= -712924507) {
                        throw new IllegalStateException();
                    }
                    if (' ' != character) {
                        if (check >= -712924507) {
                            throw new IllegalStateException();
                        }
                        if (character != '_') {
                            if (check >= -712924507) {
                                throw new IllegalStateException();
                            }
                            if (character != '-') {
                                separator = false;
                            } else {
                                if (check >= -712924507) {
                                    throw new IllegalStateException();
                                }
                                separator = true;
                            }
                        } else {
                            separator = true;
                        }
                    } else {
                        separator = true;
                    }
                } else {
                    separator = true;
                }
                if (!separator) {
                    break;
                }
                if (check >= -712924507) {
                    throw new IllegalStateException();
                }
            }

            // skip trailing separators
            for (; end > start; --end) {
                if (check >= -712924507) {
                    throw new IllegalStateException();
                }
                char character = sequence.charAt(end - 1);
                boolean separator;
                if ('\u00a0' != character) {
                    if (check >= -712924507) {
                        throw new IllegalStateException();
                    }
                    if (' ' != character) {
                        if (check >= -712924507) {
                            throw new IllegalStateException();
                        }
                        if (character != '_') {
                            if (check >= -712924507) {
                                throw new IllegalStateException();
                            }
                            if (character != '-') {
                                separator = false;
                            } else {
                                separator = true;
                            }
                        } else {
                            separator = true;
                        }
                    } else {
                        separator = true;
                    }
                } else {
                    separator = true;
                }
                if (!separator) {
                    break;
                }
                if (check >= -712924507) {
                    throw new IllegalStateException();
                }
            }

            // If the trimmed length is 0, the method falls through to return null.
            int length = end - start;
            if (length >= 1) {
                if (check >= -712924507) {
                    throw new IllegalStateException();
                }
                int maxLength;
                if (nameTable == null) {
                    maxLength = 12;
                } else {
                    // The limit is 20 when the table's scaled id is 7, and 12 otherwise or when
                    // nameTable is null.
                    switch (nameTable.id * -1916729379) {
                        case 7:
                            maxLength = 20;
                            break;
                        default:
                            maxLength = 12;
                            break;
                    }
                }
                // The length is checked before characters are filtered, so a name of 13 characters
                // is rejected even if some of them would later be dropped.
                if (length <= maxLength) {
                    if (check >= -712924507) {
                        throw new IllegalStateException();
                    }
                    StringBuilder builder = new StringBuilder(length);

                    for (int index = start; index < end; ++index) {
                        if (check >= -712924507) {
                            throw new IllegalStateException();
                        }
                        char character = sequence.charAt(index);
                        boolean allowed;
                        // ISO control characters are dropped. Other characters are kept if
                        // ClassLookup.isAllowedChar accepts them or if they appear in
                        // CharSets.primary or CharSets.secondary.
                        if (Character.isISOControl(character)) {
                            if (check >= -712924507) {
                                throw new IllegalStateException();
                            }
                            allowed = false;
                        } else if (!ClassLookup.isAllowedChar(character, 1367119425)) {
                            char[] primary = CharSets.primary;
                            int primaryIndex = 0;

                            search:
                            while (true) {
                                if (primaryIndex >= primary.length) {
                                    char[] secondary = CharSets.secondary;

                                    for (int secondaryIndex = 0; secondaryIndex < secondary.length; ++secondaryIndex) {
                                        if (check >= -712924507) {
                                            throw new IllegalStateException();
                                        }
                                        if (character == secondary[secondaryIndex]) {
                                            allowed = true;
                                            break search;
                                        }
                                    }

                                    allowed = false;
                                    break;
                                }

                                if (check >= -712924507) {
                                    throw new IllegalStateException();
                                }
                                if (character == primary[primaryIndex]) {
                                    allowed = true;
                                    break;
                                }

                                ++primaryIndex;
                            }
                        } else {
                            if (check >= -712924507) {
                                throw new IllegalStateException();
                            }
                            allowed = true;
                        }

                        if (!allowed) {
                            if (check >= -712924507) {
                                throw new IllegalStateException();
                            }
                        } else {
                            // Every separator becomes '_', accented vowels and 'ç' and 'ñ' become
                            // their base letters, 'ß' becomes 'b', '#', '[' and ']' stay as they
                            // are, and anything else is lowercased. For example, "__Big Bob-"
                            // trims to "Big Bob" and, if every character passes the checks,
                            // becomes "big_bob".
                            char replacement;
                            switch (character) {
                                case ' ':
                                case '-':
                                case '_':
                                case '\u00a0':
                                    replacement = '_';
                                    break;
                                case 'À':
                                case 'Á':
                                case 'Â':
                                case 'Ã':
                                case 'Ä':
                                case 'à':
                                case 'á':
                                case 'â':
                                case 'ã':
                                case 'ä':
                                    replacement = 'a';
                                    break;
                                case '#':
                                case '[':
                                case ']':
                                    replacement = character;
                                    break;
                                case 'Ç':
                                case 'ç':
                                    replacement = 'c';
                                    break;
                                case 'È':
                                case 'É':
                                case 'Ê':
                                case 'Ë':
                                case 'è':
                                case 'é':
                                case 'ê':
                                case 'ë':
                                    replacement = 'e';
                                    break;
                                case 'Í':
                                case 'Î':
                                case 'Ï':
                                case 'í':
                                case 'î':
                                case 'ï':
                                    replacement = 'i';
                                    break;
                                case 'Ñ':
                                case 'ñ':
                                    replacement = 'n';
                                    break;
                                case 'Ò':
                                case 'Ó':
                                case 'Ô':
                                case 'Õ':
                                case 'Ö':
                                case 'ò':
                                case 'ó':
                                case 'ô':
                                case 'õ':
                                case 'ö':
                                    replacement = 'o';
                                    break;
                                case 'Ù':
                                case 'Ú':
                                case 'Û':
                                case 'Ü':
                                case 'ù':
                                case 'ú':
                                case 'û':
                                case 'ü':
                                    replacement = 'u';
                                    break;
                                case 'ß':
                                    replacement = 'b';
                                    break;
                                case 'ÿ':
                                case 'Ÿ':
                                    replacement = 'y';
                                    break;
                                default:
                                    replacement = Character.toLowerCase(character);
                            }

                            // A character that maps to '\0' is left out of the result.
                            if (replacement == '\0') {
                                if (check >= -712924507) {
                                    throw new IllegalStateException();
                                }
                            } else {
                                builder.append(replacement);
                            }
                        }
                    }

                    // Returns null when every character was filtered out, so callers never receive
                    // an empty string.
                    if (builder.length() == 0) {
                        if (check >= -712924507) {
                            throw new IllegalStateException();
                        }
                        return null;
                    }
                    return builder.toString();
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.m(" + ')');
        }
    }

    /**
     * Seconds since the epoch, truncated to int.
     */
    private void rl$$init()
    {
        this.rl$timestamp = (int)(System.currentTimeMillis() / 1000L);
    }

    @Override
    public ChatMessageType getType()
    {
        // Converts the type as read through getRSType.
        return ChatMessageType.of(this.getRSType());
    }

    @Override
    public String getRuneLiteFormatMessage()
    {
        return this.runeLiteFormatMessage;
    }

    @Override
    public void setRuneLiteFormatMessage(String runeLiteFormatMessage)
    {
        this.runeLiteFormatMessage = runeLiteFormatMessage;
    }

    @Override
    public int getTimestamp()
    {
        return this.rl$timestamp;
    }

    @Override
    public void setTimestamp(int timestamp)
    {
        this.rl$timestamp = timestamp;
    }

    /**
     * Clears the format message and restamps the timestamp; the four arguments are not read.
     */
    public void setMessage(int type, String name, String sender, String value)
    {
        this.runeLiteFormatMessage = null;
        this.rl$timestamp = (int)(System.currentTimeMillis() / 1000L);
    }

    @Override
    public boolean isFromFriend()
    {
        // Passes the one check value that isFriendOrLoad accepts when it has to load the flag.
        return isFriendOrLoad(1101818251);
    }

    @Override
    public boolean isFromClanMate()
    {
        // Returns false when there is no clan manager; otherwise membership is tested with
        // senderUsername.
        RSClanChat clanMemberManager = TextureLoader.client.getClanMemberManager();
        return clanMemberManager != null && clanMemberManager.isMember(getSenderUsername());
    }

    @Override
    public int getId()
    {
        return this.messageId * 1597147817;
    }

    @Override
    public int getRSType()
    {
        return this.rsType * 1223792995;
    }

    @Override
    public void setName(String name)
    {
       this.name = name;
    }

    @Override
    public String getName()
    {
       return this.name;
    }

    @Override
    public RSUsername getSenderUsername()
    {
       return this.senderUsername;
    }

    @Override
    public void setSender(String sender)
    {
        this.sender = sender;
    }

    @Override
    public String getSender()
    {
        return sender;
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String getValue()
    {
        return this.value;
    }

    /**
     * Resolves the friend flag on first use; the check must equal 1101818251 whenever the flag is
     * unresolved, or it throws IllegalStateException, which is rethrown wrapped.
     */
    final boolean isFriendOrLoad(int check) {
        try {
            if (this.friendStatus == RankStatus.secondary) {
                if (check != 1101818251) {
                    throw new IllegalStateException();
                }
                loadFriendStatus(633960833);
            }

            return RankStatus.primary == this.friendStatus;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bm.q(" + ')');
        }
    }
}
