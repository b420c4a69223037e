/*
 * Holds the Read and Seek callbacks of an input stream; both start null.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISeekInStream extends TObject  
{
    public TRead Read;
    public TSeek Seek;
}
