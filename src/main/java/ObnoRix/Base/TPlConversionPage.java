/*
 * Record for one page of a conversion table: the Chars and HiBytes arrays, a Prefixes bit set, and
 * four byte-sized index fields.
 */
package ObnoRix.Base;

import java.util.BitSet;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TPlConversionPage extends FpcBaseRecordType {
    public short[] Chars;
    public byte[] HiBytes;
    public BitSet Prefixes;
    public byte CharsLoIndex;
    public byte CharsHiIndex;
    public byte PriorPageIndex;
    public byte PriorPageChar;

    /**
     * Prefixes is left null here.
     */
    public final void fpcInitializeRec() {
        Chars = new short[0];
        HiBytes = new byte[0];
    }

    /**
     * Copies references, so afterwards the source and target share the same arrays and bit set.
     */
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType dest) {
        final TPlConversionPage target = (TPlConversionPage) dest;
        target.Chars = Chars;
        target.HiBytes = HiBytes;
        target.Prefixes = Prefixes;
        target.CharsLoIndex = CharsLoIndex;
        target.CharsHiIndex = CharsHiIndex;
        target.PriorPageIndex = PriorPageIndex;
        target.PriorPageChar = PriorPageChar;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
