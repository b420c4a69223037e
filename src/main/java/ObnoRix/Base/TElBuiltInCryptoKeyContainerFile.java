/*
 * Keeps a key container's three entry lists (keys, objects, attribute sets), its unique ID and a
 * default protection, and moves them to and from one ASN.1 SEQUENCE. Every entry gets the default
 * protection as its inherited protection before it is filled, whether it is added by hand or while
 * loading. loadFromStream resets the container and validates the six-field root and its version.
 * It then reads the default protection and the three lists in a fixed order, and saveToStream
 * writes them in that same order. Protection runs over each entry's chain of encapsulated elements
 * from the innermost layer outward, and unprotection runs from the outermost layer inward.
 * Passwords come from the event handlers, and each request answers false when no handler is set.
 */
package ObnoRix.Base;

/**
 * The key container file of the built-in provider: a unique ID, the default protection and the
 * lists of key, object and attribute entries, saved as
 * SEQUENCE { INTEGER version, OCTET STRING containerUID, SEQUENCE defaultProtection,
 * SEQUENCE OF key entries, SEQUENCE OF object entries, SEQUENCE OF attribute entries }.
 * Passwords the protections need are asked for through the three events.
 */
public class TElBuiltInCryptoKeyContainerFile extends TSBBaseObject
{
	/**
	 * The only version loadFromStream accepts and the one saveToStream writes; a file carrying any
	 * other value is rejected as an unsupported format.
	 */
	static final int CONTAINER_FILE_VERSION = 1;
	/**
	 * Length in bytes of the random UID that reset draws; a UID read from a file is taken at
	 * whatever length the file holds.
	 */
	static final int CONTAINER_UID_SIZE = 16;

	/**
	 * Handed to the default protection and to every entry created by addKey, addObject and
	 * addAttribute.
	 */
	protected TElCustomCryptoProvider FCryptoProvider;
	protected byte[] FContainerUID;
	protected TElBuiltInCryptoKeyContainerFileProtectionInfo FDefProtectionInfo;
	/**
	 * Each list owns its entries: clearList and removeInfo free them, so an entry must not be used
	 * after it is removed or after reset.
	 */
	protected ArrayList FKeys = new ArrayList();
	protected ArrayList FObjects = new ArrayList();
	protected ArrayList FAttributes = new ArrayList();
	protected boolean FAutoProtectChangedElements = true;
	protected boolean FAutoLockProtections = true;
	/**
	 * Null unless set through the setter, in which case currentFSAdapter falls back to
	 * FDefaultFSAdapter.
	 */
	protected TElCustomFileSystemAdapter FFileSystemAdapter;
	protected TElCustomFileSystemAdapter FDefaultFSAdapter;
	protected TSBCKSFProtectionPasswordNeededEvent FOnProtectionPasswordNeeded = new TSBCKSFProtectionPasswordNeededEvent();
	protected TSBCKSFUnprotectionPasswordNeededEvent FOnUnprotectionPasswordNeeded = new TSBCKSFUnprotectionPasswordNeededEvent();
	protected TSBCKSFUnprotectionPasswordInvalidEvent FOnUnprotectionPasswordInvalid = new TSBCKSFUnprotectionPasswordInvalidEvent();

	public TElBuiltInCryptoKeyContainerFile(TElCustomCryptoProvider cryptoProvider)
	{
		super();
		FCryptoProvider = cryptoProvider;
		FDefProtectionInfo = new TElBuiltInCryptoKeyContainerFileProtectionInfo(cryptoProvider, this);
		FDefaultFSAdapter = new TElDiskFileSystemAdapter();
		// reset calls FDefProtectionInfo.reset, so it can only run once the default protection
		// exists; it also draws the first UID.
		reset();
	}

	@Override
	public void Destroy()
	{
		// Entries are freed first, while the default protection they hold as inherited protection
		// still exists; only the built-in disk adapter is freed, not one set through the setter.
		reset();
		Object[] ref = {FDefProtectionInfo};
		SBUtils.freeAndNil(ref);
		FDefProtectionInfo = null;
		Object[] fsRef = {FDefaultFSAdapter};
		SBUtils.freeAndNil(fsRef);
		FDefaultFSAdapter = null;
		super.Destroy();
	}

	/**
	 * Frees items from last to first, then empties the list in one step, so no freed item stays
	 * reachable from it.
	 */
	static final void clearList(ArrayList list)
	{
		for (int i = list.getCount() - 1; i >= 0; i--)
		{
			Object[] ref = {list.getItem(i)};
			SBUtils.freeAndNil(ref);
		}
		list.clear();
	}

