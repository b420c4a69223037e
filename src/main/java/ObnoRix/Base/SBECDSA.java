/*
 * Generates EC key pairs, signs and verifies ECDSA signatures over curves given as raw byte-array
 * parameters, and encodes and decodes the private key as an ASN.1 structure. The curve parameters
 * (a, b, generator, order, modulus) arrive as byte buffers. SBUtils and SBECCommon turn them into
 * TLInt values, which go to the SBECMath point routines, and a field code chooses the prime-field
 * or the other field routines. Results come back through one-element arrays, and the buffer-based
 * methods first compare the caller's lengths with the order and modulus sizes; when a buffer is
 * too small they only write the needed sizes back. externalGenerateEx instead goes through
 * intExternalGenerate and intExternalGenerateJava, which build a java.security ECParameterSpec and
 * let the platform KeyPairGenerator make the key.
 */
package ObnoRix.Base;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.freepascal.rtl.system;

/**
 * Holds only static members and no shared state, so calls do not affect each other; each method
 * creates and destroys its own big integers.
 */
public final class SBECDSA
{

/**
 * Message for the EElECError that signEx raises when the private key has more bytes than the
 * order.
 */
static final String SInvalidECParameter = "Invalid EC parameter";

/**
 * Message for the EElECError raised in the generate, sign and verify paths when the field code is
 * neither 24577 nor 24578.
 */
static final String SUnsupportedField = "Unsupported field";

/**
 * Builds a java.security curve from the raw parameters and lets the platform "EC" KeyPairGenerator
 * produce the key, returning the private scalar in d and the public point in x and y. It returns
 * true on success. If an exception is not claimed by defaultExceptionHandler, it returns false and
 * all three outputs stay null.
 */
public static final boolean intExternalGenerateJava(
    byte[] a,
    byte[] b,
    byte[] gx,
    byte[] gy,
    byte[] order,
    byte[] modulus,
    int curve,
    byte[] curveOID,
    int field,
    int mode,
    byte[][] d,
    byte[][] x,
    byte[][] y)
{
  try
  {
    boolean result;
    result = false;
    // The outputs are cleared before any work, so a failure anywhere below leaves callers holding
    // null; externalGenerateEx relies on this when it tests for a null private value.
    d[0] = null;
    x[0] = null;
    y[0] = null;
    int[] k = new int[0];
    SBUtils.intCheckA();
    try
    {
      ECField fieldSpec;
      // Any field code other than 24577 builds an ECFieldF2m: the modulus is read as an integer
      // and getBinaryFieldK derives from it the degree m and the three k values.
      if (field != 24577)
      {
        TLInt poly = createLInt();
        TLInt[] out1 = new TLInt[1];
        try
        {
          out1[0] = poly;
          // Offset 0 and the full length make it read the whole modulus buffer; a null modulus
          // gives length 0.
          SBUtils.pointerToLInt(out1, modulus, 0, (modulus != null ? modulus.length : 0));
          poly = out1[0];

          int[] m = {0};
          int[] k1 = {0};
          int[] k2 = {0};
          int[] k3 = {0};
          // getBinaryFieldK returns its four results through one-element holders, which are copied
          // into the k array below.
          SBECMath.getBinaryFieldK(poly, m, k1, k2, k3);

          int[][] tmpK = new int[1][];
          system.fpc_initialize_array_dynarr(tmpK, 0);
          tmpK[0] = k;
          // Exactly three entries are always passed. The platform constructor rejects k values
          // that are not strictly decreasing between m-1 and 1 with IllegalArgumentException,
          // which lands in the catch below.
          SBUtils.setLength(tmpK, 3);
          k = tmpK[0];
          k[0] = k1[0];
          k[1] = k2[0];
          k[2] = k3[0];
          fieldSpec = new ECFieldF2m(m[0], k);
        }
        finally
        {
          // The temporary integer is destroyed whether or not building the field threw.
          SBMath.lDestroy(new TLInt[]{ poly });
        }
      }
      else  // F(p)
      {
        // Each raw parameter passes through sbbIntToJavaInt and byteArrayToJByteArray before
        // BigInteger reads it as big-endian two's-complement bytes.
        BigInteger intmodulus = new BigInteger(SBUtils.byteArrayToJByteArray(SBMath.sbbIntToJavaInt(modulus)));
        fieldSpec = new ECFieldFp(intmodulus);
      }
      EllipticCurve curveSpec = new EllipticCurve(fieldSpec,
        new BigInteger(SBUtils.byteArrayToJByteArray(SBMath.sbbIntToJavaInt(a))),
        new BigInteger(SBUtils.byteArrayToJByteArray(SBMath.sbbIntToJavaInt(b))));
      ECPoint genP = new ECPoint(new BigInteger(SBUtils.byteArrayToJByteArray(SBMath.sbbIntToJavaInt(gx))),
        new BigInteger(SBUtils.byteArrayToJByteArray(SBMath.sbbIntToJavaInt(gy))));

      // A non-empty OID replaces the curve argument. The curve code is used below only to look up
      // the cofactor.
      if( (curveOID != null ? curveOID.length : 0) > 0 )
      {
        curve = SBECCommon.getCurveByOID(curveOID);
      }
      // cofactorByCurve is keyed by the curve code, so the code chosen above decides the cofactor
      // the generator is given.
      ECParameterSpec spec = new ECParameterSpec(curveSpec, genP, new BigInteger(SBUtils.byteArrayToJByteArray(SBMath.sbbIntToJavaInt(order))),
        SBECCommon.cofactorByCurve(curve));
      // getInstance throws NoSuchAlgorithmException when no provider offers "EC", and initialize
      // throws InvalidAlgorithmParameterException for a spec it rejects; the catch handles both.
      KeyPairGenerator kg = KeyPairGenerator.getInstance("EC");
      kg.initialize(spec);
      KeyPair kp = kg.genKeyPair();
      ECPublicKey publicKey = (ECPublicKey) kp.getPublic();
      ECPrivateKey privateKey = (ECPrivateKey) kp.getPrivate();

      publicKey.getParams();

      // BigInteger.toByteArray gives the minimal two's-complement form, which can carry an extra
      // leading zero byte: a 256-bit value with its top bit set comes out as 33 bytes. The bytes
      // then pass through jByteArrayToByteArray and javaIntToSBBInt before reaching the caller.
      x[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(publicKey.getW().getAffineX().toByteArray()));
      y[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(publicKey.getW().getAffineY().toByteArray()));
      d[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(privateKey.getS().toByteArray()));

      result = true;
    }
    catch (Exception e)
    {
      // defaultExceptionHandler decides whether the exception propagates. When it returns false,
      // the failure becomes a false result with null outputs.
      if (SBUtils.defaultExceptionHandler(e))
        throw e;

      result = false;
    }

    return result;
  }
  catch (Throwable thrown)
  {
    // Rethrows handler-approved exceptions, and anything else raised here, unchanged and
    // unwrapped, including checked ones.
    throw sneakyThrow(thrown);
  }

}

/**
 * Runs intExternalGenerateJava with fresh holders, copies the three results out and drops its
 * boolean. Callers detect failure by a null d, which works because the Java routine nulls its
 * outputs before doing anything else.
 */
static final void intExternalGenerate(
    byte[] a,
    byte[] b,
    byte[] gx,
    byte[] gy,
    byte[] order,
    byte[] modulus,
    int curve,
    byte[] curveOID,
    int field,
    int mode,
    byte[][] d,
    byte[][] x,
    byte[][] y)
{
  d[0] = null;
  x[0] = null;
  y[0] = null;
  byte[][] tmpD = new byte[1][];
  system.fpc_initialize_array_dynarr(tmpD, 0);
  byte[][] tmpX = new byte[1][];
  system.fpc_initialize_array_dynarr(tmpX, 0);
  byte[][] tmpY = new byte[1][];
  system.fpc_initialize_array_dynarr(tmpY, 0);
  SBECDSA.intExternalGenerateJava(a, b, gx, gy, order, modulus, curve, curveOID, field, mode, tmpD, tmpX, tmpY);
  d[0] = tmpD[0];
  x[0] = tmpX[0];
  y[0] = tmpY[0];
}

/**
 * Generates a key pair with the library's own point arithmetic. A random scalar below the order
 * becomes the private value k, and k times the generator (gx, gy) becomes the public point (x, y).
 * When any output buffer is too short, it writes the needed lengths and returns false without
 * generating. Otherwise each length is updated to the bytes actually written.
 */
public static final boolean generateEx(
  byte[] a,
  byte[] b,
  byte[] gx,
  byte[] gy,
  byte[] order,
  byte[] modulus,
  int field,
  int mode,
  byte[][] k,
  int[] k_len,
  byte[][] x,
  int[] x_len,
  byte[][] y,
  int[] y_len)
{
  SBUtils.intCheckA();
  boolean result = false;

  // The order's byte length, rounded up: a 256-bit order gives (256 + 7) >>> 3 = 32.
  int len_order = (SBUtils.bufferBitCount(order, 0, (order != null ? order.length : 0 )) + 7) >>> 3;
  int len_field;

  // Outside the prime branch one fewer bit is rounded up: a 161-bit modulus gives (161 + 6) >>> 3
  // = 20 bytes here but 21 in the prime branch.
  if (field != 24577)
    len_field = (SBUtils.bufferBitCount(modulus, 0, (modulus != null ? modulus.length : 0 )) + 7 - 1) >>> 3;
  else
    len_field = (SBUtils.bufferBitCount(modulus, 0, (modulus != null ? modulus.length : 0 )) + 7) >>> 3;

  // in case any of the output buffers is smaller than
  // required, set length output variables to correct
  // sizes and return immediately
  if ((k_len[0] < len_order) || (len_field > x_len[0]) || (len_field > y_len[0]))
  {
    // Only the required sizes are reported; result stays false and no random value is drawn.
    k_len[0] = len_order;
    x_len[0] = len_field;
    y_len[0] = len_field;
  }
  else
  {
    // All ten big integers are created before the try, so the single finally block can destroy
    // each of them whichever step throws.
    TLInt gX = createLInt();
    TLInt gY = createLInt();
    TLInt aL = createLInt();
    TLInt bL = createLInt();
    TLInt dL = createLInt();
    TLInt k0 = createLInt();
    TLInt x3L = createLInt();
    TLInt y3L = createLInt();
    TLInt mR = createLInt();
    TLInt mP = createLInt();
    TLInt[] out1 = new TLInt[1];
    TLInt[] out2 = new TLInt[1];
    try
    {
      // The modulus must be loaded first, because the generator and the coefficients a and b are
      // read as field elements relative to mP. The order is read as a plain integer.
      out1[0] = mP;
      SBUtils.pointerToLInt(out1, modulus, (modulus != null ? modulus.length : 0 ));
      mP = out1[0];
      out1[0] = dL;
      SBUtils.pointerToLInt(out1, order, (order != null ? order.length : 0 ));
      dL = out1[0];

      out1[0] = gX;
      SBECCommon.bufferToFieldElement(gx, out1, mP);
      gX = out1[0];
      out1[0] = gY;
      SBECCommon.bufferToFieldElement(gy, out1, mP);
      gY = out1[0];
      out1[0] = aL;
      SBECCommon.bufferToFieldElement(a, out1, mP);
      aL = out1[0];
      out1[0] = bL;
      SBECCommon.bufferToFieldElement(b, out1, mP);
      bL = out1[0];

      // Draws a random integer sized by dL.Length and reduces it modulo the order, repeating on
      // zero so the private scalar ends up between 1 and order minus 1.
      do
      {
        // generate a random number that is smaller than n
        out1[0] = mR;
        SBMath.lGenerate(out1, dL.Length);
        mR = out1[0];
        out1[0] = k0;
        SBMath.lModEx(mR, dL, out1);
        k0 = out1[0];
      }
      while (SBMath.lNull(k0));

      out1[0] = x3L;
      out2[0] = y3L;
      // Code 24577 runs ecpFpExpJA, 24578 runs ecpf2mPExpLDA (which also takes b), and any other
      // code throws EElECError; the finally block still destroys the integers.
      if (field != 24577)
      {
        if (field == 24578)
        {
          SBECMath.ecpf2mPExpLDA(gX, gY, aL, bL, mP, k0, out1, out2, mode);
        }
        else
          throw new EElECError(SUnsupportedField);
      }
      else
        SBECMath.ecpFpExpJA(gX, gY, mP, aL, k0, out1, out2, mode);
      x3L = out1[0];
      y3L = out2[0];

      // Each result is written by lIntToPointerTrunc into the caller's buffer with the caller's
      // capacity, and the length it reports replaces the caller's length.
      byte[][] tmpBuf = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpBuf, 0);
      tmpBuf[0] = k[0];
      int[] tmpLen = new int[1];
      tmpLen[0] = k_len[0];
      SBUtils.lIntToPointerTrunc(k0, tmpBuf, tmpLen);
      k[0] = tmpBuf[0];
      k_len[0] = tmpLen[0];

      byte[][] tmpBuf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpBuf1, 0);
      tmpBuf1[0] = x[0];
      tmpLen[0] = x_len[0];
      SBUtils.lIntToPointerTrunc(x3L, tmpBuf1, tmpLen);
      x[0] = tmpBuf1[0];
      x_len[0] = tmpLen[0];

      byte[][] tmpBuf2 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpBuf2, 0);
      tmpBuf2[0] = y[0];
      tmpLen[0] = y_len[0];
      SBUtils.lIntToPointerTrunc(y3L, tmpBuf2, tmpLen);
      y[0] = tmpBuf2[0];
      y_len[0] = tmpLen[0];

