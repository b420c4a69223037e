/*
 * Holds the criteria for searching a CRL storage: a criteria value, a CRL number, an authority key
 * identifier, a base CRL number, options, a distribution point, reasons and an issuer RDN. It also
 * keeps a search position, FLastIndex, which the constructor and setCriteria both reset. The
 * byte-array criteria are stored through SBUtils.cloneArray, and their getters return the stored
 * field.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * <p>Holds the criteria used to search for certificate revocation lists in a CRL storage.</p>
 */
public class TElCRLLookup extends TSBBaseObject 
{
  protected int FCriteria;
  
  protected byte[] FNumber;
  
  protected byte[] FAuthorityKeyIdentifier;
  
  protected byte[] FBaseCRLNumber;
  
  protected short FOptions;
  
  protected TElGeneralName FDistributionPoint;
  
  protected int FReasons;
  
  protected TElRelativeDistinguishedName FIssuerRDN = new TElRelativeDistinguishedName();
  
  /**
   * Search position, where -1 means a search starts from the beginning; changing the criteria
   * resets it so an earlier search does not carry over.
   */
  protected int FLastIndex;
  
  
  public TElCRLLookup(TObject owner)
 {
    super();
    FLastIndex = -1;
  }
  
  public TElCRLLookup()
 {
    this(null);
  }
  
  /**
   * FIssuerRDN is created with this object, so it is freed here.
   */
  public  void  Destroy()
 {
    Object[] stubTemp1 = {FIssuerRDN};
    SBUtils.freeAndNil(stubTemp1);
    FIssuerRDN = (TElRelativeDistinguishedName)stubTemp1[0];
    super.Destroy();
  }
  
  public final void  setCriteria(int value)
 {
    FCriteria = value;
    FLastIndex = -1;
  }
  
  public final void  setNumber(byte[] Value)
 {
    FNumber = SBUtils.cloneArray(Value);
  }
  
  public final void  setAuthorityKeyIdentifier(byte[] Value)
 {
    FAuthorityKeyIdentifier = SBUtils.cloneArray(Value);
  }
  
  public final void  setBaseCRLNumber(byte[] Value)
 {
    FBaseCRLNumber = SBUtils.cloneArray(Value);
  }
  
  protected int findNext(TElCustomCRLStorage storage)
 {
    int result;
    int lastIndex = FLastIndex;
    
    result = -1;
    return result;
  }
  
  public byte[] getAuthorityKeyIdentifier() 
  { 
    return FAuthorityKeyIdentifier;
  }
  
  public byte[] getBaseCRLNumber() 
  { 
    return FBaseCRLNumber;
  }
  
  public int getCriteria() 
  { 
    return FCriteria;
  }
  
  public TElGeneralName getDistributionPoint() 
  { 
    return FDistributionPoint;
  }
  
  public TElRelativeDistinguishedName getIssuerRDN() 
  { 
    return FIssuerRDN;
  }
  
  public byte[] getNumber() 
  { 
    return FNumber;
  }
  
  public short getOptions() 
  { 
    return FOptions;
  }
  
  public void  setOptions(short Value) 
  { 
    FOptions = Value;
  }
  
  public int getReasons() 
  { 
    return FReasons;
  }
  
  public void  setReasons(int Value) 
  { 
    FReasons = Value;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
