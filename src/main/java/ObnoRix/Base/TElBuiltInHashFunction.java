/*
 * Computes message digests, checksums and MACs chosen by a numeric algorithm code, passing each
 * phase to a per-algorithm helper routine. A constructor checks the code, decides whether the
 * generic inner/outer-pad MAC scheme applies, and calls initializeDigest. update feeds data
 * through updateDigest, and finish runs finalizeDigest and returns FDigest. initializeDigest,
 * updateDigest and finalizeDigest each switch on FAlgorithm, and each case works on the context
 * fields of its own algorithm, so all three switches must be kept in step when a code is added or
 * changed. For padded MACs the inner pad is absorbed at initialization and the outer pad is built
 * from the key material at finalization, so both phases must see the same key; clone copies
 * running context state into a new instance so a partial computation can be forked.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * One instance carries a single running computation. finish does not call initializeDigest, so
 * hashing a second message with the same object needs reset() in between.
 */
public class TElBuiltInHashFunction extends TObject {
    /**
     * Algorithm code fixed at construction. All three phase switches key on it, and each phase
     * throws error 88081 for a code its switch does not list.
     */
    int FAlgorithm;
    /**
     * True when SBConstants.isMACAlgorithm accepts the code and the code is not one of the four
     * UMAC codes 29456-29459. When it is true, initializeDigest builds the inner pad and
     * finalizeDigest builds the outer pad.
     */
    boolean FUseHMAC;
    /**
     * Pad length in bytes, set only on the padded-MAC path: 128 for codes 29444/29445, 144, 136,
     * 104 and 72 for codes 29463 to 29466 in that order, and 64 for all other codes.
     */
    int FHMACBlockSize;
    /**
     * Key object supplied by the caller. On the padded-MAC path, a key longer than FHMACBlockSize
     * is replaced in this same object by its hash, so the caller's key changes.
     */
    TElCustomCryptoKey FKeyMaterial;
    /**
     * Holds the result of the last finalization. For code 29462 it instead holds the tag written
     * by the most recent update call.
     */
    byte[] FDigest;

    /**
     * Every context is allocated up front, whatever the algorithm. SHA-224 and SHA-256 share
     * FCtxSHA256, SHA-384 and SHA-512 share FCtxSHA512, and all SHA-3 and SHAKE codes share
     * FCtxSHA3.
     */
    TMD2Context FCtxMD2 = new TMD2Context();
    TMD5Context FCtxMD5 = new TMD5Context();
    TSHA1Context FCtxSHA1 = new TSHA1Context();
    TSHA256Context FCtxSHA256 = new TSHA256Context();
    TSHA512Context FCtxSHA512 = new TSHA512Context();
    TSHA3Context FCtxSHA3 = new TSHA3Context();
    TBlake2SContext FCtxBlake2S = new TBlake2SContext();
    TBlake2BContext FCtxBlake2B = new TBlake2BContext();
    TRMD160Context FCtxRMD160 = new TRMD160Context();
    /**
     * Running CRC value. initializeDigest sets it to 0, and each update passes it into SBCRC.crc32
     * and stores the result back.
     */
    int FCRC32;
    /**
     * Holds a TElGOSTMD for code 28940 or a TElGOST for code 29460. It is created lazily in
     * initializeDigest and cast back to that concrete type in the later phases.
     */
    TElGOSTBase FCtxGOST;
    TWhirlpoolContext FCtxWhirlpool = new TWhirlpoolContext();
    /**
     * Output byte count for finalizeSHAKE under codes 28957/28958. initializeDigest sets it to 32
     * or 64, and setHashFunctionProp can override it until the next reset.
     */
    int FShakeOutputLength;

    // UMAC stuff
    TElUMAC FCtxUMAC;

    static {
        // The helper's body is empty, so loading the class runs no further setup.
        fpc_init_typed_consts_helper();
    }

    /**
     * Returns the key object itself. On the padded-MAC path this may already hold the hashed form
     * of a long key.
     */
    public TElCustomCryptoKey getKeyMaterial() {
        return FKeyMaterial;
    }

    /**
     * Replacing the key does not rekey a running context; that happens at the next reset().
     * finalizeDigest, however, reads this field directly when it builds the outer pad, so a change
     * mid-message mixes the old and new keys.
     */
    public void setKeyMaterial(TElCustomCryptoKey value) {
        FKeyMaterial = value;
    }

