package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBPKCS7 share. */
final class SignerInfoVars
{
    byte[] Buf;
    TElPKCS7Signer SignerInfo;
    int Sz;
    byte[] hiddenBuf;
    int hiddenSz;
}
