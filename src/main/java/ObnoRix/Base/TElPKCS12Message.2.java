package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;

/**
 * Collects private keys read from PKCS#12 safe contents into three parallel lists, where entry i
 * of each list belongs to the same key.
 */
public class TElPKCS12Message extends TObject
{
  String FPassword;
  ArrayList FPrivateKeys;
  ArrayList FPrivateKeyParams;
  ArrayList FPrivateKeyAlgorithms;
  boolean FUseEmptyPasswordWorkaround;

  /**
   * Dispatches on the PKCS#7 content type. Any other type gives 7944.
   */
  protected final int processSafeContents(TElPKCS7Message message) throws EElMathException, UnsupportedEncodingException 
  {
    int Result = 0;
    // 0 is plain data, 5 is encrypted data
    switch (message.getContentType().fpcOrdinal())
    {
      case 0:
        Result = processSafeBags(message.getData());
        break;
      case 5:
        Result = processEncryptedSafeBags(message);
        break;
      default:
        Result = 7944;
        break;
    }
    return Result;
  }

  /**
   * Parses a SEQUENCE of safe bags and processes them in order. An empty sequence returns 0.
   * Processing stops at the first failing bag, but keys added by earlier bags stay in the lists.
   */
  protected final int processSafeBags(byte[] safeBags) throws EElMathException, UnsupportedEncodingException 
  {
    int Result = 0;
    TElASN1ConstrainedTag tree = TElASN1ConstrainedTag.createInstance();
    try
    {
      // the content must be a single SEQUENCE (tag 48) of bags
      if ((!tree.loadFromBuffer(safeBags) || tree.getCount() != 1 || !tree.getField(0).getIsConstrained() || ((tree.getField(0).getTagId() & 0xFF) != 48)))
      {
        Result = 7944;
      }
      else
      {
        TElASN1ConstrainedTag itemSequence = (TElASN1ConstrainedTag) tree.getField(0);
        for (int i = 0, stop = (itemSequence.getCount() - 1); i <= stop; i++)
        {
          if (!itemSequence.getField(i).getIsConstrained() || (itemSequence.getField(i).getTagId() & 0xFF) != 48)
          {
            Result = 7944;
            break;
          }
          else
          {
            Result = processSafeBag((TElASN1ConstrainedTag) itemSequence.getField(i));
            if (Result != 0)
              break;
          }
        }
      }
    }
    finally
    {
      SBUtils.freeAndNil(new Object[]{tree});
    }
    return Result;
  }