      result = true;
    }
    finally
    {
      SBMath.lDestroy(new TLInt[]{ gX });
      SBMath.lDestroy(new TLInt[]{ gY });
      SBMath.lDestroy(new TLInt[]{ aL });
      SBMath.lDestroy(new TLInt[]{ bL });
      SBMath.lDestroy(new TLInt[]{ mP });
      SBMath.lDestroy(new TLInt[]{ dL });
      SBMath.lDestroy(new TLInt[]{ k0 });
      SBMath.lDestroy(new TLInt[]{ x3L });
      SBMath.lDestroy(new TLInt[]{ y3L });
      SBMath.lDestroy(new TLInt[]{ mR });
    }
  }

  return result;
}

/**
 * Same size check and scalar multiplication as generateEx. Each coordinate is written into a
 * scratch buffer twice the caller's x length, then copied into x and y as a slice of exactly x_len
 * and y_len bytes. The caller's buffers are filled to the sizes passed in, not to the integer's
 * own length.
 */
public static final boolean generateforSSH(
  byte[] a,
  byte[] b,
  byte[] gx,
  byte[] gy,
  byte[] order,
  byte[] modulus,
  int field,
  int mode,
  byte[][] k,
  int[] k_len,
  byte[][] x,
  int[] x_len,
  byte[][] y,
  int[] y_len)
{
  boolean result = false;
  // The scratch buffers start empty, are sized only after the point is computed, and are released
  // in the finally block.
  byte[] tmp_x = new byte[0];
  byte[] tmp_y = new byte[0];

  SBUtils.intCheckA();

  // get order's and modulus' length
  int len_order = (SBUtils.bufferBitCount(order, 0, (order != null ? order.length : 0 )) + 7) >>> 3;
  int len_field;

  if (field != 24577)
    len_field = (SBUtils.bufferBitCount(modulus, 0, (modulus != null ? modulus.length : 0 )) + 7 - 1) >>> 3;
  else
    len_field = (SBUtils.bufferBitCount(modulus, 0, (modulus != null ? modulus.length : 0 )) + 7) >>> 3;

  // in case any of the output buffers is smaller than
  // required, set length output variables to correct
  // sizes and return immediately
  if ((k_len[0] < len_order) || (len_field > x_len[0]) || (len_field > y_len[0]))
  {
    k_len[0] = len_order;
    x_len[0] = len_field;
    y_len[0] = len_field;
  }
  else
  {
    TLInt gX = createLInt();
    TLInt gY = createLInt();
    TLInt aL = createLInt();
    TLInt bL = createLInt();
    TLInt dL = createLInt();
    TLInt k0 = createLInt();
    TLInt x3L = createLInt();
    TLInt y3L = createLInt();
    TLInt mR = createLInt();
    TLInt mP = createLInt();
    TLInt[] out1 = new TLInt[1];
    TLInt[] out2 = new TLInt[1];
    try
    {
      out1[0] = mP;
      SBUtils.pointerToLInt(out1, modulus, (modulus != null ? modulus.length : 0 ));
      mP = out1[0];
      out1[0] = dL;
      SBUtils.pointerToLInt(out1, order, (order != null ? order.length : 0 ));
      dL = out1[0];

      out1[0] = gX;
      SBECCommon.bufferToFieldElement(gx, out1, mP);
      gX = out1[0];
      out1[0] = gY;
      SBECCommon.bufferToFieldElement(gy, out1, mP);
      gY = out1[0];
      out1[0] = aL;
      SBECCommon.bufferToFieldElement(a, out1, mP);
      aL = out1[0];
      out1[0] = bL;
      SBECCommon.bufferToFieldElement(b, out1, mP);
      bL = out1[0];

      do
      {
        // generate a random number that is smaller than n
        out1[0] = mR;
        // Same non-zero draw as in generateEx: repeat until the value reduced modulo the order is
        // not zero.
        SBMath.lGenerate(out1, dL.Length);
        mR = out1[0];
        out1[0] = k0;
        SBMath.lModEx(mR, dL, out1);
        k0 = out1[0];
      }
      while (SBMath.lNull(k0));

      out1[0] = x3L;
      out2[0] = y3L;
      // Same field dispatch as generateEx, including EElECError for codes other than 24577 and
      // 24578.
      if (field != 24577)
      {
        if (field == 24578)
        {
          SBECMath.ecpf2mPExpLDA(gX, gY, aL, bL, mP, k0, out1, out2, mode);
        }
        else
          throw new EElECError(SUnsupportedField);
      }
      else
        SBECMath.ecpFpExpJA(gX, gY, mP, aL, k0, out1, out2, mode);
      x3L = out1[0];
      y3L = out2[0];

      // temporary buffers of twice the coordinate size
      byte[][] tmpX = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpX, 0);
      tmpX[0] = tmp_x;
      // Twice x_len gives the writer room; the length handed back below marks where the written
      // bytes end.
      SBUtils.setLength(tmpX, x_len[0] * 2);
      tmp_x = tmpX[0];
      byte[][] tmpY = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpY, 0);
      tmpY[0] = tmp_y;
      SBUtils.setLength(tmpY, x_len[0] * 2);
      tmp_y = tmpY[0];

      byte[][] tmpBuf = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpBuf, 0);
      tmpBuf[0] = k[0];
      int[] tmpLen = new int[1];
      tmpLen[0] = k_len[0];
      // The private scalar uses the same truncating write into the caller's k buffer as
      // generateEx.
      SBUtils.lIntToPointerTrunc(k0, tmpBuf, tmpLen);
      k[0] = tmpBuf[0];
      k_len[0] = tmpLen[0];

      byte[][] tmpXB1 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpXB1, 0);
      tmpXB1[0] = tmp_x;
      int[] tmpXLen = new int[1];
      tmpXLen[0] = x_len[0] * 2;
      // Unlike the scalar, the coordinate is written with lIntToPointer into the scratch buffer.
      // The value returned in tmpXLen, not the buffer size, becomes the end position used for the
      // slice.
      SBUtils.lIntToPointer(x3L, tmpXB1, tmpXLen);
      tmp_x = tmpXB1[0];
      int start_x = tmpXLen[0];

      byte[][] tmpYB1 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpYB1, 0);
      tmpYB1[0] = tmp_y;
      int[] tmpYLen = new int[1];
      tmpYLen[0] = x_len[0] * 2;
      SBUtils.lIntToPointer(y3L, tmpYB1, tmpYLen);
      tmp_y = tmpYB1[0];
      int start_y = tmpYLen[0];

      // Each slice is taken relative to the length reported after writing that coordinate.
      SBUtils.sbMove(tmp_x, start_x - x_len[0], x[0], 0, x_len[0]);
      SBUtils.sbMove(tmp_y, start_y - y_len[0], y[0], 0, y_len[0]);

      result = true;
    }
    finally
    {
      SBMath.lDestroy(new TLInt[]{ gX });
      SBMath.lDestroy(new TLInt[]{ gY });
      SBMath.lDestroy(new TLInt[]{ aL });
      SBMath.lDestroy(new TLInt[]{ bL });
      SBMath.lDestroy(new TLInt[]{ mP });
      SBMath.lDestroy(new TLInt[]{ dL });
      SBMath.lDestroy(new TLInt[]{ k0 });
      SBMath.lDestroy(new TLInt[]{ x3L });
      SBMath.lDestroy(new TLInt[]{ y3L });
      SBMath.lDestroy(new TLInt[]{ mR });
      // The scratch buffers are released even when the field code is rejected or a write throws.
      SBUtils.releaseArray(new byte[][]{tmp_x});
      SBUtils.releaseArray(new byte[][]{tmp_y});
    }
  }
  return result;
}

