/*
 * Serializes Long values to and from ByteBuffer for the ValueSerializer interface, and holds two
 * static loaders that pull named files out of an Archive. loadMapOverviews resolves a group and a
 * file by name, asks RangeTable.loadBytes to load them and only then builds its result.
 * loadTitleScreen does the one-time title-screen setup: it decodes backgrounds and sprites into
 * LoginState and other shared statics, resets login fields, then draws the backgrounds and logo,
 * and LoginState.titleLoaded makes later calls skip all of that. Methods with a try block rethrow
 * any RuntimeException through ExceptionWrapper.wrapException with a short tag naming the method.
 */
package unnamed;

final class ChatPanel implements ValueSerializer {
   static Archive cachedAsset;
   static final int PANEL_HEIGHT = 22;
   static Archive assetGroup;
   static int sharedCounter;

   /**
    * Looks up the group id from groupName, then the file id inside that group from fileName; if
    * loadBytes reports failure the result is null, or an IllegalStateException when flag is
    * non-zero. loadModelTable receives no archive or ids, and it is reached only after loadBytes
    * has returned true.
    */
   public static ChunkCache2[] loadMapOverviews(Archive archive, String groupName, String fileName, byte flag) {
      try {
         int groupId = archive.getGroupId(groupName, -224510300);
         if(!RangeTable.loadBytes(archive, groupId, archive.getFileId(groupId, fileName, -248460424), (byte)1)) {
            if(flag != 0) {
               throw new IllegalStateException();
            }

            return null;
         }

         return DirectionComparator.loadModelTable(-1724028611);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("q.w(").append(')').toString());
      }
   }

   /**
    * The three read paths all return one readLong result boxed as a Long; only the int passed to
    * readLong differs between them, and decode ignores its mode argument.
    */
   @Override
   public Object readValueAlt(ByteBuffer buffer) {
      return buffer.readLong(158658798);
   }

   @Override
   public Object readPlain(ByteBuffer buffer) {
      return buffer.readLong(-1764893188);
   }

   @Override
   public Object decode(ByteBuffer buffer, int mode) {
      try {
         return buffer.readLong(639811637);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("q.f(").append(')').toString());
      }
   }

   /**
    * Writes the unboxed long through writeLong; a null value fails on unboxing with
    * NullPointerException, which the catch wraps. All three write entry points cast to Long first,
    * so any other type fails with ClassCastException before reaching here.
    */
   void writeLongValue(Long value, ByteBuffer buffer, int flag) {
      try {
         buffer.writeLong(value.longValue());
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("q.g(").append(')').toString());
      }
   }

   @Override
   public void writeValueOnly(Object value, ByteBuffer buffer) {
      this.writeLongValue((Long)value, buffer, 1518625016);
   }

   @Override
   public void write(Object value, ByteBuffer buffer, int mode) {
      try {
         this.writeLongValue((Long)value, buffer, 1518625016);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("q.m(").append(')').toString());
      }
   }

   @Override
   public void writeValue(Object value, ByteBuffer buffer) {
      this.writeLongValue((Long)value, buffer, 1518625016);
   }

   /**
    * When the title screen is already loaded, the only effect is setting LoginState.screen, and
    * only for state 4. Otherwise every asset is loaded before titleLoaded is set at the end, so an
    * exception part way leaves titleLoaded false and the next call starts the whole load again.
    */
   static void loadTitleScreen(Archive titleArchive, Archive interfaceArchive, boolean clearCredentials, int state, int checkValue) {
      try {
         if(LoginState.titleLoaded) {
            if(state == 4) {
               if(checkValue >= -1496648284) {
                  throw new IllegalStateException();
               }

               LoginState.screen = 675520524;
            }

         } else {
            LoginState.screen = state * 168880131;
            Drawing.initialize();
            LoginState.leftBackground = PixelBuffer.decodeImage(titleArchive.getFileData("title.jpg", "", (short)-5622), -143338910);
            // The copy taken from the left background is the image drawn 382 pixels further right
            // at the end of this method.
            CacheStore.staticCache = LoginState.leftBackground.copyPixels();
            // A single flag bit in clientFlags (value 536870912) chooses the logo_deadman_mode
            // sprite over the plain logo.
            if((352819683 * client.clientFlags & 536870912) != 0) {
               if(checkValue >= -1496648284) {
                  throw new IllegalStateException();
               }

               ElementType.pendingRecord = MenuEntry.load(interfaceArchive, "logo_deadman_mode", "", (byte)0);
            } else {
               ElementType.pendingRecord = MenuEntry.load(interfaceArchive, "logo", "", (byte)0);
            }

            LoginState.loginBox = MenuEntry.load(interfaceArchive, "titlebox", "", (byte)0);
            LoginScreen.buttonBackground = MenuEntry.load(interfaceArchive, "titlebutton", "", (byte)0);
            int runesGroupId = interfaceArchive.getGroupId("runes", -224510300);
            CacheEntry2[] runeEntries;
            // The runes and title_mute sprites are loaded by group name; when loading fails the
            // array is null and is still stored, so ActionBinder.nodes and soundToggleSprites may
            // be null, and the DefinitionRegistry below is built from that same value.
            if(!RangeTable.loadBytes(interfaceArchive, runesGroupId, interfaceArchive.getFileId(runesGroupId, "", -213096636), (byte)1)) {
               if(checkValue >= -1496648284) {
                  throw new IllegalStateException();
               }

               runeEntries = null;
            } else {
               runeEntries = ScriptEntry.buildCacheEntries(-513900270);
            }
            ActionBinder.nodes = runeEntries;
            int muteGroupId = interfaceArchive.getGroupId("title_mute", -224510300);
            CacheEntry2[] muteEntries;
            if(!RangeTable.loadBytes(interfaceArchive, muteGroupId, interfaceArchive.getFileId(muteGroupId, "", -2115398630), (byte)1)) {
               if(checkValue >= -1496648284) {
                  throw new IllegalStateException();
               }

               muteEntries = null;
            } else {
               muteEntries = ScriptEntry.buildCacheEntries(-1448477747);
            }
            LoginState.soundToggleSprites = muteEntries;
            LoginState.uncheckedBox = MenuEntry.load(interfaceArchive, "options_radio_buttons,0", "", (byte)0);
            LoginState.checkedBox = MenuEntry.load(interfaceArchive, "options_radio_buttons,4", "", (byte)0);
            TextUtil2.cachedLookup = MenuEntry.load(interfaceArchive, "options_radio_buttons,2", "", (byte)0);
            LoginState.checkedBoxHover = MenuEntry.load(interfaceArchive, "options_radio_buttons,6", "", (byte)0);
            // Radio button width and height come from the unchecked sprite only; the other three
            // radio sprites do not affect them.
            EntropySource.radioWidth = LoginState.uncheckedBox.width * -844127177;
            MathUtil.radioHeight = 896856519 * LoginState.uncheckedBox.height;
            ClientScriptUtil.mapCache = new DefinitionRegistry(ActionBinder.nodes);
            // onUsernameChanged runs after the username is emptied but before the password is, so
            // it sees an empty username and the old password.
            if(clearCredentials) {
               LoginState.username = "";
               client.onUsernameChanged(-1);
               LoginState.password = "";
            }

            ScriptUtil.cursorX = 0;
            LoginState.statusText = "";
            LoginState.titleReady = true;
            LoginState.pendingRedraw = false;
            if(!MemberLookup.current.enabledFlag) {
               if(checkValue >= -1496648284) {
                  throw new IllegalStateException();
               }

               MenuSize.initFromLookupA(2, EntryComparator3.registry, "scape main", "", 255, false);
            } else {
               MenuSize.resetStateAlt(2);
            }

            DirectionComparator.sendConnectionState(false, (byte)-1);
            LoginState.titleLoaded = true;
            // offsetX is half the space beside a 765-pixel-wide area: a canvas 1000 wide gives
            // (1000 - 765) / 2 = 117, so the left background is drawn at x 117 and its copy at 117
            // + 382 = 499.
            LoginState.offsetX = -1216985835 * ((Viewport.canvasWidth * 1784515731 - 765) / 2);
            LoginState.boxX = 902858286 + LoginState.offsetX * -1931886241;
            BitTables.counter = 2071219164 + LoginState.boxX * 692884025;
            LoginState.leftBackground.draw(LoginState.offsetX * 1606541885, 0);
            CacheStore.staticCache.draw(382 + LoginState.offsetX * 1606541885, 0);
            // The logo is centred on the x where the copied background starts: its left edge is
            // that x minus half the logo width, 18 pixels from the top.
            ElementType.pendingRecord.draw(382 + LoginState.offsetX * 1606541885 - ElementType.pendingRecord.width / 2, 18);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("q.q(").append(')').toString());
      }
   }
}
