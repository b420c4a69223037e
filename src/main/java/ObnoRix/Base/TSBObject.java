/*
 * Wraps a single object reference in a record, with assign overloads to build one and equality
 * helpers to compare them. Equality uses reference identity (==), never equals(), so two records
 * holding distinct but equal objects compare unequal.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.TObject;

public final class TSBObject extends FpcBaseRecordType {

    public Object value;

    public static TSBObject assign(Object value) {
        TSBObject v = new TSBObject();
        v.value = value;
        return v;
    }

    /**
     * Stores the same reference as the Object overload does; the TObject itself is not copied.
     */
    public static TSBObject assign(TObject value) {
        TSBObject v = new TSBObject();
        v.value = value;
        return v;
    }

    public static boolean equal(TSBObject value, TSBObject value2) {
        return value.value == value2.value;
    }

    public static boolean not_equal(TSBObject value, TSBObject value2) {
        return value.value != value2.value;
    }

    public static boolean equal(TSBObject value, Object value2) {
        return value.value == value2;
    }

    public static boolean not_equal(TSBObject value, Object value2) {
        return value.value != value2;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target) {
        // Only the reference is copied, so after the copy both records point at the same object.
        TSBObject s = (TSBObject) target;
        s.value = value;
    }
}
