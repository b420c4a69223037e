package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Shared base for built-in symmetric ciphers. It holds the padding mode, the block size in bytes
 * and the counter byte order. Blocks are moved in and out of the cipher as 32-bit words packed
 * little-endian.
 */
public class TElBuiltInSymmetricCrypto extends TObject {


    protected TSBBuiltInSymmetricCipherPadding FPadding;
    protected int FBlockSize;
    protected boolean FCTRLittleEndian;


    /**
     * Builds the final, padded block from the last size bytes of data at offset. size must be
     * strictly below FBlockSize, so a full block never reaches here. PKCS#5 with size 0 therefore
     * yields a whole block of padding.
     */
    protected final byte[] addPadding(byte[] data, int offset, int size)  {
        byte[] result;
        int i;


        result = new byte[0];
        // An equal size is rejected too, because the padding modes need at least one free byte in
        // the block.
        if (FBlockSize<=size) {
            throw new EElSymmetricCryptoError(88080, "Buffer too small");
        }
        byte[][] holder = new byte[][] {result};
        switch (FPadding.fpcOrdinal()) {
            // Unlike the other modes, this one returns only size bytes, not a full block.
            case 0:
                // no padding: copy the data as is
                SBUtils.setLength(holder, size);
                result = holder[0];
                if (size>0) SBUtils.sbMove(data, offset, result, 0, size);
                break;
            case 1:
                // PKCS#5: every padding byte holds the padding length
                SBUtils.setLength(holder, FBlockSize);
                result = holder[0];
                SBUtils.sbMove(data, offset, result, 0, size);
                // With an 8-byte block and size 5, bytes 5..7 each become 3.
                for (i = size; i <= (FBlockSize-1); i++) result[i] = (byte)(FBlockSize-size);
                break;
            case 2:
                // zero padding with the data length in the last byte
                SBUtils.setLength(holder, FBlockSize);
                result = holder[0];
                SBUtils.sbMove(data, offset, result, 0, size);
                for (i = size; i <= (FBlockSize-2); i++) result[i] = 0;
                // With an 8-byte block and size 5, bytes 5 and 6 are zero and byte 7 is 5. This is
                // only unambiguous while size fits in one byte.
                result[FBlockSize - 1] = (byte)(size);
                break;
            default:
                throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");
        }
        return result;
    }

    /**
     * Advances a 64-bit counter held in two words. When FCTRLittleEndian is false, the counter is
     * the 8-byte block read big-endian, so the carry runs from byte 7 down to byte 0. Otherwise v1
     * is the low word and v2 the high word. Both paths wrap to zero on overflow.
     */
    protected final void incrementCounter8(int[] v1, int[] v2) {
        boolean fastCounter = !FCTRLittleEndian;
        if (fastCounter) {
            byte[] tmpbuf = new byte[8];
            uIntsToBlock8(v1[0], v2[0], tmpbuf);
            int i;
            for (i = 7; i >= 0; i--) {
                // The cast is needed because Java bytes are signed. A plain 0xFF int literal would
                // never equal a byte, so the carry would never happen.
                if (tmpbuf[i] != (byte)(0xFF)) {
                    // Example: bytes ending 00 FF FF become 01 00 00.
                    tmpbuf[i] = (byte)((tmpbuf[i] + 1));
                    break;
                } else tmpbuf[i] = 0;
            }
            { int[] v11=new int[1], v22=new int[1]; blockToUInts8(tmpbuf, v11, v22); v1[0]=v11[0]; v2[0]=v22[0]; };
        } else {
            // 0xFFFFFFFF is -1 as a Java int, which is the all-ones word value. Only that value
            // carries into v2.
            if (v1[0] != 0xFFFFFFFF) {
                v1[0]++;
            } else {
                v1[0] = 0;
                v2[0]++;
            }
        }
    }


