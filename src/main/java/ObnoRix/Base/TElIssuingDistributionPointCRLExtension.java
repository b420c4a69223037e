/*
 * Parses and builds the issuing distribution point extension value, a SEQUENCE of optional
 * context-tagged fields. setValue walks the fields with one index that advances only past a
 * matched tag, so fields are read only in the order [0] to [5]. getValue writes the distribution
 * point only when it has names, and each boolean only when it is true. Reason flags are kept in an
 * internal layout and remapped to and from bit-string positions both ways.
 */
package ObnoRix.Base;

public class TElIssuingDistributionPointCRLExtension  extends TElCustomExtension 
{
    
    /**
     * Owned by this object: cleared in place by clear and freed in Destroy.
     */
    protected TElGeneralNames FDistributionPoint = new TElGeneralNames();
    
    protected boolean FIndirectCRL;
    
    protected boolean FOnlyContainsAttributeCerts = false;
    
    protected boolean FOnlyContainsCACerts = false;
    
    protected boolean FOnlyContainsUserCerts = false; 
    
    /**
     * Uses the internal flag layout, not the raw bit string.
     */
    protected int FReasonFlags = 0;
    
    // RFC states that if this field is empty, CRL can contain certificates
    // issued with any reasons, information unavailable. So, we have to 
    // know whether onlySomeReasons field was present as a whole.
    // Therefore, this flag.
    protected boolean FReasonFlagsIncluded = false; 

    static {
        fpc_init_typed_consts_helper();
    }

// Hook for typed constant initialization; there is nothing to initialize here.
public static void fpc_init_typed_consts_helper()
	    {
	    
}
    
