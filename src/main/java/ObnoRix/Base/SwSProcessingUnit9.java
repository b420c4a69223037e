package ObnoRix.Base;

/**
 * Entry unit: setLicenseKey pushes the key as a string and starts here. The key's hexadecimal
 * digits are decoded to the bytes that unit 59 decrypts (it checks their count against the 256
 * that unit 33 pushes), so anything but the digits is dropped first.
 */
class SwSProcessingUnit9 extends TElSwSBaseProcessingUnit
{
	public SwSProcessingUnit9()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		String key = SBUtils.swSPopString(stack);
		SBUtils.swSPushByteArray(stack, SBEncoding.base16DecodeString(SBUtils.trimSpaces(new KeyState(), key)));
		return 33;
	}

	public static TElSwSBaseProcessingUnit create__fpcvirtualclassmethod__(Class<? extends TElSwSBaseProcessingUnit> Self)
	{
		return new SwSProcessingUnit9();
	}
}
