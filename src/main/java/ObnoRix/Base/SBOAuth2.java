package ObnoRix.Base;

/**
 * Helpers of the OAuth 2.0 client: the parts of a URL, the parameters of a query, and the fields of
 * an HTTP header held as "Name: value" lines.
 */
public final class SBOAuth2
{
	/** The query part of the URL with its leading "?", up to a "#"; empty when there is none. */
	public static final String getQueryFromURL(String url)
	{
		int start = url.indexOf('?');
		if (start < 0)
			return "";
		int end = url.indexOf('#', start);
		return end < 0 ? url.substring(start) : url.substring(start, end);
	}

	/** The fragment part of the URL with its leading "#"; empty when there is none. */
	public static final String getFragmentFromURL(String url)
	{
		int start = url.indexOf('#');
		return start < 0 ? "" : url.substring(start);
	}

	/** The value of the name=value pair of a "&"-separated query, as it stands (still encoded). */
	public static final String getQueryParam(String query, String name)
	{
		for (String pair : query.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (key.equals(name))
				return eq < 0 ? "" : pair.substring(eq + 1);
		}
		return "";
	}

	/** The value of the header field of that name (any case), trimmed; empty when it is absent. */
	public static final String getHeaderByName(TElStringList header, String name)
	{
		int i = indexOfHeader(header, name);
		if (i < 0)
			return "";
		String line = header.getString(i);
		return line.substring(line.indexOf(':') + 1).trim();
	}

	/** Replaces the header field of that name, or adds it. */
	public static final void setHeaderByName(TElStringList header, String name, String value)
	{
		int i = indexOfHeader(header, name);
		if (i < 0)
			header.add(name + ": " + value);
		else
			header.setItem(i, name + ": " + value);
	}

	static final int indexOfHeader(TElStringList header, String name)
	{
		for (int i = 0; i < header.getCount(); i++)
		{
			String line = header.getString(i);
			int colon = line.indexOf(':');
			if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/**
	 * Of a header value such as "text/html; charset=utf-8": with an empty name its main value
	 * ("text/html"), else the value of that parameter (quotes removed); empty when absent.
	 */
	public static final String getHeaderParam(String value, String name)
	{
		String[] parts = value.split(";");
		if (name.isEmpty())
			return parts[0].trim();
		for (int i = 1; i < parts.length; i++)
		{
			int eq = parts[i].indexOf('=');
			if (eq >= 0 && parts[i].substring(0, eq).trim().equalsIgnoreCase(name))
			{
				String v = parts[i].substring(eq + 1).trim();
				return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
		}
		return "";
	}

	/**
	 * The text as UTF-8 wants it: strings here are Unicode already, and the URL encoder writes their
	 * UTF-8 bytes, so the text is returned as it is.
	 */
	public static final String utf8Encode(String s)
	{
		return s;
	}
}
