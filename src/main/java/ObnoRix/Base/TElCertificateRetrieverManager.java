package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Keeps the registered certificate retriever factories and hands out a retriever for a location
 * from the first factory that supports it.
 */
public class TElCertificateRetrieverManager extends TObject
{
	ArrayList FFactoryList = new ArrayList();

	public TElCertificateRetrieverManager()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		Object[] listRef = {FFactoryList};
		SBUtils.freeAndNil(listRef);
		FFactoryList = (ArrayList)listRef[0];
		super.Destroy();
	}

	/**
	 * Returns null when no registered factory supports the location.
	 */
	public final TElCustomCertificateRetriever findCertificateRetrieverByLocation(TSBGeneralName locationType, String location, TElX509CertificateValidator validator)
	{
		for (int i = 0; i < FFactoryList.getCount(); i++)
		{
			TElCustomCertificateRetrieverFactory factory = (TElCustomCertificateRetrieverFactory)FFactoryList.getItem(i);
			if (factory.supportsLocation(locationType, location))
				return factory.getClientInstance(validator);
		}
		return null;
	}

	/**
	 * Registering the same factory twice has no effect.
	 */
	public final void registerCertificateRetrieverFactory(TElCustomCertificateRetrieverFactory factory)
	{
		if (FFactoryList.indexOf(factory) < 0)
			FFactoryList.add_2(factory);
	}

	public final void unregisterCertificateRetrieverFactory(TElCustomCertificateRetrieverFactory factory)
	{
		FFactoryList.remove(factory);
	}
}
