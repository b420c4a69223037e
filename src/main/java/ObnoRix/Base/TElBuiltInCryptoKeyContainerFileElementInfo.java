/*
 * Reads and writes one element entry of a key container file as an ASN.1 SEQUENCE of exactly two
 * children: the unprotected attributes at index 0 and the encapsulated element at index 1.
 * loadFromTag checks that shape first, then passes the inherited protection to the encapsulated
 * element before loading it. So setInheritedProtection has to be called before loading. saveToTag
 * rebuilds the same two-child layout, so a saved entry can be loaded back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElBuiltInCryptoKeyContainerFileElementInfo extends TSBBaseObject
{
    private static final short UNPROT_ATTR_TAG_NUM = 0;
    private static final short ENC_ELEM_TAG_NUM = 1;
    
    protected TElCustomCryptoProvider FCryptoProvider;
    protected TElBuiltInCryptoKeyContainerFile FOwner;
    protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement FEncapsulatedElement;
    protected TElRelativeDistinguishedName FUnprotAttributes;
    protected TElBuiltInCryptoKeyContainerFileProtectionInfo FInheritedProtection;
    protected int FTag;
    
    public final void loadFromTag(TElASN1ConstrainedTag tag)
    {
        // Only the low 8 bits of the tag id are compared, so bits set above them do not cause the
        // entry to be rejected.
        if ((tag.getTagId() & 0xff) != SBASN1Tree.SB_ASN1_SEQUENCE)
            throw new EElBuiltInCryptoKeyContainerFileError(
                88125, "Unsupported container format");
        // Index 0 must be a SEQUENCE, while index 1 only needs to be a constructed tag of any
        // type; any other child count fails with the same error.
        if ((tag.getCount() != 2) || !tag.getField(UNPROT_ATTR_TAG_NUM).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true) ||
            !tag.getField(ENC_ELEM_TAG_NUM).getIsConstrained())
			throw new EElBuiltInCryptoKeyContainerFileError(
                88125, "Unsupported container format");
		FUnprotAttributes.loadFromTag((TElASN1ConstrainedTag)tag.getField(UNPROT_ATTR_TAG_NUM), false);
		// This must come before loading, because the encapsulated element loads with whatever
		// protection is set at this point, including null.
		FEncapsulatedElement.setInheritedProtection(FInheritedProtection);
		FEncapsulatedElement.loadFromTag((TElASN1ConstrainedTag)tag.getField(ENC_ELEM_TAG_NUM));
    }    
    
    public final void saveToTag(TElASN1ConstrainedTag tag) throws ClassNotFoundException
    {
        // Clearing drops any earlier children, so the two fields added below land at indices 0 and
        // 1, matching the indices loadFromTag reads.
        tag.clear();
        tag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
        TElASN1ConstrainedTag t = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
        t.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
        FUnprotAttributes.saveToTag(t);
        t = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
        t.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
        FEncapsulatedElement.saveToTag(t);
    }

    /**
     * The base createEncapsulatedElement throws, so this constructor only finishes when a subclass
     * overrides that method.
     */
    public TElBuiltInCryptoKeyContainerFileElementInfo(TElCustomCryptoProvider cryptoProvider, TElBuiltInCryptoKeyContainerFile keyContainerFile)
    {
        FCryptoProvider = cryptoProvider;
        FOwner = keyContainerFile;
        FUnprotAttributes = new TElRelativeDistinguishedName();
        FEncapsulatedElement = createEncapsulatedElement();
        reset();
    }    
    
    @Override
	public void Destroy()
    {
        // Child state is reset before the children are freed.
        reset();
        {
        	// The one-element array lets the helper replace the reference. The value it leaves is
        	// written back to the field.
        	Object[] localArray = new Object[] { FUnprotAttributes };
        	SBUtils.freeAndNil(localArray);
        	FUnprotAttributes = (TElRelativeDistinguishedName)localArray[0];
        }
        {
        	Object[] localArray = new Object[] { FEncapsulatedElement };
        	SBUtils.freeAndNil(localArray);
        	FEncapsulatedElement = (TElBuiltInCryptoKeyContainerFileEncapsulatedElement)localArray[0];
        }
		super.Destroy();
    }    
    
    public final void reset()
    {
    	FUnprotAttributes.clear();
    	FEncapsulatedElement.reset();
    	FTag = 0;
    }
    
	/**
	 * Factory for the element that the two-argument constructor installs.
	 */
	protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createEncapsulatedElement()
    {
        throw new EElBuiltInCryptoKeyContainerFileError(
            88068,
            "Method not implemented");        
    }
    
    public final TElBuiltInCryptoKeyContainerFileEncapsulatedElement getInnermostElement()
    {
    	TElBuiltInCryptoKeyContainerFileEncapsulatedElement result = FEncapsulatedElement;
        // Follows the FInnerElement chain to its end. With no inner element, the top-level element
        // itself is returned.
        while (result.FInnerElement != null) 
        	result = result.FInnerElement;
        return result;
    }

	/**
	 * Leaves every field null, while reset, loadFromTag and saveToTag all dereference fields that
	 * the other constructor sets.
	 */
	public TElBuiltInCryptoKeyContainerFileElementInfo()
	{
	}

	public TElBuiltInCryptoKeyContainerFileEncapsulatedElement getEncapsulatedElement() {
  	  return FEncapsulatedElement;
    }

	public TElBuiltInCryptoKeyContainerFileProtectionInfo getInheritedProtection() {
	  return FInheritedProtection;
	}

	@Override
	public TObject getTag() {
	  return super.getTag();
	}

	public TElRelativeDistinguishedName getUnprotAttributes() {
	  return FUnprotAttributes;
	}

	public void setInheritedProtection(
		TElBuiltInCryptoKeyContainerFileProtectionInfo value) 
	{
	  FInheritedProtection = value;
	}

	@Override
	public void setTag(TObject value) {
	  super.setTag(value);
	}
	static
	{
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper()
	{
	}	
}
