/*
 * Carries an LZMA progress callback and the total unpacked size for use as an ICompressProgress.
 */
package ObnoRix.Base;

public class TElFileCompressProgress extends ICompressProgress
{
    public TSBLzmaProgressFunc progress = new TSBLzmaProgressFunc();
    public long unpackedSize;

    public static void fpc_init_typed_consts_helper()
    {
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
