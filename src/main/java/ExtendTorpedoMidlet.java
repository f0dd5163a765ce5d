import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Wraps the game MIDlet so that an advert screen can be shown before the game starts. It remembers
 * the displayable that is not the advert in originCanvas and brings it back through
 * startOriginApp.
 */
public class ExtendTorpedoMidlet extends GameMidlet
{
  AdvertTorpedoLi advSlip = AdvertTorpedoLi.Instance(this);
  Displayable originCanvas = Display.getDisplay(this).getCurrent();
  
  public void destroyApp(boolean unconditional) {
    super.destroyApp(unconditional);
  }
  public void pauseApp() {
    super.pauseApp();
  }
  public void startApp()
  {
    Displayable curCanvas = Display.getDisplay(this).getCurrent();
    // Once the advert is the remembered screen, startup goes straight to the game.
    if (originCanvas == this.advSlip) {
      super.startApp();
      return;
    } else if ((curCanvas != null) && (originCanvas == null)) {
      originCanvas = curCanvas;
    }
    // Shows the advert only when it reports itself as a start screen, and otherwise starts the
    // game.
    if (this.advSlip.isStartScreen()) {
      Display.getDisplay(this).setCurrent(this.advSlip);
    } else {
      super.startApp();
    }
  }
  
  public void startOriginApp()
  {
    if (originCanvas == null)
    {
      super.startApp();
      originCanvas = Display.getDisplay(this).getCurrent();
      // Spins until the current displayable is no longer the advert.
      while (originCanvas == this.advSlip) {
    	  originCanvas = Display.getDisplay(this).getCurrent();
      }
    }
    Display.getDisplay(this).setCurrent(originCanvas);
    // If the restored screen is not visible, the game startup runs again.
    if (!originCanvas.isShown()) {
      super.startApp();
    }
  }
  
  public void destroyOriginApp()
  {
    destroyApp(true);
  }
}
