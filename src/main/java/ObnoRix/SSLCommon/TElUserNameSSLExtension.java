/*
 * Holds a user name and maps it to and from extension type 6, whose bytes are a one-byte length
 * followed by that many UTF-8 bytes. Setting the name builds those bytes and passes them through
 * setExtensionData, which decodes them into FUserName, while reading the name goes back through
 * getExtensionData.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

public class TElUserNameSSLExtension extends TElCustomSSLExtension
{
    String FUserName;
    
    public void Destroy()
    {
        FUserName = "";
        clear();
        super.Destroy();
    }
    
    public void assign(TElCustomSSLExtension source) throws EConvertError
    {
        if (!(source instanceof TElUserNameSSLExtension))
        {
            throw new EConvertError("Invalid object type");
        }
        super.assign(source);
        FUserName = ((TElUserNameSSLExtension)(source)).FUserName;
    }
    
    /**
     * Accepts only an exact fit: the first byte must equal the count of bytes after it, so {3,
     * 'b', 'o', 'b'} yields "bob"; an empty array or a mismatch leaves FUserName unchanged.
     */
    public void setExtensionData(byte[] data)
    {
        super.setExtensionData(data);
        if ((data != null ? data.length : 0) < 1)
        {
            return;
        }
        if ((data != null ? data.length : 0) - 1 != (data[0] & 0xFF & 0xFF))
        {
            return;
        }
        byte[]  buf = SBUtils.cloneArray(data, 1, (data[0] & 0xFF & 0xFF));
        try
        {
            FUserName = SBStrUtils.utf8ToStr(buf);
        }
        finally
        {
            byte[][] InlineVar0 = new byte[1][];
            InlineVar0[0] = buf;
            SBUtils.releaseArray(InlineVar0);
            {
                buf = InlineVar0[0];
            }
        }
    }
    
    public byte[] getExtensionData()
    {
        byte[] mData = new byte[0];
        byte[][] InlineVar0 = new byte[1][];
        InlineVar0[0] = mData;
        SBUtils.setLength(InlineVar0, 1);
        {
            mData = InlineVar0[0];
        }
        byte[] buf = SBStrUtils.strToUTF8(FUserName);
        int size = (buf != null ? buf.length : 0);
        byte[][] InlineVar1 = new byte[1][];
        InlineVar1[0] = mData;
        SBUtils.setLength(InlineVar1, size + 1);
        {
            mData = InlineVar1[0];
        }
        // The length byte can express at most 255.
        if (size > 255)
        {
            size = 255;
        }
        mData[0] = (byte)((size & 0xFF)&0xFF);
        SBUtils.sbMove(buf, 0, mData, 1, size);
        byte[][] InlineVar2 = new byte[1][];
        InlineVar2[0] = buf;
        SBUtils.releaseArray(InlineVar2);
        {
            buf = InlineVar2[0];
        }
        return mData;
    }
    
    final void fSetUserName(String value)
    {
        byte[] buf = SBStrUtils.strToUTF8(value);
        int size = (buf != null ? buf.length : 0);
        // Encoded names are cut to 255 bytes, so a longer name is stored truncated.
        if (size > 255)
        {
            size = 255;
        }
        // length prefix byte followed by the UTF-8 name
        byte[] data = new byte[size + 1];
        data[0] = (byte)(size & 0xFF);
        SBUtils.sbMove(buf, 0, data, 1, size);
        setExtensionData(data);
    }
    
    final String fGetUserName()
    {
        // Reads the encoded bytes back as a string and takes the part after the length prefix,
        // using its first character as the count; an empty encoding is returned as is.
        String s = SBUtils.stringOfBytes(getExtensionData());
        if ((s != null ? s.length() : 0) != 0)
        {
            return SBStrUtils.stringSubstring(s, 2, (int)((s).charAt(0)));
        }
        else
        {
            return s;
        }
    }
    
    public final String getName()
    {
        return fGetUserName();
    }
    
    public final void setName(String value)
    {
        fSetUserName(value);
    }
    
    public TElUserNameSSLExtension()
    {
        super();
    }
    
    /**
     * The type is fixed at 6.
     */
    public int getExtensionType()
    {
        return 6;
    }
    
    /**
     * The argument is ignored, so the type cannot be changed.
     */
    public void setExtensionType(int newtype)
    {
        return;
    }
    
}
