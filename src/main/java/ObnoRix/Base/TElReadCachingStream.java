/*
 * Wraps a TElStream in a read cache. Reads are served from FCache, which is refilled from the
 * wrapped stream in blocks of FCacheSize (128 KiB by default); requests larger than the cache go
 * straight to the wrapped stream. FDataInCache counts the valid cached bytes and FNextDataInCache
 * marks the next one to hand out. The wrapped stream's position runs ahead of the logical position
 * by their difference, and seek and setCacheSize correct for that gap. write ignores its input.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElReadCachingStream extends TElStream
{
    public final void setCacheSize(int value)
    {
        // give back the unread cached data to the underlying stream
        if(FDataInCache > 0)
        {
            // Moves the wrapped stream back by the unread cached bytes, so no data is skipped once
            // the cache is discarded.
            FStream.seek(-(FDataInCache - FNextDataInCache), TSBSeekOrigin.soFromCurrent);
        }
        FCache = (byte[]) system.fpc_setlength_dynarr_generic(FCache, new byte[value], false, true);
        FCacheSize = value;
        FDataInCache = FNextDataInCache = 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        int result;
        if(FStream == null)
        {
            throw new EObnoRixError("Stream is not assigned");
        }

        // Example: with 4 cached bytes left, 10 requested and a 128 KiB cache, the 4 are copied,
        // the cache is refilled and 6 more are copied; FNextDataInCache becomes 6 and 10 is
        // returned.
        if(FDataInCache - FNextDataInCache < count)
        {
            if(FDataInCache > FNextDataInCache)
            {
                SBUtils.sbMove(FCache, FNextDataInCache, buffer, offset, FDataInCache - FNextDataInCache);
                offset += FDataInCache - FNextDataInCache;
                count -= FDataInCache - FNextDataInCache;
                result = FDataInCache - FNextDataInCache;
            }
            else
            {
                result = 0;
            }
            if(FCacheSize >= count)
            {
                FDataInCache = FStream.read(FCache, 0, FCacheSize);
                // A short refill caps the copy, so the result can be less than requested.
                if(FDataInCache < count)
                {
                    count = FDataInCache;
                }
                SBUtils.sbMove(FCache, 0, buffer, offset, count);
                FNextDataInCache = count;
                result += count;
            }
            else
            {
                // Reads bigger than the cache bypass it, and the cache is emptied because the
                // wrapped stream has moved past it.
                result += FStream.read(buffer, offset, count);
                FNextDataInCache = FDataInCache = 0;
            }
        }
        else
        {
            SBUtils.sbMove(FCache, FNextDataInCache, buffer, offset, count);
            FNextDataInCache += count;
            result = count;
        }
        return result;
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
    }

    @Override
    public long seek(long dOffset, TSBSeekOrigin origin) 
    {
    	long result;
        if(FStream == null)
        {
            throw new EObnoRixError("Stream is not assigned");
        }
            
        if(origin.fpcOrdinal() != TSBSeekOrigin.soFromCurrent.fpcOrdinal())
        {
            result = FStream.seek(dOffset, origin);
            FNextDataInCache = FDataInCache = 0;
        }
        else
        {
            // Forward moves within the buffered data only move the cursor. Example: with
            // FDataInCache 100, FNextDataInCache 40 and dOffset 20, the cursor goes to 60 and the
            // result is the wrapped position minus 40.
            if(dOffset >= 0 && FNextDataInCache + dOffset < FDataInCache)
            {
                FNextDataInCache += (int)dOffset;
                result = FStream.getPosition() - (FDataInCache - FNextDataInCache);
            }
            else
            {
                if(dOffset < 0 && FNextDataInCache + dOffset >= 0)
                {
                    FNextDataInCache += (int)dOffset;
                    result = FStream.getPosition() - (FDataInCache - FNextDataInCache);
                }
                else
                {
                    // The unread cached bytes are subtracted because the wrapped stream is already
                    // that far ahead of the logical position.
                    result = FStream.seek(dOffset - (FDataInCache - FNextDataInCache), origin);
                    FNextDataInCache = FDataInCache = 0;
                }
            }
        }
        return result;
    }

    protected TElStream FStream = null;
    protected byte[] FCache;
    protected int FCacheSize;
    protected int FDataInCache;
    protected int FNextDataInCache;
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public int getCacheSize(){return FCacheSize;}
    public TElStream getStream(){return FStream;}
    /**
     * Switching streams drops the cached data, which came from the old stream.
     */
    public final void setStream(TElStream value){FStream = value; FDataInCache = 0; FNextDataInCache = 0;}
    public static void fpc_init_typed_consts_helper()  { }
    
    public TElReadCachingStream()
    {
        super();
        FCache = (byte[]) system.fpc_setlength_dynarr_generic(FCache, new byte[128*1024], false, true);
        FCacheSize = 128*1024;
        FNextDataInCache = FDataInCache = 0;
    }
    
    @Override
    public void Destroy()
    {
    	byte[][] rels = new byte[1][];
    	system.fpc_initialize_array_dynarr(rels, 0);rels[0] = FCache;
		SBUtils.releaseArray(rels); FCache = rels[0];
        FStream = null;
        super.Destroy();
    }
}
