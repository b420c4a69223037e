package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElPKCS7Attributes share. */
final class PKCS7AttributesQuickSortFrame
{
}
