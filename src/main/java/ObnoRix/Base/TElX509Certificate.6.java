package ObnoRix.Base;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.system;

/**
 * X.509 certificate with an optional private key; these members handle PEM key export, PKCS#12
 * load and save, and PVK key loading.
 */
public class TElX509Certificate extends TSBBaseObject implements TElICachableObject 
{
  protected int FAllSize;
  protected TElPublicKeyMaterial FKeyMaterial;
  
  protected TName FIssuerName = new TName();
  protected TName FSubjectName = new TName();
  protected TElRelativeDistinguishedName FIssuerRDN;
  protected TElRelativeDistinguishedName FSubjectRDN;
  protected TElCustomCryptoProviderManager FCryptoProviderManager;
  
  protected byte[] FSignatureValue;
  protected TElTBSCertificate FtbsCertificate = new TElTBSCertificate();
  
  protected String FPKCS11Label;
  protected long FPKCS11Handle;
  

  /**
   * Two passes: the key is read raw, then PEM-encoded under a tag chosen by public-key algorithm.
   * BufferLength carries the caller's room in and the encoded length out; with no key it is set to
   * 0 and false is returned.
   */
  public final boolean saveKeyToBufferPEM(byte [][] Buffer, int [] BufferLength, int Algorithm, TSBSymmetricCryptoMode Mode, String Password) { 
	  boolean result = false;
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int[] keyLength = new int[1];
	  // the first call with an empty buffer only reports the key size
	  saveKeyToBuffer(buffer2, keyLength);
      buffer1 = buffer2[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength[0]);
      buffer1 = buffer2[0];
	  saveKeyToBuffer(buffer2, keyLength);
      buffer1 = buffer2[0];
	  if (keyLength[0] != 0){
	    String tag;
	    // Ids 0, 11 and 12 share the RSA tag; any id not listed gets the generic PRIVATE KEY tag.
	    if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 0
	        || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 11
	        || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 12) 
	      tag = "RSA PRIVATE KEY";
	    else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 4) {
	      tag = "DSA PRIVATE KEY";
	    } else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 21) {
	      tag = "EC PRIVATE KEY";
	    } else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 6) {
	      tag = "DH PRIVATE KEY";	      
	    }
	    else  	    	
	      tag = "PRIVATE KEY";	    
	    int[] BufLen = {BufferLength[0]};
        byte[][] PEMbuffer = new byte[1][];
        system.fpc_initialize_array_dynarr(PEMbuffer,0);
        PEMbuffer[0] = Buffer[0];
	    result = SBPEM.encodeEx(buffer1, PEMbuffer, BufLen, tag, Algorithm, Mode, Password);
	    Buffer[0] = PEMbuffer[0];
	    BufferLength[0] = BufLen[0];
	  }
	  else {
	    BufferLength[0] = 0;	    
	  }  
	  return result;
	}
/**
 * Writes the private key as PEM. The first call only learns the length, and the second fills a
 * buffer of that length.
 */
