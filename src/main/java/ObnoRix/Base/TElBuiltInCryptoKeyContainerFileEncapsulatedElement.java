/*
 * Models one element of a key container file that is stored either plainly (tag 0xA1, body written
 * by saveElementData) or wrapped (tag 0xA0: protection info plus either encrypted bytes or a
 * nested plain element). Elements form a chain through FInnerElement and FOuterElement.
 * loadFromTag builds that chain, and internalUnprotect decrypts FProtectedData into a new inner
 * element. protect serialises the inner element, encrypts it under a fresh salt and stores the
 * result back into FProtectedData. touch marks the whole outward chain as changed, and saveToTag
 * refuses to write a changed element unless the owner can re-protect it first.
 */
package ObnoRix.Base;

public class TElBuiltInCryptoKeyContainerFileEncapsulatedElement extends TSBBaseObject {
   /**
    * Set by touch and cleared by reset or protect; while it is true, saveToTag either triggers
    * auto-protection through the owner or throws.
    */
   protected boolean FChanged;

   /**
    * Protection used in place of FProtection when FProtection.FProtType is 1. Destroy does not
    * free it, and it is handed down to inner elements by reference.
    */
   protected TElBuiltInCryptoKeyContainerFileProtectionInfo FInheritedProtection;

protected TElCustomCryptoProvider FCryptoProvider;

protected TElBuiltInCryptoKeyContainerFile FOwner;

/**
 * Holds the salt and ciphertext of a protected element; getKey derives key material from FSalt on
 * both the protect and the unprotect path.
 */
protected TElBuiltInCryptoKeyContainerFileProtectedData FProtectedData;

protected TElBuiltInCryptoKeyContainerFileProtectionInfo FProtection;

protected TElRelativeDistinguishedName FAttributes;

/**
 * Owned decrypted or plainly nested child; it is freed by reset and forget and rebuilt by
 * loadFromTag, internalUnprotect and addProtection.
 */
protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement FInnerElement;

/**
 * Back link to the wrapping element; touch walks it upward. It is not owned, and reset sets it to
 * null.
 */
protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement FOuterElement;

static {
		fpc_init_typed_consts_helper();
	}

@Override
public void Destroy(){
		// reset runs first because it still dereferences FProtection, FProtectedData and
		// FAttributes and frees the inner element; those objects are freed only afterwards, each
		// field being nulled through a one-slot holder array.
		reset();
    {Object[] dataHolder= new Object[]{ FProtectedData};
    try {
		SBUtils.freeAndNil(dataHolder);
    }
    finally { 
    FProtectedData = (TElBuiltInCryptoKeyContainerFileProtectedData)dataHolder[0];
    }
    }
    {Object[] protHolder= new Object[]{ FProtection};
    try {
		SBUtils.freeAndNil(protHolder);
    }
    finally { 
    FProtection = (TElBuiltInCryptoKeyContainerFileProtectionInfo)protHolder[0];
    }
    }
    {Object[] attrHolder= new Object[]{ FAttributes};
    try {
		SBUtils.freeAndNil(attrHolder);
    }
    finally { 
    FAttributes = (TElRelativeDistinguishedName)attrHolder[0];
    }
    }
    super.Destroy();
	}

/**
 * The base version always throws, so every path that builds an inner element (loading, assign,
 * unprotect, addProtection, removeProtection) needs an override that returns an element of the
 * right type.
 */
protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createElement(){
		throw new EElBuiltInCryptoKeyContainerFileError(88068, "Method not implemented");
	}

/**
 * Hook that reads the body of a plain (0xA1) element; empty here.
 */
protected void loadElementData(TElASN1ConstrainedTag tag){
	}

/**
 * Hook that writes the body of a plain element before saveToTag sets the tag id to 0xA1; empty
 * here.
 */
protected void saveElementData(TElASN1ConstrainedTag tag){
	}

public TElBuiltInCryptoKeyContainerFileEncapsulatedElement(TElCustomCryptoProvider ACryptoProvider, TElBuiltInCryptoKeyContainerFile AOwner){
		FCryptoProvider = ACryptoProvider;
		FOwner = AOwner;
		FProtectedData = new TElBuiltInCryptoKeyContainerFileProtectedData();
		FProtection = new TElBuiltInCryptoKeyContainerFileProtectionInfo(FCryptoProvider, AOwner);
		// Gives the protection info a back reference to the element it guards.
		FProtection.FOwnerElement = this;
		FAttributes = new TElRelativeDistinguishedName();
		FInnerElement = null;
		FOuterElement = null;
		reset();
	}

/**
 * Leaves every field at its default value, so no protection, data or attribute objects exist.
 */
public TElBuiltInCryptoKeyContainerFileEncapsulatedElement(){
	}

public void  loadFromTag(TElASN1ConstrainedTag tag){
		{
			TElBuiltInCryptoKeyContainerFileEncapsulatedElement rel = null;
			// Clears previous content, including any inner element, before parsing.
			reset();
			if (((tag.getTagId() & 0xFF) != 160) && ((tag.getTagId() & 0xFF) != 161))
				throw new EElBuiltInCryptoKeyContainerFileError(88127, "Unsupported element format");
			// The wrapped form needs exactly two fields: a SEQUENCE (0x30) of protection info and
			// a constructed data field. A 0xA0 tag of any other shape falls through to the final
			// branch and is rejected.
			if (((tag.getTagId() & 0xFF) == 160) && 
				((tag.getCount() == 2) && (tag.getField(0).checkType((byte)0x30,true)) && 
				(tag.getField(1).getIsConstrained())))
			{
				FProtection.loadFromTag((TElASN1ConstrainedTag)(tag.getField(0)), FInheritedProtection);
				// Because && binds tighter than ||, this is true for type 0, or for type 1 whose
				// inherited protection is type 0. In those cases the data field is a plain nested
				// element; otherwise it is ciphertext kept for a later unprotect.
				if ((FProtection.FProtType == 0) || (FProtection.FProtType == 1) && (FInheritedProtection.FProtType == 0))
				{
					rel = createElement();
					try{
						// The child needs the inherited protection before loading so that its own
						// type-1 checks can resolve.
						rel.FInheritedProtection = FInheritedProtection;
						rel.loadFromTag((TElASN1ConstrainedTag)(tag.getField(1)));
						// The back link is set after loadFromTag because that call starts with
						// reset, which would clear it.
						rel.FOuterElement = this;
						FInnerElement = rel;
					}
					catch(Throwable exc){ 
					{Object[] relHolder= new Object[]{ rel};
					try {
						SBUtils.freeAndNil(relHolder);
					}
					finally { 
					 rel = (TElBuiltInCryptoKeyContainerFileEncapsulatedElement)relHolder[0];
					}
					}
					throw exc;
					}
				}
				else
					FProtectedData.loadFromTag((TElASN1ConstrainedTag)(tag.getField(1)));
			}
			else
				if ((tag.getTagId() & 0xFF) == 161)
					loadElementData(tag);
				else
					throw new EElBuiltInCryptoKeyContainerFileError(88127, "Unsupported element format");
		}
	}

public void  saveToTag(TElASN1ConstrainedTag tag)throws ClassNotFoundException{
		if (FChanged)
		{
			// Auto-protection may clear FChanged; the check below catches the case where it did
			// not.
			if (FOwner.FAutoProtectChangedElements)
				FOwner.protectElementChain(this, false);
			if (FChanged)
				throw new EElBuiltInCryptoKeyContainerFileError(88137, "Element has changed and needs to be re-protected before saving");
		}
		tag.clear();
		// The plain form is used only when there is no inner element and the effective protection
		// type is 0.
		if ((FInnerElement == null) && (!getIsProtected()))
		{
			saveElementData(tag);
			tag.setTagId((byte)0xA1);
		}
		else
		{
			TElASN1ConstrainedTag protTag = (TElASN1ConstrainedTag)(tag.getField(tag.addField(true)));
			FProtection.saveToTag(protTag);
			TElASN1ConstrainedTag dataTag = (TElASN1ConstrainedTag)(tag.getField(tag.addField(true)));
			// Mirrors the load condition. For example, FProtType 2, or FProtType 1 with an
			// inherited type of 2, writes the ciphertext; type 0 writes the inner element
			// unencrypted.
			if ((FProtection.FProtType != 0) && ((FProtection.FProtType != 1) || (FInheritedProtection.FProtType != 0)))
			{
				FProtectedData.saveToTag(dataTag);
			}
			else
				FInnerElement.saveToTag(dataTag);
			tag.setTagId((byte)0xA0);
		}
	}

/**
 * Type 1 means the element defers to the protection inherited from its container.
 */
protected final TElBuiltInCryptoKeyContainerFileProtectionInfo getActualProtection(){
		if (FProtection.FProtType == 1)
			return FInheritedProtection;
		else
			return FProtection;
	}

public final boolean getIsProtected(){
		return getActualProtection().FProtType != 0;
	}

/**
 * True when there is nothing to decrypt or the decrypted inner element is already present, so it
 * can be true at the same time as getIsProtected.
 */
public final boolean getIsUnprotected(){
		return getActualProtection().FProtType == 0 || FInnerElement != null;
	}

public void  reset(){
		FProtection.reset();
		FProtectedData.reset();
		FAttributes.clear();
		if (FInnerElement != null)
			{Object[] innerHolder= new Object[]{ FInnerElement};
			try {
				SBUtils.freeAndNil(innerHolder);
			}
			finally { 
			FInnerElement = (TElBuiltInCryptoKeyContainerFileEncapsulatedElement)innerHolder[0];
			}
			}
		// FInheritedProtection is kept across reset, because it comes from the container rather
		// than from loaded data.
		FOuterElement = null;
		FChanged = false;
	}

/**
 * Marks this element and every outer element as changed, so an edit deep in the chain forces the
 * whole chain to be re-protected before saving.
 */
public final void  touch(){
		FChanged = true;
		if (FOuterElement != null)
			FOuterElement.touch();
	}

/**
 * Linear search of the attributes; returns the value of the first matching OID, or an empty array
 * when there is none.
 */
public final byte[]  getID(){
		byte[] Result = null;
		int I = 0;
		Result = SBUtils.emptyArray();
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID)))
			{
				Result = FAttributes.getValue(I);
				break;
			}
		}
		return Result;
	}

