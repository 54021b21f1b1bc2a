/*
 * Stores view sizes, offsets and hover, anchor and selected coordinates alongside four object
 * links, as a Node3 subclass; four methods drop those links.
 */
package unnamed;

public class ViewState extends Node3 {
   int width;
   ModelLoader2 activeLink;
   SoundData pendingLink;
   PacketBuffer2 currentTarget;
   int originX;
   int originY;
   int offsetX;
   int offsetY;
   int spanX;
   int spanY;
   int depth;
   static int counter;
   int hoverX;
   int hoverY;
   int anchorX;
   int anchorY;
   int selectedX;
   int selectedY;
   PcmSampleStream cursor;
   int flags;
   int zoom;
   int tick;
   static final int MAX_SLOTS = 52;

   /**
    * Nulls activeLink, pendingLink, currentTarget and cursor and leaves every int field unchanged.
    * The three methods below have the same body, and clearReferencesGuarded ignores its check.
    */
   void clearReferences() {
      this.activeLink = null;
      this.pendingLink = null;
      this.currentTarget = null;
      this.cursor = null;
   }

   void clearReferencesGuarded(byte check) {
      try {
         this.activeLink = null;
         this.pendingLink = null;
         this.currentTarget = null;
         this.cursor = null;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "ha.m(" + ')');
      }
   }

   void clearCachedRefs() {
      this.activeLink = null;
      this.pendingLink = null;
      this.currentTarget = null;
      this.cursor = null;
   }

   void releaseReferences() {
      this.activeLink = null;
      this.pendingLink = null;
      this.currentTarget = null;
      this.cursor = null;
   }

   ViewState() {
      try {
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "ha.<init>(" + ')');
      }
   }
}
