/*
 * Wraps caller data in a PKCS#7 timestamped-data message that carries one or more timestamps from
 * the TSP clients kept in FTSPClientList. Both byte-array overloads funnel into the stream
 * overload. The stream overload hashes the optional metadata and the data with the first client's
 * hash algorithm. It then has that client timestamp the digest, and has each later client
 * timestamp the encoded previous timestamp. The metadata and layout settings in the fields must be
 * set before a timestamp call, because they are read only while the message is being built.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMessageTimestamper extends TElMessageProcessor
{
boolean FUseUndefSize = true;

boolean FIncludeContent = true;

String FDataURI = SBStrUtils.EmptyString;

String FFileName = SBStrUtils.EmptyString;

String FMediaType = SBStrUtils.EmptyString;

boolean FProtectMetadata = false;

TSBObjectList FTSPClientList = new TSBObjectList();

/**
 * Returns null rather than throwing when Index is negative or past the end of the client list.
 */
public final TElCustomTSPClient getTSPClients(int Index)
{
    return ((Index >= 0) && (FTSPClientList.getCount() > Index)) ? ((TElCustomTSPClient)(FTSPClientList.getItem(Index))) 
        : null;
}

public final int getTSPClientsCount()
{
    return FTSPClientList.getCount();
}

public final TElCustomTSPClient getTSPClient()
{
    return getTSPClients(0);
}

/**
 * Replaces the first client when one exists, otherwise appends, so the single-client accessors and
 * index 0 stay in step.
 */
public final void setTSPClient(TElCustomTSPClient Value)
{
    if (FTSPClientList.getCount() <= 0)
        addTSPClient(Value);
    else
        FTSPClientList.setItem(0, Value)    ;
}

public final int addTSPClient(TElCustomTSPClient New)
{
    return FTSPClientList.add_2(New);
}

/**
 * Indexes outside the list are silently ignored.
 */
public final void removeTSPClient(int idx)
{
    if ((idx >= 0) && (FTSPClientList.getCount() > idx))
        FTSPClientList.removeAt(idx);
}

public final void removeTSPClient(TElCustomTSPClient OldC)
{
    FTSPClientList.remove(OldC);
}


/**
 * The upper bound used to pre-check the caller's output buffer is 2 KiB plus the data plus 4 KiB
 * per TSP client; for example, 1000 bytes and two clients give 2048 + 1000 + 8192 = 11240.
 */
protected final int calculateEstimatedSize(int DataSize)
{
    return (2 * 1024 + (DataSize)) + ((int)(getTSPClientsCount()) << 12);
}

/**
 * Length is in/out: on entry it is the room in dataToSign, on return it is the size needed or
 * written. When the room is below the estimate or below the real output, Length is set to the
 * required size and 8196 is returned without copying, so the caller can retry with a bigger
 * buffer.
 */
public final int timestamp(byte[] Data, byte[] dataToSign, TSBInteger Length)
{
    int result = 0;
    int ES = 0;
    TElMemoryStream D = null;
    TElMemoryStream DS = null;
    ES = calculateEstimatedSize(((Data) == null) ? 0 : Data.length);
    if (TSBInteger.lower(Length, ES))
    {
        TSBInteger.assign(ES).fpcDeepCopy(Length);
        result = 8196;
        return result;
    }
    
    D = new TElMemoryStream();
    DS = new TElMemoryStream();
    try
    {
        // A null Data is treated as empty input, and the stream is rewound so the stream overload
        // hashes it from the start.
        D.write(Data, 0, ((Data) == null) ? 0 : Data.length);
        D.setPosition(0);
        // Passing 0 as the size makes the stream overload take everything from the current
        // position to the end.
        result = timestamp(D, DS, 0);
        if (result == 0)
        {
        
            if (TSBInteger.lower(Length, (int)(DS.getLength())))
            {
                TSBInteger.assign((int)(DS.getLength())).fpcDeepCopy(Length);
                result = 8196;
                return result;
            }
            else
                TSBInteger.assign((int)(DS.getLength())).fpcDeepCopy(Length);
        
            DS.setPosition(0);
            DS.read(dataToSign, 0, TSBInteger.assign(Length));
        }
    }
    finally
    {
        SBUtils.freeAndNil(new Object[] { D });
        SBUtils.freeAndNil(new Object[] { DS });
    }
    return result;
}

/**
 * Only the data[offset, offset+len) slice is timestamped. resLen doubles as the size of the
 * temporary output buffer and, after the call, as the number of result bytes copied into resData
 * at offset2.
 */
