/*
 * Holds the extensions of a certificate revocation list. Five recognized kinds (authority key
 * identifier, issuer alternative name, CRL number, delta CRL indicator and issuing distribution
 * point) live in dedicated fields, and every other kind goes into a list of generic extensions.
 * loadFromTag walks a parsed ASN.1 tree and passes each extension's OID, criticality and raw value
 * to addExtension, which routes it by OID and records it in the FIncluded bit mask. saveToTag
 * writes the recognized kinds whose bit is set, followed by every generic extension. assign copies
 * another instance by saving it into a temporary tag and loading that tag back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/*
 * SBCRL: Provides parsing routines for CRL extensions 
 *
 */


/**
 * <p>Represents the CRL extensions container.</p>
 */
public class TElCRLExtensions extends TObject 
{
  /**
   * Bit mask of the recognized extensions that are present: 1 is the authority key identifier, 2
   * the issuer alternative name, 4 the CRL number, 8 the delta CRL indicator and 16 the issuing
   * distribution point. For example, 5 makes saveToTag write the authority key identifier and the
   * CRL number.
   */
  int FIncluded;
  
  /**
   * Generic extensions with unrecognized OIDs, owned by this object; clearList and setOtherCount
   * free them.
   */
  ArrayList FOtherExtensions = new ArrayList();
  
  TElAlternativeNameExtension FIssuerAlternativeName = new TElAlternativeNameExtension(true);
  
  TElAuthorityKeyIdentifierCRLExtension FAuthorityKeyIdentifier = new TElAuthorityKeyIdentifierCRLExtension();
  
  TElCRLNumberCRLExtension FCRLNumber = new TElCRLNumberCRLExtension();
  
  TElDeltaCRLIndicatorCRLExtension FDeltaCRLIndicator = new TElDeltaCRLIndicatorCRLExtension();
  
  TElIssuingDistributionPointCRLExtension FDistributionPoint = new TElIssuingDistributionPointCRLExtension();
  
  /**
   * Pushed into each extension just before that extension is saved.
   */
  boolean FSaveDefaultASN1Tags = false;
  
  
  public void  Destroy()
 {
    // The items must be freed while the list still exists, because the list itself is freed
    // further down.
    clearList();
    Object[] stubTemp5 = {FIssuerAlternativeName};
    SBUtils.freeAndNil(stubTemp5);
    FIssuerAlternativeName = (TElAlternativeNameExtension)stubTemp5[0];
    Object[] stubTemp1 = {FAuthorityKeyIdentifier};
    SBUtils.freeAndNil(stubTemp1);
    FAuthorityKeyIdentifier = (TElAuthorityKeyIdentifierCRLExtension)stubTemp1[0];
    Object[] stubTemp2 = {FCRLNumber};
    SBUtils.freeAndNil(stubTemp2);
    FCRLNumber = (TElCRLNumberCRLExtension)stubTemp2[0];
    Object[] stubTemp3 = {FDistributionPoint};
    SBUtils.freeAndNil(stubTemp3);
    FDistributionPoint = (TElIssuingDistributionPointCRLExtension)stubTemp3[0];
    Object[] stubTemp4 = {FDeltaCRLIndicator};
    SBUtils.freeAndNil(stubTemp4);
    FDeltaCRLIndicator = (TElDeltaCRLIndicatorCRLExtension)stubTemp4[0];
    Object[] stubTemp6 = {FOtherExtensions};
    SBUtils.freeAndNil(stubTemp6);
    FOtherExtensions = (ArrayList)stubTemp6[0];
    super.Destroy();
  }
  
  /**
   * The copy is made by serialization: value saves into the single child of a fresh 0xA0 tag,
   * which is the shape loadFromTag expects. Nothing is cleared first, so value's recognized
   * extensions replace these ones, while its generic extensions are appended and FIncluded only
   * gains bits. The temporary tag is freed even if parsing throws.
   */
  public final void  assign(TElCRLExtensions value)
 {
    if (value != null)
    {
      TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag();
      try
      {
        tag.setTagId((byte)160);
        value.saveToTag((TElASN1ConstrainedTag) tag.getField(tag.addField(true)));
        loadFromTag(tag);
      } 
      finally
      {
        Object[] stubTemp7 = {tag};
        SBUtils.freeAndNil(stubTemp7);
        tag = (TElASN1ConstrainedTag)stubTemp7[0];
      }
    }
  }
  
