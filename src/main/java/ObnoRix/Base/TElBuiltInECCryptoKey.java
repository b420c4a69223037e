/*
 * Holds an elliptic-curve key for the built-in provider: an owned set of domain parameters, the
 * public point kept as separate X and Y coordinates plus a cached encoded form, and the secret
 * scalar. Imports and parameter lists route each value through setKeyProp, which decodes points
 * against the current domain parameters, so curve settings must be in place before a point is set.
 * Export paths rebuild encodings through getKeyProp and exportECParameters. They write either the
 * bare point or secret structure or, when the std-format parameter is true, a SEQUENCE that wraps
 * the encoded algorithm parameters. FPublicKey and FSecretKey record which halves are present and,
 * together with the domain check, drive getIsPublic, getIsSecret and getIsValid.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Overrides the base key members for EC; property keys it does not recognise fall through to
 * TElBuiltInCryptoKey.getKeyProp and setKeyProp.
 */
public class TElBuiltInECCryptoKey extends TElBuiltInCryptoKey {
   /**
    * True only while non-empty public coordinates are held; set by generate, importSecret's
    * optional public tag and setKeyProp for QX, QY or Q, and cleared by reset and clearPublic.
    */
   boolean FPublicKey;
   /**
    * True only while a non-empty secret scalar FD is held; setKeyProp for D sets it back to false
    * when the value is empty.
    */
   boolean FSecretKey;
   /**
    * Created by the provider constructor and owned by this key; reset clears it and Destroy frees
    * it, so it must not be shared with another key.
    */
   TElECDomainParameters FDomainParameters;
   /**
    * Cached encoded form of the public point as returned for the Q property; emptied by generate
    * so that the next read re-encodes it from FQX and FQY.
    */
   byte[] FQ;
   /**
    * Public point X coordinate; getIsValid and getKeyProp treat an empty array the same as a
    * missing one.
    */
   byte[] FQX;
   byte[] FQY;
   /**
    * Secret scalar bytes, copied in by generate, setKeyProp or importSecret.
    */
   byte[] FD;
   /**
    * When true, getIsValid also runs the full point and scalar check in SBECCommon.validateKey;
    * clone copies it.
    */
   boolean FStrictKeyValidation;
   /**
    * Hash algorithm id taken from imported EC parameters or from the hash-algorithm property, and
    * written back into exported parameters.
    */
   int FHashAlgorithm;
   /**
    * Point encoding flags used by getKeyProp when it encodes Q and the base point; setKeyProp for
    * Q also derives them from the encoding byte of the value it receives.
    */
   boolean FCompressPoints;
   boolean FHybridPoints;
   /**
    * At most one of these two is set by importECParameters, and exportECParameters writes them
    * back the same way; both false means the curve is referred to by OID.
    */
   boolean FImplicitCurve;
   boolean FSpecifiedCurve;

   static {
      fpc_init_typed_consts_helper();
   }

   /**
    * Every public/secret/valid query depends on this, so a key with unusable domain parameters
    * reports itself as neither public nor secret, whatever its flags say.
    */
   final boolean checkDomainParameters() {
      return this.FDomainParameters.check();
   }

   @Override
   public int getBits() {
      // Reports the size of the subgroup, not the field, so two curves over the same field can
      // give different values here.
      return this.FDomainParameters.getSubgroupBits();
   }

   @Override
   public int getAlgorithm() {
      // Fixed algorithm id; equals and matches compare keys only when both return the same value.
      return 29701;
   }

   @Override
   public boolean getIsExportable() {
      return true;
   }

   @Override
   public boolean getIsPersistent() {
      return false;
   }

   @Override
   public boolean getIsPublic() {
      // Both the flag and the domain check must pass; the coordinates themselves are checked only
      // in getIsValid.
      return this.FPublicKey && this.checkDomainParameters();
   }

   @Override
   public boolean getIsSecret() {
      return this.FSecretKey && this.checkDomainParameters();
   }

   @Override
   public boolean getIsValid() {
      // Starts from the domain check; a false result there skips every later test and the method
      // returns false.
      boolean bt = this.checkDomainParameters();
      if(bt) {
         if(this.FPublicKey) {
            // A key flagged public needs both coordinates non-empty; a key flagged secret needs a
            // non-empty D. A key with neither flag passes on the domain check alone.
            bt = bt && (this.FQX != null ? this.FQX.length : 0) > 0;
            bt = bt && (this.FQY != null ? this.FQY.length : 0) > 0;
         }

         if(this.FSecretKey) {
            bt = bt && (this.FD != null ? this.FD.length : 0) > 0;
         }

         // Strict validation runs only after the cheap length checks have passed, and its result
         // replaces bt outright.
         if(bt && this.FStrictKeyValidation) {
            if(bt && SBECCommon.validateKey(this.FDomainParameters, this.FD, this.FQX, this.FQY)) {
               bt = true;
            } else {
               bt = false;
            }
         }
      }

      return bt;
   }

   @Override
   public TElCustomCryptoKeyContainer getKeyContainer() {
      // This key type lives in memory only and never reports a container.
      return null;
   }

   @Override
   public boolean asyncOperationFinished() {
      return false;
   }

   /**
    * The domain parameters object must exist before reset runs, because reset calls
    * FDomainParameters.reset.
    */
   public TElBuiltInECCryptoKey(TElCustomCryptoProvider aprovider) {
      super(aprovider);
      this.FDomainParameters = new TElECDomainParameters();
      this.reset();
   }

   /**
    * Leaves every field at its Java default, including a null FDomainParameters; any member that
    * reads the domain parameters needs one assigned first.
    */
   public TElBuiltInECCryptoKey() {
   }

