package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A path split at its last separator: the directory part, the file name and the separator found
 * (0 when there is none).
 */
public final class TElVFSSplitPath extends FpcBaseRecordType
{
    public String DirName = "";
    public String FileName = "";
    public char PathSeparator;
}
