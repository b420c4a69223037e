package ObnoRix.Base;

/**
 * Reached when the key cannot be decrypted (unit 59) or its contents cannot be parsed (unit 12):
 * the run ends here, and setLicenseKey reports the key as corrupt.
 */
class SwSProcessingUnit43 extends TElSwSBaseProcessingUnit
{
	public SwSProcessingUnit43()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		return -1;
	}

	public static TElSwSBaseProcessingUnit create__fpcvirtualclassmethod__(Class<? extends TElSwSBaseProcessingUnit> Self)
	{
		return new SwSProcessingUnit43();
	}
}
