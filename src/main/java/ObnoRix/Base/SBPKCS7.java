package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBPKCS7 {

static final String SB_OID_PKCS7_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0001";
static final String SB_OID_PKCS7_SIGNED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0002";
static final String SB_OID_PKCS7_ENVELOPED_DATA_STR = "";
static final String SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA_STR = "";
static final String SB_OID_PKCS7_DIGESTED_DATA_STR = "";
static final String SB_OID_PKCS7_ENCRYPTED_DATA_STR = "";
static final String SB_OID_PKCS7_AUTHENTICATED_DATA_STR = "";
static final String SB_OID_PKCS7_COMPRESSED_DATA_STR = "";
static final String SB_OID_PKCS7_AUTH_ENVELOPED_DATA_STR = "";
static final String SB_OID_PKCS7_TIMESTAMPED_DATA_STR = "";
static final String SB_OID_PKCS7_COMPRESSION_ZLIB_STR = "";
static final String sPKCS7Error = "";
public static TByteArrayConst SB_OID_PKCS7_DATA;
public static TByteArrayConst SB_OID_PKCS7_SIGNED_DATA;
public static TByteArrayConst SB_OID_PKCS7_ENVELOPED_DATA;
public static TByteArrayConst SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA;
public static TByteArrayConst SB_OID_PKCS7_DIGESTED_DATA;
public static TByteArrayConst SB_OID_PKCS7_ENCRYPTED_DATA;
public static TByteArrayConst SB_OID_PKCS7_AUTHENTICATED_DATA;
public static TByteArrayConst SB_OID_PKCS7_COMPRESSED_DATA;
public static TByteArrayConst SB_OID_PKCS7_AUTH_ENVELOPED_DATA;
public static TByteArrayConst SB_OID_PKCS7_TIMESTAMPED_DATA;
public static TByteArrayConst SB_OID_PKCS7_COMPRESSION_ZLIB;

static {
SB_OID_PKCS7_DATA = new TByteArrayConst();
SB_OID_PKCS7_SIGNED_DATA = new TByteArrayConst();
SB_OID_PKCS7_ENVELOPED_DATA = new TByteArrayConst();
SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA = new TByteArrayConst();
SB_OID_PKCS7_DIGESTED_DATA = new TByteArrayConst();
SB_OID_PKCS7_ENCRYPTED_DATA = new TByteArrayConst();
SB_OID_PKCS7_AUTHENTICATED_DATA = new TByteArrayConst();
SB_OID_PKCS7_COMPRESSED_DATA = new TByteArrayConst();
SB_OID_PKCS7_AUTH_ENVELOPED_DATA = new TByteArrayConst();
SB_OID_PKCS7_TIMESTAMPED_DATA = new TByteArrayConst();
SB_OID_PKCS7_COMPRESSION_ZLIB = new TByteArrayConst();
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_SIGNED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_SIGNED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_ENVELOPED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_ENVELOPED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_DIGESTED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_DIGESTED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_ENCRYPTED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_ENCRYPTED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_AUTHENTICATED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_AUTHENTICATED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_COMPRESSED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_COMPRESSED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_AUTH_ENVELOPED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_AUTH_ENVELOPED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_TIMESTAMPED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_TIMESTAMPED_DATA);
TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_COMPRESSION_ZLIB_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_COMPRESSION_ZLIB);}

public static final void raisePKCS7Error(int errorCode) {
if (errorCode != 0) {
throw new EElPKCS7Error(errorCode, SBPKCS7.sPKCS7Error, errorCode);
}
}