/**
 * Replaces the first matching attribute with a copy of value, or appends a new attribute when none
 * exists. touch is not called here.
 */
public final void  setID(byte[] value){
		int I = 0;
		int found = -1;
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID)))
			{
				found = I;
				break;
			}
		}
		if (found >= 0)
			FAttributes.setValue(found, SBUtils.cloneArray(value));
		else
			FAttributes.add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID), value, (byte)0);
	}

/**
 * Same lookup as getID, keyed on the subject OID.
 */
public final byte[]  getSubject(){
		byte[] Result = null;
		int I = 0;
		Result = SBUtils.emptyArray();
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT)))
			{
				Result = FAttributes.getValue(I);
				break;
			}
		}
		return Result;
	}

/**
 * Same replace-or-append pattern as setID, for the subject OID.
 */
public final void  setSubject(byte[] value){
		int I = 0;
		int found = -1;
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT)))
			{
				found = I;
				break;
			}
		}
		if (found >= 0)
			FAttributes.setValue(found, SBUtils.cloneArray(value));
		else
			FAttributes.add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT), value, (byte)0);
	}

/**
 * Same lookup as getID, keyed on the issuer OID.
 */
public final byte[]  getIssuer(){
		byte[] Result = null;
		int I = 0;
		Result = SBUtils.emptyArray();
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ISSUER)))
			{
				Result = FAttributes.getValue(I);
				break;
			}
		}
		return Result;
	}

