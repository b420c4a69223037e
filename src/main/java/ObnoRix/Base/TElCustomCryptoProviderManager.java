/*
 * Keeps a registry of cryptographic providers and picks one for each request. It guards every read
 * and change of the list and the default provider with one shared resource, using write access for
 * changes and read access for lookups. The first provider registered becomes the default.
 * getSuitableProvider tries the default first, then enabled providers in registration order, and
 * reports an error when none fits. The isXxxSupported, property and class queries scan only
 * enabled providers and return the first answer found.
 */
package ObnoRix.Base;

public class TElCustomCryptoProviderManager extends TSBBaseObject
{
	static {
		// The class loader runs the empty typed-constant helper once, when the class is first
		// used.
		fpc_init_typed_consts_helper();
	}


	// Field declarations
	protected ArrayList FProviders;
	/**
	 * Reader/writer resource: mutators take waitToWrite and lookups take waitToRead, and each
	 * method releases it with done in a finally block so an exception cannot leave it held.
	 */
	protected TElSharedResource FLock;
	/**
	 * The first registration sets this, and every getSuitableProvider overload dereferences it
	 * before scanning, so lookups need at least one registered provider.
	 */
	protected TElCustomCryptoProvider FDefaultProvider;
	
	public TElCustomCryptoProviderManager() 
	{
		FProviders = new ArrayList();
		FLock = new TElSharedResource();
		FDefaultProvider = null;
		// init runs last, after the list and lock exist, so an override of the hook can already
		// use them.
		init();
	}
	
	public void Destroy()
	{
		// The deinit hook runs while the list and lock are still alive, before they are freed.
		deinit();
		// freeAndNil takes a one-element array as a by-reference slot, and whatever it leaves in
		// the slot is copied back into the field.
		Object[] tempObjArray = new Object[] {FLock};
		SBUtils.freeAndNil(tempObjArray);
		FLock = (TElSharedResource) tempObjArray[0];
		Object[] tempObjArray1 = new Object[] {FProviders};
		SBUtils.freeAndNil(tempObjArray1);
		FProviders = (ArrayList) tempObjArray1[0];
		super.Destroy();
	}

	/**
	 * Empty hook, called at the start of Destroy.
	 */
	public void deinit()
	{
	}

	/**
	 * Empty hook, called at the end of the constructor.
	 */
	public void init()
	{
	}