  /**
   * Decrypts encrypted safe contents with keys derived from FPassword, then parses the plaintext
   * as bags. Returns 0 on success, 7947, 7949 or 7948 when the matching setup check below fails,
   * and 7955 otherwise.
   */
  protected final int processEncryptedSafeBags(TElPKCS7Message message) throws EElMathException, UnsupportedEncodingException 
  {
    int Result = 0;
    byte[] key = SBUtils.emptyArray();
    byte[] iv = SBUtils.emptyArray();
    byte[] salt = SBUtils.emptyArray();
    byte[] decryptedData = new byte[0];
    boolean[] passwordVariations = new boolean[]{};

    int Index = 0;
    try
    {
      int PBEParamsCipher;
      PBEParamsCipher = SBConstants.getPBEAlgorithmByOID(message.getEncryptedData().getEncryptedContent().getContentEncryptionAlgorithm());
      // 32767 means the OID maps to no known PBE algorithm. This early return still runs the
      // finally block.
      if (PBEParamsCipher == 32767)
      {
        Result = 7947;
        return Result;
      }
      byte[] xEmpty = message.getEncryptedData().getEncryptedContent().getContentEncryptionAlgorithmParams();
      int PBEParamsIterationCount = 0;
      {
        byte[][] rf= new byte[][]{salt};
        int[] rf2 = new int[]{0};
        boolean result = SBPKCS12.processPBEAlgorithmParams(xEmpty, rf, rf2);
        salt=rf[0];PBEParamsIterationCount=rf2[0];
        if (!result)
        {
          Result = 7949;
          return Result;
        }
      }
      int KeyLength = 0, IVLength = 0;
      {
        int[] rf1 = new int[]{0};
        int[] rf2 = new int[]{0};
        // Key and IV lengths depend on the cipher. A cipher without known lengths ends with 7948.
        boolean lengthsKnown = getKeyAndIVLengths(PBEParamsCipher, rf1, rf2);
        KeyLength=rf1[0];IVLength=rf2[0];
        if (!lengthsKnown)
        {
          Result = 7948;
          return Result;
        }
      }
      // with an empty password and the workaround on, a second derivation with the flag set is tried
      if (((FPassword == null ? 0 : FPassword.length()) != 0) || !FUseEmptyPasswordWorkaround)
      {
        boolean[][] rf = new boolean[][]{passwordVariations};
        SBUtils.setLength(rf, 1);
        passwordVariations = rf[0];
        passwordVariations[0] = false;
      }
      else
      {
        boolean[][] rf = new boolean[][]{passwordVariations};
        SBUtils.setLength(rf, 2);
        passwordVariations = rf[0];
        // The plain derivation is always tried first, and the flagged one only if it fails.
        passwordVariations[0] = false;
        passwordVariations[1] = true;
      }
      // Preset so that every path leaving the loop without a successful decryption returns 7955.
      Result = 7955;
      int attempts = (passwordVariations != null ? passwordVariations.length : 0) - 1;
      int DecryptedContentLength = 0;
      boolean decrypted = false;
      for (Index=0; Index <= -1 + ((passwordVariations != null ? passwordVariations.length : 0)); Index++)
      {
        // Diversifier 1 derives the key and 2 derives the IV, both from the same salt and
        // iteration count. The last argument selects this attempt's password variation.
        key = deriveKeyFromPassword(FPassword, salt, (byte)1, 28929, PBEParamsIterationCount, KeyLength, passwordVariations[Index]);
        iv = deriveKeyFromPassword(FPassword, salt, (byte)2, 28929, PBEParamsIterationCount, IVLength, passwordVariations[Index]);
        byte[] EncryptedContent = message.getEncryptedData().getEncryptedContent().getEncryptedContent();
        DecryptedContentLength = EncryptedContent != null ? EncryptedContent.length : 0;
        {
          byte[][] rf = new byte[][]{decryptedData};
          // Start with a buffer as long as the ciphertext. The decrypt call reports how much of it
          // holds plaintext.
          SBUtils.setLength(rf, DecryptedContentLength);
          decryptedData = rf[0];
        }
        boolean success = true;
        // 29185..29189: RC4, RC4, 3DES, RC2, RC2
        switch (PBEParamsCipher)
        {
          case 29185:
          case 29186:
            {
              {
                byte[][] rf= new byte[][]{decryptedData};
                int[] rf2 = new int[]{DecryptedContentLength};
                success = decryptRC4(message.getEncryptedData().getEncryptedContent().getEncryptedContent(), rf, rf2, key);
                decryptedData=rf[0];DecryptedContentLength=rf2[0];
              }
              break;
            }
          case 29187:
            {
              {
                byte[][] rf= new byte[][]{decryptedData};
                int[] rf2 = new int[]{DecryptedContentLength};
                success = decrypt3DES(message.getEncryptedData().getEncryptedContent().getEncryptedContent(), rf, rf2, key, iv);
                decryptedData=rf[0];DecryptedContentLength=rf2[0];
              }
              break;
            }
          case 29188:
          case 29189:
            {
              {
                byte[][] rf= new byte[][]{decryptedData};
                int[] rf2 = new int[]{DecryptedContentLength};
                success = decryptRC2(message.getEncryptedData().getEncryptedContent().getEncryptedContent(), rf, rf2, key, iv);
                decryptedData=rf[0];DecryptedContentLength=rf2[0];
              }
              break;
            }
          default:
            success = false;
            break;
        }
        if (!success)
        {
          // A failed attempt ends the method only on the last password variation. Earlier failures
          // fall through to the next variation, which derives the key and IV again.
          if (Index >= attempts)
          {
            Result = 7955;
            return Result;
          }
        }
        else
        {
          decrypted = true;
          break;
        }
      }
      if (decrypted)
      {
        {
          // The cipher call reports the plaintext length, which can differ from the ciphertext
          // length. Trim to it so that leftover buffer bytes are not parsed as bags.
          byte[][] rf = new byte[][]{decryptedData};
          SBUtils.setLength(rf, DecryptedContentLength);
          decryptedData = rf[0];
        }
        // a failure to parse the decrypted bags keeps the decryption error code
        if (processSafeBags(decryptedData) == 0)
          Result = 0;
      }
    }
    finally
    {
      SBUtils.releaseArray(new byte[][]{salt});
      SBUtils.releaseArray(new byte[][]{key});
      SBUtils.releaseArray(new byte[][]{iv});
      SBUtils.releaseArray(new byte[][]{decryptedData});
      SBUtils.releaseArray(new boolean[][]{passwordVariations});
    }
    return Result;
  }

