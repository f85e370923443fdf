/*
 * Draws black bars at the top and bottom of the screen whose height moves one pixel per draw call
 * toward maxHeight while open or toward zero while closed, with an optional logo in the
 * lower-right corner.
 */
package course;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import ui.Screen;

public class Letterbox {
   private int maxHeight;
   private int height;
   private boolean open;
   private long lastTime;
   private Sprite logo;

   public Letterbox(int maxHeight) {
      this.maxHeight = maxHeight;
      this.height = 0;
      this.open = false;
      this.lastTime = 0L;
      this.logo = Screen.createSprite("/title/pro_contest_small.png");
   }

   public final void setOpen(boolean open) {
      this.setOpen(open, true);
   }

   public final void setOpen(boolean open, boolean animate) {
      this.open = open;
      // Without animation the bars jump straight to full or zero height instead of stepping in
      // draw.
      if(!animate) {
         if(this.open) {
            this.height = this.maxHeight;
         } else {
            this.height = 0;
         }
      }

   }

   public final void draw(boolean showLogo) {
      if(this.open) {
         if(this.height < this.maxHeight) {
            ++this.height;
         }
      } else if(this.height > 0) {
         --this.height;
      }

      // At zero height nothing is drawn, including the logo.
      if(this.height <= 0) {
         return;
      }

      Graphics graphics = Screen.getGraphics();
      graphics.setColor(0);
      graphics.fillRect(0, 0, Screen.getWidth(), this.height);
      graphics.fillRect(0, Screen.getHeight() - this.height, Screen.getWidth(), this.height);
      if(showLogo) {
         // Keeps a 5-pixel margin from the right and bottom edges.
         this.logo.setPosition(Screen.getWidth() - this.logo.getWidth() - 5, Screen.getHeight() - this.logo.getHeight() - 5);
         this.logo.paint(graphics);
      }
   }

   public final int getHeight() {
      return this.height;
   }
}
