package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.freepascal.rtl.TObject;

//This object reflects an abstract concept of a CRL. Binary format details hidden inside
public class TElCertificateRevocationList extends TElAbstractCRL
{

 protected int FAsyncLoadResult;
 protected ArrayList FItems;

 protected byte[] FAsyncExtOID;
 protected int FAsyncExtOIDLen;
 protected boolean FAsyncExtCritical;

 static
 {
  fpc_init_typed_consts_helper();
 }

 protected final int loadFromBufferLegacy(byte[] Buffer, int Index, int Length)
 {
  int Result;
  TElASN1ConstrainedTag Sequence;
  TElASN1ConstrainedTag tbs;
  int LoadResult;

  SBRandom.sbRndSeed(SBUtils.emptyArray());
  Sequence = TElASN1ConstrainedTag.createInstance();
  try
  {
  // LoadResult is -1 on failure. Otherwise it is used below as the length of the encoding copied
  // into FCRLBinary.
  LoadResult = Sequence.loadFromBufferSingle(Buffer, Index, Length, FUseDelayedLoad);
  if (LoadResult == -1 ||
      Sequence.getCount() != 1 ||
      !Sequence.getField(0).getIsConstrained())
  {
   Result = 8705;
   return Result;
  }
  // The only top-level element must be a SEQUENCE of tbsCertList, signatureAlgorithm and
  // signature.
  tbs = (TElASN1ConstrainedTag)Sequence.getField(0);
  // outer SEQUENCE of three elements
  if (!tbs.getIsConstrained() ||
      (tbs.getTagId() & 0xFF) != 48 ||
       tbs.getCount() != 3 ||
       !tbs.getField(0).getIsConstrained())
  {
   Result = 8705;
   return Result;
  }
  // Parse tbsCertList
  Result = parseCertList((TElASN1ConstrainedTag)tbs.getField(0));
  if (Result != 0)
   return Result;
  // save TBS for later
  FTBSOffset = (int)tbs.getField(0).getTagOffset();
  FTBSLen = (int)tbs.getField(0).getTagSize();

  if (tbs.getField(1).getIsConstrained())
  {
   TElAlgorithmIdentifier tempAI = null;
   try
   {
    tempAI = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,(TElASN1ConstrainedTag)tbs.getField(1));
   }
   catch (Exception e)
   {
    if (SBUtils.defaultExceptionHandler(e))
     throw e;
    Result = 8708;
    return Result;
   }
   // The temporary identifier is freed on both branches. Only a mismatch returns 8708.
   if (tempAI.equals(FSignatureAlgorithm))
   {
    Object[] tempObjArray1 = new Object[]{tempAI};
    SBUtils.freeAndNil(tempObjArray1);
    tempAI = (TElAlgorithmIdentifier)tempObjArray1[0];
   }
   else
   {
    // outer signature algorithm differs from the one in tbsCertList
    Object[] tempObjArray2 = new Object[]{tempAI};
    SBUtils.freeAndNil(tempObjArray2);
    tempAI = (TElAlgorithmIdentifier)tempObjArray2[0];
    Result = 8708;
    return Result;
   }
  }
  else
  {
   Result = 8708;
   return Result;
  }

// Load signature value

  if (tbs.getField(2).getIsConstrained())
  {
   Result = 8705;
   return Result;
  }
  // BIT STRING
  if ((tbs.getField(2).getTagId() & 0xFF )!= 3)
  {
   Result = 8705;
   return Result;
  }
  FSignature = ( (TElASN1SimpleTag)tbs.getField(2)).getContent();
  if ((((FSignature!=null) ? FSignature.length : 0) > 0) && (FSignature[0] & 0xFF) == 0)
   FSignature = SBUtils.cloneArray(FSignature,1,((FSignature!=null) ? FSignature.length : 0)-1);
  FCRLBinary = SBUtils.cloneArray(Buffer,Index, LoadResult);
  Result = 0;
  return Result;
  }
  finally
  {
   Object[] tempObjArray3 = new Object[]{Sequence};
   SBUtils.freeAndNil(tempObjArray3);
   Sequence = (TElASN1ConstrainedTag)tempObjArray3[0];
  }
 }

 // async handlers

 protected final void handleSPTBSCertList(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  // Offset and size cover the whole tbsCertList tag, header included.
  FTBSOffset = (int)TagInfo.getOffset();
  FTBSLen = (int)TagInfo.getSize();
  Action[0] = TSBASN1TagPathAction.tpaContinue;
 }

 protected final void handleSPTBSVersion(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  // version must be a single byte with value 1 or 2
  if ((TagInfo.getContentSize() != 1) || ((FCRLBinary[(int)TagInfo.getContentOffset()] & 0xFF) != 2 && (FCRLBinary[(int)TagInfo.getContentOffset()] & 0xFF) != 1))
  {
   Action[0] = TSBASN1TagPathAction.tpaTerminate;
   return;
  }
  // Both accepted encodings store FVersion 2. With no version field FVersion stays at the 0 set by
  // loadFromBuffer, and extensions are then refused.
  FVersion = 2;
  Action[0] = TSBASN1TagPathAction.tpaContinue;
 }

 protected final void handleSPTBSSignatureAlgorithm(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  TElASN1SmartStreamProcessor Processor;
  int i;
  int I1;
  TElASN1TagPath P;
  // Index 0 means tbsCertList has no version, so every later tbsCertList path is moved one
  // position down. For example, issuer "2,2" becomes "1,1" and extensions "5,6" become "4,5".
  // Paths at index 0 are left alone.
  if (TagInfo.getIndex() == 0)
  {
   // This is a tbsCertList.signature field at index 0 (no version present):
   // shift the indexes of the following tbsCertList fields in all paths.
    Processor = (TElASN1SmartStreamProcessor)Sender;
   I1 = Processor.getPathCount() - 1;
   if (I1 >= 0)
   {
    int i_ForTempVar = I1;
    for(i = 0; i<=i_ForTempVar; i++)
    {
     P = Processor.getPaths(i);
     if (P.getElementCount() >= 3 && P.getElements(0).equals(48, true, 0, 0) && P.getElements(1).equals(48, true, 0, 0) && P.getElements(2).getMinIndex() >= 1)
     {
      P.getElements(2).setMinIndex(P.getElements(2).getMinIndex() - 1);
      P.getElements(2).setMaxIndex(P.getElements(2).getMaxIndex() - 1);
     }
    }
   }
  }

  // Any algorithm from an earlier load is freed before being replaced.
  if (FSignatureAlgorithm!=null)
  {
   Object[] tempObjArray = new Object[]{FSignatureAlgorithm};
   SBUtils.freeAndNil(tempObjArray);
   FSignatureAlgorithm = (TElAlgorithmIdentifier)tempObjArray[0];
  }
  try
  {
   // The identifier is built from the complete tag, so children are skipped. A parse error stops
   // the walk with 8706.
   FSignatureAlgorithm = TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class,FCRLBinary,(int) TagInfo.getOffset(),(int) TagInfo.getSize());
   Action[0] = TSBASN1TagPathAction.tpaSkip;
  }
  catch (Exception ee)
  {
   if (SBUtils.defaultExceptionHandler(ee))
    throw ee;
   FAsyncLoadResult = 8706;
   Action[0] = TSBASN1TagPathAction.tpaTerminate;
  }
 }

 protected final void handleSPTBSIssuer(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  // The whole Name is parsed from the tag at once, so its children are skipped. Failure stops the
  // walk without setting FAsyncLoadResult, so the result then rests on processBuffer's return.
  if (!FIssuer.loadFromBuffer(FCRLBinary, (int)TagInfo.getOffset(), (int)TagInfo.getSize(), false))
  {
   Action[0] = TSBASN1TagPathAction.tpaTerminate;
   return;
  }
  Action[0] = TSBASN1TagPathAction.tpaSkip;
 }

 protected final void handleSPTBSThisUpdate(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  String S;
  java.util.Date dt;
  S = SBStrUtils.utf8ToStr(SBUtils.cloneArray(FCRLBinary, (int)TagInfo.getContentOffset(), (int) TagInfo.getContentSize()));
  Action[0] = TSBASN1TagPathAction.tpaContinue;

  // 23 = UTCTime, 24 = GeneralizedTime
  if(TagInfo.getTagID() == 23)
   dt = SBUtils.utcTimeToDateTime(S, false);
  else if(TagInfo.getTagID() == 24)
   dt = SBUtils.generalizedTimeToDateTime(S);
  else
  {
   Action[0] = TSBASN1TagPathAction.tpaTerminate;
   return;
  }

  FThisUpdate = dt;
 }

 protected final void handleSPTBSNextUpdate(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  String S;
  java.util.Date dt;
  S = SBStrUtils.utf8ToStr(SBUtils.cloneArray(FCRLBinary, (int)TagInfo.getContentOffset(), (int) TagInfo.getContentSize()));
  Action[0] = TSBASN1TagPathAction.tpaContinue;
  if (TagInfo.getTagID() == 23)
  {
  dt = SBUtils.utcTimeToDateTime(S, false);
  }
  else if (TagInfo.getTagID() == 24)
  {
  dt = SBUtils.generalizedTimeToDateTime(S);
  }
  else
  {
  Action[0] = TSBASN1TagPathAction.tpaTerminate;
  return;
  }
  FNextUpdate = dt;
 }

 /**
  * Runs when a SEQUENCE shows up where nextUpdate would be. nextUpdate is stored as Date(0) to
  * mark it absent.
  */
 protected final void handleSPTBSCertListSeqNoNextUpdate(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  TElASN1SmartStreamProcessor Processor;
  TElASN1TagPath P;
  int I1;
  int i;
  FNextUpdate = new Date(0L);
  Processor = (TElASN1SmartStreamProcessor)Sender;
  I1 = Processor.getPathCount() - 1;
  if (I1 >= 0)
  {
   int i_ForTempVar = I1;
   for(i = 0; i<=i_ForTempVar; i++)
   {
    P = Processor.getPaths(i);
    // No nextUpdate: the SEQUENCE at this index is already the revoked list. Paths at or after it
    // move down by one, so revoked entries "5,5" match at "4,4" and extensions "5,6" at "4,5".
    // thisUpdate at "3,3" is below the index and stays.
    if (P.getElementCount() >= 3 && P.getElements(0).equals(48, true, 0, 0) && P.getElements(1).equals(48, true, 0, 0) && (TagInfo.getIndex() <= P.getElements(2).getMinIndex()))
    {
     // we need to decrement indexes in handlerless path
     P.getElements(2).setMinIndex(P.getElements(2).getMinIndex() - 1);
     P.getElements(2).setMaxIndex(P.getElements(2).getMaxIndex() - 1);
    }
   }
  }
 }

 protected final void handleSPTBSEntrySeq(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  // Every entry SEQUENCE appends an item. The entry handlers below fill the last one.
  FItems.add_2(new TElRevocationItem(this));
 }

 protected final void handleSPTBSEntrySerial(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  // Entry fields seen before any entry are ignored.
  if (FItems.getCount() == 0)
  {
  return;
  }
  ((TElRevocationItem)FItems.getItem(FItems.getCount() - 1)).FSerialNumber = SBUtils.cloneArray(FCRLBinary, (int)TagInfo.getContentOffset(), (int) TagInfo.getContentSize());
  Action[0] = TSBASN1TagPathAction.tpaContinue;
 }

 protected final void handleSPTBSEntryRevDate(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  String S;
  java.util.Date dt;
  if (FItems.getCount() == 0)
  {
  return;
  }
  S = SBStrUtils.utf8ToStr(SBUtils.cloneArray(FCRLBinary, (int)TagInfo.getContentOffset(), (int) TagInfo.getContentSize()));
  Action[0] = TSBASN1TagPathAction.tpaContinue;
  if(TagInfo.getTagID() == 23)
   dt = SBUtils.utcTimeToDateTime(S, false);
  else if(TagInfo.getTagID() == 24)
   dt = SBUtils.generalizedTimeToDateTime(S);
  else
  {
   Action[0] = TSBASN1TagPathAction.tpaTerminate;
   return;
  }
  ((TElRevocationItem)FItems.getItem(FItems.getCount() - 1)).FRevocationDate = dt;
 }

 protected final void handleSPTBSEntryExtensions(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  if (FItems.getCount() == 0)
  {
  return;
  }
  // With delayed load, only the offset and length of the entry's extensions are kept and their
  // children are skipped. Without it, the walk continues into the per-extension paths registered
  // below.
  if (!FUseDelayedLoad)
  {
   Action[0] = TSBASN1TagPathAction.tpaContinue;
   return;
  }
  ((TElRevocationItem)FItems.getItem(FItems.getCount() - 1)).FExtensionsOffset = TagInfo.getOffset();
  ((TElRevocationItem)FItems.getItem(FItems.getCount() - 1)).FExtensionsLength = (int) TagInfo.getSize();
  Action[0] = TSBASN1TagPathAction.tpaSkip;
 }

 protected final void handleSPTBSEntryExtensionsExtSeq(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  // Resets per extension. critical is optional, so an extension without the BOOLEAN stays
  // non-critical and never inherits the previous one's flag.
  FAsyncExtOIDLen = 0;
  FAsyncExtCritical = false;
 }

 protected final void handleSPTBSEntryExtensionsExtOID(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  long OID;
  OID = TagInfo.getContentSize();
  // The OID scratch buffer only grows and is reused across extensions. FAsyncExtOIDLen, not the
  // array length, holds the current OID size.
  if (((FAsyncExtOID!=null) ? FAsyncExtOID.length : 0) < OID)
  {
  byte[][] tempArray = new byte[][]{FAsyncExtOID};
  SBUtils.setLength(tempArray, (int)TagInfo.getContentSize());
  FAsyncExtOID = tempArray[0];
  }
  FAsyncExtOIDLen = (int) TagInfo.getContentSize();
  SBUtils.sbMove(FCRLBinary, (int) TagInfo.getContentOffset(), FAsyncExtOID, 0, FAsyncExtOIDLen);
 }

 protected final void handleSPTBSEntryExtensionsExtCritical(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  FAsyncExtCritical = TagInfo.getContentSize() > 0 && (FCRLBinary[(int)TagInfo.getContentOffset()] & 0xFF) != 0;
 }

 protected final void handleSPTBSEntryExtensionsExtValue(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  ((TElRevocationItem)FItems.getItem(FItems.getCount() - 1)).getExtensions().addExtension(FAsyncExtOID, 0, FAsyncExtOIDLen, FAsyncExtCritical, FCRLBinary, (int)TagInfo.getContentOffset(), (int) TagInfo.getContentSize());
 }

 protected final void handleSPTBSExtensions(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  TElASN1ConstrainedTag Ext;

  // CRL and entry extensions are accepted only for version 2. Otherwise the walk stops with 8705.
  if (FVersion == 2)
  {
   Ext = new TElASN1ConstrainedTag();
   try
   {
    if (!Ext.loadFromBuffer(FCRLBinary, (int)TagInfo.getOffset(), (int) TagInfo.getSize()))
    {
     FAsyncLoadResult = 8705;
    }
    else
    {
     // expecting a single constructed context-specific [0] tag
     if (Ext.getCount() != 1 || !Ext.getField(0).checkType((byte)-96, true))
     {
      FAsyncLoadResult = 8705;
     }
     else
     {
      FAsyncLoadResult = FExtensions.loadFromTag((TElASN1ConstrainedTag)Ext.getField(0));
     }
    }
   }
   finally
   {
    Object[] tempObjArray = new Object[]{Ext};
    SBUtils.freeAndNil(tempObjArray);
    Ext = (TElASN1ConstrainedTag)tempObjArray[0];
   }
  }
  else
  {
   FAsyncLoadResult = 8705;
  }
  if(FAsyncLoadResult != 0)
   Action[0] = TSBASN1TagPathAction.tpaTerminate;
  else
   Action[0] = TSBASN1TagPathAction.tpaSkip;
 }

 protected final void handleSPSignatureAlgorithm(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  TElAlgorithmIdentifier alg;
  try
  {
   alg = TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class,FCRLBinary,(int) TagInfo.getOffset(),(int) TagInfo.getSize());
   try
   {
    // The outer signatureAlgorithm must equal the one read from tbsCertList, so that handler has
    // to run first.
    if (!alg.equals(FSignatureAlgorithm))
    {
     FAsyncLoadResult = 8708;
    }
   }
   finally
   {
    Object[] tempObjArray = new Object[]{alg};
    SBUtils.freeAndNil(tempObjArray);
    alg = (TElAlgorithmIdentifier)tempObjArray[0];
   }
  }
  catch (java.lang.Exception e)
  {
   if (SBUtils.defaultExceptionHandler(e))
    throw e;
   FAsyncLoadResult = 8708;
  }
  if(FAsyncLoadResult != 0)
   Action[0] = TSBASN1TagPathAction.tpaTerminate;
  else
   Action[0] = TSBASN1TagPathAction.tpaSkip;
 }

 protected final void handleSPSignature(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  FSignature = SBUtils.cloneArray(FCRLBinary, (int)TagInfo.getContentOffset(), (int) TagInfo.getContentSize());
  // First BIT STRING octet is the unused-bit count. It is dropped only when it is 0, e.g. content
  // 00 30 45 becomes 30 45.
  if ((((FSignature!=null) ? FSignature.length : 0) > 0) && (FSignature[0] & 0xFF) == 0)
   FSignature = SBUtils.cloneArray(FSignature,1,((FSignature!=null) ? FSignature.length : 0)-1);
  Action[0] = TSBASN1TagPathAction.tpaContinue;
 }

 protected final void handleSPUnknownPath(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action)
 {
  // Raises 8705 along with the full path of the offending tag.
  throw new EElCRLError(8705 , ("A tag with unexpected path detected: " + TagInfo.saveToStringFullPath()));
 }


 protected final int loadFromBufferStreamWalk(byte[] Buffer, int Index, int Length)
 {
  int Result;
  TElASN1SmartStreamProcessor Proc;
  int R;

  // Cleared first because handlers only ever set it to an error code.
  FAsyncLoadResult = 0;

  SBRandom.sbRndSeed(SBUtils.emptyArray());
  Proc = new TElASN1SmartStreamProcessor();
  try
  {
  Proc.setTolerateUnknownPaths(false);
  // Each element reads tag, constructed flag, lowest and highest child index. 2147483647 below
  // lets one path match any number of entries.
  Proc.addKnownPath("SEQUENCE,true,0,0");
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0", new TSBASN1TagPathHandler(this, "handleSPTBSCertList", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:INTEGER,false,0,0", new TSBASN1TagPathHandler(this, "handleSPTBSVersion", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  // signature is registered twice: at index 1 after a version, and at index 0 when the version is
  // absent.
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,1,1", new TSBASN1TagPathHandler(this, "handleSPTBSSignatureAlgorithm", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,0,0", new TSBASN1TagPathHandler(this, "handleSPTBSSignatureAlgorithm", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,2,2", new TSBASN1TagPathHandler(this, "handleSPTBSIssuer", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:UTCTIME,false,3,3", new TSBASN1TagPathHandler(this, "handleSPTBSThisUpdate", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:GENERALIZEDTIME,false,3,3", new TSBASN1TagPathHandler(this, "handleSPTBSThisUpdate", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:UTCTIME,false,4,4", new TSBASN1TagPathHandler(this, "handleSPTBSNextUpdate", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:GENERALIZEDTIME,false,4,4", new TSBASN1TagPathHandler(this, "handleSPTBSNextUpdate", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,4,4", new TSBASN1TagPathHandler(this, "handleSPTBSCertListSeqNoNextUpdate", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5");
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647", new TSBASN1TagPathHandler(this, "handleSPTBSEntrySeq", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:INTEGER,false,0,0", new TSBASN1TagPathHandler(this, "handleSPTBSEntrySerial", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:UTCTIME,false,1,1", new TSBASN1TagPathHandler(this, "handleSPTBSEntryRevDate", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:GENERALIZEDTIME,false,1,1", new TSBASN1TagPathHandler(this, "handleSPTBSEntryRevDate", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:SEQUENCE,true,2,2", new TSBASN1TagPathHandler(this, "handleSPTBSEntryExtensions", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  // These per-extension paths exist only without delayed load, matching
  // handleSPTBSEntryExtensions, which continues into children only in that case.
  if (!FUseDelayedLoad)
  {
   Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:SEQUENCE,true,2,2:SEQUENCE,true,0,2147483647", new TSBASN1TagPathHandler(this, "handleSPTBSEntryExtensionsExtSeq", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
   Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:SEQUENCE,true,2,2:SEQUENCE,true,0,2147483647:OBJECT,false,0,0", new TSBASN1TagPathHandler(this, "handleSPTBSEntryExtensionsExtOID", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
   Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:SEQUENCE,true,2,2:SEQUENCE,true,0,2147483647:BOOLEAN,false,1,1", new TSBASN1TagPathHandler(this, "handleSPTBSEntryExtensionsExtCritical", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
   // Index range 1..2 covers extnValue both after and without the optional critical BOOLEAN.
   Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:SEQUENCE,true,5,5:SEQUENCE,true,0,2147483647:SEQUENCE,true,2,2:SEQUENCE,true,0,2147483647:OCTET STRING,false,1,2", new TSBASN1TagPathHandler(this, "handleSPTBSEntryExtensionsExtValue", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  }
  // Range 5..6 covers crlExtensions both after revokedCertificates (6) and with no revoked list
  // (5), before any shifting for missing version or nextUpdate.
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,0,0:160,true,5,6", new TSBASN1TagPathHandler(this, "handleSPTBSExtensions", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:SEQUENCE,true,1,1", new TSBASN1TagPathHandler(this, "handleSPSignatureAlgorithm", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));
  Proc.addKnownPath("SEQUENCE,true,0,0:BIT STRING,false,2,2", new TSBASN1TagPathHandler(this, "handleSPSignature", new Class[]{TObject.class,TElASN1TagPath.class, TElASN1TagInfo.class, TSBASN1TagPathAction[].class}));

  R = Proc.processBuffer(Buffer, Index, Length, true);

  if (R == -1)
  {
   Result = 8705;
  }
  else
   Result = 0;

  // An error recorded by a handler replaces the processor's result, even when processBuffer itself
  // succeeded.
  if(FAsyncLoadResult!=0)
   Result = FAsyncLoadResult;

  return Result;
  }
  finally
  {
   Object[] tempObjArray4 = new Object[]{Proc};
   SBUtils.freeAndNil(tempObjArray4);
   Proc = (TElASN1SmartStreamProcessor)tempObjArray4[0];
  }
 }


 public TElCertificateRevocationList(TObject Owner)
 {
  super();
    FSignatureAlgorithm = null;
  FItems = new ArrayList();
  FTBSOffset = 0;
  FTBSLen = 0;
  // By default the stream walk is used and entry extensions are loaded on demand.
  FUseDelayedLoad = true;
  FUseLegacyLoadMode = false;
  byte[][] tempArray = new byte[][]{FAsyncExtOID};
  // Preallocated scratch space for extension OIDs. It is grown when an OID is longer.
  SBUtils.setLength(tempArray, 32);
  FAsyncExtOID = tempArray[0];
  FAsyncExtOIDLen = 0;
  FAsyncExtCritical = false;
 }

 public TElCertificateRevocationList()
 {
  this(null);
 }

 public void Destroy()
 {
  super.Destroy();
 }

 public int loadFromBuffer(byte[] Buffer, int Index, int Length)
 {
  int Result;

  SBUtils.checkLicenseKey();
  // State from any earlier load is reset before parsing.
  FVersion = 0;
  byte[][] tempArray = new byte[][]{FCRLBinary};
  SBUtils.setLength(tempArray, 0);
  FCRLBinary = tempArray[0];
  FTBSOffset = 0;
  FTBSLen = 0;
  clearList();
  // Unicode base64 is checked first, then plain base64. Anything else is taken as raw DER.
  if (!SBPEM.isBase64UnicodeSequence(Buffer, Index, Length))
  {
   if (!SBPEM.isBase64Sequence(Buffer, Index, Length))
   {
    FCRLBinary = SBUtils.cloneArray(Buffer,Index, Length);
   }
   else
   {
    byte[][] decoded = new byte[][]{FCRLBinary};
    // Decoded output is never longer than the input, so Length bytes suffice. It is then cut to
    // the decoded size, e.g. 1000 chars to at most 750 bytes.
    SBUtils.setLength(decoded, Length);
    int[] decodedLength = new int[]{Length};
    SBEncoding.base64Decode(Buffer, Index, Length, decoded, 0, decodedLength);
    Length = decodedLength[0];
    SBUtils.setLength(decoded, Length);
    FCRLBinary = decoded[0];
   }
  }
  else
  {
   byte[][] decoded = new byte[][]{FCRLBinary};
   SBUtils.setLength(decoded, Length);
   int[] decodedLength = new int[]{Length};
   SBEncoding.base64UnicodeDecode(Buffer, Index, Length, decoded, 0, decodedLength);
   Length = decodedLength[0];
   SBUtils.setLength(decoded, Length);
   FCRLBinary = decoded[0];
  }

  try
  {
  // Stream-walk handlers read from FCRLBinary at offsets the processor reports, so the buffer
  // walked must be FCRLBinary starting at 0, not the caller's Buffer and Index.
  if (FUseLegacyLoadMode)
   Result = loadFromBufferLegacy(FCRLBinary, 0, Length);
  else
   Result = loadFromBufferStreamWalk(FCRLBinary, 0, Length);
  }
  catch (Throwable E)
  {
   // On an exception or a non-zero result the stored encoding is released, so a failed load keeps
   // no binary.
   byte[][] released = new byte[][]{FCRLBinary};
   SBUtils.releaseArray(released);
   FCRLBinary = released[0];
   throw E;
  }

  if (Result != 0)
  {
   byte[][] released = new byte[][]{FCRLBinary};
   SBUtils.releaseArray(released);
   FCRLBinary = released[0];
  }
  return Result;
 }


 protected final void saveCertList(TElASN1ConstrainedTag CertList, TElX509Certificate Owner)
 {
  TElASN1ConstrainedTag r, RevCertList;
  TElASN1SimpleTag Tag;
 byte[] Str = null;

  // SEQUENCE
  CertList.setTagId((byte)48);

  Tag = (TElASN1SimpleTag)CertList.getField(CertList.addField(false));
  // INTEGER
  Tag.setTagId((byte)2);
  // integer value 1
  byte[] dummyStringVar0 = SBUtils.getByteArrayFromByte((byte)(1));
  Tag.setContent(dummyStringVar0);
  byte[][] tempArray0 = new byte[][]{dummyStringVar0};
  SBUtils.releaseArray(tempArray0);
  Str = tempArray0[0];

  r = (TElASN1ConstrainedTag)CertList.getField(CertList.addField(true));
  FSignatureAlgorithm.saveToTag(r);

  r = (TElASN1ConstrainedTag)CertList.getField(CertList.addField(true));
  FIssuer.saveToTag(r);

  // 24 = GeneralizedTime, 23 = UTCTime
  Tag = (TElASN1SimpleTag)CertList.getField(CertList.addField(false));
  // Dates in 2050 or later use GeneralizedTime, earlier ones UTCTime. The same rule applies to
  // nextUpdate and revocation dates.
  if (SBCRL.getYear(FThisUpdate) >= 2050)
  {
   Tag.setTagId((byte)24);
   byte[] dummyStringVar1 = SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(FThisUpdate));
   Tag.setContent(dummyStringVar1);
   byte[][] tempArray1 = new byte[][]{dummyStringVar1};
   SBUtils.releaseArray(tempArray1);
   Str = tempArray1[0];
  }
  else
  {
   Tag.setTagId((byte)23);
   byte[] dummyStringVar2 = SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(FThisUpdate, false));
   Tag.setContent(dummyStringVar2);
   byte[][] tempArray2 = new byte[][]{dummyStringVar2};
   SBUtils.releaseArray(tempArray2);
   Str = tempArray2[0];
  }

  // nextUpdate is written only when it differs from the zero OLE date and from the Date(0) absent marker.
  if (FNextUpdate.compareTo(SBUtils.dateTimeFromOADate(0.0)) != 0 && FNextUpdate.getTime() != 0L)
  {
   Tag = (TElASN1SimpleTag)CertList.getField(CertList.addField(false));
   if (SBCRL.getYear(FNextUpdate) >= 2050)
   {
    Tag.setTagId((byte)24);
    byte[] dummyStringVar3 = SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(FNextUpdate));
    Tag.setContent(dummyStringVar3);
    byte[][] tempArray3 = new byte[][]{dummyStringVar3};
    SBUtils.releaseArray(tempArray3);
    Str = tempArray3[0];
   }
   else
   {
    Tag.setTagId((byte)23);
    byte[] dummyStringVar4 = SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(FNextUpdate, false));
    Tag.setContent(dummyStringVar4);
    byte[][] tempArray4 = new byte[][]{dummyStringVar4};
    SBUtils.releaseArray(tempArray4);
    Str = tempArray4[0];
   }
  }

  //Revoked certs - SEQUENCE OF SEQUENCE {...}
  if (FItems.getCount() > 0)
  {
   // revokedCertificates is omitted entirely when there are no entries.
   RevCertList = (TElASN1ConstrainedTag)CertList.getField(CertList.addField(true));
   saveRevokedCertificates(RevCertList);
  }
  // CRL Extensions - CONS{SEQ{x509v3ext...}} };
  if((FExtensions.getIncluded() != 0) || (FExtensions.getOtherCount() > 0))
  {
    // crlExtensions are wrapped in [0] and written only when some extension is set or other
    // extensions exist.
    RevCertList = (TElASN1ConstrainedTag)CertList.getField(CertList.addField(true));
    // constructed context-specific [0]
    RevCertList.setTagId((byte)-96);
    r = (TElASN1ConstrainedTag)RevCertList.getField(RevCertList.addField(true));
    FExtensions.saveToTag(r);
  }

 }

 protected final void saveRevokedCertificates(TElASN1ConstrainedTag RevokedCerts)
 {
  TElASN1ConstrainedTag r;
  TElASN1SimpleTag Tag;
  int I, NI;
  byte[] Str = null;

  RevokedCerts.setTagId((byte)48);
  I = 0;
  NI = FItems.getCount() - 1;
  if (NI >= 0)
   do
   {
    r = (TElASN1ConstrainedTag)RevokedCerts.getField(RevokedCerts.addField(true));
    r.setTagId((byte)48);

    Tag = (TElASN1SimpleTag)r.getField(r.addField(false));
    Tag.setTagId((byte)2);
    Tag.setContent(((TElRevocationItem)FItems.getItem(I)).getSerialNumber());

    Tag = (TElASN1SimpleTag)r.getField(r.addField(false));
    if (SBCRL.getYear(((TElRevocationItem)FItems.getItem(I)).getRevocationDate()) >= 2050)
    {
     Tag.setTagId((byte)24);
     byte[] dummyStringVar5 = SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(((TElRevocationItem)FItems.getItem(I)).getRevocationDate()));
     Tag.setContent(dummyStringVar5);
     byte[][] tempArray5 = new byte[][]{dummyStringVar5};
     SBUtils.releaseArray(tempArray5);
     Str = tempArray5[0];
    }
    else
    {
     Tag.setTagId((byte)23);
     byte[] dummyStringVar6 = SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(((TElRevocationItem)FItems.getItem(I)).getRevocationDate(), false));
     Tag.setContent(dummyStringVar6);
     byte[][] tempArray6 = new byte[][]{dummyStringVar6};
     SBUtils.releaseArray(tempArray6);
     Str = tempArray6[0];
    }

// revocation item extensions
    if((((TElRevocationItem)FItems.getItem(I)).getExtensions().getIncluded() != 0) || (((TElRevocationItem)FItems.getItem(I)).getExtensions().getOtherCount() > 0))
    {
      // Entry extensions become the third field, after serial and date, and only when present.
      r = (TElASN1ConstrainedTag)r.getField(r.addField(true));
      ((TElRevocationItem)FItems.getItem(I)).getExtensions().saveToTag(r);
    }

    I++;
   }
   while (!(I > NI));
 }

 protected final void clearList() {
  // Items are freed and removed from the end, so indexes of the remaining ones do not shift.
  while (FItems.getCount() > 0)
        {
    if (FItems.getItem(FItems.getCount() - 1) != null)
    {
      ((TElRevocationItem)FItems.getItem(FItems.getCount() - 1)).Free();
    }
    FItems.removeAt(FItems.getCount() - 1);
  }
  byte[][] tempArray = new byte[][]{FCRLBinary};
  SBUtils.setLength(tempArray, 0);
  FCRLBinary = tempArray[0];
  FTBSOffset = 0;
  FTBSLen = 0;
 }

 public final void clear() {
  clearList();
 }

 protected final int parseCertList(TElASN1ConstrainedTag CertList)
 {
  int Result;
  int I;
  java.util.Date dt;

  Result = 8705;
  if (((CertList.getTagId() & 0xFF) != 48) || (CertList.getCount() < 1))
  {
   return Result;
  }

  I = 0;
  // optional version
  if (!CertList.getField(I).getIsConstrained())
  {
   if ((CertList.getField(I).getTagId() & 0xFF )!= 2)
    return Result;
   byte[] versionContent = ((TElASN1SimpleTag)CertList.getField(I)).getContent();
   if ((((versionContent!=null) ? versionContent.length : 0) != 1) ||
       (((TElASN1SimpleTag)CertList.getField(I)).getContent()[0] & 0xFF) != 2 && (((TElASN1SimpleTag)CertList.getField(I)).getContent()[0] & 0xFF) != 1)
    return Result;
   FVersion = 2;
   I++;
  }

  if(FSignatureAlgorithm!=null)
  {
   Object[] tempObjArray7 = new Object[]{FSignatureAlgorithm};
   SBUtils.freeAndNil(tempObjArray7);
   FSignatureAlgorithm = (TElAlgorithmIdentifier)tempObjArray7[0];
  }
  try
  {
     FSignatureAlgorithm = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,(TElASN1ConstrainedTag)CertList.getField(I));
  }
  catch (Exception e)
  {
   if (SBUtils.defaultExceptionHandler(e))
    throw e;
   Result = 8706;
   return Result;
  }

  I++;

  // issuer is required and must be constructed.
  if ((CertList.getCount() > I) && CertList.getField(I).getIsConstrained())
  {
   if (!FIssuer.loadFromTag((TElASN1ConstrainedTag)CertList.getField(I), false))
    return Result;
   I++;
  }
  else
   return Result;
  // thisUpdate is required and must be UTCTime or GeneralizedTime.
  if ((CertList.getCount() > I) && !CertList.getField(I).getIsConstrained())
  {
   if ((CertList.getField(I).getTagId() & 0xFF) == 23)
   {
    dt = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)CertList.getField(I)).getContent()), false);
   }
   else if ((CertList.getField(I).getTagId() & 0xFF) == 24)
   {
    dt = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)CertList.getField(I)).getContent()));
   }
   else
    return Result;
   FThisUpdate = dt;
   I++;
  }
  else
  {
   return Result;
  }

  // nextUpdate is optional. When no time follows thisUpdate it is stored as Date(0).
  if ((CertList.getCount() > I) && !CertList.getField(I).getIsConstrained())
   {
    if ((CertList.getField(I).getTagId() & 0xFF) ==  23)
    {
     dt = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)CertList.getField(I)).getContent()), false);
    }
    else if ((CertList.getField(I).getTagId() & 0xFF) == 24)
    {
     dt = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)CertList.getField(I)).getContent()));
    }
    else
    {
     // unknown primitive field: the remaining fields are ignored
     Result = 0;
     return Result;
    }
    FNextUpdate = dt;
    I++;
   }
   else
   FNextUpdate = new Date(0L);

  // Any of fields below could be omitted
  if (CertList.getCount() > I)
  {
   // revokedCerts
   if (CertList.getField(I).getIsConstrained() && ((CertList.getField(I).getTagId() & 0xFF) == 48))
   {
    // revokedCertificates is optional. A constructed non-SEQUENCE here is taken as the extensions
    // tag.
    Result = parseRevokedCertificates((TElASN1ConstrainedTag)CertList.getField(I));
    if (Result != 0)
     return Result;
    I++;
   }
   else
    Result = 0;
   // extensions
   if ((CertList.getCount() > I) && CertList.getField(I).getIsConstrained() && ((CertList.getField(I).getTagId() & 0xFF) == 160))
   {
    if (FVersion != 2)
    {
     // CRL extensions with v1 is prohibited
     Result = 8709;
     return Result;
    }
    // The status from loading the extensions is returned as the result.
    Result = FExtensions.loadFromTag((TElASN1ConstrainedTag)CertList.getField(I));
   }
  }
  else
   Result = 0;

  return Result;
 }


 protected final int parseRevokedCertificates(TElASN1ConstrainedTag RevokedCerts)
 {
  int Result, I, NI;
  TElASN1ConstrainedTag RevCert;
  TElRevocationItem temp_cert;
  java.util.Date dt;
  TSBInteger tempInt;
  byte[] Serialized = new byte[0];
  byte[] Str = null;
  java.util.Date ThisUp;

  tempInt = new TSBInteger();
  ThisUp = new Date(0L);

  Result = 8705;
  if ((RevokedCerts.getTagId() & 0xFF) != 48)
  {
   return Result;
  }
  else //-----> RevokedCerts.TagID = SEQUENCE
  {
    NI = RevokedCerts.getCount() - 1;
    if (NI >= 0)
    {
      I = 0;
      do
      {
        if (!RevokedCerts.getField(I).getIsConstrained() || ((RevokedCerts.getField(I).getTagId() & 0xFF) != 48))
        {
         return Result;
        }
        else
        {
          RevCert = (TElASN1ConstrainedTag)RevokedCerts.getField(I);
          // Each entry needs at least userCertificate and revocationDate.
          if (RevCert.getCount() < 2)
          {
           return Result;
          }
          // serialize the entry
          TSBInteger.assign(0).fpcDeepCopy(tempInt);
          // Two passes: the first call with a null buffer gives the size, the second fills the
          // buffer, and the array is then cut to the size written.
          RevCert.saveToBuffer(null, 0, tempInt);
          byte[][] tempArray = new byte[][]{Serialized};
          SBUtils.setLength(tempArray, TSBInteger.assign(tempInt));
          Serialized = tempArray[0];
          RevCert.saveToBuffer(Serialized, 0, tempInt);
          tempArray[0] = Serialized;
          SBUtils.setLength(tempArray, TSBInteger.assign(tempInt));
          Serialized = tempArray[0];
          // User serial number parsing
          if (RevCert.getField(0).getIsConstrained() || ((RevCert.getField(0).getTagId() & 0xFF) != 2))
          {
          return Result;
          }
          byte[] dummyStringVar8 = ((TElASN1SimpleTag)RevCert.getField(0)).getContent();
          Str = dummyStringVar8;
          if (!RevCert.getField(1).getIsConstrained() && ((RevCert.getField(1).getTagId() & 0xFF) == 23))
          {
          dt = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)RevCert.getField(1)).getContent()), false);
          }
          else if (RevCert.getField(1).getIsConstrained() || ((RevCert.getField(1).getTagId() & 0xFF) != 24))
          {
          return Result;
          }
          else
          {
          dt = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)RevCert.getField(1)).getContent()));
          }
          // A third field (entry extensions) is allowed only in a version 2 CRL, otherwise 8709.
          if (RevCert.getCount() == 3)
          {
           if (FVersion != 2)
           {
            Result = 8709;
            return Result;
           }
          }
          temp_cert = new TElRevocationItem(this);
          if (RevCert.getCount() == 3)
          {
            // delayed load
            if (!FUseDelayedLoad || FUseLegacyLoadMode)
            {
              temp_cert.getExtensions().loadFromTag((TElASN1ConstrainedTag)RevCert.getField(2));
            }
          }
          else if (RevCert.getCount() == 2)
          {
           // An entry without extensions is marked loaded so nothing is read for it later.
           temp_cert.getExtensions().FLoaded = true;
          }

          byte[] dummyStringVar9 = Str;
          temp_cert.setSerialNumber(dummyStringVar9);
          Str = dummyStringVar9;
          temp_cert.setRevocationDate(dt);
          // The entry keeps its own re-encoded DER alongside the parsed fields.
          temp_cert.FEncoded = Serialized;
          FItems.add_2(temp_cert);
        }
        I++;
      }
      while (!(I > NI));
    }
    Result = 0;
  }
  return Result;
}

 //Returns if this CRL has certificate with such number
 public boolean isPresent(TElX509Certificate Cert)
 {
  return indexOf(Cert) >= 0;
 }


 // returns cert CRL item for Cert
 // nil if no cert item for Cert
 // call to .Free to destroy CertItem
 // CertItem is clone, so you need to free it
 public TElRevocationItem getCertItem(TElX509Certificate Cert)
 {
  TElRevocationItem Result;
  int I;
  I = indexOf(Cert);
  if(I <= -1)
   Result = null;
  else
  {
   Result = new TElRevocationItem(this);
   Result.assign((TElRevocationItem)FItems.getItem(I));
  }
  return Result;
 }


 public final int indexOf(TElX509Certificate Cert)
 {
  int Result;
  int I, NI;
  int J, NJ;
  TElByteArrayList SL;
  boolean MatchDN;

  Result = -1;

  SL = new TElByteArrayList();
  try
  {
  // Every attribute of the CRL issuer must appear among the certificate issuer's values for the
  // same OID. Extra attributes on the certificate and order are not checked, and an empty CRL
  // issuer matches any certificate.
  MatchDN = true;
  NJ = FIssuer.getCount() - 1;
  if (NJ >= 0)
   {
     J = 0;
    do
    {
      Cert.getIssuerRDN().getValuesByOID(FIssuer.getOID(J), SL);
      if (SL.indexOf(FIssuer.getValue(J)) < 0)
      {
      MatchDN = false;
      break;
      }
      J++;
    }
    while (!(J > NJ));
   }

  if (MatchDN)
  {
    NI = FItems.getCount() - 1;
    if (NI >= 0)
     {
       I = 0;
      do
      {
        // The first entry whose serial corresponds is returned.
        if (SBX509.serialNumberCorresponds(Cert, ((TElRevocationItem)FItems.getItem(I)).FSerialNumber))
        {
        Result = I;
        break;
        }
        I++;
      }
      while (!(I > NI));
     }

  }

  }
  finally
  {
   Object[] tempObjArray10 = new Object[]{SL};
   SBUtils.freeAndNil(tempObjArray10);
   SL = (TElByteArrayList)tempObjArray10[0];
  }
  return Result;
 }


 public static int detectCRLFileFormat(byte[] Buffer)
 {
  int result;
  TElCertificateRevocationList crl;
  int l;
  int i;

  crl = new TElCertificateRevocationList(null);
  try
  {
   result = 0;
   l = (Buffer!=null) ? Buffer.length : 0;

   try
   {
    crl.loadFromBuffer(Buffer, 0, l);
    // Returns 1 when a plain load yields a CRL and 2 when the PEM load does (or returns 7426).
    // Otherwise 0.
    if (crl.getCRLSize() > 0)
    {
     result = 1;
     return result;
    }
   }
   catch (Exception e1)
   {
    if (SBUtils.defaultExceptionHandler(e1))
     throw e1;
   }

   // attempt to load as PEM
   try
   {
    i = crl.loadFromBufferPEM(Buffer, "");
    if (i != 0 && i != 7426)
    {
     SBPEM.raisePEMError(i);
    }
    if ((i == 7426) || (crl.getCRLSize() > 0))
    {
     result = 2;
    }
   }
   catch (Exception e)
   {
    if (SBUtils.defaultExceptionHandler(e))
     throw e;
   }
  }
  finally
  {
   Object[] tempObjArray11 = new Object[]{crl};
   SBUtils.freeAndNil(tempObjArray11);
   crl = (TElCertificateRevocationList)tempObjArray11[0];
  }

  return result;
 }

 public static int detectCRLFileFormat(TElStream Stream)
 {
  int result;
  byte[] buffer;
  int oldpos;
  long i;
  long i_ForTempVar;
  buffer = new byte[0];

  // Reads from the current position to the end, then restores it. E.g. length 100, position 40
  // reads 60 bytes and leaves the position at 40.
  oldpos = (int)Stream.getPosition();
  i = Stream.getPosition();
  i_ForTempVar = Stream.getLength() - i;
  byte[][] tempArray = new byte[][]{buffer};
  SBUtils.setLength(tempArray, (int)i_ForTempVar);
  buffer = tempArray[0];
  Stream.read(buffer, 0, (int)i_ForTempVar);
  Stream.setPosition(oldpos);

  result = detectCRLFileFormat(buffer);
  tempArray[0] = buffer;
  SBUtils.releaseArray(tempArray);
  buffer = tempArray[0];
  return result;
 }


 public static int detectCRLFileFormat(String FileName)  throws IOException
 {
  int result;
  TElFileStream stream;

  result = 0;
  try
  {
   stream = new TElFileStream(FileName, 66);
   try
   {
    result = detectCRLFileFormat(stream);
   }
   finally
   {
    Object[] tempObjArray15 = new Object[]{stream};
    SBUtils.freeAndNil(tempObjArray15);
    stream = (TElFileStream)tempObjArray15[0];
   }
  }
  catch (Exception e)
  {
   // Errors the handler does not rethrow make the result 0.
   if (SBUtils.defaultExceptionHandler(e))
    throw e;
  }

  return result;
 }


 public static int detectCRLFileFormat(Class<? extends TElCertificateRevocationList> CerList, InputStream Stream)
 {
  return detectCRLFileFormat(SBUtils.streamToBuffer(Stream,0));
 }

 public final int add(TElX509Certificate X509Cert)
 {
  int result;
  TElByteArrayList SL;
  int I, NI, J, NJ;
  TElRevocationItem Cert;
  boolean MatchDN;

  SBUtils.checkLicenseKey();
  result = -1;
  SL = new TElByteArrayList();
  try
  {
  MatchDN = true;
  NJ = FIssuer.getCount() - 1;
  if (NJ >= 0)
   {
    J = 0;
    do
    {
      X509Cert.getIssuerRDN().getValuesByOID(FIssuer.getOID(J), SL);
      if (SL.indexOf(FIssuer.getValue(J)) < 0)
      {
      MatchDN = false;
      break;
      }
      J++;
    }
    while (!(J > NJ));
   }

  if (MatchDN)
  {
    NI = FItems.getCount() - 1;
    if (NI >= 0)
    {
      I = 0;
      do
      {
        if (SBX509.serialNumberCorresponds(X509Cert, ((TElRevocationItem)FItems.getItem(I)).FSerialNumber))
        {
        // Returns -1 when the serial is already listed or the issuer does not match, and adds
        // nothing.
        return result;
        }
        I++;
      }
      while (!(I > NI));
    }

    Cert = new TElRevocationItem(this);
    // New entries take the certificate's serial and the current time converted to UTC.
    Cert.FSerialNumber = SBX509.getOriginalSerialNumber(X509Cert);
    Cert.FRevocationDate = SBUtils.localTimeToUTCTime(SBUtils.now());
    result = FItems.add_2(Cert);
  }

  }
  finally
  {
   Object[] tempObjArray12 = new Object[]{SL};
   SBUtils.freeAndNil(tempObjArray12);
   SL = (TElByteArrayList)tempObjArray12[0];
  }

  return result;
 }

 // adds an entry for the given serial number unless it is already listed
 public final int add(byte[] SerialNumber)
 {
  int result;
  int I, NI;
  TElRevocationItem Cert;

  result = -1;
  NI = FItems.getCount() - 1;
  if (NI >= 0)
  {
    I = 0;
    do
    {
      // Serials are compared byte for byte, with no issuer check.
      if (SBUtils.compareContent(((TElRevocationItem)FItems.getItem(I)).FSerialNumber, SerialNumber))
      {
         return result;
      }
      I++;
    }
    while (!(I > NI));
  }
  Cert = new TElRevocationItem(this);
  // A copy is stored, so later changes to the caller's array do not affect the entry.
  Cert.FSerialNumber = SBUtils.cloneArray(SerialNumber);
  Cert.FRevocationDate = SBUtils.localTimeToUTCTime(SBUtils.now());
  result = FItems.add_2(Cert);

  return result;
 }

