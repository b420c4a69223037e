package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBChSUnicode share. */
final class HexNestedVars
{
}
