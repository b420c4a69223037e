/*
 * Holds only a Read callback, which stays null until a caller assigns it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISeqInStream extends TObject  
{
    public TRead Read;
}
