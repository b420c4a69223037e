package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBCAST128 share. */
final class $SBCAST128$$_fpc_nestedvars$6
{
    int[] Buf = new int[8];
}