    /**
     * 128-bit version of incrementCounter8 over four words. In the byte-wise path byte 15 is least
     * significant. If all 16 bytes are 0xFF, the counter wraps to zero with no error.
     */
    protected final void incrementCounter16(int[] v1, int[] v2, int[] v3, int[] v4) {
        int i = 0;
        boolean fastCounter = false;
        byte[] tmpbuf = new byte[0];

        fastCounter = !FCTRLittleEndian;
        if (fastCounter) {
            tmpbuf = new byte[16];
            uIntsToBlock16(v1[0], v2[0], v3[0], v4[0], tmpbuf);
            for (i = 15; i >= 0; i--)
                if (tmpbuf[i] != (byte)(0xFF)) {
                    tmpbuf[i] = (byte)(tmpbuf[i]+1);
                    break;
                } else tmpbuf[i] = 0;
            { int[] v11=new int[1], v22=new int[1], v33=new int[1], v44=new int[1];blockToUints16(tmpbuf, v11, v22, v33, v44); v1[0]=v11[0]; v2[0]=v22[0]; v3[0]=v33[0]; v4[0]=v44[0]; };
        } else {
            // little-endian counter: increment the words starting from the least significant one
            v1[0]++;
            // A word that wrapped to zero is the only case that carries into the next word.
            // Overflow of v4 is dropped.
            if (v1[0]==0) {
                v2[0]++;
                if (v2[0]==0) {
                    v3[0]++;
                    if (v3[0]==0) {
                        v4[0]++;
                    }
                }
            }
        }
    }

    /**
     * Reads 8 bytes as two little-endian words: bytes 0..3 go to v1, bytes 4..7 to v2. Block must
     * hold at least 8 bytes.
     */
    protected final void blockToUInts8(byte[] Block, int[] v1, int[] v2) {
        v1[0] = 0;
        v2[0] = 0;
        // Each & 0xff stops sign extension. Without it, a byte 0x80 would turn into 0xFFFFFF80 and
        // overwrite the higher bytes.
        v1[0] = (Block[0] & 0xff) | ((Block[1] & 0xff) << 8)  | ((Block[2] & 0xff) << 16)  | ((Block[3] & 0xff) << 24) ;
        v2[0] = (Block[4] & 0xff) | ((Block[5] & 0xff) << 8)  | ((Block[6] & 0xff) << 16)  | ((Block[7] & 0xff) << 24) ;
    }

    /**
     * Same layout as blockToUInts8 for 16 bytes, filling v1..v4 in order.
     */
    protected final void blockToUints16(byte[] Block, int[] v1, int[] v2, int[] v3, int[] v4) {
        v1[0] = 0;
        v2[0] = 0;
        v3[0] = 0;
        v4[0] = 0;
        v1[0] =(Block[0] & 0xff) | ((Block[1] & 0xff) << 8)  | ((Block[2] & 0xff) << 16)  | ((Block[3] & 0xff) << 24) ;
        v2[0] =(Block[4] & 0xff) | ((Block[5] & 0xff) << 8)  | ((Block[6] & 0xff) << 16)  | ((Block[7] & 0xff) << 24) ;
        v3[0] =(Block[8] & 0xff) | ((Block[9] & 0xff) << 8)  | ((Block[10] & 0xff) << 16)  | ((Block[11] & 0xff) << 24) ;
        v4[0] =(Block[12] & 0xff) | ((Block[13] & 0xff) << 8)  | ((Block[14] & 0xff) << 16)  | ((Block[15] & 0xff) << 24) ;
    }

    /**
     * Inverse of blockToUInts8. For example, v1 = 0x04030201 writes bytes 01 02 03 04 to positions
     * 0..3.
     */
    protected final void uIntsToBlock8(int v1, int v2, byte[] Block) {
        Block[0] = (byte)(v1 & 0xff);
        Block[1] = (byte)((v1 >> 8) & 0xff);
        Block[2] = (byte)((v1 >> 16) & 0xff);
        Block[3] = (byte)((v1 >> 24) & 0xff);
        Block[4] = (byte)(v2 & 0xff);
        Block[5] = (byte)((v2 >> 8) & 0xff);
        Block[6] = (byte)((v2 >> 16) & 0xff);
        Block[7] = (byte)((v2 >> 24) & 0xff);
    }

    protected final void uIntsToBlock16(int v1, int v2, int v3, int v4, byte[] Block) {
        Block[0] = (byte)(v1 & 0xff);
        Block[1] = (byte)((v1 >> 8) & 0xff);
        Block[2] = (byte)((v1 >> 16) & 0xff);
        Block[3] = (byte)((v1 >> 24) & 0xff);
        Block[4] = (byte)(v2 & 0xff);
        Block[5] = (byte)((v2 >> 8) & 0xff);
        Block[6] = (byte)((v2 >> 16) & 0xff);
        Block[7] = (byte)((v2 >> 24) & 0xff);
        Block[8] = (byte)(v3 & 0xff);
        Block[9] = (byte)((v3 >> 8) & 0xff);
        Block[10] = (byte)((v3 >> 16) & 0xff);
        Block[11] = (byte)((v3 >> 24) & 0xff);
        Block[12] = (byte)(v4 & 0xff);
        Block[13] = (byte)((v4 >> 8) & 0xff);
        Block[14] = (byte)((v4 >> 16) & 0xff);
        Block[15] = (byte)((v4 >> 24) & 0xff);
    }

