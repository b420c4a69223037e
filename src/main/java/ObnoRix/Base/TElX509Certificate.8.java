package ObnoRix.Base;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject {
    public static int detectCertFileFormat(Class<? extends TElX509Certificate> clazz, TElStream strm) throws EElMathException, UnsupportedEncodingException {
        int result;
        byte[] buf = new byte[0];
        // Everything from the current position to the end is read, not the whole stream.
        int pos = (int) strm.getPosition();
        long p = strm.getPosition();
        int size = (int) (strm.getLength() - p);
        byte[][] arr0 = new byte[1][];
        arr0[0] = buf;
        SBUtils.setLength(arr0, size);
        buf = arr0[0];
        strm.read(buf, 0, size);
        // The stream is put back where it was, so a caller can detect the format and then load
        // from the same position.
        strm.setPosition(pos);
        result = detectCertFileFormat(buf, 0, size);
        arr0[0] = buf;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public static int detectCertFileFormat(String fileName) throws EElMathException, IOException {
        int result = 0;
        try {
            TElFileStream strm = new TElFileStream(fileName, 66);
            try {
                result = detectCertFileFormat(TElX509Certificate.class, strm);
            } finally {
                Object[] os = {strm};
                SBUtils.freeAndNil(os);
            }
        } catch (Exception e) {
            // When the handler swallows the exception, 0 is returned instead of a detected format.
            if (SBUtils.defaultExceptionHandler(e)) throw e;
        }
        return result;
    }

    public static int detectCertFileFormat(java.io.InputStream stream) throws EElMathException, UnsupportedEncodingException {
        byte[] buffer = SBUtils.streamToBuffer(stream, 0);
        // A null buffer is passed on as length 0.
        return detectCertFileFormat(buffer, 0, (buffer != null) ? buffer.length : 0);
    }

    public final int loadFromBufferSPC(byte[] buffer) {
        return loadFromBufferSPC(buffer, 0, (buffer != null) ? buffer.length : 0);
    }

    public final int loadFromBufferSPC(byte[] buffer, int offset, int size) {
        int result;
        byte[] mem;
        // The whole buffer is cloned only when it starts at offset 0 and fits in size. Otherwise
        // exactly size bytes are copied from offset.
        if ((offset == 0) && (((buffer != null) ? buffer.length : 0) <= size))
            mem = SBUtils.cloneArray(buffer);
        else {
            byte[][] arr1 = new byte[1][];
            arr1[0] = new byte[0];
            SBUtils.setLength(arr1, size);
            mem = arr1[0];
            SBUtils.sbMove(buffer, offset, mem, 0, size);
        }

        byte[] decoded;
        // Base64 Unicode is tried before plain Base64, then PEM. Anything else is taken as raw
        // data.
        if (SBPEM.isBase64UnicodeSequence(mem, 0, (mem != null) ? mem.length : 0))
        {
            byte[][] arr2 = new byte[1][];
            int[] arr2Index = new int[1];
            arr2[0] = new byte[0];
            SBUtils.setLength(arr2, size);
            arr2Index[0] = size;
            SBEncoding.base64UnicodeDecode(mem, arr2, arr2Index);
            decoded = arr2[0];
            size = arr2Index[0];
        }
        else if (SBPEM.isBase64Sequence(mem, 0, (mem != null) ? mem.length : 0))
        {
            byte[][] arr2 = new byte[1][];
            int[] arr2Index = new int[1];
            arr2[0] = new byte[0];
            SBUtils.setLength(arr2, size);
            arr2Index[0] = size;
            SBEncoding.base64Decode(mem, arr2, arr2Index);
            decoded = arr2[0];
            size = arr2Index[0];
        }
        else if (SBPEM.isPEMSequence(mem))
        {
            byte[][] arr2 = new byte[1][];
            int[] arr2Index = new int[1];
            String[] arr3 = new String[1]; //unicodestring
            int header;
            arr2[0] = new byte[0];
            SBUtils.setLength(arr2, size);
            arr2Index[0] = size;
            arr3[0] = "";
            header = SBPEM.decode(buffer, arr2, "", arr2Index, arr3);
            decoded = arr2[0];
            size = arr2Index[0];

            // A nonzero result from the PEM decoder is returned as is, and no PKCS#7 parsing is
            // attempted.
            if (header != 0)
                return header;
        }
        else
            decoded = mem;

        byte[][] arr4 = new byte[1][];
        arr4[0] = decoded;
        // The decoded bytes are cut to the length the decoder reported, because the output array
        // was sized to the encoded input.
        SBUtils.setLength(arr4, size);
        byte[] data = arr4[0];

        TElPKCS7Message msg = new TElPKCS7Message();
        try {
            result = msg.loadFromBuffer(data);
            // A parser success becomes 20488. That stays the result unless a certificate is
            // actually copied into this object.
            if (result == 0) result = 20488;
            if ((result == 20488) &&
                (msg.getSignedData().getCertificates() != null) &&
                (msg.getSignedData().getCertificates().getCount() >= 1)) {
                // A single certificate is taken as is, without any issuer lookup.
                if (msg.getSignedData().getCertificates().getCount() <= 1) {
                    msg.getSignedData().getCertificates().getCertificate(0).clone(this, false);
                    result = 0;
                } else {
                    TElCertificateLookup lookup = new TElCertificateLookup(null);
                    try {
                        lookup.setCriteria(1);
                        lookup.setOptions((short) 3);
                        // the certificate that issued none of the others is taken
                        for (int i = 0, stop = msg.getSignedData().getCertificates().getCount() - 1; i <= stop; i++) {
                            // The candidate's subject becomes the issuer to search for. A result
                            // of -1 from findFirst means it issued none of the others.
                            lookup.getIssuerRDN().assign(msg.getSignedData().getCertificates().getCertificate(i).getSubjectRDN());
                            // The first such certificate wins. If every certificate matches, the
                            // result stays 20488.
                            if (msg.getSignedData().getCertificates().findFirst(lookup) == -1) {
                                msg.getSignedData().getCertificates().getCertificate(i).clone(this, false);
                                result = 0;
                                break;
                            }
                        }
                    } finally {
                        Object[] os = {lookup};
                        SBUtils.freeAndNil(os);
                    }
                }
            }
        } finally {
            // The message and both work arrays are released even when parsing throws.
            Object[] os = {msg};
            SBUtils.freeAndNil(os);
            byte[][] arr5 = new byte[1][];
            arr5[0] = data;
            SBUtils.releaseArray(arr5);
            byte[][] arr6 = new byte[1][];
            arr6[0] = mem;
            SBUtils.releaseArray(arr6);
        }
        return result;
    }

    /************************************************************************/
    /******************* MS key blob loading routines ***********************/
    /************************************************************************/
    public final int loadKeyFromBufferMS(byte[] buffer) {
        return loadKeyFromBufferMS(buffer, 0, (buffer != null) ? buffer.length : 0);
    }

    public final int loadKeyFromBufferMS(byte[] buffer, int offset, int size) {
        int result, keyType, blobSize;
        byte[] blobBuffer;
        byte[] keyBlob = new byte[0];
        byte[][] arr1 = new byte[1][];
        arr1[0] = new byte[0];
        SBUtils.setLength(arr1, size);
        blobBuffer = arr1[0];
        // Only size bytes from offset are parsed, so the caller's array is never read past that
        // range.
        SBUtils.sbMove(buffer, offset, blobBuffer, 0, size);
        // 1st round: calculating size
        byte[][] arr2 = new byte[1][];
        int[] arrSize = new int[1];
        int[] arr0 = new int[1];
        arr2[0] = keyBlob;
        arrSize[0] = 0;
        // The first pass only reports the needed blob size through arrSize. Its return value and
        // the key type are not used.
        SBMSKeyBlob.parseMSKeyBlob(blobBuffer, arr2, arrSize, arr0);
        keyBlob = arr2[0];
        blobSize = arrSize[0];
        keyType = arr0[0];

        // setting the blob size
        arr2[0] = keyBlob;
        SBUtils.setLength(arr2, blobSize);
        keyBlob = arr2[0];

        // performing actual conversion
        arr2[0] = keyBlob;
        arrSize[0] = blobSize;
        arr0 = new int[1];
        // The second pass fills a blob of exactly the reported size. Only this pass's result is
        // returned.
        result = SBMSKeyBlob.parseMSKeyBlob(blobBuffer, arr2, arrSize, arr0);
        keyBlob = arr2[0];
        blobSize = arrSize[0];

        // setting the buffer size
        arr2[0] = keyBlob;
        SBUtils.setLength(arr2, blobSize);
        keyBlob = arr2[0];
        // The key is loaded only when the second pass succeeded.
        if (result == 0)
            loadKeyFromBuffer(keyBlob);
        arr2[0] = keyBlob;
        SBUtils.releaseArray(arr2);
        return result;
    }

    public final int loadKeyFromStreamMS(TElStream stream, int size) {
        int result = 0;
        byte[] tempBuffer = new byte[0];
        // A size of 0 means the full stream length, not what is left after the current position.
        if ((size == 0)) size = (int) stream.getLength();

        byte[][] arr0 = new byte[1][];
        arr0[0] = tempBuffer;
        SBUtils.setLength(arr0, size);
        tempBuffer = arr0[0];
        stream.read(tempBuffer, 0, size);
        result = loadKeyFromBufferMS(tempBuffer);
        arr0[0] = tempBuffer;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int loadKeyFromStreamMS(java.io.InputStream stream, int size) {
        byte[] buffer = SBUtils.streamToBuffer(stream, size);
        return loadKeyFromBufferMS(buffer);
    }

    /************************************************************************/
    /*********************** Auto detection methods *************************/
    /************************************************************************/

    public final int loadFromBufferAuto(byte[] buffer, int offset, int size, String password) throws EElMathException, UnsupportedEncodingException {
        // 20489 is returned for any detected format other than 1 to 4.
        int result = 20489;
        switch (detectCertFileFormat(buffer, offset, size)) {
            case 1:
                try {
                    loadFromBuffer(buffer, offset, size);
                    result = 0;
                } catch (Exception e) {
                    // If the handler swallows the exception, the result stays 20489.
                    if (SBUtils.defaultExceptionHandler(e)) throw e;
                }
                break;

            case 2:
                result = loadFromBufferPEM(buffer, offset, size, password);
                break;

            case 3:
                result = loadFromBufferPFX(buffer, offset, size, password);
                break;

            case 4:
                result = loadFromBufferSPC(buffer, offset, size);
                break;
        }
        return result;
    }

    public final int loadKeyFromBufferAuto(byte[] buffer, int offset, int size, String password) throws EElMathException, UnsupportedEncodingException {
        int result = 20489;
        switch (detectKeyFileFormat(buffer, offset, size, password)) {
            case 1:
                try {
                    loadKeyFromBuffer(buffer, offset, size);
                    result = 0;
                } catch (Exception e) {
                    if (SBUtils.defaultExceptionHandler(e))  throw e;
                }
                break;
            case 2:
                result = loadKeyFromBufferPEM(buffer, offset, size, password);
                break;
            case 3:
                // A PFX container goes through the certificate loader, which takes the key along
                // with the certificate.
                result = loadFromBufferPFX(buffer, offset, size, password);
                break;
            case 4:
                result = loadKeyFromBufferPVK(buffer, offset, size, password);
                break;
            case 5:
                result = loadKeyFromBufferNET(buffer, offset, size, password);
                break;
            case 6:
                result = loadKeyFromBufferPKCS8(buffer, offset, size, password);
                break;
        }
        return result;
    }

    public final int loadFromStreamAuto(TElStream strm, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buf = new byte[0];
        int len;
        // A nonzero size is capped at the bytes left after the current position. 0 means all
        // remaining bytes.
        if (size != 0) {
            long p = strm.getPosition();
            len = (int) SBUtils.min(size, strm.getLength() - p);
        } else {
            long p = strm.getPosition();
            len = (int) (strm.getLength() - p);
        }
        byte[][] arr0 = new byte[1][];
        arr0[0] = buf;
        SBUtils.setLength(arr0, len);
        buf = arr0[0];
        strm.read(buf, 0, (buf != null) ? buf.length : 0);
        int result = loadFromBufferAuto(buf, 0, (buf != null) ? buf.length : 0, password);
        arr0[0] = buf;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int loadFromStreamAuto(InputStream stream, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buffer = SBUtils.streamToBuffer(stream, size);
        return loadFromBufferAuto(buffer, 0, (buffer != null) ? buffer.length : 0, password);
    }

    public final int loadKeyFromStreamAuto(TElStream strm, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buf = new byte[0];
        int len;
        if (size != 0) {
            long p = strm.getPosition();
            len = (int) SBUtils.min(size, strm.getLength() - p);
        } else {
            long p = strm.getPosition();
            len = (int) (strm.getLength() - p);
        }
        byte[][] arr0 = new byte[1][];
        arr0[0] = buf;
        SBUtils.setLength(arr0, len);
        buf = arr0[0];

        strm.read(buf, 0, (buf != null) ? buf.length : 0);
        int result = loadKeyFromBufferAuto(buf, 0, (buf != null) ? buf.length : 0, password);
        arr0[0] = buf;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int loadKeyFromStreamAuto(java.io.InputStream stream, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buffer = SBUtils.streamToBuffer(stream, size);
        return loadKeyFromBufferAuto(buffer, 0, (buffer != null) ? buffer.length : 0, password);
    }

    public final int loadFromFileAuto(String fileName, String password) throws EElMathException, IOException {
        // The stream is freed even when loading throws.
        TElFileStream strm = new TElFileStream(fileName, 66);
        try {
            return loadFromStreamAuto(strm, password, 0);
        } finally {
            Object[] os = {strm};
            SBUtils.freeAndNil(os);
        }
    }

    public final int loadKeyFromFileAuto(String fileName, String password) throws EElMathException, IOException {
        TElFileStream strm = new TElFileStream(fileName, 66);
        try {
            return loadKeyFromStreamAuto(strm, password, 0);
        } finally {
            Object[] os = {strm};
            SBUtils.freeAndNil(os);
        }
    }

    /************************************************************************/
    /******************** MS key blob saving routines ***********************/
    /************************************************************************/
    public final int saveKeyToBufferMS(byte[][] buffer) {
        // The buffer is cleared and -1 passed as the size before the sized overload is called.
        buffer[0] = null;
        int[] size = new int[1];
        size[0] = -1;
        return saveKeyToBufferMS(buffer, size);
    }

    public final int saveKeyToBufferMS(byte[][] buffer, int[] size) {
        byte[] keyBlob = new byte[0];
        try {
            boolean b;
            byte[][] arr1 = new byte[1][];
            system.fpc_initialize_array_dynarr(arr1, 0);
            // The key is first saved in its plain form. If that fails, 8453 is returned before any
            // blob is written.
            boolean saved = saveKeyToBuffer(arr1);
            keyBlob = arr1[0];
            if (!saved) return 8453;
            // The caller's size is kept to tell, after a failed write, whether the writer asked
            // for more room.
            int position = size[0];
            // Only algorithms 0 and 4 can be written, with blob types 1 and 2. Every other
            // algorithm gives 8454.
            if ((getPublicKeyAlgorithm() == 0)) {
                byte[][] arr0 = new byte[1][];
                int[] arr0_item = new int[1];
                byte[] arr0_row;
                int idx;
                arr0[0] = buffer[0];
                arr0_item[0] = size[0];
                b = SBMSKeyBlob.writeMSKeyBlob(keyBlob, arr0, arr0_item, (byte) 1);
                arr0_row = arr0[0];
                buffer[0] = arr0_row;
                idx = arr0_item[0];
                size[0] = idx;
            } else if (getPublicKeyAlgorithm() == 4) {
                byte[][] arr0 = new byte[1][];
                int[] arr0_item = new int[1];
                byte[] arr0_row;
                int idx;
                arr0[0] = buffer[0];
                arr0_item[0] = size[0];
                b = SBMSKeyBlob.writeMSKeyBlob(keyBlob, arr0, arr0_item, (byte) 2);
                arr0_row = arr0[0];
                buffer[0] = arr0_row;
                idx = arr0_item[0];
                size[0] = idx;
            } else
                return 8454;

            if (!b) {
                // A failed write that reported more bytes than the caller offered gives 8452. Any
                // other failure gives 8450.
                if (size[0] > position)
                    return 8452;
                else
                    return 8450;
            }

            return 0;
        } finally {
            // The intermediate key bytes are released on every return path, including the early
            // error returns.
            byte[][] arr2 = new byte[1][];
            arr2[0] = keyBlob;
            SBUtils.releaseArray(arr2);
        }
    }

    public final int saveKeyToStreamMS(TElStream stream) {
        int size;
        int result;
        byte[] b = new byte[0];
        byte[] t;
        byte[][] arr0 = new byte[1][];
        int[] arr0_item = new int[1];
        // 1st round: calculating size
        arr0[0] = b;
        arr0_item[0] = 0;
        // This call uses size 0 only to learn the needed size. Its result is not checked.
        saveKeyToBufferMS(arr0, arr0_item);
        b = arr0[0];
        size = arr0_item[0];
        arr0[0] = b;
        SBUtils.setLength(arr0, size);
        b = arr0[0];
        arr0[0] = b;
        arr0_item[0] = size;
        // The second call fills a buffer of the reported size, and its result decides whether
        // anything is written.
        result = saveKeyToBufferMS(arr0, arr0_item);
        t = arr0[0];
        size = arr0_item[0];
        // Nothing is written to the stream unless the blob was produced, so a failure leaves the
        // stream untouched.
        if (result == 0)
            stream.write(t, 0, size);
        arr0[0] = t;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int saveKeyToStreamMS(java.io.OutputStream stream) throws IOException {
        int size;
        int result;
        byte[] b = new byte[0];
        byte[] t;
        byte[][] arr0 = new byte[1][];
        int[] arr0_item = new int[1];
        // 1st round: calculating size
        arr0[0] = b;
        arr0_item[0] = 0;
        // As in the TElStream overload, the first call only learns the needed size.
        saveKeyToBufferMS(arr0, arr0_item);
        b = arr0[0];
        size = arr0_item[0];
        arr0[0] = b;
        SBUtils.setLength(arr0, size);
        b = arr0[0];
        arr0[0] = b;
        arr0_item[0] = size;
        result = saveKeyToBufferMS(arr0, arr0_item);
        t = arr0[0];
        size = arr0_item[0];
        // The blob is converted to a Java byte array before writing, and only size bytes are
        // written.
        if (result == 0) stream.write(SBUtils.byteArrayToJByteArray(t), 0, size);
        return result;
    }
}