	/**
	 * Empties the container and gives it a new unique ID.
	 */
	public final void reset()
	{
		clearList(FKeys);
		clearList(FObjects);
		clearList(FAttributes);
		FDefProtectionInfo.reset();
		// A new array is made instead of refilling the old one, so an array returned earlier by
		// getContainerUID keeps the old ID.
		FContainerUID = new byte[CONTAINER_UID_SIZE];
		SBRandom.sbRndGenerate(FContainerUID, 0, CONTAINER_UID_SIZE);
	}

	public final byte[] getContainerUID()
	{
		return FContainerUID;
	}

	public final TElBuiltInCryptoKeyContainerFileProtectionInfo getDefProtectionInfo()
	{
		return FDefProtectionInfo;
	}

	public final boolean getAutoLockProtections()
	{
		return FAutoLockProtections;
	}

	public final int getKeyCount()
	{
		return FKeys.getCount();
	}

	public final int getObjectCount()
	{
		return FObjects.getCount();
	}

	public final int getAttributeCount()
	{
		return FAttributes.getCount();
	}

	public final TElBuiltInCryptoKeyContainerFileKeyInfo getKeys(int index)
	{
		return (TElBuiltInCryptoKeyContainerFileKeyInfo)FKeys.getItem(index);
	}

	public final TElBuiltInCryptoKeyContainerFileObjectInfo getObjects(int index)
	{
		return (TElBuiltInCryptoKeyContainerFileObjectInfo)FObjects.getItem(index);
	}

	public final TElBuiltInCryptoKeyContainerFileAttributeInfo getAttributes(int index)
	{
		return (TElBuiltInCryptoKeyContainerFileAttributeInfo)FAttributes.getItem(index);
	}

	/**
	 * A new entry inherits the container's default protection.
	 */
	final int addInfo(ArrayList list, TElBuiltInCryptoKeyContainerFileElementInfo info)
	{
		info.setInheritedProtection(FDefProtectionInfo);
		info.getEncapsulatedElement().setInheritedProtection(FDefProtectionInfo);
		// Returns the new entry's index, which loadList uses to fetch the entry back and fill it.
		return list.add_2(info);
	}

	public final int addKey()
	{
		return addInfo(FKeys, new TElBuiltInCryptoKeyContainerFileKeyInfo(FCryptoProvider, this));
	}

	public final int addObject()
	{
		return addInfo(FObjects, new TElBuiltInCryptoKeyContainerFileObjectInfo(FCryptoProvider, this));
	}

	public final int addAttribute()
	{
		return addInfo(FAttributes, new TElBuiltInCryptoKeyContainerFileAttributeInfo(FCryptoProvider, this));
	}

	final void removeInfo(ArrayList list, int index)
	{
		// The item is taken before removeAt so that it can still be freed after it has left the
		// list.
		Object[] ref = {list.getItem(index)};
		list.removeAt(index);
		SBUtils.freeAndNil(ref);
	}

	public final void removeKey(int index)
	{
		removeInfo(FKeys, index);
	}

	public final void removeObject(int index)
	{
		removeInfo(FObjects, index);
	}

	/**
	 * Protects elem and the elements inside it, innermost first, so that each layer encrypts the
	 * already protected form of the one it holds.
	 */
	public final void protectElementChain(TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem, boolean force) throws ClassNotFoundException
	{
		// Walks down to the innermost layer first. For example, if A wraps B and B wraps C, the
		// order is C, B, then A, stopping once cur is elem again.
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement cur = elem;
		while (cur.getInnerElement() != null)
			cur = cur.getInnerElement();
		while (true)
		{
			cur.protect(force);
			if (cur == elem)
				break;
			cur = cur.getOuterElement();
		}
	}

	public final void protectAll(boolean force) throws ClassNotFoundException
	{
		// Keys, then objects, then attribute sets; force is passed unchanged to every layer of
		// every chain.
		ArrayList[] lists = {FKeys, FObjects, FAttributes};
		for (ArrayList list : lists)
			for (int i = 0; i < list.getCount(); i++)
				protectElementChain(((TElBuiltInCryptoKeyContainerFileElementInfo)list.getItem(i)).getEncapsulatedElement(), force);
	}