/**
 * Keeps generateEx's buffer-size contract but makes the key with the platform generator, through
 * intExternalGenerate, working on copies of the curve parameters. On success the lengths become
 * those of the produced arrays and the arrays are copied into k, x and y. An exception is either
 * rethrown or, when defaultExceptionHandler declines it, turned into a false result.
 */
public static final boolean externalGenerateEx(
  byte[] a,
  byte[] b,
  byte[] gx,
  byte[] gy,
  byte[] order,
  byte[] modulus,
  int curve,
  byte[] curveOID,
  int field,
  int mode,
  byte[][] k,
  int[] k_len,
  byte[][] x,
  int[] x_len,
  byte[][] y,
  int[] y_len)
{
  boolean result;

  byte[] k1 = new byte[0];
  byte[] x1 = new byte[0];
  byte[] y1 = new byte[0];

  SBUtils.intCheckA();
  result = false;
  int len_order = (SBUtils.bufferBitCount(order, 0, (order != null ? order.length : 0 )) + 7) >>> 3;
  int len_field;

  if (field != 24577)
    len_field = (SBUtils.bufferBitCount(modulus, 0, (modulus != null ? modulus.length : 0 )) + 7 - 1) >>> 3;
  else
    len_field = (SBUtils.bufferBitCount(modulus, 0, (modulus != null ? modulus.length : 0 )) + 7) >>> 3;

  if ((k_len[0] < len_order) || (len_field > x_len[0]) || (len_field > y_len[0]))
  {
    k_len[0] = len_order;
    x_len[0] = len_field;
    y_len[0] = len_field;
  }
  else
  {
    try
    {
      // The inputs are cloned before the call, and these copies are released in the finally block
      // together with the generated arrays.
      byte[] a1 = SBUtils.cloneArray(a);
      byte[] b1 = SBUtils.cloneArray(b);
      byte[] gxc = SBUtils.cloneArray(gx);
      byte[] gyc = SBUtils.cloneArray(gy);
      byte[] orderc = SBUtils.cloneArray(order);
      byte[] mod = SBUtils.cloneArray(modulus);
      try
      {
        byte[][] tmpK1 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpK1, 0);
        tmpK1[0] = k1;
        byte[][] tmpX1 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpX1, 0);
        tmpX1[0] = x1;
        byte[][] tmpY1 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpY1, 0);
        tmpY1[0] = y1;
        SBECDSA.intExternalGenerate(a1, b1, gxc, gyc, orderc, mod, curve, curveOID, field, mode,
          tmpK1, tmpX1, tmpY1);
        k1 = tmpK1[0];
        x1 = tmpX1[0];
        y1 = tmpY1[0];

        // The lengths are taken from the produced arrays, so a null array from a failed generation
        // reports 0.
        k_len[0] = k1 != null ? k1.length : 0;
        x_len[0] = x1 != null ? x1.length : 0;
        y_len[0] = y1 != null ? y1.length : 0;

        int sz = k1 != null ? k1.length : 0;
        byte[][] tmpK = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpK, 0);
        tmpK[0] = k[0];
        // copyOrCloneArray receives the whole produced array (offset 0, length sz) and a holder
        // preloaded with the caller's buffer; whatever the holder ends up with becomes the output.
        SBStrUtils.copyOrCloneArray(k1, 0, sz, tmpK);
        k[0] = tmpK[0];

        sz = x1 != null ? x1.length : 0;
        byte[][] tmpX = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpX, 0);
        tmpX[0] = x[0];
        SBStrUtils.copyOrCloneArray(x1, 0, sz, tmpX);
        x[0] = tmpX[0];

        sz = y1 != null ? y1.length : 0;
        byte[][] tmpY = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpY, 0);
        tmpY[0] = y[0];
        SBStrUtils.copyOrCloneArray(y1, 0, sz, tmpY);
        y[0] = tmpY[0];
      }
      finally
      {
        // Releases the cloned inputs and the generated arrays in one call, each through its own
        // holder.
        byte[][] tmpK2 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpK2, 0);
        tmpK2[0] = k1;
        byte[][] tmpX2 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpX2, 0);
        tmpX2[0] = x1;
        byte[][] tmpY2 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpY2, 0);
        tmpY2[0] = y1;
        SBUtils.releaseArrays(new byte[][]{a1}, new byte[][]{b1}, new byte[][]{gxc}, new byte[][]{gyc},
          new byte[][]{orderc}, new byte[][]{mod}, tmpK2, tmpX2, tmpY2);
      }
      // releaseArrays got k1 through a separate holder and cannot reassign this local, so k1 is
      // null only when intExternalGenerate failed and cleared its output.
      result = k1 != null;
    }
    catch (Exception e)
    {
      // When the handler returns false, the exception is swallowed and result stays false.
      if (SBUtils.defaultExceptionHandler(e))
        throw e;
    }
  }
  return result;
}

