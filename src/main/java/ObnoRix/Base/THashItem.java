/*
 * Record for one hash entry: a reference to the stored object, a lock count and the time it was
 * unlocked.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.TObject;

public final class THashItem extends FpcBaseRecordType {

    public TObject fDataRef;
    public int fLockCount;
    public Date fUnLockedTime;
    public THashItem() {
    }

    /**
     * Copies this record's fields into the argument; references are shared, so both records point
     * at the same object and Date.
     */
    public final void fpcDeepCopy(FpcBaseRecordType rSrc) {
        THashItem z = (THashItem)rSrc;
        z.fDataRef = fDataRef;
        z.fLockCount = fLockCount;
        z.fUnLockedTime = fUnLockedTime;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