static final void saveIssuerAndSerialNumber(TElASN1ConstrainedTag IssuerAndSerialNumber, TElPKCS7Issuer Issuer) {
IssuerAndSerialNumber.setTagId((byte) 48);
TElASN1ConstrainedTag SerialIssuer = (TElASN1ConstrainedTag) IssuerAndSerialNumber.getField(IssuerAndSerialNumber.addField(true));
SerialIssuer.setTagId((byte) 48);
int i = Issuer.getIssuer().getCount() - 1;
if (i >= 0) {
int i2 = -1;
TElASN1ConstrainedTag GroupTag = null;
int GroupID = -1;
do {
i2++;
if ((Issuer.getIssuer().getGroup(i2) != GroupID) || (GroupTag == null)) {
GroupTag = (TElASN1ConstrainedTag) SerialIssuer.getField(SerialIssuer.addField(true));
GroupTag.setTagId((byte) 49);
GroupID = Issuer.getIssuer().getGroup(i2);
}
TElASN1ConstrainedTag AttTag = (TElASN1ConstrainedTag) GroupTag.getField(GroupTag.addField(true));
AttTag.setTagId((byte) 48);
TElASN1SimpleTag Tag = (TElASN1SimpleTag) AttTag.getField(AttTag.addField(false));
Tag.setTagId((byte) 6);
Tag.setContent(SBUtils.cloneArray(Issuer.getIssuer().getOID(i2)));
Tag = (TElASN1SimpleTag) AttTag.getField(AttTag.addField(false));
Tag.setTagId((byte) (0xFF & (int) Issuer.getIssuer().getTag(i2)));
Tag.setContent(SBUtils.cloneArray(Issuer.getIssuer().getValue(i2)));
} while (i > i2);
}
TElASN1SimpleTag Tag = (TElASN1SimpleTag) IssuerAndSerialNumber.getField(IssuerAndSerialNumber.addField(false));
Tag.setTagId((byte) 2);
Tag.setContent(SBUtils.cloneArray(Issuer.getSerialNumber()));
}

static final int processIssuerAndSerialNumber(TElASN1CustomTag IssuerAndSerialNumber, TElPKCS7Issuer Issuer) {
int result = 0;
byte[] PlainValue = new byte[0];
int PlainValueType = 0;
if ((!IssuerAndSerialNumber.getIsConstrained()) || ((0xFF & (int) IssuerAndSerialNumber.getTagId()) != 48)) {
result = 7693;
return result;
}
if (((TElASN1ConstrainedTag)IssuerAndSerialNumber).getCount() < 2) {
result = 7693;
return result;
}
TElASN1CustomTag Tag = ((TElASN1ConstrainedTag)IssuerAndSerialNumber).getField(0);
if ((!Tag.getIsConstrained()) || ((0xFF & (int) Tag.getTagId()) != 48)) {
result = 7693;
return result;
}
int i1 = ((TElASN1ConstrainedTag)Tag).getCount() - 1;
if (i1 >= 0) {
int i2 = -1;
do {
i2++;
TElASN1CustomTag GroupTag = ((TElASN1ConstrainedTag)Tag).getField(i2);
if ((!GroupTag.getIsConstrained()) || ((0xFF & (int) GroupTag.getTagId()) != 49)) {
result = 7693;
return result;
}
TElASN1CustomTag Tag2 = null;
TElASN1ConstrainedTag Tag3 = null;
if (((TElASN1ConstrainedTag)GroupTag).getCount() < 1) {
result = 7693;
return result;
}
int i3 = ((TElASN1ConstrainedTag)GroupTag).getCount() - 1;
if (i3 >= 0) {
int i4 = -1;
do {
i4++;
TElASN1CustomTag AttrTag = ((TElASN1ConstrainedTag)GroupTag).getField(i4);
if ((!AttrTag.getIsConstrained()) || ((0xFF & (int) AttrTag.getTagId()) != 48)) {
result = 7693;
return result;
}
Tag3 = (TElASN1ConstrainedTag) AttrTag;
if (Tag3.getCount() != 2) {
result = 7693;
return result;
}
if ((Tag3.getField(0).getIsConstrained()) || ((0xFF & (int) Tag3.getField(0).getTagId()) != 6)) {
result = 7693;
return result;
}
if (!Tag3.getField(1).getIsConstrained()) {
PlainValue = ((TElASN1SimpleTag)Tag3.getField(1)).getContent();
PlainValueType = (0xFF & (int) Tag3.getField(1).getTagId());
}
else {
// a constructed value is kept in its encoded form
byte[][] Buf1 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf1, 0);
Buf1[0] = PlainValue;
SBUtils.setLength(Buf1, 0);
PlainValue = Buf1[0];
Tag2 = Tag3.getField(1);
byte[][] Buf = new byte[1][];
system.fpc_initialize_array_dynarr(Buf, 0);
Buf[0] = PlainValue;
int[] Sz = {0};
Tag2.saveToBuffer(Buf, Sz);
PlainValue = Buf[0];
byte[][] Buf2 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf2, 0);
Buf2[0] = PlainValue;
SBUtils.setLength(Buf2, Sz[0]);
PlainValue = Buf2[0];
Tag2 = Tag3.getField(1);
byte[][] Buf3 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf3, 0);
Buf3[0] = PlainValue;
int[] Sz1 = {Sz[0]};
Tag2.saveToBuffer(Buf3, Sz1);
PlainValue = Buf3[0];
PlainValueType = 4;
}
Issuer.getIssuer().setCount(Issuer.getIssuer().getCount() + 1);
Issuer.getIssuer().setOID(Issuer.getIssuer().getCount() - 1, ((TElASN1SimpleTag)Tag3.getField(0)).getContent());
Issuer.getIssuer().setValue(Issuer.getIssuer().getCount() - 1, PlainValue);
Issuer.getIssuer().setTag(Issuer.getIssuer().getCount() - 1, (byte) (0xFF & PlainValueType));
Issuer.getIssuer().setGroup(Issuer.getIssuer().getCount() - 1, i2);
} while (i3 > i4);
}
} while (i1 > i2);
}
Tag = ((TElASN1ConstrainedTag)IssuerAndSerialNumber).getField(1);
if ((Tag.getIsConstrained()) || ((0xFF & (int) Tag.getTagId()) != 2)) {
result = 7693;
return result;
}
Issuer.setSerialNumber(((TElASN1SimpleTag)Tag).getContent());
Issuer.setIssuerType(TSBPKCS7IssuerType.itIssuerAndSerialNumber);
result = 0;
return result;
}

