/*
 * Stand-in for the AdvertTorpedo ad SDK, which is not rebuilt here: a blank start screen
 * that hands back to the game on a key press (the right soft key ends the MIDlet instead).
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdvertTorpedoLi extends Canvas
{
    private static AdvertTorpedoLi instance;
    private ExtendTorpedoMidlet midlet;

    private AdvertTorpedoLi(MIDlet midlet)
    {
        this.midlet = (ExtendTorpedoMidlet)midlet;
    }

    public static AdvertTorpedoLi Instance(MIDlet midlet)
    {
        if (instance == null)
        {
            instance = new AdvertTorpedoLi(midlet);
        }

        return instance;
    }

    public boolean isStartScreen()
    {
        return true;
    }

    protected void paint(Graphics g)
    {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
    }

    // startOriginApp waits for the display to change, which happens on the event thread: call back from another
    protected void keyPressed(final int keyCode)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                if (keyCode == -7)
                {
                    midlet.destroyOriginApp();
                    midlet.notifyDestroyed();
                }
                else
                {
                    midlet.startOriginApp();
                }
            }
        }).start();
    }
}
