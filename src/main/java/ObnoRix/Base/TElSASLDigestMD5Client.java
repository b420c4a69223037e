/*
 * Runs a three-step DIGEST-MD5 exchange through processChallenge. Step 1 keeps the nonce, client
 * nonce, digest-uri and the hex of A1 so that step 2 can recompute the server's rspauth from them.
 * FStep counts the steps done, and each call advances it by one. directive parses the server's
 * name=value list, quote escapes values for the response, and responseValue derives both the
 * client response and the expected rspauth.
 */
package ObnoRix.Base;

/**
 * SASL DIGEST-MD5 client (RFC 2831), authentication only (qop "auth"): step 0 sends no initial
 * response, step 1 answers the digest-challenge with a digest-response, step 2 checks the server's
 * rspauth and answers with an empty response. The values are "UserName", "Password", "AuthID"
 * (authorization id, optional), "Realm" (optional, else the server's first realm) and "DigestURI"
 * (serv-type/host, e.g. "imap/elwood.innosoft.com").
 */
public class TElSASLDigestMD5Client extends TElSASLClient
{
	int FStep;

	String FCNonce = "";

	String FA1Hex = "";

	String FDigestURI = "";

	String FNonce = "";

	public TElSASLDigestMD5Client()
	{
		FStep = 0;
	}

	public boolean getComplete()
	{
		// True only after step 2 has verified rspauth and moved FStep to 3.
		return FStep > 2;
	}

	public String getMechanismName()
	{
		return "DIGEST-MD5";
	}

	/** Value of a directive of a digest-challenge; quoted strings lose their quotes and escapes. */
	static String directive(String challenge, String name)
	{
		// Each pass skips separators, takes the text up to the next '=' as the name, then reads a
		// quoted or bare value. Example: for qop="auth",nonce="a\"b" and name nonce, the first
		// pass reads qop and the second returns a"b.
		int i = 0;
		int len = challenge.length();
		while (i < len)
		{
			while (i < len && (challenge.charAt(i) == ',' || challenge.charAt(i) == ' ' || challenge.charAt(i) == '\t'))
				i++;
			int eq = challenge.indexOf('=', i);
			// No further '=' means no more directives, so the name is not present.
			if (eq < 0)
				break;
			String key = challenge.substring(i, eq).trim();
			i = eq + 1;
			StringBuilder value = new StringBuilder();
			if (i < len && challenge.charAt(i) == '"')
			{
				i++;
				while (i < len && challenge.charAt(i) != '"')
				{
					// A backslash keeps the next character literally, so an escaped quote does not
					// end the value.
					if (challenge.charAt(i) == '\\' && i + 1 < len)
						i++;
					value.append(challenge.charAt(i));
					i++;
				}
				// Steps past the closing quote so the next pass starts at the separator.
				i++;
			}
			else
			{
				while (i < len && challenge.charAt(i) != ',')
				{
					value.append(challenge.charAt(i));
					i++;
				}
			}
			// The first directive with a matching name wins; later duplicates are never reached.
			if (SBStrUtils.stringEquals(key, name, true))
				return value.toString().trim();
		}
		return null;
	}

	static String quote(String s)
	{
		// Backslashes are doubled before quotes are escaped. The other order would double the
		// backslashes just added for the quotes.
		return "\"" + SBStrUtils.stringReplace(SBStrUtils.stringReplace(s, "\\", "\\\\"), "\"", "\\\"") + "\"";
	}

	static byte[] md5(byte[] data)
	{
		return SBUtils.digestToByteArray128(SBMD.hashMD5(data));
	}

	static String md5Hex(byte[] data)
	{
		return SBUtils.digestToStr128(SBMD.hashMD5(data), true);
	}

	/** response-value of RFC 2831 section 2.1.2.1; a2Prefix is "AUTHENTICATE" or empty for rspauth. */
	final String responseValue(String a2Prefix)
	{
		// A2 is the prefix, a colon and the digest-uri, so an empty prefix gives the rspauth form.
		// The nonce count 00000001 must equal the nc sent in the response.
		String a2 = md5Hex(SBStrUtils.strToUTF8(a2Prefix + ":" + FDigestURI));
		return md5Hex(SBStrUtils.strToUTF8(FA1Hex + ":" + FNonce + ":00000001:" + FCNonce + ":auth:" + a2));
	}

