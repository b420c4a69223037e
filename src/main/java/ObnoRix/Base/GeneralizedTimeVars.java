package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBASN1 share. */
final class GeneralizedTimeVars
{
}