/**
 * Produces an ECDSA signature (r, s) of the hash with private scalar d. It rejects a d longer than
 * the order's byte length. When the r or s buffer is too small, it reports the needed size and
 * returns false. It then prepares the hash according to flag bit 0, picks nonces until r is
 * non-zero, and computes s with the nonce's inverse.
 */
public static final boolean signEx(
  byte[] hash,
  byte[] d,
  byte[] a,
  byte[] b,
  byte[] gx,
  byte[] gy,
  byte[] order,
  byte[] modulus,
  int field,
  int mode,
  int flags,
  byte[][] r,
  int[] r_len,
  byte[][] s,
  int[] s_len)
{
  SBUtils.intCheckA();
  boolean result = true;
  TLInt mV = createLInt();
  TLInt gX = createLInt();
  TLInt gY = createLInt();
  TLInt aL = createLInt();
  TLInt bL = createLInt();
  TLInt mK1 = createLInt();
  TLInt mP = createLInt();
  TLInt mM = createLInt();
  TLInt mR = createLInt();
  TLInt y3L = createLInt();
  TLInt xPow = createLInt();
  TLInt yPow = createLInt();
  TLInt mK = createLInt();
  TLInt mKInv = createLInt();
  TLInt mD = createLInt();
  TLInt[] out1 = new TLInt[1];
  TLInt[] out2 = new TLInt[1];
  try
  {
    // The modulus goes first because the four field elements are read relative to mP; mK1 is the
    // group order that every later reduction uses.
    out1[0] = mP;
    SBUtils.pointerToLInt(out1, modulus, (modulus != null ? modulus.length : 0 ));
    mP = out1[0];
    out1[0] = mK1;
    SBUtils.pointerToLInt(out1, order, (order != null ? order.length : 0 ));
    mK1 = out1[0];

    out1[0] = gX;
    SBECCommon.bufferToFieldElement(gx, out1, mP);
    gX = out1[0];
    out1[0] = gY;
    SBECCommon.bufferToFieldElement(gy, out1, mP);
    gY = out1[0];
    out1[0] = aL;
    SBECCommon.bufferToFieldElement(a, out1, mP);
    aL = out1[0];
    out1[0] = bL;
    SBECCommon.bufferToFieldElement(b, out1, mP);
    bL = out1[0];

    // A byte count, e.g. a 521-bit order gives 66.
    int orderBytes = (SBMath.lBitCount(mK1) + 7) >>> 3;
    // A d with more bytes than the order raises EElECError rather than returning false: with a
    // 32-byte order a 33-byte d is rejected, and any shorter one passes.
    if ((d != null ? d.length : 0) > orderBytes)
      throw new EElECError(SInvalidECParameter);
    // This check runs before any randomness is drawn; both lengths are set to orderBytes so the
    // caller can retry with large enough buffers.
    if ((orderBytes > s_len[0]) || (orderBytes > r_len[0]))
    {
      r_len[0] = orderBytes;
      s_len[0] = orderBytes;
      return false;
    }

    // get the hash
    out1[0] = mV;
    SBUtils.pointerToLInt(out1, hash, (hash != null ? hash.length : 0 ));
    mV = out1[0];

    // get the private key
    out1[0] = mM;
    SBUtils.pointerToLInt(out1, d, (d != null ? d.length : 0 ));
    mM = out1[0];

    // Flag bit 0 clear selects truncation; when it is set, the hash goes through the lGreater test
    // and remainder in the else branch instead.
    if ((flags & 1) == 0)
    {
      // truncate the hash to the bit length of the order
      int orderbits = SBMath.lBitCount(mK1);
      int hashbits = 8 * (hash != null ? hash.length : 0 );
      // Shifting right by the excess keeps the leftmost order-length bits: a 64-byte (512-bit)
      // hash with a 256-bit order shifts by 256, while a 32-byte hash with the same order is left
      // as is.
      if (hashbits - orderbits > 0)
      {
        out1[0] = mV;
        SBMath.lShrEx(out1, (hashbits - orderbits));
        mV = out1[0];
      }
    }
    else
    {
      // reduce the hash modulo the curve order
      if (SBMath.lGreater(mK1, mV))
      {
        out1[0] = mD;
        SBMath.lModEx(mV, mK1, out1);
        mD = out1[0];
        out1[0] = mV;
        SBMath.lCopy(out1, mD);
        mV = out1[0];
      }
    }

    // Each pass picks a nonce and computes r, and the loop repeats only when r comes out zero.
    do
    {
      // generate a random number that is smaller than n
      out1[0] = mK;
      // The size argument is orderBytes rounded up to a multiple of four, then divided by four: 66
      // bytes give (66 + 3) >>> 2 = 17, and 32 bytes give 8.
      SBMath.lGenerate(out1, orderBytes + 3 >>> 2);
      mK = out1[0];

      out1[0] = mD;
      SBMath.lModEx(mK, mK1, out1);
      mD = out1[0];

      // make sure k is not zero
      out1[0] = mK;
      // A zero remainder is replaced by 0 + 1, so the nonce is never zero; any other remainder
      // becomes the nonce unchanged.
      if (!SBMath.lNull(mD))
        SBMath.lCopy(out1, mD);
      else
        SBMath.lAdd(mD, 1, out1);
      mK = out1[0];

      out1[0] = xPow;
      out2[0] = yPow;
      // Field dispatch as in generateEx; other codes throw EElECError from inside the loop.
      if (field != 24577)
      {
        if (field == 24578)
        {
          SBECMath.ecpf2mPExpLDA(gX, gY, aL, bL, mP, mK, out1, out2, mode);
        }
        else
          throw new EElECError(SUnsupportedField);
      }
      else
      {
        SBECMath.ecpFpExpJA(gX, gY, mP, aL, mK, out1, out2, mode);
      }
      xPow = out1[0];
      yPow = out2[0];

      out1[0] = mR;
      // r is the x coordinate of the nonce point reduced modulo the order.
      SBMath.lModEx(xPow, mK1, out1);
      mR = out1[0];
    }
    while (SBMath.lNull(mR));

    // s = k^-1 * (hash + d * r) mod n
    out1[0] = mD;
    out2[0] = mKInv;
    // lgcd gets the nonce and the order, and its second output is taken as the nonce's inverse
    // modulo the order.
    SBMath.lgcd(mK, mK1, out1, out2);
    mD = out1[0];
    mKInv = out2[0];

    out1[0] = yPow;
    // The temporaries are reused in sequence: yPow = d * r, xPow = d * r + hash, yPow = (d * r +
    // hash) * k^-1. Only that last product is reduced, into y3L, which becomes s.
    SBMath.lMult(mM, mR, out1);
    yPow = out1[0];
    out1[0] = xPow;
    SBMath.lAdd(yPow, mV, out1);
    xPow = out1[0];
    out1[0] = yPow;
    SBMath.lMult(xPow, mKInv, out1);
    yPow = out1[0];
    out1[0] = y3L;
    SBMath.lModEx(yPow, mK1, out1);
    y3L = out1[0];

    byte[][] tmpBuf = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpBuf, 0);
    tmpBuf[0] = r[0];
    int[] tmpLen = new int[1];
    tmpLen[0] = r_len[0];
    // r and s are written with the caller's capacities, which the earlier check ensured are at
    // least orderBytes.
    SBUtils.lIntToPointerTrunc(mR, tmpBuf, tmpLen);
    r[0] = tmpBuf[0];
    r_len[0] = tmpLen[0];

    byte[][] tmpBuf1 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpBuf1, 0);
    tmpBuf1[0] = s[0];
    tmpLen[0] = s_len[0];
    SBUtils.lIntToPointerTrunc(y3L, tmpBuf1, tmpLen);
    s[0] = tmpBuf1[0];
    s_len[0] = tmpLen[0];
    result = true;
    return result;
  }
  finally
  {
    // This runs on the early false return and on exceptions too, so every integer created above is
    // destroyed.
    SBMath.lDestroy(new TLInt[]{ mV });
    SBMath.lDestroy(new TLInt[]{ gX });
    SBMath.lDestroy(new TLInt[]{ gY });
    SBMath.lDestroy(new TLInt[]{ aL });
    SBMath.lDestroy(new TLInt[]{ bL });
    SBMath.lDestroy(new TLInt[]{ mK1 });
    SBMath.lDestroy(new TLInt[]{ mP });
    SBMath.lDestroy(new TLInt[]{ mM });
    SBMath.lDestroy(new TLInt[]{ mR });
    SBMath.lDestroy(new TLInt[]{ y3L });
    SBMath.lDestroy(new TLInt[]{ xPow });
    SBMath.lDestroy(new TLInt[]{ yPow });
    SBMath.lDestroy(new TLInt[]{ mK });
    SBMath.lDestroy(new TLInt[]{ mKInv });
    SBMath.lDestroy(new TLInt[]{ mD });
  }
}

