/*
 * Holds a revoked serial number, its revocation date and an offset and length as plain fields,
 * starting from an empty array, an empty date and zeros.
 */
package ObnoRix.Base;

import java.util.Date;

public class TElRevocationItemInfo extends TSBBaseObject
{
    protected byte[] FSerialNumber;
    protected Date FRevocationDate;
    protected long FOffset;
    protected long FLength;

@Override
public void Destroy()
{
    super.Destroy();
}

public static void fpc_init_typed_consts_helper()
{

}

static {
    fpc_init_typed_consts_helper();
}

public TElRevocationItemInfo()
{
    FSerialNumber = SBUtils.emptyArray();
    FRevocationDate = SBUtils.emptyDateTime();
    FOffset = 0;
    FLength = 0;

}

}