/**
 * Same replace-or-append pattern as setID, for the issuer OID.
 */
public final void  setIssuer(byte[] value){
		int I = 0;
		int found = -1;
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ISSUER)))
			{
				found = I;
				break;
			}
		}
		if (found >= 0)
			FAttributes.setValue(found, SBUtils.cloneArray(value));
		else
			FAttributes.add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ISSUER), value, (byte)0);
	}

/**
 * Same lookup as getID, keyed on the label OID.
 */
public final byte[]  getObjLabel(){
		byte[] Result = null;
		int I = 0;
		Result = SBUtils.emptyArray();
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL)))
			{
				Result = FAttributes.getValue(I);
				break;
			}
		}
		return Result;
	}

/**
 * Same replace-or-append pattern as setID, for the label OID.
 */
public final void  setObjLabel(byte[] value){
		int I = 0;
		int found = -1;
		int last = FAttributes.getCount() - 1;
		for (I = 0; I <= last; I++)
		{
			if (SBUtils.compareContent(FAttributes.getOID(I), TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL)))
			{
				found = I;
				break;
			}
		}
		if (found >= 0)
			FAttributes.setValue(found, SBUtils.cloneArray(value));
		else
			FAttributes.add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL), value, (byte)0);
	}

public void  assign(TElBuiltInCryptoKeyContainerFileEncapsulatedElement element){
		// reset frees this element's own inner element before the source's state is copied in.
		reset();
		FProtection.assign(element.FProtection);
		FProtectedData.assign(element.FProtectedData);
		FAttributes.assign(element.FAttributes);
		if (element.FInnerElement != null)
		{
			// Creating the copy from the source's inner element lets that element's own override
			// choose the concrete type, and the copy is deep and recursive.
			FInnerElement = element.FInnerElement.createElement();
			try{
				FInnerElement.assign(element.FInnerElement);
				FInnerElement.FOuterElement = this;
			}
			catch(Throwable exc){
				 {Object[] innerHolder= new Object[]{ FInnerElement};
				try {
					SBUtils.freeAndNil(innerHolder);
				}
				finally { 
				FInnerElement = (TElBuiltInCryptoKeyContainerFileEncapsulatedElement)innerHolder[0];
				}
				}
				throw exc;
			}
		}
		FChanged = element.FChanged;
		// Shared by reference rather than copied.
		FInheritedProtection = element.FInheritedProtection;
	}