   /**
    * Builds a procedure-variable object bound to the method named create__fpcvirtualclassmethod__
    * on the class given as Self, copies it into method and invokes it with the provider, so the
    * class passed in selects which creation method runs.
    */
   public static TElBuiltInECCryptoKey create(Class Self, TElCustomCryptoProvider aprovider) {
      __fpc_virtualclassmethod_pv_t218 method = new __fpc_virtualclassmethod_pv_t218();
      new __fpc_virtualclassmethod_pv_t218(Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(method);
      return method.invoke(aprovider);
   }

   /**
    * Default target of create: builds this class through the provider constructor.
    */
   public static TElBuiltInECCryptoKey create__fpcvirtualclassmethod__(Class Self, TElCustomCryptoProvider aprovider) {
      return new TElBuiltInECCryptoKey(aprovider);
   }

   @Override
   public void Destroy() {
      // freeAndNil works on a one-element array so that it can replace the reference; the element
      // is copied back so the field ends up holding what freeAndNil left there before the base
      // destructor runs.
      Object[] holder = {this.FDomainParameters};
      SBUtils.freeAndNil(holder);
      this.FDomainParameters = (TElECDomainParameters)holder[0];
      super.Destroy();
   }

   /**
    * Returns the key to an empty state: both flags off, domain parameters reset, secret and
    * coordinates truncated to length 0 and curve-form flags cleared. FQ, the point flags and the
    * hash algorithm are left as they were.
    */
   @Override
   public void reset() {
      super.reset();
      this.FPublicKey = false;
      this.FSecretKey = false;
      this.FDomainParameters.reset();
      // setLength works on a one-element holder so it can supply a resized array, which is then
      // written back to the field.
      byte[][] dBuf = {this.FD};
      SBUtils.setLength(dBuf, 0);
      this.FD = dBuf[0];
      byte[][] qxBuf = {this.FQX};
      SBUtils.setLength(qxBuf, 0);
      this.FQX = qxBuf[0];
      byte[][] qyBuf = {this.FQY};
      SBUtils.setLength(qyBuf, 0);
      this.FQY = qyBuf[0];
      this.FImplicitCurve = false;
      this.FSpecifiedCurve = false;
   }

   @Override
   public void generate(int aechelon, TElCPParameters aparams, TSBProgressFunc aprogressFunc, TObject apData) {
      int index = 0;
      int platform = 0;
      byte[] a = null;
      byte[] b = null;
      byte[] x = null;
      byte[] y = null;
      byte[] n = null;
      byte[] p = null;
      int fieldType = 0;
      int field = 0;
      int curve = 0;
      byte[] curveOID = null;
      boolean generated = false;
      aprogressFunc.fpcDeepCopy(new TSBProgressFunc());
      // Each pair is applied through setKeyProp in list order, so a later entry for the same
      // property overrides an earlier one.
      if(aparams != null) {
         for(index = 0; index <= aparams.getCount() - 1; ++index) {
            this.setKeyProp(aparams.getOID(index), aparams.getValue(index));
         }
      }

      // Both flags are cleared before anything can throw, so a failed generation leaves the key
      // marked as holding neither half.
      this.FPublicKey = false;
      this.FSecretKey = false;
      if(!this.checkDomainParameters()) {
         throw new EElBuiltInCryptoProviderError(88077, "Invalid elliptic curve domain parameters");
      } else {
         // Platform generation (1) is chosen only for a TElBuiltInCryptoProvider whose options
         // enable it. Even then the built-in path (0) is taken when external generation is
         // unsupported and rollback is allowed. Example: use-platform on, external unsupported,
         // rollback off gives 1; use-platform on, external unsupported, rollback on gives 0.
         if(!(this.FCryptoProvider instanceof TElBuiltInCryptoProvider)) {
            platform = 0;
         } else if(!((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)this.FCryptoProvider).getOptions()).getUsePlatformKeyGeneration()
               || !SBECDSA.externalGenerationSupported()
               && ((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)this.FCryptoProvider).getOptions()).getRollbackToBuiltInKeyGeneration()) {
            platform = 0;
         } else {
            platform = 1;
         }

         // Each output goes in a holder array with a size cell starting at 0; the generator fills
         // in the sizes it needs.
         byte[][] dBuf = {this.FD};
         int[] dSize = {0};
         byte[][] qxBuf = {this.FQX};
         int[] qxSize = {0};
         byte[][] qyBuf = {this.FQY};
         int[] qySize = {0};

         // the first call only reports the buffer sizes needed
         if(platform == 0) {
            // Both paths pass the curve coefficients, base point, order and field settings; only
            // the platform path also passes the curve id and curve OID.
            a = this.FDomainParameters.getA();
            b = this.FDomainParameters.getB();
            x = this.FDomainParameters.getX();
            y = this.FDomainParameters.getY();
            n = this.FDomainParameters.getN();
            p = this.FDomainParameters.getP();
            fieldType = this.FDomainParameters.getFieldType();
            field = this.FDomainParameters.getField();
            SBECDSA.generateEx(a, b, x, y, n, p, fieldType, field, dBuf, dSize, qxBuf, qxSize, qyBuf, qySize);
         } else {
            a = this.FDomainParameters.getA();
            b = this.FDomainParameters.getB();
            x = this.FDomainParameters.getX();
            y = this.FDomainParameters.getY();
            n = this.FDomainParameters.getN();
            p = this.FDomainParameters.getP();
            curve = this.FDomainParameters.getCurve();
            curveOID = this.FDomainParameters.getCurveOID();
            fieldType = this.FDomainParameters.getFieldType();
            field = this.FDomainParameters.getField();
            SBECDSA.externalGenerateEx(a, b, x, y, n, p, curve, curveOID, fieldType, field, dBuf, dSize, qxBuf, qxSize, qyBuf, qySize);
         }

         // The generator may have replaced the arrays in the holders, so the fields take them back
         // before resizing.
         this.FD = dBuf[0];
         this.FQX = qxBuf[0];
         this.FQY = qyBuf[0];
         // Each buffer is grown to the size the first call reported, ready for the filling call.
         SBUtils.setLength(dBuf, dSize[0]);
         this.FD = dBuf[0];
         SBUtils.setLength(qxBuf, qxSize[0]);
         this.FQX = qxBuf[0];
         SBUtils.setLength(qyBuf, qySize[0]);
         this.FQY = qyBuf[0];

         // Same branch and inputs as the sizing call; only this call's boolean result is kept.
         if(platform == 0) {
            a = this.FDomainParameters.getA();
            b = this.FDomainParameters.getB();
            x = this.FDomainParameters.getX();
            y = this.FDomainParameters.getY();
            n = this.FDomainParameters.getN();
            p = this.FDomainParameters.getP();
            fieldType = this.FDomainParameters.getFieldType();
            field = this.FDomainParameters.getField();
            generated = SBECDSA.generateEx(a, b, x, y, n, p, fieldType, field, dBuf, dSize, qxBuf, qxSize, qyBuf, qySize);
         } else {
            a = this.FDomainParameters.getA();
            b = this.FDomainParameters.getB();
            x = this.FDomainParameters.getX();
            y = this.FDomainParameters.getY();
            n = this.FDomainParameters.getN();
            p = this.FDomainParameters.getP();
            curve = this.FDomainParameters.getCurve();
            curveOID = this.FDomainParameters.getCurveOID();
            fieldType = this.FDomainParameters.getFieldType();
            field = this.FDomainParameters.getField();
            generated = SBECDSA.externalGenerateEx(a, b, x, y, n, p, curve, curveOID, fieldType, field, dBuf, dSize, qxBuf, qxSize, qyBuf, qySize);
         }

         this.FD = dBuf[0];
         this.FQX = qxBuf[0];
         this.FQY = qyBuf[0];
         // The fields already hold whatever the second call left in the holders, so on failure
         // they may keep partial data while both flags stay false.
         if(!generated) {
            throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
         }

         // Trims each buffer to the length the second call wrote, which can be shorter than the
         // size first reported.
         SBUtils.setLength(dBuf, dSize[0]);
         this.FD = dBuf[0];
         SBUtils.setLength(qxBuf, qxSize[0]);
         this.FQX = qxBuf[0];
         SBUtils.setLength(qyBuf, qySize[0]);
         this.FQY = qyBuf[0];
         // Emptying the cached Q makes the next getKeyProp for Q encode the new coordinates rather
         // than return an old point.
         byte[][] qBuf = {this.FQ};
         SBUtils.setLength(qBuf, 0);
         this.FQ = qBuf[0];
         this.FPublicKey = true;
         this.FSecretKey = true;
      }
   }

   @Override
   public void importPublic(byte[] akey, int offset, int size, TElCPParameters aparams) {
      byte[] tempPoint = (new String("")).getBytes();
      TElASN1ConstrainedTag skey = null;
      TElECAlgorithmIdentifier algParams = null;
      int index = 0;

      try {
         if(aparams != null) {
            for(index = 0; index <= aparams.getCount() - 1; ++index) {
               this.setKeyProp(aparams.getOID(index), aparams.getValue(index));
            }
         }

         // The old coordinates are dropped only after aparams has been applied, so curve settings
         // from aparams stay in force for decoding.
         this.clearPublic();
         if(!SBCryptoProvUtils.getBoolParameter(aparams, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false)) {
            byte[][] pointBuf = {tempPoint};
            // Copies exactly size bytes from offset; setKeyProp then ignores an empty result and
            // throws if the bytes do not decode to a point.
            SBUtils.setLength(pointBuf, size);
            tempPoint = pointBuf[0];
            SBUtils.sbMove(akey, offset, tempPoint, 0, size);
            this.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), tempPoint);
         } else {
            skey = new TElASN1ConstrainedTag();
            try {
               if(!skey.loadFromBuffer(akey, offset, size)) {
                  throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
               }

               // Accepts only one top-level constrained SEQUENCE (tag 48) with exactly two
               // children: a constrained SEQUENCE of algorithm parameters and a primitive OCTET
               // STRING. Any other shape raises the invalid-key-material error.
               if(skey.getCount() == 1 && skey.getField(0).checkType((byte)48, true) && ((TElASN1ConstrainedTag)skey.getField(0)).getCount() == 2 && ((TElASN1ConstrainedTag)skey.getField(0)).getField(0).checkType((byte)48, true) && ((TElASN1ConstrainedTag)skey.getField(0)).getField(1).checkType((byte)4, false)) {
                  tempPoint = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)skey.getField(0)).getField(1)).getContent();
                  algParams = new TElECAlgorithmIdentifier();
                  try {
                     algParams.loadFromTag((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag)skey.getField(0)).getField(0));
                     // The curve must be imported before the point is decoded at setKeyProp below,
                     // because decoding uses the domain parameters.
                     this.importECParameters(algParams);
                  } finally {
                     SBUtils.freeAndNil(new Object[]{algParams});
                  }
               } else {
                  throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
               }
            } finally {
               SBUtils.freeAndNil(new Object[]{skey});
            }

            this.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), tempPoint);
         }
      } finally {
         // The point buffer is released whether decoding succeeded or threw.
         SBUtils.releaseArray(new byte[][]{tempPoint});
      }

   }

   @Override
   public void importSecret(byte[] akey, int offset, int size, TElCPParameters aparams) {
      int index = 0;
      byte[] encoded = (new String("")).getBytes();
      byte[] tempPoint = (new String("")).getBytes();
      TElASN1ConstrainedTag skey = null;
      TElECAlgorithmIdentifier algParams = null;
      TElASN1ConstrainedTag otag = null;
      TElASN1ConstrainedTag seqTag = null;
      TElASN1ConstrainedTag pubTag = null;
      if(aparams != null) {
         for(index = 0; index <= aparams.getCount() - 1; ++index) {
            this.setKeyProp(aparams.getOID(index), aparams.getValue(index));
         }
      }

      this.clearSecret();
      if(!SBCryptoProvUtils.getBoolParameter(aparams, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false)) {
         // Without std format the input range is taken to be the core structure itself and is
         // parsed below.
         encoded = SBUtils.cloneArray(akey, offset, size);
      } else {
         skey = new TElASN1ConstrainedTag();
         try {
            if(!skey.loadFromBuffer(akey, offset, size)) {
               throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
            }

            // Same outer shape check as importPublic: one SEQUENCE holding a parameter SEQUENCE
            // and an OCTET STRING, whose content becomes the core to parse.
            if(skey.getCount() == 1 && skey.getField(0).checkType((byte)48, true) && ((TElASN1ConstrainedTag)skey.getField(0)).getCount() == 2 && ((TElASN1ConstrainedTag)skey.getField(0)).getField(0).checkType((byte)48, true) && ((TElASN1ConstrainedTag)skey.getField(0)).getField(1).checkType((byte)4, false)) {
               encoded = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)skey.getField(0)).getField(1)).getContent();
               algParams = new TElECAlgorithmIdentifier();
               try {
                  algParams.loadFromTag((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag)skey.getField(0)).getField(0));
                  this.importECParameters(algParams);
               } finally {
                  SBUtils.freeAndNil(new Object[]{algParams});
               }
            } else {
               throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
            }
         } finally {
            SBUtils.freeAndNil(new Object[]{skey});
         }
      }

      // From here both formats share one parser, and otag is freed in the finally block whichever
      // check fails.
      otag = TElASN1ConstrainedTag.createInstance();

      try {
         if(!otag.loadFromBuffer(encoded)) {
            throw new EElCryptoKeyError(88070, "Invalid secret key");
         }

         // The parsed buffer must hold exactly one constrained element, and it must be a
         // TElASN1ConstrainedTag, because it is cast to one below.
         if(otag.getCount() != 1 || !otag.getField(0).getIsConstrained()) {
            throw new EElCryptoKeyError(88070, "Invalid secret key");
         }

         if(!(otag.getField(0) instanceof TElASN1ConstrainedTag)) {
            throw new EElCryptoKeyError(88070, "Invalid secret key");
         }

         seqTag = (TElASN1ConstrainedTag)otag.getField(0);
         // Requires a SEQUENCE whose first two children are an INTEGER (tag 2) and an OCTET STRING
         // (tag 4); extra children are allowed and searched below.
         if(!seqTag.checkType((byte)48, true) || seqTag.getCount() < 2 || !seqTag.getField(0).checkType((byte)2, false) || !seqTag.getField(1).checkType((byte)4, false)) {
            throw new EElCryptoKeyError(88070, "Invalid secret key");
         }

         // Only version 1 is accepted; any other integer, for example 0, raises the
         // invalid-secret-key error.
         if(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)seqTag.getField(0)) != 1L) {
            throw new EElCryptoKeyError(88070, "Invalid secret key");
         }

         encoded = SBUtils.cloneArray(((TElASN1SimpleTag)seqTag.getField(1)).getContent());
         // D goes in through setKeyProp, so an empty OCTET STRING leaves FSecretKey false, and the
         // next line then forces it to true.
         this.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), encoded);
         this.FSecretKey = true;
         if(seqTag.getCount() > 2) {
            // the optional [1] tag carries the public point
            for(index = 2; index <= seqTag.getCount() - 1; ++index) {
               // Tag -95 as a byte is 0xA1, the constructed context tag [1]; children with other
               // tags are skipped.
               if(seqTag.getField(index).checkType((byte)-95, true)) {
                  if(!(seqTag.getField(index) instanceof TElASN1ConstrainedTag)) {
                     throw new EElCryptoKeyError(88070, "Invalid secret key");
                  }

                  pubTag = (TElASN1ConstrainedTag)seqTag.getField(index);
                  // The [1] tag must wrap exactly one BIT STRING (tag 3), otherwise the whole
                  // import fails even though D has already been stored.
                  if(pubTag.getCount() != 1 || !pubTag.getField(0).checkType((byte)3, false)) {
                     throw new EElCryptoKeyError(88070, "Invalid secret key");
                  }

                  // Trimming leading zeros removes the BIT STRING's unused-bits byte, which
                  // exportSecret writes as 0, leaving the encoded point for setKeyProp to decode.
                  tempPoint = SBUtils.trimLeadingZeros(((TElASN1SimpleTag)pubTag.getField(0)).getContent());
                  this.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), tempPoint);
                  this.FPublicKey = true;
                  // Stops at the first [1] tag found; the finally block still frees the tree and
                  // releases the buffers.
                  return;
               }
            }
         }
      } finally {
         SBUtils.freeAndNil(new Object[]{otag});
         SBUtils.releaseArray(new byte[][]{tempPoint});
         SBUtils.releaseArray(new byte[][]{encoded});
      }

   }

   /**
    * Builds a new TElECAlgorithmIdentifier from the current key; the caller owns it and must free
    * it, as estimateECParametersSize and saveECParameters do.
    */
   protected final TElECAlgorithmIdentifier exportECParameters() {
      TElECAlgorithmIdentifier result = new TElECAlgorithmIdentifier();
      result.setCompressPoints(this.FCompressPoints);
      result.setHybridPoints(this.FHybridPoints);
      result.setFieldType(this.FDomainParameters.getFieldType());
      // Field type 24578 carries M and K1 to K3, and 24577 carries P (getKeyProp maps these two
      // values to the F2M and FP field-type OIDs); any other type raises an error, so the domain
      // parameters need one of these two.
      switch(result.getFieldType()) {
      case 24578:
         result.setM(this.FDomainParameters.getM());
         result.setK1(this.FDomainParameters.getK1());
         result.setK2(this.FDomainParameters.getK2());
         result.setK3(this.FDomainParameters.getK3());
         break;
      case 24577:
         result.setP(this.FDomainParameters.getP());
         break;
      default:
         throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
      }

      result.setCurve(this.FDomainParameters.getCurveOID());
      // The base point comes from getKeyProp for BP, so it is encoded with the current compress
      // and hybrid flags; when X or Y is empty it is an empty array.
      result.setBase(this.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP), SBUtils.emptyArray()));
      result.setX(this.FDomainParameters.getX());
      result.setY(this.FDomainParameters.getY());
      result.setA(this.FDomainParameters.getA());
      result.setB(this.FDomainParameters.getB());
      result.setN(this.FDomainParameters.getN());
      result.setH(this.FDomainParameters.getH());
      result.setSeed(this.FDomainParameters.getSeed());
      // Mirrors importECParameters: implicit wins over specified, and with neither set the
      // identifier refers to the curve by its OID alone.
      if(this.FImplicitCurve) {
         result.setImplicitCurve(true);
         result.setSpecifiedCurve(false);
      } else if(this.FSpecifiedCurve) {
         result.setSpecifiedCurve(true);
         result.setImplicitCurve(false);
      } else {
         result.setImplicitCurve(false);
         result.setSpecifiedCurve(false);
      }

      result.setHashAlgorithm(this.FHashAlgorithm);
      return result;
   }

   /**
    * Applies decoded EC parameters in one of three forms. Implicit sets only the flag. Specified
    * copies the field, coefficients, order, cofactor, seed, point flags and base point. The named
    * form stores only the curve OID. The hash algorithm is taken in every case.
    */
   protected final void importECParameters(TElECAlgorithmIdentifier calgorithmParams) {
      this.FImplicitCurve = false;
      this.FSpecifiedCurve = false;
      this.FHashAlgorithm = calgorithmParams.getHashAlgorithm();
      if(calgorithmParams.getImplicitCurve()) {
         this.FImplicitCurve = true;
      } else if(calgorithmParams.getSpecifiedCurve()) {
         this.FSpecifiedCurve = true;
         this.FCompressPoints = calgorithmParams.getCompressPoints();
         this.FHybridPoints = calgorithmParams.getHybridPoints();
         this.FDomainParameters.setFieldType(calgorithmParams.getFieldType());
         // Same two field types as exportECParameters; any other value raises the
         // invalid-key-material error, after the field type has already been written.
         switch(calgorithmParams.getFieldType()) {
         case 24578:
            this.FDomainParameters.setM(calgorithmParams.getM());
            this.FDomainParameters.setK1(calgorithmParams.getK1());
            this.FDomainParameters.setK2(calgorithmParams.getK2());
            this.FDomainParameters.setK3(calgorithmParams.getK3());
            break;
         case 24577:
            this.FDomainParameters.setP(calgorithmParams.getP());
            break;
         default:
            throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
         }

         this.FDomainParameters.setN(calgorithmParams.getN());
         this.FDomainParameters.setH(calgorithmParams.getH());
         this.FDomainParameters.setA(calgorithmParams.getA());
         this.FDomainParameters.setB(calgorithmParams.getB());
         // The base point is decoded through setKeyProp into X and Y, which needs the field type,
         // P or M, and A and B already set; that is why this call comes after them.
         this.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP), calgorithmParams.getBase());
         this.FDomainParameters.setSeed(calgorithmParams.getSeed());
      } else {
         this.FDomainParameters.setCurveOID(calgorithmParams.getCurve());
      }

   }

   /**
    * Builds a temporary identifier only to ask its encoded size, then frees it even if the
    * estimate throws.
    */
   protected final int estimateECParametersSize() {
      TElECAlgorithmIdentifier algParams = this.exportECParameters();

      int var2;
      try {
         var2 = algParams.estimateOutputSize();
      } finally {
         SBUtils.freeAndNil(new Object[]{algParams});
      }

      return var2;
   }

   /**
    * Encodes the current EC parameters in two passes: the first learns the size, the buffer is
    * grown, the second writes, and a final resize trims to what was actually written.
    */
   protected final byte[] saveECParameters() {
      byte[] outbuf = (new String("")).getBytes();
      TElAlgorithmIdentifier algParams = this.exportECParameters();

      try {
         byte[][] buf = {outbuf};
         int[] size = {0};
         // the first call only reports the size needed
         algParams.saveToBuffer(buf, size);
         SBUtils.setLength(buf, size[0]);
         algParams.saveToBuffer(buf, size);
         SBUtils.setLength(buf, size[0]);
         return buf[0];
      } finally {
         SBUtils.freeAndNil(new Object[]{algParams});
      }
   }

   @Override
   public void exportPublic(byte[][] abuffer, int offset, int[] asize, TElCPParameters aparams) {
      byte[] tempPoint = (new String("")).getBytes();
      byte[] contextParams = null;
      TElASN1ConstrainedTag skey = null;
      TElASN1SimpleTag tmpTag = null;

      try {
         if(!this.FPublicKey) {
            asize[0] = 0;
         } else if(!SBCryptoProvUtils.getBoolParameter(aparams, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false)) {
            // Raw path: the encoded Q (cached or freshly encoded) is copied when it fits.
            // Otherwise only the needed size is reported. Example: a 65-byte point with asize 64
            // returns asize 65 and copies nothing; with asize 80 it copies 65 and returns 65.
            tempPoint = this.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), (byte[])null);
            if((tempPoint != null ? tempPoint.length : 0) <= asize[0]) {
               asize[0] = tempPoint != null ? tempPoint.length : 0;
               SBUtils.sbMove(tempPoint, 0, abuffer[0], offset, asize[0]);
            } else {
               asize[0] = tempPoint != null ? tempPoint.length : 0;
            }
         } else {
            tempPoint = this.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), (byte[])null);
            // With asize 0 the std path only estimates: parameter size plus point length plus 32
            // bytes of headroom for the enclosing headers, so the figure can exceed the final
            // size.
            if(asize[0] != 0) {
               contextParams = this.saveECParameters();
               skey = new TElASN1ConstrainedTag();

               try {
                  // The first child holds the already-encoded parameters with its header turned
                  // off, so their bytes are written as they are; the second is an OCTET STRING
                  // with the point, the layout importPublic reads.
                  skey.setTagId((byte)48);
                  tmpTag = (TElASN1SimpleTag)skey.getField(skey.addField(false));
                  tmpTag.setContent(contextParams);
                  tmpTag.setWriteHeader(false);
                  tmpTag = (TElASN1SimpleTag)skey.getField(skey.addField(false));
                  tmpTag.setTagId((byte)4);
                  tmpTag.setContent(tempPoint);
                  // saveToBuffer writes at offset and updates asize; a false result raises the
                  // buffer-too-small error instead of reporting a size.
                  if(!skey.saveToBuffer(abuffer, offset, asize)) {
                     throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
                  }
               } finally {
                  SBUtils.freeAndNil(new Object[]{skey});
               }
            } else {
               asize[0] = this.estimateECParametersSize();
               asize[0] += tempPoint != null ? tempPoint.length : 0;
               asize[0] += 32;
            }
         }

      } finally {
         SBUtils.releaseArray(new byte[][]{tempPoint});
      }
   }

   @Override
   public void exportSecret(byte[][] abuffer, int offset, int[] asize, TElCPParameters aparams) {
      int i = 0;
      boolean flag = false;
      byte[] dData = (new String("")).getBytes();
      byte[] qData = (new String("")).getBytes();
      byte[] tempPoint = (new String("")).getBytes();
      byte[] contextParams = (new String("")).getBytes();
      TElASN1ConstrainedTag tmpTag = null;
      TElASN1ConstrainedTag pointTag = null;
      TElASN1ConstrainedTag skey = null;
      if(!this.FSecretKey) {
         asize[0] = 0;
      } else {
         flag = SBCryptoProvUtils.getBoolParameter(aparams, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false);
         dData = this.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), (byte[])null);
         qData = this.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), (byte[])null);
         byte[][] pointBuf = {tempPoint};
         // The BIT STRING content is a 0 unused-bits byte followed by the encoded point, one byte
         // longer than Q; with no public point it holds just that byte.
         SBUtils.setLength(pointBuf, (qData != null ? qData.length : 0) + 1);
         tempPoint = pointBuf[0];
         tempPoint[0] = 0;
         SBUtils.sbMove(qData, 0, tempPoint, 1, qData != null ? qData.length : 0);
         skey = TElASN1ConstrainedTag.createInstance();

         try {
            // The key tree is built on a created root: the SEQUENCE (tag 48) with version, D and
            // the [1] tag (byte -95, 0xA1) that wraps the point.
            skey.addField(true);
            tmpTag = (TElASN1ConstrainedTag)skey.getField(0);
            tmpTag.setTagId((byte)48);
            tmpTag.addField(false);
            SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)tmpTag.getField(0), 1);
            tmpTag.addField(false);
            tmpTag.getField(1).setTagId((byte)4);
            ((TElASN1SimpleTag)tmpTag.getField(1)).setContent(SBUtils.cloneArray(dData));
            tmpTag.addField(true);
            tmpTag.getField(2).setTagId((byte)-95);
            pointTag = (TElASN1ConstrainedTag)tmpTag.getField(2);
            pointTag.addField(false);
            pointTag.getField(0).setTagId((byte)3);
            ((TElASN1SimpleTag)pointTag.getField(0)).setContent(tempPoint);
            // Raw path: encoding goes into a scratch buffer sized to the caller's asize, then is
            // copied to abuffer at offset. When it does not fit, a non-empty caller buffer raises
            // an error, while an empty one only receives the needed size.
            if(!flag) {
               byte[][] outBuf = {qData};
               SBUtils.setLength(outBuf, asize[0]);
               int[] outSize = {asize[0]};
               boolean saved = skey.getField(0).saveToBuffer(outBuf, outSize);
               asize[0] = outSize[0];
               if(!saved) {
                  if((abuffer[0] != null ? abuffer[0].length : 0) != 0) {
                     throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
                  }
               } else {
                  SBUtils.sbMove(outBuf[0], 0, abuffer[0], offset, asize[0]);
               }
            } else {
               byte[][] outBuf = {qData};
               int[] outSize = {0};
               // the first call only reports the size needed
               skey.getField(0).saveToBuffer(outBuf, outSize);
               i = outSize[0];
               SBUtils.setLength(outBuf, i);
               skey.getField(0).saveToBuffer(outBuf, outSize);
               i = outSize[0];
               SBUtils.setLength(outBuf, i);
               byte[] keyData = outBuf[0];
               // A non-zero asize writes the wrapper SEQUENCE of raw parameter bytes and an OCTET
               // STRING of the inner encoding; zero returns an estimate of parameters plus inner
               // length plus 32.
               if(asize[0] != 0) {
                  contextParams = this.saveECParameters();
                  TElASN1ConstrainedTag wrapperTag = new TElASN1ConstrainedTag();

                  try {
                     wrapperTag.setTagId((byte)48);
                     TElASN1SimpleTag simpleTag = (TElASN1SimpleTag)wrapperTag.getField(wrapperTag.addField(false));
                     simpleTag.setContent(contextParams);
                     simpleTag.setWriteHeader(false);
                     simpleTag = (TElASN1SimpleTag)wrapperTag.getField(wrapperTag.addField(false));
                     simpleTag.setTagId((byte)4);
                     simpleTag.setContent(keyData);
                     if(!wrapperTag.saveToBuffer(abuffer, offset, asize)) {
                        throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
                     }
                  } finally {
                     SBUtils.freeAndNil(new Object[]{wrapperTag});
                  }
               } else {
                  asize[0] = this.estimateECParametersSize();
                  asize[0] += keyData != null ? keyData.length : 0;
                  asize[0] += 32;
               }
            }
         } finally {
            // The finally block frees the tree and releases the point and D copies whether
            // encoding succeeded or threw.
            SBUtils.freeAndNil(new Object[]{skey});
            SBUtils.releaseArray(new byte[][]{tempPoint});
            SBUtils.releaseArray(new byte[][]{dData});
         }
      }

   }

   @Override
   public TElCustomCryptoKey clone(TElCPParameters aparams) {
      TElBuiltInECCryptoKey key = new TElBuiltInECCryptoKey(this.FCryptoProvider);
      key.FPublicKey = this.FPublicKey;
      key.FSecretKey = this.FSecretKey;
      byte[] curveOID = this.FDomainParameters.getCurveOID();
      // A non-empty curve OID is copied first; the explicit-parameter block below runs only when
      // that OID is empty.
      if((curveOID != null ? curveOID.length : 0) > 0) {
         key.FDomainParameters.setCurveOID(SBUtils.cloneArray(this.FDomainParameters.getCurveOID()));
      }

      curveOID = this.FDomainParameters.getCurve() == 25088 ? this.FDomainParameters.getCurveOID() : null;
      if(this.FDomainParameters.getCurve() == 25088 && (curveOID != null ? curveOID.length : 0) == 0) {
         key.FDomainParameters.setField(this.FDomainParameters.getField());
         key.FDomainParameters.setFieldType(this.FDomainParameters.getFieldType());
         // Any field type other than 24577 copies the M and K1 to K3 set; 24577 copies P instead.
         if(this.FDomainParameters.getFieldType() != 24577) {
            key.FDomainParameters.setM(this.FDomainParameters.getM());
            key.FDomainParameters.setK1(this.FDomainParameters.getK1());
            key.FDomainParameters.setK2(this.FDomainParameters.getK2());
            key.FDomainParameters.setK3(this.FDomainParameters.getK3());
         } else {
            key.FDomainParameters.setP(SBUtils.cloneArray(this.FDomainParameters.getP()));
         }

         key.FDomainParameters.setA(SBUtils.cloneArray(this.FDomainParameters.getA()));
         key.FDomainParameters.setB(SBUtils.cloneArray(this.FDomainParameters.getB()));
         key.FDomainParameters.setN(SBUtils.cloneArray(this.FDomainParameters.getN()));
         key.FDomainParameters.setX(SBUtils.cloneArray(this.FDomainParameters.getX()));
         key.FDomainParameters.setY(SBUtils.cloneArray(this.FDomainParameters.getY()));
         key.FDomainParameters.setH(this.FDomainParameters.getH());
         key.FDomainParameters.setSeed(SBUtils.cloneArray(this.FDomainParameters.getSeed()));
      }

      // The compress and hybrid flags are copied as well, so the clone encodes points the same way
      // as the original.
      key.FCompressPoints = this.FCompressPoints;
      // Flags and coordinate arrays are written straight to the clone's fields, bypassing
      // setKeyProp, so no point is decoded and FPublicKey stays as copied.
      key.FHybridPoints = this.FHybridPoints;
      key.FQX = SBUtils.cloneArray(this.FQX);
      key.FQY = SBUtils.cloneArray(this.FQY);
      key.FQ = SBUtils.cloneArray(this.FQ);
      key.FD = SBUtils.cloneArray(this.FD);
      key.FStrictKeyValidation = this.FStrictKeyValidation;
      key.FHashAlgorithm = this.FHashAlgorithm;
      key.FImplicitCurve = this.FImplicitCurve;
      key.FSpecifiedCurve = this.FSpecifiedCurve;
      return key;
   }

   @Override
   public boolean equals(TElCustomCryptoKey akey, boolean apublicOnly, TElCPParameters aparams) {
      boolean result = false;
      byte[] tempBuf = (new String("")).getBytes();
      byte[] ownValue = null;

      boolean var7;
      try {
         result = false;
         if(akey.getAlgorithm() == this.getAlgorithm()) {
            // The curve number and then P, A, B, N, X, Y, D (skipped when apublicOnly is set), QX
            // and QY must all match in length and bytes. A property missing on both sides compares equal as empty, so two keys
            // without D can still be equal.
            result = SBUtils.compareContent(this.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), (byte[])null), akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), (byte[])null));
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), (byte[])null);
            ownValue = this.FDomainParameters.getP();
            // Each step keeps result false once a mismatch is found; the byte compare runs only
            // after the lengths agree.
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), (byte[])null);
            ownValue = this.FDomainParameters.getA();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), (byte[])null);
            ownValue = this.FDomainParameters.getB();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), (byte[])null);
            ownValue = this.FDomainParameters.getN();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), (byte[])null);
            ownValue = this.FDomainParameters.getX();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), (byte[])null);
            ownValue = this.FDomainParameters.getY();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), (byte[])null);
            // The other key's D is compared with this key's FD; another key of this class returns
            // D only while its secret flag is set, so a key without a secret half compares equal
            // to one whose FD is empty.
            result = result && (apublicOnly || (tempBuf != null ? tempBuf.length : 0) == (this.FD != null ? this.FD.length : 0) && SBUtils.compareMem(this.FD, 0, tempBuf, 0, this.FD != null ? this.FD.length : 0));
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), (byte[])null);
            result = result && (tempBuf != null ? tempBuf.length : 0) == (this.FQX != null ? this.FQX.length : 0) && SBUtils.compareMem(this.FQX, 0, tempBuf, 0, this.FQX != null ? this.FQX.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), (byte[])null);
            result = result && (tempBuf != null ? tempBuf.length : 0) == (this.FQY != null ? this.FQY.length : 0) && SBUtils.compareMem(this.FQY, 0, tempBuf, 0, this.FQY != null ? this.FQY.length : 0);
            var7 = result;
            return var7;
         }

         var7 = false;
      } finally {
         // Only the buffer held by tempBuf at the end is released here.
         SBUtils.releaseArray(new byte[][]{tempBuf});
      }

      return var7;
   }

   @Override
   public boolean matches(TElCustomCryptoKey akey, TElCPParameters aparams) {
      boolean result = false;
      byte[] tempBuf = (new String("")).getBytes();
      byte[] ownValue = null;

      boolean var6;
      try {
         result = false;
         if(akey.getAlgorithm() == this.getAlgorithm()) {
            result = SBUtils.compareContent(this.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), (byte[])null), akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), (byte[])null));
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), (byte[])null);
            ownValue = this.FDomainParameters.getP();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), (byte[])null);
            ownValue = this.FDomainParameters.getA();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), (byte[])null);
            ownValue = this.FDomainParameters.getB();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), (byte[])null);
            ownValue = this.FDomainParameters.getN();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), (byte[])null);
            ownValue = this.FDomainParameters.getX();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), (byte[])null);
            ownValue = this.FDomainParameters.getY();
            result = result && (tempBuf != null ? tempBuf.length : 0) == (ownValue != null ? ownValue.length : 0) && SBUtils.compareMem(ownValue, 0, tempBuf, 0, ownValue != null ? ownValue.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), (byte[])null);
            result = result && (tempBuf != null ? tempBuf.length : 0) == (this.FQX != null ? this.FQX.length : 0) && SBUtils.compareMem(this.FQX, 0, tempBuf, 0, this.FQX != null ? this.FQX.length : 0);
            tempBuf = akey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), (byte[])null);
            result = result && (tempBuf != null ? tempBuf.length : 0) == (this.FQY != null ? this.FQY.length : 0) && SBUtils.compareMem(this.FQY, 0, tempBuf, 0, this.FQY != null ? this.FQY.length : 0);
            var6 = result;
            return var6;
         }

         var6 = false;
      } finally {
         SBUtils.releaseArray(new byte[][]{tempBuf});
      }

      return var6;
   }

   @Override
   public TElCustomCryptoKey clonePublic(TElCPParameters aparams) {
      TElBuiltInECCryptoKey lResult = (TElBuiltInECCryptoKey)this.clone(aparams);
      lResult.FSecretKey = false;
      lResult.FD = SBUtils.emptyArray();
      return lResult;
   }

   @Override
   public void clearPublic() {
      this.FPublicKey = false;
      byte[][] qxBuf = {this.FQX};
      SBUtils.setLength(qxBuf, 0);
      this.FQX = qxBuf[0];
      byte[][] qyBuf = {this.FQY};
      SBUtils.setLength(qyBuf, 0);
      this.FQY = qyBuf[0];
   }

   @Override
   public void clearSecret() {
      this.FSecretKey = false;
      byte[][] dBuf = {this.FD};
      SBUtils.setLength(dBuf, 0);
      this.FD = dBuf[0];
   }

   @Override
   public byte[] getKeyProp(byte[] akey, byte[] adefaultVal) {
      byte[] result;
      if((adefaultVal != null ? adefaultVal.length : 0) <= 0) {
         result = SBUtils.emptyArray();
      } else {
         result = SBUtils.cloneArray(adefaultVal);
      }

      if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getCurve());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE))) {
         result = SBUtils.cloneArray(this.FDomainParameters.getCurveOID());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD))) {
         // Only field id 24832 maps to the custom-field OID; any other id returns the default
         // value.
         if(this.FDomainParameters.getField() == 24832) {
            result = TByteArrayConst.assign(SBConstants.SB_OID_FLD_CUSTOM);
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getField());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getFieldBits());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getSubgroupBits());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE))) {
         // Field types other than 24577 and 24578 leave the default value in place.
         switch(this.FDomainParameters.getFieldType()) {
         case 24577:
            result = TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_FP);
            break;
         case 24578:
            result = TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M);
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getFieldType());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_H))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getH());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_K1))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getK1());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_K2))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getK2());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_K3))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getK3());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_M))) {
         result = SBCryptoProvUtils.getBufferFromInteger(this.FDomainParameters.getM());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_P))) {
         byte[] value = this.FDomainParameters.getP();
         if((value != null ? value.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FDomainParameters.getP());
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_A))) {
         byte[] value = this.FDomainParameters.getA();
         if((value != null ? value.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FDomainParameters.getA());
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_B))) {
         byte[] value = this.FDomainParameters.getB();
         if((value != null ? value.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FDomainParameters.getB());
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_N))) {
         byte[] value = this.FDomainParameters.getN();
         if((value != null ? value.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FDomainParameters.getN());
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_X))) {
         byte[] value = this.FDomainParameters.getX();
         if((value != null ? value.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FDomainParameters.getX());
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_Y))) {
         byte[] value = this.FDomainParameters.getY();
         if((value != null ? value.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FDomainParameters.getY());
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_BP))) {
         // The base point is encoded from X and Y on each call, using the current compress and
         // hybrid flags; a pointSize of 0 after the sizing call leaves whatever the encoder put in
         // the holder.
         byte[] baseX = this.FDomainParameters.getX();
         byte[] baseY = this.FDomainParameters.getY();
         if((baseX != null ? baseX.length : 0) > 0 && (baseY != null ? baseY.length : 0) > 0) {
            byte[][] pointBuf = {result};
            int[] pointSize = {0};
            // the first call only reports the size needed
            SBECCommon.pointToBuffer(this.FDomainParameters.getX(), this.FDomainParameters.getY(), this.FDomainParameters, pointBuf, pointSize, this.FCompressPoints, this.FHybridPoints);
            result = pointBuf[0];
            if(pointSize[0] != 0) {
               SBUtils.setLength(pointBuf, pointSize[0]);
               SBECCommon.pointToBuffer(this.FDomainParameters.getX(), this.FDomainParameters.getY(), this.FDomainParameters, pointBuf, pointSize, this.FCompressPoints, this.FHybridPoints);
               SBUtils.setLength(pointBuf, pointSize[0]);
               result = pointBuf[0];
            }
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QX))) {
         if(this.FPublicKey && (this.FQX != null ? this.FQX.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FQX);
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QY))) {
         if(this.FPublicKey && (this.FQY != null ? this.FQY.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FQY);
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_Q))) {
         // Q is encoded once and cached in FQ; later reads return a copy of the cache. The cache
         // is filled by this branch or by setKeyProp, and changing the point flags alone does not
         // refresh it.
         if(this.FPublicKey && (this.FQX != null ? this.FQX.length : 0) > 0 && (this.FQY != null ? this.FQY.length : 0) > 0) {
            if((this.FQ != null ? this.FQ.length : 0) <= 0) {
               byte[][] pointBuf = {result};
               int[] pointSize = {0};
               // the first call only reports the size needed
               SBECCommon.pointToBuffer(this.FQX, this.FQY, this.FDomainParameters, pointBuf, pointSize, this.FCompressPoints, this.FHybridPoints);
               result = pointBuf[0];
               if(pointSize[0] != 0) {
                  SBUtils.setLength(pointBuf, pointSize[0]);
                  SBECCommon.pointToBuffer(this.FQX, this.FQY, this.FDomainParameters, pointBuf, pointSize, this.FCompressPoints, this.FHybridPoints);
                  SBUtils.setLength(pointBuf, pointSize[0]);
                  result = pointBuf[0];
                  // The encoded point is copied into FQ so the next request skips both encoder
                  // calls.
                  byte[][] qBuf = {this.FQ};
                  SBUtils.setLength(qBuf, pointSize[0]);
                  this.FQ = qBuf[0];
                  SBUtils.sbMove(result, 0, this.FQ, 0, pointSize[0]);
               }
            } else {
               // Returns a fresh copy, so callers that release or alter the result leave the cache
               // intact.
               byte[][] resultBuf = {result};
               SBUtils.setLength(resultBuf, this.FQ != null ? this.FQ.length : 0);
               result = resultBuf[0];
               SBUtils.sbMove(this.FQ, 0, result, 0, this.FQ != null ? this.FQ.length : 0);
            }
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_SEED))) {
         result = SBUtils.cloneArray(this.FDomainParameters.getSeed());
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_D))) {
         // D is handed out only while the secret flag is set, so a public-only key returns the
         // default.
         if(this.FSecretKey && (this.FD != null ? this.FD.length : 0) > 0) {
            result = SBUtils.cloneArray(this.FD);
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS))) {
         result = SBCryptoProvUtils.getBufferFromBool(this.FCompressPoints);
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS))) {
         result = SBCryptoProvUtils.getBufferFromBool(this.FHybridPoints);
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
         result = SBConstants.getOIDByHashAlgorithm(this.FHashAlgorithm);
      } else {
         result = super.getKeyProp(akey, adefaultVal);
      }

      return result;
   }

   @Override
   public void setKeyProp(byte[] akey, byte[] avalue) {
      byte[] outX = null;
      byte[] outY = null;
      int encId = 0;
      outX = SBUtils.emptyArray();
      outY = SBUtils.emptyArray();
      if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE))) {
         this.FDomainParameters.setCurveOID(avalue);
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT))) {
         this.FDomainParameters.setCurve(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD))) {
         // Only the custom-field OID is accepted here; any other OID raises the unknown-field
         // error.
         if(SBUtils.compareContent(avalue, TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_CUSTOM))) {
            this.FDomainParameters.setField(24832);
         } else {
            throw new EElBuiltInCryptoProviderError(88069, "Unknown elliptic curve field");
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT))) {
         this.FDomainParameters.setField(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE))) {
         // The field-type OID is mapped to the same two ids that getKeyProp maps back, so the pair
         // round-trips; other OIDs raise an error.
         if(SBUtils.compareContent(avalue, TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_TYPE_FP))) {
            this.FDomainParameters.setFieldType(24577);
         } else if(SBUtils.compareContent(avalue, TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_TYPE_F2M))) {
            this.FDomainParameters.setFieldType(24578);
         } else {
            throw new EElBuiltInCryptoProviderError(88069, "Unknown elliptic curve field");
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT))) {
         this.FDomainParameters.setFieldType(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_P))) {
         this.FDomainParameters.setP(SBUtils.cloneArray(avalue));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_M))) {
         this.FDomainParameters.setM(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_K1))) {
         this.FDomainParameters.setK1(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_K2))) {
         this.FDomainParameters.setK2(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_K3))) {
         this.FDomainParameters.setK3(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_A))) {
         this.FDomainParameters.setA(SBUtils.cloneArray(avalue));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_B))) {
         this.FDomainParameters.setB(SBUtils.cloneArray(avalue));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_N))) {
         this.FDomainParameters.setN(SBUtils.cloneArray(avalue));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_H))) {
         this.FDomainParameters.setH(SBCryptoProvUtils.getIntegerPropFromBuffer(avalue, 0));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_X))) {
         this.FDomainParameters.setX(SBUtils.cloneArray(avalue));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_Y))) {
         this.FDomainParameters.setY(SBUtils.cloneArray(avalue));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_SEED))) {
         this.FDomainParameters.setSeed(SBUtils.cloneArray(avalue));
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_BP))) {
         byte[][] xBuf = {outX};
         int[] xSize = {0};
         byte[][] yBuf = {outY};
         int[] ySize = {0};
         // the first call only reports the coordinate sizes needed
         SBECCommon.bufferToPoint(avalue, this.FDomainParameters, xBuf, xSize, yBuf, ySize);
         // A zero size for either coordinate after the sizing call means the value did not decode
         // on this curve, and an error is raised before anything is stored.
         if(xSize[0] == 0 || ySize[0] == 0) {
            throw new EElBuiltInCryptoProviderError(88069, "Unsupported property value (%s)", SBStrUtils.utf8ToStr(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP)));
         }

         SBUtils.setLength(xBuf, xSize[0]);
         SBUtils.setLength(yBuf, ySize[0]);
         // Second decode into the resized holders, then a trim to the sizes actually written,
         // before X and Y replace the domain base point.
         SBECCommon.bufferToPoint(avalue, this.FDomainParameters, xBuf, xSize, yBuf, ySize);
         SBUtils.setLength(xBuf, xSize[0]);
         SBUtils.setLength(yBuf, ySize[0]);
         outX = xBuf[0];
         outY = yBuf[0];
         this.FDomainParameters.setX(outX);
         this.FDomainParameters.setY(outY);
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QX))) {
         this.FQX = SBUtils.cloneArray(avalue);
         // The public flag follows the coordinates: it turns on only once both QX and QY are
         // non-empty, so setting QX alone on an empty key leaves the key not public.
         if((this.FQX != null ? this.FQX.length : 0) > 0 && (this.FQY != null ? this.FQY.length : 0) > 0) {
            this.FPublicKey = true;
         } else {
            this.FPublicKey = false;
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QY))) {
         this.FQY = SBUtils.cloneArray(avalue);
         if((this.FQX != null ? this.FQX.length : 0) > 0 && (this.FQY != null ? this.FQY.length : 0) > 0) {
            this.FPublicKey = true;
         } else {
            this.FPublicKey = false;
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_Q))) {
         // An empty value is ignored and leaves the point, the flag, FQ and the encoding flags
         // unchanged.
         if((avalue != null ? avalue.length : 0) < 1) {
            return;
         }

         encId = avalue[0] & 0xff;
         byte[][] xBuf = {this.FQX};
         int[] xSize = {0};
         byte[][] yBuf = {this.FQY};
         int[] ySize = {0};
         // the first call only reports the coordinate sizes needed
         SBECCommon.bufferToPoint(avalue, this.FDomainParameters, xBuf, xSize, yBuf, ySize);
         // The holders start from the current coordinates, and the fields take back whatever the
         // sizing call left in them, so a decode error can be thrown after the fields have already
         // been replaced.
         this.FQX = xBuf[0];
         this.FQY = yBuf[0];
         if(xSize[0] == 0 || ySize[0] == 0) {
            throw new EElBuiltInCryptoProviderError(88069, "Unsupported property value (%s)", SBStrUtils.utf8ToStr(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q)));
         }

         SBUtils.setLength(xBuf, xSize[0]);
         this.FQX = xBuf[0];
         SBUtils.setLength(yBuf, ySize[0]);
         this.FQY = yBuf[0];
         SBECCommon.bufferToPoint(avalue, this.FDomainParameters, xBuf, xSize, yBuf, ySize);
         this.FQX = xBuf[0];
         this.FQY = yBuf[0];
         SBUtils.setLength(xBuf, xSize[0]);
         this.FQX = xBuf[0];
         SBUtils.setLength(yBuf, ySize[0]);
         this.FQY = yBuf[0];
         if((this.FQX != null ? this.FQX.length : 0) > 0 && (this.FQY != null ? this.FQY.length : 0) > 0) {
            this.FPublicKey = true;
         } else {
            this.FPublicKey = false;
         }

         // The raw input is kept as the cached Q, so a later getKeyProp for Q returns these exact
         // bytes rather than a re-encoding.
         byte[][] qBuf = {this.FQ};
         SBUtils.setLength(qBuf, avalue.length);
         this.FQ = qBuf[0];
         SBUtils.sbMove(avalue, 0, this.FQ, 0, avalue.length);
         // the leading byte tells the point encoding: 2/3 compressed, 6/7 hybrid
         if(encId != 2 && encId != 3) {
            // Example: 0x04 (uncompressed) sets both flags false, 0x03 sets compress only, and
            // 0x06 sets both.
            if(encId == 6 || encId == 7) {
               this.FCompressPoints = true;
               this.FHybridPoints = true;
            } else {
               this.FCompressPoints = false;
               this.FHybridPoints = false;
            }
         } else {
            this.FCompressPoints = true;
            this.FHybridPoints = false;
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_D))) {
         // Any non-empty value marks the key secret; an empty one stores an empty FD and clears
         // the flag.
         this.FSecretKey = true;
         this.FD = SBUtils.cloneArray(avalue);
         if((this.FD != null ? this.FD.length : 0) <= 0) {
            this.FSecretKey = false;
         }
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS))) {
         // A value that cannot be read as a boolean falls back to false, as passed to
         // getBoolFromBuffer.
         this.FCompressPoints = SBCryptoProvUtils.getBoolFromBuffer(avalue, false);
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS))) {
         this.FHybridPoints = SBCryptoProvUtils.getBoolFromBuffer(avalue, false);
      } else if(SBUtils.compareContent(akey, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
         this.FHashAlgorithm = SBConstants.getHashAlgorithmByOID(avalue);
      } else {
         super.setKeyProp(akey, avalue);
      }

      // Both scratch arrays are released on every path that returns normally; only the BP branch
      // puts decoded data in them.
      SBUtils.releaseArray(new byte[][]{outX});
      SBUtils.releaseArray(new byte[][]{outY});
   }

   public static void fpc_init_typed_consts_helper() {
   }

   /**
    * Procedure-variable type used only by create; invoke passes the provider as the single
    * argument and casts the returned object to this class.
    */
   private static final class __fpc_virtualclassmethod_pv_t218 extends FpcBaseProcVarType {
      public final TElBuiltInECCryptoKey invoke(TElCustomCryptoProvider aprovider) {
         return (TElBuiltInECCryptoKey)this.invokeObjectFunc(new Object[]{aprovider});
      }

      public __fpc_virtualclassmethod_pv_t218() {
      }

      public __fpc_virtualclassmethod_pv_t218(TMethod data) {
         super(data);
      }

      public __fpc_virtualclassmethod_pv_t218(Object aSelf, String methodName, Class[] parameters) {
         super(aSelf, methodName, parameters);
      }
   }
}
