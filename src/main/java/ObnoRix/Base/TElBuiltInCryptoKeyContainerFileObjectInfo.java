/*
 * Container entry for one object; it creates a TElBuiltInCryptoKeyContainerFileEncapsulatedObject
 * as its encapsulated element and returns that element with its typed class.
 */
package ObnoRix.Base;

/**
 * Entry of a key container file holding one object: unprotected attributes and
 * the (possibly protected) TElBuiltInCryptoKeyContainerFileEncapsulatedObject.
 */
public class TElBuiltInCryptoKeyContainerFileObjectInfo extends TElBuiltInCryptoKeyContainerFileElementInfo
{
    public TElBuiltInCryptoKeyContainerFileObjectInfo(TElCustomCryptoProvider cryptoProvider, TElBuiltInCryptoKeyContainerFile keyContainerFile)
    {
        super(cryptoProvider, keyContainerFile);
    }

    @Override
    protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createEncapsulatedElement()
    {
        return new TElBuiltInCryptoKeyContainerFileEncapsulatedObject(FCryptoProvider, FOwner);
    }

    /**
     * The cast holds as long as the element came from createEncapsulatedElement above, which
     * creates only object elements.
     */
    public final TElBuiltInCryptoKeyContainerFileEncapsulatedObject getEncapsulatedObject()
    {
        return (TElBuiltInCryptoKeyContainerFileEncapsulatedObject)FEncapsulatedElement;
    }
}
