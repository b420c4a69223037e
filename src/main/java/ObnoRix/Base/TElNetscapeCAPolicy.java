package ObnoRix.Base;

/**
 * Netscape CA policy URL extension: a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElNetscapeCAPolicy extends TElNetscapeString
{
    public TElNetscapeCAPolicy()
    {
        super();
    }
}
