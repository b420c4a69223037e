package ObnoRix.Base;

/**
 * Netscape SSL server name extension: a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElNetscapeServerName extends TElNetscapeString
{
    public TElNetscapeServerName()
    {
        super();
    }
}
