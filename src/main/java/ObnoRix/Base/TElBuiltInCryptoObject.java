/*
 * Keeps a certificate or data blob for the built-in provider, either standing alone or tied to an
 * entry of a key container. Each data and object-type access first asks containerElement whether a
 * container entry backs the object, then reads or writes that entry or the object's own fields.
 * Properties other than the entry's object type, and all attributes, always live in the two local
 * parameter lists. update, commit and persistentiate pass through to the key container set by
 * setKeyContainer, and clone yields a free copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A non-key object (a certificate or a data blob) of the built-in provider. A free object keeps
 * its data, properties and attributes itself; one acquired from a key container (FContext set)
 * reads and writes the data and type of its container entry.
 */
public class TElBuiltInCryptoObject extends TElCustomCryptoObject
{
	/**
	 * When this is a TElBuiltInCryptoKeyContainerObjectContext the object is backed by a container
	 * entry; any other value, null included, makes it a free object.
	 */
	protected TObject FContext;
	protected long FHandle;
	/**
	 * Data of a free object only; a container-backed object reads and writes its entry instead.
	 */
	protected byte[] FData;
	/**
	 * Property id to value pairs; for a container-backed object the object-type property is kept
	 * in the entry, not here.
	 */
	protected TElCPParameters FProps = new TElCPParameters();
	protected TElCPParameters FObjAttributes = new TElCPParameters();

	public TElBuiltInCryptoObject(TElBuiltInCryptoProvider cryptoProvider)
	{
		super(cryptoProvider);
		FData = SBUtils.emptyArray();
	}

	@Override
	public void Destroy()
	{
		// freeAndNil takes a one-element array so it can clear the reference; the field is then
		// set to null as well.
		Object[] propsRef = {FProps};
		SBUtils.freeAndNil(propsRef);
		FProps = null;
		Object[] attrsRef = {FObjAttributes};
		SBUtils.freeAndNil(attrsRef);
		FObjAttributes = null;
		super.Destroy();
	}

	public final void setKeyContainer(TElCustomCryptoKeyContainer value)
	{
		FKeyContainer = value;
	}

	/**
	 * The container entry's element holding the object in clear, or null for a free object.
	 */
	final TElBuiltInCryptoKeyContainerFileEncapsulatedObject containerElement()
	{
		// A null or foreign context means a free object, so callers fall back to the local fields.
		if (!(FContext instanceof TElBuiltInCryptoKeyContainerObjectContext))
			return null;
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem = ((TElBuiltInCryptoKeyContainerObjectContext)FContext).FObject.getInnermostElement();
		// An entry whose innermost element is not an unprotected object throws here, so every data
		// and object-type access on such an object fails.
		if (!(elem instanceof TElBuiltInCryptoKeyContainerFileEncapsulatedObject) || !elem.getIsUnprotected())
			throw new EElBuiltInCryptoProviderError(88130, "The object is not accessible");
		return (TElBuiltInCryptoKeyContainerFileEncapsulatedObject)elem;
	}

	@Override
	public boolean getIsPersistent()
	{
		return FKeyContainer != null && FKeyContainer.getIsPersistent();
	}

	@Override
	public String getObjectHandle()
	{
		if (FContext instanceof TElBuiltInCryptoKeyContainerObjectContext)
			return SBCryptoProvUtils.getStringFromInt64(((TElBuiltInCryptoKeyContainerObjectContext)FContext).FHandle);
		return "";
	}

	@Override
	public boolean getIsExportable()
	{
		return true;
	}

	@Override
	public void update(TElCPParameters cpParams)
	{
		if (FKeyContainer != null)
			FKeyContainer.update(cpParams);
	}

	@Override
	public void commit(TElCPParameters cpParams)
	{
		if (FKeyContainer == null)
			return;
		try
		{
			FKeyContainer.commit(cpParams);
		}
		catch (ClassNotFoundException e)
		{
			throw new EElBuiltInCryptoProviderError(88084, e.getMessage());
		}
	}

	/**
	 * An object becomes persistent only by being stored in a key container.
	 */
	@Override
	public void persistentiate(TElCPParameters cpParams)
	{
		if (FKeyContainer == null)
			throw new EElBuiltInCryptoProviderError(88084, "The object is not stored in a key container");
		try
		{
			FKeyContainer.persistentiate(cpParams);
		}
		catch (ClassNotFoundException e)
		{
			throw new EElBuiltInCryptoProviderError(88084, e.getMessage());
		}
	}

