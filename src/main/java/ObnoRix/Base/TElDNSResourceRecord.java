package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * <p>The resource record class.</p>
 *
 * <p>This is the base resource record class. While it is possible to create multiple instances of this class to represent
 * any resource records, the base class serves mainly as the base for the descendants.</p>
 *
 * <p>The properties of this class include a domain name (for which the record is published), the time to live (TTL) and the
 * resource type (class and code).</p>
 *
 * <p>The {@link read} method fills the resource data from a binary buffer. The {@link write} method stores the
 * prepared binary data of the record to the stream.</p>
 * */

public class TElDNSResourceRecord extends TSBBaseObject
{
	/**
	 * FType and FTypeCode are kept in step through setType and setCode; writing either field
	 * directly leaves the other stale.
	 */
	protected String FName;
	protected short FClass = 0;
	protected int FTimeToLive;
	protected TSBDNSResourceType FType;
	protected short FTypeCode;
	protected byte[] FData;

	/**
	 * <p>Copies the name, TTL and resource type of the source record to the current object.</p>
	 *
	 * @param source This is a <code>TElDNSResourceRecord</code> object reference to assign this object from.
	 * */

	public void assign(TElDNSResourceRecord source)
	{
		// Name, TTL, FType, FTypeCode and FClass are copied; FData keeps this object's
		// value.
		FName = source.FName;
		FTimeToLive = source.FTimeToLive;
		FType = source.FType;
		FTypeCode = source.FTypeCode;
		FClass = source.FClass;
		
	}
	

	/**
	 * <p>Calculates the resource-specific data size.</p>
	 *
	 * <p>Override this method in subclasses to add support for specific types of resource records.</p>
	 *
	 * <p>Returns the size of the record-specific data.</p>
	 *
	 * <p>By default this method will raise an exception to indicate that record type is unknown and cannot be handled.</p>
	 * */
	protected int calcRData()
	{
		// prepare calls calcRData and then saveRData, so a descendant must override both, and the
		// size returned here must cover every byte saveRData writes.
		throw new EElNotImplementedError("\"CalcRData\" is not implemented in class " + this.getClass().getName());
	}

	/**
	 * <p>Creates a TElDNSResourceRecord instance with empty data and an unknown resource type.</p>
	 * */
	public TElDNSResourceRecord()
	{
		// The helper resizes through a one-element holder so it can put a new array in it; the
		// result is copied back into FData.
		byte[][] data = { FData };
		SBUtils.setLength(data, 0);
		FData = data[0];
		FName = SBStrUtils.EmptyString;
		FTimeToLive = 0;
		FType = TSBDNSResourceType.dnsUnknownResource;
		FTypeCode = 0;
	}

	/**
	 * <p>Prepares the binary data for the RR.</p>
	 *
	 * <p>This method will serialize the resource record data to a binary buffer.</p>
	 *
	 * @param name This is a String value. A domain name.
	 * @param ttl This is a int value to indicate TTL of the record.
	 * */
	public void prepare(String name, int ttl)
	{
		int dataLength;
		int[] bufferOffset = { 0 };
		dataLength = calcRData();
		byte[][] data = { FData };
		// The fixed header is 10 bytes (type 2, class 2, TTL 4, RDLENGTH 2), and 2 more plus the
		// name length are reserved for the encoded name. For a 5-character name and 10 bytes of
		// RDATA this gives 10+10+2+5 = 27.
		SBUtils.setLength(data, dataLength + 2 + 4 + 2 + 2 + 2 + (name == null ? 0 : name.length()));
		// Wire order is name, type, class, TTL, RDLENGTH and then RDATA; bufferOffset advances
		// with each write. The name and ttl go only into the buffer, and FName and FTimeToLive are
		// not changed.
		SBDNSSECUtils.writeDomainName(name, data, bufferOffset);
		SBUtils.swapUInt16((short) (0xFFFF & getResourceCode()), data, bufferOffset);
		SBUtils.swapUInt16((short) (0xFFFF & getResourceClass()), data, bufferOffset);
		SBUtils.swapUInt32(ttl, data, bufferOffset);
		SBUtils.swapUInt16((short) (dataLength & 0xFFFF), data, bufferOffset);
		// The writers receive the holder and can replace the array, so data[0] is copied back
		// after each stage.
		FData = data[0];
		saveRData(data, bufferOffset);
		FData = data[0];
	}

