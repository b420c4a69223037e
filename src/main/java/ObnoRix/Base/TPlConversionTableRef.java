package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Holds a conversion table as one object, so the shared table cache (a string-to-object table)
 * can keep it under the charset's resource ID.
 */
public final class TPlConversionTableRef extends FpcBaseRecordType {
    public TPlConversionTable Value = new TPlConversionTable();

    public TPlConversionTableRef() {
        Value.fpcInitializeRec();
    }

    public final void fpcInitializeRec() {
        Value = new TPlConversionTable();
        Value.fpcInitializeRec();
    }

    /** The table's arrays are shared with the copy, as TPlConversionTable shares them. */
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType dest) {
        TPlConversionTableRef target = (TPlConversionTableRef) dest;
        if (target.Value == null) {
            target.Value = new TPlConversionTable();
        }
        Value.fpcDeepCopy(target.Value);
    }
}
