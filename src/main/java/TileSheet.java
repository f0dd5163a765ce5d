/*
 * Loads a sprite's sheet image together with the frame rectangles stored in a resource at the same
 * path without ".png". Both factories build the Image first and hand it to the private
 * constructor. The constructor reads a frame count as a short, then four shorts per frame, into
 * one flat array. The frame accessors index that array at frame*4 plus 0 to 3. loadExtended reads
 * the PNG as raw bytes and has PngPaletteImage rebuild it with the palette from a ".pal" resource
 * before the sheet is made.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// One image of a sprite and the rectangles of its frames
public final class TileSheet
{
    private Image image;
    private short[] frames;

    private TileSheet(Image image, String rectsPath)
    {
        // The image is stored before the rectangles are read, so it is kept even when the read
        // below fails.
        this.image = image;

        try
        {
            // The rectangle resource has no extension: for "hero" under "/sprite/" it is
            // "/sprite/hero".
            DataInputStream stream = new DataInputStream(TileSheet.class.getResourceAsStream(rectsPath));
            // x, y, width, height of each frame
            this.frames = new short[stream.readShort() * 4];

            for (int i = 0; i < this.frames.length; ++i)
            {
                this.frames[i] = stream.readShort();
            }

            stream.close();
        }
        catch (Exception e)
        {
            // A failed read is only printed, and the sheet is still returned to the caller.
            System.out.println("tile sheet error " + rectsPath);
            e.printStackTrace();
        }
    }

    public static TileSheet load(String name, String path)
    {
        // For name "hero" and path "/sprite/", the image comes from "/sprite/hero.png" and the
        // rectangles from "/sprite/hero".
        return new TileSheet(RandomUtil.loadImage(path + name + ".png"), path + name);
    }

    // The same sheet, its paletted PNG recoloured with the palette stored beside it:
    // the offset of the PLTE data in the PNG (int), then the palette's length (short) and bytes
    public static TileSheet loadExtended(String name, String path)
    {
        try
        {
            // The PNG is kept as undecoded bytes so that PngPaletteImage can put the new palette
            // in at the stored offset before decoding.
            byte[] png = readAll(TileSheet.class.getResourceAsStream(path + name + ".png"));
            DataInputStream stream = new DataInputStream(TileSheet.class.getResourceAsStream(path + name + ".pal"));
            int offset = stream.readInt();
            byte[] palette = new byte[stream.readShort()];
            stream.readFully(palette);
            stream.close();
            PngPaletteImage paletteImage = new PngPaletteImage();
            paletteImage.load(png, offset, palette);
            return new TileSheet(paletteImage.toImage(), path + name);
        }
        catch (Exception e)
        {
            System.out.println("tile sheet error " + path + name);
            e.printStackTrace();
            // Unlike load, any failure here gives null, so callers must check.
            return null;
        }
    }

    private static byte[] readAll(InputStream input) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int count;

        // Copies 1024-byte chunks until read returns 0 or -1, then closes the stream it was given.
        while ((count = input.read(chunk)) > 0)
        {
            output.write(chunk, 0, count);
        }

        input.close();
        return output.toByteArray();
    }

    public final int frameX(int frame)
    {
        // Frame n's rectangle starts at index 4n. For frame 2, x is at 8, y at 9, width at 10 and
        // height at 11. A frame past the count throws ArrayIndexOutOfBoundsException.
        return this.frames[frame * 4];
    }

    public final int frameY(int frame)
    {
        return this.frames[frame * 4 + 1];
    }

    public final int frameWidth(int frame)
    {
        return this.frames[frame * 4 + 2];
    }

    public final int frameHeight(int frame)
    {
        return this.frames[frame * 4 + 3];
    }

    public final Image image()
    {
        return this.image;
    }
}
