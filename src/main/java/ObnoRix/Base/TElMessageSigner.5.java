package ObnoRix.Base;

//
//  TElMessageSigner
//
//  Class definition for message signers
//

public class TElMessageSigner extends TElMessageProcessor
{
	protected TElPKCS7Attributes FAAttributes = new TElPKCS7Attributes();
	protected TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();
	/**
	 * Null or empty means the default OID for the signing key type is used.
	 */
	protected byte[] FDigestEncryptionAlgorithm;
	protected TSBSignOperationType FOperationType;
	
	/**
	 * Fills signer for signingCert and returns 0 on success, or a nonzero code that depends on the
	 * key algorithm branch that failed.
	 */
	protected final int fillSigner(TElPKCS7Signer signer, TElX509Certificate signingCert, byte[] digestAlgorithm, byte[] digestValue)
	{
		int result;
		byte[] signature;
		int sigMech;

		result = 0;
		signature = new byte[0];
		signer.setVersion(1);
		// With operation ordinal 1, only the attributes are copied; the issuer, algorithms and
		// encrypted digest are left untouched.
		if (FOperationType.fpcOrdinal() == 1)
		{
			// copy the existing attributes
			FAAttributes.copy(signer.getAuthenticatedAttributes());
			FUAttributes.copy(signer.getUnauthenticatedAttributes());
		}
		else
		{
			// copy issuer info
			signer.getIssuer().setSerialNumber(SBX509.getOriginalSerialNumber(signingCert));
			// The count must be set before the loop so that indices 0 to count-1 exist for the
			// setters.
			signer.getIssuer().getIssuer().setCount(signingCert.getIssuerRDN().getCount());

			for (int i = 0, stop_1 = signingCert.getIssuerRDN().getCount() - 1; i <= stop_1; i++)
			{
				signer.getIssuer().getIssuer().setValue(i, SBUtils.cloneArray(signingCert.getIssuerRDN().getValue(i)));
				signer.getIssuer().getIssuer().setOID(i, SBUtils.cloneArray(signingCert.getIssuerRDN().getOID(i)));
				// The mask keeps the low 8 bits before narrowing to byte.
				signer.getIssuer().getIssuer().setTag(i, (byte)(signingCert.getIssuerRDN().getTag(i) & 0xff));
				signer.getIssuer().getIssuer().setGroup(i, signingCert.getIssuerRDN().getGroup(i));
			}

			// copy digest algorithm
			signer.setDigestAlgorithm(SBUtils.cloneArray(digestAlgorithm));
			signer.setDigestAlgorithmParams(SBUtils.emptyArray());

			// select all the necessary parameters according to the signing cert type
			if ((signingCert.getPublicKeyAlgorithm() == 0) && !getUsePSS())
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					// A null or zero-length FDigestEncryptionAlgorithm counts as unset, so each
					// key branch falls back to its own default OID.
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					// Ordinals other than 0 and 2 store an empty encrypted digest.
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					// Ordinal 2 stores the digest value itself as the encrypted digest, with no
					// key operation.
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					// The one-element array carries the signature out of signRSA.
					byte[][] signatureRef = new byte[][]{signature};
					boolean signed = signRSA(signingCert, digestValue, digestAlgorithm, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						// An early return leaves the encrypted digest and the attributes unset on
						// the signer.
						result = 8219;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if ((signingCert.getPublicKeyAlgorithm() == 11) || ((signingCert.getPublicKeyAlgorithm() == 0) && getUsePSS()))
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
				}

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					TElAlgorithmIdentifier algid;

					algid = new TElRSAPSSAlgorithmIdentifier();
					try
					{
						algid.assign(signingCert.getPublicKeyAlgorithmIdentifier());
						// This is the only place the parameters are set in this branch; in the
						// other operation types they are left as the signer already held them,
						// instead of being reset to empty as the other key branches do.
						signer.setDigestEncryptionAlgorithmParams(algid.writeParameters());
					}
					finally
					{
						Object[] tempVar = new Object[]{algid};
						// freeAndNil takes the reference through an array, so algid is read back
						// from it.
						SBUtils.freeAndNil(tempVar);
						algid = (TElAlgorithmIdentifier)(tempVar[0]);
					}

					byte[][] signatureRef = new byte[][]{signature};
					boolean signed = signRSAPSS(signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8221;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if (signingCert.getPublicKeyAlgorithm() == 4)
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					byte[][] signatureRef = new byte[][]{signature};
					boolean signed = signDSA(signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8220;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if (signingCert.getPublicKeyAlgorithm() == 24)
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_2001));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					byte[][] signatureRef = new byte[][]{signature};
					// Unlike the RSA and DSA calls, the signer is also passed in here.
					boolean signed = signGOST2001(signer, signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8227;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if (signingCert.getPublicKeyAlgorithm() == 21)
			{
				// choose corresponding signature alg for digest alg
				sigMech = SBConstants.getSigAlgorithmByHashAlgorithm(21,
					SBConstants.getAlgorithmByOID(digestAlgorithm, false));

				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else if (sigMech == 32767) // unknown alg
				{
					// A result of 32767 means no signature algorithm matched this key type and
					// digest, so the ECDSA-SHA1 OID is used as a fallback.
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1));

				}
				else
				{
					signer.setDigestEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(sigMech));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					byte[][] signatureRef = new byte[][]{signature};
					boolean signed = signEC(signer, signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8223;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else
			{
				// Any other key algorithm returns 8200, but the issuer and digest algorithm
				// written above stay on the signer.
				result = 8200;
			}
		}

		return result;
	}
}
