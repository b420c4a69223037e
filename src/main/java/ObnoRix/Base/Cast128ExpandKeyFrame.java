package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBCAST128 share. */
final class Cast128ExpandKeyFrame
{
    int[] Buf = new int[8];
}
