package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElNameConstraintsExtension share. */
final class $SBX509Ext$$_fpc_nestedvars$490
{
    TElNameConstraintsExtension $self;
}
