/*
 * Holds one key-transport recipient; the issuer object is created with the recipient and owned by
 * it, and getIssuer hands it out for filling in place.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * KeyTransRecipientInfo (RFC 5652, 6.2.1): the recipient's certificate identifier, the key
 * encryption algorithm with its parameters and the encrypted content-encryption key.
 */
public class TElPKCS7Recipient extends TObject
{
    int FVersion = 0;
    TElPKCS7Issuer FIssuer = new TElPKCS7Issuer();
    byte[] FKeyEncryptionAlgorithm = SBUtils.emptyArray();
    byte[] FKeyEncryptionAlgorithmParams = SBUtils.emptyArray();
    /**
     * Null until assigned; this class has no setter for it, so getKeyEncryptionAlgorithmIdentifier
     * may return null.
     */
    TElAlgorithmIdentifier FKeyEncryptionAlgorithmIdentifier = null;
    byte[] FEncryptedKey = SBUtils.emptyArray();

    public TElPKCS7Recipient()
    {
        super();
    }

    @Override
    public void Destroy()
    {
        // Frees the owned issuer; references from getIssuer must not be used after Destroy.
        FIssuer.Free();
        // The identifier is optional, so it is freed only when present.
        if (FKeyEncryptionAlgorithmIdentifier != null)
            FKeyEncryptionAlgorithmIdentifier.Free();
        super.Destroy();
    }

    public TElPKCS7Issuer getIssuer()
    {
        return FIssuer;
    }

    public byte[] getKeyEncryptionAlgorithm()
    {
        return FKeyEncryptionAlgorithm;
    }

    public void setKeyEncryptionAlgorithm(byte[] value)
    {
        FKeyEncryptionAlgorithm = SBUtils.cloneArray(value);
    }

    public byte[] getKeyEncryptionAlgorithmParams()
    {
        return FKeyEncryptionAlgorithmParams;
    }

    public void setKeyEncryptionAlgorithmParams(byte[] value)
    {
        FKeyEncryptionAlgorithmParams = SBUtils.cloneArray(value);
    }

    public TElAlgorithmIdentifier getKeyEncryptionAlgorithmIdentifier()
    {
        return FKeyEncryptionAlgorithmIdentifier;
    }

    public byte[] getEncryptedKey()
    {
        return FEncryptedKey;
    }

    public void setEncryptedKey(byte[] value)
    {
        FEncryptedKey = SBUtils.cloneArray(value);
    }
}
