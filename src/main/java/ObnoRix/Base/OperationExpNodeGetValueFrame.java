package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElOperationExpNode share. */
final class OperationExpNodeGetValueFrame
{
    TElOperationExpNode $self;
    Object Left;
    Object Right;
}