    /**
     * Splits a 64-bit block into its low half (v1) and high half (v2), encrypts it, and joins it
     * again.
     */
    protected final void encryptBlock(long[] Block) {
        int[] v1 = new int[1];
        int[] v2 = new int[1];
        v1[0] = (int)Block[0];
        v2[0] = (int)(Block[0] >> 32);
        encryptBlock8(v1, v2);
        // Masking with 0xffffffffL keeps a negative v1 from filling the upper 32 bits when widened
        // to long.
        Block[0] = (((long)v1[0]) & 0xffffffffL) | ((((long)v2[0]) & 0xffffffffL) << 32);
    }

    /**
     * Block1 supplies words v1 and v2 and Block2 supplies v3 and v4, each low half first.
     */
    protected final void encryptBlock(long[] Block1, long[] Block2) {
        int[] v1 = new int[1];
        int[] v2 = new int[1];
        int[] v3 = new int[1];
        int[] v4 = new int[1];
        v1[0] = (int)Block1[0];
        v2[0] = (int)(Block1[0] >> 32);
        v3[0] = (int)Block2[0];
        v4[0] = (int)(Block2[0] >> 32);
        encryptBlock16(v1, v2, v3, v4);
        Block1[0] = (((long)v1[0]) & 0xffffffffL) | ((((long)v2[0]) & 0xffffffffL) << 32);
        Block2[0] = (((long)v3[0]) & 0xffffffffL) | ((((long)v4[0]) & 0xffffffffL) << 32);
    }

