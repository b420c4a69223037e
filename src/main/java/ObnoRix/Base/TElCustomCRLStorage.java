package ObnoRix.Base;

/**
* The base class for CRL storages.
**/

public abstract class TElCustomCRLStorage extends TSBBaseObject
{
	/**
	* An enable/disable switch. When false, the storage will not be searched during the search operation.
	**/
	protected boolean FEnabled;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElCustomCRLStorage()
	{
		FEnabled = true;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	* Adds a CRL to the storage.
	* @param aCRL The CRL to add.
	* @return The position at which the new CRL is added.
	**/
	public abstract int add(TElAbstractCRL aCRL);
	
	/**
	* Indicates whether the calling thread will acquire the component for reading.
	**/
	public void beginRead()
	{
	}
	
	/**
	* Indicates whether the calling thread will acquire the component for writing.
	**/
	public void beginWrite()
	{
	}
	
	/**
	* Removes all the CRLs from the list.
	**/
	public abstract void clear();
	
	/**
	* Indicates whether the calling thread is finished with reading the component.
	**/
	public void endRead()
	{
	}
	
	/**
	* Indicates whether the calling thread is finished with writing the component.
	**/
	public void endWrite()
	{
	}
	
	/**
	* Finds this particular CRL instance in the storage.
	* @param crl The CRL to find.
	* @return The position of the CRL.
	**/
	public abstract int indexOf(TElAbstractCRL crl);
	
	/**
	* TElList-like interface.
	* @param Index An integer value that holds the position of the CRL in the storage.
	* @return The CRL with the given index.
	**/
	public int getCount() 
	{
		throw sneakyThrow(new Exception("not implemented"));
	}
	public TElAbstractCRL getCRL(int Index)
	{
		throw sneakyThrow(new Exception("not implemented"));
	}
	
	/**
	* Searches for a CRL matching the criteria defined by the ALookup parameter.
	* @param aLookup Defines the search criteria.
	* @return The index of the found CRL, or -1 if none was found.
	**/
	public final int findFirst(TElCRLLookup aLookup)
	{
		int result;
		if (FEnabled)
		{
			aLookup.FLastIndex = -1;
			result = findNext(aLookup);
		}
		else
		{
			result = -1;
		}
		return result;
	}
	
	/**
	* Searches the storage for all CRLs related to a given certificate.
	*/
	public final void findMatchingCRLs(TElX509Certificate aCert, TElDistributionPoint aPoint, ArrayList aCRLList)
	{
		int i = 0;
		boolean MCRL = false;
		if (!FEnabled)
		{
			return;
		}
		beginRead();
		try
		{
			for (int last = getCount() - 1, index = 0; index <= last; index++)
			{
				i = index;
				TElAbstractCRL crlItem = getCRL(i);
				if (aPoint.getCRLIssuer() != null && aPoint.getCRLIssuer().getCount() > 0)
				{
					int gnInd = aPoint.getCRLIssuer().findNameByType(TSBGeneralName.gnDirectoryName, 0);
					if (gnInd > -1)
					{
						MCRL = (SBRDN.compareRDN(crlItem.getIssuer(), aPoint.getCRLIssuer().getName(gnInd).getDirectoryName()) && crlItem.getExtensions().getIssuingDistributionPoint() != null);
					}
					else
					{
						MCRL = false;
					}
				}
				else
				{
					MCRL = SBRDN.compareRDN(aCert.getIssuerRDN(), crlItem.getIssuer());
				}
				if (MCRL && (crlItem.getExtensions().getIssuingDistributionPoint() != null) &&
					!crlItem.getExtensions().getIssuingDistributionPoint().getOnlyContainsAttributeCerts())
				{
					if (crlItem.getExtensions().getIssuingDistributionPoint().getDistributionPoint().getCount() > 0 && (short)(aPoint.getIncluded() & 1) == (short)1)
					{
						MCRL = crlItem.getExtensions().getIssuingDistributionPoint().getDistributionPoint().hasCommon(aPoint.getName());
					}
					else if (crlItem.getExtensions().getIssuingDistributionPoint().getDistributionPoint().getCount() > 0 && (short)(aPoint.getIncluded() & 1) != (short)1)
					{
						MCRL = crlItem.getExtensions().getIssuingDistributionPoint().getDistributionPoint().hasCommon(aPoint.getCRLIssuer());
					}
				}
				if (MCRL)
				{
					aCRLList.add_2(crlItem);
				}
			}
		}
		finally
		{
			endRead();
		}
	}
	
	/**
	* Continues the search.
	* @return The index of the CRL that matches the search criteria.
	**/
	public final int findNext(TElCRLLookup aLookup)
	{
		return aLookup.findNext(this);
	}
	
	/**
	* Exports the contents of the storage to another storage.
	*/
	public final void exportTo(TElCustomCRLStorage aStore)
	{
		beginRead();
		try
		{
			for (int last = getCount() - 1, index = 0; index <= last; index++)
			{
				aStore.add(getCRL(index));
			}
		}
		finally
		{
			endRead();
		}
	}
	
	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
}
