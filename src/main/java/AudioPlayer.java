/*
 * Reads a story resource into the static records array as '@'-joined strings, ready for
 * AnimationController to split. The resource name is "/stroy" followed by the story index, so
 * index 2 reads "/stroy2". Each resource starts with an int record count, followed by three UTF
 * strings per record, or four for the extended form.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class AudioPlayer
{
  private int recordCount;
  /**
   * Shared by every instance and read directly by AnimationController.
   */
  public static String[] records;
  private String currentRecord;
  
  public AudioPlayer()
  {
  }
  
  public final void loadRecords(byte storyIndex)
  {
    InputStream resourceAsStream = getClass().getResourceAsStream(new StringBuffer().append("/stroy").append(storyIndex).toString());
    DataInputStream stream = new DataInputStream(resourceAsStream);
    try {
      this.recordCount = stream.readInt();
      // Runs only after the count was read, so a missing resource or a failed readInt leaves the
      // old array in place.
      records = null;
      records = new String[recordCount];
      for (byte i = 0; i < records.length; i++) {
        // Joins the three strings as "first@second@third", matching the three-field split.
        currentRecord = new StringBuffer().append(stream.readUTF()).append("@").append(stream.readUTF()).append("@").append(stream.readUTF()).toString();
        records[i] = currentRecord;
      }
      stream.close();
      resourceAsStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public final void loadExtendedRecords(byte storyIndex)
  {
    InputStream input = getClass().getResourceAsStream(new StringBuffer().append("/stroy").append(storyIndex).toString());
    DataInputStream stream = new DataInputStream(input);
    try {
      this.recordCount = stream.readInt();
      records = null;
      records = new String[this.recordCount];
      for (byte i = 0; i < records.length; i++) {
        // Four strings per record, joined with three '@' for the four-field split.
        currentRecord = new StringBuffer().append(stream.readUTF()).append("@").append(stream.readUTF()).append("@").append(stream.readUTF()).append("@").append(stream.readUTF()).toString();
        records[i] = currentRecord;
      }
      stream.close();
      input.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
