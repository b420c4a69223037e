/*
 * Declares the factory contract for OCSP clients: subclasses report which locations they serve and
 * create clients for a given owner.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElCustomOCSPClientFactory extends TObject
{
    public abstract TElOCSPClient getClientInstance(TObject owner);
    public abstract boolean supportsLocation(String Location);
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
