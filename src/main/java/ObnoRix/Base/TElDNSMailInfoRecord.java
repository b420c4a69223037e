/*
 * Holds a DNS mail-info record made of two domain names, the mailbox for errors and the
 * responsible mailbox, on top of TElDNSResourceRecord. read records the start offset, lets the
 * base class parse the record, then reads both names back to back from the message buffer.
 * saveRData writes them in the same order, and calcRData sizes them as both lengths plus four.
 * create dispatches by reflection to create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSMailInfoRecord extends TElDNSResourceRecord
{
	
	
	@Override
    public void assign(TElDNSResourceRecord r )
	{
		super.assign(r);
		if (r instanceof TElDNSMailInfoRecord)
		{
			TElDNSMailInfoRecord rec = (TElDNSMailInfoRecord) r;
			FMailboxForErrors = rec.FMailboxForErrors;
			FResponsibleMailbox = rec.FResponsibleMailbox;
		}
	}
	
	@Override
    protected int calcRData()
	{
		// Null names count as zero length, since the setters accept null.
		return ((FResponsibleMailbox == null) ? 0 : FResponsibleMailbox.length()) + ((FMailboxForErrors == null) ? 0 : FMailboxForErrors.length()) + 4;
	}
	
	public TElDNSMailInfoRecord()
	{
		super();
		setResourceType(TSBDNSResourceType.dnsMailInfo);
	}
	
	@Override
    public void read(byte[] buf, short[] offsetRef)
	{
		
		final short zero = 0;
		
		// Taken before super.read, which gets the same offset array, so the names are located
		// relative to this record's start; the mask reads the short as unsigned.
		int rdOfs = (int)(offsetRef[0] & 0xFFFF);
	
		super.read(buf, offsetRef);
	
		/* read in data */
		rdOfs = (int)((rdOfs + 2) & 0xFFFF);
	
		// An empty or null FData skips parsing and leaves both names at their previous values.
		if ((FData == null ? 0 : FData.length) > zero)
		{
			short[] tmpRef = {(short)(rdOfs & 0xFFFF)};
			String tmpString = SBDNSSECUtils.readDomainName(buf, tmpRef);
			// The second name starts where readDomainName stopped after the first: with a start of
			// 100, the first name begins at 102, and if it takes 18 bytes the responsible mailbox
			// is read from 120.
			rdOfs = tmpRef[0] & 0xFFFF;
			FMailboxForErrors = tmpString;
			tmpRef[0] = (short)(rdOfs & 0xFFFF);
			tmpString = SBDNSSECUtils.readDomainName(buf, tmpRef);
			FResponsibleMailbox = tmpString;
		}
	}
	
	@Override
    protected void saveRData(byte[][] buf, int[] offset)
	{
		SBDNSSECUtils.writeDomainName(FMailboxForErrors, buf, offset);
		SBDNSSECUtils.writeDomainName(FResponsibleMailbox, buf, offset);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static TElDNSMailInfoRecord create(Class aclass)
	{
		// Looks up create__fpcvirtualclassmethod__ on aclass by name and invokes it, returning the
		// new record.
		__fpc_virtualclassmethod_pv_t312 tmpVirtToLocVar3 = new __fpc_virtualclassmethod_pv_t312(aclass, "create__fpcvirtualclassmethod__", new Class[] {Class.class});
		__fpc_virtualclassmethod_pv_t312 tmpLocalVar3 = tmpVirtToLocVar3;
		__fpc_virtualclassmethod_pv_t312 result = new __fpc_virtualclassmethod_pv_t312();
    tmpLocalVar3.fpcDeepCopy(result);
		return result.invoke();
		}
	
	protected String FMailboxForErrors = SBStrUtils.EmptyString;
	protected String FResponsibleMailbox = SBStrUtils.EmptyString;
	
	public static TElDNSMailInfoRecord create__fpcvirtualclassmethod__(Class acls)
	{
		TElDNSMailInfoRecord result;
		result = new TElDNSMailInfoRecord();
		return result;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t312 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t312() {}
		public __fpc_virtualclassmethod_pv_t312(Object aobj, String amethodname, Class[] params) { super(aobj, amethodname, params); }
		public __fpc_virtualclassmethod_pv_t312(TMethod tm) { super(tm); }
		public final TElDNSMailInfoRecord invoke() { return (TElDNSMailInfoRecord)invokeObjectFunc(new Object[] {}); }
			}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public String getMailboxForErrors() // getter
	{
		return FMailboxForErrors;
	}
	
	public String getResponsibleMailbox() // getter
	{
		return FResponsibleMailbox;
	}
	
	public void setMailboxForErrors(String val) // setter
	{
		FMailboxForErrors = val;
	}
	
	public void setResponsibleMailbox(String val) // setter
	{
		FResponsibleMailbox = val;
	}
	
}
