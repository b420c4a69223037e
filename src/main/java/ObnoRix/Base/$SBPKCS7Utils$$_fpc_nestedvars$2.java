package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElPKCS7Attributes share. */
final class $SBPKCS7Utils$$_fpc_nestedvars$2
{
}
