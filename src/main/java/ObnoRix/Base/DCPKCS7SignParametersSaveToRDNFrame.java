package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElDCPKCS7SignParameters share. */
final class DCPKCS7SignParametersSaveToRDNFrame
{
    TElRelativeDistinguishedName Rdn;
}
