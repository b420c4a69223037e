/*
 * Models a constructed ASN.1 node that owns an ordered list of child tags and can read them from
 * bytes or a stream and write them back. Loading copies the input into FBuffer, or works on a
 * root-buffer region or a stream, then hands this tag to a parser from the shared factory as its
 * parent and runs parse; the parser is always returned to the factory. Saving to a buffer runs
 * twice over the children: one pass measures and one pass writes. Saving to a stream sums
 * getEncodedLen and then streams each child. The header uses a definite length, an indefinite 0x80
 * form closed by two zero bytes, or is left out when FWriteHeader is false.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElASN1ConstrainedTag extends TElASN1CustomTag 
{
	static {
		fpc_init_typed_consts_helper();
	}
	/**
	 * Child tags in encoding order; this tag owns them and frees each one in Destroy, reset,
	 * clearList and removeField.
	 */
	protected ArrayList FList;
	/**
	 * Private copy of the bytes passed to a buffer load; it is released after parsing unless the
	 * load was read-only.
	 */
	protected byte[] FBuffer;
	/**
	 * Absolute stream position where stream loading must stop: the start position plus maxLength,
	 * or the stream length when maxLength is 0.
	 */
	protected long FMaxStreamPos;
	protected int FMaxSimpleTagLength;
	protected TSBASN1StreamAccess FStreamAccess;
	/**
	 * Read position: an index into FBuffer for buffer loads, or an absolute stream position for
	 * stream loads; after a single buffer load it is returned as the number of bytes consumed.
	 */
	protected long FCurrBufferIndex;
	/**
	 * Start of this tag's data inside the root tag's buffer; only loadFromRootBuffer sets it to a
	 * nonzero value.
	 */
	protected long FRootBufferOffset;
	/**
	 * True only while a *Single load is active.
	 */
	protected boolean FSingleLoad;
	protected boolean FDataProcessed;
	protected long FSizeLeft;
	protected TElStream FInputStream;
	/**
	 * Created on first push by stackAddEntry; a null or empty stack both count as empty, and the
	 * error text calls it the undefined length tag stack.
	 */
	protected ArrayList FStack;
	protected int FLastHeaderLen;
	protected boolean FCopyBuffers;
	protected boolean FLastUndefLen;
	/**
	 * Starts with an empty child list and no root tag, store-stream access and the global
	 * buffer-copy setting; FStack stays null until a push.
	 */
	public TElASN1ConstrainedTag()
	{
		super();
		FList = new ArrayList();
		FStreamAccess = TSBASN1StreamAccess.saStoreStream;
		FRootTag = null;
		FRootBufferOffset = 0;
		FCopyBuffers = SBASN1Tree.G_ASN1CopyBuffers;
	}

	@Override
	public void Destroy()
	{
		byte[][] bufHolder = new byte[1][];
		int lastIndex = FList.getCount() - 1;
		int I = -1;
		if (lastIndex >= 0)
		{
			do
			{
				I++;
				Object obj = (TElASN1CustomTag)FList.getItem(I); 
				Object tagObj = obj;
				obj = null;
				SBUtils.freeAndNil(new Object[] {tagObj});
				tagObj = null;
			} while(!(lastIndex <= I));
		}

		Object[] listHolder = {FList};
		SBUtils.freeAndNil(listHolder);
		FList = (ArrayList)listHolder[0];
		listHolder = new Object[] {FStack};
		SBUtils.freeAndNil(listHolder);
		FStack = (ArrayList)listHolder[0];
		system.fpc_initialize_array_dynarr(bufHolder, 0);
		bufHolder[0] = FBuffer;
		SBUtils.releaseArray(bufHolder);
		FBuffer = bufHolder[0];
		FInputStream = null;
		super.Destroy();
	}

	/**
	 * Gets the instance from the shared memory manager rather than calling new, so pooled objects
	 * can be reused after reset.
	 */
	public static TElASN1ConstrainedTag createInstance()
	{
		return (TElASN1ConstrainedTag)SBUtils.MemoryManager.acquireObject(TElASN1ConstrainedTag.class);
	}

	@Override
	public void reset()
	{
		super.reset();
		byte[][] bufHolder = new byte[1][];
		int lastIndex = FList.getCount() - 1;
		int I = -1;
		if (lastIndex >= 0)
		{
			do
			{
				I++;
				Object obj = (TElASN1CustomTag)FList.getItem(I); 
				Object tagObj = obj;
				obj = null;
				SBUtils.freeAndNil(new Object[] {tagObj});
				tagObj = null;
			} while(!(lastIndex <= I));
		}

		FList.clear();
		if (FStack != null)
			FStack.clear();

		system.fpc_initialize_array_dynarr(bufHolder, 0);
		bufHolder[0] = FBuffer;
		SBUtils.releaseArray(bufHolder);
		FBuffer = bufHolder[0];
		// Sets a fresh empty array after the release, so later code finds a zero-length buffer and
		// not whatever releaseArray left behind.
		FBuffer = new byte[0];
		FInputStream = null;
		FStreamAccess = TSBASN1StreamAccess.saStoreStream;
		FCurrBufferIndex = 0;
		FSingleLoad = false;
		FDataProcessed = false;
		FSizeLeft = 0;
		FLastHeaderLen = 0;
		FMaxStreamPos = 0;
		FMaxSimpleTagLength = 0;
		FReadOnly = false;
		FRootTag = null;
		FRootBufferOffset = 0;
	}

	public int getMaxSimpleTagLength()
	{
		return FMaxSimpleTagLength;
	}

	public TSBASN1StreamAccess getStreamAccess()
	{
		if (true)
			return FStreamAccess;
		else
			return TSBASN1StreamAccess.saStoreStream;
	}

	public void setMaxSimpleTagLength(int Value)
	{
		FMaxSimpleTagLength = Value;
	}

	public void setStreamAccess(TSBASN1StreamAccess Value)
	{
		FStreamAccess = Value;
	}

	protected final void clearList()
	{
		while (FList.getCount() > 0)
		{
			Object obj = (TElASN1CustomTag)FList.getItem(0); 
			Object tagObj = obj;
			obj = null;
			FList.removeAt(0);
			SBUtils.freeAndNil(new Object[] {tagObj});
			tagObj = null;
		}

	}

	@Override
	protected boolean getConstrained()
	{
		return true;
	}

	/**
	 * Parses a region of the root tag's buffer in place, with no copy. Offset is stored in
	 * FRootBufferOffset and Length is the data limit; async mode follows the current FReadOnly,
	 * since no read-only argument is taken.
	 */
	protected final boolean loadFromRootBuffer(long Offset, long Length)
	{
		// Checked before any state changes, so an input that is too long leaves the tag as it was.
		if (SBASN1Tree.G_MaxASN1BufferLength < Length)
			throw new EElASN1RestrictionViolationError(518, "Max ASN.1 buffer length exceeded");

		FSingleLoad = false;
		FDataProcessed = false;
		TElASN1Parser asn1Parser = SBASN1.asn1ParserFactory().getASN1Parser(TElASN1ParserArray.class);
		try
		{
			FInputStream = null;
			((TElASN1ParserArray)asn1Parser).FParent = this;
			((TElASN1ParserArray)asn1Parser).FReadFromRoot = true;
			asn1Parser.setRaiseOnEOC(true);
			asn1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);
			asn1Parser.setMaxDataLength(Length);
			asn1Parser.setAsyncDataMode(FReadOnly);
			FCurrBufferIndex = 0;
			FRootBufferOffset = Offset;
			try
			{
				asn1Parser.parse();
				return true;
			}
			catch (Exception e)
			{
				// The default handler decides the outcome: it either rethrows, or the failure is
				// reported as false.
				if (SBUtils.defaultExceptionHandler(e))
					throw e;

				return false;
			}

		}
		finally
		{
			SBASN1.asn1ParserFactory().releaseASN1Parser(new TElASN1Parser[] {asn1Parser});
		}

	}

	@Override
	public boolean loadFromBuffer(byte[] Buffer, int Offset, int Length, boolean ReadOnly)
	{
		boolean result;
		if (SBASN1Tree.G_MaxASN1BufferLength < Length)
			throw new EElASN1RestrictionViolationError(518, "Max ASN.1 buffer length exceeded");

		FSingleLoad = false;
		FDataProcessed = false;
		FReadOnly = ReadOnly;
		FCopyBuffers = SBASN1Tree.G_ASN1CopyBuffers;
		// A full buffer load makes this tag the root that nested region loads refer back to.
		FRootTag = this;
		TElASN1Parser asn1Parser = SBASN1.asn1ParserFactory().getASN1Parser(TElASN1ParserArray.class);
		try
		{
			FInputStream = null;
			((TElASN1ParserArray)asn1Parser).FParent = this;
			((TElASN1ParserArray)asn1Parser).FReadFromRoot = false;
			asn1Parser.setRaiseOnEOC(true);
			asn1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);
			byte[][] lenHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(lenHolder, 0);
			lenHolder[0] = FBuffer;
			SBUtils.setLength(lenHolder, Length);
			FBuffer = lenHolder[0];
			SBUtils.sbMove(Buffer, Offset, FBuffer, 0, Length);
			asn1Parser.setMaxDataLength(Length);
			asn1Parser.setAsyncDataMode(ReadOnly);
			FCurrBufferIndex = 0;
			try
			{
				asn1Parser.parse();
				result = true;
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;

				result = false;
			}

			// The copy is kept only in read-only mode; otherwise it is released once parsing ends,
			// whether parsing succeeded or not.
			if (!FReadOnly)
			{
				byte[][] releaseHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseHolder, 0);
				releaseHolder[0] = FBuffer;
				SBUtils.releaseArray(releaseHolder);
				FBuffer = releaseHolder[0];
			}

		}
		finally
		{
			SBASN1.asn1ParserFactory().releaseASN1Parser(new TElASN1Parser[] {asn1Parser});
		}

		return result;
	}

	@Override
	public boolean loadFromBuffer(byte[] Buffer, boolean ReadOnly)
	{
		boolean result;
		if ((Buffer != null ? Buffer.length : 0) > SBASN1Tree.G_MaxASN1BufferLength)
			throw new EElASN1RestrictionViolationError(518, "Max ASN.1 buffer length exceeded");

		FSingleLoad = false;
		FDataProcessed = false;
		FReadOnly = ReadOnly;
		FCopyBuffers = SBASN1Tree.G_ASN1CopyBuffers;
		FRootTag = this;
		TElASN1Parser asn1Parser = SBASN1.asn1ParserFactory().getASN1Parser(TElASN1ParserArray.class);
		try
		{
			FInputStream = null;
			((TElASN1ParserArray)asn1Parser).FParent = this;
			((TElASN1ParserArray)asn1Parser).FReadFromRoot = false;
			asn1Parser.setRaiseOnEOC(true);
			asn1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);
			byte[][] lenHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(lenHolder, 0);
			lenHolder[0] = FBuffer;
			SBUtils.setLength(lenHolder, (Buffer != null ? Buffer.length : 0));
			FBuffer = lenHolder[0];
			SBUtils.sbMove(Buffer, 0, FBuffer, 0, (FBuffer != null ? FBuffer.length : 0));
			asn1Parser.setMaxDataLength((FBuffer != null ? FBuffer.length : 0));
			asn1Parser.setAsyncDataMode(ReadOnly);
			FCurrBufferIndex = 0;
			try
			{
				asn1Parser.parse();
				result = true;
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;

				result = false;
			}

			if (!FReadOnly)
			{
				byte[][] releaseHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseHolder, 0);
				releaseHolder[0] = FBuffer;
				SBUtils.releaseArray(releaseHolder);
				FBuffer = releaseHolder[0];
			}

		}
		finally
		{
			SBASN1.asn1ParserFactory().releaseASN1Parser(new TElASN1Parser[] {asn1Parser});
		}

		return result;
	}

	public final int loadFromBufferSingle(byte[] Buffer)
	{
		return loadFromBufferSingle(Buffer, false);
	}

	/**
	 * Loads a single tag from the start of Buffer and returns how many bytes it used, or -1 when
	 * the handler absorbs a parse error. Trailing bytes after that tag are left for the caller.
	 */
	public final int loadFromBufferSingle(byte[] Buffer, boolean ReadOnly)
	{
		int result;
		if ((Buffer != null ? Buffer.length : 0) > SBASN1Tree.G_MaxASN1BufferLength)
			throw new EElASN1RestrictionViolationError(518, "Max ASN.1 buffer length exceeded");

		// Marks the load as single, which the parser side can read through FParent.
		FSingleLoad = true;
		FDataProcessed = false;
		FReadOnly = ReadOnly;
		FCopyBuffers = SBASN1Tree.G_ASN1CopyBuffers;
		FRootTag = this;
		FInputStream = null;
		TElASN1Parser asn1Parser = SBASN1.asn1ParserFactory().getASN1Parser(TElASN1ParserArray.class);
		try
		{
			((TElASN1ParserArray)asn1Parser).FParent = this;
			((TElASN1ParserArray)asn1Parser).FReadFromRoot = false;
			asn1Parser.setRaiseOnEOC(true);
			asn1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);
			byte[][] lenHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(lenHolder, 0);
			lenHolder[0] = FBuffer;
			SBUtils.setLength(lenHolder, (Buffer != null ? Buffer.length : 0));
			FBuffer = lenHolder[0];
			SBUtils.sbMove(Buffer, 0, FBuffer, 0, (FBuffer != null ? FBuffer.length : 0));
			asn1Parser.setMaxDataLength((FBuffer != null ? FBuffer.length : 0));
			asn1Parser.setAsyncDataMode(ReadOnly);
			FCurrBufferIndex = 0;
			try
			{
				asn1Parser.parse();
				// number of bytes consumed by the single tag
				result = (int)FCurrBufferIndex;
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;

				result = -1;
			}

			if (!FReadOnly)
			{
				byte[][] releaseHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseHolder, 0);
				releaseHolder[0] = FBuffer;
				SBUtils.releaseArray(releaseHolder);
				FBuffer = releaseHolder[0];
			}

		}
		finally
		{
			SBASN1.asn1ParserFactory().releaseASN1Parser(new TElASN1Parser[] {asn1Parser});
		}

		return result;
	}

	public final int loadFromBufferSingle(byte[] Buffer, int Offset, int Length)
	{
		return loadFromBufferSingle(Buffer, Offset, Length, false);
	}

	/**
	 * Copies the slice into a temporary array and runs the whole-array single load on it. The
	 * temporary copy is released in finally, even when the delegate throws.
	 */
	public final int loadFromBufferSingle(byte[] Buffer, int Offset, int Length, boolean ReadOnly)
	{
		int result;
		byte[] bufferCopy = new byte[0];
		byte[][] copyHolder;
		if (SBASN1Tree.G_MaxASN1BufferLength < Length)
			throw new EElASN1RestrictionViolationError(518, "Max ASN.1 buffer length exceeded");

		try
		{
			copyHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(copyHolder, 0);
			copyHolder[0] = bufferCopy;
			SBUtils.setLength(copyHolder, Length);
			bufferCopy = copyHolder[0];
			SBUtils.sbMove(Buffer, Offset, bufferCopy, 0, Length);
			result = loadFromBufferSingle(bufferCopy, ReadOnly);
		}
		finally
		{
			copyHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(copyHolder, 0);
			copyHolder[0] = bufferCopy;
			SBUtils.releaseArray(copyHolder);
			bufferCopy = copyHolder[0];
		}

		return result;
	}

	@Override
	public boolean saveToBuffer(byte[][] Buffer, int Offset, int[] Length)
	{
		boolean result;
		byte[] header = SBUtils.emptyArray();
		byte[][] headerHolder;
		try
		{
			// Without a header, only the children's encodings are written back to back, with no
			// tag or length bytes.
			if (!FWriteHeader)
			{
				int lContentLen;
				int I;
				// measure the content first
				int lastIndex = FList.getCount() - 1;
				I = -1;
				lContentLen = 0;
				if (lastIndex >= 0)
				{
					// Measuring pass: each child is offered zero bytes and writes back the size it
					// needs, as this class does on a short buffer; the total is the content
					// length.
					do
					{
						I++;
						headerHolder = new byte[1][];
						system.fpc_initialize_array_dynarr(headerHolder, 0);
						headerHolder[0] = header;
						int[] itemLen = {0};
						((TElASN1CustomTag)FList.getItem(I)).saveToBuffer(headerHolder, 0, itemLen);
						header = headerHolder[0];
						lContentLen = lContentLen + itemLen[0];
					} while(!(lastIndex <= I));
				}

				// With 0 children the need is 0, so any Length[0] of 0 or more succeeds and writes
				// nothing.
				if (Length[0] < lContentLen)
				{
					Length[0] = lContentLen;
					result = false;
					return result;
				}

				int curOffset = 0;
				int lastWriteIndex = FList.getCount() - 1;
				I = -1;
				if (lastWriteIndex >= 0)
				{
					do
					{
						I++;
						// Each child gets the room still left after the bytes already written, and
						// reports back how much it used.
						int[] itemLen = {Length[0] - curOffset};
						((TElASN1CustomTag)FList.getItem(I)).saveToBuffer(Buffer, Offset + curOffset, itemLen);
						curOffset = curOffset + itemLen[0];
					} while(!(lastWriteIndex <= I));
				}

				Length[0] = curOffset;
				result = true;
			}
			else
				if (!FUndefSize)
				{
					int lContentLen;
					int lLenOfLen;
					int lLenForCompose;
					int rLen;
					int I;
					// measure the content first
					int lastIndex = FList.getCount() - 1;
					I = -1;
					lContentLen = 0;
					if (lastIndex >= 0)
					{
						do
						{
							I++;
							headerHolder = new byte[1][];
							system.fpc_initialize_array_dynarr(headerHolder, 0);
							headerHolder[0] = header;
							int[] itemLen = {0};
							((TElASN1CustomTag)FList.getItem(I)).saveToBuffer(headerHolder, 0, itemLen);
							header = headerHolder[0];
							lContentLen = lContentLen + itemLen[0];
						} while(!(lastIndex <= I));
					}

					// Long form is needed above 127. For content 300: 300>>>8 is 1 and 1>>>8 is 0,
					// so lLenOfLen ends at 3, which is the 0x82 byte plus two length bytes.
					if (lContentLen > 127)
					{
						rLen = lContentLen;
						lLenOfLen = 1;
						while (rLen > 0)
						{
							rLen = rLen >>> 8;
							lLenOfLen++;
						}

					}
					else
					{
						lLenOfLen = 1;
					}

					// Adds the tag byte. For content 300 that is 300+3+1=304 bytes; for content
					// 100 it is 100+1+1=102.
					lLenForCompose = lContentLen + lLenOfLen + 1;
					if (lLenForCompose > Length[0])
					{
						Length[0] = lLenForCompose;
						result = false;
						return result;
					}

					// Only the low 8 bits of FTagId are written, so the tag must fit in a single
					// identifier byte.
					Buffer[0][Offset] = (byte)((byte)FTagId & 0xff);
					if (lContentLen > 127)
					{
						// long form: 0x80 | number of length bytes, then big-endian length
						Buffer[0][Offset + 1] = (byte)((byte)(128 + lLenOfLen - 1) & 0xff);					if (lLenOfLen >= 2)
						{
							I = 1;
							
							// Writes the length bytes most significant first. For 300 with
							// lLenOfLen 3: I=2 writes 300>>>8=1 at Offset+2, then I=3 writes
							// 300&0xff=44 at Offset+3.
							while (!(lLenOfLen <= I))
							{
								I++;
								byte b = ((byte)((lContentLen >>> ((lLenOfLen - I) << 3)) & 0xff & 0xff));
								Buffer[0][Offset + I] = b;								
							}

						}

					}
					else
					{
						Buffer[0][Offset + 1] = (byte)((byte)lContentLen & 0xff);					}

					// Children start right after the tag byte and the lLenOfLen length bytes, at
					// offset 4 for the 300-byte example.
					int curOffset = lLenOfLen + 1;
					int lastWriteIndex = FList.getCount() - 1;
					I = -1;
					if (lastWriteIndex >= 0)
					{
						do
						{
							I++;
							int[] itemLen = {Length[0] - curOffset};
							((TElASN1CustomTag)FList.getItem(I)).saveToBuffer(Buffer, Offset + curOffset, itemLen);
							curOffset = curOffset + itemLen[0];
						} while(!(lastWriteIndex <= I));
					}

					Length[0] = curOffset;
					result = true;
				}
				else
					result = saveToBufferUndefSize(Buffer, Offset, Length);

		}
		finally
		{
			headerHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(headerHolder, 0);
			headerHolder[0] = header;
			SBUtils.releaseArray(headerHolder);
			header = headerHolder[0];
		}

		return result;
	}

	@Override
	public boolean saveToBuffer(byte[] Buffer, int Offset, TSBInteger Length)
	{
		boolean result;
		byte[][] bufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(bufHolder, 0);
		bufHolder[0] = Buffer;
		int[] iLength = {Length.value};
		result = saveToBuffer(bufHolder, Offset, iLength);
		Length.value = iLength[0];
		return result;
	}

	protected final boolean saveToBufferUndefSize(byte[][] Buffer, int Offset, int[] Length)
	{
		boolean result;
		byte[] header = SBUtils.emptyArray();
		byte[][] headerHolder;
		try
		{
			int lContentLen;
			int I;
			int lastIndex = FList.getCount() - 1;
			I = -1;
			lContentLen = 0;
			if (lastIndex >= 0)
			{
				do
				{
					I++;
					headerHolder = new byte[1][];
					system.fpc_initialize_array_dynarr(headerHolder, 0);
					headerHolder[0] = header;
					int[] itemLen = {0};
					((TElASN1CustomTag)FList.getItem(I)).saveToBuffer(headerHolder, 0, itemLen);
					header = headerHolder[0];
					lContentLen = lContentLen + itemLen[0];
				} while(!(lastIndex <= I));
			}

			// tag byte, 0x80 length marker and the two end-of-contents bytes
			lContentLen += 4;
			if (lContentLen > Length[0])
			{
				Length[0] = lContentLen;
				result = false;
				return result;
			}

			// Length[0] is set to the exact total before writing, so the room offered to each
			// child is counted against that total.
			Length[0] = lContentLen;
			Buffer[0][Offset] = (byte)((byte)FTagId & 0xff);		Buffer[0][Offset + 1] = (byte)(0x80);		int curOffset = 2;
			int lastWriteIndex = FList.getCount() - 1;
			I = -1;
			if (lastWriteIndex >= 0)
			{
				do
				{
					I++;
					int[] itemLen = {Length[0] - curOffset};
					((TElASN1CustomTag)FList.getItem(I)).saveToBuffer(Buffer, Offset + curOffset, itemLen);
					curOffset = curOffset + itemLen[0];
				} while(!(lastWriteIndex <= I));
			}

			Buffer[0][Offset + curOffset] = (byte)(0x00);		Buffer[0][Offset + curOffset + 1] = (byte)(0x00);		Length[0] = curOffset + 2;
			result = true;
		}
		finally
		{
			headerHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(headerHolder, 0);
			headerHolder[0] = header;
			SBUtils.releaseArray(headerHolder);
			header = headerHolder[0];
		}

		return result;
	}

	public final int addField(boolean isConstrained)
	{
		checkNotReadOnly();
		return internalAddField(isConstrained);
	}

	/**
	 * Creates a simple or constrained child from the pool, appends it, and returns its index in
	 * FList.
	 */
	protected final int internalAddField(boolean isConstrained)
	{
		TElASN1CustomTag tag;
		if (!isConstrained)
			tag = TElASN1SimpleTag.createInstance(); 
		else
			tag = TElASN1ConstrainedTag.createInstance();
		return FList.add_2(tag);
	}

	public final int addSimpleField(int tagId, byte[] value)
	{
		int ret = addField(false);
		((TElASN1SimpleTag)getField(ret)).setTagId((byte)(tagId & 0xff));
		((TElASN1SimpleTag)getField(ret)).setContent(value);
		return ret;
	}

	public final int addSimpleField(int tagId, byte[] value, int offset, int size)
	{
		int ret = addField(false);
		((TElASN1SimpleTag)getField(ret)).setTagId((byte)(tagId & 0xff));
		((TElASN1SimpleTag)getField(ret)).setContent(SBUtils.cloneArray(value, offset, size));
		return ret;
	}

	/**
	 * Returns false for an out-of-range index instead of throwing, and frees the removed child.
	 * The read-only check runs before the index test, so it applies to every index.
	 */
	public final boolean removeField(int index)
	{
		Object tag;
		checkNotReadOnly();
		if (FList.getCount() <= index || index < 0)
			return false;

		tag = (TElASN1CustomTag)FList.getItem(index); 
		FList.removeAt(index);
		SBUtils.freeAndNil(new Object[] {tag});
		tag = null;
		return true;
	}

	/**
	 * Returns null rather than throwing when index is negative or not below the count.
	 */
	public final TElASN1CustomTag getField(int index)
	{
		TElASN1CustomTag result;
		if (FList.getCount() <= index || index < 0)
			result = null; 
		else
			result = (TElASN1CustomTag)FList.getItem(index); 
		return result;
	}

	public final int getCount()
	{
		return FList.getCount();
	}

	@Override
	protected boolean unknownSize()
	{
		boolean result;
		int I;
		int lastIndex = getCount() - 1;
		I = -1;
		if (lastIndex >= 0)
		{
			do
			{
				I++;
				if (getField(I).unknownSize())
				{
					result = true;
					return result;
				}

			} while(!(lastIndex <= I));
		}

		result = false;
		return result;
	}

	@Override
	public boolean loadFromStream(TElStream inputStream, boolean readOnly, long maxLength)
	{
		boolean result;
		FSingleLoad = false;
		FDataProcessed = false;
		FReadOnly = readOnly;
		TElASN1Parser asn1Parser = SBASN1.asn1ParserFactory().getASN1Parser(TElASN1ParserStream.class);
		try
		{
			// The stream is kept in FInputStream after parsing, so nested code can read it through
			// this tag.
			FInputStream = inputStream;
			((TElASN1ParserStream)asn1Parser).FParent = this;
			asn1Parser.setRaiseOnEOC(true);
			asn1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);
			asn1Parser.setAsyncDataMode(readOnly);
			FCurrBufferIndex = FInputStream.getPosition();
			if (maxLength != 0)
			{
				FMaxStreamPos = FCurrBufferIndex + maxLength;
				asn1Parser.setMaxDataLength(maxLength);
			}
			else
			{
				FMaxStreamPos = FInputStream.getLength();
				asn1Parser.setMaxDataLength(FMaxStreamPos);
			}

			try
			{
				asn1Parser.parse();
				result = true;
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;

				result = false;
			}

		}
		finally
		{
			SBASN1.asn1ParserFactory().releaseASN1Parser(new TElASN1Parser[] {asn1Parser});
		}

		return result;
	}

	/**
	 * Same as loadFromStream but with FSingleLoad set, so only one tag is meant to be read.
	 */
	public final boolean loadFromStreamSingle(TElStream inputStream, boolean readOnly, long maxLength)
	{
		boolean result;
		FSingleLoad = true;
		FDataProcessed = false;
		FReadOnly = readOnly;
		TElASN1Parser asn1Parser = SBASN1.asn1ParserFactory().getASN1Parser(TElASN1ParserStream.class);
		try
		{
			FInputStream = inputStream;
			((TElASN1ParserStream)asn1Parser).FParent = this;
			asn1Parser.setRaiseOnEOC(true);
			asn1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);
			asn1Parser.setAsyncDataMode(readOnly);
			FCurrBufferIndex = FInputStream.getPosition();
			if (maxLength != 0)
			{
				FMaxStreamPos = FCurrBufferIndex + maxLength;
				asn1Parser.setMaxDataLength(maxLength);
			}
			else
			{
				FMaxStreamPos = FInputStream.getLength();
				asn1Parser.setMaxDataLength(FMaxStreamPos);
			}

			try
			{
				asn1Parser.parse();
				result = true;
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;

				result = false;
			}

		}
		finally
		{
			SBASN1.asn1ParserFactory().releaseASN1Parser(new TElASN1Parser[] {asn1Parser});
		}

		return result;
	}

	public final boolean loadFromStreamSingle(TElStream inputStream, long maxLength)
	{
		return loadFromStreamSingle(inputStream, false, maxLength);
	}

	@Override
	protected long getEncodedLen()
	{
		long result;
		long lLenOfLen;
		long lContentLen;
		int I;
		int lastIndex = FList.getCount() - 1;
		I = -1;
		lContentLen = 0;
		if (lastIndex >= 0)
		{
			do
			{
				I++;
				lContentLen = lContentLen + ((TElASN1CustomTag)FList.getItem(I)).getEncodedLen();
			} while(!(lastIndex <= I));
		}

		if (FWriteHeader)
			if (FUndefSize)
			{
				// The four bytes are the tag, the 0x80 marker and the two closing zeros.
				result = lContentLen + 4;
				return result;
			}
			else
			{
				if (lContentLen > 127)
				{
					lLenOfLen = 1;
					long remaining = lContentLen;
					while (remaining > 0)
					{
						remaining = remaining >>> 8;
						lLenOfLen++;
					}

				}
				else
					lLenOfLen = 1;
				result = lContentLen + lLenOfLen + 1;
				return result;
			}

		else
			return lContentLen;
	}

	@Override
	public void saveToStream(TElStream stream)
	{
		byte[] header = new byte[0];
		byte[][] headerHolder;
		try
		{
			long lContentLen = 0;
			boolean lUndefSize;
			lUndefSize = FUndefSize;
			if (!unknownSize())
			{
				int I;
				int lastIndex = FList.getCount() - 1;
				I = -1;
				lContentLen = 0;
				if (lastIndex >= 0)
				{
					do
					{
						I++;
						lContentLen = lContentLen + ((TElASN1CustomTag)FList.getItem(I)).getEncodedLen();
					} while(!(lastIndex <= I));
				}

			}
			else
				lUndefSize = true;
			if (FWriteHeader)
			{
				if (!lUndefSize)
					header = composeHeader(lContentLen); 
				else
				{
					headerHolder = new byte[1][];
					system.fpc_initialize_array_dynarr(headerHolder, 0);
					headerHolder[0] = header;
					SBUtils.setLength(headerHolder, 2);
					// An indefinite header is the tag byte followed by 0x80, and the zero bytes at
					// the end close it.
					header = headerHolder[0];		header[0] = (byte)((byte)getTagId() & 0xff);			header[1] = (byte)(0x80);				}

				stream.write(header, 0, (header != null ? header.length : 0));
			}

			int I;
			int lastIndex = FList.getCount() - 1;
			I = -1;
			if (lastIndex >= 0)
			{
				do
				{
					I++;
					((TElASN1CustomTag)FList.getItem(I)).saveToStream(stream);
				} while(!(lastIndex <= I));
			}

			// Closing zeros are written only when a header with the 0x80 marker was written, so a
			// headerless tag never gets them.
			if (FWriteHeader)
				if (lUndefSize)
				{
					// end-of-contents octets
					headerHolder = new byte[1][];
					system.fpc_initialize_array_dynarr(headerHolder, 0);
					headerHolder[0] = header;
					SBUtils.setLength(headerHolder, 2);
					header = headerHolder[0];		header[0] = (byte)(0x00);				header[1] = (byte)(0x00);				stream.write(header, 0, 2);
				}

		}
		finally
		{
			headerHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(headerHolder, 0);
			headerHolder[0] = header;
			SBUtils.releaseArray(headerHolder);
			header = headerHolder[0];
		}

	}

	/**
	 * Frees all children and empties the stack, but unlike reset it keeps the buffer, the limits
	 * and the read-only state.
	 */
	public final void clear()
	{
		clearList();
		stackClear();
	}

	/**
	 * Joins the raw contents of all children into Buffer[0] and leaves their tags and lengths out.
	 * Children with 3 and 5 content bytes need 8 bytes. On too little room it returns false with
	 * BufSize set to 8.
	 */
	public final boolean saveContentToBuffer(byte[][] Buffer, int[] BufSize)
	{
		boolean result;
		int lastIndex = getCount() - 1;
		int I = -1;
		int lFullSize = 0;
		if (lastIndex >= 0)
		{
			do
			{
				I++;
				// Any constrained child stops the method with false and leaves BufSize unchanged,
				// because the early return skips the final size update.
				if (getField(I).getIsConstrained())
				{
					result = false;
					return result;
				}

				lFullSize = lFullSize + (((TElASN1SimpleTag)getField(I)).getContent() != null ? ((TElASN1SimpleTag)getField(I)).getContent().length : 0);
			} while(!(lastIndex <= I));
		}

		if (BufSize[0] < lFullSize)
			result = false; 
		else
		{
			int curOffset = 0;
			int lastCopyIndex = getCount() - 1;
			I = -1;
			if (lastCopyIndex >= 0)
			{
				do
				{
					I++;
					int dataLen = ((TElASN1SimpleTag)getField(I)).getContent() != null ? ((TElASN1SimpleTag)getField(I)).getContent().length : 0;
					SBUtils.sbMove(((TElASN1SimpleTag)getField(I)).getContent(), 0, Buffer[0], curOffset, dataLen);
					curOffset = curOffset + dataLen;
				} while(!(lastCopyIndex <= I));
			}

			result = true;
		}

		BufSize[0] = lFullSize;
		return result;
	}

	/**
	 * Reads the single byte at the absolute position streamPos and returns it. It throws error 517
	 * if no byte can be read there.
	 */
	protected final byte getByteFromStream(TElStream stream, long streamPos)
	{
		byte ret;
		byte[] oneByte = new byte[0];
		byte[][] oneByteHolder;
		long pos;
		pos = stream.getPosition();
		try
		{
			stream.setPosition(streamPos);
			oneByteHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(oneByteHolder, 0);
			oneByteHolder[0] = oneByte;
			SBUtils.setLength(oneByteHolder, 1);
			oneByte = oneByteHolder[0];
			if (stream.read(oneByte, 0, 1) == 0)
				throw new EElASN1Error(517, "End of stream reached");

			ret = (byte)((oneByte[0] & 0xff) & 0xff);
		}
		finally
		{
			// The caller's stream position is restored in finally, so a peek never moves the
			// stream, even when it throws.
			stream.setPosition(pos);
			oneByteHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(oneByteHolder, 0);
			oneByteHolder[0] = oneByte;
			SBUtils.releaseArray(oneByteHolder);
			oneByte = oneByteHolder[0];
		}

		return ret;
	}

	protected final boolean stackIsNotEmpty()
	{
		if (FStack != null && FStack.getCount() > 0)
			return true;
		else
			return false;
	}

	protected final boolean stackIsEmpty()
	{
		if (FStack == null || FStack.getCount() == 0)
			return true;
		else
			return false;
	}

	protected final void stackRemoveLastEntry()
	{
		if (FStack == null || FStack.getCount() == 0)
			throw new EElASN1Error(521, "Undefined length tag stack is empty");

		FStack.removeAt(FStack.getCount() - 1);
	}

	/**
	 * Index 0 is the oldest pushed entry; the last entry is the most recent push. Both throw error
	 * 521 on an empty or never-created stack.
	 */
	protected final TElASN1ConstrainedTag stackGetFirstEntry()
	{
		if (FStack == null || FStack.getCount() == 0)
			throw new EElASN1Error(521, "Undefined length tag stack is empty");

		return (TElASN1ConstrainedTag)FStack.getItem(0);
	}

	protected final TElASN1ConstrainedTag stackGetLastEntry()
	{
		if (FStack == null || FStack.getCount() == 0)
			throw new EElASN1Error(521, "Undefined length tag stack is empty");

		return (TElASN1ConstrainedTag)FStack.getItem(FStack.getCount() - 1);
	}

	/**
	 * Creates the stack on first use and returns the new entry's index.
	 */
	protected final int stackAddEntry(TElASN1ConstrainedTag entry)
	{
		if (FStack == null)
			FStack = new ArrayList();

		return FStack.add_2(entry);
	}

	protected final void stackClear()
	{
		if (FStack != null)
			FStack.clear();

	}

	/**
	 * Writes this tag's text line, then one line per simple child. Constrained children call this
	 * method recursively, so nested tags appear in order, each line ending in CRLF.
	 */
	public final String saveToString(TSBASN1DisplayFormat format)
	{
		String result;
		String[] strHolder = new String[1];
		system.fpc_initialize_array_unicodestring(strHolder, 0);
		strHolder[0] = "";
		system.fpc_unicodestr_concat(strHolder, internalToString(format), "\r\n");
		result = strHolder[0];
		int I;
		int lastIndex = getCount() - 1;
		I = -1;
		if (lastIndex >= 0)
		{
			do
			{
				I++;
				if (!(getField(I) instanceof TElASN1ConstrainedTag))
				{
					strHolder = new String[1];
					system.fpc_initialize_array_unicodestring(strHolder, 0);
					strHolder[0] = result;
					system.fpc_unicodestr_concat_multi(strHolder, new String[] {result, getField(I).internalToString(format), "\r\n"});
					result = strHolder[0];
				}
				else
				{
					strHolder = new String[1];
					system.fpc_initialize_array_unicodestring(strHolder, 0);
					strHolder[0] = result;
					// No extra CRLF is added here, because the nested result already ends with
					// one.
					system.fpc_unicodestr_concat(strHolder, result, ((TElASN1ConstrainedTag)getField(I)).saveToString(format));
					result = strHolder[0];
				}

			} while(!(lastIndex <= I));
		}

		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
