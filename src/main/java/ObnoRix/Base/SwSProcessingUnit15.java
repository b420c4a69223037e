package ObnoRix.Base;

/**
 * Reads the key's validity bounds that unit 7 moves onto the stack: use from, use to, built
 * from and built to, each a marker followed by the timestamp bytes. Unit 12 sets a bound's marker
 * to G_SwSID XOR its constant when the key leaves that bound open (a NULL in place of the
 * timestamp); an open bound stays the empty date, which the validation does not enforce.
 */
class SwSProcessingUnit15 extends TElSwSBaseProcessingUnit
{
	public SwSProcessingUnit15()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		TElSwSLicenseInformation license = SBUtils.swSGetLicense();
		license.FUseFromTime = readBound(stack, 12079);
		license.FUseToTime = readBound(stack, 35228);
		license.FBuiltFromTime = readBound(stack, 12318);
		license.FBuiltToTime = readBound(stack, 55578);
		return 56;
	}

	static final java.util.Date readBound(ArrayList stack, int openMarker)
	{
		int marker = (int) SBUtils.swSPopInteger(stack);
		byte[] timestamp = SBUtils.swSPopByteArray(stack);
		if (marker == (openMarker ^ SBUtils.G_SwSID))
			return SBUtils.emptyDateTime();
		return SBUtils.swSDecodeTimestamp(timestamp);
	}

	public static TElSwSBaseProcessingUnit create__fpcvirtualclassmethod__(Class<? extends TElSwSBaseProcessingUnit> Self)
	{
		return new SwSProcessingUnit15();
	}
}
