/*
 * Holds an ElGamal key as byte arrays for the prime P, generator G, private value X and public
 * value Y, plus two flags that say whether the public part and the secret part are complete. Keys
 * are created by SBElgamal generation (built-in or platform), decoded from or encoded to blobs
 * through two-pass size-then-fill calls, or set one property at a time through setKeyProp. Every
 * path that replaces material also sets the flags, either directly or from which arrays are
 * non-empty. prepareForEncryption and prepareForSigning turn the stored bytes into TLInt values
 * and pass them to the global async calculator, keeping one token in FToken; a second prepare
 * throws until cancelPreparation clears it. equals and matches read the other key only through
 * getKeyProp.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInElgamalCryptoKey extends TElBuiltInCryptoKey {
   /**
    * Generator G bytes; it must be non-empty for either flag to be set by the length-based rules.
    */
   byte[] FG;

   /**
    * Prime P bytes; its byte length also drives getBits and the size-limit checks.
    */
   byte[] FP;

   /**
    * True when P, G and Y are all non-empty, or right after generate.
    */
   boolean FPublicKey;

   /**
    * Holds the inverse of keepTokenWhenFinished from the most recent prepare call.
    */
   boolean FReleaseToken;

   /**
    * True when P, G and X are all non-empty, or right after generate; it also decides whether
    * trimParams touches X.
    */
   boolean FSecretKey;

   /**
    * Non-null from a successful prepare call until cancelPreparation frees it; while set, both
    * prepare methods throw.
    */
   TElPublicKeyComputationToken FToken;

   /**
    * Private value X bytes; reset, clearSecret and clonePublic empty it.
    */
   byte[] FX;

   /**
    * Public value Y bytes.
    */
   byte[] FY;

   static {
      fpc_init_typed_consts_helper();
   }

   @Override
   public void Destroy() {
      super.Destroy();
   }

   /**
    * Rejects BitsCount above the provider's configured maximum only when that maximum is positive:
    * with a maximum of 2048, a request for 3072 throws, and a maximum of 0 means no limit.
    */
   @Override
   public void generate(int BitsCount, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject progressData) {
      progressFunc.fpcDeepCopy(new TSBProgressFunc());
      if (FCryptoProvider != null && FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < BitsCount) {
         throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
      } else {
         // Platform generation is chosen only for a TElBuiltInCryptoProvider with
         // UsePlatformKeyGeneration set, and then only if external generation is supported or
         // rollback to built-in generation is turned off; with rollback off and no external
         // support, externalGenerate is still the one called.
         boolean usePlatformKeygen = FCryptoProvider instanceof TElBuiltInCryptoProvider && ((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getUsePlatformKeyGeneration() && (SBElgamal.externalGenerationSupported() || !((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getRollbackToBuiltInKeyGeneration());
         // lCreate returns its value through a one-element array; all four temporaries are
         // destroyed in the finally block, even when generation fails or throws.
         TLInt[] tempPrimeRef = new TLInt[1];
         SBMath.lCreate(tempPrimeRef);
         TLInt tempPrime = tempPrimeRef[0];
         TLInt[] tempGeneratorRef = new TLInt[1];
         SBMath.lCreate(tempGeneratorRef);
         TLInt tempGenerator = tempGeneratorRef[0];
         TLInt[] tempPublicValueRef = new TLInt[1];
         SBMath.lCreate(tempPublicValueRef);
         TLInt tempPublicValue = tempPublicValueRef[0];
         TLInt[] tempPrivateValueRef = new TLInt[1];
         SBMath.lCreate(tempPrivateValueRef);
         TLInt tempPrivateValue = tempPrivateValueRef[0];

         try {
            // A false result from either generator becomes an exception before any key field is
            // changed.
            boolean failed = usePlatformKeygen ? !SBElgamal.externalGenerate(BitsCount, tempPrime, tempGenerator, tempPrivateValue, tempPublicValue, new TSBMathProgressFunc(), null) : !SBElgamal.generate(BitsCount, tempPrime, tempGenerator, tempPrivateValue, tempPublicValue, new TSBMathProgressFunc(), null);
            if (failed) {
               throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
            }

            // Each field is first sized at four bytes per unit of the TLInt's Length, so a Length
            // of 64 gives a 256-byte array.
            byte[][] primeData = new byte[1][];
            system.fpc_initialize_array_dynarr(primeData, 0);
            primeData[0] = FP;
            SBUtils.setLength(primeData, tempPrime.Length << 2);
            FP = primeData[0];
            byte[][] generatorData = new byte[1][];
            system.fpc_initialize_array_dynarr(generatorData, 0);
            generatorData[0] = FG;
            SBUtils.setLength(generatorData, tempGenerator.Length << 2);
            FG = generatorData[0];
            byte[][] privateData = new byte[1][];
            system.fpc_initialize_array_dynarr(privateData, 0);
            privateData[0] = FX;
            SBUtils.setLength(privateData, tempPrivateValue.Length << 2);
            FX = privateData[0];
            byte[][] publicData = new byte[1][];
            system.fpc_initialize_array_dynarr(publicData, 0);
            publicData[0] = FY;
            SBUtils.setLength(publicData, tempPublicValue.Length << 2);
            FY = publicData[0];
            // lIntToPointer then writes each value into the buffer sized above, and the field
            // takes whatever array comes back.
            primeData = new byte[1][];
            system.fpc_initialize_array_dynarr(primeData, 0);
            primeData[0] = FP;
            SBUtils.lIntToPointer(tempPrime, primeData);
            FP = primeData[0];
            generatorData = new byte[1][];
            system.fpc_initialize_array_dynarr(generatorData, 0);
            generatorData[0] = FG;
            SBUtils.lIntToPointer(tempGenerator, generatorData);
            FG = generatorData[0];
            publicData = new byte[1][];
            system.fpc_initialize_array_dynarr(publicData, 0);
            publicData[0] = FY;
            SBUtils.lIntToPointer(tempPublicValue, publicData);
            FY = publicData[0];
            privateData = new byte[1][];
            system.fpc_initialize_array_dynarr(privateData, 0);
            privateData[0] = FX;
            SBUtils.lIntToPointer(tempPrivateValue, privateData);
            FX = privateData[0];
            // Both flags are set before trimParams, and that order is what makes trimParams
            // include X.
            FSecretKey = true;
            FPublicKey = true;
            trimParams();
         } finally {
            TLInt[] destroyPrime = new TLInt[]{tempPrime};
            SBMath.lDestroy(destroyPrime);
            tempPrime = destroyPrime[0];
            TLInt[] destroyGenerator = new TLInt[]{tempGenerator};
            SBMath.lDestroy(destroyGenerator);
            tempGenerator = destroyGenerator[0];
            TLInt[] destroyPublicValue = new TLInt[]{tempPublicValue};
            SBMath.lDestroy(destroyPublicValue);
            tempPublicValue = destroyPublicValue[0];
            TLInt[] destroyPrivateValue = new TLInt[]{tempPrivateValue};
            SBMath.lDestroy(destroyPrivateValue);
            tempPrivateValue = destroyPrivateValue[0];
         }

      }
   }

   /**
    * Empties all four arrays to length 0 and clears both flags; the constructor and clearPublic
    * both rely on this.
    */
   @Override
   public void reset() {
      super.reset();
      byte[][] primeData = new byte[1][];
      system.fpc_initialize_array_dynarr(primeData, 0);
      primeData[0] = FP;
      SBUtils.setLength(primeData, 0);
      FP = primeData[0];
      byte[][] generatorData = new byte[1][];
      system.fpc_initialize_array_dynarr(generatorData, 0);
      generatorData[0] = FG;
      SBUtils.setLength(generatorData, 0);
      FG = generatorData[0];
      byte[][] publicData = new byte[1][];
      system.fpc_initialize_array_dynarr(publicData, 0);
      publicData[0] = FY;
      SBUtils.setLength(publicData, 0);
      FY = publicData[0];
      byte[][] privateData = new byte[1][];
      system.fpc_initialize_array_dynarr(privateData, 0);
      privateData[0] = FX;
      SBUtils.setLength(privateData, 0);
      FX = privateData[0];
      FPublicKey = false;
      FSecretKey = false;
   }

   /**
    * Decodes P, G and Y from the blob; the first decode call is made only for its sizes, so only
    * the second call's result decides success.
    */
   @Override
   public void importPublic(byte[] buffer, int offset, int size, TElCPParameters params) {
      byte[] loc_prime = new byte[0];
      byte[] loc_gen = new byte[0];
      byte[] loc_publ = new byte[0];
      // first pass obtains the required sizes
      byte[] buffer_ = SBUtils.cloneArray(buffer, offset, size);
      byte[][] primeRef = new byte[1][];
      system.fpc_initialize_array_dynarr(primeRef, 0);
      primeRef[0] = loc_prime;
      int[] primeSizeRef = new int[]{0};
      byte[][] genRef = new byte[1][];
      system.fpc_initialize_array_dynarr(genRef, 0);
      genRef[0] = loc_gen;
      int[] genSizeRef = new int[]{0};
      byte[][] publRef = new byte[1][];
      system.fpc_initialize_array_dynarr(publRef, 0);
      publRef[0] = loc_publ;
      int[] publSizeRef = new int[]{0};
      SBElgamal.decodePublicKey(buffer_, primeRef, primeSizeRef, genRef, genSizeRef, publRef, publSizeRef);
      loc_prime = primeRef[0];
      int loc_primeSize = primeSizeRef[0];
      loc_gen = genRef[0];
      int loc_genSize = genSizeRef[0];
      loc_publ = publRef[0];
      int loc_publSize = publSizeRef[0];
      // The output buffers are sized to the lengths from the first pass before decoding again.
      byte[][] lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_prime;
      SBUtils.setLength(lengthRef, loc_primeSize);
      loc_prime = lengthRef[0];
      lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_gen;
      SBUtils.setLength(lengthRef, loc_genSize);
      loc_gen = lengthRef[0];
      lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_publ;
      SBUtils.setLength(lengthRef, loc_publSize);
      loc_publ = lengthRef[0];
      buffer_ = SBUtils.cloneArray(buffer, offset, size);
      primeRef = new byte[1][];
      system.fpc_initialize_array_dynarr(primeRef, 0);
      primeRef[0] = loc_prime;
      primeSizeRef = new int[]{loc_primeSize};
      genRef = new byte[1][];
      system.fpc_initialize_array_dynarr(genRef, 0);
      genRef[0] = loc_gen;
      genSizeRef = new int[]{loc_genSize};
      publRef = new byte[1][];
      system.fpc_initialize_array_dynarr(publRef, 0);
      publRef[0] = loc_publ;
      publSizeRef = new int[]{loc_publSize};
      boolean loc_res = SBElgamal.decodePublicKey(buffer_, primeRef, primeSizeRef, genRef, genSizeRef, publRef, publSizeRef);
      loc_prime = primeRef[0];
      loc_primeSize = primeSizeRef[0];
      loc_gen = genRef[0];
      loc_genSize = genSizeRef[0];
      loc_publ = publRef[0];
      loc_publSize = publSizeRef[0];
      // A failed decode throws here, before any field changes.
      if (!loc_res) {
         throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
      }

      // Each result is copied to the exact size the decoder reported.
      FP = SBUtils.cloneArray(loc_prime, 0, loc_primeSize);
      FG = SBUtils.cloneArray(loc_gen, 0, loc_genSize);
      FY = SBUtils.cloneArray(loc_publ, 0, loc_publSize);
      // FX is left as it was, so FSecretKey ends up true only if X was already present before the
      // import.
      FPublicKey = (FP != null ? FP.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FY != null ? FY.length : 0) > 0;
      FSecretKey = (FP != null ? FP.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FX != null ? FX.length : 0) > 0;
   }

   /**
    * Same two-pass decode as importPublic, but for P, G and X through decodePrivateKey.
    */
   @Override
   public void importSecret(byte[] buffer, int offset, int size, TElCPParameters params) {
      byte[] loc_prime = new byte[0];
      byte[] loc_gen = new byte[0];
      byte[] loc_priv = new byte[0];
      // first pass obtains the required sizes
      byte[] buffer_ = SBUtils.cloneArray(buffer, offset, size);
      byte[][] primeRef = new byte[1][];
      system.fpc_initialize_array_dynarr(primeRef, 0);
      primeRef[0] = loc_prime;
      int[] primeSizeRef = new int[]{0};
      byte[][] genRef = new byte[1][];
      system.fpc_initialize_array_dynarr(genRef, 0);
      genRef[0] = loc_gen;
      int[] genSizeRef = new int[]{0};
      byte[][] privRef = new byte[1][];
      system.fpc_initialize_array_dynarr(privRef, 0);
      privRef[0] = loc_priv;
      int[] privSizeRef = new int[]{0};
      SBElgamal.decodePrivateKey(buffer_, primeRef, primeSizeRef, genRef, genSizeRef, privRef, privSizeRef);
      loc_prime = primeRef[0];
      int loc_primeSize = primeSizeRef[0];
      loc_gen = genRef[0];
      int loc_genSize = genSizeRef[0];
      loc_priv = privRef[0];
      int loc_privSize = privSizeRef[0];
      byte[][] lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_prime;
      SBUtils.setLength(lengthRef, loc_primeSize);
      loc_prime = lengthRef[0];
      lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_gen;
      SBUtils.setLength(lengthRef, loc_genSize);
      loc_gen = lengthRef[0];
      lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_priv;
      SBUtils.setLength(lengthRef, loc_privSize);
      loc_priv = lengthRef[0];
      buffer_ = SBUtils.cloneArray(buffer, offset, size);
      primeRef = new byte[1][];
      system.fpc_initialize_array_dynarr(primeRef, 0);
      primeRef[0] = loc_prime;
      primeSizeRef = new int[]{loc_primeSize};
      genRef = new byte[1][];
      system.fpc_initialize_array_dynarr(genRef, 0);
      genRef[0] = loc_gen;
      genSizeRef = new int[]{loc_genSize};
      privRef = new byte[1][];
      system.fpc_initialize_array_dynarr(privRef, 0);
      privRef[0] = loc_priv;
      privSizeRef = new int[]{loc_privSize};
      boolean loc_res = SBElgamal.decodePrivateKey(buffer_, primeRef, primeSizeRef, genRef, genSizeRef, privRef, privSizeRef);
      loc_prime = primeRef[0];
      loc_primeSize = primeSizeRef[0];
      loc_gen = genRef[0];
      loc_genSize = genSizeRef[0];
      loc_priv = privRef[0];
      loc_privSize = privSizeRef[0];
      // A failed decode throws here, leaving the key unchanged.
      if (!loc_res) {
         throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
      }

      FP = SBUtils.cloneArray(loc_prime, 0, loc_primeSize);
      FG = SBUtils.cloneArray(loc_gen, 0, loc_genSize);
      FX = SBUtils.cloneArray(loc_priv, 0, loc_privSize);
      // FY is not touched, so FPublicKey stays true only if Y was already set.
      FPublicKey = (FP != null ? FP.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FY != null ? FY.length : 0) > 0;
      FSecretKey = (FP != null ? FP.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FX != null ? FX.length : 0) > 0;
   }

   /**
    * destSize[0] is both input and output: 0 asks only for the encoded length, and a nonzero value
    * is the caller's capacity. With capacity 100 and an 80-byte encoding, 80 bytes go to dest[0]
    * at destOffset and destSize becomes 80; with capacity 50 it throws.
    */
   @Override
   public void exportPublic(byte[][] dest, int destOffset, int[] destSize, TElCPParameters params) {
      byte[] loc_out = SBUtils.emptyArray();
      // first pass obtains the required size
      byte[][] outRef = new byte[1][];
      system.fpc_initialize_array_dynarr(outRef, 0);
      outRef[0] = loc_out;
      int[] sizeRef = new int[]{0};
      SBElgamal.encodePublicKey(FP, FG, FY, outRef, sizeRef);
      loc_out = outRef[0];
      int loc_size = sizeRef[0];
      byte[][] lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_out;
      SBUtils.setLength(lengthRef, loc_size);
      loc_out = lengthRef[0];
      outRef = new byte[1][];
      system.fpc_initialize_array_dynarr(outRef, 0);
      outRef[0] = loc_out;
      sizeRef = new int[]{loc_size};
      // The second encode fills the buffer sized from the first pass.
      SBElgamal.encodePublicKey(FP, FG, FY, outRef, sizeRef);
      loc_out = outRef[0];
      loc_size = sizeRef[0];
      // The buffer is trimmed again to the size reported by the second pass, and that length is
      // what gets copied.
      lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_out;
      SBUtils.setLength(lengthRef, loc_size);
      loc_out = lengthRef[0];
      int outLength = loc_out != null ? loc_out.length : 0;
      if (destSize[0] != 0) {
         if (outLength > destSize[0]) {
            throw new EElCryptoKeyError(88080, "Buffer too small");
         }

         destSize[0] = outLength;
         SBUtils.sbMove(loc_out, 0, dest[0], destOffset, destSize[0]);
      } else {
         destSize[0] = outLength;
      }

      // The temporary encoding is released once it has been copied out.
      byte[][] releaseRef = new byte[1][];
      system.fpc_initialize_array_dynarr(releaseRef, 0);
      releaseRef[0] = loc_out;
      SBUtils.releaseArray(releaseRef);
      loc_out = releaseRef[0];
   }

   /**
    * Same size-query-or-copy contract as exportPublic, but the encoding carries P, G and X, and Y
    * is not written.
    */
   @Override
   public void exportSecret(byte[][] dest, int destOffset, int[] destSize, TElCPParameters params) {
      byte[] loc_out = SBUtils.emptyArray();
      // first pass obtains the required size
      byte[][] outRef = new byte[1][];
      system.fpc_initialize_array_dynarr(outRef, 0);
      outRef[0] = loc_out;
      int[] sizeRef = new int[]{0};
      SBElgamal.encodePrivateKey(FP, FG, FX, outRef, sizeRef);
      loc_out = outRef[0];
      int loc_size = sizeRef[0];
      byte[][] lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_out;
      SBUtils.setLength(lengthRef, loc_size);
      loc_out = lengthRef[0];
      outRef = new byte[1][];
      system.fpc_initialize_array_dynarr(outRef, 0);
      outRef[0] = loc_out;
      sizeRef = new int[]{loc_size};
      SBElgamal.encodePrivateKey(FP, FG, FX, outRef, sizeRef);
      loc_out = outRef[0];
      loc_size = sizeRef[0];
      lengthRef = new byte[1][];
      system.fpc_initialize_array_dynarr(lengthRef, 0);
      lengthRef[0] = loc_out;
      SBUtils.setLength(lengthRef, loc_size);
      loc_out = lengthRef[0];
      int outLength = loc_out != null ? loc_out.length : 0;
      if (destSize[0] != 0) {
         if (outLength > destSize[0]) {
            throw new EElCryptoKeyError(88080, "Buffer too small");
         }

         destSize[0] = outLength;
         SBUtils.sbMove(loc_out, 0, dest[0], destOffset, destSize[0]);
      } else {
         destSize[0] = outLength;
      }

      byte[][] releaseRef = new byte[1][];
      system.fpc_initialize_array_dynarr(releaseRef, 0);
      releaseRef[0] = loc_out;
      SBUtils.releaseArray(releaseRef);
      loc_out = releaseRef[0];
   }

   /**
    * Fixed identifier that equals and matches compare first.
    */
   @Override
   public int getAlgorithm() {
      return 29699;
   }

   /**
    * Returns true whatever material is present, even when all arrays are empty.
    */
   @Override
   public boolean getIsValid() {
      return true;
   }

   @Override
   public boolean getIsPublic() {
      return FPublicKey;
   }

   @Override
   public boolean getIsSecret() {
      return FSecretKey;
   }

   @Override
   public TElCustomCryptoKeyContainer getKeyContainer() {
      return null;
   }

   @Override
   public boolean getIsPersistent() {
      return false;
   }

   @Override
   public boolean getIsExportable() {
      return true;
   }

   /**
    * Byte length of P times 8, so a 256-byte P reports 2048 and a null or empty P reports 0.
    */
   @Override
   public int getBits() {
      return (FP != null ? FP.length : 0) << 3;
   }

   /**
    * Clearing the public part goes through reset, so X and both flags are cleared too.
    */
   @Override
   public void clearPublic() {
      reset();
   }

   /**
    * Empties only X; FPublicKey and the other arrays stay as they are.
    */
   @Override
   public void clearSecret() {
      FX = SBUtils.emptyArray();
      FSecretKey = false;
   }

   /**
    * Passes each array to trimParam without assigning a result back, so any effect happens inside
    * the arrays passed in; X is included only when FSecretKey is set.
    */
   final void trimParams() {
      SBCryptoProvBuiltInPKI.trimParam(FP);
      SBCryptoProvBuiltInPKI.trimParam(FG);
      SBCryptoProvBuiltInPKI.trimParam(FY);
      if (FSecretKey) {
         SBCryptoProvBuiltInPKI.trimParam(FX);
      }

   }

   /**
    * Refuses while a token is held, then applies the same positive-maximum size check as generate
    * but measured with getBits on the stored P.
    */
   @Override
   public void prepareForEncryption(boolean keepTokenWhenFinished) {
      if (FToken != null) {
         throw new EElBuiltInCryptoProviderError(88096, "Key is already prepared");
      }

      if (FCryptoProvider != null && FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < getBits()) {
         throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
      } else {
         TLInt[] createP = new TLInt[1];
         SBMath.lCreate(createP);
         TLInt P = createP[0];
         TLInt[] createG = new TLInt[1];
         SBMath.lCreate(createG);
         TLInt G = createG[0];
         TLInt[] createY = new TLInt[1];
         SBMath.lCreate(createY);
         TLInt Y = createY[0];

         try {
            // A null field is converted with length 0.
            TLInt[] refP = new TLInt[]{P};
            SBUtils.pointerToLInt(refP, FP, 0, FP != null ? FP.length : 0);
            P = refP[0];
            TLInt[] refG = new TLInt[]{G};
            SBUtils.pointerToLInt(refG, FG, 0, FG != null ? FG.length : 0);
            G = refG[0];
            TLInt[] refY = new TLInt[]{Y};
            SBUtils.pointerToLInt(refY, FY, 0, FY != null ? FY.length : 0);
            Y = refY[0];
            // The TLInt temporaries are destroyed in finally once this call returns or throws.
            FToken = SBPKIAsync.getGlobalAsyncCalculator().beginElgamalEncryption(P, G, Y);
            // FReleaseToken is the inverse of keepTokenWhenFinished.
            if (!keepTokenWhenFinished) {
               FReleaseToken = true;
            } else {
               FReleaseToken = false;
            }
         } finally {
            TLInt[] destroyP = new TLInt[]{P};
            SBMath.lDestroy(destroyP);
            P = destroyP[0];
            TLInt[] destroyG = new TLInt[]{G};
            SBMath.lDestroy(destroyG);
            G = destroyG[0];
            TLInt[] destroyY = new TLInt[]{Y};
            SBMath.lDestroy(destroyY);
            Y = destroyY[0];
         }

      }
   }

   /**
    * Like prepareForEncryption but passes only P and G to the calculator; X and Y are not read
    * here.
    */
   @Override
   public void prepareForSigning(boolean keepTokenWhenFinished) {
      if (FToken != null) {
         throw new EElBuiltInCryptoProviderError(88096, "Key is already prepared");
      }

      if (FCryptoProvider != null && FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < getBits()) {
         throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
      } else {
         TLInt[] createP = new TLInt[1];
         SBMath.lCreate(createP);
         TLInt P = createP[0];
         TLInt[] createG = new TLInt[1];
         SBMath.lCreate(createG);
         TLInt G = createG[0];

         try {
            TLInt[] refP = new TLInt[]{P};
            SBUtils.pointerToLInt(refP, FP, 0, FP != null ? FP.length : 0);
            P = refP[0];
            TLInt[] refG = new TLInt[]{G};
            SBUtils.pointerToLInt(refG, FG, 0, FG != null ? FG.length : 0);
            G = refG[0];
            FToken = SBPKIAsync.getGlobalAsyncCalculator().beginElgamalSigning(P, G);
            if (!keepTokenWhenFinished) {
               FReleaseToken = true;
            } else {
               FReleaseToken = false;
            }
         } finally {
            TLInt[] destroyP = new TLInt[]{P};
            SBMath.lDestroy(destroyP);
            P = destroyP[0];
            TLInt[] destroyG = new TLInt[]{G};
            SBMath.lDestroy(destroyG);
            G = destroyG[0];
         }

      }
   }

   /**
    * Does nothing without a token; otherwise the token is freed and FToken set to null in finally
    * even if cancel throws, which lets a later prepare call go ahead.
    */
   @Override
   public void cancelPreparation() throws InterruptedException {
      if (FToken != null) {
         try {
            FToken.cancel();
         } finally {
            Object[] tokenRef = new Object[]{FToken};
            SBUtils.freeAndNil(tokenRef);
            FToken = (TElPublicKeyComputationToken)tokenRef[0];
         }
      }

   }

   /**
    * False when no preparation is in progress.
    */
   @Override
   public boolean asyncOperationFinished() {
      return FToken == null ? false : FToken.getFinished();
   }

   /**
    * reset leaves all four arrays empty and both flags false on a new key.
    */
   public TElBuiltInElgamalCryptoKey(TElCustomCryptoProvider cryptoProvider) {
      super(cryptoProvider);
      reset();
   }

   // dispatches to the given class's create__fpcvirtualclassmethod__, looked up by name
   public static TElBuiltInElgamalCryptoKey create(Class self, TElCustomCryptoProvider cryptoProvider) {
      // fpcDeepCopy copies the method found by name into procvar, and invoke then calls it with
      // the provider and casts the result.
      ClassMethodVar procvar = new ClassMethodVar();
      (new ClassMethodVar(self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procvar);
      return procvar.invoke(cryptoProvider);
   }

   /**
    * Target of create; the self class is ignored, and the new key starts reset.
    */
   public static TElBuiltInElgamalCryptoKey create__fpcvirtualclassmethod__(Class self, TElCustomCryptoProvider cryptoProvider) {
      return new TElBuiltInElgamalCryptoKey(cryptoProvider);
   }

   /**
    * Copies all four arrays and both flags to a new key on the same provider; FToken is not
    * copied, so the clone starts unprepared.
    */
   @Override
   public TElCustomCryptoKey clone(TElCPParameters params) {
      TElBuiltInElgamalCryptoKey res = new TElBuiltInElgamalCryptoKey(FCryptoProvider);
      res.FP = SBUtils.cloneArray(FP);
      res.FG = SBUtils.cloneArray(FG);
      res.FY = SBUtils.cloneArray(FY);
      res.FX = SBUtils.cloneArray(FX);
      res.FSecretKey = FSecretKey;
      res.FPublicKey = FPublicKey;
      return res;
   }

   /**
    * Returns false for a different algorithm; otherwise each value is fetched from the other key
    * through getKeyProp, so any key that answers these properties can be compared. The fetched
    * buffer is released in finally.
    */
   @Override
   public boolean equals(TElCustomCryptoKey key, boolean pubKeyOnly, TElCPParameters params) {
      byte[] tempData = new byte[0];
      boolean result = false;

      try {
         if (key.getAlgorithm() != getAlgorithm()) {
            return result;
         }

         tempData = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), null);
         // Equality needs P, G and Y to match, and X too unless pubKeyOnly is set. When X is
         // included, a key holding a private value never equals its public-only copy.
         boolean primeMatches = (tempData != null ? tempData.length : 0) == (FP != null ? FP.length : 0) && SBUtils.compareMem(FP, 0, tempData, 0, FP != null ? FP.length : 0);
         // Each later check is chained to the earlier one, so the first mismatch makes the result
         // false.
         tempData = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), null);
         boolean generatorMatches = primeMatches && (tempData != null ? tempData.length : 0) == (FG != null ? FG.length : 0) && SBUtils.compareMem(FG, 0, tempData, 0, FG != null ? FG.length : 0);
         tempData = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), null);
         // With pubKeyOnly false, a 32-byte X here against an empty X there fails on length (32
         // against 0), and the result is false.
         boolean privateMatches = generatorMatches && (pubKeyOnly || ((tempData != null ? tempData.length : 0) == (FX != null ? FX.length : 0) && SBUtils.compareMem(FX, 0, tempData, 0, FX != null ? FX.length : 0)));
         tempData = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), null);
         // Y is compared last, with null and empty both counted as length 0.
         if (privateMatches && (tempData != null ? tempData.length : 0) == (FY != null ? FY.length : 0) && SBUtils.compareMem(FY, 0, tempData, 0, FY != null ? FY.length : 0)) {
            result = true;
         }

         return result;
      } finally {
         byte[][] releaseRef = new byte[1][];
         system.fpc_initialize_array_dynarr(releaseRef, 0);
         releaseRef[0] = tempData;
         SBUtils.releaseArray(releaseRef);
         tempData = releaseRef[0];
      }
   }

   /**
    * Compares only the group parameters P and G, so two different key pairs built on the same P
    * and G match; X and Y are never read.
    */
   @Override
   public boolean matches(TElCustomCryptoKey key, TElCPParameters params) {
      byte[] tempData = new byte[0];
      boolean result = false;

      try {
         if (key.getAlgorithm() != getAlgorithm()) {
            return result;
         }

         tempData = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), null);
         boolean primeMatches = SBUtils.compareMem(FP, 0, tempData, 0, FP != null ? FP.length : 0);
         tempData = key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), null);
         if (primeMatches && (tempData != null ? tempData.length : 0) == (FG != null ? FG.length : 0) && SBUtils.compareMem(FG, 0, tempData, 0, FG != null ? FG.length : 0)) {
            result = true;
         }

         return result;
      } finally {
         byte[][] releaseRef = new byte[1][];
         system.fpc_initialize_array_dynarr(releaseRef, 0);
         releaseRef[0] = tempData;
         SBUtils.releaseArray(releaseRef);
         tempData = releaseRef[0];
      }
   }

   /**
    * Starts from a full clone, then drops X and the secret flag; FPublicKey keeps the copied
    * value.
    */
   @Override
   public TElCustomCryptoKey clonePublic(TElCPParameters params) {
      TElCustomCryptoKey result = clone(params);
      ((TElBuiltInElgamalCryptoKey)result).FX = SBUtils.emptyArray();
      ((TElBuiltInElgamalCryptoKey)result).FSecretKey = false;
      return result;
   }

   /**
    * Same rule as the imports: the public part needs P, G and Y non-empty, and the secret part
    * needs P, G and X.
    */
   private void reAdjustKeyFlags() {
      this.FPublicKey = (FP != null ? FP.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FY != null ? FY.length : 0) > 0;
      this.FSecretKey = (FP != null ? FP.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FX != null ? FX.length : 0) > 0;
   }

   /**
    * Returns copies, so callers cannot change the stored arrays; any other property goes to the
    * base class with Default.
    */
   @Override
   public byte[] getKeyProp(byte[] Prop, byte[] Default) {
      if (SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_P))) {
         return SBUtils.cloneArray(FP);
      } else if (SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_G))) {
         return SBUtils.cloneArray(FG);
      } else if (SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_X))) {
         return SBUtils.cloneArray(FX);
      } else {
         return SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y)) ? SBUtils.cloneArray(FY) : super.getKeyProp(Prop, Default);
      }
   }

   /**
    * Stores a copy and recomputes both flags after every single property: after setting P, then G,
    * then Y, FPublicKey turns true only with the third call.
    */
   @Override
   public void setKeyProp(byte[] Prop, byte[] Value) {
      if (SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_P))) {
         FP = SBUtils.cloneArray(Value);
         reAdjustKeyFlags();
      } else if (SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_G))) {
         FG = SBUtils.cloneArray(Value);
         reAdjustKeyFlags();
      } else if (SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_X))) {
         FX = SBUtils.cloneArray(Value);
         reAdjustKeyFlags();
      } else if (SBUtils.compareContent(Prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y))) {
         FY = SBUtils.cloneArray(Value);
         reAdjustKeyFlags();
      } else {
         super.setKeyProp(Prop, Value);
      }

   }

   /**
    * Empty; the static initializer calls it.
    */
   public static void fpc_init_typed_consts_helper() {
   }

   /**
    * Unlike the provider constructor, this one does not call reset, so the arrays start null; the
    * length checks in this code count null as 0.
    */
   public TElBuiltInElgamalCryptoKey() {
      super();
   }

   /**
    * Wraps a method looked up by name and parameter types; invoke passes the provider as the only
    * argument and casts the returned object to this key type.
    */
   private static final class ClassMethodVar extends FpcBaseProcVarType {
      public ClassMethodVar() {
      }

      public ClassMethodVar(Object aObj, String aName, Class[] aParams) {
         super(aObj, aName, aParams);
      }

      public ClassMethodVar(TMethod method) {
         super(method);
      }

      public final TElBuiltInElgamalCryptoKey invoke(TElCustomCryptoProvider cryptoProvider) {
         return (TElBuiltInElgamalCryptoKey)this.invokeObjectFunc(new Object[]{cryptoProvider});
      }
   }
}
