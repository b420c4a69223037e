package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TPlCharset share. */
final class CharsetGetResIDFrame
{
}