public static final void appendTagToArchivalEncodedValue(SignerInfoVars x, TElASN1CustomTag Tag) {
// the first call obtains the required size, the second one fills the buffer
x.Sz = 0;
byte[][] Buf = new byte[1][];
system.fpc_initialize_array_dynarr(Buf, 0);
Buf[0] = x.Buf;
int[] Sz = {x.Sz};
Tag.saveToBuffer(Buf, Sz);
x.Buf = Buf[0];
x.Sz = Sz[0];
byte[][] Buf1 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf1, 0);
Buf1[0] = x.Buf;
SBUtils.setLength(Buf1, x.Sz);
x.Buf = Buf1[0];
byte[][] Buf2 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf2, 0);
Buf2[0] = x.Buf;
int[] Sz1 = {x.Sz};
Tag.saveToBuffer(Buf2, Sz1);
x.Buf = Buf2[0];
x.Sz = Sz1[0];
byte[][] Buf3 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf3, 0);
Buf3[0] = x.Buf;
SBUtils.setLength(Buf3, x.Sz);
x.Buf = Buf3[0];
x.SignerInfo.FArchivalEncodedValue = SBUtils.sbConcatArrays(x.SignerInfo.FArchivalEncodedValue, x.Buf);
}

public static final void appendAttributeToArchivalEncodedValue(SignerInfoVars x, byte[] AttrID, byte[] AttrValue) {
byte[] OData = new byte[0];
TElASN1SimpleTag Tag = TElASN1SimpleTag.createInstance();
try {
Tag.setContent(AttrID);
Tag.setTagId((byte) 6);
x.Sz = 0;
byte[][] Buf = new byte[1][];
system.fpc_initialize_array_dynarr(Buf, 0);
Buf[0] = OData;
int[] Sz = {x.Sz};
Tag.saveToBuffer(Buf, Sz);
OData = Buf[0];
x.Sz = Sz[0];
byte[][] Buf1 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf1, 0);
Buf1[0] = OData;
SBUtils.setLength(Buf1, x.Sz);
OData = Buf1[0];
byte[][] Buf2 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf2, 0);
Buf2[0] = OData;
int[] Sz1 = {x.Sz};
Tag.saveToBuffer(Buf2, Sz1);
OData = Buf2[0];
x.Sz = Sz1[0];
byte[][] OData2 = new byte[1][];
system.fpc_initialize_array_dynarr(OData2, 0);
OData2[0] = OData;
SBUtils.setLength(OData2, x.Sz);
OData = OData2[0];
x.SignerInfo.FArchivalEncodedValue = SBUtils.sbConcatArrays(x.SignerInfo.FArchivalEncodedValue, OData);
Tag.setContent(SBUtils.cloneArray(AttrValue));
Tag.setTagId((byte) 49);
x.Sz = 0;
byte[][] Buf3 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf3, 0);
Buf3[0] = OData;
int[] Sz2 = {x.Sz};
Tag.saveToBuffer(Buf3, Sz2);
OData = Buf3[0];
x.Sz = Sz2[0];
byte[][] OData3 = new byte[1][];
system.fpc_initialize_array_dynarr(OData3, 0);
OData3[0] = OData;
SBUtils.setLength(OData3, x.Sz);
OData = OData3[0];
byte[][] Buf4 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf4, 0);
Buf4[0] = OData;
int[] Sz3 = {x.Sz};
Tag.saveToBuffer(Buf4, Sz3);
OData = Buf4[0];
x.Sz = Sz3[0];
byte[][] OData4 = new byte[1][];
system.fpc_initialize_array_dynarr(OData4, 0);
OData4[0] = OData;
SBUtils.setLength(OData4, x.Sz);
OData = OData4[0];
x.SignerInfo.FArchivalEncodedValue = SBUtils.sbConcatArrays(x.SignerInfo.FArchivalEncodedValue, OData);
} finally {
Object[] TagRef = new Object[1];
TagRef[0] = Tag;
SBUtils.freeAndNil(TagRef);
Tag = (TElASN1SimpleTag) TagRef[0];
}
}

