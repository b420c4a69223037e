package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBUtils share. */
final class GuidToByteArrayNestedVars
{
}
