package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBScrypt share. */
final class ScryptSalsa20WordSpecificationFrame
{
}