// Removes CRL entry for (probably) revoked cert if it's exists in CRL
 public final boolean remove(TElX509Certificate X509Cert)
 {
  boolean result;
  TElByteArrayList SL;
  int I, NI, J, NJ;
  boolean MatchDN;

  result = false;
  SL = new TElByteArrayList();
  try
  {
  MatchDN = true;
  NJ = FIssuer.getCount() - 1;
  if (NJ >= 0)
  {
    J = 0;
    do
    {
      X509Cert.getIssuerRDN().getValuesByOID(FIssuer.getOID(J), SL);
      if (SL.indexOf(FIssuer.getValue(J)) < 0)
      {
      MatchDN = false;
      break;
      }
      J++;
    }
    while (!(J > NJ));
  }
  if (MatchDN)
  {
    NI = FItems.getCount() - 1;
    if (NI >= 0)
    {
      I = 0;
      do
      {
        // Only the first matching entry is freed and removed.
        if (SBX509.serialNumberCorresponds(X509Cert, ((TElRevocationItem)FItems.getItem(I)).FSerialNumber))
        {
         result = true;
         ((TElRevocationItem)FItems.getItem(I)).Free();
         FItems.removeAt(I);
         break;
        }
        I++;
      }
      while (!(I > NI));
    }
  }
  }
  finally
  {
   Object[] tempObjArray13 = new Object[]{SL};
   SBUtils.freeAndNil(tempObjArray13);
   SL = (TElByteArrayList)tempObjArray13[0];
  }

  return result;
 }


 public final boolean remove(int Index)
 {
  boolean result;

  result = false;
  // An out-of-range Index returns false and changes nothing.
  if ((Index >= 0) && (FItems.getCount() > Index))
  {
   result = true;
   ((TElRevocationItem)FItems.getItem(Index)).Free();
   FItems.removeAt(Index);
  }
  return result;
 }

 public final TElRevocationItem getItem(int Index) {
  return getItems(Index);
 }

 protected final TElRevocationItem getItems(int Index) {
  return (TElRevocationItem)FItems.getItem(Index);
 }

 protected final byte[] getSerialNumbers(int Index)
 {
  if (FItems.getItem(Index) == null)
  {
   // An empty slot raises 8716 instead of returning null.
   throw new EElCRLError(8716, "Internal error");
  }
  return ((TElRevocationItem)FItems.getItem(Index)).FSerialNumber;
 }

 protected final java.util.Date getRevocationDates(int Index)
 {
  if (FItems.getItem(Index) == null)
  {
   throw new EElCRLError(8716, "Internal error");
  }
  return ((TElRevocationItem)FItems.getItem(Index)).FRevocationDate;
 }

 public final int getCount() {
  return FItems.getCount();
 }

 protected boolean addItemToList(TElRevocationItem item)
 {
  FItems.add_2(item);
  return true;
 }

 public int loadFromStream(TElStream Stream, int Count)
 {
  int result;
  int sz;
  byte[] buffer;

  buffer = new byte[0];
  // Count 0 reads the rest of the stream. Otherwise it reads the smaller of Count and the
  // remaining bytes, e.g. Count 500 with 200 left reads 200.
  if (Count != 0)
  {
   result = (int)SBUtils.min(Count, Stream.getLength() - Stream.getPosition());
  }
  else
  {
   result = (int)(Stream.getLength() - Stream.getPosition());
  }
  byte[][] tempArray = new byte[][]{buffer};
  SBUtils.setLength(tempArray, result);
  buffer = tempArray[0];
  sz = Stream.read(buffer, 0, result);
  tempArray[0] = buffer;
  // Cut to the bytes actually read, so a short read does not leave trailing zeros.
  SBUtils.setLength(tempArray, sz);
  buffer = tempArray[0];
  result = loadFromBuffer(buffer, 0, sz);
  tempArray[0] = buffer;
  SBUtils.releaseArray(tempArray);
  buffer = tempArray[0];
  return result;
 }

 public int loadFromStream(InputStream inputStream, int countToRead)
 {
     byte[] array = SBUtils.streamToBuffer(inputStream, countToRead);
     int result = loadFromBuffer(array);
     byte[][] tempArray = new byte[][]{array};
     SBUtils.releaseArray(tempArray);
     array = tempArray[0];
     return result;
 }

 public void assign(TElAbstractCRL comparable)
 {
  int i;
  byte[] BA;
  BA = new byte[0];
  // Copies by re-parsing the source's stored encoding. Entries added to the source since its last
  // load are not carried over, and a failed parse throws EElCRLError.
  i = loadFromBuffer(((TElCertificateRevocationList)comparable).FCRLBinary, 0, (((TElCertificateRevocationList)comparable).FCRLBinary!=null) ? ((TElCertificateRevocationList)comparable).FCRLBinary.length : 0);
  if (i != 0)
   throw new EElCRLError("Invalid CRL");

  setLocation(((TElCertificateRevocationList)comparable).getLocation());

  byte[][] tempArray = new byte[][]{BA};
  SBUtils.releaseArray(tempArray);
  BA = tempArray[0];

 }

 public TElAbstractCRL clone_2()
 {
  TElAbstractCRL Result;
  Result = new TElCertificateRevocationList(null);
  try
  {
   Result.assign(this);
  }
  catch (Throwable E)
  {
   // A partly built copy is freed before the error is rethrown.
   Object[] tempObjArray14 = new Object[]{Result};
   SBUtils.freeAndNil(tempObjArray14);
   Result = (TElAbstractCRL)tempObjArray14[0];
   throw E;
  }

  return Result;
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 public boolean getUseDelayedLoad()
 {
  return FUseDelayedLoad;
 }

 public boolean getUseLegacyLoadMode()
 {
  return FUseLegacyLoadMode;
 }

 public void setUseDelayedLoad(boolean regValue)
 {
  FUseDelayedLoad = regValue;
 }

 public void setUseLegacyLoadMode(boolean regValue)
 {
  FUseLegacyLoadMode = regValue;
 }
 //index properties override functions
 public final  TElRevocationItem tElCertificateRevocationList$Items$public$getter$411(int Index)
 {
   return getItems(Index);
 }
 //index properties override functions
 public final  java.util.Date tElCertificateRevocationList$RevocationDates$public$getter$417(int Index)
 {
   return getRevocationDates(Index);
 }
 //index properties override functions
 public final  byte[] tElCertificateRevocationList$SerialNumbers$public$getter$414(int Index)
 {
   return getSerialNumbers(Index);
 }

}
