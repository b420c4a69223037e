// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

/** A Pascal ShortString: at most maxLen (up to 255) bytes, changed in place. */
public class ShortstringClass
{
    byte[] data;
    int len;

    ShortstringClass(int maxLen)
    {
        data = new byte[maxLen];
    }

    /** One char of the literal gives one byte (its low 8 bits). */
    public static ShortstringClass CreateFromLiteralStringBytes(String lit)
    {
        ShortstringClass s = new ShortstringClass(255);
        s.len = Math.min(lit.length(), 255);
        for (int i = 0; i < s.len; i++)
            s.data[i] = (byte) lit.charAt(i);
        return s;
    }

    /** An empty string of the given capacity; (byte) -1 means 255. */
    public static ShortstringClass CreateEmpty(byte maxLen)
    {
        return new ShortstringClass(maxLen & 0xFF);
    }

    /** 0-based. */
    public byte charAt(int i)
    {
        if (i >= len)
            throw new StringIndexOutOfBoundsException(i);
        return data[i];
    }
}
