/*
 * Models an NSEC3 parameter record made of an algorithm byte, a flags byte whose low bit is the
 * opt-out switch, a 16-bit iteration count and a salt. read parses these from the record data once
 * the base class has read the record, saveRData writes them in the same order, and calcRData sizes
 * that layout. assign and setSalt copy the salt array. getSalt returns the held array itself, so
 * changes made through it alter the record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSNextSecure3ParamRecord extends TElDNSResourceRecord
{
  protected /*Byte*/byte FAlgorithm = (byte)0;
  protected /*Byte*/byte FFlags = (byte)0;
  protected short FIterations = 0;
  protected /*array of Byte*/byte[] FSalt;
  
  /**
   * The base fields are copied first. The fields of this type are copied only when the source is
   * of the same type, and the salt is cloned so the two records don't share it.
   */
  public void assign(TElDNSResourceRecord Base) {
	  super.assign(Base);
	  if (Base instanceof TElDNSNextSecure3ParamRecord) {
		  TElDNSNextSecure3ParamRecord b = (TElDNSNextSecure3ParamRecord)Base;
		  FAlgorithm = b.FAlgorithm;
		  FFlags=b.FFlags;
		  FIterations=b.FIterations;
		  FSalt= SBUtils.cloneArray(b.FSalt);
	  }
  }
  
  /**
   * Five fixed bytes (algorithm, flags, two-byte iterations, salt length) plus the salt. An 8-byte
   * salt gives 13, and a null salt gives 5.
   */
  protected int calcRData() {
	    int i = 5;

	    if (FSalt !=null) i += FSalt.length;
	    
	    return i;
	}

  
  protected void saveRData(byte[][] buffer, int[] pos) {
	    // Writes the algorithm at pos, the flags at pos+1, the iterations at pos+2 and pos+3, the
	    // salt length at pos+4 and the salt from pos+5. With an 8-byte salt, pos ends 13 past
	    // where it began, which matches calcRData.
	    int p = pos[0];

	    buffer[0][p] = FAlgorithm;
	    p++;

	    buffer[0][p] = FFlags;
	    p++;
	    short iter = FIterations;
	    
		// swapUInt16 takes holder arrays so it can advance the index, and that index is read back
		// into p.
		byte[][] buf = new byte[1][];
		system.fpc_initialize_array_dynarr(buf, 0);
		buf[0] = buffer[0];
		int[] ind = new int[] {p};
	    
	    SBUtils.swapUInt16(iter,buf,ind);

		buffer[0] = buf[0];
		p = ind[0];
	    
	    int saltLen;
	    if (FSalt !=null) saltLen = FSalt.length;
	    else saltLen = 0;

	    buffer[0][p] = (byte)saltLen;
	    p++;

	    if (saltLen > 0) {
	      SBUtils.sbMove(FSalt, 0, buffer[0], p, saltLen);
	      p += saltLen;
	    }
	    pos[0] = p;
	}
  
  public TElDNSNextSecure3ParamRecord() {
	  super();
	  // Starts the salt at length zero through setLength.
	  byte[][] salt = new byte[1][];
	  system.fpc_initialize_array_dynarr(salt, 0);
	  salt[0] = FSalt;
	  SBUtils.setLength(salt,0);
	  FSalt = salt[0];
	  setResourceType(TSBDNSResourceType.dnsNextSecure3Param);
  }

  
  public void read(byte[] data, short[] pos) {
	    super.read(data,pos);

	    // First checks that the length byte at index 4 exists, then that the last salt byte at
	    // index 4 + saltLen does. For a saltLen of 8, the salt occupies FData[5..12].
	    SBDNSSECUtils.checkBufferBounds(FData, (short)4);
	    int saltLen = (FData[4] & 0xFF) & 0xFF;
	    SBDNSSECUtils.checkBufferBounds(FData, (short)(4 + saltLen));

	    FAlgorithm = (/*Byte*/byte)((FData[0] & 0xFF) & 0xFF);
	    FFlags = (/*Byte*/byte)((FData[1] & 0xFF) & 0xFF);
	    FIterations = (short)((SBUtils.swapUInt16(FData, 2) & 0xFFFF) & 0xFFFF);

	    byte[][] salt = new byte[1][];
	    system.fpc_initialize_array_dynarr(salt, 0);
	    salt[0] = FSalt;
	    SBUtils.setLength(salt, saltLen);
	    FSalt = salt[0];
	    SBUtils.sbMove(FData, 5, FSalt, 0, saltLen);
  }
  
  public final boolean getOptOut() {
	    return ((((((FFlags & 0xFF) & 0xFF) & 1) & 0xFF) != 0)); 
  }

  
  /**
   * Clearing ANDs with 254 and setting ORs in 1, so only the low bit changes; for example, flags 3
   * becomes 2 when cleared.
   */
  public final void setOptOut(boolean value) {
	    if (!value)
	      FFlags = (/*Byte*/byte)((((FFlags & 0xFF) & 0xFF) & 254) & 0xFF);
	    else
	      FFlags = (/*Byte*/byte)((((FFlags & 0xFF) & 0xFF) | 1) & 0xFF);
  }
  
  
  public final void setSalt(byte[] value) {
	    FSalt = SBUtils.cloneArray(value);
  }
  
 
  public static TElDNSNextSecure3ParamRecord create(Class _class){ CreateProcVar procVar = new CreateProcVar(); new CreateProcVar(_class, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar); return procVar.invoke(); }
  public static TElDNSNextSecure3ParamRecord create__fpcvirtualclassmethod__(Class _class){ return new TElDNSNextSecure3ParamRecord(); }
  static private final class CreateProcVar extends FpcBaseProcVarType {
        public CreateProcVar(){}
        public CreateProcVar(Object object, String methodName, Class[] methodParams){       super(object, methodName, methodParams);      }
        public CreateProcVar(TMethod aMethod){        super(aMethod);      }
        public final TElDNSNextSecure3ParamRecord invoke() {        return (TElDNSNextSecure3ParamRecord)invokeObjectFunc(new Object[0]);        }
  }

  /* PROPERTY METHODS BEGIN */
  public /*Byte*/byte getAlgorithm() {
    return (byte)((FAlgorithm & 0xFF) & 0xFF);
  }

  public /*Byte*/byte getFlags() {
    return (byte)((FFlags & 0xFF) & 0xFF);
  }

  public short getIterations() {
    return (short)(((FIterations & 0xFFFF) & 0xFFFF));
  }

  public byte[] getSalt() {
    return FSalt;
  }

  public void setAlgorithm(/*Byte*/byte value) {
    FAlgorithm = (/*Byte*/byte)(((value & 0xFF) & 0xFF));
  }

  public void setFlags(/*Byte*/byte value) {
    FFlags = (/*Byte*/byte)(((value & 0xFF) & 0xFF));
  }

  public void setIterations(short value) {
    FIterations = (short)(((value & 0xFFFF) & 0xFFFF));
  }

  public static void fpc_init_typed_consts_helper() {
  }



  /* PROPERTY METHODS END */
  
  static {
    fpc_init_typed_consts_helper();
  }
  
}
