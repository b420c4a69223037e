package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElX509Certificate share. */
final class $SBX509$$_fpc_nestedvars$161
{
    TElX509Certificate $self;
}
