package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.ShortstringClass;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInRSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto {
   byte[] FOID;

   boolean FSupportsSigning;

   boolean FSupportsEncryption;

   byte[] FSignature;

   TSBBuiltInRSAPublicKeyCryptoType FCryptoType;

   byte[] FHashFuncOID;

   TElBuiltInHashFunction FHashFunction;

   // 32767 means that no hash algorithm has been chosen
   int FHashAlgorithm;

   int FSaltSize;

   int FMGFAlgorithm;

   int FTrailerField;

   byte[] FSpool;

   boolean FUseAlgorithmPrefix;

   boolean FAutoVerifyCreatedSignatures;

   public boolean getAutoVerifyCreatedSignatures() {
      return FAutoVerifyCreatedSignatures;
   }

   @Override
   public boolean getSupportsEncryption() {
      return FSupportsEncryption;
   }

   @Override
   public boolean getSupportsSigning() {
      return FSupportsSigning;
   }

   public TSBBuiltInRSAPublicKeyCryptoType getCryptoType() {
      return FCryptoType;
   }

   public int getHashAlgorithm() {
      return FHashAlgorithm;
   }

   public int getSaltSize() {
      return FSaltSize;
   }

   public int getMGFAlgorithm() {
      return FMGFAlgorithm;
   }

   public byte[] getHashFuncOID() {
      return FHashFuncOID;
   }

   public int getTrailerField() {
      return FTrailerField;
   }

   public boolean getUseAlgorithmPrefix() {
      return FUseAlgorithmPrefix;
   }

   public void setAutoVerifyCreatedSignatures(boolean value) {
      this.FAutoVerifyCreatedSignatures = value;
   }

   public void setHashAlgorithm(int value) {
      this.FHashAlgorithm = value;
   }

   public void setMGFAlgorithm(int value) {
      this.FMGFAlgorithm = value;
   }

   public void setSaltSize(int value) {
      this.FSaltSize = value;
   }

   public void setTrailerField(int value) {
      this.FTrailerField = value;
   }

   public void setUseAlgorithmPrefix(boolean value) {
      this.FUseAlgorithmPrefix = value;
   }

   final boolean isAlignmentNeeded(TElCustomCryptoKey key) {
      if (key != null && key.getCryptoProvider() instanceof TElBuiltInCryptoProvider) {
         return ((TElBuiltInCryptoProviderOptions) ((TElBuiltInCryptoProvider) key.getCryptoProvider()).getOptions()).getAlignEncryptedDataToKeyLength();
      }

      // outside of the built-in provider the output is always aligned
      if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider)) {
         return true;
      }

      return ((TElBuiltInCryptoProviderOptions) ((TElBuiltInCryptoProvider) FCryptoProvider).getOptions()).getAlignEncryptedDataToKeyLength();
   }

   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class Self, int Algorithm) {
      switch (Algorithm) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
            return true;
         default:
            return false;
      }
   }

   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class Self, byte[] oid) {
      return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS))
               || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP));
   }

   protected static boolean isAlgorithmSupported(Class Self, int Algorithm) {
      return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(Self, Algorithm);
   }

   protected static boolean isAlgorithmSupported(Class Self, byte[] oid) throws ClassNotFoundException {
      return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(Self, oid);
   }

   protected static String getDescription(Class Self) {
      return TElBuiltInPublicKeyCrypto.getDescription(Self);
   }

   protected static String getDescription__fpcvirtualclassmethod__(Class Self) {
      return "Implements base RSA encrypting and signing functionality";
   }

   protected static String getName(Class Self) {
      return TElBuiltInPublicKeyCrypto.getName(Self);
   }

   protected static String getName__fpcvirtualclassmethod__(Class Self) {
      return "RSA";
   }

   protected final boolean algorithmPrefixNeeded() {
      return true;
   }

   final TElRSAAntiTimingParams getAntiTimingParams(TElCustomCryptoKey keyMaterial) {
      if (keyMaterial.getCryptoProvider() instanceof TElBuiltInCryptoProvider && keyMaterial instanceof TElBuiltInRSACryptoKey && ((TElBuiltInCryptoProviderOptions) ((TElBuiltInCryptoProvider) keyMaterial.getCryptoProvider()).getOptions()).getUseTimingAttackProtection()) {
         TElBuiltInRSACryptoKey key = (TElBuiltInRSACryptoKey) keyMaterial;
         if (key.FAntiTimingParams.getInitialized()) {
            return key.FAntiTimingParams;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   public final void setCryptoType(TSBBuiltInRSAPublicKeyCryptoType value) {
      this.FCryptoType = value;
      FSupportsEncryption = true;
      FSupportsSigning = true;
      switch (value.fpcOrdinal()) {
         case 2 : { // PSS
            FSupportsEncryption = false;
            FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS);
            break;
         }
         case 1 : { // OAEP
            FSupportsSigning = false;
            FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
            break;
         }
         default : {
            FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
            break;
         }
      }
   }

   // wraps Data into a DER SEQUENCE { SEQUENCE { hash OID, ... }, OCTET STRING Data }
   final byte[] addAlgorithmPrefix(byte[] Data) {
      byte[] h = getUsedHashFunctionOID();
      ShortstringClass oidHeader = ShortstringClass.CreateEmpty((byte) -1);
      system.fpc_shortstr_concat(oidHeader, 255, ShortstringClass.CreateFromLiteralStringBytes("\u0006"), system.fpc_char_to_shortstr((byte) ((h != null ? h.length : 0) & 255)));
      byte[] algorithmId = SBUtils.sbConcatArrays(SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(oidHeader, (short) 0)), h), SBUtils.bytesOfString("\u0005\u0000"));
      ShortstringClass algorithmHeader = ShortstringClass.CreateEmpty((byte) -1);
      system.fpc_shortstr_concat(algorithmHeader, 255, ShortstringClass.CreateFromLiteralStringBytes("0"), system.fpc_char_to_shortstr((byte) ((algorithmId != null ? algorithmId.length : 0) & 255)));
      byte[] algorithmSeq = SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(algorithmHeader, (short) 0)), algorithmId);
      ShortstringClass dataHeader = ShortstringClass.CreateEmpty((byte) -1);
      system.fpc_shortstr_concat(dataHeader, 255, ShortstringClass.CreateFromLiteralStringBytes("\u0004"), system.fpc_char_to_shortstr((byte) ((Data != null ? Data.length : 0) & 255)));
      byte[] tmp2 = SBUtils.sbConcatArrays(algorithmSeq, SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(dataHeader, (short) 0)), Data));
      ShortstringClass resultHeader = ShortstringClass.CreateEmpty((byte) -1);
      system.fpc_shortstr_concat(resultHeader, 255, ShortstringClass.CreateFromLiteralStringBytes("0"), system.fpc_char_to_shortstr((byte) ((tmp2 != null ? tmp2.length : 0) & 255)));
      return SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(resultHeader, (short) 0)), tmp2);
   }

   final byte[] removeAlgorithmPrefix(byte[] Data, byte[][] oid, byte[][] hashFunction) {
      byte[] result = new byte[0];
      TElASN1ConstrainedTag tmp = TElASN1ConstrainedTag.createInstance();
      boolean success = false;
      try {
         // tag 48 = SEQUENCE, 4 = OCTET STRING, 6 = OBJECT IDENTIFIER
         if (tmp.loadFromBuffer(Data, 0, Data != null ? Data.length : 0) && tmp.getCount() == 1 && tmp.getField(0).checkType((byte) 48, true)) {
            TElASN1CustomTag o = tmp.getField(0);
            if (!(o instanceof TElASN1ConstrainedTag)) {
               throw new EElCryptoKeyError(88070, "Invalid secret key");
            }

            TElASN1ConstrainedTag x = (TElASN1ConstrainedTag) o;
            if (x.getCount() == 2 && x.getField(0).checkType((byte) 48, true) && x.getField(1).checkType((byte) 4, false)) {
               result = ((TElASN1SimpleTag) x.getField(1)).getContent();
               TElASN1CustomTag o1 = x.getField(0);
               if (!(o1 instanceof TElASN1ConstrainedTag)) {
                  throw new EElCryptoKeyError(88070, "Invalid secret key");
               }

               TElASN1ConstrainedTag x1 = (TElASN1ConstrainedTag) o1;
               if (x1.getCount() <= 2 && x1.getField(0).checkType((byte) 6, false)) {
                  oid[0] = ((TElASN1SimpleTag) x1.getField(0)).getContent();
                  if (x1.getCount() != 2) {
                     SBUtils.setLength(hashFunction, 0);
                  } else {
                     int[] size = {0};
                     x1.getField(1).saveToBuffer(hashFunction, size);
                     SBUtils.setLength(hashFunction, size[0]);
                     x1.getField(1).saveToBuffer(hashFunction, size);
                     SBUtils.setLength(hashFunction, size[0]);
                  }

                  success = true;
               }
            }
         }
      } finally {
         Object[] ref = {tmp};
         SBUtils.freeAndNil(ref);
      }

      if (!success) {
         throw new EElBuiltInCryptoProviderError("Bad signature formatting");
      }

      return result;
   }

   @Override
   protected void reset() {
      super.reset();
      FSupportsEncryption = true;
      FSupportsSigning = true;
      FInputIsHash = false;
      FUseAlgorithmPrefix = true;
      FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
      FSaltSize = 0;
      FHashFuncOID = SBUtils.emptyArray();
      FMGFAlgorithm = 0;
      FTrailerField = 0;
      FAutoVerifyCreatedSignatures = true;
   }

   public TElBuiltInRSAPublicKeyCrypto(byte[] oid)
    {
      super();
      reset();
      FHashAlgorithm = 32767;
      FOID = oid;
      if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION))) {
         FSupportsSigning = true;
         FSupportsEncryption = true;
         FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
      }
      else {
         if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS))) {
            FSupportsSigning = true;
            FSupportsEncryption = false;
            FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS;
         }
         else {
            if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP))) {
               FSupportsSigning = false;
               FSupportsEncryption = true;
               FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP;
            }
            else {
               throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
            }

         }

      }

   }

   public TElBuiltInRSAPublicKeyCrypto(int algorithm)
    {
      super();
      reset();
      FHashAlgorithm = 32767;
      FOID = SBUtils.emptyArray();
      switch (algorithm) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 7:
         case 8:
         case 9:
         case 10:
            FSupportsSigning = true;
            FSupportsEncryption = true;
            FOID = SBConstants.getOIDByPKAlgorithm(algorithm);
            if ((FOID != null ? FOID.length : 0) == 0) {
               FOID = SBConstants.getOIDBySigAlgorithm(algorithm);
            }

            FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
            break;
         case 11:
            FSupportsSigning = true;
            FSupportsEncryption = false;
            FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS);
            FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS;
            break;
         case 12:
            FSupportsSigning = false;
            FSupportsEncryption = true;
            FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
            FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP;
            break;
      }
      if (SBUtils.compareContent(FOID, SBUtils.emptyArray())) {
         throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithm);
      }

   }

   @Override
   public void Destroy() {
      if (FHashFunction != null) {
         Object[] ref = {FHashFunction};
         SBUtils.freeAndNil(ref);
         FHashFunction = (TElBuiltInHashFunction) ref[0];
      }

      super.Destroy();
   }

   public TElBuiltInRSAPublicKeyCrypto()
    {
      super();
      reset();
      FHashAlgorithm = 32767;
      FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
      FSupportsSigning = true;
      FSupportsEncryption = true;
      FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
      FHashFuncOID = SBUtils.emptyArray();
      FSaltSize = 0;
   }

   @Override
   public void decryptFinal() {
      byte[] output = new byte[0];
      byte[] cipher = new byte[0];
      byte[] label = new byte[0];
      byte[] keyFormat = new byte[0];
      byte[] secretKey = new byte[0];
      if (!FSupportsEncryption) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      try {
         byte[][] cipherRef = {cipher};
         SBUtils.setLength(cipherRef, FSpool != null ? FSpool.length : 0);
         cipher = cipherRef[0];
         SBUtils.sbMove(FSpool, 0, cipher, 0, FSpool != null ? FSpool.length : 0);
         int k = FSpool != null ? FSpool.length : 0;
         // the first call only reports the size of the secret key
         byte[][] keyRef = {secretKey};
         int[] keyLenRef = {0};
         FKeyMaterial.exportSecret(keyRef, 0, keyLenRef, null);
         SBUtils.setLength(keyRef, keyLenRef[0]);
         FKeyMaterial.exportSecret(keyRef, 0, keyLenRef, null);
         secretKey = keyRef[0];
         int keyLen = keyLenRef[0];
         if (FCryptoType.fpcOrdinal() != 1) {
            keyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
            if (!SBUtils.compareContent(keyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            if (keyLen <= 0) {
               throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
            }

            byte[][] outRef = {output};
            int[] outLen = {0};
            SBRSA.decrypt(cipher, secretKey, outRef, outLen, getAntiTimingParams(FKeyMaterial));
            SBUtils.setLength(outRef, outLen[0]);
            boolean decrypted = SBRSA.decrypt(cipher, secretKey, outRef, outLen, getAntiTimingParams(FKeyMaterial));
            output = outRef[0];
            if (!decrypted) {
               throw new EElBuiltInCryptoProviderError("Decryption failed");
            }

            writeToOutput(output, 0, outLen[0]);
         }

         else {
            keyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
            if (!SBUtils.compareContent(keyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.compareContent(keyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            label = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), null);
            if (keyLen <= 0) {
               throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
            }

            int mgfAlgorithm = SBConstants.getAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.emptyArray()), false);
            int hashFunction = SBConstants.hashAlgorithmByMGF1(mgfAlgorithm);
            byte[][] outRef = {output};
            int[] outLen = {0};
            SBRSA.decryptOAEP(cipher, 0, k, secretKey, 0, keyLen, label, 0, (label != null ? label.length : 0), hashFunction, outRef, 0, outLen, getAntiTimingParams(FKeyMaterial));
            SBUtils.setLength(outRef, outLen[0]);
            boolean decrypted = SBRSA.decryptOAEP(cipher, 0, k, secretKey, 0, keyLen, label, 0, (label != null ? label.length : 0), hashFunction, outRef, 0, outLen, getAntiTimingParams(FKeyMaterial));
            output = outRef[0];
            if (!decrypted) {
               throw new EElBuiltInCryptoProviderError("Decryption failed");
            }

            writeToOutput(output, 0, outLen[0]);
         }

      } finally {
         SBUtils.releaseArray(new byte[][] {output});
         SBUtils.releaseArray(new byte[][] {cipher});
         SBUtils.releaseArray(new byte[][] {label});
         SBUtils.releaseArray(new byte[][] {keyFormat});
         SBUtils.releaseArray(new byte[][] {secretKey});
      }
   }

   @Override
   public void decryptInit() {
      if (!FSupportsEncryption) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      if (!FKeyMaterial.getIsSecret()) {
         throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }

      byte[][] spoolRef = {FSpool};
      SBUtils.setLength(spoolRef, 0);
      FSpool = spoolRef[0];
   }

   @Override
   public void decryptUpdate(byte[] buffer, int offset, int size) {
      if (!FSupportsEncryption) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      int k = (FSpool != null ? FSpool.length : 0);
      byte[][] spoolRef = {FSpool};
      SBUtils.setLength(spoolRef, k + size);
      FSpool = spoolRef[0];
      SBUtils.sbMove(buffer, offset, FSpool, k, size);
   }

   @Override
   public void encryptFinal() {
      byte[] output = new byte[0];
      byte[] label = new byte[0];
      byte[] keyFormat = new byte[0];
      byte[] n = new byte[0];
      byte[] e = new byte[0];
      if (!FSupportsEncryption) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      try {
         if (FCryptoType.fpcOrdinal() != 1) {
            keyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
            if (!SBUtils.compareContent(keyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            n = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
            e = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());
            byte[][] outRef = {output};
            int[] kRef = {0};
            SBRSA.encrypt(FSpool, n, e, outRef, kRef);
            SBUtils.setLength(outRef, kRef[0]);
            boolean encrypted = SBRSA.encrypt(FSpool, n, e, outRef, kRef);
            output = outRef[0];
            int k = kRef[0];
            if (!encrypted) {
               throw new EElBuiltInCryptoProviderError("Encryption failed");
            }

            if (!isAlignmentNeeded(FKeyMaterial)) {
               writeToOutput(output, 0, k);
            }

            else {
               // left-pad with zeros up to the modulus length
               if ((n != null ? n.length : 0) > k) {
                  output = SBUtils.prefixByteArray(SBUtils.cloneArray(output, 0, k), (n != null ? n.length : 0) - k, (byte) 0);
                  k = (output != null ? output.length : 0);
               }

               writeToOutput(output, 0, k);
            }

         }

         else {
            keyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
            if (!SBUtils.compareContent(keyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.compareContent(keyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            label = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), SBUtils.emptyArray());
            int mgfAlgorithm = SBConstants.getAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.emptyArray()), false);
            int hashFunction = SBConstants.hashAlgorithmByMGF1(mgfAlgorithm);
            n = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
            e = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());
            int[] kRef = {0};
            SBRSA.encryptOAEP(FSpool, 0, (FSpool != null ? FSpool.length : 0), n, 0, (n != null ? n.length : 0), e, 0, (e != null ? e.length : 0), label, 0, (label != null ? label.length : 0), hashFunction, output, 0, kRef);
            byte[][] outRef = {output};
            SBUtils.setLength(outRef, kRef[0]);
            output = outRef[0];
            boolean encrypted = SBRSA.encryptOAEP(FSpool, 0, (FSpool != null ? FSpool.length : 0), n, 0, (n != null ? n.length : 0), e, 0, (e != null ? e.length : 0), label, 0, (label != null ? label.length : 0), hashFunction, output, 0, kRef);
            if (!encrypted) {
               throw new EElBuiltInCryptoProviderError("Encryption failed");
            }

            writeToOutput(output, 0, kRef[0]);
         }

      } finally {
         SBUtils.releaseArray(new byte[][] {output});
         SBUtils.releaseArray(new byte[][] {label});
         SBUtils.releaseArray(new byte[][] {keyFormat});
         SBUtils.releaseArray(new byte[][] {n});
         SBUtils.releaseArray(new byte[][] {e});
      }
   }

   @Override
   public void encryptInit() {
      if (!FSupportsEncryption) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      byte[][] spoolRef = {FSpool};
      SBUtils.setLength(spoolRef, 0);
      FSpool = spoolRef[0];
   }

   @Override
   public void encryptUpdate(byte[] buffer, int offset, int size) {
      if (!FSupportsEncryption) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      int k = (FSpool != null ? FSpool.length : 0);
      byte[][] spoolRef = {FSpool};
      SBUtils.setLength(spoolRef, k + size);
      FSpool = spoolRef[0];
      SBUtils.sbMove(buffer, offset, FSpool, k, size);
   }

   @Override
   public void setKeyMaterial(TElCustomCryptoKey value) {
      if (value.getAlgorithm() != 29697) {
         throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }

      FKeyMaterial = value;
   }

   @Override
   public long estimateOutputSize(byte[] src, long srcOff, long srcLen, TSBBuiltInPublicKeyOperation operation) {
      int op = operation.fpcOrdinal();
      if (op == 2 || op == 4) {
         int cryptoType = getCryptoType().fpcOrdinal();
         if (cryptoType == 0 || cryptoType == 2) {
            throw new EElBuiltInCryptoProviderError("Only detached signing supported");
         }
      }

      int inputLen = (int) srcLen;
      byte[] n = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
      if (operation.fpcOrdinal() < 2 && (n != null ? n.length : 0) < inputLen) {
         throw new EElBuiltInCryptoProviderError("Input too long");
      }

      if (operation.fpcOrdinal() == 2 && getInputIsHash()) {
         // 11 bytes are taken by the PKCS#1 padding
         if ((n != null ? n.length : 0) - 11 < inputLen) {
            throw new EElBuiltInCryptoProviderError("Input too long");
         }
      }

      long result = (n != null ? n.length : 0);
      SBUtils.releaseArray(new byte[][] {n});
      return result;
   }

   public static TElBuiltInRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self) {
      return new TElBuiltInRSAPublicKeyCrypto();
   }

   public static TElBuiltInRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, int Algorithm) {
      return new TElBuiltInRSAPublicKeyCrypto(Algorithm);
   }

   public static TElBuiltInRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, byte[] oid) {
      return new TElBuiltInRSAPublicKeyCrypto(oid);
   }

   // the create methods dispatch to the create__fpcvirtualclassmethod__ overload of the given class
   public static TElBuiltInRSAPublicKeyCrypto create(Class Self) {
      __fpc_virtualclassmethod_pv_t595 method = new __fpc_virtualclassmethod_pv_t595();
      new __fpc_virtualclassmethod_pv_t595(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(method);
      return method.invoke();
   }

   public static TElBuiltInRSAPublicKeyCrypto create(Class Self, int Algorithm) {
      __fpc_virtualclassmethod_pv_t585 method = new __fpc_virtualclassmethod_pv_t585();
      new __fpc_virtualclassmethod_pv_t585(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class}).fpcDeepCopy(method);
      return method.invoke(Algorithm);
   }

   public static TElBuiltInRSAPublicKeyCrypto create(Class Self, byte[] oid) throws ClassNotFoundException {
      __fpc_virtualclassmethod_pv_t575 method = new __fpc_virtualclassmethod_pv_t575();
      new __fpc_virtualclassmethod_pv_t575(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B")}).fpcDeepCopy(method);
      return method.invoke(oid);
   }

   public final void setHashFuncOID(byte[] value) {
      FHashFuncOID = SBUtils.cloneArray(value);
   }

   final int getUsedHashFunction() {
      int result = FHashAlgorithm;
      if (result != 32767) {
         return result;
      }

      if (getCryptoType().fpcOrdinal() == 2) {
         // PSS: the hash algorithm is taken from the key
         if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)) || SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP))) {
            if (FKeyMaterial == null) {
               return 28929; // SHA-1
            }

            else {
               return SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray()));
            }

         }

         else {
            return 32767;
         }

      }

      if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION))) {
         return 28929; // SHA-1
      }

      else {
         if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION))) {
            return 28931; // MD2
         }

         else {
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION))) {
               return 28930; // MD5
            }

            else {
               if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) || SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2))) {
                  return 28929; // SHA-1
               }

               else {
                  if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION))) {
                     return 28935; // SHA-224
                  }

                  else {
                     if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION))) {
                        return 28932; // SHA-256
                     }

                     else {
                        if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION))) {
                           return 28933; // SHA-384
                        }

                        else {
                           if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION))) {
                              return 28934; // SHA-512
                           }

                           else {
                              return 32767;
                           }

                        }

                     }

                  }

               }

            }

         }

      }

   }

   final byte[] getUsedHashFunctionOID() {
      byte[] result;
      if ((FHashFuncOID != null ? FHashFuncOID.length : 0) <= 0) {
         result = SBConstants.getOIDByHashAlgorithm(getUsedHashFunction());
      }

      else {
         result = SBUtils.cloneArray(FHashFuncOID);
      }

      return result;
   }

   @Override
   public void verifyInit(boolean initSignature, byte[] prefixBuf, int prefOffset, int symbolsAdded) {
      byte[] r = new byte[0];
      byte[] oid = new byte[0];
      byte[] h = new byte[0];
      byte[] buf = new byte[0];
      byte[] prefBuf = new byte[0];
      byte[] ic = new byte[0];
      byte[] n = new byte[0];
      byte[] e = new byte[0];
      if (!FSupportsSigning) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      if (!FKeyMaterial.getIsPublic()) {
         throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }

      try {
         byte[][] bufRef = {buf};
         SBUtils.setLength(bufRef, symbolsAdded);
         buf = bufRef[0];
         SBUtils.sbMove(prefixBuf, prefOffset, buf, 0, symbolsAdded);
         r = SBUtils.emptyArray();
         oid = SBUtils.emptyArray();
         h = SBUtils.emptyArray();
         byte[][] spoolRef = {FSpool};
         SBUtils.setLength(spoolRef, 0);
         FSpool = spoolRef[0];
         ic = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
         int cryptoType = getCryptoType().fpcOrdinal();
         if (cryptoType != 0 && cryptoType != 3) {
            if (getCryptoType().fpcOrdinal() != 2) {
               throw new EElBuiltInCryptoProviderError("Encryption type");
            }

            if (!SBUtils.compareContent(ic, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.compareContent(ic, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            byte[][] sigRef = {FSignature};
            SBUtils.setLength(sigRef, symbolsAdded);
            FSignature = sigRef[0];
            SBUtils.sbMove(buf, 0, FSignature, 0, symbolsAdded);
            oid = getUsedHashFunctionOID();
         }

         else {
            if (!SBUtils.compareContent(ic, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            byte[][] prefBufRef = {prefBuf};
            SBUtils.setLength(prefBufRef, symbolsAdded);
            prefBuf = prefBufRef[0];
            SBUtils.sbMove(buf, 0, prefBuf, 0, symbolsAdded);
            n = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
            e = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());
            byte[][] rRef = {r};
            int[] kRef = {0};
            SBRSA.openSignature(prefBuf, n, e, rRef, kRef);
            SBUtils.setLength(rRef, kRef[0]);
            boolean decrypted = SBRSA.openSignature(prefBuf, n, e, rRef, kRef);
            r = rRef[0];
            if (!decrypted) {
               byte[][] sigRef = {FSignature};
               SBUtils.setLength(sigRef, 0);
               FSignature = sigRef[0];
               throw new EElCryptoProviderInvalidSignatureError("Invalid signature");
            }

            SBUtils.setLength(rRef, kRef[0]);
            r = rRef[0];
            if (getCryptoType().fpcOrdinal() != 3) {
               if (!getUseAlgorithmPrefix()) {
                  oid = getUsedHashFunctionOID();
               }

               else {
                  byte[][] oidRef = {oid};
                  byte[][] hRef = {h};
                  r = removeAlgorithmPrefix(r, oidRef, hRef);
                  oid = oidRef[0];
                  h = hRef[0];
                  int hashfunc = SBConstants.getHashAlgorithmByOID(oid);
                  if (hashfunc == 32767) {
                     hashfunc = SBConstants.getSigAlgorithmByOID(oid);
                     if (hashfunc != 32767) {
                        hashfunc = SBConstants.getHashAlgorithmBySigAlgorithm(hashfunc);
                     }

                  }

                  if (FHashAlgorithm != 32767) {
                     if (FHashAlgorithm != hashfunc) {
                        throw new EElBuiltInCryptoProviderError(SBStrUtils.format("Hash algorithm mismatch (%d)", new Object[] {Integer.valueOf(hashfunc)}));
                     }

                  }

                  else {
                     FHashAlgorithm = hashfunc;
                  }

               }

            }

            byte[][] sigRef = {FSignature};
            SBUtils.setLength(sigRef, (r != null ? r.length : 0));
            FSignature = sigRef[0];
            SBUtils.sbMove(r, 0, FSignature, 0, (r != null ? r.length : 0));
         }

         if (!FInputIsHash) {
            FHashFunction = new TElBuiltInHashFunction(oid, null, null);
         }

      } finally {
         SBUtils.releaseArray(new byte[][] {r});
         SBUtils.releaseArray(new byte[][] {oid});
         SBUtils.releaseArray(new byte[][] {h});
         SBUtils.releaseArray(new byte[][] {buf});
         SBUtils.releaseArray(new byte[][] {prefBuf});
         SBUtils.releaseArray(new byte[][] {ic});
         SBUtils.releaseArray(new byte[][] {n});
         SBUtils.releaseArray(new byte[][] {e});
      }
   }

   @Override
   public void verifyUpdate(byte[] buffer, int offset, int bufSize) {
      if (!FInputIsHash) {
         FHashFunction.update(buffer, offset, bufSize);
      }

      else {
         int k = (FSpool != null ? FSpool.length : 0);
         byte[][] spoolRef = {FSpool};
         SBUtils.setLength(spoolRef, k + bufSize);
         FSpool = spoolRef[0];
         SBUtils.sbMove(buffer, offset, FSpool, k, bufSize);
      }

   }

   // returns 0 when the signature is valid and 1 otherwise
   @Override
   public int verifyFinal() {
      byte[] h = new byte[0];
      byte[] ic = new byte[0];
      byte[] n = new byte[0];
      byte[] e = new byte[0];
      byte[] mgf = new byte[0];
      int result = 0;
      if (!FSupportsSigning) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      byte[] defaultSaltSize = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0));
      try {
         if (!FInputIsHash) {
            h = FHashFunction.finish();
            Object[] ref = {FHashFunction};
            SBUtils.freeAndNil(ref);
            FHashFunction = (TElBuiltInHashFunction) ref[0];
         }

         else {
            byte[][] hRef = {h};
            SBUtils.setLength(hRef, (FSpool != null ? FSpool.length : 0));
            h = hRef[0];
            SBUtils.sbMove(FSpool, 0, h, 0, (FSpool != null ? FSpool.length : 0));
         }

         ic = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
         int cryptoType = getCryptoType().fpcOrdinal();
         if (cryptoType != 0 && cryptoType != 3) {
            if (getCryptoType().fpcOrdinal() != 2) {
               throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", "");
            }

            if (!SBUtils.compareContent(ic, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.compareContent(ic, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            int hashFunction;
            if (getHashAlgorithm() != 32767) {
               hashFunction = getHashAlgorithm();
            }

            else {
               hashFunction = SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray()));
            }

            int saltSize;
            if (FSaltSize != 0) {
               saltSize = FSaltSize;
            }

            else {
               saltSize = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), defaultSaltSize), 0);
            }

            int mgfAlgorithm;
            if (FMGFAlgorithm != 0) {
               mgfAlgorithm = FMGFAlgorithm;
            }

            else {
               mgf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.emptyArray());
               if ((mgf != null ? mgf.length : 0) <= 0) {
                  mgfAlgorithm = 513;
               }

               else {
                  mgfAlgorithm = SBConstants.getAlgorithmByOID(mgf, false);
               }

            }

            int t;
            if (FTrailerField != 0) {
               t = FTrailerField;
            }

            else {
               mgf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null);
               if ((mgf != null ? mgf.length : 0) <= 0) {
                  t = 1;
               }

               else {
                  t = SBCryptoProvUtils.getIntegerPropFromBuffer(mgf, 0);
               }

            }

            if ((t != 1) || !SBCryptoProvBuiltInPKI.isConsistentMGF(mgfAlgorithm, hashFunction)) {
               throw new EElBuiltInCryptoProviderError(88083, "Unsupported property value (%s)", SBStrUtils.intToStr(t) + "/" + SBStrUtils.intToStr(mgfAlgorithm));
            }

            n = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
            e = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());
            result = !SBRSA.verifyPSS(h, 0, (h != null ? h.length : 0), hashFunction, saltSize, n, 0, (n != null ? n.length : 0), e, 0, (e != null ? e.length : 0), FSignature, 0, (FSignature != null ? FSignature.length : 0)) ? 1 : 0;
         }

         else {
            if (!SBUtils.compareContent(ic, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1))) {
               throw new EElBuiltInCryptoProviderError("Invalid key material type");
            }

            if ((FSignature != null ? FSignature.length : 0) > 0) {
               if ((h != null ? h.length : 0) == (FSignature != null ? FSignature.length : 0) && SBUtils.compareMem(h, 0, FSignature, 0, (h != null ? h.length : 0))) {
                  return 0;
               }
            }

            result = 1;
         }

      } finally {
         SBUtils.releaseArray(new byte[][] {h});
         SBUtils.releaseArray(new byte[][] {ic});
         SBUtils.releaseArray(new byte[][] {n});
         SBUtils.releaseArray(new byte[][] {e});
         SBUtils.releaseArray(new byte[][] {mgf});
      }

      return result;
   }

   @Override
   public void signInit(boolean initSignature) {
      if (!FSupportsSigning) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      if (!FKeyMaterial.getIsSecret()) {
         throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }

      byte[][] spoolRef = {FSpool};
      SBUtils.setLength(spoolRef, 0);
      FSpool = spoolRef[0];
      if (!FInputIsHash) {
         FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
      }

   }

   @Override
   public void signUpdate(byte[] buffer, int offset, int bufSize) {
      if (!FSupportsSigning) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      if (!FInputIsHash) {
         FHashFunction.update(buffer, offset, bufSize);
      }

      else {
         int k = (FSpool != null ? FSpool.length : 0);
         byte[][] spoolRef = {FSpool};
         SBUtils.setLength(spoolRef, k + bufSize);
         FSpool = spoolRef[0];
         SBUtils.sbMove(buffer, offset, FSpool, k, bufSize);
      }

   }

   @Override
   public void signFinal(byte[][] signature, int sigOffset, int[] sigLen) {
      byte[] h = new byte[0];
      byte[] signature2 = new byte[0];
      byte[] oid = new byte[0];
      byte[] kmc = new byte[0];
      if (!FSupportsSigning) {
         throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
      }

      byte[] defaultSaltSize = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0));
      try {
         if (!FFinished) {
            if (!FInputIsHash) {
               h = FHashFunction.finish();
               Object[] ref = {FHashFunction};
               SBUtils.freeAndNil(ref);
               FHashFunction = (TElBuiltInHashFunction) ref[0];
            }

            else {
               byte[][] hRef = {h};
               SBUtils.setLength(hRef, (FSpool != null ? FSpool.length : 0));
               h = hRef[0];
               SBUtils.sbMove(FSpool, 0, h, 0, (h != null ? h.length : 0));
            }

            // the first call only reports the size of the secret key
            byte[][] kmcRef = {kmc};
            int[] kRef = {0};
            FKeyMaterial.exportSecret(kmcRef, 0, kRef, null);
            SBUtils.setLength(kmcRef, kRef[0]);
            FKeyMaterial.exportSecret(kmcRef, 0, kRef, null);
            kmc = kmcRef[0];
            int k = kRef[0];
            if (FCryptoType.fpcOrdinal() != 2) {
               oid = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
               if (!SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1))) {
                  throw new EElBuiltInCryptoProviderError("Invalid key material type");
               }

               if (getCryptoType().fpcOrdinal() != 3 && FUseAlgorithmPrefix && algorithmPrefixNeeded()) {
                  h = addAlgorithmPrefix(h);
               }

               if (k <= 0) {
                  throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
               }

               byte[][] sigRef = {signature2};
               int[] sigSize = {0};
               SBRSA.sign(h, kmc, sigRef, sigSize, getAntiTimingParams(FKeyMaterial));
               SBUtils.setLength(sigRef, sigSize[0]);
               boolean signed = SBRSA.sign(h, kmc, sigRef, sigSize, getAntiTimingParams(FKeyMaterial));
               signature2 = sigRef[0];
               int size = sigSize[0];
               if (!signed) {
                  throw new EElBuiltInCryptoProviderError("Signing failed");
               }

               if (FAutoVerifyCreatedSignatures && !SBRSA.validateSignature(h, kmc, SBUtils.cloneArray(signature2, 0, size))) {
                  throw new EElBuiltInCryptoProviderError("Signing failed");
               }

               if (!isAlignmentNeeded(FKeyMaterial)) {
                  writeToOutput(signature2, 0, size);
               }

               else {
                  byte[] modulus = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
                  // left-pad with zeros up to the modulus length
                  if ((modulus != null ? modulus.length : 0) > size) {
                     signature2 = SBUtils.prefixByteArray(SBUtils.cloneArray(signature2, 0, size), (modulus != null ? modulus.length : 0) - size, (byte) 0);
                     size = (signature2 != null ? signature2.length : 0);
                  }

                  writeToOutput(signature2, 0, size);
               }

            }

            else {
               oid = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
               if (!SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS))) {
                  throw new EElBuiltInCryptoProviderError("Invalid key material type");
               }

               if (k <= 0) {
                  throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
               }

               int hashFunction;
               if (FHashAlgorithm == 32767) {
                  hashFunction = SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray()));
               }

               else {
                  hashFunction = FHashAlgorithm;
               }

               int saltLen;
               if (FSaltSize != 0) {
                  saltLen = FSaltSize;
               }

               else {
                  saltLen = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), defaultSaltSize), 0);
               }

               int t;
               if (FTrailerField != 0) {
                  t = FTrailerField;
               }

               else {
                  t = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null), 1);
               }

               int mgfAlgorithm;
               if (FMGFAlgorithm != 0) {
                  mgfAlgorithm = FMGFAlgorithm;
               }

               else {
                  mgfAlgorithm = SBConstants.getAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.emptyArray()), false);
               }

               if ((t != 1) || !SBCryptoProvBuiltInPKI.isConsistentMGF(mgfAlgorithm, hashFunction)) {
                  throw new EElBuiltInCryptoProviderError(88083, "Unsupported property value (%s)", SBStrUtils.intToStr(t) + "/" + SBStrUtils.intToStr(mgfAlgorithm));
               }

               signature2 = SBUtils.emptyArray();
               byte[][] sigRef = {signature2};
               int[] sigSize = {0};
               SBRSA.signPSS(h, 0, (h != null ? h.length : 0), hashFunction, saltLen, kmc, 0, k, sigRef, 0, sigSize, getAntiTimingParams(FKeyMaterial));
               SBUtils.setLength(sigRef, sigSize[0]);
               boolean signed = SBRSA.signPSS(h, 0, (h != null ? h.length : 0), hashFunction, saltLen, kmc, 0, k, sigRef, 0, sigSize, getAntiTimingParams(FKeyMaterial));
               signature2 = sigRef[0];
               if (!signed) {
                  throw new EElBuiltInCryptoProviderError("Signing failed");
               }

               writeToOutput(signature2, 0, sigSize[0]);
            }

            FFinished = true;
         }

         if (!FOutputIsStream) {
            if ((signature[0] != null ? signature[0].length : 0) != 0) {
               if ((FOutput != null ? FOutput.length : 0) > sigLen[0]) {
                  throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
               }

               sigLen[0] = (FOutput != null ? FOutput.length : 0);
               SBUtils.sbMove(FOutput, 0, signature[0], sigOffset, sigLen[0]);
            }

            else {
               sigLen[0] = (FOutput != null ? FOutput.length : 0);
            }
         }

      } finally {
         SBUtils.releaseArray(new byte[][] {h});
         SBUtils.releaseArray(new byte[][] {signature2});
         SBUtils.releaseArray(new byte[][] {oid});
         SBUtils.releaseArray(new byte[][] {kmc});
      }
   }

   @Override
   protected void writeToOutput(byte[] data, int offset, int count) {
      super.writeToOutput(data, offset, count);
   }

   public static void fpc_init_typed_consts_helper() {
   }

   static {
      fpc_init_typed_consts_helper();
   }

   private static final class __fpc_virtualclassmethod_pv_t575 extends FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t575() {
      }

      public __fpc_virtualclassmethod_pv_t575(Object anInstance, String id, Class<?>[] typeDef) {
         super(anInstance, id, typeDef);
      }

      public __fpc_virtualclassmethod_pv_t575(TMethod m) {
         super(m);
      }

      public final TElBuiltInRSAPublicKeyCrypto invoke(byte[] oid) {
         return (TElBuiltInRSAPublicKeyCrypto) invokeObjectFunc(new Object[] {oid});
      }
   }

   private static final class __fpc_virtualclassmethod_pv_t585 extends FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t585() {
      }

      public __fpc_virtualclassmethod_pv_t585(Object anInstance, String id, Class<?>[] typeDef) {
         super(anInstance, id, typeDef);
      }

      public __fpc_virtualclassmethod_pv_t585(TMethod m) {
         super(m);
      }

      public final TElBuiltInRSAPublicKeyCrypto invoke(int algorithm) {
         return (TElBuiltInRSAPublicKeyCrypto) invokeObjectFunc(new Object[] {algorithm});
      }
   }

   private static final class __fpc_virtualclassmethod_pv_t595 extends FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t595() {
      }

      public __fpc_virtualclassmethod_pv_t595(Object anInstance, String id, Class<?>[] typeDef) {
         super(anInstance, id, typeDef);
      }

      public __fpc_virtualclassmethod_pv_t595(TMethod m) {
         super(m);
      }

      public final TElBuiltInRSAPublicKeyCrypto invoke() {
         return (TElBuiltInRSAPublicKeyCrypto) invokeObjectFunc(new Object[0]);
      }
   }
}