public final void saveKeyToStreamPEM(TElStream Stream,String Password) { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
	  Stream.write(buffer1, 0, BufferLength[0]);
      buffer2[0] = buffer1;
      SBUtils.releaseArray(buffer2);
      buffer1 = buffer2[0];
  }

  /**
   * Same two-pass export as the TElStream overload, converted to a Java byte array for the
   * OutputStream.
   */
  public final void saveKeyToStreamPEM(OutputStream Stream, String Password) throws IOException { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
	  // Only the reported length is written, not the whole array.
	  int size = BufferLength[0];
	  Stream.write(SBUtils.byteArrayToJByteArray(buffer1), 0, size);
  }

  /**
   * Two-pass PEM export with the key encrypted under the given algorithm and mode.
   */
  public final void saveKeyToStreamPEM(TElStream Stream, int Algorithm, TSBSymmetricCryptoMode Mode, String Password) { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
	  Stream.write(buffer1, 0, BufferLength[0]);
      buffer2[0] = buffer1;
      SBUtils.releaseArray(buffer2);
      buffer1 = buffer2[0];
  }

  
  /**
   * OutputStream form of the encrypted two-pass PEM export.
   */
  public final void saveKeyToStreamPEM(OutputStream Stream, int Algorithm, TSBSymmetricCryptoMode Mode, String Password) throws IOException { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
	  int size = BufferLength[0];
	  Stream.write(SBUtils.byteArrayToJByteArray(buffer1), 0, size);
  }

  // Loads the certificate and, if present, its private key from a PKCS#12 buffer
  public final int loadFromBufferPFX(byte[] Value,String password)
    	    throws EElMathException, UnsupportedEncodingException
  {
	  
	 // A null buffer is treated as empty.
	 return  loadFromBufferPFX(Value , 0,  Value!=null ? Value.length:0, password);
	  
	  
  }
  
  public final int loadFromBufferPFX(byte[] Value, int Index, int Size, String password) 
  throws EElMathException, UnsupportedEncodingException
  {
	  int result = 0;
	  
	  
	  
	  byte[] buf= new byte[0];
	  
	  	byte [][] buffer = new byte[1][];
	  	buffer[0] = buf;
	  	// Size bytes from Index are copied into a fresh array before parsing.
	  	SBUtils.setLength(buffer, Size); 
	  	buf=buffer[0];
	  
	  SBUtils.sbMove(Value, Index, buf, 0, Size);
	  
	  
	  
	  TElPKCS12Message p12msg = new TElPKCS12Message();
	  try
	  {
	  	p12msg.setPassword(password);
	  	p12msg.setCryptoProviderManager(FCryptoProviderManager);
	  	result = p12msg.loadFromBuffer(buf);
	  	if(result == 0)
	  	{
	  		if (p12msg.getCertificates().getCount() > 0) 
	  		{
	  		TElX509Certificate thisCert=null;
	  		if (p12msg.getCertificates().getCount() == 1) {
	  		  thisCert = p12msg.getCertificates().getCertificate(0);
	  		}
	  		else {
	  			// With several certificates the pick order is: the certificate the first chain
	  			// points to, then the first one holding a private key, then one that issued none
	  			// of the others, and finally the first certificate.
	  			int chainIndex= -1;
	  			/* cert finder code */  
	  			//  first, we take the certificate the first chain points to
	  			if(p12msg.getCertificates().getChainCount() > 0){
	  			 chainIndex = p12msg.getCertificates().getChain(0);
	  				if (chainIndex > -1){
	  			  	thisCert = p12msg.getCertificates().getCertificate(chainIndex);
	  				}
	  			}
	  			//  if the above did not work out, we pick a certificate that has private key
	  			if (thisCert== null) {
	  			  for (int i=0;i<=p12msg.getCertificates().getCount() - 1;i++)
	  			  {
	  			  	if (p12msg.getCertificates().getCertificate(i).getPrivateKeyExists()){
	  			  		thisCert = p12msg.getCertificates().getCertificate(i);
	  			    	break;
	  			}
	  			  }
	  			}
	  			//  we still have nothing, pick a certificate that is not the issuer of any other one
	  			
	  			
	  			if (thisCert== null)
	  			{
	  			  TElCertificateLookup ancestorLookup = new TElCertificateLookup(null);  
	  			  try
	  			  {
	  			    ancestorLookup.setCriteria(1);
	  			    ancestorLookup.setOptions((short) 3);
	  			    for (int i = 0;i<=p12msg.getCertificates().getCount() - 1;i++)
	  			    {
	  			      // A certificate counts as a leaf when no certificate in the message names
	  			      // its subject as issuer, so findFirst returning -1 selects it.
	  			      ancestorLookup.getIssuerRDN().assign(p12msg.getCertificates().getCertificate(i).getSubjectRDN());
	  			      if (p12msg.getCertificates().findFirst(ancestorLookup) == -1){
	  			    	thisCert = p12msg.getCertificates().getCertificate(i);
	  			    	result = 0;
	  			    	break;
	  			    }
	  			    }
	  			  }
	  			    finally
	  			    {
	  			      Object [] lookupRef = {ancestorLookup};
	  			      SBUtils.freeAndNil(lookupRef);
	  			    }
	  			}
	  		}
	  		if (thisCert== null) {
	  		  //  still does not work. We return the first cert of the message.
	  		  thisCert = p12msg.getCertificates().getCertificate(0);
	  		}
	  		/* end cert finder code */
	  		
	  	  
	  	  
	  	  
	  		loadFromBuffer(thisCert.getCertificateBinary());
	  		byte[] KeyMaterialBlob= new byte[0];
	  		byte[][] keyBuffer = new byte[1][];
	  		keyBuffer[0] = KeyMaterialBlob;
	  		SBUtils.setLength(keyBuffer, 0);
	  		int[] keySize = {0};
	  		// the first call with an empty buffer only reports the key size
	  		thisCert.saveKeyToBuffer(keyBuffer, keySize);
	  		// A key size of 0 means the chosen certificate carries no private key, and only the
	  		// certificate is loaded.
	  		if (keySize[0] > 0)
	  		{
	  			SBUtils.setLength(keyBuffer, keySize[0]);
	  			thisCert.saveKeyToBuffer(keyBuffer, keySize);
	  			KeyMaterialBlob = keyBuffer[0];
	  			loadKeyFromBuffer(KeyMaterialBlob);
	  			SBUtils.releaseArray(keyBuffer);
	  		}
		    
	  		}
	  		else {
	  			// Reached only when the PKCS#12 data parsed but held no certificate; a parse
	  			// failure comes back as a nonzero result instead.
	  			throw new EElCertificateError(20488, "No certificate found");
	  		}
	  		  
	  
	  	
	  }
	  }
	  finally
	  {
	    // This runs on every path, including the no-certificate exception, so the certificate and
	    // key bytes must be copied out of the message before this point.
	    Object [] msgRef = {p12msg};
	    SBUtils.freeAndNil(msgRef);
	  }
	  return result;
  }

	/**
	 * Reads the key bytes from the current position and parses them as PVK; the temporary buffer
	 * is released after parsing.
	 */
	public final int loadKeyFromStreamPVK(TElStream Stream, String password, int Length)	  
	{
		  
	 byte[] buf= new byte[0]; 
	
	 // a Length of 0 means reading up to the end of the stream
	 int nReadedBytes= Length != 0 ? (int)SBUtils.min(Length, Stream.getLength() - Stream.getPosition()):(int)(Stream.getLength() - Stream.getPosition());
	  byte[][] buffer = new byte[1][];
	  buffer[0] = buf;
	  SBUtils.setLength(buffer, nReadedBytes); 
	  buf = buffer[0];
	  Stream.read(buf, 0, nReadedBytes);

	  int res = loadKeyFromBufferPVK(buf,  password);
	  buffer[0] = buf;	  
	  SBUtils.releaseArray(buffer);
	  buf = buffer[0];
	  return res;
	  
	} 
  
  public final int loadKeyFromStreamPVK(InputStream Stream, String password, int Length) 
  {
	  return (loadKeyFromBufferPVK(SBUtils.streamToBuffer(Stream, Length), password));
	  
	  
  }

  public final int  loadFromStreamPFX(TElStream Stream, String password, int Length)
  throws EElMathException, UnsupportedEncodingException
  {
	  byte[] buf= new byte[0]; 
	  // a Length of 0 means reading up to the end of the stream
	  int nReadedBytes= Length != 0 ? (int)SBUtils.min(Length, Stream.getLength() - Stream.getPosition()):(int)(Stream.getLength() - Stream.getPosition());  
	  byte[][] buffer = new byte[1][];
	  buffer[0] = buf;
	  SBUtils.setLength(buffer, nReadedBytes); 
	  buf = buffer[0];
	  
	  
	  
	  Stream.read(buf, 0, nReadedBytes);	  
	  int res = loadFromBufferPFX(buf,  password);
	  buffer[0] = buf;	  
	  SBUtils.releaseArray(buffer);
	  buf = buffer[0];
	  return res;
	  
  }

  public final int loadFromStreamPFX(InputStream Stream, String password, int Length) throws EElMathException, UnsupportedEncodingException 
  {
	  return loadFromBufferPFX(SBUtils.streamToBuffer(Stream, Length), password );
	  
  }

  public final int saveToBufferPFX(byte[][] Buffer, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm )
    	    throws EElMathException, UnsupportedEncodingException
    
  {
	  Buffer[0]= null;
	  
	  
	
	  byte [][] buffer = new byte[1][];
	  buffer[0] = Buffer[0];
	  // Any array passed in is dropped. The first attempt gets a fresh 4096-byte array, while
	  // bufsize starts at 0.
	  SBUtils.setLength(buffer, 4096);
	  Buffer[0] = buffer[0];  
	  
	  int[] bufsize = new int[1];  
	  bufsize[0]=0;
	  
	 
	  
	  int res = saveToBufferPFX(buffer, bufsize, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
	  
	  Buffer[0] = buffer[0];
	  int outlen = bufsize[0];
	  
	  // 7956: buffer too small, retry with the reported size
	  if(res != 7956)
	  {	
		  // On first-try success the array is trimmed to the written length; on any other error it
		  // stays at 4096 bytes.
		  if(res == 0)
			{			   								  		  		
			  SBUtils.setLength(Buffer, outlen);
			 }
	  } 
	  else
	  {
		  // The retry sizes the array to the length the failed call reported.
		  SBUtils.setLength(Buffer, outlen);
		  buffer[0] = Buffer[0];
		
		  res = saveToBufferPFX(buffer, bufsize, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);			
		  Buffer[0] = buffer[0];
		  outlen = bufsize[0];
		  
	   }	  
	  
	  return res;
	  
	  
  }

  /**
   * Packs this certificate with its key into a new PKCS#12 message; the message is freed even if
   * saving throws.
   */
  public final int saveToBufferPFX(byte[][] Buffer, int[] BufferLength, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm )
    	    throws EElMathException, UnsupportedEncodingException
    
  {
   
	  // FKeyMaterial must be non-null here; its store format is set to raw before the certificate
	  // is added to the message.
	  FKeyMaterial.setStoreFormat(TSBKeyStoreFormat.ksfRaw);
	  
	  TElPKCS12Message p12msg = new TElPKCS12Message();
	  
	// The iteration count is fixed at 2048 whatever the caller passes.
	p12msg.setIterations(2048);
	
	
	p12msg.setKeyEncryptionAlgorithm(KeyEncryptionAlgorithm);
    p12msg.setCertEncryptionAlgorithm(CertEncryptionAlgorithm );
    p12msg.setCryptoProviderManager(FCryptoProviderManager);    
    p12msg.setPassword(Password);
         
    
    int res;
     try
    {
        
        p12msg.getCertificates().add(this, true);   
    
       res = p12msg.saveToBuffer(Buffer, BufferLength);    
      
	    }
    
    finally
    {
        Object [] msgRef = {p12msg};
        SBUtils.freeAndNil(msgRef);
    }
   
    
	return res;
    
  }

  public final int saveToBufferPFX(byte[][] Buffer, int Offset, int[] BufferLength, String password)
    	    throws EElMathException, UnsupportedEncodingException
    
  {
	  
	byte[][] Buffer1 = new byte[1][];	
	Buffer1[0]= null;
	  
	// This overload always uses the fixed algorithm ids 29187 and 29189 for key and certificate
	// encryption.
	int lRet = saveToBufferPFX( Buffer1, password, 29187, 29189);	
	byte[] Buffer1FullLength = Buffer1[0];
	
	if( lRet == 0)
	{   
		int Buffer1Length = Buffer1FullLength != null ?  Buffer1FullLength.length : 0;
	    // BufferLength[0] is taken as the room after Offset. If the room is too small, Buffer is
	    // left untouched and the needed size is reported with 7956: for example, 1500 bytes needed
	    // against 1024 given sets BufferLength to 1500.
	    if( Buffer1Length  <= BufferLength[0]){
	      BufferLength[0]= Buffer1Length ; 
	      SBUtils.sbMove(Buffer1FullLength, 0, Buffer[0], Offset, BufferLength[0]);
	    }	
	    else
	    {
	    	BufferLength[0]= Buffer1Length ; 
	    	lRet=7956;
	    }
	  }
	byte[][] buffer = new byte[1][];
	buffer[0] = Buffer1FullLength;
	SBUtils.releaseArray(buffer);
	Buffer1FullLength = buffer[0];
	  
	return lRet;
  }

  /**
   * Resets to an empty certificate. FIssuerRDN and FSubjectRDN must be non-null, and FKeyMaterial
   * is freed and then read back from the slot freeAndNil worked on.
   */
  protected void clearData() 
  {
	  
    FIssuerName.Country = "";
    FIssuerName.StateOrProvince = "";
    FIssuerName.Locality = "";
    FIssuerName.Organization = "";
    FIssuerName.OrganizationUnit = "";
    FIssuerName.CommonName = "";
    FIssuerName.EMailAddress = "";
  
    FSubjectName.Country = "";
    FSubjectName.StateOrProvince = "";
    FSubjectName.Locality = "";
    FSubjectName.Organization = "";
    FSubjectName.OrganizationUnit = "";
    FSubjectName.CommonName = "";
    FSubjectName.EMailAddress = "";
      
    FAllSize = 0;
    
    FIssuerRDN.setCount(0);                        
    FSubjectRDN.setCount(0);
    
    if(FKeyMaterial != null)
    {
       	Object [] foo = {FKeyMaterial};
		SBUtils.freeAndNil(foo);
	   	FKeyMaterial = (TElPublicKeyMaterial)foo[0];	      
    }
    
    byte [][] buffer = new byte[1][];
    buffer[0] = FSignatureValue;
    SBUtils.setLength(buffer, 0);
    FSignatureValue = buffer[0];
    FPKCS11Label = "";
    FPKCS11Handle = 0L;
  }



};
