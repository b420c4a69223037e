/*
 * Checks timestamped-data CMS messages (content type 8). It parses every embedded timestamp token
 * and confirms that each later token's message imprint is the hash of the previous token's
 * encoding. It then confirms that the first token's imprint is the hash of the optional metadata
 * plus the content, taken from the message itself or from a separate detached stream. Every verify
 * and verifyDetached overload ends in internalVerify, which stores the data URI, file name, media
 * type and parsed TElClientTSPInfo list in fields that the getters expose afterwards. Results are
 * integer codes, with 0 on success.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMessageTimestampVerifier extends TElMessageProcessor 
{
    
    /**
     * Set by internalVerify from the message's raw data URI bytes; empty until a message has
     * passed the content-type and timestamp-count checks.
     */
    String FDataURI;
    
    String FFileName;
    
    String FMediaType;
    
    /**
     * Owns its TElClientTSPInfo items: internalVerify frees them before refilling the list, and
     * Destroy frees them before freeing the list itself.
     */
    ArrayList FTimestamps;
    
    protected final TElClientTSPInfo getTimestamp(int index)
    {
        // Gives null instead of throwing for an index outside 0..count-1; with two timestamps,
        // index 2 yields null.
        if (index < 0 || FTimestamps.getCount() <= index)
            return null;
        return (TElClientTSPInfo) FTimestamps.getItem(index);
    }
    
    public final int getTimestampCount()
    {
        return FTimestamps.getCount();
    }
    
    public TElMessageTimestampVerifier(TObject __AOwner)
    {
        // Both constructors start with empty strings and an empty list, so the getters work before
        // any verification has run.
        FDataURI = SBStrUtils.EmptyString;
        FFileName = SBStrUtils.EmptyString;
        FMediaType = SBStrUtils.EmptyString;
        FTimestamps = new ArrayList();
    }
    
    public TElMessageTimestampVerifier()
    {
        FDataURI = SBStrUtils.EmptyString;
        FFileName = SBStrUtils.EmptyString;
        FMediaType = SBStrUtils.EmptyString;
        FTimestamps = new ArrayList();
    }
    
    @Override
    public void Destroy()
    {
        // Items are freed one by one before the list is released, because the list does not free
        // them itself.
        for (int i = 0, stop_6 = FTimestamps.getCount() - 1; i <= stop_6; i++)
            ((TElClientTSPInfo)FTimestamps.getItem(i)).Free();
        Object[] timestampsRef = {FTimestamps};
        SBUtils.freeAndNil(timestampsRef);
        FTimestamps = (ArrayList)timestampsRef[0];
        super.Destroy();
    }
    
    /**
     * The size argument works both ways: on entry it is the capacity of output, and on exit it is
     * a length. A capacity below the input length is rejected before any parsing: 100 input bytes
     * with size 50 returns 8196 and sets size to 100.
     */
    public int verify(byte[] input, byte[] output, TSBInteger size)
    {
        int Result;
        TElMemoryStream InData;
        TElMemoryStream OutData;
        // returned when the output buffer is too small
        Result = 8196;
        if (TSBInteger.lower(size, input != null ? input.length : 0))
        {
            TSBInteger.assign(input != null ? input.length : 0).fpcDeepCopy(size);
            return Result;
        }
        InData = new TElMemoryStream();
        try
        {
            OutData = new TElMemoryStream();
            try
            {
                InData.write(input, 0, input != null ? input.length : 0);
                InData.setPosition(0);
                // Content embedded in the message reaches OutData only after every imprint check
                // has passed; a nonzero code is returned unchanged.
                int verifyResult = this.verify(InData, OutData, 0);
                if (verifyResult == 0)
                {
                    // If the recovered content exceeds the capacity, size is set to the needed
                    // length and Result stays 8196, so the caller can reallocate and retry; 120
                    // content bytes with size 100 sets size to 120 and copies nothing.
                    if (TSBInteger.greater(TSBInteger.assign((int)OutData.getLength()), size))
                        TSBInteger.assign((int)OutData.getLength()).fpcDeepCopy(size);
                    else
                    {
                        TSBInteger.assign((int)OutData.getLength()).fpcDeepCopy(size);
                        OutData.setPosition(0);
                        // Size now holds the exact content length, so only that many bytes are
                        // written into output.
                        OutData.read(output, 0, TSBInteger.assign(size));
                        Result = verifyResult;
                    }
                }
                else
                    Result = verifyResult;
            }
            finally
            {
                // Released in finally so both streams are freed even when verification throws, for
                // example on a user cancel raised from progress.
                Object[] outDataRef = {OutData};
                SBUtils.freeAndNil(outDataRef);
                OutData = (TElMemoryStream)outDataRef[0];
            }
        }
        finally
        {
            Object[] inDataRef = {InData};
            SBUtils.freeAndNil(inDataRef);
            InData = (TElMemoryStream)inDataRef[0];
        }
        return Result;
    }
    
    /**
     * Copies source[offset, offset+count) and allocates a temporary output of size bytes. Only on
     * result 0 are size bytes, by then the content length, moved to target at target_off. On 8196,
     * target is left untouched and size holds the length to allocate.
     */
    public final int verify(byte[] source, int offset, int count, byte[] target, int target_off, TSBInteger size)
    {
        int Result;
        byte[] input = new byte[0];
        byte[] output = new byte[0];
        input = SBUtils.cloneArray(source, offset, count);
        try
        {
            output = new byte[TSBInteger.assign(size)];
            Result = verify(input, output, size);
            if (Result == 0)
                SBUtils.sbMove(output, 0, target, target_off, TSBInteger.assign(size));
        }
        finally
        {
            byte[][] inputRef = {input};
            byte[][] outputRef = {output};
            // Both temporary copies are released whether or not verification threw.
            SBUtils.releaseArrays(inputRef, outputRef);
        }
        return Result;
    }
    
    /**
     * Data holds the timestamped message and detached holds the content it covers. Both streams
     * are rewound to 0 and dataSizeA is 0, so internalVerify hashes the whole detached stream.
     */
    public int verifyDetached(byte[] data, byte[] detached)
    {
        int Result;
        TElMemoryStream InData;
        TElMemoryStream DetachedData;
        InData = new TElMemoryStream();
        try
        {
            DetachedData = new TElMemoryStream();
            try
            {
                InData.write(data, 0, data != null ? data.length : 0);
                InData.setPosition(0);
                DetachedData.write(detached, 0, detached != null ? detached.length : 0);
                DetachedData.setPosition(0);
                Result = this.verifyDetached(InData, DetachedData, 0, 0);
            }
            finally
            {
                Object[] detachedDataRef = {DetachedData};
                SBUtils.freeAndNil(detachedDataRef);
                DetachedData = (TElMemoryStream)detachedDataRef[0];
            }
        }
        finally
        {
            Object[] inDataRef = {InData};
            SBUtils.freeAndNil(inDataRef);
            InData = (TElMemoryStream)inDataRef[0];
        }
        return Result;
    }
    
    public final int verifyDetached(byte[] source, int offset, int count, byte[] detached, int detached_off, int detached_count)
    {
        int Result;
        byte[] input = new byte[0];
        byte[] dtch = new byte[0];
        // Both ranges are copied into standalone arrays before delegating to the whole-array
        // overload.
        input = SBUtils.cloneArray(source, offset, count);
        try
        {
            dtch = SBUtils.cloneArray(detached, detached_off, detached_count);
            Result = this.verifyDetached(input, dtch);
        }
        finally
        {
            byte[][] inputRef = {input};
            byte[][] dtchRef = {dtch};
            SBUtils.releaseArrays(inputRef, dtchRef);
        }
        return Result;
    }
    
    public static boolean isTimestampDetached(byte[] data, int offset, int count, TSBString dataUri, TSBString fileName)
    {
        boolean Result;
        // The slice data[offset, offset+count) is copied so the array overload can parse it on its
        // own.
        byte[] input = SBUtils.cloneArray(data, offset, count);
        try
        {
            Result = TElMessageTimestampVerifier.isTimestampDetached(input, dataUri, fileName);
        }
        finally
        {
            byte[][] inputRef = {input};
            SBUtils.releaseArray(inputRef);
        }
        return Result;
    }
    
    /**
     * Returns true only when the buffer loads as a message whose content type is 8 and whose
     * embedded data source is empty. Only then are dataUri and fileName overwritten, the URI byte
     * for byte and the file name decoded from UTF-8; otherwise both out-parameters stay as they
     * were.
     */
    public static boolean isTimestampDetached(byte[] data, TSBString dataUri, TSBString fileName)
    {
        boolean Result;
        TElPKCS7Message DataMessage;
        Result = false;
        DataMessage = new TElPKCS7Message();
        try
        {
            // content type 8 is timestamped data
            if ((DataMessage.loadFromBuffer(data) == 0) && (DataMessage.getContentType().fpcOrdinal() == 8) && DataMessage.getTimestampedData().getDataSource().getSize() == 0)
            {
                TSBString.assign(SBUtils.stringOfBytes(DataMessage.getTimestampedData().getDataURI())).fpcDeepCopy(dataUri);
                TSBString.assign(SBStrUtils.utf8ToStr(DataMessage.getTimestampedData().getFileName())).fpcDeepCopy(fileName);
                Result = true;
            }
            else
                Result = false;
        }
        finally
        {
            Object[] messageRef = {DataMessage};
            SBUtils.freeAndNil(messageRef);
            DataMessage = (TElPKCS7Message)messageRef[0];
        }
        return Result;
    }
    
    /**
     * Same test as the buffer overload, but the message is read from the stream, with size
     * narrowed to int as the read length.
     */
    public static boolean isTimestampDetached(TElStream stream, TSBString dataUri, TSBString fileName, long size)
    {
        boolean Result;
        TElPKCS7Message DataMessage;
        Result = false;
        DataMessage = new TElPKCS7Message();
        try
        {
            // content type 8 is timestamped data
            if ((DataMessage.loadFromStream(stream, (int)(size)) == 0) && (DataMessage.getContentType().fpcOrdinal() == 8) && DataMessage.getTimestampedData().getDataSource().getSize() == 0)
            {
                TSBString.assign(SBUtils.stringOfBytes(DataMessage.getTimestampedData().getDataURI())).fpcDeepCopy(dataUri);
                TSBString.assign(SBStrUtils.utf8ToStr(DataMessage.getTimestampedData().getFileName())).fpcDeepCopy(fileName);
                Result = true;
            }
            else
                Result = false;
        }
        finally
        {
            Object[] messageRef = {DataMessage};
            SBUtils.freeAndNil(messageRef);
            DataMessage = (TElPKCS7Message)messageRef[0];
        }
        return Result;
    }
    
    /**
     * Expects exactly one top-level SEQUENCE holding exactly two children: an algorithm identifier
     * SEQUENCE, then an OCTET STRING. On success imprint[0] gets the algorithm from
     * processAlgorithmIdentifier and hash[0] the octet string content; the parameters are dropped.
     * On any mismatch it returns false and leaves both arrays untouched.
     */
    protected final boolean parseMessageImprint(byte[] data, byte[][] imprint, byte[][] hash)
    {
        boolean Result;
        byte[] hashAlgorithm = new byte[0];
        byte[] hashParameters = new byte[0];
        TElASN1ConstrainedTag Tag;
        TElASN1ConstrainedTag Field;
        Result = false;
        Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // 48 is an ASN.1 SEQUENCE, 4 an OCTET STRING
            if (Tag.loadFromBuffer(data) && (Tag.getCount() == 1) && Tag.getField(0).checkType((byte)48, true))
            {
                Field = (TElASN1ConstrainedTag)Tag.getField(0);
                if ((Field.getCount() == 2) && Field.getField(0).checkType((byte)48, true) && Field.getField(1).checkType((byte)4, false))
                {
                    byte[][] algorithmRef = {hashAlgorithm};
                    byte[][] parametersRef = {hashParameters};
                    int processResult = SBPKCS7Utils.processAlgorithmIdentifier(Field.getField(0), algorithmRef, parametersRef, false);
                    hashAlgorithm = algorithmRef[0];
                    hashParameters = parametersRef[0];
                    if (processResult == 0)
                    {
                        imprint[0] = hashAlgorithm;
                        hash[0] = ((TElASN1SimpleTag)Field.getField(1)).getContent();
                        Result = true;
                    }
                }
            }
        }
        finally
        {
            Object[] tagRef = {Tag};
            SBUtils.freeAndNil(tagRef);
            Tag = (TElASN1ConstrainedTag)tagRef[0];
        }
        return Result;
    }
    
    /**
     * Stream holds the message, data the detached content or null, and outData receives embedded
     * content or is null. DataSize is passed to loadFromStream, and dataSizeA limits how many
     * detached bytes are hashed. Returns 0 or the code of the first failed check.
     */
    protected final int internalVerify(TElStream stream, TElStream data, TElStream outData, long dataSize, long dataSizeA)
    {
        int Result;
        TElPKCS7Message DataMessage;
        byte[] Buffer = new byte[0];
        long BytesRead = 0;
        int BytesInBuffer = 0;
        byte[] HashAlgorithm = new byte[0];
        byte[] MessageImprintHashValue = new byte[0];
        TElHashFunction HF;
        byte[] MessageImprint;
        byte[] TempBuffer = new byte[0];
        TElClientTSPInfo Timestamp;

        SBUtils.checkLicenseKey(8);
        if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
            SBMessages.tickCounter();
        SBRandom.sbRndSeed(SBUtils.emptyArray());
        DataMessage = new TElPKCS7Message();
        try
        {
            Result = 0;
            // Codes: 8198 if the message fails to load, 8230 for a wrong content type, 8212 for an
            // unsupported hash algorithm, and 8218 for no timestamps, an unparsable token, a bad
            // imprint or a hash mismatch.
            if ((DataMessage.loadFromStream(stream, (int)(dataSize)) != 0))
            {
                Result = 8198;
                return Result;
            }
            // content type 8 is timestamped data
            if (DataMessage.getContentType().fpcOrdinal() != 8)
            {
                Result = 8230;
                return Result;
            }
            if (DataMessage.getTimestampedData().getTimestampCount() == 0)
            {
                Result = 8218;
                return Result;
            }
            // Stored before the checks that follow, so after a later failure the getters still
            // report this message's URI, file name and media type.
            FDataURI = SBUtils.stringOfBytes(DataMessage.getTimestampedData().getDataURI());
            FFileName = SBStrUtils.utf8ToStr(DataMessage.getTimestampedData().getFileName());
            FMediaType = SBUtils.stringOfBytes(DataMessage.getTimestampedData().getMediaType());
            for (int i__0 = 0, stop_0 = FTimestamps.getCount() - 1; i__0 <= stop_0; i__0++)
                ((TElClientTSPInfo)FTimestamps.getItem(i__0)).Free();
            FTimestamps.clear();
            {
                for (int i__1 = 0, stop_1 = DataMessage.getTimestampedData().getTimestampCount() - 1; i__1 <= stop_1; i__1++)
                {
                    Timestamp = new TElClientTSPInfo();
                    // A token that fails to parse is freed here because it was never added; tokens
                    // added earlier stay in FTimestamps.
                    if (Timestamp.parseCMS(DataMessage.getTimestampedData().getTimestamps(i__1).getEncodedTimestamp()) != 0)
                    {
                        Object[] timestampRef = {Timestamp};
                        SBUtils.freeAndNil(timestampRef);
                        Timestamp = (TElClientTSPInfo)timestampRef[0];
                        Result = 8218;
                        return Result;
                    }
                    FTimestamps.add_2(Timestamp);
                }
            }
            {
                // each timestamp must cover the encoded value of the previous one
                for (int i_2 = getTimestampCount() - 1; i_2 >= 1; i_2--)
                {
                    // Walks from newest to oldest. With three timestamps, index 2's imprint is
                    // checked against the hash of index 1's encoding, then index 1 against index
                    // 0. A single timestamp skips the loop.
                    byte[][] algorithmRef = {HashAlgorithm};
                    byte[][] hashValueRef = {MessageImprintHashValue};
                    boolean parsed = parseMessageImprint(getTimestamps(i_2).getMessageImprint(), algorithmRef, hashValueRef);
                    HashAlgorithm = algorithmRef[0];
                    MessageImprintHashValue = hashValueRef[0];
                    if (!parsed)
                    {
                        Result = 8218;
                        return Result;
                    }
                    // Set before the hash object is built, so an unsupported algorithm exits with
                    // 8212; every later path overwrites it.
                    Result = 8212;
                    try
                    {
                        HF = new TElHashFunction(HashAlgorithm, (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
                    }
                    catch (EElHashFunctionUnsupportedError e)
                    {
                        return Result;
                    }
                    try
                    {
                        // The encoded value comes from the message's own timestamp entry, not from
                        // the parsed TElClientTSPInfo.
                        TempBuffer = DataMessage.getTimestampedData().getTimestamps(i_2 - 1).getEncodedValue();
                        HF.update(TempBuffer, 0, TempBuffer != null ? TempBuffer.length : 0);
                        MessageImprint = HF.finish();
                    }
                    finally
                    {
                        Object[] hfRef = {HF};
                        SBUtils.freeAndNil(hfRef);
                        HF = (TElHashFunction)hfRef[0];
                    }
                    if (!SBUtils.compareContent(MessageImprint, MessageImprintHashValue))
                    {
                        Result = 8218;
                        return Result;
                    }
                }
            }
            byte[][] algorithmRef = {HashAlgorithm};
            byte[][] hashValueRef = {MessageImprintHashValue};
            // The oldest timestamp's imprint is the one that must cover the protected metadata and
            // the content.
            boolean parsed = parseMessageImprint(getTimestamps(0).getMessageImprint(), algorithmRef, hashValueRef);
            HashAlgorithm = algorithmRef[0];
            MessageImprintHashValue = hashValueRef[0];
            if (!parsed)
            {
                Result = 8218;
                return Result;
            }
            Result = 8212;
            try
            {
                HF = new TElHashFunction(HashAlgorithm, (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
            }
            catch (EElHashFunctionUnsupportedError e)
            {
                return Result;
            }
            try
            {
                // Metadata is hashed only when it is present and flagged as hash-protected, and
                // always before the content, so the imprint must have been made in that order.
                if (DataMessage.getTimestampedData().getMetaDataAvailable() && DataMessage.getTimestampedData().getHashProtected())
                {
                    Buffer = DataMessage.getTimestampedData().writeMetadata();
                    HF.update(Buffer, 0, Buffer != null ? Buffer.length : 0);
                }
                // Embedded content takes precedence over data. If no content is embedded and data
                // is null, only the metadata, or nothing, is hashed.
                if (DataMessage.getTimestampedData().getDataSource().getSize() > 0)
                {
                    Buffer = new byte[32768];
                    BytesRead = 0;
                    while (DataMessage.getTimestampedData().getDataSource().getSize() > BytesRead)
                    {
                        // Reads 32768-byte chunks at the absolute offset BytesRead within the data
                        // source.
                        BytesInBuffer = TSBInteger.assign(DataMessage.getTimestampedData().getDataSource().read(Buffer, 0, Buffer != null ? Buffer.length : 0, BytesRead));
                        if (BytesInBuffer <= 0)
                            continue;
                        HF.update(Buffer, 0, BytesInBuffer);
                        BytesRead += (long)BytesInBuffer;
                        // A false return from doProgress cancels through
                        // raiseCancelledByUserError; the finally block below still frees the hash
                        // object and the buffer.
                        if (!doProgress(DataMessage.getTimestampedData().getDataSource().getSize(), BytesRead))
                            raiseCancelledByUserError();
                    }
                }
                else if (data != null)
                {
                    // Zero means the rest of the stream from its current position; a length of
                    // 1000 at position 200 hashes 800 bytes.
                    if (dataSizeA == 0)
                        dataSizeA = data.getLength() - data.getPosition();
                    Buffer = new byte[32768];
                    BytesRead = 0;
                    while (dataSizeA > BytesRead)
                    {
                        BytesInBuffer = data.read(Buffer, 0, Buffer != null ? Buffer.length : 0);
                        // A stream that ends before dataSizeA bytes stops the loop, so fewer bytes
                        // are hashed and the comparison below then fails.
                        if (BytesInBuffer <= 0)
                            break;
                        HF.update(Buffer, 0, BytesInBuffer);
                        BytesRead += (long)BytesInBuffer;
                        if (!doProgress(dataSizeA, BytesRead))
                            raiseCancelledByUserError();
                    }
                }
                MessageImprint = HF.finish();
            }
            finally
            {
                Object[] hfRef = {HF};
                SBUtils.freeAndNil(hfRef);
                HF = (TElHashFunction)hfRef[0];
                byte[][] bufferRef = {Buffer};
                SBUtils.releaseArray(bufferRef);
                Buffer = bufferRef[0];
            }
            if (!SBUtils.compareContent(MessageImprint, MessageImprintHashValue))
            {
                Result = 8218;
                return Result;
            }
            // Content is copied out only after the imprint matched. The detached path passes a
            // null outData, so it never copies.
            if (DataMessage.getTimestampedData().getDataSource().getSize() > 0 && outData != null)
            {
                Buffer = new byte[32768];
                try
                {
                    BytesRead = 0;
                    while (DataMessage.getTimestampedData().getDataSource().getSize() > BytesRead)
                    {
                        BytesInBuffer = TSBInteger.assign(DataMessage.getTimestampedData().getDataSource().read(Buffer, 0, Buffer != null ? Buffer.length : 0, BytesRead));
                        if (BytesInBuffer <= 0)
                            continue;
                        outData.write(Buffer, 0, BytesInBuffer);
                        BytesRead += (long)BytesInBuffer;
                    }
                }
                finally
                {
                    byte[][] bufferRef = {Buffer};
                    SBUtils.releaseArray(bufferRef);
                    Buffer = bufferRef[0];
                }
            }
            Result = 0;
        }
        finally
        {
            Object[] messageRef = {DataMessage};
            SBUtils.freeAndNil(messageRef);
            DataMessage = (TElPKCS7Message)messageRef[0];
        }
        return Result;
    }
    
    public final int verify(TElStream stream, TElStream outData, long dataSize)
    {
        int Result;
        // The embedded path passes null as detached data and 0 as dataSizeA.
        Result = (internalVerify(stream, null, outData, dataSize, 0));
        return Result;
    }
    
    public final int verifyDetached(TElStream stream, TElStream data, long dataSize, long dataSizeA)
    {
        int Result;
        // The detached path passes null for outData, so only the hash check runs.
        Result = (internalVerify(stream, data, null, dataSize, dataSizeA));
        return Result;
    }
    
    public String getDataURI()
    {
        return FDataURI;
    }
    
    public String getFileName()
    {
        return FFileName;
    }
    
    public String getMediaType()
    {
        return FMediaType;
    }
    
    public final TElClientTSPInfo getTimestamps(int index)
    {
        TElClientTSPInfo result;
        // Public form of getTimestamp, with the same null result for an index out of range.
        result = getTimestamp(index);
        return result;
    }
    
}
