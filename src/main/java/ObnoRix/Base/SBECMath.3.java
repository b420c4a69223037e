package ObnoRix.Base;

public final class SBECMath  {

  // reduction modulo the P-521 prime
  static final void nistp521MOD(TLInt[] AR, final TLInt P, TLInt SP, TLInt MR) {
    // The high part below reads digits up to index 33, so the digits past Length are zeroed first.
    if (AR[0].Length < 35) {
      int i = AR[0].Length + 1;
      while (i <= 35)
        AR[0].Digits[i++ - 1] = 0;
    }

    SP.Length = 17;
    for(int i = 1; i <= 17; ++i)
      SP.Digits[i - 1] = ((AR[0].Digits[17 + 1 - 1 + i - 1] << 23) | (AR[0].Digits[16 + i - 1] >>> 9));
    // keep only the low 9 bits of the top digit
    AR[0].Digits[17 - 1] &= 0x01FF;
    for(int i = 18; i <= 34; ++i)
      AR[0].Digits[i - 1] = 0;
    AR[0].Length = 17;
    SBMath.lAdd(AR[0], SP, AR);

    // drop leading zero digits, then subtract P while the result is greater
    int len = AR[0].Length;
    while (len > 0 && AR[0].Digits[len - 1] == 0)
      --len;
    AR[0].Length = len;
    while (SBMath.lGreater(AR[0], P)) {
      SBMath.lSub(AR[0], P, AR);
    }
  }

  // reduction modulo the B-163 field polynomial
  static final void nistb163Reduce(TLInt[] AR) {
    int T;
    // Descending order matters because words folded down into 7..11 are folded again by later
    // passes. Words up to 11 are read whatever Length says, so they must hold the product or zero.
    for(int i = 11; i >= 7; --i) {
      T = AR[0].Digits[i - 1];
      // Word i starts at bit 32(i-1), and with x^163 = x^7+x^6+x^3+1 it lands 29 bits into word
      // i-6, with its copies at shifts 32, 35 and 36 spilling into words i-5 and i-4.
      AR[0].Digits[i - 6 - 1] = (AR[0].Digits[i - 6 - 1] ^ (T << 29));
      AR[0].Digits[i - 5 - 1] = (AR[0].Digits[i - 5 - 1] ^ (T << 3) ^ (T << 4) ^ (T >>> 3) ^ T);
      AR[0].Digits[i - 4 - 1] = (AR[0].Digits[i - 4 - 1] ^ (T >>> 28) ^ (T >>> 29));
    }

    // These are bits 163 and up of word 6, at most 29 bits, so T<<3 has no spill into word 2.
    T = (AR[0].Digits[6 - 1] >>> 3);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ (T << 3) ^ (T << 6) ^ (T << 7) ^ T);
    AR[0].Digits[2 - 1] = (AR[0].Digits[2 - 1] ^ (T >>> 25) ^ (T >>> 26));
    AR[0].Digits[6 - 1] = (AR[0].Digits[6 - 1] & 0x0007);

