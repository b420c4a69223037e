package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBUMAC share. */
final class NhAux4Vars
{
    byte[] Buf;
    int D;
    int Dx;
    int K;
    int Kx;
    byte[] NH_Key;
}