public final int timestamp(byte[] data, int offset, int len, byte[] resData, int offset2, TSBInteger resLen)
{
    int proc = 0;
    byte[] Buf = new byte[0];
    byte[] OutBuf = new byte[0];
    
    // A copy of the slice is needed whenever it is not the whole array; otherwise the full array
    // is cloned.
    if ((offset > 0) || ((((data) == null) ? 0 : data.length) != len))            
    {
       Buf = new byte[len];
       SBUtils.sbMove(data, offset, Buf, 0, len);
    }
    else
       Buf = SBUtils.cloneArray(data);

	try {
    OutBuf = new byte[TSBInteger.assign(resLen)];
		
    proc = timestamp(Buf, OutBuf, resLen);
    if ((proc == 0) && TSBInteger.greater(resLen, 0))
        SBUtils.sbMove(OutBuf, 0, resData, offset2, TSBInteger.assign(resLen))        ;
    
	} finally {
		SBUtils.releaseArrays(new byte[][] { Buf }, new byte[][] { OutBuf });
	}								 
    return proc;
}

/**
 * dataSize of 0 means the data runs from the stream's current position to its end. On success, 0
 * is returned and the message is written to outStream. Each early return leaves the last assigned
 * code in result: 8228 when there is neither content, data URI nor file name, 8217 with no TSP
 * client, 8212 when a hash algorithm is unsupported, and 8229 when a client fails or returns an
 * empty reply.
 */
