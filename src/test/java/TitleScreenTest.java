/*
 * Drives the title menu in scene 3: wrapping of the menu, the volume panel's levels, Back from
 * options, and the credits ending on a key. The tests wait TRANSITION or twice that after each
 * menu change, so that the bar animation ends before the next keys. titleToOptions steps down
 * twice and confirms to open the options screen. newGameThenBack waits for the story scene 4 and
 * leaves it with -7 to return to the title.
 */
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TitleScreenTest
{
    // Long enough for the bar transition to end
    private static final int TRANSITION = 1200;

    private static GameCanvasView titleToOptions()
    {
        GameCanvasView canvas = Emulator.gameAt(3);
        Emulator.sleep(TRANSITION);
        Emulator.press(canvas, 54, 54, 53);
        Emulator.sleep(2 * TRANSITION);
        return canvas;
    }

    private static void newGameThenBack(GameCanvasView canvas)
    {
        Emulator.waitFor(() -> canvas.sceneIndex == 4);
        Emulator.press(canvas, -7);
        Emulator.waitFor(() -> canvas.sceneIndex == 3);
    }

    @Test
    public void menuWrapsBothWays()
    {
        GameCanvasView canvas = Emulator.gameAt(3);
        Emulator.sleep(TRANSITION);
        // Five steps down land on New game again, and so do five steps up below, so the menu wraps
        // both ways.
        Emulator.press(canvas, 54, 54, 54, 54, 54, 53);
        newGameThenBack(canvas);

        Emulator.sleep(TRANSITION);
        Emulator.press(canvas, 52, 52, 52, 52, 52, 53);
        newGameThenBack(canvas);
    }

    @Test
    public void volumeStepsThroughTheLevelsAndHoldsAtBothEnds()
    {
        GameCanvasView canvas = titleToOptions();
        // the panel opens at levelToIndex(52) = 3
        Emulator.press(canvas, 53);
        // The levels are 0, 20, 36, 52, 68, 84 and 100. From 52, steps down give 36, 20 and 0, and
        // a further step holds at 0.
        int[] down = {36, 20, 0, 0};
        for (int volume : down)
        {
            Emulator.press(canvas, 52);
            assertEquals(volume, GameCanvasView.getVolume());
        }
        int[] up = {20, 36, 52, 68, 84, 100, 100};
        for (int volume : up)
        {
            Emulator.press(canvas, 54);
            assertEquals(volume, GameCanvasView.getVolume());
        }

        // One step down from the top level of 100 gives 84.
        Emulator.press(canvas, 52);
        assertEquals(84, GameCanvasView.getVolume());

        // closed and opened again, the panel starts at levelToIndex(84) = 5
        Emulator.press(canvas, 53, 53, 54);
        assertEquals(100, GameCanvasView.getVolume());
        // Closes the panel again.
        Emulator.press(canvas, 53);
    }

    @Test
    public void backReturnsToTheMainMenuOnceTheTransitionEnds()
    {
        GameCanvasView canvas = titleToOptions();
        // Key 52 then 53 chooses Back.
        Emulator.press(canvas, 52, 53);
        Emulator.sleep(2 * TRANSITION);

        // the main menu's first item, new game
        Emulator.press(canvas, 53);
        newGameThenBack(canvas);
    }

    @Test
    public void creditsEndOnAKeyPress()
    {
        // the splash of this screen's own loop lets Left pass
        GameCanvasView canvas = Emulator.newGame();
        // runCredits blocks until a key ends it, so it runs on its own thread while the test
        // presses keys.
        CreditsScreen credits = new CreditsScreen(canvas, Image.createImage(240, 320).getGraphics());
        Thread running = new Thread(credits::runCredits);
        running.start();
        Emulator.sleep(500);
        assertTrue(running.isAlive());

        long deadline = System.currentTimeMillis() + 2000;
        while (running.isAlive() && System.currentTimeMillis() < deadline)
        {
            // Left (-3) is pressed every 50 ms until the credits thread ends, for up to 2 seconds.
            canvas.keyPressed(-3);
            Emulator.sleep(50);
        }
        assertFalse(running.isAlive());
    }
}
