package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The shared cache of single-byte conversion tables, keyed by each charset's resource ID.
 */
public class TableCharsetCacheTest
{
    @Test
    public void finalizeCharsetDropsItsCachedTable()
    {
        TPlCharset charset = TPlCharset.create(TPlISO_8859_2.class, false);
        String id = charset.getResID();
        TPlCharset.getConversionTablesHashTable().addObject(id, new TPlConversionTableRef());

        charset.finalizeCharset();

        assertEquals(-1, SBChSConvBase.ConversionTablesHashTable.indexOf(id));
    }
}
