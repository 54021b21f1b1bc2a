/*
 * Defines a fixed set of TextSize constants from a code and a category, keeping only the code,
 * multiplied by 1461028103; every IntSource getter returns sizeCode multiplied by 899733687.
 * isSmallRange, isLargeRange and isSymbol compare an int against that same product taken from
 * particular constants. The static helpers pass a loaded Definition2.groups entry to
 * EntityRules.processEntityRange, forward a MenuEntry to Actor.place, and load SettingDefinition
 * records through a cache.
 */
package unnamed;

import java.awt.Font;

public class TextSize implements IntSource {
   static final TextSize HUGE;
   static final TextSize SMALL;
   static final TextSize LARGE;
   public static final TextSize BOLD;
   public static final TextSize PLAIN = new TextSize(0, 0);
   public static final TextSize TINY;
   static final TextSize XSMALL;
   static final TextSize MEDIUM;
   static final TextSize LARGER;
   static final TextSize HALF;
   static final TextSize TITLE;
   static final TextSize XLARGE;
   public static final TextSize DOUBLE;
   static final TextSize HEADER;
   static final TextSize CAPTION;
   static final TextSize LABEL;
   static final TextSize TEXT;
   static final TextSize NOTE;
   static final TextSize SYMBOL;
   public final int sizeCode;
   static final TextSize SUB;
   static final TextSize SUPER;
   static final TextSize ICON;
   static final int MAX_FONT = 106;
   static int fontCount;
   static final TextSize ALT;
   static Font font;

   /**
    * Draws the widget at widgetIndex with -1 as the second argument. It returns without drawing
    * when MenuRegistry.loadInterface cannot load the group; only that path tests check.
    */
   static final void drawSprite(int widgetIndex, int x, int y, int width, int height, int offsetX, int offsetY, int check) {
      try {
         if(!MenuRegistry.loadInterface(widgetIndex, (byte)-60)) {
            if(check <= 178093558) {
               throw new IllegalStateException();
            }

            return;
         }

         // Definition2.groups[widgetIndex] is read only after loadInterface has reported success.
         EntityRules.processEntityRange(Definition2.groups[widgetIndex], -1, x, y, width, height, offsetX, offsetY, 1706481742);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hb.jm(" + ')');
      }
   }

   /**
    * getCode, getIndex and getValue return the same product, so any of them can be compared with
    * the range tests below.
    */
   @Override
   public int getCode() {
      return this.sizeCode * 899733687;
   }

   /**
    * category is accepted but never stored.
    */
   TextSize(int code, int category) {
      try {
         this.sizeCode = code * 1461028103;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hb.<init>(" + ')');
      }
   }

   @Override
   public int getIndex() {
      return this.sizeCode * 899733687;
   }

   /**
    * Each of the entry's type, subType, identifier and widgetId is multiplied by its own constant;
    * text is passed twice, and check is not read.
    */
   static final void layoutBlock(MenuEntry entry, int x, int y, byte check) {
      try {
         Actor.place(entry.type * 305977315, entry.subType * 1764645917, entry.identifier * -1483856253, entry.widgetId * -2057883817, entry.text, entry.text, x, y, 493234011);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hb.hy(" + ')');
      }
   }

   /**
    * True when code lies between the products of HALF and SUPER inclusive; these constants are
    * built from 10 and 11.
    */
   public static boolean isSmallRange(int code) {
      return code >= HALF.sizeCode * 899733687 && code <= 899733687 * SUPER.sizeCode;
   }

   /**
    * Exact match against SYMBOL, the only constant built with category 3.
    */
   public static boolean isSymbol(int code) {
      return SYMBOL.sizeCode * 899733687 == code;
   }

   public static SettingDefinition loadDefinition(int id, byte check) {
      try {
         // check must be 1 on a cache hit.
         SettingDefinition definition = (SettingDefinition)SettingDefinition.cache.get(id);
         if(null != definition) {
            if(check != 1) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            // On a miss, file id is read from group 5 of ScriptOpcodeHandler.sharedHandler. If
            // that returns null, the definition keeps its defaults but is still cached, so later
            // calls return it without reading again.
            byte[] data = ScriptOpcodeHandler.sharedHandler.getFile(5, id, 1751198755);
            definition = new SettingDefinition();
            if(data != null) {
               if(check != 1) {
                  throw new IllegalStateException();
               }

               definition.decodeRecords(new ByteBuffer(data), 628080573);
            }

            SettingDefinition.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hb.m(" + ')');
      }
   }

   /**
    * Applies exactly the same HALF-to-SUPER bounds as isSmallRange.
    */
   public static boolean isLargeRange(int code) {
      return code >= HALF.sizeCode * 899733687 && code <= 899733687 * SUPER.sizeCode;
   }

   @Override
   public int getValue(byte check) {
      try {
         return this.sizeCode * 899733687;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hb.f(" + ')');
      }
   }

   static {
      SMALL = new TextSize(1, 0);
      DOUBLE = new TextSize(2, 0);
      BOLD = new TextSize(3, 0);
      TINY = new TextSize(9, 2);
      ICON = new TextSize(4, 1);
      XSMALL = new TextSize(5, 1);
      MEDIUM = new TextSize(6, 1);
      LARGER = new TextSize(7, 1);
      XLARGE = new TextSize(8, 1);
      TITLE = new TextSize(12, 2);
      LARGE = new TextSize(13, 2);
      SUB = new TextSize(14, 2);
      HEADER = new TextSize(15, 2);
      CAPTION = new TextSize(16, 2);
      LABEL = new TextSize(17, 2);
      TEXT = new TextSize(18, 2);
      NOTE = new TextSize(19, 2);
      HUGE = new TextSize(20, 2);
      ALT = new TextSize(21, 2);
      HALF = new TextSize(10, 2);
      SUPER = new TextSize(11, 2);
      SYMBOL = new TextSize(22, 3);
   }
}
