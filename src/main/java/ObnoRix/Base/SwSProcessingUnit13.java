package ObnoRix.Base;

/**
 * Reached from unit 37 when the key is bound to executables and the calling application's
 * signature is none of them: the key is refused, like the edition and version checks do.
 */
class SwSProcessingUnit13 extends TElSwSBaseProcessingUnit
{
	public SwSProcessingUnit13()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		throw new EElLicenseError("The provided license key cannot be used with this application. Please contact support to get a new key.");
	}

	public static TElSwSBaseProcessingUnit create__fpcvirtualclassmethod__(Class<? extends TElSwSBaseProcessingUnit> Self)
	{
		return new SwSProcessingUnit13();
	}
}