    final void initializeDigest(TElCPParameters parameters) {
        // Fixed-size holders that helper results are deep-copied into before digestToByteArray
        // turns them into plain byte arrays.
        TMessageDigest128 Digest128 = new TMessageDigest128();
        TMessageDigest160 Digest160 = new TMessageDigest160();
        TMessageDigest224 Digest224 = new TMessageDigest224();
        TMessageDigest256 Digest256 = new TMessageDigest256();
        TMessageDigest384 Digest384 = new TMessageDigest384();
        TMessageDigest512 Digest512 = new TMessageDigest512();

        byte[] I = new byte[0];
        byte[] K = new byte[0];
        try
        {
          if (!FUseHMAC)
          {
            K = SBUtils.emptyArray();
          }
          else
          {
            // The block size follows the underlying hash. The two SHA-2 codes that use FCtxSHA512
            // get 128 bytes, and the four SHA-3 codes get a block that shrinks as their output
            // length grows.
            switch (FAlgorithm)
            {
              case 29444: // SHA-384 HMAC
              case 29445: // SHA-512 HMAC
                  {
                  FHMACBlockSize = 128;
                  break;
                }

              case 29463: // SHA3-224 HMAC
                  {
                  FHMACBlockSize = 144;
                  break;
                }

              case 29464: // SHA3-256 HMAC
                  {
                  FHMACBlockSize = 136;
                  break;
                }

              case 29465: // SHA3-384 HMAC
                  {
                  FHMACBlockSize = 104;
                  break;
                }

              case 29466: // SHA3-512 HMAC
                  {
                  FHMACBlockSize = 72;
                  break;
                }

                default:
                    {
                  FHMACBlockSize = 64;
                  break;
                }
            }

            // A key of any other type, including null, is rejected with 88070 before its value is
            // read.
            if (!(FKeyMaterial instanceof TElBuiltInMACKey))
            {
                throw new EElHashFunctionError(88070, "Invalid key material");
            }

            byte[] KeyValue = FKeyMaterial.getValue();
            // Example: a 200-byte key under code 29443 exceeds 64 bytes and is replaced by its
            // 32-byte SHA-256 hash. A key of exactly 64 bytes is used as it is.
            if ((KeyValue != null ? KeyValue.length : 0) > FHMACBlockSize)
            {
                // The hashed key is also written back into FKeyMaterial below. finalizeDigest
                // builds the outer pad from FKeyMaterial, so the write keeps both pads on the same
                // shortened key, and a later reset() finds the key short enough to skip this
                // branch.
                K = SBUtils.cloneArray(FKeyMaterial.getValue());

                // keys longer than the block are replaced by their hash
                switch (FAlgorithm)
                {
                    case 29441:
                    {
                        // The classic hash helpers return a fixed-size digest that is copied into
                        // a holder and then converted. The SHA-3 helper returns bytes directly,
                        // taking the output length as its last argument.
                        SBSHA.hashSHA1(K, K != null ? K.length : 0).fpcDeepCopy(Digest160);
                        K = SBUtils.digestToByteArray160(Digest160);
                        break;
                    }
                    case 29446:
                    {
                        SBMD.hashMD5(K, K != null ? K.length : 0).fpcDeepCopy(Digest128);
                        K = SBUtils.digestToByteArray128(Digest128);
                        break;
                    }
                    case 29447:
                    {
                        SBRIPEMD.hashRMD160(K, K != null ? K.length : 0).fpcDeepCopy(Digest160);
                        K = SBUtils.digestToByteArray160(Digest160);
                        break;
                    }
                    case 29443:
                    {
                        SBSHA2.hashSHA256(K, 0, K != null ? K.length : 0).fpcDeepCopy(Digest256);
                        K = SBUtils.digestToByteArray256(Digest256);
                        break;
                    }
                    case 29442:
                    {
                        SBSHA2.hashSHA224(K, 0, K != null ? K.length : 0).fpcDeepCopy(Digest224);
                        K = SBUtils.digestToByteArray224(Digest224);
                        break;
                    }
                    case 29444:
                    {
                        SBSHA2.hashSHA384(K, 0, K != null ? K.length : 0).fpcDeepCopy(Digest384);
                        K = SBUtils.digestToByteArray384(Digest384);
                        break;
                    }
                    case 29445:
                    {
                        SBSHA2.hashSHA512(K, 0, K != null ? K.length : 0).fpcDeepCopy(Digest512);
                        K = SBUtils.digestToByteArray512(Digest512);
                        break;
                    }
                    case 29463:
                    {
                        K = SBSHA3.hashSHA3(K, 0, K != null ? K.length : 0, 28);
                        break;
                    }
                    case 29464:
                    {
                        K = SBSHA3.hashSHA3(K, 0, K != null ? K.length : 0, 32);
                        break;
                    }
                    case 29465:
                    {
                        K = SBSHA3.hashSHA3(K, 0, K != null ? K.length : 0, 48);
                        break;
                    }
                    case 29466:
                    {
                        K = SBSHA3.hashSHA3(K, 0, K != null ? K.length : 0, 64);
                        break;
                    }
                    default:
                    {
                        // Only the codes listed here can shorten a long key. Any other padded-MAC
                        // code, such as the BLAKE2 codes 29467-29474, fails here with 88081 when
                        // its key is longer than the block.
                        throw new EElHashFunctionUnsupportedError(88081,
                                "Unsupported algorithm (%d)", getAlgorithm());
                    }
                }

                // set key material
                FKeyMaterial.setValue(SBUtils.cloneArray(K));
            }
            else
            {
                // Whichever branch runs, K is now no longer than FHMACBlockSize. That keeps the
                // XOR loop below inside I.
                K = SBUtils.cloneArray(FKeyMaterial.getValue());
            }

        //   K should be padded with zeroes
        //   However we can ignore this because all other calculations regarding this key will XOR it anyway,
        //   so we can virtually think that it is padded already

            byte[][] IRef = { I };
            SBUtils.setLength(IRef, FHMACBlockSize);
            I = IRef[0];
            system.fillchar(I, FHMACBlockSize, (byte)0x36);

            // use key
            for (int i = 0, stop_2 = (K != null ? K.length : 0) - 1; i <= stop_2; i++)
                I[i] = (byte)(((I[i] & 0xFF & 0xFF) ^ K[i] & 0xFF & 0xFF) & 0xFF);
            }

            // Plain codes only initialize their context here. Padded-MAC codes initialize and then
            // absorb all FHMACBlockSize bytes of I, so the data from later updates is hashed after
            // the inner pad.
            switch (FAlgorithm)
            {
              case 28931: // MD2
                  {
                SBMD.initializeMD2(FCtxMD2);
                break;
              }

              case 28930: // MD5
                  {
                SBMD.initializeMD5(FCtxMD5);
                break;
              }

              case 28929: // SHA-1
                  {
                SBSHA.initializeSHA1(FCtxSHA1);
                break;
              }

              case 28937: // RIPEMD-160
                  {
                SBRIPEMD.initializeRMD160(FCtxRMD160);
                break;
              }

              case 28938: // CRC32
                  {
                // Starting from 0 makes an empty message finish as four zero bytes.
                FCRC32 = 0;
                break;
              }

              case 28935: // SHA-224
                  {
                SBSHA2.initializeSHA224(FCtxSHA256);
                break;
              }

              case 28932: // SHA-256
                  {
                SBSHA2.initializeSHA256(FCtxSHA256);
                break;
              }

              case 28933: // SHA-384
                  {
                SBSHA2.initializeSHA384(FCtxSHA512);
                break;
              }

              case 28934: // SHA-512
                  {
                SBSHA2.initializeSHA512(FCtxSHA512);
                break;
              }

              // The combined code runs two independent contexts over the same data. finalizeDigest
              // concatenates their outputs, MD5 first.
              case 28939: // MD5 + SHA-1
                  {
                SBSHA.initializeSHA1(FCtxSHA1);
                SBMD.initializeMD5(FCtxMD5);
                break;
              }

              case 28941: // Whirlpool
                  {
                SBWhirlpool.initializeWhirlpool(FCtxWhirlpool);
                break;
              }

              case 28940: // GOST R 34.11
                  {
                // The GOST digest object is created on first use and only reset on later
                // initializations, so reset() does not allocate a new object.
                if (FCtxGOST == null)
                  FCtxGOST = new TElGOSTMD();
                else
                  FCtxGOST.reset();
                break;
              }

              // The second argument is the SHA-3 output length in bytes. Codes 28943, 28946, 28944
              // and 28945 use 28, 32, 48 and 64, and finalizeSHA3 later relies on the context as
              // set here.
              case 28943:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 28);
                break;
              }

              case 28946:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 32);
                break;
              }

              case 28944:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 48);
                break;
              }

              case 28945:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 64);
                break;
              }

              // Codes 28955 and 28956 are initialized with 16 and 32. Their output length is fixed
              // in finalizeDigest at 32 and 64 bytes, and FShakeOutputLength is not read for them.
              case 28955:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 16);
                break;
              }

              case 28956:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 32);
                break;
              }

              // Same setup as code 28955, but the output length is stored in FShakeOutputLength. A
              // length set earlier through setHashFunctionProp is therefore overwritten with 32 on
              // every reset.
              case 28957:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 16);
                FShakeOutputLength = 32;
                break;
              }

              case 28958:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 32);
                FShakeOutputLength = 64;
                break;
              }

              // BLAKE2s without a key, for codes 28947-28950, with output lengths 16, 20, 28 and
              // 32 bytes.
              case 28947:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 16, SBUtils.emptyArray());
                break;
              }

              case 28948:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 20, SBUtils.emptyArray());
                break;
              }

              case 28949:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 28, SBUtils.emptyArray());
                break;
              }

              case 28950:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 32, SBUtils.emptyArray());
                break;
              }

              // BLAKE2b without a key, for codes 28951-28954, with output lengths 20, 32, 48 and
              // 64 bytes.
              case 28951:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 20, SBUtils.emptyArray());
                break;
              }

              case 28952:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 32, SBUtils.emptyArray());
                break;
              }

              case 28953:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 48, SBUtils.emptyArray());
                break;
              }

              case 28954:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 64, SBUtils.emptyArray());
                break;
              }

              case 29456: // UMAC
              case 29457:
              case 29458:
              case 29459:
                  {
                // reset() runs this code again, so any earlier UMAC object is freed before a new
                // one is built from the key value. The tag length is (code - 29455) * 4; for
                // example 29456 gives 4 and 29459 gives 16.
                if (FCtxUMAC != null)
                {
                  Object[] UmacRef = { FCtxUMAC };
                  SBUtils.freeAndNil(UmacRef);
                  FCtxUMAC = (TElUMAC) UmacRef[0];
                }
                // tag size of 4, 8, 12 or 16 bytes
                FCtxUMAC = new TElUMAC(FKeyMaterial.getValue(), (FAlgorithm - 29455) * 4);
                break;
              }

              // A TElGOST is created only if no GOST object exists yet. It is rekeyed from the key
              // material's IV and value and reset on every initialization, so reset() starts a
              // fresh MAC with the current key.
              case 29460: // GOST MAC
                  {
                if (FCtxGOST == null)
                  FCtxGOST = new TElGOST();
                ((TElGOST) FCtxGOST).setIV(FKeyMaterial.getIV());
                ((TElGOST) FCtxGOST).setKey(FKeyMaterial.getValue());
                FCtxGOST.reset();
                break;
              }

              // Nothing is prepared for Poly1305. Each update computes a complete tag on its own.
              case 29462: // Poly1305
                  {
                  break;
              }

              // Each padded-MAC case initializes its context fresh and then feeds it the whole
              // inner pad, not just the part the key covers.
              case 29446: // MD5 HMAC
                  {
                SBMD.initializeMD5(FCtxMD5);
                SBMD.hashMD5(FCtxMD5, I, FHMACBlockSize);
                break;
              }

              case 29441: // SHA-1 HMAC
                  {
                SBSHA.initializeSHA1(FCtxSHA1);
                SBSHA.hashSHA1(FCtxSHA1, I, FHMACBlockSize);
                break;
              }

              // SHA-224 HMAC uses FCtxSHA256 and the default 64-byte block from the first switch.
              case 29442: // SHA-224 HMAC
                  {
                SBSHA2.initializeSHA224(FCtxSHA256);
                SBSHA2.hashSHA224(FCtxSHA256, I, 0, FHMACBlockSize);
                break;
              }

              case 29443: // SHA-256 HMAC
                  {
                SBSHA2.initializeSHA256(FCtxSHA256);
                SBSHA2.hashSHA256(FCtxSHA256, I, 0, FHMACBlockSize);
                break;
              }

              case 29444: // SHA-384 HMAC
                  {
                SBSHA2.initializeSHA384(FCtxSHA512);
                SBSHA2.hashSHA384(FCtxSHA512, I, 0, FHMACBlockSize);
                break;
              }

              case 29445: // SHA-512 HMAC
                  {
                SBSHA2.initializeSHA512(FCtxSHA512);
                SBSHA2.hashSHA512(FCtxSHA512, I, 0, FHMACBlockSize);
                break;
              }

              case 29447: // RIPEMD-160 HMAC
                  {
                SBRIPEMD.initializeRMD160(FCtxRMD160);
                SBRIPEMD.hashRMD160(FCtxRMD160, I, FHMACBlockSize);
                break;
              }

              case 29463:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 28);
                SBSHA3.hashSHA3(FCtxSHA3, I, 0, FHMACBlockSize);
                break;
              }

              case 29464:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 32);
                SBSHA3.hashSHA3(FCtxSHA3, I, 0, FHMACBlockSize);
                break;
              }

              case 29465:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 48);
                SBSHA3.hashSHA3(FCtxSHA3, I, 0, FHMACBlockSize);
                break;
              }

              case 29466:
                  {
                SBSHA3.initializeSHA3(FCtxSHA3, 64);
                SBSHA3.hashSHA3(FCtxSHA3, I, 0, FHMACBlockSize);
                break;
              }

              // The BLAKE2 MAC codes pass K to the BLAKE2 initializer as its key and also absorb
              // the inner pad. finalizeDigest re-initializes with an empty key for the outer hash.
              case 29467:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 16, K);
                SBBLAKE2.hashBlake2S(FCtxBlake2S, I, 0, FHMACBlockSize);
                break;
              }

              case 29468:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 20, K);
                SBBLAKE2.hashBlake2S(FCtxBlake2S, I, 0, FHMACBlockSize);
                break;
              }

              case 29469:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 28, K);
                SBBLAKE2.hashBlake2S(FCtxBlake2S, I, 0, FHMACBlockSize);
                break;
              }

              case 29470:
                  {
                SBBLAKE2.initializeBlake2S(FCtxBlake2S, 32, K);
                SBBLAKE2.hashBlake2S(FCtxBlake2S, I, 0, FHMACBlockSize);
                break;
              }

              case 29471:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 20, K);
                SBBLAKE2.hashBlake2B(FCtxBlake2B, I, 0, FHMACBlockSize);
                break;
              }

              case 29472:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 32, K);
                SBBLAKE2.hashBlake2B(FCtxBlake2B, I, 0, FHMACBlockSize);
                break;
              }

              case 29473:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 48, K);
                SBBLAKE2.hashBlake2B(FCtxBlake2B, I, 0, FHMACBlockSize);
                break;
              }

              case 29474:
                  {
                SBBLAKE2.initializeBlake2B(FCtxBlake2B, 64, K);
                SBBLAKE2.hashBlake2B(FCtxBlake2B, I, 0, FHMACBlockSize);
                break;
              }

              // The constructors already reject codes with no positive digest size. This case is
              // therefore reached only by sized codes that this switch does not list.
              default:
                    {
                  throw new EElHashFunctionUnsupportedError(88081,
                            "Unsupported algorithm (%d)", getAlgorithm());
              }
            }
        }
        finally
        {
          // Releases the local pad and key copies, even when a case above has thrown.
          byte[][] IRef = { I };
          SBUtils.releaseArray(IRef);
          byte[][] KRef = { K };
          SBUtils.releaseArray(KRef);
        }
    }

    /**
     * Adds size bytes of buffer, starting at offset, to the running context for FAlgorithm. Most
     * cases use their context without checking it, so initializeDigest must already have run for
     * the same code.
     */
    final void updateDigest(byte[] buffer, int offset, int size) {
        // 16-byte scratch area, used only by the Poly1305 case.
        byte[] K = new byte[0];
        byte[] DigestData = new byte[16];

        try
        {
            switch (FAlgorithm)
            {
              case 28931: // MD2
                  {
                SBMD.hashMD2(FCtxMD2, buffer, offset, size);
                break;
              }

              case 28938: // CRC32
                  {
                // The previous value goes in and the result is stored back, so each call continues
                // from where the last one left off.
                FCRC32 = SBCRC.crc32(buffer, offset, size, FCRC32);
                break;
              }

              case 28930: // MD5
                  {
                // The MD5, SHA-1 and RIPEMD-160 routines used here take an array and a length but
                // no offset, so the slice is first copied to start at index 0. Example: offset 10
                // and size 5 hash buffer[10..14].
                K = SBUtils.cloneArray(buffer, offset, size);
                SBMD.hashMD5(FCtxMD5, K, size);
                break;
              }

              case 28939: // MD5 + SHA-1
                  {
                // Both contexts absorb the same bytes. They are independent, so the order SHA-1
                // then MD5 does not change either result.
                K = SBUtils.cloneArray(buffer, offset, size);
                SBSHA.hashSHA1(FCtxSHA1, K, size);
                K = SBUtils.cloneArray(buffer, offset, size);
                SBMD.hashMD5(FCtxMD5, K, size);
                break;
              }

              case 28929: // SHA-1
                  {
                K = SBUtils.cloneArray(buffer, offset, size);
                SBSHA.hashSHA1(FCtxSHA1, K, size);
                break;
              }

              case 28937: // RIPEMD-160
                  {
                K = SBUtils.cloneArray(buffer, offset, size);
                SBRIPEMD.hashRMD160(FCtxRMD160, K, size);
                break;
              }

              case 28932: // SHA-256
                  {
                SBSHA2.hashSHA256(FCtxSHA256, buffer, offset, size);
                break;
              }

              case 28935: // SHA-224
                  {
                SBSHA2.hashSHA224(FCtxSHA256, buffer, offset, size);
                break;
              }

              case 28933: // SHA-384
                  {
                SBSHA2.hashSHA384(FCtxSHA512, buffer, offset, size);
                break;
              }

              case 28934: // SHA-512
                  {
                SBSHA2.hashSHA512(FCtxSHA512, buffer, offset, size);
                break;
              }

              case 28941: // Whirlpool
                  {
                SBWhirlpool.hashWhirlpool(FCtxWhirlpool, buffer, offset, size);
                break;
              }

              // The cast holds because initializeDigest stores a TElGOSTMD for this code.
              case 28940: // GOST R 34.11
                  {
                ((TElGOSTMD) (FCtxGOST)).update(buffer, offset, size);
                break;
              }

              // All SHA-3 and SHAKE codes share one update path. The variant only matters at
              // initialization and finalization.
              case 28943:
              case 28944:
              case 28945:
              case 28946:
              case 28955:
              case 28956:
              case 28957:
              case 28958:
                  {
                SBSHA3.hashSHA3(FCtxSHA3, buffer, offset, size);
                break;
              }

              case 28947:
              case 28948:
              case 28949:
              case 28950:
                  {
                SBBLAKE2.hashBlake2S(FCtxBlake2S, buffer, offset, size);
                break;
              }

              case 28951:
              case 28952:
              case 28953:
              case 28954:
                  {
                SBBLAKE2.hashBlake2B(FCtxBlake2B, buffer, offset, size);
                break;
              }

              case 29441: // SHA-1 HMAC
                  {
                K = SBUtils.cloneArray(buffer, offset, size);
                SBSHA.hashSHA1(FCtxSHA1, K, size);
                break;
              }

              case 29442: // SHA-224 HMAC
                  {
                SBSHA2.hashSHA224(FCtxSHA256, buffer, offset, size);
                break;
              }

              case 29443: // SHA-256 HMAC
                  {
                SBSHA2.hashSHA256(FCtxSHA256, buffer, offset, size);
                break;
              }

              case 29444: // SHA-384 HMAC
                  {
                SBSHA2.hashSHA384(FCtxSHA512, buffer, offset, size);
                break;
              }

              case 29445: // SHA-512 HMAC
                  {
                SBSHA2.hashSHA512(FCtxSHA512, buffer, offset, size);
                break;
              }

              case 29446: // MD5 HMAC
                  {
                K = SBUtils.cloneArray(buffer, offset, size);
                SBMD.hashMD5(FCtxMD5, K, size);
                break;
              }

              case 29447: // RIPEMD-160 HMAC
                  {
                K = SBUtils.cloneArray(buffer, offset, size);
                SBRIPEMD.hashRMD160(FCtxRMD160, K, size);
                break;
              }

              case 29456: // UMAC
              case 29457:
              case 29458:
              case 29459:
                  {

                // FCtxUMAC is non-null here for UMAC codes, because both constructors run
                // initializeDigest, which builds it.
                FCtxUMAC.update(buffer, offset, size);
                break;
              }

              // mac_Block absorbs the data into the keyed GOST state that initializeDigest set up;
              // the cast matches the TElGOST created there.
              case 29460: // GOST MAC
                  {

                // update state
                ((TElGOST) FCtxGOST).mac_Block(buffer, offset, size);
                break;
              }

              case 29462: // Poly1305
                  {

                // update state
                K = SBUtils.cloneArray(buffer, offset, size);
                // The tag is computed from the key value and only the bytes of this call, then
                // copied into a 16-byte FDigest. A later update replaces it, and finalizeDigest
                // leaves it unchanged.
                byte[] Tag = SBPoly1305.generatePoly1305(FKeyMaterial.getValue(), K);
                system.fpc_copy_shallow_array(Tag, DigestData, -1, -1);
                byte[][] DigestRef = { FDigest };
                SBUtils.setLength(DigestRef, 16);
                FDigest = DigestRef[0];
                for (int i = 0; i <= 15; i++)
                    FDigest[i] = (byte) (DigestData[i] & 0xFF);

                break;
              }

              case 29463:
              case 29464:
              case 29465:
              case 29466:
                  {
                SBSHA3.hashSHA3(FCtxSHA3, buffer, offset, size);
                break;
              }

              case 29467:
              case 29468:
              case 29469:
              case 29470:
                  {
                SBBLAKE2.hashBlake2S(FCtxBlake2S, buffer, offset, size);
                break;
              }

              case 29471:
              case 29472:
              case 29473:
              case 29474:
                  {
                SBBLAKE2.hashBlake2B(FCtxBlake2B, buffer, offset, size);
                break;
              }

                default:
                    {
                  throw new EElHashFunctionUnsupportedError(88081,
                      "Unsupported algorithm (%d)", FAlgorithm);
              }
            }
        }
        finally
        {
          // Releases the slice copy made by the MD5, SHA-1 and RIPEMD-160 cases, including when a
          // routine throws.
          byte[][] KRef = { K };
          SBUtils.releaseArray(KRef);
        }
    }

    /**
     * Completes the computation into FDigest. For padded MACs it first builds the outer pad O.
     * Each MAC case then finalizes the inner hash, re-initializes the same context, hashes O
     * followed by the inner digest, and finalizes again.
     */
    final void finalizeDigest() {
        TMessageDigest128 Digest128 = new TMessageDigest128();
        TMessageDigest160 Digest160 = new TMessageDigest160();
        TMessageDigest224 Digest224 = new TMessageDigest224();
        TMessageDigest256 Digest256 = new TMessageDigest256();
        TMessageDigest384 Digest384 = new TMessageDigest384();
        TMessageDigest512 Digest512 = new TMessageDigest512();
        byte[] K = new byte[0];
        byte[] O = new byte[0];
        try
        {
          // O mirrors I: one block of 0x5C with the key XORed into its first bytes. Because
          // initializeDigest stored any shortened key back into FKeyMaterial, the key read here is
          // no longer than the block.
          if (FUseHMAC)
          {
            // generate key for outer padding

            byte[][] ORef = { O };
            SBUtils.setLength(ORef, FHMACBlockSize);
            O = ORef[0];
            system.fillchar(O, FHMACBlockSize, (byte)0x5C);
            // use key
            byte[] KeyValue = FKeyMaterial.getValue();
            for (int i = 0, stop_3 = (KeyValue != null ? KeyValue.length : 0) - 1; i <= stop_3; i++)
                O[i] = (byte)(((O[i] & 0xFF & 0xFF) ^ FKeyMaterial.getValue()[i] & 0xFF & 0xFF) & 0xFF);
          }

          switch (FAlgorithm)
          {
            case 28931: // MD2
                {
              SBMD.finalizeMD2(FCtxMD2).fpcDeepCopy(Digest128);
              FDigest = SBUtils.digestToByteArray128(Digest128);
              break;
            }

            // The CRC is stored least significant byte first. For example, 0x12345678 becomes the
            // bytes 78 56 34 12.
            case 28938: // CRC32
                {
              byte[][] DigestRef = { FDigest };
              SBUtils.setLength(DigestRef, 4);
              FDigest = DigestRef[0];
              FDigest[0] = (byte)(0xFF & FCRC32);
              FDigest[1] = (byte)((int) ((long) FCRC32 >> 8 & (long) 0xFF));
              FDigest[2] = (byte)((int) ((long) FCRC32 >> 16 & (long) 0xFF));
              FDigest[3] = (byte)((int) ((long) FCRC32 >> 24 & (long) 0xFF));
              break;
            }

            case 28930: // MD5
                {
              SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(Digest128);
              FDigest = SBUtils.digestToByteArray128(Digest128);
              break;
            }

            // The result is the 16-byte MD5 digest followed by the 20-byte SHA-1 digest, 36 bytes
            // in all.
            case 28939: // MD5 + SHA-1
                {
              SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(Digest128);
              FDigest = SBUtils.digestToByteArray128(Digest128);
              SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(Digest160);
              FDigest = SBUtils.sbConcatArrays(FDigest, SBUtils.digestToByteArray160(Digest160));
              break;
            }

            case 28941: // Whirlpool
                {
              SBWhirlpool.finalizeWhirlpool(FCtxWhirlpool).fpcDeepCopy(Digest512);
              FDigest = SBUtils.digestToByteArray512(Digest512);
              break;
            }

            case 28929: // SHA-1
                {
              SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(Digest160);
              FDigest = SBUtils.digestToByteArray160(Digest160);
              break;
            }

            case 28937: // RIPEMD-160
                {
              SBRIPEMD.finalizeRMD160(FCtxRMD160).fpcDeepCopy(Digest160);
              FDigest = SBUtils.digestToByteArray160(Digest160);
              break;
            }

            case 28932: // SHA-256
                {
              SBSHA2.finalizeSHA256(FCtxSHA256).fpcDeepCopy(Digest256);
              FDigest = SBUtils.digestToByteArray256(Digest256);
              break;
            }

            case 28935: // SHA-224
                {
              SBSHA2.finalizeSHA224(FCtxSHA256).fpcDeepCopy(Digest224);
              FDigest = SBUtils.digestToByteArray224(Digest224);
              break;
            }

            case 28933: // SHA-384
                {
              SBSHA2.finalizeSHA384(FCtxSHA512).fpcDeepCopy(Digest384);
              FDigest = SBUtils.digestToByteArray384(Digest384);
              break;
            }

            case 28934: // SHA-512
                {
              SBSHA2.finalizeSHA512(FCtxSHA512).fpcDeepCopy(Digest512);
              FDigest = SBUtils.digestToByteArray512(Digest512);
              break;
            }

            case 28940: // GOST R 34.11
                {
              // GOST finish writes its result through a one-element holder. FDigest keeps its own
              // copy, made by cloneArray, so the release of K in finally does not affect it.
              byte[][] KRef = new byte[1][];
              system.fpc_initialize_array_dynarr(KRef, 0);
              ((TElGOSTMD) (FCtxGOST)).finish(KRef);
              K = KRef[0];
              FDigest = SBUtils.cloneArray(K);
              break;
            }

            case 28943:
            case 28944:
            case 28945:
            case 28946:
                {
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              break;
            }

            // These two codes use fixed output lengths, 32 bytes for 28955 and 64 for 28956,
            // whatever FShakeOutputLength holds.
            case 28955:
                {
              FDigest = SBSHA3.finalizeSHAKE(FCtxSHA3, 32);
              break;
            }

            case 28956:
                {
              FDigest = SBSHA3.finalizeSHAKE(FCtxSHA3, 64);
              break;
            }

            // These two codes read FShakeOutputLength, so setHashFunctionProp can still change the
            // output length between the last update and finish.
            case 28957:
            case 28958:
                {
              FDigest = SBSHA3.finalizeSHAKE(FCtxSHA3, FShakeOutputLength);
              break;
            }

            case 28947:
            case 28948:
            case 28949:
            case 28950:
                {
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              break;
            }

            case 28951:
            case 28952:
            case 28953:
            case 28954:
                {
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              break;
            }

            // Outer step of the padded MAC: the inner digest is taken first, then the context is
            // reused for the hash of O followed by that digest. For MD5, a 16-byte inner result is
            // hashed after a 64-byte O.
            case 29446: // MD5 HMAC
                {
              SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(Digest128);
              FDigest = SBUtils.digestToByteArray128(Digest128);
              SBMD.initializeMD5(FCtxMD5);
              SBMD.hashMD5(FCtxMD5, O, FHMACBlockSize);
              SBMD.hashMD5(FCtxMD5, FDigest, FDigest != null ? FDigest.length : 0);
              SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(Digest128);
              FDigest = SBUtils.digestToByteArray128(Digest128);
              break;
            }

            case 29441: // SHA-1 HMAC
                {
              SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(Digest160);
              FDigest = SBUtils.digestToByteArray160(Digest160);
              SBSHA.initializeSHA1(FCtxSHA1);
              SBSHA.hashSHA1(FCtxSHA1, O, FHMACBlockSize);
              SBSHA.hashSHA1(FCtxSHA1, FDigest, FDigest != null ? FDigest.length : 0);
              SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(Digest160);
              FDigest = SBUtils.digestToByteArray160(Digest160);
              break;
            }

            case 29442: // SHA-224 HMAC
                {
              SBSHA2.finalizeSHA224(FCtxSHA256).fpcDeepCopy(Digest224);
              FDigest = SBUtils.digestToByteArray224(Digest224);
              SBSHA2.initializeSHA224(FCtxSHA256);
              SBSHA2.hashSHA224(FCtxSHA256, O, 0, FHMACBlockSize);
              SBSHA2.hashSHA224(FCtxSHA256, FDigest, 0, FDigest != null ? FDigest.length : 0);
              SBSHA2.finalizeSHA224(FCtxSHA256).fpcDeepCopy(Digest224);
              FDigest = SBUtils.digestToByteArray224(Digest224);
              break;
            }

            case 29443: // SHA-256 HMAC
                {
              SBSHA2.finalizeSHA256(FCtxSHA256).fpcDeepCopy(Digest256);
              FDigest = SBUtils.digestToByteArray256(Digest256);
              SBSHA2.initializeSHA256(FCtxSHA256);
              SBSHA2.hashSHA256(FCtxSHA256, O, 0, FHMACBlockSize);
              SBSHA2.hashSHA256(FCtxSHA256, FDigest, 0, FDigest != null ? FDigest.length : 0);
              SBSHA2.finalizeSHA256(FCtxSHA256).fpcDeepCopy(Digest256);
              FDigest = SBUtils.digestToByteArray256(Digest256);
              break;
            }

            case 29444: // SHA-384 HMAC
                {
              SBSHA2.finalizeSHA384(FCtxSHA512).fpcDeepCopy(Digest384);
              FDigest = SBUtils.digestToByteArray384(Digest384);
              SBSHA2.initializeSHA384(FCtxSHA512);
              SBSHA2.hashSHA384(FCtxSHA512, O, 0, FHMACBlockSize);
              SBSHA2.hashSHA384(FCtxSHA512, FDigest, 0, FDigest != null ? FDigest.length : 0);
              SBSHA2.finalizeSHA384(FCtxSHA512).fpcDeepCopy(Digest384);
              FDigest = SBUtils.digestToByteArray384(Digest384);
              break;
            }

            case 29445: // SHA-512 HMAC
                {
              SBSHA2.finalizeSHA512(FCtxSHA512).fpcDeepCopy(Digest512);
              FDigest = SBUtils.digestToByteArray512(Digest512);
              SBSHA2.initializeSHA512(FCtxSHA512);
              SBSHA2.hashSHA512(FCtxSHA512, O, 0, FHMACBlockSize);
              SBSHA2.hashSHA512(FCtxSHA512, FDigest, 0, FDigest != null ? FDigest.length : 0);
              SBSHA2.finalizeSHA512(FCtxSHA512).fpcDeepCopy(Digest512);
              FDigest = SBUtils.digestToByteArray512(Digest512);
              break;
            }

            case 29447: // RIPEMD-160 HMAC
                {
              SBRIPEMD.finalizeRMD160(FCtxRMD160).fpcDeepCopy(Digest160);
              FDigest = SBUtils.digestToByteArray160(Digest160);
              SBRIPEMD.initializeRMD160(FCtxRMD160);
              SBRIPEMD.hashRMD160(FCtxRMD160, O, FHMACBlockSize);
              SBRIPEMD.hashRMD160(FCtxRMD160, FDigest, FDigest != null ? FDigest.length : 0);
              SBRIPEMD.finalizeRMD160(FCtxRMD160).fpcDeepCopy(Digest160);
              FDigest = SBUtils.digestToByteArray160(Digest160);
              break;
            }

            // Same outer step for the SHA-3 codes. The context is re-initialized with the output
            // length that this code used in initializeDigest.
            case 29463:
                {
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              SBSHA3.initializeSHA3(FCtxSHA3, 28);
              SBSHA3.hashSHA3(FCtxSHA3, O, 0, FHMACBlockSize);
              SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              break;
            }

            case 29464:
                {
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              SBSHA3.initializeSHA3(FCtxSHA3, 32);
              SBSHA3.hashSHA3(FCtxSHA3, O, 0, FHMACBlockSize);
              SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              break;
            }

            case 29465:
                {
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              SBSHA3.initializeSHA3(FCtxSHA3, 48);
              SBSHA3.hashSHA3(FCtxSHA3, O, 0, FHMACBlockSize);
              SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              break;
            }

            case 29466:
                {
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              SBSHA3.initializeSHA3(FCtxSHA3, 64);
              SBSHA3.hashSHA3(FCtxSHA3, O, 0, FHMACBlockSize);
              SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
              break;
            }

            // The outer BLAKE2 hash is computed without a key. Only the inner hash was initialized
            // with K.
            case 29467:
                {
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              SBBLAKE2.initializeBlake2S(FCtxBlake2S, 16, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2S(FCtxBlake2S, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              break;
            }

            case 29468:
                {
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              SBBLAKE2.initializeBlake2S(FCtxBlake2S, 20, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2S(FCtxBlake2S, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              break;
            }

            case 29469:
                {
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              SBBLAKE2.initializeBlake2S(FCtxBlake2S, 28, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2S(FCtxBlake2S, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              break;
            }

            case 29470:
                {
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              SBBLAKE2.initializeBlake2S(FCtxBlake2S, 32, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2S(FCtxBlake2S, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
              break;
            }

            case 29471:
                {
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              SBBLAKE2.initializeBlake2B(FCtxBlake2B, 20, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2B(FCtxBlake2B, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              break;
            }

            case 29472:
                {
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              SBBLAKE2.initializeBlake2B(FCtxBlake2B, 32, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2B(FCtxBlake2B, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              break;
            }

            case 29473:
                {
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              SBBLAKE2.initializeBlake2B(FCtxBlake2B, 48, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2B(FCtxBlake2B, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              break;
            }

            case 29474:
                {
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              SBBLAKE2.initializeBlake2B(FCtxBlake2B, 64, SBUtils.emptyArray());
              SBBLAKE2.hashBlake2B(FCtxBlake2B, O, 0, FHMACBlockSize);
              SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, FDigest != null ? FDigest.length : 0);
              FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
              break;
            }

            // The output size in bits comes from getDigestSizeBits for this code and is passed to
            // mac_Finalize, which writes the tag through the holder.
            case 29460: // GOST MAC
                {
              byte[][] KRef = new byte[1][];
              system.fpc_initialize_array_dynarr(KRef, 0);
              ((TElGOST) FCtxGOST).mac_Finalize(getDigestSizeBits(getClass(), FAlgorithm), KRef);
              K = KRef[0];
              FDigest = SBUtils.cloneArray(K);
              break;
            }

            // UMAC finalization receives the key material's IV alongside the holder for its tag.
            case 29456: // UMAC
            case 29457:
            case 29458:
            case 29459:
                {
              byte[][] KRef = new byte[1][];
              system.fpc_initialize_array_dynarr(KRef, 0);
              FCtxUMAC.final_(
                  FKeyMaterial.getIV(), KRef);
              K = KRef[0];

              FDigest = SBUtils.cloneArray(K);
              break;
            }

            case 29462: // Poly1305, digest is set on update
                {
              break;
            }

              default:
                  {
              throw new EElHashFunctionUnsupportedError(88081,
                  "Unsupported algorithm (%d)", FAlgorithm);
            }
          }
        }
        finally
        {
          // Releases the GOST/UMAC holder result and the outer pad, even when a case above has
          // thrown.
          byte[][] KRef = { K };
          SBUtils.releaseArray(KRef);
          byte[][] ORef = { O };
          SBUtils.releaseArray(ORef);
        }
    }

    /**
     * Rejects codes without a positive digest size before storing anything. It then decides
     * FUseHMAC, clears the lazily built GOST and UMAC objects, and runs initializeDigest, so the
     * instance is ready for update.
     */
    public TElBuiltInHashFunction(int algorithm, TElCPParameters parameters, TElCustomCryptoKey keyMaterial) {
        // getDigestSizeBits itself throws 88081 for a negative size, so an unknown code fails
        // inside that call. A size of zero fails here with the same error code.
        if (!isAlgorithmSupported(getClass(), algorithm)) {
            throw new EElHashFunctionUnsupportedError(88081,
                    "Unsupported algorithm (%d)", algorithm);
        }

        // save requested algorithm
        FAlgorithm = algorithm;
        // UMAC algorithms keep their own state instead of HMAC padding
        FUseHMAC = SBConstants.isMACAlgorithm(FAlgorithm) && (!((FAlgorithm == 29456) ||
                (FAlgorithm == 29457) ||
                (FAlgorithm == 29458) ||
                (FAlgorithm == 29459)));

        FKeyMaterial = keyMaterial;

        // Clearing these before initializeDigest makes the GOST and UMAC cases create new objects
        // instead of resetting or freeing leftover ones.
        FCtxGOST = null;
        FCtxUMAC = null;

        initializeDigest(parameters);
    }

    /**
     * Maps the OID to a code with SBConstants.getHashAlgorithmByOID, then takes the same steps as
     * the code-based constructor.
     */
    public TElBuiltInHashFunction(byte[] oid, TElCPParameters parameters, TElCustomCryptoKey keyMaterial) {
        super();
        int algorithm = SBConstants.getHashAlgorithmByOID(oid);
        if (!isAlgorithmSupported(getClass(), algorithm)) {
            throw new EElHashFunctionUnsupportedError(88081,
                    "Unsupported algorithm (%d)", algorithm);
        }

        FAlgorithm = algorithm;
        FUseHMAC = SBConstants.isMACAlgorithm(FAlgorithm) && (!((FAlgorithm == 29456) ||
                (FAlgorithm == 29457) ||
                (FAlgorithm == 29458) ||
                (FAlgorithm == 29459)));

        FKeyMaterial = keyMaterial;
        FCtxGOST = null;
        FCtxUMAC = null;

        initializeDigest(parameters);
    }

    /**
     * Leaves every field at its default. With FAlgorithm 0, update and finish reach the default
     * case of their switch and throw 88081.
     */
    public TElBuiltInHashFunction() {
    }

    /**
     * Frees the GOST and UMAC objects, releases the digest array and drops the key reference, then
     * runs the inherited teardown. The key object itself is left to whoever supplied it.
     */
    @Override
    public void Destroy() {
        if (FCtxUMAC != null) {
            Object[] UmacRef = { FCtxUMAC };
            SBUtils.freeAndNil(UmacRef);
            FCtxUMAC = (TElUMAC) UmacRef[0];
        }
        if (FCtxGOST != null) {
            Object[] GostRef = { FCtxGOST };
            SBUtils.freeAndNil(GostRef);
            FCtxGOST = (TElGOSTBase) GostRef[0];
        }
        byte[][] DigestRef = { FDigest };
        SBUtils.releaseArray(DigestRef);
        FDigest = DigestRef[0];
        FKeyMaterial = null;
        super.Destroy();
    }

    /**
     * Returns false only for a size of exactly 0. A negative size makes getDigestSizeBits throw,
     * so an unknown code raises an exception instead of returning false.
     */
    public static boolean isAlgorithmSupported(Class<? extends TElBuiltInHashFunction> hashClass, int algorithm) {
        return getDigestSizeBits(hashClass, algorithm) > 0;
    }

    public static boolean isAlgorithmSupported(Class<? extends TElBuiltInHashFunction> hashClass, byte[] oid) {
        return isAlgorithmSupported(hashClass, SBConstants.getHashAlgorithmByOID(oid));
    }

    /**
     * The size is looked up by code in SBUtils. A negative result throws 88081, and zero or any
     * positive value is returned unchanged.
     */
    public static int getDigestSizeBits(Class<? extends TElBuiltInHashFunction> hashClass, int algorithm) {
        int ret = SBUtils.getDigestSizeBits(algorithm);
        if (ret < 0) {
            throw new EElHashFunctionUnsupportedError(88081,
                    "Unsupported algorithm (%d)", algorithm);
        }
        return ret;
    }

    /**
     * The OID is mapped to a code first. The value 32767 raises an error whose text shows the OID
     * in string form rather than a number.
     */
    public static int getDigestSizeBits(Class<? extends TElBuiltInHashFunction> hashClass, byte[] oid) {
        int alg = SBConstants.getHashAlgorithmByOID(oid);

        // 32767 is returned for an unknown OID
        if (alg == 32767) {
            throw new EElHashFunctionUnsupportedError(88081,
                    "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
        }

        return getDigestSizeBits(hashClass, alg);
    }

    /**
     * Runs initializeDigest again with null parameters. For padded MACs, a long key was already
     * shortened at construction, so it is reused without being hashed again; UMAC is rebuilt and
     * GOST MAC is rekeyed.
     */
    public final void reset() {
        this.initializeDigest(null);
    }

    /**
     * Passes straight to updateDigest, so offset and count reach the algorithm routine with no
     * checks at this level.
     */
    public final void update(byte[] buffer, int offset, int count) {
        updateDigest(buffer, offset, count);
    }

    /**
     * Reads in chunks of up to 32768 bytes until count bytes are used or the stream ends. A count
     * of 0 means read to the end of the stream.
     */
    public final void update(InputStream stream, long count) throws IOException {
        byte[] DataBuffer = new byte[0];
        byte[][] DataBufferRef = { DataBuffer };
        SBUtils.setLength(DataBufferRef, 32768, false);
        DataBuffer = DataBufferRef[0];

        if (count == 0)
            count = Long.MAX_VALUE;

        int BytesRead = 0;
        // Example: a count of 40000 reads at most 32768 bytes, then at most 7232. A read that
        // returns 0 leaves count unchanged and reads again, while -1 stops the loop even if count
        // is not reached.
        while ((count > 0) && (BytesRead != -1)) {
            BytesRead = stream.read(DataBuffer, 0,
                    (int) SBUtils.min(count, DataBuffer != null ? DataBuffer.length : 0));
            if (BytesRead > 0) {
                // Only the BytesRead bytes just read are hashed. The rest of the buffer may still
                // hold data from an earlier read.
                updateDigest(SBUtils.jByteArrayToByteArray(DataBuffer), 0, BytesRead);
                count -= BytesRead;
            }
        }
    }

    /**
     * Returns SBUtils.cloneArray of FDigest. For Poly1305 that is the tag from the last update;
     * the state is not re-initialized afterwards.
     */
    public final byte[] finish() {
        finalizeDigest();
        return SBUtils.cloneArray(FDigest);
    }

    /**
     * Builds a fresh instance through the code-based constructor, which runs its own full
     * initialization, then overwrites the scalar fields. It then copies the running state of every
     * built-in context, whether this algorithm uses it or not, so the clone continues from the
     * same point.
     */
    @Override
    public Object clone() {
        TElBuiltInHashFunction ctx = new TElBuiltInHashFunction(this.FAlgorithm, null, this.FKeyMaterial);
        ctx.FAlgorithm = this.FAlgorithm;
        ctx.FUseHMAC = this.FUseHMAC;
        ctx.FHMACBlockSize = this.FHMACBlockSize;
        ctx.FCRC32 = this.FCRC32;
        ctx.FShakeOutputLength = this.FShakeOutputLength;
        // Each context is initialized first so that its arrays exist before state is copied into
        // them. The shared SHA-2 contexts are initialized twice, and the copies below then
        // overwrite their fields.
        SBMD.initializeMD2(ctx.FCtxMD2);
        SBMD.initializeMD5(ctx.FCtxMD5);
        SBSHA.initializeSHA1(ctx.FCtxSHA1);
        SBSHA2.initializeSHA224(ctx.FCtxSHA256);
        SBSHA2.initializeSHA256(ctx.FCtxSHA256);
        SBSHA2.initializeSHA512(ctx.FCtxSHA512);
        SBSHA2.initializeSHA384(ctx.FCtxSHA512);
        // The clone's SHA-3 and BLAKE2 contexts are initialized with this object's hash lengths,
        // so their block lengths match the source before the buffers are copied.
        SBSHA3.initializeSHA3(ctx.FCtxSHA3, this.FCtxSHA3.HashLength);
        SBBLAKE2.initializeBlake2S(ctx.FCtxBlake2S, this.FCtxBlake2S.HashLength, SBUtils.emptyArray());
        SBBLAKE2.initializeBlake2B(ctx.FCtxBlake2B, this.FCtxBlake2B.HashLength, SBUtils.emptyArray());
        SBRIPEMD.initializeRMD160(ctx.FCtxRMD160);
        ctx.FCtxMD2.Size = this.FCtxMD2.Size;
        SBUtils.sbMove(FCtxMD2.Buffer, 0, ctx.FCtxMD2.Buffer, 0, 16);
        ctx.FCtxMD2.BufSize = this.FCtxMD2.BufSize;
        SBUtils.sbMove(FCtxMD2.Checksum, 0, ctx.FCtxMD2.Checksum, 0, 16);
        SBUtils.sbMove(FCtxMD2.State, 0, ctx.FCtxMD2.State, 0, 16);
        ctx.FCtxMD5.Size = this.FCtxMD5.Size;
        SBUtils.sbMove(FCtxMD5.Buffer, 0, ctx.FCtxMD5.Buffer, 0, 64);
        ctx.FCtxMD5.BufSize = this.FCtxMD5.BufSize;
        ctx.FCtxMD5.A = this.FCtxMD5.A;
        ctx.FCtxMD5.B = this.FCtxMD5.B;
        ctx.FCtxMD5.C = this.FCtxMD5.C;
        ctx.FCtxMD5.D = this.FCtxMD5.D;
        ctx.FCtxSHA1.Size = this.FCtxSHA1.Size;
        SBUtils.sbMove(FCtxSHA1.Buffer, 0, ctx.FCtxSHA1.Buffer, 0, 64);
        ctx.FCtxSHA1.BufSize = this.FCtxSHA1.BufSize;
        ctx.FCtxSHA1.A = this.FCtxSHA1.A;
        ctx.FCtxSHA1.B = this.FCtxSHA1.B;
        ctx.FCtxSHA1.C = this.FCtxSHA1.C;
        ctx.FCtxSHA1.D = this.FCtxSHA1.D;
        ctx.FCtxSHA1.E = this.FCtxSHA1.E;
        // Context buffers are copied only when the source buffer is non-empty. Sizes, counters and
        // chaining values are copied in every case.
        if ((FCtxRMD160.Buffer != null ? FCtxRMD160.Buffer.length : 0) != 0)
            SBUtils.sbMove(FCtxRMD160.Buffer, 0, ctx.FCtxRMD160.Buffer, 0, 64);
        ctx.FCtxRMD160.BufSize = this.FCtxRMD160.BufSize;
        ctx.FCtxRMD160.MessageSizeLo = FCtxRMD160.MessageSizeLo;
        ctx.FCtxRMD160.MessageSizeHi = FCtxRMD160.MessageSizeHi;
        ctx.FCtxRMD160.h1 = FCtxRMD160.h1;
        ctx.FCtxRMD160.h2 = FCtxRMD160.h2;
        ctx.FCtxRMD160.h3 = FCtxRMD160.h3;
        ctx.FCtxRMD160.h4 = FCtxRMD160.h4;
        ctx.FCtxRMD160.h5 = FCtxRMD160.h5;
        if ((FCtxSHA256.Buffer != null ? FCtxSHA256.Buffer.length : 0) != 0)
            SBUtils.sbMove(FCtxSHA256.Buffer, 0, ctx.FCtxSHA256.Buffer, 0, 64);
        ctx.FCtxSHA256.Size = this.FCtxSHA256.Size;
        ctx.FCtxSHA256.BufSize = this.FCtxSHA256.BufSize;
        ctx.FCtxSHA256.A = this.FCtxSHA256.A;
        ctx.FCtxSHA256.B = this.FCtxSHA256.B;
        ctx.FCtxSHA256.C = this.FCtxSHA256.C;
        ctx.FCtxSHA256.D = this.FCtxSHA256.D;
        ctx.FCtxSHA256.E = this.FCtxSHA256.E;
        ctx.FCtxSHA256.F = this.FCtxSHA256.F;
        ctx.FCtxSHA256.G = this.FCtxSHA256.G;
        ctx.FCtxSHA256.H = this.FCtxSHA256.H;
        if ((FCtxSHA512.Buffer != null ? FCtxSHA512.Buffer.length : 0) != 0)
            SBUtils.sbMove(FCtxSHA512.Buffer, 0, ctx.FCtxSHA512.Buffer, 0, 128);
        ctx.FCtxSHA512.Size = this.FCtxSHA512.Size;
        ctx.FCtxSHA512.BufSize = this.FCtxSHA512.BufSize;
        ctx.FCtxSHA512.A = this.FCtxSHA512.A;
        ctx.FCtxSHA512.B = this.FCtxSHA512.B;
        ctx.FCtxSHA512.C = this.FCtxSHA512.C;
        ctx.FCtxSHA512.D = this.FCtxSHA512.D;
        ctx.FCtxSHA512.E = this.FCtxSHA512.E;
        ctx.FCtxSHA512.F = this.FCtxSHA512.F;
        ctx.FCtxSHA512.G = this.FCtxSHA512.G;
        ctx.FCtxSHA512.H = this.FCtxSHA512.H;
        // The SHA-3 copy length is the source context's BlockLen. The state arrays A to D are
        // copied element by element over their source lengths.
        if ((FCtxSHA3.Buffer != null ? FCtxSHA3.Buffer.length : 0) != 0)
            SBUtils.sbMove(FCtxSHA3.Buffer, 0, ctx.FCtxSHA3.Buffer, 0, FCtxSHA3.BlockLen);
        ctx.FCtxSHA3.Size = this.FCtxSHA3.Size;
        ctx.FCtxSHA3.BufSize = this.FCtxSHA3.BufSize;
        for (int i = 0, stop_4 = (FCtxSHA3.A != null ? FCtxSHA3.A.length : 0) - 1; i <= stop_4; i++)
            ctx.FCtxSHA3.A[i] = this.FCtxSHA3.A[i];
        for (int i = 0, stop_5 = (FCtxSHA3.B != null ? FCtxSHA3.B.length : 0) - 1; i <= stop_5; i++)
            ctx.FCtxSHA3.B[i] = this.FCtxSHA3.B[i];
        for (int i = 0, stop_6 = (FCtxSHA3.C != null ? FCtxSHA3.C.length : 0) - 1; i <= stop_6; i++)
            ctx.FCtxSHA3.C[i] = this.FCtxSHA3.C[i];
        for (int i = 0, stop_7 = (FCtxSHA3.D != null ? FCtxSHA3.D.length : 0) - 1; i <= stop_7; i++)
            ctx.FCtxSHA3.D[i] = this.FCtxSHA3.D[i];
        if ((FCtxBlake2S.Buffer != null ? FCtxBlake2S.Buffer.length : 0) != 0)
            SBUtils.sbMove(FCtxBlake2S.Buffer, 0, ctx.FCtxBlake2S.Buffer, 0, FCtxBlake2S.BlockLen);
        for (int i = 0, stop_8 = (FCtxBlake2S.H != null ? FCtxBlake2S.H.length : 0) - 1; i <= stop_8; i++)
            ctx.FCtxBlake2S.H[i] = this.FCtxBlake2S.H[i];
        for (int i = 0, stop_9 = (FCtxBlake2S.T != null ? FCtxBlake2S.T.length : 0) - 1; i <= stop_9; i++)
            ctx.FCtxBlake2S.T[i] = this.FCtxBlake2S.T[i];
        ctx.FCtxBlake2S.BufSize = this.FCtxBlake2S.BufSize;
        ctx.FCtxBlake2S.HashLength = this.FCtxBlake2S.HashLength;
        if ((FCtxBlake2B.Buffer != null ? FCtxBlake2B.Buffer.length : 0) != 0)
            SBUtils.sbMove(FCtxBlake2B.Buffer, 0, ctx.FCtxBlake2B.Buffer, 0, FCtxBlake2B.BlockLen);
        for (int i = 0, stop_10 = (FCtxBlake2B.H != null ? FCtxBlake2B.H.length : 0) - 1; i <= stop_10; i++)
            ctx.FCtxBlake2B.H[i] = this.FCtxBlake2B.H[i];
        for (int i = 0, stop_11 = (FCtxBlake2B.T != null ? FCtxBlake2B.T.length : 0) - 1; i <= stop_11; i++)
            ctx.FCtxBlake2B.T[i] = this.FCtxBlake2B.T[i];
        ctx.FCtxBlake2B.BufSize = this.FCtxBlake2B.BufSize;
        ctx.FCtxBlake2B.HashLength = this.FCtxBlake2B.HashLength;
        SBWhirlpool.initializeWhirlpool(ctx.FCtxWhirlpool);

        // The Whirlpool arrays are copied only when the source buffer is non-empty. The move size
        // for State is its length shifted left by 3, that is, times 8.
        if ((FCtxWhirlpool.Buffer != null ? FCtxWhirlpool.Buffer.length : 0) != 0) {
            SBUtils.sbMove(FCtxWhirlpool.BitsHashed, 0, ctx.FCtxWhirlpool.BitsHashed, 0,
                    FCtxWhirlpool.BitsHashed != null ? FCtxWhirlpool.BitsHashed.length : 0);
            SBUtils.sbMove(FCtxWhirlpool.Buffer, 0, ctx.FCtxWhirlpool.Buffer, 0,
                    FCtxWhirlpool.Buffer != null ? FCtxWhirlpool.Buffer.length : 0);
            SBUtils.sbMove(FCtxWhirlpool.State, 0, ctx.FCtxWhirlpool.State, 0,
                    (FCtxWhirlpool.State != null ? FCtxWhirlpool.State.length : 0) << 3);
        }

        ctx.FCtxWhirlpool.BufferSize = this.FCtxWhirlpool.BufferSize;
        // The constructor may already have built a UMAC object for the clone. It is freed and
        // replaced by a clone of this object's UMAC state.
        if (FCtxUMAC != null) {
            if (ctx.FCtxUMAC != null) {
                Object[] UmacRef = { ctx.FCtxUMAC };
                SBUtils.freeAndNil(UmacRef);
                ctx.FCtxUMAC = (TElUMAC) UmacRef[0];
            }
            ctx.FCtxUMAC = (TElUMAC) FCtxUMAC.clone();
        }
        // The clone's GOST object is rebuilt with the same concrete type as this one, then its
        // clone method is called with the source object as the argument.
        if (FCtxGOST != null) {
            if (ctx.FCtxGOST != null) {
                Object[] GostRef = { ctx.FCtxGOST };
                SBUtils.freeAndNil(GostRef);
                ctx.FCtxGOST = (TElGOSTBase) GostRef[0];
            }

            if (!(FCtxGOST instanceof TElGOSTMD))
                ctx.FCtxGOST = new TElGOST();
            else
                ctx.FCtxGOST = new TElGOSTMD();
            ctx.FCtxGOST.clone(FCtxGOST);
        }
        return ctx;
    }

    /**
     * Only code 28940 accepts the GOST properties. A parameter-set value must equal the test or
     * the CryptoPro OID, otherwise error 88077, and a raw parameter block must be exactly 128
     * bytes. The SHAKE length property is accepted for any code but is read only by codes
     * 28957/28958.
     */
    public final void setHashFunctionProp(byte[] name, byte[] value) {
        if (FAlgorithm == 28940) {
            if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET))) {
                if (!SBUtils.compareContent(value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP_TEST))) {
                    if (!SBUtils.compareContent(value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP)))
                        throw new EElHashFunctionError(88077, "Invalid property value");
                    // FCtxGOST already exists here, because the constructor's initializeDigest
                    // created it for code 28940.
                    FCtxGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet));
                } else {
                    FCtxGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBGOSTCommon.SB_GOSTR3411_94_TestParamSet));
                }
            } else if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMETERS))) {
                // Any length other than 128, including null, is rejected before a substitution
                // block is built.
                if ((value != null ? value.length : 0) != 128)
                    throw new EElHashFunctionError(88077, "Invalid property value");
                FCtxGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBUtils.stringOfBytes(value)));
            }
        }
        // This check runs for every algorithm, after any GOST handling. A later reset restores the
        // default length for codes 28957/28958.
        if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SHAKE_OUTPUT_LENGTH)))
            FShakeOutputLength = SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
    }

    /**
     * Returns value unchanged for any name except the SHAKE output length, which is returned
     * encoded from FShakeOutputLength.
     */
    public final byte[] getHashFunctionProp(byte[] name, byte[] value) {
        byte[] result = value;
        if (SBUtils.compareContent(name, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SHAKE_OUTPUT_LENGTH)))
            result = SBCryptoProvUtils.getBufferFromInteger(FShakeOutputLength);

        return result;
    }

    public int getAlgorithm() {
        return FAlgorithm;
    }

    public static void fpc_init_typed_consts_helper() {

    }
}
