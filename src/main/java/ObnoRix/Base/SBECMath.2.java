package ObnoRix.Base;

public final class SBECMath {

    /**
     * Value[0] holds up to 16 digits. Base is the modulus: it is added to keep differences
     * non-negative and subtracted at the end. X and Y are overwritten and each needs room for at
     * least 8 digits.
     */
    final static void nistp256MOD(TLInt[] Value,
                                  TLInt Base,
                                  TLInt X,
                                  TLInt Y) {
        // Reduces the given double-length value modulo the NIST P-256 prime
        // by adding and subtracting digit permutations of its upper half;
        // X and Y are work buffers
        int I;
        int J;
        // This one-element holder lets SBMath calls return their result through Res[0]. It starts
        // as X, so X becomes the running sum, and Value is written only at the end.
        TLInt[] Res = {X};

        // This zero-fills the digits above Length up to 16, so the upper-half reads below see
        // zeros for a short input. For example, Length 10 clears digits 10 to 15. A Length of 16
        // or more skips the loop.
        for (I = Value[0].Length + 1; I <= 16; I++) {
            Value[0].Digits[I - 1] = 0;
        } // (for I)

        X.Length = 8;
        Y.Length = 8;

        X.Digits[0] = Value[0].Digits[0];
        X.Digits[1] = Value[0].Digits[1];
        X.Digits[2] = Value[0].Digits[2];
        X.Digits[3] = Value[0].Digits[3];
        X.Digits[4] = Value[0].Digits[4];
        X.Digits[5] = Value[0].Digits[5];
        X.Digits[6] = Value[0].Digits[6];
        X.Digits[7] = Value[0].Digits[7];

        Y.Digits[0] = 0;
        Y.Digits[1] = 0;
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[11];
        Y.Digits[4] = Value[0].Digits[12];
        Y.Digits[5] = Value[0].Digits[13];
        Y.Digits[6] = Value[0].Digits[14];
        Y.Digits[7] = Value[0].Digits[15];
        // This term is added twice, as is the next one. Y.Length stays 8 through every addition,
        // which is why all additions come before the first trim below.
        SBMath.lAdd(Res[0], Y, Res);
        SBMath.lAdd(Res[0], Y, Res);

        // Digits 0 to 2 are still zero from the first term.
        Y.Digits[3] = Value[0].Digits[12];
        Y.Digits[4] = Value[0].Digits[13];
        Y.Digits[5] = Value[0].Digits[14];
        Y.Digits[6] = Value[0].Digits[15];
        Y.Digits[7] = 0;
        SBMath.lAdd(Res[0], Y, Res);
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[8];
        Y.Digits[1] = Value[0].Digits[9];
        Y.Digits[2] = Value[0].Digits[10];
        Y.Digits[3] = 0;
        Y.Digits[4] = 0;
        Y.Digits[5] = 0;
        Y.Digits[6] = Value[0].Digits[14];
        Y.Digits[7] = Value[0].Digits[15];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[9];
        Y.Digits[1] = Value[0].Digits[10];
        Y.Digits[2] = Value[0].Digits[11];
        Y.Digits[3] = Value[0].Digits[13];
        Y.Digits[4] = Value[0].Digits[14];
        Y.Digits[5] = Value[0].Digits[15];
        Y.Digits[6] = Value[0].Digits[13];
        Y.Digits[7] = Value[0].Digits[8];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[11];
        Y.Digits[1] = Value[0].Digits[12];
        Y.Digits[2] = Value[0].Digits[13];
        Y.Digits[3] = 0;
        Y.Digits[4] = 0;
        Y.Digits[5] = 0;
        Y.Digits[6] = Value[0].Digits[8];
        Y.Digits[7] = Value[0].Digits[10];

        // Drop leading zero digits, then keep the subtraction non-negative
        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        // Y is trimmed first so lGreater compares it without leading zero digits. When Y is larger
        // than the running sum, Base is added once before subtracting.
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[12];
        Y.Digits[1] = Value[0].Digits[13];
        Y.Digits[2] = Value[0].Digits[14];
        Y.Digits[3] = Value[0].Digits[15];
        Y.Digits[4] = 0;
        Y.Digits[5] = 0;
        Y.Digits[6] = Value[0].Digits[9];
        Y.Digits[7] = Value[0].Digits[11];

        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[13];
        Y.Digits[1] = Value[0].Digits[14];
        Y.Digits[2] = Value[0].Digits[15];
        Y.Digits[3] = Value[0].Digits[8];
        Y.Digits[4] = Value[0].Digits[9];
        Y.Digits[5] = Value[0].Digits[10];
        Y.Digits[6] = 0;
        Y.Digits[7] = Value[0].Digits[12];

        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[14];
        Y.Digits[1] = Value[0].Digits[15];
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[9];
        Y.Digits[4] = Value[0].Digits[10];
        Y.Digits[5] = Value[0].Digits[11];
        Y.Digits[6] = 0;
        Y.Digits[7] = Value[0].Digits[13];

        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        // Leading zero digits are trimmed before comparing. Base is then subtracted until the
        // result is no greater than Base.
        J = Res[0].Length;
        while ((J > 0) && (Res[0].Digits[J - 1] == 0)) {
            J--;
        }
        Res[0].Length = J;
        while (SBMath.lGreater(Res[0], Base)) {
            SBMath.lSub(Res[0], Base, Res);
        }

        // The input digits are read up to this point, so Value[0] is overwritten only here.
        SBMath.lCopy(Value, Res[0]);
    } // (nistp256MOD)

