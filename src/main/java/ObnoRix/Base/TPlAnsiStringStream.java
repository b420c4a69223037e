package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/** In-memory stream over the bytes of an AnsiString. */
public class TPlAnsiStringStream extends TPlCustomStringStream
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /** The bytes written so far (up to the stream's size), as an AnsiString. */
    public final AnsistringClass getData()
    {
        StringBuilder sb = new StringBuilder(this.fSize);
        for (int i = 0; i < this.fSize; i++)
        {
            sb.append((char) (this.fData[i] & 0xff));
        }
        return AnsistringClass.CreateFromLiteralStringBytes(sb.toString(), (short) 0);
    }

    /** Replaces the whole buffer with the string's bytes and rewinds to position 0. */
    public final void setData(final AnsistringClass data_)
    {
        int n = data_ == null ? 0 : data_.length();
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
        {
            b[i] = data_.charAt(i);
        }
        this.fData = b;
        this.fPosition = 0;
        this.fSize = n;
    }

    @Override
    protected void internalSetSize(final long maxsize)
    {
        long newMaxSize = (maxsize < 0L) ? 0L : maxsize;
        int have = this.fData == null ? 0 : this.fData.length;
        if (newMaxSize > have)
        {
            // the buffer grows geometrically; the logical size stays newMaxSize
            byte[] grown = new byte[(int) Math.max(newMaxSize, 2L * have)];
            if (have > 0)
            {
                System.arraycopy(this.fData, 0, grown, 0, have);
            }
            this.fData = grown;
        }
        super.internalSetSize(newMaxSize);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
