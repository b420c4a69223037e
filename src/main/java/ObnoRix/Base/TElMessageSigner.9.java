package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.system;

/**
 * Signs messages and adds timestamps to signed PKCS#7 data. Every timestamp entry point returns
 * 8217 when no TSP client is set and 8203 when the loaded content is not signed data.
 */
public class TElMessageSigner extends TElMessageProcessor
{
  protected TElCustomCertStorage FCertStorage;
  protected TElPKCS7Attributes FAAttributes = new TElPKCS7Attributes();
  protected byte[] FDataHash;
  protected TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();
  protected boolean FIncludeCertificates = true;
  protected boolean FIncludeChain = false;
  protected int FAlgorithm = 28929;
  protected int FMacAlgorithm = 29441;
  protected boolean FUseUndefSize = true;
  protected TSBMessageSignatureType FSignatureType = TSBMessageSignatureType.mstPublicKey;
  protected boolean FUsePSS = false;
  protected short FSigningOptions = 1;
  protected byte[] FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
  protected byte[] FDigestEncryptionAlgorithm;
  protected TElCustomCertStorage FRecipientCerts;
  protected TElCustomTSPClient FTSPClient;
  protected Date FSigningTime;
  protected int FExtraSpace;
  protected boolean FInputIsHash;

  protected final int timestampCountersignatures(TElPKCS7Message message, int[] signerIndices)
  {
    int result;
    TElPKCS7Signer signer;
    boolean indexFound;
    boolean failed;
    int[] indices;
    int i;
    int j;
    int k;
    int valueIndex;
    int valueCount;
    int curSignerIndex;
    byte[] signature;
    // Copying a null index list gives an empty one, so nothing matches and the method returns 0
    // without changing the message.
    indices = new int[(signerIndices != null)?signerIndices.length:0];
    system.fpc_copy_shallow_array(signerIndices, indices, -1, -1);
    result = 0;
    // content type ordinal 1 is signed data
    if ((FTSPClient != null) && (message.getContentType().fpcOrdinal() == 1))
    {
      // Countersignature values are numbered in one running sequence across all signers and
      // attributes, in the order they are stored. The caller's indices refer to this sequence.
      curSignerIndex = 0;
      for (i = 0; i <= (message.getSignedData().getSignerCount() - 1); ++i)
      {
        signer = message.getSignedData().getSigner(i);
        for (j = 0; j <= (signer.getUnauthenticatedAttributes().getCount() - 1); ++j)
        {
          if (SBUtils.compareContent(signer.getUnauthenticatedAttributes().getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_COUNTER_SIGNATURE)))
          {
            valueCount = signer.getUnauthenticatedAttributes().getValue(j).getCount();
            // After a failure, the break below skips the remaining values of this attribute only.
            // Processing continues with the next attribute and the next signer.
            for (valueIndex = 0; valueIndex < valueCount; ++valueIndex)
            {
              indexFound = false;
              for (k = 0; k < indices.length; ++k)
              {
                if (indices[k] == curSignerIndex)
                {
                  indexFound = true;
                  break;
                }
              }
              failed = false;
              if (indexFound)
              {
                signature = signer.getUnauthenticatedAttributes().getValue(j).getItem(valueIndex);
                TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
                try
                {
                  // Stays true on every parse failure so that the loop stops. It is cleared only
                  // once the signer info has been read.
                  failed = true;
                  if (!tag.loadFromBuffer(signature))
                  {
                    // When signing option bit 64 is set, unparsable countersignatures are skipped
                    // without an error code.
                    if ((short)(getSigningOptions() & 64) == 0)
                      result = 8210;
                  }
                  else
                  {
                    // A countersignature value must be exactly one SEQUENCE holding a signer info.
                    if ((tag.getCount() != 1) || !tag.getField(0).checkType((byte)0x30, true))
                    {
                      if ((short)(getSigningOptions() & 64) == 0)
                        result = 8210;
                    }
                    else
                    {
                      TElPKCS7Signer counterSigner = new TElPKCS7Signer();
                      try
                      {
                        if (SBPKCS7.processSignerInfo(tag.getField(0), counterSigner) != 0)
                        {
                          if ((short)(getSigningOptions() & 64) == 0)
                            result = 8210;
                        }
                        else
                        {
                          failed = false;
                          int timestampResult = timestampSignerInfo(counterSigner);
                          // after an earlier failure the countersignature is left unchanged
                          if (result == 0)
                          {
                            TElASN1ConstrainedTag saveTag1 = TElASN1ConstrainedTag.createInstance();
                            try
                            {
                              SBPKCS7.saveSignerInfo(saveTag1, counterSigner);
                              byte[][] savedData = new byte[][] {signature};
                              int[] savedSize = {0};
                              // first call only reports the required size
                              saveTag1.saveToBuffer(savedData, savedSize);
                              SBUtils.setLength(savedData, savedSize[0]);
                              saveTag1.saveToBuffer(savedData, savedSize);
                              // Second pass writes the encoding; the buffer is then trimmed to the
                              // size actually written.
                              SBUtils.setLength(savedData, savedSize[0]);
                              signature = savedData[0];
                              signer.getUnauthenticatedAttributes().getValue(j).setItem(valueIndex, signature);
                            }
                            finally
                            {
                              Object[] os = {saveTag1};
                              SBUtils.freeAndNil(os);
                            }
                            // The rewritten countersignature is stored even when its timestamping
                            // failed. A nonzero result stops later countersignatures from being
                            // rewritten.
                            result = timestampResult;
                          }
                        }
                      }
                      finally
                      {
                        Object[] os = {counterSigner};
                        SBUtils.freeAndNil(os);
                      }
                    }
                  }
                }
                finally
                {
                  Object[] os = {tag};
                  SBUtils.freeAndNil(os);
                }
              }
              curSignerIndex++;
              if (failed)
                break;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Timestamps every signer of a signed message held in a byte range. If newDataSize is below
   * dataSize + 8192, the required size is written back to it and 8196 is returned without parsing
   * anything.
   */
  public final int timestamp(byte[] data, int dataOffset, int dataSize, byte[] newData, int newDataOffset, TSBInteger newDataSize)
  {
    int result;
    TElPKCS7Message message;
    byte[] savedBuffer = new byte[0];
    result = 8196;
    if (FTSPClient == null)
      return 8217;
    // the output needs room for the added timestamp
    int requiredSize = dataSize + 8192;
    if (TSBInteger.lower(newDataSize, requiredSize))
    {
      TSBInteger.assign(requiredSize).fpcDeepCopy(newDataSize);
      return result;
    }
    message = new TElPKCS7Message();
    try
    {
      result = message.loadFromBuffer(SBUtils.cloneArray(data, dataOffset, dataSize));
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      result = timestampMessage(message);
      if (result != 0)
        return result;
      byte[][] bufferHolder = {savedBuffer};
      // The working buffer is sized to the caller's full capacity, not to the encoded length.
      SBUtils.setLength(bufferHolder, TSBInteger.assign(newDataSize));
      savedBuffer = bufferHolder[0];
      // Reset so that a failed save reports 8196 instead of the timestamping result.
      result = 8196;
      if (message.saveToBuffer(savedBuffer, newDataSize))
      {
        SBUtils.sbMove(savedBuffer, 0, newData, newDataOffset, TSBInteger.assign(newDataSize));
        result = 0;
      }
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  /**
   * No output capacity check is made here because the stream grows as needed.
   */
  public final int timestamp(TElStream inputStream, TElStream outputStream, long count)
  {
    int result;
    TElPKCS7Message message;

    if (FTSPClient == null)
      return 8217;
    message = new TElPKCS7Message();
    try
    {
      // Count is narrowed to int, so values above Integer.MAX_VALUE wrap.
      result = message.loadFromStream(inputStream, (int)count);
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      result = timestampMessage(message);
      if (result != 0)
        return result;
      message.saveToStream(outputStream);
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  /**
   * Timestamps one countersignature, chosen by its position in the running sequence across all
   * signers. Size negotiation works as in the byte-range timestamp.
   */
  public final int timestampCountersignature(byte[] data, int dataOffset, int dataSize, byte[] newData, int newDataOffset, TSBInteger newDataSize, int signerIndex)
  {
    int result;
    TElPKCS7Message message;
    int[] indexArray = new int[0];
    byte[] savedBuffer = new byte[0];
    result = 8196;
    if (FTSPClient == null)
      return 8217;
    // the output needs room for the added timestamp
    int requiredSize = dataSize + 8192;
    if (TSBInteger.lower(newDataSize, requiredSize))
    {
      TSBInteger.assign(requiredSize).fpcDeepCopy(newDataSize);
      return result;
    }
    message = new TElPKCS7Message();
    try
    {
      result = message.loadFromBuffer(SBUtils.cloneArray(data, dataOffset, dataSize));
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      int[][] indexHolder = {indexArray};
      SBUtils.setLength(indexHolder, 1);
      indexArray = indexHolder[0];
      indexArray[0] = signerIndex;
      result = timestampCountersignatures(message, indexArray);
      if (result != 0)
        return result;
      byte[][] bufferHolder = {savedBuffer};
      SBUtils.setLength(bufferHolder, TSBInteger.assign(newDataSize));
      savedBuffer = bufferHolder[0];
      result = 8196;
      if (message.saveToBuffer(savedBuffer, newDataSize))
      {
        SBUtils.sbMove(savedBuffer, 0, newData, newDataOffset, TSBInteger.assign(newDataSize));
        result = 0;
      }
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  /**
   * Stream form of the single-countersignature timestamp. Count is narrowed to int in the same way
   * as in the stream timestamp.
   */
  public final int timestampCountersignature(TElStream inputStream, TElStream outputStream, int signerIndex, long count)
  {
    int result;
    TElPKCS7Message message;
    int[] indexArray = new int[0];

    if (FTSPClient == null)
      return 8217;
    message = new TElPKCS7Message();
    try
    {
      result = message.loadFromStream(inputStream, (int)count);
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      int[][] indexHolder = {indexArray};
      SBUtils.setLength(indexHolder, 1);
      indexArray = indexHolder[0];
      indexArray[0] = signerIndex;
      result = timestampCountersignatures(message, indexArray);
      if (result != 0)
        return result;
      message.saveToStream(outputStream);
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  public static void fpc_init_typed_consts_helper() {}

    public TElPKCS7Attributes getAuthenticatedAttributes()
  {
    return FAAttributes;
  }

    public TElCustomCertStorage getCertStorage()
  {
    return FCertStorage;
  }

    public byte[] getContentType()
  {
    return FContentType;
  }

    public byte[] getDataHash()
  {
    return FDataHash;
  }

    public byte[] getDigestEncryptionAlgorithm()
  {
    return FDigestEncryptionAlgorithm;
  }

    public int getExtraSpace()
  {
    return FExtraSpace;
  }

    public int getHashAlgorithm()
  {
    return FAlgorithm;
  }

    public boolean getIncludeCertificates()
  {
    return FIncludeCertificates;
  }

    public boolean getIncludeChain()
  {
    return FIncludeChain;
  }

    public boolean getInputIsHash()
  {
    return FInputIsHash;
  }

    public int getMacAlgorithm()
  {
    return FMacAlgorithm;
  }

    public TElCustomCertStorage getRecipientCerts()
  {
    return FRecipientCerts;
  }

    public TSBMessageSignatureType getSignatureType()
  {
    TSBMessageSignatureType result = TSBMessageSignatureType.mstPublicKey;
    result = FSignatureType;
    return result;
  }

    public short getSigningOptions()
  {
    return FSigningOptions;
  }

    public Date getSigningTime()
  {
    return FSigningTime;
  }

    public TElCustomTSPClient getTSPClient()
  {
    return FTSPClient;
  }

    public TElPKCS7Attributes getUnauthenticatedAttributes()
  {
    return FUAttributes;
  }

    public boolean getUsePSS()
  {
    return FUsePSS;
  }

    public boolean getUseUndefSize()
  {
    return FUseUndefSize;
  }

  public void setExtraSpace(int newValue)
  {
    FExtraSpace = newValue;
  }

  public void setHashAlgorithm(int newValue)
  {
    FAlgorithm = newValue;
  }

  public void setIncludeCertificates(boolean newValue)
  {
    FIncludeCertificates = newValue;
  }

  public void setIncludeChain(boolean newValue)
  {
    FIncludeChain = newValue;
  }

  public void setInputIsHash(boolean newValue)
  {
    FInputIsHash = newValue;
  }

  public void setMacAlgorithm(int newValue)
  {
    FMacAlgorithm = newValue;
  }

  public void setSignatureType(TSBMessageSignatureType newValue)
  {
    FSignatureType = newValue;
  }

  public void setSigningOptions(short newValue)
  {
    FSigningOptions = newValue;
  }

  public void setSigningTime(Date newValue)
  {
    FSigningTime = newValue;
  }

  public void setUsePSS(boolean newValue)
  {
    FUsePSS = newValue;
  }

  public void setUseUndefSize(boolean newValue)
  {
    FUseUndefSize = newValue;
  }

}
