/*
 * Runs public key encryption, decryption, signing and verification through a fixed order of hooks:
 * each public entry point checks a capability getter and the key material, then calls the matching
 * init, update and final hooks, and every hook throws in this class. The buffer entry points other
 * than verifyDetached first ask estimateOutputSize for the needed size. They return that size
 * without doing any work when the caller's capacity is zero. Otherwise they collect the result in
 * the shared FOutput array through writeToOutput and copy it out. The stream entry points point
 * FOutputStream at the caller's stream, so writeToOutput writes there, and they feed the input in
 * chunks of up to 4096 bytes. Static class methods such as create, getName and
 * isAlgorithmSupported are reached through small procedure-variable wrappers bound by method name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * An implementation overrides the capability getters, estimateOutputSize and the init/update/final
 * hooks; the final methods below cannot be overridden and fix the order in which those hooks run.
 */
public class TElBuiltInPublicKeyCrypto extends TObject
{
    /// <summary>
    /// Base class for public key encryption. Do not instantiate.
    /// </summary>
    protected TElCustomCryptoProvider FCryptoProvider;
    /**
     * Every entry point checks this. Encrypt and both verify forms need getIsPublic to be true,
     * and decrypt and both sign forms need getIsSecret to be true; a null key fails either check.
     */
    protected TElCustomCryptoKey FKeyMaterial;
    /**
     * Only stored and returned through getInputIsHash/setInputIsHash; no entry point reads it.
     */
    protected boolean FInputIsHash;
    /**
     * In-memory result. writeToOutput appends to it while FOutputIsStream is false, and the buffer
     * entry points compare its length with the caller's capacity and copy from it.
     */
    protected byte[] FOutput;
    /**
     * Selects where writeToOutput writes. Only the stream entry points set it to true, together
     * with FOutputStream; prepareForOperation and reset set it back to false.
     */
    protected boolean FOutputIsStream;
    
    /**
     * The caller's stream, written by writeToOutput in stream mode. It is never closed here, only
     * dropped by reference.
     */
    protected TElStream FOutputStream;
    
    /**
     * Set to false by reset and prepareForOperation; no method here sets it to true or reads it.
     */
    protected boolean FFinished;
    
    public TElBuiltInPublicKeyCrypto(byte[] Data)
    {
        
    }
    
    public TElBuiltInPublicKeyCrypto(int Size)
    {
        
    }
    
    public TElBuiltInPublicKeyCrypto()
    {
        
    }
    
    @Override
    public void Destroy()
    {
        // FOutput is wrapped in a one-element holder so SBUtils.releaseArray can hand back a
        // replacement reference. That reference is stored back before the other references are
        // dropped and the inherited Destroy runs.
        byte[][] dflt = new byte[][] { FOutput };
        SBUtils.releaseArray(dflt);
        FOutput = dflt[0];
        FKeyMaterial = null;
        FOutputStream = null;
        FCryptoProvider = null;
        super.Destroy();
    }
    
    /* property SupportsEncryption:boolean read getSupportsEncryption; */
    public boolean getSupportsEncryption()
    {
        // Every entry point calls this first, so unless an implementation overrides it, each of
        // them fails here with this error rather than seeing false.
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /* property SupportsSigning:boolean read getSupportsSigning; */
    public boolean getSupportsSigning()
    {
        // Both the buffer and stream forms of sign, signDetached, verify and verifyDetached check
        // this first.
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }

    protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> cls)
    {
        // Binds cls, the method name and a single Class parameter type into a procedure variable.
        // It deep-copies that into rv and invokes the copy; the returned string is whatever the
        // bound method yields.
        final var methodVar = new GetDescriptionVarType(cls, "getDescription__fpcvirtualclassmethod__", new Class<?>[] { Class.class });
        final var rv = new GetDescriptionVarType(); methodVar.fpcDeepCopy(rv);
        return rv.invoke();
    }
    
    protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
    {
            return "Base class for public key encryption. Do not instantiate.";
    }
    
    
    public boolean getInputIsHash() { return FInputIsHash; }
    public void setInputIsHash(boolean newValue) { FInputIsHash = newValue; }
    
    protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> cls)
    {
        // Uses the same binding, copy and invoke pattern as getDescription, bound to
        // getName__fpcvirtualclassmethod__.
        final var methodVar = new GetNameVarType(cls, "getName__fpcvirtualclassmethod__", new Class<?>[] { Class.class });
        final var rv = new GetNameVarType(); methodVar.fpcDeepCopy(rv);
        return rv.invoke();
    }
    
    protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
    {
            return "Empty";
    }
    
    
    public TElCustomCryptoKey getKeyMaterial() { return FKeyMaterial; }
    public void setKeyMaterial(TElCustomCryptoKey newValue) { FKeyMaterial = newValue; }

    /**
     * Run by sign with Detached false and by signDetached with Detached true, before any
     * signUpdate call.
     */
    public void signInit(boolean Detached)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * The buffer forms pass the whole input in one call; the stream forms pass chunks of at most
     * 4096 bytes from the start of the work buffer.
     */
    public void signUpdate(byte[] Buffer, int Offset, int Size)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * The buffer forms pass the caller's SignatureBuffer and SignatureSize through unchanged. The
     * stream forms pass a throwaway one-element holder and a zero length, so anything returned
     * through them is dropped.
     */
    public void signFinal(byte[][] Buffer, int offset, int[] Size)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * Runs after prepareForOperation has emptied FOutput. In the stream form it also runs after
     * FOutputStream is set, so anything written from this point lands in the right target.
     */
    public void encryptInit()
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    public void encryptUpdate(byte[] Buffer, int Offset, int Size)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * Always reached from a finally block, so it runs even when encryptUpdate throws. An exception
     * it raises at that point replaces the earlier one.
     */
    public void encryptFinal()
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    public void decryptInit()
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    public void decryptUpdate(byte[] Buffer, int Offset, int Size)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * Like encryptFinal, both decrypt forms call this from a finally block.
     */
    public void decryptFinal()
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * verify passes Detached false with no signature. verifyDetached passes true with the
     * signature bytes; the stream form has already read those fully into memory.
     */
    public void verifyInit(boolean Detached, byte[] Signature, int SigOffset, int SigSize)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    public void verifyUpdate(byte[] Buffer, int Offset, int Size)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * Its int result is what verify and verifyDetached return. When verifyUpdate throws, the
     * buffer forms still call this once, discard the result and rethrow.
     */
    public int verifyFinal()
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    /**
     * Gives the size needed for the given operation. The buffer entry points narrow it to int for
     * the capacity test; the stream entry points pass a null buffer and discard the value.
     */
    public long estimateOutputSize(byte[] Buffer, long BufferOffset, long BufferSize, TSBBuiltInPublicKeyOperation OperationType)
    {
        throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
    }
    
    public long estimateOutputSize(long InputSize, TSBBuiltInPublicKeyOperation OperationType)
    {
        // Builds a zero-length buffer and delegates with offset 0 and InputSize as BufferSize, so
        // an estimate made this way can depend only on the sizes, not on the bytes.
        byte[] Buf = SBUtils.emptyArray();
        byte[][] dflt = new byte[][] { Buf };
        SBUtils.setLength(dflt, 0);
        Buf = dflt[0];

        return estimateOutputSize(Buf, 0, InputSize, OperationType);
    }
    
    protected void writeToOutput(byte[] Buffer, int Offset, int Size)
    {
        if (!FOutputIsStream)
        {
            int TempLen;
            {
                // A null FOutput counts as length 0, so the first write allocates exactly Size
                // bytes. For example, with 10 bytes held and Size 6 the array grows to 16 and the
                // new bytes go to indices 10 to 15.
                if (FOutput != null)
                    TempLen = FOutput.length;
                else
                    TempLen = 0;
                byte[][] dflt = new byte[][] { FOutput };
                SBUtils.setLength(dflt, TempLen + Size);
                FOutput = dflt[0];
            }
            // Copying starts at the old length, so each call appends after earlier output instead
            // of overwriting it.
            SBUtils.sbMove(Buffer, Offset, FOutput, TempLen, Size);
        }
        else
            FOutputStream.write(Buffer, Offset, Size);
    }
    
    /**
     * Leaves the object as a new operation expects it: FOutput empty, the stream target cleared,
     * in-memory mode on and FFinished false.
     */
    protected void reset()
    {
        byte[] tmp = FOutput;
        byte[][] dflt_1 = new byte[][] { tmp };
        // The array goes through one-element holders so the helpers can replace the reference;
        // after the resize to 0 the empty result becomes FOutput.
        system.fpc_initialize_array_dynarr(dflt_1, 0);
        tmp = dflt_1[0];
        byte[][] dflt = new byte[][] { tmp };
        SBUtils.setLength(dflt, 0);
        tmp = dflt[0];
        FOutput = tmp;
        FOutputStream = null;
        FOutputIsStream = false;
        FFinished = false;
    }
    
    /**
     * Reaches the same end state as reset. Every entry point except the buffer form of
     * verifyDetached calls this before estimating the size and calling the init hook.
     */
    protected void prepareForOperation()
    {
        byte[] tmp = FOutput;
        byte[][] dflt = new byte[][]{tmp};
        system.fpc_initialize_array_dynarr(dflt, 0);
        tmp = dflt[0];
        SBUtils.setLength(dflt, 0);
        tmp = dflt[0];
        FOutput = tmp;
        FOutputStream = null;
        FOutputIsStream = false;
        FFinished = false;
    }

    public final void encrypt(byte[] InputBuffer, int InputOffset, int InputSize, byte[][] OutputBuffer, int OutputOffset, int[] OutputSize)
    {
        // Capability is checked before the key, so an implementation without encryption fails with
        // Unsupported operation even when no key is set.
        if (!getSupportsEncryption())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        // A null key, or one whose getIsPublic is false, is refused before any field changes.
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88098, "Public key not found");
        
        prepareForOperation();
        // Narrowed to int so it can be compared with the caller's capacity in OutputSize[0].
        int ReqSize = (int)(estimateOutputSize(InputBuffer, InputOffset, InputSize, TSBBuiltInPublicKeyOperation.pkoEncrypt));
        
        // Example with an estimate of 256: OutputSize[0] of 0 returns with it set to 256 and no
        // hook run, 100 throws Buffer too small, and 300 runs the operation and then overwrites
        // OutputSize[0] with the actual length.
        if (OutputSize[0] >= ReqSize)
        {
            encryptInit();
            try
            {
                encryptUpdate(InputBuffer, InputOffset, InputSize);
            }
            finally
            {
                // The final hook runs even if update throws, so the init/update/final sequence
                // always closes.
                encryptFinal();
            }
            
            // The estimate only gated entry. The real length is checked here against the capacity
            // before the copy, so output longer than the capacity fails instead of being copied.
            if (((FOutput != null) ? FOutput.length : 0) > OutputSize[0])
                throw new EElBuiltInCryptoProviderError(88080, "Primitive operation failed");
            if (FOutput != null)
                OutputSize[0] = FOutput.length;
            else
                OutputSize[0] = 0;
            // Copies into the array held in OutputBuffer[0], starting at OutputOffset; the holder
            // itself keeps the same array.
            SBUtils.sbMove(FOutput, 0, OutputBuffer[0], OutputOffset, OutputSize[0]);
        }
        else
        {
            // A capacity of zero is the size query; any other capacity below the estimate is an
            // error.
            if (OutputSize[0] != 0)
                throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
            
            OutputSize[0] = ReqSize;
        }
    }
    
    /**
     * Same flow as the buffer form of encrypt, but it needs a secret key and drives the decrypt
     * hooks.
     */
    public final void decrypt(byte[] InputBuffer, int InputOffset, int InputSize, byte[][] OutputBuffer, int OutputOffset, int[] OutputSize)
    {
        if (!getSupportsEncryption())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsSecret())
            throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
        
        prepareForOperation();
        int ReqSize = (int)(estimateOutputSize(InputBuffer, InputOffset, InputSize, TSBBuiltInPublicKeyOperation.pkoDecrypt));
        
        if (OutputSize[0] >= ReqSize)
        {
            decryptInit();
            try
            {
                decryptUpdate(InputBuffer, InputOffset, InputSize);
            }
            finally
            {
                decryptFinal();
            }
            
            if (((FOutput != null) ? FOutput.length : 0) > OutputSize[0])
                throw new EElBuiltInCryptoProviderError(88080, "Primitive operation failed");
            if (FOutput != null)
                OutputSize[0] = FOutput.length;
            else
                OutputSize[0] = 0;
            SBUtils.sbMove(FOutput, 0, OutputBuffer[0], OutputOffset, OutputSize[0]);
        }
        else
        {
            if (OutputSize[0] != 0)
                throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
            
            OutputSize[0] = ReqSize;
        }
    }
    
    /**
     * Unlike encrypt, the signature is not copied out of FOutput here; signFinal receives
     * SignatureBuffer and SignatureSize and fills them itself.
     */
    public final void sign(byte[] InputBuffer, int InputOffset, int InputSize, byte[][] SignatureBuffer, int SignatureOffset, int[] SignatureSize)
    {
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsSecret())
            throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
        
        prepareForOperation();
        int ReqSize = (int)(estimateOutputSize(InputBuffer, InputOffset, InputSize, TSBBuiltInPublicKeyOperation.pkoSign));
        
        if (SignatureSize[0] >= ReqSize)
        {
            signInit(false);
            try
            {
                signUpdate(InputBuffer, InputOffset, InputSize);
            }
            finally
            {
                signFinal(SignatureBuffer, SignatureOffset, SignatureSize);
            }
            // Compares FOutput with SignatureSize[0] as it stands after signFinal, which may have
            // changed it.
            if (((FOutput != null) ? FOutput.length : 0) > SignatureSize[0])
                throw new EElBuiltInCryptoProviderError(88080, "Primitive operation failed");
        }
        else
        {
            if (SignatureSize[0] != 0)
                throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
            
            SignatureSize[0] = ReqSize;
        }
    }
    
    /**
     * Identical to sign, except that signInit receives true and the estimate uses pkoSignDetached.
     */
    public final void signDetached(byte[] InputBuffer, int InputOffset, int InputSize, byte[][] SignatureBuffer, int SignatureOffset, int[] SignatureSize)
    {
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsSecret())
            throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
        
        prepareForOperation();
        int ReqSize = (int)(estimateOutputSize(InputBuffer, InputOffset, InputSize, TSBBuiltInPublicKeyOperation.pkoSignDetached));
        
        if (SignatureSize[0] >= ReqSize)
        {
            signInit(true);
            try
            {
                signUpdate(InputBuffer, InputOffset, InputSize);
            }
            finally
            {
                signFinal(SignatureBuffer, SignatureOffset, SignatureSize);
            }
            
            if (((FOutput != null) ? FOutput.length : 0) > SignatureSize[0])
                throw new EElBuiltInCryptoProviderError(88080, "Primitive operation failed");
        }
        else
        {
            if (SignatureSize[0] != 0)
                throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
            
            SignatureSize[0] = ReqSize;
        }
    }
    
    /**
     * In this attached form, SignatureSize is the capacity tested against the estimate. On success
     * it becomes the number of bytes copied from FOutput into SignatureBuffer.
     */
    public final int verify(byte[] InputBuffer, int InputOffset, int InputSize, byte[][] SignatureBuffer, int SignatureOffset, int[] SignatureSize)
    {
        int result;
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88098, "Public key not found");
        
        prepareForOperation();
        int ReqSize = (int)(estimateOutputSize(InputBuffer, InputOffset, InputSize, TSBBuiltInPublicKeyOperation.pkoVerify));
        
        if (SignatureSize[0] >= ReqSize)
        {
            verifyInit(false, null, 0, 0);
            try
            {
                verifyUpdate(InputBuffer, InputOffset, InputSize);
            }
            catch (Throwable fpcExceptObject)
            {
            	// When verifyUpdate throws, verifyFinal still runs to close the sequence; its
            	// result is dropped and the original exception is rethrown.
            	verifyFinal();
            	throw fpcExceptObject;
            }
            
            // Reached only on the success path, so verifyFinal runs exactly once on either path.
            result = verifyFinal();
            
            if (((FOutput != null) ? FOutput.length : 0) > SignatureSize[0])
                throw new EElBuiltInCryptoProviderError(88080, "Primitive operation failed");
            if (FOutput != null)
                SignatureSize[0] = FOutput.length;
            else
                SignatureSize[0] = 0;
            // Copies whatever the hooks wrote through writeToOutput into the array held in
            // SignatureBuffer[0], starting at SignatureOffset.
            SBUtils.sbMove(FOutput, 0, SignatureBuffer[0], SignatureOffset, SignatureSize[0]);
        }
        else
        {
            if (SignatureSize[0] != 0)
                throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
            
            SignatureSize[0] = ReqSize;
            // The size-query path returns 3 together with the required size, without calling any
            // hook.
            result = 3;
        }
        
        return result;
    }
    
    /**
     * Unlike verify, this neither calls prepareForOperation nor estimates a size. The signature
     * goes straight to verifyInit, and the result comes only from verifyFinal.
     */
    public final int verifyDetached(byte[] InputBuffer, int InputOffset, int InputSize, byte[] SignatureBuffer, int SignatureOffset, int SignatureSize)
    {
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88098, "Public key not found");
        
        // The caller's signature bytes are handed over before any input is fed.
        verifyInit(true, SignatureBuffer, SignatureOffset, SignatureSize);
        try
        {
            verifyUpdate(InputBuffer, InputOffset, InputSize);
        }
        catch (Throwable fpcExceptObject)
        {
        	verifyFinal();
        	throw fpcExceptObject;
        }
        
        return verifyFinal();
    }
    
    /**
     * Streams the input through the encrypt hooks, and the output reaches OutputStream through
     * writeToOutput.
     */
    public final void encrypt(TElStream InputStream, TElStream OutputStream, int Size)
    {
        byte[] Buf = SBUtils.emptyArray();
        
        if (!getSupportsEncryption())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88098, "Public key not found");
        
        {
            byte[] dflt_1 = Buf;
            byte[][] dflt = new byte[][] { dflt_1 };
            system.fpc_initialize_array_dynarr(dflt, 0);
            dflt_1 = dflt[0];
            // The work buffer is 4096 bytes, which caps every read in the loop below.
            SBUtils.setLength(dflt, 4096);
            Buf = dflt[0];
        }
        prepareForOperation();
        
        {
            // A Size of 0 means all bytes from the stream's current position to its end; the long
            // difference is narrowed to int.
            if (Size == 0)
                Size = (int)((InputStream.getLength() - InputStream.getPosition()));
        }
        // The estimate's value is discarded here, so only what the call itself does or throws has
        // any effect.
        estimateOutputSize(null, 0, Size, TSBBuiltInPublicKeyOperation.pkoEncrypt);
        // These are set after prepareForOperation, which would otherwise clear them, so
        // writeToOutput sends everything to OutputStream for the rest of the operation.
        FOutputStream = OutputStream;
        FOutputIsStream = true;
        encryptInit();
        try
        {
            // Example: Size 10000 gives reads of 4096, 4096 and 1808 bytes. A read that returns 0
            // or less ends the loop early without an error, so a short input is processed only as
            // far as it goes.
            while (Size > 0)
            {
                int i = InputStream.read(Buf, 0, (int)(SBUtils.min((Buf != null) ? Buf.length : 0, Size)));
                if (i <= 0)
                    break;
                encryptUpdate(Buf, 0, i);
                Size = Size - i;
            }
        }
        finally
        {
            encryptFinal();
        }
    }
    
    /**
     * Same chunked flow as the stream form of encrypt, with a secret key and the decrypt hooks.
     */
    public final void decrypt(TElStream InputStream, TElStream OutputStream, int Size)
    {
        byte[] Buf = SBUtils.emptyArray();
        
        if (!getSupportsEncryption())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsSecret())
            throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
        
        {
            byte[] dflt_1 = Buf;
            byte[][] dflt = new byte[][] { dflt_1 };
            system.fpc_initialize_array_dynarr(dflt, 0);
            dflt_1 = dflt[0];
            SBUtils.setLength(dflt, 4096);
            Buf = dflt[0];
        }
        prepareForOperation();
        
        {
            if (Size == 0)
                Size = (int)((InputStream.getLength() - InputStream.getPosition()));
        }
        estimateOutputSize(null, 0, Size, TSBBuiltInPublicKeyOperation.pkoDecrypt);
        FOutputStream = OutputStream;
        FOutputIsStream = true;
        decryptInit();
        try
        {
            while (Size > 0)
            {
                int i = InputStream.read(Buf, 0, (int)(SBUtils.min((Buf != null) ? Buf.length : 0, Size)));
                if (i <= 0)
                    break;
                decryptUpdate(Buf, 0, i);
                Size = Size - i;
            }
        }
        finally
        {
            decryptFinal();
        }
    }
    
    /**
     * Signature bytes reach SignatureStream only through writeToOutput, because signFinal receives
     * a holder that is discarded afterwards.
     */
    public final void sign(TElStream InputStream, TElStream SignatureStream, int Size)
    {
        byte[] Buf = SBUtils.emptyArray();
        
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsSecret())
            throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
        
        {
            byte[] dflt_1 = Buf;
            byte[][] dflt = new byte[][] { dflt_1 };
            system.fpc_initialize_array_dynarr(dflt, 0);
            dflt_1 = dflt[0];
            SBUtils.setLength(dflt, 4096);
            Buf = dflt[0];
        }
        prepareForOperation();
        
        {
            if (Size == 0)
                Size = (int)((InputStream.getLength() - InputStream.getPosition()));
        }
        estimateOutputSize(null, 0, Size, TSBBuiltInPublicKeyOperation.pkoSign);
        FOutputStream = SignatureStream;
        FOutputIsStream = true;
        signInit(false);
        try
        {
            while (Size > 0)
            {
                int i = InputStream.read(Buf, 0, (int)(SBUtils.min((Buf != null) ? Buf.length : 0, Size)));
                if (i <= 0)
                    break;
                signUpdate(Buf, 0, i);
                Size = Size - i;
            }
        }
        finally
        {
            // The buffer and length passed to signFinal are locals; tmp is read back and then
            // dropped.
            byte[] tmp = SBUtils.emptyArray();
            byte[][] dflt = new byte[][]{tmp};
            int[] tmpLen = new int[]{0};
        	signFinal(dflt, 0, tmpLen);
        	tmp = dflt[0];
        }
    }
    
    /**
     * Identical to the stream form of sign, except that signInit receives true and the estimate
     * uses pkoSignDetached.
     */
    public final void signDetached(TElStream InputStream, TElStream SignatureStream, int Size)
    {
        byte[] Buf = SBUtils.emptyArray();
        
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsSecret())
            throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
        
        {
            byte[] dflt_1 = Buf;
            byte[][] dflt = new byte[][] { dflt_1 };
            system.fpc_initialize_array_dynarr(dflt, 0);
            dflt_1 = dflt[0];
            SBUtils.setLength(dflt, 4096);
            Buf = dflt[0];
        }
        prepareForOperation();
        
        {
            if (Size == 0)
                Size = (int)((InputStream.getLength() - InputStream.getPosition()));
        }
        estimateOutputSize(null, 0, Size, TSBBuiltInPublicKeyOperation.pkoSignDetached);
        FOutputStream = SignatureStream;
        FOutputIsStream = true;
        signInit(true);
        try
        {
            while (Size > 0)
            {
                int i = InputStream.read(Buf, 0, (int)(SBUtils.min((Buf != null) ? Buf.length : 0, Size)));
                if (i <= 0)
                    break;
                signUpdate(Buf, 0, i);
                Size = Size - i;
            }
        }
        finally
        {
        	byte[] tmp = SBUtils.emptyArray();
            byte[][] dflt = new byte[][]{tmp};
            int[] tmpLen = new int[]{0};
        	signFinal(dflt, 0, tmpLen);
        	tmp = dflt[0];
        }
    }
    
    /**
     * SignatureStream becomes the output target, so anything the hooks write through writeToOutput
     * goes there. The return value comes from verifyFinal.
     */
    public final int verify(TElStream InputStream, TElStream SignatureStream, int Size)
    {
        int result;
        byte[] Buf = SBUtils.emptyArray();
        
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88098, "Public key not found");
        
        {
            byte[] dflt_1 = Buf;
            byte[][] dflt = new byte[][] { dflt_1 };
            system.fpc_initialize_array_dynarr(dflt, 0);
            dflt_1 = dflt[0];
            SBUtils.setLength(dflt, 4096);
            Buf = dflt[0];
        }
        prepareForOperation();
        
        {
            if (Size == 0)
                Size = (int)((InputStream.getLength() - InputStream.getPosition()));
        }
        estimateOutputSize(null, 0, Size, TSBBuiltInPublicKeyOperation.pkoVerify);
        FOutputStream = SignatureStream;
        FOutputIsStream = true;
        verifyInit(false, null, 0, 0);
        try
        {
            while (Size > 0)
            {
                int i = InputStream.read(Buf, 0, (int)(SBUtils.min((Buf != null) ? Buf.length : 0, Size)));
                if (i <= 0)
                    break;
                verifyUpdate(Buf, 0, i);
                Size = Size - i;
            }
        }
        finally
        {
            // Assigned inside finally, so verifyFinal runs on success and on failure. If
            // verifyUpdate threw, that exception still propagates after this unless verifyFinal
            // throws too.
            result = verifyFinal();
        }
        
        return result;
    }
    
    /**
     * Both the input and the detached signature come from streams; Size and SigSize each mean the
     * rest of their stream when 0.
     */
    public final int verifyDetached(TElStream InputStream, TElStream SignatureStream, int Size, int SigSize)
    {
        int result;
        byte[] Buf = SBUtils.emptyArray();
        byte[] Buf2 = SBUtils.emptyArray();
        
        if (!getSupportsSigning())
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88098, "Public key not found");
        
        {
            byte[] dflt_1 = Buf;
            byte[][] dflt = new byte[][] { dflt_1 };
            system.fpc_initialize_array_dynarr(dflt, 0);
            dflt_1 = dflt[0];
            SBUtils.setLength(dflt, 4096);
            Buf = dflt[0];
        }
        prepareForOperation();
        
        {
            if (Size == 0)
                Size = (int)((InputStream.getLength() - InputStream.getPosition()));
        }
        {
            // A SigSize of 0 takes the rest of SignatureStream from its current position. The
            // whole signature is read into memory before verifyInit.
            if (SigSize == 0)
                SigSize = (int)((SignatureStream.getLength() - SignatureStream.getPosition()));
        }
        {
            byte[] dflt_1 = Buf2;
            byte[][] dflt = new byte[][] { dflt_1 };
            system.fpc_initialize_array_dynarr(dflt, 0);
            dflt_1 = dflt[0];
            SBUtils.setLength(dflt, SigSize);
            Buf2 = dflt[0];
        }
        // Partial reads are added up. For example, a SigSize of 256 may be filled by reads of 100
        // and 156 bytes. A read of 0 or less stops early, and only the SigRead bytes actually read
        // go to verifyInit.
        int SigRead = 0;
        while (SigRead < SigSize)
        {
            int r = SignatureStream.read(Buf2, SigRead, SigSize - SigRead);
            if (r <= 0)
                break;
            SigRead = SigRead + r;
        }
        verifyInit(true, Buf2, 0, SigRead);
        try
        {
            while (Size > 0)
            {
                int i = InputStream.read(Buf, 0, (int)(SBUtils.min((Buf != null) ? Buf.length : 0, Size)));
                if (i <= 0)
                    break;
                // The signature is already complete in Buf2 at this point, so only the input is
                // read in chunks here.
                verifyUpdate(Buf, 0, i);
                Size = Size - i;
            }
        }
        finally
        {
            result = verifyFinal();
        }
        
        return result;
    }

    static {
        // Runs the typed-constant initializer once when the class is loaded; its body here is
        // empty.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {

    }

    /**
     * Each create overload binds create__fpcvirtualclassmethod__ with parameter types that match
     * its own arguments, deep-copies the binding and invokes the copy. aClass goes in at binding
     * time, and the remaining arguments go through invoke.
     */
    public static TElBuiltInPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> aClass) { final var methodVar = new CreateNoArgsVarType(aClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class });
        final var rv = new CreateNoArgsVarType(); methodVar.fpcDeepCopy(rv);
        return rv.invoke(); }
    /**
     * The base targets construct this class with the constructor that matches the arguments.
     */
    public static TElBuiltInPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> aClass) { return new TElBuiltInPublicKeyCrypto(); }
    public static TElBuiltInPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> aClass, int Size) { final var methodVar = new CreateIntVarType(aClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, int.class });
        final var rv = new CreateIntVarType(); methodVar.fpcDeepCopy(rv);
        return rv.invoke(Size); }
    public static TElBuiltInPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> aClass, int Size) { return new TElBuiltInPublicKeyCrypto(Size); }
    public static TElBuiltInPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> aClass, byte[] Data) throws ClassNotFoundException { final var methodVar = new CreateBytesVarType(aClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, byte[].class });
        final var rv = new CreateBytesVarType(); methodVar.fpcDeepCopy(rv);
        return rv.invoke(Data); }
    public static TElBuiltInPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> aClass, byte[] Data) throws ClassNotFoundException { return new TElBuiltInPublicKeyCrypto(Data); }
    /**
     * Uses the same binding pattern as create. Both base targets below answer false for every
     * algorithm ID and every byte array.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> aClass, int AlgorithmID) { final var methodVar = new IsAlgorithmSupportedIntVarType(aClass, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class<?>[] { Class.class, int.class });
        final var rv = new IsAlgorithmSupportedIntVarType(); methodVar.fpcDeepCopy(rv);
        return rv.invoke(AlgorithmID); }
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> aClass, int AlgorithmID) { return false; }
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> aClass, byte[] Data) throws ClassNotFoundException { final var methodVar = new IsAlgorithmSupportedBytesVarType(aClass, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class<?>[] { Class.class, byte[].class });
        final var rv = new IsAlgorithmSupportedBytesVarType(); methodVar.fpcDeepCopy(rv);
        return rv.invoke(Data); }
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> aClass, byte[] Data) { return false; }

    /**
     * Typed wrapper around FpcBaseProcVarType. The no-argument constructor makes the empty holder
     * that fpcDeepCopy fills, the name-based constructor binds a method, and invoke casts the
     * untyped result.
     */
    private static final class CreateNoArgsVarType extends FpcBaseProcVarType {
        public CreateNoArgsVarType() { super(); }
        public CreateNoArgsVarType(Object methodClass, String methodName, Class<?>[] methodArgs) { super(methodClass, methodName, methodArgs); }
        public CreateNoArgsVarType(TMethod tmethod) { super(tmethod); }
        public final TElBuiltInPublicKeyCrypto invoke() { return (TElBuiltInPublicKeyCrypto) invokeObjectFunc(new Object[0]); }
    }

    /**
     * invoke boxes Size into the argument array for the bound create overload that takes an int.
     */
    private static final class CreateIntVarType extends FpcBaseProcVarType {
        public CreateIntVarType() { super(); }
        public CreateIntVarType(Object methodClass, String methodName, Class<?>[] methodArgs) { super(methodClass, methodName, methodArgs); }
        public CreateIntVarType(TMethod tmethod) { super(tmethod); }
        public final TElBuiltInPublicKeyCrypto invoke(int Size) { return (TElBuiltInPublicKeyCrypto) invokeObjectFunc(new Object[] { Size }); }
    }

    /**
     * invoke passes Data as the single element of the argument array.
     */
    private static final class CreateBytesVarType extends FpcBaseProcVarType {
        public CreateBytesVarType() { super(); }
        public CreateBytesVarType(Object methodClass, String methodName, Class<?>[] methodArgs) { super(methodClass, methodName, methodArgs); }
        public CreateBytesVarType(TMethod tmethod) { super(tmethod); }
        public final TElBuiltInPublicKeyCrypto invoke(byte[] Data) { return (TElBuiltInPublicKeyCrypto) invokeObjectFunc(new Object[] { Data }); }
    }

    /**
     * invoke passes no arguments and casts the result to String.
     */
    private static final class GetDescriptionVarType extends FpcBaseProcVarType {
        public GetDescriptionVarType() { super(); }
        public GetDescriptionVarType(Object methodClass, String methodName, Class<?>[] methodArgs) { super(methodClass, methodName, methodArgs); }
        public GetDescriptionVarType(TMethod tmethod) { super(tmethod); }
        public final String invoke() { return (String) invokeObjectFunc(new Object[0]); }
    }

    /**
     * Same shape as GetDescriptionVarType, used for getName.
     */
    private static final class GetNameVarType extends FpcBaseProcVarType {
        public GetNameVarType() { super(); }
        public GetNameVarType(Object methodClass, String methodName, Class<?>[] methodArgs) { super(methodClass, methodName, methodArgs); }
        public GetNameVarType(TMethod tmethod) { super(tmethod); }
        public final String invoke() { return (String) invokeObjectFunc(new Object[0]); }
    }

    private static final class IsAlgorithmSupportedBytesVarType extends FpcBaseProcVarType {
        public IsAlgorithmSupportedBytesVarType() { super(); }
        public IsAlgorithmSupportedBytesVarType(Object methodClass, String methodName, Class<?>[] methodArgs) { super(methodClass, methodName, methodArgs); }
        public IsAlgorithmSupportedBytesVarType(TMethod tmethod) { super(tmethod); }
        /**
         * invoke unboxes the result to boolean, so a null result would raise NullPointerException.
         */
        public final boolean invoke(byte[] Data) { return (Boolean) invokeObjectFunc(new Object[] { Data }); }
    }

    /**
     * Same as IsAlgorithmSupportedBytesVarType, but with AlgorithmID boxed as the single argument.
     */
    private static final class IsAlgorithmSupportedIntVarType extends FpcBaseProcVarType {
        public IsAlgorithmSupportedIntVarType() { super(); }
        public IsAlgorithmSupportedIntVarType(Object methodClass, String methodName, Class<?>[] methodArgs) { super(methodClass, methodName, methodArgs); }
        public IsAlgorithmSupportedIntVarType(TMethod tmethod) { super(tmethod); }
        public final boolean invoke(int AlgorithmID) { return (Boolean) invokeObjectFunc(new Object[] { AlgorithmID }); }
    }
}
