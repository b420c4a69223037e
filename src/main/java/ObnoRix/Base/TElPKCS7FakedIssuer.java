package ObnoRix.Base;

/**
 * A recipient identifier copied out of a decrypted message, kept by the message processors after
 * the message itself is gone.
 */
public class TElPKCS7FakedIssuer extends TElPKCS7Issuer
{
    public TElPKCS7FakedIssuer()
    {
        super();
    }
}
