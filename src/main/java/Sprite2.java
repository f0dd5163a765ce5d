/*
 * Loads a sprite from a binary resource: its box size, tile sheets, cells, frames, a clip flag and
 * optional named sequences that give per-step frame indices and draw offsets. Playback walks the
 * active sequence through sequenceIndex, either stepped directly or driven by update, which
 * compares accumulated ticks with each frame's duration. paint draws the current frame straight to
 * the target, or for tinted frames into an offscreen buffer whose pixels are recoloured and then
 * drawn with alpha. The copy constructor shares every array with its source, so copies can hold
 * their own position and step without reloading data.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2
{
    public TileSheet[] imageRefs;
    /**
     * Frame definitions; entries of the active sequence are indices into this array.
     */
    private SpriteFrame[] frames;
    /**
     * One row per stored sequence, parallel to frameXs and frameYs: the frame index for each step,
     * with that step's X and Y offset in the other two.
     */
    private short[][] frameIndices;
    private short[][] frameXs;
    private short[][] frameYs;
    /**
     * Active sequence: frame indices in play order, taken from a stored row by setSequence or
     * built as 0 to n-1 when there is none.
     */
    private short[] sequence;
    /**
     * Per-step offsets of the active sequence; null for the built 0 to n-1 sequence, so paint and
     * getSequenceOffsetY use zero.
     */
    private short[] sequenceOffsetX;
    private short[] sequenceOffsetY;
    public int sequenceIndex;
    public TileTransform[] cells;
    /**
     * The 100 defaults hold only until readSprite reads the stored size.
     */
    private short width = 100;
    private short height = 100;
    private boolean clipEnabled;
    private int drawY;
    private int drawX;
    private boolean visible = true;
    private boolean useBuffer = true;
    private Image buffer;
    private Graphics bufferGraphics;
    private int[] bufferPixels;
    /**
     * ARGB colour written into every recoloured pixel of a tinted frame.
     */
    private int tintRgb = -1;
    private int elapsed = 0;
    /**
     * Ticks gathered since the last frame change, compared with the current frame's duration in
     * update.
     */
    private int timeAccumulator = 0;

    private Sprite2(DataInputStream stream, String path, boolean extended)
    {
        this.readSprite(stream, path, false);

        // With no stored sequences, or an empty first one, every frame plays in stored order with
        // no offsets; for example 3 frames give the sequence 0, 1, 2.
        if (this.frameIndices != null)
        {
            this.setSequence(0);

            if (this.sequence.length == 0)
            {
                this.sequence = new short[this.frames.length];

                for (int i = 0; i < this.sequence.length; ++i)
                {
                    this.sequence[i] = (short)i;
                }

                this.sequenceOffsetX = null;
                this.sequenceOffsetY = null;
            }
        }
        else
        {
            this.sequence = new short[this.frames.length];

            for (int i = 0; i < this.sequence.length; ++i)
            {
                this.sequence[i] = (short)i;
            }

            this.sequenceOffsetX = null;
            this.sequenceOffsetY = null;
        }
    }

    public Sprite2(Sprite2 source)
    {
        this.width = source.width;
        this.height = source.height;
        this.imageRefs = source.imageRefs;
        this.frames = source.frames;
        this.cells = source.cells;
        this.clipEnabled = source.clipEnabled;
        this.frameIndices = source.frameIndices;
        this.frameXs = source.frameXs;
        this.frameYs = source.frameYs;
        this.sequence = source.sequence;
        this.sequenceIndex = source.sequenceIndex;
        this.sequenceOffsetX = source.sequenceOffsetX;
        this.sequenceOffsetY = source.sequenceOffsetY;
    }

    /**
     * Reads in this order: width and height as shorts, a byte count of tile sheets each named by
     * an int turned into a string, a short count of cells, a short count of frames, the clip flag,
     * then a byte count of sequences. An IOException stops reading there and leaves the remaining
     * fields as they were.
     */
    private void readSprite(DataInputStream stream, String path, boolean extended)
    {
        try
        {
            this.width = stream.readShort();
            this.height = stream.readShort();
            this.imageRefs = new TileSheet[stream.readByte()];

            for (int i = 0; i < this.imageRefs.length; ++i)
            {
                if (extended)
                {
                    this.imageRefs[i] = TileSheet.loadExtended(String.valueOf(stream.readInt()), path);
                }
                else
                {
                    this.imageRefs[i] = TileSheet.load(String.valueOf(stream.readInt()), path);
                }
            }

            this.cells = new TileTransform[stream.readShort()];

            for (int i = 0; i < this.cells.length; ++i)
            {
                this.cells[i] = new TileTransform(stream);
            }

            this.frames = new SpriteFrame[stream.readShort()];

            for (int i = 0; i < this.frames.length; ++i)
            {
                this.frames[i] = new SpriteFrame(stream);
            }

            this.clipEnabled = stream.readBoolean();
            int sequenceCount;

            // A count of zero or less leaves frameIndices null, which the constructor treats as
            // having no stored sequences.
            if ((sequenceCount = stream.readByte()) > 0)
            {
                this.frameIndices = new short[sequenceCount][];
                this.frameXs = new short[sequenceCount][];
                this.frameYs = new short[sequenceCount][];

                for (int i = 0; i < sequenceCount; ++i)
                {
                    // sequence name, not used
                    stream.readUTF();
                    int length;

                    // A negative length leaves this sequence's three rows null.
                    if ((length = stream.readShort()) >= 0)
                    {
                        short[] indices = new short[length];
                        short[] xs = new short[indices.length];
                        short[] ys = new short[indices.length];

                        // Each step takes three shorts: frame index, then X offset, then Y offset.
                        for (int index = 0; index < indices.length; ++index)
                        {
                            indices[index] = stream.readShort();
                            xs[index] = stream.readShort();
                            ys[index] = stream.readShort();
                        }

                        this.frameIndices[i] = indices;
                        this.frameXs[i] = xs;
                        this.frameYs[i] = ys;
                    }
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Switches to a stored sequence and restarts it at step 0; does nothing when none are stored.
     * sequenceId must index an existing row.
     */
    public final void setSequence(int sequenceId)
    {
        if (this.frameIndices != null)
        {
            this.sequence = this.frameIndices[sequenceId];
            this.sequenceOffsetX = this.frameXs[sequenceId];
            this.sequenceOffsetY = this.frameYs[sequenceId];
            this.sequenceIndex = 0;
        }
    }

    /**
     * Moves one step, wrapping to 0, and reports the wrap; with 4 steps and index 3, next is 4,
     * the index becomes 0 and the result is true.
     */
    public final boolean advanceFrame()
    {
        int next = this.sequenceIndex + 1;
        this.sequenceIndex = next % this.sequence.length;
        return next >= this.sequence.length;
    }

    /**
     * Each call adds a fixed 60 and steps forward while the total exceeds the current frame's
     * duration, keeping the remainder modulo the new frame's duration. With durations of 50, 0
     * becomes 60, one step is taken and 10 is kept; the result says whether any step was taken.
     */
    public final boolean update(long time)
    {
        this.timeAccumulator = this.timeAccumulator + 60;
        boolean advanced = false;

        while (this.timeAccumulator > this.currentFrame().duration)
        {
            advanced = true;
            this.advanceFrame();
            this.timeAccumulator = this.timeAccumulator % this.currentFrame().duration;
        }

        return advanced;
    }

    public final void setFrameIndex(int index)
    {
        this.sequenceIndex = index;
    }

    public final int getFrameIndex()
    {
        return this.sequenceIndex;
    }

    /**
     * Maps the current step to its frame; an out-of-range index prints the three sizes and returns
     * null.
     */
    private SpriteFrame currentFrame()
    {
        try
        {
            return this.frames[this.sequence[this.sequenceIndex]];
        }
        catch (Exception e)
        {
            System.out.println(this.frames.length + " " + this.sequence.length + " " + this.sequenceIndex);
            return null;
        }
    }

    public final void setPosition(int x, int y)
    {
        this.drawX = x;
        this.drawY = y;
    }

    public final void paint(Graphics graphics)
    {
        if (this.visible)
        {
            short offsetX = 0;

            if (this.sequenceOffsetX != null)
            {
                offsetX = this.sequenceOffsetX[this.sequenceIndex];
            }

            int offsetY = this.getSequenceOffsetY();

            // The caller's clip is saved here and restored at the end, so narrowing it below does
            // not carry over to later drawing.
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();

            // Limits drawing to the sprite's width by height box at its draw position.
            if (this.clipEnabled)
            {
                graphics.setClip(this.drawX, this.drawY, this.width, this.height);
            }

            SpriteFrame frame = this.currentFrame();

            // Tinted frames use an offscreen image of the sprite's size, created on first use and
            // reused, and cleared on each paint by filling it with its graphics' current colour.
            if (this.useBuffer && frame.tinted)
            {
                if (this.buffer == null)
                {
                    this.buffer = Image.createImage(this.width, this.height);
                    this.bufferGraphics = this.buffer.getGraphics();
                    this.bufferPixels = new int[this.width * this.height];
                }

                this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
            }

            if (this.useBuffer && frame.tinted)
            {
                // In the buffer the frame is drawn at its offsets alone, because the buffer's
                // origin is later placed at drawX, drawY.
                frame.draw(this.bufferGraphics, this, offsetX, offsetY, 0);
            }
            else
            {
                frame.draw(graphics, this, this.drawX + offsetX, this.drawY + offsetY, 0);
            }

            if (this.useBuffer && frame.tinted)
            {
                // Reads back width times height pixels, recolours them and draws them with alpha
                // at the draw position, so cleared pixels that read as opaque black come out
                // transparent.
                this.buffer.getRGB(this.bufferPixels, 0, this.width, 0, 0, this.width, this.height);

                // Opaque black becomes transparent, everything else takes the single tint colour
                for (int i = 0; i < this.bufferPixels.length; ++i)
                {
                    if (this.bufferPixels[i] == -16777216)
                    {
                        this.bufferPixels[i] = 0;
                    }
                    else
                    {
                        this.bufferPixels[i] = this.tintRgb;
                    }
                }

                graphics.drawRGB(this.bufferPixels, 0, this.buffer.getWidth(), this.drawX, this.drawY, this.buffer.getWidth(), this.buffer.getHeight(), true);
            }

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    /**
     * Y at which the current step is actually drawn, including the active sequence's Y offset.
     */
    public final int getDrawY()
    {
        return this.drawY + this.getSequenceOffsetY();
    }

    private int getSequenceOffsetY()
    {
        return this.sequenceOffsetY != null ? this.sequenceOffsetY[this.sequenceIndex] : 0;
    }

    /**
     * Reads the sprite from the class resource path plus name and passes path on so tile sheets
     * load with the same prefix; returns null when the resource is missing.
     */
    public static Sprite2 load(String name, String path)
    {
        InputStream input;

        if ((input = Sprite2.class.getResourceAsStream(path + name)) != null)
        {
            DataInputStream stream = new DataInputStream(input);
            Sprite2 sprite = new Sprite2(stream, path, false);

            try
            {
                stream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return sprite;
        }
        else
        {
            System.out.println("newsprite error " + name);
            return null;
        }
    }

}
