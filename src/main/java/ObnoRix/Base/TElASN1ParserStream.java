/*
 * Supplies bytes to the ASN.1 parser from the parent tag's input stream. FParent.FCurrBufferIndex
 * holds the absolute position of the next byte, and reads stop at FMaxStreamPos. In single-load
 * mode, once the data has been processed, reads and skips also count down FSizeLeft. When
 * FSizeLeft reaches zero they deliver nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Feeds the ASN.1 reader from the parent tag's input stream. FParent.FCurrBufferIndex is the
 * absolute stream position of the next byte; reads and skips stop at FParent.FMaxStreamPos.
 */
public class TElASN1ParserStream extends TElASN1ParserBase
{
	public TElASN1ParserStream()
	{
		super();
	}

	public TElASN1ParserStream(TElASN1ConstrainedTag parent)
	{
		super(parent);
	}

	/**
	 * The stream is positioned first, since loading a constructed child moves it past the child.
	 */
	@Override
	public void onRead(TObject Sender, byte[][] DataBuffer, int[] BufferLength)
	{
		// Data is delivered unless all three hold: single-load mode, data already processed, and
		// no size left.
		if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
		{
			long BytesLeft = FParent.FMaxStreamPos - FParent.FCurrBufferIndex;
			if (BufferLength[0] > BytesLeft)
			{
				// For example, with FMaxStreamPos 100, a position of 90 and a request of 32, the
				// request shrinks to 10; a negative remainder gives 0.
				BufferLength[0] = (int)(BytesLeft > 0 ? BytesLeft : 0);
			}
			if (BufferLength[0] > 0)
			{
				FParent.FInputStream.setPosition(FParent.FCurrBufferIndex);
				BufferLength[0] = FParent.FInputStream.read(DataBuffer[0], 0, BufferLength[0]);
				// A negative read result, as at end of stream, counts as 0, so the position never
				// moves backwards.
				if (BufferLength[0] < 0)
				{
					BufferLength[0] = 0;
				}
				FParent.FCurrBufferIndex += BufferLength[0];
			}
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
			// The skip is capped at the bytes before FMaxStreamPos; for example, 100 − 90 = 10
			// limits a skip of 50 to 10.
			SkipCount[0] = SBUtils.min(FParent.FMaxStreamPos - FParent.FCurrBufferIndex, SkipCount[0]);
			FParent.FCurrBufferIndex += SkipCount[0];
			FParent.FInputStream.setPosition(FParent.FCurrBufferIndex);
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

	public static TElASN1Parser createInstance__fpcvirtualclassmethod__(Class parserClass)
	{
		// Returns a new TElASN1ParserStream with no parent, whatever class is passed.
		return new TElASN1ParserStream();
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
