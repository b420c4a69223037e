/*
 * Holds an expanded key as three two-column int tables of 24, 6 and 4 rows, all created by the
 * constructor. clone and fpcDeepCopy each pass every table to system.fpc_setlength_dynarr_multidim
 * with the same flags: clone pairs this record's tables with a fresh record's, and fpcDeepCopy
 * pairs them with the source record's.
 */
package ObnoRix.Base;

import java.lang.reflect.Array;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBCamelliaExpandedKey extends FpcBaseRecordType
{
    public int[][] K;
    public int[][] KE;
    public int[][] KW;

    @Override
    public final Object clone()
    {
        // The new record already has tables of the same shapes from its constructor.
        TSBCamelliaExpandedKey newRecord = new TSBCamelliaExpandedKey();
        system.fpc_setlength_dynarr_multidim(this.K, newRecord.K, true, 2, (char) 73);
        system.fpc_setlength_dynarr_multidim(this.KE, newRecord.KE, true, 2, (char) 73);
        system.fpc_setlength_dynarr_multidim(this.KW, newRecord.KW, true, 2, (char) 73);
        return newRecord;
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType source)
    {
        TSBCamelliaExpandedKey sourceRecord = (TSBCamelliaExpandedKey) source;
        system.fpc_setlength_dynarr_multidim(this.K, sourceRecord.K, true, 2, (char) 73);
        system.fpc_setlength_dynarr_multidim(this.KE, sourceRecord.KE, true, 2, (char) 73);
        system.fpc_setlength_dynarr_multidim(this.KW, sourceRecord.KW, true, 2, (char) 73);
    }

    public TSBCamelliaExpandedKey()
    {
        // Array.newInstance with a dimensions array builds a rectangular, zero-filled int[24][2].
        int kDims[] =
        { 24, 2 };
        this.K = (int[][]) Array.newInstance(int.class, kDims);
        int keDims[] =
        { 6, 2 };
        this.KE = (int[][]) Array.newInstance(int.class, keDims);
        int kwDims[] =
        { 4, 2 };
        this.KW = (int[][]) Array.newInstance(int.class, kwDims);
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}
}
