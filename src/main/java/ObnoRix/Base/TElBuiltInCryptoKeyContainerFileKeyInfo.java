/*
 * Container entry for one key; it creates a TElBuiltInCryptoKeyContainerFileEncapsulatedKey as its
 * encapsulated element and returns that element with its typed class.
 */
package ObnoRix.Base;

/**
 * Entry of a key container file holding one key: unprotected attributes and
 * the (possibly protected) TElBuiltInCryptoKeyContainerFileEncapsulatedKey.
 */
public class TElBuiltInCryptoKeyContainerFileKeyInfo extends TElBuiltInCryptoKeyContainerFileElementInfo
{
    public TElBuiltInCryptoKeyContainerFileKeyInfo(TElCustomCryptoProvider cryptoProvider, TElBuiltInCryptoKeyContainerFile keyContainerFile)
    {
        super(cryptoProvider, keyContainerFile);
    }

    @Override
    protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createEncapsulatedElement()
    {
        return new TElBuiltInCryptoKeyContainerFileEncapsulatedKey(FCryptoProvider, FOwner);
    }

    /**
     * The cast holds as long as the element came from createEncapsulatedElement above, which
     * creates only key elements.
     */
    public final TElBuiltInCryptoKeyContainerFileEncapsulatedKey getEncapsulatedKey()
    {
        return (TElBuiltInCryptoKeyContainerFileEncapsulatedKey)FEncapsulatedElement;
    }
}
