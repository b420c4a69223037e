/*
 * Encodes a certificate-extensions object as the DER Extensions SEQUENCE of an X.509 certificate.
 * writeExtensions tests each bit of the getIncluded() mask in a fixed order and calls the matching
 * per-extension writer for each set bit. It then appends the free-form "other" extensions and
 * wraps everything in one SEQUENCE, optionally behind an explicit 0xA3 context tag. Every
 * per-extension writer builds its inner value and passes it through writeExtension, which produces
 * the OID, optional critical BOOLEAN and OCTET STRING triple. FUseA3Prefix and
 * FSaveDefaultASN1Tags, set at construction or through setters and read at write time, are the
 * only writer state besides the extensions object.
 */
package ObnoRix.Base;

import java.util.Arrays;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;

public class TElExtensionWriter
    extends TObject
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * FSaveDefaultASN1Tags starts false, so non-critical extensions omit the BOOLEAN and a
     * BasicConstraints with CA false gets an empty body, unless setSaveDefaultASN1Tags(true) is
     * called before writing.
     */
    public TElExtensionWriter(TElCertificateExtensions ACertificateExtensions, boolean UseA3Prefix)
    {
        FCertificateExtensions = ACertificateExtensions;
        FUseA3Prefix = UseA3Prefix;
        FSaveDefaultASN1Tags = false;
    }

    /**
     * Output order follows this if-chain, not bit order: BasicConstraints (0x100) is written
     * before KeyUsage (0x4). With mask 0x3 and no other extensions the result holds
     * AuthorityKeyIdentifier, then SubjectKeyIdentifier.
     */
    public final byte[] writeExtensions()
    {
        // The list holds one finished extension encoding per element and is owned by this method;
        // the finally block frees it even when a writer throws.
        TElByteArrayList extensions = new TElByteArrayList();
        try
        {
            // The mask is read again for every test, so each bit is checked against the extensions
            // object as it is when that test runs.
            if ((FCertificateExtensions.getIncluded() & 0x1) == 0x1) 
                extensions.add(writeExtensionAuthorityKeyIdentifier());

            if ((FCertificateExtensions.getIncluded() & 0x2) == 0x2) 
                extensions.add(writeExtensionSubjectKeyIdentifier());

            if ((FCertificateExtensions.getIncluded() & 0x100) == 0x100) 
                extensions.add(writeExtensionBasicConstraints());

            if ((FCertificateExtensions.getIncluded() & 0x4) == 0x4) 
                extensions.add(writeExtensionKeyUsage());

            if ((FCertificateExtensions.getIncluded() & 0x8) == 0x8) 
                extensions.add(writeExtensionPrivateKeyUsagePeriod());

            if ((FCertificateExtensions.getIncluded() & 0x10) == 0x10) 
                extensions.add(writeExtensionCertificatePolicies());

            if ((FCertificateExtensions.getIncluded() & 0x20) == 0x20) 
                extensions.add(writeExtensionPolicyMappings());

            if ((FCertificateExtensions.getIncluded() & 0x40) == 0x40) 
                extensions.add(writeExtensionSubjectAltName());

            if ((FCertificateExtensions.getIncluded() & 0x80) == 0x80) 
                extensions.add(writeExtensionIssuerAltName());

            if ((FCertificateExtensions.getIncluded() & 0x200) == 0x200) 
                extensions.add(writeExtensionNameConstraints());

            if ((FCertificateExtensions.getIncluded() & 0x400) == 0x400) 
                extensions.add(writeExtensionPolicyConstraints());

            if ((FCertificateExtensions.getIncluded() & 0x800) == 0x800) 
                extensions.add(writeExtensionExtendedKeyUsage());

            if ((FCertificateExtensions.getIncluded() & 0x1000) == 0x1000) 
                extensions.add(writeExtensionCRLDistributionPoints());

            if ((FCertificateExtensions.getIncluded() & 0x2000) == 0x2000) 
                extensions.add(writeExtensionAuthorityInformationAccess());

            if ((FCertificateExtensions.getIncluded() & 0x4000) == 0x4000) 
                extensions.add(writeExtensionNetscapeCertType());

            // Bits 0x8000 through 0x200000 each pass their own OID and content to
            // writeExtensionNetscapeString, which writes them as non-critical IA5String values.
            if ((FCertificateExtensions.getIncluded() & 0x8000) == 0x8000) 
                extensions.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_BASE_URL), getExtensions().getNetscapeBaseURL().getContent()));

            if ((FCertificateExtensions.getIncluded() & 0x10000) == 0x10000) 
                extensions.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_REVOKE_URL), getExtensions().getNetscapeRevokeURL().getContent()));

            if ((FCertificateExtensions.getIncluded() & 0x20000) == 0x20000) 
                extensions.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_REVOKE_URL), getExtensions().getNetscapeCARevokeURL().getContent()));

            if ((FCertificateExtensions.getIncluded() & 0x40000) == 0x40000) 
                extensions.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_RENEWAL_URL), getExtensions().getNetscapeRenewalURL().getContent()));

            if ((FCertificateExtensions.getIncluded() & 0x80000) == 0x80000) 
                extensions.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_POLICY), getExtensions().getNetscapeCAPolicy().getContent()));

            if ((FCertificateExtensions.getIncluded() & 0x100000) == 0x100000) 
                extensions.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_SERVER_NAME), getExtensions().getNetscapeServerName().getContent()));

            if ((FCertificateExtensions.getIncluded() & 0x200000) == 0x200000) 
                extensions.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_COMMENT), getExtensions().getNetscapeComment().getContent()));

            // The common-name bit writes the name as a PrintableString under a fixed non-critical
            // flag, bypassing any per-extension critical setting.
            if ((FCertificateExtensions.getIncluded() & 0x400000) == 0x400000) 
                extensions.add(writeExtension(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME), false, SBASN1.writePrintableString(getExtensions().getCommonName().getContent())));

            // A set bit is not enough here: with an empty attribute list the extension is skipped
            // entirely.
            if ((FCertificateExtensions.getIncluded() & 0x800000) == 0x800000) 
                if (FCertificateExtensions.getSubjectDirectoryAttributes().getAttributes().getCount() > 0)
                    extensions.add(writeExtensionSubjectDirectoryAttributes());

            // Other extensions come last, in index order, each with its own criticality and raw
            // value bytes; a count of 0 gives a stop value of -1, so the loop does not run.
            for (int i = 0, stopVar0 = FCertificateExtensions.getOtherCount() - 1; i <= stopVar0; i++) 
                extensions.add(writeExtension(FCertificateExtensions.getOtherExtension(i).getOID(), FCertificateExtensions.getOtherExtension(i).getCritical(), FCertificateExtensions.getOtherExtension(i).getValue()));

            // All collected encodings become the elements of one SEQUENCE.
            byte[] buf1 = SBASN1.writeListSequence(extensions);
            if (FUseA3Prefix)
            {
                
                // With the prefix the sequence is wrapped as explicit [3]: byte 0xA3, then the
                // length bytes from writeSize for buf1, then buf1 itself; a null buf1 is counted
                // as length 0.
                byte[] buf2 = SBASN1.writeSize(buf1 != null ? buf1.length : 0);
                return SBUtils.sbConcatArrays((byte)0xA3, buf2, buf1);
            }
            else
                return buf1;
        }
        finally
        {
            // freeAndNil receives the reference inside a one-element array so that it can clear
            // it, and the cleared value is copied back into the local; every later freeAndNil
            // block follows this pattern.
            Object[] tempVar2 = new Object[1];
            tempVar2[0] = extensions;
            SBUtils.freeAndNil(tempVar2);
            extensions = (TElByteArrayList)tempVar2[0];
        }
    }

    /**
     * Builds the SEQUENCE {OID, critical BOOLEAN, OCTET STRING} used by every extension writer
     * here; Value becomes the contents of the OCTET STRING, so the inner encoding sits one level
     * inside it.
     */
    public final byte[] writeExtension(byte[] OID, boolean Critical, byte[] Value)
    {
        byte[][] arr = new byte[3][];

        arr[0] = SBASN1.writeOID(OID);
        // DER leaves out a BOOLEAN equal to its DEFAULT FALSE, so FALSE is written only when
        // FSaveDefaultASN1Tags forces it; otherwise slot 1 stays null and the array is passed with
        // that gap.
        if (FSaveDefaultASN1Tags || Critical)
            arr[1] = SBASN1.writeBoolean(Critical);
        arr[2] = SBASN1.writeOctetString(Value);

        return SBASN1.writeArraySequence(arr);
    }

    /**
     * Produces one of three bodies: an empty SEQUENCE when CA is false and defaults are not saved,
     * a SEQUENCE holding only the CA BOOLEAN, or the BOOLEAN plus a path-length INTEGER. For
     * example, CA true with path length 0 gives two elements, while CA false with defaults off
     * ignores the path length entirely.
     */
    public final byte[] writeExtensionBasicConstraints()
    {
        byte[][] arr;
        if ((!FSaveDefaultASN1Tags) && !FCertificateExtensions.getBasicConstraints().getCA())
            arr = new byte[0][];
        else
        {            
			arr = new byte[1][];
            arr[0] = SBASN1.writeBoolean(FCertificateExtensions.getBasicConstraints().getCA());
            // A negative path length means no limit and is left out; 0 is a real limit and is
            // written.
            if (FCertificateExtensions.getBasicConstraints().getPathLenConstraint() >= 0)
            {
                byte[] i2 = SBUtils.swapSomeInt(FCertificateExtensions.getBasicConstraints().getPathLenConstraint());
                
                // Grows the array to two slots and keeps the BOOLEAN already in slot 0.
                arr = Arrays.copyOf(arr, 2);
                arr[1] = SBASN1.writeInteger(i2, (byte)2);
            }
        }
        return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS), FCertificateExtensions.getBasicConstraints().getCritical(), SBASN1.writeArraySequence(arr));
    }

    /**
     * Packs the nine flags into DER named-bit order, where bit 0 is the top bit of the first byte.
     * For example, digitalSignature plus keyCertSign gives 0x80 | 0x04 = 0x84 in byte one and 0x00
     * in byte two.
     */
    public final byte[] writeExtensionKeyUsage()
    {
        int byteVal1 = 0;
        int byteVal2 = 0;

        if (FCertificateExtensions.getKeyUsage().getDigitalSignature())
            byteVal1 = (byteVal1 | 0x80) & 0xFF;

        if (FCertificateExtensions.getKeyUsage().getNonRepudiation())
            byteVal1 = (byteVal1 | 0x40) & 0xFF;

        if (FCertificateExtensions.getKeyUsage().getKeyEncipherment())
            byteVal1 = (byteVal1 | 0x20) & 0xFF;

        if (FCertificateExtensions.getKeyUsage().getDataEncipherment())
            byteVal1 = (byteVal1 | 0x10) & 0xFF;

        if (FCertificateExtensions.getKeyUsage().getKeyAgreement())
            byteVal1 = (byteVal1 | 0x08) & 0xFF;

        if (FCertificateExtensions.getKeyUsage().getKeyCertSign())
            byteVal1 = (byteVal1 | 0x04) & 0xFF;

        if (FCertificateExtensions.getKeyUsage().getCRLSign())
            byteVal1 = (byteVal1 | 0x02) & 0xFF;

        if (FCertificateExtensions.getKeyUsage().getEncipherOnly())
            byteVal1 = (byteVal1 | 0x01) & 0xFF;

        // decipherOnly is the first bit of the second byte
        if (FCertificateExtensions.getKeyUsage().getDecipherOnly())
            byteVal2 = (byteVal2 | 0x80) & 0xFF;

        // Both bytes are passed on even when the second is zero, so the BIT STRING always carries
        // two content bytes.
        byte[] buf = new byte[] {(byte)byteVal1, (byte)byteVal2};

		return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_KEY_USAGE),
								FCertificateExtensions.getKeyUsage().getCritical(),
								SBASN1.writeBitString(buf));
    }

    /**
     * Both times are always written, as notBefore [0] and notAfter [1], with no check of whether
     * either one is set.
     */
    public final byte[] writeExtensionPrivateKeyUsagePeriod()
    {
        byte[][] arr = new byte[2][];

        byte[] enc = SBASN1.writeGeneralizedTime(FCertificateExtensions.getPrivateKeyUsagePeriod().getNotBefore());
        // Overwriting byte 0 swaps the GeneralizedTime universal tag for the implicit context tag
        // [0] while keeping the length and contents; this relies on the tag being a single byte.
        enc[0] = (byte)0x80;
        arr[0] = enc;
        
        enc = SBASN1.writeGeneralizedTime(FCertificateExtensions.getPrivateKeyUsagePeriod().getNotAfter());
        enc[0] = (byte)0x81;
        arr[1] = enc;
        
        byte[] ret = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD), 
            FCertificateExtensions.getPrivateKeyUsagePeriod().getCritical(), SBASN1.writeArraySequence(arr));
        byte[][] tempVar1 = new byte[1][];
        tempVar1[0] = arr[0];
        byte[][] tempVar2 = new byte[1][];
        tempVar2[0] = arr[1];
        // Runs only after writeExtension has built the result from these element arrays, so they
        // are no longer needed by the encoding.
        SBUtils.releaseArrays(tempVar1, tempVar2);
        arr[0] = tempVar1[0];
        arr[1] = tempVar2[0];
        
        return ret;
    }

    /**
     * The alternative-name list is saved into a constrained tag, and the tag's complete encoding
     * becomes the extension value with no further wrapping.
     */
    public final byte[] writeExtensionSubjectAltName()
    {
        
		byte[]  sanExtension = new byte[0];
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
        {
            FCertificateExtensions.getSubjectAlternativeName().getContent().saveToTag(tag);
            // the first call only reports the required buffer size
            int[] size = new int[] {0};
            byte[][] tempVar1 = new byte[1][];
            tempVar1[0] = sanExtension;
            // The second saveToBuffer call fills the buffer that setLength sized from the first
            // call, and the last setLength trims it to the number of bytes actually written.
            tag.saveToBuffer(tempVar1, size);
            SBUtils.setLength(tempVar1, size[0]);
            tag.saveToBuffer(tempVar1, size);
            SBUtils.setLength(tempVar1, size[0]);
            sanExtension = tempVar1[0];
        }
		finally
        {
            Object[] tempVar2 = new Object[1];
            tempVar2[0] = tag;
            SBUtils.freeAndNil(tempVar2);
            tag = (TElASN1ConstrainedTag)tempVar2[0];
        }
        byte[] ret = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME), FCertificateExtensions.getSubjectAlternativeName().getCritical(), sanExtension);
        byte[][] tempVar3 = new byte[1][];
        tempVar3[0] = sanExtension;
        // The value buffer is released only after writeExtension has copied it into the OCTET
        // STRING wrapper.
        SBUtils.releaseArray(tempVar3);
        return ret;
    }

    /**
     * Same tag-then-buffer path as writeExtensionSubjectAltName, using the issuer name list and
     * the issuer alternative-name OID.
     */
    public final byte[] writeExtensionIssuerAltName()
    {
        
		byte[]  ianExtension = new byte[0];
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
        {
            FCertificateExtensions.getIssuerAlternativeName().getContent().saveToTag(tag);
            // the first call only reports the required buffer size
            int[] size = new int[] {0};
            byte[][] tempVar1 = new byte[1][];
            tempVar1[0] = ianExtension;
            tag.saveToBuffer(tempVar1, size);
            SBUtils.setLength(tempVar1, size[0]);
            tag.saveToBuffer(tempVar1, size);
            SBUtils.setLength(tempVar1, size[0]);
            ianExtension = tempVar1[0];
        }
		finally
        {
            Object[] tempVar2 = new Object[1];
            tempVar2[0] = tag;
            SBUtils.freeAndNil(tempVar2);
            tag = (TElASN1ConstrainedTag)tempVar2[0];
        }
        byte[] ret = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME), FCertificateExtensions.getIssuerAlternativeName().getCritical(), ianExtension);
        byte[][] tempVar3 = new byte[1][];
        tempVar3[0] = ianExtension;
        SBUtils.releaseArray(tempVar3);
        return ret;
    }

    /**
     * Each mapping becomes SEQUENCE {issuerDomainPolicy OID, subjectDomainPolicy OID}, and all
     * mappings go into one outer SEQUENCE; with no mappings the outer sequence is empty and idx
     * keeps null slots.
     */
    public final byte[] writeExtensionPolicyMappings()
    {
        byte[][] arr = new byte[0][];
        byte[][] idx = new byte[0][];
        

        arr = new byte[FCertificateExtensions.getPolicyMappings().getCount()][];
        // idx is reused on every iteration; this works because arr[i] is fully encoded before the
        // next pass overwrites both slots.
        idx = new byte[2][];

        for (int i = 0, stopVar0 = FCertificateExtensions.getPolicyMappings().getCount() - 1; i <= stopVar0; i++) 
        {
            idx[0] = SBASN1.writeOID(FCertificateExtensions.getPolicyMappings().getPolicy(i).getIssuerDomainPolicy());
            idx[1] = SBASN1.writeOID(FCertificateExtensions.getPolicyMappings().getPolicy(i).getSubjectDomainPolicy());
            arr[i] = SBASN1.writeArraySequence(idx);
        }
        // Only the last mapping's idx buffers are still referenced here, so those are the ones
        // released.
        byte[] ret = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_MAPPINGS), FCertificateExtensions.getPolicyMappings().getCritical(), SBASN1.writeArraySequence(arr));
        byte[][] tempVar1 = new byte[1][];
        tempVar1[0] = idx[0];
        byte[][] tempVar2 = new byte[1][];
        tempVar2[0] = idx[1];
        SBUtils.releaseArrays(tempVar1, tempVar2);
        idx[0] = tempVar1[0];
        idx[1] = tempVar2[0];
        
        return ret;
    }

    /**
     * Writes permittedSubtrees as [0] and excludedSubtrees as [1]; both parts are always present,
     * even when a list is empty. Each subtree is SEQUENCE {base GeneralName, [0] minimum, [1]
     * maximum}, built in arr3, which is reused for every subtree of both lists.
     */
    public final byte[] writeExtensionNameConstraints()
    {
        byte[][] arr1 = new byte[0][];
        byte[][] arr2 = new byte[0][];
        byte[][] arr3 = new byte[0][];
        byte[] buf = new byte[0];
        
        arr1 = new byte[2][];
        arr2 = new byte[FCertificateExtensions.getNameConstraints().getPermittedCount()][];
        arr3 = new byte[3][];
        for (int i = 0, stopVar0 = FCertificateExtensions.getNameConstraints().getPermittedCount() - 1; i <= stopVar0; i++) 
        {
            TElGeneralName name = FCertificateExtensions.getNameConstraints().getPermittedSubtree(i).getBase();
            TElASN1SimpleTag tag = TElASN1SimpleTag.createInstance();
			try
            {
                // The base name is saved into a simple tag and sized with two saveToBuffer calls:
                // the first reports the size and the second fills the buffer that setLength has
                // sized.
                name.saveToTag(tag);
                int[] size = new int[] {0};
                byte[][] tempVar1 = new byte[1][];
                tempVar1[0] = buf;
                tag.saveToBuffer(tempVar1, size);
                SBUtils.setLength(tempVar1, size[0]);
                tag.saveToBuffer(tempVar1, size);
                SBUtils.setLength(tempVar1, size[0]);
                arr3[0] = tempVar1[0];
            }
			finally
            {
                Object[] tempVar2 = new Object[1];
                tempVar2[0] = tag;
                SBUtils.freeAndNil(tempVar2);
                tag = (TElASN1SimpleTag)tempVar2[0];
            }

            // The minimum is written as an INTEGER and then given the implicit [0] tag by
            // overwriting its tag byte; it is written even when it is 0.
            buf = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getPermittedSubtree(i).getMinimum(), (byte)2);
            buf[0] = (byte)0x80;
            arr3[1] = buf;
            
            // The maximum gets implicit [1] the same way and is likewise written whatever its
            // value.
            buf = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getPermittedSubtree(i).getMaximum(), (byte)2);
            buf[0] = (byte)0x81;
            arr3[2] = buf;
            
            arr2[i] = SBASN1.writeArraySequence(arr3);
        }
        buf = SBASN1.writeArraySequence(arr2);
        // Retagging the outer SEQUENCE as 0xA0 makes the permitted list implicit constructed [0];
        // 0xA1 below does the same for the excluded list.
        buf[0] = (byte)0xA0;
        arr1[0] = buf;
        // arr2 is replaced rather than cleared; the permitted encoding is already kept in arr1[0].
        arr2 = new byte[FCertificateExtensions.getNameConstraints().getExcludedCount()][];
        for (int i = 0, stopVar1 = FCertificateExtensions.getNameConstraints().getExcludedCount() - 1; i <= stopVar1; i++) 
        {
            TElGeneralName name = FCertificateExtensions.getNameConstraints().getExcludedSubtree(i).getBase();
            TElASN1SimpleTag tag = TElASN1SimpleTag.createInstance();
            try
			{
                name.saveToTag(tag);
                int[] size = new int[] {0};
                byte[][] tempVar3 = new byte[1][];
                tempVar3[0] = buf;
                tag.saveToBuffer(tempVar3, size);
                SBUtils.setLength(tempVar3, size[0]);
                tag.saveToBuffer(tempVar3, size);
                SBUtils.setLength(tempVar3, size[0]);

                arr3[0] = tempVar3[0];
            }
			finally
            {
                Object[] tempVar4 = new Object[1];
                tempVar4[0] = tag;
                SBUtils.freeAndNil(tempVar4);
                tag = (TElASN1SimpleTag)tempVar4[0];
            }
            buf = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getExcludedSubtree(i).getMinimum(), (byte)2);
            buf[0] = (byte)0x80;
            arr3[1] = buf;
            
            buf = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getExcludedSubtree(i).getMaximum(), (byte)2);
            buf[0] = (byte)0x81;
            arr3[2] = buf;

            arr2[i] = SBASN1.writeArraySequence(arr3);
        }
        buf = SBASN1.writeArraySequence(arr2);
        buf[0] = (byte)0xA1;
        arr1[1] = buf;
        // writeExtension receives the two-part SEQUENCE {[0] permitted, [1] excluded}.
        byte[] ret = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NAME_CONSTRAINTS), FCertificateExtensions.getNameConstraints().getCritical(), SBASN1.writeArraySequence(arr1));
        
        byte[][] tempVar5 = new byte[1][];
        tempVar5[0] = arr3[0];
        byte[][] tempVar6 = new byte[1][];
        tempVar6[0] = arr3[1];
        byte[][] tempVar7 = new byte[1][];
        tempVar7[0] = arr3[2];
        // Only the last subtree's arr3 buffers are still referenced here; when both lists are
        // empty these slots are null.
        SBUtils.releaseArrays(tempVar5, tempVar6, tempVar7);
        arr3[0] = tempVar5[0];
        arr3[1] = tempVar6[0];
        arr3[2] = tempVar7[0];
        
        byte[][] tempVar8 = new byte[1][];
        tempVar8[0] = arr1[0];
        byte[][] tempVar9 = new byte[1][];
        tempVar9[0] = arr1[1];
        SBUtils.releaseArrays(tempVar8, tempVar9);
        arr1[0] = tempVar8[0];
        arr1[1] = tempVar9[0];
        
        return ret;
    }

    /**
     * Both values are always written: requireExplicitPolicy as implicit [0] and
     * inhibitPolicyMapping as implicit [1], each retagged through its first byte.
     */
    public final byte[] writeExtensionPolicyConstraints()
    {
        byte[][] arr = new byte[2][];

        arr[0] = SBASN1.writeInteger(FCertificateExtensions.getPolicyConstraints().getRequireExplicitPolicy(), (byte)2);
        arr[1] = SBASN1.writeInteger(FCertificateExtensions.getPolicyConstraints().getInhibitPolicyMapping(), (byte)2);

        // enc is the same array as arr[0], so the tag change happens in place and the assignment
        // back leaves the slot unchanged.
        byte[] enc = arr[0];
        enc[0] = (byte)0x80;
        arr[0] = enc;
        
        enc = arr[1];
        enc[0] = (byte)0x81;
        arr[1] = enc;

        byte[] ret = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_CONSTRAINTS), FCertificateExtensions.getPolicyConstraints().getCritical(), SBASN1.writeArraySequence(arr));
        byte[][] tempVar1 = new byte[1][];
        tempVar1[0] = arr[0];
        byte[][] tempVar2 = new byte[1][];
        tempVar2[0] = arr[1];
        SBUtils.releaseArrays(tempVar1, tempVar2);
        arr[0] = tempVar1[0];
        arr[1] = tempVar2[0];
       
        return ret;
    }

    /**
     * Adds one OID per enabled flag in this fixed order, then the custom usages; with no flags set
     * and no custom usages the SEQUENCE is empty.
     */
    public final byte[] writeExtensionExtendedKeyUsage()
    {
        TElByteArrayList arr = new TElByteArrayList();
        try
        {
            if (FCertificateExtensions.getExtendedKeyUsage().getServerAuthentication())
                arr.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
            
            if (FCertificateExtensions.getExtendedKeyUsage().getClientAuthentication())
                arr.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
            
            if (FCertificateExtensions.getExtendedKeyUsage().getCodeSigning())
                arr.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
            
            if (FCertificateExtensions.getExtendedKeyUsage().getEmailProtection())
                arr.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
            
            if (FCertificateExtensions.getExtendedKeyUsage().getTimeStamping())
                arr.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
            
            if (FCertificateExtensions.getExtendedKeyUsage().getOCSPSigning())
                arr.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
            
            if (FCertificateExtensions.getExtendedKeyUsage().getSmartCardLogon())
                arr.add(SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_SMART_CARD_LOGON)));

            if (FCertificateExtensions.getExtendedKeyUsage().getKeyPurposeClientAuth())
                arr.add(SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_KEY_PURPOSE_CLIENT_AUTH)));

            if (FCertificateExtensions.getExtendedKeyUsage().getKeyPurposeKDC())
                arr.add(SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_KEY_PURPOSE_KDC)));

            // Custom usage OIDs follow the predefined ones in index order, and duplicates are not
            // filtered out.
            for (int i = 0, stopVar0 = FCertificateExtensions.getExtendedKeyUsage().getCustomUsageCount() - 1; i <= stopVar0; i++)
                arr.add(SBASN1.writeOID(FCertificateExtensions.getExtendedKeyUsage().getCustomUsage(i)));

            return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_EXTENDED_KEY_USAGE), 
				FCertificateExtensions.getExtendedKeyUsage().getCritical(),	SBASN1.writeListSequence(arr));
        }
        finally
        {
            Object[] tempVar2 = new Object[1];
            tempVar2[0] = arr;
            SBUtils.freeAndNil(tempVar2);
            arr = (TElByteArrayList)tempVar2[0];
        }
    }

    /**
     * Each policy is encoded by writePolicyInformation and the results are placed in index order
     * into one SEQUENCE; a count of 0 gives an empty SEQUENCE.
     */
    public final byte[] writeExtensionCertificatePolicies()
    {
        byte[][] arr = new byte[0][];
        
        arr = new byte[FCertificateExtensions.getCertificatePolicies().getCount()][];
        
        for (int j = 0, stopVar0 = FCertificateExtensions.getCertificatePolicies().getCount() - 1; j <= stopVar0; j++)
            arr[j] = writePolicyInformation(FCertificateExtensions.getCertificatePolicies().getPolicyInformation(j));
        return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CERTIFICATE_POLICIES), FCertificateExtensions.getCertificatePolicies().getCritical(), SBASN1.writeArraySequence(arr));
    }

    /**
     * Builds SEQUENCE {[0] keyIdentifier, [1] authorityCertIssuer, [2] serial} with optional
     * parts. For example, an empty issuer list and a null serial give a sequence holding only [0].
     */
    public final byte[] writeExtensionAuthorityKeyIdentifier()
    {
        byte[] enc = new byte[0];
        
        TElByteArrayList arr = new TElByteArrayList();
        try
        {
            // The key identifier is written unconditionally, even when empty, and its OCTET STRING
            // tag byte is replaced by implicit [0].
            enc = SBASN1.writeOctetString(FCertificateExtensions.getAuthorityKeyIdentifier().getKeyIdentifier());
            enc[0] = (byte)0x80;
            arr.add(enc);

            if (FCertificateExtensions.getAuthorityKeyIdentifier().getAuthorityCertIssuer().getCount() > 0)
            {
                TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
				try
                {
                    // The issuer names go through a constrained tag: the first saveToBuffer call
                    // reports the size, and the second fills the buffer that setLength has sized.
                    FCertificateExtensions.getAuthorityKeyIdentifier().getAuthorityCertIssuer().saveToTag(tag);
                    int[] size = new int[] {0};
                    byte[][] tempVar1 = new byte[1][];
                    tempVar1[0] = enc;
                    tag.saveToBuffer(tempVar1, size);
                    SBUtils.setLength(tempVar1, size[0]);
                    tag.saveToBuffer(tempVar1, size);
                    SBUtils.setLength(tempVar1, size[0]);
                    enc = tempVar1[0];
                }
				finally
                {
                    Object[] tempVar2 = new Object[1];
                    tempVar2[0] = tag;
                    SBUtils.freeAndNil(tempVar2);
                    tag = (TElASN1ConstrainedTag)tempVar2[0];
                }

                // Replacing the first byte of the issuer encoding with 0xA1 turns it into implicit
                // constructed [1].
                enc[0] = (byte)0xA1;
                arr.add(enc);
            }

            byte[] serial = FCertificateExtensions.getAuthorityKeyIdentifier().getAuthorityCertSerial();
            if ((serial != null ? serial.length : 0) != 0)
                arr.add(SBASN1.writePrimitive((byte)0x82, serial));
            
            return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER), FCertificateExtensions.getAuthorityKeyIdentifier().getCritical(), SBASN1.writeListSequence(arr));
        }
        finally
        {
            Object[] tempVar3 = new Object[1];
            tempVar3[0] = arr;
            SBUtils.freeAndNil(tempVar3);
            arr = (TElByteArrayList)tempVar3[0];
        }
    }

    /**
     * The identifier becomes an OCTET STRING, which writeExtension then nests inside the extension
     * OCTET STRING, giving two levels.
     */
    public final byte[] writeExtensionSubjectKeyIdentifier()
    {
        byte[] enc = SBASN1.writeOctetString(FCertificateExtensions.getSubjectKeyIdentifier().getKeyIdentifier());
        return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_KEY_IDENTIFIER), FCertificateExtensions.getSubjectKeyIdentifier().getCritical(), enc);
    }

    /**
     * One DistributionPoint per entry, built by writeDistributionPoint, gathered in index order
     * into one SEQUENCE.
     */
    public final byte[] writeExtensionCRLDistributionPoints()
    {
        byte[][] arr = new byte[0][];
        
        arr = new byte[FCertificateExtensions.getCRLDistributionPoints().getCount()][];
        for (int i = 0, stopVar0 = FCertificateExtensions.getCRLDistributionPoints().getCount() - 1; i <= stopVar0; i++)
            arr[i] = writeDistributionPoint(FCertificateExtensions.getCRLDistributionPoints().getDistributionPoint(i));

        return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS), FCertificateExtensions.getCRLDistributionPoints().getCritical(), SBASN1.writeArraySequence(arr));
    }

    /**
     * Each entry becomes SEQUENCE {accessMethod OID, accessLocation GeneralName}; arr2 is reused,
     * and its two slots are released after each entry is encoded and refilled on the next pass.
     */
    public final byte[] writeExtensionAuthorityInformationAccess()
    {
        byte[][] arr1 = new byte[0][];
        byte[][] arr2 = new byte[0][];
        byte[] buf = new byte[0];

        arr1 = new byte[FCertificateExtensions.getAuthorityInformationAccess().getCount()][];
        arr2 = new byte[2][];
        for (int i = 0, stopVar0 = FCertificateExtensions.getAuthorityInformationAccess().getCount() - 1; i <= stopVar0; i++) 
        {
            TElAccessDescription ad =
                FCertificateExtensions.getAuthorityInformationAccess().getAccessDescription(i);
            arr2[0] = SBASN1.writeOID(ad.getAccessMethod());
            TElASN1SimpleTag tag = TElASN1SimpleTag.createInstance();
			try
            {
                // The location name is saved into a simple tag, sized by the first saveToBuffer
                // call and filled by the second.
                ad.getAccessLocation().saveToTag(tag);
                int[] size = new int[] {0};
                byte[][] tempVar1 = new byte[1][];
                tempVar1[0] = buf;
                tag.saveToBuffer(tempVar1, size);
                SBUtils.setLength(tempVar1, size[0]);
                tag.saveToBuffer(tempVar1, size);
                SBUtils.setLength(tempVar1, size[0]);
                buf = tempVar1[0];
                arr2[1] = buf;
            }
			finally
            {
                Object[] tempVar2 = new Object[1];
                tempVar2[0] = tag;
                SBUtils.freeAndNil(tempVar2);
                tag = (TElASN1SimpleTag)tempVar2[0];
            }

            arr1[i] = SBASN1.writeArraySequence(arr2);
            byte[][] tempVar3 = new byte[1][];
            tempVar3[0] = arr2[0];
            byte[][] tempVar4 = new byte[1][];
            tempVar4[0] = arr2[1];
            SBUtils.releaseArrays(tempVar3, tempVar4);
            arr2[0] = tempVar3[0];
            arr2[1] = tempVar4[0];
            
        }
        return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS), 
            FCertificateExtensions.getAuthorityInformationAccess().getCritical(), SBASN1.writeArraySequence(arr1));
    }

    /**
     * Maps the certType bits onto one BIT STRING byte: 0x01→0x80, 0x02→0x40, 0x04→0x20, 0x08→0x10,
     * 0x10→0x04, 0x20→0x02, 0x40→0x01, and bits above 0x40 are ignored. For example, certType 0x11
     * gives 0x80 | 0x04 = 0x84; the result is never marked critical.
     */
    public final byte[] writeExtensionNetscapeCertType()
    {
        int byteVal = 0;
        if ((getExtensions().getNetscapeCertType().getCertType() & 0x01) == 0x01)
            byteVal = 0x80;
        if ((getExtensions().getNetscapeCertType().getCertType() & 0x02) == 0x02)
            byteVal = (byteVal | 0x40) & 0xFF;
        if ((getExtensions().getNetscapeCertType().getCertType() & 0x04) == 0x04)
            byteVal = (byteVal | 0x20) & 0xFF;
        if ((getExtensions().getNetscapeCertType().getCertType() & 0x08) == 0x08)
            byteVal = (byteVal | 0x10) & 0xFF;
        if ((getExtensions().getNetscapeCertType().getCertType() & 0x10) == 0x10)
            byteVal = (byteVal | 0x04) & 0xFF;
        if ((getExtensions().getNetscapeCertType().getCertType() & 0x20) == 0x20)
            byteVal = (byteVal | 0x02) & 0xFF;
        if ((getExtensions().getNetscapeCertType().getCertType() & 0x40) == 0x40)
            byteVal = (byteVal | 0x01) & 0xFF;

        byte[] buf = new byte[] {(byte)byteVal};
       
		byte[] enc = SBASN1.writeBitString(buf);
        return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CERT_TYPE), false, enc);
    }

    /**
     * Converts the string to UTF-8, writes it under tag 22 (IA5String) as a non-critical
     * extension, and releases the temporary UTF-8 buffer after the result is built.
     */
    public final byte[] writeExtensionNetscapeString(byte[] OID, String Content)
    {
        byte[] enc = SBStrUtils.strToUTF8(Content);
        byte[] ret = writeExtension(OID, false, SBASN1.writePrimitive((byte)22, enc));
        byte[][] tempVar1 = new byte[1][];
        tempVar1[0] = enc;
        SBUtils.releaseArray(tempVar1);
        return ret;
    }

    /**
     * The byte-array overload writes Content as is, under the same tag 22 and non-critical flag,
     * with no conversion.
     */
    public final byte[] writeExtensionNetscapeString(byte[] OID, byte[] Content)
    {
        return writeExtension(OID, false, SBASN1.writePrimitive((byte)22, Content));
    }

    /**
     * Builds SEQUENCE {policyIdentifier OID, SEQUENCE of qualifiers}. For each qualifier a
     * non-empty CPS URI takes precedence; otherwise a user notice is written if its organization,
     * text or notice numbers are non-empty; a qualifier with none of these is skipped. When no
     * qualifier is written, the qualifier sequence is left out entirely.
     */
    public final byte[] writePolicyInformation(TElSinglePolicyInformation PolicyInformation)
    {
        TElByteArrayList arr = new TElByteArrayList();
        TElByteArrayList arri = new TElByteArrayList();
        TElByteArrayList arrqual = new TElByteArrayList();
        try
        {
            arr.add(SBASN1.writeOID(PolicyInformation.getPolicyIdentifier()));
            for (int i = 0, stopVar0 = PolicyInformation.getQualifierCount() - 1; i <= stopVar0; i++)
            {
                TElSinglePolicyQualifier spq = PolicyInformation.getPolicyQualifier(i);
                String cpsUri = spq.getCPSURI();
                // These raw fields are read only for the emptiness test; the encoding below reads
                // the same data through the getters.
                String organization = spq.FUserNotice.FOrganization;
                String explicitText = spq.FUserNotice.FExplicitText;
                int[] noticeNumbers = spq.FUserNotice.FNoticeNumbers;
                if ((cpsUri == null ? 0 : cpsUri.length()) > 0)
                {
                    // arrqual is cleared and reused for each qualifier, so it must be turned into
                    // a sequence and added to arri before the next pass.
                    arrqual.clear();
                    arrqual.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
                    arrqual.add(SBASN1.writeStringPrimitive((byte)22, spq.getCPSURI()));
                    arri.add(SBASN1.writeListSequence(arrqual));
                }
                else if ((organization == null ? 0 : organization.length()) > 0 
                    || (explicitText == null ? 0 : explicitText.length()) > 0 
                    || (noticeNumbers != null ? noticeNumbers.length : 0) > 0)
                {
                    arrqual.clear();                    
                    TElByteArrayList arru = new TElByteArrayList();
                    TElByteArrayList arru1 = new TElByteArrayList();
                    TElByteArrayList arrnumber = new TElByteArrayList();
                    try
                    {
                        arrqual.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))));
                                    
                        // noticeRef is SEQUENCE {organization IA5String, SEQUENCE of INTEGER} and
                        // is written whenever this branch runs. For example, an empty organization
                        // with explicit text "x" and no numbers still gives an empty string and an
                        // empty number sequence, followed by the text as a VisibleString.
                        arru1.add(SBASN1.writeStringPrimitive((byte)22, spq.getUserNotice().getOrganization()));
                        for (int j = 0, stopVar1 = spq.getUserNotice().getNoticeNumbersCount() - 1; j <= stopVar1; j++)
                            arrnumber.add(SBASN1.writeInteger(spq.getUserNotice().getNoticeNumber(j), (byte)2));
                        arru1.add(SBASN1.writeListSequence(arrnumber));
                        arru.add(SBASN1.writeListSequence(arru1));
                        arru.add(SBASN1.writeVisibleString(spq.getUserNotice().getExplicitText()));
                        arrqual.add(SBASN1.writeListSequence(arru));
                        arri.add(SBASN1.writeListSequence(arrqual));
                    }
                    finally
                    {
                        // The three per-qualifier lists are freed in this finally block, so
                        // nothing from one qualifier is carried into the next.
                        Object[] tempVar3 = new Object[1];
                        tempVar3[0] = arru;
                        SBUtils.freeAndNil(tempVar3);
                        arru = (TElByteArrayList)tempVar3[0];
                        Object[] tempVar4 = new Object[1];
                        tempVar4[0] = arru1;
                        SBUtils.freeAndNil(tempVar4);
                        arru1 = (TElByteArrayList)tempVar4[0];
                        Object[] tempVar5 = new Object[1];
                        tempVar5[0] = arrnumber;
                        SBUtils.freeAndNil(tempVar5);
                        arrnumber = (TElByteArrayList)tempVar5[0];
                    }
                }
            }
            // The qualifier SEQUENCE is added only when at least one qualifier was written.
            if (arri.getCount() > 0)
                arr.add(SBASN1.writeListSequence(arri));
            return SBASN1.writeListSequence(arr);
        }
        finally
        {
            Object[] tempVar6 = new Object[1];
            tempVar6[0] = arr;
            SBUtils.freeAndNil(tempVar6);
            arr = (TElByteArrayList)tempVar6[0];
            Object[] tempVar7 = new Object[1];
            tempVar7[0] = arri;
            SBUtils.freeAndNil(tempVar7);
            arri = (TElByteArrayList)tempVar7[0];
            Object[] tempVar8 = new Object[1];
            tempVar8[0] = arrqual;
            SBUtils.freeAndNil(tempVar8);
            arrqual = (TElByteArrayList)tempVar8[0];
        }
    }

    /**
     * Appends up to three optional parts in this order: name [0] when bit 1 is set and names
     * exist, reasons [1] when bit 4 is set, and CRL issuer [2] when bit 2 is set and names exist.
     * A point with none of these gives an empty SEQUENCE.
     */
    public final byte[] writeDistributionPoint(TElDistributionPoint Point)
    {
        byte[][] arr = new byte[0][];
        byte[] enc = new byte[0];

        arr = new byte[0][];
        if (Point.getName().getCount() > 0 && (short)(Point.getIncluded() & 1) == 1)
        {
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
			try
            {
				
                Point.getName().saveToTag(tag);
                int[] size = new int[] {0};
                byte[][] tempVar1 = new byte[1][];
                tempVar1[0] = enc;
                tag.saveToBuffer(tempVar1, size);
                SBUtils.setLength(tempVar1, size[0]);
                tag.saveToBuffer(tempVar1, size);
                SBUtils.setLength(tempVar1, size[0]);
                enc = tempVar1[0];
                // The name encoding is retagged [0] and then wrapped by writePrimitive under a
                // second 0xA0, which gives the distributionPoint [0] layer around the fullName [0]
                // layer.
                enc[0] = (byte)0xA0;
            }
			finally
            {
                Object[] tempVar3 = new Object[1];
                tempVar3[0] = tag;
                SBUtils.freeAndNil(tempVar3);
                tag = (TElASN1ConstrainedTag)tempVar3[0];
            }
            // arr is still empty here, so a fresh one-slot array loses nothing; the later parts
            // grow it with copyOf.
            arr = new byte[arr.length + 1][];
            arr[arr.length - 1] = SBASN1.writePrimitive((byte)0xA0, enc);
        }

        // Maps the reason-flag bits to named-bit positions: 0x0001→0x80 down to 0x0040→0x02,
        // 0x0200→0x01, and 0x0400→0x8000. For example, flags 0x0003 give num 0xC0, which is
        // written as the single byte 0xC0.
        if ((short)(Point.getIncluded() & 4) == 4)
        {
            int num = 0;
            
            if ((Point.getReasonFlags() & 0x0400) != 0x0400)
                num = 0;
            else
                num = 0x8000;
            
            if ((Point.getReasonFlags() & 0x0200) == 0x0200)
                num = (num | 0x0001) & 0xFFFF;
            
            if ((Point.getReasonFlags() & 0x0001) == 0x0001)
                num = (num | 0x0080) & 0xFFFF;
                            
            if ((Point.getReasonFlags() & 0x0002) == 0x0002)
                num = (num | 0x0040) & 0xFFFF;
           
            if ((Point.getReasonFlags() & 0x0004) == 0x0004)
                num = (num | 0x0020) & 0xFFFF;
            
            if ((Point.getReasonFlags() & 0x0008) == 0x0008)
                num = (num | 0x0010) & 0xFFFF;
            
            if ((Point.getReasonFlags() & 0x0010) == 0x0010)
                num = (num | 0x0008) & 0xFFFF;
            
            if ((Point.getReasonFlags() & 0x0020) == 0x0020)
                num = (num | 0x0004) & 0xFFFF;
            
            if ((Point.getReasonFlags() & 0x0040) == 0x0040)
                num = (num | 0x0002) & 0xFFFF;
            // When num exceeds one byte it is written little-endian so that the low byte comes
            // first. For example, flags 0x0401 give num 0x8080, which becomes the bytes 0x80,
            // 0x80.
            if (num <= 0xFF)
                enc = SBASN1.writeBitString(SBUtils.getByteArrayFromByte((byte)(num & 0xFF)));
            else
                enc = SBASN1.writeBitString(SBUtils.getByteArrayFromWordLE((short)num));
            // Replacing the BIT STRING tag byte with 0x81 makes the reasons implicit [1].
            enc[0] = (byte)0x81;
            
            arr = Arrays.copyOf(arr, arr.length + 1);
            arr[arr.length - 1] = enc;
        }

        if (Point.getCRLIssuer().getCount() > 0 && (short)(Point.getIncluded() & 2) == 2)
        {
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
			try
            {
                Point.getCRLIssuer().saveToTag(tag);
                int[] size = new int[] {0};
                byte[][] tempVar5 = new byte[1][];
                tempVar5[0] = enc;
                tag.saveToBuffer(tempVar5, size);
                SBUtils.setLength(tempVar5, size[0]);
                tag.saveToBuffer(tempVar5, size);
                SBUtils.setLength(tempVar5, size[0]);
                enc = tempVar5[0];
                
                // Replacing the first byte of the issuer encoding with 0xA2 makes the CRL issuer
                // implicit constructed [2].
                enc[0] = (byte)0xA2;
            }
			finally
            {
                Object[] tempVar6 = new Object[1];
                tempVar6[0] = tag;
                SBUtils.freeAndNil(tempVar6);
                tag = (TElASN1ConstrainedTag)tempVar6[0];
            }
            arr = Arrays.copyOf(arr, arr.length + 1);
            arr[arr.length - 1] = enc;
        }

        return SBASN1.writeArraySequence(arr);
    }

    /**
     * The attribute list is saved into a tag, passing 0x30 (the DER SEQUENCE tag), and the tag's
     * full encoding becomes a value that is never marked critical.
     */
    public final byte[] writeExtensionSubjectDirectoryAttributes()
    {
        byte[] content = new byte[0];
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
        {
            SBPKCS7Utils.saveAttributes(tag, FCertificateExtensions.getSubjectDirectoryAttributes().
                getAttributes(), (byte)0x30);
            // the first call only reports the required buffer size
            int[] contentLen = new int[] {0};
            byte[][] tempVar1 = new byte[1][];
            tempVar1[0] = content;
            tag.saveToBuffer(tempVar1, contentLen);
            SBUtils.setLength(tempVar1, contentLen[0]);
            tag.saveToBuffer(tempVar1, contentLen);
            SBUtils.setLength(tempVar1, contentLen[0]);
            content = tempVar1[0];
        }
		finally
        {
            Object[] tempVar4 = new Object[1];
            tempVar4[0] = tag;
            SBUtils.freeAndNil(tempVar4);
            tag = (TElASN1ConstrainedTag)tempVar4[0];
        }
        
		return writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES), false, content);
    }

    /**
     * The no-argument constructor leaves FCertificateExtensions null and both flags false, so the
     * field must be assigned before any write method is called.
     */
    public TElExtensionWriter()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Returns the same object that every writer reads; the Netscape writers reach their data
     * through this getter.
     */
    public TElCertificateExtensions getExtensions()
    {
        return FCertificateExtensions;
    }

    /**
     * The source of every write call; it is read at the moment of writing, so later changes to it
     * show up in the next encoding.
     */
    TElCertificateExtensions FCertificateExtensions;
    /**
     * When true, writeExtensions wraps its SEQUENCE in the explicit [3] tag 0xA3.
     */
    boolean FUseA3Prefix;
    /**
     * When true, values equal to their DER defaults are still written: the critical FALSE, and the
     * CA FALSE in BasicConstraints.
     */
    boolean FSaveDefaultASN1Tags;

    public boolean getSaveDefaultASN1Tags() {
        return FSaveDefaultASN1Tags;
    }

    public boolean getUseA3Prefix() {
        return FUseA3Prefix;
    }

    /**
     * Both setters take effect on the next write call, because the flags are read only while
     * encoding.
     */
    public void setSaveDefaultASN1Tags(boolean value) {
        FSaveDefaultASN1Tags = value;
    }

    public void setUseA3Prefix(boolean value) {
        FUseA3Prefix = value;
    }
}
