package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Out parameter of a file system adapter's getFileStream call: the stream over the opened file,
 * or null.
 */
public class TElVFSOutputFileStream extends TObject
{
    public TElStream Stream;
}
