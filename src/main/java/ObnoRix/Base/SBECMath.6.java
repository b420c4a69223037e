package ObnoRix.Base;

public final class SBECMath
{

/**
 * One entry per byte value, each holding the 16-bit spread form of that byte.
 */
static int[] F2M_SQR_TABLE = new int[256];



// Shift-and-add multiplication of binary polynomials, reduced afterwards.
public static final void f2mPMul(TLInt a, TLInt b, TLInt modulus,
				 TLInt[] shifted, TLInt[] product, int fieldDegree)
{
  TLInt[] productRef = {product[0]};
  f2mPZero(productRef, modulus);
  product[0] = productRef[0];
  // Room for two full-width operands plus one digit, because the shifted copy grows by one bit
  // each round.
  product[0].Length = (a.Length << 1) + 1;
  int productLength = (a.Length << 1) + 1;
  if (productLength >= 1)
    {
      int digit = 0;
      do
	{
	  digit++;
	  product[0].Digits[digit - 1] = 0;
	}
      while (productLength > digit);
    }
  TLInt[] shiftedRef = {shifted[0]};
  SBMath.lCopy(shiftedRef, a);
  shifted[0] = shiftedRef[0];
  int bit = -1;
  int mask = 1;
  do
    {
      // Round number equals the bit position tested by mask, so after 32 rounds every bit of every
      // multiplier digit has been used.
      bit++;
      int bLength = app.buffer.Length;
      if (bLength >= 1)
	{
	  int bDigit = 0;
	  do
	    {
	      bDigit++;
	      if ((app.buffer.Digits[bDigit - 1] & mask) != 0)
		{
		  int shiftedLength = shifted[0].Length;
		  if (shiftedLength >= 1)
		    {
		      int shiftedDigit = 0;
		      do
			{
			  shiftedDigit++;
			  // Digit offset bDigit-1 adds 32 bits per multiplier digit on top of the per-round
			  // bit shift already in shifted.
			  product[0].Digits[shiftedDigit + bDigit - 1 - 1]
			    ^= shifted[0].Digits[shiftedDigit - 1];
			}
		      while (shiftedLength > shiftedDigit);
		    }
		}
	    }
	  while (bLength > bDigit);
	}
      TLInt[] shlRef = {shifted[0]};
      SBMath.lShl(shlRef);
      shifted[0] = shlRef[0];
      mask <<= 1;
    }
  while (bit < 31);
  TLInt[] reduceRef = {product[0]};
  f2mPReduce(reduceRef, modulus, fieldDegree);
  product[0] = reduceRef[0];
}



// Squares by spreading the bits of each byte through the lookup table.
public static final void f2mPSqr(TLInt value, TLInt modulus, TLInt[] square, int fieldDegree)
{
  // Squaring over GF(2) spreads bit i to bit 2i, so the length doubles before reduction.
  square[0].Length = value.Length << 1;
  int lastDigit = value.Length - 1;
  if (lastDigit >= 0)
    {
      int digit = -1;
      do
	{
	  digit++;
	  // The low two bytes of digit j fill square digit 2j and the high two fill digit 2j+1. Byte
	  // 0b1011 spreads to 0b1000101.
	  square[0].Digits[(digit << 1) + 1 - 1]
	    = (F2M_SQR_TABLE[value.Digits[digit + 1 - 1] >>> 8 & 0xff] << 16
	       | (F2M_SQR_TABLE
		  [value.Digits[digit + 1 - 1] & 0xff]));
	  square[0].Digits[(digit << 1) + 2 - 1]
	    = (F2M_SQR_TABLE[value.Digits[digit + 1 - 1] >>> 24 & 0xff] << 16
	       | (F2M_SQR_TABLE
		  [value.Digits[digit + 1 - 1] >>> 16 & 0xff]));
	}
      while (lastDigit > digit);
    }
  TLInt[] reduceRef = {square[0]};
  f2mPReduce(reduceRef, modulus, fieldDegree);
  square[0] = reduceRef[0];
}



// Divides by x; an odd value gets the modulus added first.
public static final void f2mPDivX(TLInt value, TLInt modulus, TLInt[] result)
{
  // An odd value has constant term 1; adding the modulus, whose constant term is also 1, makes it
  // divisible by x before the one-bit right shift.
  if ((value.Digits[0] & 0x1) != 0)
    {
      // Every digit takes bit 0 of the next digit into bit 31; value must have at least
      // modulus.Length digits.
      int count = modulus.Length - 1;
      if (count >= 1)
	{
	  int digit = 0;
	  do
	    {
	      digit++;
	      // Ascending order reads digits i and i+1 before writing digit i and never reads i again,
	      // so result may be the same object as value.
	      result[0].Digits[digit - 1]
		= ((modulus.Digits[digit + 1 - 1] ^ value.Digits[digit + 1 - 1])
		   << 31
		   | ((modulus.Digits[digit - 1]
		       ^ value.Digits[digit - 1])
		      >>> 1));
	    }
	  while (count > digit);
	}
      result[0].Digits[modulus.Length - 1]
	= ((modulus.Digits[modulus.Length - 1]
	    ^ value.Digits[modulus.Length - 1])
	   >>> 1);
    }
  else
    {
      int count = modulus.Length - 1;
      if (count >= 1)
	{
	  int digit = 0;
	  do
	    {
	      digit++;
	      result[0].Digits[digit - 1]
		= (value.Digits[digit + 1 - 1] << 31
		   | value.Digits[digit - 1] >>> 1);
	    }
	  while (count > digit);
	}
      result[0].Digits[modulus.Length - 1]
	= value.Digits[modulus.Length - 1] >>> 1;
    }
}



// Binary extended Euclid: numerator * divisor^-1 modulo the field polynomial.
public static final void f2mPDiv(TLInt numerator, TLInt divisor, TLInt modulus,
				 TLInt[] quotient)
{
  TLInt[] uNew = new TLInt[1];
  SBMath.lCreate(uNew);
  TLInt u = uNew[0];
  TLInt[] vNew = new TLInt[1];
  SBMath.lCreate(vNew);
  TLInt v = vNew[0];
  TLInt[] g1New = new TLInt[1];
  SBMath.lCreate(g1New);
  TLInt g1 = g1New[0];
  TLInt[] g2New = new TLInt[1];
  SBMath.lCreate(g2New);
  TLInt g2 = g2New[0];
  TLInt[] uRef = {u};
  SBMath.lCopy(uRef, divisor);
  u = uRef[0];
  TLInt[] vRef = {v};
  SBMath.lCopy(vRef, modulus);
  v = vRef[0];
  TLInt[] g1Ref = {g1};
  SBMath.lCopy(g1Ref, numerator);
  g1 = g1Ref[0];
  // Widened to the modulus width so f2mPDivX reads a full-length value.
  g1.Length = modulus.Length;
  TLInt[] g2Ref = {g2};
  f2mPZero(g2Ref, modulus);
  g2 = g2Ref[0];
  // Invariants: g1*divisor = numerator*u and g2*divisor = numerator*v modulo the field polynomial.
  // Once u or v is 1, its partner g holds the quotient. A zero divisor never leaves the halving
  // loop.
  while (!(f2mPIsOne(u, modulus) | f2mPIsOne(v, modulus)))
    {
      while ((u.Digits[0] & 0x1) == 0)
	{
	  TLInt[] uHalf = {u};
	  f2mPDivX(u, modulus, uHalf);
	  u = uHalf[0];
	  TLInt[] g1Half = {g1};
	  f2mPDivX(g1, modulus, g1Half);
	  g1 = g1Half[0];
	}
      while ((v.Digits[0] & 0x1) == 0)
	{
	  TLInt[] vHalf = {v};
	  f2mPDivX(v, modulus, vHalf);
	  v = vHalf[0];
	  TLInt[] g2Half = {g2};
	  f2mPDivX(g2, modulus, g2Half);
	  g2 = g2Half[0];
	}
      // Adding the smaller of u and v into the larger keeps both invariants and lowers the degree
      // of the larger.
      if (f2mPCmp(u, v, modulus) == 1)
	{
	  TLInt[] uSum = {u};
	  f2mPAdd(u, v, modulus, uSum);
	  u = uSum[0];
	  TLInt[] g1Sum = {g1};
	  f2mPAdd(g1, g2, modulus, g1Sum);
	  g1 = g1Sum[0];
	}
      else
	{
	  TLInt[] vSum = {v};
	  f2mPAdd(v, u, modulus, vSum);
	  v = vSum[0];
	  TLInt[] g2Sum = {g2};
	  f2mPAdd(g2, g1, modulus, g2Sum);
	  g2 = g2Sum[0];
	}
    }
  // Whichever of u or v reached 1 decides which partner holds the answer.
  if (!f2mPIsOne(u, modulus))
    {
      TLInt[] resultRef = {quotient[0]};
      SBMath.lCopy(resultRef, g2);
      quotient[0] = resultRef[0];
    }
  else
    {
      TLInt[] resultRef = {quotient[0]};
      SBMath.lCopy(resultRef, g1);
      quotient[0] = resultRef[0];
    }
  TLInt[] uFree = {u};
  SBMath.lDestroy(uFree);
  u = uFree[0];
  TLInt[] vFree = {v};
  SBMath.lDestroy(vFree);
  v = vFree[0];
  TLInt[] g1Free = {g1};
  SBMath.lDestroy(g1Free);
  g1 = g1Free[0];
  TLInt[] g2Free = {g2};
  SBMath.lDestroy(g2Free);
  g2 = g2Free[0];
}



// Binary extended Euclid: value^-1 modulo the field polynomial.
public static final void f2mPInv(TLInt value, TLInt modulus, TLInt[] inverse)
{
  TLInt[] uNew = new TLInt[1];
  SBMath.lCreate(uNew);
  TLInt u = uNew[0];
  TLInt[] vNew = new TLInt[1];
  SBMath.lCreate(vNew);
  TLInt v = vNew[0];
  TLInt[] g1New = new TLInt[1];
  SBMath.lCreate(g1New);
  TLInt g1 = g1New[0];
  TLInt[] g2New = new TLInt[1];
  SBMath.lCreate(g2New);
  TLInt g2 = g2New[0];
  TLInt[] uRef = {u};
  SBMath.lCopy(uRef, value);
  u = uRef[0];
  TLInt[] vRef = {v};
  SBMath.lCopy(vRef, modulus);
  v = vRef[0];
  TLInt[] g1Ref = {g1};
  f2mPOne(g1Ref, modulus);
  g1 = g1Ref[0];
  TLInt[] g2Ref = {g2};
  f2mPZero(g2Ref, modulus);
  g2 = g2Ref[0];
  // Same loop as f2mPDiv with numerator 1, so g1 starts at one.
  while (!(f2mPIsOne(u, modulus) | f2mPIsOne(v, modulus)))
    {
      while ((u.Digits[0] & 0x1) == 0)
	{
	  TLInt[] uHalf = {u};
	  f2mPDivX(u, modulus, uHalf);
	  u = uHalf[0];
	  TLInt[] g1Half = {g1};
	  f2mPDivX(g1, modulus, g1Half);
	  g1 = g1Half[0];
	}
      while ((v.Digits[0] & 0x1) == 0)
	{
	  TLInt[] vHalf = {v};
	  f2mPDivX(v, modulus, vHalf);
	  v = vHalf[0];
	  TLInt[] g2Half = {g2};
	  f2mPDivX(g2, modulus, g2Half);
	  g2 = g2Half[0];
	}
      if (f2mPCmp(u, v, modulus) == 1)
	{
	  TLInt[] uSum = {u};
	  f2mPAdd(u, v, modulus, uSum);
	  u = uSum[0];
	  TLInt[] g1Sum = {g1};
	  f2mPAdd(g1, g2, modulus, g1Sum);
	  g1 = g1Sum[0];
	}
      else
	{
	  TLInt[] vSum = {v};
	  f2mPAdd(v, u, modulus, vSum);
	  v = vSum[0];
	  TLInt[] g2Sum = {g2};
	  f2mPAdd(g2, g1, modulus, g2Sum);
	  g2 = g2Sum[0];
	}
    }
  if (!f2mPIsOne(u, modulus))
    {
      TLInt[] resultRef = {inverse[0]};
      SBMath.lCopy(resultRef, g2);
      inverse[0] = resultRef[0];
    }
  else
    {
      TLInt[] resultRef = {inverse[0]};
      SBMath.lCopy(resultRef, g1);
      inverse[0] = resultRef[0];
    }
  TLInt[] uFree = {u};
  SBMath.lDestroy(uFree);
  u = uFree[0];
  TLInt[] vFree = {v};
  SBMath.lDestroy(vFree);
  v = vFree[0];
  TLInt[] g1Free = {g1};
  SBMath.lDestroy(g1Free);
  g1 = g1Free[0];
  TLInt[] g2Free = {g2};
  SBMath.lDestroy(g2Free);
  g2 = g2Free[0];
}



static final void f2mPHalfTrace(TLInt value, TLInt modulus, TLInt[] halfTrace, int fieldDegree)
{
  int bitCount = SBMath.lBitCount(modulus);
  TLInt[] squareNew = new TLInt[1];
  SBMath.lCreate(squareNew);
  TLInt square = squareNew[0];
  TLInt[] resultRef = {halfTrace[0]};
  SBMath.lCopy(resultRef, value);
  halfTrace[0] = resultRef[0];
  // The modulus has m+1 bits for degree m, so this runs (m-1)/2 rounds; m = 163 gives 164 bits and
  // 81 rounds.
  int rounds = bitCount - 1 >>> 1;
  if (rounds >= 1)
    {
      int round = 0;
      do
	{
	  // Each round sets h to h^4 + value, which builds value + value^4 + value^16 + ... one term
	  // per round.
	  round++;
	  TLInt[] squareRef = {square};
	  f2mPSqr(halfTrace[0], modulus, squareRef, fieldDegree);
	  square = squareRef[0];
	  TLInt[] fourthPowerRef = {halfTrace[0]};
	  f2mPSqr(square, modulus, fourthPowerRef, fieldDegree);
	  halfTrace[0] = fourthPowerRef[0];
	  TLInt[] sumRef = {halfTrace[0]};
	  f2mPAdd(halfTrace[0], value, modulus, sumRef);
	  halfTrace[0] = sumRef[0];
	}
      while (rounds > round);
    }
  TLInt[] squareFree = {square};
  SBMath.lDestroy(squareFree);
  square = squareFree[0];
}



static final void f2mPExp(TLInt base, TLInt exponent, TLInt modulus,
			  TLInt[] power, int fieldDegree)
{
  TLInt[] squareNew = new TLInt[1];
  SBMath.lCreate(squareNew);
  TLInt square = squareNew[0];
  TLInt[] scratchNew = new TLInt[1];
  SBMath.lCreate(scratchNew);
  TLInt scratch = scratchNew[0];
  try
    {
      TLInt[] powerRef = {power[0]};
      SBMath.lCopy(powerRef, base);
      power[0] = powerRef[0];
      // The top bit of the exponent is covered by starting from base, so scanning begins one bit
      // lower. Exponent 5 (101): 3 bits, start at bit 1; bit 1 is 0 giving b^2, bit 0 is 1 giving
      // b^4*b = b^5.
      int topBit = SBMath.lBitCount(exponent) - 2;
      if (topBit >= 0)
	{
	  int bit = topBit + 1;
	  do
	    {
	      bit--;
	      TLInt[] squareRef = {square};
	      f2mPSqr(power[0], modulus, squareRef, fieldDegree);
	      square = squareRef[0];
	      if (!SBMath.lBitSet(exponent, bit))
		{
		  TLInt[] copyRef = {power[0]};
		  SBMath.lCopy(copyRef, square);
		  power[0] = copyRef[0];
		}
	      else
		{
		  TLInt[] scratchRef = {scratch};
		  TLInt[] productRef = {power[0]};
		  f2mPMul(square, base, modulus, scratchRef, productRef, fieldDegree);
		  scratch = scratchRef[0];
		  power[0] = productRef[0];
		}
	    }
	  while (bit > 0);
	}
    }
  finally
    {
      TLInt[] scratchFree = {scratch};
      SBMath.lDestroy(scratchFree);
      scratch = scratchFree[0];
      TLInt[] squareFree = {square};
      SBMath.lDestroy(squareFree);
      square = squareFree[0];
    }
}



// Solves z^2 + z = beta; returns false when there is no solution.
static final boolean f2mPSolveQE(TLInt beta, TLInt modulus, TLInt[] root,
				 int fieldDegree)
{
  try
    {
      boolean bool;
      int modulusDegree = SBMath.lBitCount(modulus) - 1;
      // The half-trace gives a root only when one exists, so the result is checked by recomputing
      // h^2 + h.
      if ((modulusDegree & 0x1) == 1)
	{
	  // odd degree: the half-trace is the candidate root
	  TLInt[] halfTraceNew = new TLInt[1];
	  SBMath.lCreate(halfTraceNew);
	  TLInt halfTrace = halfTraceNew[0];
	  TLInt[] checkNew = new TLInt[1];
	  SBMath.lCreate(checkNew);
	  TLInt check = checkNew[0];
	  try
	    {
	      TLInt[] halfTraceRef = {halfTrace};
	      f2mPHalfTrace(beta, modulus, halfTraceRef, fieldDegree);
	      halfTrace = halfTraceRef[0];
	      TLInt[] checkRef = {check};
	      f2mPSqr(halfTrace, modulus, checkRef, fieldDegree);
	      check = checkRef[0];
	      TLInt[] checkSum = {check};
	      f2mPAdd(check, halfTrace, modulus, checkSum);
	      check = checkSum[0];
	      if (f2mPCmp(beta, check, modulus) == 0)
		{
		  TLInt[] rootRef = {root[0]};
		  SBMath.lCopy(rootRef, halfTrace);
		  root[0] = rootRef[0];
		  bool = true;
		}
	      else
		bool = false;
	    }
	  finally
	    {
	      TLInt[] checkFree = {check};
	      SBMath.lDestroy(checkFree);
	      check = checkFree[0];
	      TLInt[] halfTraceFree = {halfTrace};
	      SBMath.lDestroy(halfTraceFree);
	      halfTrace = halfTraceFree[0];
	    }
	}
      else
	{
	  // even degree: retried with a new random element until a root is found
	  TLInt[] randomNew = new TLInt[1];
	  SBMath.lCreate(randomNew);
	  TLInt random = randomNew[0];
	  TLInt[] tempNew = new TLInt[1];
	  SBMath.lCreate(tempNew);
	  TLInt temp = tempNew[0];
	  TLInt[] squareNew = new TLInt[1];
	  SBMath.lCreate(squareNew);
	  TLInt square = squareNew[0];
	  TLInt[] productNew = new TLInt[1];
	  SBMath.lCreate(productNew);
	  TLInt product = productNew[0];
	  TLInt[] zNew = new TLInt[1];
	  SBMath.lCreate(zNew);
	  TLInt z = zNew[0];
	  TLInt[] wNew = new TLInt[1];
	  SBMath.lCreate(wNew);
	  TLInt w = wNew[0];
	  try
	    {
	      while (true)
		{
		  TLInt[] randomRef = {random};
		  // The random element has the modulus width and is reduced into the field before use.
		  SBMath.lGenerate(randomRef, modulus.Length);
		  random = randomRef[0];
		  TLInt[] reducedRef = {random};
		  f2mPReduce(reducedRef, modulus, fieldDegree);
		  random = reducedRef[0];
		  TLInt[] zRef = {z};
		  f2mPZero(zRef, modulus);
		  z = zRef[0];
		  TLInt[] wRef = {w};
		  SBMath.lCopy(wRef, beta);
		  w = wRef[0];
		  // After m-1 steps w holds the sum of beta^(2^i), the trace of beta. A nonzero w means
		  // there is no solution.
		  int steps = modulusDegree - 1;
		  if (steps >= 1)
		    {
		      int step = 0;
		      do
			{
			  step++;
			  TLInt[] squareRef = {square};
			  f2mPSqr(w, modulus, squareRef, fieldDegree);
			  square = squareRef[0];
			  TLInt[] scratchRef = {temp};
			  TLInt[] productRef = {product};
			  f2mPMul(random, square, modulus, scratchRef, productRef,
				  fieldDegree);
			  temp = scratchRef[0];
			  product = productRef[0];
			  TLInt[] zSquareRef = {temp};
			  f2mPSqr(z, modulus, zSquareRef, fieldDegree);
			  temp = zSquareRef[0];
			  TLInt[] zSumRef = {z};
			  f2mPAdd(product, temp, modulus, zSumRef);
			  z = zSumRef[0];
			  TLInt[] wSumRef = {w};
			  f2mPAdd(square, beta, modulus, wSumRef);
			  w = wSumRef[0];
			}
		      while (steps > step);
		    }
		  if (!f2mPIsZero(w, modulus))
		    {
		      bool = false;
		      break;
		    }
		  TLInt[] checkRef = {temp};
		  f2mPSqr(z, modulus, checkRef, fieldDegree);
		  temp = checkRef[0];
		  TLInt[] checkSum = {temp};
		  f2mPAdd(temp, z, modulus, checkSum);
		  temp = checkSum[0];
		  // z^2 + z = 0 means z is 0 or 1, which is not a usable root; the loop draws another
		  // random element.
		  if (f2mPIsZero(temp, modulus))
		    continue;
		  TLInt[] rootRef = {root[0]};
		  SBMath.lCopy(rootRef, z);
		  root[0] = rootRef[0];
		  bool = true;
		  break;
		}
	    }
	  finally
	    {
	      TLInt[] wFree = {w};
	      SBMath.lDestroy(wFree);
	      w = wFree[0];
	      TLInt[] zFree = {z};
	      SBMath.lDestroy(zFree);
	      z = zFree[0];
	      TLInt[] productFree = {product};
	      SBMath.lDestroy(productFree);
	      product = productFree[0];
	      TLInt[] squareFree = {square};
	      SBMath.lDestroy(squareFree);
	      square = squareFree[0];
	      TLInt[] tempFree = {temp};
	      SBMath.lDestroy(tempFree);
	      temp = tempFree[0];
	      TLInt[] randomFree = {random};
	      SBMath.lDestroy(randomFree);
	      random = randomFree[0];
	    }
	}
      return bool;
    }
  catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
}
}
