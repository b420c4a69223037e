/*
 * Stores an encrypted private key as three byte arrays (algorithm, algorithm parameters, encrypted
 * data) and converts it to and from an ASN.1 SEQUENCE of an AlgorithmIdentifier and an OCTET
 * STRING. Loading parses bytes into a tag tree, checks for one outer SEQUENCE and hands it to
 * loadFromTag, which fills the fields. Saving goes the other way: saveToTag builds the tree,
 * saveToBuffer encodes it with a size query followed by a real write, and saveToStream drives
 * saveToBuffer the same way. loadFromStream reads the stream into a buffer and then follows the
 * buffer path.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;

public class TElPKCS8EncryptedPrivateKeyInfo extends TObject
{
    /**
     * Null until set or loaded. loadFromTag fills this and the params field from the
     * AlgorithmIdentifier, and saveToTag writes both back.
     */
    protected byte[] FEncryptionAlgorithm;
    protected byte[] FEncryptionAlgorithmParams;
    /**
     * Content of the OCTET STRING field. saveToTag uses it unchanged.
     */
    protected byte[] FEncryptedData;

    public void Destroy()
    {
        super.Destroy();
    }
  
    public final void setEncryptionAlgorithm(byte[] value)
    {
        FEncryptionAlgorithm = SBUtils.cloneArray(value);
    }

    
    public final void setEncryptionAlgorithmParams(byte[] value)
    {
        FEncryptionAlgorithmParams = SBUtils.cloneArray(value);
    }

    
    public final void setEncryptedData(byte[] value)
    {
        FEncryptedData = SBUtils.cloneArray(value);
    }

    /**
    * Returns 8961 if the buffer can't be parsed as ASN.1, 8962 if its
    * structure is not a single SEQUENCE, otherwise the result of loadFromTag.
    */
    public final int loadFromBuffer(byte[] Buffer, int Offset, int Size)
    {
        int result;
        SBUtils.checkLicenseKey();
        // The finally block frees the tag even when parsing throws. freeAndNil takes the reference
        // through a one-element array so that it can clear it.
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (!tag.loadFromBuffer(Buffer, Offset, Size))
                result = 8961;
            else
            {
                // 48 (0x30) is the DER identifier of a constructed SEQUENCE. The mask makes the
                // comparison use only the low byte of the tag id.
                if ((tag.getCount() == 1) && (tag.getField(0).getIsConstrained()) && ((tag.getField(0).getTagId() & 255) == 48))
                    result = loadFromTag((TElASN1ConstrainedTag)tag.getField(0));
                else
                    result = 8962;
            }
        }
        finally
        {
            Object[] tempObj2 = new Object[] { tag };
            SBUtils.freeAndNil(tempObj2);
            tag = ((TElASN1ConstrainedTag)tempObj2[0]);
        }
        return result;
    }

    /**
    * Size is in/out: on return it holds the required size. Returns false
    * if the supplied Size is too small.
    */
    public final boolean saveToBuffer(byte[] Buffer, int Offset, int[] Size)
    {
        boolean result;
        byte[] TmpBuf = new byte[0];
        int TmpSize = 0;
        SBUtils.checkLicenseKey();
        result = false;
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            saveToTag(tag);
            // first pass only determines the encoded size
            byte[][] tempArr1 = new byte[][] { TmpBuf };
            int[] tempArr2 = new int[] { TmpSize };
            // tempArr1 holds an empty array and tempArr2 holds 0 here, so this call only reports
            // the required length in tempArr2.
            tag.saveToBuffer(tempArr1, tempArr2);
            TmpBuf = tempArr1[0];
            TmpSize = tempArr2[0];
            // For example, if the encoding needs 120 bytes and the caller passes 100, nothing is
            // written and the method returns false. If the caller passes 128, the bytes are copied
            // to Buffer at Offset and the method returns true. In both cases Size[0] ends as 120.
            if (Size[0] >= TmpSize)
            {
                byte[][] tempArr4 = new byte[][] { TmpBuf };
                SBUtils.setLength(tempArr4, TmpSize);
                TmpBuf = tempArr4[0];
                byte[][] tempArr5 = new byte[][] { TmpBuf };
                int[] tempArr6 = new int[] { TmpSize };
                tag.saveToBuffer(tempArr5, tempArr6);
                TmpBuf = tempArr5[0];
                TmpSize = tempArr6[0];
                SBUtils.sbMove(TmpBuf, 0, Buffer, Offset, TmpSize);
                result = true;
            }
            Size[0] = TmpSize;
            byte[][] tempArr7 = new byte[][] { TmpBuf };
            SBUtils.releaseArray(tempArr7);
            TmpBuf = tempArr7[0];
        }
        finally
        {
            Object[] tempObj8 = new Object[] { tag };
            SBUtils.freeAndNil(tempObj8);
            tag = ((TElASN1ConstrainedTag)tempObj8[0]);
        }
        return result;
    }

    public final int loadFromStream(InputStream Stream, int Size)
    {
        // If streamToBuffer returns null, a size of 0 is passed on, and loadFromBuffer then
        // reports the failure as its parse error code.
        byte[] Buffer = SBUtils.streamToBuffer(Stream, Size);
        int bufSize = 0;
        if (Buffer != null)
            bufSize = Buffer.length;
        return loadFromBuffer(Buffer, 0, bufSize);
    }

    public final boolean saveToStream(OutputStream Stream) throws java.io.IOException
    {
        boolean result;
        byte[] buf = new byte[0];
        int sz = 0;
        int len = 0;
        // determine required amount of memory
        sz = 0;
        int[] tempArr2 = new int[] { sz };
        // The result is ignored. With sz equal to 0, this call only reports the required length in
        // tempArr2.
        saveToBuffer(buf, 0, tempArr2);
        sz = tempArr2[0];
        // allocate memory and save
        byte[][] tempArr4 = new byte[][] { buf };
        SBUtils.setLength(tempArr4, sz);
        buf = tempArr4[0];
        len = sz;
        int[] tempArr6 = new int[] { len };
        // buf now has exactly the reported length, so this call writes the encoding. Only len
        // bytes go to the stream.
        result = saveToBuffer(buf, 0, tempArr6);
        len = tempArr6[0];
        if (result)
        {
            // buf is released only on success, and the write is the only step here that can throw
            // IOException.
            Stream.write(SBUtils.byteArrayToJByteArray(buf), 0, len);
            byte[][] tempArr7 = new byte[][] { buf };
            SBUtils.releaseArray(tempArr7);
            buf = tempArr7[0];
        }
        return result;
    }

    /**
    * Expects a SEQUENCE of an AlgorithmIdentifier and an OCTET STRING.
    * Returns 0 on success, 8962 on unexpected structure, or the error
    * from processing the algorithm identifier.
    */
    public final int loadFromTag(TElASN1ConstrainedTag tag)
    {
        int result;
        
        // Field 0 must be a constructed SEQUENCE (the AlgorithmIdentifier), and field 1 must be a
        // primitive OCTET STRING (tag 4).
        if (tag.getCount() == 2 && tag.getField(0).getIsConstrained() &&
        												!tag.getField(1).getIsConstrained() &&
        												((tag.getField(0).getTagId() & 255) == 48) &&
        												((tag.getField(1).getTagId() & 255) == 4))
        {
        	TElASN1CustomTag algorithmIdentifier = tag.getField(0);
        	byte[][] tempArr1 = new byte[][] { FEncryptionAlgorithm };
            byte[][] tempArr2 = new byte[][] { FEncryptionAlgorithmParams };
        	// The fields are passed in one-element arrays so that the callee can replace them.
        	// They are read back even when the result is an error.
        	result = SBPKCS7Utils.processAlgorithmIdentifier(algorithmIdentifier, tempArr1, tempArr2, false);
            FEncryptionAlgorithm = tempArr1[0];
            FEncryptionAlgorithmParams = tempArr2[0];
        	
        	// On failure FEncryptedData keeps its earlier value, while the algorithm fields may
        	// already have been replaced.
        	if (result == 0)
        		FEncryptedData = ((TElASN1SimpleTag) tag.getField(1)).getContent();
        }
        else
        	result = 8962;

        return result;
    }

    /**
     * Sets the tag id to SEQUENCE and appends two children. addField returns the new child's
     * index, which is used to fetch it. saveToBuffer passes a freshly created tag. The method
     * always returns true.
     */
    public final boolean saveToTag(TElASN1ConstrainedTag tag)
    {
        tag.setTagId((byte)48);
        int len = tag.addField(true);
        TElASN1ConstrainedTag algIdTag = (TElASN1ConstrainedTag) tag.getField(len);
        byte[] buf = FEncryptionAlgorithm;
        byte[] algParams = FEncryptionAlgorithmParams;
        SBPKCS7Utils.saveAlgorithmIdentifier(algIdTag, buf, algParams, (byte)0, true);
        len = tag.addField(false);
        TElASN1SimpleTag data = (TElASN1SimpleTag)tag.getField(len);
        data.setTagId((byte)4);
        data.setContent(FEncryptedData);
        return true;
    }

    /**
     * Runs the empty initializer helper once when the class loads.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * This getter and the two below return the stored arrays themselves, so changes a caller makes
     * to them reach this object.
     */
    public byte[] getEncryptedData() 
    { 
        return FEncryptedData; 
    }


    public byte[] getEncryptionAlgorithm() 
    { 
        return FEncryptionAlgorithm; 
    }


    public byte[] getEncryptionAlgorithmParams() 
    { 
        return FEncryptionAlgorithmParams; 
    }


}
