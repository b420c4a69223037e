/*
 * Implements a cipher with 8-byte blocks in ECB, OFB, CFB and CBC modes, plus a MAC, on top of
 * TElGOSTBase, from which it inherits the raw block transforms, the round function f, the key
 * words and the data-splitting helpers. Callers choose a mode with setMode (0 ECB, 1 OFB, 2 CFB, 3
 * CBC) and set an IV, then call reset before streaming data through encrypt_Block or
 * decrypt_Block. The Buf variants do reset, block and finalize in one call. Each per-block method
 * is named by string, with its parameter types, and handed to convert_Data. These methods share
 * the chaining state in fWork_IV and fGamma and, for OFB, in fN3 and fN4. The MAC path folds each
 * 8-byte block into fWork_IV through mac_Block_proc, and mac_Finalize pads the tail and truncates
 * the result.
 */
package ObnoRix.Base;

public class TElGOST extends TElGOSTBase
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * IV set through setIV; reset copies it into fWork_IV, and none of the block methods write to
     * it.
     */
    protected byte [] fIV;

    /**
     * Running chaining register: the CFB/CBC feedback block, the OFB counter input, or the MAC
     * accumulator, depending on the path in use.
     */
    protected byte [] fWork_IV;

    /**
     * Scratch block for the latest cipher output: the keystream in CFB and OFB, and the decrypted
     * block or XORed input in CBC.
     */
    protected byte [] fGamma;

    /**
     * OFB counters, seeded in reset from the encrypted IV halves and advanced once per block.
     */
    protected int fN3;

    protected int fN4;

    protected int fMode;

    protected byte [] fMAC;
    
    /**
     * Returns the field itself, so changes made by the caller alter the IV used at the next reset.
     */
    public final byte [] getIV() {
        return fIV;
    }
    
    /**
     * Maps the mode to the per-block method that convert_Data calls for each 8-byte block; a
     * negative mode or one above 3 returns the default-constructed convertor.
     */
    protected final TElBlockConvert_proc get_Block_Convertor(int mode) {
        TElBlockConvert_proc convert_proc = new TElBlockConvert_proc();
        convert_proc = new TElBlockConvert_proc();
        if (mode >= 0) {
            switch (mode) {
                case 0:
                    convert_proc = new TElBlockConvert_proc(this, "ecb_Block", new Class[]{byte[].class, int.class, byte[][].class, int.class, boolean.class});
                    break;
                case 1:
                    convert_proc = new TElBlockConvert_proc(this, "ofb_Block", new Class[]{byte[].class, int.class, byte[][].class, int.class, boolean.class});
                    break;
                case 2:
                    convert_proc = new TElBlockConvert_proc(this, "cfb_Block", new Class[]{byte[].class, int.class, byte[][].class, int.class, boolean.class});
                    break;
                case 3:
                    convert_proc = new TElBlockConvert_proc(this, "cbc_Block", new Class[]{byte[].class, int.class, byte[][].class, int.class, boolean.class});
                    break;
            }
        }
        return convert_proc;
    }

    /**
     * Writes no output and reports zero bytes, for decryption as well.
     */
    public final void encrypt_Finalize(byte[][] output,int[] written, int offset) {
        written[0] = 0;
        written[0] = 0;
    }

    public final void decrypt_Finalize(byte [][] output,int []written,  int offset ) {
        written[0] = 0;
        written[0] = 0;
    }

    /**
     * Does not reset, so chaining state carries over from earlier calls; the count comes back
     * through a temporary and is copied into written.
     */
    public final void encrypt_Block(byte [] data, int offset, int length,
                                byte [][] output,int [] written,  int outOffset) {
        written[0] = 0;
        int[] tempWritten = new int[1];
        convert_Data(data,offset,length,output,tempWritten,outOffset,true,get_Block_Convertor(getMode()));
        written[0] = tempWritten[0];
    }

    public final void decrypt_Block(byte [] data,int offset, int length,
                                byte [][] output,int []written,  int outOffset) {
        written[0] = 0;
        int[] tempWritten = new int[1];
        convert_Data(data,offset,length, output,tempWritten,outOffset,false,get_Block_Convertor(getMode()));
        written[0] = tempWritten[0];
    }

    /**
     * One-shot encryption: reset reloads the register and counters first, then the block count and
     * finalize count are summed, e.g. 16 plus 0 gives 16.
     */
    public final void encryptBuf(byte [] data,int offset, int length, byte [][] output,int []written, int outOffset) {
        written[0] = 0;
        reset();
        int[] tempWritten = new int[1];
        encrypt_Block(data,offset,length,output,tempWritten,outOffset);
        written[0] = tempWritten[0];
        tempWritten[0] = 0;
        encrypt_Finalize(output,tempWritten,outOffset);
        written[0] += tempWritten[0];
    }

    /**
     * A null data array is passed on with length zero.
     */
    public final void encryptBuf(byte [] data, byte [][] output) {
        int len = 0;
        if (data != null)
            len = data.length;
        int[] written = new int[1];
        encryptBuf(data,0,len,output,written,0);
    }

    public final void decryptBuf(byte [] data,int offset, int length, byte [][] output,int []written, int outOffset) {
        written[0] = 0;
        reset();
        int[] tempWritten = new int[1];
        decrypt_Block(data,offset,length,output,tempWritten,outOffset);
        written[0] = tempWritten[0];
        tempWritten[0] = 0;
        decrypt_Finalize(output,tempWritten,outOffset);
        written[0] += tempWritten[0];
    }

    public final void decryptBuf(byte [] data, byte [][] output) {
        int len = 0;
        if (data != null)
            len = data.length;
        int [] written = new int[1];
        decryptBuf(data,0,len,output,written,0);
    }

    protected final void ecb_Block(byte [] data,int offset,byte [][] output, int outOffset,boolean encrypt) {
        if (!encrypt)
            int_Decrypt(data,offset,output,outOffset);
        else
            int_Encrypt(data,offset,output,outOffset);
    }

    /**
     * CFB: the register is encrypted into fGamma and XORed with eight input bytes, then replaced
     * by the ciphertext, which is the input when decrypting and the output when encrypting, so
     * both sides feed back the same bytes.
     */
    protected final void cfb_Block(byte [] data,int offset,byte [][] output, int outOffset,boolean encrypt) {
        int i = -1;
        byte[][] gamma = new byte[][]{fGamma};
        int_Encrypt(fWork_IV,0,gamma,0);
        fGamma = gamma[0];
        // i runs from 0 through 7, so exactly eight bytes are read from data and written to
        // output.
        do {
            i++;
            if (!encrypt)  {
                fWork_IV[i] = (byte) (data[offset + i] & 0xff & 0xff);
                output[0][outOffset + i] = (byte) ((data[offset + i] & 0xff & 0xff) ^ (fGamma[i] & 0xff & 0xff) & 0xff);
            }  else  {
                fWork_IV[i] = (byte) ((data[offset + i] & 0xff & 0xff) ^ (fGamma[i] & 0xff & 0xff) & 0xff);
                output[0][outOffset + i] = fWork_IV[i];
            }
        } while (i < 7);
    }

    /**
     * The encrypt flag is ignored here because XOR with the keystream is its own inverse.
     */
    protected final void ofb_Block(byte[] data,int offset,byte [][] output, int outOffset,boolean encrypt) {
        int i = -1;
        // Both counters step before the register is rebuilt, so even the first block after reset
        // uses advanced counters.
        fN3 += 16843012;
        fN4 += 16843009;
        // unsigned compare: a result below the added constant means the addition wrapped
        if ((fN3 ^ 0x80000000) < -2130640636)
            fN3 = fN3 + 1;
        // As with fN3, one is added after a wrap, giving an end-around carry; e.g. a sum that
        // wraps to 5 becomes 6.
        if ((fN4 ^ 0x80000000) < -2130640639)
             fN4 = fN4 + 1;
        {
            // fN3 fills bytes 0 to 3 and fN4 bytes 4 to 7 of the register, which is then encrypted
            // to give this block's keystream.
            byte[][] workIV = new byte[][]{fWork_IV};
            uInt_To_Buf(getClass(),fN3,workIV,0);
            fWork_IV = workIV[0];
        }
        {
            byte[][] workIV = new byte[][]{fWork_IV};
            uInt_To_Buf(getClass(),fN4,workIV,4);
            fWork_IV = workIV[0];
        }
        byte[][] gamma = new byte[][]{fGamma};
        int_Encrypt(fWork_IV,0,gamma,0);
        fGamma = gamma[0];
        do {
            i++;
            output[0][outOffset + i] = (byte) ((data[offset + i] & 0xff & 0xff) ^ (fGamma[i] & 0xff & 0xff) & 0xff);
        } while (i < 7);
    }

    protected final void  cbc_Block(byte [] data,int offset,byte [][] output, int outOffset,boolean encrypt) {
        int i;
        i = -1;
        // CBC decryption undoes the block cipher first, then XORs the result with the previous
        // ciphertext.
        if (!encrypt)   {
            byte[][] gamma = new byte[][]{fGamma};
            int_Decrypt(data,offset,gamma,0);
            fGamma = gamma[0];
            do {
                i++;
                // The previous ciphertext byte is used before it is overwritten with this block's
                // ciphertext, ready for the next block.
                output[0][outOffset + i] = (byte) ((fWork_IV[i] & 0xff & 0xff) ^ (fGamma[i] & 0xff & 0xff) & 0xff);
                fWork_IV[i] = (byte) (data[offset + i] & 0xff & 0xff);
            } while (i < 7);
        }  else  {
            // Encryption XORs the plaintext with the previous ciphertext into fGamma and encrypts
            // that into the register, so the register ends up holding this block's ciphertext.
            int j = -1;
            do {
                j++;
                fGamma[j] = (byte) ((data[offset + j] & 0xff & 0xff) ^ (fWork_IV[j] & 0xff & 0xff) & 0xff);
            } while (j < 7);
            byte[][] workIV = new byte[][]{fWork_IV};
            int_Encrypt(fGamma,0,workIV,0);
            fWork_IV = workIV[0];
            do {
                i++;
                output[0][outOffset + i] = (byte) (fWork_IV[i] & 0xff & 0xff);
            } while (i < 7);
        }
    }

       /**
        * Carries the two 32-bit halves and the owning cipher between mac_Block_proc and the static
        * round helpers.
        */
       static class MacNestedVars {
            public int N1;
            public int N2;
            public int hiddenN1;
            public int hiddenN2;
            public TElGOST self;
        }

    /**
     * Folds one 8-byte block into the MAC: XOR into the register, split it into N1 (bytes 0 to 3)
     * and N2 (bytes 4 to 7), run sixteen rounds, and write the halves back unswapped.
     */
    protected final void  mac_Block_proc(byte [] Data,int Offset ) {
        MacNestedVars vars = new MacNestedVars();
        vars.hiddenN1 = 0;
        vars.hiddenN2 = 0;
        vars.self = this;
        int i = -1;
        do {
            i++;
            vars.self.fWork_IV[i] = (byte) ((Data[Offset + i] & 0xff & 0xff) ^ (vars.self.fWork_IV[i] & 0xff & 0xff) & 0xff);
        } while (i < 7);
        vars.N1 = TElGOSTBase.buf_to_UInt(vars.self.getClass(),vars.self.fWork_IV,0);
        vars.N2 = TElGOSTBase.buf_to_UInt(vars.self.getClass(),vars.self.fWork_IV,4);
        // Rounds alternate halves and use key words 0 to 7 twice in order; each round changes only
        // one half.
        macBlockSetN2(vars,0);
        macBlockSetN1(vars,1);
        macBlockSetN2(vars,2);
        macBlockSetN1(vars,3);
        macBlockSetN2(vars,4);
        macBlockSetN1(vars,5);
        macBlockSetN2(vars,6);
        macBlockSetN1(vars,7);
        macBlockSetN2(vars,0);
        macBlockSetN1(vars,1);
        macBlockSetN2(vars,2);
        macBlockSetN1(vars,3);
        macBlockSetN2(vars,4);
        macBlockSetN1(vars,5);
        macBlockSetN2(vars,6);
        macBlockSetN1(vars,7);
        byte[][] workIV = new byte[][]{vars.self.fWork_IV};
        uInt_To_Buf(vars.self.getClass(),vars.N1,workIV,0);
        vars.self.fWork_IV = workIV[0];
        workIV = new byte[][]{vars.self.fWork_IV};
        uInt_To_Buf(vars.self.getClass(),vars.N2,workIV,4);
        vars.self.fWork_IV = workIV[0];
    }