public final int timestamp(TElStream data, TElStream outStream, long dataSize)
{
    int result = 0;
    TElTSPReply rep = new TElTSPReply();
    TElStream DS = null;
    TElHashFunction hf = null;
    byte[] Buf = new byte[0];
    byte[] Digest = new byte[0];
    long initPos = 0L;
    long curPos = 0L;
    int bytesRead = 0;
    
    SBUtils.checkLicenseKey(7);
    
    if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
        SBMessages.tickCounter();
    
    if (!(FIncludeContent) && ((((FDataURI) == null) ? 0 : FDataURI.length()) == 0) && ((((FFileName) == null) ? 0 : FFileName.length()) == 0))
    {
        result = 8228;
        return result;
    }
    
    result = 8217;        
    if (getTSPClientsCount() >= 1)
    {
        TElPKCS7Message message = new TElPKCS7Message();
        message.setContentType(TSBPKCS7ContentType.ctTimestampedData);
        
        try
        {
            result = 8212;            
            
            message.getTimestampedData().setDataURI(SBUtils.bytesOfString(FDataURI));
            message.getTimestampedData().setFileName(SBStrUtils.strToUTF8(FFileName));
            message.getTimestampedData().setMediaType(SBUtils.bytesOfString(FMediaType));
            message.getTimestampedData().setHashProtected(FProtectMetadata);
            // Metadata counts as present when it is protected or a file name or media type is set;
            // a data URI alone does not count.
            message.getTimestampedData().setMetaDataAvailable((FProtectMetadata || ((((FFileName) == null) ? 0 : FFileName.length()) > 0)) || ((((FMediaType) == null) ? 0 : FMediaType.length()) > 0));            
            message.setUseUndefSize(FUseUndefSize);
            
            
            try
            {
                // The first client's hash algorithm decides the digest sent to that client.
                hf = new TElHashFunction(getTSPClients(0).getHashAlgorithm(), (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
            }
            catch (EElHashFunctionUnsupportedError __unusedException)
            {
                return result;
            }
            
            
            try
            {
                // With protected metadata, the encoded metadata goes into the hash ahead of the
                // data, so the first timestamp also covers it.
                if (message.getTimestampedData().getMetaDataAvailable() && FProtectMetadata)
                {
                    Buf = message.getTimestampedData().writeMetadata();
                    hf.update(Buf);
                }
                
                DS = data;
                initPos = DS.getPosition();
                curPos = DS.getPosition();
                
                // Sizes are measured from the initial position, so with 0 the bytes before the
                // current position are excluded.
                if (dataSize == 0)
                    dataSize = DS.getLength() - initPos;                
                
				Buf = new byte[32768];
                
                while (true)
                {
                    if (!((initPos + dataSize) > curPos))                        
                        break;
                    // Each chunk is at most 32768 bytes and never past initPos + dataSize, so data
                    // after the requested range is not hashed. A read of 0 bytes ends the loop
                    // early.
                    bytesRead = DS.read(Buf, 0, (int)Math.min((long)Buf.length, initPos + dataSize - curPos));
                    if (bytesRead > 0)
                    {
                        hf.update(Buf, 0, bytesRead);
                        curPos += bytesRead;
                        // Progress is reported as an absolute stream position against the full
                        // stream length, and a false result from doProgress aborts through
                        // raiseCancelledByUserError.
                        if (!(doProgress((long)(DS.getLength()), curPos)))
                            raiseCancelledByUserError()                ;
                    }
                    else
                        break;
                }
            
                Digest = hf.finish();
            }
            finally
            {
                final Object[] __tempHash = new Object[] { hf };
                SBUtils.freeAndNil(__tempHash);
                hf = (TElHashFunction)( __tempHash[0] );
                SBUtils.releaseArray(new byte[][] { Buf });
            }
            
            // The stream is rewound to where hashing began so the same bytes can be embedded as
            // content below.
            DS.setPosition(initPos);                                                      
            
            result = 8229;            
            
            if (getTSPClients(0).timestamp(Digest, rep) != 0)
                return result;
            
            if ((((rep.ReplyCMS) == null) ? 0 : rep.ReplyCMS.length) == 0)
                return result;
            
            // Slot 0 is filled first; the loop below relies on timestamp i already existing when
            // it hashes it for client i+1.
            message.getTimestampedData().addTimestamp();                        
        	message.getTimestampedData().getTimestamps(0).setEncodedTimestamp(SBUtils.cloneArray(rep.ReplyCMS));
            
            // every further timestamp covers the previous one
            if (getTSPClientsCount() - 1 >= 1)
            for (int i = 0, stop = getTSPClientsCount() - 2; i <= stop; i++)
            {
                result = 8212;                
                try
                {
                    hf = new TElHashFunction(getTSPClients((i + 1)).getHashAlgorithm(), (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);                
                }
                catch (EElHashFunctionUnsupportedError __unusedException)
                {
                    return result;
                }
                
				try
				{
					// The encoded form of timestamp i is hashed with client i+1's own algorithm,
					// which may differ from the first client's.
					Buf = message.getTimestampedData().writeTimestampAndCRL(message.getTimestampedData().getTimestamps(i));
					hf.update(Buf);
					Digest = hf.finish();
                                     
				}
				finally
				{
					final Object[] __tempHash = new Object[] { hf };
					SBUtils.freeAndNil(__tempHash);
					hf = (TElHashFunction)( __tempHash[0] );
					final byte[][] __tempBuf = new byte[][] { Buf };
					SBUtils.releaseArray(__tempBuf);
					Buf = __tempBuf[0];
				}
				
				result = 8229;                                                
                if (getTSPClients((i + 1)).timestamp(Digest, rep) != 0)
                    return result;
                if ((((rep.ReplyCMS) == null) ? 0 : rep.ReplyCMS.length) == 0)
                    return result;
                message.getTimestampedData().addTimestamp();
                message.getTimestampedData().getTimestamps((i + 1)).setEncodedTimestamp(SBUtils.cloneArray(rep.ReplyCMS));
            }
            
            if (FIncludeContent)
            {
                // The content source is given the caller's stream with the same start and size
                // that were hashed, and saveToStream follows right after.
                message.getTimestampedData().getDataSource().init(DS, initPos, dataSize);
            }
            message.saveToStream(outStream);
            result = 0;                
        }
        finally
        {
            // The message is freed on every path, including the early error returns.
            final Object[] __tempMessage = new Object[] { message };
            SBUtils.freeAndNil(__tempMessage);
            message = (TElPKCS7Message)( __tempMessage[0] );
        }
    }
    return result;
}

/**
 * Frees the client list container before the base class teardown.
 */
public void Destroy() 
{
    final Object[] __tempObjects = new Object[] { FTSPClientList };
    SBUtils.freeAndNil(__tempObjects);
    FTSPClientList = (TSBObjectList)( __tempObjects[0] );
    super.Destroy();
    
}

public String getDataURI()
{
    return FDataURI;
}

public String getFileName()
{
    return FFileName;
}

public boolean getIncludeContent()
{
    return FIncludeContent;
}

public String getMediaType()
{
    return FMediaType;
}

public boolean getProtectMetadata()
{
    return FProtectMetadata;
}

public boolean getUseUndefSize()
{
    return FUseUndefSize;
}

public void setDataURI(String Value)
{
    FDataURI = Value;
}

public void setFileName(String Value)
{
    FFileName = Value;
}

public void setIncludeContent(boolean Value)
{
    FIncludeContent = Value;
}

public void setMediaType(String Value)
{
    FMediaType = Value;
}

public void setProtectMetadata(boolean Value)
{
    FProtectMetadata = Value;
}

public void setUseUndefSize(boolean Value)
{
    FUseUndefSize = Value;
}

public TElMessageTimestamper() 
{
    super();
    
}

public TElMessageTimestamper(TObject AParent) 
{
    super();
    
}

static 
{
    fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}

}
