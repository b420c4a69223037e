package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBStrUtils share. */
final class FormatNestedVars
{
}