protected final void  internalUnprotect(String password, boolean usePassword){
		byte[] key = null;
		byte[] iv = null;
		byte[] auth = null;
		TElASN1ConstrainedTag tag = null;
		key = new byte[0];
		iv = new byte[0];
		auth = new byte[0];
		TElBuiltInCryptoKeyContainerFileProtectionInfo provider = getActualProtection();
		// Acts only when there is something to decrypt and no inner element yet, so repeated calls
		// do nothing.
		if ((provider.FProtType != 0) && (FInnerElement == null))
		{
			if (!provider.isUnlocked())
			{
				if (!usePassword)
					provider.unlock();
				else
					provider.unlock(password);
			}
			// A provider that is still locked after an unlock attempt, for example because of a
			// wrong password, ends the operation here.
			if (!provider.isUnlocked())
				throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
			{byte[][] keyHolder= new byte[][]{ key};
			byte[][] ivHolder= new byte[][]{ iv};
			byte[][] authHolder= new byte[][]{ auth};
			provider.getKey(FProtectedData.FSalt, keyHolder, ivHolder, authHolder);
			 auth = authHolder[0];
			 iv = ivHolder[0];
			 key = keyHolder[0];
			}
			// The plaintext must parse as a tag with exactly one constructed field, and that field
			// is loaded as the inner element.
			byte k[] = provider.decryptContent(FProtectedData.FEncryptedData, key, iv, auth);
			TElBuiltInCryptoKeyContainerFileEncapsulatedElement el = createElement();
			try{
				el.FInheritedProtection = FInheritedProtection;
				tag = new TElASN1ConstrainedTag();
				try{
					if (!tag.loadFromBuffer(k, 0, (k != null) ? k.length : 0))
						throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
					if ((tag.getCount() != 1) || (!tag.getField(0).getIsConstrained()))
						throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
					el.loadFromTag((TElASN1ConstrainedTag)(tag.getField(0)));
					el.FOuterElement = this;
					FInnerElement = el;
				}
				finally { 
				{Object[] tagHolder= new Object[]{ tag};
				try {
					SBUtils.freeAndNil(tagHolder);
				}
				finally { 
				 tag = (TElASN1ConstrainedTag)tagHolder[0];
				}
				}
				}
			}
			catch(Throwable exc){ 
			{Object[] elHolder= new Object[]{ el};
			try {
				SBUtils.freeAndNil(elHolder);
			}
			finally { 
			 el = (TElBuiltInCryptoKeyContainerFileEncapsulatedElement)elHolder[0];
			}
			}
			// Runtime exceptions and errors propagate unchanged, while any other throwable becomes
			// the generic unprotection error; in every case the half-built child is freed.
			if (exc instanceof RuntimeException)
				throw (RuntimeException)exc;
			if (exc instanceof Error)
				throw (Error)exc;
			throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
			}
		}
	}

