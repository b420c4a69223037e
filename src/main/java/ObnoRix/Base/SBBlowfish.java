package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBBlowfish {
    static final byte N; 
    static int[] ORIG_P;
    static int[][] ORIG_S;
    
    static {
        N = (byte)16;
        ORIG_P = new int[18];
        ORIG_S = new int[4][256];
                
        system.fpc_tcon_cardinal_array_from_string("", ORIG_P, 0, (18));
        system.fpc_tcon_cardinal_array_from_string("", ORIG_S[0], 0, (256));
        system.fpc_tcon_cardinal_array_from_string("", ORIG_S[1], 0, (256));
        system.fpc_tcon_cardinal_array_from_string("", ORIG_S[2], 0, (256));
        system.fpc_tcon_cardinal_array_from_string("", ORIG_S[3], 0, (256));
    }
    
    public static final void encryptBlock(TSBBlowfishContext context, int[] left, int[] right)
    {
        int _left;
        int _right;
        SBUtils.intCheckB();
        // 16 Feistel rounds; F(x) = ((S0[a] + S1[b]) ^ S2[c]) + S3[d]
        _left = context.P0 ^ left[0];
        _right = right[0] ^ (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P1;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P2;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P3;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P4;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P5;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P6;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P7;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P8;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P9;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P10;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P11;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P12;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P13;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P14;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P15;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P16;
        right[0] = _left;
        left[0] = context.P17 ^ _right;
    }
        
    public static final void decryptBlock(TSBBlowfishContext context, int[] left, int[] right)
    {
        int _left;
        int _right;
        SBUtils.intCheckB();
        // same rounds as encryptBlock with the P-array applied in reverse order
        _left = context.P17 ^ left[0];
        _right = right[0] ^ (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P16;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P15;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P14;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P13;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P12;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P11;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P10;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P9;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P8;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P7;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P6;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P5;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P4;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P3;
        _right ^= (((context.S0[_left >>> 24] + context.S1[(_left >>> 16) & 0xff]) ^ context.S2[(_left >>> 8) & 0xff]) + context.S3[_left & 0xff]) ^ context.P2;
        _left ^= (((context.S0[_right >>> 24] + context.S1[(_right >>> 16) & 0xff]) ^ context.S2[(_right >>> 8) & 0xff]) + context.S3[_right & 0xff]) ^ context.P1;
        right[0] = _left;
        left[0] = context.P0 ^ _right;
    }
    
    static final void initializeSP(TSBBlowfishContext context)
    {
        int idx;
        idx = -1;
        do 
        {
            idx++;
            context.S0[idx] = ORIG_S[0][idx];
            context.S1[idx] = ORIG_S[1][idx];
            context.S2[idx] = ORIG_S[2][idx];
            context.S3[idx] = ORIG_S[3][idx];
        }
        while (!(idx == ((int)255)));
        context.P0 = ORIG_P[0];
        context.P1 = ORIG_P[1];
        context.P2 = ORIG_P[2];
        context.P3 = ORIG_P[3];
        context.P4 = ORIG_P[4];
        context.P5 = ORIG_P[5];
        context.P6 = ORIG_P[6];
        context.P7 = ORIG_P[7];
        context.P8 = ORIG_P[8];
        context.P9 = ORIG_P[9];
        context.P10 = ORIG_P[10];
        context.P11 = ORIG_P[11];
        context.P12 = ORIG_P[12];
        context.P13 = ORIG_P[13];
        context.P14 = ORIG_P[14];
        context.P15 = ORIG_P[15];
        context.P16 = ORIG_P[16];
        context.P17 = ORIG_P[17];
    }
    
    static final void seedKeyData(TSBBlowfishContext context, byte[] key)
    {
        int arrLen;
        int repLen;
        int idx;
        byte[] btmp = new byte[]{};
        arrLen = (int)(key != null ? key.length : 0);
        repLen = (int)(((int)arrLen + 72) - 1);
        repLen = (int)((int)repLen / arrLen);
        byte[][] data_ = new byte[1][];
        system.fpc_initialize_array_dynarr(data_, (int)(0));
        data_[0] = btmp;
        SBUtils.setLength(data_, (int)(((int)arrLen * repLen)));
        btmp = data_[0];
        idx = (int)(repLen - 1);
        if (idx >= ((int)0)) {
            int i = -1;
            do 
            {
                i++;
                //Fill the temp buffer with the duplicated key data.
                SBUtils.sbMove(key, ((int)0), btmp, (int)(((int)i * arrLen)), arrLen);
            }
            while (!(i == idx));
        }
        context.P0 = ((btmp[0] & 0xff) << 24 | (btmp[1] & 0xff) << 16 | (btmp[2] & 0xff) << 8 | (btmp[3] & 0xff)) ^ context.P0;
        context.P1 = ((btmp[4] & 0xff) << 24 | (btmp[5] & 0xff) << 16 | (btmp[6] & 0xff) << 8 | (btmp[7] & 0xff)) ^ context.P1;
        context.P2 = ((btmp[8] & 0xff) << 24 | (btmp[9] & 0xff) << 16 | (btmp[10] & 0xff) << 8 | (btmp[11] & 0xff)) ^ context.P2;
        context.P3 = ((btmp[12] & 0xff) << 24 | (btmp[13] & 0xff) << 16 | (btmp[14] & 0xff) << 8 | (btmp[15] & 0xff)) ^ context.P3;
        context.P4 = ((btmp[16] & 0xff) << 24 | (btmp[17] & 0xff) << 16 | (btmp[18] & 0xff) << 8 | (btmp[19] & 0xff)) ^ context.P4;
        context.P5 = ((btmp[20] & 0xff) << 24 | (btmp[21] & 0xff) << 16 | (btmp[22] & 0xff) << 8 | (btmp[23] & 0xff)) ^ context.P5;
        context.P6 = ((btmp[24] & 0xff) << 24 | (btmp[25] & 0xff) << 16 | (btmp[26] & 0xff) << 8 | (btmp[27] & 0xff)) ^ context.P6;
        context.P7 = ((btmp[28] & 0xff) << 24 | (btmp[29] & 0xff) << 16 | (btmp[30] & 0xff) << 8 | (btmp[31] & 0xff)) ^ context.P7;
        context.P8 = ((btmp[32] & 0xff) << 24 | (btmp[33] & 0xff) << 16 | (btmp[34] & 0xff) << 8 | (btmp[35] & 0xff)) ^ context.P8;
        context.P9 = ((btmp[36] & 0xff) << 24 | (btmp[37] & 0xff) << 16 | (btmp[38] & 0xff) << 8 | (btmp[39] & 0xff)) ^ context.P9;
        context.P10 = ((btmp[40] & 0xff) << 24 | (btmp[41] & 0xff) << 16 | (btmp[42] & 0xff) << 8 | (btmp[43] & 0xff)) ^ context.P10;
        context.P11 = ((btmp[44] & 0xff) << 24 | (btmp[45] & 0xff) << 16 | (btmp[46] & 0xff) << 8 | (btmp[47] & 0xff)) ^ context.P11;
        context.P12 = ((btmp[48] & 0xff) << 24 | (btmp[49] & 0xff) << 16 | (btmp[50] & 0xff) << 8 | (btmp[51] & 0xff)) ^ context.P12;
        context.P13 = ((btmp[52] & 0xff) << 24 | (btmp[53] & 0xff) << 16 | (btmp[54] & 0xff) << 8 | (btmp[55] & 0xff)) ^ context.P13;
        context.P14 = ((btmp[56] & 0xff) << 24 | (btmp[57] & 0xff) << 16 | (btmp[58] & 0xff) << 8 | (btmp[59] & 0xff)) ^ context.P14;
        context.P15 = ((btmp[60] & 0xff) << 24 | (btmp[61] & 0xff) << 16 | (btmp[62] & 0xff) << 8 | (btmp[63] & 0xff)) ^ context.P15;
        context.P16 = ((btmp[64] & 0xff) << 24 | (btmp[65] & 0xff) << 16 | (btmp[66] & 0xff) << 8 | (btmp[67] & 0xff)) ^ context.P16;
        context.P17 = ((btmp[68] & 0xff) << 24 | (btmp[69] & 0xff) << 16 | (btmp[70] & 0xff) << 8 | (btmp[71] & 0xff)) ^ context.P17;
    }
    
    static final void encryptSeededContext(TSBBlowfishContext context)
    {
        int[] _left;
        int[] _right;
        int idx;
        _left = new int[] {0};
        _right = new int[] {0};
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        idx = -1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S0[idx << 1] = _left[0];
            context.S0[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = -1;
        do 
        {
            idx += 1;
            encryptBlock(context, _left, _right);
            context.S1[idx << 1] = _left[0];
            context.S1[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = -1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S2[idx << 1] = _left[0];
            context.S2[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = -1;
        do 
        {
            idx += 1;
            encryptBlock(context, _left, _right);
            context.S3[idx << 1] = _left[0];
            context.S3[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
    }
    
    public static final void initialize(TSBBlowfishContext context, byte[] key)
    {
        SBUtils.intCheckA();
        initializeSP(context);
        seedKeyData(context,key);
        encryptSeededContext(context);
    }
    
    public static final void eksInitialize(TSBBlowfishContext context, int cost, byte[] salt, byte[] key)
    {
        SBUtils.intCheckA();
        initializeSP(context);
        seedKeyData(context,key);
        // the 16-byte salt is mixed in as four big-endian words, two per block
        int[] _left = {(salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff)};
        int[] _right = {(salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff)};
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
        _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
        _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        int idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S0[idx << 2] = _left[0];
            context.S0[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S0[(idx << 2) + 2] = _left[0];
            context.S0[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S1[idx << 2] = _left[0];
            context.S1[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S1[(idx << 2) + 2] = _left[0];
            context.S1[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S2[idx << 2] = _left[0];
            context.S2[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S2[(idx << 2) + 2] = _left[0];
            context.S2[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        idx = (int)-1;
        do 
        {
            idx++;
            _left[0] ^= (salt[8] & 0xff) << 24 | (salt[9] & 0xff) << 16 | (salt[10] & 0xff) << 8 | (salt[11] & 0xff);
            _right[0] ^= (salt[12] & 0xff) << 24 | (salt[13] & 0xff) << 16 | (salt[14] & 0xff) << 8 | (salt[15] & 0xff);
            encryptBlock(context, _left, _right);
            context.S3[idx << 2] = _left[0];
            context.S3[(idx << 2) + 1] = _right[0];
            _left[0] ^= (salt[0] & 0xff) << 24 | (salt[1] & 0xff) << 16 | (salt[2] & 0xff) << 8 | (salt[3] & 0xff);
            _right[0] ^= (salt[4] & 0xff) << 24 | (salt[5] & 0xff) << 16 | (salt[6] & 0xff) << 8 | (salt[7] & 0xff);
            encryptBlock(context, _left, _right);
            context.S3[(idx << 2) + 2] = _left[0];
            context.S3[(idx << 2) + 3] = _right[0];
        }
        while (!(idx == ((int)63)));
        int itCount = (int)((int)1 << (int)cost);
        if (itCount - 1 >= ((int)0)) {
            int i = (int)-1;
            do 
            {
                i++;
                seedKeyData(context,key);
                encryptSeededContext(context);
                seedKeyData(context,salt);
                encryptSeededContext(context);
            } while (!(i == ((int)itCount - 1)));
        }
    }
    
    static final int bytesToUInt32(byte[] data, int len, int[] nidx)
    {
        int result;
        int k;
        int idx;
        result = (int)(0);
        idx = (int)(nidx[0]);
        k = (int)-1;
        do 
        {
            k++;
            // wrap around to the start of the data
            if (idx >= len)
                idx = 0;
            result = (int)(result << 8 | ((int)(((int)(data[idx]) & ((int)0xff)) & ((int)0xff))));
            idx += 1;
        }
        while (!(k == ((int)3)));
        nidx[0] = (int)(idx);
        return result;
    }
    
    public static final void eksInitializeEx(TSBBlowfishContext context, byte[] salt, byte[] key)
    {
        int idx;
        int keyLen;
        int saltLen;
        int[] pos;
        int[] _left;
        int[] _right;
        initializeSP(context);
        keyLen = (int)(key != null?key.length:0);
        pos = new int[] {0};
        context.P0 = (int)(context.P0 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P1 = (int)(context.P1 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P2 = (int)(context.P2 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P3 = (int)(context.P3 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P4 = (int)(context.P4 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P5 = (int)(context.P5 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P6 = (int)(context.P6 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P7 = (int)(context.P7 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P8 = (int)(context.P8 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P9 = (int)(context.P9 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P10 = (int)(context.P10 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P11 = (int)(context.P11 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P12 = (int)(context.P12 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P13 = (int)(context.P13 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P14 = (int)(context.P14 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P15 = (int)(context.P15 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P16 = (int)(context.P16 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P17 = (int)(context.P17 ^ bytesToUInt32(key, (int)(keyLen), pos));
        _left = new int[] {0};
        _right = new int[] {0};
        saltLen = (int)(salt != null?salt.length:0);
        pos = new int[] {0};
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        saltLen = (int)(salt != null?salt.length:0);
        _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        saltLen = (int)(salt != null?salt.length:0);
        _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S0[idx << 1] = _left[0];
            context.S0[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S1[idx << 1] = _left[0];
            context.S1[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S2[idx << 1] = _left[0];
            context.S2[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            saltLen = (int)(salt != null?salt.length:0);
            _left[0] = (int)(_left[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            saltLen = (int)(salt != null?salt.length:0);
            _right[0] = (int)(_right[0] ^ bytesToUInt32(salt, (int)(saltLen), pos));
            encryptBlock(context, _left, _right);
            context.S3[idx << 1] = _left[0];
            context.S3[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
    }
    
    public static final void eksInitializeEx0(TSBBlowfishContext context, byte[] key)
    {
        int idx;
        int keyLen;
        int[] pos;
        int[] _left;
        int[] _right;
        keyLen = (int)(key != null?key.length:0);
        pos = new int[] {0};
        context.P0 = (int)(context.P0 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P1 = (int)(context.P1 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P2 = (int)(context.P2 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P3 = (int)(context.P3 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P4 = (int)(context.P4 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P5 = (int)(context.P5 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P6 = (int)(context.P6 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P7 = (int)(context.P7 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P8 = (int)(context.P8 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P9 = (int)(context.P9 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P10 = (int)(context.P10 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P11 = (int)(context.P11 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P12 = (int)(context.P12 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P13 = (int)(context.P13 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P14 = (int)(context.P14 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P15 = (int)(context.P15 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P16 = (int)(context.P16 ^ bytesToUInt32(key, (int)(keyLen), pos));
        keyLen = (int)(key != null?key.length:0);
        context.P17 = (int)(context.P17 ^ bytesToUInt32(key, (int)(keyLen), pos));
        _left = new int[] {0};
        _right = new int[] {0};
        encryptBlock(context, _left, _right);
        context.P0 = _left[0];
        context.P1 = _right[0];
        encryptBlock(context, _left, _right);
        context.P2 = _left[0];
        context.P3 = _right[0];
        encryptBlock(context, _left, _right);
        context.P4 = _left[0];
        context.P5 = _right[0];
        encryptBlock(context, _left, _right);
        context.P6 = _left[0];
        context.P7 = _right[0];
        encryptBlock(context, _left, _right);
        context.P8 = _left[0];
        context.P9 = _right[0];
        encryptBlock(context, _left, _right);
        context.P10 = _left[0];
        context.P11 = _right[0];
        encryptBlock(context, _left, _right);
        context.P12 = _left[0];
        context.P13 = _right[0];
        encryptBlock(context, _left, _right);
        context.P14 = _left[0];
        context.P15 = _right[0];
        encryptBlock(context, _left, _right);
        context.P16 = _left[0];
        context.P17 = _right[0];
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S0[idx << 1] = _left[0];
            context.S0[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S1[idx << 1] = _left[0];
            context.S1[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S2[idx << 1] = _left[0];
            context.S2[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
        idx = (int)-1;
        do 
        {
            idx++;
            encryptBlock(context, _left, _right);
            context.S3[idx << 1] = _left[0];
            context.S3[(idx << 1) + 1] = _right[0];
        }
        while (!(idx == ((int)127)));
    }
}