public final void  mac_Block(byte []Data,int Offset, int Len ) {
        // mac_Block_proc is the per-block callback that process_Data invokes.
        process_Data(Data,Offset,Len,new TElBlockProcess_proc(this, "mac_Block_proc", new Class[]{byte[].class, int.class}));
}

/**
 * mLen is the MAC length in bits; the result is a prefix of the register, at most eight bytes.
 */
public final void mac_Finalize(int mLen,byte [][] _mac) {
        int ML;
        int TL;
        int i;
        int dblshft;
        _mac[0] = null;
        // A pending partial block is zero-padded; e.g. fTailLen 3 zeros fTail[3] to fTail[7] and
        // feeds those five bytes through mac_Block.
        if (fTailLen > 0)
        {
          if (fTailLen <= 7)
            {
                i = fTailLen - 1;
                do {
                    i++;
                    fTail[i] = 0;
                } while (i < 7);
            }
          mac_Block(fTail,fTailLen,8 - fTailLen);
        }
        // ML counts whole bytes and dblshft the leftover bits; 64 bits or more caps ML at 8 with
        // no trimming. For mLen 20, ML is 2 and dblshft is 4, so two bytes are copied and the low
        // four bits of the second are cleared.
        ML = mLen >>> 3;
        if (ML < 8)
        {
            dblshft = mLen & 7;
        }
          else
          {
             dblshft = 0;
             ML = 8;
          }
        setLength_BA(getClass(),_mac,ML);
        TL = ML - 1;
        if (TL >= 0)
        {
            i = -1;
            do {
                i++;
                _mac[0][i] = (byte) (fWork_IV[i] & 0xff & 0xff);
            } while (TL > i);
        }
        if (dblshft > 0)
            _mac[0][TL] = (byte) (((_mac[0][TL] & 0xff & 0xff) >>> (8 - dblshft)) << (8 - dblshft) & 0xff);
    }


    public TElGOST()
    {
        super();
    }


    /**
     * The keyed constructor defaults to ECB and sizes fMAC to eight bytes; the IV stays unset
     * until setIV.
     */
    public TElGOST(byte[][] key)
    {
        super(key);
        fMode = 0;
        byte[][] mac = new byte[][]{fMAC};
        setLength_BA(getClass(),mac,8);
        fMAC = mac[0];
    }


    /**
     * Releases the four buffers through SBUtils, stores back the references it leaves, then lets
     * the base class clean up.
     */
    @Override
    public void Destroy()
    {
        byte[][] iv = new byte[][]{fIV};
        byte[][] workIV = new byte[][]{fWork_IV};
        byte[][] gamma = new byte[][]{fGamma};
        byte[][] mac = new byte[][]{fMAC};
        SBUtils.releaseArrays(iv, workIV, gamma, mac);
        fIV = iv[0];
        fWork_IV = workIV[0];
        fGamma = gamma[0];
        fMAC = mac[0];
        super.Destroy();
    }


    /**
     * Must run before streaming: it sizes fGamma to eight bytes and reloads the register from the
     * IV, which is where a new IV takes effect.
     */
    @Override
    public void reset()
    {
        super.reset();
        byte[][] gamma = new byte[][]{fGamma};
        setLength_BA(getClass(),gamma,8);
        fGamma = gamma[0];
        byte[][] workIV = new byte[][]{fWork_IV};
        copy_BA(getClass(),getIV(),workIV,8);
        fWork_IV = workIV[0];
        switch (getMode())
        {
            // OFB seeds its counters from the encrypted IV, with bytes 0 to 3 giving fN3 and bytes
            // 4 to 7 giving fN4.
            case 1 :
                int_Encrypt(fIV,0,workIV,0);
                fWork_IV = workIV[0];
                fN3 = buf_to_UInt(getClass(),fWork_IV,0);
                fN4 = buf_to_UInt(getClass(),fWork_IV,4);
                break;
            default: break;
        }
    }


    /**
     * Copies the base state and, when the other object is a TElGOST, its mode, counters and cloned
     * buffers, so the two objects can continue independently.
     */
    @Override
    public void clone(TElGOSTBase _other)
    {
        super.clone(_other);
        if (_other instanceof TElGOST) {
            TElGOST gost = (TElGOST)_other;
            fMode = gost.fMode;
            fIV = SBUtils.cloneArray(gost.fIV);
            fWork_IV = SBUtils.cloneArray(gost.fWork_IV);
            fGamma = SBUtils.cloneArray(gost.fGamma);
            fMAC = SBUtils.cloneArray(gost.fMAC);
            fN3 = gost.fN3;
            fN4 = gost.fN4;
        }
    }

    /**
     * Copies eight bytes of iV into fIV; the register picks them up only at the next reset.
     */
    public final void setIV(byte [] iV)
    {
        byte[][] iv = new byte[][]{fIV};
        copy_BA(getClass(),iV,iv,8);
        fIV = iv[0];
    }


    @Override
    public byte[] getKey() {
        return super.getKey();
    }


    public int getMode() {
        return fMode;
    }


    @Override
    public void setKey(byte [] value) {
        super.setKey(value);
    }


    /**
     * Stores the value unchecked; values other than 0 to 3 match no convertor.
     */
    public void setMode(int value) {
        fMode = value;
    }


    protected static int getBlockSize__fpcvirtualclassmethod__(Class _class)
    {
        return 8;
    }


    public static void fpc_init_typed_consts_helper()
    {
    }


    /**
     * The block size is fixed at 8, matching the eight-byte loops in every mode.
     */
    public static int blockSize(Class<? extends TElGOST> _class)
    {
        return 8;
    }


    protected static int getBlockSize(Class cl) {
        return TElGOSTBase.getBlockSize(cl);
    }


    /**
     * Returns 32 whatever class is passed.
     */
    public static int keySize(Class<? extends TElGOST> _class)
    {
        return 32;
    }
    
    /**
     * One MAC round on N1: N1 is XORed with f applied to N2 plus key word i.
     */
    public static final void macBlockSetN1(MacNestedVars vars, int i)
    {
        vars.N1 = vars.self.f(vars.N2 + vars.self.fKey[i]) ^ vars.N1;
    }
    
    /**
     * The mirror round, updating N2 from N1 and key word i.
     */
    public static final void macBlockSetN2(MacNestedVars vars, int i)
    {
        vars.N2 = vars.self.f(vars.N1 + vars.self.fKey[i]) ^ vars.N2;
    }
}
