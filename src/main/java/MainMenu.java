import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenu {
   public GameCanvasView canvas;
   public Graphics graphics;
   public boolean released;
   public boolean ready;
   public Sprite animation;
   public Sprite yesNoSprite;
   public Image interfaceImage;

   public MainMenu(GameCanvasView canvas, Graphics graphics) {
      this.canvas = canvas;
      this.graphics = graphics;
      ((Canvas)canvas).setFullScreenMode(true);
      MainMenu menu = this;

      try {
         this.animation = new Sprite(Image.createImage("/images/animation.png"));
         ((Layer)menu.animation).setPosition((GameCanvasView.screenWidth - ((Layer)menu.animation).getWidth()) / 2, (GameCanvasView.screenHeight - ((Layer)menu.animation).getHeight()) / 2);
      } catch (Exception e) {
         Exception error = e;
         e.printStackTrace();
      }

      menu.yesNoSprite = RandomUtil.loadSprite("/images/yesno.png", 2, 2);
      menu.interfaceImage = RandomUtil.loadImage("/images/interface505.png");
   }

   public final void release() {
      this.released = true;
      this.canvas.sceneIndex = 2;
      System.gc();
   }
}
