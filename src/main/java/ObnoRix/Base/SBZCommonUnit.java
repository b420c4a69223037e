package ObnoRix.Base;

/**
 * zlib's common unit: the version of the zlib interface that the compress and uncompress units
 * implement (over java.util.zip).
 */
public final class SBZCommonUnit
{
	public static final String ZLIB_VERSION = "1.2.13";

	public static final int Z_OK = 0;
	public static final int Z_STREAM_END = 1;
	public static final int Z_STREAM_ERROR = -2;
	public static final int Z_DATA_ERROR = -3;
	public static final int Z_BUF_ERROR = -5;
	public static final int Z_VERSION_ERROR = -6;

	public static final String zlibVersion()
	{
		return ZLIB_VERSION;
	}

	/** An init call accepts any 1.x interface version, as zlib does. */
	static final boolean versionMatches(String version)
	{
		return version != null && version.startsWith("1");
	}
}
