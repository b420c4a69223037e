package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * SignedAndEnvelopedData (PKCS #7 v1.5, 11): recipients, encrypted content, certificates, CRLs
 * and OCSP responses, and signers, plus the certificates and CRLs as read, which are written back
 * unchanged while PreserveCachedElements is set. Lists are owned; encoding is done by FOwner.
 */
public class TElPKCS7SignedAndEnvelopedData extends TObject
{
    TElPKCS7Message FOwner;
    int FVersion = 1;
    ArrayList FRecipientList = new ArrayList();
    ArrayList FSignerList = new ArrayList();
    TElPKCS7EncryptedContent FEncryptedContent = new TElPKCS7EncryptedContent();
    TElMemoryCertStorage FCertStorage = new TElMemoryCertStorage(null);
    TElMemoryCRLStorage FCRLStorage = new TElMemoryCRLStorage();
    TElOCSPResponseStorage FOCSPStorage = new TElOCSPResponseStorage();
    byte[] FEncodedCertificates = SBUtils.emptyArray();
    byte[] FEncodedCRLs = SBUtils.emptyArray();
    boolean FPreserveCachedElements = false;

    public TElPKCS7SignedAndEnvelopedData()
    {
        super();
    }

    @Override
    public void Destroy()
    {
        for (int i = 0; i < FRecipientList.getCount(); i++)
            ((TElPKCS7Recipient)FRecipientList.getItem(i)).Free();
        FRecipientList.clear();
        for (int i = 0; i < FSignerList.getCount(); i++)
            ((TElPKCS7Signer)FSignerList.getItem(i)).Free();
        FSignerList.clear();
        FEncryptedContent.Free();
        FCertStorage.Free();
        FCRLStorage.Free();
        FOCSPStorage.Free();
        super.Destroy();
    }

    public final TElPKCS7Signer getSigner(int index)
    {
        if (index < 0 || FSignerList.getCount() <= index)
            return null;
        return (TElPKCS7Signer)FSignerList.getItem(index);
    }

    public final int getSignerCount()
    {
        return FSignerList.getCount();
    }

    public boolean getPreserveCachedElements()
    {
        return FPreserveCachedElements;
    }
}
