/*
 * Builds an indented, human-readable text trace of certificate validation in a string list. Paired
 * Begin/End hooks cover certificate processing, certificate-to-CA validation, OCSP and CRL
 * revocation checks, and CRL and OCSP response validation, and each hook writes one line. A Begin
 * hook writes at the current depth and then deepens it, while an End hook first pulls the depth
 * back and then writes, so nested steps show one level further in. Two shared formatters turn
 * validity values and reason bitmasks into words. The indent counter and the list are the only
 * state; reset clears both, and callers read the lines through getLog.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public class TElX509CertificateValidatorLogger extends TSBBaseObject
{
    /**
     * Lines written so far, in the order they were written; the logger creates this list and frees
     * it in Destroy.
     */
    protected TElStringList FLog = new TElStringList();
    /**
     * Current nesting depth: each Begin hook adds one and each End hook takes one away, so
     * unbalanced calls shift the indentation of every later line.
     */
    protected int FCurrentIndent = 0;
    
    static
    {
        // The helper is empty, so the class load does nothing further here.
        fpc_init_typed_consts_helper();
    }
    
    public TElX509CertificateValidatorLogger()
    {
        super();
    }
    
    @Override public void Destroy()
    {
        // The field goes in through a one-element array so freeAndNil can replace the reference;
        // the field then takes whatever the array holds afterwards.
        Object[] tempVar = {FLog};
        SBUtils.freeAndNil(tempVar);
        FLog = (TElStringList) tempVar[0];
        super.Destroy();
    }
    
    /**
     * Returns the logger to depth zero with no lines, so one instance can record another run; the
     * list object itself is kept and emptied.
     */
    public void reset()
    {
        FCurrentIndent = 0;
        FLog.clear();
    }
    
    /**
     * Builds the prefix for a depth at two spaces per level, e.g. depth 3 gives six spaces.
     */
    protected final String generateSpaces(int indent)
    {
        String result;
        result = "";
        {
            int _stop = indent - 1;
            // Runs indent times; at zero or a negative depth it never runs and the prefix stays
            // empty.
            for (int i = 0; i <= _stop; i++)
                result = result + "  ";
        }
        
        return result;
    }
    
    /**
     * Every entry passes through here, so the indentation rule is applied in one place.
     */
    protected void lowLevelAddLogEntry(int indent, String entry)
    {
        FLog.add(generateSpaces(indent) + entry);
    }
    
    /**
     * Maps the enum's ordinal to a fixed label: 0 VALID through 4 CHAIN UNVALIDATED.
     */
    protected String getValidityString(TSBCertificateValidity validity)
    {
        String result;
        switch (validity.fpcOrdinal())
        {
            case 0:
                    result = "VALID";
                    break;
                
            case 1:
                    result = "SELF-SIGNED";
                    break;
                
            case 2:
                    result = "INVALID";
                    break;
                
            case 3:
                    result = "STORAGE ERROR";
                    break;
                
            case 4:
                    result = "CHAIN UNVALIDATED";
                    break;
                
            // Any ordinal past 4 is reported as UNKNOWN rather than failing.
            default:
                    result = "UNKNOWN";
                    break;
                
        }
        
        return result;
    }
    
    /**
     * Lists, in ascending bit order, a phrase for each set flag of the reason bitmask; bits above
     * 0x2000 are ignored.
     */
    protected String getValidityReasonString(int reason)
    {
        String result;
        result = "";
        // Each test is independent, so several flags combine: 0x9 gives "bad data, " then
        // "expired, ", which after the stripping below reads "bad data, expired".
        if ((reason & 0x1) == 0x1)
        {
            result = result + "bad data, ";
        }
        
        if ((reason & 0x2) == 0x2)
        {
            result = result + "revoked, ";
        }
        
        if ((reason & 0x4) == 0x4)
        {
            result = result + "not yet valid, ";
        }
        
        if ((reason & 0x8) == 0x8)
        {
            result = result + "expired, ";
        }
        
        if ((reason & 0x10) == 0x10)
        {
            result = result + "invalid signature, ";
        }
        
        if ((reason & 0x20) == 0x20)
        {
            result = result + "unknown CA, ";
        }
        
        if ((reason & 0x40) == 0x40)
        {
            result = result + "CA unauthorized, ";
        }
        
        if ((reason & 0x80) == 0x80)
        {
            result = result + "CRL not verified, ";
        }
        
        if ((reason & 0x100) == 0x100)
        {
            result = result + "OCSP not verified, ";
        }
        
        if ((reason & 0x200) == 0x200)
        {
            result = result + "identity mismatch, ";
        }
        
        if ((reason & 0x400) == 0x400)
        {
            result = result + "no key usage, ";
        }
        
        if ((reason & 0x800) == 0x800)
        {
            result = result + " blocked, ";
        }
        
        if ((reason & 0x1000) == 0x1000)
        {
            result = result + " failure, ";
        }
        
        if ((reason & 0x2000) == 0x2000)
        {
            result = result + " chain loop, ";
        }
        
        // strip the trailing ", "
        if (result.length() > 0)
            result = SBStrUtils.stringSubstring(result, 1, result.length() - 2);
        
        // No recognised bit set, e.g. reason 0, gives NIL, so the log never shows an empty reason.
        if (result.length() == 0)
            result = "NIL";
        
        return result;
    }
    
    /**
     * Only the certificate goes into the start line; the validity and reason arguments show up
     * only in the finish line.
     */
    protected void certificateProcessingBegin(TElX509Certificate certificate, TSBCertificateValidity validity, int reason)
    {
        lowLevelAddLogEntry(FCurrentIndent, "Starting certificate processing (" +
            SBCertValidator.getCertIdentifierForLogger(certificate) + ")");
        FCurrentIndent++;
    }
    
    protected void certificateProcessingEnd(TElX509Certificate certificate, TSBCertificateValidity validity, int reason)
    {
        // The depth drops before writing so the finish line lines up with its matching start line.
        --FCurrentIndent;
        lowLevelAddLogEntry(FCurrentIndent, "Certificate processing finished (" +
            SBCertValidator.getCertIdentifierForLogger(certificate) + "), general validity: " + getValidityString(validity) + ", general reason: " + getValidityReasonString(reason));
    }
    
    protected void certificateValidationBegin(TElX509Certificate certificate, TElX509Certificate caCertificate, TSBCertificateValidity validity, int reason)
    {
        // The start line records the validity and reason as they stand before this CA check, so
        // the finish line can be compared against it.
        lowLevelAddLogEntry(FCurrentIndent, "Starting validation of certificate (" +
            SBCertValidator.getCertIdentifierForLogger(certificate) + ") with CA certificate (" + SBCertValidator.getCertIdentifierForLogger(caCertificate) + "), starting validity: " + getValidityString(validity) + ", starting reason: " + getValidityReasonString(reason));
        FCurrentIndent++;
    }
    
    protected void certificateValidationEnd(TElX509Certificate certificate, TElX509Certificate caCertificate, TSBCertificateValidity validity, int reason)
    {
        --FCurrentIndent;
        lowLevelAddLogEntry(FCurrentIndent, "Certificate validation finished (" +
            SBCertValidator.getCertIdentifierForLogger(certificate) + ") with CA certificate (" + SBCertValidator.getCertIdentifierForLogger(caCertificate) + "), general validity: " + getValidityString(validity) + ", general reason: " + getValidityReasonString(reason));
    }
    
    protected void certificateOCSPRevocationCheckBegin(TElX509Certificate certificate, java.util.Date time)
    {
        TName name;
        name = new TName();
        // The subject name is copied into a fresh TName, and only its CommonName field is used in
        // the line.
        certificate.getSubjectName(). fpcDeepCopy(name);
        lowLevelAddLogEntry(FCurrentIndent, "Starting certificate OCSP check " +
            "(CN=" + name.CommonName + ") (at " + SBCertValidator.dateTimeToStr(time) + ")");
        FCurrentIndent++;
    }
    
    protected void certificateOCSPRevocationCheckEnd(TElX509Certificate certificate, TSBCertificateValidity validity, int reason, boolean exists)
    {
        // Lowered first, as in the other End hooks, so the line sits at its Begin line's depth.
        --FCurrentIndent;
        TName name;
        name = new TName();
        certificate.getSubjectName(). fpcDeepCopy(name);
        lowLevelAddLogEntry(FCurrentIndent, "OCSP check completed " +
            "for certificate (CN=" + name.CommonName + "), general validity: " + getValidityString(validity) + ", general reason: " + getValidityReasonString(reason) + ", OCSP exists: " + SBCertValidator.boolToStr(exists, true));
    }
    
    protected void certificateCRLRevocationCheckBegin(TElX509Certificate certificate, java.util.Date time)
    {
        TName name;
        name = new TName();
        certificate.getSubjectName(). fpcDeepCopy(name);
        lowLevelAddLogEntry(FCurrentIndent, "Starting certificate CRL check " +
            "(CN=" + name.CommonName + ") (at " + SBCertValidator.dateTimeToStr(time) + ")");
        FCurrentIndent++;
    }
    
    protected void certificateCRLRevocationCheckEnd(TElX509Certificate certificate, TSBCertificateValidity validity, int reason, boolean exists)
    {
        --FCurrentIndent;
        TName name;
        name = new TName();
        certificate.getSubjectName(). fpcDeepCopy(name);
        lowLevelAddLogEntry(FCurrentIndent, "CRL check completed " +
            "for certificate (CN=" + name.CommonName + "), general validity: " + getValidityString(validity) + ", general reason: " + getValidityReasonString(reason) + ", CRL exists: " + SBCertValidator.boolToStr(exists, true));
    }
    
    protected void crlValidationBegin(TElAbstractCRL crl, java.util.Date time)
    {
        String commonName;
        // The CRL issuer's first common-name value labels the line, next to the CRL's this-update
        // and next-update times and the check time.
        commonName = crl.getIssuer().getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
        lowLevelAddLogEntry(FCurrentIndent, "Starting CRL validation " +
            "(CN=" + commonName + ", this update=" + SBCertValidator.dateTimeToStr(crl.getThisUpdate()) + ", next update: " + SBCertValidator.dateTimeToStr(crl.getNextUpdate()) + " (at " + SBCertValidator.dateTimeToStr(time) + ")");
        FCurrentIndent++;
    }
    
    protected void crlValidationEnd(TElAbstractCRL crl, boolean result, int commonReason)
    {
        // The CRL end line names no CRL; it reports only the boolean result and the reason text.
        --FCurrentIndent;
        lowLevelAddLogEntry(FCurrentIndent, "CRL validation finished" +
            ", result: " + SBCertValidator.boolToStr(result, true) + ", general reason: " + getValidityReasonString(commonReason));
    }
    
    protected void ocspValidationBegin(TElOCSPResponse response, java.util.Date time)
    {
        String commonName;
        // The responder is named by the common name taken from the name in its responder ID.
        commonName = response.getResponderID().getName(). getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
        lowLevelAddLogEntry(FCurrentIndent, "Starting OCSP validation " +
            "(CN=" + commonName + ", produced at=" + SBCertValidator.dateTimeToStr(response.getProducedAt()) + ") (at " + SBCertValidator.dateTimeToStr(time) + ")");
        FCurrentIndent++;
    }
    
    protected void ocspValidationEnd(TElOCSPResponse response, boolean result, TSBCertificateValidity validity, int reason)
    {
        --FCurrentIndent;
        lowLevelAddLogEntry(FCurrentIndent, "OCSP validation finished" +
            ", result: " + SBCertValidator.boolToStr(result, true) + ", general validity: " + getValidityString(validity) + ", general reason: " + getValidityReasonString(reason));
    }
    
    /**
     * Free-form entries use the current depth, so they nest under whichever Begin hook is still
     * open.
     */
    protected void addLogEntry(String entry)
    {
        lowLevelAddLogEntry(FCurrentIndent, entry);
    }
    
    /**
     * Empty; the static initializer calls it once when the class loads.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    /**
     * Returns the logger's own list, not a copy, so lines written later also appear to a caller
     * holding it.
     */
    public TElStringList getLog()
    {
        return FLog;
    }
    
}
