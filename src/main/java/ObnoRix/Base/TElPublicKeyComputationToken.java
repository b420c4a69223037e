package ObnoRix.Base;

/**
 * One public-key precomputation handed to a TElPublicKeyComputationThread: the parameters it
 * needs and the values it produces (FElg* for Elgamal, FDSA* for DSA, FRSA* and FKeyBlob for RSA
 * key generation, FPrime for a prime). The thread reports back through onThreadTerminate.
 */
public class TElPublicKeyComputationToken extends TSBBaseObject
{
	/**
	 * The job, in the order the thread dispatches on.
	 */
	public enum TTokenType
	{
		ttElgamalEncrypt, ttElgamalSign, ttDSASign, ttPrimeGeneration, ttDSAGeneration, ttRSAGeneration, ttElgamalGeneration;

		public int fpcOrdinal()
		{
			return ordinal();
		}
	}

	protected TTokenType FTokenType;
	protected TElPublicKeyComputationThread FThread;
	protected boolean FFinished;
	protected boolean FSucceeded;

	TLInt FElgP;
	TLInt FElgA;
	TLInt FElgT1;
	TLInt FElgT2;
	TLInt FElgT3;
	TLInt FElgKInv;
	TLInt FDSAP;
	TLInt FDSAQ;
	TLInt FDSAG;
	TLInt FDSAK;
	TLInt FDSAR;
	TLInt FDSAT1;
	TLInt FDSAX;
	TLInt FDSAY;
	TLInt FPrime;
	byte[] FKeyBlob;
	TLInt FRSAM;
	TLInt FRSAPubExp;
	TLInt FRSAPrivExp;
	TLInt FRSAPrime1;
	TLInt FRSAPrime2;
	TLInt FRSAExp1;
	TLInt FRSAExp2;
	TLInt FRSACoeff;

	public TElPublicKeyComputationToken(TTokenType tokenType)
	{
		super();
		FTokenType = tokenType;
		TLInt[] h = new TLInt[1];
		SBMath.lCreate(h); FElgP = h[0];
		SBMath.lCreate(h); FElgA = h[0];
		SBMath.lCreate(h); FElgT1 = h[0];
		SBMath.lCreate(h); FElgT2 = h[0];
		SBMath.lCreate(h); FElgT3 = h[0];
		SBMath.lCreate(h); FElgKInv = h[0];
		SBMath.lCreate(h); FDSAP = h[0];
		SBMath.lCreate(h); FDSAQ = h[0];
		SBMath.lCreate(h); FDSAG = h[0];
		SBMath.lCreate(h); FDSAK = h[0];
		SBMath.lCreate(h); FDSAR = h[0];
		SBMath.lCreate(h); FDSAT1 = h[0];
		SBMath.lCreate(h); FDSAX = h[0];
		SBMath.lCreate(h); FDSAY = h[0];
		SBMath.lCreate(h); FPrime = h[0];
		SBMath.lCreate(h); FRSAM = h[0];
		SBMath.lCreate(h); FRSAPubExp = h[0];
		SBMath.lCreate(h); FRSAPrivExp = h[0];
		SBMath.lCreate(h); FRSAPrime1 = h[0];
		SBMath.lCreate(h); FRSAPrime2 = h[0];
		SBMath.lCreate(h); FRSAExp1 = h[0];
		SBMath.lCreate(h); FRSAExp2 = h[0];
		SBMath.lCreate(h); FRSACoeff = h[0];
		FKeyBlob = SBUtils.emptyArray();
	}

	/**
	 * Starts the computation thread on this token, with g (and y) as its Elgamal/DSA base values.
	 */
	final void start(TLInt g, TLInt y)
	{
		FThread = new TElPublicKeyComputationThread(this);
		if (g != null)
		{
			TLInt[] gRef = {FThread.FElgG};
			SBMath.lCopy(gRef, g);
		}
		if (y != null)
		{
			TLInt[] yRef = {FThread.FElgY};
			SBMath.lCopy(yRef, y);
		}
		FThread.resume();
	}

	/**
	 * Called by the thread when its job has ended, successfully or not.
	 */
	final void onThreadTerminate(TElPublicKeyComputationThread thread)
	{
		FSucceeded = thread.FFinished;
		FFinished = true;
	}

	public final boolean getFinished()
	{
		return FFinished;
	}

	/**
	 * Asks the thread to stop and waits until it has.
	 */
	public final void cancel()
	{
		if (FThread != null && !FFinished)
		{
			FThread.terminate();
			FThread.waitFor();
		}
	}

	/**
	 * Waits for the job; throws when it failed or was canceled.
	 */
	final void waitForResult()
	{
		if (FThread != null)
			FThread.waitFor();
		if (!FFinished || !FSucceeded)
			throw new EElPublicKeyAsyncCalculatorError("Public key precomputation failed");
	}
}
