/*
 * Plays a scrolling credits roll over a vertical gradient and blocks the caller until the roll
 * ends. The constructor switches the shared canvas to full screen, draws the gradient once into an
 * off-screen image from the canvas colour fields, and starts the scroll half a screen down. Each
 * pass of runCredits checks for the end of the roll or an exit key, repaints the gradient, draws
 * the visible lines, moves them up one pixel, flushes the canvas and sleeps.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen
{
    private GameCanvasView canvas;
    private Graphics graphics;
    private Image gradientImage;
    private long frameDelay;
    /**
     * A line in slot s is drawn at y = screen height + s * font height - scrollOffset, so each
     * increment moves every line up one pixel.
     */
    private short scrollOffset;
    /**
     * Set by the end-of-roll check or by a key; the frame in progress is still drawn before the
     * loop exits.
     */
    private boolean finished;

    public CreditsScreen(GameCanvasView canvas, Graphics graphics)
    {
        this.canvas = canvas;
        this.graphics = graphics;
        this.canvas.setFullScreenMode(true);
        this.frameDelay = 33L;
        this.buildGradient();
        // Starting at half the height puts the first line at y = height / 2, e.g. 160 on a
        // 320-pixel screen.
        this.scrollOffset = (short)(this.canvas.getHeight() / 2);
    }

    private void buildGradient()
    {
        this.gradientImage = Image.createImage(this.canvas.getWidth(), this.canvas.getHeight());
        Graphics gg = this.gradientImage.getGraphics();

        // Vertical colour gradient in 10-pixel bands, from the first to the second colour set of the canvas
        for (int i = 0; i <= this.canvas.getHeight() / 10; ++i)
        {
            // Each channel steps linearly as top - i * (top - bottom) / (height / 10); with height
            // 320 and red going from 162 to 29, band 16 gets 162 - 2128 / 32 = 96 after integer
            // division, and band 32 reaches 29.
            gg.setColor(this.canvas.gradientTopRed - i * (this.canvas.gradientTopRed - this.canvas.gradientBottomRed) / (this.canvas.getHeight() / 10), this.canvas.gradientTopGreen - i * (this.canvas.gradientTopGreen - this.canvas.gradientBottomGreen) / (this.canvas.getHeight() / 10), this.canvas.gradientTopBlue - i * (this.canvas.gradientTopBlue - this.canvas.gradientBottomBlue) / (this.canvas.getHeight() / 10));
            gg.fillRect(0, i * 10, this.canvas.getWidth(), 10);
        }
    }

    public final void runCredits()
    {
        while (!this.finished)
        {
            // The roll ends once the offset reaches height plus the combined line count times the
            // font height, e.g. 320 + 5 * 16 = 400, which is 240 frames after the starting offset
            // of 160.
            if (this.canvas.getHeight() + (this.canvas.creditLines.length + this.canvas.footerLines.length) * this.graphics.getFont().getHeight() - this.scrollOffset <= 0)
            {
                this.finished = true;
            }

            // The seven negative codes from the canvas key mapping, digits 48-57, star (42) and
            // hash (35) all end the roll.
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
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            g.drawImage(this.gradientImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);

            // Slots: the first two credit lines take slots 0 and 1, the version line takes slot 2,
            // later credit lines shift down to slot i + 1, and footer line i takes slot
            // creditLines.length + i + 2. A line is drawn only while its y is above -10 and below
            // the screen height.
            for (int i = 0; i < 2 && i < this.canvas.creditLines.length; ++i)
            {
                if (this.canvas.getHeight() + i * g.getFont().getHeight() - this.scrollOffset > -10 && this.canvas.getHeight() + i * g.getFont().getHeight() - this.scrollOffset < this.canvas.getHeight())
                {
                    g.drawString(this.canvas.creditLines[i], this.canvas.getWidth() / 2, this.canvas.getHeight() + i * g.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                }
            }

            if (this.canvas.getHeight() + 2 * g.getFont().getHeight() - this.scrollOffset > -10 && this.canvas.getHeight() + 2 * g.getFont().getHeight() - this.scrollOffset < this.canvas.getHeight())
            {
                g.drawString("版本：" + GameMidlet.instance.getAppProperty("MIDlet-Version"), this.canvas.getWidth() / 2, this.canvas.getHeight() + 2 * g.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            }

            for (int i = 2; i < this.canvas.creditLines.length; ++i)
            {
                if (this.canvas.getHeight() + (i + 1) * g.getFont().getHeight() - this.scrollOffset > -10 && this.canvas.getHeight() + (i + 1) * g.getFont().getHeight() - this.scrollOffset < this.canvas.getHeight())
                {
                    g.drawString(this.canvas.creditLines[i], this.canvas.getWidth() / 2, this.canvas.getHeight() + (i + 1) * g.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                }
            }

            for (int i = 0; i < this.canvas.footerLines.length; ++i)
            {
                if (this.canvas.getHeight() + (this.canvas.creditLines.length + i + 2) * g.getFont().getHeight() - this.scrollOffset > -10 && this.canvas.getHeight() + (this.canvas.creditLines.length + i + 2) * g.getFont().getHeight() - this.scrollOffset < this.canvas.getHeight())
                {
                    g.drawString(this.canvas.footerLines[i], this.canvas.getWidth() / 2, this.canvas.getHeight() + (this.canvas.creditLines.length + i + 2) * g.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                }
            }

            ++this.scrollOffset;
            // Flushing after the increment shows the frame just drawn; the sleep then paces the
            // loop and ignores interruption.
            this.canvas.flushGraphics();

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
