/*
 * Shows the shared AudioPlayer.records one page at a time: show() splits a page into story.parts
 * and redraws them, vertically centered, every frame until a key advances past the last record,
 * which clears the records and switches to scene 3.
 */
import javax.microedition.lcdui.Graphics;

// Scene 2: the story records of /stroy0, a page each; any key turns the page
public final class RecordScreen
{
    private GameCanvasView canvas;
    private Graphics graphics;
    private AnimationController story = new AnimationController();

    public RecordScreen(GameCanvasView canvas, Graphics graphics)
    {
        this.canvas = canvas;
        this.graphics = graphics;
    }

    public final void show()
    {
        int page = 0;
        this.story.splitRecord(0, page);

        // Because the loop tests sceneIndex, a change made from outside also ends the scene, and
        // then the records are left in place.
        while (this.canvas.sceneIndex == 2)
        {
            final long frameStart = System.currentTimeMillis();

            if (this.canvas.getKeyStates() != 0)
            {
                if (++page < AudioPlayer.records.length)
                {
                    this.story.splitRecord(0, page);
                }
                else
                {
                    AudioPlayer.records = null;
                    this.canvas.sceneIndex = 3;
                    return;
                }
            }

            this.graphics.setColor(0, 0, 0);
            this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            this.graphics.setColor(255, 255, 255);
            int lineHeight = this.graphics.getFont().getHeight();
            // Centers the block of lines: at height 320 with four 16-pixel lines, top is 128.
            int top = (this.canvas.getHeight() - this.story.parts.length * lineHeight) / 2;

            for (int i = 0; i < this.story.parts.length; ++i)
            {
                this.graphics.drawString(this.story.parts[i], this.canvas.getWidth() / 2, top + i * lineHeight, Graphics.HCENTER | Graphics.TOP);
            }

            this.canvas.flushGraphics();
            final long elapsed = System.currentTimeMillis() - frameStart;

            // Pads each frame to 30 ms, as GameScene does.
            if (elapsed < 30L)
            {
                RandomUtil.sleep((int)(30L - elapsed));
            }
        }
    }
}
