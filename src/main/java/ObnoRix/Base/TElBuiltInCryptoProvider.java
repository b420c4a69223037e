/*
 * Answers which algorithms and operations are supported, creates keys, objects and key containers,
 * and runs streaming encrypt, decrypt, sign, verify and hash operations with built-in code. The
 * Init methods check support, build a TElBuiltInCryptoContext and prepare it by context type:
 * ordinal 1 uses FSymCrypto, 2 uses FPKICrypto and 3 uses FHashFunction. The matching Update and
 * Final methods continue on that context, and type-2 encryption and decryption only collect input
 * in the context's spool until the Final call. Keys, objects and contexts are tracked in lists
 * under FLock when the StoreKeys option is on, while containers are tracked unconditionally;
 * deinit frees whatever is still tracked. The random generator is shared behind its own lock,
 * FRandomAccess.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInCryptoProvider extends TElCustomCryptoProvider
{
	/**
	 * Keys handed out while StoreKeys is on; clearKeys frees those still listed when the provider
	 * is deinitialised.
	 */
	protected ArrayList FKeys;
	/**
	 * Crypto objects tracked the same way as FKeys and freed by clearObjects.
	 */
	protected ArrayList FObjects;
	/**
	 * Key containers created or opened here, added whatever StoreKeys says; clearContainers closes
	 * each one before freeing it.
	 */
	protected ArrayList FContainers;
	/**
	 * Contexts from the Init methods, tracked only under StoreKeys and taken out again by
	 * releaseCryptoContext.
	 */
	protected ArrayList FContexts;
	/**
	 * Generator behind randomSeed and randomGenerate; every access to it, including its
	 * replacement in randomInit, holds FRandomAccess for writing.
	 */
	protected TElRandom FRandom;
	protected TElSharedResource FRandomAccess;
	/**
	 * One write lock shared by all four tracking lists; every add, remove and clear calls
	 * waitToWrite and releases with done in a finally block.
	 */
	protected TElSharedResource FLock;
	/**
	 * The three handler holders are created here and never reassigned, because the setters copy
	 * into them, so they are never null.
	 */
	protected TSBBuiltInCryptoProvProtectionPasswordNeededEvent FOnProtectionPasswordNeeded = new TSBBuiltInCryptoProvProtectionPasswordNeededEvent();
	protected TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent FOnUnprotectionPasswordNeeded = new TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent();
	protected TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent FOnUnprotectionPasswordInvalid = new TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent();
	/**
	 * Adapter set by the caller; while it is null, currentFSAdapter falls back to
	 * FDefaultFSAdapter.
	 */
	protected TElCustomFileSystemAdapter FFileSystemAdapter;
	protected TElCustomFileSystemAdapter FDefaultFSAdapter;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Creates the lists, the generator and both locks; nothing else in this class assigns them, so
	 * init must run before any method that locks or uses them.
	 */
	public void init()
	{
		FKeys = new ArrayList();
		FObjects = new ArrayList();
		FContainers = new ArrayList();
		FContexts = new ArrayList();
		FRandom = new TElRandom();
		FRandomAccess = new TElSharedResource();
		FLock = new TElSharedResource();
	}

	/**
	 * Clears containers, then keys, objects and contexts, and only afterwards frees the lists,
	 * generator and locks, since every clear method still needs FLock and its list.
	 */
	public void deinit()
	{
		{
			clearContainers();
			clearKeys();
			clearObjects();
			clearContexts();
			// Each field goes to freeAndNil in a one-element array, and whatever freeAndNil leaves
			// in the slot is written back to the field.
			Object[] keysRef = {FKeys};
			SBUtils.freeAndNil(keysRef);
			FKeys = (ArrayList) keysRef[0];
			Object[] objectsRef = {FObjects};
			SBUtils.freeAndNil(objectsRef);
			FObjects = (ArrayList) objectsRef[0];
			Object[] containersRef = {FContainers};
			SBUtils.freeAndNil(containersRef);
			FContainers = (ArrayList) containersRef[0];
			Object[] contextsRef = {FContexts};
			SBUtils.freeAndNil(contextsRef);
			FContexts = (ArrayList) contextsRef[0];
			Object[] randomRef = {FRandom};
			SBUtils.freeAndNil(randomRef);
			FRandom = (TElRandom) randomRef[0];
			Object[] randomAccessRef = {FRandomAccess};
			SBUtils.freeAndNil(randomAccessRef);
			FRandomAccess = (TElSharedResource) randomAccessRef[0];
			Object[] lockRef = {FLock};
			SBUtils.freeAndNil(lockRef);
			FLock = (TElSharedResource) lockRef[0];
		}
	}

	/**
	 * Decides by algorithm family: symmetric IDs ask a temporary factory, hash and MAC IDs ask
	 * TElBuiltInHashFunction, public-key IDs must be in a fixed list of ten, and any other ID
	 * gives false.
	 */
	public boolean isAlgorithmSupported(int algorithmID, int mode)
	{
		boolean result = false;
		if (SBConstants.isSymmetricKeyAlgorithm(algorithmID))
		{
			// This symmetric ID is accepted without asking the factory.
			if (algorithmID == 28706)
			{
				result = true;
			}
			else
			{
				// The factory is created for this call only and released in finally, so a query
				// that throws still frees it.
				TElBuiltInSymmetricCryptoFactory cf = (TElBuiltInSymmetricCryptoFactory) (createSymmetricCryptoFactory());
				try
				{
					result = cf.isAlgorithmSupported(algorithmID);
				}
				finally
				{
					Object[] cfRef = {cf};
					SBUtils.freeAndNil(cfRef);
				}
			}
		}
		else
		{
			if (SBConstants.isHashAlgorithm(algorithmID) || SBConstants.isMACAlgorithm(algorithmID))
			{
				// This ID is accepted without consulting TElBuiltInHashFunction.
				if (algorithmID == 29448)
				{
					result = true;
				}
				else
				{
					result = TElBuiltInHashFunction.isAlgorithmSupported(TElBuiltInHashFunction.class, algorithmID);
				}
			}
			else
			{
				if (SBConstants.isPublicKeyAlgorithm(algorithmID))
				{
					// Only these ten public-key IDs count as supported, and isOperationSupported
					// and every Init method inherit this list through this method.
					result = (algorithmID == 29697) || (algorithmID == 29698) || (algorithmID == 29699) || (algorithmID == 29703) || (algorithmID == 29702) || (algorithmID == 29705) || (algorithmID == 29701) || (algorithmID == 29707) || (algorithmID == 29700) || (algorithmID == 29706);
				}
			}
		}
		return result;
	}

	/**
	 * Maps the OID to an algorithm ID and reuses the integer overload; when the lookup returns
	 * 32767 the answer is false without further checks.
	 */
	public boolean isAlgorithmSupported(byte[] OID, byte[] extraData, int mode)
	{
		boolean result = false;
		int alg = SBConstants.getAlgorithmByOID(OID, true);
		result = (alg == 32767) ? false : isAlgorithmSupported(alg, mode);
		return result;
	}

	/**
	 * Answers in stages: algorithm-independent operations are supported except operation 12;
	 * otherwise operations 3 and 5 and any unsupported algorithm give false, operations not driven
	 * by a key give true, and key-driven ones need a key, which for secret-key operations must be
	 * both secret and exportable. Example: operation 1 on 29698 with a key that passes the format
	 * check is first set true, then reset to false by the last test.
	 */
	public boolean isOperationSupported(int operation, int algorithmID, int mode, TElCustomCryptoKey key, TElCPParameters parameters)
	{
		boolean result = false;
		if (SBCryptoProvUtils.isAlgorithmIndependentOperation(operation))
		{
			result = operation != 12;
		}
		else
		{
			if (operation == 3 || operation == 5 || !isAlgorithmSupported(algorithmID, mode))
			{
				return result;
			}
			else
			{
				if (!SBCryptoProvUtils.isKeyDrivenOperation(operation))
				{
					result = true;
				}
				else
				{
					if (key == null)
					{
						return result;
					}
					else
					{
						boolean formatSupported = true;
						if (SBCryptoProvUtils.isSecretKeyOperation(operation))
						{
							formatSupported = key.getIsSecret() && key.getIsExportable();
						}
						else
						{
							formatSupported = true;
						}
						if (!formatSupported)
						{
							return result;
						}
						result = true;
						if (operation == 1 || operation == 2)
						{
							if ((algorithmID == 29698) || (algorithmID == 29702))
							{
								result = false;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Translates the OID with getAlgorithmByOID and delegates with whatever ID the lookup returns.
	 */
	public boolean isOperationSupported(int operation, byte[] OID, byte[] extraData, int mode, TElCustomCryptoKey key, TElCPParameters parameters)
	{
		return isOperationSupported(operation, SBConstants.getAlgorithmByOID(OID, true), mode, key, parameters);
	}

	/**
	 * Hash and MAC IDs answer only the digest-size property and throw 88090 for any other name;
	 * symmetric IDs answer the default key size or block size from the factory and return an empty
	 * array for any other name; every other ID, public-key ones included, throws 88081. Each
	 * number is encoded with getBufferFromInteger.
	 */
	public byte[] getAlgorithmProperty(int algorithmID, int mode, byte[] name)
	{
		byte[] result = new byte[0];
		if (SBConstants.isHashAlgorithm(algorithmID) || SBConstants.isMACAlgorithm(algorithmID))
		{
			if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)))
			{
				result = SBCryptoProvUtils.getBufferFromInteger(SBUtils.getDigestSizeBits(algorithmID));
			}
			else
			{
				throw new EElCryptoProviderError(88090, "Unknown algorithm property (%s)", SBUtils.binaryToString(name));
			}
		}
		else
		{
			if (SBConstants.isSymmetricKeyAlgorithm(algorithmID))
			{
				TElBuiltInSymmetricCryptoFactory cf = (TElBuiltInSymmetricCryptoFactory) (createSymmetricCryptoFactory());
				try
				{
					if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)))
					{
						// The factory reports key and block length together through one-element
						// out arrays; only keySize is used in this branch.
						int[] keySize = {0};
						int[] blockSize = {0};
						cf.getDefaultKeyAndBlockLengths(algorithmID, keySize, blockSize);
						result = SBCryptoProvUtils.getBufferFromInteger(keySize[0]);
					}
					else
					{
						if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)))
						{
							int[] keySize = {0};
							int[] blockSize = {0};
							cf.getDefaultKeyAndBlockLengths(algorithmID, keySize, blockSize);
							result = SBCryptoProvUtils.getBufferFromInteger(blockSize[0]);
						}
					}
				}
				finally
				{
					Object[] cfRef = {cf};
					SBUtils.freeAndNil(cfRef);
				}
			}
			else
			{
				// unsupported algorithm
				throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithmID);
			}
		}
		return result;
	}

	/**
	 * An OID the lookup maps to 32767 is rejected here, with the OID shown in text form in the
	 * message.
	 */
	public byte[] getAlgorithmProperty(byte[] OID, byte[] extraData, int mode, byte[] name)
	{
		int alg = SBConstants.getAlgorithmByOID(OID, true);
		if (alg == 32767)
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
		}
		return getAlgorithmProperty(alg, mode, name);
	}

	/**
	 * Returns 2 for the two listed symmetric IDs, 1 for any other symmetric ID, 3 for public-key,
	 * 4 for hash and MAC, and 0 otherwise; symmetric is tested first, so an ID in several families
	 * gets the earliest match.
	 */
	public int getAlgorithmClass(int algorithmID)
	{
		int ret = 0;
		if (SBConstants.isSymmetricKeyAlgorithm(algorithmID))
		{
			if ((algorithmID == 28673) || (algorithmID == 28682))
			{
				ret = 2;
			}
			else
			{
				ret = 1;
			}
		}
		else
		{
			if (SBConstants.isPublicKeyAlgorithm(algorithmID))
			{
				ret = 3;
			}
			else
			{
				if (SBConstants.isHashAlgorithm(algorithmID) || SBConstants.isMACAlgorithm(algorithmID))
				{
					ret = 4;
				}
			}
		}
		return ret;
	}

	public int getAlgorithmClass(byte[] OID, byte[] extraData)
	{
		int alg = SBConstants.getAlgorithmByOID(OID, true);
		// An OID the lookup maps to 32767 gets class 0, the same as an unrecognised integer ID.
		return (alg == 32767) ? 0 : getAlgorithmClass(alg);
	}

	/**
	 * While holding the write lock, passes each tracked context to doDestroyObject, frees it and
	 * then empties the list.
	 */
	protected final void clearContexts()
	{
		int i = 0;
		FLock.waitToWrite();
		try
		{
			int lastIndex = FContexts.getCount() - 1;
			i = 0;
			// The do-while needs at least one item, so an empty list (lastIndex -1) goes straight
			// to clear.
			if (lastIndex >= 0)
			{
				do
				{
					doDestroyObject((TObject) FContexts.getItem(i));
					((TElCustomCryptoContext) FContexts.getItem(i)).Free();
					i += 1;
				}
				while (lastIndex >= i);
			}
			FContexts.clear();
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * Same pattern as clearContexts for FKeys; keys already given up through releaseKey are no
	 * longer in the list and are not touched.
	 */
	protected final void clearKeys()
	{
		int i = 0;
		FLock.waitToWrite();
		try
		{
			int lastIndex = FKeys.getCount() - 1;
			i = 0;
			if (lastIndex >= 0)
			{
				do
				{
					doDestroyObject((TObject) FKeys.getItem(i));
					((TElCustomCryptoKey) FKeys.getItem(i)).Free();
					i += 1;
				}
				while (lastIndex >= i);
			}
			FKeys.clear();
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * Same pattern as clearContexts for FObjects.
	 */
	protected final void clearObjects()
	{
		int i = 0;
		FLock.waitToWrite();
		try
		{
			int lastIndex = FObjects.getCount() - 1;
			i = 0;
			if (lastIndex >= 0)
			{
				do
				{
					doDestroyObject((TObject) FObjects.getItem(i));
					((TElCustomCryptoObject) FObjects.getItem(i)).Free();
					i += 1;
				}
				while (lastIndex >= i);
			}
			FObjects.clear();
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * Like clearKeys, but each container is closed after the notification and before it is freed.
	 */
	protected final void clearContainers()
	{
		int i = 0;
		FLock.waitToWrite();
		try
		{
			int lastIndex = FContainers.getCount() - 1;
			i = 0;
			if (lastIndex >= 0)
			{
				do
				{
					doDestroyObject((TObject) FContainers.getItem(i));
					((TElBuiltInCryptoKeyContainer) FContainers.getItem(i)).close(null);
					((TElCustomCryptoKeyContainer) FContainers.getItem(i)).Free();
					i += 1;
				}
				while (lastIndex >= i);
			}
			FContainers.clear();
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * Gives the caller-set adapter when there is one, otherwise FDefaultFSAdapter; new and opened
	 * key containers receive this value.
	 */
	protected final TElCustomFileSystemAdapter currentFSAdapter()
	{
		TElCustomFileSystemAdapter result = null;
		if (FFileSystemAdapter == null)
		{
			result = FDefaultFSAdapter;
		}
		else
		{
			result = FFileSystemAdapter;
		}
		return result;
	}

	protected final void setFileSystemAdapter(TElCustomFileSystemAdapter value)
	{
		FFileSystemAdapter = value;
	}

	/**
	 * Returns the adapter in effect, whereas the public getter further down returns only the raw
	 * field, which may be null.
	 */
	protected final TElCustomFileSystemAdapter getFileSystemAdapter()
	{
		return currentFSAdapter();
	}

	public TElCustomCryptoKey createKey(int algorithmID, int mode, TElCPParameters parameters)
	{
		// Empty OID and extra data make internalCreateKey use algorithmID exactly as given.
		return internalCreateKey(algorithmID, mode, SBUtils.emptyArray(), SBUtils.emptyArray(), parameters);
	}

	public TElCustomCryptoKey createKey(byte[] OID, byte[] extraData, TElCPParameters parameters)
	{
		// Passing 32767 makes internalCreateKey derive the ID from the OID; the mode is fixed at
		// 0.
		return internalCreateKey(32767, 0, OID, extraData, parameters);
	}

	/**
	 * Picks a key class by algorithm ID, sets the mode, copies the parameters onto the key, tracks
	 * it when StoreKeys is on and announces it with doCreateObject. Public-key IDs with a case
	 * below get their own class; all other IDs go to the default branch, where symmetric ones get
	 * TElBuiltInSymmetricCryptoKey, MAC ones TElBuiltInMACKey, and the rest throw 88081 before
	 * anything is tracked.
	 */
	protected final TElCustomCryptoKey internalCreateKey(int algorithmID, int mode, byte[] OID, byte[] extraData, TElCPParameters parameters)
	{
		TElCustomCryptoKey result = null;
		int i = 0;
		if (algorithmID == 32767)
		{
			// Only the OID path reaches this lookup; it passes false here, while the query methods
			// pass true.
			algorithmID = SBConstants.getAlgorithmByOID(OID, false);
		}
		switch (algorithmID)
		{
			case 29703:
			{
				TElBuiltInDHCryptoKey k = new TElBuiltInDHCryptoKey(this);
				{
					result = k;
				}
				break;
			}
			case 29706:
			{
				TElBuiltInGOST34102001CryptoKey k = new TElBuiltInGOST34102001CryptoKey(this);
				{
					result = k;
				}
				break;
			}
			case 29700:
			{
				TElBuiltInGOST341094CryptoKey k = new TElBuiltInGOST341094CryptoKey(this);
				{
					result = k;
				}
				break;
			}
			case 29698:
				{
					TElBuiltInDSACryptoKey k = new TElBuiltInDSACryptoKey(this);
					{
						result = k;
					}
					break;
				}
			case 29697:
				{
					TElBuiltInRSACryptoKey k = new TElBuiltInRSACryptoKey(this);
					{
						result = k;
					}
					break;
				}
			case 29699:
				{
					TElBuiltInElgamalCryptoKey k = new TElBuiltInElgamalCryptoKey(this);
					{
						result = k;
					}
					break;
				}
			case 29701:
				{
					TElBuiltInECCryptoKey k = new TElBuiltInECCryptoKey(this);
					{
						result = k;
					}
					break;
				}
			case 29707:
				{
					TElBuiltInEdDSACryptoKey k = new TElBuiltInEdDSACryptoKey(this);
					{
						result = k;
					}
					break;
				}
			default: if (!SBConstants.isSymmetricKeyAlgorithm(algorithmID))
					{
						if (SBConstants.isMACAlgorithm(algorithmID))
						{
							TElBuiltInMACKey k = new TElBuiltInMACKey(this);
							{
								result = k;
							}
						}
						else
						{
							throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithmID);
						}
					}
					else
					{
						TElBuiltInSymmetricCryptoKey k = null;
						byte[] newOID = null;
						// make a copy of OID
						if (((OID != null) ? OID.length : 0) <= 0)
						{
							// With a null or empty OID the key gets the OID looked up for its
							// algorithm ID instead.
							newOID = SBConstants.getOIDByAlgorithm(algorithmID);
						}
						else
						{
							newOID = SBUtils.cloneArray(OID);
						}
						k = new TElBuiltInSymmetricCryptoKey(this, newOID, extraData);
						result = k;
						break;
					}
		}
		((TElBuiltInCryptoKey) result).setMode(mode);
		// A null parameter list sets no properties; otherwise entries 0 to getCount()-1 are set in
		// order, so a later entry with the same OID is applied last.
		if (parameters != null)
		{
			int lastIndex = parameters.getCount() - 1;
			i = 0;
			if (lastIndex >= 0)
			{
				do
				{
					result.setKeyProp(parameters.getOID(i), parameters.getValue(i));
					i += 1;
				}
				while (lastIndex >= i);
			}
		}
		// Keys created while StoreKeys is off are not in FKeys, so deinit does not free them; they
		// remain the caller's to release.
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FKeys.add_2(result);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(result);
		return result;
	}

	/**
	 * Only keys this provider owns may be cloned, others fail with 88070; the clone is tracked
	 * under StoreKeys, and the indexOf check keeps FKeys from holding it twice.
	 */
	public TElCustomCryptoKey cloneKey(TElCustomCryptoKey key)
	{
		TElCustomCryptoKey result = null;
		if (!ownsObject(key))
		{
			throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
		}
		result = key.clone(null);
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				if (FKeys.indexOf(result) < 0)
				{
					FKeys.add_2(result);
				}
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(result);
		return result;
	}

	/**
	 * Does nothing for a key this provider does not own. Otherwise it notifies doDestroyObject,
	 * drops the key from FKeys if it is listed, and frees it through the caller's slot.
	 */
	public void releaseKey(TElCustomCryptoKey[] pkey)
	{
		if (ownsObject(pkey[0]))
		{
			doDestroyObject(pkey[0]);
			FLock.waitToWrite();
			try
			{
				int i;
				i = FKeys.indexOf(pkey[0]);
				if (i >= 0)
				{
					FKeys.removeAt(i);
				}
			}
			finally
			{
				FLock.done();
			}
			SBUtils.freeAndNil(pkey);
		}
	}

	/**
	 * A built-in key held by a key container is removed through that container, and the caller's
	 * slot is set to null even if the removal throws; any other key goes to releaseKey.
	 */
	public void deleteKey(TElCustomCryptoKey[] pkey)
	{
		if ((pkey[0] instanceof TElBuiltInCryptoKey) && (((TElBuiltInCryptoKey) pkey[0]).FKeyContainer != null))
		{
			try
			{
				((TElBuiltInCryptoKey) pkey[0]).FKeyContainer.removeKey(pkey[0], null);
			}
			finally
			{
				pkey[0] = null;
			}
		}
		else
		{
			releaseKey(pkey);
		}
	}

	/**
	 * Turns encrypted key material into a new key: after the support check it decrypts twice,
	 * first for sizing and then for real, trims the result, and creates a key of type keyOID whose
	 * value is those bytes. The key comes from createKey, so it is tracked and announced like any
	 * other.
	 */
	public TElCustomCryptoKey decryptKey(byte[] keyData, int offset, int size, byte[] keyOID, byte[] extraKeyData, TElCustomCryptoKey key, byte[] algOID, byte[] extraAlgData, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoKey result = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		byte[] decryptedKey = new byte[0];
		int decryptedKeySize = 0;
		result = null;
		// Operation 9 must be supported for algOID with this key, or the call fails before any
		// decryption runs.
		if (!isOperationSupported(9, algOID, extraAlgData, 0, key, parameters))
		{
			throw new EElBuiltInCryptoProviderError(88067, "Decryption failed");
		}
		decryptedKey = new byte[0];
		decryptedKeySize = 0;
		// first call with an empty buffer to learn the required size
		byte[][] tmpArray0 = {decryptedKey};
		int[] len0 = {decryptedKeySize};
		// The sizing pass gets a fresh TSBProgressFunc and a null tag; only the second pass
		// receives the copy of progressFunc and the caller's tag.
		decrypt(algOID, extraAlgData, 0, key, keyData, offset, size, tmpArray0, 0, len0, parameters, new TSBProgressFunc(), null);
		decryptedKey = tmpArray0[0];
		decryptedKeySize = len0[0];
		byte[][] tmpArray1 = {decryptedKey};
		// The buffer is sized to the length the first pass reported.
		SBUtils.setLength(tmpArray1, decryptedKeySize);
		decryptedKey = tmpArray1[0];
		byte[][] tmpArray2 = {decryptedKey};
		int[] len1 = {decryptedKeySize};
		decrypt(algOID, extraAlgData, 0, key, keyData, offset, size, tmpArray2, 0, len1, parameters, dummyProc, tag);
		decryptedKey = tmpArray2[0];
		decryptedKeySize = len1[0];
		byte[][] tmpArray3 = {decryptedKey};
		// The buffer is cut to the length the second pass reports; for example, 256 bytes reserved
		// with 32 reported leaves a 32-byte key value.
		SBUtils.setLength(tmpArray3, decryptedKeySize);
		decryptedKey = tmpArray3[0];
		result = createKey(keyOID, extraKeyData, parameters);
		result.setValue(decryptedKey);
		return result;
	}

	/**
	 * Symmetric contexts (type ordinal 1) initialise FSymCrypto for encryption; public-key
	 * contexts (ordinal 2) get an empty spool because their Update calls only append to it; any
	 * other type throws 88073 and FOperation stays unset.
	 */
	protected final void internalEncryptInit(TElCustomCryptoContext context)
	{
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		switch (ctx.FContextType.fpcOrdinal())
		{
			case 1:
				{
					ctx.FSymCrypto.initializeEncryption();
					break;
				}
			case 2:
				{
					// PKI encryption
					byte[][] tmpArray0 = {ctx.FSpool};
					SBUtils.setLength(tmpArray0, 0);
					ctx.FSpool = tmpArray0[0];
					break;
				}
			default: throw new EElBuiltInCryptoProviderError(88073, "Invalid algorithm");
		}
		ctx.FOperation = TSBBuiltInCryptoContextOperation.ccoEncrypt;
	}

	/**
	 * Mirror of internalEncryptInit for decryption; the context is marked ccoDecrypt only after
	 * its type was accepted.
	 */
	protected final void internalDecryptInit(TElCustomCryptoContext context)
	{
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		switch (ctx.FContextType.fpcOrdinal())
		{
			case 1:
				{
					ctx.FSymCrypto.initializeDecryption();
					break;
				}
			case 2:
				{
					// PKI decryption
					byte[][] tmpArray0 = {ctx.FSpool};
					SBUtils.setLength(tmpArray0, 0);
					ctx.FSpool = tmpArray0[0];
					break;
				}
			default: throw new EElBuiltInCryptoProviderError(88073, "Invalid algorithm");
		}
		ctx.FOperation = TSBBuiltInCryptoContextOperation.ccoDecrypt;
	}

	/**
	 * Only public-key contexts can sign; FOperation records whether the signature is detached.
	 */
	protected final void internalSignInit(TElCustomCryptoContext context, boolean detachedSignature)
	{
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		if (ctx.FContextType.fpcOrdinal() == 2)
		{
			ctx.FPKICrypto.signInit(detachedSignature);
			if (!detachedSignature)
			{
				ctx.FOperation = TSBBuiltInCryptoContextOperation.ccoSign;
			}
			else
			{
				ctx.FOperation = TSBBuiltInCryptoContextOperation.ccoSignDetached;
			}
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88073, "Invalid algorithm");
		}
	}

	/**
	 * size alone picks the mode: 0 is passed to verifyInit as true and marks plain verification,
	 * while any other size, e.g. 64, starts detached verification over detachedSignature from
	 * offset to offset+64.
	 */
	protected final void internalVerifyInit(TElCustomCryptoContext context, byte[] detachedSignature, int offset, int size)
	{
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		if (ctx.FContextType.fpcOrdinal() == 2)
		{
			ctx.FPKICrypto.verifyInit(size == 0, detachedSignature, offset, size);
			if (size != 0)
			{
				ctx.FOperation = TSBBuiltInCryptoContextOperation.ccoVerifyDetached;
			}
			else
			{
				ctx.FOperation = TSBBuiltInCryptoContextOperation.ccoVerify;
			}
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88073, "Invalid algorithm");
		}
	}

	/**
	 * If internalEncryptInit throws, the new context is freed and the error rethrown, so a failed
	 * init is neither tracked nor announced. On success the context joins FContexts under
	 * StoreKeys and is passed to doCreateObject.
	 */
	public TElCustomCryptoContext encryptInit(int algorithmID, int mode, TElCustomCryptoKey key, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(algorithmID, mode))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithmID);
		}
		ctx = new TElBuiltInCryptoContext(algorithmID, mode, key, this, parameters);
		try
		{
			internalEncryptInit(ctx);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * Same steps as the integer overload, with support checked and the context built from the OID
	 * and extraData.
	 */
	public TElCustomCryptoContext encryptInit(byte[] OID, byte[] extraData, int mode, TElCustomCryptoKey key, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(OID, extraData, mode))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
		}
		ctx = new TElBuiltInCryptoContext(OID, extraData, mode, key, this, parameters);
		try
		{
			internalEncryptInit(ctx);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * Same pattern as encryptInit, preparing the context with internalDecryptInit.
	 */
	public TElCustomCryptoContext decryptInit(int algorithmID, int mode, TElCustomCryptoKey key, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(algorithmID, mode))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithmID);
		}
		ctx = new TElBuiltInCryptoContext(algorithmID, mode, key, this, parameters);
		try
		{
			internalDecryptInit(ctx);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * OID form of decryptInit, with the same free-on-failure handling.
	 */
	public TElCustomCryptoContext decryptInit(byte[] OID, byte[] extraData, int mode, TElCustomCryptoKey key, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(OID, extraData, mode))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
		}
		ctx = new TElBuiltInCryptoContext(OID, extraData, mode, key, this, parameters);
		try
		{
			internalDecryptInit(ctx);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * Signing contexts are always built with mode 0; otherwise the steps match encryptInit.
	 */
	public TElCustomCryptoContext signInit(int algorithmID, TElCustomCryptoKey key, boolean detachedSignature, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(algorithmID, 0))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithmID);
		}
		ctx = new TElBuiltInCryptoContext(algorithmID, 0, key, this, parameters);
		try
		{
			internalSignInit(ctx, detachedSignature);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * OID form of signInit, also with mode 0.
	 */
	public TElCustomCryptoContext signInit(byte[] OID, byte[] extraData, TElCustomCryptoKey key, boolean detachedSignature, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(OID, extraData, 0))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
		}
		ctx = new TElBuiltInCryptoContext(OID, extraData, 0, key, this, parameters);
		try
		{
			internalSignInit(ctx, detachedSignature);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * Hands the detached signature range to internalVerifyInit, where size 0 selects plain
	 * verification; the mode is fixed at 0.
	 */
	public TElCustomCryptoContext verifyInit(int algorithmID, TElCustomCryptoKey key, byte[] detachedSignature, int offset, int size, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(algorithmID, 0))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithmID);
		}
		ctx = new TElBuiltInCryptoContext(algorithmID, 0, key, this, parameters);
		try
		{
			internalVerifyInit(ctx, detachedSignature, offset, size);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * OID form of verifyInit with the same size rule.
	 */
	public TElCustomCryptoContext verifyInit(byte[] OID, byte[] extraData, TElCustomCryptoKey key, byte[] detachedSignature, int offset, int size, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(OID, extraData, 0))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
		}
		ctx = new TElBuiltInCryptoContext(OID, extraData, 0, key, this, parameters);
		try
		{
			internalVerifyInit(ctx, detachedSignature, offset, size);
		}
		catch (Throwable e)
		{
			Object[] ctxRef = {ctx};
			SBUtils.freeAndNil(ctxRef);
			throw e;
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * Symmetric contexts encrypt straight into the caller's buffer. Public-key contexts give no
	 * output here: an empty buffer is a size query answered with 1, and a non-empty one appends
	 * data to the spool and reports 0 bytes written.
	 */
	public void encryptUpdate(TElCustomCryptoContext context, byte[] data, int offset, int size, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		if (!(context instanceof TElBuiltInCryptoContext))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		switch (ctx.FContextType.fpcOrdinal())
		{
			case 1:
				{
					ctx.FSymCrypto.encryptUpdate(data, offset, size, buffer, bufOffset, bufSize);
					break;
				}
			case 2:
				{
					// Data passed with an empty buffer is not spooled, so the caller must send it
					// again with a non-empty buffer.
					if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
					{
						bufSize[0] = 1;
					}
					else
					{
						// PKI data is collected and processed on finalization
						int spoolLen = (ctx.FSpool != null) ? ctx.FSpool.length : 0;
						byte[][] tmpArray0 = {ctx.FSpool};
						// Example: a 10-byte spool with size 6 grows to 16 bytes, and the new data
						// lands at positions 10 to 15.
						SBUtils.setLength(tmpArray0, spoolLen + size);
						ctx.FSpool = tmpArray0[0];
						SBUtils.sbMove(data, offset, ctx.FSpool, spoolLen, size);
						bufSize[0] = 0;
					}
					break;
				}
			default: throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
	}

	/**
	 * Same as encryptUpdate for decryption; public-key ciphertext is only collected here and
	 * decrypted in decryptFinal.
	 */
	public void decryptUpdate(TElCustomCryptoContext context, byte[] data, int offset, int size, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		if (!(context instanceof TElBuiltInCryptoContext))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		switch (ctx.FContextType.fpcOrdinal())
		{
			case 1:
				{
					ctx.FSymCrypto.decryptUpdate(data, offset, size, buffer, bufOffset, bufSize);
					break;
				}
			case 2:
				{
					if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
					{
						bufSize[0] = 1;
					}
					else
					{
						// PKI data is collected and processed on finalization
						int spoolLen = (ctx.FSpool != null) ? ctx.FSpool.length : 0;
						byte[][] tmpArray0 = {ctx.FSpool};
						SBUtils.setLength(tmpArray0, spoolLen + size);
						ctx.FSpool = tmpArray0[0];
						SBUtils.sbMove(data, offset, ctx.FSpool, spoolLen, size);
						bufSize[0] = 0;
					}
					break;
				}
			default: throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
	}

	/**
	 * Only public-key contexts are accepted. An empty buffer is a size query that reports 1 and
	 * feeds nothing; otherwise the data goes to FPKICrypto.signUpdate and 0 output bytes are
	 * reported.
	 */
	public void signUpdate(TElCustomCryptoContext context, byte[] data, int offset, int size, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		if (!(context instanceof TElBuiltInCryptoContext))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		if (ctx.FContextType.fpcOrdinal() == 2)
		{
			if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
			{
				bufSize[0] = 1;
			}
			else
			{
				ctx.FPKICrypto.signUpdate(data, offset, size);
				bufSize[0] = 0;
			}
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
	}

	/**
	 * Same rules as signUpdate, feeding FPKICrypto.verifyUpdate.
	 */
	public void verifyUpdate(TElCustomCryptoContext context, byte[] data, int offset, int size, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		if (!(context instanceof TElBuiltInCryptoContext))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		if (ctx.FContextType.fpcOrdinal() == 2)
		{
			if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
			{
				bufSize[0] = 1;
			}
			else
			{
				ctx.FPKICrypto.verifyUpdate(data, offset, size);
				bufSize[0] = 0;
			}
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
	}

	/**
	 * Symmetric contexts finish through finalizeEncryption. For public-key contexts the whole
	 * spool is first encrypted into a scratch array to learn the output size; an empty caller
	 * buffer only receives that size, while a non-empty one must declare at least that much room
	 * in bufSize before the spool is encrypted into it. Example: needSize 256 with bufSize 128
	 * throws 88080, while bufSize 256 gets the output at bufOffset.
	 */
	public void encryptFinal(TElCustomCryptoContext context, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		// Scratch target for the sizing pass, released in finally on every path.
		byte[][] tmp = {new byte[0]};
		try
		{
			if (!(context instanceof TElBuiltInCryptoContext))
			{
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}
			switch (((TElBuiltInCryptoContext) context).FContextType.fpcOrdinal())
			{
				case 1:
					{
						((TElBuiltInCryptoContext) context).FSymCrypto.finalizeEncryption(buffer, bufOffset, bufSize);
						break;
					}
				case 2:
					{
						int[] needSize = {0};
						((TElBuiltInCryptoContext) context).FPKICrypto.encrypt(((TElBuiltInCryptoContext) context).FSpool, 0, (((TElBuiltInCryptoContext) context).FSpool != null) ? ((TElBuiltInCryptoContext) context).FSpool.length : 0, tmp, 0, needSize);
						if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
						{
							bufSize[0] = needSize[0];
							// A zero size is reported as 1, so a size query never answers 0.
							if (bufSize[0] == 0)
							{
								bufSize[0] = 1;
							}
						}
						else
						{
							if (bufSize[0] < needSize[0])
							{
								throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
							}
							((TElBuiltInCryptoContext) context).FPKICrypto.encrypt(((TElBuiltInCryptoContext) context).FSpool, 0, (((TElBuiltInCryptoContext) context).FSpool != null) ? ((TElBuiltInCryptoContext) context).FSpool.length : 0, buffer, bufOffset, bufSize);
						}
						break;
					}
				default: throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}
		}
		finally
		{
			SBUtils.releaseArray(tmp);
		}
	}

	/**
	 * Same two-step scheme as encryptFinal: the spooled ciphertext is decrypted into the scratch
	 * array for sizing, then into the caller's buffer.
	 */
	public void decryptFinal(TElCustomCryptoContext context, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		byte[][] tmp = {new byte[0]};
		try
		{
			if (!(context instanceof TElBuiltInCryptoContext))
			{
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}
			switch (((TElBuiltInCryptoContext) context).FContextType.fpcOrdinal())
			{
				case 1:
					{
						((TElBuiltInCryptoContext) context).FSymCrypto.finalizeDecryption(buffer, bufOffset, bufSize);
						break;
					}
				case 2:
					{
						int[] needSize = {0};
						((TElBuiltInCryptoContext) context).FPKICrypto.decrypt(((TElBuiltInCryptoContext) context).FSpool, 0, (((TElBuiltInCryptoContext) context).FSpool != null) ? ((TElBuiltInCryptoContext) context).FSpool.length : 0, tmp, 0, needSize);
						if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
						{
							bufSize[0] = needSize[0];
							if (bufSize[0] == 0)
							{
								bufSize[0] = 1;
							}
						}
						else
						{
							if (bufSize[0] < needSize[0])
							{
								throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
							}
							((TElBuiltInCryptoContext) context).FPKICrypto.decrypt(((TElBuiltInCryptoContext) context).FSpool, 0, (((TElBuiltInCryptoContext) context).FSpool != null) ? ((TElBuiltInCryptoContext) context).FSpool.length : 0, buffer, bufOffset, bufSize);
						}
						break;
					}
				default: throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}
		}
		finally
		{
			SBUtils.releaseArray(tmp);
		}
	}

	/**
	 * FPKICrypto.signFinal runs into the scratch array to learn the signature size, and again into
	 * the caller's buffer when it is non-empty and bufSize declares enough room; an empty buffer
	 * only gets the size, at least 1.
	 */
	public void signFinal(TElCustomCryptoContext context, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		byte[][] tmp = {new byte[0]};
		try
		{
			if (!(context instanceof TElBuiltInCryptoContext))
			{
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}
			if (((TElBuiltInCryptoContext) context).FContextType.fpcOrdinal() == 2)
			{
				int[] needSize = {0};
				((TElBuiltInCryptoContext) context).FPKICrypto.signFinal(tmp, 0, needSize);
				if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
				{
					bufSize[0] = needSize[0];
					if (bufSize[0] == 0)
					{
						bufSize[0] = 1;
					}
				}
				else
				{
					if (bufSize[0] < needSize[0])
					{
						throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
					}
					((TElBuiltInCryptoContext) context).FPKICrypto.signFinal(buffer, bufOffset, bufSize);
				}
			}
			else
			{
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}
		}
		finally
		{
			SBUtils.releaseArray(tmp);
		}
	}

	/**
	 * An empty buffer is a size query that returns 3 and reports 1 without verifying. Otherwise
	 * the result of FPKICrypto.verifyFinal is returned and 0 output bytes are reported.
	 */
	public int verifyFinal(TElCustomCryptoContext context, byte[][] buffer, int bufOffset, int[] bufSize, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		int result = 0;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		if (!(context instanceof TElBuiltInCryptoContext))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		if (((TElBuiltInCryptoContext) context).FContextType.fpcOrdinal() == 2)
		{
			if (((buffer[0] != null) ? buffer[0].length : 0) == 0)
			{
				result = 3;
				bufSize[0] = 1;
			}
			else
			{
				result = ((TElBuiltInCryptoContext) context).FPKICrypto.verifyFinal();
				bufSize[0] = 0;
			}
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		return result;
	}

	/**
	 * Accepts only IDs that are both supported and a hash or MAC, passing the key into the
	 * context. There is no separate init step, so the context is tracked and announced straight
	 * after it is built.
	 */
	public TElCustomCryptoContext hashInit(int algorithmID, TElCustomCryptoKey key, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(algorithmID, 0))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithmID);
		}
		if (!SBConstants.isHashAlgorithm(algorithmID) && !SBConstants.isMACAlgorithm(algorithmID))
		{
			throw new EElBuiltInCryptoProviderError(88081, "Unsupported hash algorithm (%d)", algorithmID);
		}
		ctx = new TElBuiltInCryptoContext(algorithmID, 0, key, this, parameters);
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * OID form: the OID must pass isAlgorithmSupported and then map to a hash or MAC ID.
	 */
	public TElCustomCryptoContext hashInit(byte[] OID, byte[] extraData, TElCustomCryptoKey key, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TElCustomCryptoContext ctx = null;
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		ctx = null;
		if (!isAlgorithmSupported(OID, extraData, 0))
		{
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
		}
		int algID = SBConstants.getAlgorithmByOID(OID, true);
		if (!SBConstants.isHashAlgorithm(algID) && !SBConstants.isMACAlgorithm(algID) && algID != 32767)
		{
			throw new EElBuiltInCryptoProviderError(88081, "Unsupported hash algorithm (%d)", algID);
		}
		ctx = new TElBuiltInCryptoContext(OID, extraData, 0, key, this, parameters);
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FContexts.add_2(ctx);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(ctx);
		return ctx;
	}

	/**
	 * Feeds data into the context's FHashFunction; only contexts of type ordinal 3 are accepted.
	 */
	public void hashUpdate(TElCustomCryptoContext context, byte[] data, int offset, int size, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		if (!(context instanceof TElBuiltInCryptoContext))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		if (ctx.FContextType.fpcOrdinal() == 3)
		{
			ctx.FHashFunction.update(data, offset, size);
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
	}

	/**
	 * Returns the digest from FHashFunction.finish passed through cloneArray; other context types
	 * throw 88074.
	 */
	public byte[] hashFinal(TElCustomCryptoContext context, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject tag)
	{
		byte[] result = new byte[0];
		TSBProgressFunc dummyProc = new TSBProgressFunc();
		progressFunc.fpcDeepCopy(dummyProc);
		if (!(context instanceof TElBuiltInCryptoContext))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) context;
		if (ctx.FContextType.fpcOrdinal() == 3)
		{
			result = SBUtils.cloneArray(ctx.FHashFunction.finish());
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		return result;
	}

	/**
	 * Rejects contexts of another class or another provider with 88074. The context is dropped
	 * from FContexts if listed, then announced to doDestroyObject and freed through the caller's
	 * slot; here the notification comes after the removal, not before it as in releaseKey.
	 */
	public void releaseCryptoContext(TElCustomCryptoContext[] pcontext)
	{
		if (!(pcontext[0] instanceof TElBuiltInCryptoContext) || (pcontext[0].getCryptoProvider() != this))
		{
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		}
		FLock.waitToWrite();
		try
		{
			int i = FContexts.indexOf(pcontext[0]);
			if (i >= 0)
			{
				FContexts.removeAt(i);
			}
		}
		finally
		{
			FLock.done();
		}
		doDestroyObject(pcontext[0]);
		SBUtils.freeAndNil(pcontext);
	}

	/**
	 * Creates a crypto object, applies each parameter with setObjectProp in list order, tracks it
	 * under StoreKeys and announces it.
	 */
	public TElCustomCryptoObject createObject(TElCPParameters parameters)
	{
		TElCustomCryptoObject result = null;
		int i = 0;
		result = new TElBuiltInCryptoObject(this);
		if (parameters != null)
		{
			int lastIndex = parameters.getCount() - 1;
			i = 0;
			if (lastIndex >= 0)
			{
				do
				{
					result.setObjectProp(parameters.getOID(i), parameters.getValue(i));
					i += 1;
				}
				while (lastIndex >= i);
			}
		}
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				FObjects.add_2(result);
			}
			finally
			{
				FLock.done();
			}
		}
		doCreateObject(result);
		return result;
	}

	/**
	 * Only owned objects can be cloned, others fail with 88070; under StoreKeys the clone is added
	 * to FObjects once.
	 */
	public TElCustomCryptoObject cloneObject(TElCustomCryptoObject obj)
	{
		TElCustomCryptoObject result = null;
		if (!ownsObject(obj))
		{
			throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
		}
		result = obj.clone(null);
		if (FOptions.getStoreKeys())
		{
			FLock.waitToWrite();
			try
			{
				if (FObjects.indexOf(result) < 0)
				{
					FObjects.add_2(result);
				}
			}
			finally
			{
				FLock.done();
			}
		}
		return result;
	}

	/**
	 * Same steps as releaseKey, applied to FObjects; objects the provider does not own are left
	 * alone.
	 */
	public void releaseObject(TElCustomCryptoObject[] pobj)
	{
		if (ownsObject(pobj[0]))
		{
			doDestroyObject(pobj[0]);
			FLock.waitToWrite();
			try
			{
				int i;
				i = FObjects.indexOf(pobj[0]);
				if (i >= 0)
				{
					FObjects.removeAt(i);
				}
			}
			finally
			{
				FLock.done();
			}
			SBUtils.freeAndNil(pobj);
		}
	}

	/**
	 * Objects held by a key container are removed through it, with the caller's slot set to null
	 * even if that throws; others go to releaseObject.
	 */
	public void deleteObject(TElCustomCryptoObject[] pobj)
	{
		if ((pobj[0] instanceof TElBuiltInCryptoObject) && (((TElBuiltInCryptoObject) pobj[0]).FKeyContainer != null))
		{
			try
			{
				((TElBuiltInCryptoObject) pobj[0]).FKeyContainer.removeObject(pobj[0], null);
			}
			finally
			{
				pobj[0] = null;
			}
		}
		else
		{
			releaseObject(pobj);
		}
	}

	/**
	 * The container receives the adapter from currentFSAdapter before createNew runs. A failing
	 * createNew frees the container and rethrows; a successful container is added to FContainers
	 * whatever StoreKeys says and then announced. Other access modes throw 88115.
	 */
	public TElCustomCryptoKeyContainer createKeyContainer(boolean persist, String keyContainerName, TSBKeyContainerAccessMode accessMode, TElCPParameters parameters) throws ClassNotFoundException
	{
		TElCustomCryptoKeyContainer result = null;
		// only the first two access modes are supported
		if ((accessMode.fpcOrdinal() == 0) || (accessMode.fpcOrdinal() == 1))
		{
			result = new TElBuiltInCryptoKeyContainer(this);
			try
			{
				((TElBuiltInCryptoKeyContainer) result).tElBuiltInCryptoKeyContainer$FileSystemAdapter$public$setter$587(currentFSAdapter());
				((TElBuiltInCryptoKeyContainer) result).createNew(persist, keyContainerName, accessMode, parameters);
			}
			catch (Exception e)
			{
				Object[] resultRef = {result};
				SBUtils.freeAndNil(resultRef);
				throw e;
			}
			FLock.waitToWrite();
			try
			{
				FContainers.add_2(result);
			}
			finally
			{
				FLock.done();
			}
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88115, "Unsupported key container access mode");
		}
		doCreateObject(result);
		return result;
	}

	public int listKeyContainers(TElStringList conts, int searchRights, int searchOptions, TElCPParameters parameters)
	{
		return 0;
	}

	public int listKeyContainers(TElStringList conts, TElCPParameters parameters)
	{
		return 0;
	}

	/**
	 * Same as createKeyContainer, but the container is opened with createIfNothingFound instead of
	 * created.
	 */
	public TElCustomCryptoKeyContainer openKeyContainer(String container, TSBKeyContainerAccessMode accessMode, boolean createIfNothingFound, TElCPParameters parameters)
	{
		TElCustomCryptoKeyContainer result = null;
		// only the first two access modes are supported
		if ((accessMode.fpcOrdinal() == 0) || (accessMode.fpcOrdinal() == 1))
		{
			result = new TElBuiltInCryptoKeyContainer(this);
			try
			{
				((TElBuiltInCryptoKeyContainer) result).tElBuiltInCryptoKeyContainer$FileSystemAdapter$public$setter$587(currentFSAdapter());
				((TElBuiltInCryptoKeyContainer) result).open(container, accessMode, createIfNothingFound, parameters);
			}
			catch (Exception e)
			{
				Object[] resultRef = {result};
				SBUtils.freeAndNil(resultRef);
				throw e;
			}
			FLock.waitToWrite();
			try
			{
				FContainers.add_2(result);
			}
			finally
			{
				FLock.done();
			}
		}
		else
		{
			throw new EElBuiltInCryptoProviderError(88115, "Unsupported key container access mode");
		}
		doCreateObject(result);
		return result;
	}

	/**
	 * Only for owned containers: notifies, untracks, closes, and frees in finally, so the
	 * container is freed even if close throws.
	 */
	public void releaseKeyContainer(TElCustomCryptoKeyContainer[] pcont)
	{
		if (ownsObject(pcont[0]))
		{
			doDestroyObject(pcont[0]);
			FLock.waitToWrite();
			try
			{
				int i = FContainers.indexOf(pcont[0]);
				if (i >= 0)
				{
					FContainers.removeAt(i);
				}
			}
			finally
			{
				FLock.done();
			}
			try
			{
				((TElBuiltInCryptoKeyContainer) pcont[0]).close(null);
			}
			finally
			{
				SBUtils.freeAndNil(pcont);
			}
		}
	}

	/**
	 * Same as releaseKeyContainer, except that a persistent container is deleted rather than
	 * closed.
	 */
	public void deleteKeyContainer(TElCustomCryptoKeyContainer[] pcont)
	{
		if (ownsObject(pcont[0]))
		{
			doDestroyObject(pcont[0]);
			FLock.waitToWrite();
			try
			{
				int i = FContainers.indexOf(pcont[0]);
				if (i >= 0)
				{
					FContainers.removeAt(i);
				}
			}
			finally
			{
				FLock.done();
			}
			try
			{
				// delete closes the container itself; an in-memory one has no stored data to delete
				if (((TElBuiltInCryptoKeyContainer) pcont[0]).getIsPersistent())
				{
					((TElBuiltInCryptoKeyContainer) pcont[0]).delete(null);
				}
				else
				{
					((TElBuiltInCryptoKeyContainer) pcont[0]).close(null);
				}
			}
			finally
			{
				SBUtils.freeAndNil(pcont);
			}
		}
	}

	/**
	 * Replaces the generator with a new one, then seeds it in turn from the given bytes, the
	 * 48-byte time seed and the system source, all while FRandomAccess is held.
	 */
	public void randomInit(byte[] seed, int offset, int size, TElCPParameters parameters)
	{
		FRandomAccess.waitToWrite();
		try
		{
			Object[] randomRef = {FRandom};
			SBUtils.freeAndNil(randomRef);
			FRandom = (TElRandom) randomRef[0];
			FRandom = new TElRandom();
			randomSeed(seed, offset, size);
			randomSeedTime();
			FRandom.seedSystem();
		}
		finally
		{
			FRandomAccess.done();
		}
	}

	/**
	 * Layout: bytes 0 to 3 hold the tick, 4 to 11 the time, and the same twelve-byte pair repeats
	 * at 12, 24 and 36, filling exactly 48 bytes.
	 */
	protected final void randomSeedTime()
	{
		byte[][] seed = {new byte[0]};
		byte[][] time = {new byte[0]};
		try
		{
			// tick count and UTC time, each repeated four times over 48 bytes
			SBUtils.setLength(seed, 48);
			// The (int) cast keeps only the low 32 bits of the tick count.
			int tick = (int) SBUtils.getTickCount();
			long unixTime = SBUtils.dateTimeToUnixTime(SBUtils.utcNow());

			time[0] = SBUtils.getBytes32(tick);
			SBUtils.sbMove(time[0], 0, seed[0], 0, 4);
			SBUtils.sbMove(time[0], 0, seed[0], 12, 4);
			SBUtils.sbMove(time[0], 0, seed[0], 24, 4);
			SBUtils.sbMove(time[0], 0, seed[0], 36, 4);

			time[0] = SBUtils.getBytes64(unixTime);
			SBUtils.sbMove(time[0], 0, seed[0], 4, 8);
			SBUtils.sbMove(time[0], 0, seed[0], 16, 8);
			SBUtils.sbMove(time[0], 0, seed[0], 28, 8);
			SBUtils.sbMove(time[0], 0, seed[0], 40, 8);

			randomSeed(seed[0], 0, (seed[0] != null) ? seed[0].length : 0);
		}
		finally
		{
			SBUtils.releaseArrays(seed, time);
		}
	}

	/**
	 * Feeds buffer from offset to offset+size into FRandom while holding FRandomAccess.
	 */
	public void randomSeed(byte[] buffer, int offset, int size)
	{
		FRandomAccess.waitToWrite();
		try
		{
			FRandom.seed(buffer, offset, size);
		}
		finally
		{
			FRandomAccess.done();
		}
	}

	/**
	 * Generates size bytes into a temporary array and copies them into buffer[0] starting at
	 * offset, so buffer[0] must already hold at least offset+size bytes.
	 */
	public void randomGenerate(byte[][] buffer, int offset, int size)
	{
		FRandomAccess.waitToWrite();
		try
		{
			byte[] tmp = new byte[size];
			FRandom.generate(tmp, size);
			SBUtils.sbMove(tmp, 0, buffer[0], offset, size);
		}
		finally
		{
			FRandomAccess.done();
		}
	}

	/**
	 * Draws 4 bytes as an unsigned 32-bit value and reduces it modulo limit; limit 0 returns the
	 * raw int, which may be negative. Example: bytes giving 0xFFFFFFFF become 4294967295, and with
	 * limit 10 the result is 5.
	 */
	public int randomGenerate(int limit)
	{
		int result = 0;
		byte[][] ib = {new byte[0]};
		FRandomAccess.waitToWrite();
		try
		{
			SBUtils.setLength(ib, 4);
			FRandom.generate(ib[0], 4);
			// Masking with 0xFFFFFFFFL keeps the modulo on the unsigned value, so a positive limit
			// never yields a negative result.
			int i = SBUtils.getUInt32(ib[0], 0);
			result = (limit != 0) ? (int) ((i & 0xFFFFFFFFL) % limit) : i;
		}
		finally
		{
			FRandomAccess.done();
			SBUtils.releaseArray(ib);
		}
		return result;
	}

	protected TObject createSymmetricCryptoFactory()
	{
		// The factory comes from SBUtils.MemoryManager; callers in this class release it with
		// freeAndNil in a finally block.
		return (TObject) SBUtils.MemoryManager.acquireObject(TElBuiltInSymmetricCryptoFactory.class);
	}

	/**
	 * Fills 8 bytes from SBRandom.sbRndGenerate, not from FRandom, and returns binaryToString of
	 * them encoded with strToUTF8.
	 */
	protected final byte[] generateKeyID()
	{
		byte[][] tmp = {new byte[0]};
		SBUtils.setLength(tmp, 8);
		try
		{
			SBRandom.sbRndGenerate(tmp[0], 0, (tmp[0] != null) ? tmp[0].length : 0);
			return SBStrUtils.strToUTF8(SBUtils.binaryToString(tmp[0]));
		}
		finally
		{
			SBUtils.releaseArray(tmp);
		}
	}

	public static void setAsDefault(Class cls)
	{
		TElCustomCryptoProvider.setAsDefault(cls);
	}

	/**
	 * Passes TElBuiltInCryptoProvider.class to doSetAsDefault together with the given class.
	 */
	public static void setAsDefault__fpcvirtualclassmethod__(Class cls)
	{
		doSetAsDefault(cls, TElBuiltInCryptoProvider.class);
	}

	/**
	 * Lazily creates one provider in SBCryptoProvBuiltIn.BuiltInCryptoProv, registers it with
	 * registerGlobalObject, and returns that same instance on later calls.
	 */
	@Override
	public TElCustomCryptoProvider getDefaultInstance()
	{
		if (SBCryptoProvBuiltIn.BuiltInCryptoProv == null)
		{
			SBCryptoProvBuiltIn.BuiltInCryptoProv = new TElBuiltInCryptoProvider();
			SBUtils.registerGlobalObject(SBCryptoProvBuiltIn.BuiltInCryptoProv);
		}
		return SBCryptoProvBuiltIn.BuiltInCryptoProv;
	}

	/**
	 * Typed wrapper over FpcBaseProcVarType whose invoke casts the result of invokeObjectFunc;
	 * create(Class) uses it to reach a class's create__fpcvirtualclassmethod__.
	 */
	private static final class CreateProcVarNoArgs extends FpcBaseProcVarType
	{
		public CreateProcVarNoArgs()
		{
		}

		public CreateProcVarNoArgs(TMethod m)
		{
			super(m);
		}

		public CreateProcVarNoArgs(Object obj, String methodName, Class[] paramTypes)
		{
			super(obj, methodName, paramTypes);
		}

		public TElBuiltInCryptoProvider invoke()
		{
			return (TElBuiltInCryptoProvider) invokeObjectFunc(new Object[0]);
		}
	}

	// dispatches to the create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInCryptoProvider create(Class cls)
	{
		CreateProcVarNoArgs pv = new CreateProcVarNoArgs();
		// The reflectively bound proc var is copied into pv with fpcDeepCopy, and pv is the one
		// invoked.
		new CreateProcVarNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
		TElBuiltInCryptoProvider result = pv.invoke();
		return result;
	}

	/**
	 * Default target of create(Class); it builds a plain TElBuiltInCryptoProvider whatever cls is.
	 */
	public static TElBuiltInCryptoProvider create__fpcvirtualclassmethod__(Class cls)
	{
		TElBuiltInCryptoProvider result = new TElBuiltInCryptoProvider();
		return result;
	}

	/**
	 * Same wrapper as CreateProcVarNoArgs, with an invoke that passes the options as its only
	 * argument.
	 */
	private static final class CreateProcVarWithOptions extends FpcBaseProcVarType
	{
		public CreateProcVarWithOptions()
		{
		}

		public CreateProcVarWithOptions(TMethod m)
		{
			super(m);
		}

		public CreateProcVarWithOptions(Object obj, String methodName, Class[] paramTypes)
		{
			super(obj, methodName, paramTypes);
		}

		public TElBuiltInCryptoProvider invoke(TElCustomCryptoProviderOptions options)
		{
			return (TElBuiltInCryptoProvider) invokeObjectFunc(new Object[]{options});
		}
	}

	// dispatches to the create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInCryptoProvider create(Class cls, TElCustomCryptoProviderOptions options)
	{
		CreateProcVarWithOptions pv = new CreateProcVarWithOptions();
		new CreateProcVarWithOptions(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderOptions.class}).fpcDeepCopy(pv);
		TElBuiltInCryptoProvider result = pv.invoke(options);
		return result;
	}

	/**
	 * Default target of create(Class, options); the options go to the constructor.
	 */
	public static TElBuiltInCryptoProvider create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProviderOptions options)
	{
		TElBuiltInCryptoProvider result = new TElBuiltInCryptoProvider(options);
		return result;
	}

	/**
	 * Returns a new holder filled from the stored handler by fpcDeepCopy, so the field object
	 * itself is never handed out.
	 */
	public TSBBuiltInCryptoProvProtectionPasswordNeededEvent getOnProtectionPasswordNeeded()
	{
		TSBBuiltInCryptoProvProtectionPasswordNeededEvent result;
		result = new TSBBuiltInCryptoProvProtectionPasswordNeededEvent();
		FOnProtectionPasswordNeeded.fpcDeepCopy(result);
		return result;
	}

	/**
	 * Same copy-out pattern as getOnProtectionPasswordNeeded.
	 */
	public TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent getOnUnprotectionPasswordInvalid()
	{
		TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent result;
		result = new TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent();
		FOnUnprotectionPasswordInvalid.fpcDeepCopy(result);
		return result;
	}

	/**
	 * Same copy-out pattern as getOnProtectionPasswordNeeded.
	 */
	public TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent getOnUnprotectionPasswordNeeded()
	{
		TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent result;
		result = new TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent();
		FOnUnprotectionPasswordNeeded.fpcDeepCopy(result);
		return result;
	}

	/**
	 * Copies the given handler into the existing field object instead of replacing the field, so
	 * value must not be null.
	 */
	public void setOnProtectionPasswordNeeded(TSBBuiltInCryptoProvProtectionPasswordNeededEvent value)
	{
		value.fpcDeepCopy(FOnProtectionPasswordNeeded);
	}

	/**
	 * Same copy-in pattern as setOnProtectionPasswordNeeded.
	 */
	public void setOnUnprotectionPasswordInvalid(TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent value)
	{
		value.fpcDeepCopy(FOnUnprotectionPasswordInvalid);
	}

	/**
	 * Same copy-in pattern as setOnProtectionPasswordNeeded.
	 */
	public void setOnUnprotectionPasswordNeeded(TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent value)
	{
		value.fpcDeepCopy(FOnUnprotectionPasswordNeeded);
	}

	/**
	 * Returns the raw field, which is null when no adapter was set, unlike getFileSystemAdapter,
	 * which falls back to the default.
	 */
	public final TElCustomFileSystemAdapter tElBuiltInCryptoProvider$FileSystemAdapter$public$getter$727()
	{
		return FFileSystemAdapter;
	}

	public final void tElBuiltInCryptoProvider$FileSystemAdapter$public$setter$728(TElCustomFileSystemAdapter value)
	{
		setFileSystemAdapter(value);
	}

	/**
	 * Supplies TElBuiltInCryptoProviderOptions as the options type for this provider.
	 */
	@Override
	protected TElCustomCryptoProviderOptions createOptions()
	{
		return new TElBuiltInCryptoProviderOptions();
	}

	public TElBuiltInCryptoProvider()
	{
		super();
	}

	public TElBuiltInCryptoProvider(TElCustomCryptoProviderOptions options)
	{
		super(options);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
