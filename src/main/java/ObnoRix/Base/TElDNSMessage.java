/*
 * Represents a DNS message as a 12-byte header (ID, a packed flag word and four section counts)
 * followed by question, answer, authority and additional sections, with the OPT data kept in a
 * separate extensions object. read() clears the message, decodes the header and then walks each
 * section with a one-element offset array that the question and record readers share as a cursor.
 * write() lays out the same structure in a memory stream and then copies it to the caller's
 * stream. packFlags and unpackFlags convert between the flag booleans and the 16-bit flag word.
 * Each code pair (FOpCode with FOperation, FRCode with FResponseCode) is set together by its
 * setters and by unpackFlags.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSMessage extends TSBBaseObject
{
    /**
     * Held as a signed Java short, but the code masks it with 0xffff wherever it is read or
     * copied, so it acts as an unsigned 16-bit value.
     */
    protected short FID;
    protected boolean FAuthoritative;
    protected TSBDNSOperationCode FOperation;
    protected boolean FRecursionAvailable;
    protected boolean FRecursionDesired;
    protected TSBDNSResponseCode FResponseCode;
    protected boolean FTruncated;
    protected TSBDNSMessageType FType;
    protected boolean FZ;
    protected TElDNSMessageExtensions FExtensions;
    protected TElDNSQuestionList FQuestions;
    protected TElDNSResourceRecordSet FAnswers;
    protected TElDNSResourceRecordSet FAuthorities;
    protected TElDNSResourceRecordSet FAdditionals;
    /**
     * Only the low four bits survive packFlags, so values above 15 are not written out as they
     * stand.
     */
    protected byte FOpCode;
    /**
     * May contain more than the header's four bits after read() ORs in the OPT record's response
     * code; packFlags still writes only the low four bits.
     */
    protected short FRCode;
    protected boolean FAuthenticated;
    protected boolean FCheckingDisabled;
    
    /**
     * Deep-copies value into this message: the scalar fields are copied directly, and the owned
     * collections are filled through their own assign, so the two messages share no collection
     * objects. value must not be null, because its fields are read with no check.
     */
    public void  assign(TElDNSMessage value)
    {
        FAuthenticated = value.FAuthenticated;
        FAuthoritative = value.FAuthoritative;
        FCheckingDisabled = value.FCheckingDisabled;
        FExtensions.assign(value.FExtensions);
        FID = (short) ((short)((value.FID) & 0xffff) & 0xffff);
        FOpCode = (byte) ((byte)((value.FOpCode) & 0xff) & 0xff);
        FOperation = value.FOperation;
        FRCode = (short) ((short)((value.FRCode) & 0xffff) & 0xffff);
        FRecursionAvailable = value.FRecursionAvailable;
        FRecursionDesired = value.FRecursionDesired;
        FResponseCode = value.FResponseCode;
        FTruncated = value.FTruncated;
        FType = value.FType;
        FQuestions.assign(value.FQuestions);
        FAnswers.assign(value.FAnswers);
        FAuthorities.assign(value.FAuthorities);
        FAdditionals.assign(value.FAdditionals);
    }

    /**
     * Creates a standard query with no error. It also allocates the five collections that this
     * object owns for its whole life, which the setters copy into and Destroy frees.
     */
    public TElDNSMessage()
    {
        super();
        FID = (short)0;
        FAuthoritative = false;
        FOperation = TSBDNSOperationCode.dnsStandardQuery;
        FRecursionAvailable = false;
        FRecursionDesired = false;
        FResponseCode = TSBDNSResponseCode.dnsNoError;
        FTruncated = false;
        FType = TSBDNSMessageType.dnsQuery;
        FExtensions = new TElDNSMessageExtensions();
        FQuestions = new TElDNSQuestionList();
        FAnswers = new TElDNSResourceRecordSet();
        FAuthorities = new TElDNSResourceRecordSet();
        FAdditionals = new TElDNSResourceRecordSet();
    }

    /**
     * Resets the message before read() parses into it. The collections are emptied, not replaced,
     * so references handed out earlier by the getters stay attached to this message.
     */
    public void  clear()
    {
        FAuthenticated = false;
        FAuthoritative = false;
        FCheckingDisabled = false;
        FExtensions.clear();
        FID = (byte)0;
        FOpCode = (byte)0;
        FOperation = TSBDNSOperationCode.dnsUnknownOperation;
        FRCode = (short)0;
        FRecursionAvailable = false;
        FRecursionDesired = false;
        FResponseCode = TSBDNSResponseCode.dnsUnknownResponse;
        FTruncated = false;
        FType = TSBDNSMessageType.dnsQuery;
        FQuestions.clear();
        FAnswers.clear();
        FAuthorities.clear();
        FAdditionals.clear();
    }

    /**
     * clear() empties the collections before each one is released. Every freeAndNil call goes
     * through a one-element array, and the field then takes back whatever the helper leaves in
     * that slot.
     */
    @Override
    public void Destroy()
    {
        clear();

        final Object[] parameters0 = {
            FExtensions
        };
        SBUtils.freeAndNil(parameters0);
        FExtensions = (TElDNSMessageExtensions)parameters0[0];
        final Object[] parameters1 = {
            FAdditionals
        };
        SBUtils.freeAndNil(parameters1);
        FAdditionals = (TElDNSResourceRecordSet)parameters1[0];
        final Object[] parameters2 = {
            FAuthorities
        };
        SBUtils.freeAndNil(parameters2);
        FAuthorities = (TElDNSResourceRecordSet)parameters2[0];
        final Object[] parameters3 = {
            FAnswers
        };
        SBUtils.freeAndNil(parameters3);
        FAnswers = (TElDNSResourceRecordSet)parameters3[0];
        final Object[] parameters4 = {
            FQuestions
        };
        SBUtils.freeAndNil(parameters4);
        FQuestions = (TElDNSQuestionList)parameters4[0];
        super.Destroy();
    }

    /**
     * Builds the header flag word. The opcode goes into bits 11 to 14 and the rcode into bits 0 to
     * 3, with one bit for each boolean. Worked example: opcode 2, response, RD set, rcode 3 gives
     * 2<<11 = 4096, then |32768 = 36864, then |256 = 37120, then |3 = 37123 (0x9103).
     */
    protected short  packFlags()
    {
        short  result = 0;
        int tempset1 = 0;
        // The & 15 keeps only four opcode bits, so the shift by 11 cannot run into the QR bit.
        tempset1 = (int)(tempset1|(((short)((short)((short)(FOpCode) & 0xff) & 0xff)) & 15));
        tempset1 = (int)(tempset1<<(11));
        result = (short)(tempset1);
        // QR bit: set for response messages
        result = (short)((short)(result) | (FType.fpcOrdinal() == 1 ? (short)32768 : (short)0));
        // Bits 10 down to 4 carry AA, TC, RD, RA, Z, AD and CD in that order. unpackFlags reads
        // them back with the same masks.
        if (FAuthoritative)
            result = (short)((short)(result) | 1024);
        if (FTruncated)
            result = (short)((short)(result) | 512);
        if (FRecursionDesired)
            result = (short)((short)(result) | 256);
        if (FRecursionAvailable)
            result = (short)((short)(result) | 128);
        if (FZ)
            result = (short)((short)(result) | 64);
        if (FAuthenticated)
            result = (short)((short)(result) | 32);
        if (FCheckingDisabled)
            result = (short)((short)(result) | 16);
        // Only the low four rcode bits belong in the header. Any higher bits held in FRCode are
        // dropped here and carried only by the OPT record's response code.
        result = (short)((short)(result) | (short)((short)((short)((FRCode) & 0xffff) & 0xffff) & 15));
        return result;
    }

    /**
     * Parses a whole wire-format message. A null or short buffer is rejected before any field is
     * read, and earlier contents are discarded by clear(). Counts are read as unsigned 16-bit
     * values, and every section shares the offset cursor, so sections must be parsed in header
     * order.
     */
    public void  read(byte  [] buffer)
    {
        // A one-element array so that readQuestion, readResourceRecord and the record readers can
        // advance one shared position. It is kept as a short and masked to 16 bits, so each offset
        // is taken modulo 65536.
        short  [] offset = new short  [1];
        int  questionCount = 0;
        int  answerCount = 0;
        int  authorityCount = 0;
        int  additionalCount = 0;
        int  i = 0;
        int  inAdditionals = 0;
        clear();
        if (buffer != null)
            inAdditionals = buffer.length;
        else
            inAdditionals = 0;
        // Check at least header serie length
        if (inAdditionals < 12)
            throw new EElDNSSECError((int)(42801), "Invalid DNS message size: %d (expected at least 12 bytes)", (buffer != null ? buffer.length : 0));
        // Section data starts right after the fixed 12-byte header, whose fields are read below at
        // fixed offsets 0 to 10.
        offset[0] = (short)(12);
        // Get ID
        FID = (short) ((short)(SBUtils.swapUInt16(buffer, 0)) & 0xffff);
        // Get flags
        unpackFlags((short)((short)(SBUtils.swapUInt16(buffer, 2)) & 0xffff));
        // Get questions count
        questionCount = (int)((int)(SBUtils.swapUInt16(buffer, 4)) & 0xffff);
        // Get answers count
        answerCount = (int)((int)(SBUtils.swapUInt16(buffer, 6)) & 0xffff);
        // Get authorities count
        authorityCount = (int)((int)(SBUtils.swapUInt16(buffer, 8)) & 0xffff);
        // Get additionals count
        additionalCount = (int)((int)(SBUtils.swapUInt16(buffer, 10)) & 0xffff);
        // Parse questions section
        if (questionCount > 0)

            for (i = (int)(0); i <= (int)(questionCount - 1); i++)
            {
                // The cursor is checked before each entry, because the counts come from the buffer
                // and may claim more entries than the bytes can hold.
                SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
                readQuestion(buffer, offset);
            }
        // Parse answers section
        if (answerCount > 0)

            for (i = (int)(0); i <= (int)(answerCount - 1); i++)
            {
                SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
                readResourceRecord(buffer, offset, FAnswers);
            }
        // Parse authorities section
        if (authorityCount > 0)

            for (i = (int)(0); i <= (int)(authorityCount - 1); i++)
            {
                SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
                readResourceRecord(buffer, offset, FAuthorities);
            }
        // Parse additionals section
        if (additionalCount > 0)
        {
            // Additional records are all parsed first. Only then is the OPT record taken out, so
            // it can be found wherever it appears in the section.
            for (i = (int)(0); i <= (int)(additionalCount - 1); i++)
            {
                SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
                readResourceRecord(buffer, offset, FAdditionals);
            }
            // Move the OPT record (type ordinal 13) into the message extensions
            for (i = (int)(0); i <= (int)(FAdditionals.getCount() - 1); i++)
            {
                if (FAdditionals.getItem(i).getResourceType().fpcOrdinal() == 13)
                {
                    FExtensions.assign((TElDNSExtensionsRecord)FAdditionals.getItem(i));
                    // Merges the header's four rcode bits with the OPT record's response code and
                    // stores the result back into the extensions. FRCode, the extensions and
                    // FResponseCode then describe the same combined value.
                    FRCode = (short) ((short)((short)(FRCode) & 0xffff) | (short)((short)(FExtensions.getResponseCode()) & 0xffff));
                    FExtensions.setResponseCode((short) ((short)((short)(FRCode) & 0xffff) & 0xffff));
                    FResponseCode = SBDNSSECUtils.rCodeToResponseCode((short)((short)((FRCode) & 0xffff) & 0xffff), true);
                    // The OPT record is removed so that write() does not emit it twice: write()
                    // adds a fresh one from FExtensions whenever extensions are enabled. The break
                    // stops after the first match, which also keeps the loop index valid after the
                    // delete.
                    FAdditionals.delete(i);
                    break;
                }
            }
        }
    }

    /**
     * Adds a new entry to FQuestions and lets that entry read itself from the shared cursor.
     */
    protected void  readQuestion(byte  [] buffer, short  [] offset)
    {
        TElDNSQuestion question = null;
        question = FQuestions.add();
        question.read(buffer, offset);
    }

    /**
     * Reads one resource record's name, type, class and TTL, leaving the cursor 8 bytes past the
     * end of the name. It then either builds a typed record or skips the record's data.
     */
    protected void  readResourceRecord(byte  [] buffer, short  [] offset, TElDNSResourceRecordSet records)
    {
        String domainName = null;
        short  code = 0;
        int  klass = 0;
        int  dataLength = 0;
        int  timeToLive = 0;
        TElDNSResourceRecord record = null;
        code = 0;
        klass = 0;
        SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
        domainName = SBDNSSECUtils.readDomainName(buffer, offset);
        SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
        // The 16-bit type code decides both which record class to build and whether the record is
        // kept.
        code = (short) ((short)(SBUtils.swapUInt16(buffer, offset[0] & 0xffff)) & 0xffff);
        offset[0] = (short) ((short)((short)((short)(offset[0]) & 0xffff) + 2) & 0xffff);
        SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
        klass = (int)((int)(SBUtils.swapUInt16(buffer, offset[0] & 0xffff)) & 0xffff);
        offset[0] = (short) ((short)((short)((short)(offset[0]) & 0xffff) + 2) & 0xffff);
        SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
        timeToLive = (int)(SBUtils.swapUInt32(buffer, offset[0] & 0xffff));
        offset[0] = (short) ((short)((short)((short)(offset[0]) & 0xffff) + 4) & 0xffff);
        // Type 41 is OPT; otherwise only class IN records are kept
        if (code == 41 || klass == 1)
        {
            // The record reads its own data from the shared cursor, so the data-length field is
            // consumed there and not here.
            record = records.add(SBDNSSECUtils.resourceCodeToType(code));
            record.setName(domainName);
            record.setResourceClass((short) klass);
            record.setResourceCode(code);
            record.setTimeToLive(timeToLive);
            record.read(buffer, offset);
        }
        else
        {
            // Records that are not kept are skipped by their 2-byte length. Example: cursor 30
            // with length 4 moves to 32, then to 36.
            SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0]));
            dataLength = (int)((int)(SBUtils.swapUInt16(buffer, offset[0] & 0xffff)) & 0xffff);
            offset[0] = (short) ((short)((short)((short)(offset[0]) & 0xffff) + 2) & 0xffff);
            offset[0] = (short) ((short)((short)((short)(offset[0]) & 0xffff) + dataLength) & 0xffff);
        }
        // The name is passed to releaseString through a one-element array, and the local takes
        // back whatever is left in the slot.
        final String[] domainNameRef = {
            domainName
        };
        SBUtils.releaseString(domainNameRef);
        domainName = domainNameRef[0];
    }

    /**
     * The collection setters copy into the owned instance and never keep the argument, so later
     * changes to value do not reach this message.
     */
    public final void  setAdditionals(TElDNSResourceRecordSet value)
    {
        FAdditionals.assign(value);
    }

    public final void  setAnswers(TElDNSResourceRecordSet value)
    {
        FAnswers.assign(value);
    }

    public final void  setAuthorities(TElDNSResourceRecordSet value)
    {
        FAuthorities.assign(value);
    }

    public final void  setExtensions(TElDNSMessageExtensions value)
    {
        FExtensions.assign(value);
    }

    /**
     * Keeps FOperation matching the raw opcode. Nothing is done when the code is unchanged, which
     * avoids an extra lookup.
     */
    public final void  setOpCode(byte Value)
    {
        if (((byte)((byte)((FOpCode) & 0xff) & 0xff)) != ((byte)((byte)((Value) & 0xff) & 0xff)))
        {
            FOperation = SBDNSSECUtils.opCodeToOperationCode((byte) ((byte)((Value) & 0xff) & 0xff));
            FOpCode = (byte) Value;
        }
    }

    /**
     * The reverse of setOpCode: the raw opcode is derived from the enum so that packFlags writes
     * the matching bits.
     */
    public final void  setOperation(TSBDNSOperationCode value)
    {
        if (value.fpcOrdinal() != FOperation.fpcOrdinal())
        {
            FOpCode = (byte) ((byte)(SBDNSSECUtils.operationCodeToOpCode(value)) & 0xff);
            FOperation = value;
        }
    }

    public final void  setQuestions(TElDNSQuestionList value)
    {
        FQuestions.assign(value);
    }

    /**
     * Recomputes FResponseCode from the new raw code. An equal value leaves both fields as they
     * are.
     */
    public final void  setRCode(short  value)
    {
        if (((short)((short)((FRCode) & 0xffff) & 0xffff)) != ((short)((short)((value) & 0xffff) & 0xffff)))
        {
            FResponseCode = SBDNSSECUtils.rCodeToResponseCode((short) ((short)((value) & 0xffff) & 0xffff), true);
            FRCode = (short) ((short)((value) & 0xffff) & 0xffff);
        }
    }

    /**
     * Derives FRCode from the enum, which is the value packFlags and the OPT merge in read() use.
     */
    public final void  setResponseCode(TSBDNSResponseCode value)
    {
        if (value.fpcOrdinal() != FResponseCode.fpcOrdinal())
        {
            FRCode = (short) ((short)(SBDNSSECUtils.responseCodeToRCode(value)) & 0xffff);
            FResponseCode = value;
        }
    }

    /**
     * The reverse of packFlags. Worked example: 0x9103 gives response type, opcode (0x9103 &
     * 0x7800) >>> 11 = 2, RD set, rcode 3, and every other flag cleared.
     */
    protected void  unpackFlags(short  value)
    {
        if (((short)((short)((value) & 0xffff) & 0xffff) & 32768) == (short)0)
            FType = TSBDNSMessageType.dnsQuery;
        else
            FType = TSBDNSMessageType.dnsResponse;
        // 30720 is 0x7800, bits 11 to 14. The mask is applied before the unsigned shift, so the
        // sign bit of the short cannot leak into the opcode.
        FOpCode = (byte) (((value) & 30720) >>> 11);
        FOperation = SBDNSSECUtils.opCodeToOperationCode((byte) ((byte)((FOpCode) & 0xff) & 0xff));
        if ((value & 1024) == 0)
            FAuthoritative = false;
        else
            FAuthoritative = true;
        if ((value & 512) == 0)
            FTruncated = false;
        else
            FTruncated = true;
        if ((value & 256) == 0)
            FRecursionDesired = false;
        else
            FRecursionDesired = true;
        if (((short)((short)((value) & 0xffff) & 0xffff) & 128) == (short)0)
            FRecursionAvailable = false;
        else
            FRecursionAvailable = true;
        if ((value & 64) == 0)
            FZ = false;
        else
            FZ = true;
        if ((value & 32) == 0)
            FAuthenticated = false;
        else
            FAuthenticated = true;
        if ((value & 16) == 0)
            FCheckingDisabled = false;
        else
            FCheckingDisabled = true;
        // Only the header's four rcode bits are set here. read() may widen FRCode later if an OPT
        // record follows.
        FRCode = (short)((value) & 15);
        FResponseCode = SBDNSSECUtils.rCodeToResponseCode((short)((short)((FRCode) & 0xffff) & 0xffff), true);
    }

    /**
     * Serialises into a private memory stream and copies it to outstm only once all of it has been
     * written. If any step throws, the finally block still frees the memory stream, and nothing
     * has been copied yet.
     */
    public void  write(TElStream outstm)
    {
        short  value = 0;
        int  recordsCount = 0;
        byte  [] buffer = SBUtils.emptyArray();
        final byte  [][] bufferRef = new byte  [1][];
        TElStream memBuffer = null;
        try
        {
            memBuffer = new TElMemoryStream();
            // Write ID
            value = (short) ((short)((FID) & 0xffff) & 0xffff);
            // A single scratch buffer is used for every header field through bufferRef, and each
            // write takes its first two bytes. Counts are masked to 16 bits, so a section with
            // more than 65535 entries would be written with a wrapped count.
            bufferRef[0] = buffer;
            SBUtils.swapUInt16(value, bufferRef);
            buffer = bufferRef[0];
            memBuffer.write(buffer, 0, 2);
            // Write flags
            value = (short) ((short)((short)(packFlags()) & 0xffff) & 0xffff);
            bufferRef[0] = buffer;
            SBUtils.swapUInt16(value, bufferRef);
            buffer = bufferRef[0];
            memBuffer.write(buffer, 0, 2);
            // Write question count
            value = (short) ((short)((FQuestions.getCount()) & 0xffff) & 0xffff);
            bufferRef[0] = buffer;
            SBUtils.swapUInt16(value, bufferRef);
            buffer = bufferRef[0];
            memBuffer.write(buffer, 0, 2);
            // Write answers count
            value = (short) ((short)((FAnswers.getCount()) & 0xffff) & 0xffff);
            bufferRef[0] = buffer;
            SBUtils.swapUInt16(value, bufferRef);
            buffer = bufferRef[0];
            memBuffer.write(buffer, 0, 2);
            value = (short) ((short)((FAuthorities.getCount()) & 0xffff) & 0xffff);
            bufferRef[0] = buffer;
            SBUtils.swapUInt16(value, bufferRef);
            buffer = bufferRef[0];
            memBuffer.write(buffer, 0, 2);
            // The additional count must include the OPT record that is appended after the
            // additionals when extensions are enabled, or a reader would stop one record short.
            if (!FExtensions.getEnabled())
                value = (short) ((short)((FAdditionals.getCount()) & 0xffff) & 0xffff);
            else
            // add OPT RR
            value = (short) ((short)((short)((short)((FAdditionals.getCount()) & 0xffff) + 1) & 0xffff) & 0xffff);
            bufferRef[0] = buffer;
            SBUtils.swapUInt16(value, bufferRef);
            buffer = bufferRef[0];
            memBuffer.write(buffer, 0, 2);
            bufferRef[0] = buffer;
            // The scratch buffer is released once the 12 header bytes are written, because the
            // sections below write straight to memBuffer.
            SBUtils.releaseArray(bufferRef);
            buffer = bufferRef[0];
            // Sections are written in header order, so each count written above lines up with its
            // records.
            for (recordsCount = 0; recordsCount <= FQuestions.getCount() - 1; recordsCount++)
                FQuestions.getItem(recordsCount).write(memBuffer);
            for (recordsCount = 0; recordsCount <= FAnswers.getCount() - 1; recordsCount++)
                FAnswers.getItem(recordsCount).write(memBuffer);
            for (recordsCount = 0; recordsCount <= FAuthorities.getCount() - 1; recordsCount++)
                FAuthorities.getItem(recordsCount).write(memBuffer);
            // Write additionals section
            for (recordsCount = 0; recordsCount <= FAdditionals.getCount() - 1; recordsCount++)
                FAdditionals.getItem(recordsCount).write(memBuffer);
            // The OPT record is built fresh from FExtensions on each call and written last, after
            // all stored additionals.
            if (FExtensions.getEnabled())
            {
                TElDNSExtensionsRecord OPTRecord = new TElDNSExtensionsRecord();
                OPTRecord.setFlags((short) ((short)((FExtensions.getFlags()) & 0xffff) & 0xffff));
                OPTRecord.setPayloadSize((short) ((short)((FExtensions.getPayloadSize()) & 0xffff) & 0xffff));
                OPTRecord.setResponseCode((short) ((short)((FExtensions.getResponseCode()) & 0xffff) & 0xffff));
                OPTRecord.setVersion((byte) (FExtensions.getVersion() & 0xff));
                OPTRecord.write(memBuffer);
            }
            // Copy message into output
            SBStreams.copyStream(memBuffer, outstm, 0L, memBuffer.getLength(), false);
        }
        finally
        {
            // Runs on success and on failure, releasing the memory stream through the same
            // one-element-array pattern as Destroy.
            final Object[] parameters5 = {
                memBuffer
            };
            SBUtils.freeAndNil(parameters5);
            memBuffer = (TElStream)parameters5[0];
        }
    }

    /**
     * Creates an instance by binding a procedure variable to the static method
     * create__fpcvirtualclassmethod__ looked up on typeClass and then invoking it. The method is
     * found by name at run time, not fixed at compile time.
     */
    public static TElDNSMessage create(Class<? extends TElDNSMessage> typeClass) 
    {
        VirtualClassMethodProcVar pvMethod = new VirtualClassMethodProcVar();
        new VirtualClassMethodProcVar(typeClass, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(pvMethod);
        return pvMethod.invoke();
    }
    
    /**
     * Wraps a method reference so that create() can call it and receive a TElDNSMessage back.
     */
    private static final class VirtualClassMethodProcVar extends FpcBaseProcVarType
    {
        public VirtualClassMethodProcVar()
        {
        
        }

        public VirtualClassMethodProcVar(final Object sender, final String methodName, final Class[] methodArgsCls) 
        {
            super(sender, methodName, methodArgsCls); 
        }

        public VirtualClassMethodProcVar(final TMethod anonymousMethod) 
        {
            super(anonymousMethod); 
        }

        /**
         * Invokes the bound method with no arguments and casts its result. A bound method that
         * returns another type would fail here with a ClassCastException.
         */
        public final TElDNSMessage invoke()
        {
            return (TElDNSMessage) this.invokeObjectFunc(new Object[] {});
        }

    }
    
    /**
     * The method create() looks up by name. In this class it returns a fresh message and ignores
     * typeClass.
     */
    public static TElDNSMessage create__fpcvirtualclassmethod__(final Class<? extends TElDNSMessage> typeClass)
    {
        return new TElDNSMessage();
    }

    /**
     * Called once from the static initialiser when the class loads. Its body is empty, so loading
     * does no other setup.
     */
    public static void fpc_init_typed_consts_helper()
    {

    }

    static 
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * The collection getters return the live owned objects, unlike the setters, which copy.
     * Changes made through a returned reference change this message, and a later read() or clear()
     * empties it.
     */
    public TElDNSResourceRecordSet getAdditionals()
    {
        return FAdditionals;
    }

    public TElDNSResourceRecordSet getAnswers()
    {
        return FAnswers;
    }

    public boolean getAuthenticated()
    {
        return FAuthenticated;
    }

    public boolean getAuthoritative()
    {
        return FAuthoritative;
    }

    public TElDNSResourceRecordSet getAuthorities()
    {
        return FAuthorities;
    }

    public boolean getCheckingDisabled()
    {
        return FCheckingDisabled;
    }

    public TElDNSMessageExtensions getExtensions()
    {
        return FExtensions;
    }

    /**
     * Returned as a signed short, so IDs above 32767 come out negative. Mask with 0xffff to get
     * the unsigned value.
     */
    public short getID()
    {
        return FID;
    }

    public TSBDNSMessageType getMessageType()
    {
        return FType;
    }

    public byte getOpCode()
    {
        return FOpCode;
    }

    public TSBDNSOperationCode getOperation()
    {
        return FOperation;
    }

    public TElDNSQuestionList getQuestions()
    {
        return FQuestions;
    }

    public short getRCode()
    {
        return FRCode;
    }

    public boolean getRecursionAvailable()
    {
        return FRecursionAvailable;
    }

    public boolean getRecursionDesired()
    {
        return FRecursionDesired;
    }

    public TSBDNSResponseCode getResponseCode()
    {
        return FResponseCode;
    }

    public boolean getTruncated()
    {
        return FTruncated;
    }

    public boolean getZ()
    {
        return FZ;
    }

    public void setAuthenticated(boolean value)
    {
        FAuthenticated = value;
    }

    public void setAuthoritative(boolean value)
    {
        FAuthoritative = value;
    }

    public void setCheckingDisabled(boolean value)
    {
        FCheckingDisabled = value;
    }

    /**
     * Masking a short with 0xffff and casting back leaves its bits unchanged, so the stored value
     * is the argument as given.
     */
    public void setID(short value)
    {
        FID = (short)((short)((value) & 0xffff) & 0xffff);
    }

    public void setMessageType(TSBDNSMessageType value)
    {
        FType = value;
    }

    public void setRecursionAvailable(boolean value)
    {
        FRecursionAvailable = value;
    }

    public void setRecursionDesired(boolean value)
    {
        FRecursionDesired = value;
    }

    public void setTruncated(boolean value)
    {
        FTruncated = value;
    }

    public void setZ(boolean value)
    {
        FZ = value;
    }

}
