package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElPKCS7Message share. */
final class $SBPKCS7$$_fpc_nestedvars$612
{
}