public static final void clearSignerInfo(SignerInfoVars x) {
x.SignerInfo.FVersion = 0;
x.SignerInfo.FIssuer.getIssuer().clear();
x.SignerInfo.FIssuer.setSerialNumber(SBUtils.emptyArray());
x.SignerInfo.FIssuer.setSubjectKeyIdentifier(SBUtils.emptyArray());
x.SignerInfo.FDigestAlgorithm = SBUtils.emptyArray();
x.SignerInfo.FDigestAlgorithmParams = SBUtils.emptyArray();
x.SignerInfo.FAuthenticatedAttributes.setCount(0);
x.SignerInfo.FUnauthenticatedAttributes.setCount(0);
x.SignerInfo.FDigestEncryptionAlgorithm = SBUtils.emptyArray();
x.SignerInfo.FDigestEncryptionAlgorithmParams = SBUtils.emptyArray();
x.SignerInfo.FEncryptedDigest = SBUtils.emptyArray();
x.SignerInfo.FAuthenticatedAttributesPlain = SBUtils.emptyArray();
x.SignerInfo.FContent = SBUtils.emptyArray();
x.SignerInfo.FEncodedValue = SBUtils.emptyArray();
x.SignerInfo.FArchivalEncodedValue = SBUtils.emptyArray();
}