/**
 * Checks an ECDSA signature (r_sign, s_sign) on the hash against the public point (x_pub, y_pub).
 * It returns false early for coordinates longer than the modulus' byte length, and for an r or s
 * that is zero or greater than the order. It prepares the hash with the same flag bit as signEx.
 * It then forms u1 * G + u2 * Q and accepts when that point's x, reduced modulo the order, equals
 * r.
 */
public static final boolean verifyEx(
  byte[] hash,
  byte[] x_pub,
  byte[] y_pub,
  byte[] r_sign,
  byte[] s_sign,
  byte[] a,
  byte[] b,
  byte[] gx,
  byte[] gy,
  byte[] order,
  byte[] modulus,
  int field,
  int mode,
  int flags)
{
  boolean result = true;
  SBUtils.intCheckA();

  TLInt mHash = createLInt();
  TLInt gR = createLInt();
  TLInt y3P = createLInt();
  TLInt aL = createLInt();
  TLInt bL = createLInt();
  TLInt gK = createLInt();
  TLInt mP = createLInt();
  TLInt x3L = createLInt();
  TLInt y3L = createLInt();
  TLInt biR = createLInt();
  TLInt biS = createLInt();
  TLInt mD = createLInt();
  TLInt xPow = createLInt();
  TLInt yPow = createLInt();
  TLInt xPow1 = createLInt();
  TLInt yPow1 = createLInt();
  TLInt mD1 = createLInt();
  TLInt mD2 = createLInt();
  TLInt mTmp = createLInt();
  TLInt[] out1 = new TLInt[1];
  TLInt[] out2 = new TLInt[1];
  try
  {
    out1[0] = mP;
    SBUtils.pointerToLInt(out1, modulus, (modulus != null ? modulus.length : 0 ));
    mP = out1[0];
    out1[0] = gK;
    SBUtils.pointerToLInt(out1, order, (order != null ? order.length : 0 ));
    gK = out1[0];
    // gR and y3P start as the generator's coordinates and are overwritten later by the combined
    // point.
    out1[0] = gR;
    SBECCommon.bufferToFieldElement(gx, out1, mP);
    gR = out1[0];
    out1[0] = y3P;
    SBECCommon.bufferToFieldElement(gy, out1, mP);
    y3P = out1[0];

    out1[0] = aL;
    SBECCommon.bufferToFieldElement(a, out1, mP);
    aL = out1[0];
    out1[0] = bL;
    SBECCommon.bufferToFieldElement(b, out1, mP);
    bL = out1[0];
    // Holds a byte count, not a bit count: a 256-bit modulus gives 32, so a 33-byte x_pub is
    // refused.
    int fieldbits = (SBMath.lBitCount(mP) + 7) >>> 3;
    if (((x_pub != null ? x_pub.length : 0) > fieldbits) || ((y_pub != null ? y_pub.length : 0) > fieldbits))
      return false;
    // create pubkey point
    out1[0] = x3L;
    SBECCommon.bufferToFieldElement(x_pub, out1, mP);
    x3L = out1[0];
    out1[0] = y3L;
    SBECCommon.bufferToFieldElement(y_pub, out1, mP);
    y3L = out1[0];

    out1[0] = mHash;
    SBUtils.pointerToLInt(out1, hash, (hash != null ? hash.length : 0 ));
    mHash = out1[0];
    out1[0] = biR;
    SBUtils.pointerToLInt(out1, r_sign, (r_sign != null ? r_sign.length : 0 ));
    biR = out1[0];
    out1[0] = biS;
    SBUtils.pointerToLInt(out1, s_sign, (s_sign != null ? s_sign.length : 0 ));
    biS = out1[0];

    // Must match the flag bit the signer used: for a hash longer than the order, truncation and
    // the else branch give different integers.
    if ((flags & 1) == 0)
    {
      // truncate the hash to the bit length of the order
      int orderbits = SBMath.lBitCount(gK);
      int hashbits = 8 * (hash != null ? hash.length : 0 );
      if (hashbits - orderbits > 0)
      {
        out1[0] = mHash;
        SBMath.lShrEx(out1, (hashbits - orderbits));
        mHash = out1[0];
      }
    }
    else
    {
      // reduce the hash modulo the curve order
      if (SBMath.lGreater(gK, mHash))
      {
        out1[0] = mTmp;
        SBMath.lModEx(mHash, gK, out1);
        mTmp = out1[0];
        out1[0] = mHash;
        SBMath.lCopy(out1, mTmp);
        mHash = out1[0];
      }
    }

    // verify the signature
    if ((SBMath.lGreater(biR, gK)) || (SBMath.lGreater(biS, gK)) ||
      (SBMath.lNull(biR)) || (SBMath.lNull(biS)))
    {
      // A zero r or s, or one above the order, fails here before any inversion is attempted.
      return false;
    }

    // w = s^-1 mod n
    out1[0] = mTmp;
    out2[0] = mD;
    // As in signEx, the second lgcd output (mD) is the one used as the inverse; mTmp is reused
    // right afterwards.
    SBMath.lgcd(biS, gK, out1, out2);
    mTmp = out1[0];
    mD = out2[0];

    // u1 = hash * w mod n
    out1[0] = mTmp;
    SBMath.lMult(mD, mHash, out1);
    mTmp = out1[0];
    out1[0] = mD1;
    SBMath.lModEx(mTmp, gK, out1);
    mD1 = out1[0];

    // u2 = r * w mod n
    out1[0] = mTmp;
    SBMath.lMult(mD, biR, out1);
    mTmp = out1[0];
    out1[0] = mD2;
    SBMath.lModEx(mTmp, gK, out1);
    mD2 = out1[0];

    // (gR, y3P) = u1 * G + u2 * Q
    if (field == 24577)
    {
      out1[0] = xPow;
      out2[0] = yPow;
      SBECMath.ecpFpExpJA(gR, y3P, mP, aL, mD1, out1, out2, mode);
      xPow = out1[0];
      yPow = out2[0];
      out1[0] = xPow1;
      out2[0] = yPow1;
      SBECMath.ecpFpExpJA(x3L, y3L, mP, aL, mD2, out1, out2, mode);
      xPow1 = out1[0];
      yPow1 = out2[0];
      out1[0] = gR;
      out2[0] = y3P;
      SBECMath.ecpFpAdd(xPow, yPow, xPow1, yPow1, mP, aL, out1, out2, mode);
      gR = out1[0];
      y3P = out2[0];
    }
    else if (field == 24578)
    {
      out1[0] = xPow;
      out2[0] = yPow;
      SBECMath.ecpf2mPExpLDA(gR, y3P, aL, bL, mP, mD1, out1, out2, mode);
      xPow = out1[0];
      yPow = out2[0];
      out1[0] = xPow1;
      out2[0] = yPow1;
      SBECMath.ecpf2mPExpLDA(x3L, y3L, aL, bL, mP, mD2, out1, out2, mode);
      xPow1 = out1[0];
      yPow1 = out2[0];
      out1[0] = gR;
      out2[0] = y3P;
      SBECMath.ecpf2mPAdd(xPow, yPow, xPow1, yPow1, aL, bL, mP, out1, out2, mode);
      gR = out1[0];
      y3P = out2[0];
    }
    else
      throw new EElECError(SUnsupportedField);

    // An empty x coordinate from the addition is rejected before the modulo comparison.
    if (gR.Length == 0)
      return false;

    out1[0] = mTmp;
    SBMath.lModEx(gR, gK, out1);
    mTmp = out1[0];

    // Equality of x mod n with r is the only acceptance test; every other exit above returns false
    // or throws.
    result = SBMath.lEqual(mTmp, biR);
  }
  finally
  {
    SBMath.lDestroy(new TLInt[]{ mHash });
    SBMath.lDestroy(new TLInt[]{ gR });
    SBMath.lDestroy(new TLInt[]{ y3P });
    SBMath.lDestroy(new TLInt[]{ aL });
    SBMath.lDestroy(new TLInt[]{ bL });
    SBMath.lDestroy(new TLInt[]{ gK });
    SBMath.lDestroy(new TLInt[]{ mP });
    SBMath.lDestroy(new TLInt[]{ x3L });
    SBMath.lDestroy(new TLInt[]{ y3L });
    SBMath.lDestroy(new TLInt[]{ biR });
    SBMath.lDestroy(new TLInt[]{ biS });
    SBMath.lDestroy(new TLInt[]{ mD });
    SBMath.lDestroy(new TLInt[]{ xPow });
    SBMath.lDestroy(new TLInt[]{ yPow });
    SBMath.lDestroy(new TLInt[]{ xPow1 });
    SBMath.lDestroy(new TLInt[]{ yPow1 });
    SBMath.lDestroy(new TLInt[]{ mD1 });
    SBMath.lDestroy(new TLInt[]{ mD2 });
    SBMath.lDestroy(new TLInt[]{ mTmp });
  }
  return result;
}