	/**
	 * Decrypts elem and, one after the other, the elements that come out of it, until one holds
	 * its data in clear.
	 */
	final void unprotectChain(TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem)
	{
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement cur = elem;
		// Stops at the first element that is not protected, so an elem that is already clear is
		// left as it is.
		while (cur.getIsProtected())
		{
			cur.unprotect();
			// Each unprotect must yield an inner element to continue with; without one the chain
			// cannot reach clear data, so error 88130 is raised.
			if (cur.getInnerElement() == null)
				throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
			cur = cur.getInnerElement();
		}
	}

	public final void unprotectElementChain(TElBuiltInCryptoKeyContainerFileEncapsulatedKey elem)
	{
		unprotectChain(elem);
	}

	public final void unprotectElementChain(TElBuiltInCryptoKeyContainerFileEncapsulatedObject elem)
	{
		unprotectChain(elem);
	}

	/**
	 * Asks for a new password (and hint); false when no handler gave one.
	 */
	public final boolean requestProtectionPassword(TElBuiltInCryptoKeyContainerFileEncapsulatedElement element,
		TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, TSBString password, TSBString hint)
	{
		// With no handler set nobody can supply a password, so false is returned without invoking
		// anything.
		if (FOnProtectionPasswordNeeded.method.code == null)
			return false;
		// proceed starts false, so a handler that leaves it untouched declines the request.
		TSBBoolean proceed = TSBBoolean.assign(false);
		FOnProtectionPasswordNeeded.invoke(this, element, protectionInfo, hint, password, proceed);
		return proceed.value;
	}

	public final boolean requestUnprotectionPassword(TElBuiltInCryptoKeyContainerFileEncapsulatedElement element,
		TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, TSBString password)
	{
		if (FOnUnprotectionPasswordNeeded.method.code == null)
			return false;
		TSBBoolean proceed = TSBBoolean.assign(false);
		// The hint stored with the protection is passed on, so the handler can show it when asking
		// for the password.
		FOnUnprotectionPasswordNeeded.invoke(this, element, protectionInfo, protectionInfo.FPasswordHint, password, proceed);
		return proceed.value;
	}

	public final boolean requestAnotherUnprotectionAttempt(TElBuiltInCryptoKeyContainerFileEncapsulatedElement element,
		TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo)
	{
		if (FOnUnprotectionPasswordInvalid.method.code == null)
			return false;
		TSBBoolean proceed = TSBBoolean.assign(false);
		FOnUnprotectionPasswordInvalid.invoke(this, element, protectionInfo, proceed);
		return proceed.value;
	}

	public final void setOnProtectionPasswordNeeded(TSBCKSFProtectionPasswordNeededEvent value)
	{
		value.fpcDeepCopy(FOnProtectionPasswordNeeded);
	}

	public final void setOnUnprotectionPasswordNeeded(TSBCKSFUnprotectionPasswordNeededEvent value)
	{
		value.fpcDeepCopy(FOnUnprotectionPasswordNeeded);
	}

	public final void setOnUnprotectionPasswordInvalid(TSBCKSFUnprotectionPasswordInvalidEvent value)
	{
		value.fpcDeepCopy(FOnUnprotectionPasswordInvalid);
	}

	/**
	 * The explicitly set adapter, else the local disk.
	 */
	public final TElCustomFileSystemAdapter currentFSAdapter()
	{
		return (FFileSystemAdapter != null) ? FFileSystemAdapter : FDefaultFSAdapter;
	}

	public final TElCustomFileSystemAdapter tElBuiltInCryptoKeyContainerFile$FileSystemAdapter$public$getter$490()
	{
		return FFileSystemAdapter;
	}

	public final void tElBuiltInCryptoKeyContainerFile$FileSystemAdapter$public$setter$491(TElCustomFileSystemAdapter value)
	{
		FFileSystemAdapter = value;
	}

