/*
 * Wraps a single Progress callback field, which stays null until a caller sets it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ICompressProgress extends TObject  
{
    public TProgress Progress;
}
