/**
 * Splits one loaded text record into its '@'-separated fields, three fields for ordinary records
 * and four for extended ones. Both split methods read the static record array shared with
 * AudioPlayer and fill it through the private loader only while that array is still null. Because
 * of that, the first call's story index decides which story's records every later call sees. Each
 * call overwrites the public parts or extendedParts array, so callers should read the fields
 * before the next split.
 */
public final class AnimationController
{
  private AudioPlayer loader;
  private String currentLine;
  /**
   * Holds the three fields of the last splitRecord call.
   */
  public String[] parts = new String[3];
  /**
   * Holds the four fields of the last splitExtendedRecord call.
   */
  public String[] extendedParts = new String[4];
  
  public AnimationController()
  {
    this.loader = new AudioPlayer();
  }
  
  public final void splitRecord(int storyIndex, int recordIndex)
  {
    int[] separatorIndexes = new int[2];
    // Loads only when nothing is loaded yet, so storyIndex is ignored on later calls.
    if (AudioPlayer.records == null) {
      this.loader.loadRecords((byte)storyIndex);
    }
    // The byte cast keeps indices 0 to 127 as they are.
    currentLine = AudioPlayer.records[(byte)recordIndex];
    // Finds the first two '@' positions: for "a@b@c" they are 1 and 3. A record with fewer than
    // two '@' yields -1, and the substring calls below then throw.
    for (byte i = 0; i < separatorIndexes.length; i++) {
      if (i == 0) {
        separatorIndexes[i] = currentLine.indexOf("@");
      } else {
        separatorIndexes[i] = currentLine.indexOf("@", separatorIndexes[(i - 1)] + 1);
      }
    }
    for (byte i = 0; i < parts.length; i++) {
      if (i == 0) {
        parts[i] = currentLine.substring(0, separatorIndexes[i]);
      } else if (i != parts.length - 1) {
        parts[i] = currentLine.substring(separatorIndexes[(i - 1)] + 1, separatorIndexes[i]);
      } else if (i == parts.length - 1) {
        // The last field takes the rest of the line, so it may itself contain '@'.
        parts[i] = currentLine.substring(separatorIndexes[(i - 1)] + 1);
      }
    }
  }
  
  public final void splitExtendedRecord(int storyIndex, int recordIndex)
  {
    // Three separators give four fields: "a@b@c@d" has '@' at 1, 3 and 5.
    int[] separatorIndexes = new int[3];
    // As in splitRecord, records already loaded by either loader are reused as they are.
    if (AudioPlayer.records == null) {
      this.loader.loadExtendedRecords((byte)storyIndex);
    }
    currentLine = AudioPlayer.records[(byte)recordIndex];
    
    for (byte i = 0; i < separatorIndexes.length; i++) {
      if (i == 0) {
        separatorIndexes[i] = currentLine.indexOf("@");
      } else {
        separatorIndexes[i] = currentLine.indexOf("@", separatorIndexes[(i - 1)] + 1);
      }
    }
    for (byte i = 0; i < this.extendedParts.length; i++) {
      if (i == 0) {
        this.extendedParts[i] = currentLine.substring(0, separatorIndexes[i]);
      } else if (i != this.extendedParts.length - 1) {
        this.extendedParts[i] = currentLine.substring(separatorIndexes[(i - 1)] + 1, separatorIndexes[i]);
      } else
      {
        if (i != this.extendedParts.length - 1) continue;
        this.extendedParts[i] = currentLine.substring(separatorIndexes[(i - 1)] + 1);
      }
    }
  }
}
