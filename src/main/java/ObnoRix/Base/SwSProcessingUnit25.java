package ObnoRix.Base;

/**
 * Run by unit 7 on the parsed-key stack after unit 62. The identifier popped from the parsed-key stack must equal G_SwSID XOR 34876
 * (the tag ID XOR mask that unit 12 pushes for that element); otherwise bit 2 is set in
 * FValidationFailures and the run goes to the rejecting unit 55.
 */
class SwSProcessingUnit25 extends TElSwSBaseProcessingUnit
{
	public SwSProcessingUnit25()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		long id = SBUtils.swSPopInteger(stack);
		if (id == ((SBUtils.G_SwSID ^ 34876) & 0xFFFFFFFFL))
			return 15;
		SBUtils.swSGetLicense().FValidationFailures |= 2;
		return 55;
	}

	public static TElSwSBaseProcessingUnit create__fpcvirtualclassmethod__(Class<? extends TElSwSBaseProcessingUnit> Self)
	{
		return new SwSProcessingUnit25();
	}
}
