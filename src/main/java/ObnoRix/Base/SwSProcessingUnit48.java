package ObnoRix.Base;

/**
 * Reads the package lists that unit 7 moves onto the stack: each list is its count followed by
 * count - 1 values (the count includes the list element itself); an absent list (count 0 or
 * less) comes as a single placeholder value, which is dropped. The included list comes first.
 */
class SwSProcessingUnit48 extends TElSwSBaseProcessingUnit
{
	public SwSProcessingUnit48()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		TElSwSLicenseInformation license = SBUtils.swSGetLicense();
		readList(stack, license.FIncludedPackages);
		readList(stack, license.FExcludedPackages);
		return 35;
	}

	static final void readList(ArrayList stack, TElIntegerArray list)
	{
		int count = (int) SBUtils.swSPopInteger(stack);
		if (count <= 0)
		{
			SBUtils.swSPopInteger(stack);
			return;
		}
		for (int i = 1; i < count; i++)
		{
			int value = (int) SBUtils.swSPopInteger(stack);
			if (list.firstIndexOf(value) < 0)
				list.add(value);
		}
	}

	public static TElSwSBaseProcessingUnit create__fpcvirtualclassmethod__(Class<? extends TElSwSBaseProcessingUnit> Self)
	{
		return new SwSProcessingUnit48();
	}
}
