/*
 * Read and skip callbacks for a parser whose parent exposes a slice of FBuffer that starts at
 * FInputOffset and is FBufferLength bytes long, with FCurrOffset as the position inside it. Reads
 * and skips follow the same single-load countdown of FSizeLeft as the array parser. Data-available
 * events are declined.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElASN1ParserSPArray extends TElASN1ParserSPBase 
{

	@Override
	public void onRead(TObject Sender, byte[][] DataBuffer, int[] BufferLength) 
	{
		
		// Stops with 0 bytes once single load is done and FSizeLeft has reached 0.
		if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
		{
			// E.g. FBufferLength 64, FCurrOffset 60 and a request of 8 copy 4 bytes from
			// FInputOffset + 60.
			long BytesLeft = FParent.FBufferLength - FParent.FCurrOffset;
			if (BufferLength[0] >= BytesLeft)
			{
				BufferLength[0] = (int)(FParent.FBufferLength - FParent.FCurrOffset);
				SBUtils.sbMove(FParent.FBuffer, (int)(FParent.FInputOffset + FParent.FCurrOffset), DataBuffer[0], 0, BufferLength[0]);
				FParent.FCurrOffset += BufferLength[0];
			}
			else
			{
				SBUtils.sbMove(FParent.FBuffer, (int)(FParent.FInputOffset + FParent.FCurrOffset), DataBuffer[0], 0, BufferLength[0]);
				FParent.FCurrOffset += BufferLength[0];
			}
			// FSizeLeft only counts down after the top-level tag is processed.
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

	@Override
	public void onSkip(TObject Sender, long[] SkipCount) 
	{
		if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
		{
			// A skip never passes the end of the slice.
			SkipCount[0] = SBUtils.min(FParent.FBufferLength - FParent.FCurrOffset, SkipCount[0]);
			FParent.FCurrOffset += SkipCount[0];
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

	@Override
	public void onDataAvailable(TObject Sender, byte ClassTag, long Length, TSBBoolean Processed,
			TSBObject AParent) 
	{
		// Processed is cleared for every data event.
		TSBBoolean.assign(false).fpcDeepCopy(Processed);
	}

	/**
	 * Ignores parserClass and returns a new SP array parser.
	 */
	public static TElASN1Parser createInstance__fpcvirtualclassmethod__(Class parserClass)
	{
		return new TElASN1ParserSPArray();
	}

	public static TElASN1Parser createInstance(Class parserClass)
	{
		return TElASN1ParserSPBase.createInstance(parserClass);
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}

	static 
	{
		fpc_init_typed_consts_helper();
	}
}
