/*
 * Wraps a Java long in a mutable record, with static methods that convert, compare and do
 * arithmetic against either another record or a raw long. Comparisons read value from both sides.
 * Plus, minus and star each allocate a new record for the result and never alter their operands. A
 * null record argument throws NullPointerException when value is read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBLong extends FpcBaseRecordType {

    /**
     * Public and mutable, so a change made through one reference is seen by every holder of the
     * same record.
     */
    public long value;

    public static TSBLong assign(long value) {
        TSBLong v = new TSBLong();
        v.value = value;
        return v;
    }

    public static long assign(TSBLong value) {
        return value.value;
    }


    public static boolean equal(TSBLong value, TSBLong value2) {
        return value.value == value2.value;
    }

    public static boolean not_equal(TSBLong value, TSBLong value2) {
        return value.value != value2.value;
    }

    public static boolean equal(TSBLong value, long value2) {
        return value.value == value2;
    }

    public static boolean not_equal(TSBLong value, long value2) {
        return value.value != value2;
    }

    public static boolean greater(TSBLong value, TSBLong value2) {
        return value.value > value2.value;
    }

    public static boolean greater(TSBLong value, long value2) {
        return value.value > value2;
    }

    public static boolean greater_or_equal(TSBLong value, TSBLong value2) {
        return value.value >= value2.value;
    }

    public static boolean greater_or_equal(TSBLong value, long value2) {
        return value.value >= value2;
    }

    public static boolean lower(TSBLong value, TSBLong value2) {
        return value.value < value2.value;
    }

    public static boolean lower(TSBLong value, long value2) {
        return value.value < value2;
    }

    public static boolean lower_or_equal(TSBLong value, TSBLong value2) {
        return value.value <= value2.value;
    }

    public static boolean lower_or_equal(TSBLong value, long value2) {
        return value.value <= value2;
    }

    /**
     * Long addition wraps at 64 bits: Long.MAX_VALUE plus 1 yields Long.MIN_VALUE.
     */
    public static TSBLong plus(TSBLong value, TSBLong value2) {
        TSBLong v = new TSBLong();
        v.value = value.value + value2.value;
        return v;
    }

    public static TSBLong plus(TSBLong value, long value2) {
        TSBLong v = new TSBLong();
        v.value = value2 + value.value;
        return v;
    }

    public static TSBLong plus(long value, TSBLong value2) {
        TSBLong v = new TSBLong();
        v.value = value + value2.value;
        return v;
    }

    public static TSBLong minus(TSBLong value, TSBLong value2) {
        TSBLong v = new TSBLong();
        v.value = value.value - value2.value;
        return v;
    }

    public static TSBLong minus(TSBLong value, long value2) {
        TSBLong v = new TSBLong();
        v.value = value.value - value2;
        return v;
    }

    /**
     * Subtracts the record from the raw number, so 10 minus a record holding 3 gives 7, while the
     * reversed overload with the same numbers gives -7.
     */
    public static TSBLong minus(long value, TSBLong value2) {
        TSBLong v = new TSBLong();
        v.value = value - value2.value;
        return v;
    }

    /**
     * Products wrap too: 2^32 times 2^32 yields 0.
     */
    public static TSBLong star(TSBLong value, TSBLong value2) {
        TSBLong v = new TSBLong();
        v.value = value.value * value2.value;
        return v;
    }

    public static TSBLong star(TSBLong value, long value2) {
        TSBLong v = new TSBLong();
        v.value = value2 * value.value;
        return v;
    }

    public static TSBLong star(long value, TSBLong value2) {
        TSBLong v = new TSBLong();
        v.value = value * value2.value;
        return v;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        // Runs the empty helper once at class initialization, so no constants are prepared.
        fpc_init_typed_consts_helper();
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target) {
        TSBLong s = (TSBLong) target;
        s.value = value;
    }
}
