/*
 * Draws a black venetian-blind transition over a fixed 240x320 area, using 21 bars spaced 16
 * pixels apart that share one height. The height shrinks one pixel per closing call and grows one
 * pixel per opening call. reset picks the starting height, and each draw call returns true once
 * its animation is finished.
 */
import javax.microedition.lcdui.Graphics;

public final class ActionMenu {
   private int width = 240;
   private int height = 320;
   private int barPosition;
   private int barCount = 20;

   public final void reset(boolean opened) {
      if(opened) {
         // 320 / 20 gives 16, so each bar starts exactly as tall as its spacing.
         this.barPosition = this.height / this.barCount;
      } else {
         this.barPosition = -5;
      }

   }

   public ActionMenu(int screenWidth, int screenHeight, int bars) {
      this.reset(true);
   }

   public final boolean drawClosing(Graphics graphics) {
      // Starting from 16, this draws heights 16 down to -1, and the call after that returns true.
      if(this.barPosition >= -1) {
         int barWidth = this.width;
         int spacing = this.height / this.barCount;
         graphics.setColor(0, 0, 0);

         for(int bar = 0; bar <= this.barCount; ++bar) {
            graphics.fillRect(0, spacing * bar, barWidth, this.barPosition);
         }

         --this.barPosition;
         return false;
      } else {
         return true;
      }
   }

   public final boolean drawOpening(Graphics graphics) {
      graphics.setColor(0, 0, 0);
      int barWidth = this.width;
      int spacing = this.height / this.barCount;

      for(int bar = 0; bar <= this.barCount; ++bar) {
         graphics.fillRect(0, spacing * bar, barWidth, this.barPosition);
      }

      ++this.barPosition;
      // Starting from reset(true)'s 16, this finishes at 21 (spacing + 5), after 5 calls.
      if(this.barPosition >= spacing + 5) {
         return true;
      } else {
         return false;
      }
   }
}
