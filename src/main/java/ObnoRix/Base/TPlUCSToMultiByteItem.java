/*
 * Record holding a Page byte and a Char byte. Both are signed Java bytes in the range -128 to 127.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TPlUCSToMultiByteItem extends FpcBaseRecordType
{
    public byte Page;
    public byte Char;

    
    static public void fpc_init_typed_consts_helper()
    {
    }
   
    public TPlUCSToMultiByteItem()
    {
    }
    
    public void fpcDeepCopy(FpcBaseRecordType source)
    {
        // Writes this record's fields into the argument, which must be a TPlUCSToMultiByteItem;
        // any other type throws ClassCastException.
        final TPlUCSToMultiByteItem dest = (TPlUCSToMultiByteItem) source;
        dest.Page     = Page;  
        dest.Char     = Char;  
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
}
