/*
 * An encapsulated element whose payload is a set of attributes, held in FAttributes. It is loaded
 * from any constructed tag and saved as a SEQUENCE. It hooks into the base element through the
 * reset, assign, load/save and factory overrides.
 */
package ObnoRix.Base;

public class TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute 
	extends TElBuiltInCryptoKeyContainerFileEncapsulatedElement
{

	public TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute(
		TElCustomCryptoProvider cryptoProvider, 
		TElBuiltInCryptoKeyContainerFile keyContainerFile)
	{
		super(cryptoProvider, keyContainerFile);
        // The attribute set is created after the base constructor runs, and reset is called again
        // so the new set starts empty.
        FAttributes = new TElRelativeDistinguishedName();
        reset();
	}
    
	@Override
	protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createElement()
    {
        // New elements made by the factory share this element's provider and owner.
        return new TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute(
        	FCryptoProvider, FOwner);
    }
	
	@Override
	public void Destroy()
    {
        reset();
        {
        	Object[] localArray = new Object[] { FAttributes };
        	SBUtils.freeAndNil(localArray);
        	FAttributes = (TElRelativeDistinguishedName)localArray[0];
        }
		super.Destroy();
    }    
    
    
    @Override
	public void reset()
    {
        super.reset();
        FAttributes.clear();
    }


    @Override
	public void assign(TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem)
    {
    	super.assign(elem);
    	// Attributes are copied from the source element after the base class has copied its own
    	// state.
    	FAttributes.assign(elem.FAttributes);
    }    
    
    @Override
	protected void loadElementData(TElASN1ConstrainedTag tag)
    {
        // Any non-constructed tag is rejected with error 88127 before parsing is attempted.
        if (!tag.getIsConstrained())
            throw new EElBuiltInCryptoKeyContainerFileError(
                88127, 
                "Unsupported element format");
        FAttributes.loadFromTag(tag, false);
    }
    
    @Override
	protected void saveElementData(TElASN1ConstrainedTag tag)
    {
        // The tag is cleared and retyped as a SEQUENCE, overwriting whatever id the caller set.
        tag.clear();
        tag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
        FAttributes.saveToTag(tag);
    }

    public TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper()
    {
    }    
}
