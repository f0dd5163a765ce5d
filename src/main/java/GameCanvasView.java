/*
 * Provides the full-screen game canvas that holds display state and input shared by the other
 * screens. The constructor loads optional settings from the bundled /set resource, makes the
 * canvas current and full screen, records the screen size and a centring offset in static fields,
 * and then starts the game loop with the canvas graphics. Key events only store the latest raw
 * code, and getKeyStates hands it out once, translated through the key layout read from the
 * settings. The credit, footer and gradient fields are public for the credits screen, and a static
 * 0-100 volume is shared with the title screen.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameCanvasView extends GameCanvas
{
    private static Display display;
    /**
     * Public scene selector that other screens write to request a change; for example, the title
     * menu sets 4 or 5.
     */
    public int sceneIndex = 0;
    private Graphics graphics;
    /**
     * Holds the latest raw key code from a press or repeat; zero means no key, and getKeyStates
     * clears it after reading.
     */
    private int pendingKey;
    /**
     * Static, so it survives screen changes; 52 is one of the seven levels the title screen steps
     * through.
     */
    static int volume = 52;
    /**
     * Selects the translation table in getKeyStates; values 0 to 4 have tables, and any other
     * value passes codes through unchanged.
     */
    private int keyLayout = 0;
    private static int entryCount = 5;
    public static int designWidth = 240;
    public static int designHeight = 320;
    /**
     * These defaults apply only when /set is absent; loadSettings replaces both arrays.
     */
    public String[] creditLines = new String[]
    {
        "DEFAULT"
    };
    public String[] footerLines = new String[]
    {
        "DEFAULT"
    };
    private String[] optionLabels;
    private String[] optionValues;
    /**
     * Top and bottom colours of the credits gradient, one 0-255 value per channel, which /set can
     * override.
     */
    public int gradientTopRed = 162;
    public int gradientTopGreen = 71;
    public int gradientTopBlue = 16;
    public int gradientBottomRed = 29;
    public int gradientBottomGreen = 14;
    public int gradientBottomBlue = 6;
    public static int canvasOffsetX;
    public static int canvasOffsetY;
    public static int screenWidth;
    public static int screenHeight;

    public GameCanvasView(Display display)
    {
        // Passing false keeps key events flowing to keyPressed and keyRepeated, which is how input
        // reaches pendingKey.
        super(false);
        GameCanvasView.display = display;
        this.sceneIndex = 0;
        // Settings load before the loop starts, so the key layout and texts are in place for its
        // first frame.
        this.loadSettings();
        GameCanvasView.display.setCurrent(this);
        this.setFullScreenMode(true);
        this.graphics = this.getGraphics();
        // The size is read after the switch to full screen so that it reflects the full-screen
        // area.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // These offsets centre a 240 by 273 area on the real screen; a 240x320 screen gives 0 and
        // 23, and a smaller screen gives negative values.
        canvasOffsetX = (screenWidth - 240) / 2;
        canvasOffsetY = (screenHeight - 273) / 2;
        GameLoop game = new GameLoop(this, this.graphics);
        game.start();
    }

    private void loadSettings()
    {
        InputStream is;

        // Without the resource, every field keeps its default.
        if ((is = this.getClass().getResourceAsStream("/set")) == null)
        {
            return;
        }

        DataInputStream dis = new DataInputStream(is);

        // The record is read in this order: a boolean, the key layout, the design width and
        // height, a counted list of credit strings, a counted list of footer strings, an entry
        // count followed by that many labels and then that many values, six gradient channels, and
        // six more ints. Strings use readUTF's length-prefixed modified UTF-8.
        try
        {
            dis.readBoolean();
            this.keyLayout = dis.readInt();
            designWidth = dis.readInt();
            designHeight = dis.readInt();
            int count = dis.readInt();
            this.creditLines = new String[count];

            for (int item = 0; item < count; ++item)
            {
                this.creditLines[item] = dis.readUTF();
            }

            count = dis.readInt();
            this.footerLines = new String[count];

            for (int item = 0; item < count; ++item)
            {
                this.footerLines[item] = dis.readUTF();
            }

            entryCount = dis.readInt();
            this.optionLabels = new String[entryCount];

            for (int item = 0; item < entryCount; ++item)
            {
                this.optionLabels[item] = dis.readUTF();
            }

            this.optionValues = new String[entryCount];

            for (int item = 0; item < entryCount; ++item)
            {
                this.optionValues[item] = dis.readUTF();
            }

            this.gradientTopRed = dis.readInt();
            this.gradientTopGreen = dis.readInt();
            this.gradientTopBlue = dis.readInt();
            this.gradientBottomRed = dis.readInt();
            this.gradientBottomGreen = dis.readInt();
            this.gradientBottomBlue = dis.readInt();
            dis.readInt();
            dis.readInt();
            dis.readInt();
            dis.readInt();
            dis.readInt();
            dis.readInt();
            is.close();
            dis.close();
        }
        catch (IOException e)
        {
            // On a short or corrupt record, fields assigned before the failure keep their new
            // values, the rest keep their defaults, and construction carries on.
            System.err.println("read screen size error!!");
            e.printStackTrace();
        }
    }

    // Maps device-specific key codes to the standard codes for the configured key layout
    public final int getKeyStates()
    {
        // Unlike the library method's bitmask, this returns one key code and consumes it, so a
        // second call before the next key event returns 0.
        int key = this.pendingKey;
        this.pendingKey = 0;

        // Each layout maps that device's raw codes onto the codes used by layout 0. A code with no
        // entry falls through to the shared switch below and comes back unchanged; with layout 1,
        // for example, a raw -6 returns -2, while a raw -7 returns -7.
        if (this.keyLayout == 0)
        {
            switch (key)
            {
                case -7:
                    return -7;

                case -6:
                    return -6;

                case -5:
                    return -5;

                case -4:
                    return -4;

                case -3:
                    return -3;

                case -2:
                    return -2;

                case -1:
                    return -1;

                default:
                    break;
            }
        }
        else if (this.keyLayout == 1)
        {
            switch (key)
            {
                case -22:
                    return -7;

                case -21:
                    return -6;

                case -20:
                    return -5;

                case -6:
                    return -2;

                case -5:
                    return -4;

                case -2:
                    return -3;

                case -1:
                    return -1;

                default:
                    break;
            }
        }
        else if (this.keyLayout == 2)
        {
            switch (key)
            {
                case -22:
                    return -7;

                case -21:
                    return -6;

                case -5:
                    return -5;

                case -4:
                    return -4;

                case -3:
                    return -3;

                case -2:
                    return -2;

                case -1:
                    return -1;

                default:
                    break;
            }
        }
        else if (this.keyLayout == 3)
        {
            // Layout 3 only swaps -6 and -7.
            switch (key)
            {
                case -7:
                    return -6;

                case -6:
                    return -7;

                case -5:
                    return -5;

                case -4:
                    return -4;

                case -3:
                    return -3;

                case -2:
                    return -2;

                case -1:
                    return -1;

                default:
                    break;
            }
        }
        else if (this.keyLayout == 4)
        {
            switch (key)
            {
                case -11:
                    return -7;

                case -10:
                    return -6;

                case -5:
                    return -5;

                case -4:
                    return -4;

                case -3:
                    return -3;

                case -2:
                    return -2;

                case -1:
                    return -1;

                default:
                    break;
            }
        }

        // Digits 48-57, star (42) and hash (35) keep their codes, and the default returns every
        // other value as it is.
        switch (key)
        {
            case 35:
                return 35;

            case 42:
                return 42;

            case 48:
                return 48;

            case 49:
                return 49;

            case 50:
                return 50;

            case 51:
                return 51;

            case 52:
                return 52;

            case 53:
                return 53;

            case 54:
                return 54;

            case 55:
                return 55;

            case 56:
                return 56;

            case 57:
                return 57;

            default:
                return key;
        }
    }

    protected final void keyPressed(int keyCode)
    {
        // Only the latest event is kept, so two presses between reads leave just the second.
        this.pendingKey = keyCode;
    }

    protected final void keyRepeated(int keyCode)
    {
        this.pendingKey = keyCode;
    }

    /**
     * Releases leave pendingKey alone, so a key is reported once per press or repeat event rather
     * than for as long as it is held.
     */
    protected final void keyReleased(int keyCode)
    {
    }

    public static boolean setVolume(int value)
    {
        // Accepts 0 to 100 inclusive; 101, for example, returns false and leaves the volume
        // unchanged.
        if (value <= 100 && value >= 0)
        {
            volume = value;
            return true;
        }
        else
        {
            return false;
        }
    }

    public static int getVolume()
    {
        return volume;
    }

}