public final void  unprotect(){
		// Unlocks without a password.
		internalUnprotect("", false);
	}

public final void  unprotect(String password){
		// Unlocks with the given password.
		internalUnprotect(password, true);
	}

public final void  protect(boolean force)throws ClassNotFoundException{
		byte salt[] = null;
		byte k[] = null;
		byte[] key = null;
		byte[] iv = null;
		byte[] auth = null;
		TElASN1ConstrainedTag tag = null;
		salt = new byte[0];
		key = new byte[0];
		iv = new byte[0];
		auth = new byte[0];
		k = new byte[0];
		if (FChanged || force)
		{
			TElBuiltInCryptoKeyContainerFileProtectionInfo ptrProt = null;
			// When there is no effective protection, nothing is encrypted and only the changed
			// flag is cleared.
			if (FProtection.getProtType() == 0 || (FProtection.getProtType() == 1) && (FInheritedProtection.getProtType() == 0))
				FChanged = false;
			else
			{
				// Type 1 resolves through getActualProtection to the inherited protection; any
				// other type uses FProtection itself.
				if (FProtection.getProtType() != 1)
					ptrProt = FProtection;
				else
					ptrProt = getActualProtection();
				// Re-encryption needs the decrypted inner element as plaintext, so an element that
				// was never unprotected, or was forgotten, cannot be protected.
				if (FInnerElement == null)
					throw new EElBuiltInCryptoKeyContainerFileError(88133, "Internal error");
				if (!ptrProt.isUnlocked())
					ptrProt.unlock();
				if (!ptrProt.isUnlocked())
					throw new EElBuiltInCryptoKeyContainerFileError(88134, "Element protection failed");
				if (ptrProt.getProtType() != 0)
				{
					{byte[][] saltHolder= new byte[][]{ salt};
					// A new random salt on every protect gives fresh key material from getKey each
					// time.
					SBUtils.setLength(saltHolder, SBCryptoProvBuiltIn.SB_DEF_SALT_SIZE);
					 salt = saltHolder[0];
					}
					SBRandom.sbRndGenerate(salt, 0, (salt != null) ? salt.length : 0);
					{byte[][] keyHolder= new byte[][]{ key};
					byte[][] ivHolder= new byte[][]{ iv};
					byte[][] authHolder= new byte[][]{ auth};
					ptrProt.getKey(salt, keyHolder, ivHolder, authHolder);
					 auth = authHolder[0];
					 iv = ivHolder[0];
					 key = keyHolder[0];
					}
					tag = new TElASN1ConstrainedTag();
					try{
						// Serialising the inner element runs its own saveToTag, including its own
						// changed check.
						FInnerElement.saveToTag(tag);
						int l = 0;
						// first call only reports the required buffer size
						byte[][] bufHolder= new byte[][]{ k};
						int[] sizeHolder= new int[]{l};
						tag.saveToBuffer(bufHolder, 0, sizeHolder);
						k = bufHolder[0];
						l = sizeHolder[0];
						bufHolder= new byte[][]{ k};
						SBUtils.setLength(bufHolder, l);
						k = bufHolder[0];
						bufHolder= new byte[][]{ k};
						sizeHolder= new int[]{l};
						tag.saveToBuffer(bufHolder, 0, sizeHolder);
						k = bufHolder[0];
						l = sizeHolder[0];
						bufHolder= new byte[][]{ k};
						// The buffer is trimmed to the length reported by the second call.
						SBUtils.setLength(bufHolder, l);
						k = bufHolder[0];
					}
					finally { 
					{Object[] tagHolder= new Object[]{ tag};
					try {
						SBUtils.freeAndNil(tagHolder);
					}
					finally { 
					 tag = (TElASN1ConstrainedTag)tagHolder[0];
					}
					}
					}
					k = ptrProt.encryptContent(k, key, iv, auth);
					FProtectedData.FEncryptedData = k;
					// The salt is stored alongside the ciphertext so that internalUnprotect can
					// derive the same key and IV.
					FProtectedData.FSalt = salt;
				}
				FChanged = false;
			}
		}
	}

