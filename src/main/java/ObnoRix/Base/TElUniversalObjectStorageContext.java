package ObnoRix.Base;

/**
 * One data object of a universal key storage, named by its ID in the key container; the object
 * is taken from the container when first needed.
 */
public class TElUniversalObjectStorageContext extends TSBBaseObject
{
	protected TElUniversalKeyStorage FOwner;
	protected TElCustomCryptoKeyContainer FContainer;
	protected String FObjectID;
	protected TElCustomCryptoObject FObject;

	public TElUniversalObjectStorageContext(TElUniversalKeyStorage owner, TElCustomCryptoKeyContainer container, String objectID)
	{
		super();
		FOwner = owner;
		FContainer = container;
		FObjectID = objectID;
	}

	@Override
	public void Destroy()
	{
		if (FObject != null)
			FContainer.releaseObject(new TElCustomCryptoObject[] {FObject});
		FObject = null;
		super.Destroy();
	}

	protected final TElCustomCryptoObject getObject()
	{
		if (FObject == null)
		{
			FObject = FContainer.acquireObject(FObjectID, null);
			if (FObject == null)
				throw new EElUniversalKeyStorageError("Object not found");
		}
		return FObject;
	}

	public final byte[] getObjectValue()
	{
		return getObject().getData();
	}

	public final byte[] getAttribute(byte[] name, TSBBoolean found, byte[] defaultValue)
	{
		return getObject().getObjectAttribute(name, found, defaultValue);
	}

	public final void setAttribute(byte[] name, byte[] value, boolean persistent)
	{
		getObject().setObjectAttribute(name, value, persistent);
	}
}
