package ObnoRix.Base;

/**
 * Keys withdrawn from use. The table is one of the licence tables this copy carries blank, and it
 * stays blank: no key is listed here.
 */
public final class SBRevokedKeys
{
	static final String[] RevokedKeys = new String[0];

	/** Compares the key's hexadecimal digits, the part the key check reads, with each listed key. */
	public static final boolean isKeyRevoked(String key)
	{
		String digits = SBUtils.trimSpaces(new KeyState(), key).toUpperCase();
		for (int i = 0; i < RevokedKeys.length; i++)
			if (digits.equals(SBUtils.trimSpaces(new KeyState(), RevokedKeys[i]).toUpperCase()))
				return true;
		return false;
	}
}
