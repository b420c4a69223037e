/*
 * Pairs a key-container file protection record with the encapsulated element it applies to. The
 * two-argument constructor sets both fields, and the getters only read them, while the no-argument
 * constructor leaves both null.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElBuiltInProtectedObjectInfo extends TObject 
{
	protected TElBuiltInCryptoKeyContainerFileProtectionInfo  FProtection;

	protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement  FElement;

	public TElBuiltInProtectedObjectInfo(TElBuiltInCryptoKeyContainerFileProtectionInfo aProtection, TElBuiltInCryptoKeyContainerFileEncapsulatedElement aElement)
	{
		FProtection = aProtection;
		FElement = aElement;
	}

	public TElBuiltInProtectedObjectInfo()
	{
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	public TElBuiltInCryptoKeyContainerFileProtectionInfo getProtection()
	{
		TElBuiltInCryptoKeyContainerFileProtectionInfo result;

		result = FProtection;
		return result;
	}

	public TElBuiltInCryptoKeyContainerFileEncapsulatedElement getElement()
	{
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement result;

		result = FElement;
		return result;
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
