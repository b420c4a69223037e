/*
 * Holds a DSA key as raw byte arrays for the domain parameters P, Q and G, the public value Y and
 * the private value X, plus an encoded private-key blob, and implements the provider's generic key
 * operations over them. Keys enter through generate, importSecret, importPublic or setKeyProp,
 * each of which replaces some of the arrays and usually the public/secret flags. exportSecret,
 * exportPublic, getKeyProp, matches and equals read them back. Calls into SBDSA follow a two-pass
 * pattern: a first call with zero lengths reports the needed sizes, the buffers are resized, then
 * a second call fills them. prepareForSigning starts an asynchronous precomputation whose token
 * the key owns until cancelPreparation, reset or Destroy frees it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInDSACryptoKey extends TElBuiltInCryptoKey {
   /**
    * True once P, Q, G and Y are all present; generate, both imports and setKeyProp keep it in
    * step with the arrays.
    */
   boolean FPublicKey;
   /**
    * True once the private value X is held with its domain parameters; getIsValid uses it to
    * decide whether X is checked too.
    */
   boolean FSecretKey;
   /**
    * Hash algorithm identifier, 0 meaning not chosen yet; getKeyProp fills it in lazily from the
    * size of Q, and generate maps it back to a Q size.
    */
   int FHashAlgorithm;
   /**
    * Encoded private key written by generate or copied by importSecret; it is what exportSecret
    * returns, and it is emptied for public-only keys.
    */
   byte[] FKeyBlob;
   byte[] FP;
   byte[] FQ;
   byte[] FG;
   byte[] FY;
   /**
    * Private value; an empty array means the key is public only.
    */
   byte[] FX;
   /**
    * Pending asynchronous signing precomputation from prepareForSigning; null when none is in
    * progress, which prepareForSigning requires.
    */
   TElPublicKeyComputationToken FToken;
   /**
    * Set to the negation of the retain argument of prepareForSigning.
    */
   boolean FReleaseToken;
   /**
    * Passed to SBDSA.isValidKey; set and read through the strict-validation key property.
    */
   boolean FStrictKeyValidation;

   static {
     fpc_init_typed_consts_helper();
   }
   
   // Dispatches to create__fpcvirtualclassmethod__ of the given class
   public static TElBuiltInDSACryptoKey create(Class cls, TElCustomCryptoProvider prov) {
     // Builds a reference to the static create__fpcvirtualclassmethod__ declared on cls, so a
     // subclass that declares its own static method of that name gets constructed instead of this
     // class; the reference is copied into method and then invoked with prov.
     CreateMethodRef method = new CreateMethodRef();
     new CreateMethodRef(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(method);
     return method.invoke(prov);
   }
   
   public static TElBuiltInDSACryptoKey create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider prov) {
     return new TElBuiltInDSACryptoKey(prov);
   }
   
   /**
    * Calls reset so every array starts empty and both flags start false.
    */
   public TElBuiltInDSACryptoKey(TElCustomCryptoProvider prov) {
     super(prov);
     reset();
   }

   /**
    * Leaves every field at its Java default (null arrays, false flags, no token) without running
    * reset.
    */
   public TElBuiltInDSACryptoKey() {
   }

   public static void fpc_init_typed_consts_helper() {
   }
   
   @Override
   public void Destroy() {
     // The single-element holder stands in for a by-reference argument: freeAndNil frees the token
     // and the nulled slot is read back into FToken.
     if (FToken != null) {
       Object[] objHolder = {FToken};
       SBUtils.freeAndNil(objHolder);
       FToken = (TElPublicKeyComputationToken)objHolder[0];
     };
     super.Destroy();
   }
   
   @Override
   public void reset() {
     // Clears the base-class state before this class empties its own arrays and flags.
     super.reset();
     FPublicKey = false;
     FSecretKey = false;
     // Each array is cut to length 0 through a holder so the resized array returned by setLength
     // is stored back in its field.
     byte[][] holder = {FKeyBlob};
     SBUtils.setLength(holder, 0);
     FKeyBlob = holder[0];
     holder = new byte[][]{FP};
     SBUtils.setLength(holder, 0);
     FP = holder[0];
     holder = new byte[][]{FQ};
     SBUtils.setLength(holder, 0);
     FQ = holder[0];
     holder = new byte[][]{FG};
     SBUtils.setLength(holder, 0);
     FG = holder[0];
     holder = new byte[][]{FY};
     SBUtils.setLength(holder, 0);
     FY = holder[0];
     holder = new byte[][]{FX};
     SBUtils.setLength(holder, 0);
     FX = holder[0];
     FStrictKeyValidation = false;
     FHashAlgorithm = 0;
     // Any pending signing token is freed as well, so a reset key can be prepared again.
     if (FToken != null) {
       Object[] objHolder = {FToken};
       SBUtils.freeAndNil(objHolder);
       FToken = (TElPublicKeyComputationToken)objHolder[0];
     };
   }
   
   /**
    * Generates a fresh key pair of len bits with a Q of qbits bits, then encodes it as the
    * private-key blob; the flags are set only after every step has succeeded, so a thrown error
    * leaves them as they were.
    */
   final void generate(int len, int qbits) {
     boolean result = false;
     int l = 0;
     int ql = 0;
     int gl = 0;
     int yl = 0;
     int xl = 0;
     int blobLen = 0;
     boolean tryExternal = false;
     // A positive provider limit below the requested size refuses generation; a limit of 0 means
     // no limit.
     if (FCryptoProvider != null && FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < len) {
       throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
     };
     if (FCryptoProvider instanceof TElBuiltInCryptoProvider) {
       // Platform generation is chosen when the built-in provider's options request it and either
       // the platform supports it or rollback to built-in generation is turned off, so an
       // unsupported platform is still chosen unless rollback is enabled.
       if (((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getUsePlatformKeyGeneration() && (SBDSA.externalGenerationSupported() || !((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getRollbackToBuiltInKeyGeneration())) {
         tryExternal = true;
       } else { 
         tryExternal = false;
       };
     } else { 
       tryExternal = false;
     };
     byte[][] pBuf = {FP};
     int[] pLen = {0};
     byte[][] qBuf = {FQ};
     int[] qLen = {0};
     byte[][] gBuf = {FG};
     int[] gLen = {0};
     byte[][] yBuf = {FY};
     int[] yLen = {0};
     byte[][] xBuf = {FX};
     int[] xLen = {0};
     // the first call only reports the required buffer sizes
     if (!tryExternal) {
       SBDSA.generateEx(len, qbits, pBuf, pLen, qBuf, qLen, gBuf, gLen, yBuf, yLen, xBuf, xLen, new TSBMathProgressFunc(), null);
     } else { 
       SBDSA.externalGenerateEx(len, qbits, pBuf, pLen, qBuf, qLen, gBuf, gLen, yBuf, yLen, xBuf, xLen, new TSBMathProgressFunc(), null);
     };
     FP = pBuf[0];
     l = pLen[0];
     FQ = qBuf[0];
     ql = qLen[0];
     FG = gBuf[0];
     gl = gLen[0];
     FY = yBuf[0];
     yl = yLen[0];
     FX = xBuf[0];
     xl = xLen[0];
     // Each buffer is sized to the length reported by the first pass, and the lengths are handed
     // back for the second pass to fill.
     SBUtils.setLength(pBuf, l);
     FP = pBuf[0];
     SBUtils.setLength(qBuf, ql);
     FQ = qBuf[0];
     SBUtils.setLength(gBuf, gl);
     FG = gBuf[0];
     SBUtils.setLength(yBuf, yl);
     FY = yBuf[0];
     SBUtils.setLength(xBuf, xl);
     FX = xBuf[0];
     pLen[0] = l;
     qLen[0] = ql;
     gLen[0] = gl;
     yLen[0] = yl;
     xLen[0] = xl;
     if (!tryExternal) {
       // Second pass: fills the buffers and returns whether generation succeeded; the length slots
       // now hold the actual lengths written.
       result = SBDSA.generateEx(len, qbits, pBuf, pLen, qBuf, qLen, gBuf, gLen, yBuf, yLen, xBuf, xLen, new TSBMathProgressFunc(), null);
     } else { 
       result = SBDSA.externalGenerateEx(len, qbits, pBuf, pLen, qBuf, qLen, gBuf, gLen, yBuf, yLen, xBuf, xLen, new TSBMathProgressFunc(), null);
     };
     FP = pBuf[0];
     l = pLen[0];
     FQ = qBuf[0];
     ql = qLen[0];
     FG = gBuf[0];
     gl = gLen[0];
     FY = yBuf[0];
     yl = yLen[0];
     FX = xBuf[0];
     xl = xLen[0];
     if (!result) {
       throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
     };
     byte[][] blobBuf = {FKeyBlob};
     int[] blobLenBuf = {0};
     // Same two-pass pattern for the private-key encoding: the first call reports the blob size,
     // the second writes it.
     SBDSA.encodePrivateKey(FP, FQ, FG, FY, FX, blobBuf, blobLenBuf);
     FKeyBlob = blobBuf[0];
     blobLen = blobLenBuf[0];
     SBUtils.setLength(blobBuf, blobLen);
     FKeyBlob = blobBuf[0];
     blobLenBuf[0] = blobLen;
     SBDSA.encodePrivateKey(FP, FQ, FG, FY, FX, blobBuf, blobLenBuf);
     FKeyBlob = blobBuf[0];
     blobLen = blobLenBuf[0];
     // Cuts each buffer to the actual length reported by the filling pass, since it can be shorter
     // than the size first reported.
     pBuf[0] = FP;
     SBUtils.setLength(pBuf, l);
     FP = pBuf[0];
     qBuf[0] = FQ;
     SBUtils.setLength(qBuf, ql);
     FQ = qBuf[0];
     gBuf[0] = FG;
     SBUtils.setLength(gBuf, gl);
     FG = gBuf[0];
     yBuf[0] = FY;
     SBUtils.setLength(yBuf, yl);
     FY = yBuf[0];
     xBuf[0] = FX;
     SBUtils.setLength(xBuf, xl);
     FX = xBuf[0];
     SBUtils.setLength(blobBuf, blobLen);
     FKeyBlob = blobBuf[0];
     FSecretKey = true;
     FPublicKey = true;
   }
   
   @Override
   public boolean getIsExportable() {
     return true;
   }
   
   @Override
   public int getAlgorithm() {
     // Fixed algorithm identifier that other keys are compared against in matches and equals.
     return 29698;
   }
   
   @Override
   public boolean getIsPublic() {
     return FPublicKey;
   }
   
   @Override
   public boolean getIsSecret() {
     return FSecretKey;
   }
   
   @Override
   public TElCustomCryptoKeyContainer getKeyContainer() {
     return null;
   }
   
   @Override
   public boolean getIsPersistent() {
     return false;
   }
   
   @Override
   public int getBits() {
     // Key size is the byte length of P times 8, so a 128-byte P reports 1024 bits; with no P it
     // reports 0.
     return (FP != null ? FP.length : 0) << 3;
   }
   
   @Override
   public boolean getIsValid() {
     // X is only checked when the key claims to hold a secret part; the strict flag is passed
     // through either way.
     if (!FSecretKey) {
       return SBDSA.isValidKey(FP, FQ, FG, FY, FX, false, FStrictKeyValidation);
     } else { 
       return SBDSA.isValidKey(FP, FQ, FG, FY, FX, true, FStrictKeyValidation);
     }
   }
   
   @Override
   public void generate(int bits, TElCPParameters info, TSBProgressFunc progress, TObject tag) {
     int qbits = 0;
     int hashBits = 0;
     int idx = 0;
     // Overwrites the caller's progress object with an empty callback.
     progress.fpcDeepCopy(new TSBProgressFunc());
     if (FCryptoProvider != null && FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < bits) {
       throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
     };
     qbits = 0;
     if (info != null) {
       // Takes the first QBITS entry found in info; later entries with the same OID are ignored.
       for (idx = 0; idx <= info.getCount() - 1; idx++) {
         if (SBUtils.compareContent(info.getOID(idx), TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_QBITS))) {
           qbits = SBCryptoProvUtils.getIntegerPropFromBuffer(info.getValue(idx), 0);
           break;
         };
       };
     };
     // Q size implied by the configured hash algorithm
     switch (FHashAlgorithm) {
       case 28929 :
         hashBits = 160;
         break;
       case 28935 :
         hashBits = 224;
         break;
       case 28932 :
         hashBits = 256;
         break;
       case 28933 :
         hashBits = 384;
         break;
       case 28934 :
         hashBits = 512;
         break;
       default:
         hashBits = 0;
         break;
     };
     // Priority for the Q size is: an explicit QBITS parameter, then the size implied by the hash
     // algorithm, then the table below.
     if (qbits == 0) {
       qbits = hashBits;
     };
     // Table keyed on the P size: up to 1024 bits gives 160, up to 3072 gives 256, up to 8192
     // gives 384, and above that 512; for example a 2048-bit request with no QBITS parameter and
     // no hash chosen gets a 256-bit Q.
     if (qbits == 0) {
       if (bits > 1024) {
         if (bits > 3072) {
           if (bits > 8192) {
             qbits = 512;
           } else { 
             qbits = 384;
           };
         } else { 
           qbits = 256;
         };
       } else { 
         qbits = 160;
       };
     };
     generate(bits, qbits);
   }
   
   @Override
   public void importSecret(byte[] iv, int offset, int len, TElCPParameters se) {
     boolean result = false;
     int idx1 = 0;
     int idx2 = 0;
     int idx3 = 0;
     int idx4 = 0;
     int idx5 = 0;
     byte[] blob = new byte[0];
     try {
       blob = SBUtils.cloneArray(iv, offset, len);
       byte[][] pBuf = {FP};
       int[] pLen = {0};
       byte[][] qBuf = {FQ};
       int[] qLen = {0};
       byte[][] gBuf = {FG};
       int[] gLen = {0};
       byte[][] yBuf = {FY};
       int[] yLen = {0};
       byte[][] xBuf = {FX};
       int[] xLen = {0};
       // First pass only reports the lengths of the five parts; any zero length means the encoding
       // is unusable.
       SBDSA.decodePrivateKey(blob, pBuf, pLen, qBuf, qLen, gBuf, gLen, yBuf, yLen, xBuf, xLen);
       FP = pBuf[0];
       idx1 = pLen[0];
       FQ = qBuf[0];
       idx2 = qLen[0];
       FG = gBuf[0];
       idx3 = gLen[0];
       FY = yBuf[0];
       idx4 = yLen[0];
       FX = xBuf[0];
       idx5 = xLen[0];
       if ((idx1 <= 0) || (idx2 <= 0) || (idx3 <= 0) || (idx4 <= 0) || (idx5 <= 0)) {
         throw new EElCryptoKeyError(88070, "Invalid secret key");
       };
       SBUtils.setLength(pBuf, idx1);
       FP = pBuf[0];
       SBUtils.setLength(qBuf, idx2);
       FQ = qBuf[0];
       SBUtils.setLength(gBuf, idx3);
       FG = gBuf[0];
       SBUtils.setLength(yBuf, idx4);
       FY = yBuf[0];
       SBUtils.setLength(xBuf, idx5);
       FX = xBuf[0];
       pLen[0] = idx1;
       qLen[0] = idx2;
       gLen[0] = idx3;
       yLen[0] = idx4;
       xLen[0] = idx5;
       // Second pass fills the buffers sized above; a false result also counts as an invalid key.
       result = SBDSA.decodePrivateKey(blob, pBuf, pLen, qBuf, qLen, gBuf, gLen, yBuf, yLen, xBuf, xLen);
       FP = pBuf[0];
       idx1 = pLen[0];
       FQ = qBuf[0];
       idx2 = qLen[0];
       FG = gBuf[0];
       idx3 = gLen[0];
       FY = yBuf[0];
       idx4 = yLen[0];
       FX = xBuf[0];
       idx5 = xLen[0];
       if (!result) {
         throw new EElCryptoKeyError(88070, "Invalid secret key");
       };
       FPublicKey = true;
       FSecretKey = true;
       byte[][] blobBuf = {FKeyBlob};
       // The blob becomes a byte-for-byte copy of the len input bytes, so exportSecret returns
       // exactly what was imported.
       SBUtils.setLength(blobBuf, len);
       FKeyBlob = blobBuf[0];
       SBUtils.sbMove(blob, 0, FKeyBlob, 0, FKeyBlob != null ? FKeyBlob.length : 0);
       // Normalises the decoded numbers through trimParam after the blob has been copied, so the
       // blob keeps the original encoding.
       trimParams();
     } finally {
       byte[][] holder = {blob};
       SBUtils.releaseArray(holder);
     };
   }
   
   @Override
   public void importPublic(byte[] iv, int offset, int len, TElCPParameters se) {
     TElASN1ConstrainedTag tag = null;
     TElASN1ConstrainedTag ctag = null;
     TElASN1ConstrainedTag cchtag = null;
     boolean result = false;
     byte[] p = new byte[0];
     byte[] q = new byte[0];
     byte[] g = new byte[0];
     byte[] y = new byte[0];
     // Non-standard layout: the buffer must hold exactly one DER INTEGER (tag 2), taken as Y; only
     // FY is replaced, while P, Q, G, X, the blob and the flags keep their earlier values.
     if (!SBCryptoProvUtils.getBoolParameter(se, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false)) {
       tag = TElASN1ConstrainedTag.createInstance();
       try {
         result = false;
         if (tag.loadFromBuffer(iv, offset, len)) {
           if (tag.getCount() == 1) {
             if (tag.getField(0).checkType((byte)2, false)) {
               FY = ((TElASN1SimpleTag)(tag.getField(0))).getContent();
               result = true;
             };
           };
         };
         if (!result) {
           throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
         };
       } finally {
         // The ASN.1 tree is freed in the finally block whether parsing succeeded or threw.
         Object[] objHolder = {tag};
         SBUtils.freeAndNil(objHolder);
         tag = (TElASN1ConstrainedTag)objHolder[0];
       };
     } else { 
       tag = TElASN1ConstrainedTag.createInstance();
       try {
         if (!tag.loadFromBuffer(iv, offset, len)) {
           throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
         };
         result = false;
         // SubjectPublicKeyInfo: SEQUENCE { SEQUENCE { OID, SEQUENCE { p, q, g } }, BIT STRING { y } }
         if (tag.getCount() == 1) {
           // Tags checked are DER SEQUENCE (48), BIT STRING (3), OBJECT IDENTIFIER (6) and INTEGER
           // (2); the outer SEQUENCE and its first child must hold exactly two fields, and the
           // parameter SEQUENCE exactly three INTEGERs.
           if (tag.getField(0).checkType((byte)48, true)) {
             if (((TElASN1ConstrainedTag)(tag.getField(0))).getCount() == 2) {
               if (((TElASN1ConstrainedTag)(tag.getField(0))).getField(0).checkType((byte)48, true)) {
                 if (((TElASN1ConstrainedTag)(tag.getField(0))).getField(1).checkType((byte)3, false)) {
                   ctag = (TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(tag.getField(0))).getField(0));
                   if (ctag.getCount() == 2) {
                     if (ctag.getField(0).checkType((byte)6, false)) {
                       if (ctag.getField(1).checkType((byte)48, true)) {
                         // The algorithm OID must equal the DSA OID byte for byte; any other
                         // algorithm leaves result false and the key unchanged.
                         if (SBUtils.compareContent(((TElASN1SimpleTag)(ctag.getField(0))).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_DSA))) {
                           cchtag = (TElASN1ConstrainedTag)(ctag.getField(1));
                           if (cchtag.getCount() == 3) {
                             if (cchtag.getField(0).checkType((byte)2, false)) {
                               if (cchtag.getField(1).checkType((byte)2, false)) {
                                 if (cchtag.getField(2).checkType((byte)2, false)) {
                                   p = ((TElASN1SimpleTag)(cchtag.getField(0))).getContent();
                                   q = ((TElASN1SimpleTag)(cchtag.getField(1))).getContent();
                                   g = ((TElASN1SimpleTag)(cchtag.getField(2))).getContent();
                                   y = ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)(tag.getField(0))).getField(1))).getContent();
                                   // An empty BIT STRING leaves result false; otherwise the
                                   // remaining bytes are themselves a DER INTEGER whose content
                                   // becomes Y.
                                   if ((y != null ? y.length : 0) > 0) {
                                     // skip the unused-bits byte of the BIT STRING
                                     y = SBUtils.cloneArray(y, 1, (y != null ? y.length : 0) - 1);
                                     y = SBASN1Tree.asn1ReadSimpleValue(y, new int[]{0});
                                     result = true;
                                   };
                                 };
                               };
                             };
                           };
                         };
                       };
                     };
                   };
                 };
               };
             };
           };
         };
         if (!result) {
           throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
         };
         // Fields are replaced only after the whole structure was accepted, so a rejected buffer
         // leaves the key untouched.
         FP = p;
         FQ = q;
         FG = g;
         FY = y;
         // A standard-format import always yields a public-only key: X and the blob are emptied
         // and the secret flag cleared.
         FX = SBUtils.emptyArray();
         FKeyBlob = SBUtils.emptyArray();
         FPublicKey = true;
         FSecretKey = false;
       } finally {
         Object[] objHolder = {tag};
         SBUtils.freeAndNil(objHolder);
         tag = (TElASN1ConstrainedTag)objHolder[0];
       };
     };
   }
   
   @Override
   public void exportSecret(byte[][] iv, int offset, int[] len, TElCPParameters se) {
     if (len[0] != 0) {
       // A non-zero buffer smaller than the blob throws rather than truncating; a larger one
       // receives the blob and len[0] is lowered to its length.
       if ((FKeyBlob != null ? FKeyBlob.length : 0) > len[0]) {
         throw new EElCryptoKeyError(88080, "Buffer too small");
       };
       len[0] = FKeyBlob != null ? FKeyBlob.length : 0;
       SBUtils.sbMove(FKeyBlob, 0, iv[0], offset, len[0]);
     } else { 
       len[0] = FKeyBlob != null ? FKeyBlob.length : 0;
     };
   }
   
   @Override
   public void exportPublic(byte[][] iv, int offset, int[] len, TElCPParameters se) {
     TElASN1ConstrainedTag tag = null;
     TElASN1ConstrainedTag ctag = null;
     TElASN1ConstrainedTag pparams = null;
     TElASN1SimpleTag stag = null;
     int idx = 0;
     int lenMod = 0;
     if (!SBCryptoProvUtils.getBoolParameter(se, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false)) {
       byte[] buf = SBUtils.emptyArray();
       stag = TElASN1SimpleTag.createInstance();
       try {
         stag.setTagId((byte)2);
         stag.setContent(FY);
         byte[][] bufHolder = {buf};
         int[] size = {0};
         // First save with an empty buffer and size 0 only reports the encoded length of the
         // INTEGER.
         stag.saveToBuffer(bufHolder, size);
         buf = bufHolder[0];
         int needed = size[0];
         if (len[0] < needed) {
           if (len[0] != 0) {
             throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
           };
           len[0] = needed;
         } else { 
           // Second save writes into a buffer of exactly the needed length, and len[0] becomes the
           // bytes written.
           bufHolder[0] = buf;
           SBUtils.setLength(bufHolder, needed);
           buf = bufHolder[0];
           size[0] = len[0];
           stag.saveToBuffer(bufHolder, size);
           buf = bufHolder[0];
           len[0] = size[0];
           SBUtils.sbMove(buf, 0, iv[0], offset, len[0]);
         };
       } finally {
         Object[] objHolder = {stag};
         SBUtils.freeAndNil(objHolder);
         stag = (TElASN1SimpleTag)objHolder[0];
         // The scratch buffer is released along with the tag whether or not the save succeeded.
         byte[][] holder = {buf};
         SBUtils.releaseArray(holder);
       };
     } else { 
       // Size estimate for the standard layout: the four numbers' byte lengths plus 80 bytes for
       // the DER headers and the OID, so a size query can return this bound instead of the exact
       // length.
       lenMod = (FQ != null ? FQ.length : 0) + (FP != null ? FP.length : 0) + (FG != null ? FG.length : 0) + (FY != null ? FY.length : 0) + 80;
       if (len[0] < lenMod) {
         if (len[0] != 0) {
           throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
         };
         len[0] = lenMod;
         return ;
       };
       // Builds SEQUENCE { SEQUENCE { OID, SEQUENCE { P, Q, G } }, BIT STRING }, the same shape
       // importPublic parses.
       tag = TElASN1ConstrainedTag.createInstance();
       try {
         tag.setTagId((byte)48);
         idx = tag.addField(true);
         ctag = (TElASN1ConstrainedTag)(tag.getField(idx));
         ctag.setTagId((byte)48);
         idx = ctag.addField(false);
         stag = (TElASN1SimpleTag)(ctag.getField(idx));
         stag.setTagId((byte)6);
         stag.setContent(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
         idx = ctag.addField(true);
         pparams = (TElASN1ConstrainedTag)(ctag.getField(idx));
         pparams.setTagId((byte)48);
         idx = pparams.addField(false);
         stag = (TElASN1SimpleTag)(pparams.getField(idx));
         stag.setTagId((byte)2);
         stag.setContent(SBUtils.cloneArray(FP));
         idx = pparams.addField(false);
         stag = (TElASN1SimpleTag)(pparams.getField(idx));
         stag.setTagId((byte)2);
         stag.setContent(SBUtils.cloneArray(FQ));
         idx = pparams.addField(false);
         stag = (TElASN1SimpleTag)(pparams.getField(idx));
         stag.setTagId((byte)2);
         stag.setContent(SBUtils.cloneArray(FG));
         idx = tag.addField(false);
         stag = (TElASN1SimpleTag)(tag.getField(idx));
         stag.setTagId((byte)3);
         // BIT STRING content is an unused-bits byte of 0 followed by Y encoded as a DER INTEGER,
         // which is the inverse of the skip-and-parse in importPublic.
         stag.setContent(SBUtils.sbConcatArrays(SBUtils.getByteArrayFromByte((byte)(0)), SBUtils.cloneArray(SBASN1Tree.formatAttributeValue(2, FY))));
         byte[][] outHolder = {new byte[len[0]]};
         int[] size = {len[0]};
         // Saves into a fresh array of len[0] bytes; size comes back as the bytes actually
         // written, which are then copied to iv[0] at offset.
         tag.saveToBuffer(outHolder, size);
         len[0] = size[0];
         SBUtils.sbMove(outHolder[0], 0, iv[0], offset, len[0]);
       } finally {
         Object[] objHolder = {tag};
         SBUtils.freeAndNil(objHolder);
         tag = (TElASN1ConstrainedTag)objHolder[0];
       };
     };
   }
   
   @Override
   public TElCustomCryptoKey clone(TElCPParameters info) {
     // The constructor calls reset, so the copy starts with no signing token; only the arrays,
     // flags, hash choice and strict flag are carried over.
     TElBuiltInDSACryptoKey result = new TElBuiltInDSACryptoKey(FCryptoProvider);
     result.FKeyBlob = SBUtils.cloneArray(FKeyBlob);
     result.FP = SBUtils.cloneArray(FP);
     result.FQ = SBUtils.cloneArray(FQ);
     result.FG = SBUtils.cloneArray(FG);
     result.FY = SBUtils.cloneArray(FY);
     result.FX = SBUtils.cloneArray(FX);
     result.FPublicKey = FPublicKey;
     result.FSecretKey = FSecretKey;
     result.FHashAlgorithm = FHashAlgorithm;
     result.FStrictKeyValidation = FStrictKeyValidation;
     return result;
   }
   
   @Override
   public boolean matches(TElCustomCryptoKey other, TElCPParameters info) {
     boolean result = false;
     byte[] prop = new byte[0];
     try {
       if (other.getAlgorithm() == getAlgorithm()) {
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
         // Lengths are compared first so compareMem only runs over equal-length arrays; two absent
         // values compare as equal.
         result = ((FP != null ? FP.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FP, 0, prop, 0, FP != null ? FP.length : 0);
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
         result = result && ((FQ != null ? FQ.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FQ, 0, prop, 0, FQ != null ? FQ.length : 0);
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
         result = result && ((FG != null ? FG.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FG, 0, prop, 0, FG != null ? FG.length : 0);
       };
     } finally {
       // Only the last property fetched is released here; earlier values were replaced in prop
       // before this point.
       byte[][] holder = {prop};
       SBUtils.releaseArray(holder);
     };
     return result;
   }
   
   @Override
   public boolean equals(TElCustomCryptoKey other, boolean justPublic, TElCPParameters info) {
     boolean result = false;
     byte[] prop = new byte[0];
     try {
       if (other.getAlgorithm() == getAlgorithm()) {
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
         result = ((FP != null ? FP.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FP, 0, prop, 0, FP != null ? FP.length : 0);
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
         result = result && ((FQ != null ? FQ.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FQ, 0, prop, 0, FQ != null ? FQ.length : 0);
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
         result = result && ((FG != null ? FG.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FG, 0, prop, 0, FG != null ? FG.length : 0);
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
         // With justPublic true the X comparison is skipped entirely, so a public-only key can
         // equal a full key with the same public parts.
         result = result && (justPublic || ((FX != null ? FX.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FX, 0, prop, 0, FX != null ? FX.length : 0));
         prop = other.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
         result = result && ((FY != null ? FY.length : 0) == (prop != null ? prop.length : 0)) && SBUtils.compareMem(FY, 0, prop, 0, FY != null ? FY.length : 0);
       };
     } finally {
       byte[][] holder = {prop};
       SBUtils.releaseArray(holder);
     };
     return result;
   }
   
   @Override
   public TElCustomCryptoKey clonePublic(TElCPParameters info) {
     TElCustomCryptoKey result = null;
     // The cast holds because clone always returns this class; the copy then loses X, the blob and
     // the secret flag but keeps its public flag.
     result = this.clone(info);
     ((TElBuiltInDSACryptoKey)(result)).FX = SBUtils.emptyArray();
     ((TElBuiltInDSACryptoKey)(result)).FKeyBlob = SBUtils.emptyArray();
     ((TElBuiltInDSACryptoKey)(result)).FSecretKey = false;
     return result;
   }
   
   @Override
   public void clearSecret() {
     // Drops X and the secret flag but leaves the blob, so exportSecret still returns the earlier
     // encoding.
     FX = SBUtils.emptyArray();
     FSecretKey = false;
   }
   
   @Override
   public void clearPublic() {
     // Clearing the public part clears everything, since the secret part depends on the same P, Q
     // and G.
     reset();
   }

   /**
    * Runs each number through trimParam; X is left alone when empty, so a public-only key keeps an
    * empty X.
    */
   final void trimParams() {
     FP = SBCryptoProvBuiltInPKI.trimParam(FP);
     FQ = SBCryptoProvBuiltInPKI.trimParam(FQ);
     FG = SBCryptoProvBuiltInPKI.trimParam(FG);
     FY = SBCryptoProvBuiltInPKI.trimParam(FY);
     if ((FX != null ? FX.length : 0) > 0) {
       FX = SBCryptoProvBuiltInPKI.trimParam(FX);
     };
   }
   
   @Override
   public void setKeyProp(byte[] pname, byte[] propVal) {
     if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION))) {
       FStrictKeyValidation = SBCryptoProvUtils.getBoolFromBuffer(propVal, false);
     } else { 
       if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
         // Stores the identifier looked up from the OID bytes, which generate and getKeyProp use
         // afterwards.
         FHashAlgorithm = SBConstants.getHashAlgorithmByOID(propVal);
       } else { 
         if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_P))) {
           FP = SBUtils.cloneArray(propVal);
         } else { 
           if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Q))) {
             FQ = SBUtils.cloneArray(propVal);
           } else { 
             if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_G))) {
               FG = SBUtils.cloneArray(propVal);
             } else { 
               if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_X))) {
                 FX = SBUtils.cloneArray(propVal);
               } else { 
                 if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Y))) {
                   FY = SBUtils.cloneArray(propVal);
                 } else { 
                   if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_QBITS))) {
                     // QBITS is derived from Q and cannot be set directly.
                     throw new EElBuiltInCryptoProviderError(88091, "Cannot modify read-only property");
                   } else { 
                     super.setKeyProp(pname, propVal);
                   };
                 };
               };
             };
           };
         };
       };
     };
     // The public flag needs P, Q, G and Y; the secret flag below needs P, Q, G and X but not Y.
     // The blob is not touched, so exportSecret keeps returning the blob from the last generate or
     // importSecret.
     if (((FP != null ? FP.length : 0) > 0) && ((FQ != null ? FQ.length : 0) > 0) && ((FG != null ? FG.length : 0) > 0) && ((FY != null ? FY.length : 0) > 0)) {
       FPublicKey = true;
     } else { 
       FPublicKey = false;
     };
     if (((FP != null ? FP.length : 0) > 0) && ((FQ != null ? FQ.length : 0) > 0) && ((FG != null ? FG.length : 0) > 0) && ((FX != null ? FX.length : 0) > 0)) {
       FSecretKey = true;
     } else { 
       FSecretKey = false;
     };
   }
   
   @Override
   public byte[] getKeyProp(byte[] pname, byte[] errc) {
     byte[] result = null;
     int qb = 0;
     if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION))) {
       result = SBCryptoProvUtils.getBufferFromBool(FStrictKeyValidation);
     } else { 
       if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
         // When no hash was chosen, this getter picks one from the trimmed size of Q and stores it
         // in FHashAlgorithm, so later calls and generate see the same choice.
         if (FHashAlgorithm == 0) {
           // choose the hash algorithm from the size of Q
           byte[] trimmedQ = SBCryptoProvBuiltInPKI.trimParam(FQ);
           qb = (trimmedQ != null ? trimmedQ.length : 0) << 3;
           // Thresholds on Q bits: up to 160, up to 224, up to 256, up to 384, then larger; for
           // example a 32-byte Q gives 256 bits and picks the identifier that generate maps back
           // to 256.
           if (qb > 160) {
             if (qb > 224) {
               if (qb > 256) {
                 if (qb > 384) {
                   FHashAlgorithm = 28934;
                 } else { 
                   FHashAlgorithm = 28933;
                 };
               } else { 
                 FHashAlgorithm = 28932;
               };
             } else { 
               FHashAlgorithm = 28935;
             };
           } else { 
             FHashAlgorithm = 28929;
           };
         };
         result = SBConstants.getOIDByHashAlgorithm(FHashAlgorithm);
       } else { 
         if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_P))) {
           result = SBUtils.cloneArray(FP);
         } else { 
           if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Q))) {
             result = SBUtils.cloneArray(FQ);
           } else { 
             if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_G))) {
               result = SBUtils.cloneArray(FG);
             } else { 
               if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_X))) {
                 result = SBUtils.cloneArray(FX);
               } else { 
                 if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Y))) {
                   result = SBUtils.cloneArray(FY);
                 } else { 
                   if (SBUtils.compareContent(pname, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_QBITS))) {
                     // QBITS is computed from the untrimmed byte length of Q times 8.
                     qb = (FQ != null ? FQ.length : 0) << 3;
                     result = SBCryptoProvUtils.getBufferFromInteger(qb);
                   } else { 
                     result = super.getKeyProp(pname, errc);
                   };
                 };
               };
             };
           };
         };
       };
     };
     return result;
   }
   
   @Override
   public void prepareForSigning(boolean retain) {
     TLInt p = null;
     TLInt q = null;
     TLInt g = null;
     if (FToken != null) {
       throw new EElBuiltInCryptoProviderError(88096, "Key is already prepared");
     };
     if (FCryptoProvider != null && FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < getBits()) {
       throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
     };
     // Each TLInt is created through a holder that receives the new object, then loaded from the
     // big-endian bytes of its field.
     TLInt[] holder = new TLInt[1];
     SBMath.lCreate(holder);
     p = holder[0];
     holder = new TLInt[1];
     SBMath.lCreate(holder);
     q = holder[0];
     holder = new TLInt[1];
     SBMath.lCreate(holder);
     g = holder[0];
     try {
       holder = new TLInt[]{p};
       SBUtils.pointerToLInt(holder, FP, 0, FP != null ? FP.length : 0);
       p = holder[0];
       holder = new TLInt[]{q};
       SBUtils.pointerToLInt(holder, FQ, 0, FQ != null ? FQ.length : 0);
       q = holder[0];
       holder = new TLInt[]{g};
       SBUtils.pointerToLInt(holder, FG, 0, FG != null ? FG.length : 0);
       g = holder[0];
       // The token returned by the global calculator is owned by this key from here on and is
       // freed by cancelPreparation, reset or Destroy.
       FToken = SBPKIAsync.getGlobalAsyncCalculator().beginDSASigning(p, q, g);
       if (!retain) {
         FReleaseToken = true;
       } else { 
         FReleaseToken = false;
       };
     } finally {
       // The three local TLInt objects are destroyed in the finally block whether or not
       // beginDSASigning succeeded.
       TLInt[] pHolder = {p};
       SBMath.lDestroy(pHolder);
       TLInt[] qHolder = {q};
       SBMath.lDestroy(qHolder);
       TLInt[] gHolder = {g};
       SBMath.lDestroy(gHolder);
     };
   }
   
   @Override
   public void cancelPreparation() throws InterruptedException {
     if (FToken != null) {
       try {
         // The token is freed in the finally block even if cancel throws, leaving FToken null so
         // prepareForSigning can be called again.
         FToken.cancel();
       } finally {
         Object[] objHolder = {FToken};
         SBUtils.freeAndNil(objHolder);
         FToken = (TElPublicKeyComputationToken)objHolder[0];
       };
     };
   }
   
   @Override
   public boolean asyncOperationFinished() {
     boolean result = false;
     // With no pending preparation this reports false, the same as an unfinished one.
     if (FToken == null) {
       result = false;
     } else { 
       result = FToken.getFinished();
     };
     return result;
   }

   /**
    * Typed method reference used by create to call the static factory found on a given class by
    * name and parameter types.
    */
   private static final class CreateMethodRef extends FpcBaseProcVarType {
     public CreateMethodRef() {
     }

     public CreateMethodRef(Object target, String methodName, Class[] paramTypes) {
       super(target, methodName, paramTypes);
     }

     public CreateMethodRef(TMethod method) {
       super(method);
     }

     public final TElBuiltInDSACryptoKey invoke(TElCustomCryptoProvider prov) {
       // Calls the referenced static method with prov as its only argument and casts the object it
       // returns.
       return (TElBuiltInDSACryptoKey) invokeObjectFunc(new Object[]{prov});
     }
   }
   
}
