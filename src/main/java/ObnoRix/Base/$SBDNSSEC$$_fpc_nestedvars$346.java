package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElDNSResolver share. */
final class $SBDNSSEC$$_fpc_nestedvars$346
{
    TElDNSResolver $self;
    String Criteria;
    TElDNSResourceRecordSet RRset;
}
