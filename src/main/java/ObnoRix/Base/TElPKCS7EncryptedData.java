/*
 * Holds the version and one owned TElPKCS7EncryptedContent; getEncryptedContent hands out that
 * object itself, so callers edit the content in place.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * EncryptedData (RFC 5652, 8): version and the encrypted content; encoding is done by FOwner.
 */
public class TElPKCS7EncryptedData extends TObject
{
    TElPKCS7Message FOwner;
    int FVersion = 0;
    TElPKCS7EncryptedContent FEncryptedContent = new TElPKCS7EncryptedContent();

    public TElPKCS7EncryptedData()
    {
        super();
    }

    /**
     * Frees the owned content, so references obtained from getEncryptedContent must not be used
     * afterwards.
     */
    @Override
    public void Destroy()
    {
        FEncryptedContent.Free();
        super.Destroy();
    }

    public TElPKCS7EncryptedContent getEncryptedContent()
    {
        return FEncryptedContent;
    }

    public int getVersion()
    {
        return FVersion;
    }

    public void setVersion(int value)
    {
        FVersion = value;
    }
}
