package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;

public class TElPKCS12Message extends TObject {

    /* Derives key material from a password, a salt and an identifier byte by repeatedly hashing with SHA-1 or MD5. */
    protected final byte[] deriveKeyFromPassword(String password, byte[] salt, byte id, int hashAlgorithm,
            int iterations, int keyLength, boolean padEmpty) throws EElMathException, UnsupportedEncodingException {
        try
        {
        TMessageDigest128 md5Digest = new TMessageDigest128();
        TMessageDigest160 sha1Digest = new TMessageDigest160();

        // The identifier is taken as an unsigned value from 0 to 255, and every byte of d is set
        // to it.
        int diversifier = ((id) & 0xFF) & 0xFF;

        byte[] result = new byte[0]; /* Resulting key */
        byte[] b = new byte[0];
        byte[] digestInput = new byte[0];
        byte[] p = new byte[0]; /* Expanded password */
        byte[] d = new byte[0]; /* Diversifier */
        byte[] s = new byte[0]; /* Expanded salt */
        byte[] passwd = new byte[0];
        byte[] digest = new byte[0]; /* Hash of the diversifier and the salt/password block */
        byte[] saltAndPassword = SBUtils.emptyArray();

        int blockLen;
        int requiredLen;
        int offset;
        int remaining;
        int pLen;
        int sLen;

        try
        {
            /* Convert the password into a null terminated wide string. */
            passwd = SBStrUtils.unicodeChangeEndianness(SBStrUtils.strToWideStr(password));
            // Two zero bytes are appended as the terminator, so even an empty password yields a
            // 2-byte passwd.
            int loopVar0 = (passwd != null) ? passwd.length : 0;
            byte[][] passwdRef = {passwd};
            SBUtils.setLength(passwdRef, loopVar0 + 2);
            passwd = passwdRef[0];
            passwd[loopVar0] = 0;
            passwd[loopVar0 + 1] = 0;

            /* Select the block length. */
            switch (hashAlgorithm)
            {
                case 0x7101 /*  cpSHA1 */:
                    blockLen = 20;
                    break;
                case 0x7102 /*  cpMD5 */:
                    blockLen = 16;
                    break;
                default:
                    // An unknown hash algorithm returns an empty key rather than raising an error.
                    byte[][] emptyRef = {result};
                    SBUtils.setLength(emptyRef, 0);
                    return emptyRef[0];
            }

            /* Initialize the diversifier. */
            byte[][] dRef = {d};
            // d is always one 64-byte block, matching the chunk size used for the salt and
            // password.
            SBUtils.setLength(dRef, 64);
            d = dRef[0];
            int loopVar1 = (d != null) ? d.length : 0;
            for (int i = 0; i < loopVar1; i++)
            {
                d[i] = (byte)diversifier;
            }

            /* Expand the salt. */
            int loopVar2 = (salt != null) ? salt.length : 0;
            // Rounds the salt length up to a whole number of 64-byte blocks, e.g. 8 bytes gives 64
            // and 65 bytes gives 128; the salt is then repeated to fill it, with the last copy cut
            // short.
            sLen = (loopVar2 / 64) + ((((salt != null) ? salt.length : 0) % 64) != 0 ? 1 : 0);
            sLen *= 64;
            int loopVar3 = (salt != null) ? salt.length : 0;
            if (loopVar3 > 0)
            {
                byte[][] sRef = {s};
                SBUtils.setLength(sRef, sLen);
                s = sRef[0];

                offset = 0;
                while (sLen > offset)
                {
                    remaining = (sLen - offset);
                    int loopVar5 = (salt != null) ? salt.length : 0;
                    if (loopVar5 > remaining)
                    {
                        SBUtils.sbMove(salt, 0, s, offset, remaining);
                    }
                    else
                    {
                        SBUtils.sbMove(salt, 0, s, offset, (salt != null) ? salt.length : 0);
                    }

                    offset += ((salt != null) ? salt.length : 0);
                }
            }
            else
            {
                s = SBUtils.emptyArray();
            }

            /* Expand the password. */
            int loopVar6 = (passwd != null) ? passwd.length : 0;
            pLen = (loopVar6 / 64) + ((((passwd != null) ? passwd.length : 0) % 64) != 0 ? 1 : 0);
            pLen *= 64;
            // An empty password gives an empty p unless padEmpty is set. Then the two terminator
            // bytes alone are repeated into one 64-byte block of zeros.
            if ((password != null && password.length() > 0)
                    || (padEmpty && ((passwd != null) ? passwd.length : 0) > 0))
            {
                byte[][] pRef = {p};
                SBUtils.setLength(pRef, pLen);
                p = pRef[0];

                offset = 0;
                while (pLen > offset)
                {
                    remaining = (pLen - offset);
                    int loopVar8 = (passwd != null) ? passwd.length : 0;
                    if (loopVar8 > remaining)
                    {
                        SBUtils.sbMove(passwd, 0, p, offset, remaining);
                    }
                    else
                    {
                        SBUtils.sbMove(passwd, 0, p, offset, (passwd != null) ? passwd.length : 0);
                    }

                    offset += ((passwd != null) ? passwd.length : 0);
                }
            }
            else
            {
                p = SBUtils.emptyArray();
            }

            /* Concatenate the expanded salt and password. */
            saltAndPassword = SBUtils.sbConcatArrays(s, p);
            /* Calculate the number of digest blocks needed for the key. */
            requiredLen = (keyLength / blockLen);
            // Rounds up to whole digest blocks, e.g. keyLength 24 with SHA-1 needs 2 blocks; the
            // 40 bytes produced are cut to 24 at the end.
            if (keyLength % blockLen != 0)
            {
                requiredLen++;
            }

            // result starts empty so that each round can append its digest to it.
            byte[][] resultRef = {result};
            SBUtils.setLength(resultRef, 0);
            result = resultRef[0];

            /* Large integers used to add the digest to each chunk. */
            TLInt[] chunkIntRef = new TLInt[1];
            SBMath.lCreate(chunkIntRef);
            TLInt chunkInt = chunkIntRef[0];
            TLInt[] digestIntRef = new TLInt[1];
            SBMath.lCreate(digestIntRef);
            TLInt digestInt = digestIntRef[0];
            TLInt[] sumIntRef = new TLInt[1];
            SBMath.lCreate(sumIntRef);
            TLInt sumInt = sumIntRef[0];
            TLInt[] addendRef = new TLInt[1];
            SBMath.lCreate(addendRef);
            TLInt addend = addendRef[0];
            // *** get the modulus ...
            TLInt[] lintModuloCreateRef = new TLInt[1];
            SBMath.lCreate(lintModuloCreateRef);
            TLInt[] lintModuloRef = {lintModuloCreateRef[0]};
            // The modulus is built once and reused for every chunk of every round.
            SBMath.lShiftLeft(lintModuloRef, 16);
            TLInt lintModulo = lintModuloRef[0];
            // ***

            /* Main Digest Loop */
            for (int round = 1; round <= requiredLen; round++)
            {
                /* Generate the digest by running the hash function over the concatenation of d and the salt/password block. */
                digestInput = SBUtils.sbConcatArrays(d, saltAndPassword);
                switch (hashAlgorithm)
                {
                    case 0x7101 /*  cpSHA1 */:
                        final int loopVar9 = (digestInput != null) ? digestInput.length : 0;
                        // iterations is passed to the hash routine and sets how many times the
                        // input is hashed.
                        calculateHashSHA1(digestInput, loopVar9, iterations).fpcDeepCopy(sha1Digest);
                        digest = SBUtils.digestToByteArray160(sha1Digest);
                        break;
                    case 0x7102 /*  cpMD5 */:
                        final int loopVar10 = (digestInput != null) ? digestInput.length : 0;
                        calculateHashMD5(digestInput, loopVar10, iterations).fpcDeepCopy(md5Digest);
                        digest = SBUtils.digestToByteArray128(md5Digest);
                        break;
                    default:
                        digest = new byte[0];
                        break;
                }

                // digestInput is reused as the 64-byte buffer of repeated digest bytes that is
                // added to every chunk.
                byte[][] digestInputRef = {digestInput};
                SBUtils.setLength(digestInputRef, 64);
                digestInput = digestInputRef[0];
                /* Fill the digest to the 64 character length. */
                for (int i = 0; i < (64 / blockLen); i++)
                {
                    SBUtils.sbMove(digest, 0, digestInput, i * blockLen, blockLen);
                }

                // Fills the tail of the 64-byte buffer with a partial copy. For SHA-1 that is
                // three full copies (60 bytes) plus 4 bytes; for MD5 it is four full copies and
                // nothing more.
                SBUtils.sbMove(digest, 0, digestInput, (64 / blockLen) * blockLen, 64 % blockLen);

                /* Split the salt/password block into 64-character chunks. */
                final int loopVar11 = (((s != null) ? s.length : 0) + ((p != null) ? p.length : 0));

                // s and p are both whole multiples of 64, so the block splits exactly into 64-byte
                // chunks.
                for (int chunk = 0; chunk < (loopVar11 / 64); chunk++)
                {
                    /* Copy the current chunk to b */
                    byte[][] bRef = {b};
                    SBUtils.setLength(bRef, 64);
                    b = bRef[0];
                    SBUtils.sbMove(saltAndPassword, chunk * 64, b, 0, 64);
                    /* Convert the copied chunk to a large integer. */
                    TLInt[] chunkRef = {chunkInt};
                    SBUtils.pointerToLInt(chunkRef, b, 64);
                    TLInt chunkValue = chunkRef[0];
                    /* Convert the current digest to a large integer. */
                    TLInt[] digestRef = {digestInt};
                    SBUtils.pointerToLInt(digestRef, digestInput, (digestInput != null) ? digestInput.length : 0);
                    TLInt digestValue = digestRef[0];
                    /* Add the chunk, the digest and the addend. */
                    TLInt[] sumRef = {sumInt};
                    SBMath.lAdd(chunkValue, digestValue, sumRef);
                    sumInt = sumRef[0];
                    TLInt[] totalRef = {chunkValue};
                    SBMath.lAdd(sumInt, addend, totalRef);
                    chunkInt = totalRef[0];
                    /* Reduce the sum by the modulus. */
                    TLInt[] remRef = {digestValue};
                    SBMath.lModEx(chunkInt, lintModulo, remRef);
                    digestInt = remRef[0];
                    /* Convert the result to a byte string. */
                    byte[][] bOutRef = {b};
                    int[] dd = {64};
                    SBUtils.lIntToPointer(digestInt, bOutRef, dd);
                    b = bOutRef[0];
                    /* Replace the chunk of the salt/password block with the resulting array. */
                    SBUtils.sbMove(b, 0, saltAndPassword, chunk * 64, dd[0]);
                }

                /* Append the digest to the result. */
                int oldSize = ((result != null) ? result.length : 0);
                byte[][] growRef = {result};
                SBUtils.setLength(growRef, oldSize + blockLen);
                result = growRef[0];
                // Each round contributes exactly blockLen bytes to the key, in round order.
                SBUtils.sbMove(digest, 0, result, oldSize, blockLen);
            }

            byte[][] keyRef = {result};
            // Cuts the key to the requested length. A keyLength of 0 runs no rounds and returns an
            // empty array.
            SBUtils.setLength(keyRef, keyLength);
            result = keyRef[0];
            SBMath.lDestroy(new TLInt[]{chunkInt});
            SBMath.lDestroy(new TLInt[]{digestInt});
            SBMath.lDestroy(new TLInt[]{sumInt});
            SBMath.lDestroy(new TLInt[]{addend});
            SBMath.lDestroy(new TLInt[]{lintModulo});
            return result;
        }
        finally 
        {
            // The finally block releases the working buffers whether the method returns normally
            // or throws.
            SBUtils.releaseArray(new byte[][]{b});
            SBUtils.releaseArray(new byte[][]{digestInput});
            SBUtils.releaseArray(new byte[][]{p});
            SBUtils.releaseArray(new byte[][]{d});
            SBUtils.releaseArray(new byte[][]{s});
            SBUtils.releaseArray(new byte[][]{saltAndPassword});
            SBUtils.releaseArray(new byte[][]{passwd});
            SBUtils.releaseArray(new byte[][]{digest});
        }
        }
        catch (Throwable undeclared$)
        {
            // Any throwable, including a checked one that is not declared, is passed on through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }
}
