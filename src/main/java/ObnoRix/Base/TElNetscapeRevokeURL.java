package ObnoRix.Base;

/**
 * Netscape revocation URL extension: a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElNetscapeRevokeURL extends TElNetscapeString
{
    public TElNetscapeRevokeURL()
    {
        super();
    }
}
