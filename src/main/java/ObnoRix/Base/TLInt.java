/*
 * Holds a signed multi-word integer as a sign flag, a used length and a digit array that the
 * constructor allocates at 768 ints.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TLInt extends TObject implements TElIManagedObject {
    public boolean Disposed;
    public int Length;
    public boolean Sign;
    public int[] Digits;
    public TLInt() {
        Digits = new int[768];
    }

    public final void reset() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
