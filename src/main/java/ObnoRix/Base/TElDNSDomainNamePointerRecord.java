/*
 * Models a DNS domain-name pointer record whose data is a single domain name. The constructor tags
 * the record with the pointer resource type, and read parses the name from the incoming buffer
 * after the base read. saveRData writes the name with the shared domain-name writer, and calcRData
 * gives the size for that data.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSDomainNamePointerRecord extends TElDNSResourceRecord {
	static {
		fpc_init_typed_consts_helper();
	}
	
	protected String FDomain = SBStrUtils.EmptyString;
	
	@Override
	public void assign(TElDNSResourceRecord Source) {
		super.assign(Source);
		
		if (Source instanceof TElDNSDomainNamePointerRecord) {
			FDomain = ((TElDNSDomainNamePointerRecord)Source).FDomain;
		}
	}
	
	@Override
	protected int calcRData() {
		int result;
		// The size is the name length plus two. A 12-character name gives 14, and a null or empty
		// name gives 2.
		result = ((FDomain == null) ? 0 : FDomain.length()) + 2;
		return result;
	}
	
	public TElDNSDomainNamePointerRecord() {
		super();
		setResourceType(TSBDNSResourceType.dnsDomainNamePointer);
	}
	
	@Override
	public void read(byte[] Data, short[] Pos) {
		// The starting position is saved before the base read moves the holder, because the name
		// is parsed from two bytes past it, not from where the base read stops.
		int LocalPos = (int)(Pos[0] & (int)0xFFFF);
		short[] posRef = new short[1];
		posRef[0] = (short)(Pos[0] & (int)0xFFFF);
		super.read(Data, posRef);
		Pos[0] = (short)(posRef[0] & (int)0xFFFF);
		LocalPos += 2;
		// Bounds are checked at the name's start offset before parsing. The position after the
		// name is not passed back through Pos, which keeps the value from the base read.
		SBDNSSECUtils.checkBufferBounds(Data, (short)(LocalPos & 0xFFFF));
		short[] domainPosRef = new short[1];
		domainPosRef[0] = (short)(LocalPos & (int)0xFFFF);
		FDomain = SBDNSSECUtils.readDomainName(Data, domainPosRef);
		LocalPos = (int)(domainPosRef[0] & (int)0xFFFF);
	}
	
	@Override
	protected void saveRData(byte[][] Data, int[] Pos) {
		String domain = FDomain;
		byte[][] dataRef = new byte[1][];
		system.fpc_initialize_array_dynarr(dataRef, 0);
		dataRef[0] = Data[0];
		int[] posRef = new int[1];
		posRef[0] = Pos[0];
		// The name is written at Pos through one-element holders so the writer can replace the
		// array and advance the position. Both are copied back to the caller.
		SBDNSSECUtils.writeDomainName(domain, dataRef, posRef);
		Data[0] = dataRef[0];
		Pos[0] = posRef[0];
	}
	
	public static TElDNSDomainNamePointerRecord create(Class cls) {
		{
			VirtualCreateProc260 procVar = new VirtualCreateProc260();
			(new VirtualCreateProc260(cls, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class}))
				.fpcDeepCopy(procVar);
			return procVar.invoke();
		}
	}
	
	public static TElDNSDomainNamePointerRecord create__fpcvirtualclassmethod__(Class self) {
		return new TElDNSDomainNamePointerRecord();
	}
	
	public String getDomain() {
		return FDomain;
	}
	
	public void setDomain(String Value) {
		FDomain = Value;
	}
	
	public static void fpc_init_typed_consts_helper() {
	}
	
	private static final class VirtualCreateProc260 extends FpcBaseProcVarType {
		public VirtualCreateProc260() {
		}
		
		public VirtualCreateProc260(Object target, String methodName, Class[] paramTypes) {
			super(target, methodName, paramTypes);
		}
		
		public VirtualCreateProc260(TMethod method) {
			super(method);
		}
		
		public final TElDNSDomainNamePointerRecord invoke() {
			return (TElDNSDomainNamePointerRecord) invokeObjectFunc(new Object[0]);
		}
	}
}
