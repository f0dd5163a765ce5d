/*
 * Sets up a full-screen menu: it loads a dialog sprite centred on the screen, a yes/no sprite and
 * a cursor image, and on release flags itself and switches the canvas to scene 2.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenu {
   public GameCanvasView canvas;
   public Graphics graphics;
   public boolean released;
   public boolean yesSelected;
   public Sprite dialog;
   public Sprite yesNoSprite;
   public Image cursor;

   public MainMenu(GameCanvasView canvas, Graphics graphics) {
      this.canvas = canvas;
      this.graphics = graphics;
      canvas.setFullScreenMode(true);

      // A failed load is only printed, which leaves dialog null.
      try {
         this.dialog = new Sprite(Image.createImage("/images/animation.png"));
         this.dialog.setPosition((GameCanvasView.screenWidth - this.dialog.getWidth()) / 2, (GameCanvasView.screenHeight - this.dialog.getHeight()) / 2);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.yesNoSprite = RandomUtil.loadSprite("/images/yesno.png", 2, 2);
      this.cursor = RandomUtil.loadImage("/images/interface505.png");
   }

   public final void release() {
      this.released = true;
      this.canvas.sceneIndex = 2;
      // Requests garbage collection right after leaving the menu.
      System.gc();
   }
}
