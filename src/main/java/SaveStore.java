/*
 * Persists ten int values in record 1 of the record store named baseSave, stored as 40 bytes of
 * consecutive big-endian ints. Each public method opens the store, works on it and then closes it
 * through closeStore, so the store is not held open between calls. loadValues and saveValues share
 * the baseValues array and the recordData buffer. loadValues returns that same array, so a caller
 * holding it sees the values of later loads and saves.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore
{
  
  private RecordStore recordStore = null;
  private byte[] recordData = null;
  /**
   * Ten entries; this length sets both how many ints are written and how many are read back.
   */
  private int[] baseValues = new int[10];
  
  
  
  // ======================================================= //
  
  public final boolean exists()
  {
    try
    {
      // Passing false makes a missing store throw instead of being created, so the catch turns
      // absence, or any other open failure, into false.
      recordStore = RecordStore.openRecordStore("baseSave", false);
    }
  
    catch (Exception ex)
    {
      return false;
    }
    
    closeStore();
   
    return true;
  }
  
  // ======================================================= //
  
  public final int[] loadValues()
  {
    try
    {
      recordStore = RecordStore.openRecordStore("baseSave", false);
  
      // A record store numbers its first added record 1; a missing store or record jumps to the
      // defaults in the outer catch.
      recordData = recordStore.getRecord(1);
      // A failure while decoding keeps the entries already read and leaves the rest as they were
      // before the call.
      try
      {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordData);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
  
        for (byte i = 0; i < baseValues.length; i++)
        {
          baseValues[i] = dataInputStream.readInt();
        }
  
        dataInputStream.close();
        byteArrayInputStream.close();
      }
      catch (Exception ex)
      {
      }
    }
    catch (Exception ex)
    {
      // Defaults returned when the store or its record cannot be opened or read.
      baseValues[0] = 1;
      baseValues[1] = 1;
      baseValues[2] = 2;
      baseValues[3] = 0;
      baseValues[4] = 0;
      baseValues[5] = 30;
      baseValues[6] = 30;
      baseValues[7] = 1;
      baseValues[8] = 1;
      baseValues[9] = 0;
    }
    
    closeStore();
    
    return baseValues;
  }
  
  // ======================================================= //
  
  public final void saveValues(int num1, int num2, int num3, int num4, int num5, int num6, int num7, int num8, int num9, int num10)
  {
    baseValues[0] = num1;
    baseValues[1] = num2;
    baseValues[2] = num3;
    baseValues[3] = num4;
    baseValues[4] = num5;
    baseValues[5] = num6;
    baseValues[6] = num7;
    baseValues[7] = num8;
    baseValues[8] = num9;
    baseValues[9] = num10;
    
    try
    {
      // Overwriting record 1 throws when the store or record does not exist yet; the catch then
      // opens with create and adds the record, which takes ID 1 in a new store.
      recordStore = RecordStore.openRecordStore("baseSave", false);
      serializeValues();
      recordStore.setRecord(1, recordData, 0, recordData.length);
    }
    catch (Exception ex)
    {
      closeStore();
      try
      {
        recordStore = RecordStore.openRecordStore("baseSave", true);
        serializeValues();
        recordStore.addRecord(recordData, 0, recordData.length);
      }
      catch (Exception exc)
      {
        exc.printStackTrace();
      }
    }
    
    closeStore();
  }
  
  // ======================================================= //
  
  private void serializeValues()
  {
    try
    {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
  
      for (int i = 0; i < baseValues.length; i++)
      {
        dataOutputStream.writeInt(baseValues[i]);
      }
  
      recordData = byteArrayOutputStream.toByteArray();
  
      dataOutputStream.close();
      byteArrayOutputStream.close();
    }
    catch (Exception ex)
    {
    }
  }
  
  private void closeStore()
  {
    try
    {
      // Errors are swallowed here, including a null store when no open has succeeded yet.
      recordStore.closeRecordStore();
    }
    catch (Exception ex)
    {
    }
  }
  
}
