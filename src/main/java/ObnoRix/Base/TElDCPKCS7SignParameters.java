/*
 * Holds the settings for producing a PKCS#7 signature and converts them to and from a flat list of
 * OID/value pairs kept in a TElRelativeDistinguishedName. saveToRDN writes each setting under its
 * own OID constant through the static add helpers, and all of them end in addParameter on the
 * frame's Rdn. loadFromRDN walks the pairs and sets the matching field, and any setting whose OID
 * is absent keeps its current value. Custom options are written with a prefix OID joined in front
 * of their own OID, and loading strips that prefix again. The constructor creates the three owned
 * containers and Destroy releases them.
 */
package ObnoRix.Base;

import java.util.Date;

public class TElDCPKCS7SignParameters extends TSBBaseObject
{
  /**
   * Extra OID/value pairs; saveToRDN writes each one under the custom-option prefix, and
   * loadFromRDN adds each prefixed entry it finds back into this list.
   */
  protected TElRelativeDistinguishedName FCustomOptions;
  /**
   * Written by saveToRDN as a single value produced by saveAttributes, not as separate entries.
   */
  protected TElPKCS7Attributes FCustomSignedAttributes;
  protected TElPKCS7Attributes FCustomUnsignedAttributes;
  /**
   * saveToRDN writes this only when it is non-null and non-empty.
   */
  protected byte[] FContentType;
  /**
   * Saved through getByteArrayFromInt64LE and loaded with a cast to int, so the high bits of a
   * larger stored number are dropped on load.
   */
  protected int FSgnDataVersion;
  /**
   * saveToRDN writes this only while FInsertSigningTime is true and the date is not the SBUtils
   * empty date.
   */
  protected Date FSigningTime;
  protected boolean FTimestamp;
  protected byte[] FTimestampServiceID;
  /**
   * Hash algorithm code; saveToRDN turns it into an OID with getOIDByHashAlgorithm, and
   * loadFromRDN maps the OID back with getHashAlgorithmByOID.
   */
  protected int FTimestampHashAlgorithm;
  protected boolean FIncludeCertsToSgnData;
  protected boolean FIncludeCRLsToSgnData;
  protected boolean FIncludeRevInfoToAttributes;
  protected boolean FIncludeCertChain;
  protected boolean FInsertMessageDigests;
  protected boolean FInsertSigningTime;
  protected boolean FInsertContentType;
  protected boolean FInsertSigningCertificateAttr;
  protected boolean FUseGeneralizedTimeFormat;
  protected boolean FForceSigningCertificateV2Usage;
  protected boolean FIgnoreTimestampFailure;
  protected boolean FUseUndefSize;
  
  static
  {
    // The helper body is empty, so this initializer sets nothing up.
    fpc_init_typed_consts_helper();
  }
  
  /**
   * These defaults survive loadFromRDN for every setting whose OID is not in the list being
   * loaded. Most flags start true; timestamping, CRL inclusion and revocation info in attributes
   * start false.
   */
  public TElDCPKCS7SignParameters()
  {
    super();
    FCustomOptions = new TElRelativeDistinguishedName();
    FCustomSignedAttributes = new TElPKCS7Attributes();
    FCustomUnsignedAttributes = new TElPKCS7Attributes();
    FContentType = SBUtils.emptyArray();
    FSgnDataVersion = 0;
    FSigningTime = SBUtils.emptyDateTime();
    FTimestamp = false;
    FTimestampServiceID = SBUtils.emptyArray();
    FTimestampHashAlgorithm = 28929;
    FIncludeCertsToSgnData = true;
    FIncludeCRLsToSgnData = false;
    FIncludeRevInfoToAttributes = false;
    FIncludeCertChain = true;
    FInsertMessageDigests = true;
    FInsertSigningTime = true;
    FInsertContentType = true;
    FInsertSigningCertificateAttr = true;
    FUseGeneralizedTimeFormat = true;
    FForceSigningCertificateV2Usage = true;
    FIgnoreTimestampFailure = true;
    FUseUndefSize = true;
  }
  
