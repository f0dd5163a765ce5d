/*
 * Loads one animation frame from a binary stream and draws it as a stack of image cells. Each cell
 * comes from a Sprite2's cells table and is drawn with its own offset and drawRegion transform. At
 * draw time the whole frame can itself be mirrored or rotated. Each cell's offset is then
 * recomputed inside the frame's bounds, and its transform is composed with the frame's transform
 * before it is drawn. The parallel per-cell arrays are filled only by load(); draw() relies on
 * them all having the same length.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
	/**
	 * Read from the stream as the first value; this class never uses it.
	 */
	public short duration;

	public boolean tinted;

	private SpritePart[] parts;

	/**
	 * The next four arrays are parallel and indexed by cell. Entry i pairs an index into
	 * sprite.cells with an x/y offset and a transform code.
	 */
	private short[] cellIndices;

	private short[] offsetX;

	private short[] offsetY;

	private byte[] transforms;

	// unused colour table
	static {
		int[] colors = {0, 16777215, 16711680, 255, 65280, 16776960};
	}

	/**
	 * Reads the frame immediately. The stream must be positioned at the start of a frame record.
	 */
	public SpriteFrame(DataInputStream dataInputStream) {
		this.load(dataInputStream);
	}
	/**
	 * The record layout is: short duration, boolean tinted, one int and two bytes that are
	 * skipped, then a short part count followed by that many parts. Next come a short cell count
	 * and, for each cell, short index, short x, short y and byte transform.
	 */
	private void load(DataInputStream dataInputStream) {
		try {
			this.duration = dataInputStream.readShort();
			this.tinted = dataInputStream.readBoolean();
			// These values are read only to advance past them.
			dataInputStream.readInt();
			dataInputStream.readByte();
			dataInputStream.readByte();
			// With a count of zero or less, no parts are read and parts stays null.
			short count = dataInputStream.readShort();

			if (count > 0) {
				this.parts = new SpritePart[count];

				for (int i = 0; i < this.parts.length; i++) {
					this.parts[i] = new SpritePart(dataInputStream);
				}
			}

			// All four arrays get the same length from this one count. A count of 0 leaves them
			// empty, so draw() paints nothing.
			this.cellIndices = new short[dataInputStream.readShort()];
			this.offsetY = new short[this.cellIndices.length];
			this.offsetX = new short[this.cellIndices.length];
			this.transforms = new byte[this.cellIndices.length];

			// Per cell, x is read before y. This order must match the writer.
			for (int i = 0; i < this.cellIndices.length; i++) {
				this.cellIndices[i] = dataInputStream.readShort();
				this.offsetX[i] = dataInputStream.readShort();
				this.offsetY[i] = dataInputStream.readShort();
				this.transforms[i] = dataInputStream.readByte();
			}
		} catch (IOException e) {
			// A read error is only logged. The constructor returns normally, and fields not
			// reached keep their default values.
			e.printStackTrace();
		}
	}

	/**
	 * Draws every cell at (x, y) plus its offset. frameTransform is a drawRegion transform code
	 * (0-7) applied to the whole frame; 0 leaves offsets and cell transforms unchanged.
	 */
	final void draw(final Graphics graphics, final Sprite2 sprite, final int x, final int y, final int frameTransform) {
		// Cells are drawn from last to first, so cell 0 is painted last and ends up on top.
		for (int i = this.cellIndices.length - 1; i >= 0; --i) {

			final TileTransform tileTransform = sprite.cells[this.cellIndices[i]];
			final short partX = this.offsetX[i];
			final short partY = this.offsetY[i];
			final byte partTransform = this.transforms[i];
			int drawX = partX;
			int drawY = partY;

			// The source rectangle of the cell's image frame is looked up once and reused for the
			// bounds math and the draw.
			final int sx = sprite.imageRefs[tileTransform.imageIndex].frameX(tileTransform.frame);
			final int sy = sprite.imageRefs[tileTransform.imageIndex].frameY(tileTransform.frame);
			final int width = sprite.imageRefs[tileTransform.imageIndex].frameWidth(tileTransform.frame);
			final int height = sprite.imageRefs[tileTransform.imageIndex].frameHeight(tileTransform.frame);
			// place the part's offset inside the mirrored/rotated frame
			if (frameTransform == 2) {
				if (TileTransform.isRotated(partTransform)) {
					// For frameTransform 2, offsets are flipped across the sprite width. Example:
					// sprite width 40, partX 5, cell width 10 gives drawX 40-5-10 = 25. If
					// isRotated reports the cell as rotated, its height occupies the x extent
					// instead.
					drawX = sprite.getWidth() - partX - height;
				} else {
					drawX = sprite.getWidth() - partX - width;
				}
			} else if (frameTransform == 5) {
				if (TileTransform.isRotated(partTransform)) {
					// For frame transforms 4-7, the x and y offsets trade axes, so partY feeds
					// drawX and partX feeds drawY.
					drawX = sprite.getWidth() - partY - width;
					drawY = partX;
				} else {
					drawX = sprite.getWidth() - partY - height;
					drawY = partX;
				}
			} else if (frameTransform == 3) {
				if (TileTransform.isRotated(partTransform)) {
					drawX = sprite.getWidth() - partX - height;
					drawY = sprite.getHeight() - partY - width;
				} else {
					drawX = sprite.getWidth() - partX - width;
					drawY = sprite.getHeight() - partY - height;
				}
			} else if (frameTransform == 6) {
				if (TileTransform.isRotated(partTransform)) {
					drawX = partY;
					drawY = sprite.getHeight() - height - partX;
				} else {
					drawX = partY;
					drawY = sprite.getHeight() - width - partX;
				}
			} else if (frameTransform == 7) {
				if (TileTransform.isRotated(partTransform)) {
					drawX = sprite.getWidth() - partY - width;
					drawY = sprite.getHeight() - partX - height;
				} else {
					drawX = sprite.getWidth() - partY - height;
					drawY = sprite.getHeight() - partX - width;
				}
			} else if (frameTransform == 1) {
				if (TileTransform.isRotated(partTransform)) {
					drawX = partX;
					drawY = sprite.getHeight() - partY - width;
				} else {
					drawX = partX;
					drawY = sprite.getHeight() - partY - height;
				}
			} else if (frameTransform == 4) {
				if (TileTransform.isRotated(partTransform)) {
					drawX = partY;
					drawY = partX;
				} else {
					drawX = partY;
					drawY = partX;
				}
			}

			// compose the part's own transform with the frame transform
			int transform = 0;
			// Composition table for the two transforms. If either one is 0, the other is used
			// unchanged. Equal codes cancel to 0. Example: part 1 under frame 2 gives 3, and part
			// 2 under frame 1 also gives 3. A code outside 0-7 on either side yields 0.
			resolveTransform: {
				switch (partTransform) {
				case 0: {
					transform = frameTransform;
					break;
				}
				case 1: {
					// Each inner case exits the labelled block directly, so no case falls through
					// to the next part transform.
					switch (frameTransform) {
					case 0: {
						transform = partTransform;
						break resolveTransform;
					}
					case 1: {
						transform = 0;
						break resolveTransform;
					}
					case 2: {
						transform = 3;
						break resolveTransform;
					}
					case 3: {
						transform = 2;
						break resolveTransform;
					}
					case 4: {
						transform = 5;
						break resolveTransform;
					}
					case 5: {
						transform = 4;
						break resolveTransform;
					}
					case 6: {
						transform = 7;
						break resolveTransform;
					}
					case 7: {
						transform = 6;
						break resolveTransform;
					}
					default: {
						transform = 0;
						break resolveTransform;
					}
					}
				}
				case 2: {
					switch (frameTransform) {
					case 0: {
						transform = partTransform;
						break resolveTransform;
					}
					case 1: {
						transform = 3;
						break resolveTransform;
					}
					case 2: {
						transform = 0;
						break resolveTransform;
					}
					case 3: {
						transform = 1;
						break resolveTransform;
					}
					case 4: {
						transform = 6;
						break resolveTransform;
					}
					case 5: {
						transform = 7;
						break resolveTransform;
					}
					case 6: {
						transform = 4;
						break resolveTransform;
					}
					case 7: {
						transform = 5;
						break resolveTransform;
					}
					default: {
						transform = 0;
						break resolveTransform;
					}
					}
				}
				case 3: {
					switch (frameTransform) {
					case 0: {
						transform = partTransform;
						break resolveTransform;
					}
					case 1: {
						transform = 2;
						break resolveTransform;
					}
					case 2: {
						transform = 1;
						break resolveTransform;
					}
					case 3: {
						transform = 0;
						break resolveTransform;
					}
					case 4: {
						transform = 7;
						break resolveTransform;
					}
					case 5: {
						transform = 6;
						break resolveTransform;
					}
					case 6: {
						transform = 5;
						break resolveTransform;
					}
					case 7: {
						transform = 4;
						break resolveTransform;
					}
					default: {
						transform = 0;
						break resolveTransform;
					}
					}
				}
				case 4: {
					switch (frameTransform) {
					case 0: {
						transform = partTransform;
						break resolveTransform;
					}
					case 1: {
						transform = 6;
						break resolveTransform;
					}
					case 2: {
						transform = 5;
						break resolveTransform;
					}
					case 3: {
						transform = 7;
						break resolveTransform;
					}
					case 4: {
						transform = 0;
						break resolveTransform;
					}
					case 5: {
						transform = 2;
						break resolveTransform;
					}
					case 6: {
						transform = 1;
						break resolveTransform;
					}
					case 7: {
						transform = 3;
						break resolveTransform;
					}
					default: {
						transform = 0;
						break resolveTransform;
					}
					}
				}
				case 5: {
					switch (frameTransform) {
					case 0: {
						transform = partTransform;
						break resolveTransform;
					}
					case 1: {
						transform = 7;
						break resolveTransform;
					}
					case 2: {
						transform = 4;
						break resolveTransform;
					}
					case 3: {
						transform = 6;
						break resolveTransform;
					}
					case 4: {
						transform = 1;
						break resolveTransform;
					}
					case 5: {
						transform = 3;
						break resolveTransform;
					}
					case 6: {
						transform = 0;
						break resolveTransform;
					}
					case 7: {
						transform = 2;
						break resolveTransform;
					}
					default: {
						transform = 0;
						break resolveTransform;
					}
					}
				}
				case 6: {
					switch (frameTransform) {
					case 0: {
						transform = partTransform;
						break resolveTransform;
					}
					case 1: {
						transform = 4;
						break resolveTransform;
					}
					case 2: {
						transform = 7;
						break resolveTransform;
					}
					case 3: {
						transform = 5;
						break resolveTransform;
					}
					case 4: {
						transform = 2;
						break resolveTransform;
					}
					case 5: {
						transform = 0;
						break resolveTransform;
					}
					case 6: {
						transform = 3;
						break resolveTransform;
					}
					case 7: {
						transform = 1;
						break resolveTransform;
					}
					default: {
						transform = 0;
						break resolveTransform;
					}
					}
				}
				case 7: {
					switch (frameTransform) {
					case 0: {
						transform = partTransform;
						break resolveTransform;
					}
					case 1: {
						transform = 5;
						break resolveTransform;
					}
					case 2: {
						transform = 6;
						break resolveTransform;
					}
					case 3: {
						transform = 4;
						break resolveTransform;
					}
					case 4: {
						transform = 3;
						break resolveTransform;
					}
					case 5: {
						transform = 1;
						break resolveTransform;
					}
					case 6: {
						transform = 2;
						break resolveTransform;
					}
					case 7: {
						transform = 0;
						break resolveTransform;
					}
					default: {
						transform = 0;
						break resolveTransform;
					}
					}
				}
				default: {
					transform = 0;
					break;
				}
				}
			}
			// The frame origin is added only after the offsets have been transformed relative to
			// the frame box.
			drawX += x;
			drawY += y;
			// The visibility test uses the on-screen extent. When the composed transform is
			// rotated, as reported by isRotated, width and height are passed swapped. drawRegion
			// still receives the unrotated source width and height.
			if (TileTransform.isRotated(transform)) {
				if (TileTransform.isInClip(graphics, drawX, drawY, height, width)) {
					graphics.drawRegion(sprite.imageRefs[tileTransform.imageIndex].image(), sx, sy, width, height, transform, drawX, drawY, 0);
				}
			} else {
				if (TileTransform.isInClip(graphics, drawX, drawY, width, height)) {
					graphics.drawRegion(sprite.imageRefs[tileTransform.imageIndex].image(), sx, sy, width, height, transform, drawX, drawY, 0);
				}
			}
		}
	}
}
