package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.system;

public class TElX509CertificateValidator extends TSBBaseObject {
  protected TElJavaCertStorage FAndroidStorage;
  protected boolean FCheckStrongAlgorithmForTrusted;
  protected Date FCurrentValidityMoment;
  protected int FValidationStart;
  protected ArrayList FTrustedCertificates;
  protected ArrayList FBlockedCertificates;
  protected ArrayList FKnownCertificates;
  protected ArrayList FKnownCRLs;
  protected ArrayList FKnownOCSPResponses;
  protected TElMemoryCertStorage FChainCertificates;
  protected ArrayList FCRLRetrievers;
  protected ArrayList FOCSPClients;
  protected ArrayList FCertificateRetrievers;
  protected boolean FCheckCRL;
  protected boolean FCheckOCSP;
  protected boolean FCheckValidityPeriodForTrusted;
  protected boolean FIgnoreSSLKeyUsage;
  protected boolean FForceCompleteChainValidationForTrusted;
  protected boolean FOfflineMode;
  protected TElCRLManager FCRLManager;
  protected TElOCSPClientManager FOCSPClientManager;
  protected TElCertificateRetrieverManager FCertRetrieverManager;
  protected boolean FSkipSubjectNameIfAltNameExists;
  protected TElX509CertificateValidatorLogger FLogger;
  protected TElX509CertificateValidatorLogger FInternalLogger;
  protected int FCacheValidityTime;
  protected boolean FCacheValidationResults;
  protected TSBX509CrossCertificationValidationStrategy FCrossCertificationValidationStrategy;

public final void  validateForTimestamping( TElX509Certificate certificate, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, TElX509CertificateValidateResult validationResult) {
      TSBBoolean proceed = new TSBBoolean();
    int[] mark_reason = new int[1];
    TSBCertificateValidity[] mark_validity = new TSBCertificateValidity[1];
  
  
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  if (((certificate.getExtensions().getIncluded() & 0x4) != 0x4 || !certificate.getExtensions().getKeyUsage().getDigitalSignature() && !certificate.getExtensions().getKeyUsage().getNonRepudiation()) || (certificate.getExtensions().getIncluded() & 0x800) != 0x800 || certificate.getExtensions().getExtendedKeyUsage().getTotalUsageCount() != 1 || !certificate.getExtensions().getExtendedKeyUsage().getTimeStamping()) {
    // failure: inadequate key usage
    validationResult.Validity = TSBCertificateValidity.cvInvalid;
    validationResult.Reason |= 0x400;
    TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
    if (TSBBoolean.not(proceed))
      return;
  }
  validate(certificate, trustedStorage, allowTrustChain, validationMoment, validationResult);
}

public final void  validateForSMIME( TElX509Certificate certificate, String address, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, TElX509CertificateValidateResult validationResult) {
      TSBBoolean proceed = new TSBBoolean();
    boolean skip;
    boolean keyUsageFailed;
    int i;
    int[] mark_reason = new int[1];
    TSBCertificateValidity[] mark_validity = new TSBCertificateValidity[1];
  
  
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  if (getUseSystemStorages()) initializeAndroidStorages();
  
  address = SBStrUtils.stringToLower(SBStrUtils.stringTrim(address));
  if (!checkIfTrusted(certificate)) {
    // check the email address; a certificate without RFC822 alternative names is accepted
    skip = true;
    if ((address == null ? 0 : address.length()) != 0 && (certificate.getExtensions().getIncluded() & 0x40) == 0x40 && certificate.getExtensions().getSubjectAlternativeName().getContent().getCount() > 0) {
      // match exts
      i = 0;
      do {
              i = certificate.getExtensions().getSubjectAlternativeName().getContent().findNameByType(TSBGeneralName.gnRFC822Name, i);
        if (i != -1) {
          if (system.fpc_unicodestr_compare_equal(SBStrUtils.stringToLower(SBStrUtils.stringTrim(certificate.getExtensions().getSubjectAlternativeName().getContent().getName(i).getRFC822Name())), address) == 0) {
            skip = true;
            break; // success
          }
          i++;
          skip = false;
        }
      } while (!(i == -1));
    } 
    
    if (skip) {
      // check key usage
      if ((certificate.getExtensions().getIncluded() & 0x4) != 0x4 || certificate.getExtensions().getKeyUsage().getDigitalSignature() || certificate.getExtensions().getKeyUsage().getNonRepudiation()) {
        keyUsageFailed = false;
      }
      else {
        // failure: inadequate key usage
        validationResult.Validity = TSBCertificateValidity.cvInvalid;
        validationResult.Reason |= 0x400;
        TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
        if (TSBBoolean.not(proceed))
          return;
        keyUsageFailed = true;
      }
      if (!keyUsageFailed && (certificate.getExtensions().getIncluded() & 0x800) == 0x800 && !certificate.getExtensions().getExtendedKeyUsage().getEmailProtection()) {
        // failure: inadequate extended key usage
        validationResult.Validity = TSBCertificateValidity.cvInvalid;
        validationResult.Reason |= 0x400;
        TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
        if (TSBBoolean.not(proceed))
          return;
      }
    } 
    
    if (!skip) {
      // failure: identity mismatch
      validationResult.Validity = TSBCertificateValidity.cvInvalid;
      validationResult.Reason |= 0x200;
      TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
      if (TSBBoolean.not(proceed))
        return;
    } 
    
  } 
  validate(certificate, trustedStorage, allowTrustChain, validationMoment, validationResult);
}

public final void  validateForSSL( TElX509Certificate certificate, String hostName, String hostAddress, TSBHostRole role, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, TElX509CertificateValidateResult validationResult)
{
  validateForSSL(certificate, hostName, hostAddress, role, trustedStorage, allowTrustChain, validationMoment, false, validationResult);
}

public final void  validateForSSL( TElX509Certificate certificate, String hostName, String hostAddress, TSBHostRole role, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, boolean isChainPartiallyValid, TElX509CertificateValidateResult validationResult) {
    boolean skip = false;
    boolean hasAltNames;
    boolean keyUsageFailed;
    boolean keyUsageOk;
    int i;
    String idomain;
    String altName;
    byte[] saddress;
    byte[] card;
    byte[][] card_ref = new byte[1][];
    TName name = new TName();
    String cn;
    String idn;
    TSBBoolean proceed = new TSBBoolean();

    int[] mark_reason = new int[1];
    TSBCertificateValidity[] mark_validity = new TSBCertificateValidity[1];
  
  
  FCurrentValidityMoment = validationMoment;
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  if (getUseSystemStorages()) initializeAndroidStorages();
  
  idomain = SBPunycode.toASCII(SBStrUtils.stringTrim(hostName));
  hostName = SBStrUtils.stringToLower(SBStrUtils.stringTrim(hostName));
  hostAddress = SBStrUtils.stringToLower(SBStrUtils.stringTrim(hostAddress));
  if (!checkIfTrusted(certificate)) {
    // check the host name against the subject alternative names
    hasAltNames = (certificate.getExtensions().getIncluded() & 0x40) == 0x40;
    if (hasAltNames) // match exts
    {
        if (certificate.getExtensions().getSubjectAlternativeName().getContent().getCount() > 0) {
          // empty string MUST NOT be used as host name
          if (!SBStrUtils.stringIsEmpty(hostName)) {
            i = 0;
            do {
                          i = certificate.getExtensions().getSubjectAlternativeName().getContent().findNameByType(TSBGeneralName.gnDNSName, i);
              if (i != -1) {
                altName = SBStrUtils.stringToLower(SBStrUtils.stringTrim(certificate.getExtensions().getSubjectAlternativeName().getContent().getName(i).getDNSName()));
                if (SBStrUtils.domainNameMatchesCertSN(hostName, altName) || SBStrUtils.domainNameMatchesCertSN(idomain, altName)) {
                  skip = true;
                  break;
                }
                i++;
              }
            } while (i != -1);
          } // while
          
          if (!skip && !SBStrUtils.stringIsEmpty(hostAddress)) {
            // try to match IP addresses
            saddress = SBX509Ext.ipAddressToOctets(hostAddress);
            if ((saddress == null ? 0 : saddress.length) != 0) {
              i = 0;
              do {
                                  i = certificate.getExtensions().getSubjectAlternativeName().getContent().findNameByType(TSBGeneralName.gnIPAddress, i);
                if (i == -1)
                  break;
                card = SBX509Ext.ipAddressToOctets(certificate.getExtensions().getSubjectAlternativeName().getContent().getName(i).getIpAddress());
                if ((card == null ? 0 : card.length) != 0) {
                  skip = SBUtils.compareContent(saddress, card);
                  card_ref[0] = card;
                  SBUtils.releaseArray(card_ref);
                  if (skip) {
                    break;
                  } // if
                  
                } // if
                
                i++;
              } while (!(false)); // for
              card_ref[0] = saddress;
              SBUtils.releaseArray(card_ref);
            } // if
            
          } // if
          
        } // if
      
    } // if
    
    if (!FSkipSubjectNameIfAltNameExists && !skip || !hasAltNames) {
      // try to assume that the domain name is the common name
      certificate.getSubjectName().fpcDeepCopy(name);
      cn = name.CommonName;
      idn = SBStrUtils.stringToLower(SBStrUtils.stringTrim(cn));
      if (!SBStrUtils.stringIsEmpty(hostName) && (SBStrUtils.domainNameMatchesCertSN(hostName, idn) || SBStrUtils.domainNameMatchesCertSN(idomain, idn)))
        skip = true;
      else {
        skip = false;
        if (!skip && !SBStrUtils.stringIsEmpty(hostAddress)) {
          // try to match IP addresses
          saddress = SBX509Ext.ipAddressToOctets(hostAddress);
          if ((saddress == null ? 0 : saddress.length) != 0) {
            card = SBX509Ext.ipAddressToOctets(cn);
            if ((card == null ? 0 : card.length) != 0) {
              skip = SBUtils.compareContent(saddress, card);
              card_ref[0] = card;
              SBUtils.releaseArray(card_ref);
            } // if
            
            card_ref[0] = saddress;
            SBUtils.releaseArray(card_ref);
          } // if
          
        } // if
        
      } } 
    
    if (skip && !FIgnoreSSLKeyUsage) {
      // at least one of the key usage extensions must be present
      if (((certificate.getExtensions().getIncluded() & 0x4) != 0x4 && (certificate.getExtensions().getIncluded() & 0x800) != 0x800)) {
        // failure: inadequate key usage
        validationResult.Validity = TSBCertificateValidity.cvInvalid;
        validationResult.Reason |= 0x400;
        TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
        if (TSBBoolean.not(proceed))
          return;
        keyUsageFailed = true;
      } else
        keyUsageFailed = false;
      
      // the key usage or the extended key usage must permit the host role
      keyUsageOk = keyUsageFailed;
      if (!keyUsageFailed)
      {
        keyUsageOk = (certificate.getExtensions().getIncluded() & 0x4) == 0x4 && certificate.getExtensions().getKeyUsage().getDigitalSignature();
        if (!keyUsageOk && (certificate.getExtensions().getIncluded() & 0x800) == 0x800 &&
          (role.fpcOrdinal() == 1 || role.fpcOrdinal() == 3) &&
          certificate.getExtensions().getExtendedKeyUsage().getServerAuthentication() ||
          (role.fpcOrdinal() == 2 || role.fpcOrdinal() == 3) &&
          certificate.getExtensions().getExtendedKeyUsage().getClientAuthentication()) {
          keyUsageOk = true;
        } // if
      }
        
      if (!keyUsageFailed && !keyUsageOk) {
          // failure: inadequate key usage
          validationResult.Validity = TSBCertificateValidity.cvInvalid;
          validationResult.Reason |= 0x400;
          TSBBoolean.assign(false).fpcDeepCopy(proceed);
          mark_validity[0] = validationResult.Validity;
          mark_reason[0] = validationResult.Reason;
          triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
          validationResult.Validity = mark_validity[0];
          validationResult.Reason = mark_reason[0];
          if (TSBBoolean.not(proceed))
            return;
      } } 
    
    if (!skip) {
      // failure: identity mismatch
      validationResult.Validity = TSBCertificateValidity.cvInvalid;
      validationResult.Reason |= 0x200;
      TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
      if (TSBBoolean.not(proceed))
        return;
    } 
    
  } 
  
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  // otherwise perform a generic validation
  // reset the chain
  if (!isChainPartiallyValid) {
    FChainCertificates.clear();
    clearUsedValidationInfo();
  }
  
  SBRandom.sbRndSeed(SBUtils.emptyArray());
  FValidationStart = (int) SBUtils.getTickCount();
    mark_validity[0] = validationResult.Validity;
    mark_reason[0] = validationResult.Reason;
    internalValidate(certificate, trustedStorage, allowTrustChain, validationMoment, null, mark_validity, mark_reason);
    validationResult.Validity = mark_validity[0];
    validationResult.Reason = mark_reason[0];
}

public final void  addTrustedCertificates( TElCustomCertStorage storage) {
  if (storage == null)
    return;
  if (FTrustedCertificates.indexOf(storage) == -1)
    FTrustedCertificates.add_2(storage);
}

public final void  clearTrustedCertificates() {
  FTrustedCertificates.clear();
}

public final void  addKnownCertificates( TElCustomCertStorage storage) {
  if (storage == null)
    return;
  if (FKnownCertificates.indexOf(storage) == -1)
    FKnownCertificates.add_2(storage);
}

public final void  clearKnownCertificates() {
  FKnownCertificates.clear();
}

public final void  addKnownCRLs( TElCustomCRLStorage storage) {
  if (storage == null)
    return;
  if (FKnownCRLs.indexOf(storage) == -1)
    FKnownCRLs.add_2(storage);
}

public final void  clearKnownCRLs() {
  FKnownCRLs.clear();
}

public final void  addKnownOCSPResponses( TElOCSPResponse response) {
    TElOCSPResponse knownResponse = new TElOCSPResponse();
  knownResponse.assign(response);
  FKnownOCSPResponses.add_2(knownResponse);
}

public final void  addBlockedCertificates( TElCustomCertStorage storage) {
  if (storage == null)
    return;
  if (FBlockedCertificates.indexOf(storage) == -1)
    FBlockedCertificates.add_2(storage);
}

public final void  clearKnownOCSPResponses() {
    int i = 0;

  i = 0;
  while (i < FKnownOCSPResponses.getCount()) {
    ((TElOCSPResponse) FKnownOCSPResponses.getItem(i)).Free();
    i++;
  } 
  FKnownOCSPResponses.clear();
}

public final void  clearBlockedCertificates() {
  FBlockedCertificates.clear();
}

public static void  resetCertificateCache() {
    TElCacheCertStorage cache = SBCertValidator.getCertificateCache();
  cache.beginWrite();
  try {
    cache.clear();
  } finally { cache.endWrite(); }
}

public static void  clearOutdatedCacheRecords(java.util.Date currentMoment, int cacheValidityTime) {
    TElCacheCertStorage cache = SBCertValidator.getCertificateCache();
    TElX509CachedCertificate cert = null;
    int i = 0;
    int j = 0;
  cache.beginWrite();
  try {
    if (cache.getCount() == 0) return;
    for(i = cache.getCount() - 1; i >= 0; i--) {
      cert = (TElX509CachedCertificate) cache.getCertificate(i);
      if (cert.getValidationResultCount() > 0) {
        for(j = cert.getValidationResultCount() - 1; j >=0; j--) {
          if (SBUtils.dateTimeCompare(currentMoment, SBUtils.dateTimeAddMillis(cert.getValidationResults(j).getLastValidatedTime(), cacheValidityTime)) > 0)
            cert.removeValidationResult(j);
        }
      }
      
      if (cert.getValidationResultCount() == 0) {
        cache.remove(i);
      }
    } // for
    
  }     finally { cache.endWrite(); }

}

protected final TElCustomCertificateRetriever  getCertificateRetriever( TSBGeneralName name, String location) {
    TElCustomCertificateRetriever result = null;
    int j = 0;

  if (FOfflineMode)
    result = null;
  else {
    result = null;
    for(j = 0; j < FCertificateRetrievers.getCount(); j++) {
      if (((TElCustomCertificateRetriever) FCertificateRetrievers.getItem(j)).supportsLocation(name, location)) {
        result = (TElCustomCertificateRetriever) FCertificateRetrievers.getItem(j);
        FCertificateRetrievers.removeAt(j);
        break; //from for
      } // if
      
    } // for
    
    if (result == null)
      result = FCertRetrieverManager.findCertificateRetrieverByLocation(name, location, this);
  }
  return result;
}

protected final TElOCSPClient  getOCSPClient( String location) {
    TElOCSPClient result = null;
    int j = 0;

  if (FOfflineMode)
    result = null;
  else {
    result = null;
    for(j = 0; j < FOCSPClients.getCount(); j++) {
      if (((TElOCSPClient) FOCSPClients.getItem(j)).supportsLocation(location)) {
        result = (TElOCSPClient) FOCSPClients.getItem(j);
        FOCSPClients.removeAt(j);
        break;
      } // if
      
    } // for
    
    if (result == null)
      result = FOCSPClientManager.findOCSPClientByLocation(location, this);
  }
  return result;
}

protected final TElCustomCRLRetriever  getCRLRetriever( TSBGeneralName gn, String location) {
    TElCustomCRLRetriever result = null;
    int j = 0;

  if (FOfflineMode)
    result = null;
  else {
    result = null;
    for(j = 0; j < FCRLRetrievers.getCount(); j++) {
      if (((TElCustomCRLRetriever) FCRLRetrievers.getItem(j)).supports(gn, location)) {
        result = (TElCustomCRLRetriever) FCRLRetrievers.getItem(j);
        FCRLRetrievers.removeAt(j);
        break;
      } // if
      
    } // for
    
    if (result == null)
      result = FCRLManager.findCRLRetriever(gn, location, this);
  }
  return result;
}

protected final TElX509CertificateValidatorLogger  getDefaultLogger() {
  if (FLogger == null)
    return FInternalLogger;
  else
    return FLogger;
}

public TElX509CertificateValidator() {
    super();
}

public static void fpc_init_typed_consts_helper() {
  }

public TElJavaCertStorage getAndroidStorage() {
    return FAndroidStorage;
  }

public boolean getCacheValidationResults() {
    return FCacheValidationResults;
  }

public int getCacheValidityTime() {
    return FCacheValidityTime;
  }

public boolean getCheckCRL() {
    return FCheckCRL;
  }

public boolean getCheckOCSP() {
    return FCheckOCSP;
  }

public boolean getCheckStrongAlgorithmForTrusted() {
    return FCheckStrongAlgorithmForTrusted;
  }

public boolean getCheckValidityPeriodForTrusted() {
    return FCheckValidityPeriodForTrusted;
  }

public TSBX509CrossCertificationValidationStrategy getCrossCertificationValidationStrategy() {
    return FCrossCertificationValidationStrategy;
  }

public boolean getForceCompleteChainValidationForTrusted() {
    return FForceCompleteChainValidationForTrusted;
  }

}