	final void loadList(TElASN1CustomTag listTag, int kind)
	{
		// The list must be a constructed SEQUENCE, and each of its fields a constructed tag, or
		// error 88125 is raised.
		if (!listTag.checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
			throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
		TElASN1ConstrainedTag list = (TElASN1ConstrainedTag)listTag;
		for (int i = 0; i < list.getCount(); i++)
		{
			if (!list.getField(i).getIsConstrained())
				throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
			// kind 0 adds a key, 1 an object and any other value an attribute set. The entry is
			// added, with the default protection inherited, before its data is loaded, so entries
			// read before a bad field remain in the container.
			int idx = (kind == 0) ? addKey() : (kind == 1) ? addObject() : addAttribute();
			TElBuiltInCryptoKeyContainerFileElementInfo info = (kind == 0) ? getKeys(idx) : (kind == 1) ? getObjects(idx) : getAttributes(idx);
			info.loadFromTag((TElASN1ConstrainedTag)list.getField(i));
		}
	}

	public final void loadFromStream(TElStream stream)
	{
		// Resetting first keeps entries from before the load out of the loaded container.
		reset();
		// Reads everything from the current position to the end. A read that returns 0 or less
		// ends the loop early, and only the done bytes are parsed.
		byte[] buf = new byte[(int)(stream.getSize() - stream.getPosition())];
		int done = 0;
		while (done < buf.length)
		{
			int n = stream.read(buf, done, buf.length - done);
			if (n <= 0)
				break;
			done += n;
		}
		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			// The buffer must parse to exactly one top-level constructed SEQUENCE.
			if (!tag.loadFromBuffer(buf, 0, done) || tag.getCount() != 1 || !tag.getField(0).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
				throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
			TElASN1ConstrainedTag root = (TElASN1ConstrainedTag)tag.getField(0);
			// The root must have exactly six fields; the first three are type-checked here and the
			// three lists are checked in loadList.
			if (root.getCount() != 6 || !root.getField(0).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)
				|| !root.getField(1).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)
				|| !root.getField(2).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
				throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
			if (SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)root.getField(0)) != CONTAINER_FILE_VERSION)
				throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
			// Replaces the random UID drawn by reset.
			FContainerUID = ((TElASN1SimpleTag)root.getField(1)).getContent();
			// Read before the lists, so the object each entry inherits already holds the loaded
			// settings when that entry is read.
			FDefProtectionInfo.loadFromTag((TElASN1ConstrainedTag)root.getField(2), null);
			// Fields 3, 4 and 5 are keys, objects and attribute sets, the order in which
			// saveToStream writes them.
			loadList(root.getField(3), 0);
			loadList(root.getField(4), 1);
			loadList(root.getField(5), 2);
		}
		finally
		{
			Object[] ref = {tag};
			SBUtils.freeAndNil(ref);
		}
	}

	final void saveList(TElASN1ConstrainedTag root, ArrayList list) throws ClassNotFoundException
	{
		// Appends one constructed field to root, tags it as a SEQUENCE and gives each entry its
		// own constructed child, in list order.
		TElASN1ConstrainedTag listTag = (TElASN1ConstrainedTag)root.getField(root.addField(true));
		listTag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
		for (int i = 0; i < list.getCount(); i++)
			((TElBuiltInCryptoKeyContainerFileElementInfo)list.getItem(i)).saveToTag((TElASN1ConstrainedTag)listTag.getField(listTag.addField(true)));
	}

	public final void saveToStream(TElStream stream) throws ClassNotFoundException
	{
		TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
		try
		{
			root.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
			// Fields are appended in the order loadFromStream checks them: version, UID, default
			// protection, then the three lists.
			SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)root.getField(root.addField(false)), CONTAINER_FILE_VERSION);
			TElASN1SimpleTag uidTag = (TElASN1SimpleTag)root.getField(root.addField(false));
			uidTag.setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
			uidTag.setContent(FContainerUID);
			FDefProtectionInfo.saveToTag((TElASN1ConstrainedTag)root.getField(root.addField(true)));
			saveList(root, FKeys);
			saveList(root, FObjects);
			saveList(root, FAttributes);
			// The first saveToBuffer, made with an empty buffer, serves to fill size with the
			// encoded length; the buffer is then grown to that length and the second call writes
			// into it.
			byte[][] buf = {SBUtils.emptyArray()};
			int[] size = {0};
			root.saveToBuffer(buf, size);
			SBUtils.setLength(buf, size[0]);
			root.saveToBuffer(buf, size);
			stream.write(buf[0], 0, size[0]);
		}
		finally
		{
			Object[] ref = {root};
			SBUtils.freeAndNil(ref);
		}
	}

	public final void loadFromFile(String fileName) throws Exception
	{
		// The stream is freed in finally, even when loading throws.
		TElFileStream stream = new TElFileStream(fileName, 0);
		try
		{
			loadFromStream(stream);
		}
		finally
		{
			Object[] ref = {stream};
			SBUtils.freeAndNil(ref);
		}
	}

	public final void saveToFile(String fileName) throws Exception
	{
		// The stream is freed in finally, even when saving throws partway through writing.
		TElFileStream stream = new TElFileStream(fileName, 1);
		try
		{
			saveToStream(stream);
		}
		finally
		{
			Object[] ref = {stream};
			SBUtils.freeAndNil(ref);
		}
	}
}