  /**
   * Returns 0 on success, or 8705 at the first structural mismatch; extensions read before that
   * point stay added. Inside the wrapper it expects a SEQUENCE (tag 48) whose children are each a
   * SEQUENCE of an OID (tag 6), an optional BOOLEAN (tag 1) and an OCTET STRING (tag 4).
   */
  final int loadFromTag(TElASN1ConstrainedTag tag)
 {
    int result;
    TElASN1ConstrainedTag extension = null;
    TElASN1ConstrainedTag ext = null;
    byte[] oid = SBUtils.emptyArray();
    boolean crit = false;
    byte[] data = SBUtils.emptyArray();
    
    result = 0;
    // extensions are wrapped in an explicit [0] tag (0xA0)
    if (((tag.getTagId() & 0xFF) != 160) || (tag.getCount() != 1) || !tag.getField(0).getIsConstrained())
    	return 8705;
    
    extension = (TElASN1ConstrainedTag) tag.getField(0);
    for (int fpcTempVar0 = 0; fpcTempVar0 < extension.getCount(); fpcTempVar0++)
    {
      int i = fpcTempVar0;
      if (!extension.getField(i).getIsConstrained() || ((extension.getField(i).getTagId() & 0xFF) != 48))
      	return 8705;
      ext = (TElASN1ConstrainedTag) extension.getField(i);
      if ((ext.getCount() < 2) || ext.getField(0).getIsConstrained() || ((ext.getField(0).getTagId() & 0xFF) != 6))
      	return 8705;
      oid = ((TElASN1SimpleTag)ext.getField(0)).getContent();
      crit = false;
      // Index of the value field: 1 without a criticality flag, 2 with one.
      byte cIndex = 1;
      // Only an element with exactly three fields is read as carrying a BOOLEAN; with four or more
      // fields, field 1 must be the OCTET STRING and the rest are ignored.
      if (ext.getCount() == 3)
      {
        if (ext.getField(1).getIsConstrained() || ((ext.getField(1).getTagId() & 0xFF) != 1))
        	return 8705;
        // The extension is critical when the BOOLEAN content is non-empty and its first byte is
        // nonzero; for example {0xFF} gives true, while {0x00} or empty content gives false.
        crit = (((TElASN1SimpleTag)ext.getField(1)).getContent() != null ? ((TElASN1SimpleTag)ext.getField(1)).getContent().length : 0) != 0 && ((((TElASN1SimpleTag)ext.getField(1)).getContent()[0] & 0xFF) & 0xFF) != 0;
        cIndex++;
      }
      if (ext.getField(cIndex).getIsConstrained() || ((ext.getField(cIndex).getTagId() & 0xFF) != 4))
      	return 8705;
      data = ((TElASN1SimpleTag)ext.getField(cIndex)).getContent();
      addExtension(oid, crit, data);
    }
    return result;
  }
  
  /**
   * Writes a SEQUENCE (tag 48) with one new child per extension, in a fixed order: the recognized
   * kinds by bits 1, 2, 4, 8 and 16, then the generic ones in list order. A recognized extension
   * whose bit is clear is skipped even if it holds data.
   */
  final void  saveToTag(TElASN1ConstrainedTag tag)
 {
    tag.setTagId((byte)48);
    if ((FIncluded & 1) == 1)
    {
      (FAuthorityKeyIdentifier).setSaveDefaultASN1Tags(FSaveDefaultASN1Tags);
      (FAuthorityKeyIdentifier).saveToTag((TElASN1ConstrainedTag) tag.getField(tag.addField(true)));
    }
    // Only the issuer alternative name has its OID set here, just before it is saved.
    if ((FIncluded & 2) == 2)
    {
      (FIssuerAlternativeName).setOID(TByteArrayConst.assign(SBCRL.SB_OID_EXT_ISSUERALTERNATIVENAME));
      (FIssuerAlternativeName).setSaveDefaultASN1Tags(FSaveDefaultASN1Tags);
      (FIssuerAlternativeName).saveToTag((TElASN1ConstrainedTag) tag.getField(tag.addField(true)));
    }
    if ((FIncluded & 4) == 4)
    {
      (FCRLNumber).setSaveDefaultASN1Tags(FSaveDefaultASN1Tags);
      (FCRLNumber).saveToTag((TElASN1ConstrainedTag) tag.getField(tag.addField(true)));
    }
    if ((FIncluded & 8) == 8)
    {
      (FDeltaCRLIndicator).setSaveDefaultASN1Tags(FSaveDefaultASN1Tags);
      (FDeltaCRLIndicator).saveToTag((TElASN1ConstrainedTag) tag.getField(tag.addField(true)));
    }
    if ((FIncluded & 16) == 16)
    {
      (FDistributionPoint).setSaveDefaultASN1Tags(FSaveDefaultASN1Tags);
      (FDistributionPoint).saveToTag((TElASN1ConstrainedTag) tag.getField(tag.addField(true)));
    }
    for (int fpcTempVar1 = 0; fpcTempVar1 < getOtherCount(); fpcTempVar1++)
    {
      int i = fpcTempVar1;
      getOtherExtension(i).setSaveDefaultASN1Tags(FSaveDefaultASN1Tags);
      getOtherExtension(i).saveToTag((TElASN1ConstrainedTag) tag.getField(tag.addField(true)));
    }
  }
  
  /**
   * The index must lie in 0..getOtherCount()-1.
   */
  public final TElCustomExtension getOtherExtension(int index)
 {
    TElCustomExtension result;
    
    result = (TElCustomExtension)FOtherExtensions.getItem(index);
    return result;
  }
  
