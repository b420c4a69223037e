package ObnoRix.Base;

/**
 * Property list handed to providers, keys and contexts: (OID, value, tag) entries, with the
 * lookup, ASN.1 load/save and comparison of a relative distinguished name.
 */
public class TElCPParameters extends TElRelativeDistinguishedName
{
	public TElCPParameters()
	{
		super();
	}
}