/**
 * Writes d and the public point into an ASN.1 SEQUENCE: version INTEGER 1, an OCTET STRING holding
 * d, [0] holding the curve OID, and [1] holding a BIT STRING of 0x00, 0x04, x and y. saveToBuffer
 * serializes the tree, and its boolean becomes the result.
 */
public static final boolean encodePrivateKey(byte[] d, byte[] x, byte[] y, int curve, byte[][] output, int[] outputLen)
{
  boolean result;
  TElASN1SimpleTag oct;
  TElASN1ConstrainedTag seq;
  TElASN1ConstrainedTag octs;
  byte[] tmp = new byte[0];

  TElASN1ConstrainedTag dst = TElASN1ConstrainedTag.createInstance();

  // construct the private key asn.1 structure
  dst.setTagId((byte) 48);

  // Tag 2 with the single content byte 1 is the version INTEGER, added ahead of the private key.
  oct = (TElASN1SimpleTag) dst.getField(dst.addField(false));
  oct.setTagId((byte) 2);
  oct.setContent(SBUtils.getByteArrayFromByte((byte) 1));

  result = false;

  try
  {
    // add the d item to the output
    oct = (TElASN1SimpleTag) dst.getField(dst.addField(false));
    // Tag 4 is the OCTET STRING; d is moved into tmp, sized to d's length, so a null d gives empty
    // content.
    oct.setTagId((byte) 4);

    byte[][] tmpBuf = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpBuf, 0);
    tmpBuf[0] = tmp;
    SBUtils.setLength(tmpBuf, d != null ? d.length : 0 );
    tmp = tmpBuf[0];
    SBUtils.sbMove(d, 0, tmp, 0, d != null ? d.length : 0 );

    oct.setContent(SBUtils.cloneArray(tmp));

    // [0] curve parameters
    octs = (TElASN1ConstrainedTag) dst.getField(dst.addField(true));
    // Tag 160 is the constructed context tag [0]; its child with tag 6 receives the OID matching
    // the curve code.
    octs.setTagId((byte) 160);
    oct = (TElASN1SimpleTag) octs.getField(octs.addField(false));
    oct.setTagId((byte) 6);

    // curve OID
    if (curve >= 25097)
    {
      // Codes below 25097, or not listed in the switch, leave the OID tag with no content set.
      switch (curve)
      {
        case 25097:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECP192R1));
          break;
        case 25099:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECP224R1));
          break;
        case 25101:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECP256R1));
          break;
        case 25102:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECP384R1));
          break;
        case 25103:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECP521R1));
          break;
        case 25108:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECT163K1));
          break;
        case 25113:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECT233K1));
          break;
        case 25114:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECT233R1));
          break;
        case 25116:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECT283K1));
          break;
        case 25118:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECT409K1));
          break;
        case 25119:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECT409R1));
          break;
        case 25120:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_SECT571K1));
          break;
        case 25167:
          oct.setContent(SBUtils.cloneArray(SBConstants.SB_OID_EC_CURVE25519));
          break;
      }
    }

    // create publickey object
    seq = (TElASN1ConstrainedTag) dst.getField(dst.addField(true));
    // Tag 161 is [1]; its child gets tag 3 below and holds the point bytes.
    seq.setTagId((byte) 161);
    oct = (TElASN1SimpleTag) seq.getField(seq.addField(false));

    byte[][] tmpBuf1 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpBuf1, 0);
    tmpBuf1[0] = tmp;
    // Two prefix bytes plus both coordinates: 32-byte x and y give 66 bytes.
    SBUtils.setLength(tmpBuf1, (x != null ? x.length : 0) + (y != null ? y.length : 0) + 2);
    tmp = tmpBuf1[0];
    // 0x00 is the BIT STRING unused-bits count, and 0x04 is the uncompressed-point marker that
    // decodePrivateKey checks for.
    tmp[0] = (byte) 0x00;
    tmp[1] = (byte) 0x04;

    // prepare the public value
    // copy X and Y of the public point
    SBUtils.sbMove(x, 0, tmp, 2, (x != null ? x.length : 0));
    SBUtils.sbMove(y, 0, tmp, 2 + (x != null ? x.length : 0), (y != null ? y.length : 0));
    oct.setTagId((byte) 3);
    oct.setContent(SBUtils.cloneArray(tmp));

    byte[][] outTmp = new byte[1][];
    system.fpc_initialize_array_dynarr(outTmp, 0);
    outTmp[0] = output[0];
    int[] outLenTmp = new int[1];
    outLenTmp[0] = outputLen[0];
    // The caller's buffer and length go to saveToBuffer through holders and are copied back
    // whatever it returns.
    result = dst.saveToBuffer(outTmp, outLenTmp);
    output[0] = outTmp[0];
    outputLen[0] = outLenTmp[0];
  }
  finally
  {
    // dst is freed and tmp released whether or not encoding succeeded.
    Object[] freeTmp = new Object[]{dst};
    SBUtils.freeAndNil(freeTmp);
    dst = (TElASN1ConstrainedTag) freeTmp[0];
    byte[][] tmpTmp = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpTmp, 0);
    tmpTmp[0] = tmp;
    SBUtils.releaseArray(tmpTmp);
    tmp = tmpTmp[0];
  }
  return result;
}

