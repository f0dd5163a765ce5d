/*
 * Consumes one part record from a sprite stream, a byte and four shorts, nine bytes in all,
 * keeping none of the values.
 */
import java.io.DataInputStream;

public final class SpritePart
{
  
  public SpritePart(DataInputStream dataInputStream)
  {
    try
    {
      dataInputStream.readByte();
      dataInputStream.readShort();
      dataInputStream.readShort();
      dataInputStream.readShort();
      dataInputStream.readShort();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  
  }
    
}
