package ObnoRix.Base;
import org.freepascal.rtl.system;

/*
 * Signing helpers that create signatures with RSA-PSS, DSA, EC and GOST 2001 keys
 * and write the result into an output buffer.
 */
public class TElMessageSigner extends TElMessageProcessor {
	/**
	 * Hash algorithm applied to the PSS key material in signRSAPSS. The value is used as it
	 * stands.
	 */
	protected int FAlgorithm = 28929;

	/**
	 * The result goes out through sig[0], which is replaced and not filled in place. Returns true
	 * only after both signing calls finish. Returns false when the default handler swallows an
	 * exception.
	 */
	protected final boolean signRSAPSS(TElX509Certificate data, byte[] hash, byte[][] sig) {
		try {
			try {
				TElRSAPublicKeyCrypto obj = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
				try {
					TElRSAKeyMaterial km = new TElRSAKeyMaterial(FCryptoProviderManager, null);
					try {
						// Key settings go on this separate km object, so the certificate's own key
						// material object is not the one changed.
						km.assign(data.getKeyMaterial());
						// PSS takes its hash from the key material, so this must be set before the
						// key is attached to obj.
						km.setHashAlgorithm(FAlgorithm);
						obj.setKeyMaterial(km);
						obj.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPSS);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						// The second call can report fewer bytes than the size query did. The
						// buffer is then trimmed to that count: a query of 72 and a write of 70
						// leaves sig[0] at 70 bytes.
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElRSAKeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElRSAPublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				// The handler decides whether the exception reaches the caller or becomes a false
				// result.
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			// Wraps checked throwables so the method needs no throws clause.
			throw rethrow$(undeclared$);
		}
	}

	protected final boolean signDSA(TElX509Certificate data, byte[] hash, byte[][] sig) {
		try {
			try {
				TElPublicKeyCrypto obj = new TElDSAPublicKeyCrypto(FCryptoProviderManager, null);
				try {
					TElDSAKeyMaterial km = new TElDSAKeyMaterial(FCryptoProviderManager, null);
					try {
						km.assign(data.getKeyMaterial());
						obj.setKeyMaterial(km);
						// The input is already a digest, so it is signed as is and not hashed
						// again. A null hash is passed with length 0.
						obj.setInputIsHash(true);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElDSAKeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElDSAPublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	protected final boolean signEC(TElPKCS7Signer signer, TElX509Certificate data, byte[] hash, byte[][] sig) {
		try {
			try {
				// The curve signature algorithm comes from the signer, not the certificate.
				TElPublicKeyCrypto obj = new TElECDSAPublicKeyCrypto(signer.getDigestEncryptionAlgorithm(), FCryptoProviderManager, null);
				try {
					TElECKeyMaterial km = new TElECKeyMaterial(FCryptoProviderManager, null);
					try {
						km.assign(data.getKeyMaterial());
						obj.setKeyMaterial(km);
						obj.setInputIsHash(true);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElECKeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElECDSAPublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	protected final boolean signGOST2001(TElPKCS7Signer signer, TElX509Certificate data, byte[] hash, byte[][] sig) {
		try {
			try {
				// The algorithm comes from the signer, as in signEC.
				TElPublicKeyCrypto obj = new TElGOST2001PublicKeyCrypto(signer.getDigestEncryptionAlgorithm(), FCryptoProviderManager, null);
				try {
					TElGOST2001KeyMaterial km = new TElGOST2001KeyMaterial(FCryptoProviderManager, null);
					try {
						km.assign(data.getKeyMaterial());
						obj.setKeyMaterial(km);
						obj.setInputIsHash(true);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElGOST2001KeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElGOST2001PublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

}
