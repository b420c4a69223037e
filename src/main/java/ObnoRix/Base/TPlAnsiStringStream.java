package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

/**
 * A string stream over the bytes of an AnsiString, one byte per character.
 */
public class TPlAnsiStringStream extends TPlCustomStringStream
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public final AnsistringClass getData()
    {
        StringBuilder chars = new StringBuilder(this.fSize);
        for (int i = 0; i < this.fSize; i++)
        {
            chars.append((char)(this.fData[i] & 0xff));
        }
        return AnsistringClass.CreateFromLiteralStringBytes(chars.toString(), (short)0);
    }

    /**
     * Replaces the whole buffer with the string's bytes and rewinds to position 0; null gives size
     * 0.
     */
    public final void setData(final AnsistringClass data_)
    {
        int length = data_ == null ? 0 : data_.length();
        this.fData = new byte[length];
        for (int i = 0; i < length; i++)
        {
            this.fData[i] = data_.charAt(i);
        }
        this.fPosition = 0;
        this.fSize = length;
    }

    @Override
    protected void internalSetSize(final long maxsize)
    {
        long newMaxSize = (maxsize < 0L) ? 0L : maxsize;
        this.fData = (byte[]) system.fpc_setlength_dynarr_generic(this.fData, new byte[(int)newMaxSize], false, true);
        super.internalSetSize(newMaxSize);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
