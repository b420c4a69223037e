/*
 * Feeds bytes to an ASN.1 parser out of the memory of the owning constrained tag, through read and
 * skip callbacks that move the parent's FCurrBufferIndex forward. With FReadFromRoot unset, reads
 * copy from the parent's own FBuffer. With it set, reads copy from the root tag's buffer at
 * FRootBufferOffset, capped by the parent tag's content size. In single-load mode, once the
 * parent's FDataProcessed is set, each read or skip also lowers FSizeLeft, and when that reaches
 * zero, reads and skips report zero bytes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElASN1ParserArray extends TElASN1ParserBase 
{
	/**
	 * Picks the source for onRead: false reads the parent's FBuffer, true goes through
	 * onReadFromRoot.
	 */
	protected boolean FReadFromRoot;
	
	public TElASN1ParserArray()
	{
		super();
	}
	
	/**
	 * The parent is the tag whose buffer, index and single-load counters every callback reads and
	 * changes, so it must be set before parsing.
	 */
	public TElASN1ParserArray(TElASN1ConstrainedTag parent)
	{
		super(parent);
	}

	@Override
	public void onRead(TObject Sender, byte[][] DataBuffer, int[] BufferLength) 
	{
		if (!FReadFromRoot)
		{
			// Data flows unless single load has finished; with FSingleLoad and FDataProcessed both
			// true and FSizeLeft 0, a length of 0 is reported.
			if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
			{
				// A null buffer counts as length 0; e.g. buffer 100, index 90 and request 16 clamp
				// to 10 bytes, leaving the index at 100.
				long BytesLeft = (FParent.FBuffer != null ? FParent.FBuffer.length : 0) - FParent.FCurrBufferIndex;
				if (BufferLength[0] >= BytesLeft)
				{
					BufferLength[0] = (int)((FParent.FBuffer != null ? FParent.FBuffer.length : 0) - FParent.FCurrBufferIndex);
					SBUtils.sbMove(FParent.FBuffer, (int)(FParent.FCurrBufferIndex), DataBuffer[0], 0, BufferLength[0]);
					FParent.FCurrBufferIndex += BufferLength[0];
				}
				else
				{
					SBUtils.sbMove(FParent.FBuffer, (int)(FParent.FCurrBufferIndex), DataBuffer[0], 0, BufferLength[0]);
					FParent.FCurrBufferIndex += BufferLength[0];
				}
				// FSizeLeft is only counted down once the top-level tag has been marked processed.
				if (FParent.FSingleLoad && FParent.FDataProcessed)
				{
					if (FParent.FSizeLeft > 0)
					{
						FParent.FSizeLeft -= BufferLength[0];
					}
				}
			}
			else
			{
				BufferLength[0] = 0;
			}
		}
		else
		{
			// Wrapped in new holders so the buffer and length set by onReadFromRoot are copied
			// back into the caller's arrays.
			byte [][] Buff = new byte[1][];
			Buff[0] = DataBuffer[0];
			int[] BufferOfs = new int[1];
			BufferOfs[0] = BufferLength[0];
			onReadFromRoot(Sender, Buff, BufferOfs);
			DataBuffer[0] = Buff[0];
			BufferLength[0] = BufferOfs[0];	
		}
	}
	
	public final void onReadFromRoot(TObject Sender, byte[][] DataBuffer, int[] BufferLength)
	{
		if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
		{
			if (FParent.FRootTag instanceof TElASN1ConstrainedTag)
			{
				// Content bytes still unread: e.g. FTagSize 50, header 2 and index 40 leave 8, so
				// a request of 16 becomes 8.
				int BytesLeft = (int)(FParent.FTagSize - (long)FParent.FTagHeaderSize - FParent.FCurrBufferIndex);
				if (BufferLength[0] > BytesLeft)
				{
					BufferLength[0] = BytesLeft;
				}
				// Adding FRootBufferOffset maps the parent-relative index onto the root tag's
				// buffer.
				SBUtils.sbMove(((TElASN1ConstrainedTag)(FParent.FRootTag)).FBuffer, (int)(FParent.FCurrBufferIndex + FParent.FRootBufferOffset), DataBuffer[0], 0, BufferLength[0]);
				FParent.FCurrBufferIndex += BufferLength[0];
				if (FParent.FSingleLoad && FParent.FDataProcessed)
				{
					if (FParent.FSizeLeft > 0)
					{
						FParent.FSizeLeft -= BufferLength[0];
					}
				}
			}
			else
			{
				// Only a constrained root tag has the FBuffer read here, so any other root raises
				// error 519.
				throw new EElASN1Error(519, "Internal error");
			}
		}
		else
		{
			BufferLength[0] = 0;
		}
	}

	@Override
	public void onSkip(TObject Sender, long[] SkipCount) 
	{
		if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
		{
			if (!FParent.FCopyBuffers)
			{
				// Without copied buffers the bytes live in the root's buffer; e.g. root length
				// 200, offset 50 and index 100 allow at most 50 bytes to be skipped.
				SkipCount[0] = SBUtils.min((((TElASN1ConstrainedTag)(FParent.FRootTag)).FBuffer != null ? ((TElASN1ConstrainedTag)(FParent.FRootTag)).FBuffer.length : 0) - FParent.FCurrBufferIndex - FParent.FRootBufferOffset, SkipCount[0]);
			}
			else
			{
				SkipCount[0] = SBUtils.min((FParent.FBuffer != null ? FParent.FBuffer.length : 0) - FParent.FCurrBufferIndex, SkipCount[0]);
			}
			FParent.FCurrBufferIndex += SkipCount[0];
			if (FParent.FSingleLoad && FParent.FDataProcessed)
			{
				if (FParent.FSizeLeft > 0)
				{
					FParent.FSizeLeft -= SkipCount[0];
				}
			}
		}
		else
		{
			SkipCount[0] = 0L;
		}
	}

	/**
	 * Ignores parserClass and returns an array parser whose parent is null.
	 */
	public static TElASN1Parser createInstance__fpcvirtualclassmethod__(Class parserClass)
	{
		return new TElASN1ParserArray();
	}

	public static TElASN1Parser createInstance(Class parserClass)
	{
		return TElASN1ParserBase.createInstance(parserClass);
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}

	static 
	{
		fpc_init_typed_consts_helper();
	}
}
