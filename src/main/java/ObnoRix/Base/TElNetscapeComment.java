package ObnoRix.Base;

/**
 * Netscape comment extension: a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElNetscapeComment extends TElNetscapeString
{
    public TElNetscapeComment()
    {
        super();
    }
}
