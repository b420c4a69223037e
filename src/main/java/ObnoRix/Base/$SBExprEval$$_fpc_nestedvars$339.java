package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElOperationExpNode share. */
final class $SBExprEval$$_fpc_nestedvars$339
{
    TElOperationExpNode $self;
    Object Left;
    Object Right;
}
