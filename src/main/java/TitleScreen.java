import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class TitleScreen
{
    public short state;
    public short subState;
    public int volumeIndex;
    public boolean menuClosed;
    public boolean inSubScreen;
    public boolean useSubState;
    public boolean paused;
    public boolean volumeSet;
    public boolean exitRequested;
    public boolean toggled;
    public GameCanvasView canvas;
    public SaveStore options;
    public ActionMenu menu;
    private SoundPlayer music;
    public Sprite backgroundSprite;
    public Sprite rlSprite;
    public Sprite select1Sprite;
    public Sprite select2Sprite;
    public Sprite volumeSprite;
    public Sprite volumeBarSprite;
    public Sprite animationSprite;
    public Sprite yesNoSprite;
    public Image infoImage;
    public Image markImage;
    public Image interfaceImage;
    public Graphics graphics;

    public TitleScreen(GameCanvasView canvas, Graphics graphics)
    {
        this.state = 0;
        this.subState = 0;
        Font.getDefaultFont();
        Font.getFont(0, 0, 8);
        this.canvas = canvas;
        this.graphics = graphics;
        this.menu = new ActionMenu(240, 320, 20);
        this.options = new SaveStore();
        TitleScreen self = this;

        RandomUtil.loadImage("/images/interface505.png");
        self.rlSprite = RandomUtil.loadSprite("/images/RL.png", 2, 1);
        self.select1Sprite = RandomUtil.loadSprite("/images/select1.png", 5, 1);
        self.select2Sprite = RandomUtil.loadSprite("/images/select2.png", 5, 1);
        self.volumeBarSprite = RandomUtil.loadSprite("/images/volume_bar.png", 6, 1);
        self.infoImage = RandomUtil.loadImage("/images/info.png");
        self.markImage = RandomUtil.loadImage("/images/mark.png");
        self.yesNoSprite = RandomUtil.loadSprite("/images/yesno.png", 2, 2);
        self.interfaceImage = RandomUtil.loadImage("/images/interface505.png");

        try
        {
            self.backgroundSprite = new Sprite(Image.createImage("/images/bg.png"));
            self.backgroundSprite.setPosition(GameCanvasView.canvasOffsetX, GameCanvasView.canvasOffsetY);
            self.volumeSprite = new Sprite(Image.createImage("/images/volume.png"));
            self.volumeSprite.setPosition((GameCanvasView.screenWidth - self.volumeSprite.getWidth()) / 2, (GameCanvasView.screenHeight - self.volumeSprite.getHeight()) / 2 - 20);
            self.animationSprite = new Sprite(Image.createImage("/images/animation.png"));
            self.animationSprite.setPosition((GameCanvasView.screenWidth - self.animationSprite.getWidth()) / 2, (GameCanvasView.screenHeight - self.animationSprite.getHeight()) / 2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        self.music = new SoundPlayer("/sounds/gametitle.mid", "audio/midi");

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

    public final void update()
    {
        if (!this.useSubState)
        {
            switch (this.state)
            {
                case 0:
                    this.canvas.sceneIndex = 4;
                    return;

                case 1:
                    if (this.options.openStore())
                    {
                        this.canvas.sceneIndex = 5;
                    }

                    return;

                case 2:
                    if (!this.menuClosed)
                    {
                        this.menu.reset(false);
                        this.menuClosed = true;
                    }

                    return;

                case 3:
                    GameMidlet.instance.exitApp();

                    try
                    {
                        ((MIDlet)GameMidlet.instance).platformRequest(((MIDlet)GameMidlet.instance).getAppProperty("Corp-URL"));
                    }
                    catch (ConnectionNotFoundException ex)
                    {
                        ((Throwable)ex).printStackTrace();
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
            switch (this.subState)
            {
                case 0:
                    this.volumeIndex = levelToIndex(GameCanvasView.getVolume());
                    this.volumeSet = true;
                    break;

                case 1:
                    this.exitRequested = true;
                    break;

                case 2:
                    this.inSubScreen = true;
                    CreditsScreen credits = new CreditsScreen(this.canvas, this.graphics);
                    credits.runCredits();
                    this.inSubScreen = false;
                    break;

                case 3:
                    if (this.toggled)
                    {
                        this.toggled = false;
                    }
                    else
                    {
                        this.toggled = true;
                    }

                    return;

                case 4:
                    this.menu.reset(false);
                    this.menuClosed = true;
            }
        }
    }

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
        this.music.release();
        this.music = null;
        System.gc();
    }
}