	/**
	 * Points the provider back at this manager, appends it, and returns the index from add_2. Only
	 * the very first registration becomes the default, because later calls see a non-null default
	 * and leave it alone.
	 */
	public final int registerCryptoProvider(TElCustomCryptoProvider provider)
	{
		int result;
		FLock.waitToWrite();
		try
		{
			provider.setCryptoProviderManager(this);
			result = FProviders.add_2(provider);
			if (FDefaultProvider == null)
				FDefaultProvider = provider;
		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * Removing the current default is refused with error 88087. A provider that is not in the list
	 * is ignored, and its manager link is cleared only when it is found and removed.
	 */
	public final void unregisterCryptoProvider(TElCustomCryptoProvider provider)
	{
		FLock.waitToWrite();
		try
		{
			if (getDefaultCryptoProvider() == provider)
				throw new EElCryptoProviderManagerError(88087, "Cannot unregister the default cryptographic provider");
			int idx = FProviders.indexOf(provider);
			if (idx >= 0)
			{
				provider.FCryptoProviderManager = null;
				FProviders.removeAt(idx);
			}
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * Same as the instance overload but by list position, comparing the item at that index with
	 * the default.
	 */
	public final void unregisterCryptoProvider(int index)
	{
		FLock.waitToWrite();
		try
		{
			if (FProviders.getItem(index) == FDefaultProvider)
				throw new EElCryptoProviderManagerError(88087, "Cannot unregister the default cryptographic provider");
			((TElCustomCryptoProvider) FProviders.getItem(index)).FCryptoProviderManager = null;
			FProviders.removeAt(index);
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * A provider not yet in the list is registered first. For example, on an empty manager
	 * registration alone already makes it the default, and the assignment then repeats it.
	 */
	public final void setDefaultCryptoProvider(TElCustomCryptoProvider provider)
	{
		FLock.waitToWrite();
		try
		{
			if (FProviders.indexOf(provider) < 0)
				registerCryptoProvider(provider);
			FDefaultProvider = provider;
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * Takes whatever provider sits at that list index, with no check of getEnabled.
	 */
	public final void setDefaultCryptoProvider(int index)
	{
		FLock.waitToWrite();
		try
		{
			FDefaultProvider = (TElCustomCryptoProvider) FProviders.getItem(index);
		}
		finally
		{
			FLock.done();
		}
	}

	public final void setDefaultCryptoProviderType(Class<? extends TElCustomCryptoProvider> providerType)
	{
		// This check runs before the lock is taken. If the current default is already an instance
		// of the type or a subclass of it, nothing changes.
		if (!providerType.isInstance(FDefaultProvider))
		{
			FLock.waitToWrite();
			try
			{
				int i;
				boolean found;

				i = 0;
				found = false;
				// The count guard lets an empty list skip the do-while body. The same pattern
				// recurs in every scan below.
				if (0 <= (FProviders.getCount() - 1))
					do 
					{
						// The first registered instance of the type wins, even if it is disabled.
						if (providerType.isInstance((TElCustomCryptoProvider) FProviders.getItem(i)))
						{
							FDefaultProvider = (TElCustomCryptoProvider) FProviders.getItem(i);
							found = true;
							break;
						}
						 i++;
					} while (!(i > (FProviders.getCount() - 1)));

				if (!found)
				{
					// With no registered match, a temporary instance of the type only supplies
					// getDefaultInstance. It is freed in the finally block, and the instance it
					// returned is what gets registered.
					TElCustomCryptoProvider tmpProvider =  TElCustomCryptoProvider.create(providerType);
					TElCustomCryptoProvider defProvider;
					try
					{
						defProvider = tmpProvider.getDefaultInstance();
					}
					finally
					{
						Object[] tempObjArray = new Object[] {tmpProvider};
						SBUtils.freeAndNil(tempObjArray);
						tmpProvider = (TElCustomCryptoProvider) tempObjArray[0];
					}
					int idx = registerCryptoProvider(defProvider);
					// registerCryptoProvider does not replace a non-null default, so the default
					// is set here from the returned index.
					FDefaultProvider = (TElCustomCryptoProvider) FProviders.getItem(idx);
				}
			}
			finally
			{
				FLock.done();
			}
		}
	}

	/**
	 * The default is asked first without checking getEnabled. Otherwise enabled providers are
	 * tried in list order and the first match is returned, so the default may be asked twice.
	 */
	public final TElCustomCryptoProvider getSuitableProvider(int algorithm, int mode, int usage, TElCustomCryptoKey key, TElCPParameters parameters)
	{
		TElCustomCryptoProvider result;
		FLock.waitToRead();
		try
		{
			int i;

			result = null;
			if (FDefaultProvider.isOperationSupported(algorithm, mode, usage, key, parameters))
				result = FDefaultProvider;
			else
			{
				i = 0;
				if (0 <= (FProviders.getCount() - 1))
					do 
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
						{
							if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isOperationSupported(algorithm, mode, usage, key, parameters))
							{
								result = (TElCustomCryptoProvider) FProviders.getItem(i);
								break;
							}
						}
						 i++;
					} while (!(i > (FProviders.getCount() - 1)));

			}
		}
		finally
		{
			FLock.done();
		}
		// The error is raised after the lock is released, with the original request values.
		if (result == null)
			SBCryptoProv.raiseNoSuitableProvError(algorithm, mode, usage);
		return result;
	}

	/**
	 * Same search using the OID form. On failure the OID is passed as text and extraData as a
	 * string.
	 */
	public final TElCustomCryptoProvider getSuitableProvider(int algorithm, byte[] oid, byte[] extraData, int usage, TElCustomCryptoKey key, TElCPParameters parameters)
	{
		TElCustomCryptoProvider result;
		FLock.waitToRead();
		try
		{
			int i;

			result = null;
			if (FDefaultProvider.isOperationSupported(algorithm, oid, extraData, usage, key, parameters))
				result = FDefaultProvider;
			else
			{
				i = 0;
				if (0 <= (FProviders.getCount() - 1))
					do 
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
						{
							if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isOperationSupported(algorithm, oid, extraData, usage, key, parameters))
							{
								result = (TElCustomCryptoProvider) FProviders.getItem(i);
								break;
							}
						}
						 i++;
					} while (!(i > (FProviders.getCount() - 1)));

			}
		}
		finally
		{
			FLock.done();
		}
		if (result == null)
			SBCryptoProv.raiseNoSuitableProvError(algorithm, SBStrUtils.oidToStr(oid), SBUtils.binaryToString(extraData), usage);
		return result;
	}

	/**
	 * Uses isAlgorithmSupported for the algorithm/OID pair. On failure the error call gets 0 as
	 * its first argument, followed by algorithm and oid.
	 */
	public final TElCustomCryptoProvider getSuitableProvider(int algorithm, int oid)
	{
		TElCustomCryptoProvider result;
		FLock.waitToRead();
		try
		{
			int i;

			result = null;
			if (FDefaultProvider.isAlgorithmSupported(algorithm, oid))
				result = FDefaultProvider;
			else
			{
				i = 0;
				if (0 <= (FProviders.getCount() - 1))
					do 
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
						{
							if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(algorithm, oid))
							{
								result = (TElCustomCryptoProvider) FProviders.getItem(i);
								break;
							}
						}
						 i++;
					} while (!(i > (FProviders.getCount() - 1)));

			}
		}
		finally
		{
			FLock.done();
		}
		if (result == null)
			SBCryptoProv.raiseNoSuitableProvError(0, algorithm, oid);
		return result;
	}

	/**
	 * OID-only search by usage, reported with 0 as the algorithm when nothing fits.
	 */
	public final TElCustomCryptoProvider getSuitableProvider(byte[] oid, byte[] extraData, int usage)
	{
		TElCustomCryptoProvider result;
		FLock.waitToRead();
		try
		{
			int i;

			result = null;
			if (FDefaultProvider.isAlgorithmSupported(oid, extraData, usage))
				result = FDefaultProvider;
			else
			{
				i = 0;
				if (0 <= (FProviders.getCount() - 1))
					do 
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
						{
							if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(oid, extraData, usage))
							{
								result = (TElCustomCryptoProvider) FProviders.getItem(i);
								break;
							}
						}
						 i++;
					} while (!(i > (FProviders.getCount() - 1)));

			}
		}
		finally
		{
			FLock.done();
		}
		if (result == null)
			SBCryptoProv.raiseNoSuitableProvError(0, SBStrUtils.oidToStr(oid), SBUtils.binaryToString(extraData), usage);
		return result;
	}

