/*
 * Unpacks a PKCS#7 compressed-data message and inflates its content with zlib, either into a
 * caller buffer or from one stream to another. The buffer path loads the message, then
 * decompressContent drives the zlib decompressor. Its zLibOutput callback fills a shared spool
 * capped at the caller's capacity while counting the full output length. The stream path wraps the
 * compressed data in a decompressing stream and copies it out in chunks, forwarding that stream's
 * progress to this object's own progress event. Both paths record the inner content type for
 * getContentType.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMessageDecompressor extends TElMessageProcessor
{
	/**
	 * Spool, limit and total hold the state of one decompression run; decompressContent resets
	 * them before calling into zlib and zLibOutput updates them for each chunk.
	 */
	byte[]	FZLibSpool;
	byte[]	FContentType;
	int	FZLibLimit;
	long	FZLibTotal;

	// Output callback for the zlib decompressor: appends each chunk to FZLibSpool
	// (up to FZLibLimit bytes) and counts the total decompressed length in FZLibTotal
	final boolean zLibOutput(byte[] buffer, int size, TObject _objPointer)
	{
		boolean result;

		int prevLen;
		prevLen = this.FZLibSpool != null ? this.FZLibSpool.length : 0;
		this.FZLibTotal += size;
		// If the spool is already full, toCopy is zero or negative, so the chunk is dropped but
		// its size is still added to the total; e.g. limit 100, spool 90, chunk 30 copies 10 bytes
		// and raises the total by 30, which later signals overflow.
		int toCopy = Math.min(size, this.FZLibLimit - prevLen);
		if (toCopy > 0)
		{
			byte[][] tmpbuf_0 = new byte[][]{ this.FZLibSpool };
			SBUtils.setLength(tmpbuf_0, prevLen + toCopy);
			this.FZLibSpool = tmpbuf_0[0];
			SBUtils.sbMove(buffer, 0, this.FZLibSpool, prevLen, toCopy);
		}
		result = true;
		return result;
	}

	protected final boolean decompressContent(byte[] src, byte[] dest, TSBInteger inoutSize) throws ClassNotFoundException
	{
		boolean result;
		TZlibContext ctx = new TZlibContext();
		byte[][] tmpbuf_1 = new byte[][]{ this.FZLibSpool };
		SBUtils.setLength(tmpbuf_1, 0);
		this.FZLibSpool = tmpbuf_1[0];
		// inoutSize carries the caller's capacity in and the actual or needed length out.
		this.FZLibLimit = TSBInteger.assign(inoutSize);
		this.FZLibTotal = 0;

		SBZlib.initializeDecompressionEx(ctx, true);
		SBZlib.decompressEx(ctx, src, src != null ? src.length : 0, new TSBZLibOutputFunc(this, "zLibOutput", new Class<?>[] { byte[].class, Integer.TYPE, TObject.class }), null);
		SBZlib.finalizeDecompressionEx(ctx);

		// When the output exceeded capacity, the needed length, clamped to Integer.MAX_VALUE, is
		// reported and nothing is copied to dest; e.g. capacity 100 with 130 bytes produced
		// returns false with size 130.
		if (this.FZLibTotal > this.FZLibLimit)
		{
			TSBInteger.assign((int)Math.min(this.FZLibTotal, (long)Integer.MAX_VALUE)).fpcDeepCopy(inoutSize);
			result = false /* not enough space for decompressed content */;
		}
		else
		{
			TSBInteger.assign(this.FZLibSpool != null ? this.FZLibSpool.length : 0).fpcDeepCopy(inoutSize);
			SBUtils.sbMove(this.FZLibSpool, 0, dest, 0, TSBInteger.assign(inoutSize));
			result = true;
		}

		// The spool is emptied again so decompressed data is not kept on the instance after the
		// call.
		tmpbuf_1 = new byte[][]{ this.FZLibSpool };
		SBUtils.setLength(tmpbuf_1, 0);
		this.FZLibSpool = tmpbuf_1[0];
		return result;
	}

	protected final TElStream createDecompressingStream(TElPKCS7CompressedData ci)
	{
		TElStream result;
		result = new TElZlibDecompressingStream(ci);
		((TElZlibDecompressingStream)result).setOnProgress(new TSBProgressEvent(this, "onDecompressingStreamProgress", new Class<?>[] { TObject.class, Long.TYPE, Long.TYPE, TSBBoolean.class }));
		return result;
	}

	protected final void onDecompressingStreamProgress(TObject sender, long current, long total, TSBBoolean needstop)
	{
		// needstop starts false, so the stream keeps going when no handler is assigned; an
		// assigned handler can set it to true.
		TSBBoolean.assign(false).fpcDeepCopy(needstop);
		if (((TSBProgressEvent)this.FOnProgress).method.code != null)
			((TSBProgressEvent)this.FOnProgress).invoke(this, current, total, needstop);
	}

	public TElMessageDecompressor(TObject _Owner)
	{
		super();
	}

	public TElMessageDecompressor()
	{
		super();
	}

	public void Destroy()
	{
		super.Destroy();
	}

	public final int decompress(byte[] inpbuf, int inoffset, int inpsize, byte[] outbuf, int outoffset, TSBInteger insize)
		throws ClassNotFoundException
	{
		int result;
		byte[] msgbuf = new byte[]{};
		SBUtils.checkLicenseKey(3);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
			SBMessages.tickCounter();
		TElPKCS7Message msg;
		msg = null;
		TElPKCS7Message createdMsg;
		createdMsg = new TElPKCS7Message();
		msg = createdMsg;
		try
		{
			// The input slice is copied into its own array because loadFromBuffer takes a whole
			// array with no offset.
			int tmpbuf_3 = inpsize;
			byte[][] tmpbuf_4 = new byte[][]{ msgbuf };
			SBUtils.setLength(tmpbuf_4, tmpbuf_3);
			msgbuf = tmpbuf_4[0];
			SBUtils.sbMove(inpbuf, inoffset, msgbuf, 0 /* relative, because target object reallocated */, tmpbuf_3);
			int ret;
			ret = msg.loadFromBuffer(msgbuf);
			if (ret == 0)
			{
				// Only a message whose content-type ordinal is 7 reaches the compressed-data
				// branch; any other type returns 8222.
				if (msg.getContentType().fpcOrdinal() == 7)
				{
					this.FContentType = SBUtils.cloneArray(msg.getCompressedData().getContentType());
					// msgbuf is reused as scratch output sized to the caller's capacity, so
					// decompressContent copies into it before the result is moved to outbuf at
					// outoffset.
					byte[][] tmpbuf_5 = new byte[][]{ msgbuf };
					SBUtils.setLength(tmpbuf_5, TSBInteger.assign(insize));
					msgbuf = tmpbuf_5[0];
					// On failure insize already holds the needed length, so the caller can retry
					// with a larger buffer.
					if (!decompressContent(msg.getCompressedData().getCompressedContent(), msgbuf, insize))
						result = 8196 /* not enough space */;
					else
					{
						SBUtils.sbMove(msgbuf, 0, outbuf, outoffset, TSBInteger.assign(insize));
						result = 0 /* no error */;
					}
				}
				else
				{
					result = 8222 /* not a compressed message */;
					Object[] tmpbuf_8 = new Object[]{ msg };
					SBUtils.freeAndNil(tmpbuf_8);
					msg = (TElPKCS7Message)tmpbuf_8[0];
				}
			}
			else
			{
				Object[] tmpbuf_9 = new Object[]{ msg };
				SBUtils.freeAndNil(tmpbuf_9);
				msg = (TElPKCS7Message)tmpbuf_9[0];
				// Load code 7715 maps to its own result 8231; any other nonzero code becomes 8198.
				if (ret == 7715)
				{
					result = 8231;
				}
				else
				{
					result = 8198 /* invalid message */;
				}
			}
		}
		finally
		{
			// msg is already nil after the failure branches, so this frees it on success or on an
			// exception.
			Object[] tmpbuf_6 = new Object[]{ msg };
			SBUtils.freeAndNil(tmpbuf_6);
			msg = (TElPKCS7Message)tmpbuf_6[0];
			byte[][] tmpbuf_7 = new byte[][]{ msgbuf };
			SBUtils.releaseArray(tmpbuf_7);
			msgbuf = tmpbuf_7[0];
		}
		return result;
	}

	public final int decompress(byte[] inpbuf, byte[] outbuf, TSBInteger insize)
		throws ClassNotFoundException
	{
		int result;
		// A null input array is passed on as length zero.
		result = decompress(inpbuf, 0, inpbuf != null ? inpbuf.length : 0, outbuf, 0, insize);
		return result;
	}

	public final int decompress(TElStream input, TElStream output, long size)
	{
		int result;
		result = 0;
		byte[] buffer = new byte[]{};
		SBUtils.checkLicenseKey(5);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
			SBMessages.tickCounter();
		TElStream decompStream;
		decompStream = null;
		TElPKCS7Message msg;
		msg = null;
		TElPKCS7Message createdMsg;
		createdMsg = new TElPKCS7Message();
		msg = createdMsg;
		int ret;
		try
		{
			// The size argument limits how much of the input stream the loader reads; the same
			// variable is reused below as the per-read byte count.
			ret = msg.loadFromStream(input, (int)(size));
			if (ret == 0)
			{
				if (msg.getContentType().fpcOrdinal() == 7)
				{
					this.FContentType = SBUtils.cloneArray(msg.getCompressedData().getContentType());
					try
					{
						decompStream = createDecompressingStream(msg.getCompressedData());
						byte[][] tmpbuf_12 = new byte[][]{ buffer };
						SBUtils.setLength(tmpbuf_12, 32768);
						buffer = tmpbuf_12[0];
						// Reads 32768-byte chunks and writes each one to output until read returns
						// 0.
						do
						{
							size = decompStream.read(buffer, 0, 32768);
							if (size > 0)
							{
								output.write(buffer, 0, (int)(size));
							}
						}
						while (!(size == 0));
					}
					finally
					{
						Object[] tmpbuf_13 = new Object[]{ decompStream };
						SBUtils.freeAndNil(tmpbuf_13);
						decompStream = (TElStream)(tmpbuf_13[0]);
						byte[][] tmpbuf_14 = new byte[][]{ buffer };
						SBUtils.releaseArray(tmpbuf_14);
						buffer = tmpbuf_14[0];
					}
					result = 0;
				}
				else
				{
					ret = 8222;
					Object[] tmpbuf_16 = new Object[]{ msg };
					SBUtils.freeAndNil(tmpbuf_16);
					msg = (TElPKCS7Message)tmpbuf_16[0];
					result = 2;
				}
			}
			else
			{
				Object[] tmpbuf_17 = new Object[]{ msg };
				SBUtils.freeAndNil(tmpbuf_17);
				msg = (TElPKCS7Message)tmpbuf_17[0];
				ret = 8198;
				result = 2;
			}
		}
		finally
		{
			Object[] tmpbuf_15 = new Object[]{ msg };
			SBUtils.freeAndNil(tmpbuf_15);
			msg = (TElPKCS7Message)tmpbuf_15[0];
		}
		// result only records success or failure, so on failure the code kept in ret (8222 or
		// 8198) is returned.
		return (result == 0) ? 0 : ret;
	}

	/**
	 * Content type of the last message that reached decompression, or null before any has.
	 */
	public byte[] getContentType()
	{
		return this.FContentType;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
