/**
 * Computes the standard reflected CRC-32 (polynomial 0xEDB88320) over a byte range, building its
 * 256-entry lookup table on the first call.
 */
final class Crc32
{
  private static int[] crcTable = null;


  static int crc32(byte[] dataBytes, int startOffset, int length) {
    int crc = 0xFFFFFFFF;
    int endOffset = length + startOffset;
    // The table is built once and then reused by later calls.
    if (crcTable == null) {
      crcTable = new int[256];
      for (int n = 0; n < 256; n++) {
        int chksum = n;
        for (int i = 0; i < 8; i++) {
          if ((chksum & 0x01) == 1) chksum = 0xEDB88320 ^ (chksum >>> 1);
          else chksum >>>= 1;
        }
        crcTable[n] = chksum;
      }
    }
    // Covers bytes from startOffset up to startOffset + length, exclusive.
    for (int i = startOffset; i < endOffset; i++) {
      crc = crc >>> 8 ^ crcTable[(crc ^ dataBytes[i]) & 0xFF];
    }
    return crc ^ 0xFFFFFFFF;
  }
}
