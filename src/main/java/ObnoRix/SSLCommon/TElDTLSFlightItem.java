/*
 * Holds one message of a DTLS flight as an owned byte copy together with its header values. Each
 * constructor fills a different subset: a handshake fragment, a record built from two joined
 * buffers with its epoch, or an empty change-cipher-spec item. Fields that a constructor skips
 * keep their Java defaults.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElDTLSFlightItem extends TObject
{
  protected TSSL3ContentType FContentType;
  protected int FHandshakeType;
  protected int FLength;
  protected int FMessageSeq;
  protected int FFragmentOffset;
  protected int FFragmentLength;
  protected byte[] FData;
  protected int FEpoch;

/**
 * FData is sized to aFragmentLength, not aLength, and gets that many bytes copied from aDataOffset
 * onward. aData must therefore hold at least aDataOffset + aFragmentLength bytes.
 */
public TElDTLSFlightItem(int aHandshakeType, int aLength, int aMessageSeq, 
    int aFragmentOffset, int aFragmentLength, byte[] aData, int aDataOffset) 
{
  super();
  FLength = aLength;
  FMessageSeq = aMessageSeq;
  FFragmentOffset = aFragmentOffset;
  FFragmentLength = aFragmentLength;
  {
    byte[][] arg = new byte[][] {FData}; SBUtils.setLength(arg, FFragmentLength); FData = arg[0];
  }

  SBUtils.sbMove(aData, aDataOffset, FData, 0, FFragmentLength);

  FHandshakeType = aHandshakeType;
  FContentType = TSSL3ContentType.ctHandshake;
}

/**
 * FData is data1 followed by data2: sizes 3 and 5 give 8 bytes, with data2 starting at index 3.
 * The handshake fields stay 0 with this constructor.
 */
public TElDTLSFlightItem(TSSL3ContentType aContentType, byte[] aData1, 
    int aData1Offset, int aData1Size, byte[] aData2, int aData2Offset, int 
    aData2Size, int aEpoch) 
{
  super();
  ;
  FContentType = aContentType;
  FEpoch = aEpoch;
  {
    byte[][] arg = new byte[][] {FData}; SBUtils.setLength(arg, aData1Size + aData2Size); FData = arg[0];
  }
  SBUtils.sbMove(aData1, aData1Offset, FData, 0, aData1Size);
  SBUtils.sbMove(aData2, aData2Offset, FData, aData1Size, aData2Size);
}

/**
 * Any content type other than change cipher spec throws EObnoRixError, and FData stays null in
 * both cases.
 */
public TElDTLSFlightItem(TSSL3ContentType aContentType) 
{
  super();
  if (aContentType == TSSL3ContentType.ctChangeCipherSpec)
  {
    FLength = 0;
    FMessageSeq = 0;
    FFragmentOffset = 0;
    FFragmentLength = 0;
    FContentType = TSSL3ContentType.ctChangeCipherSpec;
  }
  else
  {
    throw new  EObnoRixError("Internal error");
  }
}

public void Destroy()
{
  byte[][] arg = new byte[][] {FData}; SBUtils.releaseArray(arg); FData = arg[0];
  super.Destroy();
}

public TElDTLSFlightItem() 
{
  super();
}

public TSSL3ContentType getContentType() 
{
	return FContentType;
}

/**
 * Returns the internal array itself, so a caller that modifies it changes this item.
 */
public byte[] getData() 
{
	return FData;
}

public int getEpoch() 
{
	return FEpoch;
}

public int getFragmentLength() 
{
	return FFragmentLength;
}

public int getFragmentOffset() 
{
	return FFragmentOffset;
}

public int getHandshakeType() 
{
	return FHandshakeType;
}

public int getLength() 
{
	return FLength;
}

public int getMessageSeq() 
{
	return FMessageSeq;
}


public static void fpc_init_typed_consts_helper()
{
}

static 
{
  fpc_init_typed_consts_helper();
}

}