/**
 * Drops the decrypted child, leaving only the ciphertext in FProtectedData; unencrypted changes
 * are lost unless protect ran first.
 */
public final void  forget(){
		if (FInnerElement != null)
			{Object[] innerHolder= new Object[]{ FInnerElement};
			try {
				SBUtils.freeAndNil(innerHolder);
			}
			finally { 
			FInnerElement = (TElBuiltInCryptoKeyContainerFileEncapsulatedElement)innerHolder[0];
			}
			}
	}

public final void  addDefaultProtection(){
		TElBuiltInCryptoKeyContainerFileProtectionInfo prot = null;
		// The temporary protection is linked to the inherited one so that addProtection can
		// resolve type 1. addProtection copies it, which is why it is freed in the finally block.
		prot = new TElBuiltInCryptoKeyContainerFileProtectionInfo(FCryptoProvider, FOwner, FInheritedProtection);
		try{
			prot.FProtType = 1;
			addProtection(prot);
		}
		finally { 
		{Object[] protHolder= new Object[]{ prot};
		try {
			SBUtils.freeAndNil(protHolder);
		}
		finally { 
		 prot = (TElBuiltInCryptoKeyContainerFileProtectionInfo)protHolder[0];
		}
		}
		}
	}

public final void  addNullProtection(){
		TElBuiltInCryptoKeyContainerFileProtectionInfo prot = null;
		prot = new TElBuiltInCryptoKeyContainerFileProtectionInfo(FCryptoProvider, FOwner, FInheritedProtection);
		try{
			// With type 0, addProtection takes the branch that does nothing.
			prot.FProtType = 0;
			addProtection(prot);
		}
		finally { 
		{Object[] protHolder= new Object[]{ prot};
		try {
			SBUtils.freeAndNil(protHolder);
		}
		finally { 
		 prot = (TElBuiltInCryptoKeyContainerFileProtectionInfo)protHolder[0];
		}
		}
		}
	}

public final void  addPasswordProtection(int count, int memory, int iterations){
		TElBuiltInCryptoKeyContainerFileProtectionInfo prot = null;
		prot = new TElBuiltInCryptoKeyContainerFileProtectionInfo(FCryptoProvider, FOwner, FInheritedProtection);
		try{
			// Password parameters are passed unchanged to initPassword.
			prot.initPassword(count, memory, iterations);
			addProtection(prot);
		}
		finally { 
		{Object[] protHolder= new Object[]{ prot};
		try {
			SBUtils.freeAndNil(protHolder);
		}
		finally { 
		 prot = (TElBuiltInCryptoKeyContainerFileProtectionInfo)protHolder[0];
		}
		}
		}
	}

