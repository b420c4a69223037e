package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBPublicKeyCrypto share. */
final class PublicKeyCryptoParseXmlStringFrame
{
}
