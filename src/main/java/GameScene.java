/*
 * Runs a story scene: the constructors load saved values and the hero sprite, then play() loops
 * over frames, turning pages via turnPage() and drawing the hero with three text lines of the
 * current page. AudioPlayer.records bounds the page count; on exit the page is saved to the tenth
 * value, the records are cleared and scene 3 follows.
 */
import javax.microedition.lcdui.Graphics;

// Scenes 4 and 5: the story of /stroy1 with the hero, from a page on; the page is saved on leaving
public final class GameScene
{
    private GameCanvasView canvas;
    private Graphics graphics;
    private SaveStore store = new SaveStore();
    private AnimationController story = new AnimationController();
    private Sprite2 hero;
    private int[] values;
    private int page;

    // New game, starting at the given page
    public GameScene(GameCanvasView canvas, Graphics graphics, byte page)
    {
        this.canvas = canvas;
        this.graphics = graphics;
        this.values = this.store.loadValues();
        this.page = page;
        this.hero = Sprite2.load("hero", "/sprite/");
    }

    // Continue, starting at the saved page
    public GameScene(GameCanvasView canvas, Graphics graphics)
    {
        // Chaining loads the values first, so the saved page in values[9] can then replace the
        // placeholder 0.
        this(canvas, graphics, (byte)0);
        this.page = this.values[9];
    }

    public final void play()
    {
        this.turnPage();
        boolean playing = true;

        while (playing)
        {
            final long frameStart = System.currentTimeMillis();

            switch (this.canvas.getKeyStates())
            {
                case -5:
                case 53:
                    // On the last page an advance ends the scene instead of reading past the
                    // records; with 5 records, an advance on page 4 stops.
                    if (this.page + 1 < AudioPlayer.records.length)
                    {
                        ++this.page;
                        this.turnPage();
                    }
                    else
                    {
                        playing = false;
                    }

                    break;

                case -6:
                case -7:
                    playing = false;
                    break;
            }

            this.graphics.setColor(0, 0, 0);
            this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            this.hero.update(frameStart);
            // Centers the hero horizontally and puts its bottom edge at mid-height: a canvas 320
            // tall and a hero 48 tall give y 112.
            this.hero.setPosition((this.canvas.getWidth() - this.hero.getWidth()) / 2, this.canvas.getHeight() / 2 - this.hero.getHeight());
            this.hero.paint(this.graphics);
            this.graphics.setColor(255, 255, 255);
            int lineHeight = this.graphics.getFont().getHeight();

            for (int i = 0; i < 3; ++i)
            {
                // Lines start one line below mid-height: at 320 and a 16-pixel font, y is 176, 192
                // and 208.
                this.graphics.drawString(this.story.extendedParts[i], this.canvas.getWidth() / 2, this.canvas.getHeight() / 2 + (i + 1) * lineHeight, Graphics.HCENTER | Graphics.TOP);
            }

            this.canvas.flushGraphics();
            final long elapsed = System.currentTimeMillis() - frameStart;

            // Pads each frame to 30 ms; a 12 ms frame sleeps 18.
            if (elapsed < 30L)
            {
                RandomUtil.sleep((int)(30L - elapsed));
            }
        }

        this.store.saveValues(this.values[0], this.values[1], this.values[2], this.values[3], this.values[4], this.values[5], this.values[6], this.values[7], this.values[8], this.page);
        AudioPlayer.records = null;
        this.canvas.sceneIndex = 3;
    }

    // Shows the current page: its speaker, two lines and the hero's sequence
    private void turnPage()
    {
        this.story.splitExtendedRecord(1, this.page);
        // The fourth part must parse as an integer, or NumberFormatException escapes.
        this.hero.setSequence(Integer.parseInt(this.story.extendedParts[3]));
    }
}
