package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS12Message extends TObject {
    TElMemoryCRLStorage FCRLs;

    final protected int processCRLBag(TElASN1ConstrainedTag bag)
    {
        int result;
        result = 0;
        byte[] lBytes;
        lBytes = SBUtils.emptyArray();
        // Expected layout: SEQUENCE of exactly two fields, an OID then a constructed [0] wrapper;
        // any other shape returns 0x1f15.
        if ((!bag.checkType((byte) 0x30, true) || bag.getCount() != 2) || 
            bag.getField(0).getIsConstrained() || 
            (bag.getField(0).getTagId() & 0xff) != 0x06 || 
            !bag.getField(1).getIsConstrained() || 
            (bag.getField(1).getTagId() & 0xff) != 0xa0)
        {
            result = 0x1f15;
        } else {
            // A well-formed bag with a different OID gets its own code, 0x1f16, separate from the
            // shape error.
            if (!SBUtils.compareContent(((TElASN1SimpleTag)bag.getField(0)).getContent(), TByteArrayConst.assign_2(SBPKCS12.SB_OID_CRL_TYPE_X509)))
                return 0x1f16;
            // The [0] wrapper must hold exactly one primitive OCTET STRING with the encoded CRL.
            if ((((TElASN1ConstrainedTag)bag.getField(1)).getCount() != 1 || 
                ((TElASN1ConstrainedTag)bag.getField(1)).getField(0).getIsConstrained()) || 
                (((TElASN1ConstrainedTag)bag.getField(1)).getField(0).getTagId() & 0xff) != 0x04)
                return 0x1f15;
            lBytes = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)bag.getField(1)).getField(0)).getContent();
            TElCertificateRevocationList lCert;
            lCert = new TElCertificateRevocationList(null);
            try
            {
                // A CRL that fails to load is skipped without error, so the method still returns
                // 0.
                if (lCert.loadFromBuffer(lBytes, 0, lBytes != null ? lBytes.length : 0) == 0)
                    FCRLs.add(lCert);
            }
            finally
            {
                Object[] arrayOfObject = new Object[1];
                arrayOfObject[0] = lCert;
                // The holder array lets freeAndNil hand back the cleared reference.
                SBUtils.freeAndNil(arrayOfObject);
                lCert = (TElCertificateRevocationList)arrayOfObject[0];
            }
        }
        return result;
    }

    final protected int processPrivateKeyInfo(byte[] buf, byte[][] privateKeyAlgorithm, byte[][] privateKey, byte[][] privateKeyParameters)
    {
        boolean fail;
        int result;
        byte[] params;
        params = new byte[0];
        fail = true;
        result = 0x1f10;
        TElASN1ConstrainedTag lRoot;
        lRoot = TElASN1ConstrainedTag.createInstance();
        try
        {
            // An unparsable buffer returns 0x1f13; a parsed but misshapen structure returns
            // 0x1f10.
            if (!lRoot.loadFromBuffer(buf))
            {
                result = 0x1f13;
            }
            else if (lRoot.getCount() == 1 && lRoot.getField(0).getIsConstrained() && 
                (lRoot.getField(0).getTagId() & 0xff) == 0x30)
            {
                TElASN1ConstrainedTag lTag;
                lTag = (TElASN1ConstrainedTag)lRoot.getField(0);
                // Needs 3 or 4 fields with an INTEGER version whose content is the single byte 0;
                // a fourth field is accepted but never read.
                if ((((lTag.getCount() < 3 || lTag.getCount() > 4) || lTag.getField(0).getIsConstrained()) || (lTag.getField(0).getTagId() & 0xff) != 0x02) || !SBUtils.compareContent(((TElASN1SimpleTag)lTag.getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte) 0)))
                    result = 0x1f10;
                else
                {
                    // single-element holders emulate the var parameters of processAlgorithmIdentifier
                    byte[][] algorithmRef = new byte[1][];
                    algorithmRef[0] = privateKeyAlgorithm[0];
                    byte[][] paramsRef = new byte[1][];
                    paramsRef[0] = params;
                    result = SBPKCS7Utils.processAlgorithmIdentifier(lTag.getField(1), algorithmRef, paramsRef, false);
                    // The algorithm output is written even if the key field check below then
                    // fails.
                    privateKeyAlgorithm[0] = algorithmRef[0];
                    params = paramsRef[0];
                    if (result == 0)
                    {
                        if (lTag.getField(2).getIsConstrained() || (lTag.getField(2).getTagId() & 0xff) != 0x04)
                            result = 0x1f10;
                        else
                        {
                            privateKey[0] = ((TElASN1SimpleTag)lTag.getField(2)).getContent();
                            privateKeyParameters[0] = SBUtils.cloneArray(params);
                            fail = false;
                        }
                    }
                }
            }
        }
        finally
        {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = lRoot;
            SBUtils.freeAndNil(arrayOfObject);
            lRoot = (TElASN1ConstrainedTag)arrayOfObject[0];
        }
        // Any failure returns its error code; only full success returns 0.
        if (fail)
            return result;
        return 0;
    }

}