public static final int processSignerInfo(TElASN1CustomTag SignerInfo, TElPKCS7Signer ASignerInfo) {
int result = 0;
SignerInfoVars x = new SignerInfoVars();
x.hiddenBuf = new byte[0];
x.hiddenSz = 0;
x.SignerInfo = ASignerInfo;
clearSignerInfo(x);
x.Sz = 0;
byte[][] Buf = new byte[1][];
system.fpc_initialize_array_dynarr(Buf, 0);
Buf[0] = x.Buf;
int[] Sz = {x.Sz};
SignerInfo.saveToBuffer(Buf, Sz);
x.Buf = Buf[0];
x.Sz = Sz[0];
byte[][] Buf1 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf1, 0);
Buf1[0] = x.Buf;
SBUtils.setLength(Buf1, x.Sz);
x.Buf = Buf1[0];
byte[][] Buf2 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf2, 0);
Buf2[0] = x.Buf;
int[] Sz1 = {x.Sz};
SignerInfo.saveToBuffer(Buf2, Sz1);
x.Buf = Buf2[0];
x.Sz = Sz1[0];
byte[][] Buf3 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf3, 0);
Buf3[0] = x.Buf;
SBUtils.setLength(Buf3, x.Sz);
x.Buf = Buf3[0];
x.SignerInfo.FEncodedValue = SBUtils.cloneArray(x.Buf);
x.SignerInfo.FAuthenticatedAttributes.setCount(0);
x.SignerInfo.FUnauthenticatedAttributes.setCount(0);
x.SignerInfo.FArchivalEncodedValue = SBUtils.emptyArray();
if ((!SignerInfo.getIsConstrained()) || ((0xFF & (int) SignerInfo.getTagId()) != 48)) {
result = 7699;
return result;
}
if (((TElASN1ConstrainedTag)SignerInfo).getCount() < 5) {
result = 7699;
return result;
}
if ((((TElASN1ConstrainedTag)SignerInfo).getField(0).getIsConstrained()) || ((0xFF & (int) ((TElASN1ConstrainedTag)SignerInfo).getField(0).getTagId()) != 2)) {
result = 7699;
return result;
}
if (!(SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)SignerInfo).getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte) 1)))) {
if (!(SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)SignerInfo).getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte) 3)))) {
if (!(SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)SignerInfo).getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte) 0)))) {
result = 7698;
return result;
}
}
}
appendTagToArchivalEncodedValue(x, ((TElASN1ConstrainedTag)SignerInfo).getField(0));
x.Sz = 0;
byte[][] Buf4 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf4, 0);
Buf4[0] = x.SignerInfo.FContent;
int[] Sz2 = {x.Sz};
SignerInfo.saveToBuffer(Buf4, Sz2);
x.SignerInfo.FContent = Buf4[0];
x.Sz = Sz2[0];
byte[][] Buf5 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf5, 0);
Buf5[0] = x.SignerInfo.FContent;
SBUtils.setLength(Buf5, x.Sz);
x.SignerInfo.FContent = Buf5[0];
byte[][] Buf6 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf6, 0);
Buf6[0] = x.SignerInfo.FContent;
int[] Sz3 = {x.Sz};
SignerInfo.saveToBuffer(Buf6, Sz3);
x.SignerInfo.FContent = Buf6[0];
x.Sz = Sz3[0];
byte[][] Buf7 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf7, 0);
Buf7[0] = x.SignerInfo.FContent;
SBUtils.setLength(Buf7, x.Sz);
x.SignerInfo.FContent = Buf7[0];
result = -1;
if (((TElASN1ConstrainedTag)SignerInfo).getField(1).checkType((byte) 48, true)) {
x.SignerInfo.FVersion = 1;
result = processIssuerAndSerialNumber(((TElASN1ConstrainedTag)SignerInfo).getField(1), x.SignerInfo.FIssuer);
}
else if (((TElASN1ConstrainedTag)SignerInfo).getField(1).checkType((byte) 128, false)) {
x.SignerInfo.FVersion = 3;
x.SignerInfo.FIssuer.setSubjectKeyIdentifier(((TElASN1SimpleTag)((TElASN1ConstrainedTag)SignerInfo).getField(1)).getContent());
x.SignerInfo.FIssuer.setIssuerType(TSBPKCS7IssuerType.itSubjectKeyIdentifier);
result = 0;
}
if (result != 0) {
return result;
}
appendTagToArchivalEncodedValue(x, ((TElASN1ConstrainedTag)SignerInfo).getField(1));
TElASN1CustomTag Tag = ((TElASN1ConstrainedTag)SignerInfo).getField(2);
byte[][] Buf8 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf8, 0);
Buf8[0] = x.SignerInfo.FDigestAlgorithm;
byte[][] Buf9 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf9, 0);
Buf9[0] = x.SignerInfo.FDigestAlgorithmParams;
result = SBPKCS7Utils.processAlgorithmIdentifier(Tag, Buf8, Buf9, false);
x.SignerInfo.FDigestAlgorithm = Buf8[0];
x.SignerInfo.FDigestAlgorithmParams = Buf9[0];
if (result != 0) {
return result;
}
appendTagToArchivalEncodedValue(x, ((TElASN1ConstrainedTag)SignerInfo).getField(2));
int Index = 3;
if (((TElASN1ConstrainedTag)SignerInfo).getField(3).getIsConstrained()) {
if ((0xFF & (int) ((TElASN1ConstrainedTag)SignerInfo).getField(3).getTagId()) == 160) {
result = SBPKCS7Utils.processAttributes(((TElASN1ConstrainedTag)SignerInfo).getField(Index), x.SignerInfo.FAuthenticatedAttributes);
if (result != 0) {
return result;
}
x.Sz = 0;
byte[][] Buf10 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf10, 0);
Buf10[0] = x.SignerInfo.FAuthenticatedAttributesPlain;
SBUtils.setLength(Buf10, x.Sz);
x.SignerInfo.FAuthenticatedAttributesPlain = Buf10[0];
Tag = ((TElASN1ConstrainedTag)SignerInfo).getField(3);
byte[][] Buf11 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf11, 0);
Buf11[0] = x.SignerInfo.FAuthenticatedAttributesPlain;
int[] Sz4 = {x.Sz};
Tag.saveToBuffer(Buf11, Sz4);
x.SignerInfo.FAuthenticatedAttributesPlain = Buf11[0];
x.Sz = Sz4[0];
byte[][] Buf12 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf12, 0);
Buf12[0] = x.SignerInfo.FAuthenticatedAttributesPlain;
SBUtils.setLength(Buf12, x.Sz);
x.SignerInfo.FAuthenticatedAttributesPlain = Buf12[0];
Tag = ((TElASN1ConstrainedTag)SignerInfo).getField(3);
byte[][] Buf13 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf13, 0);
Buf13[0] = x.SignerInfo.FAuthenticatedAttributesPlain;
int[] Sz5 = {x.Sz};
Tag.saveToBuffer(Buf13, Sz5);
x.SignerInfo.FAuthenticatedAttributesPlain = Buf13[0];
x.Sz = Sz5[0];
// the plain copy of the authenticated attributes carries a SET tag
x.SignerInfo.FAuthenticatedAttributesPlain[0] = (byte) (49 & 0xFF);
appendTagToArchivalEncodedValue(x, ((TElASN1ConstrainedTag)SignerInfo).getField(3));
++Index;
}
}
TElASN1CustomTag AlgTag = ((TElASN1ConstrainedTag)SignerInfo).getField(Index);
byte[][] Buf14 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf14, 0);
Buf14[0] = x.SignerInfo.FDigestEncryptionAlgorithm;
byte[][] Buf15 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf15, 0);
Buf15[0] = x.SignerInfo.FDigestEncryptionAlgorithmParams;
result = SBPKCS7Utils.processAlgorithmIdentifier(AlgTag, Buf14, Buf15, false);
x.SignerInfo.FDigestEncryptionAlgorithm = Buf14[0];
x.SignerInfo.FDigestEncryptionAlgorithmParams = Buf15[0];
if (result != 0) {
return result;
}
if (((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)SignerInfo).getField(Index)).getCount() <= 1) {
x.SignerInfo.FWriteNullInDigestEncryptionAlgID = false;}
else {x.SignerInfo.FWriteNullInDigestEncryptionAlgID = true;}
appendTagToArchivalEncodedValue(x, ((TElASN1ConstrainedTag)SignerInfo).getField(Index));
++Index;
if (((TElASN1ConstrainedTag)SignerInfo).getCount() > Index) {
if ((((TElASN1ConstrainedTag)SignerInfo).getField(Index).getIsConstrained()) || ((0xFF & (int) ((TElASN1ConstrainedTag)SignerInfo).getField(Index).getTagId()) != 4)) {
result = 7699;
return result;
}
x.SignerInfo.FEncryptedDigest = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)SignerInfo).getField(Index)).getContent();
appendTagToArchivalEncodedValue(x, ((TElASN1ConstrainedTag)SignerInfo).getField(Index));
++Index;
}
else {
result = 7699;
return result;
}
if (((TElASN1ConstrainedTag)SignerInfo).getCount() > Index) {
if (((TElASN1ConstrainedTag)SignerInfo).getField(Index).getIsConstrained()) {
if ((0xFF & (int) ((TElASN1ConstrainedTag)SignerInfo).getField(Index).getTagId()) == 161) {
result = SBPKCS7Utils.processAttributes(((TElASN1ConstrainedTag)SignerInfo).getField(Index), x.SignerInfo.FUnauthenticatedAttributes);
if (result != 0) {
return result;
}
}
}
}
result = 0;
return result;
}

