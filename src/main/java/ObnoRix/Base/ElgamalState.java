package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of SBElgamal.generate shared with its nested permutation step; the step keeps all its
 * working values in its own locals and the digit array it is given, so the frame holds nothing.
 */
public final class ElgamalState extends FpcBaseRecordType
{
	public ElgamalState()
	{
	}
}
