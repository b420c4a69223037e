package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElCustomCertStorage share. */
final class CertStorageLoadFromBufferPEMFrame
{
    byte[] $hiddenBuf;
    int $hiddenSize;
    byte[] Buf;
    int Size;
}