    /**
     * Value[0] holds up to 24 digits. Base is the modulus: it is added to keep differences
     * non-negative and subtracted at the end. X and Y are overwritten and each needs room for at
     * least 12 digits.
     */
    final static void nistp384MOD(TLInt[] Value,
                                  TLInt Base,
                                  TLInt X,
                                  TLInt Y) {
        // Reduces the given double-length value modulo the NIST P-384 prime
        // by adding and subtracting digit permutations of its upper half;
        // X and Y are work buffers
        int I;
        int J;
        TLInt[] Res = {X};

        // This zero-fills the digits above Length up to 24, so the upper-half reads below see
        // zeros for a short input. For example, Length 15 clears digits 15 to 23.
        for (I = Value[0].Length + 1; I <= 24; I++) {
            Value[0].Digits[I - 1] = 0;
        } // (for I)

        X.Length = 12;
        Y.Length = 12;

        X.Digits[0] = Value[0].Digits[0];
        X.Digits[1] = Value[0].Digits[1];
        X.Digits[2] = Value[0].Digits[2];
        X.Digits[3] = Value[0].Digits[3];
        X.Digits[4] = Value[0].Digits[4];
        X.Digits[5] = Value[0].Digits[5];
        X.Digits[6] = Value[0].Digits[6];
        X.Digits[7] = Value[0].Digits[7];
        X.Digits[8] = Value[0].Digits[8];
        X.Digits[9] = Value[0].Digits[9];
        X.Digits[10] = Value[0].Digits[10];
        X.Digits[11] = Value[0].Digits[11];

        Y.Digits[0] = 0;
        Y.Digits[1] = 0;
        Y.Digits[2] = 0;
        Y.Digits[3] = 0;
        Y.Digits[4] = Value[0].Digits[21];
        Y.Digits[5] = Value[0].Digits[22];
        Y.Digits[6] = Value[0].Digits[23];
        // Positions 7 to 11 are cleared because Y.Length is 12 and Y may still hold digits from an
        // earlier call.
        Y.Digits[7] = 0;
        Y.Digits[8] = 0;
        Y.Digits[9] = 0;
        Y.Digits[10] = 0;
        Y.Digits[11] = 0;
        // This term is added twice. Every addition precedes the first trim because they rely on
        // Y.Length being 12.
        SBMath.lAdd(Res[0], Y, Res);
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[12];
        Y.Digits[1] = Value[0].Digits[13];
        Y.Digits[2] = Value[0].Digits[14];
        Y.Digits[3] = Value[0].Digits[15];
        Y.Digits[4] = Value[0].Digits[16];
        Y.Digits[5] = Value[0].Digits[17];
        Y.Digits[6] = Value[0].Digits[18];
        Y.Digits[7] = Value[0].Digits[19];
        Y.Digits[8] = Value[0].Digits[20];
        Y.Digits[9] = Value[0].Digits[21];
        Y.Digits[10] = Value[0].Digits[22];
        Y.Digits[11] = Value[0].Digits[23];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[21];
        Y.Digits[1] = Value[0].Digits[22];
        Y.Digits[2] = Value[0].Digits[23];
        Y.Digits[3] = Value[0].Digits[12];
        Y.Digits[4] = Value[0].Digits[13];
        Y.Digits[5] = Value[0].Digits[14];
        Y.Digits[6] = Value[0].Digits[15];
        Y.Digits[7] = Value[0].Digits[16];
        Y.Digits[8] = Value[0].Digits[17];
        Y.Digits[9] = Value[0].Digits[18];
        Y.Digits[10] = Value[0].Digits[19];
        Y.Digits[11] = Value[0].Digits[20];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = 0;
        Y.Digits[1] = Value[0].Digits[23];
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[20];
        Y.Digits[4] = Value[0].Digits[12];
        Y.Digits[5] = Value[0].Digits[13];
        Y.Digits[6] = Value[0].Digits[14];
        Y.Digits[7] = Value[0].Digits[15];
        Y.Digits[8] = Value[0].Digits[16];
        Y.Digits[9] = Value[0].Digits[17];
        Y.Digits[10] = Value[0].Digits[18];
        Y.Digits[11] = Value[0].Digits[19];
        SBMath.lAdd(Res[0], Y, Res);

        // Digits 0 and 2 are still zero from the previous term, so only the changed positions are
        // rewritten.
        Y.Digits[1] = 0;
        Y.Digits[3] = 0;
        Y.Digits[4] = Value[0].Digits[20];
        Y.Digits[5] = Value[0].Digits[21];
        Y.Digits[6] = Value[0].Digits[22];
        Y.Digits[7] = Value[0].Digits[23];
        Y.Digits[8] = 0;
        Y.Digits[9] = 0;
        Y.Digits[10] = 0;
        Y.Digits[11] = 0;
        SBMath.lAdd(Res[0], Y, Res);

        // Digits 1, 2 and 8 to 11 keep the zeros set for the previous term.
        Y.Digits[0] = Value[0].Digits[20];
        Y.Digits[3] = Value[0].Digits[21];
        Y.Digits[4] = Value[0].Digits[22];
        Y.Digits[5] = Value[0].Digits[23];
        Y.Digits[6] = 0;
        Y.Digits[7] = 0;
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[23];
        Y.Digits[1] = Value[0].Digits[12];
        Y.Digits[2] = Value[0].Digits[13];
        Y.Digits[3] = Value[0].Digits[14];
        Y.Digits[4] = Value[0].Digits[15];
        Y.Digits[5] = Value[0].Digits[16];
        Y.Digits[6] = Value[0].Digits[17];
        Y.Digits[7] = Value[0].Digits[18];
        Y.Digits[8] = Value[0].Digits[19];
        Y.Digits[9] = Value[0].Digits[20];
        Y.Digits[10] = Value[0].Digits[21];
        Y.Digits[11] = Value[0].Digits[22];

        // Drop leading zero digits, then keep the subtraction non-negative
        J = 12;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = 0;
        Y.Digits[1] = Value[0].Digits[20];
        Y.Digits[2] = Value[0].Digits[21];
        Y.Digits[3] = Value[0].Digits[22];
        Y.Digits[4] = Value[0].Digits[23];
        Y.Digits[5] = 0;
        Y.Digits[6] = 0;
        Y.Digits[7] = 0;
        Y.Digits[8] = 0;
        Y.Digits[9] = 0;
        Y.Digits[10] = 0;
        Y.Digits[11] = 0;

        J = 12;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        // Digit 4 still holds digit 23 from the previous term, and digit 0 is still zero. This
        // term therefore has digit 23 in positions 3 and 4.
        Y.Digits[1] = 0;
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[23];

        J = 12;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        J = Res[0].Length;
        while ((J > 0) && (Res[0].Digits[J - 1] == 0)) {
            J--;
        }
        Res[0].Length = J;
        while (SBMath.lGreater(Res[0], Base)) {
            SBMath.lSub(Res[0], Base, Res);
        }

        SBMath.lCopy(Value, Res[0]);
    } // (nistp384MOD)

} // (SBECMath)
