/*
 * Message is Error alone when ErrorDescription is null or empty, else Error, colon, description:
 * ("invalid_grant", "expired", ...) gives "invalid_grant: expired".
 */
package ObnoRix.Base;

public class EElOAuth2ServerError extends EElOAuth2Error
{
  public EElOAuth2ServerError(String Error, String ErrorDescription, String ErrorURI, String State)
  {
    super((ErrorDescription == null || ErrorDescription.length() == 0) ? Error : Error + ": " + ErrorDescription);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