    public TElGeneralNames getDistributionPoint()
	    {
        
        return FDistributionPoint;
        
}

@Override
public void setOID(byte[] oid)
	    {
	
	}

public boolean getIndirectCRL()
	    {
        
        return FIndirectCRL;
        
}

public void setIndirectCRL(boolean value)
	    {
        FIndirectCRL = value;
        
}

public boolean getOnlyContainsAttributeCerts()
	    {
        
        return FOnlyContainsAttributeCerts;
        
}

public void setOnlyContainsAttributeCerts(boolean value)
	    {
        FOnlyContainsAttributeCerts = value;
        
}

public boolean getOnlyContainsCACerts()
	    {
        
        return FOnlyContainsCACerts;
        
}

public void setOnlyContainsCACerts(boolean value)
	    {
        FOnlyContainsCACerts = value;
        
}

public boolean getOnlyContainsUserCerts()
	    {
        
        return FOnlyContainsUserCerts;
        
}

public void setOnlyContainsUserCerts(boolean value)
	    {
        FOnlyContainsUserCerts = value;
        
}

public int getOnlySomeReasons()
	    {
        
        return FReasonFlags;
        
}

public void setOnlySomeReasons(int value)
	    {
        FReasonFlags = value;
        
}

public boolean getReasonFlagsIncluded()
	    {
        
        return FReasonFlagsIncluded;
        
}

public void setReasonFlagsIncluded(boolean value)
	    {
        FReasonFlagsIncluded = value;
        
}

@Override
protected void clear()
	    {
        FDistributionPoint.clear();
        FReasonFlags = 0;
        FOnlyContainsUserCerts = false;
        FOnlyContainsCACerts = false;
        FOnlyContainsAttributeCerts = false;
        FIndirectCRL = false;
        FReasonFlagsIncluded = false;
        
}

@Override
public byte[] getOID()
	    {
        
        return TByteArrayConst.assign(SBCRL.SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT);
        
}

@Override
public void setValue(byte[] value)
	    {
        TElASN1ConstrainedTag top;
        int idx = 0;
        // Overwrites only the fields found below and resets nothing itself. If the value fails to
        // load or its first element is not constructed, all previous settings stay.
        super.setValue(value);
        top = TElASN1ConstrainedTag.createInstance();
        try {
            if (top.loadFromBuffer(value) && (top.getCount() >= 1) && top.getField(0).getIsConstrained()) {
                TElASN1ConstrainedTag issuingDistPoint;
		issuingDistPoint = (TElASN1ConstrainedTag)(top.getField(0));
                    // DP name
                    if (issuingDistPoint.getCount() > 0 && issuingDistPoint.getField(0).checkType( (byte)0xA0 , true ))
	    				{
			    TElASN1ConstrainedTag distPoint;
			distPoint = (TElASN1ConstrainedTag)(issuingDistPoint.getField(0));
				if (distPoint.getCount() > 0 && distPoint.getField(0).checkType( (byte)0xA0 , true ))
					FDistributionPoint.loadFromTag((TElASN1ConstrainedTag)(distPoint.getField(0)), false);
			idx = 1;
        		} else
	    			idx = 0;
    		    
	
	    // OnlyContainsUserCerts
	    if (issuingDistPoint.getCount() > idx && issuingDistPoint.getField(idx).checkType( (byte)0x81 , false ))
	    				{
			    FOnlyContainsUserCerts = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)(issuingDistPoint.getField(idx)));
			    ++idx;
        		}
    		    
	
	    // OnlyContainsCACerts
	    if (issuingDistPoint.getCount() > idx && issuingDistPoint.getField(idx).checkType( (byte)0x82 , false ))
	    				{
			    FOnlyContainsCACerts = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)(issuingDistPoint.getField(idx)));
			    ++idx;
        		}
    		    
	
	    // onlySomeReasons [3] ReasonFlags OPTIONAL
        	// ReasonFlags ::= BIT STRING { unused(0) keyCompromise(1) cACompromise(2) affiliationChanged(3)
		// superseded(4) cessationOfOperation(5) certificateHold(6) privilegeWithdrawn(7) aACompromise(8) }
	    if (issuingDistPoint.getCount() > idx && issuingDistPoint.getField(idx).checkType( (byte)0x83 , false ))
	    				{
			    FReasonFlagsIncluded = true;
			    byte[] content = ((TElASN1SimpleTag)(issuingDistPoint.getField(idx))).getContent();
			    int b;
			    // content[0] counts unused bits, content[1] is the first data byte and content[2]
			    // the second. With fewer than two bytes b stays 0, so the field counts as present
			    // with no flags. Bytes past content[2] are ignored.
			    if (((content != null) ? content.length : 0) <= 2)
	    				{
					if (((content != null) ? content.length : 0) == 2)
						b = content[1] & 0xFF & 0xFF;
					else
					b = 0;
				} else {
					// content[1] becomes the low byte of b: {0x06, 0x40} gives b = 0x40, and
					// {0x07, 0x00, 0x01} gives b = 0x100.
					b = (((content[2] & 0xFF & 0xFF) << 8) | (content[1] & 0xFF & 0xFF)) & 0xFFFF;
				}
			    byte[][] contentRef = { content };
			    SBUtils.releaseArray(contentRef);
			    // translate bit string positions into reason flags
			    int flags = ((b & 0x400) != 0) ? 1024 : 0;
			    if ((b & 0x200) != 0)
				flags |= 0x200;
			    if ((b & 0x100) != 0)
				flags |= 0x100;
			    if ((b & 0x80) != 0)
				flags |= 0x80;
			    if ((b & 0x40) != 0)
				flags |= 2;
			    if ((b & 0x20) != 0)
				flags |= 4;
			    if ((b & 0x10) != 0)
				flags |= 8;
			    if ((b & 8) != 0)
				flags |= 0x10;
			    if ((b & 4) != 0)
				flags |= 0x20;
			    if ((b & 2) != 0)
				flags |= 0x40;
			    if ((b & 1) != 0)
				flags |= 1;
			    FReasonFlags = flags;
		    	    ++idx;
        		}
    		    
	
	    // IndirectCRL
	    if (issuingDistPoint.getCount() > idx && issuingDistPoint.getField(idx).checkType( (byte)0x84 , false ))
	    				{
			    FIndirectCRL = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)(issuingDistPoint.getField(idx)));
			    ++idx;
        		}
    		    
	
	    // OnlyContains AttributeCerts [5] BOOLEAN DEFAULT FALSE
	    if (issuingDistPoint.getCount() > idx && issuingDistPoint.getField(idx).checkType( (byte)0x85 , false ))
	    				FOnlyContainsAttributeCerts = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)(issuingDistPoint.getField(idx)));
    		
            }
        } finally {
            Object[] topRef = { top };
            SBUtils.freeAndNil(topRef);
        }

        
        
}

