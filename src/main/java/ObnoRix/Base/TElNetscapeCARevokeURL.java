package ObnoRix.Base;

/**
 * Netscape CA revocation URL extension: a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElNetscapeCARevokeURL extends TElNetscapeString
{
    public TElNetscapeCARevokeURL()
    {
        super();
    }
}
