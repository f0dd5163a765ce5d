import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static helpers for loading images and sprites, pausing the thread, picking random integers and
 * drawing a quick status line.
 */
public final class RandomUtil
{
  private static Random random = new Random();
  
  public static Image loadImage(String filePath)
  {
    try {
      return Image.createImage(filePath);
    } catch (IOException e) {
      System.out.println(new StringBuffer().append("\u5716\u7247").append(filePath).append("error").toString());
      e.printStackTrace();
    }return null;
  }

  /**
   * Frame size is the image size divided by the grid: a 96x32 image with 3 columns and 1 row gives
   * 32x32 frames. A failed image load makes this throw.
   */
  public static Sprite loadSprite(String filePath, int columns, int rows) {
    Image image = loadImage(filePath);
    return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
  }

  public static void sleep(int duration) {
    try { Thread.sleep(duration);
    } catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Both bounds are inclusive: min 3, max 5 gives 3 + (n % 3), so the result is 3, 4 or 5.
   */
  public static int randomInt(int min, int max) {
    return min + Math.abs(random.nextInt()) % (max - min + 1);
  }
  
  /**
   * Clears a white strip 40 pixels high across the top, writes s in black at the corner, and
   * flushes it at once.
   */
  public static void drawMessage(Graphics g, String s, GameCanvasView canvas) {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, GameCanvasView.screenWidth, 40);
    g.setColor(0, 0, 0);
    g.drawString(new StringBuffer().append("").append(s).toString(), 0, 0, 0);
    canvas.flushGraphics();
  }
}
