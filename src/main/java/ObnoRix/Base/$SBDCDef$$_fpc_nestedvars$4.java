package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElDCPKCS7SignParameters share. */
final class $SBDCDef$$_fpc_nestedvars$4
{
    TElRelativeDistinguishedName Rdn;
}
