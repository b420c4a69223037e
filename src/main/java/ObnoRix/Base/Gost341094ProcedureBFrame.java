package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBGOST341094 share. */
final class Gost341094ProcedureBFrame
{
    TLInt[] $hiddenaPow2;
    TLInt[] aPow2;
}
