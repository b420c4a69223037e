package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElPKCS7Message share. */
final class PKCS7MessageProcessSignedDataFrame
{
}
