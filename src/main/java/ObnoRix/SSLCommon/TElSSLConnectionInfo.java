/*
 * Records the negotiated parameters of one TLS/SSL connection so they can be read back through the
 * getters. The owning constructor creates two in-memory certificate storages and then calls reset,
 * which returns every negotiated value to its empty default. initialize takes the version, suite
 * number, certificate chains and session ID. It then derives the algorithms, key sizes and flags
 * from per-suite tables indexed by the suite number. initializeNonSecure keeps the defaults and
 * marks the connection as not secure, while the two chain storages stay owned here and are freed
 * by Destroy.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TSBBaseObject;

import org.freepascal.rtl.system;

public class TElSSLConnectionInfo extends TSBBaseObject 
{
	protected boolean FAEADCipher;

	protected int FCiphersuite;

	protected boolean FClientAuthenticated;

	protected TElCustomCertStorage FClientChain;

	protected boolean FConnectionEstablished;

	protected TSBDigestAlgorithm FDigestAlgorithm;

	protected TSBEncryptAlgorithm FEncryptionAlgorithm;

	protected boolean FExportable;

	protected TSBKeyExchangeAlgorithm FKeyExchangeAlgorithm;

	protected int FKeyExchangeKeyBits;
	
	protected int FNamedECCurve;

	protected boolean FPFSCipher;

	protected int FPublicKeyBits;

	protected boolean FResumedSession;

	protected boolean FSecureConnection;

	protected boolean FServerAuthenticated;

	protected TElCustomCertStorage FServerChain;

	protected byte[] FSessionID;

	protected TSBSignatureAlgorithm FSignatureAlgorithm;

	protected int FSymmetricBlockSize;

	protected int FSymmetricKeyBits;

	protected short FVersion;

	protected TElSSLClass FOwner;

	public void Destroy()
	{
		// freeAndNil takes a one-element array so it can clear the reference, and writing the
		// element back lets the field take that result before super.Destroy runs.
		Object[] clientChainRef = {FClientChain};
		SBUtils.freeAndNil(clientChainRef);
		FClientChain = (TElCustomCertStorage) clientChainRef[0];
		Object[] serverChainRef = {FServerChain};
		SBUtils.freeAndNil(serverChainRef);
		FServerChain = (TElCustomCertStorage) serverChainRef[0];
	    
		super.Destroy();
	}
	
	public final String getCipherSuiteName()
	{
		String contextcipherSuite;
		
		// The suite number indexes SSLCipherSuiteNames, so only 0..232 is looked up; reset's -1
		// and any larger number give "Unknown".
		if ((FCiphersuite < 0) || (FCiphersuite > 232))
			contextcipherSuite = "Unknown";
		else
			contextcipherSuite = SBSSLConstants.SSLCipherSuiteNames[FCiphersuite];
		return contextcipherSuite;
	}

	// cases are ordinals of TSBEncryptAlgorithm
	protected final int getSymKeyBitsByAlg(TSBEncryptAlgorithm algorithm, boolean exportable)
	{
		int contextgetSymKeyBitsByAlg;
		
		contextgetSymKeyBitsByAlg = 0;
		
		// Only ordinals 1 to 3 depend on exportable, for example ordinal 3 gives 64, or 40 when
		// exportable. Ordinals 4 to 14 give fixed sizes, such as 192 for ordinal 4, and any
		// ordinal outside 1..14 leaves the result 0.
		switch (algorithm.fpcOrdinal())
		{
			case 1:
				if (!exportable) 
					contextgetSymKeyBitsByAlg = 128; 
				else 
					contextgetSymKeyBitsByAlg = 40;
				break;
			case 2:
				if (!exportable) 
					contextgetSymKeyBitsByAlg = 128; 
				else 
					contextgetSymKeyBitsByAlg = 40;
				break;
			case 3:
				if (!exportable) 
					contextgetSymKeyBitsByAlg = 64; 
				else 
					contextgetSymKeyBitsByAlg = 40;
				break;
			case 4:
				contextgetSymKeyBitsByAlg = 192;
				break;
			case 5:
				contextgetSymKeyBitsByAlg = 128;
				break;
			case 6:
				contextgetSymKeyBitsByAlg = 128;
				break;
			case 7:
				contextgetSymKeyBitsByAlg = 256;
				break;
			case 8:
			 	contextgetSymKeyBitsByAlg = 128;
			 	break;
			case 9:
			 	contextgetSymKeyBitsByAlg = 256;
			 	break;
			case 10:
			 	contextgetSymKeyBitsByAlg = 128;
			 	break;
			case 11:
			 	contextgetSymKeyBitsByAlg = 128;
			 	break;
			case 12:
			 	contextgetSymKeyBitsByAlg = 256;
			 	break;
			case 13:
			 	contextgetSymKeyBitsByAlg = 128;
			 	break;
			case 14:
			 	contextgetSymKeyBitsByAlg = 256;
			 	break;
		}
		return contextgetSymKeyBitsByAlg;
	}

	// cases are ordinals of TSBEncryptAlgorithm
	protected final int getSymKeyBlockSizeByAlg(TSBEncryptAlgorithm algorithm)
	{
		int contextgetSymKeyBlockSizeByAlg;
		
		contextgetSymKeyBlockSizeByAlg = 0;
		
		// Ordinals 2 to 5 give 8, ordinals 6 to 14 give 16, and ordinal 1 or any other ordinal
		// leaves 0.
		switch (algorithm.fpcOrdinal())
		{
			case 2:
			case 3:
			case 4:
			case 5:
				contextgetSymKeyBlockSizeByAlg = 8;
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				contextgetSymKeyBlockSizeByAlg = 16;
				break;
		}
		return contextgetSymKeyBlockSizeByAlg;
	}

	protected final int getPubKeyBits()
	{
		int contextgetPubKeyBits;
		
		contextgetPubKeyBits = 0;
		// Reads the key size of the certificate at index 0 of the server chain, so it must run
		// after the chain is filled; an empty chain gives 0.
		if (FServerChain.getCount() > 0)
			contextgetPubKeyBits = FServerChain.getCertificate(0).getPublicKeySize();
		return contextgetPubKeyBits;
	}

	// AEAD ciphers occupy ordinals 11..15 of TSBEncryptAlgorithm
	protected final boolean isAEADCipher(TSBEncryptAlgorithm algorithm)
	{
		boolean contextisAEADCipher;
		
		contextisAEADCipher = false;
		
		switch (algorithm.fpcOrdinal())
		{
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				contextisAEADCipher = true;
				break;
		}
		return contextisAEADCipher;
	}

	public final void initializeNonSecure()
	{
		reset();
		FSecureConnection = false;
	}

	public void initialize(short version, short cipherSuite, TElCustomCertStorage serverCerts, TElCustomCertStorage clientCerts, byte[] sessionId, boolean resumed)
	{
		// reset runs first so both chains start empty before exportTo and so a suite number
		// outside 0..232 leaves every algorithm at its NULL default.
		reset();
		FCiphersuite = cipherSuite;
		FVersion = version;
		// A null storage skips the export and leaves that chain empty; the getters return the
		// owned FClientChain and FServerChain, never the caller's objects.
		if (clientCerts != null)
			clientCerts.exportTo(FClientChain);
		if (serverCerts != null)
			serverCerts.exportTo(FServerChain);
		
		FSessionID = SBUtils.cloneArray(sessionId);
		
		FResumedSession = resumed;
		// Client authentication here means only that the client chain holds at least one
		// certificate after the export.
		if (FClientChain.getCount() <= 0)
			FClientAuthenticated = false;
		else
			FClientAuthenticated = true;
		// key exchange ordinals 0 and 4 do not authenticate the server; the suite gives the key
		// exchange and the other algorithms, as the same range gives its name in getCipherSuiteName
		if ((FCiphersuite >= 0) && (FCiphersuite <= 232))
		{
			FEncryptionAlgorithm = SBSSLCommon.SSLCipherSuiteEncryptionAlgorithms[FCiphersuite];
			FKeyExchangeAlgorithm = SBSSLCommon.SSLCipherSuiteKeyExchangeAlgorithms[FCiphersuite];
			FSignatureAlgorithm = SBSSLCommon.SSLCipherSuiteSignatureAlgorithms[FCiphersuite];
			FDigestAlgorithm = SBSSLCommon.SSLCipherSuiteDigestAlgorithms[FCiphersuite];
			// No table marks the export suites, whose RC4, RC2 and DES keys (ordinals 1 to 3) are
			// 40 bits, so the key bits of those ciphers stay 0.
			if (FEncryptionAlgorithm.fpcOrdinal() > 3)
				FSymmetricKeyBits = getSymKeyBitsByAlg(FEncryptionAlgorithm, FExportable);
			FSymmetricBlockSize = getSymKeyBlockSizeByAlg(FEncryptionAlgorithm);
			FAEADCipher = isAEADCipher(FEncryptionAlgorithm);
			// The PFS flag is true when the key exchange is in an enum set that
			// fpc_enumset_from_string builds from an encoded constant based at kaNULL.
			FPFSCipher = system.fpc_enumset_from_string(TSBKeyExchangeAlgorithm.kaNULL, "\u122a").contains(FKeyExchangeAlgorithm);
		}
		// Runs after the server chain is filled, so a null or empty serverCerts yields 0.
		FPublicKeyBits = getPubKeyBits();
		if ((FServerChain.getCount() > 0) && (FKeyExchangeAlgorithm.fpcOrdinal() != 0) 
				&& (FKeyExchangeAlgorithm.fpcOrdinal() != 4))
			FServerAuthenticated = true;
		else
			FServerAuthenticated = false;
		// Both flags are set even when the suite number was out of range and the algorithm fields
		// kept their reset defaults.
		FConnectionEstablished = true;
		FSecureConnection = true;
	}

	public void reset()
	{
		// -1 lies outside 0..232, so getCipherSuiteName reports "Unknown" until initialize sets a
		// real suite.
		FCiphersuite = -1;
		FEncryptionAlgorithm = TSBEncryptAlgorithm.eaNULL;
		FKeyExchangeAlgorithm = TSBKeyExchangeAlgorithm.kaNULL;
		FSignatureAlgorithm = TSBSignatureAlgorithm.saNull;
		FDigestAlgorithm = TSBDigestAlgorithm.daNULL;
		FVersion = 1;
		FExportable = false;
		FSymmetricKeyBits = 0;
		FPublicKeyBits = 0;
		FKeyExchangeKeyBits = 0;
		FSymmetricBlockSize = 0;
		FAEADCipher = false;
		// clear empties the owned storages in place, so they must exist before reset is called.
		// FClientAuthenticated and FServerAuthenticated are not touched here and keep their last
		// values until initialize sets them again.
		FClientChain.clear();
		FServerChain.clear();
    	
		FSessionID = SBUtils.emptyArray();
		FResumedSession = false;
		FPFSCipher = false;
		FConnectionEstablished = false;
		FSecureConnection = false;
		FNamedECCurve = 0;
	}

	public TElSSLConnectionInfo(TElSSLClass owner)
	{
		FOwner = owner;
		// The chains are created before reset because reset calls clear on them.
		FClientChain = new TElMemoryCertStorage(null);
		FServerChain = new TElMemoryCertStorage(null);
		reset();
	}
	
	public TElSSLConnectionInfo() 
	{
	}
	
	public boolean getAEADCipher() {
		return FAEADCipher;
	}

	public int getCiphersuite() {
		return FCiphersuite;
	}

	public boolean getClientAuthenticated() {
		return FClientAuthenticated;
	}

	/**
	 * Returns the owned storage itself, so a caller's changes to it show in this object until the
	 * next reset clears it.
	 */
	public TElCustomCertStorage getClientChain() {
		return FClientChain;
	}

	public boolean getConnectionEstablished() {
		return FConnectionEstablished;
	}

	public TSBDigestAlgorithm getDigestAlgorithm() {
		return FDigestAlgorithm;
	}

	public TSBEncryptAlgorithm getEncryptionAlgorithm() {
		return FEncryptionAlgorithm;
	}

	public boolean getExportable() {
		return FExportable;
	}

	public TSBKeyExchangeAlgorithm getKeyExchangeAlgorithm() {
		return FKeyExchangeAlgorithm;
	}

	public int getKeyExchangeKeyBits() {
		return FKeyExchangeKeyBits;
	}

	public int getNamedECCurve() {
		return FNamedECCurve;
	}

	public boolean getPFSCipher() {
		return FPFSCipher;
	}

	public int getPublicKeyBits() {
		return FPublicKeyBits;
	}

	public boolean getResumedSession() {
		return FResumedSession;
	}

	public boolean getSecureConnection() {
		return FSecureConnection;
	}

	public boolean getServerAuthenticated() {
		return FServerAuthenticated;
	}

	public TElCustomCertStorage getServerChain() {
		return FServerChain;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getSessionID() {
		return FSessionID;
	}

	public TSBSignatureAlgorithm getSignatureAlgorithm() {
		return FSignatureAlgorithm;
	}

	public int getSymmetricBlockSize() {
		return FSymmetricBlockSize;
	}

	public int getSymmetricKeyBits() {
		return FSymmetricKeyBits;
	}

	public short getVersion() {
		return FVersion;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
    }
}
