package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElDNSNextSecureRecord share. */
final class DNSNextSecureSaveRDataFrame
{
    int $hiddenFirst;
    int $hiddenI;
    int $hiddenLast;
    TElDNSNextSecureRecord $self;
    byte[][] Buffer;
    int First;
    int I;
    int[] Index;
    int Last;
}
