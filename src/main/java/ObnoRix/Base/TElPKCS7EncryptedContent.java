package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * EncryptedContentInfo (RFC 5652, 6.1): content type, content encryption algorithm and its
 * parameters, and the encrypted content. A parsed message supplies the content as parts (one per
 * OCTET STRING segment); content to be written is set as a buffer or through the data source.
 */
public class TElPKCS7EncryptedContent extends TObject
{
    byte[] FContentType = SBUtils.emptyArray();
    byte[] FContentEncryptionAlgorithm = SBUtils.emptyArray();
    byte[] FContentEncryptionAlgorithmParams = SBUtils.emptyArray();
    boolean FUseImplicitContentEncoding = false;
    TElASN1DataSource FDataSource = new TElASN1DataSource();
    ArrayList FContentParts = new ArrayList();

    public TElPKCS7EncryptedContent()
    {
        super();
    }

    @Override
    public void Destroy()
    {
        clearContentParts();
        FDataSource.Free();
        super.Destroy();
    }

    /**
     * Keeps a copy of the part's source; a reference source still reads from its root tag.
     */
    public final void addContentPart(TElASN1DataSource part)
    {
        TElASN1DataSource copy = new TElASN1DataSource();
        part.clone(copy);
        FContentParts.add_2(copy);
    }

    public final void clearContentParts()
    {
        while (FContentParts.getCount() > 0)
        {
            TElASN1DataSource ds = (TElASN1DataSource)FContentParts.getItem(FContentParts.getCount() - 1);
            FContentParts.removeAt(FContentParts.getCount() - 1);
            ds.Free();
        }
    }

    public final int getEncryptedContentPartCount()
    {
        return FContentParts.getCount();
    }

    public final TElASN1DataSource getEncryptedContentPart(int index)
    {
        return (TElASN1DataSource)FContentParts.getItem(index);
    }

    /**
     * The parts joined in order when there are any, else the data source's content.
     */
    public final byte[] getEncryptedContent()
    {
        if (FContentParts.getCount() == 0)
            return FDataSource.toBuffer();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < FContentParts.getCount(); i++)
        {
            byte[] b = getEncryptedContentPart(i).toBuffer();
            out.write(b, 0, b != null ? b.length : 0);
        }
        return out.toByteArray();
    }

    public final void setEncryptedContent(byte[] value)
    {
        clearContentParts();
        FDataSource.init(value);
    }

    public final TElASN1DataSource getDataSource()
    {
        return FDataSource;
    }

    public byte[] getContentType()
    {
        return FContentType;
    }

    public void setContentType(byte[] value)
    {
        FContentType = SBUtils.cloneArray(value);
    }

    public byte[] getContentEncryptionAlgorithm()
    {
        return FContentEncryptionAlgorithm;
    }

    public void setContentEncryptionAlgorithm(byte[] value)
    {
        FContentEncryptionAlgorithm = SBUtils.cloneArray(value);
    }

    public byte[] getContentEncryptionAlgorithmParams()
    {
        return FContentEncryptionAlgorithmParams;
    }

    public void setContentEncryptionAlgorithmParams(byte[] value)
    {
        FContentEncryptionAlgorithmParams = SBUtils.cloneArray(value);
    }

    public boolean getUseImplicitContentEncoding()
    {
        return FUseImplicitContentEncoding;
    }

    public void setUseImplicitContentEncoding(boolean value)
    {
        FUseImplicitContentEncoding = value;
    }
}
