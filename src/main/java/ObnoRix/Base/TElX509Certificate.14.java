package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject
{
	protected TElCustomCryptoProvider FCryptoProvider;
	protected TElPublicKeyMaterial FKeyMaterial;
	protected byte[] FPKCS11ObjectID;
	protected TName FNewIssuer = new TName();
	protected TElTBSCertificate FtbsCertificate = new TElTBSCertificate();
	protected TElCertificateExtensions FCertificateExtensions;
	protected TElRelativeDistinguishedName FIssuerRDN;
	protected TElRelativeDistinguishedName FSubjectRDN;
	protected TElCustomCryptoProviderManager FCryptoProviderManager;
    
    protected final void setupKeyMaterial()
    {
        byte[] keyContent = new byte[0];
        byte[] outerContent = new byte[0];
        byte[] parametersValue = new byte[0];
        byte[] paramTag = new byte[0];
        String subjectDn = "";
		byte[][] tmp0arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp0arg0,0);
		tmp0arg0[0] = keyContent;
		SBUtils.setLength(tmp0arg0,0);
		keyContent = tmp0arg0[0];
		byte[][] tmp1arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp1arg0,0);
		tmp1arg0[0] = paramTag;
		SBUtils.setLength(tmp1arg0,0);
		paramTag = tmp1arg0[0];
		byte[][] tmp2arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp2arg0,0);
		tmp2arg0[0] = outerContent;
		SBUtils.setLength(tmp2arg0,0);
		outerContent = tmp2arg0[0];
		byte[][] tmp3arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp3arg0,0);
		tmp3arg0[0] = parametersValue;
		SBUtils.setLength(tmp3arg0,0);
		parametersValue = tmp3arg0[0];
        if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData != null ? FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length : 0) > 0)
        {
			byte[][] tmp4arg0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tmp4arg0,0);
			tmp4arg0[0] = keyContent;
			SBUtils.setLength(tmp4arg0,(FtbsCertificate.FSubjectPublicKeyInfo.FRawData != null ? FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length : 0) - 1);
			keyContent = tmp4arg0[0];
            SBUtils.sbMove(FtbsCertificate.FSubjectPublicKeyInfo.FRawData, 1, keyContent, 0, keyContent != null ? keyContent.length : 0);
            if (FKeyMaterial != null)
            {
                Object[] TempObjects1 = {FKeyMaterial};
                SBUtils.freeAndNil(TempObjects1);
                FKeyMaterial = (TElPublicKeyMaterial)TempObjects1[0];
            }
            try
            {
                subjectDn = FSubjectRDN.saveToDNString();
                if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAOAEPAlgorithmIdentifier)
                {
                    FKeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    ((TElRSAKeyMaterial)FKeyMaterial).setRawPublicKey(true);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    ((TElRSAKeyMaterial)FKeyMaterial).loadPublic(keyContent, 0, keyContent != null ? keyContent.length : 0);
                }
                else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier)
                {
                    FKeyMaterial = new TElDSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (asn1.getCount() == 1 && asn1.getField(0).checkType((byte)2, false))
                        {
                            ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)(asn1.getField(0))).getContent());
                        }
                        else if (asn1.getCount() == 1 && asn1.getField(0).checkType((byte)48, true))
                        {
                            TElASN1ConstrainedTag asn1_2 = (TElASN1ConstrainedTag)(asn1.getField(0));
                            if ((asn1_2.getCount() == 4) && (asn1_2.getField(0).checkType((byte)2, false)) && (asn1_2.getField(1).checkType((byte)2, false)) && (asn1_2.getField(2).checkType((byte)2, false)) && (asn1_2.getField(3).checkType((byte)2, false)))
                            {
                                ((TElDSAKeyMaterial)FKeyMaterial).setP(((TElASN1SimpleTag)(asn1_2.getField(0))).getContent());
                                ((TElDSAKeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)(asn1_2.getField(1))).getContent());
                                ((TElDSAKeyMaterial)FKeyMaterial).setG(((TElASN1SimpleTag)(asn1_2.getField(2))).getContent());
                                ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)(asn1_2.getField(3))).getContent());
                            }
                            else
                            {
                                throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                            }
                        }
                        else
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                    }
                    finally
                    {
                        Object[] TempObjects2 = {asn1};
                        SBUtils.freeAndNil(TempObjects2);
                        asn1 = (TElASN1ConstrainedTag)TempObjects2[0];
                    }
                }
                else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElECAlgorithmIdentifier)
                {
                    // without a leading zero byte the raw data is used as a whole
                    if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData[0] & 0xFF) != 0)
                    {
                        keyContent = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
                    }
                    FKeyMaterial = new TElECKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    ((TElECKeyMaterial)FKeyMaterial).loadPublic(keyContent, 0, keyContent != null ? keyContent.length : 0);
                }
                else if (getPublicKeyAlgorithm() == 23)
                {
                    FKeyMaterial = new TElGOST94KeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (!((asn1.getCount() == 1) && asn1.getField(0).checkType((byte)4, false)))
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                        ((TElGOST94KeyMaterial)FKeyMaterial).setY(SBUtils.changeByteOrder(((TElASN1SimpleTag)(asn1.getField(0))).getContent()));
                    }
                    finally
                    {
                        Object[] TempObjects3 = {asn1};
                        SBUtils.freeAndNil(TempObjects3);
                        asn1 = (TElASN1ConstrainedTag)TempObjects3[0];
                    }
                }
                else if (getPublicKeyAlgorithm() == 24)
                {
                    FKeyMaterial = new TElGOST2001KeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (!((asn1.getCount() == 1) && asn1.getField(0).checkType((byte)4, false)))
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                        ((TElGOST2001KeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)(asn1.getField(0))).getContent());
                    }
                    finally
                    {
                        Object[] TempObjects4 = {asn1};
                        SBUtils.freeAndNil(TempObjects4);
                        asn1 = (TElASN1ConstrainedTag)TempObjects4[0];
                    }
                }
                else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDHAlgorithmIdentifier)
                {
                    FKeyMaterial = new TElDHKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (!((asn1.getCount() == 1) && asn1.getField(0).checkType((byte)2, false)))
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                        ((TElDHKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)(asn1.getField(0))).getContent());
                    }
                    finally
                    {
                        Object[] TempObjects5 = {asn1};
                        SBUtils.freeAndNil(TempObjects5);
                        asn1 = (TElASN1ConstrainedTag)TempObjects5[0];
                    }
                }
            }
            catch (Exception e)
            {
                try
                {
                    if (!SBUtils.defaultExceptionHandler(e))
                    {
                        throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn, e.getMessage());
                    }
                    throw e;
                }
                catch (Exception e1)
                {
                    if (SBUtils.defaultExceptionHandler(e1))
                    {
                        throw e1;
                    }
                    // otherwise the error is dropped and the certificate is left without key material
                    if (FKeyMaterial != null)
                    {
                        Object[] TempObjects6 = {FKeyMaterial};
                        SBUtils.freeAndNil(TempObjects6);
                        FKeyMaterial = (TElPublicKeyMaterial)TempObjects6[0];
                    }
                }
            }
        }
    }
    
	public final boolean getPrivateKeyExists()
	{
		return  ((FKeyMaterial == null) ? false : FKeyMaterial.getSecretKey()) ;
	}

	public final void setPKCS11ObjectID(byte[] value)
	{
		FPKCS11ObjectID = SBUtils.cloneArray(value);
	}

	public final byte[] writeSerialNumber()
	{
		byte[] result;
        if ((FtbsCertificate.getSerialNumber() != null ? FtbsCertificate.getSerialNumber().length : 0) > 0)
        {
            result = SBASN1.writeInteger(FtbsCertificate.getSerialNumber(), (byte)2);
        }
        else
        {
            result = SBASN1.writeInteger(0, (byte)2);
        }
		return result;
	}

	public final byte[] writeExtensionSubjectKeyIdentifier()
	{
		byte[] result;
		TElExtensionWriter skiWriter = new TElExtensionWriter(FCertificateExtensions, true);
		try
		{
            result = skiWriter.writeExtensionSubjectKeyIdentifier();
		}
		finally
		{
			Object[] TempObjects7 = {skiWriter};
			SBUtils.freeAndNil(TempObjects7);
			skiWriter = (TElExtensionWriter)TempObjects7[0];
		}
		return result;
	}

	public byte[] writeIssuer()
	{
		byte[] result;
		byte[][] asn1RDNs = new byte[2][];
		byte[][] asn1X501Name = new byte[0][];
		byte[][] asn1X501Name2 = new byte[1][];
        if (FIssuerRDN.getCount() != 0)
        {
			byte[][][] tmp8arg0 = new byte[1][][];
			system.fpc_initialize_array_dynarr(tmp8arg0,0);
			tmp8arg0[0] = asn1X501Name;
			SBUtils.setLength(tmp8arg0,FIssuerRDN.getCount());
			asn1X501Name = tmp8arg0[0];
            for (int i = 0, stop = FIssuerRDN.getCount() - 1; i <= stop; i++)
            {
				asn1RDNs[0] = SBASN1.writeOID(FIssuerRDN.getOID(i));
                if ((int)(FIssuerRDN.getTag(i) & 0xFF) != 0)
                {
                    asn1RDNs[1] = SBASN1.writePrimitive((byte)(FIssuerRDN.getTag(i) & 0xFF), FIssuerRDN.getValue(i));
                }
                else if (!SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL), FIssuerRDN.getOID(i)))
                {
                    if (getUseUTF8())
                    {
                        asn1RDNs[1] = SBASN1.writeUTF8String(FIssuerRDN.getValue(i));
                    }
                    else
                    {
                        asn1RDNs[1] = SBASN1.writePrintableString(FIssuerRDN.getValue(i));
                    }
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writeIA5String(FIssuerRDN.getValue(i));
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				asn1X501Name[i] = SBASN1.writeSet(asn1X501Name2);
            }
        }
        else
        {
            if ((FNewIssuer.Country == null ? 0 : FNewIssuer.Country.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.Country);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.Country);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp9arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp9arg0,0);
				tmp9arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp9arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp9arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.StateOrProvince == null ? 0 : FNewIssuer.StateOrProvince.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.StateOrProvince);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.StateOrProvince);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp10arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp10arg0,0);
				tmp10arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp10arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp10arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.Locality == null ? 0 : FNewIssuer.Locality.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.Locality);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.Locality);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp11arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp11arg0,0);
				tmp11arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp11arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp11arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.Organization == null ? 0 : FNewIssuer.Organization.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.Organization);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.Organization);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp12arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp12arg0,0);
				tmp12arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp12arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp12arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.OrganizationUnit == null ? 0 : FNewIssuer.OrganizationUnit.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.OrganizationUnit);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.OrganizationUnit);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp13arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp13arg0,0);
				tmp13arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp13arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp13arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.CommonName == null ? 0 : FNewIssuer.CommonName.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.CommonName);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.CommonName);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp14arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp14arg0,0);
				tmp14arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp14arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp14arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.EMailAddress == null ? 0 : FNewIssuer.EMailAddress.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
                asn1RDNs[1] = SBASN1.writeIA5String(FNewIssuer.EMailAddress);
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp15arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp15arg0,0);
				tmp15arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp15arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp15arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((asn1X501Name != null ? asn1X501Name.length : 0) == 0)
            {
				throw new EElCertificateError(20490, "Issuer fields are empty");
            }
        }
        result = SBASN1.writeArraySequence(asn1X501Name);
		return result;
	}
    
}
