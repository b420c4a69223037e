package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElReasonCodeCRLExtension extends TElCustomExtension
{
    static int[] reasonTable = new int[11];
    static
    {
        system.fpc_tcon_longint_array_from_string("\u0000\u0001\u0000\u0002\u0000\u0004\u0000\u0008\u0000\u0010\u0000\u0020\u0000\u0040\u0000\u0080\u0000\u0100\u0000\u0200\u0000\u0400",reasonTable,0,11);
        fpc_init_typed_consts_helper();
    }

    @Override
    protected void clear()
    {
        FReason = 1;
        FRemoveFromCRL = false;
    }

    @Override
    public void setOID(byte[] value){}
    
    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBCRL.SB_OID_EXT_REASONCODE);
    }

    @Override
    public void setValue(byte[] value)
    {
        int reason;
        super.setValue(value);
        FReason = 1;

        if( ((value!=null?value.length:0) > (2)) &&  ((value[(0)]&0xFF&0xFF) == 10) && ((value!=null?value.length:0) > (2)) )
        {
            if((value[(1)]&0xFF&0xFF) < (1))
                reason = 0;
            else
                reason = value[(2)]&0xFF&0xFF;

            if( (reason) > (10))
                FRemoveFromCRL = false;
            else
            {
                FReason = reasonTable[reason];
                if(reason == 8)
                    FRemoveFromCRL = true;
            }
        }
    }

    @Override
    public byte[] getValue()
    {
        byte result;
        byte[] rResult = new byte[0];

        // map the reason flag to its enumerated reason code
        if(!FRemoveFromCRL && FReason >= 2)
        {
            if(FReason == 2)
                result = 1;
            else if(FReason-2 == 2)
                result = 2;
            else if(FReason-2-2 == 4)
                result = 3;
            else if(FReason-2-2-4 == 8)
                result = 4;
            else if(FReason-2-2-4-8 == 16)
                result = 5;
            else if(FReason-2-2-4-8-16 == 32)
                result = 6;
            else
                result = 0;
        }
        else if(FRemoveFromCRL)
            result = 8;
        else
            result = 0;

        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = rResult;
        SBUtils.setLength(holder, 3);
        rResult = holder[0];
        rResult[0] = 10;
        rResult[1] = (byte)1;
        rResult[2] = (byte)result;

        return rResult;
    }

    public int getReason(){return FReason;}
    public void setReason(int value){FReason = value;}
    public boolean getRemoveFromCRL(){return FRemoveFromCRL;}
    public void setRemoveFromCRL(boolean value){FRemoveFromCRL = value;}
    public static void fpc_init_typed_consts_helper()  { }
    
    int FReason;
    boolean FRemoveFromCRL;
}
