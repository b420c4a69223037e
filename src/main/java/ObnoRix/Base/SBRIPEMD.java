package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRIPEMD
{
  static final byte RMD_BLOCKSIZE = (byte) 64;
  static int[] RMD_K = new int[5];
  static int[] RMD_Kd = new int[5];
  static byte[] RMD_r = new byte[80];
  static
  {
    system.fpc_tcon_cardinal_array_from_string("\u0000\u0000\u5a82\u7999\u6ed9\ueba1\u8f1b\ubcdc\ua953\ufd4e", RMD_K, 0, 5);
    system.fpc_tcon_cardinal_array_from_string("\u50a2\u8be6\u5c4d\ud124\u6d70\u3ef3\u7a6d\u76e9\u0000\u0000", RMD_Kd, 0, 5);
    system
      .fpc_tcon_byte_array_from_string(
          "\u0001\u0203\u0405\u0607\u0809\u0a0b\u0c0d\u0e0f\u0704\u0d01\u0a06\u0f03\u0c00\u0905\u020e\u0b08\u030a\u0e04\u090f\u0801\u0207\u0006\u0d0b\u050c\u0109\u0b0a\u0008\u0c04\u0d03\u070f\u0e05\u0602\u0400\u0509\u070c\u020a\u0e01\u0308\u0b06\u0f0d",
          RMD_r, 0, 80);
  }

  static byte[] RMD_rd = new byte[80];
  static
  {
    system
      .fpc_tcon_byte_array_from_string(
          "\u050e\u0700\u0902\u0b04\u0d06\u0f08\u010a\u030c\u060b\u0307\r\u050a\u0e0f\u080c\u0409\u0102\u0f05\u0103\u070e\u0609\u0b08\u0c02\u0a00\u040d\u0806\u0401\u030b\u0f00\u050c\u020d\u0907\u0a0e\u0c0f\u0a04\u0105\u0807\u0602\u0d0e\u0003\u090b",
          RMD_rd, 0, 80);
  }

  static byte[] RMD_s = new byte[80];
  static
  {
    system
      .fpc_tcon_byte_array_from_string(
          "\u0b0e\u0f0c\u0508\u0709\u0b0d\u0e0f\u0607\u0908\u0706\u080d\u0b09\u070f\u070c\u0f09\u0b07\u0d0c\u0b0d\u0607\u0e09\u0d0f\u0e08\u0d06\u050c\u0705\u0b0c\u0e0f\u0e0f\u0908\u090e\u0506\u0806\u050c\u090f\u050b\u0608\u0d0c\u050c\u0d0e\u0b08\u0506",
          RMD_s, 0, 80);
  }

  static byte[] RMD_sd = new byte[80];
  static
  {
    system.fpc_tcon_byte_array_from_string(
          "\u0809\u090b\u0d0f\u0f05\u0707\u080b\u0e0e\u0c06\u090d\u0f07\u0c08\u090b\u0707\u0c07\u060f\u0d0b\u0907\u0f0b\u0806\u060e\u0c0d\u050e\u0d0d\u0705\u0f05\u080b\u0e0e\u060e\u0609\u0c09\u0c05\u0f08\u0805\u0c09\u0c05\u0e06\u080d\u0605\u0f0d\u0b0b",
          RMD_sd, 0,
        80);
  }

  public static final void initializeRMD160(TRMD160Context Context)
  {
    int[][] p1 = null;

    SBUtils.intCheckA();
    p1 = new int[1][];
    system.fpc_initialize_array_dynarr(p1, 0);
    p1[0] = Context.Buffer;
    SBUtils.setLength(p1, 16, false);
    Context.Buffer = p1[0];
    Context.BufSize = 0;
    Context.MessageSizeLo = 0;
    Context.MessageSizeHi = 0;
    Context.h1 = 1732584193;
    Context.h2 = (int) -271733879;
    Context.h3 = (int) -1732584194;
    Context.h4 = 271733878;
    Context.h5 = (int) -1009589776;
  }

  static final void hashBlockRMD160(TRMD160Context Context, int[][] X)
  {
    int i = 0;
    int j = 0;
    int A1 = 0;
    int B1 = 0;
    int C1 = 0;
    int D1 = 0;
    int E1 = 0;
    int A2 = 0;
    int B2 = 0;
    int C2 = 0;
    int D2 = 0;
    int E2 = 0;
    int Tmp = 0;
    int Temp = 0;

    SBUtils.intCheckB();
    A1 = Context.h1;
    B1 = Context.h2;
    C1 = Context.h3;
    D1 = Context.h4;
    E1 = Context.h5;
    A2 = Context.h1;
    B2 = Context.h2;
    C2 = Context.h3;
    D2 = Context.h4;
    E2 = Context.h5;
    // round 1 (steps 0..15)
    i = -1;
    for (;;)
    {
      i++;
      Tmp = A1 + (B1 ^ C1 ^ D1);
      Tmp = X[0][(RMD_r[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_K[0] + Tmp;

      j = RMD_s[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E1;

      A1 = E1;
      E1 = D1;
      D1 = C1 << 10 | C1 >>> 22;
      C1 = B1;
      B1 = Tmp;

      Tmp = A2 + ((~ D2 | C2) ^ B2);
      Tmp = X[0][(RMD_rd[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_Kd[0] + Tmp;

      j = RMD_sd[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E2;

      A2 = E2;
      E2 = D2;
      D2 = C2 << 10 | C2 >>> 22;
      C2 = B2;
      B2 = Tmp;
      if ((i ^ 0x80000000) >= -2147483633)
        break;
    }
    // round 2 (steps 16..31)
    i = 15;
    for (;;)
    {
      i++;
      Tmp = A1 + (~ B1 & D1 | B1 & C1);
      Tmp = X[0][(RMD_r[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_K[1] + Tmp;

      j = RMD_s[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E1;

      A1 = E1;
      E1 = D1;
      D1 = C1 << 10 | C1 >>> 22;
      C1 = B1;
      B1 = Tmp;

      Tmp = A2 + (B2 & D2 | C2 & ~ D2);
      Tmp = X[0][(RMD_rd[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_Kd[1] + Tmp;

      j = RMD_sd[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E2;

      A2 = E2;
      E2 = D2;
      D2 = C2 << 10 | C2 >>> 22;
      C2 = B2;
      B2 = Tmp;
      if ((i ^ 0x80000000) >= -2147483617)
        break;
    }
    // round 3 (steps 32..47)
    i = 31;
    for (;;)
    {
      i++;
      Tmp = A1 + ((~ C1 | B1) ^ D1);
      Tmp = X[0][(RMD_r[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_K[2] + Tmp;

      j = RMD_s[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E1;

      A1 = E1;
      E1 = D1;
      D1 = C1 << 10 | C1 >>> 22;
      C1 = B1;
      B1 = Tmp;

      Tmp = A2 + ((~ C2 | B2) ^ D2);
      Tmp = X[0][(RMD_rd[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_Kd[2] + Tmp;

      j = RMD_sd[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E2;

      A2 = E2;
      E2 = D2;
      D2 = C2 << 10 | C2 >>> 22;
      C2 = B2;
      B2 = Tmp;
      if ((i ^ 0x80000000) >= -2147483601)
        break;
    }
    // round 4 (steps 48..63)
    i = 47;
    for (;;)
    {
      i++;
      Tmp = A1 + (B1 & D1 | ~ D1 & C1);
      Tmp = X[0][(RMD_r[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_K[3] + Tmp;

      j = RMD_s[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E1;

      A1 = E1;
      E1 = D1;
      D1 = C1 << 10 | C1 >>> 22;
      C1 = B1;
      B1 = Tmp;

      Tmp = A2 + (~ B2 & D2 | B2 & C2);
      Tmp = X[0][(RMD_rd[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_Kd[3] + Tmp;

      j = RMD_sd[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E2;

      A2 = E2;
      E2 = D2;
      D2 = C2 << 10 | C2 >>> 22;
      C2 = B2;
      B2 = Tmp;
      if ((i ^ 0x80000000) >= -2147483585)
        break;
    }
    // round 5 (steps 64..79)
    i = 63;
    for (;;)
    {
      i++;
      Tmp = A1 + ((~ D1 | C1) ^ B1);
      Tmp = X[0][(RMD_r[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_K[4] + Tmp;

      j = RMD_s[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E1;

      A1 = E1;
      E1 = D1;
      D1 = C1 << 10 | C1 >>> 22;
      C1 = B1;
      B1 = Tmp;

      Tmp = A2 + (B2 ^ C2 ^ D2);
      Tmp = X[0][(RMD_rd[i] & 0xFF & 0xFF)] + Tmp;

      Tmp = RMD_Kd[4] + Tmp;

      j = RMD_sd[i] & 0xFF & 0xFF;
      Temp = Tmp << j | Tmp >>> 32 - j;
      Tmp = Temp + E2;

      A2 = E2;
      E2 = D2;
      D2 = C2 << 10 | C2 >>> 22;
      C2 = B2;
      B2 = Tmp;
      if ((i ^ 0x80000000) >= -2147483569)
        break;
    }
    // combine both lines into the chaining values
    Tmp = D2 + (C1 + Context.h2);
    Context.h2 = E2 + (D1 + Context.h3);
    Context.h3 = A2 + (E1 + Context.h4);
    Context.h4 = B2 + (A1 + Context.h5);
    Context.h5 = C2 + (B1 + Context.h1);
    Context.h1 = Tmp;
  }

  public static final void hashRMD160(TRMD160Context Context, byte[] Buffer, int Count)
  {
    int i = 0;
    // Count is treated as an unsigned value
    for (;;)
      if (Context.BufSize + ((Count & 0xFFFFFFFFL) - i) < 64L)
        {
          if (i < (Count & 0xFFFFFFFFL))
            {
              SBUtils.sbMove(Buffer, i, Context.Buffer, Context.BufSize, Count - i);
              Context.BufSize = (Count + Context.BufSize - i);
            }
          return;
        }
      else
        {
          SBUtils.sbMove(Buffer, i, Context.Buffer, Context.BufSize, 64 - Context.BufSize);
          int[][] Context_Buffer_outparam_Tmp = new int[1][];
          system.fpc_initialize_array_dynarr(Context_Buffer_outparam_Tmp, 0);
          Context_Buffer_outparam_Tmp[0] = Context.Buffer;
          hashBlockRMD160(Context, Context_Buffer_outparam_Tmp);
          Context.Buffer = Context_Buffer_outparam_Tmp[0];
          Context.MessageSizeLo = (Context.MessageSizeLo + 64);
          if ((Context.MessageSizeLo ^ 0x80000000) < -2147483584)
            Context.MessageSizeHi++;
          i += 64 - Context.BufSize;
          Context.BufSize = 0;
        }
  }

  public static final void hashRMD160(TRMD160Context Context, byte[] Buffer)
  {
    int i = Buffer == null ? 0 : Buffer.length;
    hashRMD160(Context, Buffer, i);
  }

  public static final TMessageDigest160 hashRMD160(byte[] Buffer, int Count)
  {
    TMessageDigest160 Result = new TMessageDigest160();
    TRMD160Context Ctx = new TRMD160Context();
    initializeRMD160(Ctx);
    hashRMD160(Ctx, Buffer, Count);
    finalizeRMD160(Ctx).fpcDeepCopy(Result);
    return Result;
  }

  public static final TMessageDigest160 hashRMD160(byte[] Buffer)
  {
    TMessageDigest160 result = new TMessageDigest160();
    int i = Buffer == null ? 0 : Buffer.length;
    hashRMD160(Buffer, i).fpcDeepCopy(result);
    return result;
  }

  public static final TMessageDigest160 hashRMD160(String S)
  {
    TMessageDigest160 result = new TMessageDigest160();
    hashRMD160(SBUtils.bytesOfString(S)).fpcDeepCopy(result);
    return result;
  }

  public static final TMessageDigest160 finalizeRMD160(TRMD160Context Context)
  {
    TMessageDigest160 Result = new TMessageDigest160();
    byte[] Finish = new byte[0];
    byte[][] b1 = null;
    int[][] Context_Buffer_outparam_Tmp = null;

    SBUtils.intCheckA();
    Context.MessageSizeLo = (Context.MessageSizeLo + Context.BufSize);
    if ((Context.BufSize ^ 0x80000000) > (Context.MessageSizeLo ^ 0x80000000))
      Context.MessageSizeHi++;
    b1 = new byte[1][];
    system.fpc_initialize_array_dynarr(b1, 0);
    b1[0] = Finish;
    SBUtils.setLength(b1, 64 - Context.BufSize);
    Finish = b1[0];
    SBUtils.zeroMemory(Finish);
    SBUtils.sbMove(Finish, 0, Context.Buffer, Context.BufSize, 64 - Context.BufSize);
    b1 = new byte[1][];
    system.fpc_initialize_array_dynarr(b1, 0);
    b1[0] = Finish;
    int b2 = 0;
    SBUtils.setLength(b1, 1);
    Finish = b1[0];
    Finish[0] = -128;
    SBUtils.sbMove(Finish, 0, Context.Buffer, Context.BufSize, 1);
    // no room left for the length field: hash this block and start a new one
    if ((Context.BufSize ^ 0x80000000) >= -2147483592)
      {
        Context_Buffer_outparam_Tmp = new int[1][];
        system.fpc_initialize_array_dynarr(Context_Buffer_outparam_Tmp, 0);
        Context_Buffer_outparam_Tmp[0] = Context.Buffer;
        hashBlockRMD160(Context, Context_Buffer_outparam_Tmp);
        Context.Buffer = Context_Buffer_outparam_Tmp[0];
        system.fillchar(Context.Buffer, Context.Buffer == null ? 0 : Context.Buffer.length, (byte) 0);
      }
    b2 = Context.MessageSizeLo << 3;
    Context.Buffer[14] = b2;
    b2 = Context.MessageSizeHi << 3 | Context.MessageSizeLo >>> 29;
    Context.Buffer[15] = b2;
    Context_Buffer_outparam_Tmp = new int[1][];
    system.fpc_initialize_array_dynarr(Context_Buffer_outparam_Tmp, 0);
    Context_Buffer_outparam_Tmp[0] = Context.Buffer;
    hashBlockRMD160(Context, Context_Buffer_outparam_Tmp);
    Context.Buffer = Context_Buffer_outparam_Tmp[0];
    Result.A = Context.h1;
    Result.B = Context.h2;
    Result.C = Context.h3;
    Result.D = Context.h4;
    Result.E = Context.h5;
    b1 = new byte[1][];
    system.fpc_initialize_array_dynarr(b1, 0);
    b1[0] = Finish;
    SBUtils.releaseArray(b1);
    Finish = b1[0];
    return Result;
  }
}
