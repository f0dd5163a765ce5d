/*
 * Puts a new palette into a PNG byte array and decodes it. load copies the palette bytes into the
 * buffer, then walks the chunks to find PLTE and records where its data and CRC sit. toImage
 * rewrites that CRC and creates the Image. load must run before toImage, and toImage drops the
 * buffer, so each load serves one toImage.
 */
import javax.microedition.lcdui.Image;

public final class PngPaletteImage {
   private byte[] pngData;
   private int dataOffset;
   private int crcOffset;
   private int colorCount;

   public final void load(byte[] buffer, int offset, byte[] palette) {
      // No bounds checks are made, and the copy happens before the chunk scan.
      for(int index = 0; index < palette.length; ++index) {
         buffer[offset + index] = palette[index];
      }

      this.pngData = buffer;

      // Walk the PNG chunks after the 8-byte signature until the "PLTE" chunk is found
      int chunk;
      // Each step skips length (4), type (4), data (length) and CRC (4). A buffer with no PLTE
      // runs off the end and throws.
      for(chunk = 8; this.pngData[chunk + 4] != 80 || this.pngData[chunk + 5] != 76 || this.pngData[chunk + 6] != 84 || this.pngData[chunk + 7] != 69; chunk += this.readInt(chunk) + 8 + 4) {
      }

      int length = this.readInt(chunk);
      // PLTE entries are 3 RGB bytes each, so a 48-byte chunk holds 16 colours.
      this.colorCount = length / 3;
      this.dataOffset = chunk + 8;
      this.crcOffset = chunk + 8 + length;
   }

   public final Image toImage() {
      // Recompute the CRC over the chunk type and palette data
      int crc = Crc32.crc32(this.pngData, this.dataOffset - 4, this.colorCount * 3 + 4);
      // The CRC is written big-endian, as PNG requires.
      this.pngData[this.crcOffset] = (byte)(crc >>> 24);
      this.pngData[this.crcOffset + 1] = (byte)(crc >> 16);
      this.pngData[this.crcOffset + 2] = (byte)(crc >> 8);
      this.pngData[this.crcOffset + 3] = (byte)crc;
      Image result = Image.createImage(this.pngData, 0, this.pngData.length);
      this.pngData = null;
      return result;
   }

   // Reads a big-endian 32-bit integer
   private int readInt(int offset) {
      // The & 255 undoes Java's signed bytes, so byte -1 reads as 255.
      return (this.pngData[offset] & 255) << 24 | (this.pngData[offset + 1] & 255) << 16 | (this.pngData[offset + 2] & 255) << 8 | this.pngData[offset + 3] & 255;
   }
}
