/*
 * Models the TLS truncated_hmac extension, which has no body: incoming bytes go only to the base
 * class, and getExtensionData always returns an empty array. assign accepts only another instance
 * of this class and copies only the base state.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElTruncatedHMACSSLExtension
        extends TElCustomSSLExtension
{

    public int getExtensionType()
    {
        // TLS extension type truncated_hmac
        return 4;
    }

    public void setExtensionType(int aValue)
    {

    }

    public void setExtensionData(byte[] aValue)
    {
        super.setExtensionData(aValue);
    }

    public byte[] getExtensionData()
    {
        return SBUtils.emptyArray();
    }

    public void assign(TElCustomSSLExtension extension) throws EConvertError
    {
        if (!(extension instanceof TElTruncatedHMACSSLExtension))
            throw new EConvertError("Invalid object type");
    
        super.assign(extension);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TElTruncatedHMACSSLExtension()
    {
        super();
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
