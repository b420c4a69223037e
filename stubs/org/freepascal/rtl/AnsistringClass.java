// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

/** A Pascal AnsiString: a byte string. null stands for the empty string. */
public class AnsistringClass
{
    byte[] data;

    AnsistringClass(byte[] data)
    {
        this.data = data;
    }

    /** One char of the literal gives one byte (its low 8 bits). */
    public static AnsistringClass CreateFromLiteralStringBytes(String lit, short codePage)
    {
        byte[] b = new byte[lit == null ? 0 : lit.length()];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) lit.charAt(i);
        return new AnsistringClass(b);
    }

    public int length()
    {
        return data.length;
    }

    /** 0-based. */
    public byte charAt(int i)
    {
        return data[i];
    }
}
