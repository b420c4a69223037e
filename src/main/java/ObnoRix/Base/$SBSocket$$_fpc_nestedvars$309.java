package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElSocket share. */
final class $SBSocket$$_fpc_nestedvars$309
{
    TElSocket $self;
}
