package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElSocket share. */
final class SocketAsyncConnectExFrame
{
}