  @Override
  public void Destroy()
  {
    // freeAndNil takes its argument through a one-element array. Reading os[0] back stores
    // whatever freeAndNil left in the slot into the field. The same pattern repeats for each owned
    // container before super.Destroy runs.
    Object[] os = {FCustomOptions};
    SBUtils.freeAndNil(os);
    FCustomOptions = (TElRelativeDistinguishedName)os[0];
    Object[] os1 = {FCustomSignedAttributes};
    SBUtils.freeAndNil(os1);
    FCustomSignedAttributes = (TElPKCS7Attributes)os1[0];
    Object[] os2 = {FCustomUnsignedAttributes};
    SBUtils.freeAndNil(os2);
    FCustomUnsignedAttributes = (TElPKCS7Attributes)os2[0];
    super.Destroy();
  }
  
  public static final void addParameter(DCPKCS7SignParametersSaveToRDNFrame ctx, byte[] oid, byte[] value)
  {
    // Every saved entry passes the constant 0 as the third argument to add; loadFromRDN uses the
    // same constant when it re-adds custom options.
    ctx.Rdn.add(oid, value, (byte)0);
  }
  
  public static final void addBooleanParameter(DCPKCS7SignParametersSaveToRDNFrame ctx, byte[] oid, boolean value)
  {
    // The flag is encoded with dcBoolToByteArray. loadFromRDN decodes it with dcByteArrayToBool
    // and passes the current field as the fallback value.
    addParameter(ctx, oid, SBDC.dcBoolToByteArray(value));
  }
  
  public static final void addIntegerParameter(DCPKCS7SignParametersSaveToRDNFrame ctx, byte[] oid, int value)
  {
    // The int is widened to a 64-bit value before encoding; loadFromRDN reads it back with
    // getInt64LEFromByteArray from offset 0.
    addParameter(ctx, oid, SBUtils.getByteArrayFromInt64LE(value));
  }
  
  public static final byte[] saveAttributes(DCPKCS7SignParametersSaveToRDNFrame ctx, TElPKCS7Attributes attrs)
  {
    // Two-pass serialization: an empty buffer is passed first, and saveToBuffer reports the needed
    // size through idx.
    byte[] result = new byte[(0)];
    int[] idx = {0};
    // the first call only reports the required buffer size
    attrs.saveToBuffer(result, idx);
    byte[][] buf = {result};
    // Grows the buffer to the size the first pass reported, so the second pass has room to write
    // into.
    SBUtils.setLength(buf, idx[0]);
    result = buf[0];
    // Second pass fills the buffer and leaves the number of bytes actually written in idx.
    attrs.saveToBuffer(result, idx);
    byte[][] buf1 = {result};
    // Trims the buffer to the written length, in case it is shorter than the size reported by the
    // first pass.
    SBUtils.setLength(buf1, idx[0]);
    result = buf1[0];
    return result;
  }
  