  /**
   * Dispatches one safe bag by its type OID. A known bag type needs its [0] wrapper to hold
   * exactly one constructed element, else the result is 7945. An optional third element is not
   * read.
   */
  protected final int processSafeBag(TElASN1ConstrainedTag safeBag) throws EElMathException, UnsupportedEncodingException 
  {
    byte[] oid = SBUtils.emptyArray();

    int Result = 7945;
    // SEQUENCE (48) of an OBJECT IDENTIFIER (6) and a [0] (160) value
    if ((safeBag.getTagId() & 0xFF) == 48)
    {
      if ((safeBag.getCount() >= 2) && (safeBag.getCount() <= 3))
      {
        if (!safeBag.getField(0).getIsConstrained() && ((safeBag.getField(0).getTagId() & 0xFF) == 6) && safeBag.getField(1).getIsConstrained() && ((safeBag.getField(1).getTagId() & 0xFF) == 160))
        {
          // Field 0 was checked to be primitive above, so this cast holds.
          oid = ((TElASN1SimpleTag)(safeBag.getField(0))).getContent();
          if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_PKCS8_SHROUDED_KEY_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processShroudedKeyBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_CERT_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processCertBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_KEY_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processKeyBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_CRL_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processCRLBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else
          {
            // unknown bag types are skipped
            Result = 0;
          }
        }
      }
    }
    return Result;
  }

  /**
   * Re-encodes the key bag and parses it as PrivateKeyInfo. On success the key, params and
   * algorithm are appended together, so the three lists stay index-aligned.
   */
  protected final int processKeyBag(TElASN1ConstrainedTag keyBag) 
  {
    byte[] privateKey = new byte[0];
    byte[] privateKeyParams = new byte[0];
    byte[] privateKeyAlgorithm = new byte[0];
    byte[] privateKeyInfo = new byte[0];

    int Result = -1;
    try
    {
      {
        byte[][] rf= new byte[][]{privateKeyInfo};
        int[] rf3 = new int[]{0};
        // This first pass uses an empty buffer and only reports the needed size in rf3.
        keyBag.saveToBuffer(rf, rf3);
        privateKeyInfo=rf[0];
        int rf2;
        rf2 = rf3[0];
        // size the buffer to the length reported by the first pass
        {
          byte[][] rs = new byte[][]{privateKeyInfo};
          SBUtils.setLength(rs, rf2);
          privateKeyInfo = rs[0];
        }
        byte[][] rf1 = new byte[1][];rf1[0] = privateKeyInfo;
        int[] rf4 = new int[]{rf2};
        keyBag.saveToBuffer(rf1, rf4);
        privateKeyInfo = rf1[0];
        rf2 = rf4[0];
        {
          byte[][] rs = new byte[][]{privateKeyInfo};
          // Trim to the length the second pass actually wrote.
          SBUtils.setLength(rs, rf2);
          privateKeyInfo = rs[0];
        }
      }
      {
        byte[][] rfAlgorithm = new byte[][]{privateKeyAlgorithm};
        byte[][] rfKey = new byte[][]{privateKey};
        byte[][] rfParams = new byte[][]{privateKeyParams};
        Result = processPrivateKeyInfo(privateKeyInfo,
            rfAlgorithm,
            rfKey,
            rfParams);
        privateKeyAlgorithm = rfAlgorithm[0];
        privateKey = rfKey[0];
        privateKeyParams = rfParams[0];
      }
      if (Result == 0)
      {
        FPrivateKeys.add(privateKey);
        FPrivateKeyParams.add(privateKeyParams);
        FPrivateKeyAlgorithms.add(privateKeyAlgorithm);
      }
    }
    finally
    {
      SBUtils.releaseArray(new byte[][]{privateKeyInfo});
      SBUtils.releaseArray(new byte[][]{privateKeyAlgorithm});
      SBUtils.releaseArray(new byte[][]{privateKey});
      SBUtils.releaseArray(new byte[][]{privateKeyParams});
    }
    return Result;
  }

}