@Override
public byte[] getValue()
	    {
        TElASN1ConstrainedTag top;
	byte[] buf = new byte[0];
        top = TElASN1ConstrainedTag.createInstance();
        try {
            top.setTagId((byte)0x30);
            // The names are saved into an inner element that is retagged [0] after saving, nested
            // inside an outer [0] element.
            if (FDistributionPoint.getCount() > 0)
	    			{
			TElASN1ConstrainedTag distPoint;
		    distPoint = (TElASN1ConstrainedTag)(top.getField(top.addField(true)));
				distPoint.setTagId((byte)0xA0);
				TElASN1ConstrainedTag location = (TElASN1ConstrainedTag)(distPoint.getField(distPoint.addField(true)));
				FDistributionPoint.saveToTag(location);
				location.setTagId((byte)0xA0);
		
        	}
    		    
            
            // A false flag is omitted, and a later setValue leaves a field it does not find at its
            // current value.
            if (FOnlyContainsUserCerts)
	    			{
			TElASN1SimpleTag distPoint;
			distPoint = (TElASN1SimpleTag)(top.getField(top.addField(false)));
				SBASN1Tree.asn1WriteBoolean(distPoint, true);
				distPoint.setTagId((byte)0x81);
		
        	}
    		    
	
	    if (FOnlyContainsCACerts)
	    			{
			TElASN1SimpleTag distPoint;
			distPoint = (TElASN1SimpleTag)(top.getField(top.addField(false)));
				SBASN1Tree.asn1WriteBoolean(distPoint, true);
				distPoint.setTagId((byte)0x82);
		
        	}
    		    
	
	    if (FReasonFlagsIncluded)
	    			{
			byte[] bstr;
		    TElASN1SimpleTag sftd = (TElASN1SimpleTag)(top.getField(top.addField(false)));
			// translate reason flags into bit string positions
			int b = (((FReasonFlags & 0x400) != 0) ? 1024 : 0);
			if ((FReasonFlags & 0x200) != 0)
	    			b = (b | 0x200) & 0xFFFF;
			if ((FReasonFlags & 0x100) != 0)
	    			b = (b | 0x100) & 0xFFFF;
			if ((FReasonFlags & 0x80) != 0)
	    			b = (b | 0x80) & 0xFFFF;
			if ((FReasonFlags & 1) != 0)
	    			b = (b | 1) & 0xFFFF;
			if ((FReasonFlags & 2) != 0)
	    			b = (b | 0x40) & 0xFFFF;
			if ((FReasonFlags & 4) != 0)
	    			b = (b | 0x20) & 0xFFFF;
			if ((FReasonFlags & 8) != 0)
	    			b = (b | 0x10) & 0xFFFF;
			if ((FReasonFlags & 0x10) != 0)
	    			b = (b | 8) & 0xFFFF;
			if ((FReasonFlags & 0x20) != 0)
	    			b = (b | 4) & 0xFFFF;
			if ((FReasonFlags & 0x40) != 0)
	    			b = (b | 2) & 0xFFFF;
			// One byte is written when b fits in 8 bits. Otherwise the two bytes of b are swapped,
			// so the low byte goes first when written big-endian, matching setValue, which reads
			// content[1] as the low byte. For example, b = 0x100 gives the word 0x0001.
			if (b <= 255)
	    				bstr = SBASN1.writeBitString(SBUtils.getByteArrayFromByte((byte)(b & 0xFF)));
			else
	    				bstr = SBASN1.writeBitString(SBUtils.getByteArrayFromWordBE((short)(((b & 0xFF) << 8) | (b >> 8))));
			// Overwrites the first byte of the encoded bit string with 0x83, the context [3] tag.
			// sftd is set not to write its own header, so bstr serves as the whole element.
			bstr[0] = (byte)(0x83);
			sftd.setWriteHeader(false);
			sftd.setContent(bstr);
			byte[][] bstrRef = { bstr };
			SBUtils.releaseArray(bstrRef);
        	}
    		    
	
	    if (FIndirectCRL)
	    			{
        		TElASN1SimpleTag flagTag;
		    flagTag = (TElASN1SimpleTag)(top.getField(top.addField(false)));
				SBASN1Tree.asn1WriteBoolean(flagTag, true);
				flagTag.setTagId((byte)0x84);
		
        	}
    		    
	
	    if (FOnlyContainsAttributeCerts)
	    			{
			TElASN1SimpleTag flagTag;
		    flagTag = (TElASN1SimpleTag)(top.getField(top.addField(false)));
				SBASN1Tree.asn1WriteBoolean(flagTag, true);
				flagTag.setTagId((byte)0x85);
		
        	}
    		    
            // first pass obtains the required size, second pass writes the data
            byte[][] bufRef = { buf };
            // The second setLength trims buf to the size reported by the writing pass.
            int[] size = { 0 };
            top.saveToBuffer(bufRef, size);
            buf = bufRef[0];
            bufRef = new byte[][] { buf };
            SBUtils.setLength(bufRef, size[0]);
            buf = bufRef[0];
            bufRef = new byte[][] { buf };
            top.saveToBuffer(bufRef, size);
            buf = bufRef[0];
            bufRef = new byte[][] { buf };
            SBUtils.setLength(bufRef, size[0]);
            buf = bufRef[0];
        } finally {
            Object[] topRef = { top };
            SBUtils.freeAndNil(topRef);
        }

        
        return buf;
        
}

@Override
public void Destroy()
	    {
        // Whatever freeAndNil leaves in the holder is stored back into the field.
        Object[] distPointRef = { FDistributionPoint };
        SBUtils.freeAndNil(distPointRef);
        FDistributionPoint = (TElGeneralNames) distPointRef[0];
        super.Destroy();
        
}

}
