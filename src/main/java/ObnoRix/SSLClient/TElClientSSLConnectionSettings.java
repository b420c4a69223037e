/*
 * Turns cipher-suite policy requests into setCipherSuite calls on the owning TElSSLClient for
 * suite indices 0 through 232. Each method walks that range and picks suites by a per-index table:
 * the security levels in SBSSLConstants, or the encryption, key exchange, digest and signature
 * tables in SBSSLCommon. Every method except enableAllCiphers touches only the suites it selects.
 * The versions property passes straight through to the owner, which only the owner-taking
 * constructor sets.
 */
package ObnoRix.SSLClient;

import ObnoRix.Base.TSBBaseObject;
import ObnoRix.SSLCommon.EElSSLError;
import ObnoRix.SSLCommon.SBSSLCommon;
import ObnoRix.SSLCommon.SBSSLConstants;
import ObnoRix.SSLCommon.TSBDigestAlgorithm;
import ObnoRix.SSLCommon.TSBEncryptAlgorithm;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;
import ObnoRix.SSLCommon.TSBSignatureAlgorithm;

public class TElClientSSLConnectionSettings extends TSBBaseObject
{

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElClientSSLConnectionSettings ()
  {
  }

  /**
   * Rejects a null owner with EElSSLError, because every cipher and version method calls through
   * FOwner.
   */
  public TElClientSSLConnectionSettings (TElSSLClient owner)
  {
  	 super();
    if (owner == null)
    	throw new EElSSLError("The owning object should not be empty");
    FOwner = owner;
  }

  public final void activatePredefinedConfiguration(TSBClientSSLPredefinedConfiguration predefinedConfiguration)
  {  
  }

  /**
   * By default excludes suites whose security level is 1.
   */
  public final void enableAllCiphers ()
  {
  	enableAllCiphers(true);
  }

  /**
   * Sets all 233 suites, so earlier choices are overwritten. With excludingWeak, level 1 suites
   * are switched off and every other suite is switched on.
   */
  public final void enableAllCiphers (boolean excludingWeak)
  {
    int i;
    if (!excludingWeak)
    {
      for (i = 0;i <=232;i++)
        FOwner.setCipherSuite((short)i,true);
    }
    else
    {
      for (i = 0; i<= 232;i++)
        FOwner.setCipherSuite((short)i,SBSSLConstants.SSLCipherSuiteSecurityLevels[i] != 1);
    }
  }

  public final void disableAllCiphers ()
  {
    int i;
    for (i = 0;i<=232;i++)
      FOwner.setCipherSuite((short)i,false);
  }

  /**
   * Both bounds are inclusive, and suites outside the range keep their state. For example, min 2
   * and max 3 enables suites at levels 2 and 3 and leaves level 1 suites as they were.
   */
  public final void enableCiphers (int minPermissibility, int maxPermissibility)
  {
    int i;
    for (i = 0;i<=232;i++)
      if (SBSSLConstants.SSLCipherSuiteSecurityLevels[i] >= minPermissibility &&
    		  SBSSLConstants.SSLCipherSuiteSecurityLevels[i] <= maxPermissibility)
        FOwner.setCipherSuite((short)i,true);
  }

  /**
   * Uses the same inclusive range as enableCiphers, but switches the matching suites off.
   */
  public final void disableCiphers (int minPermissibility, int maxPermissibility)
  {
    int i;
    for (i = 0;i<=232;i++)
      if (SBSSLConstants.SSLCipherSuiteSecurityLevels[i] >= minPermissibility && SBSSLConstants.SSLCipherSuiteSecurityLevels[i] <= maxPermissibility)
        FOwner.setCipherSuite((short)i,false);
  }

  /**
   * Compares enum ordinals against each suite's encryption algorithm and disables every match.
   */
  public final void disableEncryptionAlgorithm (TSBEncryptAlgorithm alg)
  {
    int i;
    for (i = 0;i<=232;i++)
      if (alg.fpcOrdinal() == SBSSLCommon.SSLCipherSuiteEncryptionAlgorithms[i].fpcOrdinal())
        FOwner.setCipherSuite((short)i,false);
  }

