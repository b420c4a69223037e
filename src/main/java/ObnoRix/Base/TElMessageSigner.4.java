package ObnoRix.Base;

import ObnoRix.DC.TElDCParameters;
import org.freepascal.rtl.system;

/**
 * Message signer with a two-phase (asynchronous) signing mode: the initiate calls produce
 * pre-signed output and a state, and the complete calls merge the signature returned in that state
 * with the original data.
 */
public class TElMessageSigner extends TElMessageProcessor
{
    protected TSBString FDCTransactionID = new TSBString();
    protected boolean FIncludeChain = false;
    protected TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();
    protected TElCustomCertStorage FCertStorage;
    protected TElCustomTSPClient FTSPClient;
    protected TSBMessageSignatureType FSignatureType = TSBMessageSignatureType.mstPublicKey;

    protected TElDCParameters FAsyncPars;
    protected TSBDCAsyncSignMethod FAsyncSignMethod;
    protected byte[] FAsyncData;
    protected TElDCAsyncState FAsyncState;
    protected TSBSignOperationType FOperationType;

    /**
     * Extra bytes added to the output size estimate when a timestamp is requested, on top of the
     * fixed 6144.
     */
    protected int FExtraSpace;

    // Input data shared between internalCompleteAsyncSignPKCS7 and processPreSignedBlob
    private static final class SignContext
    {
        byte[] InBuffer;
        int InStartIndex;
        int InSize;
        TElStream InStream;
        long InCount;
        long DataOffset;
        long DataSize;
    }

    // Checks whether the input starts with a pre-signed blob header (version byte, content type byte,
    // 8-byte big-endian data size) and whether the whole data announced by it is available.
    private static boolean processPreSignedBlob(SignContext ctx)
    {
        boolean result;
        byte[] header;
        long available;
        long oldPosition;

        result = false;
        header = new byte[0];
        available = 0;
        ctx.DataOffset = 0;
        ctx.DataSize = 0;

        // The stream is only peeked at: its position is restored below, so the caller still reads
        // from where it was.
        if (ctx.InStream != null)
        {
            // A non-zero InCount caps how much of the stream counts as input; zero means up to the
            // end of the stream.
            if (ctx.InCount != 0)
            {
                long position = ctx.InStream.getPosition();
                available = SBUtils.min(ctx.InCount, ctx.InStream.getLength() - position);
            }
            else
            {
                long position = ctx.InStream.getPosition();
                available = ctx.InStream.getLength() - position;
            }

            oldPosition = ctx.InStream.getPosition();
            try
            {
                // Fewer than 10 bytes cannot hold a header, so header stays empty and the result
                // is false.
                if (available >= 10)
                {
                    byte[][] _buffer_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(_buffer_, 0);
                    _buffer_[0] = header;
                    SBUtils.setLength(_buffer_, 10);
                    header = _buffer_[0];
                    ctx.InStream.read(header, 0, (header == null ? 0 : header.length));
                }
            }
            finally
            {
                ctx.InStream.setPosition(oldPosition);
            }
        }
        else if (ctx.InSize >= 10)
        {
            byte[][] _buffer_ = new byte[1][];
            system.fpc_initialize_array_dynarr(_buffer_, 0);
            _buffer_[0] = header;
            SBUtils.setLength(_buffer_, 10);
            header = _buffer_[0];
            SBUtils.sbMove(ctx.InBuffer, ctx.InStartIndex, header, 0, (header == null ? 0 : header.length));
        }

        // Header layout: version byte, content type byte, then the data size as 8 bytes big-endian
        // at offset 2. For example, bytes 2..9 equal to 00 00 00 00 00 00 01 F4 give a DataSize of
        // 500, with the data starting at offset 10.
        if (((header == null ? 0 : header.length) >= 10)
                && ((header[0] & 0xff) == SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_VERSION_NUMBER)
                && ((header[1] & 0xff) == SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_DATA_TYPE_CONTENT))
        {
            ctx.DataSize = SBUtils.getInt64BEFromByteArray(header, 2);
            ctx.DataOffset = 10;
            // The blob is accepted only if all announced data follows the header; a truncated blob
            // gives false although DataSize and DataOffset are already set.
            if (ctx.InStream != null)
            {
                if (available - 10 >= ctx.DataSize)
                {
                    result = true;
                }
            }
            else if (ctx.InSize - 10 >= ctx.DataSize)
            {
                result = true;
            }
        }

        return result;
    }