  public final void saveToRDN(TElRelativeDistinguishedName rdn)
  {
    // The frame only carries the target rdn, so the static helpers can add to it.
    DCPKCS7SignParametersSaveToRDNFrame ctx = new DCPKCS7SignParametersSaveToRDNFrame();
    ctx.Rdn = rdn;
    // The flags are written first, in a fixed order. The order has no effect on loading, because
    // loadFromRDN matches each entry by OID.
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNING_TIME), FInsertSigningTime);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS), FInsertMessageDigests);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_CONTENT_TYPE), FInsertContentType);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR), FInsertSigningCertificateAttr);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT), FUseGeneralizedTimeFormat);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_FORCE_SIGNINGCERT_V2), FForceSigningCertificateV2Usage);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_USE_UNDEF_SIZE), FUseUndefSize);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CERTIFICATES), FIncludeCertsToSgnData);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CRLS), FIncludeCRLsToSgnData);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS), FIncludeRevInfoToAttributes);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CHAIN), FIncludeCertChain);
    // Both attribute sets are written even when empty. loadFromRDN skips zero-length values, so an
    // empty set leaves the reader's attributes as they were.
    addParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_SIGNED_ATTRIBUTES), saveAttributes(ctx, FCustomSignedAttributes));
    addParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_UNSIGNED_ATTRIBUTES), saveAttributes(ctx, FCustomUnsignedAttributes));
    // The time is stored as a generalized-time string encoded in UTF-8, which loadFromRDN parses
    // back with generalizedTimeToDateTime.
    if ((FInsertSigningTime) && (!SBUtils.isEmptyDateTime(FSigningTime)))
      addParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_SIGNING_TIME), SBStrUtils.strToUTF8(SBUtils.dateTimeToGeneralizedTime(FSigningTime)));
    byte[] contentType = getContentType();
    // A null content type counts as length 0, so nothing is written for it.
    if ((contentType != null ? contentType.length : 0) > 0)
      addParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CONTENT_TYPE), FContentType);
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP), FTimestamp);
    // The service ID is written unconditionally, even when it is the empty array set in the
    // constructor.
    addParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_SERVICE_ID), FTimestampServiceID);
    addIntegerParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_SGNDATA_VERSION), FSgnDataVersion);
    addParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(FTimestampHashAlgorithm));
    // The loop starts at -1 and increments before each use. With 3 options, stop is 2 and i takes
    // the values 0, 1 and 2; with no options, stop is -1 and the loop body never runs.
    int i = -1;
    int stop = FCustomOptions.getCount() - 1;
    if (stop >= 0)
      do
      {
        i++;
        // The key is the prefix bytes followed by the option's own OID. With a 10-byte prefix and
        // a 3-byte option OID the key is 13 bytes, and loadFromRDN cuts off the first 10 again.
        addParameter(ctx, SBUtils.sbConcatArrays(TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CUSTOMOP_PFX), getCustomOptions().getOID(i)), getCustomOptions().getValue(i));
      }
      while (!(i == stop));
    // Written after the custom options. Because loading matches by OID, this position matters only
    // to code that reads the raw list.
    addBooleanParameter(ctx, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE), FIgnoreTimestampFailure);
  }
  
  public final void loadFromRDN(TElRelativeDistinguishedName rdn)
  {
    // These hold the stripped OID and the value of the current custom option between the prefix
    // check and the add call.
    byte[] tmpAttrs = new byte[(0)];
    byte[] tmpRecordsAttrs = new byte[(0)];
    int i = -1;
    int coPfxLen = 0;
    // The prefix length is computed once before the loop; a null prefix array gives a length of 0.
    byte[] o_ = TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CUSTOMOP_PFX);
    if (o_ != null)
      coPfxLen = o_.length;
    // Same loop pattern as in saveToRDN. An rdn with no entries leaves every field unchanged.
    int stop = rdn.getCount() - 1;
    if (stop >= 0)
      do
      {
        i++;
        // The OID tests form a single if-else chain, so each entry sets at most one field. OIDs
        // that match nothing are skipped.
        if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNING_TIME)))
          FInsertSigningTime = SBDC.dcByteArrayToBool(rdn.getValue(i), FInsertSigningTime);
        else
          if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS)))
            FInsertMessageDigests = SBDC.dcByteArrayToBool(rdn.getValue(i), FInsertMessageDigests);
          else
            if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_CONTENT_TYPE)))
              FInsertContentType = SBDC.dcByteArrayToBool(rdn.getValue(i), FInsertContentType);
            else
              if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR)))
                FInsertSigningCertificateAttr = SBDC.dcByteArrayToBool(rdn.getValue(i), FInsertSigningCertificateAttr);
              else
                if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT)))
                  FUseGeneralizedTimeFormat = SBDC.dcByteArrayToBool(rdn.getValue(i), FUseGeneralizedTimeFormat);
                else
                  if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_FORCE_SIGNINGCERT_V2)))
                    FForceSigningCertificateV2Usage = SBDC.dcByteArrayToBool(rdn.getValue(i), FForceSigningCertificateV2Usage);
                  else
                    if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_USE_UNDEF_SIZE)))
                      FUseUndefSize = SBDC.dcByteArrayToBool(rdn.getValue(i), FUseUndefSize);
                    else
                      if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CERTIFICATES)))
                        FIncludeCertsToSgnData = SBDC.dcByteArrayToBool(rdn.getValue(i), FIncludeCertsToSgnData);
                      else
                        if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CRLS)))
                          FIncludeCRLsToSgnData = SBDC.dcByteArrayToBool(rdn.getValue(i), FIncludeCRLsToSgnData);
                        else
                          if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS)))
                            FIncludeRevInfoToAttributes = SBDC.dcByteArrayToBool(rdn.getValue(i), FIncludeRevInfoToAttributes);
                          else
                            if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CHAIN)))
                              FIncludeCertChain = SBDC.dcByteArrayToBool(rdn.getValue(i), FIncludeCertChain);
                            else
                              if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_SIGNED_ATTRIBUTES)))
                              {
                                // A null or empty value is skipped; otherwise loadFromBuffer is
                                // given the whole value, from offset 0 to its full length.
                                if ((rdn.getValue(i) != null ? rdn.getValue(i).length : 0) > 0)
                                  FCustomSignedAttributes.loadFromBuffer(rdn.getValue(i), 0, rdn.getValue(i) != null ? rdn.getValue(i).length : 0);
                              }
                              else
                                if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_UNSIGNED_ATTRIBUTES)))
                                {
                                  if ((rdn.getValue(i) != null ? rdn.getValue(i).length : 0) > 0)
                                    FCustomUnsignedAttributes.loadFromBuffer(rdn.getValue(i), 0, rdn.getValue(i) != null ? rdn.getValue(i).length : 0);
                                }
                                else
                                  if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_SIGNING_TIME)))
                                  {
                                    // An empty or undecodable-to-text value resets the time to the
                                    // empty date, which saveToRDN then leaves out; any other text
                                    // is parsed as generalized time.
                                    byte[] a_tm_ = rdn.getValue(i);
                                    String tm_ = SBStrUtils.utf8ToStr(a_tm_);
                                    if ((tm_ == null ? 0 : tm_.length()) <= 0)
                                      FSigningTime = SBUtils.emptyDateTime();
                                    else
                                      FSigningTime = SBUtils.generalizedTimeToDateTime(tm_);
                                  }
                                  else
                                    if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_CONTENT_TYPE)))
                                      FContentType = SBUtils.cloneArray(rdn.getValue(i));
                                    else
                                      if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP)))
                                        FTimestamp = SBDC.dcByteArrayToBool(rdn.getValue(i), FTimestamp);
                                      else
                                        if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_SERVICE_ID)))
                                          FTimestampServiceID = SBUtils.cloneArray(rdn.getValue(i));
                                        else
                                          if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_SGNDATA_VERSION)))
                                            FSgnDataVersion = (int)SBUtils.getInt64LEFromByteArray(rdn.getValue(i), 0);
                                          else
                                            if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM)))
                                              FTimestampHashAlgorithm = SBConstants.getHashAlgorithmByOID(rdn.getValue(i));
                                            else
                                              if (SBUtils.compareContent(rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE)))
                                                FIgnoreTimestampFailure = SBDC.dcByteArrayToBool(rdn.getValue(i), FIgnoreTimestampFailure);
                                              else
                                                if (SBUtils.arrayStartsWith(TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CUSTOMOP_PFX), rdn.getOID(i)))
                                                {
                                                  // Copies the OID after the prefix. For a 13-byte OID
                                                  // and a 10-byte prefix this starts at offset 10 and
                                                  // copies 3 bytes.
                                                  tmpAttrs = SBUtils.cloneArray(rdn.getOID(i), coPfxLen, (rdn.getOID(i) != null ? rdn.getOID(i).length : 0) - coPfxLen);
                                                  tmpRecordsAttrs = rdn.getValue(i);
                                                  // Appends to the existing options without clearing
                                                  // them first, so loading twice from the same rdn
                                                  // adds each option twice.
                                                  FCustomOptions.add(tmpAttrs, tmpRecordsAttrs, (byte)0);
                                                }
      }
      while (!(i == stop));
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  // Getters/Setters
  
  public byte[] getContentType()
  {
    // Returns the stored array itself; saveToRDN checks this getter's result before writing the
    // field.
    return FContentType;
  }
  
  public TElRelativeDistinguishedName getCustomOptions()
  {
    // saveToRDN reads the options through this getter when it builds each prefixed entry.
    return FCustomOptions;
  }
  
  public TElPKCS7Attributes getCustomSignedAttributes()
  {
    return FCustomSignedAttributes;
  }
  
  public TElPKCS7Attributes getCustomUnsignedAttributes()
  {
    return FCustomUnsignedAttributes;
  }
  
  public boolean getForceSigningCertificateV2Usage()
  {
    return FForceSigningCertificateV2Usage;
  }
  
  public boolean getIgnoreTimestampFailure()
  {
    return FIgnoreTimestampFailure;
  }
  
  public boolean getIncludeCRLsToSgnData()
  {
    return FIncludeCRLsToSgnData;
  }
  
  public boolean getIncludeCertChain()
  {
    return FIncludeCertChain;
  }
  
  public boolean getIncludeCertsToSgnData()
  {
    return FIncludeCertsToSgnData;
  }
  
  public boolean getIncludeRevInfoToAttributes()
  {
    return FIncludeRevInfoToAttributes;
  }
  
  public boolean getInsertContentType()
  {
    return FInsertContentType;
  }
  
  public boolean getInsertMessageDigests()
  {
    return FInsertMessageDigests;
  }
  
  public boolean getInsertSigningCertificateAttr()
  {
    return FInsertSigningCertificateAttr;
  }
  
  public boolean getInsertSigningTime()
  {
    return FInsertSigningTime;
  }
  
  public int getSgnDataVersion()
  {
    return FSgnDataVersion;
  }
  
  public Date getSigningTime()
  {
    // The SBUtils empty date means no signing time is set; saveToRDN omits the time in that case.
    return FSigningTime;
  }
  
  public boolean getTimestamp()
  {
    return FTimestamp;
  }
  
  public int getTimestampHashAlgorithm()
  {
    // This is the raw code that saveToRDN converts to an OID; it holds 28929 until it is set or
    // loaded.
    return FTimestampHashAlgorithm;
  }
  
  public byte[] getTimestampServiceID()
  {
    return FTimestampServiceID;
  }
  
  public boolean getUseGeneralizedTimeFormat()
  {
    return FUseGeneralizedTimeFormat;
  }
  
  public boolean getUseUndefSize()
  {
    return FUseUndefSize;
  }
  
  public void setContentType(byte[] newValue)
  {
    // Stores the array as given. Passing null or an empty array makes saveToRDN leave the content
    // type out.
    FContentType = newValue;
  }
  
  public void setForceSigningCertificateV2Usage(boolean newValue)
  {
    FForceSigningCertificateV2Usage = newValue;
  }
  
  public void setIgnoreTimestampFailure(boolean newValue)
  {
    FIgnoreTimestampFailure = newValue;
  }
  
  public void setIncludeCRLsToSgnData(boolean newValue)
  {
    FIncludeCRLsToSgnData = newValue;
  }
  
  public void setIncludeCertChain(boolean newValue)
  {
    FIncludeCertChain = newValue;
  }
  
  public void setIncludeCertsToSgnData(boolean newValue)
  {
    FIncludeCertsToSgnData = newValue;
  }
  
  public void setIncludeRevInfoToAttributes(boolean newValue)
  {
    FIncludeRevInfoToAttributes = newValue;
  }
  
  public void setInsertContentType(boolean newValue)
  {
    FInsertContentType = newValue;
  }
  
  public void setInsertMessageDigests(boolean newValue)
  {
    FInsertMessageDigests = newValue;
  }
  
  public void setInsertSigningCertificateAttr(boolean newValue)
  {
    FInsertSigningCertificateAttr = newValue;
  }
  
  public void setInsertSigningTime(boolean newValue)
  {
    FInsertSigningTime = newValue;
  }
  
  public void setSgnDataVersion(int newValue)
  {
    // Stored as an int, but saveToRDN writes it as a 64-bit value and loadFromRDN reads back only
    // the low 32 bits.
    FSgnDataVersion = newValue;
  }
  
  public void setSigningTime(Date newValue)
  {
    // Passing the SBUtils empty date here makes saveToRDN skip the signing time even when
    // FInsertSigningTime is true.
    FSigningTime = newValue;
  }
  
  public void setTimestamp(boolean newValue)
  {
    FTimestamp = newValue;
  }
  
  public void setTimestampHashAlgorithm(int newValue)
  {
    // The code must be one that getOIDByHashAlgorithm can convert, because saveToRDN writes its
    // result as the entry value.
    FTimestampHashAlgorithm = newValue;
  }
  
  public void setTimestampServiceID(byte[] newValue)
  {
    // Stored as given and written by saveToRDN even when empty.
    FTimestampServiceID = newValue;
  }
  
  public void setUseGeneralizedTimeFormat(boolean newValue)
  {
    FUseGeneralizedTimeFormat = newValue;
  }
  
  public void setUseUndefSize(boolean newValue)
  {
    FUseUndefSize = newValue;
  }
}
