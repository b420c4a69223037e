/*
 * Holds a Diffie-Hellman key as byte arrays for the prime p, the generator g, the private exponent
 * x, the public value y and a peer's public value, plus flags that say whether the public and
 * secret parts are present. generate fills these arrays either with the library's own big-integer
 * arithmetic (y = g^x mod p) or with the Java platform's DH KeyPairGenerator, chosen from the
 * owning provider's options. Import and export use a DER SEQUENCE of a zero version INTEGER, an
 * inner SEQUENCE of p and g, and the key INTEGER; the secret exponent may also travel as raw
 * bytes. getKeyProp and setKeyProp read and write the same arrays as copies, and setKeyProp
 * recomputes both presence flags after every write.
 */
package ObnoRix.Base;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInDHCryptoKey extends TElBuiltInCryptoKey {
    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Prime modulus bytes; also the basis of getBits and of the group comparison in equals and
     * matches.
     */
    byte[] FP;
    byte[] FG;
    /**
     * Private exponent; an empty array means no secret part.
     */
    byte[] FX;
    byte[] FY;
    /**
     * Peer's public value, set only through setKeyProp. Its presence alone is enough to make
     * setKeyProp report the key as both public and secret.
     */
    byte[] FPeerY;
    boolean FPublicKey;
    boolean FSecretKey;
    /**
     * When true, generate keeps an existing p and g and draws only a new x and y.
     */
    boolean FPreserveGroupParams;

    /**
     * Null counts as length zero. The no-argument constructor never calls reset, so its fields can
     * still be null when they reach this helper.
     */
    private static int lengthOf(byte[] buf) {
        return buf != null ? buf.length : 0;
    }

    protected final boolean externalGenerationSupported() {
        boolean result;

        result = true;
        return result;
    }

    /**
     * Generates a platform DH key pair of the requested size. It copies p and g from the public
     * key's parameters, y from the public key and x from the private key into the single-slot
     * out-arrays. Every checked exception is rethrown unchanged through sneakyThrow.
     */
    protected final void intExternalGenerateJava(int bits, byte[][] p, byte[][] g, byte[][] Y, byte[][] X) {
        try {
            BigInteger ret;
            KeyPair kp;
            DHPublicKey pk;
            DHPrivateKey prk;
            DHParameterSpec ps;

            // The outputs are nulled first, so a failure part way leaves no value from an earlier
            // call in them.
            p[0] = null;
            g[0] = null;
            Y[0] = null;
            X[0] = null;

            ret = null;
            kp = null;
            pk = null;
            prk = null;
            ps = null;

            KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH");
            // Only the bit size is given, so the platform chooses the group; existing p and g are
            // not reused on this path.
            kpg.initialize(bits);

            kp = kpg.genKeyPair();
            pk = (DHPublicKey)kp.getPublic();
            prk = (DHPrivateKey)kp.getPrivate();

            ps = pk.getParams();

            ret = ps.getP();
            // BigInteger.toByteArray yields a two's-complement form, which the two helper calls
            // turn into this library's integer byte layout.
            byte[] retVal = ret.toByteArray();
            p[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(retVal));

            ret = ps.getG();
            retVal = ret.toByteArray();
            g[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(retVal));

            ret = pk.getY();
            retVal = ret.toByteArray();
            Y[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(retVal));

            ret = prk.getX();
            retVal = ret.toByteArray();
            X[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(retVal));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Wraps the platform generator with local holders and copies the four results back into the
     * caller's slots. The argument order is y before x, matching intExternalGenerateJava.
     */
    protected final void externalGenerate(int bits, byte[][] P, byte[][] G, byte[][] Y, byte[][] X) {
        byte[][] p = new byte[][] {new byte[0]};
        byte[][] g = new byte[][] {new byte[0]};
        byte[][] y = new byte[][] {new byte[0]};
        byte[][] x = new byte[][] {new byte[0]};

        intExternalGenerateJava(bits, p, g, y, x);

        P[0] = p[0];
        G[0] = g[0];
        Y[0] = y[0];
        X[0] = x[0];
    }

    /**
     * Calls reset, so every key array starts empty and both flags start false.
     */
    public TElBuiltInDHCryptoKey(TElCustomCryptoProvider AOwner) {
        super(AOwner);
        reset();
    }

    public void Destroy() {
        super.Destroy();
    }

    public int getAlgorithm() {
        return 29703;
    }

    public boolean getIsExportable() {
        return true;
    }

    public boolean getIsPersistent() {
        return false;
    }

    public boolean getIsValid() {
        return true;
    }

    public TElCustomCryptoKeyContainer getKeyContainer() {
        return null;
    }

    /**
     * Creates a fresh key pair of about bits bits and sets both presence flags on success. Earlier
     * y, x and peer y are always dropped, and p and g are kept only when FPreserveGroupParams is
     * set. If the provider's options give a positive maximum public-key size smaller than bits,
     * the call fails before any state changes.
     */
    public void generate(int bits, TElCPParameters additionalData, TSBProgressFunc progressFunc, TObject progressObj) {
        boolean useSoftware;
        TLInt p;
        TLInt g;
        TLInt x;
        TLInt y;

        progressFunc.fpcDeepCopy(new TSBProgressFunc());

        if ((FCryptoProvider != null) && (FCryptoProvider.getOptions().getMaxPublicKeySize() > 0) && (FCryptoProvider.getOptions().getMaxPublicKeySize() < bits))
            throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");

        if (!FPreserveGroupParams) {
            reset();
        } else {
            resetPartial();
        }

        // The software path is taken when the owner is not the built-in provider, or when its
        // options disable platform key generation. The last clause depends on
        // externalGenerationSupported, which in this class always returns true.
        useSoftware = !(FCryptoProvider instanceof TElBuiltInCryptoProvider) || !(((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getUsePlatformKeyGeneration()) || (!externalGenerationSupported() && ((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getRollbackToBuiltInKeyGeneration());

        if (useSoftware) {
            // Each TLInt is made through a one-slot holder array, because lCreate hands back its
            // result through that slot.
            TLInt[] holder = new TLInt[1];
            SBMath.lCreate(holder);
            p = holder[0];
            holder = new TLInt[1];
            SBMath.lCreate(holder);
            g = holder[0];
            holder = new TLInt[1];
            SBMath.lCreate(holder);
            x = holder[0];
            holder = new TLInt[1];
            SBMath.lCreate(holder);
            y = holder[0];

            try
            {
                // New group parameters are made when preservation is off or either stored value is
                // empty. Example: bits = 2048 gives bits >>> 5 = 64 as the size passed to
                // lGenPrime, and g is fixed at 2.
                if ((!FPreserveGroupParams) || (lengthOf(FP) == 0) || (lengthOf(FG) == 0)) {
                    SBMath.lGenPrime(p, bits >>> 5, false, new TSBMathProgressFunc(), null, false);
                    holder = new TLInt[] {g};
                    SBMath.lInit(holder, "2");
                    g = holder[0];
                } else {
                    holder = new TLInt[] {p};
                    // The stored p and g bytes are loaded back into big integers, so the new key
                    // pair shares the previous group.
                    SBUtils.pointerToLInt(holder, FP, lengthOf(FP));
                    p = holder[0];
                    holder = new TLInt[] {g};
                    SBUtils.pointerToLInt(holder, FG, lengthOf(FG));
                    g = holder[0];
                }

                // The size of x depends on the provider. Non-built-in or absent providers, and
                // built-in ones with shortened keys, get bits >>> 5 (64 for 2048). Built-in
                // providers without shortened keys get bits >>> 4 (128 for 2048).
                if ((FCryptoProvider == null) || (!(FCryptoProvider instanceof TElBuiltInCryptoProvider))) {
                    SBRandom.sbRndGenerateLInt(x, bits >>> 5);
                } else if (!((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getUseShortenedDHKeys()) {
                    SBRandom.sbRndGenerateLInt(x, bits >>> 4);
                } else {
                    SBRandom.sbRndGenerateLInt(x, bits >>> 5);
                }
                int len;

                holder = new TLInt[] {y};
                // Computes the public value y = g^x mod p.
                SBMath.lmModPower(g, x, p, holder, new TSBMathProgressFunc(), null, false);
                y = holder[0];

                // Each buffer is first sized at four bytes per unit of the integer's Length.
                // Example: a Length of 64 gives a 256-byte buffer.
                len = (g.Length << 2);
                byte[][] refFG = new byte[][] {FG};
                SBUtils.setLength(refFG, len);
                FG = refFG[0];
                len = (x.Length << 2);
                byte[][] refFX = new byte[][] {FX};
                SBUtils.setLength(refFX, len);
                FX = refFX[0];
                len = (p.Length << 2);
                byte[][] refFP = new byte[][] {FP};
                SBUtils.setLength(refFP, len);
                FP = refFP[0];
                len = (y.Length << 2);
                byte[][] refFY = new byte[][] {FY};
                SBUtils.setLength(refFY, len);
                FY = refFY[0];

                // lIntToPointer writes the integer and reports the bytes it actually used through
                // the one-slot size array.
                len = (g.Length << 2);
                int[] sizeFG = {len};
                refFG = new byte[][] {FG};
                SBUtils.lIntToPointer(g, refFG, sizeFG);
                FG = refFG[0];

                len = (x.Length << 2);
                int[] sizeFX = {len};
                refFX = new byte[][] {FX};
                SBUtils.lIntToPointer(x, refFX, sizeFX);
                FX = refFX[0];

                len = (p.Length << 2);
                int[] sizeFP = {len};
                refFP = new byte[][] {FP};
                SBUtils.lIntToPointer(p, refFP, sizeFP);
                FP = refFP[0];

                len = (y.Length << 2);
                int[] sizeFY = {len};
                refFY = new byte[][] {FY};
                SBUtils.lIntToPointer(y, refFY, sizeFY);
                FY = refFY[0];

                // Trims each buffer to the byte count that lIntToPointer reported, so the stored
                // arrays hold exactly the written bytes.
                refFG = new byte[][] {FG};
                SBUtils.setLength(refFG, sizeFG[0]);
                FG = refFG[0];
                refFX = new byte[][] {FX};
                SBUtils.setLength(refFX, sizeFX[0]);
                FX = refFX[0];
                refFP = new byte[][] {FP};
                SBUtils.setLength(refFP, sizeFP[0]);
                FP = refFP[0];
                refFY = new byte[][] {FY};
                SBUtils.setLength(refFY, sizeFY[0]);
                FY = refFY[0];
            } finally {
                // The four big integers are destroyed whether or not generation succeeded. The
                // byte arrays are the only state that outlives this call.
                SBMath.lDestroy(new TLInt[] {p});
                SBMath.lDestroy(new TLInt[] {g});
                SBMath.lDestroy(new TLInt[] {x});
                SBMath.lDestroy(new TLInt[] {y});
            }
        } else {
            byte[][] refP = new byte[][] {FP};
            byte[][] refG = new byte[][] {FG};
            byte[][] refX = new byte[][] {FX};
            byte[][] refY = new byte[][] {FY};
            // Note the argument order: refY is passed before refX to match externalGenerate's
            // parameter list.
            externalGenerate(bits, refP, refG, refY, refX);
            FP = refP[0];
            FG = refG[0];
            FX = refX[0];
            FY = refY[0];
        }

        // Both flags are set only after either branch finishes without throwing.
        FPublicKey = true;
        FSecretKey = true;
    }

    /**
     * Parses a DER public key and replaces p, g and y. FX and FSecretKey are left as they were, so
     * an earlier secret exponent stays.
     */
    public void importPublic(byte[] buffer, int offset, int size, TElCPParameters additionalData) {
        TElASN1ConstrainedTag seq = new TElASN1ConstrainedTag();
        try {
            // A buffer that does not parse as ASN.1 is rejected with the same error as a
            // structural mismatch.
            if (!seq.loadFromBuffer(buffer, offset, size))
                throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

            // Expects exactly one outer SEQUENCE (tag 0x30) whose first three children are INTEGER
            // (tag 2), SEQUENCE and INTEGER. Children beyond the third are ignored.
            if ((seq.getCount() != 1) || !seq.getField(0).checkType((byte)48, true) ||
                (((TElASN1ConstrainedTag)seq.getField(0)).getCount() < 3) ||
                !((TElASN1ConstrainedTag)seq.getField(0)).getField(0).checkType((byte)2, false) ||
                !((TElASN1ConstrainedTag)seq.getField(0)).getField(1).checkType((byte)48, true) ||
                !((TElASN1ConstrainedTag)seq.getField(0)).getField(2).checkType((byte)2, false))
                throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

            // Only version 0 is accepted.
            int ver = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)((TElASN1ConstrainedTag)seq.getField(0)).getField(0));
            if (ver != 0)
                throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

            TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)seq.getField(0)).getField(1);
            // The parameter SEQUENCE must hold exactly two INTEGERs, taken in the order p, then g.
            if ((params.getCount() != 2) || !params.getField(0).checkType((byte)2, false) || !params.getField(1).checkType((byte)2, false))
                throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

            // The raw INTEGER contents are stored as they are, so the sign padding from DER
            // encoding stays in the arrays.
            FP = ((TElASN1SimpleTag)params.getField(0)).getContent();
            FG = ((TElASN1SimpleTag)params.getField(1)).getContent();
            FY = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)seq.getField(0)).getField(2)).getContent();
            FPublicKey = true;
        } finally {
            // The parse tree is released on both success and error paths.
            SBUtils.freeAndNil(new Object[] {seq});
        }
    }

    /**
     * Loads the private exponent. With the standard-format parameter set, it parses the same DER
     * layout as importPublic but takes x from the third element. Otherwise it copies size raw
     * bytes from offset into FX.
     */
    public void importSecret(byte[] buffer, int offset, int size, TElCPParameters additionalData) {
        TElASN1ConstrainedTag seq;

        // The format flag defaults to false, so callers that pass no parameters get the raw path.
        if (SBCryptoProvUtils.getBoolParameter(additionalData, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false)) {
            seq = new TElASN1ConstrainedTag();
            try {
                if (!seq.loadFromBuffer(buffer, offset, size))
                    throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

                if ((seq.getCount() != 1) || !seq.getField(0).checkType((byte)48, true) ||
                    (((TElASN1ConstrainedTag)seq.getField(0)).getCount() < 3) ||
                    !((TElASN1ConstrainedTag)seq.getField(0)).getField(0).checkType((byte)2, false) ||
                    !((TElASN1ConstrainedTag)seq.getField(0)).getField(1).checkType((byte)48, true) ||
                    !((TElASN1ConstrainedTag)seq.getField(0)).getField(2).checkType((byte)2, false))
                    throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

                int ver = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)((TElASN1ConstrainedTag)seq.getField(0)).getField(0));
                if (ver != 0)
                    throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

                TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)seq.getField(0)).getField(1);
                if ((params.getCount() != 2) || !params.getField(0).checkType((byte)2, false) || !params.getField(1).checkType((byte)2, false))
                    throw(new EElBuiltInCryptoProviderError(88070, "Invalid key material"));

                FP = ((TElASN1SimpleTag)params.getField(0)).getContent();
                FG = ((TElASN1SimpleTag)params.getField(1)).getContent();
                // Only p, g and x are replaced here; y and FPublicKey keep their previous values.
                FX = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)seq.getField(0)).getField(2)).getContent();
                FSecretKey = true;
            } finally {
                SBUtils.freeAndNil(new Object[] {seq});
            }
        } else {
            byte[][] refFX = new byte[][] {FX};
            // FX is resized to size before the copy, so the copy length always equals the caller's
            // size.
            SBUtils.setLength(refFX, size);
            FX = refFX[0];
            SBUtils.sbMove(buffer, offset, FX, 0, lengthOf(FX));
            FSecretKey = true;
        }
    }

    /**
     * Writes the public key in the DER layout that importPublic reads. A size of zero asks only
     * for a length estimate, which is the array lengths plus 48 bytes of framing. Example:
     * 256-byte p, 1-byte g and 256-byte y give 561.
     */
    public void exportPublic(byte[][] buffer, int offset, int[] size, TElCPParameters additionalData) {
        TElASN1ConstrainedTag seq;
        TElASN1SimpleTag t;
        TElASN1ConstrainedTag params;

        // A nonzero size means the caller supplied a buffer; saveToBuffer encodes into it and
        // updates size.
        if (size[0] != 0) {
            seq = new TElASN1ConstrainedTag();
            try
            {
                seq.setTagId((byte)48);

                // The version element is an INTEGER whose content is the single byte 0.
                t = (TElASN1SimpleTag)seq.getField(seq.addField(false));
                t.setContent(SBUtils.getByteArrayFromByte((byte)0));
                t.setTagId((byte)2);

                // addField(true) adds a constructed child, which holds the p and g pair.
                params = (TElASN1ConstrainedTag)seq.getField(seq.addField(true));

                params.setTagId((byte)48);

                t = (TElASN1SimpleTag)params.getField(params.addField(false));
                t.setContent(FP);
                t.setTagId((byte)2);

                t = (TElASN1SimpleTag)params.getField(params.addField(false));
                t.setContent(FG);
                t.setTagId((byte)2);

                t = (TElASN1SimpleTag)seq.getField(seq.addField(false));
                t.setContent(FY);
                t.setTagId((byte)2);

                // The return skips the estimate below; the finally block still frees the tree.
                seq.saveToBuffer(buffer, offset, size);
                return;
            } finally {
                SBUtils.freeAndNil(new Object[] {seq});
            }
        }
        // estimated size: key components plus ASN.1 framing overhead
        size[0] = lengthOf(FG) + lengthOf(FP) + lengthOf(FY) + 48;
    }

    /**
     * Exports the private exponent. In standard format it mirrors exportPublic with x in place of
     * y, including the zero-size estimate. Otherwise it writes or reports the raw FX bytes.
     */
    public void exportSecret(byte[][] buffer, int offset, int[] size, TElCPParameters additionalData) {
        TElASN1ConstrainedTag seq;
        TElASN1SimpleTag t;
        TElASN1ConstrainedTag params;

        if (SBCryptoProvUtils.getBoolParameter(additionalData, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false)) {
            if (size[0] != 0) {
                seq = new TElASN1ConstrainedTag();
                try
                {
                    seq.setTagId((byte)48);

                    t = (TElASN1SimpleTag)seq.getField(seq.addField(false));
                    t.setContent(SBUtils.getByteArrayFromByte((byte)0));
                    t.setTagId((byte)2);

                    params = (TElASN1ConstrainedTag)seq.getField(seq.addField(true));

                    params.setTagId((byte)48);

                    t = (TElASN1SimpleTag)params.getField(params.addField(false));
                    t.setContent(FP);
                    t.setTagId((byte)2);

                    t = (TElASN1SimpleTag)params.getField(params.addField(false));
                    t.setContent(FG);
                    t.setTagId((byte)2);

                    t = (TElASN1SimpleTag)seq.getField(seq.addField(false));
                    t.setContent(FX);
                    t.setTagId((byte)2);

                    seq.saveToBuffer(buffer, offset, size);
                    return;

                } finally {
                    SBUtils.freeAndNil(new Object[] {seq});
                }
            }
            // estimated size: key components plus ASN.1 framing overhead
            size[0] = lengthOf(FG) + lengthOf(FP) + lengthOf(FX) + 48;
        } else {
            if (size[0] != 0) {
                // The raw form refuses buffers smaller than FX rather than truncating. On success,
                // size is set to the exact number of bytes copied.
                if (lengthOf(FX) > size[0])
                    throw(new EElBuiltInCryptoProviderError(88080, "Buffer too small"));

                size[0] = lengthOf(FX);
                SBUtils.sbMove(FX, 0, buffer[0], offset, size[0]);
            } else {
                // A zero size only reports how many raw bytes are needed.
                size[0] = lengthOf(FX);
            }
        }
    }

    /**
     * Clearing the public part clears everything: the group, y, peer y, x, both flags and the
     * preservation setting.
     */
    public void clearPublic() {
        reset();
    }

    /**
     * Drops only the private exponent. The group and public value stay, so the key remains usable
     * as a public key.
     */
    public void clearSecret() {
        FX = SBUtils.emptyArray();
        FSecretKey = false;
    }

    /**
     * Builds a key under the same provider and copies every array and flag into it. Later changes
     * to either key do not affect the other through these arrays.
     */
    public TElCustomCryptoKey clone(TElCPParameters additionalData) {
        TElBuiltInDHCryptoKey controlCopy = new TElBuiltInDHCryptoKey(FCryptoProvider);

        controlCopy.FP = SBUtils.cloneArray(FP);
        controlCopy.FG = SBUtils.cloneArray(FG);
        controlCopy.FX = SBUtils.cloneArray(FX);
        controlCopy.FY = SBUtils.cloneArray(FY);
        controlCopy.FPeerY = SBUtils.cloneArray(FPeerY);
        controlCopy.FPublicKey = FPublicKey;
        controlCopy.FSecretKey = FSecretKey;
        controlCopy.FPreserveGroupParams = FPreserveGroupParams;

        return controlCopy;
    }

    /**
     * Returns true when the other key has the same algorithm and byte-equal p, g and y, each read
     * through its getKeyProp. Length is checked before content, so byte arrays that differ only by
     * a leading zero byte compare unequal.
     */
    public boolean equals(TElCustomCryptoKey key, boolean publicOnly, TElCPParameters additionalData) {
        byte[] propBuf = {};

        try {
            if (key.getAlgorithm() != getAlgorithm())
                return false;

            propBuf = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), null);
            boolean result = (lengthOf(propBuf) == lengthOf(FP)) && SBUtils.compareMem(FP, 0, propBuf, 0, lengthOf(FP));

            propBuf = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), null);
            result = result && (lengthOf(propBuf) == lengthOf(FG)) && SBUtils.compareMem(FG, 0, propBuf, 0, lengthOf(FG));

            propBuf = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), null);
            result = result && (lengthOf(propBuf) == lengthOf(FY)) && SBUtils.compareMem(FY, 0, propBuf, 0, lengthOf(FY));

            return result;
        } finally {
            SBUtils.releaseArray(new byte[][] {propBuf});
        }
    }

    /**
     * Like equals but compares only p and g. This tells whether two keys share a DH group and so
     * can agree on a secret.
     */
    public boolean matches(TElCustomCryptoKey key, TElCPParameters additionalData) {
        byte[] propBuf = {};

        try {
            if (key.getAlgorithm() != getAlgorithm())
                return false;

            propBuf = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), null);
            boolean result = (lengthOf(propBuf) == lengthOf(FP)) && SBUtils.compareMem(FP, 0, propBuf, 0, lengthOf(FP));

            propBuf = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), null);
            result = result && (lengthOf(propBuf) == lengthOf(FG)) && SBUtils.compareMem(FG, 0, propBuf, 0, lengthOf(FG));

            return result;
        } finally {
            SBUtils.releaseArray(new byte[][] {propBuf});
        }
    }

    /**
     * Starts from a full clone and then strips x, so the copy reports a public part but no secret
     * part.
     */
    public TElCustomCryptoKey clonePublic(TElCPParameters additionalData) {
        TElBuiltInDHCryptoKey controlCopy = (TElBuiltInDHCryptoKey)clone(additionalData);

        controlCopy.FX = SBUtils.emptyArray();
        controlCopy.FSecretKey = false;

        return controlCopy;
    }

    /**
     * Each DH property is returned as a copy of the stored array; FPreserveGroupParams is returned
     * as a boolean buffer. Any other name is passed to the base class.
     */
    public byte[] getKeyProp(byte[] name, byte[] propBuf) {
        if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_P))) {
            propBuf = SBUtils.cloneArray(FP);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_G))) {
            propBuf = SBUtils.cloneArray(FG);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_X))) {
            propBuf = SBUtils.cloneArray(FX);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_Y))) {
            propBuf = SBUtils.cloneArray(FY);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PEER_Y))) {
            propBuf = SBUtils.cloneArray(FPeerY);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS))) {
            propBuf = SBCryptoProvUtils.getBufferFromBool(FPreserveGroupParams);
        } else {
            propBuf = super.getKeyProp(name, propBuf);
        }

        return propBuf;
    }

    /**
     * Stores a copy of the named value and then recomputes both flags from what is present.
     * Example: once p, g and y are set, the key is public; it becomes secret when x is also set. A
     * non-empty peer y alone satisfies both the y and the x conditions.
     */
    public void setKeyProp(byte[] name, byte[] propBuf) {
        if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_P))) {
            FP = SBUtils.cloneArray(propBuf);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_G))) {
            FG = SBUtils.cloneArray(propBuf);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_X))) {
            FX = SBUtils.cloneArray(propBuf);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_Y))) {
            FY = SBUtils.cloneArray(propBuf);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PEER_Y))) {
            FPeerY = SBUtils.cloneArray(propBuf);
        } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS))) {
            FPreserveGroupParams = SBCryptoProvUtils.getBoolFromBuffer(propBuf, false);
        } else {
            super.setKeyProp(name, propBuf);
        }

        FPublicKey = (lengthOf(FP) > 0) && (lengthOf(FG) > 0) && ((lengthOf(FY) > 0) || (lengthOf(FPeerY) > 0));
        FSecretKey = FPublicKey && ((lengthOf(FX) > 0)  || (lengthOf(FPeerY) > 0));
    }

    /**
     * Empties every key array and clears both flags and the group-preservation setting after the
     * base class reset.
     */
    public void reset() {
        super.reset();

        FP = SBUtils.emptyArray();
        FG = SBUtils.emptyArray();
        FY = SBUtils.emptyArray();
        FPeerY = SBUtils.emptyArray();
        FX = SBUtils.emptyArray();
        FPublicKey = false;
        FSecretKey = false;
        FPreserveGroupParams = false;
    }

    /**
     * Keeps p, g and the preservation setting, but drops y, peer y and x. generate uses it so a
     * preserved group survives regeneration.
     */
    public final void resetPartial() {
        FY = SBUtils.emptyArray();
        FPeerY = SBUtils.emptyArray();
        FX = SBUtils.emptyArray();
        FPublicKey = false;
        FSecretKey = false;
    }

    public boolean getIsPublic() {
        return FPublicKey;
    }

    public boolean getIsSecret() {
        return FSecretKey;
    }

    /**
     * Reports the key size as eight times the byte length of p. Example: a 256-byte p gives 2048;
     * an empty p gives 0.
     */
    public int getBits() {
        return lengthOf(FP) << 3;
    }

    /**
     * Builds a holder from cls and the name of the virtual-constructor method, copies it into a
     * second holder with fpcDeepCopy, and invokes that holder with AOwner.
     */
    public static TElBuiltInDHCryptoKey create(Class cls, TElCustomCryptoProvider AOwner) {
        VirtualCreateHolder cons = new VirtualCreateHolder(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, TElCustomCryptoProvider.class});
        VirtualCreateHolder constructor = new VirtualCreateHolder();
        cons.fpcDeepCopy(constructor);
        return constructor.invoke(AOwner);
    }

    public static TElBuiltInDHCryptoKey create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider AOwner) {
        TElBuiltInDHCryptoKey result;

        result = new TElBuiltInDHCryptoKey(AOwner);
        return result;
    }

    static public void fpc_init_typed_consts_helper() {
    }

    public TElBuiltInDHCryptoKey() {
    }

    /**
     * Relies on generic erasure: the cast to T is unchecked, so a checked Throwable leaves the
     * method without being declared or wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Adapts a reflected static factory to a typed call that returns this key class.
     */
    private final static class VirtualCreateHolder extends FpcBaseProcVarType {
        public VirtualCreateHolder() {
        }

        public VirtualCreateHolder(Object aobject, String methodName, Class<?>[] parTypes) {
            super(aobject, methodName, parTypes);
        }

        public VirtualCreateHolder(TMethod method) {
            super(method);
        }

        /**
         * The untyped result is cast back to this class, so a bound method that returns another
         * type fails with a ClassCastException.
         */
        public final TElBuiltInDHCryptoKey invoke(TElCustomCryptoProvider AOwner) {
            return (TElBuiltInDHCryptoKey)invokeObjectFunc(new Object[] {AOwner});
        }
    }
}
