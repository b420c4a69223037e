/*
 * Keeps a registry of client factories. findOCSPClientByLocation asks each registered factory, in
 * registration order, whether it supports the location, and returns the client from the first that
 * does, or null if none does. Registering the same factory twice keeps one entry.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElOCSPClientManager extends TObject {

	/**
	 * Holds the registered factories in registration order, which decides lookup priority.
	 */
	ArrayList FFactoryList = new ArrayList(); // of TElCustomOCSPClientFactory
	
	public void Destroy() {
		Object [] tmpIVar_FFactoryList = {FFactoryList};
		SBUtils.freeAndNil(tmpIVar_FFactoryList);
		FFactoryList = (ArrayList) tmpIVar_FFactoryList[0];
		super.Destroy();
	}
	public final TElOCSPClient findOCSPClientByLocation(String location, TObject exception)
	{
		TElOCSPClient Result;
		int i;
		TElCustomOCSPClientFactory factory;
		Result = null;

		for (i = 0; i <= FFactoryList.getCount() - 1; i++)
		{
			factory = (TElCustomOCSPClientFactory) FFactoryList.getItem(i);
			// The first supporting factory wins, and later ones are not consulted.
			if (factory.supportsLocation(location))
			{
				Result = factory.getClientInstance(exception);
				break;
			}
		}
		return Result;
	}
	public final void registerOCSPClientFactory(TElCustomOCSPClientFactory fact)
	{
		// Adding a factory already present is ignored.
		if (FFactoryList.indexOf(fact) < 0)
		{
			FFactoryList.add_2(fact);
		}
	}
	public final void unregisterOCSPClientFactory(TElCustomOCSPClientFactory fact)
	{
		FFactoryList.remove(fact);
	}
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
}
