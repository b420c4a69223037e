package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/*
 The TElPKCS5PBE class provides access to algorithms defined in PKCS5 standard.
*/
public class TElPKCS5PBE extends TObject {

    int FIndex;

    int FAlgorithm;

    int FKeyDerivationFunction;

    int FPseudoRandomFunction;

    int FPseudoRandomFunctionSize;

    byte[] FSalt;

    int FIterationCount;

    byte[] FEncryptionAlgorithm;

    byte[] FEncryptionAlgorithmParams;

    TSBPKCS5Version FVersion;

    int FHashFunction;

    byte[] FSymmetricAlgorithm;

    byte[] FIV;

    int FKeyLength;

    static {
        fpc_init_typed_consts_helper();
    }

    final void processPBES1Params(byte[] pbes1Params) {
        TElASN1ConstrainedTag pbeTag = TElASN1ConstrainedTag.createInstance();
        try {
            if (!(pbeTag.loadFromBuffer(pbes1Params, 0, pbes1Params != null ? pbes1Params.length : 0))) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            // SEQUENCE (48) { OCTET STRING (4) salt, INTEGER (2) iteration count }
            if (!((pbeTag.getCount() == 1) && (pbeTag.getField(0).checkType((byte) 48, true)) && (((TElASN1ConstrainedTag)pbeTag.getField(0)).getCount() == 2) && (((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(0).checkType((byte) 4, false)) && (((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(1).checkType((byte) 2, false)))) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            FSalt = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(0)).getContent();
            FIterationCount = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(1));
            if (!(((FSalt != null ? FSalt.length : 0) == 8) && (FIterationCount > 0))) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            FHashFunction = SBPKCS5.SB_PKCS5_HASH_FUNCTIONS[FIndex];
            FAlgorithm = SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex];
        } finally {
            SBUtils.freeAndNil(new Object[]{pbeTag});
        }
    }

    final void processPBES2Params(byte[] pbes2Params) {
        byte[] kdfAlgorithm = new byte[0];
        byte[] kdfParams = new byte[0];
        byte[] esAlgorithm = new byte[0];
        byte[] esParams = new byte[0];
        TElASN1ConstrainedTag pbeTag = TElASN1ConstrainedTag.createInstance();
        try {
            if (!(pbeTag.loadFromBuffer(pbes2Params, 0, pbes2Params != null ? pbes2Params.length : 0)) || !((pbeTag.getCount() == 1) && (pbeTag.getField(0).checkType((byte) 48, true)) && (((TElASN1ConstrainedTag)pbeTag.getField(0)).getCount() == 2) && (((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(0).checkType((byte) 48, true)) && (((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(1).checkType((byte) 48, true)))) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            TElASN1CustomTag kdfTag = ((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(0);
            byte[][] kdfAlgorithmRef = {kdfAlgorithm};
            byte[][] kdfParamsRef = {kdfParams};
            int kdfResult = SBPKCS7Utils.processAlgorithmIdentifier(kdfTag, kdfAlgorithmRef, kdfParamsRef, false);
            kdfAlgorithm = kdfAlgorithmRef[0];
            kdfParams = kdfParamsRef[0];
            if (kdfResult != 0) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            TElASN1CustomTag esTag = ((TElASN1ConstrainedTag)pbeTag.getField(0)).getField(1);
            byte[][] esAlgorithmRef = {esAlgorithm};
            byte[][] esParamsRef = {esParams};
            int esResult = SBPKCS7Utils.processAlgorithmIdentifier(esTag, esAlgorithmRef, esParamsRef, false);
            esAlgorithm = esAlgorithmRef[0];
            esParams = esParamsRef[0];
            if (esResult != 0) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            processKDFParams(kdfAlgorithm, kdfParams);
            processESParams(esAlgorithm, esParams);
        } finally {
            SBUtils.freeAndNil(new Object[]{pbeTag});
            SBUtils.releaseArrays(new byte[][]{kdfAlgorithm}, new byte[][]{kdfParams}, new byte[][]{esAlgorithm}, new byte[][]{esParams});
        }
    }

    final void processKDFParams(byte[] kdfAlgorithm, byte[] kdfParams) {
        if (SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_PBKDF2), kdfAlgorithm)) {
            processPBKDF2Params(kdfParams);
        } else {
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.oidToStr(kdfAlgorithm)}));
        }
    }

    final void processPBKDF2Params(byte[] pbkdf2Params) {
        byte[] prfAlgorithm = new byte[0];
        byte[] prfParams = new byte[0];
        TElASN1ConstrainedTag pbeTag = TElASN1ConstrainedTag.createInstance();
        try {
            if (!(pbeTag.loadFromBuffer(pbkdf2Params, 0, pbkdf2Params != null ? pbkdf2Params.length : 0)) || !((pbeTag.getCount() == 1) && (pbeTag.getField(0).checkType((byte) 48, true)))) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            TElASN1ConstrainedTag pbe2Params = (TElASN1ConstrainedTag)pbeTag.getField(0);
            if ((pbe2Params.getCount() <= 0) || !(pbe2Params.getField(0).checkType((byte) 4, false))) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            FSalt = ((TElASN1SimpleTag)pbe2Params.getField(0)).getContent();
            int fieldIndex = 1;
            if (!(pbe2Params.getCount() > fieldIndex) || !pbe2Params.getField(fieldIndex).checkType((byte) 2, false)) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            FIterationCount = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)pbe2Params.getField(fieldIndex));
            if (FIterationCount <= 0) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            fieldIndex++;
            // optional key length
            if (pbe2Params.getCount() > fieldIndex) {
                if ((pbe2Params.getField(fieldIndex).checkType((byte) 2, false))) {
                    FKeyLength = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)pbe2Params.getField(fieldIndex));
                    fieldIndex++;
                }
            }
            // optional PRF algorithm identifier, HMAC-SHA1 by default
            if ((pbe2Params.getCount() > fieldIndex) && pbe2Params.getField(fieldIndex).checkType((byte) 48, true)) {
                TElASN1CustomTag prfTag = pbe2Params.getField(fieldIndex);
                byte[][] prfAlgorithmRef = {prfAlgorithm};
                byte[][] prfParamsRef = {prfParams};
                int prfResult = SBPKCS7Utils.processAlgorithmIdentifier(prfTag, prfAlgorithmRef, prfParamsRef, false);
                prfAlgorithm = prfAlgorithmRef[0];
                prfParams = prfParamsRef[0];
                if (prfResult != 0) {
                    throw new EElPKCS5InvalidParameterError("Invalid parameters");
                }
                if (!SBUtils.compareContent(prfAlgorithm, TByteArrayConst.assign_2(SBConstants.SB_OID_RSA_HMACSHA1))) {
                    throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.oidToStr(prfAlgorithm)}));
                }
                fieldIndex++;
            } else if (pbe2Params.getCount() <= fieldIndex) {
                prfAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RSA_HMACSHA1);
                prfParams = SBUtils.bytesOfString("\u0005" +'\u0000');
            }
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            if (pbe2Params.getCount() > fieldIndex) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            FKeyDerivationFunction = 29266;
        } finally {
            SBUtils.freeAndNil(new Object[]{pbeTag});
            SBUtils.releaseArrays(new byte[][]{prfAlgorithm}, new byte[][]{prfParams});
        }
    }

    final void processESParams(byte[] esAlgorithm, byte[] esParams) {
        byte[] iv = new byte[0];
        int algIndex = SBConstants.getAlgorithmByOID(esAlgorithm, false);
        if (algIndex == 32767) {
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.oidToStr(esAlgorithm)}));
        }
        if (algIndex == 28676) {
            byte[][] ivRef = {iv};
            int[] keyLength = {0};
            boolean parsed = SBRC2.parseASN1Params(esParams, ivRef, keyLength);
            iv = ivRef[0];
            if (!parsed) {
                throw new EElPKCS5InvalidParameterError("Invalid parameters");
            }
            // RC2 parameters carry the effective key length in bits
            FKeyLength = keyLength[0] >>> 3;
            FIV = iv;
            FSymmetricAlgorithm = esAlgorithm;
            FAlgorithm = algIndex;
        } else {
            TElASN1ConstrainedTag pbeTag = TElASN1ConstrainedTag.createInstance();
            try {
                if (!(pbeTag.loadFromBuffer(esParams, 0, esParams != null ? esParams.length : 0))) {
                    throw new EElPKCS5UnsupportedError("Invalid parameters");
                }
                if (!((pbeTag.getCount() == 1) && (pbeTag.getField(0).checkType((byte) 4, false)))) {
                    throw new EElPKCS5UnsupportedError("Invalid parameters");
                }
                iv = SBUtils.cloneArray(((TElASN1SimpleTag)pbeTag.getField(0)).getContent());
                switch (algIndex) {
                    case 28674 :
                        FKeyLength = 8;
                        break;
                    case 28675 :
                        FKeyLength = 24;
                        break;
                    case 28677 :
                        FKeyLength = 16;
                        break;
                    case 28678 :
                        FKeyLength = 24;
                        break;
                    case 28679 :
                        FKeyLength = 32;
                        break;
                    default :
                        throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.oidToStr(esAlgorithm)}));
                }
                FIV = iv;
                FSymmetricAlgorithm = esAlgorithm;
                FAlgorithm = algIndex;
            } finally {
                SBUtils.freeAndNil(new Object[]{pbeTag});
            }
        }
    }

    final byte[] writeESParams() {
        byte[] result;
        if (FVersion.fpcOrdinal() != 0) {
            result = writeES2Params();
        } else {
            result = writeES1Params();
        }
        return result;
    }

    final byte[] writeES1Params() {
        byte[] peParams = new byte[0];
        TElASN1ConstrainedTag pbeParams = TElASN1ConstrainedTag.createInstance();
        try {
            pbeParams.setTagId((byte) 48);
            int itmIndex = pbeParams.addField(false);
            TElASN1SimpleTag saltTag = (TElASN1SimpleTag)pbeParams.getField(itmIndex);
            saltTag.setTagId((byte) 4);
            saltTag.setContent(FSalt);
            itmIndex = pbeParams.addField(false);
            TElASN1SimpleTag iterTag = (TElASN1SimpleTag)pbeParams.getField(itmIndex);
            iterTag.setTagId((byte) 2);
            SBASN1Tree.asn1WriteInteger(iterTag, FIterationCount);
            // the first pass only reports the required buffer size
            byte[][] peParamsRef = {peParams};
            int[] pbeParamsLen = {0};
            pbeParams.saveToBuffer(peParamsRef, pbeParamsLen);
            SBUtils.setLength(peParamsRef, pbeParamsLen[0]);
            pbeParams.saveToBuffer(peParamsRef, pbeParamsLen);
            SBUtils.setLength(peParamsRef, pbeParamsLen[0]);
            return peParamsRef[0];
        } finally {
            SBUtils.freeAndNil(new Object[]{pbeParams});
        }
    }

    final byte[] writeES2Params() {
        byte[] result = new byte[0];
        byte[] pbkdf2Params = new byte[0];
        byte[] esParams = new byte[0];
        TElASN1ConstrainedTag pbe2Params = TElASN1ConstrainedTag.createInstance();
        try {
            pbe2Params.setTagId((byte) 48);
            if (FKeyDerivationFunction != 29266) {
                throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(FKeyDerivationFunction)}));
            }
            int itmIndex = pbe2Params.addField(true);
            TElASN1ConstrainedTag kdfTag = (TElASN1ConstrainedTag)pbe2Params.getField(itmIndex);
            TElASN1ConstrainedTag pbkdf2Tag = TElASN1ConstrainedTag.createInstance();
            try {
                pbkdf2Tag.setTagId((byte) 48);
                itmIndex = pbkdf2Tag.addField(false);
                TElASN1SimpleTag saltTag = (TElASN1SimpleTag)pbkdf2Tag.getField(itmIndex);
                saltTag.setTagId((byte) 4);
                saltTag.setContent(FSalt);
                itmIndex = pbkdf2Tag.addField(false);
                TElASN1SimpleTag iterTag = (TElASN1SimpleTag)pbkdf2Tag.getField(itmIndex);
                iterTag.setTagId((byte) 2);
                SBASN1Tree.asn1WriteInteger(iterTag, FIterationCount);
                itmIndex = pbkdf2Tag.addField(true);
                TElASN1ConstrainedTag prfTag = (TElASN1ConstrainedTag)pbkdf2Tag.getField(itmIndex);
                SBPKCS7Utils.saveAlgorithmIdentifier(prfTag, FPseudoRandomFunction == 29441 ? TByteArrayConst.assign(SBConstants.SB_OID_RSA_HMACSHA1) : SBConstants.getOIDByAlgorithm(FPseudoRandomFunction), SBUtils.bytesOfString(""), (byte)0, true);
                // the first pass only reports the required buffer size
                byte[][] pbkdf2ParamsRef = {pbkdf2Params};
                int[] pbkdf2ParamsLen = {0};
                pbkdf2Tag.saveToBuffer(pbkdf2ParamsRef, pbkdf2ParamsLen);
                SBUtils.setLength(pbkdf2ParamsRef, pbkdf2ParamsLen[0]);
                pbkdf2Tag.saveToBuffer(pbkdf2ParamsRef, pbkdf2ParamsLen);
                SBUtils.setLength(pbkdf2ParamsRef, pbkdf2ParamsLen[0]);
                pbkdf2Params = pbkdf2ParamsRef[0];
            } finally {
                SBUtils.freeAndNil(new Object[]{pbkdf2Tag});
            }
            SBPKCS7Utils.saveAlgorithmIdentifier(kdfTag, TByteArrayConst.assign(SBConstants.SB_OID_PBKDF2), pbkdf2Params, (byte)0, true);
            itmIndex = pbe2Params.addField(true);
            TElASN1ConstrainedTag esTag = (TElASN1ConstrainedTag)pbe2Params.getField(itmIndex);
            if (FAlgorithm != 28676) {
                // IV wrapped in an OCTET STRING
                esParams = SBUtils.sbConcatArrays((byte) 4, (byte)((FIV != null ? FIV.length : 0)&0xff), FIV);
            } else {
                byte[][] esParamsRef = {esParams};
                SBRC2.writeASN1Params(FIV, FKeyLength << 3, esParamsRef);
                esParams = esParamsRef[0];
            }
            SBPKCS7Utils.saveAlgorithmIdentifier(esTag, FSymmetricAlgorithm, esParams, (byte)0, true);
            byte[][] resultRef = {result};
            int[] pbe2ParamsLen = {0};
            pbe2Params.saveToBuffer(resultRef, pbe2ParamsLen);
            SBUtils.setLength(resultRef, pbe2ParamsLen[0]);
            pbe2Params.saveToBuffer(resultRef, pbe2ParamsLen);
            SBUtils.setLength(resultRef, pbe2ParamsLen[0]);
            return resultRef[0];
        } finally {
            SBUtils.freeAndNil(new Object[]{pbe2Params});
            SBUtils.releaseArray(new byte[][]{pbkdf2Params});
        }
    }

    public final void decrypt(byte[] encryptedData, int encryptedDataOffset, int encryptedDataSize, byte[] decryptedData, 
            int decryptedDataOffset, int[] decryptedDataSize, String password) {
        SBUtils.checkLicenseKey(3);
        if (decryptedDataSize[0] == 0) {
            decryptedDataSize[0] = encryptedDataSize;
            return;
        }
        switch (SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex]) {
            case 29249 :
                decryptPBES1(encryptedData, encryptedDataOffset, encryptedDataSize, decryptedData, decryptedDataOffset, decryptedDataSize, password);
                break;
            case 29250 :
                decryptPBES2(encryptedData, encryptedDataOffset, encryptedDataSize, decryptedData, decryptedDataOffset, decryptedDataSize, password);
                break;
            default :
                throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex])}));
        }
    }

    public final void encrypt(byte[] decryptedData, int decryptedDataOffset, int decryptedDataSize, byte[] encryptedData, 
            int encryptedDataOffset, int[] encryptedDataSize, String password) {
        SBUtils.checkLicenseKey(5);
        if (encryptedDataSize[0] == 0) {
            encryptedDataSize[0] = 32+decryptedDataSize;
            return;
        }
        switch (SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex]) {
            case 29249 :
                encryptPBES1(decryptedData, decryptedDataOffset, decryptedDataSize, encryptedData, encryptedDataOffset, encryptedDataSize, password);
                break;
            case 29250 :
                encryptPBES2(decryptedData, decryptedDataOffset, decryptedDataSize, encryptedData, encryptedDataOffset, encryptedDataSize, password);
                break;
            default :
                throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex])}));
        }
    }

    public final byte[] deriveKey(String password, int algIVKeyLen) {
        byte[][] result = {new byte[0]};
        int keyLen = ((algIVKeyLen - 1) >>> 3)+1;
        if (FKeyDerivationFunction != 29266) {
            deriveKeyKDF1(SBStrUtils.strToUTF8(password), keyLen, result);
        } else {
            deriveKeyKDF2(SBStrUtils.strToUTF8(password), keyLen, result);
        }
        return result[0];
    }

    public final byte[] deriveKey(byte[] password, int algIVKeyLen) {
        byte[][] result = {new byte[0]};
        int keyLen = ((algIVKeyLen - 1) >>> 3)+1;
        if (FKeyDerivationFunction != 29266) {
            deriveKeyKDF1(password, keyLen, result);
        } else {
            deriveKeyKDF2(password, keyLen, result);
        }
        return result[0];
    }

    final void decryptPBES1(byte[] encrypted, int encryptedOffset, int encryptedSize, byte[] decrypted, 
            int decryptedOffset, int[] decryptedSize, String pwd) {
        byte[] derivedKey = new byte[0];
        byte[] key = new byte[0];
        byte[] iv = new byte[0];
        byte[][] derivedKeyRef = {derivedKey};
        deriveKeyKDF1(SBUtils.bytesOfString(pwd), 16, derivedKeyRef);
        derivedKey = derivedKeyRef[0];
        TElSymmetricCryptoFactory cryptoFactory = new TElSymmetricCryptoFactory();
        try {
            TElSymmetricKeyMaterial keyMaterial = new TElSymmetricKeyMaterial(null);
            try {
                byte[][] keyRef = {key};
                SBUtils.setLength(keyRef, 8);
                key = keyRef[0];
                byte[][] ivRef = {iv};
                SBUtils.setLength(ivRef, 8);
                iv = ivRef[0];
                // the first 8 derived bytes are the key, the last 8 the IV
                SBUtils.sbMove(derivedKey, 0, key, 0, 8);
                SBUtils.sbMove(derivedKey, 8, iv, 0, 8);
                TElSymmetricCrypto symmetricCrypto = cryptoFactory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
                if (symmetricCrypto != null) {
                    try {
                        keyMaterial.setKey(key);
                        keyMaterial.setIV(iv);
                        symmetricCrypto.setKeyMaterial(keyMaterial);
                        decryptedSize[0] = symmetricCrypto.decrypt(encrypted, encryptedOffset, encryptedSize, new byte[][]{decrypted}, decryptedOffset, decryptedSize[0]);
                    } finally {
                        SBUtils.freeAndNil(new Object[]{symmetricCrypto});
                    }
                } else {
                    throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex])}));
                }
            } finally {
                SBUtils.freeAndNil(new Object[]{keyMaterial});
            }
        } finally {
            SBUtils.freeAndNil(new Object[]{cryptoFactory});
            SBUtils.releaseArrays(new byte[][]{derivedKey}, new byte[][]{key}, new byte[][]{iv});
        }
    }

    final void decryptPBES2(byte[] encrypted, int encryptedOffset, int encryptedSize, byte[] decrypted, 
            int decryptedOffset, int[] decryptedSize, String pwd) {
        byte[] derivedKey = new byte[0];
        try {
            if (FKeyDerivationFunction != 29266) {
                throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(FKeyDerivationFunction)}));
            }
            byte[][] derivedKeyRef = {derivedKey};
            deriveKeyKDF2(SBUtils.bytesOfString(pwd), FKeyLength, derivedKeyRef);
            derivedKey = derivedKeyRef[0];
            TElSymmetricCryptoFactory cryptoFactory = new TElSymmetricCryptoFactory();
            try {
                TElSymmetricKeyMaterial keyMaterial = new TElSymmetricKeyMaterial(null);
                try {
                    TElSymmetricCrypto symmetricCrypto = cryptoFactory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
                    if (symmetricCrypto != null) {
                        try {
                            keyMaterial.setKey(derivedKey);
                            keyMaterial.setIV(FIV);
                            symmetricCrypto.setKeyMaterial(keyMaterial);
                            decryptedSize[0] = symmetricCrypto.decrypt(encrypted, encryptedOffset, encryptedSize, new byte[][]{decrypted}, decryptedOffset, decryptedSize[0]);
                        } finally {
                            SBUtils.freeAndNil(new Object[]{symmetricCrypto});
                        }
                    } else {
                        throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex])}));
                    }
                } finally {
                    SBUtils.freeAndNil(new Object[]{keyMaterial});
                }
            } finally {
                SBUtils.freeAndNil(new Object[]{cryptoFactory});
            }
        } finally {
            SBUtils.releaseArray(new byte[][]{derivedKey});
        }
    }

    final void encryptPBES1(byte[] decrypted, int decryptedOffset, int decryptedSize, byte[] encrypted, 
            int encryptedOffset, int[] encryptedSize, String pwd) {
        byte[] derivedKey = new byte[0];
        byte[] key = new byte[0];
        byte[] iv = new byte[0];
        try {
            byte[][] derivedKeyRef = {derivedKey};
            deriveKeyKDF1(SBUtils.bytesOfString(pwd), 16, derivedKeyRef);
            derivedKey = derivedKeyRef[0];
            TElSymmetricCryptoFactory cryptoFactory = new TElSymmetricCryptoFactory();
            try {
                TElSymmetricKeyMaterial keyMaterial = new TElSymmetricKeyMaterial(null);
                try {
                    byte[][] keyRef = {key};
                    SBUtils.setLength(keyRef, 8);
                    key = keyRef[0];
                    byte[][] ivRef = {iv};
                    SBUtils.setLength(ivRef, 8);
                    iv = ivRef[0];
                    // the first 8 derived bytes are the key, the last 8 the IV
                    SBUtils.sbMove(derivedKey, 0, key, 0, 8);
                    SBUtils.sbMove(derivedKey, 8, iv, 0, 8);
                    TElSymmetricCrypto symmetricCrypto = cryptoFactory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
                    if (symmetricCrypto != null) {
                        try {
                            keyMaterial.setKey(key);
                            keyMaterial.setIV(iv);
                            symmetricCrypto.setKeyMaterial(keyMaterial);
                            encryptedSize[0] = symmetricCrypto.encrypt(decrypted, decryptedOffset, decryptedSize, new byte[][]{encrypted}, encryptedOffset, encryptedSize[0]);
                        } finally {
                            SBUtils.freeAndNil(new Object[]{symmetricCrypto});
                        }
                    } else {
                        throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex])}));
                    }
                } finally {
                    SBUtils.freeAndNil(new Object[]{keyMaterial});
                }
            } finally {
                SBUtils.freeAndNil(new Object[]{cryptoFactory});
            }
        } finally {
            SBUtils.releaseArray(new byte[][]{derivedKey});
        }
    }

    final void encryptPBES2(byte[] decrypted, int decryptedOffset, int decryptedSize, byte[] encrypted, 
            int encryptedOffset, int[] encryptedSize, String pwd) {
        byte[] derivedKey = new byte[0];
        try {
            if (FKeyDerivationFunction != 29266) {
                throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(FKeyDerivationFunction)}));
            }
            byte[][] derivedKeyRef = {derivedKey};
            deriveKeyKDF2(SBUtils.bytesOfString(pwd), FKeyLength, derivedKeyRef);
            derivedKey = derivedKeyRef[0];
            TElSymmetricCryptoFactory cryptoFactory = new TElSymmetricCryptoFactory();
            try {
                TElSymmetricKeyMaterial keyMaterial = new TElSymmetricKeyMaterial(null);
                try {
                    TElSymmetricCrypto symmetricCrypto = cryptoFactory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
                    if (symmetricCrypto != null) {
                        try {
                            keyMaterial.setKey(derivedKey);
                            keyMaterial.setIV(FIV);
                            symmetricCrypto.setKeyMaterial(keyMaterial);
                            encryptedSize[0] = symmetricCrypto.encrypt(decrypted, decryptedOffset, decryptedSize, new byte[][]{encrypted}, encryptedOffset, encryptedSize[0]);
                        } finally {
                            SBUtils.freeAndNil(new Object[]{symmetricCrypto});
                        }
                    } else {
                        throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex])}));
                    }
                } finally {
                    SBUtils.freeAndNil(new Object[]{keyMaterial});
                }
            } finally {
                SBUtils.freeAndNil(new Object[]{cryptoFactory});
            }
        } finally {
            SBUtils.releaseArray(new byte[][]{derivedKey});
        }
    }

    final void deriveKeyKDF1(byte[] password, int keyLen, byte[][] key) {
        int digestSizeBits;
        try {
            digestSizeBits = TElHashFunction.getDigestSizeBits(TElHashFunction.class, FHashFunction, null);
        } catch (EElHashFunctionUnsupportedError e) {
            throw new EElPKCS5UnsupportedError(e.getMessage());
        }
        if ((digestSizeBits >>> 3) < keyLen) {
            throw new EElPKCS5InternalError("Digest too short");
        }
        if (((FSalt != null ? FSalt.length : 0) != 8) || (FIterationCount <= 0)) {
            throw new EElPKCS5InvalidParameterError("Invalid salt or iteration count");
        }
        TElHashFunction hashFun;
        try {
            hashFun = new TElHashFunction(FHashFunction, (TElCustomCryptoProvider) null);
        } catch (EElHashFunctionUnsupportedError e) {
            throw new EElPKCS5UnsupportedError(e.getMessage());
        }
        byte[] hashBuf;
        try {
            try {
                hashBuf = SBUtils.sbConcatArrays(password, FSalt);
                for (int i = 0; i <= FIterationCount-1; i++) {
                    hashFun.reset();
                    hashFun.update(hashBuf, 0, (hashBuf != null ? hashBuf.length : 0));
                    hashBuf = hashFun.finish();
                }
            } finally {
                SBUtils.freeAndNil(new Object[]{hashFun});
            }
        } catch (Exception __e) {
            if (!SBUtils.defaultExceptionHandler(__e)) {
                throw new EElPKCS5InternalError("Internal error");
            }
            throw __e;
        }
        byte[][] hashBufRef = {hashBuf};
        SBUtils.setLength(hashBufRef, keyLen);
        key[0] = hashBufRef[0];
    }

    final void deriveKeyKDF2(byte[] password, int keyLen, byte[][] key) {
        byte[] salt = new byte[0];
        byte[] block = new byte[0];
        try {
            int prfSize = 0;
            int count = 0;
            try {
                prfSize = FPseudoRandomFunctionSize;
                count = ((keyLen - 1) / prfSize)+1;
            } catch (EElHashFunctionUnsupportedError e) {
                throw new EElPKCS5UnsupportedError(e.getMessage());
            }
            SBUtils.setLength(key, 0);
            int i = 1;
            int imax = i+count-1;
            while (i <= imax) {
                byte[][] blockRef = {block};
                SBUtils.setLength(blockRef, prfSize);
                block = blockRef[0];
                SBUtils.fillChar(block, prfSize, (byte)0, 0);
                byte[] s = SBUtils.getBytes32(i);
                salt = SBUtils.sbConcatArrays(FSalt, s);
                SBUtils.releaseArray(new byte[][]{s});
                for (int j = 0; j <= FIterationCount-1; j++) {
                    salt = prf(SBUtils.stringOfBytes(password), salt);
                    for (int k = 0; k <= (salt != null ? salt.length : 0)-1; k++) {
                        block[k] = (byte)(((salt[k]&0xFF)&0xFF ^ (block[k]&0xFF)&0xFF)&0xFF);
                    }
                }
                key[0] = SBUtils.sbConcatArrays(key[0], block);
                i++;
            }
            SBUtils.setLength(key, keyLen);
        } finally {
            SBUtils.releaseArrays(new byte[][]{salt}, new byte[][]{block});
        }
    }

    final byte[] prf(String password, byte[] input) {
        byte[] result = new byte[0];
        if (!(isPRFSupported(FPseudoRandomFunction))) {
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(FPseudoRandomFunction)}));
        }
        if (SBConstants.isMACAlgorithm(FPseudoRandomFunction)) {
            result = prfhmac(password, input, FPseudoRandomFunction);
        }
        return result;
    }

    final byte[] prfhmac(String password, byte[] input, int algorithm) {
        byte[] result;
        TElHMACKeyMaterial keyMaterial = new TElHMACKeyMaterial(null);
        keyMaterial.setKey(SBUtils.bytesOfString(password));
        TElHashFunction hashFun = new TElHashFunction(algorithm, keyMaterial);
        hashFun.update(input, 0, (input != null ? input.length : 0));
        result = hashFun.finish();
        SBUtils.freeAndNil(new Object[]{hashFun});
        SBUtils.freeAndNil(new Object[]{keyMaterial});
        return result;
    }

    public final void setSalt(byte[] value) {
        FSalt = (SBUtils.cloneArray(value));
        if (FVersion != null) {
            FEncryptionAlgorithmParams = writeESParams();
        }
    }

    public static boolean isAlgorithmSupported(Class<? extends TElPKCS5PBE> cls, int alg) {
        boolean result = false;
        int i = 0;
        byte imax = (byte)(6);
        while (true) {
            if (SBPKCS5.SB_PKCS5_SUPPORTED_ALGs[i] == alg) {
                result = true;
                break;
            }
            if (i == imax) {
                break;
            }
            i++;
        }
        return result;
    }

    public static boolean isAlgorithmSupported(Class<? extends TElPKCS5PBE> cls, byte[] alg) {
        boolean result = false;
        int i = 0;
        byte imax = (byte)(6);
        while (true) {
            if (SBUtils.compareContent(alg, TByteArrayConst.assign_2(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[i]))) {
                result = true;
                break;
            }
            if (i == imax) {
                break;
            }
            i++;
        }
        return result;
    }

    public static int getAlgorithmByOID(Class<? extends TElPKCS5PBE> cls, byte[] alg) {
        int result = 32767;
        int i = 0;
        byte imax = (byte)(6);
        while (true) {
            if (SBUtils.compareContent(alg, TByteArrayConst.assign_2(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[i]))) {
                result = SBPKCS5.SB_PKCS5_SUPPORTED_ALGs[i];
                break;
            }
            if (i == imax) {
                break;
            }
            i++;
        }
        return result;
    }

    final int findAlgIndexByOID(byte[] alg) {
        int result = -1;
        int i = 0;
        byte imax = (byte)(6);
        while (true) {
            if (SBUtils.compareContent(TByteArrayConst.assign_2(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[i]), alg)) {
                result = i;
                break;
            }
            if (i == imax) {
                break;
            }
            i++;
        }
        return result;
    }

    public final boolean isPRFSupported(int prf) {
        boolean result = false;
        int i = 0;
        byte imax = (byte)(16);
        while (true) {
            if (SBPKCS5.SB_PKCS5_PR_FUNCTIONS[i] == prf) {
                result = true;
                break;
            }
            if (i == imax) {
                break;
            }
            i++;
        }
        return result;
    }

    public final void setPseudoRandomFunction(int value) {
        if (FPseudoRandomFunction != value) {
            if (!(isPRFSupported(value))) {
                throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported pseudorandom function: %s", new Object[]{SBStrUtils.intToStr(value)}));
            }
            FPseudoRandomFunction = value;
            if (SBConstants.isMACAlgorithm(FPseudoRandomFunction)) {
                FPseudoRandomFunctionSize = TElHashFunction.getDigestSizeBits(TElHashFunction.class, FPseudoRandomFunction, null) / 8;
            }
            if (FVersion != null) {
                FEncryptionAlgorithmParams = writeESParams();
            }
        }
    }

    /*
      The TElPKCS5PBE class constructor.
    */
    public TElPKCS5PBE(byte[] alg, byte[] parameters) {
        super();
        FIndex = findAlgIndexByOID(alg);
        if (FIndex < 0) {
            throw new EElPKCS5UnsupportedError(7169, "Unsupported algorithm: %s", SBStrUtils.oidToStr(alg));
        }
        FEncryptionAlgorithm = alg;
        FEncryptionAlgorithmParams = parameters;
        switch (SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex]) {
            case 29249 :
                processPBES1Params(parameters);
                FVersion = TSBPKCS5Version.sbP5v1;
                break;
            case 29250 :
                processPBES2Params(parameters);
                FVersion = TSBPKCS5Version.sbP5v2;
                break;
            default :
                throw new EElPKCS5UnsupportedError(7169, "Unsupported algorithm: %d", SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex]);
        }
    }

    /*
      The TElPKCS5PBE class constructor.
    */
    public TElPKCS5PBE(int algorithm, int iterations, boolean usePBES2) {
        super();
        if (!usePBES2) {
            switch (algorithm) {
                case 28674 :
                    FKeyLength = 8;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_DES_CBC);
                    FAlgorithm = 28674;
                    FIndex = 2;
                    break;
                case 28676 :
                    FKeyLength = 16;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RC2_CBC);
                    FAlgorithm = 28676;
                    FIndex = 5;
                    break;
                default :
                    throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.intToStr(algorithm)}));
            }
            FKeyDerivationFunction = 29265;
            FHashFunction = 28929;
            FVersion = TSBPKCS5Version.sbP5v1;
        } else {
            FIndex = 6;
            switch (algorithm) {
                case 28674 :
                    FKeyLength = 8;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_DES_CBC);
                    FAlgorithm = 28674;
                    break;
                case 28675 :
                    FKeyLength = 24;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_DES_EDE3_CBC);
                    FAlgorithm = 28675;
                    break;
                case 28676 :
                    FKeyLength = 16;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RC2_CBC);
                    FAlgorithm = 28676;
                    break;
                case 28677 :
                    FKeyLength = 16;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_AES128_CBC);
                    FAlgorithm = 28677;
                    break;
                case 28678 :
                    FKeyLength = 24;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_AES192_CBC);
                    FAlgorithm = 28678;
                    break;
                case 28679 :
                    FKeyLength = 32;
                    FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_AES256_CBC);
                    FAlgorithm = 28679;
                    break;
                default :
                    throw new EElPKCS5UnsupportedError(7169, "Unsupported algorithm: %d", algorithm);
            }
            FKeyDerivationFunction = 29266;
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            FHashFunction = 28929;
            FIV = new byte[8];
            SBRandom.sbRndGenerate(FIV, 0, 8);
            FVersion = TSBPKCS5Version.sbP5v2;
            TElASN1CustomTag esTag = TElASN1ConstrainedTag.createInstance();
            try {
                esTag.setTagId((byte) 48);
            } finally {
                SBUtils.freeAndNil(new Object[]{esTag});
            }
        }
        FEncryptionAlgorithm = TByteArrayConst.assign(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[FIndex]);
        FIterationCount = 2048;
        FSalt = new byte[8];
        SBRandom.sbRndGenerate(FSalt, 0, 8);
        FEncryptionAlgorithmParams = writeESParams();
    }

    public TElPKCS5PBE() {
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /*
      Destroys the TElPKCS5PBE instance.
    */
    @Override
    public void Destroy() {
        byte[][] salt = {FSalt};
        byte[][] iv = {FIV};
        byte[][] encryptionAlgorithm = {FEncryptionAlgorithm};
        byte[][] encryptionAlgorithmParams = {FEncryptionAlgorithmParams};
        byte[][] symmetricAlgorithm = {FSymmetricAlgorithm};
        SBUtils.releaseArrays(salt, iv, encryptionAlgorithm, encryptionAlgorithmParams, symmetricAlgorithm);
        FSalt = salt[0];
        FIV = iv[0];
        FEncryptionAlgorithm = encryptionAlgorithm[0];
        FEncryptionAlgorithmParams = encryptionAlgorithmParams[0];
        FSymmetricAlgorithm = symmetricAlgorithm[0];
        super.Destroy();
    }

    /*
      Returns encryption algorithm used by TElPKCS5PBE instance.
    */
    public int getAlgorithm() {
        return FAlgorithm;
    }

    /*
      Returns DER-encoded algorithm OID used by TElPKCS5PBE instance.
    */
    public byte[] getEncryptionAlgorithmOID() {
        return FEncryptionAlgorithm;
    }

    /*
      Returns DER-encoded algorithm parameters for TElPKCS5PBE instance.
    */
    public byte[] getEncryptionAlgorithmParams() {
        return FEncryptionAlgorithmParams;
    }

    /*
      Returns number of iterations used by TElPKCS5PBE instance.
    */
    public int getIterationCount() {
        return FIterationCount;
    }

    public int getPseudoRandomFunction() {
        return FPseudoRandomFunction;
    }

    /*
      Returns salt used by TElPKCS5PBE instance.
    */
    public byte[] getSalt() {
        return FSalt;
    }

    /*
      Returns PKCS-5 version used by TElPKCS5PBE instance.
    */
    public TSBPKCS5Version getVersion() {
        return FVersion;
    }

    public void setIterationCount(int value) {
        FIterationCount = value;
        if (FVersion != null) {
            FEncryptionAlgorithmParams = writeESParams();
        }
    }
}