public final void  addProtection(TElBuiltInCryptoKeyContainerFileProtectionInfo value){
		// Only an element whose effective protection type is 0 can receive a protection.
		if (getIsProtected())
			throw new EElBuiltInCryptoKeyContainerFileError(88132, "Element is already protected");
		switch (value.FProtType)
		{
			case 0:
				break;
			case 1:
			{
				TElBuiltInCryptoKeyContainerFileProtectionInfo prot = null;
				// A protection's own inherited link takes precedence over the element's.
				if (value.FInheritedProtection == null)
					prot = FInheritedProtection;
				else
					prot = value.FInheritedProtection;
				if (prot == null)
					throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
				// If the inherited protection is itself type 0 there is nothing to wrap. Otherwise
				// control falls through to case 2, because there is no break.
				if (prot.FProtType == 0)
				{
					break;
				}
			}
			case 2:
			{
				// The current content moves into a new inner element and this element becomes the
				// wrapper. Both are touched, so protect must run before the element can be saved.
				TElBuiltInCryptoKeyContainerFileEncapsulatedElement el = createElement();
				el.assign(this);
				el.touch();
				touch();
				FInnerElement = el;
				FInnerElement.FOuterElement = this;
				FProtection.assign(value);
				FProtectedData.reset();
			}
				break;
			default:
				throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");
		}
	}

public final void  changeProtection(TElBuiltInCryptoKeyContainerFileProtectionInfo value, boolean clone){
		// A locked protection is unlocked first, because init and the next protect need its key
		// material.
		if (FProtection.isLocked() && !FProtection.isUnlocked())
			FProtection.unlock();
		if (!clone)
			FProtection.init(value, false);
		else
		{
			// In clone mode, switching from a real protection to a null one is refused.
			if ((value.isNull()) && (!FProtection.isNull()))
				throw new EElBuiltInCryptoKeyContainerFileError(88145, "Protection cannot be changed");
			FProtection.init(value, true);
		}
		// Marks the chain as changed so that the next protect or save re-encrypts under the
		// changed settings.
		touch();
	}

public final void  changeProtection(){
		// Re-initialises FProtection from itself in clone mode and marks the chain as changed.
		changeProtection(FProtection, true);
	}

public final void  removeProtection(){
		TElBuiltInCryptoKeyContainerFileEncapsulatedElement el = null;
		if (getIsProtected())
		{
			if (getIsUnprotected())
			{
				// The inner element is copied into a temporary first, because assign begins with
				// reset, which frees FInnerElement; assigning from it directly would read the
				// child while it is being freed.
				el = createElement();
				try{
					el.assign(FInnerElement);
					// After this, the element carries the inner element's protection info, data
					// and attributes, so the outer wrapper layer is gone.
					assign(el);
				}
				finally { 
				{Object[] elHolder= new Object[]{ el};
				try {
					SBUtils.freeAndNil(elHolder);
				}
				finally { 
				 el = (TElBuiltInCryptoKeyContainerFileEncapsulatedElement)elHolder[0];
				}
				}
				}
				FChanged = true;
			}
			else
				throw new EElBuiltInCryptoKeyContainerFileError(88136, "Element is protected");
		}
	}

public static void fpc_init_typed_consts_helper(){
	}

/**
 * Returns the live attribute set; edits made through it do not call touch.
 */
public TElRelativeDistinguishedName getAttributes(){return FAttributes;}

public boolean getChanged(){return FChanged;}

public TElBuiltInCryptoKeyContainerFileProtectionInfo getInheritedProtection(){return FInheritedProtection;}

public TElBuiltInCryptoKeyContainerFileEncapsulatedElement getInnerElement(){return FInnerElement;}

public TElBuiltInCryptoKeyContainerFileEncapsulatedElement getOuterElement(){return FOuterElement;}

public TElBuiltInCryptoKeyContainerFileProtectionInfo getProtection(){return FProtection;}

/**
 * Stores a plain reference; an existing inner element keeps its previous inherited protection.
 */
public void  setInheritedProtection(TElBuiltInCryptoKeyContainerFileProtectionInfo value){FInheritedProtection = value;}

}
