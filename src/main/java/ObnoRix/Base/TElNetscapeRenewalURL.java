package ObnoRix.Base;

/**
 * Netscape renewal URL extension: a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElNetscapeRenewalURL extends TElNetscapeString
{
    public TElNetscapeRenewalURL()
    {
        super();
    }
}
