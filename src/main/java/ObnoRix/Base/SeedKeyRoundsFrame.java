package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBSeed share. */
final class SeedKeyRoundsFrame
{
}
