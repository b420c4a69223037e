package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElNameConstraintsExtension share. */
final class NameConstraintsSetValueFrame
{
    TElNameConstraintsExtension $self;
}
