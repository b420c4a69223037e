package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * <p>The Service Location resource record class.</p>
 *
 * <p> The assignment to the Service Location Record is
 * allowed.</p>
 *
 * <p>Parses/reads dnsServiceLocation resource record data.</p>
 *
 * <p>The <code>dnsServiceLocation</code> resource type defines
 * the resource record used to specify the location of servers for
 * particular services.</p>
 *
 * <p>The RDATA definition of the Service Location resource record stores information regarding the server and additional information about
 * the service. The NAME entry of the RR defines the service name, the protocol and the domain and is written in the following format: _service._protocol.domain. Underscore
 * characters are prefixed before the service and protocol components.</p>
 * */

public class TElDNSServiceLocationRecord extends TElDNSResourceRecord
{
	protected String FService = "";
	protected String FProtocol = "";
	protected String FDomain = "";
	protected short FPriority = 0;
	protected short FWeight = 0;
	protected short FPort = 0;
	protected String FTarget = "";

	/**
	 * <p>Copies the values of the source record to the current object.</p>
	 *
	 * @param source references a TElDNSServiceLocationRecord object to be assigned to this object.
	 * */
	public void assign(TElDNSResourceRecord source)
	{
		// The service fields are copied only from another service location record; any other
		// source contributes just the base fields.
		TElDNSServiceLocationRecord RR2;
		super.assign(source);
		if (source instanceof TElDNSServiceLocationRecord)
		{
			RR2 = (TElDNSServiceLocationRecord)source;
			FDomain = RR2.FDomain;
			FPort = RR2.FPort;
			FPriority = RR2.FPriority;
			FProtocol = RR2.FProtocol;
			FService = RR2.FService;
			FTarget = RR2.FTarget;
			FWeight = RR2.FWeight;
		}

	}
	

	/**
	 * <p>Calculates the size of the RDATA.</p>
	 *
	 * <p>Use this method to get the size of the RDATA buffer to save the resource record.</p>
	 * */
	protected int calcRData()
	{
		// The 6 bytes hold priority, weight and port, and 2 plus the target length are reserved
		// for the encoded target. A 12-character target gives 20.
		return 6 + 2 + (FTarget == null ? 0 : FTarget.length());
	}

	/**
	 * <p>Creates a TElDNSServiceLocationRecord instance.</p>
	 * */
	public TElDNSServiceLocationRecord()
	{
		super();
		// This is set after the base constructor, which resets the type to unknown; going through
		// setResourceType also derives FTypeCode.
		setResourceType(TSBDNSResourceType.dnsServiceLocation);
	}

	/**
	 * <p>Parses the data stored in the Buffer.</p>
	 *
	 * <p>Reads the resource data, splits the record name into service, protocol and domain and, when all
	 * three are present, reads priority, weight, port and target from the resource data.</p>
	 *
	 * @param buffer is a byte[] array value used as an input source.
	 * @param parsePtr is a short value used as a pointer used to read data from the array.
	 * */
	public void read(byte[] buffer, short[] parsePtr)
	{
		String prefix;
		int index;
		super.read(buffer, parsePtr);
		FDomain = "";
		FProtocol = "";
		FService = "";
		// A null name counts as length 0 and throws. The name must start with '_' and have at
		// least one more character.
		if ((FName == null ? 0 : FName.length()) < 2 || FName.charAt(0) != '_')
			throw new EElDNSSECError(42813, "Invalid Service Location name format: %s (expected _SERVICE._PROTOCOL.DOMAIN.NAME)", FName);
		// Since the name starts with '_', a dot can never be found at the first position, so index
		// < 1 means there is no dot.
		index = SBStrUtils.stringIndexOf(FName, '.');
		// With no dot, the service keeps its underscore, protocol and domain stay empty, and
		// priority, weight, port and target keep their previous values.
		if (index < 1)
			FService = FName;
		else
		{
			// For "_sip._tcp.example.com" this yields service "sip" and the remainder
			// "_tcp.example.com".
			FService = SBStrUtils.stringSubstring(FName, 2, index - 1 - 1);
			prefix = SBStrUtils.stringRemove(FName, 1, index);
			if ((prefix == null ? 0 : prefix.length()) < 2 || prefix.charAt(0) != '_')
				throw new EElDNSSECError(42813, "Invalid Service Location name format: %s (expected _SERVICE._PROTOCOL.DOMAIN.NAME)", FName);
			index = SBStrUtils.stringIndexOf(prefix, '.');
			if (index < 1)
				FProtocol = prefix;
			else
			{
				FProtocol = SBStrUtils.stringSubstring(prefix, 2, index - 1 - 1);
				FDomain = SBStrUtils.stringRemove(prefix, 1, index);
				// RDATA layout: priority, weight and port (16 bits each), then the target name
				SBDNSSECUtils.checkBufferBounds(FData, (short) 6);
				FPriority = (short)(SBUtils.swapUInt16(FData, 0) & 0xFFFF);
				FWeight = (short)(SBUtils.swapUInt16(FData, 2) & 0xFFFF);
				FPort = (short)(SBUtils.swapUInt16(FData, 4) & 0xFFFF);
				short[] dataPtr = { (short) 6 };
				FTarget = SBDNSSECUtils.readDomainName(FData, dataPtr);
			}

		}
		
	}