    protected final int internalCompleteAsyncSignPKCS7 (
            byte[] InBuffer,
            int InStartIndex,
            int InSize,
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElStream InStream,
            TElStream OutStream,
            long InCount,
            TElDCAsyncState State)
    {
        int result;

        TElPKCS7Message msg;
        boolean signedDataPresent;
        int textsize;
        TElDCOperationResponseMessage operationResponseMessage;
        TElDCErrorMessage errorMessage;
        int i;
        byte[] signature;
        SignContext ctx;

        ctx = new SignContext();
        ctx.InCount = InCount;
        ctx.InStartIndex = InStartIndex;
        ctx.InBuffer = InBuffer;
        ctx.InSize = InSize;
        ctx.InStream = InStream;

        operationResponseMessage = null;
        // The first signing response wins. An error message met before it ends the call with the
        // error's code, while one after it is never reached.
        for (i = 0; i < State.getMessages().getCount(); i++)
        {
            if (State.getMessages().getMessage(i) instanceof TElDCOperationResponseMessage)
            {
                // ordinal 2: signing operation
                if (((TElDCOperationResponseMessage)(State.getMessages().getMessage(i))).getOperation().fpcOrdinal() == 2)
                {
                    operationResponseMessage = (TElDCOperationResponseMessage)(State.getMessages().getMessage(i));
                    break;
                }
            }
            else if (State.getMessages().getMessage(i) instanceof TElDCErrorMessage)
            {
                errorMessage = (TElDCErrorMessage)(State.getMessages().getMessage(i));
                FErrorInfo = errorMessage.getErrorMessage();
                result = errorMessage.getCode();
                // A zero error code is replaced with 8225 so that an error message never reads as
                // success.
                if (result == 0)
                {
                    result = 8225;
                }
                return result;
            }

        }
        // A signing response counts only if it answers an operation request; otherwise the result
        // is 8224.
        if ((operationResponseMessage != null) && ((operationResponseMessage.getOriginalMessage() == null) || (!(operationResponseMessage.getOriginalMessage() instanceof TElDCOperationRequestMessage))))
        {
            operationResponseMessage = null;
        }

        if (operationResponseMessage == null)
        {
            result = 8224;
            return result;
        }

        signature = operationResponseMessage.getOperationResult();
        msg = new TElPKCS7Message();
        try
        {
            result = msg.loadFromBuffer(signature);
            if (result != 0)
            {
                return result;
            }

            // ordinal 1: signed data
            if (msg.getContentType().fpcOrdinal() != 1)
            {
                result = 8203;
                return result;
            }

            signedDataPresent = processPreSignedBlob(ctx);

            // The size check applies only to buffer output; stream output can grow as needed.
            if (ctx.InStream == null)
            {
                // The required size is an upper estimate rather than the exact length. For
                // example, a 1000-byte signature with 500 bytes of embedded data gives 1000 + 16 +
                // 500 = 1516, and with a TSP client and FExtraSpace 0 it gives 7660.
                textsize = (signature == null ? 0 : signature.length);

                if (signedDataPresent)
                {
                    textsize = (textsize + 16);
                    textsize = (int)(textsize + ctx.DataSize);
                }

                if (FTSPClient != null)
                {
                    textsize = textsize + FExtraSpace + 6144;
                }

                if (getIncludeCertificates() && (FCertStorage != null))
                {
                    for (i = 0; i <= FCertStorage.getCount() - 1; i++)
                    {
                        textsize = textsize + 20;
                        textsize = (textsize + FCertStorage.getCertificate(i).getCertificateSize());
                    }

                    // The chain is added only when exactly one certificate is stored; the
                    // certificate itself is skipped because it was already counted above.
                    if (FIncludeChain && (FCertStorage.getCount() == 1))
                    {
                        if (FCertStorage.getCertificate(0).getChain() != null)
                        {
                            for (i = 0; i <= FCertStorage.getCertificate(0).getChain().getCount() - 1; i++)
                            {
                                if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
                                {
                                    textsize = textsize + 20;
                                    textsize = (textsize + FCertStorage.getCertificate(0).getChain().getCertificate(i).getCertificateSize());
                                }
                            }
                        }
                    }

                }

                // Each unsigned attribute is charged 32 bytes plus its type length, and each of
                // its values 8 bytes plus the value length.
                for (i = 0; i <= FUAttributes.getCount() - 1; i++)
                {
                    textsize = textsize + 32;
                    byte[] attr = FUAttributes.getAttribute(i);
                    textsize = (textsize + (attr == null ? 0 : attr.length));
                    for (int j = 0; j <= FUAttributes.getValue(i).getCount() - 1; j++)
                    {
                        byte[] item = FUAttributes.getValue(i).getItem(j);
                        textsize = (textsize + (item == null ? 0 : item.length));
                        textsize = textsize + 8;
                    }

                }

                // On too small a buffer the estimate is written back to OutSize and 8196 is
                // returned, so the caller can allocate and retry.
                if (TSBInteger.lower(OutSize, textsize))
                {
                    TSBInteger.assign(textsize).fpcDeepCopy(OutSize);
                    result = 8196;
                    return result;
                }

            }

            // From here on, signedDataPresent means the message was changed. If it stays false,
            // the signature bytes from the response are passed on unchanged instead of being
            // re-encoded.
            if (signedDataPresent)
            {
                if (ctx.InStream != null)
                {
                    msg.getSignedData().getDataSource().init(ctx.InStream, ctx.DataOffset, ctx.DataSize);
                    signedDataPresent = true;
                }
                else
                {
                    msg.getSignedData().getDataSource().init(ctx.InBuffer, (int)(ctx.InStartIndex + ctx.DataOffset), (int)(ctx.DataSize));
                    signedDataPresent = true;
                }

            }

            if ((FCertStorage != null) && (FCertStorage.getCount() > 0))
            {
                FCertStorage.exportTo(msg.getSignedData().getCertificates());
                signedDataPresent = true;
            }


            if (FUAttributes.getCount() > 0)
            {
                // Unsigned attributes go to the first signer, so the response must hold at least
                // one signer.
                FUAttributes.copy(msg.getSignedData().getSigner(0).getUnauthenticatedAttributes());
                signedDataPresent = true;
            }


            if (FTSPClient == null)
            {
                result = 0;
            }
            else
            {
                result = timestampMessage(msg);
                signedDataPresent = true;
            }

            // With signing option bit 2 set, a timestamping error does not stop the output: the
            // message is still written, and result becomes the outcome of saving it.
            if ((result == 0) || (((short)(getSigningOptions() & 2) != 0)))
            {
                if (!signedDataPresent)
                {
                    if (ctx.InStream == null)
                    {
                        if (!TSBInteger.lower(OutSize, (signature == null ? 0 : signature.length)))
                        {
                            TSBInteger.assign(signature == null ? 0 : signature.length).fpcDeepCopy(OutSize);
                            SBUtils.sbMove(signature, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
                            result = 0;
                        }
                        else
                        {
                            result = 8196;
                        }

                    }
                    else
                    {
                        OutStream.write(signature, 0, signature == null ? 0 : signature.length);
                        result = 0;
                    }

                }
                else
                {
                    if (ctx.InStream != null)
                    {
                        msg.saveToStream(OutStream);
                        result = 0;
                    }
                    else
                    {
                        result = msg.saveToBuffer(OutBuffer, OutSize) ? 0 : 8196;
                    }

                }

            }

        }
        finally
        {
            // Runs on every path, so the operation type is back to generic even after an early
            // return.
            FOperationType = TSBSignOperationType.sotGeneric;
            Object[] _obj_ = {msg};
            SBUtils.freeAndNil(_obj_);
        }
        return result;
    }


    protected final int internalCompleteAsyncSign (
            byte[] InBuffer,
            int InStartIndex,
            int InSize,
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElStream InStream,
            TElStream OutStream,
            long InCount,
            TElDCAsyncState State)
    {
        int result;

        boolean input;
        boolean output;
        TElStream newIn;
        String transactionID;

        newIn = null;
        transactionID = "";

        // Only the "standard" state type is handled, compared case-insensitively; any other type
        // gives 8224.
        if (SBUtils.compareStr(SBStrUtils.lowerCase(State.getStateType()), SBStrUtils.lowerCase("standard")) != 0)
        {
            result = 8224;
            return result;
        }

        if (SBDCDef.defaultDCRequestFactory().verifyResponseMDC(State).fpcOrdinal() != 0)
        {
            result = 8233;
            return result;
        }

        // no input given: the data is restored from the pre-signed stream of the state storage
        input = (InStream == null && InSize == 0);
        // false when only the required output size is requested
        output = !(OutStream == null && !TSBInteger.greater(OutSize, 0));
        // With caller data, OutStream decides the mode: stream mode clears the buffer input and
        // buffer mode clears the stream input, so the PKCS7 step sees only one source.
        if (!input)
        {
            if (OutStream != null)
            {
                InBuffer = SBUtils.emptyArray();
                InStartIndex = 0;
                InSize = 0;
            }
            else
            {
                InStream = null;
                InCount = 0;
            }
        }
        else
        {
            // restore data from a previously saved stream

            if (SBDCDef.defaultDCRequestFactory().getStateStorage() == null)
            {
                result = 8234;
                return result;
            }

            int j;
            // The transaction ID comes from the first response that answers an operation request.
            // It is the key under which the pre-signed data was stored when signing was initiated.
            for (j = 0; j < State.getMessages().getCount(); j++)
            {
                if ((State.getMessages().getMessage(j) instanceof TElDCOperationResponseMessage) && (((TElDCOperationResponseMessage)(State.getMessages().getMessage(j))).getOriginalMessage() instanceof TElDCOperationRequestMessage))
                {
                    transactionID = ((TElDCOperationRequestMessage)(((TElDCOperationResponseMessage)(State.getMessages().getMessage(j))).getOriginalMessage())).getTransactionID();
                    break;
                }

            }

            if ((transactionID == null ? 0 : transactionID.length()) == 0)
            {
                result = 8236;
                return result;
            }

            newIn = SBDCDef.defaultDCRequestFactory().getStateStorage().openPreSignedStream(transactionID);
            if (newIn == null)
            {
                result = 8236;
                return result;
            }

            // In stream mode the stored stream is read directly; in buffer mode it is loaded whole
            // into memory.
            if (OutStream != null)
            {
                InBuffer = SBUtils.emptyArray();
                InStream = newIn;
                InSize = 0;
            }
            else
            {
                InBuffer = SBUtils.emptyArray();
                InSize = (int)newIn.getLength();
                {
                    byte[][] _buffer_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(_buffer_, 0);
                    _buffer_[0] = InBuffer;
                    SBUtils.setLength(_buffer_, InSize);
                    InBuffer = _buffer_[0];
                }
                newIn.read(InBuffer, 0, (InBuffer == null ? 0 : InBuffer.length));
                // InSize follows the actual array length rather than the stream length read above.
                InSize = (InBuffer == null ? 0 : InBuffer.length);
            }

            InCount = 0;
            InStartIndex = 0;
        }

        try
        {
            // The state's subtype chooses between PKCS#1 and PKCS#7 completion; a state with
            // neither gives 8224.
            if (State.subtypePresent("pkcs1sig"))
            {
                result = internalCompleteAsyncSignPKCS1(InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, InStream, OutStream, InCount, State);
            }
            else if (State.subtypePresent("pkcs7sig"))
            {
                result = internalCompleteAsyncSignPKCS7(InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, InStream, OutStream, InCount, State);
            }
            else
            {
                result = 8224;
            }

        }
        catch (Throwable e)
        {
            if (newIn != null)
            {
                Object[] _obj_ = {newIn};
                SBUtils.freeAndNil(_obj_);
            }

            if (input && output)
            {
                SBDCDef.defaultDCRequestFactory().getStateStorage().deletePreSignedStream(transactionID);
            }

            throw e;
        }

        if (newIn != null)
        {
            Object[] _obj_ = {newIn};
            SBUtils.freeAndNil(_obj_);
        }

        // Stored pre-signed data is deleted only after a successful call that produced output. A
        // size-only query keeps it, so the call can be repeated with a large enough buffer.
        if (input && output)
        {
            if (result == 0)
            {
                SBDCDef.defaultDCRequestFactory().getStateStorage().deletePreSignedStream(transactionID);
            }

        }

        return result;
    }


    public final int completeAsyncSign (
            byte[] InBuffer,
            int InStartIndex,
            int InSize,
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElDCAsyncState State)
    {
        return internalCompleteAsyncSign ( InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, null, null, 0, State);
    }

    public final int completeAsyncSign (
            TElStream OutStream,
            TElDCAsyncState State)
    {
        int result;

        byte[] dummy;
        TSBInteger dummySize;

        // dummySize stays 0 but has no effect: with an output stream present, the call still
        // counts as producing output.
        dummySize = new TSBInteger();
        dummy = new byte[0];
        TSBInteger.assign(0).fpcDeepCopy(dummySize);

        result = internalCompleteAsyncSign(SBUtils.emptyArray(), 0, 0, dummy, 0, dummySize, null, OutStream, 0, State);
        return result;
    }

    public final int completeAsyncSign (
            TElStream InStream,
            TElStream OutStream,
            TElDCAsyncState State,
            long InCount)
    {
        int result;

        byte[] dummy;
        TSBInteger dummySize;

        dummySize = new TSBInteger();
        dummy = new byte[0];
        TSBInteger.assign(0).fpcDeepCopy(dummySize);

        result = internalCompleteAsyncSign(SBUtils.emptyArray(), 0, 0, dummy, 0, dummySize, InStream, OutStream, InCount, State);
        return result;
    }


    public final int completeAsyncSign (
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElDCAsyncState State) 
    {
        // No input is given, so the data is restored from the state storage into memory. An
        // OutSize of 0 makes this a size query that leaves the stored data in place.
        return internalCompleteAsyncSign(null, 0, 0, OutBuffer, OutStartIndex, OutSize, null, null, 0, State);
    }


    public static byte[] extractAdditionalDataFromAsyncState (Class<? extends TElMessageSigner> signerClass, TElDCAsyncState state) 
    {
        return SBDCDef.defaultDCRequestFactory().extractAdditionalData(state);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TSBObject State,
            long InCount)
    {
        int result;

        result = internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, null, TSBDCAsyncSignMethod.asmPKCS1, SBUtils.emptyArray(), State, InCount);
        return result;
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TElDCParameters Pars,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        int result;

        result = internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, Pars, TSBDCAsyncSignMethod.asmPKCS1, AdditionalData, State, InCount);
        return result;
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TSBDCAsyncSignMethod SignMethod,
            TSBObject State,
            long InCount) 
    {
        return internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, null, SignMethod, SBUtils.emptyArray(), State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount) 
    {
        return internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, Pars, SignMethod, AdditionalData, State, InCount);
    }


    protected final int internalInitiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        int result;

        // Asynchronous signing is only possible with a public-key signature type; any other type
        // gives 8209.
        if (FSignatureType == TSBMessageSignatureType.mstPublicKey)
        {
            FOperationType = TSBSignOperationType.sotAsyncPrepare;
            try
            {
                FAsyncPars = Pars;
                // The additional data is copied, so the caller's array can change while sign runs.
                FAsyncData = SBUtils.cloneArray(AdditionalData);
                // When parameters are given, their sign method takes precedence over the
                // SignMethod argument.
                if (Pars == null)
                {
                    FAsyncSignMethod = SignMethod;
                }
                else
                {
                    FAsyncSignMethod = Pars.getAsyncSignMethod();
                }

                // sign runs with the operation type set to asynchronous preparation. On success,
                // the state it leaves in FAsyncState is handed to the caller.
                result = sign(InStream, OutBuffer, HashedInput, InCount);
                if (result == 0)
                {
                    TSBObject.assign((Object) FAsyncState).fpcDeepCopy(State);
                }

            }
            finally
            {
                // Resets the per-request fields on every path, so a later signing call does not
                // inherit them.
                FOperationType = TSBSignOperationType.sotGeneric;
                FAsyncState = null;
                {
                byte[][] _buffer_ = new byte[1][];
                system.fpc_initialize_array_dynarr(_buffer_, 0);
                _buffer_[0] = FAsyncData;
                SBUtils.releaseArray(_buffer_);
                FAsyncData = _buffer_[0];
            }
            }

        }
        else
        {
            result = 8209;
        }

        return result;
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, null, TSBDCAsyncSignMethod.asmPKCS1, SBUtils.emptyArray(), State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TSBDCAsyncSignMethod SignMethod,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, null, SignMethod, SBUtils.emptyArray(), State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TElDCParameters Pars,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, Pars, TSBDCAsyncSignMethod.asmPKCS1, AdditionalData, State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, Pars, SignMethod, AdditionalData, State, InCount);
    }


    protected final int internalInitiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        int result;

        TElStream preSignedStream;

        // The pre-signed output goes to the state storage, so that storage is required (8234
        // without it).
        if (SBDCDef.defaultDCRequestFactory().getStateStorage() == null)
        {
            result = 8234;
            return result;
        }

        try
        {
            preSignedStream = SBDCDef.defaultDCRequestFactory().getStateStorage().createStreamForPreSignedData();
        }
        catch (Exception e)
        {
            // A creation failure becomes 8235 unless the default exception handler asks for it to
            // be rethrown.
            if (SBUtils.defaultExceptionHandler(e))
            {
                throw e;
            }
            result = 8235;
            return result;
        }

        // With parameters, the SignMethod argument is not passed on, because the parameters supply
        // the method.
        if (Pars != null)
        {
            result = initiateAsyncSign(InStream, preSignedStream, HashedInput, Pars, AdditionalData, State, InCount);
        }
        else
        {
            result = initiateAsyncSign(InStream, preSignedStream, HashedInput, SignMethod, State, InCount);
        }

        // On failure the unfinished stream is discarded. On success it is stored under
        // FDCTransactionID, which is read only after signing has run; completion later opens it by
        // that same ID.
        if (result != 0)
        {
            SBDCDef.defaultDCRequestFactory().getStateStorage().discardPreSignedStream(preSignedStream);
        }
        else
        {
            SBDCDef.defaultDCRequestFactory().getStateStorage().closePreSignedStream(preSignedStream, TSBString.assign(FDCTransactionID));
        }

        return result;
    }

}
