/*
 * Models the delta CRL indicator extension, whose value is a DER INTEGER carrying a CRL number.
 * setValue parses the incoming bytes into FBinaryNumber, and getValue rebuilds the encoding from
 * it. getNumber and setNumber convert between those bytes and a Java int, with the last byte the
 * least significant. The OID is fixed, and setOID ignores its argument.
 */
package ObnoRix.Base;

public class TElDeltaCRLIndicatorCRLExtension extends TElCustomExtension {

    byte[] FBinaryNumber;

    @Override
    protected void clear() {
        FBinaryNumber = SBUtils.emptyArray();
    }

    @Override
    public byte[] getOID() {
        return TByteArrayConst.assign(SBCRL.SB_OID_EXT_DELTACRLINDICATOR);
    }

    @Override
    public void setOID(byte[] Value) {
    }

    @Override
    public void setValue(byte[] Value) {
        byte[] Buf = new byte[0];
        int Len;
        super.setValue(Value);
        // Only a value starting with tag 0x02 and a one-byte length is decoded; for example, {02
        // 02 01 02} gives Len 2 and FBinaryNumber {01 02}. With another tag, or a Len larger than
        // the bytes present, FBinaryNumber keeps its previous content while the base class still
        // stores Value.
        if (Value != null && Value.length >= 2 && (Value[0] & 0xFF & 0xFF) == 0x02) {
            Len = Value[1] & 0xFF & 0xFF;
            if (Len <= Value.length - 2) {
                byte[][] ref = {Buf};
                SBUtils.setLength(ref, Len);
                Buf = ref[0];
                SBUtils.sbMove(Value, 2, Buf, 0, Len);
                FBinaryNumber = Buf;
            }
        }
    }

    public final int getNumber() {
        int Result;
        Result = 0;

        if ((FBinaryNumber != null ? FBinaryNumber.length : 0) == 0) {
            Result = 0;
        } else {
            // Five or more bytes are rejected because only 32 bits fit in an int.
            if ((FBinaryNumber != null ? FBinaryNumber.length : 0) >= 5) {
                throw new EElCRLError("Number is too long to fit into 32 bit integer");
            }
            int idx = FBinaryNumber != null ? FBinaryNumber.length : 0;
            int shft = 0;
            // Bytes are folded from last to first, each shifted 8 bits further than the one
            // before: {01 02} gives 0x02 and then 0x01 shifted left by 8, so 258.
            while (idx > 0) {
                Result = Result | ((FBinaryNumber[idx - 1] & 0xFF & 0xFF) << shft);
                if (idx > 0) {
                    idx--;
                }
                shft += 8;
            }
        }
        return Result;
    }

    public final void setNumber(int  Value) {
        byte[] Buf;
        int I;
        // Zero is stored as an empty array, which getValue encodes as INTEGER 0.
        if (Value == 0) {
            byte[][] ref = {FBinaryNumber};
            SBUtils.setLength(ref, 0);
            FBinaryNumber = ref[0];
        } else {
            Buf = SBUtils.getBytes32(Value);
            // skip zeroes
            I = 0;
            while ((I < 4) && ((Buf[I] & 0xFF & 0xFF) == 0)) {
                I++;
            }
            // set binary
            byte[][] ref = {FBinaryNumber};
            SBUtils.setLength(ref, 4 - I);
            FBinaryNumber = ref[0];
            SBUtils.sbMove(Buf, I, FBinaryNumber, 0, FBinaryNumber != null ? FBinaryNumber.length : 0);
            byte[][] bufRef = {Buf};
            SBUtils.releaseArray(bufRef);
        }
    }

    public byte[] getBinaryNumber() {
        return FBinaryNumber;
    }

    public final void setBinaryNumber(byte[] Value) {
        FBinaryNumber = SBUtils.cloneArray(Value);
    }

    @Override
    public byte[] getValue() {
        byte[] Result = new byte[0];
        // The output is tag 2, then the stored length as one byte, then the bytes; for example,
        // {01 02} becomes {02 02 01 02}.
        if ((FBinaryNumber != null ? FBinaryNumber.length : 0) != 0) {
            byte[][] ref = {Result};
            SBUtils.setLength(ref, 2 + (FBinaryNumber != null ? FBinaryNumber.length : 0));
            Result = ref[0];
            Result[0] = 2;
            Result[1] = (byte) ((FBinaryNumber != null ? FBinaryNumber.length : 0) & 0xFF);
            SBUtils.sbMove(FBinaryNumber, 0, Result, 2, FBinaryNumber != null ? FBinaryNumber.length : 0);
        } else {
            // An empty number is emitted as the three-byte INTEGER 0 rather than as an empty
            // value.
            byte[][] ref = {Result};
            SBUtils.setLength(ref, 3);
            Result = ref[0];
            Result[0] = 2;
            Result[1] = 1;
            Result[2] = 0;
        }
        return Result;
    }
    
    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {

    }

}