public static final void saveSignerInfo(TElASN1ConstrainedTag SignerInfo, TElPKCS7Signer ASignerInfo) {
SignerInfo.setTagId((byte) 48);
TElASN1SimpleTag Tag = (TElASN1SimpleTag) SignerInfo.getField(SignerInfo.addField(false));
Tag.setTagId((byte) 2);
if (ASignerInfo.FIssuer.getIssuerType().fpcOrdinal() != 0) {
ASignerInfo.FVersion = 3;
}
else {
ASignerInfo.FVersion = 1;
}
Tag.setContent(SBUtils.getByteArrayFromByte((byte) (0xFF & ASignerInfo.FVersion)));
if (ASignerInfo.FVersion != 1) {
Tag = (TElASN1SimpleTag) SignerInfo.getField(SignerInfo.addField(false));
Tag.setTagId((byte) 128);
Tag.setContent(ASignerInfo.FIssuer.getSubjectKeyIdentifier());
}
else {
saveIssuerAndSerialNumber((TElASN1ConstrainedTag) SignerInfo.getField(SignerInfo.addField(true)), ASignerInfo.FIssuer);
}
SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag) SignerInfo.getField(SignerInfo.addField(true)), ASignerInfo.FDigestAlgorithm, null, (byte) 0, true);
if (ASignerInfo.FAuthenticatedAttributes.getCount() > 0) {
TElASN1ConstrainedTag AttrTag = (TElASN1ConstrainedTag) SignerInfo.getField(SignerInfo.addField(true));
SBPKCS7Utils.saveAttributes(AttrTag, ASignerInfo.FAuthenticatedAttributes, (byte) 49);
AttrTag.setTagId((byte) 160);
}
SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag) SignerInfo.getField(SignerInfo.addField(true)), ASignerInfo.FDigestEncryptionAlgorithm, ASignerInfo.FDigestEncryptionAlgorithmParams, (byte) 0, ASignerInfo.FWriteNullInDigestEncryptionAlgID);
Tag = (TElASN1SimpleTag) SignerInfo.getField(SignerInfo.addField(false));
Tag.setTagId((byte) 4);
Tag.setContent(SBUtils.cloneArray(ASignerInfo.FEncryptedDigest));
if (ASignerInfo.FUnauthenticatedAttributes.getCount() > 0) {
TElASN1ConstrainedTag AttrTag = (TElASN1ConstrainedTag) SignerInfo.getField(SignerInfo.addField(true));
SBPKCS7Utils.saveAttributes(AttrTag, ASignerInfo.FUnauthenticatedAttributes, (byte) 49);
AttrTag.setTagId((byte) 161);
}
}

