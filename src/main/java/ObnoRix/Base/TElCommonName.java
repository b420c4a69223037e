package ObnoRix.Base;

/**
 * Common name carried as a certificate extension: a single string value. Parsing, the content and the OID
 * (chosen by this class) come from TElNetscapeString.
 */
public class TElCommonName extends TElNetscapeString
{
    public TElCommonName()
    {
        super();
    }
}
