/*
 * Holds the option settings a DNS message carries beyond its fixed header: an enabled switch, a
 * 16-bit flags word, a payload size, an extended response code and a version byte. assign fills
 * them from another instance or from a TElDNSExtensionsRecord, and clear resets them. The DNSSECOK
 * accessors read and write the top bit of the flags word. The 16-bit fields are kept in Java
 * shorts and the version in a byte, so callers that want unsigned values must mask with 0xFFFF or
 * 0xFF.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElDNSMessageExtensions extends TSBBaseObject
{
  
  protected boolean FEnabled = false;
  protected short FFlags = 0;
  protected short FPayloadSize = 0;
  protected short FResponseCode = 0;
  protected /*Byte*/byte FVersion = (byte)0;
  
  /**
   * Copying from a TElDNSExtensionsRecord always marks the extensions enabled. An argument of any
   * other type leaves every field as it was.
   */
  public void assign(TObject Base) {
    if (Base instanceof TElDNSMessageExtensions) {
      TElDNSMessageExtensions b = (TElDNSMessageExtensions)Base;
      FEnabled = b.FEnabled;
      FFlags= b.FFlags;
      FPayloadSize= b.FPayloadSize;
      FResponseCode= b.FResponseCode;
      FVersion = b.FVersion;
    } else if (Base instanceof TElDNSExtensionsRecord) {
      TElDNSExtensionsRecord b = (TElDNSExtensionsRecord)Base;
      FEnabled = true;
      FFlags=(short)(b.getFlags() & 0xFFFF);
      FPayloadSize=(short)(b.getPayloadSize() & 0xFFFF);
      FResponseCode=(short)(b.getResponseCode() & 0xFFFF);
      FVersion = (byte)(b.getVersion() & 0xFF);
    }	  
  }
  
  public void clear() {
    FEnabled=false;
    FFlags = 0;
    FPayloadSize = 0;
    FResponseCode = 0;
    FVersion = (byte)0;
  }

  public final /*Boolean*/boolean getDNSSECOK() {
    // Tests bit 0x8000 of the flags: flags 0x8001 gives true, and 0x0001 gives false.
    return (((((((FFlags & 0xFFFF) & 0xFFFF) & 0x8000) & 0xFFFF)) != (short)0)); 
  }

  public final void setDNSSECOK(boolean value) {
    // Clearing masks with 0x7FFF and setting ORs in 0x8000, so the other flag bits are kept; for
    // example, 0x8001 becomes 0x0001 when cleared.
    if (!value) FFlags = (short)((((FFlags & 0xFFFF) & 0xFFFF) & 0x7FFF) & 0xFFFF);
    else FFlags = (short)((((FFlags & 0xFFFF) & 0xFFFF) | 0x8000) & 0xFFFF);
  }
 
  /**
   * Builds the object through a procedure variable bound to create__fpcvirtualclassmethod__ on the
   * given class. The version here ignores the class argument and returns a new base instance.
   */
  public static TElDNSMessageExtensions create(Class<? extends TElDNSMessageExtensions> _class){ CreateProcVar procVar = new CreateProcVar(); new CreateProcVar(_class, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar); return procVar.invoke(); }
  public static TElDNSMessageExtensions create__fpcvirtualclassmethod__(Class<? extends TElDNSMessageExtensions> _class){ return new TElDNSMessageExtensions(); }
  static private final class CreateProcVar extends FpcBaseProcVarType {
        public CreateProcVar(){}
        public CreateProcVar(Object object, String methodName, Class[] methodParams){       super(object, methodName, methodParams);      }
        public CreateProcVar(TMethod aMethod){        super(aMethod);      }
        public final TElDNSMessageExtensions invoke() {        return (TElDNSMessageExtensions)invokeObjectFunc(new Object[0]);        }
  }

  /* PROPERTY METHODS BEGIN */
  public boolean getEnabled() {
    return FEnabled ;
  }

  public short getFlags() {
    return (short)(((FFlags & 0xFFFF) & 0xFFFF));
  }

  public short getPayloadSize() {
    return (short)(((FPayloadSize & 0xFFFF) & 0xFFFF));
  }

  public short getResponseCode() {
    return (short)(((FResponseCode & 0xFFFF) & 0xFFFF));
  }

  public /*Byte*/byte getVersion() {
    return (byte)((FVersion & 0xFF) & 0xFF);
  }

  public void setEnabled(boolean value) {
    FEnabled = value;
  }

  public void setFlags(short value) {
    FFlags = (short)(((value & 0xFFFF) & 0xFFFF));
  }

  public void setPayloadSize(short value) {
    FPayloadSize = (short)(((value & 0xFFFF) & 0xFFFF));
  }

  public void setResponseCode(short value) {
    FResponseCode = (short)(((value & 0xFFFF) & 0xFFFF));
  }

  public void setVersion(/*Byte*/byte value) {
    FVersion = (/*Byte*/byte)(((value & 0xFF) & 0xFF));
  }

  public static void fpc_init_typed_consts_helper() {
  }



  static {
    fpc_init_typed_consts_helper();
  }
  /* PROPERTY METHODS END */
}
