package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A cached conversion table, as the charsets' shared hash table holds it.
 */
public final class TPlConversionTableRef extends FpcBaseRecordType
{
    public TPlConversionTable Value = new TPlConversionTable();
}
