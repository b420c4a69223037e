/*
 * Carries DoContinue, Validity and Reason as public mutable fields after a certificate is
 * validated.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElAfterCertificateValidationEventParams extends TObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public boolean DoContinue;
    public TSBCertificateValidity Validity;
    public int Reason;
}
