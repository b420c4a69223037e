/*
 * Plain holder for range-encoder state: buffer positions, low and range values, a pending cache
 * byte with its count, and the output stream; it has no methods.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElRangeEnc extends TObject
{
    public int buf, bufLim;
    public byte[] bufBase;
    public long low;
    public int range;
    public int res;
    public byte cache;
    public long cacheSize;
    public long processed;
    public ISeqOutStream outStream;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElRangeEnc()
    {
    }

    public static void fpc_init_typed_consts_helper()  { }
}