	/**
	 * A free copy with the same data, properties and attributes.
	 */
	@Override
	public TElCustomCryptoObject clone(TElCPParameters cpParams)
	{
		TElBuiltInCryptoObject result = new TElBuiltInCryptoObject((TElBuiltInCryptoProvider)FCryptoProvider);
		result.FData = getData();
		result.FProps.assign(FProps);
		result.FObjAttributes.assign(FObjAttributes);
		// The copy has no context, so setObjectProp stores the entry's object type in its local
		// properties and the copy keeps it.
		if (containerElement() != null)
			result.setObjectProp(TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_OBJECT_TYPE), containerElement().getObjectType());
		return result;
	}

	/**
	 * The object type of a container entry comes from the entry; other properties are the ones set.
	 */
	@Override
	public byte[] getObjectProp(byte[] objectProperty, byte[] dfVal)
	{
		TElBuiltInCryptoKeyContainerFileEncapsulatedObject elem = containerElement();
		if (elem != null && SBUtils.compareContent(objectProperty, TByteArrayConst.assign_2(SBCryptoProv.SB_OBJPROP_OBJECT_TYPE)))
			return SBUtils.cloneArray(elem.getObjectType());
		int idx = FProps.indexOf(objectProperty);
		// A missing property returns dfVal as given, while a found value is copied so callers
		// cannot change the stored one.
		return (idx < 0) ? dfVal : SBUtils.cloneArray(FProps.getValue(idx));
	}

	@Override
	public void setObjectProp(byte[] objectProperty, byte[] value)
	{
		TElBuiltInCryptoKeyContainerFileEncapsulatedObject elem = containerElement();
		if (elem != null && SBUtils.compareContent(objectProperty, TByteArrayConst.assign_2(SBCryptoProv.SB_OBJPROP_OBJECT_TYPE)))
		{
			elem.setObjectType(value);
			return;
		}
		int idx = FProps.indexOf(objectProperty);
		// A new id is added and an existing one has its value replaced, so ids stay unique.
		if (idx < 0)
			FProps.add(SBUtils.cloneArray(objectProperty), SBUtils.cloneArray(value), (byte)0);
		else
			FProps.setValue(idx, SBUtils.cloneArray(value));
	}

	@Override
	public byte[] getObjectAttribute(byte[] attributeType, TSBBoolean isPresent, byte[] defaultValue)
	{
		int idx = FObjAttributes.indexOf(attributeType);
		// isPresent may be null when the caller wants only the value.
		if (isPresent != null)
			isPresent.value = idx >= 0;
		return (idx < 0) ? defaultValue : SBUtils.cloneArray(FObjAttributes.getValue(idx));
	}

	@Override
	public void setObjectAttribute(byte[] attributeType, byte[] value, boolean isPresent)
	{
		int idx = FObjAttributes.indexOf(attributeType);
		// With isPresent false the attribute is removed, if present, and value is ignored.
		if (!isPresent)
		{
			if (idx >= 0)
				FObjAttributes.remove(idx);
		}
		else if (idx < 0)
			FObjAttributes.add(SBUtils.cloneArray(attributeType), SBUtils.cloneArray(value), (byte)0);
		else
			FObjAttributes.setValue(idx, SBUtils.cloneArray(value));
	}

	/**
	 * Empties the data.
	 */
	@Override
	public void clear()
	{
		// Going through putData empties the container entry's data too, not just FData.
		putData(SBUtils.emptyArray(), 0, 0);
	}

	/**
	 * Empties the data and drops the properties and attributes.
	 */
	@Override
	public void reset()
	{
		clear();
		FProps.clear();
		FObjAttributes.clear();
	}

	@Override
	public long getSize()
	{
		byte[] data = getData();
		return (data != null) ? data.length : 0;
	}

	@Override
	public byte[] getData()
	{
		TElBuiltInCryptoKeyContainerFileEncapsulatedObject elem = containerElement();
		return SBUtils.cloneArray((elem != null) ? elem.getObjectData() : FData);
	}

	@Override
	public void getData(TElStream objectData)
	{
		byte[] data = getData();
		objectData.write(data, 0, (data != null) ? data.length : 0);
	}

	@Override
	public void putData(byte[] value, int offset, int initialDataLen)
	{
		// The stored array is a copy of value from offset for initialDataLen bytes, so later
		// changes to value do not reach the object.
		byte[] data = SBUtils.cloneArray(value, offset, initialDataLen);
		TElBuiltInCryptoKeyContainerFileEncapsulatedObject elem = containerElement();
		if (elem != null)
			elem.setObjectData(data);
		else
			FData = data;
	}

	/**
	 * Reads the stream from its position to its end.
	 */
	@Override
	public void putData(TElStream objectData)
	{
		// The buffer covers the stream from its position to its end, for example 60 bytes for a
		// size of 100 at position 40.
		byte[] data = new byte[(int)(objectData.getSize() - objectData.getPosition())];
		int done = 0;
		while (done < data.length)
		{
			int n = objectData.read(data, done, data.length - done);
			// A read that returns zero or less ends the loop early, and only the bytes read so far
			// are stored; 50 bytes read of 60 stores those 50.
			if (n <= 0)
				break;
			done += n;
		}
		putData(data, 0, done);
	}
}
