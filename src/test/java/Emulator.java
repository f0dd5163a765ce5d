import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import static org.junit.Assert.assertTrue;

// MicroEmulator in this JVM with no window, set up once, and the game driven by key presses.
// The test classpath holds a /set with key layout 1: the tests press the keys that every layout
// passes through unchanged (the digits, Up -1 and the right soft key -7).
final class Emulator
{
    private static ExtendTorpedoMidlet midlet;

    static synchronized ExtendTorpedoMidlet midlet()
    {
        // Set up once per JVM and shared by every test; synchronized so tests on different threads
        // cannot build two emulators.
        if (midlet == null)
        {
            EmulatorContext context = new EmulatorContext()
            {
                private final DisplayComponent displayComponent = new NoUiDisplayComponent();
                private final InputMethod inputMethod = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() { return displayComponent; }
                public InputMethod getDeviceInputMethod() { return inputMethod; }
                public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
                public FontManager getDeviceFontManager() { return fontManager; }
                public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name); }
                public boolean platformRequest(String url) { return false; }
            };
            // Record stores are kept in memory, so no save outlives the JVM, and the device screen
            // is 240x320.
            new Common(context).initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320")),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            // The emulator keeps a MIDlet's context per thread and hands it only to its own MIDletThreads;
            // the game's threads, started here as plain Threads, find their resources through it too
            try
            {
                // Replaced before the MIDlet is made, so the context stored when it is made goes
                // into the inheritable local and reaches every thread started from this one
                // afterwards.
                Field contexts = MIDletBridge.class.getDeclaredField("threadMIDletContexts");
                contexts.setAccessible(true);
                contexts.set(null, new InheritableThreadLocal<Object>());
            }
            catch (ReflectiveOperationException e)
            {
                // Without this field the game's threads could not find their resources, so the
                // test run fails at once.
                throw new AssertionError(e);
            }
            midlet = new ExtendTorpedoMidlet();
        }
        return midlet;
    }

    // A new game screen, made as GameMidlet.startApp makes it: its loop starts at the splash
    static GameCanvasView newGame()
    {
        // midlet() runs first, so the emulator exists before the display is asked for.
        return new GameCanvasView(Display.getDisplay(midlet()));
    }

    // A new game screen, brought to the scene by the keys a player presses
    static GameCanvasView gameAt(int scene)
    {
        return toScene(newGame(), scene);
    }

    // Confirms each screen (the splash, the sound dialog, the story pages) until the scene is reached
    static GameCanvasView toScene(GameCanvasView canvas, int scene)
    {
        while (canvas.sceneIndex < scene)
        {
            // 53 is Canvas.KEY_NUM5; nothing is pressed if the canvas is already at or past the
            // scene.
            press(canvas, 53);
        }
        return canvas;
    }

    // Presses the keys one by one, each once the game has read the one before
    static void press(GameCanvasView canvas, int... keys)
    {
        for (int key : keys)
        {
            canvas.keyPressed(key);
            // pendingKey back at 0 means the game loop has taken the key; the pause spaces the
            // keys out further.
            waitFor(() -> pendingKey(canvas) == 0);
            sleep(60);
        }
    }

    static void waitFor(BooleanSupplier condition)
    {
        // Ten seconds, after which the test fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            sleep(10);
        }
    }

    static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            // Rethrown unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static int pendingKey(GameCanvasView canvas)
    {
        try
        {
            // The field is private to the game, so it is read by reflection on each call.
            Field field = GameCanvasView.class.getDeclaredField("pendingKey");
            field.setAccessible(true);
            return field.getInt(canvas);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
