/*
 * Holds one ground decoration's position, hash, plane and renderable, and exposes them through the
 * RuneLite RSFloorDecoration interface. Coordinates and hash are kept raw and read through getX,
 * getY and getHash, which multiply the stored fields by fixed constants. The location, canvas,
 * minimap and clickbox methods all start from getLocalLocation() and getPlane() and pass
 * TextureLoader.client to Perspective. A static helper also counts how many title-screen images
 * load from two archives.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Area;

import net.runelite.api.Model;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Renderable;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSEntity;
import net.runelite.rs.api.RSFloorDecoration;

public final class FloorDecoration implements RSFloorDecoration {
   static final int FIXED_POINT_ONE = 65536;
   int xRaw;
   int yRaw;
   public EntityNode renderable;
   public long hash;
   int tag;
   static int sharedCounter;
   static MenuHelper tradeHistory;
   int flag;
   static final int DEFAULT_FLAG = 1;
   public static final int LAYER_COUNT = 1008;
   static final int SIZE = 36;
   public int groundObjectPlane;

   // Counts the title screen sprites that are available; the sl_* sprites are only requested.
   static int countTitleSprites(Archive titleArchive, Archive spriteArchive, int guard) {
      try {
         // The count ranges from 0 to 11: one for title.jpg in titleArchive and one each for ten
         // sprites in spriteArchive. For example, with title.jpg present and only runes and
         // title_mute missing, the count is 9.
         int count = 0;
         if(titleArchive.tryLoadFile("title.jpg", "", 2135833466)) {
            ++count;
         }

         if(spriteArchive.tryLoadFile("logo", "", 2134716375)) {
            // Any guard other than -1749538901 throws IllegalStateException, but only once one of
            // the checked sprites reports as loaded; title.jpg, runes, title_mute and
            // options_radio_buttons,2 are counted without the check.
            if(guard != -1749538901) {
               throw new IllegalStateException();
            }

            ++count;
         }

         if(spriteArchive.tryLoadFile("logo_deadman_mode", "", 2135996434)) {
            if(guard != -1749538901) {
               throw new IllegalStateException();
            }

            ++count;
         }

         if(spriteArchive.tryLoadFile("titlebox", "", 2139367195)) {
            if(guard != -1749538901) {
               throw new IllegalStateException();
            }

            ++count;
         }

         if(spriteArchive.tryLoadFile("titlebutton", "", 2147358863)) {
            if(guard != -1749538901) {
               throw new IllegalStateException();
            }

            ++count;
         }

         if(spriteArchive.tryLoadFile("runes", "", 2146119635)) {
            ++count;
         }

         if(spriteArchive.tryLoadFile("title_mute", "", 2129916880)) {
            ++count;
         }

         if(spriteArchive.tryLoadFile("options_radio_buttons,0", "", 2129849009)) {
            if(guard != -1749538901) {
               throw new IllegalStateException();
            }

            ++count;
         }

         if(spriteArchive.tryLoadFile("options_radio_buttons,2", "", 2134055552)) {
            ++count;
         }

         if(spriteArchive.tryLoadFile("options_radio_buttons,4", "", 2134842500)) {
            if(guard != -1749538901) {
               throw new IllegalStateException();
            }

            ++count;
         }

         if(spriteArchive.tryLoadFile("options_radio_buttons,6", "", 2145631858)) {
            if(guard != -1749538901) {
               throw new IllegalStateException();
            }

            ++count;
         }

         // These five are requested after the count is final, and their results never change the
         // return value.
         spriteArchive.tryLoadFile("sl_back", "", 2146987440);
         spriteArchive.tryLoadFile("sl_flags", "", 2133792646);
         spriteArchive.tryLoadFile("sl_arrows", "", 2147084550);
         spriteArchive.tryLoadFile("sl_stars", "", 2127353749);
         spriteArchive.tryLoadFile("sl_button", "", 2134200764);
         return count;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "do.m(" + ')');
      }
   }

   FloorDecoration() {
      try {
         ;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "do.<init>(" + ')');
      }
   }

   @Override
   public int getId() {
      // The id is bits 17 through 48 of getHash(): shift right by 17, then keep the low 32 bits,
      // so a hash of 5 << 17 gives id 5.
      return (int)(this.getHash() >>> 17 & 4294967295L);
   }

   @Override
   public WorldPoint getWorldLocation() {
      // getX and getY are local coordinates here, converted to a world point on this decoration's
      // plane.
      return WorldPoint.fromLocal(TextureLoader.client, this.getX(), this.getY(), this.getPlane());
   }

   @Override
   public LocalPoint getLocalLocation() {
      return new LocalPoint(this.getX(), this.getY());
   }

   @Override
   public Point getCanvasLocation() {
      return this.getCanvasLocation(0);
   }

   @Override
   public Point getCanvasLocation(int zOffset) {
      return Perspective.localToCanvas(TextureLoader.client, this.getLocalLocation(), this.getPlane(), zOffset);
   }

   @Override
   public Polygon getCanvasTilePoly() {
      return Perspective.getCanvasTilePoly(TextureLoader.client, this.getLocalLocation());
   }

   @Override
   public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
      return Perspective.getCanvasTextLocation(TextureLoader.client, graphics, this.getLocalLocation(), text, zOffset);
   }

   @Override
   public Point getMinimapLocation() {
      return Perspective.localToMinimap(TextureLoader.client, this.getLocalLocation());
   }

   @Override
   public int getPlane() {
      return this.groundObjectPlane;
   }

   @Override
   public void setPlane(int plane) {
      this.groundObjectPlane = plane;
   }

   @Override
   public Model getModel() {
      // There are three cases: no renderable gives null, a renderable that is itself a Model is
      // returned as is, and anything else is asked for its model through getModel().
      Renderable entity = this.getRenderable_2();
      if(entity == null) {
         return null;
      } else if(entity instanceof Model) {
         return (Model)entity;
      } else {
         return entity.getModel();
      }
   }

   @Override
   public Area getClickbox() {
      // The model from getModel() may be null; it is passed on unchanged, with a z offset of 0.
      return Perspective.getClickbox(TextureLoader.client, this.getModel(), 0, this.getLocalLocation());
   }

   @Override
   public long getHash() {
      // Code that needs the hash must go through this method rather than the field, since the
      // field holds the value before this multiplication.
      return this.hash * -5063688075016130813L;
   }

   @Override
   public int getX() {
      return this.xRaw * 1309467119;
   }

   @Override
   public int getY() {
      return this.yRaw * 318503957;
   }

   @Override
   public RSEntity getRenderable_2() {
      return this.renderable;
   }
}
