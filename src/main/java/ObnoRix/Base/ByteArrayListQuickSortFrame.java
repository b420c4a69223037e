package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElByteArrayList share. */
final class ByteArrayListQuickSortFrame
{
}