	/**
	 * <p>Saves the resource-specific data to the buffer.</p>
	 *
	 * <p>Writes priority, weight, port and target to the buffer.</p>
	 *
	 * @param output This is a byte[] array buffer to serialize the data to.
	 * @param save_ptr This is a int value used as an input pointer used to write the data to the output array.
	 * */
	protected void saveRData(byte[][] output, int[] save_ptr)
	{
		// The field order must match read: priority, weight, port, then the target.
		SBUtils.swapUInt16((short) (0xFFFF & FPriority), output, save_ptr);
		SBUtils.swapUInt16((short) (0xFFFF & FWeight), output, save_ptr);
		SBUtils.swapUInt16((short) (0xFFFF & FPort), output, save_ptr);
		SBDNSSECUtils.writeDomainName(FTarget, output, save_ptr);
		
	}
	

	/**
	 * <p>The Domain this service is located.</p>
	 *
	 * <p>This field is filled with the domain specified in the
	 * record name.</p>
	 * */
	public String getDomain()
	{
		return FDomain;
	}

	/**
	 * <p>The port number for this service on target host.</p>
	 * */
	public short getPort()
	{
		return (short) (0xFFFF & FPort);
	}

	/**
	 * <p>The priority of the record.</p>
	 * */
	public short getPriority()
	{
		return (short) (0xFFFF & FPriority);
	}

	/**
	 * <p>The protocol name taken from the record name, without the leading underscore.</p>
	 * */
	public String getProtocol()
	{
		return FProtocol;
	}

	/**
	 * <p>The symbolic name of the service taken from the record name, without the leading underscore.</p>
	 * */
	public String getService()
	{
		return FService;
	}

	/**
	 * <p>The host name of the server providing the service.</p>
	 * */
	public String getTarget()
	{
		return FTarget;
	}

	/**
	 * <p>The weight of the record.</p>
	 * */
	public short getWeight()
	{
		return (short) (0xFFFF & FWeight);
	}

	public void setDomain(String value)
	{
		FDomain = value;
	}

	public void setPort(short value)
	{
		FPort = (short)(value & 0xFFFF);
	}

	public void setPriority(short value)
	{
		FPriority = (short)(value & 0xFFFF);
	}

	public void setProtocol(String value)
	{
		FProtocol = value;
	}

	public void setService(String value)
	{
		FService = value;
	}

	public void setTarget(String value)
	{
		FTarget = value;
	}

	public void setWeight(short value)
	{
		FWeight = (short)(value & 0xFFFF);
	}

	public static TElDNSServiceLocationRecord create(Class cls)
	{
		return new CreateProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).invoke();
	}

	public static TElDNSServiceLocationRecord create__fpcvirtualclassmethod__(Class cls)
	{
		return new TElDNSServiceLocationRecord();
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	private final static class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar() {}
		public CreateProcVar(Object aself, String methodName, Class<?>[] argTypes) { super(aself, methodName, argTypes); }
		public CreateProcVar(TMethod currentMethod) { super(currentMethod); }
		public final TElDNSServiceLocationRecord invoke() { return (TElDNSServiceLocationRecord)invokeObjectFunc(new Object[0]); }
	}

	public static void fpc_init_typed_consts_helper() { }
}
