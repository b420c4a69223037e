/*
 * A mutable pair of boolean flags, Skip and Cancel, both false on construction.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElFileOperationEventParams extends TObject
{
    public boolean Skip;
    public boolean Cancel;

    public static void fpc_init_typed_consts_helper(){}

    static {
        fpc_init_typed_consts_helper();
    }

}
