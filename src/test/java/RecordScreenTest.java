/*
 * Checks that scene 2 shows one story record per key press. The scene stays at 2, with the same
 * records array, until a press on the last page. That press opens the title (scene 3) and clears
 * AudioPlayer.records.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class RecordScreenTest
{
    @Test
    public void keysPageThroughTheStoryThenOpenTheTitle()
    {
        GameCanvasView canvas = Emulator.gameAt(2);
        // The game's own thread loads the records, so the test waits for them.
        Emulator.waitFor(() -> AudioPlayer.records != null);
        String[] records = AudioPlayer.records;
        assertEquals(3, records.length);

        AnimationController story = new AnimationController();
        for (int page = 0; page < records.length; ++page)
        {
            story.splitRecord(0, page);
            // Each record splits into three parts at "@".
            assertEquals(records[page], story.parts[0] + "@" + story.parts[1] + "@" + story.parts[2]);
            assertEquals(2, canvas.sceneIndex);
            assertSame(records, AudioPlayer.records);
            Emulator.press(canvas, 49);
        }

        assertEquals(3, canvas.sceneIndex);
        assertNull(AudioPlayer.records);
    }
}
