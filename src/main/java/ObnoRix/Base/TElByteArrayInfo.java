/*
 * Holds a byte array, its length, an owning manager and a vacancy flag, with no logic of its own.
 */
package ObnoRix.Base;

class TElByteArrayInfo extends TSBBaseObject  {
    protected boolean FVacant;

    protected TElByteArrayManager FOwner;

    protected int FLength;

    protected byte[] FArray;

    static {
        fpc_init_typed_consts_helper();
    }

    public TElByteArrayInfo() {
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
