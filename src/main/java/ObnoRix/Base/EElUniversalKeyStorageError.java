/*
 * Two constructors forward to EObnoRixError: a message alone, leaving code 0, or a code with a
 * verbatim message.
 */
package ObnoRix.Base;

public class EElUniversalKeyStorageError extends EObnoRixError
{
  public EElUniversalKeyStorageError(String Message)
  {
    super(Message);
  }

  public EElUniversalKeyStorageError(int Code, String Message)
  {
    super(Code, Message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
