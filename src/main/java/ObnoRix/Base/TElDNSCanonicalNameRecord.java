/*
 * Holds a DNS canonical-name record whose only data is a target domain string, on top of the
 * generic resource record. read fills the domain from a wire buffer after the inherited parse,
 * calcRData reports the data size, and saveRData writes the domain back out. Instances are built
 * directly or through create, which dispatches reflectively to a static factory.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSCanonicalNameRecord extends TElDNSResourceRecord
{
	protected String FDomain = SBStrUtils.EmptyString;
	
	@Override
	public void assign(TElDNSResourceRecord Source)
	{
		super.assign(Source);
		// Only the domain is copied from another canonical-name record; other source types keep
		// just what the inherited assign copied.
		if (Source instanceof TElDNSCanonicalNameRecord)
			FDomain =  ((TElDNSCanonicalNameRecord)(Source)).FDomain;
	
	}
	
	@Override
	protected int calcRData()
	{
		int result;
		// Adds two to the character count, e.g. "a.b" gives 5, and a null domain yields 2.
		result = (FDomain == null ? 0 : FDomain.length()) + 2;
		return result;
	}
	
	public  TElDNSCanonicalNameRecord()
	{
		
		setResourceType(TSBDNSResourceType.dnsCanonicalName);
	}
	
	@Override
	public void read(byte[] Buffer, short[] Offset)
	{
		int Bound;
		short I;
		
		// Offset is captured before the inherited read moves it, so the domain position is
		// computed from where this record started.
		Bound = ((int)Offset[0] & 0xffff & 0xffff);
		super.read(Buffer, Offset);
		// Masked to 16 bits, so a start of 65535 wraps to position 1.
		I = (short)((int)Bound + 2 &  0xffff);
		SBDNSSECUtils.checkBufferBounds(Buffer, I);
		// the domain is read from a local position; Offset keeps the value set by the inherited read
		short[] positionRef = {I};
		FDomain = SBDNSSECUtils.readDomainName(Buffer, positionRef);
	}
	
	@Override
	protected void saveRData(byte[][] Buffer, int[] Offset)
	{
		byte[][] bufferRef = new byte[1][];
		int[] offsetRef = new int[1];
		
		// Holder arrays carry the buffer and offset through writeDomainName and back, so a
		// reallocated buffer and the advanced offset reach the caller.
		bufferRef[0] = Buffer[0];
		offsetRef[0] = Offset[0];
		SBDNSSECUtils.writeDomainName(FDomain, bufferRef, offsetRef);
		Buffer[0] = bufferRef[0];
		Offset[0] = offsetRef[0];
	}
	
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	public static TElDNSCanonicalNameRecord create(Class T)
	{
		CreateProc proc = new CreateProc();
		new CreateProc(T, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(proc);
		return proc.invoke();
	}
	
	public static TElDNSCanonicalNameRecord create__fpcvirtualclassmethod__(Class T)
	{
		TElDNSCanonicalNameRecord result;
		// The class argument is ignored; a plain canonical-name record is always returned.
		result = new TElDNSCanonicalNameRecord();
		return result;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	public String getDomain()
	{
		String result;
		result = FDomain;
		return result;
	}
	
	public void setDomain(String Value)
	{
		FDomain = Value;
	}
	
	private static final class CreateProc extends FpcBaseProcVarType
	{
		public CreateProc()
		{
		}
		
		public CreateProc(Object Target, String MethodName, Class[] ParamTypes)
		{
			super(Target, MethodName, ParamTypes);
		}
		
		public CreateProc(TMethod Method)
		{
			super(Method);
		}
		
		public final TElDNSCanonicalNameRecord invoke()
		{
			return (TElDNSCanonicalNameRecord)invokeObjectFunc(new Object[0]);
		}
	}
	
}
