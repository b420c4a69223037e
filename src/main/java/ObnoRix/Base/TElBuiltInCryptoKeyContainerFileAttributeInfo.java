/*
 * Container entry for one attribute set. Its own part is to create a
 * TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute as its encapsulated element and to return
 * that element with its typed class.
 */
package ObnoRix.Base;

/**
 * Entry of a key container file holding one attribute set: unprotected attributes and
 * the (possibly protected) TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute.
 */
public class TElBuiltInCryptoKeyContainerFileAttributeInfo extends TElBuiltInCryptoKeyContainerFileElementInfo
{
    public TElBuiltInCryptoKeyContainerFileAttributeInfo(TElCustomCryptoProvider cryptoProvider, TElBuiltInCryptoKeyContainerFile keyContainerFile)
    {
        super(cryptoProvider, keyContainerFile);
    }

    @Override
    protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createEncapsulatedElement()
    {
        return new TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute(FCryptoProvider, FOwner);
    }

    /**
     * The cast holds as long as the element came from createEncapsulatedElement above, which
     * creates only attribute elements.
     */
    public final TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute getEncapsulatedAttribute()
    {
        return (TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute)FEncapsulatedElement;
    }
}
