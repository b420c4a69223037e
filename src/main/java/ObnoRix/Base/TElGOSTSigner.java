/*
 * Signs and verifies with a GOST-style discrete-logarithm scheme that works modulo a prime p, with
 * subgroup order q and base a, and it also generates p, q, a and key pairs. p, q and a are kept
 * here as big integers, and the key pair is kept in the base class. Instance methods hand the
 * fields to static overloads that do the arithmetic, so the statics also work on values the caller
 * supplies. Each SBMath value travels in a one-element array so the callee can replace it, and the
 * caller copies it back into the field afterwards. Temporaries are created at the start of each
 * static method and destroyed in finally blocks.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElGOSTSigner extends TElGOSTSignerBase
{
  protected TLInt fP;
  protected TLInt fQ;
  protected TLInt fA;
  
  /**
   * Allocates empty values for p, q and a; Destroy releases them again, so each constructed
   * instance needs exactly one Destroy.
   */
  public TElGOSTSigner()
  {
    super();
    TLInt[] created = new TLInt[1];
    SBMath.lCreate(created);
    fP = created[0];
    created = new TLInt[1];
    SBMath.lCreate(created);
    fQ = created[0];
    created = new TLInt[1];
    SBMath.lCreate(created);
    fA = created[0];
  }
  
  @Override
  public void Destroy()
  {
    // Each field is wrapped in an array because lDestroy may replace the reference, and the result
    // is stored back into the field.
    TLInt[] ref = {fP};
    SBMath.lDestroy(ref);
    fP = ref[0];
    ref = new TLInt[]{fQ};
    SBMath.lDestroy(ref);
    fQ = ref[0];
    ref = new TLInt[]{fA};
    SBMath.lDestroy(ref);
    fA = ref[0];
    super.Destroy();
  }
  
  /**
   * Hands value to lCopy with the field as target rather than storing the caller's reference; setQ
   * and setA do the same for q and a.
   */
  public final void setP(TLInt value)
  {
    TLInt[] ref = {fP};
    SBMath.lCopy(ref, value);
    fP = ref[0];
  }
  
  public final void setQ(TLInt value)
  {
    TLInt[] ref = {fQ};
    SBMath.lCopy(ref, value);
    fQ = ref[0];
  }
  
  public final void setA(TLInt value)
  {
    TLInt[] ref = {fA};
    SBMath.lCopy(ref, value);
    fA = ref[0];
  }
  
  /**
   * Builds p from its string form through lInit; assignQ and assignA follow the same pattern.
   */
  public final void assignP(String value)
  {
    TLInt[] ref = {fP};
    SBMath.lInit(ref, value);
    fP = ref[0];
  }
  
  public final void assignQ(String value)
  {
    TLInt[] ref = {fQ};
    SBMath.lInit(ref, value);
    fQ = ref[0];
  }
  
  public final void assignA(String value)
  {
    TLInt[] ref = {fA};
    SBMath.lInit(ref, value);
    fA = ref[0];
  }
  
  @Override
  public byte[] sign(byte[] data)
  {
    // Goes straight to the TLInt overload with the stored parameters and secret key, so no string
    // parsing happens on this path.
    return sign(this.getClass(), data, this.getP(), this.getQ(), this.getA(), fSecretKey);
  }
  
  /**
   * Parses each string into a temporary and signs with the TLInt overload; the finally block
   * destroys the temporaries even when parsing or signing throws.
   */
  public static byte[] sign(Class<? extends TElGOSTSigner> _self, byte[] data, String p, String q, String a, String secretKey)
  {
    SBUtils.intCheckA();

    TLInt[] LP = new TLInt[1];
    SBMath.lCreate(LP);
    TLInt[] LQ = new TLInt[1];
    SBMath.lCreate(LQ);
    TLInt[] LA = new TLInt[1];
    SBMath.lCreate(LA);
    TLInt[] LSecretKey = new TLInt[1];
    SBMath.lCreate(LSecretKey);
    try
    {
      SBMath.lInit(LP, p);
      SBMath.lInit(LQ, q);
      SBMath.lInit(LA, a);
      SBMath.lInit(LSecretKey, secretKey);
      return sign(_self, data, LP[0], LQ[0], LA[0], LSecretKey[0]);
    }
    finally
    {
      SBMath.lDestroy(LP);
      SBMath.lDestroy(LQ);
      SBMath.lDestroy(LA);
      SBMath.lDestroy(LSecretKey);
    }
  }
  
  /**
   * Returns 64 bytes: s in bytes 0-31 and r in bytes 32-63. data is used directly as the hash
   * value and is not hashed here.
   */
  public static byte[] sign(Class<? extends TElGOSTSigner> _self, byte[] data, TLInt p, TLInt q, TLInt a, TLInt secretKey)
  {
    byte[] result = new byte[0];

    SBUtils.intCheckA();

    TLInt[] Hash = new TLInt[1];
    SBMath.lCreate(Hash);
    TLInt[] k = new TLInt[1];
    SBMath.lCreate(k);
    TLInt[] t = new TLInt[1];
    SBMath.lCreate(t);
    TLInt[] t2 = new TLInt[1];
    SBMath.lCreate(t2);
    TLInt[] r = new TLInt[1];
    SBMath.lCreate(r);
    TLInt[] s = new TLInt[1];
    SBMath.lCreate(s);
    try
    {
      int sz = 0;
      // A null data is treated as zero length.
      if (data != null)
      {
        sz = data.length;
      }

      SBGOST341094.ba_to_PLInt(data, 0, sz, Hash);
      SBMath.lModEx(Hash[0], q, t);
      // A hash that is 0 mod q is replaced by 1, which verify also does, so both sides use the
      // same value.
      if (SBMath.lNull(t[0]) == true)
      {
        SBMath.lInit(Hash, "1"); 
      }
      // pick random k in (0, q) until both r and s are non-zero
      for (;;)
      {
        // Draws k with the same Length as q; a k that is zero or not below q is discarded and
        // drawn again.
        SBMath.lGenerate(k, q.Length);
        if (!SBMath.lNull(k[0]) && SBMath.lGreater(q, k[0]) == true)
        {
          // r = (a^k mod p) mod q; with p=23, q=11, a=2 and k=3 this gives 8 mod 23 = 8, then 8
          // mod 11 = 8.
          SBGOST341094.lModPower(a, k[0], p, t);
          SBMath.lModEx(t[0], q, r);
          if (!SBMath.lNull(r[0]))
          {
            SBMath.lMult(secretKey, r[0], t);
            SBMath.lMult(k[0], Hash[0], t2);
            // k's array receives secretKey*r + k*Hash, so k is spent here, and the next loop pass
            // draws a fresh one; with secretKey=4 and Hash=5 that is 32+15=47, and s = 47 mod 11 =
            // 3.
            SBMath.lAdd(t[0], t2[0], k);
            SBMath.lModEx(k[0], q, s);
            if (!SBMath.lNull(s[0]))
            {
              break;
            }
          }
        }
      }
      byte[][] sig = new byte[1][];
      system.fpc_initialize_array_dynarr(sig, 0);
      sig[0] = result;
      // The empty result is grown to 64 bytes before both 32-byte halves are written into it.
      SBGOST341094.setLength_BA(sig, 64);
      result = sig[0];
      SBGOST341094.plInt_to_BA(s[0], result, 0, 32);
      SBGOST341094.plInt_to_BA(r[0], result, 32, 32);

      return result;
    }
    finally
    {
      SBMath.lDestroy(Hash);
      SBMath.lDestroy(k);
      SBMath.lDestroy(t);
      SBMath.lDestroy(t2);
      SBMath.lDestroy(r);
      SBMath.lDestroy(s);
    }
  }
  
  @Override
  public boolean verify(byte[] data, byte[] signature)
  {
    // Uses the stored p, q, a and public key.
    return verify(this.getClass(), data, signature, fP, fQ, fA, fPublicKey);
  }
  
  public static boolean verify(Class<? extends TElGOSTSigner> _self, byte[] data, byte[] signature, TLInt p, TLInt q, TLInt a, TLInt publicKey)
  {
    int sz = 0;
    if (data != null)
    {
      sz = data.length;
    }

    // Anything other than 32 bytes of data with a 64-byte signature returns false before any value
    // is allocated.
    if (sz != 32 || (signature != null ? signature.length : 0) != 64)
    {
      return false;
    }
    SBUtils.intCheckA();

    TLInt[] Hash = new TLInt[1];
    SBMath.lCreate(Hash);
    TLInt[] z = new TLInt[1];
    SBMath.lCreate(z);
    TLInt[] s = new TLInt[1];
    SBMath.lCreate(s);
    TLInt[] R = new TLInt[1];
    SBMath.lCreate(R);
    TLInt[] t = new TLInt[1];
    SBMath.lCreate(t);
    TLInt[] t2 = new TLInt[1];
    SBMath.lCreate(t2);
    TLInt[] z1 = new TLInt[1];
    SBMath.lCreate(z1);
    TLInt[] z2 = new TLInt[1];
    SBMath.lCreate(z2);
    TLInt[] w = new TLInt[1];
    SBMath.lCreate(w);
    try
    {
      SBGOST341094.ba_to_PLInt(data, 0, sz, Hash);
      SBGOST341094.ba_to_PLInt(signature, 0, 32, s);
      SBGOST341094.ba_to_PLInt(signature, 32, 32, R);
      SBMath.lZero(z);
      // Both R and s must lie in 0 < value <= q, otherwise the result is false.
      if (SBMath.lGreater(R[0], z[0]) == true && SBMath.lGreater(R[0], q) == false)
      {
        if (SBMath.lGreater(s[0], z[0]) == true && SBMath.lGreater(s[0], q) == false)
        {
          SBMath.lModEx(Hash[0], q, t);
          if (SBMath.lNull(t[0]) == true)
          {
            SBMath.lInit(Hash, "1");
          }

          // w = Hash^(q-2) mod q, the inverse of Hash modulo q
          SBMath.lSub(q, 2, t);
          SBGOST341094.lModPower(Hash[0], t[0], q, w);
          // z1 = (q - R)*w mod q, and the next two steps give s*w mod q, which serves as the
          // exponent of a.
          SBMath.lSub(q, R[0], t);
          SBMath.lMult(t[0], w[0], t2);
          SBMath.lModEx(t2[0], q, z1);
          SBMath.lMult(s[0], w[0], t);
          SBMath.lModEx(t[0], q, t2);
          SBGOST341094.lModPower(a, t2[0], p, t);
          SBGOST341094.lModPower(publicKey, z1[0], p, w);
          SBMath.lMult(w[0], t[0], Hash);
          SBMath.lModEx(Hash[0], p, t);
          SBMath.lModEx(t[0], q, z2);

          // Continuing the sign example (Hash=5, s=3, r=8, public key 2^4 mod 23 = 16): w=9, z1=27
          // mod 11=5, s*w mod 11=5, then 2^5*16^5 mod 23 = 9*6 mod 23 = 8, and 8 mod 11 = 8 equals
          // R.
          return SBMath.lEqual(z2[0], R[0]);
        }

        return false;
      }
      return false;
    }
    finally
    {
      SBMath.lDestroy(z);
      SBMath.lDestroy(s);
      SBMath.lDestroy(R);
      SBMath.lDestroy(Hash);
      SBMath.lDestroy(t);
      SBMath.lDestroy(t2);
      SBMath.lDestroy(z1);
      SBMath.lDestroy(z2);
      SBMath.lDestroy(w);
    }
  }
  
  /**
   * Runs the static generator on the fields through one-element arrays and writes the possibly
   * replaced values back; t and s pass straight through as var parameters.
   */
  public final boolean generate_PQA(int L, int options, /* var */long[]  t, /* var */long[]  s)
  {
    TLInt[] p = {fP};
    TLInt[] q = {fQ};
    TLInt[] a = {fA};
    boolean result = generate_PQA(this.getClass(), L, options, t, s, p, q, a);
    fP = p[0];
    fQ = q[0];
    fA = a[0];
    return result;
  }
  
  public static boolean generate_PQA(Class<? extends TElGOSTSigner> _self, int L, int options, /* var */long[]  t, /* var */long[]  s, /* var */TLInt[] p, /* var */TLInt[] q, /* var */TLInt[] a)
  {
    boolean result = true;
    // Any options value other than 0 or 1 becomes 1.
    if (options < 0 || options > 1)
    {
      options = 1;
    }
    // Only L of 512 or 1024 is accepted, mapped to 16 or 32; any other L returns false and leaves
    // p, q and a untouched.
    switch (L)
    {
      case 512: 
      {
        L = 16;
        break;
      } 
      case 1024: 
      {
        L = 32;
        break;
      } 
      default:
      {
        return false;
      } 
    }
    // A nonzero options value uses procedure_B; zero uses procedure_A, which also receives L*32,
    // back to 512 or 1024. Either way procedure_C then derives a from p and q.
    if (options != 0)
    {
      SBGOST341094.procedure_B(L, t, s, p, q);
    }
    else
    {
      SBGOST341094.procedure_A(L, L * 32, t, s, p, q);
    }
    SBGOST341094.procedure_C(p[0], q[0], a);
    return result;
  }
  
  public final boolean generate_All(int L, int options, /* var */long[]  t, /* var */long[]  s)
  {
    boolean result = true;
    result = generate_PQA(L, options, t, s);
    // Keys are generated only when parameter generation succeeded, so a rejected L leaves the keys
    // as they were.
    if (result)
    {
      generate_Keys();
    }
    return result;
  }
  
  @Override
  public void generate_Keys()
  {
    TLInt[] secretKey = {fSecretKey};
    TLInt[] publicKey = {fPublicKey};
    generate_Keys(this.getClass(), 
      this.fP, 
      this.fQ, 
      this.fA, 
      secretKey, 
      publicKey);
    fSecretKey = secretKey[0];
    fPublicKey = publicKey[0];
  }
  
  /**
   * Draws secretKey with size 8 until it is nonzero and below q, then sets publicKey = a^secretKey
   * mod p; with a=2, p=23 and secretKey=4 that is 16.
   */
  public static void generate_Keys(Class<? extends TElGOSTSigner> _self, TLInt p, TLInt q, TLInt a, /* var */TLInt[] secretKey, /* var */TLInt[] publicKey)
  {
    SBUtils.intCheckA();

    for (;;)
    {
      SBMath.lGenerate(secretKey, 8);
      if (!SBMath.lNull(secretKey[0]) && SBMath.lGreater(q, secretKey[0]) == true)
      {
        break;
      }
    }
    SBGOST341094.lModPower(a, secretKey[0], p, publicKey);
  }
  
  /**
   * Regenerates p and q from the seeds s and s1 and reports whether they match the given values; a
   * is not compared.
   */
  public static boolean check_Params(Class<? extends TElGOSTSigner> _self, int L, TLInt p, TLInt q, TLInt a, long s, long s1)
  {
    TLInt[] LP = new TLInt[1];
    SBMath.lCreate(LP);
    TLInt[] LQ = new TLInt[1];
    SBMath.lCreate(LQ);
    TLInt[] LA = new TLInt[1];
    SBMath.lCreate(LA);
    try
    {
      long[] T = new long[]{s};
      long[] S = new long[]{s1};
      if (generate_PQA(_self, L, 0, T, S, LP, LQ, LA) == false)
      {
        return false;
      }
      // fall back to the second generation procedure
      if (SBMath.lEqual(LP[0], p) == false || SBMath.lEqual(LQ[0], q) == false)
      {
        // The same T and S arrays are reused, so anything the first call wrote into them is what
        // the second call receives.
        generate_PQA(_self, L, 1, T, S, LP, LQ, LA);
      }
      // True only when both p and q match after the last attempt.
      return SBMath.lEqual(LP[0], p) && SBMath.lEqual(LQ[0], q);
    }
    finally
    {
      SBMath.lDestroy(LP);
      SBMath.lDestroy(LQ);
      SBMath.lDestroy(LA);
    }
  }
  
  public static void fpc_init_typed_consts_helper()
  {
    
  }
  
  public TLInt getP()
  {
    return fP;
  }
  
  public TLInt getQ()
  {
    return fQ;
  }
  
  public TLInt getA()
  {
    return fA;
  }
  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
