package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBPEM share. */
final class $SBPEM$$_fpc_nestedvars$179
{
}
