/*
 * Decrypts one byte array taken from the shared stack with a built-in symmetric cipher in CFB8
 * mode and pushes the plaintext back in its place. The key and IV both come from one hex-decoded
 * constant. process builds the factory, the algorithm and the key in nested try/finally blocks, so
 * each is freed in reverse order even when a later step throws. It runs decrypt twice and then
 * pushes the result. It returns 14 on success and 73 on any exception, and it pushes an array in
 * both cases.
 */
package ObnoRix.Base;

class SwsCipherDecryptUnit extends TElSwSBaseProcessingUnit 
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public  SwsCipherDecryptUnit()
    {}
    
    public static void fpc_init_typed_consts_helper()
    {
    }

    @Override
    public int process(ArrayList stack)
    {
        int result = 0;
        // Starts empty, so a failure before the first decrypt still pushes a zero-length array.
        byte[] decrypted = new byte[0];

        try
        {
            byte[] encrypted = SBUtils.swSPopByteArray(stack);
            TElBuiltInSymmetricCryptoFactory factory = new TElBuiltInSymmetricCryptoFactory();
            try 
            {
                TElBuiltInSymmetricCrypto algorithm = (TElBuiltInSymmetricCrypto)factory.createInstance('p' << 8 | 5, TSBBuiltInSymmetricCryptoMode.cmCFB8);
                try 
                {
                    TElBuiltInSymmetricCryptoKey key = new TElBuiltInSymmetricCryptoKey(SBCryptoProvBuiltIn.builtInCryptoProvider());
                    try 
                    {
                        // The first 16 decoded bytes become the key and the next 16 the IV, so the
                        // decoded constant must hold at least 32 bytes.
                        byte[] keyAndIV = SBEncoding.base16DecodeString(SBUtils.SB_SWS_SK);
                        key.setValue(SBUtils.cloneArray(keyAndIV, 0, 16));
                        key.setIV(SBUtils.cloneArray(keyAndIV, 16, 16));
                        algorithm.setKeyMaterial(key);

                        // the first call only reports the required output size
                        int initialDecryptedSize = (encrypted != null) ? encrypted.length : 0;
                        // One-element arrays act as out parameters: decrypt reports the byte count
                        // in newSize[0] and may replace the buffer in outBufRef[0].
                        int[] newSize = {0};
                        byte[][] outBufRef = {decrypted};
                        algorithm.decrypt(encrypted, 0, initialDecryptedSize, outBufRef, 0, newSize);
                        decrypted = outBufRef[0];
                        // Resizes the buffer to the size the first pass reported, so the second
                        // pass has room to write into.
                        SBUtils.setLength(outBufRef, newSize[0]);
                        decrypted = outBufRef[0];

                        // A null ciphertext gives a length of 0 here, as it does for the first
                        // pass.
                        int realSize = (encrypted != null) ? encrypted.length : 0; 

                        outBufRef[0] = decrypted;
                        algorithm.decrypt(encrypted, 0, realSize, outBufRef, 0, newSize);
                        decrypted = outBufRef[0];
                        // Cuts the buffer down to the count the second pass actually wrote.
                        SBUtils.setLength(outBufRef, newSize[0]);
                        decrypted = outBufRef[0];
                    } 
                    finally 
                    {
                        SBUtils.freeAndNil(new Object[] { key });
                    }
                } 
                finally 
                {
                    SBUtils.freeAndNil(new Object[] { algorithm });
                }
            } 
            finally
            {
                SBUtils.freeAndNil(new Object[] { factory });
            }
            // Reached only after all three finally blocks finish without throwing.
            result = 14;
        }
        catch (Exception E)                
        {
            // Also catches failures raised while freeing objects, so the status can be 73 even
            // after decryption has already filled the buffer.
            result = 73;
        }
        SBUtils.swSPushByteArray(stack, decrypted);
        return result;
    }        

    /**
     * Looks up the static create__fpcvirtualclassmethod__ on classType, copies that binding into
     * procVar, and calls it with no arguments.
     */
    public static SwsCipherDecryptUnit create(Class classType)
    {
        VirtualCreateProcVar procVar = new VirtualCreateProcVar();
        new VirtualCreateProcVar(classType, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(procVar);
        return procVar.invoke();
    }

    private static final class VirtualCreateProcVar extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public VirtualCreateProcVar() {}
        public VirtualCreateProcVar(Object _this, String procname, Class[] params)
        {
            super(_this, procname, params); 
        }
        public VirtualCreateProcVar(org.freepascal.rtl.TMethod aMethod)
        {
            super(aMethod); 
        }
        public final SwsCipherDecryptUnit invoke()
        {
            return (SwsCipherDecryptUnit)invokeObjectFunc(new Object[0]);
        }
    }

    /**
     * The class argument is ignored, and the method always builds this exact class.
     */
    public static SwsCipherDecryptUnit create__fpcvirtualclassmethod__(Class param)
    {
        return new SwsCipherDecryptUnit();     
    }

}
