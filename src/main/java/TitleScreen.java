/*
 * Drives the title menu: it loads the menu's sprites and images, starts looping title music, and
 * turns the current selection into a scene change, an exit, a sub-panel or the credits roll. The
 * public index and flag fields are its shared state: menuIndex and optionIndex pick an entry,
 * optionsMenu picks which of the two chooseOption reads, and flags such as leaving,
 * volumePanelOpen, helpOpen and soundDialogOpen record what it opened. Volume moves between a 0-6
 * index and the shared 0-100 level through levelToIndex and setVolumeLevel. After dispose the
 * music is gone, so volume changes must not follow it.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TitleScreen
{
    public short menuIndex;
    public short optionIndex;
    public int volumeIndex;
    public boolean leaving;
    public boolean inSubScreen;
    public boolean optionsMenu;
    public boolean transitionInDone;
    public boolean volumePanelOpen;
    public boolean helpOpen;
    public boolean soundDialogOpen;
    public GameCanvasView canvas;
    /**
     * Checked in chooseOption; main entry 1 changes scene only when a save exists.
     */
    public SaveStore savedGame;
    public ActionMenu transition;
    private SoundPlayer music;
    public Sprite backgroundSprite;
    public Sprite rlSprite;
    public Sprite menuItems;
    public Sprite optionItems;
    public Sprite volumeSprite;
    public Sprite volumeBarSprite;
    public Sprite soundDialog;
    public Sprite yesNoSprite;
    public Image infoImage;
    public Image markImage;
    public Image cursor;
    public Graphics graphics;

    public TitleScreen(GameCanvasView canvas, Graphics graphics)
    {
        this.menuIndex = 0;
        this.optionIndex = 0;
        Font.getDefaultFont();
        Font.getFont(0, 0, 8);
        this.canvas = canvas;
        this.graphics = graphics;
        this.transition = new ActionMenu(240, 320, 20);
        this.savedGame = new SaveStore();

        RandomUtil.loadImage("/images/interface505.png");
        this.rlSprite = RandomUtil.loadSprite("/images/RL.png", 2, 1);
        this.menuItems = RandomUtil.loadSprite("/images/select1.png", 5, 1);
        this.optionItems = RandomUtil.loadSprite("/images/select2.png", 5, 1);
        this.volumeBarSprite = RandomUtil.loadSprite("/images/volume_bar.png", 6, 1);
        this.infoImage = RandomUtil.loadImage("/images/info.png");
        this.markImage = RandomUtil.loadImage("/images/mark.png");
        this.yesNoSprite = RandomUtil.loadSprite("/images/yesno.png", 2, 2);
        this.cursor = RandomUtil.loadImage("/images/interface505.png");

        // Image.createImage throws when a resource is missing; the first failure skips the sprites
        // after it, which then stay null.
        try
        {
            this.backgroundSprite = new Sprite(Image.createImage("/images/bg.png"));
            this.backgroundSprite.setPosition(GameCanvasView.canvasOffsetX, GameCanvasView.canvasOffsetY);
            this.volumeSprite = new Sprite(Image.createImage("/images/volume.png"));
            // The volume panel is centred horizontally and raised 20 pixels above the vertical
            // centre, while the sound dialog below is fully centred.
            this.volumeSprite.setPosition((GameCanvasView.screenWidth - this.volumeSprite.getWidth()) / 2, (GameCanvasView.screenHeight - this.volumeSprite.getHeight()) / 2 - 20);
            this.soundDialog = new Sprite(Image.createImage("/images/animation.png"));
            this.soundDialog.setPosition((GameCanvasView.screenWidth - this.soundDialog.getWidth()) / 2, (GameCanvasView.screenHeight - this.soundDialog.getHeight()) / 2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        this.music = new SoundPlayer("/sounds/gametitle.mid", "audio/midi");

        // Any non-zero stored volume resets to 52 (index 3), while a muted 0 stays muted.
        if (GameCanvasView.getVolume() != 0)
        {
            GameCanvasView.setVolume(52);
        }
        else
        {
            GameCanvasView.setVolume(0);
        }

        this.music.setVolume(GameCanvasView.getVolume());
        this.music.setLooping(true);
        this.music.start(1);
    }

    public final void chooseOption()
    {
        // optionsMenu decides whether menuIndex or optionIndex is read; an index outside 0-4 does
        // nothing.
        if (!this.optionsMenu)
        {
            switch (this.menuIndex)
            {
                case 0:
                    this.canvas.sceneIndex = 4;
                    return;

                case 1:
                    if (this.savedGame.exists())
                    {
                        this.canvas.sceneIndex = 5;
                    }

                    return;

                case 2:
                    // This guard stops a repeated selection from restarting the transition while
                    // one is already under way.
                    if (!this.leaving)
                    {
                        this.transition.reset(false);
                        this.leaving = true;
                    }

                    return;

                case 3:
                    GameMidlet.instance.exitApp();

                    try
                    {
                        GameMidlet.instance.platformRequest(GameMidlet.instance.getAppProperty("Corp-URL"));
                    }
                    catch (ConnectionNotFoundException ex)
                    {
                        ex.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    return;

                case 4:
                    GameMidlet.instance.exitApp();
            }
        }
        else
        {
            switch (this.optionIndex)
            {
                case 0:
                    // The panel opens at the index for the current level, e.g. 52 opens at 3.
                    this.volumeIndex = levelToIndex(GameCanvasView.getVolume());
                    this.volumePanelOpen = true;
                    break;

                case 1:
                    this.helpOpen = true;
                    break;

                case 2:
                    // inSubScreen is true only while runCredits blocks this call, and the credits
                    // roll draws on the same canvas and graphics.
                    this.inSubScreen = true;
                    CreditsScreen credits = new CreditsScreen(this.canvas, this.graphics);
                    credits.runCredits();
                    this.inSubScreen = false;
                    break;

                case 3:
                    // Each selection of this entry toggles the dialog.
                    if (this.soundDialogOpen)
                    {
                        this.soundDialogOpen = false;
                    }
                    else
                    {
                        this.soundDialogOpen = true;
                    }

                    return;

                case 4:
                    this.transition.reset(false);
                    this.leaving = true;
            }
        }
    }

    /**
     * The levels are 0 and then 20 to 100 in steps of 16, giving indexes 0 to 6; any level not on
     * that list, such as 50, maps to 0.
     */
    public static int levelToIndex(int level)
    {
        int idx = 0;

        if (level == 100)
        {
            idx = 6;
        }
        else if (level == 84)
        {
            idx = 5;
        }
        else if (level == 68)
        {
            idx = 4;
        }
        else if (level == 52)
        {
            idx = 3;
        }
        else if (level == 36)
        {
            idx = 2;
        }
        else if (level == 20)
        {
            idx = 1;
        }

        return idx;
    }

    /**
     * The inverse of levelToIndex: index i above 0 sets the level to 4 + 16 * i (4 gives 68) and
     * passes it to the playing music, and an index outside 0-6 changes nothing.
     */
    public final void setVolumeLevel(int volumeIndex)
    {
        if (volumeIndex == 0)
        {
            GameCanvasView.setVolume(0);
            this.music.setVolume(GameCanvasView.getVolume());
        }
        else if (volumeIndex == 1)
        {
            GameCanvasView.setVolume(20);
            this.music.setVolume(GameCanvasView.getVolume());
        }
        else if (volumeIndex == 2)
        {
            GameCanvasView.setVolume(36);
            this.music.setVolume(GameCanvasView.getVolume());
        }
        else if (volumeIndex == 3)
        {
            GameCanvasView.setVolume(52);
            this.music.setVolume(GameCanvasView.getVolume());
        }
        else if (volumeIndex == 4)
        {
            GameCanvasView.setVolume(68);
            this.music.setVolume(GameCanvasView.getVolume());
        }
        else if (volumeIndex == 5)
        {
            GameCanvasView.setVolume(84);
            this.music.setVolume(GameCanvasView.getVolume());
        }
        else if (volumeIndex == 6)
        {
            GameCanvasView.setVolume(100);
            this.music.setVolume(GameCanvasView.getVolume());
        }
    }

    public final void dispose()
    {
        this.inSubScreen = true;
        // The music field is null after this, so setVolumeLevel must not be called afterwards.
        this.music.release();
        this.music = null;
        System.gc();
    }
}
