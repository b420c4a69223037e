/*
 * Holds only a Write callback, which stays null until a caller assigns it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISeqOutStream extends TObject  
{
    public TWrite Write;
}
