package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElDNSResolver share. */
final class DNSResolverVerifyNonExistenceOfNameFrame
{
    String $hiddenZoneName;
    String ZoneName;
}
