/*
 * Record for a conversion table: counts, an array of TPlConversionPage records and a ToSingleByte
 * array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TPlConversionTable extends FpcBaseRecordType {
    public int MaxDirectMapped;
    public int PagesCount;
    public TPlConversionPage[] Pages;
    public int BackItemsCount;
    public byte[] ToSingleByte;

    public final void fpcInitializeRec() {
        Pages = new TPlConversionPage[0];
        system.fpc_initialize_array_record(Pages, 0, new TPlConversionPage());
        ToSingleByte = new byte[0];
    }

    /**
     * Copies the Pages and ToSingleByte references, so both records share those arrays and the
     * page objects in them.
     */
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType dest) {
        final TPlConversionTable target = (TPlConversionTable) dest;
        target.MaxDirectMapped = MaxDirectMapped;
        target.PagesCount = PagesCount;
        target.Pages = Pages;
        target.BackItemsCount = BackItemsCount;
        target.ToSingleByte = ToSingleByte;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
