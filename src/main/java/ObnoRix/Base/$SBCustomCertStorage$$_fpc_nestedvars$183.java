package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElCustomCertStorage share. */
final class $SBCustomCertStorage$$_fpc_nestedvars$183
{
    byte[] $hiddenBuf;
    int $hiddenSize;
    byte[] Buf;
    int Size;
}
