package ObnoRix.Base;

/**
 * Base class of the encodings that write a TElDCNode tree to a stream and read it back. It holds
 * no format of its own: each member throws, as SBDCEnc's message says, and a derived class does
 * the work.
 */
public class TElDCEncoding extends TSBBaseObject
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCEncoding()
  {
    super();
  }

  public void encode(TElDCNode node, TElStream stream)
  {
    throw new EElDCEncodingError(SBDCEnc.SNotImplementedUseDerivedClasses);
  }

  public void decode(TElStream stream, int count, TElDCNode node)
  {
    throw new EElDCEncodingError(SBDCEnc.SNotImplementedUseDerivedClasses);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