	/**
	 * True as soon as any enabled provider accepts. Unlike getSuitableProvider, the default gets
	 * no special treatment, so a disabled default does not count.
	 */
	public final boolean isOperationSupported(int algorithm, int mode, int usage, TElCustomCryptoKey key, TElCPParameters parameters)
	{
		boolean result;
		FLock.waitToRead();
		try
		{
			int i;

			result = false;
			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isOperationSupported(algorithm, mode, usage, key, parameters))
						{
							result = true;
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * OID-based variant of the any-enabled-provider test.
	 */
	public final boolean isOperationSupported(int algorithm, byte[] oid, byte[] extraData, int usage, TElCustomCryptoKey key, TElCPParameters parameters)
	{
		boolean result;
		FLock.waitToRead();
		try
		{
			int i;

			result = false;
			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isOperationSupported(algorithm, oid, extraData, usage, key, parameters))
						{
							result = true;
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * Algorithm/OID variant of the any-enabled-provider test.
	 */
	public final boolean isAlgorithmSupported(int algorithm, int oid)
	{
		boolean result;
		FLock.waitToRead();
		try
		{
			int i;

			result = false;
			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(algorithm, oid))
						{
							result = true;
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * OID/usage variant of the any-enabled-provider test.
	 */
	public final boolean isAlgorithmSupported(byte[] oid, byte[] extraData, int usage)
	{
		boolean result;
		FLock.waitToRead();
		try
		{
			int i;

			result = false;
			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(oid, extraData, usage))
						{
							result = true;
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * Returns the property from the first enabled provider that supports the pair, or an empty
	 * array if none does.
	 */
	public final byte[] getAlgorithmProperty(int algorithm, int oid, byte[] ext)
	{
		byte[] result;

		result = SBUtils.emptyArray();
		FLock.waitToRead();
		try
		{
			int i;

			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(algorithm, oid))
						{
							result = ((TElCustomCryptoProvider) FProviders.getItem(i)).getAlgorithmProperty(algorithm, oid, ext);
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * defaultValue goes only to the chosen provider. If no enabled provider supports the OID, the
	 * result is the empty array set above, not defaultValue.
	 */
	public final byte[] getAlgorithmProperty(byte[] oid, byte[] extraData, int usage, byte[] defaultValue)
	{
		byte[] result;

		result = SBUtils.emptyArray();
		FLock.waitToRead();
		try
		{
			int i;

			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(oid, extraData, usage))
						{
							result = ((TElCustomCryptoProvider) FProviders.getItem(i)).getAlgorithmProperty(oid, extraData, usage, defaultValue);
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * Support is tested with 0 as the OID, and the result stays 0 when no enabled provider
	 * matches.
	 */
	public final int getAlgorithmClass(int algorithm)
	{
		int result;
		FLock.waitToRead();
		try
		{
			int i;

			result = 0;
			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(algorithm, 0))
						{
							result = ((TElCustomCryptoProvider) FProviders.getItem(i)).getAlgorithmClass(algorithm);
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	/**
	 * Support is tested with usage 0, and the result stays 0 when nothing matches.
	 */
	public final int getAlgorithmClass(byte[] oid, byte[] extraData)
	{
		int result;
		FLock.waitToRead();
		try
		{
			int i;

			result = 0;
			i = 0;
			if (0 <= (FProviders.getCount() - 1))
				do 
				{
					if ((((TElCustomCryptoProvider) FProviders.getItem(i))).getEnabled())
					{
						if ((((TElCustomCryptoProvider) FProviders.getItem(i))).isAlgorithmSupported(oid, extraData, 0))
						{
							result = ((TElCustomCryptoProvider) FProviders.getItem(i)).getAlgorithmClass(oid, extraData);
							break;
						}
					}
					 i++;
				} while (!(i > (FProviders.getCount() - 1)));

		}
		finally
		{
			FLock.done();
		}
		return result;
	}

	public final TElCustomCryptoProvider getDefaultCryptoProvider()
	{
		FLock.waitToRead();
		try
		{
			return FDefaultProvider;
		}
		finally
		{
			FLock.done();
		}
	}

	/**
	 * Takes the read lock so the list cannot change during indexing.
	 */
	protected final TElCustomCryptoProvider getCryptoProvider(int index)
	{
		FLock.waitToRead();
		try
		{
			return (TElCustomCryptoProvider) FProviders.getItem(index);
		}
		finally
		{
			FLock.done();
		}
	}

	public final int getCount()
	{
		FLock.waitToRead();
		try
		{
			return FProviders.getCount();
		}
		finally
		{
			FLock.done();
		}
	}

	/* TElCustomCryptoProviderManager.GetCryptoProviders */
	public final TElCustomCryptoProvider getCryptoProviders(int index)
	{
		// The public indexed accessor goes through the protected getter, which holds the read
		// lock.
		return getCryptoProvider(index);
	}
	
	/**
	 * Returns true for every provider.
	 */
	public boolean isProviderAllowed(TElCustomCryptoProvider provider)
	{
		return true;
	}

	public static void fpc_init_typed_consts_helper()
	{
	
	}
}
