/*
 * Holds a DNS IPv6 address record as a text address on top of TElDNSResourceRecord. read lets the
 * base class fill FData, requires exactly sixteen bytes and converts them with iPv6ToString.
 * saveRData turns FAddress back into bytes through writeIPv6Address, and calcRData always reports
 * sixteen. create dispatches by reflection to create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSIPv6AddressRecord extends TElDNSResourceRecord
{
	
	
	@Override
    public void assign(TElDNSResourceRecord r )
	{
		super.assign(r);
		// Only another IPv6 record supplies an address; other record types copy just the base
		// fields.
		if (r instanceof TElDNSIPv6AddressRecord)
		{
			FAddress = ((TElDNSIPv6AddressRecord)r).FAddress;
		}
	}
	
	public TElDNSIPv6AddressRecord()
	{
		super();
		setResourceType(TSBDNSResourceType.dnsIPv6Address);
	}
	
	@Override
    public void read(byte[] buf, short[] offsetRef)
	{
		super.read(buf, offsetRef);
	
		// A null FData counts as size 0; any size but 16, such as a 4-byte payload, throws error
		// code 42807 and leaves FAddress unchanged.
		if ((FData == null ? 0 : FData.length) != 16)
		{
			throw new EElDNSSECError(42807, "Invalid IPv6 (AAAA) record data size: %d (expected 16 bytes)", FData == null ? 0 : FData.length);
		}
		FAddress = SBDNSSECUtils.iPv6ToString(FData);
	}
	
	@Override
    protected int calcRData()
	{
		return 16;
	}
	
	@Override
    protected void saveRData(byte[][] buf, int[] offset)
	{
		SBDNSSECUtils.writeIPv6Address(FAddress, buf, offset);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static TElDNSIPv6AddressRecord create(Class aclass)
	{
		// Looks up create__fpcvirtualclassmethod__ on aclass by name and invokes it, returning the
		// new record.
		__fpc_virtualclassmethod_pv_t389 tmpVirtToLocVar3 = new __fpc_virtualclassmethod_pv_t389(aclass, "create__fpcvirtualclassmethod__", new Class[] {Class.class});
		__fpc_virtualclassmethod_pv_t389 tmpLocalVar3 = tmpVirtToLocVar3;
		__fpc_virtualclassmethod_pv_t389 result = new __fpc_virtualclassmethod_pv_t389();
    tmpLocalVar3.fpcDeepCopy(result);
		return result.invoke();
		}
	
	protected String FAddress = SBStrUtils.EmptyString;
	
	public static TElDNSIPv6AddressRecord create__fpcvirtualclassmethod__(Class acls)
	{
		TElDNSIPv6AddressRecord result;
		result = new TElDNSIPv6AddressRecord();
		return result;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t389 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t389() {}
		public __fpc_virtualclassmethod_pv_t389(Object aobj, String amethodname, Class[] params) { super(aobj, amethodname, params); }
		public __fpc_virtualclassmethod_pv_t389(TMethod tm) { super(tm); }
		public final TElDNSIPv6AddressRecord invoke() { return (TElDNSIPv6AddressRecord)invokeObjectFunc(new Object[] {}); }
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
