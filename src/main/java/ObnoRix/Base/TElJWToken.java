package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A JSON Web Token (RFC 7519): the JOSE header and the claims set, which TElJWCryptoBase.setToken
 * puts into the headers and the payload.
 */
public class TElJWToken extends TObject
{
	protected TElJsonObject FHeader;

	protected TElJsonObject FClaims;

	public TElJWToken()
	{
		super();
		FHeader = new TElJsonObject();
		FClaims = new TElJsonObject();
	}

	public TElJsonObject getHeader()
	{
		return FHeader;
	}

	public TElJsonObject getClaims()
	{
		return FClaims;
	}
}
