/*
 * Represents a nameserver resource record whose data is a single host name. read lets the base
 * record parse first and then decodes the name, saveRData writes the name back, and calcRData
 * gives its size. The constructor fixes the resource type to dnsNameServer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/** Nameserver record */
public class TElDNSNameServerRecord extends TElDNSResourceRecord
{
  
  protected String FHostName = SBStrUtils.EmptyString;
  
  @Override
  public void assign(TElDNSResourceRecord Base) {
	  super.assign(Base);
	  if (Base instanceof TElDNSNameServerRecord) {
		  TElDNSNameServerRecord b = (TElDNSNameServerRecord)Base;
		  this.FHostName=b.FHostName;
	  }
  }


  @Override
  protected int calcRData() {
	int i=2;
	if (FHostName!=null) i+=FHostName.length();
	return i;
  }


  public TElDNSNameServerRecord(){
	  super();
	  setResourceType(TSBDNSResourceType.dnsNameServer);
  }
  
  @Override
  public void read(byte[] buffer,short[] pos) {
    short i;  
    int p;
    
    p = pos[0] & 0xFFFF;
    super.read(buffer,pos);
    // The name is taken two bytes past the position the caller passed in, not from where
    // super.read left pos.
    i = (short)((p + 2) & 0xFFFF);
    
    // read NSDNAME
    SBDNSSECUtils.checkBufferBounds(buffer,i);
    // readDomainName gets its own index array, so pos[0] keeps the value super.read left rather
    // than moving to the end of the name.
    short[] alen = new short[] {i};
    String s = SBDNSSECUtils.readDomainName(buffer,alen); 
    FHostName = s;
  }


  @Override
  protected void saveRData(byte[][] buffer,int[] pos) {
	  String value = FHostName;
	  // writeDomainName works through one-element holders so it can replace the buffer and advance
	  // the index. Both are copied back into the caller's arrays afterward.
	  byte[][] buf = new byte[1][];
	  system.fpc_initialize_array_dynarr(buf, 0);
	  buf[0] = buffer[0];
	  int[] ind = new int[] {pos[0]};
	
	  SBDNSSECUtils.writeDomainName(value,buf,ind);
	  
	  buffer[0] = buf[0];
	  pos[0] = ind[0];
	}
  

  public String getHostName() {
	 return FHostName;
  }
  
  public void setHostName(String value) {
	 FHostName = value;
  }
 
  public static TElDNSNameServerRecord create(Class _class) { CreateProcVar procVar = new CreateProcVar(); new CreateProcVar(_class, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(procVar); return procVar.invoke(); }
  public static TElDNSNameServerRecord create__fpcvirtualclassmethod__(Class _class) { return new TElDNSNameServerRecord(); }
	 static private final class CreateProcVar extends FpcBaseProcVarType {
	        public CreateProcVar() { }
	        public CreateProcVar(Object Data, String methodName, Class[] methodClasses) { super(Data, methodName, methodClasses); }
	        public CreateProcVar(TMethod aMethod) { super(aMethod); }
	        public final TElDNSNameServerRecord invoke() { return (TElDNSNameServerRecord)invokeObjectFunc(new Object[0]); }
	 }
  
  
  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
  
}
