package ObnoRix.Base;

/**
 * Unit-level routines of the certificate retriever unit: the shared retriever manager, created on
 * first use and freed when its last user releases it.
 */
public final class SBCertRetriever
{
	static TElCertificateRetrieverManager CertificateRetrieverManager = null;
	static int CertificateRetrieverManagerUseCount = 0;

	private SBCertRetriever()
	{
	}

	public static final TElCertificateRetrieverManager certificateRetrieverManagerAddRef()
	{
		SBUtils.acquireGlobalLock();
		try
		{
			if (CertificateRetrieverManager == null)
				CertificateRetrieverManager = new TElCertificateRetrieverManager();
			CertificateRetrieverManagerUseCount++;
			return CertificateRetrieverManager;
		}
		finally
		{
			SBUtils.releaseGlobalLock();
		}
	}

	public static final void certificateRetrieverManagerRelease()
	{
		SBUtils.acquireGlobalLock();
		try
		{
			CertificateRetrieverManagerUseCount--;
			if (CertificateRetrieverManagerUseCount == 0)
			{
				Object[] managerRef = {CertificateRetrieverManager};
				SBUtils.freeAndNil(managerRef);
				CertificateRetrieverManager = (TElCertificateRetrieverManager)managerRef[0];
			}
		}
		finally
		{
			SBUtils.releaseGlobalLock();
		}
	}
}
