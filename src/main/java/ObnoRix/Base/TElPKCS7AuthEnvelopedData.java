/*
 * Holds the fields of an authenticated, enveloped message structure: a recipient list, the
 * encrypted content, authenticated and unauthenticated attributes, originator certificates and
 * CRLs, a version and a MAC. Recipients and byte arrays belong to this object, and Destroy
 * releases them. The authenticated attributes are encoded on demand into a cached byte array. That
 * cache stays stale until recalculateAuthenticatedAttributes is called after the attributes
 * change. Saving goes through the owning message: saveToBuffer has FOwner write this structure
 * into a temporary ASN.1 container, then copies the container's first field into the caller's
 * buffer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7AuthEnvelopedData extends TObject 
{
    /**
     * Owning message; saveToBuffer calls back into it to do the actual ASN.1 encoding, so it has
     * to be set before saving.
     */
    TElPKCS7Message FOwner;
    /**
     * Holds TElPKCS7Recipient objects created by addRecipient and freed one at a time in
     * removeRecipient.
     */
    ArrayList FRecipientList = new ArrayList();
    TElPKCS7EncryptedContent FAuthEncryptedContent = new TElPKCS7EncryptedContent();
    TElPKCS7Attributes FAuthenticatedAttributes = new TElPKCS7Attributes();
    TElPKCS7Attributes FUnauthenticatedAttributes = new TElPKCS7Attributes();
    TElMemoryCertStorage FOriginatorCertificates = new TElMemoryCertStorage(null);
    TElMemoryCRLStorage FOriginatorCRLs = new TElMemoryCRLStorage();
    int FVersion = 0;
    byte[] FMac = SBUtils.emptyArray();
    /**
     * Stays null until getMacDataSource first asks for it.
     */
    TElASN1DataSource FMacDataSource = null;
    /**
     * Cached encoding of FAuthenticatedAttributes; a null or zero-length array means it has not
     * been built yet.
     */
    byte[] FAuthenticatedAttributesPlain = SBUtils.emptyArray();
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public void Destroy() 
    {
        // Recipients go through removeRecipient first, so each one is freed before the list
        // holding them is released.
        while (getRecipientCount() > 0)
        {
            removeRecipient(0);
        }
        
        // Each field is wrapped in a one-element holder because freeAndNil takes it by reference;
        // copying the holder back leaves the field with whatever freeAndNil put there.
        Object[] stubvar0 = new Object [] { FRecipientList };
        SBUtils.freeAndNil(stubvar0);
        FRecipientList = (ArrayList)stubvar0[0];
        Object[] stubvar1 = new Object [] { FAuthEncryptedContent };
        SBUtils.freeAndNil(stubvar1);
        FAuthEncryptedContent = (TElPKCS7EncryptedContent)stubvar1[0];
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
        Object[] stubvar6 = new Object [] { FMacDataSource };
        SBUtils.freeAndNil(stubvar6);
        FMacDataSource = (TElASN1DataSource)stubvar6[0];
        // The two byte arrays are released together the same way, through one-element holders that
        // are written back afterwards.
        byte[][] stubvar7 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar7, 0);
        stubvar7[0] = FMac;
        byte[][] stubvar8 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar8, 0);
        stubvar8[0] = FAuthenticatedAttributesPlain;
        SBUtils.releaseArrays(stubvar7, stubvar8);
        FMac = stubvar7[0];
        FAuthenticatedAttributesPlain = stubvar8[0];
        super.Destroy();
    }
    
    /**
     * Returns null instead of throwing when index is negative or not below getRecipientCount().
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
     * Stores the result of SBUtils.cloneArray instead of the reference passed in.
     */
    public final void setMac(byte[] value)
    {
        FMac = SBUtils.cloneArray(value);
    }
    
    /**
     * Creates the MAC data source on first use, so this never returns null and later calls return
     * the same instance.
     */
    public final TElASN1DataSource getMacDataSource()
    {
        TElASN1DataSource result = null;
        if (FMacDataSource == null)
        {
            FMacDataSource = new TElASN1DataSource();
        }
        
        result = FMacDataSource;
        return result;
    }
    
    /**
     * Builds the cached encoding only when it is null or empty; otherwise the cached bytes are
     * reused even if FAuthenticatedAttributes has changed since.
     */
    public final byte[] getAuthenticatedAttributesPlain()
    {
        byte[] result = null;
        if ((FAuthenticatedAttributesPlain != null ? FAuthenticatedAttributesPlain.length : 0) <= 0)
        {
            TElASN1ConstrainedTag cont = TElASN1ConstrainedTag.createInstance();
            try
            {
                // Tag 49 is 0x31, the ASN.1 SET tag, so the attributes are written into the
                // container as one SET.
                SBPKCS7Utils.saveAttributes(cont, FAuthenticatedAttributes, (byte)(49));
                byte[][] stubvar0 = new byte[1][];
                system.fpc_initialize_array_dynarr(stubvar0, 0);
                stubvar0[0] = FAuthenticatedAttributesPlain;
                // Truncating the cache first makes the following saveToBuffer call see an empty
                // buffer.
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
                // The first pass left the needed byte count in the size holder; the cache is
                // resized to exactly that many bytes and the second pass fills it, e.g. a 40-byte
                // encoding gives i = 40 and a 40-byte array.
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
                // The container is freed even when encoding throws.
                Object[] stubvar6 = new Object [] { cont };
                SBUtils.freeAndNil(stubvar6);
                cont = (TElASN1ConstrainedTag)stubvar6[0];
            }

        }
        
        
        // Callers get the cloneArray result, not the cached field itself.
        result = SBUtils.cloneArray(FAuthenticatedAttributesPlain);
        return result;
    }
    
    /**
     * Call this after changing the authenticated attributes: clearing the cache forces
     * getAuthenticatedAttributesPlain to encode them again, and its return value is dropped
     * because only the refreshed cache matters.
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
    
    /**
     * Appends a new empty recipient and returns what add_2 reports for it; the list owns the
     * recipient from then on.
     */
    public final int addRecipient()
    {
        int result = 0;
        result = FRecipientList.add_2(new TElPKCS7Recipient());
        return result;
    }
    
    /**
     * Returns false and changes nothing for an out-of-range index; otherwise frees the recipient
     * and then removes it, so a reference obtained earlier from getRecipient must not be used
     * afterwards.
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
     * size[0] carries the caller's capacity in and the byte count reported by the tag out;
     * buffer[0] needs room for offset plus that count.
     */
    public final boolean saveToBuffer(byte[][] buffer, int offset, int[] size)
    {
        boolean result = false;
        byte[] buf = new byte[0];
        TElASN1ConstrainedTag cont = TElASN1ConstrainedTag.createInstance();
        try
        {
            // The owning message writes this structure into cont; if it adds no field, false is
            // returned before any buffer work, and the finally block still frees cont.
            FOwner.saveAuthEnvelopedData(cont);
            if (cont.getCount() <= 0)
            {
                return result;
            }
            
            byte[][] stubvar0 = new byte[1][];
            system.fpc_initialize_array_dynarr(stubvar0, 0);
            stubvar0[0] = buf;
            // The scratch buffer gets exactly the capacity the caller announced, so the tag can
            // judge whether its encoding fits.
            SBUtils.setLength(stubvar0, size[0]);
            buf = stubvar0[0];
            TElASN1CustomTag tag = cont.getField(0);
            byte[][] stubvar1 = new byte[1][];
            system.fpc_initialize_array_dynarr(stubvar1, 0);
            stubvar1[0] = buf;
            int[] stubvar2 = new int[] { size[0] };
            int tmp = 0;
            result = tag.saveToBuffer(stubvar1, stubvar2);
            buf = stubvar1[0];
            tmp = stubvar2[0];
            // size[0] is overwritten with what the tag left in its size holder, whether or not it
            // succeeded.
            size[0] = tmp;
            if (result)
            {
                // Bytes reach the caller's array only when the tag reported success.
                SBUtils.sbMove(buf, 0, buffer[0], offset, size[0]);
            }

            byte[][] stubvar3 = new byte[1][];
            system.fpc_initialize_array_dynarr(stubvar3, 0);
            stubvar3[0] = buf;
            SBUtils.releaseArray(stubvar3);
            buf = stubvar3[0];
        }
        finally
        {
            Object[] stubvar4 = new Object [] { cont };
            SBUtils.freeAndNil(stubvar4);
            cont = (TElASN1ConstrainedTag)stubvar4[0];
        }

        return result;
    }
    
    /**
     * Adapter for callers that hold the size in a TSBInteger: copies it into a one-element int
     * array, delegates to the array overload and writes the resulting size back into size.value.
     */
    public final boolean saveToBuffer(byte[] buffer, int offset, TSBInteger size)
    {
        boolean result = false;
        int tmp = 0;
        tmp = size.value;
        int i = tmp;
        byte[][] stubvar0 = new byte[1][];
        system.fpc_initialize_array_dynarr(stubvar0, 0);
        stubvar0[0] = buffer;
        int[] stubvar1 = new int[] { i };
        int tmp2 = 0;
        result = saveToBuffer(stubvar0, offset, stubvar1);
        buffer = stubvar0[0];
        tmp2 = stubvar1[0];
        size.value = tmp2;
        return result;
    }
    
    public TElPKCS7EncryptedContent getAuthEncryptedContent()
    {
        return FAuthEncryptedContent;
    }
    
    public TElPKCS7Attributes getAuthenticatedAttributes()
    {
        return FAuthenticatedAttributes;
    }
    
    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getMac()
    {
        return FMac;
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