	/**
	 * <p>Parses the data stored in the Buffer.</p>
	 *
	 * <p>Reads the 16-bit data length and the resource data that follows it, starting at the given position,
	 * and advances the position past the data.</p>
	 *
	 * @param buffer This is a byte[] array value used as an input source.
	 * @param parsePtr This is a short value used as a pointer used to read data from the array.
	 * */
	public void read(byte[] buffer, short[] parsePtr)
	{
		// parsePtr must point at the RDLENGTH field, because name, type, class and TTL are not
		// read here. FData is cleared first, so RDLENGTH 0 leaves it empty.
		int rdlen;
		byte[][] data = { FData };
		SBUtils.setLength(data, 0);
		FData = data[0];
		SBDNSSECUtils.checkBufferBounds(buffer, (short) (0xFFFF & parsePtr[0]));

		rdlen = SBUtils.swapUInt16(buffer, 0xFFFF & parsePtr[0]) & 0xFFFF;
		// The pointer is an unsigned 16-bit offset and wraps modulo 65536.
		parsePtr[0] = (short)(parsePtr[0] + 2 & 0xFFFF);
		if (rdlen > 0)
		{
			SBDNSSECUtils.checkBufferBounds(buffer, (short) (0xFFFF & parsePtr[0]));
			// The last data index is clamped to 0xFFFF so the short cast cannot wrap to a small
			// offset: pointer 0xFFF0 with rdlen 0x20 gives 0x1000F, which is checked as 0xFFFF.
			SBDNSSECUtils.checkBufferBounds(buffer, (short) Math.min((0xFFFF & parsePtr[0]) + rdlen - 1, 0xFFFF));
			data[0] = FData;
			SBUtils.setLength(data, rdlen);
			FData = data[0];
			SBUtils.sbMove(buffer, 0xFFFF & parsePtr[0], FData, 0, rdlen);
			parsePtr[0] = (short)(parsePtr[0] + rdlen & 0xFFFF);
		}

	}

	/**
	 * <p>Writes the data stored in the object to stream.</p>
	 *
	 * <p>Writes the binary data of the resource record, if any, to the stream.</p>
	 * */
	public void write(TElStream outputStream)
	{
		// After read, FData holds only RDATA; after prepare it holds the whole record, so the
		// output differs depending on which call came last.
		if ((FData == null ? 0 : FData.length) > 0)
		{
			outputStream.write(FData, 0, FData == null ? 0 : FData.length);
		}

	}

	/**
	 * <p>Saves the resource-specific data to the buffer.</p>
	 *
	 * <p>Override this method in the descendent classes to add support for handling new resource types.</p>
	 *
	 * @param output This is a byte[] array buffer to serialize the data to.
	 * @param save_ptr This is a int value to reference the offset in the buffer.
	 * */
	protected void saveRData(byte[][] output, int[] save_ptr)
	{
		throw new EElNotImplementedError("Not implemented");
	}

	protected final void setCode(short value)
	{
		// The symbolic type is looked up only when the code actually changes.
		if ((0xFFFF & (FTypeCode & 0xFFFF)) != (0xFFFF & value))
		{
			FTypeCode = (short)(value & 0xFFFF);
			FType = SBDNSSECUtils.resourceCodeToType(FTypeCode);
		}

	}

	protected final void setType(TSBDNSResourceType value)
	{
		if (value.fpcOrdinal() != FType.fpcOrdinal())
		{
			FType = value;
			// Ordinal 0 gets code 0 without calling resourceTypeToCode.
			if (value.fpcOrdinal() != 0)
				FTypeCode = (short)(SBDNSSECUtils.resourceTypeToCode(value) & 0xFFFF);
			else
				FTypeCode = 0;
		}

	}

	/**
	 * <p>The resource data.</p>
	 *
	 * <p>This is the actual content of the resource record. The meaning of this data differs from the type of
	 * resource record.</p>
	 * */
	public byte[] getData()
	{
		// This returns the internal array itself, so changes by the caller change the record.
		return FData;
	}

	/**
	 * <p>The resource name.</p>
	 *
	 * <p>This is the domain name for which the RR is queried or created.</p>
	 * */
	public String getName()
	{
		return FName;
	}

	/**
	 * <p>Resource class code (IN for Internet) .</p>
	 * */
	public short getResourceClass()
	{
		return (short) (0xFFFF & FClass);
	}

	/**
	 * <p>The resource type code.</p>
	 * */
	public short getResourceCode()
	{
		return (short) (0xFFFF & FTypeCode);
	}

	/**
	 * <p>The resource type.</p>
	 *
	 * <p>This is the symbolic representation for the resource type.</p>
	 * */
	public TSBDNSResourceType getResourceType()
	{
		return FType;
	}

	/**
	 * <p>The time to live for the RR.</p>
	 *
	 * <p>This value determines how long the record can be cached.</p>
	 * */
	public int getTimeToLive()
	{
		return FTimeToLive;
	}

	public void setName(String value)
	{
		FName = value;
	}

	public void setResourceClass(short value)
	{
		FClass = (short)(value & 0xFFFF);
	}

	public final void setResourceCode(short value)
	{
		setCode((short)(value & 0xFFFF));
	}

	public final void setResourceType(TSBDNSResourceType value)
	{
		setType(value);
	}

	public void setTimeToLive(int value)
	{
		FTimeToLive = value;
	}

	public static TElDNSResourceRecord create(Class<? extends TElDNSResourceRecord> cls)
	{
		// Creation is dispatched by method name through the class reference.
		return new CreateProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).invoke();
	}

	public static TElDNSResourceRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls)
	{
		return new TElDNSResourceRecord();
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
		public final TElDNSResourceRecord invoke() { return (TElDNSResourceRecord)invokeObjectFunc(new Object[0]); }
	}

	public static void fpc_init_typed_consts_helper() { }
}
