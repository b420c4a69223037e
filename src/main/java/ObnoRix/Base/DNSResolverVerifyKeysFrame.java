package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElDNSResolver share. */
final class DNSResolverVerifyKeysFrame
{
    TElDNSResolver $self;
    String Criteria;
    TElDNSResourceRecordSet RRset;
}
