/*
 * Tests saving and continuing the story from the title menu, sprite painting at a position and in
 * a mirrored frame, animation over an empty first sequence, and palette recolouring. The save test
 * first deletes the "baseSave" record store so that SaveStore sees defaults. The drawing tests
 * take the colour of a sheet's top-left pixel and check which screen pixels carry it, to find the
 * edges of a drawn rectangle. All tests share the one emulator and static state such as
 * AudioPlayer.records, so they wait on that state instead of assuming timing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameSceneTest
{
    /**
     * What SaveStore.loadValues gives with no save. The test reads index 9 as the saved story page
     * and expects index 5 to keep its default after a save.
     */
    private static final int[] DEFAULTS = {1, 1, 2, 0, 0, 30, 30, 1, 1, 0};

    static void deleteSave() throws Exception
    {
        // Starting the emulator first lets RecordStore work on its in-memory store, set by "--rms
        // memory".
        Emulator.midlet();
        try
        {
            RecordStore.deleteRecordStore("baseSave");
        }
        catch (RecordStoreNotFoundException e)
        {
            // nothing saved yet
        }
    }

    @Test
    public void newGameSavesThePageAndContinueResumesThere() throws Exception
    {
        deleteSave();
        assertArrayEquals(DEFAULTS, new SaveStore().loadValues());
        assertFalse(new SaveStore().exists());

        // Scene 3 is the title menu. Key 54 steps down to Continue and 53 confirms, which with no
        // save leaves the scene at 3.
        GameCanvasView canvas = Emulator.gameAt(3);
        // Continue does nothing before a save
        Emulator.press(canvas, 54);
        // These pauses let the menu's transition finish, so the next key is not spent during it.
        Emulator.sleep(600);
        Emulator.press(canvas, 53);
        Emulator.sleep(300);
        assertEquals(3, canvas.sceneIndex);

        // Key 52 steps back to New game. The story scene 4 counts as open once its records are
        // loaded.
        Emulator.press(canvas, 52, 53);
        Emulator.waitFor(() -> canvas.sceneIndex == 4 && AudioPlayer.records != null);
        // Two confirms move on two pages and -7 leaves, so page 2 is what gets saved.
        Emulator.press(canvas, 53, 53, -7);
        Emulator.waitFor(() -> canvas.sceneIndex == 3);
        int[] saved = new SaveStore().loadValues();
        assertEquals(2, saved[9]);
        assertEquals(DEFAULTS[5], saved[5]);
        assertTrue(new SaveStore().exists());

        // Continue opens the scene at the saved page; leaving at once saves that page again
        Emulator.sleep(600);
        Emulator.press(canvas, 54, 53);
        Emulator.waitFor(() -> canvas.sceneIndex == 5 && AudioPlayer.records != null);
        // Deleting the save before leaving shows that leaving writes it again: Continue opened at
        // page 2, and 53 moves on to page 3.
        deleteSave();
        Emulator.press(canvas, 53, -7);
        Emulator.waitFor(() -> canvas.sceneIndex == 3);
        assertEquals(3, new SaveStore().loadValues()[9]);
    }

    @Test
    public void heroPaintsItsSheetAtItsPosition()
    {
        Emulator.midlet();
        Sprite2 hero = Sprite2.load("hero", "/sprite/");
        // The colour that marks where the hero's first sheet has been drawn.
        int sheetColour = pixel(hero.imageRefs[0].image(), 0, 0);
        Image screen = Image.createImage(240, 320);
        Graphics g = screen.getGraphics();

        hero.setPosition(50, 60);
        hero.paint(g);

        // the first frame draws the sheet's first rectangle at the part's offset (16, 16)
        assertEquals(sheetColour, pixel(screen, 66, 76));
        // With the sprite at (50, 60) and the part at (16, 16), the rectangle spans (66, 76) to
        // (97, 107), that is 32 pixels on each side; pixels 65 and 98 fall just outside.
        assertEquals(sheetColour, pixel(screen, 97, 107));
        assertTrue(pixel(screen, 65, 76) != sheetColour);
        assertTrue(pixel(screen, 98, 107) != sheetColour);
    }

    @Test
    public void spriteWhoseFirstSequenceIsEmptyPlaysAllItsFrames()
    {
        // /sprite/emptyfirst: two frames, a first sequence of none, a second of frame 1
        Sprite2 sprite = Sprite2.load("emptyfirst", "/sprite/");

        // The test expects the first advance to report false and the second true.
        assertFalse(sprite.advanceFrame());
        assertTrue(sprite.advanceFrame());
    }

    @Test
    public void mirroredFramePlacesItsPartFromTheRightEdge() throws IOException
    {
        Emulator.midlet();
        Sprite2 hero = Sprite2.load("hero", "/sprite/");
        int sheetColour = pixel(hero.imageRefs[0].image(), 0, 0);
        // one part: cell 0 (a 32x32 rectangle) at (4, 10), untransformed
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(100);
        out.writeBoolean(false);
        out.writeInt(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(4);
        out.writeShort(10);
        out.writeByte(0);
        // The frame is read from bytes built in memory, so no resource file is needed.
        SpriteFrame frame = new SpriteFrame(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        Image screen = Image.createImage(240, 320);

        // Drawn at (100, 100) with 2 as the last argument, which the checks below expect to mirror
        // the frame.
        frame.draw(screen.getGraphics(), hero, 100, 100, 2);

        // mirrored in a 64 wide sprite: x = 64 - 4 - 32
        assertEquals(sheetColour, pixel(screen, 128, 110));
        // x = 100 + 28 = 128 and y = 100 + 10 = 110. The 32-pixel rectangle ends at (159, 141),
        // and 127 and 160 are just outside it.
        assertEquals(sheetColour, pixel(screen, 159, 141));
        assertTrue(pixel(screen, 127, 110) != sheetColour);
        assertTrue(pixel(screen, 160, 110) != sheetColour);
    }

    @Test
    public void extendedSheetTakesItsPalette()
    {
        Emulator.midlet();
        // /palette/p.png is a red 2x2 paletted PNG; p.pal holds green
        TileSheet sheet = TileSheet.loadExtended("p", "/palette/");

        // Opaque green at (1, 1) shows that the palette from p.pal replaced the PNG's own. A width
        // of 2 shows that the rectangles came from "/palette/p".
        assertEquals(0xFF00FF00, pixel(sheet.image(), 1, 1));
        assertEquals(2, sheet.frameWidth(0));
    }

    /**
     * Reads one ARGB pixel through getRGB, using a one-int buffer with a scan length of 1.
     */
    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }
}
