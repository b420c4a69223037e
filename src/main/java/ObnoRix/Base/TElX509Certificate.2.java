package ObnoRix.Base;
import java.util.Date;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject implements
   TElICachableObject {

	/**
	 * Parses the TBSCertificate fields in their fixed order. Each index is one past the previous
	 * field, so an optional field that is present shifts every later index. Any missing or
	 * mistyped required field throws error 20493.
	 */
	public static final void $readCertificateFromASN$626$readTBSCertificate($SBX509$$_fpc_nestedvars$161 ctx, TElASN1ConstrainedTag tag) {
		int i, first, len, serialIndex, sigAlgIndex, issuerIndex, validityIndex, subjectIndex, spkiIndex, index;
		int last;
		int shift;
		boolean critical;
		TElASN1ConstrainedTag inner;
		TElASN1SimpleTag simpleTag;
		Object[] tmpHolder;
		TElAlgorithmIdentifier tmpAlgId;
		byte[] tmpArr;
		byte[] flagArr;
		byte[][] tmpArrHolder;
		Date date;
		int certOffset;
		int certSize;
		TElExtensionReader extReader;
		// Clearing first keeps fields from an earlier load from surviving when the new data omits
		// them.
		ctx.$self.FtbsCertificate.clear();
		certOffset = (int)( tag.getTagOffset() );
		ctx.$self.FCertificateOffset = certOffset;
		certSize = (int)( tag.getTagSize() );
		ctx.$self.FCertificateSize = certSize;
		if (tag.getField(0).checkType((byte)0xA0, true) && (((TElASN1ConstrainedTag)( tag.getField(0) )).getCount() == 1) && ((TElASN1ConstrainedTag)( tag.getField(0) )).getField(0).checkType((byte)2, false)) {
			inner = (TElASN1ConstrainedTag)( tag.getField(0) );
			simpleTag = (TElASN1SimpleTag)( inner.getField(0) );
			tmpArr = simpleTag.getContent();
			first = (0);
			len = tmpArr != null ? tmpArr.length : 0;
			if (len > 0) {
				i = ( tmpArr[first] & 0xFF );
				// The stored version is one more than the encoded value, so encoded 2 gives
				// FVersion 3. An empty INTEGER falls back to version 1, and a first byte of 255
				// wraps to 0.
				ctx.$self.FtbsCertificate.FVersion = (byte)( ( i + 0x01 ) & 0xFF );
			}
			else {
				ctx.$self.FtbsCertificate.FVersion = (byte)( 1 & 0xFF );
			}
			serialIndex = 1;
		}
		else {
			// With no explicit [0] version the default is version 1 and the serial is the first
			// field.
			ctx.$self.FtbsCertificate.FVersion = (byte)( 1 & 0xFF );
			serialIndex = 0;
		}
		if (tag.getCount() <= serialIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(serialIndex).checkType((byte)0x02, false)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		tmpArr = ((TElASN1SimpleTag)( tag.getField(serialIndex) )).getContent();
		tmpArr = SBUtils.cloneArray(tmpArr);
		ctx.$self.FtbsCertificate.FSerialNumber = tmpArr;
		ctx.$self.FNegativeSerial = false;
		len = ctx.$self.FtbsCertificate.FSerialNumber != null ? ctx.$self.FtbsCertificate.FSerialNumber.length : 0;
		// An empty serial is replaced by a single zero byte, so the first-byte check below always
		// has a byte to read.
		if (len < 1) {
			tmpArrHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpArrHolder, 0);
			tmpArrHolder[0] = ctx.$self.FtbsCertificate.FSerialNumber;
			SBUtils.setLength(tmpArrHolder, (1));
			ctx.$self.FtbsCertificate.FSerialNumber = tmpArrHolder[0];
			ctx.$self.FtbsCertificate.FSerialNumber[0] = (byte)( 0 & 0xFF );
		}
		len = ctx.$self.FtbsCertificate.FSerialNumber != null ? ctx.$self.FtbsCertificate.FSerialNumber.length : 0;
		if (len >= 1) {
			i = ( ctx.$self.FtbsCertificate.FSerialNumber[ 0] & 0xFF );
			// A set top bit makes the DER INTEGER negative. With the workaround on, a zero byte is
			// prepended so the value reads as positive, and FNegativeSerial records that this was
			// done. For example, 80 01 becomes 00 80 01.
			if (((i & 0xFF) >= 128) && SBX509.NegativeSerialWorkaround) {
				tmpArr = SBUtils.sbConcatArrays((byte)( 0 & 0xFF ),ctx.$self.FtbsCertificate.FSerialNumber);
				ctx.$self.FtbsCertificate.FSerialNumber = tmpArr;
				ctx.$self.FNegativeSerial = true;
			}
		}
		sigAlgIndex = serialIndex + 1;
		if (tag.getCount() <= sigAlgIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(sigAlgIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		tmpAlgId = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,(TElASN1ConstrainedTag)( tag.getField(sigAlgIndex) ));
		ctx.$self.FtbsCertificate.FSignatureIdentifier = tmpAlgId;
		(issuerIndex) = sigAlgIndex + 1;
		if (tag.getCount() <= issuerIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(issuerIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		$readCertificateFromASN$626$readRDNSequence(ctx,(TElASN1ConstrainedTag)( tag.getField(issuerIndex) ),ctx.$self.FIssuerRDN);
		first = 0;
		// This copies each parsed RDN entry into the issuer name in order. An empty sequence adds
		// nothing.
		last = ctx.$self.FIssuerRDN.getCount() - 1;
		i = first;
		if (last >= 0) {
			while (true) {
				ctx.$self.addFieldByOID(ctx.$self.FIssuerName,ctx.$self.FIssuerRDN.getOID(i),(byte)( ctx.$self.FIssuerRDN.getTag(i) & 0xFF ),ctx.$self.FIssuerRDN.getValue(i));
				if (last <= i) {
					break;
				}
				i = i + 1;
			}
		}
		validityIndex = issuerIndex + 1;
		if (tag.getCount() <= validityIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(validityIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		// Validity must hold exactly two times, notBefore followed by notAfter.
		if ((((TElASN1ConstrainedTag)( tag.getField(validityIndex) )).getCount() != 2)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		inner = (TElASN1ConstrainedTag)( tag.getField(validityIndex) );
		date = $readCertificateFromASN$626$readTime(ctx,inner.getField(0));
		ctx.$self.FtbsCertificate.FValidity.NotBefore = date;
		date = $readCertificateFromASN$626$readTime(ctx,inner.getField(1));
		ctx.$self.FtbsCertificate.FValidity.NotAfter = date;
		(subjectIndex) = validityIndex + 1;
		if (tag.getCount() <= subjectIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(subjectIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		$readCertificateFromASN$626$readRDNSequence(ctx,(TElASN1ConstrainedTag)( tag.getField(subjectIndex) ),ctx.$self.FSubjectRDN);
		first = 0;
		last = ctx.$self.FSubjectRDN.getCount() - 1;
		i = first;
		if (last >= 0) {
			while (true) {
				ctx.$self.addFieldByOID(ctx.$self.FSubjectName,ctx.$self.FSubjectRDN.getOID(i),(byte)( ctx.$self.FSubjectRDN.getTag(i) & 0xFF ),ctx.$self.FSubjectRDN.getValue(i));
				if (last <= i) {
					break;
				}
				i = i + 1;
			}
		}
		spkiIndex = subjectIndex + 1;
		if (tag.getCount() <= spkiIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(spkiIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		$readCertificateFromASN$626$readSPKI(ctx,(TElASN1ConstrainedTag)( tag.getField(spkiIndex) ));
		index = spkiIndex + 1;
		// Unless FIgnoreVersion is set, a version 1 certificate must end right after the public
		// key info.
		if (!ctx.$self.FIgnoreVersion && ( (int)( ctx.$self.FtbsCertificate.FVersion & 0xFF ) & 0xFF ) <= (1) && tag.getCount() > index) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (tag.getCount() > index) {
			if ((tag.getField(index).checkType((byte)0x81, false))) {
				simpleTag = (TElASN1SimpleTag)( tag.getField(index) );
				tmpArr = simpleTag.getContent();
				ctx.$self.FtbsCertificate.FIssuerUniqueID = tmpArr;
				first = (0);
				i = ctx.$self.FtbsCertificate.FIssuerUniqueID != null ? ctx.$self.FtbsCertificate.FIssuerUniqueID.length : 0;
				// The unique IDs are BIT STRINGs. A leading zero byte is dropped, while a nonzero
				// first byte is kept as part of the value.
				if ((i > 0) && (( ctx.$self.FtbsCertificate.FIssuerUniqueID[ first] & 0xFF ) == (0))) {
					tmpArr = SBStrUtils.sbCopy(ctx.$self.FtbsCertificate.FIssuerUniqueID,(1) ,(ctx.$self.FtbsCertificate.FIssuerUniqueID != null ? ctx.$self.FtbsCertificate.FIssuerUniqueID.length : 0)- 1);
					ctx.$self.FtbsCertificate.FIssuerUniqueID = tmpArr;
				}
				index = index + 1;
			}
			if (tag.getCount() > index) {
				if ((tag.getField(index).checkType((byte)0x82, false))) {
					simpleTag = (TElASN1SimpleTag)( tag.getField(index) );
					tmpArr = simpleTag.getContent();
					ctx.$self.FtbsCertificate.FSubjectUniqueID = tmpArr;
					first = (0);
					i = ctx.$self.FtbsCertificate.FSubjectUniqueID != null ? ctx.$self.FtbsCertificate.FSubjectUniqueID.length : 0;
					if ((i > 0) && (( ctx.$self.FtbsCertificate.FSubjectUniqueID[ first] & 0xFF ) == (0))) {
						tmpArr = SBStrUtils.sbCopy(ctx.$self.FtbsCertificate.FSubjectUniqueID,(1) ,(ctx.$self.FtbsCertificate.FSubjectUniqueID != null ? ctx.$self.FtbsCertificate.FSubjectUniqueID.length : 0)- 1);
						ctx.$self.FtbsCertificate.FSubjectUniqueID = tmpArr;
					}
					index = index + 1;
				}
				// Unless FIgnoreVersion is set, only version 3 or later may carry anything after
				// the unique IDs, which here can only be extensions.
				if (!ctx.$self.FIgnoreVersion && ( (int)( ctx.$self.FtbsCertificate.FVersion & 0xFF ) & 0xFF ) <= (2) && tag.getCount() > index) {
					throw new EElCertificateError(20493, "Invalid certificate data");
				}
				if (tag.getCount() > index) {
					if (!tag.getField(index).checkType((byte)0xA3, true)) {
						throw new EElCertificateError(20493, "Invalid certificate data");
					}
					// The [3] wrapper must hold exactly one SEQUENCE of extensions.
					if (((TElASN1ConstrainedTag)( tag.getField(index) )).getCount() != 1 || !((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0).checkType((byte)0x30, true)) {
						throw new EElCertificateError(20493, "Invalid certificate data");
					}
					extReader = new TElExtensionReader(ctx.$self.FCertificateExtensions, ctx.$self.FStrictMode);
					try {
						last = ((TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0) )).getCount() - 1;
						i = -1;
						if (last >= 0) {
							do {
								i = i + 1;
								if (!((TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0) )).getField(i).checkType((byte)0x30, true)) {
									throw new EElCertificateError(20493, "Invalid certificate data");
								}
								inner = (TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0) )).getField(i) );
								// Each extension must start with an OID.
								if (inner.getCount() <= 0 || !((TElASN1ConstrainedTag)( inner )).getField(0).checkType((byte)0x06, false)) {
									throw new EElCertificateError(20493, "Invalid certificate data");
								}
								tmpArr = ((TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( inner )).getField(0) )).getContent();
								shift = 0;
								// The critical BOOLEAN is optional. When it is present, shift
								// moves the expected OCTET STRING from field 1 to field 2.
								if (((TElASN1ConstrainedTag)( inner )).getCount() > 1 && ((TElASN1ConstrainedTag)( inner )).getField(1).checkType((byte)0x01, false)) {
									simpleTag = (TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( inner )).getField(1) );
									flagArr = simpleTag.getContent();
									len = flagArr != null ? flagArr.length : 0;
									// Only a single 0xFF byte counts as critical. Any other
									// content, such as 01, is treated as not critical.
									critical = len == 1 && ((simpleTag.getContent()[0] & 0xFF) == (255));
									shift = 1;
								}
								else {
									critical = false;
								}
								// The extension value must be an OCTET STRING. Without one the
								// whole certificate is rejected.
								if (((TElASN1ConstrainedTag)( inner )).getCount() > (1 + shift) && ((TElASN1ConstrainedTag)( inner )).getField(1 + shift).checkType((byte)0x04, false)) {
									simpleTag = (TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( inner )).getField(1 + shift) );
									extReader.parseExtension(tmpArr,critical,simpleTag.getContent());
								}
								else {
									throw new EElCertificateError(20493, "Invalid certificate data");
								}
							} while (last > i);
						}
					}
					finally {
						// The reader is freed even when an extension fails to parse.
						tmpHolder = new Object[]{ extReader };
						SBUtils.freeAndNil(tmpHolder);
						extReader = (TElExtensionReader)( tmpHolder[0] );
					}
					// Nothing may follow the extensions.
					if (tag.getCount() > index + 1) {
						throw new EElCertificateError(20493, "Invalid certificate data");
					}
				}
			}
		}
	}

	/**
	 * Any earlier algorithm identifier is freed before it is replaced, so reading again does not
	 * keep the old object alive.
	 */
	public static final void $readCertificateFromASN$626$readSignatureAlgorithmIdentifier($SBX509$$_fpc_nestedvars$161 ctx, TElASN1ConstrainedTag tag) {
		Object[] tmpHolder;
		TElAlgorithmIdentifier tmpAlgId;
		if (ctx.$self.FSignatureAlgorithm != null) {
			tmpHolder = new Object[]{ ctx.$self.FSignatureAlgorithm };
			SBUtils.freeAndNil(tmpHolder);
			tmpAlgId = (TElAlgorithmIdentifier)( tmpHolder[0] );
			ctx.$self.FSignatureAlgorithm = tmpAlgId;
		}
		tmpAlgId = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,tag);
		ctx.$self.FSignatureAlgorithm = tmpAlgId;
	}

	/**
	 * Parses FPData as one Certificate SEQUENCE of exactly three parts: TBSCertificate, signature
	 * algorithm and signature BIT STRING. The temporary tag tree is freed on every path.
	 */
	protected final void readCertificateFromASN() {
		int size, len;
		TElASN1ConstrainedTag tmpCTag;
		TElASN1ConstrainedTag tmpTag;
		byte[] tmpArr;
		byte[][] tmpArrHolder;
		$SBX509$$_fpc_nestedvars$161 ctx = new $SBX509$$_fpc_nestedvars$161();
		Object[] tmpHolder;
		ctx.$self = this;
		tmpTag = TElASN1ConstrainedTag.createInstance();
		try {
			// A result of -1 means the buffer does not start with one complete element.
			size = ((TElASN1ConstrainedTag)( tmpTag )).loadFromBufferSingle(ctx.$self.FPData,0,ctx.$self.FAllSize);
			if (size != -1) {
				ctx.$self.FAllSize = size;
			}
			else {
				throw new EElCertificateError(20493, "Invalid certificate data");
			}
			tmpArrHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpArrHolder, 0);
			tmpArrHolder[0] = ctx.$self.FPData;
			// FPData is cut down to the bytes the first element used, so any trailing data is
			// dropped.
			SBUtils.setLength(tmpArrHolder, (ctx.$self.FAllSize));
			ctx.$self.FPData = tmpArrHolder[0];
			if (tmpTag.getCount() < 1 || !tmpTag.getField(0).checkType((byte)0x30, true)) {
				throw new EElCertificateError(20493, "Invalid certificate data");
			}
			tmpCTag = (TElASN1ConstrainedTag)( tmpTag.getField(0) );
			if (((TElASN1ConstrainedTag)( tmpCTag )).getCount() != 3 || !((TElASN1ConstrainedTag)( tmpCTag )).getField(0).checkType((byte)0x30, true) || !((TElASN1ConstrainedTag)( tmpCTag )).getField(1).checkType((byte)0x30, true) || !((TElASN1ConstrainedTag)( tmpCTag )).getField(2).checkType((byte)0x03, false)) {
				throw new EElCertificateError(20493, "Invalid certificate data");
			}
			$readCertificateFromASN$626$readTBSCertificate(ctx,(TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tmpCTag )).getField(0) ));
			$readCertificateFromASN$626$readSignatureAlgorithmIdentifier(ctx,(TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tmpCTag )).getField(1) ));
			tmpArr = ((TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( tmpCTag )).getField(2) )).getContent();
			len = tmpArr != null ? tmpArr.length : 0;
			if (len > 0) {
				// The first BIT STRING byte is the unused-bits count, not signature data. For
				// example, 257 content bytes leave a 256-byte signature. Empty content leaves
				// FSignatureValue unchanged.
				tmpArr = SBUtils.cloneArray(tmpArr,(1) ,(tmpArr != null ? tmpArr.length : 0)- 1);
				ctx.$self.FSignatureValue = tmpArr;
			}
			// Key setup runs last because it depends on the fields parsed above.
			ctx.$self.setupKeyMaterial();
		}
		finally {
			tmpHolder = new Object[]{ tmpTag };
			SBUtils.freeAndNil(tmpHolder);
			tmpTag = (TElASN1ConstrainedTag)( tmpHolder[0] );
		}
	}

	/**
	 * Calls the array-based overload twice, first to learn the lengths and then to fill arrays of
	 * exactly those lengths.
	 */
	public final TElRSAParams getRSAParams() {
		int[] modLenHolder;
		int[] expLenHolder;
		byte[][] modHolder;
		byte[][] expHolder;
		byte[][] sizeHolder;
		int nLen, eLen;
		TElRSAParams result = new TElRSAParams();
		// first call only queries the sizes of the modulus and the exponent
		modHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(modHolder, 0);
		modHolder[0] = result.RSAModulus;
		modLenHolder = new int[]{((0))};
		expHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(expHolder, 0);
		expHolder[0] = result.RSAPublicKey;
		expLenHolder = new int[]{((0))};
		getRSAParams(modHolder,modLenHolder,expHolder,expLenHolder);
		result.RSAModulus = modHolder[0];
		nLen = modLenHolder[0];
		result.RSAPublicKey = expHolder[0];
		eLen = expLenHolder[0];
		// Both arrays are sized to the reported lengths before the second call fills them.
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.RSAModulus;
		SBUtils.setLength(sizeHolder, (nLen));
		result.RSAModulus = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.RSAPublicKey;
		SBUtils.setLength(sizeHolder, (eLen));
		result.RSAPublicKey = sizeHolder[0];
		modHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(modHolder, 0);
		modHolder[0] = result.RSAModulus;
		modLenHolder = new int[]{((nLen))};
		expHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(expHolder, 0);
		expHolder[0] = result.RSAPublicKey;
		expLenHolder = new int[]{((eLen))};
		// The lengths returned by this call are read back but not used, so the arrays keep the
		// sizes set above.
		getRSAParams(modHolder,modLenHolder,expHolder,expLenHolder);
		result.RSAModulus = modHolder[0];
		nLen = modLenHolder[0];
		result.RSAPublicKey = expHolder[0];
		eLen = expLenHolder[0];
		return result;
	}

	/**
	 * Uses the same two-pass size query as getRSAParams, for P, Q, G and Y.
	 */
	public final TElDSSParams getDSSParams() {
		int[] pLenHolder;
		int[] qLenHolder;
		int[] gLenHolder;
		int[] yLenHolder;
		byte[][] pHolder;
		byte[][] qHolder;
		byte[][] gHolder;
		byte[][] yHolder;
		byte[][] sizeHolder;
		int pLen, qLen, gLen, yLen;
		TElDSSParams result = new TElDSSParams();
		// first call only queries the sizes of the parameters
		pHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(pHolder, 0);
		pHolder[0] = result.DSSP;
		pLenHolder = new int[]{((0))};
		qHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(qHolder, 0);
		qHolder[0] = result.DSSQ;
		qLenHolder = new int[]{((0))};
		gHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(gHolder, 0);
		gHolder[0] = result.DSSG;
		gLenHolder = new int[]{((0))};
		yHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(yHolder, 0);
		yHolder[0] = result.DSSY;
		yLenHolder = new int[]{((0))};
		getDSSParams(pHolder,pLenHolder,qHolder,qLenHolder,gHolder,gLenHolder,yHolder,yLenHolder);
		result.DSSP = pHolder[0];
		pLen = pLenHolder[0];
		result.DSSQ = qHolder[0];
		qLen = qLenHolder[0];
		result.DSSG = gHolder[0];
		gLen = gLenHolder[0];
		result.DSSY = yHolder[0];
		yLen = yLenHolder[0];
		// Each parameter array is sized to its reported length before the filling call.
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSP;
		SBUtils.setLength(sizeHolder, (pLen));
		result.DSSP = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSQ;
		SBUtils.setLength(sizeHolder, (qLen));
		result.DSSQ = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSG;
		SBUtils.setLength(sizeHolder, (gLen));
		result.DSSG = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSY;
		SBUtils.setLength(sizeHolder, (yLen));
		result.DSSY = sizeHolder[0];
		pHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(pHolder, 0);
		pHolder[0] = result.DSSP;
		pLenHolder = new int[]{((pLen))};
		qHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(qHolder, 0);
		qHolder[0] = result.DSSQ;
		qLenHolder = new int[]{((qLen))};
		gHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(gHolder, 0);
		gHolder[0] = result.DSSG;
		gLenHolder = new int[]{((gLen))};
		yHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(yHolder, 0);
		yHolder[0] = result.DSSY;
		yLenHolder = new int[]{((yLen))};
		getDSSParams(pHolder,pLenHolder,qHolder,qLenHolder,gHolder,gLenHolder,yHolder,yLenHolder);
		result.DSSP = pHolder[0];
		pLen = pLenHolder[0];
		result.DSSQ = qHolder[0];
		qLen = qLenHolder[0];
		result.DSSG = gHolder[0];
		gLen = gLenHolder[0];
		result.DSSY = yHolder[0];
		yLen = yLenHolder[0];
		return result;
	}

}
