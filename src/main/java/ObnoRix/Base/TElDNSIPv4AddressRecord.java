/*
 * Holds a DNS IPv4 address record as a dotted-decimal string on top of TElDNSResourceRecord. read
 * lets the base class fill FData, requires exactly four bytes and formats them into FAddress.
 * saveRData converts FAddress back through writeIPv4Address, and calcRData always reports four
 * bytes. create dispatches by reflection to create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSIPv4AddressRecord extends TElDNSResourceRecord
{
	
	
	@Override
    public void assign(TElDNSResourceRecord r )
	{
		super.assign(r);
		if (r instanceof TElDNSIPv4AddressRecord)
		{
			// Only another IPv4 record supplies an address; other record types copy just the base
			// fields.
			FAddress = ((TElDNSIPv4AddressRecord)r).FAddress;
		}
	}
	
	public TElDNSIPv4AddressRecord()
	{
		super();
		setResourceType(TSBDNSResourceType.dnsIPv4Address);
	}
	
	@Override
    public void read(byte[] buf, short[] offsetRef)
	{
		super.read(buf, offsetRef);
	
		// A null FData counts as size 0, so it fails this check like any length other than 4,
		// raising error code 42806.
		if ((FData == null ? 0 : FData.length) != 4)
		{
			throw new EElDNSSECError(42806, "Invalid IPv4 (A) record data size: %d (expected 4 bytes)", FData == null ? 0 : FData.length);
		}
		FAddress = SBStrUtils.format("%d.%d.%d.%d", new Object[]{ Integer.valueOf(FData[0] & 0xFF), Integer.valueOf(FData[1] & 0xFF), Integer.valueOf(FData[2] & 0xFF), Integer.valueOf(FData[3] & 0xFF)} );
	}
	
	@Override
    protected int calcRData()
	{
		return 4;
	}
	
	@Override
    protected void saveRData(byte[][] buf, int[] offset)
	{
		SBDNSSECUtils.writeIPv4Address(FAddress, buf, offset);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static TElDNSIPv4AddressRecord create(Class aclass)
	{
		// Looks up create__fpcvirtualclassmethod__ on aclass by name and invokes it, returning the
		// new record.
		__fpc_virtualclassmethod_pv_t114 tmpVirtToLocVar3 = new __fpc_virtualclassmethod_pv_t114(aclass, "create__fpcvirtualclassmethod__", new Class[] {Class.class});
		__fpc_virtualclassmethod_pv_t114 tmpLocalVar3 = tmpVirtToLocVar3;
		__fpc_virtualclassmethod_pv_t114 result = new __fpc_virtualclassmethod_pv_t114();
    tmpLocalVar3.fpcDeepCopy(result);
		return result.invoke();
		}
	
	protected String FAddress = SBStrUtils.EmptyString;
	
	public static TElDNSIPv4AddressRecord create__fpcvirtualclassmethod__(Class acls)
	{
		TElDNSIPv4AddressRecord result;
		result = new TElDNSIPv4AddressRecord();
		return result;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t114 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t114() {}
		public __fpc_virtualclassmethod_pv_t114(Object aobj, String amethodname, Class[] params) { super(aobj, amethodname, params); }
		public __fpc_virtualclassmethod_pv_t114(TMethod tm) { super(tm); }
		public final TElDNSIPv4AddressRecord invoke() { return (TElDNSIPv4AddressRecord)invokeObjectFunc(new Object[] {}); }
			}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public String getAddress() // getter
	{
		return FAddress;
	}
	
	public void setAddress(String val) // setter
	{
		FAddress = val;
	}
	
}
