/*
 * Holds one date and converts it to and from the extension value. getValue writes it as an ASN.1
 * GeneralizedTime with tag 24. setValue reads it back, falling back to UTCTime when
 * GeneralizedTime parsing throws and the default handler does not rethrow.
 */
package ObnoRix.Base;

import java.util.Date;

public class TElInvalidityDateCRLExtension  extends TElCustomExtension 
{
    
    Date FDate;

    static {
        fpc_init_typed_consts_helper();
    }

// Hook for typed constant initialization; there is nothing to initialize here.
public static void fpc_init_typed_consts_helper()
	    {
	    
}
    
    public Date getInvalidityDate()
	    {
        
        return FDate;
        
}

public void setInvalidityDate(Date value)
	    {
        FDate = value;
        
}

/**
 * Ignores its argument; the OID always comes from getOID.
 */
@Override
public void setOID(byte[] oid)
	    {
    	
    }

@Override
protected void clear()
	    {
        FDate = SBUtils.dateTimeFromOADate(0.0);
        
}

@Override
public byte[] getOID()
	    {
        
        return TByteArrayConst.assign(SBCRL.SB_OID_EXT_INVALIDITYDATE);
        
}

@Override
public void setValue(byte[] value)
	    {
        byte[] buf = new byte[0];
        String str = "";
        int len = 0;
        super.setValue(value);
        // Falls back to new Date(0L) for null or inputs of at most 3 bytes, a first byte other
        // than 24, or a length byte larger than the bytes that follow. Bytes past the declared
        // length are ignored.
        if ( (((value != null)? value.length : 0) <= 3) || ((value[0] & 0xFF & 0xFF) != 24) || ((value[1] & 0xFF & 0xFF) > value.length - 2) )
	    				FDate = new Date(0L);
    	    else {
            len = value[1] & 0xFF & 0xFF;
            byte[][] bufRef = { buf };
            SBUtils.setLength(bufRef, len);
            buf = bufRef[0];
            SBUtils.sbMove(value, 2, buf, 0, len);
            try {
                str = SBUtils.stringOfBytes(buf);
                FDate = SBUtils.generalizedTimeToDateTime(str);
            } catch ( Exception ee ) {
                // A true result propagates the error. Otherwise the same bytes are reparsed as
                // UTCTime, which may throw in turn.
                if ( SBUtils.defaultExceptionHandler(ee) )
	    				{
			    throw ee;
    }
    		// fall back to UTCTime
    		FDate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(buf), false);
            }
            bufRef = new byte[][] { buf };
            SBUtils.releaseArray(bufRef);
            String[] strRef = { str };
            SBUtils.releaseString(strRef);
        }

        
        
}

@Override
public byte[] getValue()
	    {
        
        return SBASN1.writeStringPrimitive( (byte)24 , SBUtils.dateTimeToGeneralizedTime(FDate) );
        
}

}
