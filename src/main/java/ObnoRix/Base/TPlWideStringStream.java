/*
 * Keeps a string stream's contents as a byte array. getData and setData convert between the string
 * and the bytes through SBUtils, and internalSetSize resizes that array before letting the base
 * class record the new size.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.system;

public class TPlWideStringStream extends TPlCustomStringStream
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public final String getData()
    {
        return SBUtils.wideStringOf(this.fData);
    }

    /**
     * Replaces the buffer wholesale and rewinds to 0; fSize counts bytes, and a null conversion
     * result gives size 0.
     */
    public final void setData(final String data_) throws UnsupportedEncodingException
    {
        this.fData = SBUtils.wideBytesOf(data_);
        this.fPosition = 0;
        this.fSize = ((this.fData == null) ? 0 : this.fData.length);
    }

    @Override
    protected void internalSetSize(final long maxsize)
    {
        // A negative request becomes 0; after rounding, 5 becomes 6 and 4 stays 4.
        long newMaxSize = (maxsize < 0L) ? 0L : maxsize;
        // round up to an even number of bytes (whole wide chars)
        newMaxSize = (newMaxSize + 1L) >>> 1 << 1;
        this.fData = (byte[]) system.fpc_setlength_dynarr_generic(this.fData, new byte[(int)newMaxSize], false, true);
        super.internalSetSize(newMaxSize);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