    if (AR[0].Length >= 7) {
      for(int i = 7; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 6;
  }

  // reduction modulo the B-233 field polynomial
  static final void nistb233Reduce(TLInt[] AR) {
    int T;
    for(int i = 16; i >= 9; --i) {
      T = AR[0].Digits[i - 1];
      // For B-233, x^233 = x^74 + 1, so word i goes 23 bits into word i-8 and, 74 bits higher, 1
      // bit into word i-5.
      AR[0].Digits[i - 8 - 1] = (AR[0].Digits[i - 8 - 1] ^ (T << 23));
      AR[0].Digits[i - 7 - 1] = (AR[0].Digits[i - 7 - 1] ^ (T >>> 9));
      AR[0].Digits[i - 5 - 1] = (AR[0].Digits[i - 5 - 1] ^ (T << 1));
      AR[0].Digits[i - 4 - 1] = (AR[0].Digits[i - 4 - 1] ^ (T >>> 31));
    }

    T = (AR[0].Digits[8 - 1] >>> 9);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T);
    AR[0].Digits[3 - 1] = (AR[0].Digits[3 - 1] ^ (T << 10));
    AR[0].Digits[4 - 1] = (AR[0].Digits[4 - 1] ^ (T >>> 22));
    AR[0].Digits[8 - 1] = (AR[0].Digits[8 - 1] & 0x01FF);

    if (AR[0].Length >= 9) {
      for(int i = 9; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 8;
  }

  // reduction modulo the B-283 field polynomial
  static final void nistb283Reduce(TLInt[] AR) {
    int T;
    for(int i = 18; i >= 10; --i) {
      T = AR[0].Digits[i - 1];
      // For B-283, x^283 = x^12+x^7+x^5+1, so word i lands at shifts 5, 10, 12 and 17 into word
      // i-9, with overflow into i-8.
      AR[0].Digits[i - 9 - 1] = (AR[0].Digits[i - 9 - 1] ^ (T << 5) ^ (T << 10) ^ (T << 12) ^ (T << 17));
      AR[0].Digits[i - 8 - 1] = (AR[0].Digits[i - 8 - 1] ^ (T >>> 27) ^ (T >>> 22) ^ (T >>> 20) ^ (T >>> 15));
    }

    T = (AR[0].Digits[9 - 1] >>> 27);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T ^ (T << 5) ^ (T << 7) ^ (T << 12));
    AR[0].Digits[9 - 1] = (AR[0].Digits[9 - 1] & 0x07FFFFFF);

    if (AR[0].Length >= 10) {
      for(int i = 10; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 9;
  }

  // reduction modulo the B-409 field polynomial
  static final void nistb409Reduce(TLInt[] AR) {
    int T;
    for(int i = 26; i >= 14; --i) {
      T = AR[0].Digits[i - 1];
      // For B-409, x^409 = x^87 + 1, so word i goes 7 bits into word i-13 and, 87 bits higher, 30
      // bits into word i-11.
      AR[0].Digits[i - 13 - 1] = (AR[0].Digits[i - 13 - 1] ^ (T << 7));
      AR[0].Digits[i - 12 - 1] = (AR[0].Digits[i - 12 - 1] ^ (T >>> 25));
      AR[0].Digits[i - 11 - 1] = (AR[0].Digits[i - 11 - 1] ^ (T << 30));
      AR[0].Digits[i - 10 - 1] = (AR[0].Digits[i - 10 - 1] ^ (T >>> 2));
    }

    T = (AR[0].Digits[13 - 1] >>> 25);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T);
    AR[0].Digits[3 - 1] = (AR[0].Digits[3 - 1] ^ (T << 23));
    AR[0].Digits[13 - 1] = (AR[0].Digits[13 - 1] & 0x01FFFFFF);

    if (AR[0].Length >= 14) {
      for(int i = 14; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 13;
  }

  // reduction modulo the B-571 field polynomial
  static final void nistb571Reduce(TLInt[] AR) {
    int T;
    for(int i = 36; i >= 19; --i) {
      T = AR[0].Digits[i - 1];
      // For B-571, x^571 = x^10+x^5+x^2+1, so word i lands at shifts 5, 7, 10 and 15 into word
      // i-18.
      AR[0].Digits[i - 18 - 1] = (AR[0].Digits[i - 18 - 1] ^ (T << 5) ^ (T << 7) ^ (T << 10) ^ (T << 15));
      AR[0].Digits[i - 17 - 1] = (AR[0].Digits[i - 17 - 1] ^ (T >>> 27) ^ (T >>> 25) ^ (T >>> 22) ^ (T >>> 17));
    }

    T = AR[0].Digits[18 - 1] >>> 27;
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T ^ (T << 2) ^ (T << 5) ^ (T << 10));
    AR[0].Digits[18 - 1] = (AR[0].Digits[18 - 1] & 0x07FFFFFF);

    if (AR[0].Length >= 19) {
      for(int i = 19; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 18;
  }

  public static final void fpZero(TLInt[] AR, final TLInt P) {
    // set zero
    AR[0].Length = P.Length;

    for(int i = 1; i <= AR[0].Length; ++i)
      AR[0].Digits[i - 1] = 0;
  }

  public static final void fpOne(TLInt[] AR, final TLInt P) {
    AR[0].Length = P.Length;

    for(int i = 2; i <= AR[0].Length; ++i)
      AR[0].Digits[i - 1] = 0;
    AR[0].Digits[1 - 1] = 1;
  }

  public static final void fpInt(TLInt[] AR, final TLInt P, int Value) {
    AR[0].Length = P.Length;

    for(int i = 2; i <= AR[0].Length; ++i)
      AR[0].Digits[i - 1] = 0;
    AR[0].Digits[1 - 1] = Value;
  }

  public static final int fpCmp(final TLInt AR, final TLInt BR, final TLInt P) {
    // unsigned comparison from the most significant digit
    for(int i = P.Length; i >= 1; --i) {
      // Flipping the sign bit makes the signed comparison order digits as unsigned. Only the low
      // P.Length digits take part.
      if ((BR.Digits[i - 1] ^ 0x80000000) > (AR.Digits[i - 1] ^ 0x80000000)) {
        return -1;
      }
      if ((BR.Digits[i - 1] ^ 0x80000000) < (AR.Digits[i - 1] ^ 0x80000000)) {
        return 1;
      }
    }
    return 0;
  }

  public static final void fpAdd(final TLInt AR, final TLInt BR, final TLInt P, TLInt[] CR) {
    short carry = 0;
    // add
    for(int i = 1; i <= P.Length; ++i) {
      // Only the low 31 bits of each digit are added in the long, so the sum never overflows, and
      // bit 31 is rebuilt from the three top bits. For example, 0xFFFFFFFF + 1 gives DW =
      // 0x80000000 and carry = 2, so the digit is 0 and the carry-out is 1.
      long DW = ((long)(BR.Digits[i-1] & 0x7FFFFFFFL) + (AR.Digits[i-1] & 0x7FFFFFFF)) + carry;
      carry = (short)(
                    ((AR.Digits[i - 1] >>> 31) & 0x00000001)
                    +
                    ((BR.Digits[i - 1] >>> 31) & 0x00000001)
                    +
                    (((int)(DW >>> 31)) & 0x00000001)
                    );
      CR[0].Digits[i - 1] = (int)(DW & 0x7FFFFFFF) | (carry << 31);
      carry >>>= 1;
    }
    // check for subtract result
    if (carry != 0 || fpCmp(CR[0], P, P) >= 0) {
      int scarry = 0;
      for(int i = 1; i <= P.Length; ++i) {
        long DW = (CR[0].Digits[i - 1] & 0xFFFFFFFFL) - (P.Digits[i - 1] & 0xFFFFFFFFL) - scarry;
        scarry = DW < 0 ? 1 : 0;
        CR[0].Digits[i - 1] = (int)DW;
      }
    }
    CR[0].Length = P.Length;
  }

  public static final void fpSub(final TLInt AR, final TLInt BR, final TLInt P, TLInt[] CR) {
    // sub
    if (fpCmp(AR, BR, P) >= 0) {
      int scarry = 0;
      for(int i = 1; i <= P.Length; ++i) {
        long DW = (AR.Digits[i - 1] & 0xFFFFFFFFL) - (BR.Digits[i - 1] & 0xFFFFFFFFL) - scarry;
        scarry = DW < 0 ? 1 : 0;
        CR[0].Digits[i - 1] = (int)DW;
      }
    }
    else {
      short carry = 0;
      int scarry = 0;
      // add P, then subtract BR, digit by digit
      for(int i = 1; i <= P.Length; ++i) {
        long DW = ((long)(P.Digits[i-1] & 0x7FFFFFFFL) + (AR.Digits[i-1] & 0x7FFFFFFF)) + carry;
        carry = (short)(
                      ((AR.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      ((P.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      (((int)(DW >>> 31)) & 0x00000001)
                      );
        int sum = (int)(DW & 0x7FFFFFFF) | (carry << 31);
        carry >>>= 1;

        long SW = (sum & 0xFFFFFFFFL) - (BR.Digits[i - 1] & 0xFFFFFFFFL) - scarry;
        scarry = SW < 0 ? 1 : 0;
        CR[0].Digits[i - 1] = (int)SW;
      }
    }

    CR[0].Length = P.Length;
  }

  public static final boolean fpIsOne(final TLInt AR, final TLInt P) {
    if (AR.Digits[0] != 1)
      return false;
    for(int i = 2; i <= P.Length; ++i) {
      if (AR.Digits[i - 1] != 0)
        return false;
    }
    return true;
  }

  public static final boolean fpIsZero(final TLInt AR, final TLInt P) {
    for(int i = 1; i <= P.Length; ++i) {
      if (AR.Digits[i - 1] != 0)
        return false;
    }
    return true;
  }

  public static final void fpReduce(TLInt[] AR, final TLInt P, TLInt T, TLInt MR, int Kind) {
    // dedicated reductions for the NIST prime fields, generic modulo otherwise
    switch (Kind - 24833) {
    case 0:
      nistp192MOD(AR, P, T, MR);
      break;
    case 1:
      nistp224MOD(AR, P, T, MR);
      break;
    case 2:
      nistp256MOD(AR, P, T, MR);
      break;
    case 3:
      nistp384MOD(AR, P, T, MR);
      break;
    case 4:
      nistp521MOD(AR, P, T, MR);
      break;
    default:
      TLInt[] TR = {T};
      SBMath.lModEx(AR[0], P, TR);
      SBMath.lCopy(AR, TR[0]);
      break;
    }

    // set zero
    if (P.Length >= AR[0].Length + 1) {
      for(int i = AR[0].Length + 1; i <= P.Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = P.Length;
  }

  public static final void fpMul(final TLInt AR, final TLInt BR, final TLInt P, TLInt T, TLInt MR, TLInt[] CR, int Kind) {
    SBMath.lMult(AR, BR, CR);
    fpReduce(CR, P, T, MR, Kind);
  }

  public static final void fpSqr(final TLInt AR, final TLInt P, TLInt T, TLInt MR, TLInt[] CR, int Kind) {
    fpMul(AR, AR, P, T, MR, CR, Kind);
  }

  public static final void fpDiv2(final TLInt AR, final TLInt P, TLInt[] BR) {
    if ((AR.Digits[0] & 0x00000001) == 0) {
      // Each digit is written only after it and the one above are read, so BR may share storage
      // with AR.
      for(int i = 1; i <= P.Length - 1; ++i)
        BR[0].Digits[i - 1] = (AR.Digits[i + 1 - 1] << 31) | (AR.Digits[i - 1] >>> 1);
      BR[0].Digits[P.Length - 1] = AR.Digits[P.Length - 1] >>> 1;
    }
    else {
      // Odd A plus odd P is even, so halving A + P gives A/2 modulo P. The carry-out is kept in
      // digit P.Length+1 and shifted into the top bit, so BR needs one extra digit.
      short carry = 0;
      // add
      for(int i = 1; i <= P.Length; ++i) {
        long DW = ((long)(P.Digits[i-1] & 0x7FFFFFFFL) + (AR.Digits[i-1] & 0x7FFFFFFF)) + carry;
        carry = (short)(
                      ((AR.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      ((P.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      (((int)(DW >>> 31)) & 0x00000001)
                      );
        BR[0].Digits[i - 1] = (int)(DW & 0x7FFFFFFF) | (carry << 31);
        carry >>>= 1;
      }

      BR[0].Digits[P.Length + 1 - 1] = carry;
      for(int i = 1; i <= P.Length; ++i)
        BR[0].Digits[i - 1] = (BR[0].Digits[i + 1 - 1] << 31) | (BR[0].Digits[i - 1] >>> 1);
    }

    BR[0].Length = P.Length;
  }

}
