package ObnoRix.Base;

/**
 * Unit-level routines of the CRL storage unit: the shared CRL manager, created on first use and
 * freed when its last user releases it.
 */
public final class SBCRLStorage
{
	static TElCRLManager CRLManager = null;
	static int CRLManagerUseCount = 0;

	private SBCRLStorage()
	{
	}

	public static final TElCRLManager crlManagerAddRef()
	{
		SBUtils.acquireGlobalLock();
		try
		{
			if (CRLManager == null)
				CRLManager = new TElCRLManager();
			CRLManagerUseCount++;
			return CRLManager;
		}
		finally
		{
			SBUtils.releaseGlobalLock();
		}
	}

	public static final void crlManagerRelease()
	{
		SBUtils.acquireGlobalLock();
		try
		{
			CRLManagerUseCount--;
			if (CRLManagerUseCount == 0)
			{
				Object[] managerRef = {CRLManager};
				SBUtils.freeAndNil(managerRef);
				CRLManager = (TElCRLManager)managerRef[0];
			}
		}
		finally
		{
			SBUtils.releaseGlobalLock();
		}
	}
}