	public void processChallenge(byte[] inData, byte[][] outData)
	{
		// Cleared first, so step 0, step 2 and any call after completion return an empty response.
		outData[0] = SBUtils.emptyArray();
		switch (FStep)
		{
			case 0:
				FStep++;
				break;
			case 1:
			{
				if ((inData == null ? 0 : inData.length) == 0)
					throw new EElSASLError(47697, "Server challenge cannot be empty");
				String challenge = SBStrUtils.utf8ToStr(inData);
				FNonce = directive(challenge, "nonce");
				if (FNonce == null)
					throw new EElSASLError(47697, "Server challenge has no nonce");
				String qop = directive(challenge, "qop");
				// Spaces are removed and the list is wrapped in commas so that only whole tokens
				// match. Example: qop "auth-int, auth" becomes ",auth-int,auth,", which contains
				// ",auth,", while "auth-int" alone throws. A missing qop is accepted.
				if (qop != null && !(", " + qop + ",").replace(" ", "").contains(",auth,"))
					throw new EElSASLError(47697, "Server does not offer authentication-only protection");
				String realm = requestValue("Realm");
				if (SBStrUtils.stringIsEmpty(realm))
				{
					realm = directive(challenge, "realm");
					if (realm == null)
						realm = "";
				}
				String userName = requestValue("UserName");
				String authID = requestValue("AuthID");
				FDigestURI = requestValue("DigestURI");
				// The client nonce is made once and reused if step 1 runs again.
				if (SBStrUtils.stringIsEmpty(FCNonce))
					FCNonce = SBRandom.sbRndString(16, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789");
				// A1 = { H(username ":" realm ":" password) } ":" nonce ":" cnonce [ ":" authzid ]
				byte[] secret = md5(SBStrUtils.strToUTF8(userName + ":" + realm + ":" + requestValue("Password")));
				String tail = ":" + FNonce + ":" + FCNonce + (SBStrUtils.stringIsEmpty(authID) ? "" : ":" + authID);
				byte[] tailBytes = SBStrUtils.strToUTF8(tail);
				// A1 is assembled as bytes because its first part is the raw 16-byte MD5 digest,
				// not its hex text.
				byte[] a1 = new byte[secret.length + tailBytes.length];
				System.arraycopy(secret, 0, a1, 0, secret.length);
				System.arraycopy(tailBytes, 0, a1, secret.length, tailBytes.length);
				// Kept for step 2, which needs the same A1 to compute the expected rspauth.
				FA1Hex = md5Hex(a1);
				StringBuilder response = new StringBuilder();
				response.append("charset=utf-8,username=").append(quote(userName));
				// The realm is left out when neither the caller nor the server supplied one.
				if (!SBStrUtils.stringIsEmpty(realm))
					response.append(",realm=").append(quote(realm));
				response.append(",nonce=").append(quote(FNonce)).append(",nc=00000001,cnonce=").append(quote(FCNonce));
				response.append(",digest-uri=").append(quote(FDigestURI)).append(",response=").append(responseValue("AUTHENTICATE"));
				response.append(",qop=auth");
				if (!SBStrUtils.stringIsEmpty(authID))
					response.append(",authzid=").append(quote(authID));
				outData[0] = SBStrUtils.strToUTF8(response.toString());
				FStep++;
				break;
			}
			case 2:
			{
				// A null challenge is treated as empty, which has no rspauth and so fails the
				// check below.
				String rspauth = directive(inData == null ? "" : SBStrUtils.utf8ToStr(inData), "rspauth");
				// The expected value reuses A1, both nonces and the digest-uri from step 1, with
				// an empty A2 prefix.
				if (rspauth == null || !SBStrUtils.stringEquals(rspauth, responseValue(""), true))
					throw new EElSASLError(47697, "Server response authentication failed");
				FStep++;
				break;
			}
		}
	}
}
