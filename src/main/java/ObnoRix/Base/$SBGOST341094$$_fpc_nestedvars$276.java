package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBGOST341094 share. */
final class $SBGOST341094$$_fpc_nestedvars$276
{
    TLInt[] $hiddenaPow2;
    TLInt[] aPow2;
}
