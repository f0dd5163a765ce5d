import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Base MIDlet that publishes itself through the static instance field and creates the single game
 * canvas on the first start.
 */
public class GameMidlet extends MIDlet {

    private GameCanvasView gameScreen;
    public static GameMidlet instance;

    public GameMidlet() {
        instance = this;
    }

    public void startApp() {
        // Guarded so that a resume after pauseApp keeps the existing canvas.
        if (gameScreen == null) gameScreen = new GameCanvasView(Display.getDisplay(this));
    }
      
    public void pauseApp() {}
    
    public void destroyApp(boolean unconditional) {}
      
    /**
     * Runs the destroyApp cleanup before telling the platform the MIDlet has finished.
     */
    public final void exitApp() {
        this.destroyApp(true);
        notifyDestroyed();
    }  
}