public static final boolean processContentInfo(TElASN1ConstrainedTag ContentInfo, byte[][] Buffer, int[] Size, byte[][] AOID) {
boolean result = true;
TElASN1ConstrainedTag Tag = null;
TElASN1CustomTag Tag2 = null;
if ((0xFF & (int) ContentInfo.getTagId()) == 48) {
if ((ContentInfo.getCount() >= 1) && (ContentInfo.getCount() <= 2)) {
if (!ContentInfo.getField(0).getIsConstrained()) {
if ((0xFF & (int) ContentInfo.getField(0).getTagId()) == 6) {
AOID[0] = ((TElASN1SimpleTag)ContentInfo.getField(0)).getContent();
if (ContentInfo.getCount() != 2) {
Size[0] = 0;
return result;
}
if (ContentInfo.getField(1).getIsConstrained()) {
if ((0xFF & (int) ContentInfo.getField(1).getTagId()) == 160) {
if (((TElASN1ConstrainedTag)ContentInfo.getField(1)).getCount() >= 1) {
Tag2 = ((TElASN1ConstrainedTag)ContentInfo.getField(1)).getField(0);
if (!Tag2.getIsConstrained()) {
byte[] Data = ((TElASN1SimpleTag)Tag2).getContent();
int DataLen = Data != null ? Data.length : 0;
if (DataLen <= Size[0]) {
Size[0] = DataLen;
SBUtils.sbMove(Data, 0, Buffer[0], 0, Size[0]);
return result;
}
Size[0] = DataLen;
return false;
}
byte[][] Buf = new byte[1][];
system.fpc_initialize_array_dynarr(Buf, 0);
Buf[0] = Buffer[0];
int[] Sz = {Size[0]};
if ((Tag2.getTagNum() & 0xFF) != 4) {
result = Tag2.saveToBuffer(Buf, Sz);
}
else {
Tag = (TElASN1ConstrainedTag) Tag2;
result = Tag.saveContentToBuffer(Buf, Sz);
}
Buffer[0] = Buf[0];
Size[0] = Sz[0];
return result;
}
}
}
}
}
}
}
return false;
}

