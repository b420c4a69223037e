/*
 * Holds the parts of an enveloped message for FOwner to read and encode. Recipients are created by
 * addRecipient and freed by removeRecipient or Destroy, so the list owns them. The content,
 * certificate and CRL storages and attributes are owned too and handed out by reference.
 * saveToBuffer has FOwner encode into a temporary tag and copies that tag's first field into the
 * caller's buffer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * EnvelopedData (RFC 5652, 6.1): version, originator certificates and CRLs, the recipients, the
 * encrypted content and unprotected attributes. The recipients are owned; encoding is done by
 * FOwner.
 */
public class TElPKCS7EnvelopedData extends TObject
{
    TElPKCS7Message FOwner;
    int FVersion = 0;
    ArrayList FRecipientList = new ArrayList();
    TElPKCS7EncryptedContent FEncryptedContent = new TElPKCS7EncryptedContent();
    TElMemoryCertStorage FOriginatorCertificates = new TElMemoryCertStorage(null);
    TElMemoryCRLStorage FOriginatorCRLs = new TElMemoryCRLStorage();
    TElPKCS7Attributes FUnprotectedAttributes = new TElPKCS7Attributes();

    public TElPKCS7EnvelopedData()
    {
        super();
    }

    @Override
    public void Destroy()
    {
        // Goes through removeRecipient so each recipient is freed before its entry goes; index 0
        // is taken each time because removal shifts the rest down.
        while (getRecipientCount() > 0)
            removeRecipient(0);
        FEncryptedContent.Free();
        FOriginatorCertificates.Free();
        FOriginatorCRLs.Free();
        FUnprotectedAttributes.Free();
        super.Destroy();
    }

    /**
     * Null for an out-of-range index.
     */
    public final TElPKCS7Recipient getRecipient(int index)
    {
        if (index < 0 || FRecipientList.getCount() <= index)
            return null;
        return (TElPKCS7Recipient)FRecipientList.getItem(index);
    }

    public final int getRecipientCount()
    {
        return FRecipientList.getCount();
    }

    /**
     * Returns what add_2 reports for the new, empty recipient, which is then filled in through
     * getRecipient.
     */
    public final int addRecipient()
    {
        return FRecipientList.add_2(new TElPKCS7Recipient());
    }

    /**
     * False for an out-of-range index; the recipient is freed.
     */
    public final boolean removeRecipient(int index)
    {
        if (index < 0 || FRecipientList.getCount() <= index)
            return false;
        ((TElPKCS7Recipient)FRecipientList.getItem(index)).Free();
        FRecipientList.removeAt(index);
        return true;
    }

    /**
     * size.value is the room at offset on entry and the encoded length on return; nothing is
     * written when the room is too small.
     */
    public final boolean saveToBuffer(byte[] buffer, int offset, TSBInteger size)
    {
        boolean result = false;
        TElASN1ConstrainedTag cont = TElASN1ConstrainedTag.createInstance();
        try
        {
            // FOwner must be set; it writes the encoding as fields of cont.
            FOwner.saveEnvelopedData(cont);
            // An empty tag means nothing to write: false, with size.value left as it came in.
            if (cont.getCount() <= 0)
                return false;
            byte[][] buf = new byte[1][];
            system.fpc_initialize_array_dynarr(buf, 0);
            // Encodes into a scratch array of the caller's room, so an encoding that does not fit
            // never touches buffer. With size.value 100 and an 80-byte encoding, 80 bytes are
            // copied to buffer at offset and size.value becomes 80.
            buf[0] = new byte[size.value];
            int[] len = new int[] {size.value};
            result = cont.getField(0).saveToBuffer(buf, len);
            size.value = len[0];
            if (result)
                SBUtils.sbMove(buf[0], 0, buffer, offset, len[0]);
        }
        finally
        {
            // Runs on every exit, the early return and exceptions from the owner included.
            SBUtils.freeAndNil(new Object[] {cont});
        }
        return result;
    }

    public TElPKCS7EncryptedContent getEncryptedContent()
    {
        return FEncryptedContent;
    }

    public TElMemoryCertStorage getOriginatorCertificates()
    {
        return FOriginatorCertificates;
    }

    public TElMemoryCRLStorage getOriginatorCRLs()
    {
        return FOriginatorCRLs;
    }

    public TElPKCS7Attributes getUnprotectedAttributes()
    {
        return FUnprotectedAttributes;
    }

    public byte getVersion()
    {
        return (byte)FVersion;
    }

    public void setVersion(int value)
    {
        FVersion = value;
    }
}
