/*
 * Tests start-up. startApp shows the ad screen, and a key on it hands over to the game canvas. The
 * splash's toggle sets the volume, the sound dialog's choice sets GameLoop.soundEnabled, and the
 * key layout from /set remaps fire and right. Each test that leaves a game partway through the
 * intro takes it on to the title, scene 3, before finishing.
 */
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest
{
    @Test
    public void adScreenKeyHandsOverToTheGame()
    {
        ExtendTorpedoMidlet midlet = Emulator.midlet();
        Display display = Display.getDisplay(midlet);
        midlet.startApp();
        Emulator.waitFor(() -> display.getCurrent() instanceof AdvertTorpedoLi && display.getCurrent().isShown());

        // The key goes through the emulator's display access, so the ad screen gets it as a device
        // key press.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(53);

        Emulator.waitFor(() -> display.getCurrent() instanceof GameCanvasView && display.getCurrent().isShown());
    }

    @Test
    public void splashSetsTheVolumeByItsToggle()
    {
        GameCanvasView on = Emulator.newGame();
        Emulator.press(on, 53);
        assertEquals(1, on.sceneIndex);
        assertEquals(100, GameCanvasView.getVolume());

        GameCanvasView off = Emulator.newGame();
        // Key -1 flips the splash's sound toggle off before 53 confirms, so the volume becomes 0.
        Emulator.press(off, -1, 53);
        assertEquals(1, off.sceneIndex);
        assertEquals(0, GameCanvasView.getVolume());
    }

    @Test
    public void soundDialogSetsSoundByTheChoice()
    {
        GameCanvasView yes = Emulator.gameAt(1);
        Emulator.press(yes, 54, 53);
        assertEquals(2, yes.sceneIndex);
        assertTrue(GameLoop.soundEnabled);
        Emulator.toScene(yes, 3);

        GameCanvasView no = Emulator.gameAt(1);
        // After the same first key as above, 52 changes the choice, so the sound is turned off.
        Emulator.press(no, 54, 52, 53);
        assertEquals(2, no.sceneIndex);
        assertFalse(GameLoop.soundEnabled);
        Emulator.toScene(no, 3);
    }

    // The /set on the test classpath gives key layout 1: its fire is -20, and -5 there is right
    @Test
    public void keyLayoutFromSettingsMapsTheKeys()
    {
        GameCanvasView canvas = Emulator.newGame();
        // The credit lines also come from /set.
        assertArrayEquals(new String[] {"ExtendTorpedo", "credits"}, canvas.creditLines);

        Emulator.press(canvas, -20);
        assertEquals(1, canvas.sceneIndex);
        Emulator.press(canvas, -5, -20);
        assertEquals(2, canvas.sceneIndex);
        assertTrue(GameLoop.soundEnabled);
        Emulator.toScene(canvas, 3);
    }
}