public static final boolean processContentInfo(TElASN1ConstrainedTag ContentInfo, TObject Content, boolean DoOwnContent, byte[][] AOID) {
boolean result = false;
byte[] ContentBuf = new byte[0];
byte[] Buf = new byte[0];
if ((0xFF & (int) ContentInfo.getTagId()) == 48) {
if ((ContentInfo.getCount() >= 1) && (ContentInfo.getCount() <= 2)) {
if (!ContentInfo.getField(0).getIsConstrained()) {
if ((0xFF & (int) ContentInfo.getField(0).getTagId()) == 6) {
AOID[0] = ((TElASN1SimpleTag)ContentInfo.getField(0)).getContent();
if (ContentInfo.getCount() != 2) {
result = true;
}
else if (ContentInfo.getField(1).getIsConstrained() && ((0xFF & (int) ContentInfo.getField(1).getTagId()) == 160) && (((TElASN1ConstrainedTag)ContentInfo.getField(1)).getCount() >= 1)) {
TElASN1ConstrainedTag Tag = (TElASN1ConstrainedTag) ContentInfo.getField(1);
if (!Tag.getField(0).getIsConstrained()) {
if (Content instanceof TElPKCS7AuthenticatedData) {
((TElPKCS7AuthenticatedData)Content).addContentPart(((TElASN1SimpleTag)Tag.getField(0)).getDataSource());
}
else if (Content instanceof TElPKCS7SignedData) {
((TElPKCS7SignedData)Content).FIsMultipart = false;
((TElPKCS7SignedData)Content).addContentPart(((TElASN1SimpleTag)Tag.getField(0)).getDataSource());
}
else if (Content instanceof TElPKCS7DigestedData) {
return result;
}
}
else if (((Tag.getField(0).getTagNum() & 0xFF) != 4) || !DoOwnContent) {
TElASN1CustomTag Tag2 = Tag.getField(0);
byte[][] Buf1 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf1, 0);
Buf1[0] = Buf;
int[] Sz1 = {0};
Tag2.saveToBuffer(Buf1, Sz1);
Buf = Buf1[0];
int Sz = Sz1[0];
byte[][] Buf2 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf2, 0);
Buf2[0] = Buf;
SBUtils.setLength(Buf2, Sz);
Buf = Buf2[0];
byte[][] Buf3 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf3, 0);
Buf3[0] = Buf;
int[] Sz2 = {Sz};
Tag2.saveToBuffer(Buf3, Sz2);
Buf = Buf3[0];
Sz = Sz2[0];
byte[][] Buf4 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf4, 0);
Buf4[0] = Buf;
SBUtils.setLength(Buf4, Sz);
Buf = Buf4[0];
byte[] SimpleBuf;
if ((Tag.getField(0).getTagNum() & 0xFF) != 4) {
SimpleBuf = SBUtils.cloneArray(Buf);
}
else {
TElASN1ConstrainedTag Tag3 = (TElASN1ConstrainedTag) Tag.getField(0);
byte[][] Buf5 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf5, 0);
Buf5[0] = ContentBuf;
int[] Sz3 = {0};
Tag3.saveContentToBuffer(Buf5, Sz3);
ContentBuf = Buf5[0];
int ContentSz = Sz3[0];
byte[][] Buf6 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf6, 0);
Buf6[0] = ContentBuf;
SBUtils.setLength(Buf6, ContentSz);
ContentBuf = Buf6[0];
byte[][] Buf7 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf7, 0);
Buf7[0] = ContentBuf;
int[] Sz4 = {ContentSz};
Tag3.saveContentToBuffer(Buf7, Sz4);
ContentBuf = Buf7[0];
Sz = Sz4[0];
byte[][] Buf8 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf8, 0);
Buf8[0] = ContentBuf;
SBUtils.setLength(Buf8, Sz);
SimpleBuf = Buf8[0];
}

if (Content instanceof TElPKCS7AuthenticatedData) {
((TElPKCS7AuthenticatedData)Content).addContentPart(SimpleBuf, 0, Sz);
}
else if (Content instanceof TElPKCS7SignedData) {
((TElPKCS7SignedData)Content).addContentPart(SimpleBuf, 0, Sz);
((TElPKCS7SignedData)Content).FRawMultipartContent = SBUtils.cloneArray(Buf);
((TElPKCS7SignedData)Content).FIsMultipart = true;
}
else if (Content instanceof TElPKCS7DigestedData) {
return result;
}

byte[][] Buf9 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf9, 0);
Buf9[0] = SimpleBuf;
SBUtils.releaseArray(Buf9);
SimpleBuf = Buf9[0];

byte[][] Buf10 = new byte[1][];
system.fpc_initialize_array_dynarr(Buf10, 0);
Buf10[0] = Buf;
SBUtils.releaseArray(Buf10);
Buf = Buf10[0];
}
else {
// constructed OCTET STRING: each chunk is added as a separate content part
int i2 = ((TElASN1ConstrainedTag)Tag.getField(0)).getCount() - 1;
if (i2 >= 0) {
int i = -1;
do {
i++;
if (Content instanceof TElPKCS7AuthenticatedData) {
((TElPKCS7AuthenticatedData)Content).addContentPart(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(i)).getDataSource());
}
else if (Content instanceof TElPKCS7SignedData) {
((TElPKCS7SignedData)Content).FIsMultipart = true;
((TElPKCS7SignedData)Content).addContentPart(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(i)).getDataSource());
}
} while (i2 > i);
}
}

result = true;
}
}
}
}
}
return result;
}

private static final void finalizeImplicit() {
}
}
