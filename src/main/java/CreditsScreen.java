import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class CreditsScreen
{
    private GameCanvasView canvas;
    private Graphics graphics;
    private Image gradientImage;
    private long frameDelay;
    private short scrollOffset;
    private boolean finished;

    public CreditsScreen(GameCanvasView canvas, Graphics graphics)
    {
        this.canvas = canvas;
        this.graphics = graphics;
        ((Canvas)this.canvas).setFullScreenMode(true);
        this.frameDelay = 33L;
        this.buildGradient();
        this.scrollOffset = (short)(((Displayable)this.canvas).getHeight() / 2);
    }

    private void buildGradient()
    {
        this.gradientImage = Image.createImage(((Displayable)this.canvas).getWidth(), ((Displayable)this.canvas).getHeight());
        Graphics gg = this.gradientImage.getGraphics();

        // Vertical colour gradient in 10-pixel bands, from the first to the second colour set of the canvas
        for (int i = 0; i <= ((Displayable)this.canvas).getHeight() / 10; ++i)
        {
            gg.setColor(this.canvas.marginLeft - i * (this.canvas.marginLeft - this.canvas.spacingY) / (((Displayable)this.canvas).getHeight() / 10), this.canvas.marginTop - i * (this.canvas.marginTop - this.canvas.itemWidth) / (((Displayable)this.canvas).getHeight() / 10), this.canvas.spacingX - i * (this.canvas.spacingX - this.canvas.itemHeight) / (((Displayable)this.canvas).getHeight() / 10));
            gg.fillRect(0, i * 10, ((Displayable)this.canvas).getWidth(), 10);
        }
    }

    public final void runCredits()
    {
        while (!this.finished)
        {
            if (((Displayable)this.canvas).getHeight() + (this.canvas.creditLines.length + this.canvas.footerLines.length) * this.graphics.getFont().getHeight() - this.scrollOffset <= 0)
            {
                this.finished = true;
            }

            switch (this.canvas.getKeyStates())
            {
                case -7:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                case 35:
                case 42:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                    this.finished = true;
                    break;

                default:
                    break;
            }

            Graphics g = this.graphics;
            CreditsScreen self = this;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, ((Displayable)self.canvas).getWidth(), ((Displayable)self.canvas).getHeight());
            g.drawImage(self.gradientImage, 0, 0, 20);
            g.setColor(255, 255, 255);

            for (int i = 0; i < 2 && i < self.canvas.creditLines.length; ++i)
            {
                if (((Displayable)self.canvas).getHeight() + i * g.getFont().getHeight() - self.scrollOffset > -10 && ((Displayable)self.canvas).getHeight() + i * g.getFont().getHeight() - self.scrollOffset < ((Displayable)self.canvas).getHeight())
                {
                    g.drawString(self.canvas.creditLines[i], ((Displayable)self.canvas).getWidth() / 2, ((Displayable)self.canvas).getHeight() + i * g.getFont().getHeight() - self.scrollOffset, 17);
                }
            }

            if (((Displayable)self.canvas).getHeight() + 2 * g.getFont().getHeight() - self.scrollOffset > -10 && ((Displayable)self.canvas).getHeight() + 2 * g.getFont().getHeight() - self.scrollOffset < ((Displayable)self.canvas).getHeight())
            {
                g.drawString("版本：" + ((MIDlet)GameMidlet.instance).getAppProperty("MIDlet-Version"), ((Displayable)self.canvas).getWidth() / 2, ((Displayable)self.canvas).getHeight() + 2 * g.getFont().getHeight() - self.scrollOffset, 17);
            }

            for (int i = 2; i < self.canvas.creditLines.length; ++i)
            {
                if (((Displayable)self.canvas).getHeight() + (i + 1) * g.getFont().getHeight() - self.scrollOffset > -10 && ((Displayable)self.canvas).getHeight() + (i + 1) * g.getFont().getHeight() - self.scrollOffset < ((Displayable)self.canvas).getHeight())
                {
                    g.drawString(self.canvas.creditLines[i], ((Displayable)self.canvas).getWidth() / 2, ((Displayable)self.canvas).getHeight() + (i + 1) * g.getFont().getHeight() - self.scrollOffset, 17);
                }
            }

            for (int i = 0; i < self.canvas.footerLines.length; ++i)
            {
                if (((Displayable)self.canvas).getHeight() + (self.canvas.creditLines.length + i + 2) * g.getFont().getHeight() - self.scrollOffset > -10 && ((Displayable)self.canvas).getHeight() + (self.canvas.creditLines.length + i + 2) * g.getFont().getHeight() - self.scrollOffset < ((Displayable)self.canvas).getHeight())
                {
                    g.drawString(self.canvas.footerLines[i], ((Displayable)self.canvas).getWidth() / 2, ((Displayable)self.canvas).getHeight() + (self.canvas.creditLines.length + i + 2) * g.getFont().getHeight() - self.scrollOffset, 17);
                }
            }

            ++self.scrollOffset;
            ((GameCanvas)self.canvas).flushGraphics();

            try
            {
                Thread.sleep(this.frameDelay);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
