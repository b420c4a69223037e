package ObnoRix.Base;

/*
 * SBCRLObjectFactory: Defines a component used as an exclusive creator of the TElAbstractCRL instances.
 * 
 *
 */


/**
 * <p>Default entry point for creating new TElAbstractCRL objects. This component is also responsible for selecting the 
 * underlying TElAbstractCRL descendant.</p>
 */
public class TElCRLObjectFactory extends TSBBaseObject 
{
  protected TSBCRLObjectFactoryMode FMode = TSBCRLObjectFactoryMode.cofmDefault;
  
  
  /**
   * Modes with ordinal 0 or 2 create a TElCertificateRevocationList, and ordinal 1 creates a
   * TElRawCRL. Any other mode throws EElCRLError 8716.
   */
  public final TElAbstractCRL createDefaultCRLObject()
 {
    TElAbstractCRL result;
    
    result = null;
    switch (FMode.fpcOrdinal())
    {
      case 2 :
      case 0 :
      	result = new TElCertificateRevocationList(null);
      break;
      case 1 :
      	result = new TElRawCRL(null);
      break;
      default:
      	throw new EElCRLError(8716, "Inconsistent CRL factory mode");
    }
    return result;
  }
  
  /**
   * The explicit create methods ignore FMode.
   */
  public final TElRawCRL createRawCRLObject()
 {
    TElRawCRL result;
    
    result = new TElRawCRL(null);
    return result;
  }
  
  public final TElCertificateRevocationList createStandardCRLObject()
 {
    TElCertificateRevocationList result;
    
    result = new TElCertificateRevocationList(null);
    return result;
  }
  
  public TSBCRLObjectFactoryMode getMode() 
  { 
    return FMode ;
  }
  
  public void  setMode(TSBCRLObjectFactoryMode Value) 
  { 
    FMode = Value;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