  /**
   * With unless set, the test is inverted: every suite using another algorithm is disabled, and
   * suites using alg are left as they were, not enabled.
   */
  public final void disableEncryptionAlgorithm (TSBEncryptAlgorithm alg, boolean unless)
  {
    int i;
    if (!unless)
      disableEncryptionAlgorithm(alg);
    else
      for (i = 0; i<=232;i++)
        if (alg.fpcOrdinal() != SBSSLCommon.SSLCipherSuiteEncryptionAlgorithms[i].fpcOrdinal())
          FOwner.setCipherSuite((short)i,false);
  }

  /**
   * Disables every suite whose key exchange ordinal equals that of kex.
   */
  public final void disableKeyExchangeAlgorithm (TSBKeyExchangeAlgorithm kex)
  {
    int i;
    for (i = 0; i<= 232;i++)
      if (kex.fpcOrdinal() == SBSSLCommon.SSLCipherSuiteKeyExchangeAlgorithms[i].fpcOrdinal()) 
        FOwner.setCipherSuite((short)i,false);
  }

  /**
   * The unless form leaves kex suites as the only ones that can stay on; it never enables them.
   */
  public final void disableKeyExchangeAlgorithm (TSBKeyExchangeAlgorithm kex, boolean unless)
  {
    int i;
    if (!unless)
      disableKeyExchangeAlgorithm(kex);
    else
      for (i = 0;i<=232;i++)
        if (kex.fpcOrdinal() != SBSSLCommon.SSLCipherSuiteKeyExchangeAlgorithms[i].fpcOrdinal())
          FOwner.setCipherSuite((short)i,false);
  }

  /**
   * Disables every suite whose digest ordinal matches alg.
   */
  public final void disableDigestAlgorithm (TSBDigestAlgorithm alg)
  {
    int i;
    for (i = 0; i<=232;i++)
      if (alg.fpcOrdinal() == SBSSLCommon.SSLCipherSuiteDigestAlgorithms[i].fpcOrdinal())
        FOwner.setCipherSuite((short)i,false);
  }

  /**
   * With unless set, suites using any other digest are switched off.
   */
  public final void disableDigestAlgorithm (TSBDigestAlgorithm alg, boolean unless)
  {
    int i;
    if (!unless)
      disableDigestAlgorithm(alg);
    else
      for (i = 0; i<=232;i++)
        if (alg.fpcOrdinal() != SBSSLCommon.SSLCipherSuiteDigestAlgorithms[i].fpcOrdinal())
          FOwner.setCipherSuite((short)i,false);
  }

  /**
   * Disables every suite whose signature ordinal matches alg.
   */
  public final void disableSignatureAlgorithm (TSBSignatureAlgorithm alg)
  {
    int i;
    for (i = 0;i <=232;i++)
      if (alg.fpcOrdinal() == SBSSLCommon.SSLCipherSuiteSignatureAlgorithms[i].fpcOrdinal())
        FOwner.setCipherSuite((short)i,false);
  }

  /**
   * With unless set, suites using any other signature algorithm are switched off.
   */
  public final void disableSignatureAlgorithm (TSBSignatureAlgorithm alg, boolean unless)
  {
    int i;
    if (!unless)
      disableSignatureAlgorithm(alg);
    else
      for (i = 0; i<=232;i++)
        if (alg.fpcOrdinal() != SBSSLCommon.SSLCipherSuiteSignatureAlgorithms[i].fpcOrdinal())
          FOwner.setCipherSuite((short)i,false);
  }

  public final void load (String rootPath)
  {
  }

  public final String save ()
  {
	  return "";	  
  }

  /**
   * Owning client that receives every setCipherSuite and version call. It is null after the
   * no-argument constructor, so the other methods need an instance built with an owner.
   */
  protected TElSSLClient FOwner;

  /**
   * The versions value is stored on the owner, not in this object.
   */
  public final short getVersions (){ return FOwner.getVersions(); }
  public final void setVersions(short Value) { FOwner.setVersions(Value);}

  public static void fpc_init_typed_consts_helper()
  {
  }
}