/**
 * Parses the structure that encodePrivateKey writes and returns d, the public coordinates and a
 * curve code; malformed input raises EElBasicCryptoError. Once parsing passes, the three lengths
 * are always written back. The data and the curve code are filled in only when d fits d_len and
 * both coordinates fit x_len and y_len; otherwise the method returns false.
 */
public static final boolean decodePrivateKey(
    byte[] input,
    byte[][] d,
    int[] d_len,
    byte[][] x,
    int[] x_len,
    byte[][] y,
    int[] y_len,
    int[] curve)
{

  TElASN1ConstrainedTag oid = null;
  TElASN1ConstrainedTag pki = null;
  TElASN1ConstrainedTag seq = null;

  boolean result;
  int i = 0;
  int pub_len = 0;
  int pub_addition = 0;
  byte[] tmp_oid = null;
  int oid_len = 0;

  TElASN1ConstrainedTag src = TElASN1ConstrainedTag.createInstance();
  try
  {
    // Input that does not parse raises EElBasicCryptoError with an empty message.
    if (!src.loadFromBuffer(input))
      throw new EElBasicCryptoError("");

    // The first element must be a constructed tag 48 (SEQUENCE), or the same error is raised.
    if (src.getCount() < 1 || ((int)src.getField(0).getTagId() & 0xff) != 48 || !src.getField(0).getIsConstrained())
      throw new EElBasicCryptoError("");

    seq = (TElASN1ConstrainedTag) src.getField(0);

    // The version (tag 2) and private key (tag 4) must come first, in that order; the version's
    // value itself is not compared.
    if (!seq.checkType((byte) 48, true) || (seq.getCount() < 2) ||
      !seq.getField(0).checkType((byte) 2, false) || !seq.getField(1).checkType((byte) 4, false))
      throw new EElBasicCryptoError("");

    byte[] privKey = ((TElASN1SimpleTag) seq.getField(1)).getContent();
    // An empty key is rejected, which also keeps the privKey[0] read below in range.
    if ((privKey != null ? privKey.length : 0) == 0)
      throw new EElBasicCryptoError("");

    // if optional params are present extract them from the buffer
    if (seq.getCount() > 2)
    {
      // Scans every optional element. If [0] or [1] appears more than once, the last occurrence
      // wins, because each match overwrites the saved values.
      for (i = 2; i <= seq.getCount() - 1; i++)
      {
        if (seq.getField(i).checkType((byte) 0xA1, true))
        {
          pki = (TElASN1ConstrainedTag) seq.getField(i);
          // Reset for each [1], so an unusable later entry yields pub_len 0 rather than keeping an
          // earlier size.
          pub_len = 0;
          pub_addition = 0;
          if ((pki.getCount() != 0) && !pki.getField(0).getIsConstrained())
          {
            byte[] pubKey = ((TElASN1SimpleTag) pki.getField(0)).getContent();
            int pubKeyLen = (pubKey != null ? pubKey.length : 0 );

            if (pubKeyLen > 0)
            {
              // skip a leading zero byte
              if (((int)pubKey[0] & 0xff) != 0)
                pub_addition = 0;
              else
              {
                pub_addition = 1;
                pubKeyLen--;
              }

              // 0x04 marks an uncompressed point
              if ((pubKeyLen <= 0) || (((int)pubKey[pub_addition] & 0xff) != 4))
                pub_len = 0;
              else
              {
                // pub_addition now points past the prefix, and pub_len is half of what follows
                // 0x04. Content of 00 04 plus 64 bytes gives pubKeyLen 65, pub_addition 2 and
                // pub_len (65 - 1) >>> 1 = 32.
                pub_addition = pub_addition + 1;
                pub_len = (pubKeyLen - 1) >>> 1;
              }
            }
          }
        }

        // if oid was found remember it
        if (seq.getField(i).checkType((byte) 0xA0, true))
        {
          oid = (TElASN1ConstrainedTag) seq.getField(i);
          if ((oid.getCount() != 0) && !oid.getField(0).getIsConstrained())
          {
            // tmp_oid holds the content of the first child; a [0] without a primitive first child
            // clears any OID found earlier.
            tmp_oid = ((TElASN1SimpleTag) oid.getField(0)).getContent();
            oid_len = tmp_oid != null ? tmp_oid.length : 0 ;
          }
          else
          {
            tmp_oid = null;
            oid_len = 0;
          }
        }
      }
    }

    // check if private & public sizes match the output
    int privLen = privKey.length; // normalize the private value
    i = 0;

    if (((int)privKey[0] & 0xff) == 0)  // skip a leading zero byte
    {
      privLen = privLen - 1;
      i = 1;
    }

    // All three sizes must fit; a pub_len of 0, meaning no usable public key, always fits.
    result = (privLen <= d_len[0]) && (pub_len <= x_len[0]) && (pub_len <= y_len[0]);

    // Lengths are reported even when result is false, so the caller learns the sizes needed: a
    // 33-byte key starting with 0 reports 32.
    d_len[0] = privLen;
    x_len[0] = pub_len;
    y_len[0] = pub_len;

    // return private key only if requested buffer could have been filled
    if (result)
    {
      // Copies from offset i, past any skipped zero byte, into the caller's existing d[0] array;
      // the reference itself is not replaced.
      SBUtils.sbMove(privKey, i, d[0], 0, d_len[0]);

      if (pub_len > 0)
      {
        // copy the public point coordinates
        SBUtils.sbMove(((TElASN1SimpleTag) pki.getField(0)).getContent(), pub_addition, x[0], 0, pub_len);
        SBUtils.sbMove(((TElASN1SimpleTag) pki.getField(0)).getContent(), pub_addition + pub_len, y[0], 0, pub_len);
      }

      // return the curve if its parameters were found
      curve[0] = -1;
      // Each known OID constant is compared over its own length with tmp_oid. The first match sets
      // the curve code, and no match leaves -1.
      if (oid_len > 0)
      {
        if ( SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECP192R1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECP192R1)))
        {
          curve[0] = 25097;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECP256R1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECP256R1)))
        {
          curve[0] = 25101;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECT163K1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECT163K1)))
        {
          curve[0] = 25108;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECP224R1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECP224R1)))
        {
          curve[0] = 25099;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECT233K1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECT233K1)))
        {
          curve[0] = 25113;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECT233R1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECT233R1)))
        {
          curve[0] = 25114;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECT283K1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECT283K1)))
        {
          curve[0] = 25116;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECP384R1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECP384R1)))
        {
          curve[0] = 25102;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECT409K1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECT409K1)))
        {
          curve[0] = 25118;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECT409R1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECT409R1)))
        {
          curve[0] = 25119;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECP521R1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECP521R1)))
        {
          curve[0] = 25103;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_SECT571K1)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_SECT571K1)))
        {
          curve[0] = 25120;
        }
        else if (SBUtils.compareMem(SBUtils.bytesOfString(TByteArrayConst.assign_2(SBConstants.SB_OID_EC_CURVE25519)), 0, tmp_oid, 0, SBUtils.constLength(SBConstants.SB_OID_EC_CURVE25519)))
        {
          curve[0] = 25167;
        }
      }
    }
  }
  finally
  {
    // src owns the parsed tree, so it is freed on every exit, including the throws above.
    Object[] freeTmp = new Object[]{ src };
    SBUtils.freeAndNil(freeTmp);
    src = (TElASN1ConstrainedTag) freeTmp[0];
  }
  return result;
}

/**
 * Returns a constant true; nothing is checked at run time.
 */
public static final boolean externalGenerationSupported()
{
    return true;
}

/**
 * Wraps lCreate's out-parameter style so each big integer can be declared and initialized in one
 * statement.
 */
private static TLInt createLInt()
{
  TLInt[] holder = new TLInt[1];
  SBMath.lCreate(holder);
  return holder[0];
}

// rethrows any throwable without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
{
  // T is erased, so the cast checks nothing at run time and checked exceptions pass through
  // unwrapped. The RuntimeException return is never produced; it only lets callers write throw
  // sneakyThrow(t).
  throw (T) thrown;
}

}
