/*
 * Keeps an ordered list of key material objects behind a shared read/write lock. Lookups take the
 * read side, and add and remove take the write side. FCloneKeys, true by default, decides
 * ownership. When it is set, add stores a clone and the storage frees entries on remove, clear and
 * Destroy. When it is unset, add stores the caller's object and the storage never frees it. The
 * flag is read at each removal, so changing it while keys are stored changes which entries get
 * freed.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/// <summary>
///   Represents a storage for key material.
/// </summary>
public class TElKeyMaterialStorage extends TSBBaseObject
{
	protected TSBObjectList FKeyList;
	protected TElSharedResource FSharedResource;
	protected boolean FCloneKeys;
	
	
	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElKeyMaterialStorage(TObject Owner)
	{
		super();
		TSBObjectList keyList;
		keyList = new TSBObjectList();
		FSharedResource = new TElSharedResource();
		FKeyList = keyList;
		FCloneKeys = true;
	}
	
	public TElKeyMaterialStorage()
	{
		super();
		TSBObjectList keyList;
		keyList = new TSBObjectList();
		FSharedResource = new TElSharedResource();
		FKeyList = keyList;
		FCloneKeys = true;
	}
	
	@Override
	public void Destroy()
	{
		TObject o;
		// Empties the list without taking the lock, freeing each entry only when FCloneKeys is
		// set, then frees the list and the lock object.
		while (FKeyList.getCount() > 0)
		{
			o = (TObject) FKeyList.getItem(0);
			FKeyList.extract((TObject) FKeyList.getItem(0));
			if (!FCloneKeys)
			{
				continue;
			}
			Object[] itemRef = { o };
			SBUtils.freeAndNil(itemRef);
			o = (TObject) itemRef[0];
		}
		Object[] keyListRef = { FKeyList };
		SBUtils.freeAndNil(keyListRef);
		FKeyList = (TSBObjectList) keyListRef[0];
		Object[] sharedResourceRef = { FSharedResource };
		SBUtils.freeAndNil(sharedResourceRef);
		FSharedResource = (TElSharedResource) sharedResourceRef[0];
		super.Destroy();
	}
	
	public boolean getCloneKeys()
	{
		return FCloneKeys;
	}
	
	public final void clear()
	{
		while (getCount() > 0)
		{
			// Removes from the end, one write-locked call per key.
			remove(getCount() - 1);
		}
	}
	
	public final int getCount()
	{
		return FKeyList.getCount();
	}
	
	public TSBObjectList getKeyList()
	{
		// Returns the live list, and access through it takes no lock.
		return FKeyList;
	}
	
	public final TElKeyMaterial getKey(int Index)
	{
		TElKeyMaterial Result;
		FSharedResource.waitToRead();
		try
		{
			Result = null;
			// Out-of-range indexes, negative or too large, give null instead of throwing.
			if ((Index >= 0) && (FKeyList.getCount() > Index))
			{
				Result = ((TElKeyMaterial)(FKeyList.getItem(Index)));
			}

		}
		finally
		{
			FSharedResource.done();
		}
		return Result;
	}
	
	///  <summary>Retrieves a key from the storage.</summary>
    ///  <param name="Index">Index of the key.</param>
    ///  <returns>The key requested.</returns>
    ///  <remarks>Note, that if <see cref="CloneKeys"/> property is equal to True,
    ///           you <b>must not</b> free (delete) the key retrieved.</remarks>
	public final TElKeyMaterial getKeys(int Index)
	{
		return getKey(Index);
	}
	
	public final void add(TElKeyMaterial Key)
	{
		if (Key != null)
		{
			SBUtils.checkLicenseKey();
			
			FSharedResource.waitToWrite();
			try
			{
				if (!FCloneKeys)
				{
					FKeyList.add_2(Key);
				}
				else
				{
					// Relies on the key class's clone() to produce a separate object that the
					// storage can own.
					TElKeyMaterial keyCopy = (TElKeyMaterial) Key.clone();
					FKeyList.add_2(keyCopy);
				}
			}
			finally
			{
				FSharedResource.done();
			}
		}
	}
	
	public final void remove(int Index)
	{
		TElKeyMaterial o;
		SBUtils.checkLicenseKey();
		
		FSharedResource.waitToWrite();
		try
		{
			// Indexes at or past the count are ignored.
			if (FKeyList.getCount() > Index)
			{
				o = (TElKeyMaterial) FKeyList.getItem(Index);
				FKeyList.removeAt(Index);
				if (FCloneKeys)
				{
					Object[] itemRef = { o };
					SBUtils.freeAndNil(itemRef);
					o = (TElKeyMaterial) itemRef[0];
				}
			}
		}
		finally
		{
			FSharedResource.done();
		}
	}
	
	public final void importFrom(TElKeyMaterialStorage AStorage)
	{
		int lastIndex;
		int I = 0;
		// An empty source gives lastIndex -1, so the loop body never runs. Otherwise indexes 0
		// through lastIndex are added in order, each cloned or shared according to this storage's
		// flag.
		lastIndex = AStorage.getCount() - 1;
		if (I <= lastIndex)
			do
			{
				add(AStorage.getKeys(I));
			}
			while (I++ != lastIndex);
		
	}
	
	public void setCloneKeys(boolean Value)
	{
		FCloneKeys = Value;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
