package ObnoRix.Base;

/**
 * What a built-in key container keeps for one of its entries: the handle it is known by, the
 * file entry (a key or object info), the keys and objects currently acquired from it, and
 * whether it was seen on the last refresh.
 */
public class TElBuiltInCryptoKeyContainerObjectContext extends TSBBaseObject
{
	protected long FHandle;
	protected TElBuiltInCryptoKeyContainerFileElementInfo FObject;
	protected ArrayList FAcquiredObjects;
	protected boolean FTouched;

	public TElBuiltInCryptoKeyContainerObjectContext(long handle, TElBuiltInCryptoKeyContainerFileElementInfo obj, boolean touched)
	{
		super();
		FHandle = handle;
		FObject = obj;
		FTouched = touched;
		FAcquiredObjects = new ArrayList();
	}

	@Override
	public void Destroy()
	{
		FAcquiredObjects.clear();
		FObject = null;
		super.Destroy();
	}

	/**
	 * The entry's element that holds its data, or null while it is still protected.
	 */
	final TElBuiltInCryptoKeyContainerFileEncapsulatedElement clearElement()
	{
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem = FObject.getInnermostElement();
		return elem.getIsUnprotected() ? elem : null;
	}

	/**
	 * An attribute of the entry: first among its unprotected attributes, then in its data.
	 */
	final byte[] attribute(TByteArrayConst oid)
	{
		byte[] value = FObject.getUnprotAttributes().getFirstValueByOID(TByteArrayConst.assign(oid));
		if ((value != null ? value.length : 0) > 0)
			return value;
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem = clearElement();
		if (elem == null)
			return SBUtils.emptyArray();
		value = elem.getAttributes().getFirstValueByOID(TByteArrayConst.assign(oid));
		return (value != null) ? value : SBUtils.emptyArray();
	}

	public final byte[] keyID()
	{
		return attribute(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID);
	}

	public final byte[] subject()
	{
		return attribute(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT);
	}

	public final byte[] issuer()
	{
		return attribute(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ISSUER);
	}

	public final boolean isKeyObject()
	{
		return FObject instanceof TElBuiltInCryptoKeyContainerFileKeyInfo;
	}

	/**
	 * A public or private key or domain parameters (key types 1 to 3), not a symmetric key.
	 */
	public final boolean isAsymmetricKeyObject()
	{
		if (!isKeyObject())
			return false;
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem = clearElement();
		if (!(elem instanceof TElBuiltInCryptoKeyContainerFileEncapsulatedKey))
			return false;
		int keyType = ((TElBuiltInCryptoKeyContainerFileEncapsulatedKey)elem).getKeyType();
		return keyType >= 1 && keyType <= 3;
	}

	final boolean isObjectOfType(TByteArrayConst objectType)
	{
		if (!(FObject instanceof TElBuiltInCryptoKeyContainerFileObjectInfo))
			return false;
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem = clearElement();
		return (elem instanceof TElBuiltInCryptoKeyContainerFileEncapsulatedObject)
			&& SBUtils.compareContent(((TElBuiltInCryptoKeyContainerFileEncapsulatedObject)elem).getObjectType(), TByteArrayConst.assign_2(objectType));
	}

	public final boolean isCertificateObject()
	{
		return isObjectOfType(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE);
	}

	public final boolean isDataObject()
	{
		return isObjectOfType(SBCryptoProv.SB_OBJTYPE_DATA);
	}
}
