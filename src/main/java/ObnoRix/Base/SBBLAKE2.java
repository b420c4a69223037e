package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBBLAKE2
{
  static final String SIllegalParameters = "";
  static int[] IVS = new int [8];
  static long[] IVB = new long [8];
  static byte Sigma[][] = new byte [12][16];

  static final int get32(byte[] P, int Start)
  {
    if (Start < 0 || (P != null ? P.length : 0) < Start + 3)
    {
      throw new EObnoRixError(SIllegalParameters);
    }
    return ((P[Start] & 0xFF) ^ ((P[Start + 1] & 0xFF) << 8)) ^ ((P[Start + 2] & 0xFF) << 16) ^ ((P[Start + 3] & 0xFF) << 24);
  }

  static final long get64(byte[] P, int Start)
  {
    long Result = 0;
    int HalfResult = 0;
    if (Start < 0 || (P != null ? P.length : 0) < Start + 8)
    {
      throw new EObnoRixError(SIllegalParameters);
    }
    Result = (((P[Start] & 0xFF) ^ ((P[Start + 1] & 0xFF) << 8)) ^ ((P[Start + 2] & 0xFF) << 16) ^ ((P[Start + 3] & 0xFF) << 24)) & 0xFFFFFFFFL;
    HalfResult = ((P[Start + 4] & 0xFF) ^ ((P[Start + 5] & 0xFF) << 8)) ^ ((P[Start + 6] & 0xFF) << 16) ^ ((P[Start + 7] & 0xFF) << 24);
    Result ^= (HalfResult & 0xFFFFFFFFL) << 32;
    return Result;
  }

  static final int rotr32(int x, int n)
  {
    return (x >>> n) ^ (x << (32 - n));
  }

  static final long rotr64(long x, long n)
  {
    return (x >>> (int) n) ^ (x << (int) (64 - n));
  }

  // Mixing function of BLAKE2s; V[0] is the working vector, passed by reference
  static final void gs(int aa, int b, int c, int d, int x, int y, int V[][])
  {
    V[0][aa] = V[0][aa] + V[0][b] + x;
    V[0][d] = rotr32(V[0][d] ^ V[0][aa], 16);
    V[0][c] = V[0][c] + V[0][d];
    V[0][b] = rotr32(V[0][b] ^ V[0][c], 12);
    V[0][aa] = V[0][aa] + V[0][b] + y;
    V[0][d] = rotr32(V[0][d] ^ V[0][aa], 8);
    V[0][c] = V[0][c] + V[0][d];
    V[0][b] = rotr32(V[0][b] ^ V[0][c], 7);
  }

  // Mixing function of BLAKE2b; V[0] is the working vector, passed by reference
  static final void gb(int aa, int b, int c, int d, long x, long y, long V[][])
  {
    V[0][aa] = V[0][aa] + V[0][b] + x;
    V[0][d] = rotr64(V[0][d] ^ V[0][aa], 32);
    V[0][c] = V[0][c] + V[0][d];
    V[0][b] = rotr64(V[0][b] ^ V[0][c], 24);
    V[0][aa] = V[0][aa] + V[0][b] + y;
    V[0][d] = rotr64(V[0][d] ^ V[0][aa], 16);
    V[0][c] = V[0][c] + V[0][d];
    V[0][b] = rotr64(V[0][b] ^ V[0][c], 63);
  }

  static final void blockBlake2S(TBlake2SContext Ctx, boolean IsLastBlock)
  {
    int[] V = new int[0];
    int[] M = new int[0];
    int Round = 0;
    int I = 0;
    int J = 0;
    V = (int[]) system.fpc_setlength_dynarr_generic(V, new int[16], false, true);
    M = (int[]) system.fpc_setlength_dynarr_generic(M, new int[16], false, true);
    for (I = 0; I < 8; I++)
    {
      V[I] = Ctx.H[I];
      V[I + 8] = IVS[I];
    }
    V[12] = Ctx.T[0] ^ V[12];
    V[13] = Ctx.T[1] ^ V[13];
    if (IsLastBlock)
    {
      V[14] = V[14] ^ -1;
    }
    for (I = 0; I < 16; I++)
    {
      M[I] = get32(Ctx.Buffer, I << 2);
    }
    for (Round = 0; Round < 10; Round++)
    {
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(0, 4, 8, 12, M[(Sigma[Round][0] & 0xFF) & 0xFF], M[(Sigma[Round][1] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(1, 5, 9, 13, M[(Sigma[Round][2] & 0xFF) & 0xFF], M[(Sigma[Round][3] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(2, 6, 10, 14, M[(Sigma[Round][4] & 0xFF) & 0xFF], M[(Sigma[Round][5] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(3, 7, 11, 15, M[(Sigma[Round][6] & 0xFF) & 0xFF], M[(Sigma[Round][7] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(0, 5, 10, 15, M[(Sigma[Round][8] & 0xFF) & 0xFF], M[(Sigma[Round][9] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(1, 6, 11, 12, M[(Sigma[Round][10] & 0xFF) & 0xFF], M[(Sigma[Round][11] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(2, 7, 8, 13, M[(Sigma[Round][12] & 0xFF) & 0xFF], M[(Sigma[Round][13] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        int[][] VRef = new int[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gs(3, 4, 9, 14, M[(Sigma[Round][14] & 0xFF) & 0xFF], M[(Sigma[Round][15] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
    }
    for (I = 0; I < 8; I++)
    {
      J = I + 8;
      Ctx.H[I] ^= V[I];
      Ctx.H[I] ^= V[J];
    }
  }

  static final void blockBlake2B(TBlake2BContext Ctx, boolean IsLastBlock)
  {
    long[] V = new long[0];
    long[] M = new long[0];
    int Round = 0;
    int I = 0;
    int J = 0;
    V = (long[]) system.fpc_setlength_dynarr_generic(V, new long[16], false, true);
    M = (long[]) system.fpc_setlength_dynarr_generic(M, new long[16], false, true);
    for (I = 0; I < 8; I++)
    {
      V[I] = Ctx.H[I];
      V[I + 8] = IVB[I];
    }
    V[12] = Ctx.T[0] ^ V[12];
    V[13] = Ctx.T[1] ^ V[13];
    if (IsLastBlock)
    {
      V[14] = V[14] ^ -1;
    }
    for (I = 0; I < 16; I++)
    {
      M[I] = get64(Ctx.Buffer, I << 3);
    }
    for (Round = 0; Round < 12; Round++)
    {
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(0, 4, 8, 12, M[(Sigma[Round][0] & 0xFF) & 0xFF], M[(Sigma[Round][1] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(1, 5, 9, 13, M[(Sigma[Round][2] & 0xFF) & 0xFF], M[(Sigma[Round][3] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(2, 6, 10, 14, M[(Sigma[Round][4] & 0xFF) & 0xFF], M[(Sigma[Round][5] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(3, 7, 11, 15, M[(Sigma[Round][6] & 0xFF) & 0xFF], M[(Sigma[Round][7] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(0, 5, 10, 15, M[(Sigma[Round][8] & 0xFF) & 0xFF], M[(Sigma[Round][9] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(1, 6, 11, 12, M[(Sigma[Round][10] & 0xFF) & 0xFF], M[(Sigma[Round][11] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(2, 7, 8, 13, M[(Sigma[Round][12] & 0xFF) & 0xFF], M[(Sigma[Round][13] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
      {
        long[][] VRef = new long[1][];
        system.fpc_initialize_array_dynarr(VRef, 0);
        VRef[0] = V;
        gb(3, 4, 9, 14, M[(Sigma[Round][14] & 0xFF) & 0xFF], M[(Sigma[Round][15] & 0xFF) & 0xFF], VRef);
        V = VRef[0];
      }
    }
    for (I = 0; I < 8; I++)
    {
      J = I + 8;
      Ctx.H[I] ^= V[I];
      Ctx.H[I] ^= V[J];
    }
  }

  public static final void initializeBlake2S(TBlake2SContext Ctx, int HashLength, byte[] Key)
  {
    int KeyLength = 0;
    int I = 0;
    if (Key != null)
    {
      KeyLength = Key.length;
    }
    else
    {
      KeyLength = 0;
    }
    if (HashLength > 32 || KeyLength > 32)
    {
      throw new EObnoRixError(SIllegalParameters);
    }
    if ((Ctx.H != null ? Ctx.H.length : 0) != 8)
    {
      {
        int[][] HRef = new int[1][];
        system.fpc_initialize_array_dynarr(HRef, 0);
        HRef[0] = Ctx.H;
        SBUtils.setLength(HRef, 8, false);
        Ctx.H = HRef[0];
      }
    }
    if ((Ctx.T != null ? Ctx.T.length : 0) != 2)
    {
      {
        int[][] TRef = new int[1][];
        system.fpc_initialize_array_dynarr(TRef, 0);
        TRef[0] = Ctx.T;
        SBUtils.setLength(TRef, 2, false);
        Ctx.T = TRef[0];
      }
    }
    for (I = 0; I < 8; I++)
    {
      Ctx.H[I] = IVS[I];
    }
    Ctx.H[0] = ((Ctx.H[0] ^ 0x01010000) ^ (KeyLength << 8)) ^ HashLength;
    Ctx.BlockLen = 64;
    {
      byte[][] BufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(BufferRef, 0);
      BufferRef[0] = Ctx.Buffer;
      SBUtils.setLength(BufferRef, Ctx.BlockLen);
      Ctx.Buffer = BufferRef[0];
    }
    Ctx.T[0] = 0;
    Ctx.T[1] = 0;
    Ctx.BufSize = 0;
    Ctx.HashLength = HashLength;
    for (I = KeyLength; I <= Ctx.BlockLen - 1; I++)
    {
      Ctx.Buffer[I] = 0;
    }
    if (KeyLength > 0)
    {
      hashBlake2S(Ctx, Key, 0, KeyLength);
      Ctx.BufSize = Ctx.BlockLen;
    }
  }

  public static final void hashBlake2S(TBlake2SContext Ctx, byte[] Buf, int Start, int BufSize)
  {
    int DataToMove = 0;
    if (BufSize != 0)
    {
      // BufSize and the counters are treated as unsigned
      while ((BufSize & 0xFFFFFFFFL) > 0)
      {
        DataToMove = (int) SBUtils.min(Ctx.BlockLen - Ctx.BufSize, BufSize & 0xFFFFFFFFL);
        SBUtils.sbMove(Buf, Start, Ctx.Buffer, Ctx.BufSize, DataToMove);
        Ctx.BufSize += DataToMove;
        BufSize -= DataToMove;
        if (Ctx.BlockLen == Ctx.BufSize && (BufSize & 0xFFFFFFFFL) > 0)
        {
          Ctx.T[0] = Ctx.T[0] + Ctx.BufSize;
          if ((Ctx.BufSize ^ 0x80000000) > (Ctx.T[0] ^ 0x80000000))
          {
            Ctx.T[1] = Ctx.T[1] + 1;
          }
          blockBlake2S(Ctx, false);
          Ctx.BufSize = 0;
          Start += DataToMove;
        }
      }
    }
  }

  public static final byte[] hashBlake2S(byte[] Buf, int Start, int BufSize, int HashLength, byte[] Key)
  {
    TBlake2SContext Ctx = new TBlake2SContext();
    initializeBlake2S(Ctx, HashLength, Key);
    hashBlake2S(Ctx, Buf, Start, BufSize);
    return finalizeBlake2S(Ctx);
  }

  public static final byte[] finalizeBlake2S(TBlake2SContext Ctx)
  {
    byte[] P = new byte[0];
    int XLen = 0;
    int I = 0;
    Ctx.T[0] = Ctx.T[0] + Ctx.BufSize;
    // unsigned overflow check of the low counter word
    if ((Ctx.BufSize ^ 0x80000000) > (Ctx.T[0] ^ 0x80000000))
    {
      Ctx.T[1] = Ctx.T[1] + 1;
    }
    while (Ctx.BlockLen > Ctx.BufSize)
    {
      Ctx.Buffer[Ctx.BufSize] = 0;
      Ctx.BufSize++;
    }
    blockBlake2S(Ctx, true);
    {
      byte[][] PRef = new byte[1][];
      system.fpc_initialize_array_dynarr(PRef, 0);
      PRef[0] = P;
      SBUtils.setLength(PRef, Ctx.HashLength);
      P = PRef[0];
    }
    for (I = 0; I <= Ctx.HashLength - 1; I++)
    {
      XLen = ((Ctx.H[I >>> 2] >>> ((I & 3) << 3)) & 0xFF) & 0xFF;
      P[I] = (byte) XLen;
    }
    return P;
  }

  public static final void initializeBlake2B(TBlake2BContext Ctx, int HashLength, byte[] Key)
  {
    int KeyLength = 0;
    int I = 0;
    if (Key != null)
    {
      KeyLength = Key.length;
    }
    else
    {
      KeyLength = 0;
    }
    if (HashLength > 64 || KeyLength > 64)
    {
      throw new EObnoRixError(SIllegalParameters);
    }
    if ((Ctx.H != null ? Ctx.H.length : 0) != 8)
    {
      Ctx.H = (long[]) system.fpc_setlength_dynarr_generic(Ctx.H, new long[8], false, true);
    }
    if ((Ctx.T != null ? Ctx.T.length : 0) != 2)
    {
      Ctx.T = (long[]) system.fpc_setlength_dynarr_generic(Ctx.T, new long[2], false, true);
    }
    for (I = 0; I < 8; I++)
    {
      Ctx.H[I] = IVB[I];
    }
    Ctx.H[0] = ((Ctx.H[0] ^ 0x01010000L) ^ (KeyLength << 8)) ^ HashLength;
    Ctx.BlockLen = 128;
    {
      byte[][] BufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(BufferRef, 0);
      BufferRef[0] = Ctx.Buffer;
      SBUtils.setLength(BufferRef, Ctx.BlockLen);
      Ctx.Buffer = BufferRef[0];
    }
    Ctx.T[0] = 0;
    Ctx.T[1] = 0;
    Ctx.BufSize = 0;
    Ctx.HashLength = HashLength;
    for (I = KeyLength; I <= Ctx.BlockLen - 1; I++)
    {
      Ctx.Buffer[I] = 0;
    }
    if (KeyLength > 0)
    {
      hashBlake2B(Ctx, Key, 0, KeyLength);
      Ctx.BufSize = Ctx.BlockLen;
    }
  }

  public static final void hashBlake2B(TBlake2BContext Ctx, byte[] Buf, int Start, long BufSize)
  {
    long DataToMove = 0;
    if (BufSize != 0)
    {
      // BufSize and the counters are treated as unsigned
      while ((BufSize ^ 0x8000000000000000L) > Long.MIN_VALUE)
      {
        DataToMove = SBUtils.min(Ctx.BlockLen - Ctx.BufSize, BufSize);
        SBUtils.sbMove(Buf, Start, Ctx.Buffer, Ctx.BufSize, (int) DataToMove);
        Ctx.BufSize += (int) DataToMove;
        BufSize -= DataToMove;
        // a full buffer is kept for finalization unless more data follows
        if (Ctx.BlockLen == Ctx.BufSize && (BufSize ^ 0x8000000000000000L) > Long.MIN_VALUE)
        {
          Ctx.T[0] = Ctx.T[0] + Ctx.BufSize;
          if ((Ctx.BufSize ^ 0x8000000000000000L) > (Ctx.T[0] ^ 0x8000000000000000L))
          {
            Ctx.T[1] = Ctx.T[1] + 1;
          }
          blockBlake2B(Ctx, false);
          Ctx.BufSize = 0;
          Start += (int) DataToMove;
        }
      }
    }
  }

  public static final byte[] hashBlake2B(byte[] Buf, int Start, long BufSize, int HashLength, byte[] Key)
  {
    TBlake2BContext Ctx = new TBlake2BContext();
    initializeBlake2B(Ctx, HashLength, Key);
    hashBlake2B(Ctx, Buf, Start, BufSize);
    return finalizeBlake2B(Ctx);
  }

  public static final byte[] finalizeBlake2B(TBlake2BContext Ctx)
  {
    byte[] P = new byte[0];
    int XLen = 0;
    int I = 0;
    Ctx.T[0] = Ctx.T[0] + Ctx.BufSize;
    // unsigned overflow check of the low counter word
    if ((Ctx.BufSize ^ 0x8000000000000000L) > (Ctx.T[0] ^ 0x8000000000000000L))
    {
      Ctx.T[1] = Ctx.T[1] + 1;
    }
    while (Ctx.BlockLen > Ctx.BufSize)
    {
      Ctx.Buffer[Ctx.BufSize] = 0;
      Ctx.BufSize++;
    }
    blockBlake2B(Ctx, true);
    {
      byte[][] PRef = new byte[1][];
      system.fpc_initialize_array_dynarr(PRef, 0);
      PRef[0] = P;
      SBUtils.setLength(PRef, Ctx.HashLength);
      P = PRef[0];
    }
    for (I = 0; I <= Ctx.HashLength - 1; I++)
    {
      XLen = (int) (Ctx.H[I >>> 3] >>> ((I & 7) << 3)) & 0xFF;
      P[I] = (byte) XLen;
    }
    return P;
  }

  static
  {
    system.fpc_tcon_cardinal_array_from_string("\u6a09\ue667\ubb67\uae85\u3c6e\uf372\ua54f\uf53a\u510e\u527f\u9b05\u688c\u1f83\ud9ab\u5be0\ucd19", IVS, 0, 8);
    system.fpc_tcon_qword_array_from_string("\u6a09\ue667\uf3bc\uc908\ubb67\uae85\u84ca\ua73b\u3c6e\uf372\ufe94\uf82b\ua54f\uf53a\u5f1d\u36f1\u510e\u527f\uade6\u82d1\u9b05\u688c\u2b3e\u6c1f\u1f83\ud9ab\ufb41\ubd6b\u5be0\ucd19\u137e\u2179", IVB, 0, 8);
    system.fpc_tcon_byte_array_from_string("\u0001\u0203\u0405\u0607\u0809\u0a0b\u0c0d\u0e0f", Sigma[0], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0e0a\u0408\u090f\u0d06\u010c\u0002\u0b07\u0503", Sigma[1], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0b08\u0c00\u0502\u0f0d\u0a0e\u0306\u0701\u0904", Sigma[2], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0709\u0301\u0d0c\u0b0e\u0206\u050a\u0400\u0f08", Sigma[3], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0900\u0507\u0204\u0a0f\u0e01\u0b0c\u0608\u030d", Sigma[4], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u020c\u060a\u000b\u0803\u040d\u0705\u0f0e\u0109", Sigma[5], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0c05\u010f\u0e0d\u040a\u0007\u0603\u0902\u080b", Sigma[6], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0d0b\u070e\u0c01\u0309\u0500\u0f04\u0806\u020a", Sigma[7], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u060f\u0e09\u0b03\u0008\u0c02\u0d07\u0104\u0a05", Sigma[8], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0a02\u0804\u0706\u0105\u0f0b\u090e\u030c\u0d00", Sigma[9], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0001\u0203\u0405\u0607\u0809\u0a0b\u0c0d\u0e0f", Sigma[10], 0, 16);
    system.fpc_tcon_byte_array_from_string("\u0e0a\u0408\u090f\u0d06\u010c\u0002\u0b07\u0503", Sigma[11], 0, 16);
  }
}
