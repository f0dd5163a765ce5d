import javax.microedition.lcdui.Image;

public final class PngPaletteImage {
   private byte[] pngData;
   private int dataOffset;
   private int crcOffset;
   private int colorCount;

   public final void load(byte[] buffer, int offset, byte[] palette) {
      for(int index = 0; index < palette.length; ++index) {
         buffer[offset + index] = palette[index];
      }

      byte[] data = buffer;
      PngPaletteImage image = this;
      this.pngData = buffer;

      // Walk the PNG chunks after the 8-byte signature until the "PLTE" chunk is found
      int chunk;
      for(chunk = 8; image.pngData[chunk + 4] != 80 || image.pngData[chunk + 5] != 76 || image.pngData[chunk + 6] != 84 || image.pngData[chunk + 7] != 69; chunk += image.readInt(chunk) + 8 + 4) {
      }

      int length = image.readInt(chunk);
      image.colorCount = length / 3;
      image.dataOffset = chunk + 8;
      image.crcOffset = chunk + 8 + length;
   }

   public final Image toImage() {
      PngPaletteImage image = this;
      // Recompute the CRC over the chunk type and palette data
      int crc = Crc32.crc32(this.pngData, this.dataOffset - 4, this.colorCount * 3 + 4);
      image.pngData[image.crcOffset] = (byte)(crc >>> 24);
      image.pngData[image.crcOffset + 1] = (byte)(crc >> 16);
      image.pngData[image.crcOffset + 2] = (byte)(crc >> 8);
      image.pngData[image.crcOffset + 3] = (byte)crc;
      Image result = Image.createImage(this.pngData, 0, this.pngData.length);
      this.pngData = null;
      return result;
   }

   // Reads a big-endian 32-bit integer
   private int readInt(int offset) {
      return (this.pngData[offset] & 255) << 24 | (this.pngData[offset + 1] & 255) << 16 | (this.pngData[offset + 2] & 255) << 8 | this.pngData[offset + 3] & 255;
   }
}
