/*
 * Holds a DNS mail-exchange record, a 16-bit preference plus an exchange domain name, on top of
 * TElDNSResourceRecord. read notes where the record starts, lets the base class parse it, then
 * reads the preference and name straight from the message buffer at fixed offsets from that start.
 * saveRData writes preference then name, and calcRData sizes the result as the name length plus
 * four. create dispatches by reflection to create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSMailExchangeRecord extends TElDNSResourceRecord
{
	
	
	@Override
    public void assign(TElDNSResourceRecord r )
	{
		super.assign(r);
		if (r instanceof TElDNSMailExchangeRecord)
		{
			TElDNSMailExchangeRecord rec = (TElDNSMailExchangeRecord)r;
			FExchange = rec.FExchange;
			FPreference = rec.FPreference;
		}
	}
	
	@Override
    protected int calcRData()
	{
		// The four fixed bytes include the 2-byte preference that saveRData writes first; a null
		// name counts as zero length.
		return ((FExchange == null) ? 0 : FExchange.length()) + 4;
	}
	
	public TElDNSMailExchangeRecord()
	{
		super();
		setResourceType(TSBDNSResourceType.dnsMailExchange);
	}
	
	@Override
    public void read(byte[] buf, short[] offsetRef)
	{
		
		final short zero = 0;
		
		// Captured before super.read, which receives the same offset array, so the later reads
		// stay relative to where this record began; the mask treats the short as unsigned
		// 0..65535.
		int ttlOffset = (int)(offsetRef[0] & 0xFFFF);
	
		super.read(buf, offsetRef);
	
		/* read in data */
		ttlOffset = (int)((ttlOffset + 2) & 0xFFFF);
	
		if ((FData == null ? 0 : FData.length) > zero)
		{
			// With a start offset of 100, the preference is read from bytes 102-103 and the
			// exchange name from 104 onward.
			SBDNSSECUtils.checkBufferBounds(buf, (short)ttlOffset);
			FPreference = (short)(SBUtils.swapUInt16(buf, ttlOffset) & 0xFFFF);
			ttlOffset = (int)(ttlOffset + 2);
			short offset = (short)(ttlOffset & 0xFFFF);
			SBDNSSECUtils.checkBufferBounds(buf, offset);
			short[] tmpRef = {offset};
			// Reads from the whole buffer rather than FData; the position left in tmpRef is
			// discarded, and offsetRef keeps the value super.read set.
			String tmpString = SBDNSSECUtils.readDomainName(buf, tmpRef);
			FExchange = tmpString;
		}
	}
	
	@Override
    protected void saveRData(byte[][] buf, int[] offset)
	{
		SBUtils.swapUInt16((short)(FPreference & 0xFFFF), buf, offset);
		SBDNSSECUtils.writeDomainName(FExchange, buf, offset);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static TElDNSMailExchangeRecord create(Class aclass)
	{
		__fpc_virtualclassmethod_pv_t338 tmpVirtToLocVar3 = new __fpc_virtualclassmethod_pv_t338(aclass, "create__fpcvirtualclassmethod__", new Class[] {Class.class});
		__fpc_virtualclassmethod_pv_t338 tmpLocalVar3 = tmpVirtToLocVar3;
		__fpc_virtualclassmethod_pv_t338 result = new __fpc_virtualclassmethod_pv_t338();
    tmpLocalVar3.fpcDeepCopy(result);
		return result.invoke();
		}
	
	protected String FExchange = SBStrUtils.EmptyString;
	/**
	 * Stored as a signed short, so preferences above 32767 read back negative; mask with 0xFFFF to
	 * get the unsigned value.
	 */
	protected short FPreference;
	
	public static TElDNSMailExchangeRecord create__fpcvirtualclassmethod__(Class acls)
	{
		TElDNSMailExchangeRecord result;
		result = new TElDNSMailExchangeRecord();
		return result;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t338 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t338() {}
		public __fpc_virtualclassmethod_pv_t338(Object aobj, String amethodname, Class[] params) { super(aobj, amethodname, params); }
		public __fpc_virtualclassmethod_pv_t338(TMethod tm) { super(tm); }
		public final TElDNSMailExchangeRecord invoke() { return (TElDNSMailExchangeRecord)invokeObjectFunc(new Object[] {}); }
			}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public String getExchange() // getter
	{
		return FExchange;
	}
	
	public short getPreference() // getter
	{
		return FPreference;
	}
	
	public void setExchange(String val) // setter
	{
		FExchange = val;
	}
	
	public void setPreference(short val) // setter
	{
		FPreference = val;
	}
	
}