    /**
     * Encrypts one block from Block into dest[0], which must already hold getBlockSize() bytes.
     * For any block size other than 8 or 16, dest is left untouched.
     */
    protected final void encryptBlockArr(byte[] Block, byte[][] dest) {
        switch (getBlockSize()) {
            case 8:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    blockToUInts8(Block, v1, v2);
                    encryptBlock8(v1, v2);
                    uIntsToBlock8(v1[0], v2[0], dest[0]);
                } break;
            case 16:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    int[] v3 = new int[1];
                    int[] v4 = new int[1];
                    blockToUints16(Block, v1, v2, v3, v4);
                    encryptBlock16(v1, v2, v3, v4);
                    uIntsToBlock16(v1[0], v2[0], v3[0], v4[0], dest[0]);
                } break;
        }
    }

    /**
     * Mirror of encryptBlockArr using the decrypt routines, with the same size rules.
     */
    protected final void decryptBlockArr(byte[] Block, byte[][] dest) {
        switch (getBlockSize()) {
            case 8:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    blockToUInts8(Block, v1, v2);
                    decryptBlock8(v1, v2);
                    uIntsToBlock8(v1[0], v2[0], dest[0]);
                } break;
            case 16:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    int[] v3 = new int[1];
                    int[] v4 = new int[1];
                    blockToUints16(Block, v1, v2, v3, v4);
                    decryptBlock16(v1, v2, v3, v4);
                    uIntsToBlock16(v1[0], v2[0], v3[0], v4[0], dest[0]);
                } break;
        }
    }

    /**
     * The base class reports zero key and block lengths for any algorithm.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, int Algorithm, int[] keyLength, int[] blockLength) {
        keyLength[0] = 0;
        blockLength[0] = 0;
    }


    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, byte[] Algorithm, int[] keyLength, int[] blockLength) {
        keyLength[0] = 0;
        blockLength[0] = 0;
    }

    public TElBuiltInSymmetricCrypto() {
    }


    // dispatches to the create__fpcvirtualclassmethod__ of the given class
    public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> _FPCOf, int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode) {
        __fpc_virtualclassmethod_pv_t270 vmt = new __fpc_virtualclassmethod_pv_t270();
        new __fpc_virtualclassmethod_pv_t270(_FPCOf, "create__fpcvirtualclassmethod__",
                new Class[] {Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(vmt);
        return vmt.invoke(aAlgorithm, aMode);
    }

    public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> _FPCOf, TSBBuiltInSymmetricCryptoMode aMode) {
        __fpc_virtualclassmethod_pv_t290 vmt = new __fpc_virtualclassmethod_pv_t290();
        new __fpc_virtualclassmethod_pv_t290(_FPCOf, "create__fpcvirtualclassmethod__",
                new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(vmt);
        return vmt.invoke(aMode);
    }

    public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> _FPCOf, byte aAlgorithm[], TSBBuiltInSymmetricCryptoMode aMode) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t280 vmt = new __fpc_virtualclassmethod_pv_t280();
        // "[B" is the class name of byte[]. Class.forName declares ClassNotFoundException, which
        // is why this overload has a throws clause.
        new __fpc_virtualclassmethod_pv_t280(_FPCOf, "create__fpcvirtualclassmethod__",
                new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(vmt);
        return vmt.invoke(aAlgorithm, aMode);
    }

    public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode) {
        return new TElBuiltInSymmetricCrypto(aAlgorithm, aMode);
    }

    public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, TSBBuiltInSymmetricCryptoMode aMode) {
        return new TElBuiltInSymmetricCrypto(aMode);
    }

    public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, byte aAlgorithm[], TSBBuiltInSymmetricCryptoMode aMode) {
        return new TElBuiltInSymmetricCrypto(aAlgorithm, aMode);
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Dispatches by name to the matching getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ on
     * _Self. "[I" names int[], so that the two out-parameters match.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> _Self, int Algorithm, int[] keyLength, int[] blockLength) {
        try {
            __fpc_virtualclassmethod_pv_t252 vmt = new __fpc_virtualclassmethod_pv_t252();
            new __fpc_virtualclassmethod_pv_t252(_Self, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__",
                     new Class[] {Class.class, int.class, Class.forName("[I"), Class.forName("[I")}).fpcDeepCopy(vmt);
            vmt.invoke(Algorithm, keyLength, blockLength);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> _Self, byte[] Algorithm, int[] keyLength, int[] blockLength) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t260 vmt = new __fpc_virtualclassmethod_pv_t260();
        new __fpc_virtualclassmethod_pv_t260(_Self, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__",
                new Class[] {Class.class, Class.forName("[B"), Class.forName("[I"), Class.forName("[I")}).fpcDeepCopy(vmt);
        vmt.invoke(Algorithm, keyLength, blockLength);
    }


    /**
     * The leading Class entry in the lookup signature matches the _Self parameter of the target
     * method. Only the remaining arguments are passed to invoke.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> _Self, int Algorithm) {
        __fpc_virtualclassmethod_pv_t220 vmt = new __fpc_virtualclassmethod_pv_t220();
        new __fpc_virtualclassmethod_pv_t220(_Self, "isAlgorithmSupported__fpcvirtualclassmethod__",
                new Class[] {Class.class, int.class}).fpcDeepCopy(vmt);
        return vmt.invoke(Algorithm);
    }


    private final static class __fpc_virtualclassmethod_pv_t220 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t220() {}
        public __fpc_virtualclassmethod_pv_t220(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t220(TMethod method) { super(method); }

        /**
         * Primitive arguments are boxed into an Object array. The boxed Boolean result is
         * unwrapped, so a target that returns something else fails on the cast.
         */
        public final boolean invoke(int v1) {
            return ((Boolean)(invokeObjectFunc(new Object[]{v1}))).booleanValue();
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t252 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t252() {};
        public __fpc_virtualclassmethod_pv_t252(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t252(TMethod method) { super(method); }

        public final void invoke(int v1, int[] v2, int[] v3) {
            invokeObjectFunc(new Object[]{v1, v2, v3});
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t260 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t260() {};
        public __fpc_virtualclassmethod_pv_t260(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t260(TMethod method) { super(method); }

        public final void invoke(byte[] v1, int[] v2, int[] v3) {
            invokeObjectFunc(new Object[]{v1, v2, v3});
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t270 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t270() {};
        public __fpc_virtualclassmethod_pv_t270(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t270(TMethod method) { super(method); }

        public final TElBuiltInSymmetricCrypto invoke(int v1, TSBBuiltInSymmetricCryptoMode v2) {
            return (TElBuiltInSymmetricCrypto)(invokeObjectFunc(new Object[]{v1, v2}));
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t280 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t280() {};
        public __fpc_virtualclassmethod_pv_t280(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t280(TMethod method) { super(method); }

        public final TElBuiltInSymmetricCrypto invoke(byte[] v1, TSBBuiltInSymmetricCryptoMode v2) {
            return (TElBuiltInSymmetricCrypto)(invokeObjectFunc(new Object[]{v1, v2}));
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t290 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t290() {};
        public __fpc_virtualclassmethod_pv_t290(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t290(TMethod method) { super(method); }

        public final TElBuiltInSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode v1) {
            return (TElBuiltInSymmetricCrypto)(invokeObjectFunc(new Object[]{v1}));
        }

    }


}
