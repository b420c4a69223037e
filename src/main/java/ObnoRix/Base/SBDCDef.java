/*
 * Keeps one shared default request factory, created lazily by defaultDCRequestFactory on its first
 * call and returned unchanged on every later call while the field stays non-null.
 */
package ObnoRix.Base;

public final class SBDCDef
{
  static TElDCDefaultRequestFactory G_DefaultDCRequestFactory = null;

  static final String SBadAsyncState = "Bad or unsupported async state";

  static final String SRequestUnauthenticated = "Request unauthenticated";

  static final String SUnsupportedAuthRecVersion = "Unsupported AuthRec version";

  public static final TElDCDefaultRequestFactory defaultDCRequestFactory()
  {
    if (G_DefaultDCRequestFactory == null)
      G_DefaultDCRequestFactory = new TElDCDefaultRequestFactory();

    return G_DefaultDCRequestFactory;
  }
}
