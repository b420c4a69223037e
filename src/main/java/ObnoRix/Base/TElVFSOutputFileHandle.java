package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Out parameter of a file system adapter's open call: the handle of the opened file, or null.
 */
public class TElVFSOutputFileHandle extends TObject
{
    public TObject Handle;
}
