/*
 * Holds a DNS host-info record as two strings, a CPU and an OS, on top of TElDNSResourceRecord.
 * read lets the base class fill FData, then parses two length-prefixed strings from it. saveRData
 * writes them back in the same CPU-then-OS order, and calcRData sizes that output as both string
 * lengths plus one length byte each. create dispatches by reflection to
 * create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSHostInfoRecord extends TElDNSResourceRecord
{
	
	
	@Override
    public void assign(TElDNSResourceRecord r )
	{
		super.assign(r);
		if (r instanceof TElDNSHostInfoRecord)
		{
			TElDNSHostInfoRecord rec = (TElDNSHostInfoRecord) r;
			FCPU = rec.FCPU;
			FOS = rec.FOS;
		}
	}
	
	@Override
    protected int calcRData()
	{
		// Null strings count as zero length, since the setters accept null; CPU "x86" and OS
		// "Linux" give 3 + 5 + 2 = 10.
		return ((FOS == null) ? 0 : FOS.length()) + ((FCPU == null) ? 0 : FCPU.length()) + 2;
	}
	
	public TElDNSHostInfoRecord()
	{
		super();
		setResourceType(TSBDNSResourceType.dnsHostInfo);
	}
	
	@Override
    public void read(byte[] buf, short[] offsetRef)
	{
		super.read(buf, offsetRef);
	
		// A zero 16-bit value at the start of FData skips parsing and keeps the current CPU and
		// OS.
		int sz = SBUtils.swapUInt16(FData, 0) & 0xFFFF;
		if (sz > 0)
		{
			SBDNSSECUtils.checkBufferBounds(FData, (short)2);
			// A zero length byte leaves FCPU as it was rather than clearing it.
			if ((FData[2] & 0xFF) > 0)
			{
				FCPU = SBUtils.stringOfBytes(FData, 3, FData[2] & 0xFF);
			}
			// the OS string follows the length-prefixed CPU string
			sz = 2 + (FData[2] & 0xFF) + 1;
			// Index sz is checked before the OS length byte is read there; with a CPU length of 4,
			// sz = 2 + 4 + 1 = 7 and the OS text starts at index 8.
			SBDNSSECUtils.checkBufferBounds(FData, (short)sz);
			if ((FData[sz] & 0xFF) > 0)
			{
				FOS = SBUtils.stringOfBytes(FData, sz + 1, FData[sz] & 0xFF);
			}
		}
	}
	
	@Override
    protected void saveRData(byte[][] buf, int[] offset)
	{
		SBDNSSECUtils.writeString(FCPU, buf, offset);
		SBDNSSECUtils.writeString(FOS, buf, offset);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static TElDNSHostInfoRecord create(Class aclass)
	{
		// Looks up the static create__fpcvirtualclassmethod__ on aclass by name, copies the bound
		// method into a fresh holder and invokes it, casting the result to this type.
		__fpc_virtualclassmethod_pv_t286 tmpVirtToLocVar3 = new __fpc_virtualclassmethod_pv_t286(aclass, "create__fpcvirtualclassmethod__", new Class[] {Class.class});
		__fpc_virtualclassmethod_pv_t286 tmpLocalVar3 = tmpVirtToLocVar3;
		__fpc_virtualclassmethod_pv_t286 result = new __fpc_virtualclassmethod_pv_t286();
    tmpLocalVar3.fpcDeepCopy(result);
		return result.invoke();
		}
	
	protected String FCPU = SBStrUtils.EmptyString;
	protected String FOS = SBStrUtils.EmptyString;
	
	public static TElDNSHostInfoRecord create__fpcvirtualclassmethod__(Class acls)
	{
		TElDNSHostInfoRecord result;
		result = new TElDNSHostInfoRecord();
		return result;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t286 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t286() {}
		public __fpc_virtualclassmethod_pv_t286(Object aobj, String amethodname, Class[] params) { super(aobj, amethodname, params); }
		public __fpc_virtualclassmethod_pv_t286(TMethod tm) { super(tm); }
		public final TElDNSHostInfoRecord invoke() { return (TElDNSHostInfoRecord)invokeObjectFunc(new Object[] {}); }
			}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public String getCPU() // getter
	{
		return FCPU;
	}
	
	public String getOS() // getter
	{
		return FOS;
	}
	
	public void setCPU(String val) // setter
	{
		FCPU = val;
	}
	
	public void setOS(String val) // setter
	{
		FOS = val;
	}
	
}
