package ObnoRix.Base;

/**
 * The CRL manager's cache of retrieved CRLs: a memory CRL storage whose Enabled switch follows
 * the manager's UseCache setting.
 */
public class TElCRLCacheStorage extends TElMemoryCRLStorage
{
	public TElCRLCacheStorage()
	{
		super();
	}

	public boolean getEnabled()
	{
		return FEnabled;
	}

	public void setEnabled(boolean value)
	{
		FEnabled = value;
	}
}
