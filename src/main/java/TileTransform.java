/*
 * Reads one cell from a sprite stream, a byte tile-sheet index then a short frame number, and
 * offers static tests for a transform type and clip overlap.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class TileTransform
{
    public byte imageIndex;
    public short frame;

    public TileTransform(DataInputStream stream)
    {
        try
        {
            this.imageIndex = stream.readByte();
            this.frame = stream.readShort();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static boolean isRotated(int type)
    {
        return type == 4 || type == 7 || type == 6 || type == 5;
    }

    static boolean isInClip(Graphics graphics, int x, int y, int width, int height)
    {
        // True when the box at x, y overlaps the clip or touches its left or top edge; with clip X
        // 0 and width 10, a 5-wide box at x -5 counts.
        return x >= graphics.getClipX() - width && x < graphics.getClipX() + graphics.getClipWidth() && y >= graphics.getClipY() - height && y < graphics.getClipY() + graphics.getClipHeight();
    }
}
