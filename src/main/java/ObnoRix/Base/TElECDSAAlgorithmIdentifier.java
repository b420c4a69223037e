/*
 * Describes an ECDSA signature algorithm identifier and keeps its hash algorithm code in step with
 * its OID. Setting the OID derives the hash code in setAlgorithmOID, and setting the hash code in
 * setHashAlgorithm picks the matching algorithm, so these two setters map between the same codes
 * in opposite directions. For the specified-form OID the hash is instead carried as an OID in the
 * ASN.1 parameters, which loadParameters reads and saveParameters writes. Other OIDs carry a NULL
 * parameter or none. The identifier always reports itself as a signature algorithm, never as a
 * public-key or encryption one.
 */
package ObnoRix.Base;

public class TElECDSAAlgorithmIdentifier extends TElAlgorithmIdentifier
{
  /**
   * Hash algorithm code, rewritten whenever the OID, algorithm or hash changes through the setters
   * here.
   */
  int FHashAlgorithm;

  public TElECDSAAlgorithmIdentifier()
  {
  super();
    // setAlgorithmOID derives a hash code from this OID through its switch, and the next
    // assignment then fixes it at 28929 whatever that result was.
    setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1));
    FHashAlgorithm = 28929;
  }

  public void assign(TElAlgorithmIdentifier algId)
  {
    // Base fields are copied before the type check, so a source of any other kind has already
    // changed them when the exception is thrown.
    super.assign(algId);
    
    if (algId instanceof TElECDSAAlgorithmIdentifier)
    {
      FHashAlgorithm = ((TElECDSAAlgorithmIdentifier)algId).FHashAlgorithm;
    }
    else if (algId instanceof TElECAlgorithmIdentifier)
    {
      // A general EC identifier contributes only its hash code, read through its getter.
      FHashAlgorithm = ((TElECAlgorithmIdentifier)algId).getHashAlgorithm();
    }
    else
    {
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
    }
  }

  void loadParameters(TElASN1ConstrainedTag Tag)
  {
    // Only the specified-form OID carries the hash in its parameters. Field 0 is taken to be the
    // OID itself, so the parameters start at field 1.
    if (SBUtils.compareContent(FAlgorithmOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED)))
    {
      if (Tag.getCount() < 2)
      {
        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
      }

      // parameters hold the hash OID, either directly or wrapped in a sequence
      if (Tag.getField(1).checkType((byte) 6, false))
      {
        // Field 1 is a bare ASN.1 OBJECT IDENTIFIER (tag 6), whose content is mapped to a hash
        // code.
        FHashAlgorithm = SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)(Tag.getField(1))).getContent());	
      }
      else if (Tag.getField(1).checkType((byte) 48, true) && 
        (((TElASN1ConstrainedTag)(Tag.getField(1))).getCount() == 1) && ((((TElASN1ConstrainedTag)(Tag.getField(1))).getField(0).checkType((byte) 6, false))))
      {
        // Otherwise field 1 must be a SEQUENCE (tag 48) holding exactly one OID, and that OID's
        // content gives the hash code.
        FHashAlgorithm = 
          SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)(((TElASN1ConstrainedTag)(Tag.getField(1))).getField(0))).getContent());
      }
      else
      {
        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
      }
    }
    else if (Tag.getCount() == 2 && !Tag.getField(1).checkType((byte) 5, false))
    {
		  throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
    }
  }

  void saveParameters(TElASN1ConstrainedTag Tag)
  {
    // The new field lands at index 1 only when the tag already holds just the OID field, which the
    // following lines rely on.
    Tag.addField(false);

    if (SBUtils.compareContent(FAlgorithmOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED)))
    {
      // Writes the hash OID bare, not wrapped in a SEQUENCE, although loading accepts both forms.
      Tag.getField(1).setTagId((byte) 6);
      ((TElASN1SimpleTag)(Tag.getField(1))).setContent(SBConstants.getOIDByHashAlgorithm(FHashAlgorithm));
    }
    else
    {
      // Non-specified OIDs get a NULL (tag 5) parameter.
      Tag.getField(1).setTagId((byte) 5);
    }
  }

  boolean checkAlgorithmOID(byte[] OID)
  {
    // Matches by byte content against the ECDSA variants for SHA-1 and SHA-2, their plain forms,
    // SHA3, BLAKE2s and BLAKE2b, plus the recommended and specified forms.
    return 
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)) ||
         	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_224_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_256_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_384_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_512_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT)) ||
	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT)) ||
         	SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)) ||
      SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED));
  }

  public void setAlgorithmOID(byte[] value)
  {
  	int Algorithm;

  	// The base setter runs first so that getAlgorithm reflects the new OID before the switch reads
  	// it.
  	super.setAlgorithmOID(value);
  	Algorithm = getAlgorithm();
  	// derive the hash algorithm from the signature algorithm
  	switch (Algorithm)
  	{
  		// Example: an OID giving algorithm 18 yields hash code 28932. Codes 27 to 31 map to the
  		// same hashes as 15 and 17 to 20, and 22 gets 28929.
  		case 15:
  			FHashAlgorithm = 28929;
  			break;
  		case 17:
  			FHashAlgorithm = 28935;
  			break;
  		case 18:
  			FHashAlgorithm = 28932;
  			break;
  		case 19:
  			FHashAlgorithm = 28933;
  			break;
  		case 20:
  			FHashAlgorithm = 28934;
  			break;
  		case 22:
  			FHashAlgorithm = 28929;
  			break;
  		case 27:
  			FHashAlgorithm = 28929;
  			break;
  		case 28:
  			FHashAlgorithm = 28935;
  			break;
  		case 29:
  			FHashAlgorithm = 28932;
  			break;
  		case 30:
  			FHashAlgorithm = 28933;
  			break;
  		case 31:
  			FHashAlgorithm = 28934;
  			break;
  		case 52:
  			FHashAlgorithm = 28943;
			break;
		case 53:
			FHashAlgorithm = 28946;
			break;
		case 54:
			FHashAlgorithm = 28944;
			break;
		case 55:
			FHashAlgorithm = 28945;
			break;
		case 70:
			FHashAlgorithm = 28947;
			break;
		case 71:
			FHashAlgorithm = 28948;
			break;
		case 72:
			FHashAlgorithm = 28949;
			break;
		case 73:
			FHashAlgorithm = 28950;
			break;
		case 74:
			FHashAlgorithm = 28951;
			break;
		case 75:
			FHashAlgorithm = 28952;
			break;
		case 76:
			FHashAlgorithm = 28953;
			break;
		case 77:
			FHashAlgorithm = 28954;
			break;
  		default:
  			// Any unlisted algorithm sets the hash code to 32767 rather than keeping the previous
  			// value.
  			FHashAlgorithm = 32767;
  			break;
  	}
  }

  public final void setHashAlgorithm(int value)
  {
    // The value is stored before the check, so algorithm 22 still records the requested code while
    // its OID stays unchanged.
    FHashAlgorithm = value;

    // an explicitly specified algorithm keeps its OID
    if (getAlgorithm() == 22)
    {
      return;
    }

    // pick the signature algorithm matching the hash algorithm
    switch (FHashAlgorithm)
    {
        // Reverses setAlgorithmOID, but only toward 15 and 17 to 20, never 27 to 31. For example
        // 28946 selects 53 and 28944 selects 54, matching the forward mapping.
        case 28929:
      setAlgorithm(15);
      break;
        case 28935:
      setAlgorithm(17);
      break;
        case 28932:
      setAlgorithm(18);
      break;
        case 28933:
      setAlgorithm(19);
      break;
        case 28934:
      setAlgorithm(20);
      break;
      case 28943:
      setAlgorithm(52);
      break;
    case 28944:
      setAlgorithm(54);
      break;
    case 28945:
      setAlgorithm(55);
      break;
    case 28946:
      setAlgorithm(53);
      break;
    case 28947:
      setAlgorithm(70);
      break;
    case 28948:
      setAlgorithm(71);
      break;
    case 28949:
      setAlgorithm(72);
      break;
    case 28950:
      setAlgorithm(73);
      break;
    case 28951:
      setAlgorithm(74);
      break;
    case 28952:
      setAlgorithm(75);
      break;
    case 28953:
      setAlgorithm(76);
      break;
    case 28954:
      setAlgorithm(77);
      break;
      default:
        // An unknown code is discarded: the hash resets to 28929 and the OID to ECDSA-SHA1, so the
        // caller's value is not kept.
        FHashAlgorithm = 28929;
        setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1));
    }
  }

  public int getHashAlgorithm()
  {
    return FHashAlgorithm;
  }

  public int getSignatureHashAlgorithm()
  {
    // The signature hash is simply the identifier's own hash code.
    return getHashAlgorithm();
  }

  public boolean getIsSignatureAlgorithm()
  {
    // Fixed flag, together with the two getters below, which are fixed at false.
    return true;
  }


    public boolean getIsPublicKeyAlgorithm()
  {
    return false;
  }

    public boolean getIsEncryptionAlgorithm()
  {
    return false;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    // Runs the empty helper once when the class loads, so it does nothing at present.
    fpc_init_typed_consts_helper();
  }

}