  public final int getOtherCount()
 {
    int result;
    
    result = FOtherExtensions.getCount();
    return result;
  }
  
  /**
   * Grows the list by appending empty extensions and shrinks it by freeing the tail items before
   * removing them; for example, going from 5 to 2 frees items 2, 3 and 4.
   */
  public final void  setOtherCount(int value)
 {
    while (FOtherExtensions.getCount() < value)
    	FOtherExtensions.add_2(new TElCustomExtension());
    if (FOtherExtensions.getCount() > value)
    {
      for (int i = value; i < FOtherExtensions.getCount(); i++)
        ((TElCustomExtension)FOtherExtensions.getItem(i)).Free();
      FOtherExtensions.removeRange(value, FOtherExtensions.getCount());
    }
  }
  
  final void  clearList()
 {
     {int i = 0;int i_end = FOtherExtensions.getCount() - 1;if (i <= i_end) do {((TElCustomExtension)FOtherExtensions.getItem(i)).Free();} while (i++ < i_end);} 
    FOtherExtensions.clear();
  }
  
  /**
   * Always returns 0. A recognized OID frees the held object and creates a fresh one, so among
   * duplicates only the last is kept. An unrecognized OID is appended, so every duplicate of it is
   * kept.
   */
  final int addExtension(byte[] OID, boolean critical, byte[] data)
 {
    int result;
    TElCustomExtension ext = null;
    
    result = 0;
    if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_AUTHORITYKEYIDENTIFIER)))
    {
      Object[] o_12 = {FAuthorityKeyIdentifier};
      SBUtils.freeAndNil(o_12);
      FAuthorityKeyIdentifier = (TElAuthorityKeyIdentifierCRLExtension)o_12[0];
      FAuthorityKeyIdentifier = new TElAuthorityKeyIdentifierCRLExtension();
      FIncluded |= 1;
      ext = FAuthorityKeyIdentifier;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_ISSUERALTERNATIVENAME)))
    {
      Object[] o_13 = {FIssuerAlternativeName};
      SBUtils.freeAndNil(o_13);
      FIssuerAlternativeName = (TElAlternativeNameExtension)o_13[0];
      FIssuerAlternativeName = new TElAlternativeNameExtension(true);
      FIncluded |= 2;
      ext = FIssuerAlternativeName;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_CRLNUMBER)))
    {
      Object[] o_14 = {FCRLNumber};
      SBUtils.freeAndNil(o_14);
      FCRLNumber = (TElCRLNumberCRLExtension)o_14[0];
      FCRLNumber = new TElCRLNumberCRLExtension();
      FIncluded |= 4;
      ext = FCRLNumber;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_DELTACRLINDICATOR)))
    {
      Object[] o_15 = {FDeltaCRLIndicator};
      SBUtils.freeAndNil(o_15);
      FDeltaCRLIndicator = (TElDeltaCRLIndicatorCRLExtension)o_15[0];
      FDeltaCRLIndicator = new TElDeltaCRLIndicatorCRLExtension();
      FIncluded |= 8;
      ext = FDeltaCRLIndicator;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT)))
    {
      Object[] o_16 = {FDistributionPoint};
      SBUtils.freeAndNil(o_16);
      FDistributionPoint = (TElIssuingDistributionPointCRLExtension)o_16[0];
      FDistributionPoint = new TElIssuingDistributionPointCRLExtension();
      FIncluded |= 16;
      ext = FDistributionPoint;
    }
    else
    {
      ext = new TElCustomExtension();
      FOtherExtensions.add_2(ext);
    }
    // setValue runs before setOID, and subclasses such as the CRL number extension parse the value
    // inside setValue.
    ext.setCritical(critical);
    ext.setValue(SBUtils.cloneArray(data));
    ext.setOID(SBUtils.cloneArray(OID));
    return result;
  }
  
  public TElCRLExtensions()
 {
    super();
    
  }
  
  public TElAuthorityKeyIdentifierCRLExtension getAuthorityKeyIdentifier() 
  { 
    return FAuthorityKeyIdentifier;
  }
  
  public TElCRLNumberCRLExtension getCRLNumber() 
  { 
    return FCRLNumber;
  }
  
  public TElDeltaCRLIndicatorCRLExtension getDeltaCRLIndicator() 
  { 
    return FDeltaCRLIndicator;
  }
  
  public int getIncluded() 
  { 
    return FIncluded;
  }
  
  public void  setIncluded(int Value) 
  { 
    FIncluded = Value;
  }
  
  public TElAlternativeNameExtension getIssuerAlternativeName() 
  { 
    return FIssuerAlternativeName;
  }
  
  public TElIssuingDistributionPointCRLExtension getIssuingDistributionPoint() 
  { 
    return FDistributionPoint;
  }
  
  public boolean getSaveDefaultASN1Tags() 
  { 
    return FSaveDefaultASN1Tags;
  }
  
  public void  setSaveDefaultASN1Tags(boolean Value) 
  { 
    FSaveDefaultASN1Tags = Value;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
