package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * The LZMA encoder's saved state record; its encoder only creates it.
 */
public final class TElSaveState extends FpcBaseRecordType
{
}
