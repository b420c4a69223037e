/*
 * Wraps a single Java int in a mutable record so it can be passed by reference and handled through
 * static operator methods. The assign overloads convert between the raw int and the record, and
 * the comparison methods read value from each side. The arithmetic, shift and mask methods build a
 * fresh record for every result and leave their operands unchanged. Every method reads value
 * directly, so a null record argument throws NullPointerException.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBInteger extends FpcBaseRecordType {

    /**
     * The wrapped number; it is public and mutable, so every holder of the same record sees
     * changes made through it.
     */
    public int value;
    
    public static TSBInteger assign(int value) {
        TSBInteger v = new TSBInteger();
        v.value = value;
        return v;
    }

    public static int assign(TSBInteger value) {
        return value.value;
    }

    /**
     * Widens to long and keeps the sign, so -1 becomes -1L, not 4294967295.
     */
    public static long assign_2(TSBInteger value) {
        return value.value;
    }

    public static boolean equal(TSBInteger value, TSBInteger value2) {
        return value.value == value2.value;
    }

    public static boolean not_equal(TSBInteger value, TSBInteger value2) {
        return value.value != value2.value;
    }

    public static boolean equal(TSBInteger value, int value2) {
        return value.value == value2;
    }

    public static boolean not_equal(TSBInteger value, int value2) {
        return value.value != value2;
    }

    public static boolean greater(TSBInteger value, TSBInteger value2) {
        return value.value > value2.value;
    }

    public static boolean greater(TSBInteger value, int value2) {
        return value.value > value2;
    }

    public static boolean greater_or_equal(TSBInteger value, TSBInteger value2) {
        return value.value >= value2.value;
    }

    public static boolean greater_or_equal(TSBInteger value, int value2) {
        return value.value >= value2;
    }

    public static boolean lower(TSBInteger value, TSBInteger value2) {
        return value.value < value2.value;
    }

    public static boolean lower(TSBInteger value, int value2) {
        return value.value < value2;
    }

    public static boolean lower_or_equal(TSBInteger value, TSBInteger value2) {
        return value.value <= value2.value;
    }

    public static boolean lower_or_equal(TSBInteger value, int value2) {
        return value.value <= value2;
    }

    /**
     * Sums use Java int arithmetic and wrap silently: Integer.MAX_VALUE plus 1 yields
     * Integer.MIN_VALUE.
     */
    public static TSBInteger plus(TSBInteger value, TSBInteger value2) {
        TSBInteger v = new TSBInteger();
        v.value = value.value + value2.value;
        return v;
    }

    /**
     * Addition commutes, so the reversed operand order here gives the same result as plus(value,
     * value2).
     */
    public static TSBInteger plus(TSBInteger value, int value2) {
        TSBInteger v = new TSBInteger();
        v.value = value2 + value.value;
        return v;
    }

    public static TSBInteger plus(int value, TSBInteger value2) {
        TSBInteger v = new TSBInteger();
        v.value = value + value2.value;
        return v;
    }

    public static TSBInteger minus(TSBInteger value, TSBInteger value2) {
        TSBInteger v = new TSBInteger();
        v.value = value.value - value2.value;
        return v;
    }

    public static TSBInteger minus(TSBInteger value, int value2) {
        TSBInteger v = new TSBInteger();
        v.value = value.value - value2;
        return v;
    }

    public static TSBInteger minus(int value, TSBInteger value2) {
        TSBInteger v = new TSBInteger();
        v.value = value - value2.value;
        return v;
    }

    /**
     * Products also wrap at 32 bits: 65536 times 65536 yields 0.
     */
    public static TSBInteger star(TSBInteger value, TSBInteger value2) {
        TSBInteger v = new TSBInteger();
        v.value = value.value * value2.value;
        return v;
    }

    public static TSBInteger star(TSBInteger value, int value2) {
        TSBInteger v = new TSBInteger();
        v.value = value2 * value.value;
        return v;
    }

    public static TSBInteger star(int value, TSBInteger value2) {
        TSBInteger v = new TSBInteger();
        v.value = value * value2.value;
        return v;
    }

    public static TSBInteger shl(TSBInteger value, int value2) {
        TSBInteger v = new TSBInteger();
        // Java uses only the low five bits of the shift count, so shifting by 32 returns the
        // original value and shifting by 33 acts like a shift by 1.
        v.value = value.value << value2;
        return v;
    }

    public static TSBInteger shr(TSBInteger value, int value2) {
        TSBInteger v = new TSBInteger();
        // The unsigned shift fills with zeros, so negative inputs become large positives: -8
        // shifted right by 1 gives 2147483644.
        v.value = value.value >>> value2;
        return v;
    }

    public static TSBInteger and(TSBInteger value, int value2) {
        TSBInteger v = new TSBInteger();
        v.value = value.value & value2;
        return v;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        // Runs once when the class is initialized; the helper's body is empty, so nothing is set
        // up here.
        fpc_init_typed_consts_helper();
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target) {
        TSBInteger s = (TSBInteger) target;
        s.value = value;
    }
}
