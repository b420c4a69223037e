package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElDNSNextSecure3Record share. */
final class DNSNextSecure3SaveRDataFrame
{
    int $hiddenBN;
    int $hiddenBlockSize;
    int $hiddenI;
    TElDNSNextSecure3Record $self;
    int BN;
    int BlockSize;
    byte[][] Buffer;
    int I;
    int[] Index;
}
