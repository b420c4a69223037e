package ObnoRix.Base;

/**
 * Netscape base URL extension (netscape-base-url): a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElNetscapeBaseURL extends TElNetscapeString
{
    public TElNetscapeBaseURL()
    {
        super();
    }
}
