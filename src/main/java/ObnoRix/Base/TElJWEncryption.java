package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElJWEncryption extends TElJWCryptoBase {
   protected TSBJWEncAlgorithm FEncAlgorithm;
   protected TSBJWKeyAlgorithm FKeyAlgorithm;
   protected TSBJWCompression FCompression;
   protected TSBJWEncAlgorithm FActualEncAlgorithm;
   protected TSBJWKeyAlgorithm FActualKeyAlgorithm;
   protected TSBJWCompression FActualCompression;
   protected byte[] FAddAuthData;
   protected TElJsonArray FPerRecipientHeaders;
   protected byte[] FECDH_PartyUInfo;
   protected byte[] FECDH_PartyVInfo;
   protected TSBJWDecryptionResult[] FResults;
   protected String FEncodedHeader;
   protected String FEncodedEncryptedKey;
   protected String FEncodedIV;
   protected String FEncodedCipherText;
   protected String FEncodedAuthTag;
   protected byte[] FCEK;
   protected int FPBES2_IterationCount;
   protected int FPBES2_SaltSize;
   protected boolean FDecryptExceptions;

   public TElJWEncryption() {
      this.FEncAlgorithm = TSBJWEncAlgorithm.jwealA128CBC_HS256;
      this.FKeyAlgorithm = TSBJWKeyAlgorithm.jwkalUnknown;
      this.FCompression = TSBJWCompression.jwcNone;
      this.FActualEncAlgorithm = TSBJWEncAlgorithm.jwealA128CBC_HS256;
      this.FActualKeyAlgorithm = TSBJWKeyAlgorithm.jwkalUnknown;
      this.FActualCompression = TSBJWCompression.jwcNone;
      this.FAddAuthData = SBUtils.emptyArray();
      this.FPerRecipientHeaders = new TElJsonArray();
      this.setPerRecipientHeaderParams("alg,kid,epk,apu,apv,tag,iv,p2s,p2c");
      this.FECDH_PartyUInfo = SBUtils.emptyArray();
      this.FECDH_PartyVInfo = SBUtils.emptyArray();
      this.FPBES2_IterationCount = 4096;
      this.FPBES2_SaltSize = 16;
      this.FDecryptExceptions = true;
   }

   @Override
   public void Destroy() {
      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = this.FAddAuthData;
      SBUtils.releaseArray(arrayRef);
      this.FAddAuthData = arrayRef[0];
      Object[] objectRef = {this.FPerRecipientHeaders};
      SBUtils.freeAndNil(objectRef);
      this.FPerRecipientHeaders = (TElJsonArray)objectRef[0];
      String[] stringRef = new String[1];
      system.fpc_initialize_array_unicodestring(stringRef, 0);
      stringRef[0] = this.FPerRecipientHeaderParams;
      SBUtils.releaseString(stringRef);
      this.FPerRecipientHeaderParams = stringRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = this.FECDH_PartyUInfo;
      SBUtils.releaseArray(arrayRef);
      this.FECDH_PartyUInfo = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = this.FECDH_PartyVInfo;
      SBUtils.releaseArray(arrayRef);
      this.FECDH_PartyVInfo = arrayRef[0];
      super.Destroy();
   }

   public final void decrypt(String s, TElJWKey key) throws Exception {
      this.decryptString(s, key, (TElJWKeySet)null);
   }

   public final void decrypt(String s, TElJWKeySet set) throws Exception {
      this.decryptString(s, (TElJWKey)null, set);
   }

   public final void decrypt(TElJsonObject object, TElJWKey key) throws Exception {
      this.decryptJSON(object, key, (TElJWKeySet)null);
   }

   public final void decrypt(TElJsonObject object, TElJWKeySet set) throws Exception {
      this.decryptJSON(object, (TElJWKey)null, set);
   }

   protected final boolean decryptAES_GCM(int algorithm, byte[] cipherText, byte[] key, byte[] iv, byte[] authData, byte[] authTag, byte[][] plainText) {
      boolean result;
      int cipherLength = 0;
      if(cipherText != null) {
         cipherLength = cipherText.length;
      }

      // the GCM cipher expects the authentication tag appended to the ciphertext
      byte[][] inputRef = new byte[1][];
      system.fpc_initialize_array_dynarr(inputRef, 0);
      inputRef[0] = cipherText;
      SBUtils.setLength(inputRef, cipherLength + 16);
      byte[] input = inputRef[0];
      SBUtils.sbMove(authTag, 0, input, cipherLength, 16);
      TElSymmetricCrypto crypto = new TElAESSymmetricCrypto(algorithm, TSBSymmetricCryptoMode.cmGCM, this.getCPM(), null);

      try {
         crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
         crypto.setTagSize(16);
         TElSymmetricKeyMaterial material = new TElSymmetricKeyMaterial(this.getCPM(), null);

         try {
            material.setKey(key);
            crypto.setKeyMaterial(material);
            crypto.setNonce(iv);
            byte[][] outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = plainText[0];
            SBUtils.setLength(outputRef, 0);
            plainText[0] = outputRef[0];
            int authDataLength = authData != null ? authData.length : 0;
            int inputLength = input != null ? input.length : 0;
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = plainText[0];
            int size = crypto.decryptAEAD(authData, 0, authDataLength, input, 0, inputLength, outputRef, 0, 0);
            plainText[0] = outputRef[0];
            if(size > 0) {
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               SBUtils.setLength(outputRef, size);
               plainText[0] = outputRef[0];
               authDataLength = authData != null ? authData.length : 0;
               inputLength = input != null ? input.length : 0;
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               size = crypto.decryptAEAD(authData, 0, authDataLength, input, 0, inputLength, outputRef, 0, size);
               plainText[0] = outputRef[0];
            }

            if(size <= 0) {
               result = false;
            } else {
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               SBUtils.setLength(outputRef, size);
               plainText[0] = outputRef[0];
               result = true;
            }
         } finally {
            Object[] materialRef = {material};
            SBUtils.freeAndNil(materialRef);
         }
      } finally {
         Object[] cryptoRef = {crypto};
         SBUtils.freeAndNil(cryptoRef);
      }

      return result;
   }

   protected final TSBJWDecryptionResult decryptCEK(TElJWKey key, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      byte[] encryptedKey = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.FEncodedEncryptedKey));

      try {
         int keySize = SBJWCrypto.EncAlgBits[this.FActualEncAlgorithm.fpcOrdinal()] / 8;
         switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
         case 1:
            this.FCEK = key.getKeyValue();
            break;
         case 2:
         case 3:
         case 4:
            result = this.decryptCEK_RSA(key, encryptedKey);
            break;
         case 5:
         case 6:
         case 7:
            result = this.decryptCEK_AES(key.getKeyValue(), encryptedKey);
            break;
         case 8: {
            byte[][] cekRef = new byte[1][];
            system.fpc_initialize_array_dynarr(cekRef, 0);
            cekRef[0] = this.FCEK;
            result = this.decryptDeriveECDHKey(key, keySize, protectedHeader, unprotectedHeader, recipientHeader, cekRef);
            this.FCEK = cekRef[0];
            break;
         }
         case 9:
         case 10:
         case 11:
            result = this.decryptCEK_ECDH(key, encryptedKey, protectedHeader, unprotectedHeader, recipientHeader);
            break;
         case 12:
         case 13:
         case 14:
            result = this.decryptCEK_AES_GCM(key.getKeyValue(), encryptedKey, protectedHeader, unprotectedHeader, recipientHeader);
            break;
         case 15:
         case 16:
         case 17:
            result = this.decryptCEK_PBES2(key.getKeyValue(), encryptedKey, protectedHeader, unprotectedHeader, recipientHeader);
            break;
         default:
            break;
         }

         if(this.isDecryptionSuccess(result) && (this.FCEK != null?this.FCEK.length:0) != keySize) {
            result = TSBJWDecryptionResult.jwdrFailure;
         }
      } finally {
         byte[][] arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = encryptedKey;
         SBUtils.releaseArray(arrayRef);
         encryptedKey = arrayRef[0];
      }

      return result;
   }

   protected final TSBJWDecryptionResult decryptCEK_AES(byte[] keyEncryptionKey, byte[] encryptedKey) {
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      int algorithm;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 5:
      case 9:
         algorithm = 28677;
         break;
      case 6:
      case 10:
         algorithm = 28678;
         break;
      default:
         algorithm = 28679;
      }

      try {
         this.FCEK = TElAESSymmetricCrypto.keyWrapDecrypt(TElAESSymmetricCrypto.class, algorithm, encryptedKey, keyEncryptionKey, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
      } catch (Throwable e) {
         if(this.FDecryptExceptions) {
            throw e;
         }

         result = TSBJWDecryptionResult.jwdrFailure;
      }

      return result;
   }

   protected final TSBJWDecryptionResult decryptCEK_AES_GCM(byte[] keyEncryptionKey, byte[] encryptedKey, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      int algorithm;
      byte[] authTag = new byte[0];
      byte[] iv = new byte[0];
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 12:
         algorithm = 28677;
         break;
      case 13:
         algorithm = 28678;
         break;
      default:
         algorithm = 28679;
      }

      try {
         authTag = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, this.FDecryptExceptions, "tag", SBStrUtils.EmptyString)));
         iv = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, this.FDecryptExceptions, "iv", SBStrUtils.EmptyString)));
      } catch (Throwable e) {
         if(this.FDecryptExceptions) {
            throw e;
         }

         result = TSBJWDecryptionResult.jwdrInvalidInput;
      }

      if(this.isDecryptionSuccess(result)) {
         try {
            byte[] authData = SBUtils.emptyArray();
            byte[][] cekRef = new byte[1][];
            system.fpc_initialize_array_dynarr(cekRef, 0);
            cekRef[0] = this.FCEK;
            boolean decrypted = this.decryptAES_GCM(algorithm, encryptedKey, keyEncryptionKey, iv, authData, authTag, cekRef);
            this.FCEK = cekRef[0];
            if(!decrypted) {
               result = TSBJWDecryptionResult.jwdrFailure;
            }
         } catch (Throwable e) {
            if(this.FDecryptExceptions) {
               throw e;
            }

            result = TSBJWDecryptionResult.jwdrFailure;
         }
      }

      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = authTag;
      SBUtils.releaseArray(arrayRef);
      authTag = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = iv;
      SBUtils.releaseArray(arrayRef);
      iv = arrayRef[0];
      return result;
   }

   protected final TSBJWDecryptionResult decryptCEK_ECDH(TElJWKey key, byte[] encryptedKey, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      int keySize;
      byte[] derivedKey = new byte[0];
      TSBJWDecryptionResult result;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 9:
         keySize = 16;
         break;
      case 10:
         keySize = 24;
         break;
      default:
         keySize = 32;
      }

      byte[][] keyRef = new byte[1][];
      system.fpc_initialize_array_dynarr(keyRef, 0);
      keyRef[0] = derivedKey;
      result = this.decryptDeriveECDHKey(key, keySize, protectedHeader, unprotectedHeader, recipientHeader, keyRef);
      derivedKey = keyRef[0];
      if(this.isDecryptionSuccess(result)) {
         result = this.decryptCEK_AES(derivedKey, encryptedKey);
      }

      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = derivedKey;
      SBUtils.releaseArray(arrayRef);
      derivedKey = arrayRef[0];
      return result;
   }

   protected final TSBJWDecryptionResult decryptCEK_PBES2(byte[] password, byte[] encryptedKey, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      byte[] derivedKey = new byte[0];
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      byte[] salt = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, this.FDecryptExceptions, "p2s", SBStrUtils.EmptyString)));
      int iterationCount = this.getIntValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, this.FDecryptExceptions, "p2c", -1);
      if((salt != null?salt.length:0) != 0 && iterationCount >= 0) {
         try {
            int[] wrapAlgorithm = new int[]{0};
            derivedKey = this.derivePBES2Key(password, salt, iterationCount, wrapAlgorithm);
            this.FCEK = TElAESSymmetricCrypto.keyWrapDecrypt(TElAESSymmetricCrypto.class, wrapAlgorithm[0], encryptedKey, derivedKey, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
         } catch (Throwable e) {
            if(this.FDecryptExceptions) {
               throw e;
            }

            result = TSBJWDecryptionResult.jwdrFailure;
         }
      } else {
         result = TSBJWDecryptionResult.jwdrInvalidInput;
      }

      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = derivedKey;
      SBUtils.releaseArray(arrayRef);
      derivedKey = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = salt;
      SBUtils.releaseArray(arrayRef);
      salt = arrayRef[0];
      return result;
   }

   protected final TSBJWDecryptionResult decryptCEK_RSA(TElJWKey key, byte[] encryptedKey) {
      TSBJWDecryptionResult result;
      TElRSAKeyMaterial material = new TElRSAKeyMaterial(this.getCPM(), null);

      try {
         key.saveToKeyMaterial(material, false);
         TElRSAPublicKeyCrypto crypto = new TElRSAPublicKeyCrypto(this.getCPM(), null);

         try {
            crypto.setKeyMaterial(material);
            setupRSA((Class)this.getClass(), crypto, this.FActualKeyAlgorithm);
            byte[][] cekRef = new byte[1][];
            system.fpc_initialize_array_dynarr(cekRef, 0);
            cekRef[0] = this.FCEK;
            SBUtils.setLength(cekRef, 0);
            this.FCEK = cekRef[0];
            int size = crypto.decrypt(encryptedKey, 0, encryptedKey != null?encryptedKey.length:0, this.FCEK, 0, 0);
            if(size > 0) {
               cekRef = new byte[1][];
               system.fpc_initialize_array_dynarr(cekRef, 0);
               cekRef[0] = this.FCEK;
               SBUtils.setLength(cekRef, size);
               this.FCEK = cekRef[0];
               size = crypto.decrypt(encryptedKey, 0, encryptedKey != null?encryptedKey.length:0, this.FCEK, 0, size);
            }

            if(size <= 0) {
               result = TSBJWDecryptionResult.jwdrFailure;
            } else {
               cekRef = new byte[1][];
               system.fpc_initialize_array_dynarr(cekRef, 0);
               cekRef[0] = this.FCEK;
               SBUtils.setLength(cekRef, size);
               this.FCEK = cekRef[0];
               result = TSBJWDecryptionResult.jwdrSuccess;
            }
         } finally {
            Object[] cryptoRef = {crypto};
            SBUtils.freeAndNil(cryptoRef);
         }
      } finally {
         Object[] materialRef = {material};
         SBUtils.freeAndNil(materialRef);
      }

      return result;
   }

   protected final TSBJWDecryptionResult[] decryptCompact(String s, TElJWKey key, TElJWKeySet set) throws Exception {
      TSBJWDecryptionResult[] emptyResults = new TSBJWDecryptionResult[0];
      system.fpc_initialize_array_object(emptyResults, 0, TSBJWDecryptionResult.jwdrSuccess);
      TSBJWDecryptionResult[] sizedResults = new TSBJWDecryptionResult[1];
      system.fpc_initialize_array_object(sizedResults, 0, TSBJWDecryptionResult.jwdrSuccess);
      TSBJWDecryptionResult[] results = (TSBJWDecryptionResult[])system.fpc_setlength_dynarr_generic(emptyResults, sizedResults, false, true);
      results[0] = TSBJWDecryptionResult.jwdrSuccess;
      TElStringTokenizer tokenizer = new TElStringTokenizer();

      try {
         tokenizer.setDelimiters(".");
         tokenizer.setTrimSpaces(true);
         tokenizer.setReturnEmptyTokens(true);
         tokenizer.setSourceString(s);
         parsed: {
            String[] token = new String[1];
            system.fpc_initialize_array_unicodestring(token, 0);
            token[0] = this.FEncodedHeader;
            boolean found = tokenizer.getNext(token);
            this.FEncodedHeader = token[0];
            if(found) {
               token = new String[1];
               system.fpc_initialize_array_unicodestring(token, 0);
               token[0] = this.FEncodedEncryptedKey;
               found = tokenizer.getNext(token);
               this.FEncodedEncryptedKey = token[0];
               if(found) {
                  token = new String[1];
                  system.fpc_initialize_array_unicodestring(token, 0);
                  token[0] = this.FEncodedIV;
                  found = tokenizer.getNext(token);
                  this.FEncodedIV = token[0];
                  if(found) {
                     token = new String[1];
                     system.fpc_initialize_array_unicodestring(token, 0);
                     token[0] = this.FEncodedCipherText;
                     found = tokenizer.getNext(token);
                     this.FEncodedCipherText = token[0];
                     if(found && !SBStrUtils.stringIsEmpty(this.FEncodedCipherText)) {
                        token = new String[1];
                        system.fpc_initialize_array_unicodestring(token, 0);
                        token[0] = this.FEncodedAuthTag;
                        found = tokenizer.getNext(token);
                        this.FEncodedAuthTag = token[0];
                        if(found) {
                           break parsed;
                        }
                     }
                  }
               }
            }

            if(this.FDecryptExceptions) {
               throw new EElJWCryptoError("Invalid compact encoded encrypted JSON");
            }

            results[0] = TSBJWDecryptionResult.jwdrInvalidInput;
         }

         if(this.isDecryptionSuccess(results[0])) {
            TElJsonObject[] headerRef = new TElJsonObject[]{(TElJsonObject)null};
            TSBJWDecryptionResult headerResult = this.decryptGetProtectedHeader(headerRef);
            TElJsonObject protectedHeader = headerRef[0];
            results[0] = headerResult;

            try {
               if(this.isDecryptionSuccess(results[0])) {
                  results[0] = this.decryptGetHeadersValues(protectedHeader, (TElJsonObject)null);
               }

               if(this.isDecryptionSuccess(results[0])) {
                  results[0] = this.decryptParsed(key, set, SBUtils.emptyArray(), protectedHeader, (TElJsonObject)null, (TElJsonObject)null);
               }
            } finally {
               Object[] headerObjectRef = {protectedHeader};
               SBUtils.freeAndNil(headerObjectRef);
            }
         }

         String[] stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedHeader;
         SBUtils.releaseString(stringRef);
         this.FEncodedHeader = stringRef[0];
         stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedEncryptedKey;
         SBUtils.releaseString(stringRef);
         this.FEncodedEncryptedKey = stringRef[0];
         stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedIV;
         SBUtils.releaseString(stringRef);
         this.FEncodedIV = stringRef[0];
         stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedCipherText;
         SBUtils.releaseString(stringRef);
         this.FEncodedCipherText = stringRef[0];
         stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedAuthTag;
         SBUtils.releaseString(stringRef);
         this.FEncodedAuthTag = stringRef[0];
      } finally {
         Object[] tokenizerRef = {tokenizer};
         SBUtils.freeAndNil(tokenizerRef);
      }

      return results;
   }

   protected final TSBJWDecryptionResult decryptData(byte[] authData) throws Exception {
      byte[] plainText = new byte[0];
      TSBJWDecryptionResult result;
      byte[] iv = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.FEncodedIV));
      byte[] fullAuthData;
      if((authData != null?authData.length:0) <= 0) {
         fullAuthData = SBUtils.bytesOfString(this.FEncodedHeader);
      } else {
         String[] concatRef = new String[1];
         system.fpc_initialize_array_unicodestring(concatRef, 0);
         concatRef[0] = "";
         String[] parts = new String[3];
         system.fpc_initialize_array_unicodestring(parts, 0);
         parts[0] = this.FEncodedHeader;
         parts[1] = ".";
         parts[2] = SBUtils.stringOfBytes(authData);
         system.fpc_unicodestr_concat_multi(concatRef, parts);
         fullAuthData = SBUtils.bytesOfString(concatRef[0]);
      }

      byte[] cipherText = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.FEncodedCipherText));
      byte[] authTag = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.FEncodedAuthTag));
      switch(this.FActualEncAlgorithm.fpcOrdinal()) {
      case 0:
      case 1:
      case 2: {
         byte[][] plainRef = new byte[1][];
         system.fpc_initialize_array_dynarr(plainRef, 0);
         plainRef[0] = plainText;
         result = this.decryptData_CBC(cipherText, iv, fullAuthData, authTag, plainRef);
         plainText = plainRef[0];
         break;
      }
      default: {
         byte[][] plainRef = new byte[1][];
         system.fpc_initialize_array_dynarr(plainRef, 0);
         plainRef[0] = plainText;
         result = this.decryptData_GCM(cipherText, iv, fullAuthData, authTag, plainRef);
         plainText = plainRef[0];
      }
      }

      if(this.isDecryptionSuccess(result)) {
         result = this.decryptDecompress(plainText, this.FActualCompression);
      }

      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = cipherText;
      SBUtils.releaseArray(arrayRef);
      cipherText = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = iv;
      SBUtils.releaseArray(arrayRef);
      iv = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = fullAuthData;
      SBUtils.releaseArray(arrayRef);
      fullAuthData = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = authTag;
      SBUtils.releaseArray(arrayRef);
      authTag = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = plainText;
      SBUtils.releaseArray(arrayRef);
      plainText = arrayRef[0];
      return result;
   }

   protected final TSBJWDecryptionResult decryptData_CBC(byte[] cipherText, byte[] iv, byte[] authData, byte[] authTag, byte[][] plainText) {
      byte[] encKey = new byte[0];
      byte[] macKey = new byte[0];
      int keySize = SBJWCrypto.EncAlgBits[this.FActualEncAlgorithm.fpcOrdinal()] / 8;
      int algorithm = SBJWCrypto.EncAlgID[this.FActualEncAlgorithm.fpcOrdinal()];
      int hashAlgorithm = SBJWCrypto.EncHashAlgID[this.FActualEncAlgorithm.fpcOrdinal()];
      int halfSize = keySize / 2;
      byte[][] keyRef = new byte[1][];
      system.fpc_initialize_array_dynarr(keyRef, 0);
      keyRef[0] = macKey;
      SBUtils.setLength(keyRef, halfSize);
      macKey = keyRef[0];
      SBUtils.sbMove(this.FCEK, 0, macKey, 0, halfSize);
      byte[][] macParts = new byte[4][];
      system.fpc_initialize_array_dynarr(macParts, 0);
      macParts[0] = authData;
      macParts[1] = iv;
      macParts[2] = cipherText;
      macParts[3] = SBUtils.getByteArrayFromInt64BE((long)(authData != null?authData.length:0) << 3);
      byte[] macInput = SBUtils.sbConcatMultipleArrays(macParts);
      byte[] mac = this.calcHMACSHA(hashAlgorithm, macKey, macInput);
      byte[][] tagRef = new byte[1][];
      system.fpc_initialize_array_dynarr(tagRef, 0);
      tagRef[0] = mac;
      SBUtils.setLength(tagRef, halfSize);
      byte[] expectedTag = tagRef[0];
      TSBJWDecryptionResult result;
      if(SBUtils.compareArrays(authTag, expectedTag) != 0) {
         result = TSBJWDecryptionResult.jwdrInvalidAuthTag;
      } else {
         keyRef = new byte[1][];
         system.fpc_initialize_array_dynarr(keyRef, 0);
         keyRef[0] = encKey;
         SBUtils.setLength(keyRef, halfSize);
         encKey = keyRef[0];
         SBUtils.sbMove(this.FCEK, halfSize, encKey, 0, halfSize);
         TElSymmetricCrypto crypto = new TElAESSymmetricCrypto(algorithm, TSBSymmetricCryptoMode.cmCBC, this.getCPM(), null);

         try {
            crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            TElSymmetricKeyMaterial material = new TElSymmetricKeyMaterial(this.getCPM(), null);

            try {
               material.setKey(encKey);
               material.setIV(iv);
               crypto.setKeyMaterial(material);
               byte[][] outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               SBUtils.setLength(outputRef, 0);
               plainText[0] = outputRef[0];
               int inputLength = cipherText != null ? cipherText.length : 0;
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               int size = crypto.decrypt(cipherText, 0, inputLength, outputRef, 0, 0);
               plainText[0] = outputRef[0];
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               SBUtils.setLength(outputRef, size);
               plainText[0] = outputRef[0];
               inputLength = cipherText != null ? cipherText.length : 0;
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               size = crypto.decrypt(cipherText, 0, inputLength, outputRef, 0, size);
               plainText[0] = outputRef[0];
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = plainText[0];
               SBUtils.setLength(outputRef, size);
               plainText[0] = outputRef[0];
            } finally {
               Object[] materialRef = {material};
               SBUtils.freeAndNil(materialRef);
            }
         } finally {
            Object[] cryptoRef = {crypto};
            SBUtils.freeAndNil(cryptoRef);
         }

         result = TSBJWDecryptionResult.jwdrSuccess;
      }

      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = encKey;
      SBUtils.releaseArray(arrayRef);
      encKey = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = macKey;
      SBUtils.releaseArray(arrayRef);
      macKey = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = macInput;
      SBUtils.releaseArray(arrayRef);
      macInput = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = expectedTag;
      SBUtils.releaseArray(arrayRef);
      expectedTag = arrayRef[0];
      return result;
   }

   protected final TSBJWDecryptionResult decryptData_GCM(byte[] cipherText, byte[] iv, byte[] authData, byte[] authTag, byte[][] plainText) {
      int algorithm = SBJWCrypto.EncAlgID[this.FActualEncAlgorithm.fpcOrdinal()];
      byte[] key = this.FCEK;
      byte[][] plainRef = new byte[1][];
      system.fpc_initialize_array_dynarr(plainRef, 0);
      plainRef[0] = plainText[0];
      boolean decrypted = this.decryptAES_GCM(algorithm, cipherText, key, iv, authData, authTag, plainRef);
      plainText[0] = plainRef[0];
      if(!decrypted) {
         return TSBJWDecryptionResult.jwdrInvalidAuthTag;
      }

      return TSBJWDecryptionResult.jwdrSuccess;
   }

   protected final TSBJWDecryptionResult decryptDecompress(byte[] data, TSBJWCompression compression) throws Exception {
      TZlibContext context = new TZlibContext();
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      switch(compression.fpcOrdinal()) {
      case 0:
         this.FData = data;
         break;
      case 1:
         int bufferSize = (data != null?data.length:0) * 50;
         byte[][] dataRef = new byte[1][];
         system.fpc_initialize_array_dynarr(dataRef, 0);
         dataRef[0] = this.FData;
         SBUtils.setLength(dataRef, bufferSize);
         this.FData = dataRef[0];
         SBZlib.initializeDecompressionEx(context, false);

         int decompressedSize;
         try {
            int inputLength = data != null ? data.length : 0;
            dataRef = new byte[1][];
            system.fpc_initialize_array_dynarr(dataRef, 0);
            dataRef[0] = this.FData;
            int[] sizeRef = new int[]{bufferSize};
            SBZlib.decompress(context, data, inputLength, dataRef, sizeRef);
            this.FData = dataRef[0];
            decompressedSize = sizeRef[0];
         } catch (Throwable e) {
            if(this.FDecryptExceptions) {
               byte[][] clearRef = new byte[1][];
               system.fpc_initialize_array_dynarr(clearRef, 0);
               clearRef[0] = this.FData;
               SBUtils.setLength(clearRef, 0);
               this.FData = clearRef[0];
               SBZlib.finalizeDecompressionEx(context);
               throw e;
            }

            result = TSBJWDecryptionResult.jwdrInvalidCompression;
            decompressedSize = 0;
         }

         dataRef = new byte[1][];
         system.fpc_initialize_array_dynarr(dataRef, 0);
         dataRef[0] = this.FData;
         SBUtils.setLength(dataRef, decompressedSize);
         this.FData = dataRef[0];
         SBZlib.finalizeDecompressionEx(context);
         break;
      default:
         break;
      }

      return result;
   }

   protected final TSBJWDecryptionResult decryptDeriveECDHKey(TElJWKey key, int keySize, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader, byte[][] derivedKey) {
      byte[] partyUInfo = new byte[0];
      byte[] partyVInfo = new byte[0];
      TElJWKey ephemeralKey = new TElJWKey(this);

      TSBJWDecryptionResult result;
      try {
         result = this.decryptGetECDHEphemeralKey(protectedHeader, unprotectedHeader, recipientHeader, ephemeralKey);
         if(this.isDecryptionSuccess(result)) {
            try {
               partyUInfo = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, false, "apu", SBStrUtils.EmptyString)));
               partyVInfo = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, false, "apv", SBStrUtils.EmptyString)));
            } catch (Throwable e) {
               if(this.FDecryptExceptions) {
                  throw e;
               }

               result = TSBJWDecryptionResult.jwdrInvalidInput;
            }
         }

         if(this.isDecryptionSuccess(result)) {
            try {
               derivedKey[0] = this.deriveECDHKey(ephemeralKey, key, partyUInfo, partyVInfo, keySize);
            } catch (Throwable e) {
               if(this.FDecryptExceptions) {
                  throw e;
               }

               result = TSBJWDecryptionResult.jwdrFailure;
            }
         }
      } finally {
         Object[] keyRef = {ephemeralKey};
         SBUtils.freeAndNil(keyRef);
         byte[][] arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = partyUInfo;
         SBUtils.releaseArray(arrayRef);
         partyUInfo = arrayRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = partyVInfo;
         SBUtils.releaseArray(arrayRef);
         partyVInfo = arrayRef[0];
      }

      return result;
   }

   protected final TSBJWDecryptionResult decryptGetECDHEphemeralKey(TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader, TElJWKey key) {
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrInvalidInput;

      try {
         TElJsonObject keyObject = this.getObjectValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, this.FDecryptExceptions, "epk");
         if(keyObject != null) {
            try {
               key.loadFromJSON(keyObject, TSBJWKeyUse.jwuseUnknown, TSBJWKeyType.jwkEllipticCurve);
               result = TSBJWDecryptionResult.jwdrSuccess;
            } catch (Throwable e) {
               if(this.FDecryptExceptions) {
                  throw e;
               }
            }
         }
      } catch (Throwable e) {
         if(this.FDecryptExceptions) {
            throw e;
         }
      }

      return result;
   }

   protected final TSBJWDecryptionResult decryptGetHeadersValues(TElJsonObject protectedHeader, TElJsonObject unprotectedHeader) {
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;

      try {
         this.FActualEncAlgorithm = SBJWCrypto.parseEncAlgorithm(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, (TElJsonObject)null, true, "enc", SBStrUtils.EmptyString));
         this.FActualCompression = SBJWCrypto.parseCompression(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, (TElJsonObject)null, false, "zip", SBStrUtils.EmptyString));
      } catch (Throwable e) {
         if(this.FDecryptExceptions) {
            throw e;
         }

         result = TSBJWDecryptionResult.jwdrInvalidInput;
      }

      return result;
   }

   protected final int decryptGetKeyBits(TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      int bits = SBJWCrypto.KeyAlgBits[this.FActualKeyAlgorithm.fpcOrdinal()];
      if(bits == 0) {
         switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
         case 1:
            bits = SBJWCrypto.EncAlgBits[this.FActualEncAlgorithm.fpcOrdinal()];
            break;
         case 8:
         case 9:
         case 10:
         case 11:
            TElJWKey ephemeralKey = new TElJWKey(this);

            try {
               if(this.isDecryptionSuccess(this.decryptGetECDHEphemeralKey(protectedHeader, unprotectedHeader, recipientHeader, ephemeralKey))) {
                  bits = ephemeralKey.getBits();
               } else {
                  bits = -1;
               }
            } finally {
               Object[] keyRef = {ephemeralKey};
               SBUtils.freeAndNil(keyRef);
            }
            break;
         default:
            break;
         }
      }

      return bits;
   }

   protected final TSBJWDecryptionResult decryptGetProtectedHeader(TElJsonObject[] header) {
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      if(!SBStrUtils.stringIsEmpty(this.FEncodedHeader)) {
         try {
            header[0] = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, SBJWCrypto.base64UrlDecode(this.FEncodedHeader)), true);
         } catch (Throwable e) {
            if(this.FDecryptExceptions) {
               throw new EElJWCryptoError("Invalid encoded JSON signing/encryption header");
            }

            result = TSBJWDecryptionResult.jwdrInvalidInput;
         }
      } else {
         header[0] = new TElJsonObject();
      }

      return result;
   }

   protected final TSBJWDecryptionResult[] decryptJSON(TElJsonObject object, TElJWKey key, TElJWKeySet set) throws Exception {
      try {
         TSBJWDecryptionResult[] emptyResults = new TSBJWDecryptionResult[0];
         system.fpc_initialize_array_object(emptyResults, 0, TSBJWDecryptionResult.jwdrSuccess);
         byte[] authData = new byte[0];
         TSBJWKeyAlgorithm[] algorithms = new TSBJWKeyAlgorithm[0];
         system.fpc_initialize_array_object(algorithms, 0, TSBJWKeyAlgorithm.jwkalUnknown);
         TSBJWDecryptionResult[] sizedResults = new TSBJWDecryptionResult[1];
         system.fpc_initialize_array_object(sizedResults, 0, TSBJWDecryptionResult.jwdrSuccess);
         TSBJWDecryptionResult[] results = (TSBJWDecryptionResult[])system.fpc_setlength_dynarr_generic(emptyResults, sizedResults, false, true);
         results[0] = TSBJWDecryptionResult.jwdrSuccess;
         TElJsonObject unprotectedHeader = null;

         TElJsonObject protectedHeader;
         try {
            this.FEncodedHeader = SBJWCrypto.getJSONValueIfExists(object, "protected", SBStrUtils.EmptyString);
            unprotectedHeader = object.getObjectIfExists("unprotected");
            authData = SBJWCrypto.getJSONByteArrayUrl(object, "aad", false);
            this.FEncodedIV = SBJWCrypto.getJSONValueIfExists(object, "iv", SBStrUtils.EmptyString);
            this.FEncodedCipherText = SBJWCrypto.getJSONValue(object, "ciphertext");
            this.FEncodedAuthTag = SBJWCrypto.getJSONValueIfExists(object, "tag", SBStrUtils.EmptyString);
            TElJsonObject[] headerRef = new TElJsonObject[]{(TElJsonObject)null};
            TSBJWDecryptionResult headerResult = this.decryptGetProtectedHeader(headerRef);
            protectedHeader = headerRef[0];
            results[0] = headerResult;
         } catch (Throwable e) {
            if(this.FDecryptExceptions) {
               throw e;
            }

            results[0] = TSBJWDecryptionResult.jwdrInvalidInput;
            protectedHeader = null;
         }

         try {
            if(this.isDecryptionSuccess(results[0])) {
               results[0] = this.decryptGetHeadersValues(protectedHeader, unprotectedHeader);
            }

            if(this.isDecryptionSuccess(results[0])) {
               TElJsonArray recipients = object.getArrayIfExists("recipients");
               if(recipients == null) {
                  if(object.valueExists("header")) {
                     if(this.FDecryptExceptions) {
                        throw new EElJWCryptoError(SBStrUtils.format("Header \"%s\" must not exists", new Object[]{"header"}));
                     }

                     results[0] = TSBJWDecryptionResult.jwdrInvalidInput;
                  } else {
                     results[0] = this.decryptParsedJSON(object, key, set, authData, protectedHeader, unprotectedHeader, (TElJsonArray)null);
                  }
               } else {
                  TElJsonArray recipientHeaders = new TElJsonArray();

                  try {
                     TSBJWDecryptionResult[] recipientResults = new TSBJWDecryptionResult[recipients.getLength()];
                     system.fpc_initialize_array_object(recipientResults, 0, TSBJWDecryptionResult.jwdrSuccess);
                     results = (TSBJWDecryptionResult[])system.fpc_setlength_dynarr_generic(results, recipientResults, false, true);
                     TSBJWKeyAlgorithm[] recipientAlgorithms = new TSBJWKeyAlgorithm[recipients.getLength()];
                     system.fpc_initialize_array_object(recipientAlgorithms, 0, TSBJWKeyAlgorithm.jwkalUnknown);
                     algorithms = (TSBJWKeyAlgorithm[])system.fpc_setlength_dynarr_generic(algorithms, recipientAlgorithms, false, true);
                     int lastIndex = recipients.getLength() - 1;
                     for(int index = 0; index <= lastIndex; ++index) {
                        results[index] = this.decryptParsedJSON(recipients.getObject(index), key, set, authData, protectedHeader, unprotectedHeader, recipientHeaders);
                        algorithms[index] = this.FActualKeyAlgorithm;
                     }

                     this.FPerRecipientHeaders.clear();
                     this.FPerRecipientHeaders.assign(recipientHeaders);
                  } finally {
                     Object[] arrayRef = {recipientHeaders};
                     SBUtils.freeAndNil(arrayRef);
                  }

                  // the actual algorithm is reported only when all recipients share it
                  int lastIndex = recipients.getLength() - 1;
                  for(int index = 0; index <= lastIndex; ++index) {
                     if(this.FActualKeyAlgorithm.fpcOrdinal() != algorithms[index].fpcOrdinal()) {
                        this.FActualKeyAlgorithm = TSBJWKeyAlgorithm.jwkalUnknown;
                        break;
                     }
                  }
               }
            }
         } finally {
            Object[] headerObjectRef = {protectedHeader};
            SBUtils.freeAndNil(headerObjectRef);
         }

         byte[][] arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = authData;
         SBUtils.releaseArray(arrayRef);
         authData = arrayRef[0];
         String[] stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedHeader;
         SBUtils.releaseString(stringRef);
         this.FEncodedHeader = stringRef[0];
         stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedIV;
         SBUtils.releaseString(stringRef);
         this.FEncodedIV = stringRef[0];
         stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedCipherText;
         SBUtils.releaseString(stringRef);
         this.FEncodedCipherText = stringRef[0];
         stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = this.FEncodedAuthTag;
         SBUtils.releaseString(stringRef);
         this.FEncodedAuthTag = stringRef[0];
         return results;
      } catch (Throwable e) {
         throw rethrow$(e);
      }
   }

   protected final TSBJWDecryptionResult decryptParsed(TElJWKey key, TElJWKeySet set, byte[] authData, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) throws Exception {
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      this.FActualKeyAlgorithm = SBJWCrypto.parseKeyAlgorithm(this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, true, "alg", SBStrUtils.EmptyString));
      if(this.FActualKeyAlgorithm.fpcOrdinal() == 0) {
         if(this.FDecryptExceptions) {
            throw new EElJWCryptoError("Unknown key encrypt/agreement algorithm");
         }

         result = TSBJWDecryptionResult.jwdrInvalidInput;
      }

      if(this.isDecryptionSuccess(result)) {
         String keyId = this.getStringValueFromHeaders(protectedHeader, unprotectedHeader, recipientHeader, false, "kid", SBStrUtils.EmptyString);
         int index = 0;

         do {
            TElJWKey candidate = this.getKey(keyId, SBJWCrypto.KeyAlgKeys[this.FActualKeyAlgorithm.fpcOrdinal()], this.decryptGetKeyBits(protectedHeader, unprotectedHeader, recipientHeader), index, key, set);
            if(candidate == null) {
               if(index != 0) {
                  return result;
               }

               return TSBJWDecryptionResult.jwdrKeyNotFound;
            }

            result = this.decryptCEK(candidate, protectedHeader, unprotectedHeader, recipientHeader);
            if(this.isDecryptionSuccess(result)) {
               result = this.decryptData(authData);
            }

            if(this.isDecryptionSuccess(result)) {
               return result;
            }

            ++index;
         } while(set != null && set.getCount() > index);
      }

      return result;
   }

   protected final TSBJWDecryptionResult decryptParsedJSON(TElJsonObject recipient, TElJWKey key, TElJWKeySet set, byte[] authData, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonArray recipientHeaders) throws Exception {
      TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
      TElJsonObject recipientHeader;

      try {
         this.FEncodedEncryptedKey = SBJWCrypto.getJSONValueIfExists(recipient, "encrypted_key", SBStrUtils.EmptyString);
         recipientHeader = recipient.getObjectIfExists("header");
      } catch (Throwable e) {
         if(this.FDecryptExceptions) {
            throw e;
         }

         result = TSBJWDecryptionResult.jwdrInvalidInput;
         recipientHeader = null;
      }

      if(this.isDecryptionSuccess(result)) {
         result = this.decryptParsed(key, set, authData, protectedHeader, unprotectedHeader, recipientHeader);
      }

      if(recipientHeaders != null) {
         if(recipientHeader == null) {
            recipientHeaders.append(new TElJsonObject());
         } else {
            recipientHeaders.append(recipientHeader.clone_2());
         }
      }

      String[] stringRef = new String[1];
      system.fpc_initialize_array_unicodestring(stringRef, 0);
      stringRef[0] = this.FEncodedEncryptedKey;
      SBUtils.releaseString(stringRef);
      this.FEncodedEncryptedKey = stringRef[0];
      return result;
   }

   protected final TSBJWDecryptionResult[] decryptString(String s, TElJWKey key, TElJWKeySet set) throws Exception {
      system.fpc_initialize_array_object(new TSBJWDecryptionResult[0], 0, TSBJWDecryptionResult.jwdrSuccess);
      if(SBStrUtils.stringIndexOf(s, '{') < 1) {
         return this.decryptCompact(s, key, set);
      } else {
         TElJsonObject jsonObject = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, s), true);

         TSBJWDecryptionResult[] results;
         try {
            results = this.decryptJSON(jsonObject, key, set);
         } finally {
            Object[] objectRef = {jsonObject};
            SBUtils.freeAndNil(objectRef);
         }

         return results;
      }
   }

   protected final byte[] deriveECDHKey(TElJWKey publicKey, TElJWKey privateKey, byte[] partyUInfo, byte[] partyVInfo, int keySize) {
      try {
         byte[] derived = new byte[0];
         byte[] sharedSecret = new byte[0];
         byte[] result;
         TElPublicKeyCrypto crypto = new TElECDHPublicKeyCrypto(this.getCPM(), null);

         try {
            crypto.setOutputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
            crypto.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
            TElECKeyMaterial material = new TElECKeyMaterial(this.getCPM(), null);

            try {
               publicKey.saveToKeyMaterial(material, true);
               byte[] publicPoint = SBStrUtils.sbCopy(material.getQ());
               privateKey.saveToKeyMaterial(material, false);
               crypto.setKeyMaterial(material);
               byte[][] arrayRef = new byte[1][];
               system.fpc_initialize_array_dynarr(arrayRef, 0);
               arrayRef[0] = sharedSecret;
               SBUtils.setLength(arrayRef, 0);
               sharedSecret = arrayRef[0];
               int size = crypto.decrypt(publicPoint, 0, publicPoint != null?publicPoint.length:0, sharedSecret, 0, 0);
               arrayRef = new byte[1][];
               system.fpc_initialize_array_dynarr(arrayRef, 0);
               arrayRef[0] = sharedSecret;
               SBUtils.setLength(arrayRef, size);
               sharedSecret = arrayRef[0];
               size = crypto.decrypt(publicPoint, 0, publicPoint != null?publicPoint.length:0, sharedSecret, 0, size);
               arrayRef = new byte[1][];
               system.fpc_initialize_array_dynarr(arrayRef, 0);
               arrayRef[0] = sharedSecret;
               SBUtils.setLength(arrayRef, size);
               sharedSecret = arrayRef[0];
               arrayRef = new byte[1][];
               system.fpc_initialize_array_dynarr(arrayRef, 0);
               arrayRef[0] = publicPoint;
               SBUtils.releaseArray(arrayRef);
               publicPoint = arrayRef[0];
               // direct key agreement uses the content encryption algorithm as the algorithm ID
               String algorithmId;
               if(this.FActualKeyAlgorithm.fpcOrdinal() != 8) {
                  algorithmId = SBJWCrypto.SKeyAlgorithmValues[this.FActualKeyAlgorithm.fpcOrdinal()];
               } else {
                  algorithmId = SBJWCrypto.SEncAlgorithmValues[this.FActualEncAlgorithm.fpcOrdinal()];
               }

               byte[][] otherInfoParts = new byte[7][];
               system.fpc_initialize_array_dynarr(otherInfoParts, 0);
               otherInfoParts[0] = SBUtils.getByteArrayFromDWordBE(algorithmId == null ? 0 : algorithmId.length());
               otherInfoParts[1] = SBUtils.bytesOfString(algorithmId);
               otherInfoParts[2] = SBUtils.getByteArrayFromDWordBE(partyUInfo != null ? partyUInfo.length : 0);
               otherInfoParts[3] = partyUInfo;
               otherInfoParts[4] = SBUtils.getByteArrayFromDWordBE(partyVInfo != null ? partyVInfo.length : 0);
               otherInfoParts[5] = partyVInfo;
               otherInfoParts[6] = SBUtils.getByteArrayFromDWordBE(keySize << 3);
               byte[] otherInfo = SBUtils.sbConcatMultipleArrays(otherInfoParts);
               int blockCount = (keySize + 31) / 32;
               if(blockCount < 1) {
                  blockCount = 1;
               }

               arrayRef = new byte[1][];
               system.fpc_initialize_array_dynarr(arrayRef, 0);
               arrayRef[0] = derived;
               SBUtils.setLength(arrayRef, blockCount << 5);
               derived = arrayRef[0];
               // concat KDF: one hash block per counter value
               for(int counter = 1; counter <= blockCount; ++counter) {
                  TElHashFunction hash = new TElHashFunction(28932, (TElCPParameters)null, this.getCPM(), (TElCustomCryptoProvider)null);

                  try {
                     hash.update(SBUtils.getByteArrayFromDWordBE(counter));
                     hash.update(sharedSecret);
                     hash.update(otherInfo);
                     SBUtils.sbMove(hash.finish(), 0, derived, counter - 1 << 5, 32);
                  } finally {
                     Object[] hashRef = {hash};
                     SBUtils.freeAndNil(hashRef);
                  }
               }

               arrayRef = new byte[1][];
               system.fpc_initialize_array_dynarr(arrayRef, 0);
               arrayRef[0] = derived;
               SBUtils.setLength(arrayRef, keySize);
               result = arrayRef[0];
            } finally {
               Object[] materialRef = {material};
               SBUtils.freeAndNil(materialRef);
            }
         } finally {
            Object[] cryptoRef = {crypto};
            SBUtils.freeAndNil(cryptoRef);
         }

         return result;
      } catch (Throwable e) {
         throw rethrow$(e);
      }
   }

   protected final byte[] derivePBES2Key(byte[] password, byte[] salt, int iterationCount, int[] wrapAlgorithm) {
      int keyBits;
      int prfAlgorithm;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 15:
         keyBits = 128;
         wrapAlgorithm[0] = 28677;
         prfAlgorithm = 29443;
         break;
      case 16:
         keyBits = 192;
         wrapAlgorithm[0] = 28678;
         prfAlgorithm = 29444;
         break;
      default:
         keyBits = 256;
         wrapAlgorithm[0] = 28679;
         prfAlgorithm = 29445;
      }

      TElPKCS5PBE pbe = new TElPKCS5PBE(28677, prfAlgorithm, true);

      byte[] result;
      try {
         pbe.setPseudoRandomFunction(prfAlgorithm);
         pbe.setIterationCount(iterationCount);
         // the salt is prefixed with the algorithm name and a zero separator
         String[] concatRef = new String[1];
         system.fpc_initialize_array_unicodestring(concatRef, 0);
         concatRef[0] = "";
         String[] parts = new String[3];
         system.fpc_initialize_array_unicodestring(parts, 0);
         parts[0] = SBJWCrypto.SKeyAlgorithmValues[this.FActualKeyAlgorithm.fpcOrdinal()];
         parts[1] = "\u0000";
         parts[2] = SBUtils.stringOfBytes(salt);
         system.fpc_unicodestr_concat_multi(concatRef, parts);
         pbe.setSalt(SBUtils.bytesOfString(concatRef[0]));
         String passwordString = SBStrUtils.utf8ToStr(password);
         result = pbe.deriveKey(passwordString, keyBits);
         String[] stringRef = new String[1];
         system.fpc_initialize_array_unicodestring(stringRef, 0);
         stringRef[0] = passwordString;
         SBUtils.releaseString(stringRef);
         passwordString = stringRef[0];
      } finally {
         Object[] pbeRef = {pbe};
         SBUtils.freeAndNil(pbeRef);
      }

      return result;
   }

   protected final void encryptAES_GCM(int algorithm, byte[] plainText, byte[] key, byte[] iv, byte[] authData, byte[][] cipherText, byte[][] authTag) {
      TElSymmetricCrypto crypto = new TElAESSymmetricCrypto(algorithm, TSBSymmetricCryptoMode.cmGCM, this.getCPM(), null);

      try {
         crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
         crypto.setTagSize(16);
         TElSymmetricKeyMaterial material = new TElSymmetricKeyMaterial(this.getCPM(), null);

         try {
            material.setKey(key);
            crypto.setKeyMaterial(material);
            crypto.setNonce(iv);
            byte[][] outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = cipherText[0];
            SBUtils.setLength(outputRef, 0);
            cipherText[0] = outputRef[0];
            int authDataLength = authData != null ? authData.length : 0;
            int plainLength = plainText != null ? plainText.length : 0;
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = cipherText[0];
            int size = crypto.encryptAEAD(authData, 0, authDataLength, plainText, 0, plainLength, outputRef, 0, 0);
            cipherText[0] = outputRef[0];
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = cipherText[0];
            SBUtils.setLength(outputRef, size);
            cipherText[0] = outputRef[0];
            authDataLength = authData != null ? authData.length : 0;
            plainLength = plainText != null ? plainText.length : 0;
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = cipherText[0];
            size = crypto.encryptAEAD(authData, 0, authDataLength, plainText, 0, plainLength, outputRef, 0, size);
            cipherText[0] = outputRef[0];
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = cipherText[0];
            SBUtils.setLength(outputRef, size);
            cipherText[0] = outputRef[0];
            // split the trailing tag off the ciphertext
            int cipherLength = size - 16;
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = authTag[0];
            SBUtils.setLength(outputRef, 16);
            authTag[0] = outputRef[0];
            SBUtils.sbMove(cipherText[0], cipherLength, authTag[0], 0, 16);
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = cipherText[0];
            SBUtils.setLength(outputRef, cipherLength);
            cipherText[0] = outputRef[0];
         } finally {
            Object[] materialRef = {material};
            SBUtils.freeAndNil(materialRef);
         }
      } finally {
         Object[] cryptoRef = {crypto};
         SBUtils.freeAndNil(cryptoRef);
      }

   }

   protected final void encryptCEK(TElJWKey key, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      byte[] encryptedKey = SBUtils.emptyArray();
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 2:
      case 3:
      case 4:
         encryptedKey = this.encryptCEK_RSA(key);
         break;
      case 5:
      case 6:
      case 7:
         encryptedKey = this.encryptCEK_AES(key.getKeyValue());
         break;
      case 9:
      case 10:
      case 11:
         encryptedKey = this.encryptCEK_ECDH(key, protectedHeader, unprotectedHeader, recipientHeader);
         break;
      case 12:
      case 13:
      case 14:
         encryptedKey = this.encryptCEK_AES_GCM(key.getKeyValue(), protectedHeader, unprotectedHeader, recipientHeader);
         break;
      case 15:
      case 16:
      case 17:
         encryptedKey = this.encryptCEK_PBES2(key.getKeyValue(), protectedHeader, unprotectedHeader, recipientHeader);
         break;
      default:
         break;
      }

      if((encryptedKey != null?encryptedKey.length:0) <= 0) {
         this.FEncodedEncryptedKey = SBStrUtils.EmptyString;
      } else {
         this.FEncodedEncryptedKey = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(encryptedKey, false));
         byte[][] arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = encryptedKey;
         SBUtils.releaseArray(arrayRef);
         encryptedKey = arrayRef[0];
      }

   }

   protected final byte[] encryptCEK_AES(byte[] keyEncryptionKey) {
      int algorithm;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 5:
      case 9:
         algorithm = 28677;
         break;
      case 6:
      case 10:
         algorithm = 28678;
         break;
      default:
         algorithm = 28679;
      }

      return TElAESSymmetricCrypto.keyWrapEncrypt(TElAESSymmetricCrypto.class, algorithm, this.FCEK, keyEncryptionKey, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
   }

   protected final byte[] encryptCEK_AES_GCM(byte[] keyEncryptionKey, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      byte[] encryptedKey = new byte[0];
      byte[] authTag = new byte[0];
      int algorithm;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 12:
         algorithm = 28677;
         break;
      case 13:
         algorithm = 28678;
         break;
      case 14:
         algorithm = 28679;
         break;
      default:
         throw new EElJWCryptoError("Unknown encryption algorithm");
      }

      byte[] iv = this.getRandom(12);
      byte[] cek = this.FCEK;
      byte[] authData = SBUtils.emptyArray();
      byte[][] encryptedRef = new byte[1][];
      system.fpc_initialize_array_dynarr(encryptedRef, 0);
      encryptedRef[0] = encryptedKey;
      byte[][] tagRef = new byte[1][];
      system.fpc_initialize_array_dynarr(tagRef, 0);
      tagRef[0] = authTag;
      this.encryptAES_GCM(algorithm, cek, keyEncryptionKey, iv, authData, encryptedRef, tagRef);
      encryptedKey = encryptedRef[0];
      authTag = tagRef[0];
      this.setStringValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "tag", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(authTag, true)));
      this.setStringValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "iv", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(iv, true)));
      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = authTag;
      SBUtils.releaseArray(arrayRef);
      authTag = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = iv;
      SBUtils.releaseArray(arrayRef);
      iv = arrayRef[0];
      return encryptedKey;
   }

   protected final byte[] encryptCEK_ECDH(TElJWKey key, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      int keySize;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 9:
         keySize = 16;
         break;
      case 10:
         keySize = 24;
         break;
      default:
         keySize = 32;
      }

      byte[] derivedKey = this.encryptDeriveECDHKey(key, keySize, protectedHeader, unprotectedHeader, recipientHeader);
      byte[] encryptedKey = this.encryptCEK_AES(derivedKey);
      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = derivedKey;
      SBUtils.releaseArray(arrayRef);
      derivedKey = arrayRef[0];
      return encryptedKey;
   }

   protected final byte[] encryptCEK_PBES2(byte[] password, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      byte[] salt = this.getRandom(this.FPBES2_SaltSize);
      int[] wrapAlgorithm = new int[]{0};
      byte[] derivedKey = this.derivePBES2Key(password, salt, this.FPBES2_IterationCount, wrapAlgorithm);
      byte[] encryptedKey = TElAESSymmetricCrypto.keyWrapEncrypt(TElAESSymmetricCrypto.class, wrapAlgorithm[0], this.FCEK, derivedKey, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
      this.setStringValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "p2s", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(salt, true)));
      this.setIntValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "p2c", this.FPBES2_IterationCount);
      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = derivedKey;
      SBUtils.releaseArray(arrayRef);
      derivedKey = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = salt;
      SBUtils.releaseArray(arrayRef);
      salt = arrayRef[0];
      return encryptedKey;
   }

   protected final byte[] encryptCEK_RSA(TElJWKey key) {
      byte[] encryptedKey = new byte[0];
      TElRSAKeyMaterial material = new TElRSAKeyMaterial(this.getCPM(), null);

      byte[] result;
      try {
         key.saveToKeyMaterial(material, true);
         TElRSAPublicKeyCrypto crypto = new TElRSAPublicKeyCrypto(this.getCPM(), null);

         try {
            crypto.setKeyMaterial(material);
            setupRSA((Class)this.getClass(), crypto, this.FActualKeyAlgorithm);
            byte[][] outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = encryptedKey;
            SBUtils.setLength(outputRef, 0);
            encryptedKey = outputRef[0];
            int size = crypto.encrypt(this.FCEK, 0, this.FCEK != null?this.FCEK.length:0, encryptedKey, 0, 0);
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = encryptedKey;
            SBUtils.setLength(outputRef, size);
            encryptedKey = outputRef[0];
            size = crypto.encrypt(this.FCEK, 0, this.FCEK != null?this.FCEK.length:0, encryptedKey, 0, size);
            outputRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outputRef, 0);
            outputRef[0] = encryptedKey;
            SBUtils.setLength(outputRef, size);
            result = outputRef[0];
         } finally {
            Object[] cryptoRef = {crypto};
            SBUtils.freeAndNil(cryptoRef);
         }
      } finally {
         Object[] materialRef = {material};
         SBUtils.freeAndNil(materialRef);
      }

      return result;
   }

   protected final byte[] encryptCompress(byte[] data, TSBJWCompression compression) {
      TZlibContext context = new TZlibContext();
      byte[] compressed = new byte[0];
      byte[] tail = new byte[0];
      switch(compression.fpcOrdinal()) {
      case 0:
         return data;
      case 1:
         int length = data != null?data.length:0;
         int bufferSize = length / 10 + length + 20;
         byte[][] arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = compressed;
         SBUtils.setLength(arrayRef, bufferSize);
         compressed = arrayRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = tail;
         SBUtils.setLength(arrayRef, bufferSize);
         tail = arrayRef[0];
         SBZlib.initializeCompressionEx(context, 9);
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = compressed;
         int[] compressedSizeRef = new int[]{bufferSize};
         SBZlib.compressEx(context, data, length, arrayRef, compressedSizeRef, true);
         compressed = arrayRef[0];
         int compressedSize = compressedSizeRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = tail;
         int[] tailSizeRef = new int[]{bufferSize};
         SBZlib.finalizeCompressionEx(context, arrayRef, tailSizeRef);
         tail = arrayRef[0];
         int tailSize = tailSizeRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = compressed;
         SBUtils.setLength(arrayRef, compressedSize + tailSize);
         data = arrayRef[0];
         if(tailSize != 0) {
            SBUtils.sbMove(tail, 0, data, compressedSize, tailSize);
         }

         return data;
      default:
         return compressed;
      }
   }

   protected final void encryptData(byte[] authData, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader) {
      this.setStringValueInHeaders(protectedHeader, unprotectedHeader, (TElJsonObject)null, "enc", SBJWCrypto.SEncAlgorithmValues[this.FEncAlgorithm.fpcOrdinal()]);
      if(this.FCompression.fpcOrdinal() != 0) {
         this.setStringValueInHeaders(protectedHeader, unprotectedHeader, (TElJsonObject)null, "zip", SBJWCrypto.SCompressionValues[this.FCompression.fpcOrdinal()]);
      }

      protectedHeader.write();
      this.FEncodedHeader = SBJWCrypto.base64UrlEncode(protectedHeader.write());
      byte[] iv = this.encryptPrepareIV();
      byte[] fullAuthData;
      if((authData != null?authData.length:0) <= 0) {
         fullAuthData = SBUtils.bytesOfString(this.FEncodedHeader);
      } else {
         String[] concatRef = new String[1];
         system.fpc_initialize_array_unicodestring(concatRef, 0);
         concatRef[0] = "";
         String[] parts = new String[3];
         system.fpc_initialize_array_unicodestring(parts, 0);
         parts[0] = this.FEncodedHeader;
         parts[1] = ".";
         parts[2] = SBUtils.stringOfBytes(authData);
         system.fpc_unicodestr_concat_multi(concatRef, parts);
         fullAuthData = SBUtils.bytesOfString(concatRef[0]);
      }

      byte[] plainText = this.encryptCompress(this.FData, this.FCompression);
      switch(this.FEncAlgorithm.fpcOrdinal()) {
      case 0:
      case 1:
      case 2:
         this.encryptData_CBC(plainText, iv, fullAuthData);
         break;
      case 3:
      case 4:
      case 5:
         this.encryptData_GCM(plainText, iv, fullAuthData);
         break;
      default:
         throw new EElJWCryptoError("Unknown encryption algorithm");
      }

      byte[][] arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = iv;
      SBUtils.releaseArray(arrayRef);
      iv = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = fullAuthData;
      SBUtils.releaseArray(arrayRef);
      fullAuthData = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = this.FCEK;
      SBUtils.releaseArray(arrayRef);
      this.FCEK = arrayRef[0];
      arrayRef = new byte[1][];
      system.fpc_initialize_array_dynarr(arrayRef, 0);
      arrayRef[0] = plainText;
      SBUtils.releaseArray(arrayRef);
      plainText = arrayRef[0];
   }

   protected final void encryptData_CBC(byte[] plainText, byte[] iv, byte[] authData) {
      try {
         byte[] encKey = new byte[0];
         byte[] macKey = new byte[0];
         byte[] cipherText = new byte[0];
         int keySize = SBJWCrypto.EncAlgBits[this.FEncAlgorithm.fpcOrdinal()] / 8;
         int algorithm = SBJWCrypto.EncAlgID[this.FEncAlgorithm.fpcOrdinal()];
         int hashAlgorithm = SBJWCrypto.EncHashAlgID[this.FEncAlgorithm.fpcOrdinal()];
         if((this.FCEK != null?this.FCEK.length:0) != keySize) {
            throw new EElJWCryptoError("Invalid key information");
         }

         // the first half of the CEK is the MAC key, the second half the encryption key
         int halfSize = keySize / 2;
         byte[][] arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = macKey;
         SBUtils.setLength(arrayRef, halfSize);
         macKey = arrayRef[0];
         SBUtils.sbMove(this.FCEK, 0, macKey, 0, halfSize);
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = encKey;
         SBUtils.setLength(arrayRef, halfSize);
         encKey = arrayRef[0];
         SBUtils.sbMove(this.FCEK, halfSize, encKey, 0, halfSize);
         TElSymmetricCrypto crypto = new TElAESSymmetricCrypto(algorithm, TSBSymmetricCryptoMode.cmCBC, this.getCPM(), null);

         try {
            crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            TElSymmetricKeyMaterial material = new TElSymmetricKeyMaterial(this.getCPM(), null);

            try {
               material.setKey(encKey);
               material.setIV(iv);
               crypto.setKeyMaterial(material);
               byte[][] outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = cipherText;
               SBUtils.setLength(outputRef, 0);
               cipherText = outputRef[0];
               int plainLength = plainText != null ? plainText.length : 0;
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = cipherText;
               int size = crypto.encrypt(plainText, 0, plainLength, outputRef, 0, 0);
               cipherText = outputRef[0];
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = cipherText;
               SBUtils.setLength(outputRef, size);
               cipherText = outputRef[0];
               plainLength = plainText != null ? plainText.length : 0;
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = cipherText;
               size = crypto.encrypt(plainText, 0, plainLength, outputRef, 0, size);
               cipherText = outputRef[0];
               outputRef = new byte[1][];
               system.fpc_initialize_array_dynarr(outputRef, 0);
               outputRef[0] = cipherText;
               SBUtils.setLength(outputRef, size);
               cipherText = outputRef[0];
            } finally {
               Object[] materialRef = {material};
               SBUtils.freeAndNil(materialRef);
            }
         } finally {
            Object[] cryptoRef = {crypto};
            SBUtils.freeAndNil(cryptoRef);
         }

         byte[][] macParts = new byte[4][];
         system.fpc_initialize_array_dynarr(macParts, 0);
         macParts[0] = authData;
         macParts[1] = iv;
         macParts[2] = cipherText;
         macParts[3] = SBUtils.getByteArrayFromInt64BE((long)(authData != null?authData.length:0) << 3);
         byte[] macInput = SBUtils.sbConcatMultipleArrays(macParts);
         byte[] mac = this.calcHMACSHA(hashAlgorithm, macKey, macInput);
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = mac;
         SBUtils.setLength(arrayRef, halfSize);
         byte[] authTag = arrayRef[0];
         this.encryptSetCiphertext(cipherText, authTag);
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = encKey;
         SBUtils.releaseArray(arrayRef);
         encKey = arrayRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = macKey;
         SBUtils.releaseArray(arrayRef);
         macKey = arrayRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = cipherText;
         SBUtils.releaseArray(arrayRef);
         cipherText = arrayRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = macInput;
         SBUtils.releaseArray(arrayRef);
         macInput = arrayRef[0];
         arrayRef = new byte[1][];
         system.fpc_initialize_array_dynarr(arrayRef, 0);
         arrayRef[0] = authTag;
         SBUtils.releaseArray(arrayRef);
         authTag = arrayRef[0];
      } catch (Throwable e) {
         throw rethrow$(e);
      }
   }

   protected final void encryptData_GCM(byte[] plainText, byte[] iv, byte[] authData) {
      byte[] cipherText = new byte[0];
      byte[] authTag = new byte[0];
      int keySize = SBJWCrypto.EncAlgBits[this.FEncAlgorithm.fpcOrdinal()] / 8;
      int algorithm = SBJWCrypto.EncAlgID[this.FEncAlgorithm.fpcOrdinal()];
      if((this.FCEK != null?this.FCEK.length:0) != keySize) {
         throw new EElJWCryptoError("Invalid key information");
      } else {
         byte[] key = this.FCEK;
         byte[][] cipherRef = new byte[1][];
         system.fpc_initialize_array_dynarr(cipherRef, 0);
         cipherRef[0] = cipherText;
         byte[][] tagRef = new byte[1][];
         system.fpc_initialize_array_dynarr(tagRef, 0);
         tagRef[0] = authTag;
         this.encryptAES_GCM(algorithm, plainText, key, iv, authData, cipherRef, tagRef);
         this.encryptSetCiphertext(cipherRef[0], tagRef[0]);
      }
   }

   protected final byte[] encryptDeriveECDHKey(TElJWKey key, int keySize, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      byte[] derivedKey;
      TElJWKey ephemeralKey = new TElJWKey(this);

      try {
         ephemeralKey.generate(key.getKeyType(), key.getBits());
         derivedKey = this.deriveECDHKey(key, ephemeralKey, this.FECDH_PartyUInfo, this.FECDH_PartyVInfo, keySize);
         if((this.FECDH_PartyUInfo != null?this.FECDH_PartyUInfo.length:0) > 0) {
            this.setStringValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "apu", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(this.FECDH_PartyUInfo, true)));
         }

         if((this.FECDH_PartyVInfo != null?this.FECDH_PartyVInfo.length:0) > 0) {
            this.setStringValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "apv", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(this.FECDH_PartyVInfo, true)));
         }

         this.setObjectValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "epk", ephemeralKey.saveToJSON(true, true));
      } finally {
         Object[] keyRef = {ephemeralKey};
         SBUtils.freeAndNil(keyRef);
      }

      return derivedKey;
   }

   protected final TSBJWKeyAlgorithm encryptGetAlgorithm(TElJWKey key) {
      TSBJWKeyAlgorithm algorithm = this.FKeyAlgorithm;
      if(algorithm.fpcOrdinal() == 0) {
         algorithm = key.getKeyAlgorithm();
      }

      if(algorithm.fpcOrdinal() == 0) {
         throw new EElJWCryptoError("Invalid key type");
      } else {
         return algorithm;
      }
   }

   protected final void encryptInitHeaders(TElJsonObject protectedHeader, TElJsonObject unprotectedHeader) {
      if((this.FData != null?this.FData.length:0) == 0) {
         throw new EElJWCryptoError("Cannot perform the operation on empty plaintext");
      } else {
         protectedHeader.assign(this.FProtectedHeader);
         unprotectedHeader.assign(this.FUnprotectedHeader);
      }
   }

   protected final void encryptPrepareCEK(TElJWKey key, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      int keySize = SBJWCrypto.EncAlgBits[this.FEncAlgorithm.fpcOrdinal()] / 8;
      switch(this.FActualKeyAlgorithm.fpcOrdinal()) {
      case 1:
         byte[] keyValue = key.getKeyValue();
         if((keyValue != null?keyValue.length:0) != keySize) {
            throw new EElJWCryptoError("Invalid key information");
         }

         this.FCEK = key.getKeyValue();
         break;
      case 8:
         this.FCEK = this.encryptDeriveECDHKey(key, keySize, protectedHeader, unprotectedHeader, recipientHeader);
         break;
      default:
         this.FCEK = this.getRandom(keySize);
      }

   }

   protected final byte[] encryptPrepareIV() {
      byte[] iv = this.getRandom(SBJWCrypto.EncIVSize[this.FEncAlgorithm.fpcOrdinal()]);
      this.FEncodedIV = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(iv, false));
      return iv;
   }

   protected final void encryptRecipient(TElJWKey key, TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, TElJsonObject recipientHeader) {
      this.updateHeadersFromKey(protectedHeader, unprotectedHeader, recipientHeader, key);
      this.setStringValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "alg", SBJWCrypto.SKeyAlgorithmValues[this.FActualKeyAlgorithm.fpcOrdinal()]);
      this.encryptCEK(key, protectedHeader, unprotectedHeader, recipientHeader);
   }

   protected final void encryptSingleRecipient(TElJsonObject protectedHeader, TElJsonObject unprotectedHeader, byte[] authData, TElJWKey key) {
      if(key == null) {
         throw new EElJWCryptoError("Key must be provided");
      } else {
         this.encryptInitHeaders(protectedHeader, unprotectedHeader);
         this.FActualKeyAlgorithm = this.encryptGetAlgorithm(key);
         this.encryptPrepareCEK(key, protectedHeader, unprotectedHeader, (TElJsonObject)null);
         this.encryptRecipient(key, protectedHeader, unprotectedHeader, (TElJsonObject)null);
         this.encryptData(authData, protectedHeader, unprotectedHeader);
      }
   }

   protected final void encryptSetCiphertext(byte[] cipherText, byte[] authTag) {
      this.FEncodedCipherText = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(cipherText, false));
      this.FEncodedAuthTag = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(authTag, false));
   }

   public final String encryptToCompact(TElJWKey key) {
      TElJsonObject protectedHeader = new TElJsonObject();

      String result;
      try {
         TElJsonObject unprotectedHeader = new TElJsonObject();

         try {
            this.encryptSingleRecipient(protectedHeader, unprotectedHeader, SBUtils.emptyArray(), key);
            String[] concatRef = new String[1];
            system.fpc_initialize_array_unicodestring(concatRef, 0);
            concatRef[0] = "";
            String[] parts = new String[9];
            system.fpc_initialize_array_unicodestring(parts, 0);
            parts[0] = this.FEncodedHeader;
            parts[1] = ".";
            parts[2] = this.FEncodedEncryptedKey;
            parts[3] = ".";
            parts[4] = this.FEncodedIV;
            parts[5] = ".";
            parts[6] = this.FEncodedCipherText;
            parts[7] = ".";
            parts[8] = this.FEncodedAuthTag;
            system.fpc_unicodestr_concat_multi(concatRef, parts);
            result = concatRef[0];
            String[] stringRef = new String[1];
            system.fpc_initialize_array_unicodestring(stringRef, 0);
            stringRef[0] = this.FEncodedAuthTag;
            SBUtils.releaseString(stringRef);
            this.FEncodedAuthTag = stringRef[0];
            stringRef = new String[1];
            system.fpc_initialize_array_unicodestring(stringRef, 0);
            stringRef[0] = this.FEncodedCipherText;
            SBUtils.releaseString(stringRef);
            this.FEncodedCipherText = stringRef[0];
            stringRef = new String[1];
            system.fpc_initialize_array_unicodestring(stringRef, 0);
            stringRef[0] = this.FEncodedEncryptedKey;
            SBUtils.releaseString(stringRef);
            this.FEncodedEncryptedKey = stringRef[0];
            stringRef = new String[1];
            system.fpc_initialize_array_unicodestring(stringRef, 0);
            stringRef[0] = this.FEncodedHeader;
            SBUtils.releaseString(stringRef);
            this.FEncodedHeader = stringRef[0];
            stringRef = new String[1];
            system.fpc_initialize_array_unicodestring(stringRef, 0);
            stringRef[0] = this.FEncodedIV;
            SBUtils.releaseString(stringRef);
            this.FEncodedIV = stringRef[0];
            byte[][] arrayRef = new byte[1][];
            system.fpc_initialize_array_dynarr(arrayRef, 0);
            arrayRef[0] = this.FCEK;
            SBUtils.releaseArray(arrayRef);
            this.FCEK = arrayRef[0];
         } finally {
            Object[] headerRef = {unprotectedHeader};
            SBUtils.freeAndNil(headerRef);
         }
      } finally {
         Object[] headerRef = {protectedHeader};
         SBUtils.freeAndNil(headerRef);
      }

      return result;
   }

   public final String encryptToCompact(String password) {
      TElJWKey key = this.createPasswordKey(password);

      String result;
      try {
         result = this.encryptToCompact(key);
      } finally {
         Object[] keyRef = {key};
         SBUtils.freeAndNil(keyRef);
      }

      return result;
   }

   public final TElJsonObject encryptToJSON(TElJWKey key) {
      TElJsonObject result = new TElJsonObject();

      try {
         TElJsonObject protectedHeader = new TElJsonObject();

         try {
            TElJsonObject unprotectedHeader = new TElJsonObject();

            try {
               this.encryptSingleRecipient(protectedHeader, unprotectedHeader, this.FAddAuthData, key);
               if(!SBStrUtils.stringIsEmpty(this.FEncodedHeader)) {
                  result.setStringValue("protected", this.FEncodedHeader);
               }

               if(unprotectedHeader.getCount() > 0) {
                  result.setObject("unprotected", unprotectedHeader);
               }

               if(!SBStrUtils.stringIsEmpty(this.FEncodedEncryptedKey)) {
                  result.setStringValue("encrypted_key", this.FEncodedEncryptedKey);
               }

               if((this.FAddAuthData != null?this.FAddAuthData.length:0) > 0) {
                  result.setStringValue("aad", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(this.FAddAuthData, true)));
               }

               if(!SBStrUtils.stringIsEmpty(this.FEncodedIV)) {
                  result.setStringValue("iv", this.FEncodedIV);
               }

               result.setStringValue("ciphertext", this.FEncodedCipherText);
               if(!SBStrUtils.stringIsEmpty(this.FEncodedIV)) {
                  result.setStringValue("tag", this.FEncodedAuthTag);
               }

               String[] stringRef = new String[1];
               system.fpc_initialize_array_unicodestring(stringRef, 0);
               stringRef[0] = this.FEncodedAuthTag;
               SBUtils.releaseString(stringRef);
               this.FEncodedAuthTag = stringRef[0];
               stringRef = new String[1];
               system.fpc_initialize_array_unicodestring(stringRef, 0);
               stringRef[0] = this.FEncodedCipherText;
               SBUtils.releaseString(stringRef);
               this.FEncodedCipherText = stringRef[0];
               stringRef = new String[1];
               system.fpc_initialize_array_unicodestring(stringRef, 0);
               stringRef[0] = this.FEncodedEncryptedKey;
               SBUtils.releaseString(stringRef);
               this.FEncodedEncryptedKey = stringRef[0];
               stringRef = new String[1];
               system.fpc_initialize_array_unicodestring(stringRef, 0);
               stringRef[0] = this.FEncodedHeader;
               SBUtils.releaseString(stringRef);
               this.FEncodedHeader = stringRef[0];
               stringRef = new String[1];
               system.fpc_initialize_array_unicodestring(stringRef, 0);
               stringRef[0] = this.FEncodedIV;
               SBUtils.releaseString(stringRef);
               this.FEncodedIV = stringRef[0];
               byte[][] arrayRef = new byte[1][];
               system.fpc_initialize_array_dynarr(arrayRef, 0);
               arrayRef[0] = this.FCEK;
               SBUtils.releaseArray(arrayRef);
               this.FCEK = arrayRef[0];
            } finally {
               Object[] headerRef = {unprotectedHeader};
               SBUtils.freeAndNil(headerRef);
            }
         } finally {
            Object[] headerRef = {protectedHeader};
            SBUtils.freeAndNil(headerRef);
         }
      } catch (Throwable e) {
         Object[] resultRef = {result};
         SBUtils.freeAndNil(resultRef);
         throw rethrow$(e);
      }

      return result;
   }

   public final TElJsonObject encryptToJSON(TElJWKeySet set) {
      system.fpc_initialize_array_object(new TSBJWKeyAlgorithm[0], 0, TSBJWKeyAlgorithm.jwkalUnknown);
      TSBJWKeyAlgorithm[] algorithms = new TSBJWKeyAlgorithm[0];
      system.fpc_initialize_array_object(algorithms, 0, TSBJWKeyAlgorithm.jwkalUnknown);
      return this.encryptToJSON(set, algorithms);
   }

   public final TElJsonObject encryptToJSON(TElJWKeySet set, TSBJWKeyAlgorithm[] algorithms) {
      TElJsonObject result = new TElJsonObject();

      try {
         TElJsonArray recipients = new TElJsonArray();

         try {
            TElJsonObject protectedHeader = new TElJsonObject();

            try {
               TElJsonObject unprotectedHeader = new TElJsonObject();

               try {
                  this.encryptInitHeaders(protectedHeader, unprotectedHeader);
                  int lastIndex = set.getCount() - 1;
                  for(int index = 0; index <= lastIndex; ++index) {
                     TElJsonObject recipient = new TElJsonObject();
                     TElJsonObject recipientHeader = new TElJsonObject();

                     try {
                        if(this.FPerRecipientHeaders.getLength() > index) {
                           TElJsonObject presetHeader = this.FPerRecipientHeaders.getObjectIfExists(index);
                           if(presetHeader != null) {
                              recipientHeader.assign(presetHeader);
                           }
                        }

                        TElJWKey key = set.getKey(index);
                        if((algorithms != null?algorithms.length:0) <= index) {
                           this.FActualKeyAlgorithm = this.encryptGetAlgorithm(key);
                        } else {
                           this.FActualKeyAlgorithm = algorithms[index];
                        }

                        String algorithmName = SBJWCrypto.SKeyAlgorithmValues[this.FActualKeyAlgorithm.fpcOrdinal()];
                        this.setStringValueInHeaders(protectedHeader, unprotectedHeader, recipientHeader, "alg", algorithmName);
                        // the CEK is generated once, with the first recipient
                        if(index != 0) {
                           this.encryptRecipient(key, (TElJsonObject)null, (TElJsonObject)null, recipientHeader);
                        } else {
                           this.encryptPrepareCEK(key, protectedHeader, unprotectedHeader, recipientHeader);
                           this.encryptRecipient(key, protectedHeader, unprotectedHeader, recipientHeader);
                        }

                        if(!SBStrUtils.stringIsEmpty(this.FEncodedEncryptedKey)) {
                           recipient.setStringValue("encrypted_key", this.FEncodedEncryptedKey);
                        }

                        if(recipientHeader.getCount() > 0) {
                           recipient.setObject("header", recipientHeader);
                        }

                        String[] stringRef = new String[1];
                        system.fpc_initialize_array_unicodestring(stringRef, 0);
                        stringRef[0] = this.FEncodedEncryptedKey;
                        SBUtils.releaseString(stringRef);
                        this.FEncodedEncryptedKey = stringRef[0];
                     } finally {
                        Object[] headerRef = {recipientHeader};
                        SBUtils.freeAndNil(headerRef);
                     }

                     recipients.append(recipient);
                  }

                  result.setArray("recipients", recipients);
                  this.encryptData(this.FAddAuthData, protectedHeader, unprotectedHeader);
                  if(!SBStrUtils.stringIsEmpty(this.FEncodedHeader)) {
                     result.setStringValue("protected", this.FEncodedHeader);
                  }

                  if(unprotectedHeader.getCount() > 0) {
                     result.setObject("unprotected", unprotectedHeader);
                  }

                  if((this.FAddAuthData != null?this.FAddAuthData.length:0) > 0) {
                     result.setStringValue("aad", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(this.FAddAuthData, true)));
                  }

                  if(!SBStrUtils.stringIsEmpty(this.FEncodedIV)) {
                     result.setStringValue("iv", this.FEncodedIV);
                  }

                  result.setStringValue("ciphertext", this.FEncodedCipherText);
                  if(!SBStrUtils.stringIsEmpty(this.FEncodedAuthTag)) {
                     result.setStringValue("tag", this.FEncodedAuthTag);
                  }

                  String[] stringRef = new String[1];
                  system.fpc_initialize_array_unicodestring(stringRef, 0);
                  stringRef[0] = this.FEncodedAuthTag;
                  SBUtils.releaseString(stringRef);
                  this.FEncodedAuthTag = stringRef[0];
                  stringRef = new String[1];
                  system.fpc_initialize_array_unicodestring(stringRef, 0);
                  stringRef[0] = this.FEncodedCipherText;
                  SBUtils.releaseString(stringRef);
                  this.FEncodedCipherText = stringRef[0];
                  stringRef = new String[1];
                  system.fpc_initialize_array_unicodestring(stringRef, 0);
                  stringRef[0] = this.FEncodedHeader;
                  SBUtils.releaseString(stringRef);
                  this.FEncodedHeader = stringRef[0];
                  stringRef = new String[1];
                  system.fpc_initialize_array_unicodestring(stringRef, 0);
                  stringRef[0] = this.FEncodedIV;
                  SBUtils.releaseString(stringRef);
                  this.FEncodedIV = stringRef[0];
                  byte[][] arrayRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(arrayRef, 0);
                  arrayRef[0] = this.FCEK;
                  SBUtils.releaseArray(arrayRef);
                  this.FCEK = arrayRef[0];
               } finally {
                  Object[] headerRef = {unprotectedHeader};
                  SBUtils.freeAndNil(headerRef);
               }
            } finally {
               Object[] headerRef = {protectedHeader};
               SBUtils.freeAndNil(headerRef);
            }
         } finally {
            Object[] recipientsRef = {recipients};
            SBUtils.freeAndNil(recipientsRef);
         }
      } catch (Throwable e) {
         Object[] resultRef = {result};
         SBUtils.freeAndNil(resultRef);
         throw rethrow$(e);
      }

      return result;
   }

   public final TElJsonObject getAddAuthDataAsJSON() {
      return SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, this.FAddAuthData), true);
   }

   public final String getAddAuthDataAsString() {
      return SBStrUtils.utf8ToStr(this.FAddAuthData);
   }

   public final String getECDH_PartyUInfoAsString() {
      return SBStrUtils.utf8ToStr(this.FECDH_PartyUInfo);
   }

   public final String getECDH_PartyVInfoAsString() {
      return SBStrUtils.utf8ToStr(this.FECDH_PartyVInfo);
   }

   protected final boolean isDecryptionSuccess(TSBJWDecryptionResult result) {
      return result.fpcOrdinal() == 0;
   }

   protected final boolean isDecryptionSuccess(TSBJWDecryptionResult[] results) {
      int count = results != null ? results.length : 0;
      for(int index = 0; index < count; ++index) {
         if(this.isDecryptionSuccess(results[index])) {
            return true;
         }
      }

      return false;
   }

   public final void setAddAuthDataAsJSON(TElJsonObject object) {
      this.FAddAuthData = SBUtils.bytesOfString(object.write());
   }

   public final void setAddAuthDataAsString(String s) {
      this.FAddAuthData = SBStrUtils.strToUTF8(s);
   }

   public final void setECDH_PartyUInfoAsString(String s) {
      this.FECDH_PartyUInfo = SBStrUtils.strToUTF8(s);
   }

   public final void setECDH_PartyVInfoAsString(String s) {
      this.FECDH_PartyVInfo = SBStrUtils.strToUTF8(s);
   }

   public final void setPBES2_IterationCount(int count) {
      if(count >= 1000) {
         this.FPBES2_IterationCount = count;
      } else {
         this.FPBES2_IterationCount = 1000;
      }

   }

   public final void setPBES2_SaltSize(int size) {
      if(size >= 8) {
         this.FPBES2_SaltSize = size;
      } else {
         this.FPBES2_SaltSize = 8;
      }

   }

   public final void setPerRecipientHeaders(TElJsonArray array) {
      this.FPerRecipientHeaders.assign(array);
   }

   public final void setPerRecipientHeaderParams(String params) {
      TElJWCryptoBase.checkHeaderParams((Class)this.getClass(), params);
      this.FPerRecipientHeaderParams = params;
      TElJWCryptoBase.setParamsList((Class)this.getClass(), this.FPerRecipientHeaderParamsList, params);
   }

   protected static void setupRSA(Class<? extends TElJWEncryption> c, TElRSAPublicKeyCrypto crypto, TSBJWKeyAlgorithm algorithm) {
      switch(algorithm.fpcOrdinal()) {
      case 2:
         crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPKCS1);
         crypto.setMGFAlgorithm(0);
         break;
      case 3:
         crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktOAEP);
         crypto.setMGFAlgorithm(0);
         break;
      case 4:
         crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktOAEP);
         crypto.setMGFAlgorithm(516);
         crypto.setSaltSize(32);
      }

   }

   public final boolean tryDecrypt(String s, TElJWKey key) throws Exception {
      this.FDecryptExceptions = false;

      try {
         this.FResults = this.decryptString(s, key, (TElJWKeySet)null);
         return this.isDecryptionSuccess(this.FResults);
      } finally {
         this.FDecryptExceptions = true;
      }
   }

   public final boolean tryDecrypt(String s, TElJWKeySet set) throws Exception {
      this.FDecryptExceptions = false;

      try {
         this.FResults = this.decryptString(s, (TElJWKey)null, set);
         return this.isDecryptionSuccess(this.FResults);
      } finally {
         this.FDecryptExceptions = true;
      }
   }

   public final boolean tryDecrypt(TElJsonObject object, TElJWKey key) throws Exception {
      this.FDecryptExceptions = false;

      try {
         this.FResults = this.decryptJSON(object, key, (TElJWKeySet)null);
         return this.isDecryptionSuccess(this.FResults);
      } finally {
         this.FDecryptExceptions = true;
      }
   }

   public final boolean tryDecrypt(TElJsonObject object, TElJWKeySet set) throws Exception {
      this.FDecryptExceptions = false;

      try {
         this.FResults = this.decryptJSON(object, (TElJWKey)null, set);
         return this.isDecryptionSuccess(this.FResults);
      } finally {
         this.FDecryptExceptions = true;
      }
   }

   public static void fpc_init_typed_consts_helper() {
   }

   public TSBJWCompression getActualCompression() {
      return this.FActualCompression;
   }

   public TSBJWEncAlgorithm getActualEncAlgorithm() {
      return this.FActualEncAlgorithm;
   }

   public TSBJWKeyAlgorithm getActualKeyAlgorithm() {
      return this.FActualKeyAlgorithm;
   }

   public byte[] getAddAuthData() {
      return this.FAddAuthData;
   }

   public TSBJWCompression getCompression() {
      return this.FCompression;
   }

   public byte[] getECDH_PartyUInfo() {
      return this.FECDH_PartyUInfo;
   }

   public byte[] getECDH_PartyVInfo() {
      return this.FECDH_PartyVInfo;
   }

   public TSBJWEncAlgorithm getEncAlgorithm() {
      return this.FEncAlgorithm;
   }

   public TSBJWKeyAlgorithm getKeyAlgorithm() {
      return this.FKeyAlgorithm;
   }

   public int getPBES2_IterationCount() {
      return this.FPBES2_IterationCount;
   }

   public int getPBES2_SaltSize() {
      return this.FPBES2_SaltSize;
   }

   public String getPerRecipientHeaderParams() {
      return this.FPerRecipientHeaderParams;
   }

   public TElJsonArray getPerRecipientHeaders() {
      return this.FPerRecipientHeaders;
   }

   public final byte[] getPlaintext() {
      return this.getData();
   }

   public final TElJsonObject getPlaintextAsJSON() {
      return this.getDataAsJSON();
   }

   public final String getPlaintextAsString() {
      return this.getDataAsString();
   }

   public TSBJWDecryptionResult[] getResults() {
      system.fpc_initialize_array_object(new TSBJWDecryptionResult[0], 0, TSBJWDecryptionResult.jwdrSuccess);
      return this.FResults;
   }

   public void setAddAuthData(byte[] data) {
      this.FAddAuthData = data;
   }

   public void setCompression(TSBJWCompression compression) {
      this.FCompression = compression;
   }

   public void setECDH_PartyUInfo(byte[] info) {
      this.FECDH_PartyUInfo = info;
   }

   public void setECDH_PartyVInfo(byte[] info) {
      this.FECDH_PartyVInfo = info;
   }

   public void setEncAlgorithm(TSBJWEncAlgorithm algorithm) {
      this.FEncAlgorithm = algorithm;
   }

   public void setKeyAlgorithm(TSBJWKeyAlgorithm algorithm) {
      this.FKeyAlgorithm = algorithm;
   }

   public final void setPlaintext(byte[] data) {
      this.setData(data);
   }

   public final void setPlaintextAsJSON(TElJsonObject object) {
      this.setDataAsJSON(object);
   }

   public final void setPlaintextAsString(String s) {
      this.setDataAsString(s);
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      fpc_init_typed_consts_helper();
   }
}
