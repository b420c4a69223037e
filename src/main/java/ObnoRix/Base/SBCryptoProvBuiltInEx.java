package ObnoRix.Base;

/**
 * Holds the shared instance of the extended built-in provider, created on first use by
 * TElBuiltInExtendedCryptoProvider.getDefaultInstance.
 */
public final class SBCryptoProvBuiltInEx
{
	public static TElCustomCryptoProvider BuiltInCryptoProvEx;
}
