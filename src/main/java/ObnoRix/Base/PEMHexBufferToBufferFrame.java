package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBPEM share. */
final class PEMHexBufferToBufferFrame
{
}
