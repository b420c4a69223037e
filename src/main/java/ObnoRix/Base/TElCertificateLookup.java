/*
 * Holds a set of certificate search criteria and walks a TElCustomCertStorage to find the next
 * certificate that satisfies them. Callers fill in the criteria through the setters and through
 * the owned RDN and email-list objects. They select which tests run with the FCriteria bit mask,
 * then call findNext repeatedly. FLastIndex carries the position between calls, so each call
 * resumes after the previously examined certificate. FOptions picks how RDNs are compared and
 * whether one passing test is enough or every selected test must pass, and Destroy releases the
 * three owned objects.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElCertificateLookup extends TSBBaseObject
{
	/**
	 * Bit mask of the tests findNext runs: 1 issuer, 2 subject, 4 dates, 8 public key algorithm,
	 * 0x10 signature algorithm, 0x20 key size, 0x40 authority key id, 0x80 subject key id, 0x100
	 * key usage, 0x200 email, 0x400 serial number, 0x800 public key hash, 0x1000 certificate hash.
	 */
	int FCriteria;
	
	/**
	 * Owned RDN templates compared with the certificate's issuer and subject; callers fill them
	 * through getIssuerRDN and getSubjectRDN.
	 */
	TElRelativeDistinguishedName FIssuerRDN = new TElRelativeDistinguishedName();
	TElRelativeDistinguishedName FSubjectRDN = new TElRelativeDistinguishedName();
	
	/**
	 * Bounds for the date test in findNext; which of them is read depends on FDateLookupOptions.
	 */
	Date FValidFrom;
	Date FValidTo;
	
	short FDateLookupOptions;
	
	TSBKeySizeLookupOption FKeySizeLookupOption;
	
	int FPublicKeyAlgorithm;
	int FSignatureAlgorithm;
	int FPublicKeySizeMin;
	int FPublicKeySizeMax;
	
	byte[] FAuthorityKeyIdentifier;
	byte[] FSubjectKeyIdentifier;
	
	short FKeyUsageLookupOptions;
	int FKeyUsage;
	
	/**
	 * Owned list of addresses for the email test; one of them matching is enough.
	 */
	TElStringList FEmailAddresses = new TElStringList();
	byte[] FSerialNumber;
	
	/**
	 * Bit 1 selects strict RDN comparison, bit 4 string-based RDN comparison, and bit 2 makes
	 * every selected test mandatory.
	 */
	short FOptions;
	/**
	 * Index of the last certificate findNext examined; -1 makes the next search start at index 0.
	 */
	protected int FLastIndex = -1;
	
	byte[] FPublicKeyHash;
	/**
	 * Starts with a fixed algorithm identifier, while FCertificateHashAlgorithm starts at 0 until
	 * set.
	 */
	int FPublicKeyHashAlgorithm = 28929;
	byte[] FCertificateHash;
	int FCertificateHashAlgorithm;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public TElCertificateLookup(TObject object)
	{
	}
	
	public TElCertificateLookup()
	{
		this(null);
	}
	
	@Override
	public void Destroy()
	{
		// freeAndNil takes a one-element array so it can replace the reference, and the field is
		// read back from the box afterwards.
		Object[] o1 = {FIssuerRDN}; SBUtils.freeAndNil(o1); FIssuerRDN =(TElRelativeDistinguishedName)o1[0];
		Object[] o2 = {FSubjectRDN}; SBUtils.freeAndNil(o2); FSubjectRDN =(TElRelativeDistinguishedName)o2[0];
		Object[] o3 = {FEmailAddresses}; SBUtils.freeAndNil(o3); FEmailAddresses =(TElStringList)o3[0];
		super.Destroy();
	}
	
	public final void setCriteria(int value)
	{
		FCriteria = value;
		// Changing the criteria restarts the search from the first certificate; the other setters
		// leave FLastIndex alone, so a search in progress continues with the new values.
		FLastIndex = -1;
	}
	
	public final void setAuthorityKeyIdentifier(byte[] value)
	{
		FAuthorityKeyIdentifier = SBUtils.cloneArray(value);
	}
	
	public final void setSubjectKeyIdentifier(byte[] value)
	{
		FSubjectKeyIdentifier = SBUtils.cloneArray(value);
	}
	
	public final void setSerialNumber(byte[] value)
	{
		FSerialNumber = SBUtils.cloneArray(value);
	}
	
	public final void setPublicKeyHash(byte[] value)
	{
		FPublicKeyHash = SBUtils.cloneArray(value);
	}
	
	public final void setCertificateHash(byte[] value)
	{
		FCertificateHash = SBUtils.cloneArray(value);
	}
	
	/**
	 * Returns the index of the next matching certificate after FLastIndex, or -1 when the storage
	 * has none left. Each selected test sets match and ORs it into found, so with FCriteria zero
	 * nothing is ever reported. Example: with FCriteria 0x28 and option bit 2 clear, a certificate
	 * with the wanted algorithm but a key size outside the range is still returned.
	 */
	protected int findNext(TElCustomCertStorage cs)
	{
		int result;
		TElX509Certificate cert;
		boolean match;
		boolean found;
		int i;
		
		SBUtils.checkLicenseKey();
		
		result = -1;
		for (i = FLastIndex + 1; i <= (cs.getCount() - 1); i++)
		{
			// Set before the tests, so a continue and a return both leave the position at this
			// certificate; after a full scan it equals count minus one, and later calls return -1
			// until setCriteria resets it.
			FLastIndex = i;
			cert = cs.getCertificate(i);
			// a certificate is reported if any selected criterion matches;
			// with option bit 2 set every selected criterion has to match
			found = false;
			
			if ((FCriteria & 1) == 1)
			{
				// Bit 4 chooses the string-based comparison, and bit 1 the strict variant of
				// whichever comparison is used.
				if ((FOptions & 4) == 4)
				{
					if ((FOptions & 1) == 1)
					{
						match = SBRDN.compareRDNAsStrings(FIssuerRDN, cert.getIssuerRDN());
					}
					else
					{
						match = SBRDN.nonstrictCompareRDNAsStrings(FIssuerRDN, cert.getIssuerRDN());
					}
				}
				else
				{
					if ((FOptions & 1) == 1)
					{
						match = SBRDN.compareRDN(FIssuerRDN, cert.getIssuerRDN());
					}
					else
					{
						match = SBRDN.nonstrictCompareRDN(FIssuerRDN, cert.getIssuerRDN());
					}
				}
				
				// With bit 2 set, one failing test rejects the certificate at once and the later
				// tests are not evaluated.
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 2) == 2)
			{
				if ((FOptions & 4) == 4)
				{
					if ((FOptions & 1) == 1)
					{
						match = SBRDN.compareRDNAsStrings(FSubjectRDN, cert.getSubjectRDN());
					}
					else
					{
						match = SBRDN.nonstrictCompareRDNAsStrings(FSubjectRDN, cert.getSubjectRDN());
					}
				}
				else
				{
					if ((FOptions & 1) == 1)
					{
						match = SBRDN.compareRDN(FSubjectRDN, cert.getSubjectRDN());
					}
					else
					{
						match = SBRDN.nonstrictCompareRDN(FSubjectRDN, cert.getSubjectRDN());
					}
				}
				
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 4) == 4)
			{
				// Case 4 needs the whole validity period inside FValidFrom..FValidTo, case 5 needs
				// FValidFrom to fall within it, case 7 needs it to cover both bounds, and case 3
				// needs it to end by FValidFrom or start at FValidTo or later; any value outside
				// 1..7 passes.
				switch (FDateLookupOptions)
				{
					case 1:
						match = ((cert.getValidFrom().compareTo(FValidFrom) <= 0) && (cert.getValidTo().compareTo(FValidFrom) <= 0));
						break;
						
					case 2:
						match = ((cert.getValidFrom().compareTo(FValidTo) >= 0) && (cert.getValidTo().compareTo(FValidTo) >= 0));
						break;
						
					case 3:
						match = ((cert.getValidTo().compareTo(FValidFrom) <= 0) || (cert.getValidFrom().compareTo(FValidTo) >= 0));
						break;
						
					case 4:
						match = ((cert.getValidFrom().compareTo(FValidFrom) >= 0) && (cert.getValidTo().compareTo(FValidTo) <= 0));
						break;
						
					case 5:
						match = ((cert.getValidFrom().compareTo(FValidFrom) <= 0) && (cert.getValidTo().compareTo(FValidFrom) >= 0));
						break;
						
					case 6:
						match = ((cert.getValidFrom().compareTo(FValidFrom) >= 0) && (cert.getValidTo().compareTo(FValidTo) >= 0));
						break;
						
					case 7:
						match = ((cert.getValidFrom().compareTo(FValidFrom) <= 0) && (cert.getValidTo().compareTo(FValidTo) >= 0));
						break;
						
					default:
						match = true;
						break;
				}
				
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 8) == 8)
			{
				match = (cert.getPublicKeyAlgorithm() == FPublicKeyAlgorithm);
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x10) == 0x10)
			{
				match = (cert.getSignatureAlgorithm() == FSignatureAlgorithm);
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x20) == 0x20)
			{
				// Ordinal 0 keeps keys no larger than FPublicKeySizeMin, 1 keeps keys no smaller
				// than FPublicKeySizeMax, and 2 keeps keys within min..max inclusive. Example:
				// with min 1024 and max 4096, a 2048-bit key passes only under ordinal 2.
				switch (FKeySizeLookupOption.fpcOrdinal())
				{
					case 0:
						match = (cert.getPublicKeySize() <= FPublicKeySizeMin);
						break;
						
					case 1:
						match = (cert.getPublicKeySize() >= FPublicKeySizeMax);
						break;
						
					case 2:
						match = ((cert.getPublicKeySize() <= FPublicKeySizeMax) && (cert.getPublicKeySize() >= FPublicKeySizeMin));
						break;
						
					default:
						match = false;
						break;
				}
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x40) == 0x40)
			{
				// Included bit 1 marks the authority key identifier extension as present; without
				// it the test fails before the identifier is read.
				match = (((cert.getExtensions().getIncluded() & 1) == 1) &&
						(SBUtils.compareContent(FAuthorityKeyIdentifier, cert.getExtensions().getAuthorityKeyIdentifier().getKeyIdentifier())));
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x80) == 0x80)
			{
				// Same check with included bit 2, for the subject key identifier extension.
				match = (((cert.getExtensions().getIncluded() & 2) == 2) &&
						(SBUtils.compareContent(FSubjectKeyIdentifier, cert.getExtensions().getSubjectKeyIdentifier().getKeyIdentifier())));
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x100) == 0x100)
			{
				// Option bit 1 requires the key usage extension and every usage bit set in
				// FKeyUsage; each term is true when its bit is not requested. Example: FKeyUsage
				// 0x21 needs both digitalSignature and keyCertSign.
				if ((FKeyUsageLookupOptions & 1) == 1)
				{
					match =
							(((cert.getExtensions().getIncluded() & 4) == 4) &&
									(((FKeyUsage & 1) != 1) || (cert.getExtensions().getKeyUsage().getDigitalSignature())) &&
									(((FKeyUsage & 2) != 2) || (cert.getExtensions().getKeyUsage().getNonRepudiation())) &&
									(((FKeyUsage & 4) != 4) || (cert.getExtensions().getKeyUsage().getKeyEncipherment())) &&
									(((FKeyUsage & 8) != 8) || (cert.getExtensions().getKeyUsage().getDataEncipherment())) &&
									(((FKeyUsage & 0x10) != 0x10) || (cert.getExtensions().getKeyUsage().getKeyAgreement())) &&
									(((FKeyUsage & 0x20) != 0x20) || (cert.getExtensions().getKeyUsage().getKeyCertSign())) &&
									(((FKeyUsage & 0x40) != 0x40) || (cert.getExtensions().getKeyUsage().getCRLSign())) &&
									(((FKeyUsage & 0x80) != 0x80) || (cert.getExtensions().getKeyUsage().getEncipherOnly())) &&
									(((FKeyUsage & 0x100) != 0x100) || (cert.getExtensions().getKeyUsage().getDecipherOnly())));
				}
				else
				{
					// Without option bit 1 the terms are alternatives, one per requested usage
					// bit, so one requested usage that the certificate has can satisfy the test.
					match = (((cert.getExtensions().getIncluded() & 4) == 4) &&
							(((FKeyUsage & 1) == 1) && (cert.getExtensions().getKeyUsage().getDigitalSignature())) ||
							(((FKeyUsage & 2) == 2) && (cert.getExtensions().getKeyUsage().getNonRepudiation())) ||
							(((FKeyUsage & 4) == 4) && (cert.getExtensions().getKeyUsage().getKeyEncipherment())) ||
							(((FKeyUsage & 8) == 8) && (cert.getExtensions().getKeyUsage().getDataEncipherment())) ||
							(((FKeyUsage & 0x10) == 0x10) && (cert.getExtensions().getKeyUsage().getKeyAgreement())) ||
							(((FKeyUsage & 0x20) == 0x20) && (cert.getExtensions().getKeyUsage().getKeyCertSign())) ||
							(((FKeyUsage & 0x40) == 0x40) && (cert.getExtensions().getKeyUsage().getCRLSign())) ||
							(((FKeyUsage & 0x80) == 0x80) && (cert.getExtensions().getKeyUsage().getEncipherOnly())) ||
							(((FKeyUsage & 0x100) == 0x100) && (cert.getExtensions().getKeyUsage().getDecipherOnly())));
				}
				
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x200) == 0x200)
			{
				TElByteArrayList emls = new TElByteArrayList();
				
				// Email values from the subject RDN are compared byte for byte with each wanted
				// address, and the first hit ends both loops.
				cert.getSubjectRDN().getValuesByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL), emls);
				match = false;
				
				for (int j = 0; j <= (emls.getCount() - 1); j++)
				{
					for (int k = 0; k <= (FEmailAddresses.getCount() - 1); k++)
					{
						if (SBUtils.compareMem(SBUtils.bytesOfString(FEmailAddresses.getString(k)), emls.getItem(j)))
						{
							match = true;
							break;
						}
					}
					if (match)
					{
						break;
					}
				}
				
				// Only when the RDN gave no hit and the subject alternative name extension is
				// present (included bit 0x40) are its RFC822 names compared as strings; null or
				// empty names are skipped.
				if ((!match) && ((cert.getExtensions().getIncluded() & 0x40) == 0x40))
				{
					for (int j = 0; j <= (cert.getExtensions().getSubjectAlternativeName().getContent().getCount() - 1); j++)
					{
						String tmpStr = cert.getExtensions().getSubjectAlternativeName().getContent().getName(j).getRFC822Name();
						
						if (((tmpStr == null)?0:tmpStr.length()) > 0)
						{
							for (int k = 0; k <= (FEmailAddresses.getCount() - 1); k++)
							{
								if (SBUtils.compareStr(cert.getExtensions().getSubjectAlternativeName().getContent().getName(j).getRFC822Name(), FEmailAddresses.getString(k)) == 0)
								{
									match = true;
									break;
								}
							}
							if (match)
							{
								break;
							}
						}
					}
				}
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x400) == 0x400)
			{
				match = SBX509.serialNumberCorresponds(cert, FSerialNumber);
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			if ((FCriteria & 0x800) == 0x800)
			{
				// If an exception is swallowed below, hash keeps whatever it held at that point
				// and is compared as is.
				byte[] hash = SBUtils.emptyArray();
				
				try
				{
					TElHashFunction hashFunction;
					// No crypto provider is passed, and FPublicKeyHashAlgorithm selects the hash.
					hashFunction = new TElHashFunction(FPublicKeyHashAlgorithm, (TElCustomCryptoProvider) null);
					
					try
					{
						// the first call only reports the required blob size
						byte[][] temp = new byte[1][];
						system.fpc_initialize_array_dynarr(temp, 0);
						temp[0] = hash;
						int[] sizeRef = {0};
						cert.getPublicKeyBlob(temp, sizeRef);
						hash = temp[0];
						int size = sizeRef[0];
						byte[][] lenRef = new byte[1][];
						system.fpc_initialize_array_dynarr(lenRef, 0);
						lenRef[0] = hash;
						// The buffer is sized to what the first call reported; the second call
						// fills it, size is read again, and only that many bytes are hashed.
						SBUtils.setLength(lenRef, size);
						hash = lenRef[0];
						
						temp = new byte[1][];
						system.fpc_initialize_array_dynarr(temp, 0);
						temp[0] = hash;
						sizeRef = new int[] {size};
						cert.getPublicKeyBlob(temp, sizeRef);
						hash = temp[0];
						size = sizeRef[0];
						
						hashFunction.update(hash, 0, size);
						hash = hashFunction.finish();
					}
					finally
					{
						// Runs in finally, so the hash object is freed even when getting the blob
						// or hashing throws.
						Object[] o = {hashFunction}; SBUtils.freeAndNil(o); hashFunction =(TElHashFunction)o[0];
					}
				}
				catch (Exception __exPred)
				{
					// The handler decides whether to rethrow; if it does not, the search goes on
					// and the test uses whatever hash holds.
					if (SBUtils.defaultExceptionHandler(__exPred))
						throw __exPred;
				}
				match = SBUtils.compareContent(hash, FPublicKeyHash);
				
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			if ((FCriteria & 0x1000) == 0x1000)
			{
				byte[] hash = SBUtils.emptyArray();
				
				try
				{
					TElHashFunction hashFunction;
					// Same two-pass scheme as the public key hash, applied to the full certificate
					// buffer from saveToBuffer and hashed with FCertificateHashAlgorithm.
					hashFunction = new TElHashFunction(FCertificateHashAlgorithm, (TElCustomCryptoProvider) null);
					try
					{
						// the first call only reports the required buffer size
						byte[][] temp = new byte[1][];
						system.fpc_initialize_array_dynarr(temp, 0);
						temp[0] = hash;
						int[] sizeRef = {0};
						cert.saveToBuffer(temp, sizeRef);
						hash = temp[0];
						int size = sizeRef[0];
						byte[][] lenRef = new byte[1][];
						system.fpc_initialize_array_dynarr(lenRef, 0);
						lenRef[0] = hash;
						SBUtils.setLength(lenRef, size);
						hash = lenRef[0];
						
						temp = new byte[1][];
						system.fpc_initialize_array_dynarr(temp, 0);
						temp[0] = hash;
						sizeRef = new int[] {size};
						cert.saveToBuffer(temp, sizeRef);
						hash = temp[0];
						size = sizeRef[0];
						
						hashFunction.update(hash, 0, size);
						hash = hashFunction.finish();
					}
					finally
					{
						Object[] o = {hashFunction}; SBUtils.freeAndNil(o); hashFunction =(TElHashFunction)o[0];
					}
				}
				catch (Exception __exPred)
				{
					if (SBUtils.defaultExceptionHandler(__exPred))
						throw __exPred;
				}
				match = SBUtils.compareContent(hash, FCertificateHash);
				
				if ((!match) && ((FOptions & 2) == 2))
				{
					continue;
				}
				found = found || match;
			}
			
			// found is true only if at least one selected test passed and, with bit 2 set, none
			// failed.
			if (found)
			{
				result = i;
				return result;
			}
		}
		return result;
	}
	
	public void setKeyUsage(int keyUsage)
	{
		FKeyUsage = keyUsage;
	}
	public void setPublicKeySizeMax(int publicKeySizeMax)
	{
		FPublicKeySizeMax = publicKeySizeMax;
	}
	public void setPublicKeySizeMin(int publicKeySizeMin)
	{
		FPublicKeySizeMin = publicKeySizeMin;
	}
	public void setKeyUsageLookupOptions(short keyUsageLookupOptions)
	{
		FKeyUsageLookupOptions = keyUsageLookupOptions;
	}
	public void setKeySizeLookupOption(TSBKeySizeLookupOption keySizeLookupOption)
	{
		FKeySizeLookupOption = keySizeLookupOption;
	}
	public void setDateLookupOptions(short dateLookupOptions)
	{
		FDateLookupOptions = dateLookupOptions;
	}
	public void setOptions(short options)
	{
		FOptions = options;
	}
	public void setCertificateHashAlgorithm(int certificateHashAlgorithm)
	{
		FCertificateHashAlgorithm = certificateHashAlgorithm;
	}
	
	/**
	 * Returns the stored array itself, so changes the caller makes to it alter the criterion.
	 */
	public byte[] getAuthorityKeyIdentifier()
	{
		return FAuthorityKeyIdentifier;
	}
	
	public byte[] getCertificateHash()
	{
		return FCertificateHash;
	}
	
	public int getCertificateHashAlgorithm()
	{
		return FCertificateHashAlgorithm;
	}
	
	public int getCriteria()
	{
		return FCriteria;
	}
	
	public short getDateLookupOptions()
	{
		return FDateLookupOptions;
	}
	
	/**
	 * The list is owned by this object and freed in Destroy; addresses are added to it directly.
	 */
	public TElStringList getEmailAddresses()
	{
		return FEmailAddresses;
	}
	
	public TElRelativeDistinguishedName getIssuerRDN()
	{
		return FIssuerRDN;
	}
	
	public TSBKeySizeLookupOption getKeySizeLookupOption()
	{
		TSBKeySizeLookupOption ksloSmaller = TSBKeySizeLookupOption.ksloSmaller;
		return FKeySizeLookupOption;
	}
	
	public int getKeyUsage()
	{
		return FKeyUsage;
	}
	
	public short getKeyUsageLookupOptions()
	{
		return FKeyUsageLookupOptions;
	}
	
	public short getOptions()
	{
		return FOptions;
	}
	
	public int getPublicKeyAlgorithm()
	{
		return FPublicKeyAlgorithm;
	}
	
	public byte[] getPublicKeyHash()
	{
		return FPublicKeyHash;
	}
	
	public int getPublicKeyHashAlgorithm()
	{
		return FPublicKeyHashAlgorithm;
	}
	
	public int getPublicKeySizeMax()
	{
		return FPublicKeySizeMax;
	}
	
	public int getPublicKeySizeMin()
	{
		return FPublicKeySizeMin;
	}
	
	public byte[] getSerialNumber()
	{
		return FSerialNumber;
	}
	
	public int getSignatureAlgorithm()
	{
		return FSignatureAlgorithm;
	}
	
	public byte[] getSubjectKeyIdentifier()
	{
		return FSubjectKeyIdentifier;
	}
	
	public TElRelativeDistinguishedName getSubjectRDN()
	{
		return FSubjectRDN;
	}
	
	public Date getValidFrom()
	{
		return FValidFrom;
	}
	
	/**
	 * Stores the Date reference itself, and findNext reads it on every call.
	 */
	public void setValidFrom(Date valid_from)
	{
		FValidFrom = valid_from;
	}
	
	public Date getValidTo()
	{
		return FValidTo;
	}
	
	public void setValidTo(Date valid_to)
	{
		FValidTo = valid_to;
	}
	
	public void setPublicKeyHashAlgorithm(int publicKeyHashAlgorithm)
	{
		FPublicKeyHashAlgorithm = publicKeyHashAlgorithm;
	}
	
	public void setSignatureAlgorithm(int signatureAlgorithm)
	{
		FSignatureAlgorithm = signatureAlgorithm;
	}
	
	public void setPublicKeyAlgorithm(int publicKeyAlgorithm)
	{
		FPublicKeyAlgorithm = publicKeyAlgorithm;
	}
	
}
