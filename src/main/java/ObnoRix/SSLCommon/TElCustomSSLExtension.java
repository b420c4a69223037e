/*
 * Base for SSL extensions, holding an enabled flag, a numeric type, a raw payload and a
 * server-side flag. Subclasses override the accessors and clear. clear resets the type to -1 and
 * empties the payload. Both setExtensionData and assign start with clear, so each one resets state
 * first.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElCustomSSLExtension extends TObject
{
  boolean FEnabled;
  int FExtensionType;
  byte[] FExtensionData;
  boolean FServer;

  public boolean getEnabled()
  {
    boolean Result;
    Result = FEnabled;
    return Result;
  }

  public void setEnabled(boolean value)
  {
    FEnabled = value;
  }

  public int getExtensionType()
  {
    int Result;
    Result = FExtensionType;
    return Result;
  }

  public void setExtensionType(int value)
  {
    FExtensionType = value;
  }

  public byte[] getExtensionData()
  {
    byte[] Result;
    Result = FExtensionData;
    return Result;
  }

  public void setExtensionData(byte[] value)
  {
    // clear is virtual, so any subclass clear also runs; it resets the type to -1, so
    // setExtensionType has to follow setExtensionData.
    clear();
    FExtensionData = SBUtils.cloneArray(value);
  }

  public boolean getServer()
  {
    boolean Result;
    Result = FServer;
    return Result;
  }

  public void setServer(boolean value)
  {
    FServer = value;
  }

  public TElCustomSSLExtension()
  {
      super();
      // New extensions start disabled; FExtensionType stays 0 until clear sets it to -1.
      FEnabled = false;
  }

  @Override public void Destroy()
  {
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = FExtensionData;
    SBUtils.releaseArray(tmpVariable);
    FExtensionData = tmpVariable[0];
    super.Destroy();
  }

  public void clear()
  {
    FExtensionType = -1;
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = FExtensionData;
    SBUtils.setLength(tmpVariable, 0);
    FExtensionData = tmpVariable[0];
  }

  public void assign(TElCustomSSLExtension value) throws EConvertError
  {
    clear();
    // Reads the source's fields directly rather than its overridden getters, and gives the payload
    // a fresh copy.
    FExtensionType = value.FExtensionType;
    FExtensionData = SBUtils.cloneArray(value.FExtensionData);
    FEnabled = value.FEnabled;
    FServer = value.FServer;
  }


  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
      fpc_init_typed_consts_helper();
  }
}
