/*
 * Holds the fields of a MAC-protected data structure: MAC and digest algorithm identifiers with
 * their parameters, content type, MAC, version, recipients, originator certificates and CRLs,
 * authenticated and unauthenticated attributes, and the content. The content is an ordered list of
 * TElASN1DataSource parts owned by this object. getContent joins those parts into one array,
 * setContent replaces them with a single part, and getDataSource seeds the list when it is empty.
 * The authenticated attributes are encoded on demand into a cached byte array, which has to be
 * refreshed with recalculateAuthenticatedAttributes after they change. Destroy frees recipients,
 * content parts, attribute sets, storages and byte arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7AuthenticatedData extends TObject 
{
    /**
     * Cached encoding of FAuthenticatedAttributes; null or empty means not yet built.
     */
    byte[] FAuthenticatedAttributesPlain;
    /**
     * These byte-array fields have no initialiser and stay null until their setters run, so their
     * getters can return null.
     */
    byte[] FContentType;
    byte[] FDigestAlgorithm;
    byte[] FDigestAlgorithmParams;
    byte[] FMac;
    byte[] FMacAlgorithm;
    byte[] FMacAlgorithmParams;
    ArrayList FRecipientList = new ArrayList();
    TElPKCS7Attributes FAuthenticatedAttributes = new TElPKCS7Attributes();
    TElPKCS7Attributes FUnauthenticatedAttributes = new TElPKCS7Attributes();
    TElMemoryCertStorage FOriginatorCertificates = new TElMemoryCertStorage(null);
    TElMemoryCRLStorage FOriginatorCRLs = new TElMemoryCRLStorage();
    /**
     * Ordered content parts; each element is a TElASN1DataSource owned by this object and freed by
     * clearContentParts.
     */
    ArrayList FContentParts = new ArrayList();
    int FVersion = 0;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public void Destroy() 
    {
        // Recipients and content parts are freed item by item before their lists are released.
        while (getRecipientCount() > 0)
        {
             removeRecipient(0);
        }

        clearContentParts();
        Object[] stubvar0 = new Object [] { FContentParts };
        SBUtils.freeAndNil(stubvar0);
        FContentParts = (ArrayList)stubvar0[0];
        Object[] stubvar1 = new Object [] { FRecipientList };
        SBUtils.freeAndNil(stubvar1);
        FRecipientList = (ArrayList)stubvar1[0];
        Object[] stubvar2 = new Object [] { FAuthenticatedAttributes };
        SBUtils.freeAndNil(stubvar2);
        FAuthenticatedAttributes = (TElPKCS7Attributes)stubvar2[0];
        Object[] stubvar3 = new Object [] { FUnauthenticatedAttributes };
        SBUtils.freeAndNil(stubvar3);
        FUnauthenticatedAttributes = (TElPKCS7Attributes)stubvar3[0];
        Object[] stubvar4 = new Object [] { FOriginatorCertificates };
        SBUtils.freeAndNil(stubvar4);
        FOriginatorCertificates = (TElMemoryCertStorage)stubvar4[0];
        Object[] stubvar5 = new Object [] { FOriginatorCRLs };
        SBUtils.freeAndNil(stubvar5);
        FOriginatorCRLs = (TElMemoryCRLStorage)stubvar5[0];
        // All seven byte arrays are passed to releaseArrays through one-element holders, and each
        // field takes back whatever the call leaves in its holder.
        byte[][] stubvar6 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar6, 0);
        stubvar6[0] = FMacAlgorithm;
        byte[][] stubvar7 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar7, 0);
        stubvar7[0] = FMacAlgorithmParams;
        byte[][] stubvar8 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar8, 0);
        stubvar8[0] = FDigestAlgorithm;
        byte[][] stubvar9 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar9, 0);
        stubvar9[0] = FDigestAlgorithmParams;
        byte[][] stubvar10 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar10, 0);
        stubvar10[0] = FContentType;
        byte[][] stubvar11 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar11, 0);
        stubvar11[0] = FMac;
        byte[][] stubvar12 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar12, 0);
        stubvar12[0] = FAuthenticatedAttributesPlain;
        SBUtils.releaseArrays(stubvar6, stubvar7, stubvar8, stubvar9, stubvar10, stubvar11, stubvar12);
        FMacAlgorithm = stubvar6[0];
        FMacAlgorithmParams = stubvar7[0];
        FDigestAlgorithm = stubvar8[0];
        FDigestAlgorithmParams = stubvar9[0];
        FContentType = stubvar10[0];
        FMac = stubvar11[0];
        FAuthenticatedAttributesPlain = stubvar12[0];
        super.Destroy();
    }
    
    /**
     * Returns null for an index outside 0..getRecipientCount()-1 rather than throwing.
     */
    public final TElPKCS7Recipient getRecipient(int index)
    {
        TElPKCS7Recipient result = null;
        if ((index < 0) || (FRecipientList.getCount() <= index))
        {
            return null;
        }
        
        result = (TElPKCS7Recipient)FRecipientList.getItem(index);
        return result;
    }
    
    public final int getRecipientCount()
    {
        int result = 0;
        result = FRecipientList.getCount();
        return result;
    }
    
    /**
     * Stores the result of SBUtils.cloneArray instead of the caller's reference; the other
     * byte-array setters below do the same.
     */
    public final void setMacAlgorithm(byte[] value)
    {
        FMacAlgorithm = SBUtils.cloneArray(value);
    }

    
    /**
     * Package-private, like setDigestAlgorithmParams, so only code in this package sets the
     * parameter arrays.
     */
    final void setMacAlgorithmParams(byte[] value)
    {
        FMacAlgorithmParams = SBUtils.cloneArray(value);
    }

    
    public final void setDigestAlgorithm(byte[] value)
    {
        FDigestAlgorithm = SBUtils.cloneArray(value);
    }

    
    final void setDigestAlgorithmParams(byte[] value)
    {
        FDigestAlgorithmParams = SBUtils.cloneArray(value);
    }

    
    public final void setContentType(byte[] value)
    {
        FContentType = SBUtils.cloneArray(value);
    }

    
    public final void setMac(byte[] value)
    {
        FMac = SBUtils.cloneArray(value);
    }

    
    /**
     * Encodes the attributes only when the cache is null or empty, so later changes to
     * FAuthenticatedAttributes are not seen until recalculateAuthenticatedAttributes clears it.
     */
    public final byte[] getAuthenticatedAttributesPlain()
    {
        byte[] result = null;
        if ((FAuthenticatedAttributesPlain != null ? FAuthenticatedAttributesPlain.length : 0) <= 0)
        {
            TElASN1ConstrainedTag cont = TElASN1ConstrainedTag.createInstance();
            try
            {
                // Tag 49 is 0x31, the ASN.1 SET tag, so the attributes are encoded as one SET.
                SBPKCS7Utils.saveAttributes(cont, FAuthenticatedAttributes, (byte)(49));
                byte[][] stubvar0 = new byte[1][];
                system.fpc_initialize_array_dynarr(stubvar0, 0);
                stubvar0[0] = FAuthenticatedAttributesPlain;
                SBUtils.setLength(stubvar0, 0);
                FAuthenticatedAttributesPlain = stubvar0[0];
                // first pass with an empty buffer yields the required size
                byte[][] stubvar1 = new byte[1][];
                system.fpc_initialize_array_dynarr(stubvar1, 0);
                stubvar1[0] = FAuthenticatedAttributesPlain;
                int[] stubvar2 = new int[] { 0 };
                int tmp = 0;
                cont.saveToBuffer(stubvar1, stubvar2);
                FAuthenticatedAttributesPlain = stubvar1[0];
                tmp = stubvar2[0];
                // i is the size reported by the empty first pass; the cache is grown to that
                // length and the second pass writes the encoding into it.
                int i = tmp;
                byte[][] stubvar3 = new byte[1][];
                system.fpc_initialize_array_dynarr(stubvar3, 0);
                stubvar3[0] = FAuthenticatedAttributesPlain;
                SBUtils.setLength(stubvar3, i);
                FAuthenticatedAttributesPlain = stubvar3[0];
                byte[][] stubvar4 = new byte[1][];
                system.fpc_initialize_array_dynarr(stubvar4, 0);
                stubvar4[0] = FAuthenticatedAttributesPlain;
                int[] stubvar5 = new int[] { i };
                int tmp2 = 0;
                cont.saveToBuffer(stubvar4, stubvar5);
                FAuthenticatedAttributesPlain = stubvar4[0];
                tmp2 = stubvar5[0];
            }
            finally
            {
                // Runs on both success and exception, so the temporary container is always freed.
                Object[] stubvar6 = new Object [] { cont };
                SBUtils.freeAndNil(stubvar6);
                cont = (TElASN1ConstrainedTag)stubvar6[0];
            }

        }
        
        
        // The caller receives the cloneArray result rather than the cache field.
        result = SBUtils.cloneArray(FAuthenticatedAttributesPlain);
        return result;
    }
    
    /**
     * Empties the cache and rebuilds it at once; the getter's return value is dropped because the
     * refreshed field is what matters.
     */
    public final void recalculateAuthenticatedAttributes()
    {
        byte[][] stubvar0 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar0, 0);
        stubvar0[0] = FAuthenticatedAttributesPlain;
        SBUtils.setLength(stubvar0, 0);
        FAuthenticatedAttributesPlain = stubvar0[0];
        getAuthenticatedAttributesPlain();
    }
    
    public final int addRecipient()
    {
        int result = 0;
        result = FRecipientList.add_2(new TElPKCS7Recipient());
        return result;
    }
    
    /**
     * On a valid index the recipient is freed before removal, so earlier references to it become
     * invalid; an invalid index just yields false.
     */
    public final boolean removeRecipient(int index)
    {
        boolean result = false;
        result = false;
        if ((index < 0) || (FRecipientList.getCount() <= index))
        {
            return result;
        }
        
        ((TElPKCS7Recipient)FRecipientList.getItem(index)).Free();
        FRecipientList.removeAt(index);
        result = true;
        return result;
    }
    
    /**
     * The caller's data source is not stored: a new one is filled through dataSource.clone and
     * appended, so the caller keeps its own object. Returns what add_2 reports.
     */
    final int addContentPart(TElASN1DataSource dataSource)
    {
        int result = 0;
        TElASN1DataSource cloneDs = new TElASN1DataSource();
        dataSource.clone(cloneDs);
        result = FContentParts.add_2(cloneDs);
        return result;
    }
    
    /**
     * Wraps the whole block in a new data source that the list then owns.
     */
    final int addContentPart(byte[] block)
    {
        int result = 0;
        TElASN1DataSource ds = new TElASN1DataSource();
        ds.init(block);
        result = FContentParts.add_2(ds);
        return result;
    }
    
    /**
     * Like the single-block form, but the data source covers only size bytes starting at offset
     * within block.
     */
    final int addContentPart(byte[] block, int offset, int size)
    {
        int result = 0;
        TElASN1DataSource ds = new TElASN1DataSource();
        ds.init(block, offset, size);
        result = FContentParts.add_2(ds);
        return result;
    }
    
    /**
     * Frees every part before clearing the list, so parts fetched earlier with getContentPart must
     * not be used afterwards.
     */
    final void clearContentParts()
    {
        int i = 0;
        int stop = 0;
        stop = FContentParts.getCount() - 1;
        if (stop >= 0)
        {
             for (i = 0; i <= stop; ++i)
            {
                ((TElASN1DataSource)FContentParts.getItem(i)).Free();
            }
        }
        
        FContentParts.clear();
    }
    
    /**
     * Expects an index from 0 to getContentPartCount() - 1 and leaves range handling to
     * FContentParts.getItem.
     */
    public final TElASN1DataSource getContentPart(int index)
    {
        TElASN1DataSource result = null;
        result = (TElASN1DataSource)FContentParts.getItem(index);
        return result;
    }
    
    public final int getContentPartCount()
    {
        int result = 0;
        result = FContentParts.getCount();
        return result;
    }
    
    /**
     * Joins all parts in list order, starting from an empty array: with parts of 3 and 5 bytes,
     * the first pass gives 3 bytes and the second 8. With no parts the empty array is returned.
     */
    public final byte[] getContent()
    {
        byte[] result = null;
        int i = 0;
        int stop = 0;
        result = SBUtils.emptyArray();
        stop = getContentPartCount() - 1;
        if (stop >= 0)
        {
             for (i = 0; i <= stop; ++i)
            {
                byte[] joined = SBUtils.sbConcatArrays(result, getContentPart(i).toBuffer());
                // release the previous accumulated buffer
                byte[][] stubvar0 = new byte[1][];
                system.fpc_initialize_array_dynarr(stubvar0, 0);
                stubvar0[0] = result;
                SBUtils.releaseArray(stubvar0);
                result = joined;
            }
        }
        
        return result;
    }
    
    /**
     * Replaces all existing parts with a single part built from value.
     */
    public final void setContent(byte[] value)
    {
        clearContentParts();
        addContentPart(value);
    }
    
    /**
     * Seeds an empty part when there is none, so part 0 always exists and is returned; when there
     * are several parts, only the first is returned.
     */
    public final TElASN1DataSource getDataSource()
    {
        TElASN1DataSource result = null;
        if (getContentPartCount() == 0)
        {
            FContentParts.add_2(new TElASN1DataSource());
        }
        
        result = getContentPart(0);
        return result;
    }
    
    public TElPKCS7Attributes getAuthenticatedAttributes()
    {
        return FAuthenticatedAttributes;
    }
    
    public byte[] getContentType()
    {
        return FContentType;
    }
    
    public byte[] getDigestAlgorithm()
    {
        return FDigestAlgorithm;
    }
    
    public byte[] getMac()
    {
        return FMac;
    }
    
    public byte[] getMacAlgorithm()
    {
        return FMacAlgorithm;
    }
    
    public TElMemoryCRLStorage getOriginatorCRLs()
    {
        return FOriginatorCRLs;
    }
    
    public TElMemoryCertStorage getOriginatorCertificates()
    {
        return FOriginatorCertificates;
    }
    
    public TElPKCS7Attributes getUnauthenticatedAttributes()
    {
        return FUnauthenticatedAttributes;
    }
    
    public int getVersion()
    {
        return FVersion;
    }
    
    public void setVersion(int value)
    {
        FVersion = value;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
