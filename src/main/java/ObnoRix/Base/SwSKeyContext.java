package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBUtils.initSwSKeyProcessing share. */
final class SwSKeyContext
{
}
