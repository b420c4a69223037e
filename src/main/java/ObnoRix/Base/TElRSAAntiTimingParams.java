/*
 * Keeps an RSA modulus and exponent as byte arrays and hands out a pair of big-integer
 * multipliers, VI and VF, making every state change under the write lock of one TElSharedResource.
 * init stores copies of the key bytes and marks the object initialized but unprepared. The first
 * getNextBlindingPair then runs prepareBlindingPair to draw a fresh pair, and each call copies the
 * current pair out and then squares both members modulo the modulus with updateBlindingPair. reset
 * wipes the pair and key bytes and returns the object to the uninitialized state, and Destroy
 * frees the numbers, the lock and the arrays.
 */
package ObnoRix.Base;

/**
 * <p>This class handles multiplier (V<sub>i</sub>, V<sub>f</sub>) used to defend RSA against timing
 *  attacks in a multithreaded manner.</p>
 */
public class TElRSAAntiTimingParams extends TSBBaseObject {
    /**
     * Current pair handed to the next getNextBlindingPair caller; VI is derived from VF in
     * prepareBlindingPair.
     */
    protected TLInt FVI ;
    protected TLInt FVF ;
    /**
     * Copies of the exponent and modulus bytes taken by init; emptied by reset and by the
     * constructor.
     */
    protected byte[] FRSAE ;
    protected byte[] FRSAM ;
    /**
     * Set by init and cleared by reset; getNextBlindingPair throws error 514 while it is false.
     */
    protected boolean FInitialized ;
    /**
     * False until prepareBlindingPair completes, so a key change or a failed preparation makes the
     * next request draw a new pair.
     */
    protected boolean FPrepared ;
    /**
     * Guards every field write; created in the constructor and freed in Destroy.
     */
    protected TElSharedResource FSharedResource ;
    /**
     * Marks the parameters usable. FPrepared is cleared, so the next call prepares a pair for the
     * new key.
     */
    public final void init(byte[] AM, byte[] AE) {
        FSharedResource.waitToWrite();
        try {
            FRSAM = SBUtils.cloneArray(AM);
            FRSAE = SBUtils.cloneArray(AE);
            FPrepared = false;
            FInitialized = true;
        } finally {
            FSharedResource.done();
        }
    }

    /**
     * After this, getNextBlindingPair throws error 514 until init is called again.
     */
    public final void reset() {
        FSharedResource.waitToWrite();
        try {
            FPrepared = false;
            FInitialized = false;
            TLInt[] viHolder = {FVI};
            SBMath.lZero(viHolder);
            FVI = viHolder[0];
            TLInt[] vfHolder = {FVF};
            SBMath.lZero(vfHolder);
            FVF = vfHolder[0];
            byte[][] rsaeHolder = {FRSAE};
            SBUtils.setLength(rsaeHolder, 0);
            FRSAE = rsaeHolder[0];
            byte[][] rsamHolder = {FRSAM};
            SBUtils.setLength(rsamHolder, 0);
            FRSAM = rsamHolder[0];
        } finally {
            FSharedResource.done();
        }
    }

    /**
     * <p>This method generates a blinding pair coprime to modulus to be used in RSA-related
     *  operations, and returns them.</p>
     * @param outVI (out) The first component of the blinding pair, Vi.
     * @param outVF (out) The second component of the blinding pair, Vf.
     */
    public final void getNextBlindingPair(TLInt outVI, TLInt outVF) {
        // Checked once without the lock for a quick failure, and again after taking it, because
        // reset may run between the two checks.
        if (!FInitialized)
            throw new EObnoRixError(514, "Anti timing attack parameters are not initialized");
    
        FSharedResource.waitToWrite();
        try {
            if (!FInitialized)
                throw new EObnoRixError(514, "Anti timing attack parameters are not initialized");
            if (!FPrepared)
                prepareBlindingPair();
        
            // The pair is copied out before updateBlindingPair squares it, so the next caller
            // receives the squared pair rather than this one.
            TLInt[] viHolder = {outVI};
            SBMath.lCopy(viHolder, FVI);
            TLInt[] vfHolder = {outVF};
            SBMath.lCopy(vfHolder, FVF);
            updateBlindingPair();
        } finally {
            FSharedResource.done();
        }
    }

    /**
     * Within this class it runs only inside the write lock taken by getNextBlindingPair.
     */
    protected final void prepareBlindingPair() {
        TLInt[] mHolder = new TLInt[1];
        SBMath.lCreate(mHolder);
        TLInt M = mHolder[0];
        TLInt[] eHolder = new TLInt[1];
        SBMath.lCreate(eHolder);
        TLInt E = eHolder[0];
        TLInt[] gHolder = new TLInt[1];
        SBMath.lCreate(gHolder);
        TLInt G = gHolder[0];
        TLInt[] xHolder = new TLInt[1];
        SBMath.lCreate(xHolder);
        TLInt X = xHolder[0];
        TLInt[] expectedHolder = new TLInt[1];
        SBMath.lCreate(expectedHolder);
        TLInt expected = expectedHolder[0];
        try {
            TLInt[] mLoadHolder = {M};
            SBUtils.pointerToLInt(mLoadHolder, FRSAM);
            M = mLoadHolder[0];
            TLInt[] eLoadHolder = {E};
            SBUtils.pointerToLInt(eLoadHolder, FRSAE);
            E = eLoadHolder[0];
            // Redraws VF, one length unit shorter than M, until the gcd from lgcd equals expected;
            // X receives lgcd's other output and becomes the base of VI.
            do {
                TLInt[] vfHolder = {FVF};
                SBMath.lGenerate(vfHolder, M.Length - 1);
                FVF = vfHolder[0];
                TLInt[] gcdHolder = {G};
                TLInt[] inverseHolder = {X};
                SBMath.lgcd(FVF, M, gcdHolder, inverseHolder);
                G = gcdHolder[0];
                X = inverseHolder[0];
            }
            while (!SBMath.lEqual(G, expected));

            TLInt[] viHolder = {FVI};
            // Computes VI = X^E mod M. Example with M = 15, E = 3, VF = 2 and X = 8: VI = 512 mod
            // 15 = 2.
            SBMath.lmModPower(X, E, M, viHolder, new TSBMathProgressFunc(), null, false);
            FVI = viHolder[0];
        } finally {
            SBMath.lDestroy(new TLInt[] {M});
            SBMath.lDestroy(new TLInt[] {E});
            SBMath.lDestroy(new TLInt[] {G});
            SBMath.lDestroy(new TLInt[] {X});
            SBMath.lDestroy(new TLInt[] {expected});
        }

        // Set only after the finally block, so an exception leaves FPrepared false and the next
        // call retries.
        FPrepared = true;
    }

    /**
     * Squares each member modulo M. Continuing the example, VF = 2 becomes 4 and VI = 2 becomes 4,
     * which equals (8² mod 15)^3 mod 15, so VI still matches X squared raised to E.
     */
    protected final void updateBlindingPair() {
        TLInt[] mHolder = new TLInt[1];
        SBMath.lCreate(mHolder);
        TLInt M = mHolder[0];
        TLInt[] multTempHolder = new TLInt[1];
        SBMath.lCreate(multTempHolder);
        TLInt MultTemp = multTempHolder[0];
        try {
            TLInt[] mLoadHolder = {M};
            SBUtils.pointerToLInt(mLoadHolder, FRSAM);
            M = mLoadHolder[0];

            // MultTemp holds each full product in turn, and lModEx reduces it back below M.
            TLInt[] viProductHolder = {MultTemp};
            SBMath.lMult(FVI, FVI, viProductHolder);
            MultTemp = viProductHolder[0];
            TLInt[] viHolder = {FVI};
            SBMath.lModEx(MultTemp, M, viHolder);
            FVI = viHolder[0];

            TLInt[] vfProductHolder = {MultTemp};
            SBMath.lMult(FVF, FVF, vfProductHolder);
            MultTemp = vfProductHolder[0];
            TLInt[] vfHolder = {FVF};
            SBMath.lModEx(MultTemp, M, vfHolder);
            FVF = vfHolder[0];
        } finally {
            SBMath.lDestroy(new TLInt[] {M});
            SBMath.lDestroy(new TLInt[] {MultTemp});
        }
    }

    /**
     * Read without taking the lock.
     */
    public boolean getInitialized()
    {
        boolean result;
        result = FInitialized;
        return result;
    }

    public TElRSAAntiTimingParams()
    {
        super();
        TLInt[] viHolder = new TLInt[1];
        SBMath.lCreate(viHolder);
        FVI = viHolder[0];
        TLInt[] vfHolder = new TLInt[1];
        SBMath.lCreate(vfHolder);
        FVF = vfHolder[0];
        byte[][] rsaeHolder = {FRSAE};
        SBUtils.setLength(rsaeHolder, 0);
        FRSAE = rsaeHolder[0];
        byte[][] rsamHolder = {FRSAM};
        SBUtils.setLength(rsamHolder, 0);
        FRSAM = rsamHolder[0];
        FInitialized = false;
        FPrepared = false;
        // Created last; until init runs, getNextBlindingPair throws error 514.
        FSharedResource = new TElSharedResource();
    }

    /**
     * The lock is freed here, so methods that take it must not be called after Destroy.
     */
    @Override
    public void Destroy()
    {
        TLInt[] viHolder = {FVI};
        SBMath.lDestroy(viHolder);
        FVI = viHolder[0];
        TLInt[] vfHolder = {FVF};
        SBMath.lDestroy(vfHolder);
        FVF = vfHolder[0];
        Object[] resourceHolder = {FSharedResource};
        SBUtils.freeAndNil(resourceHolder);
        FSharedResource = (TElSharedResource) resourceHolder[0];
        byte[][] rsaeHolder = {FRSAE};
        byte[][] rsamHolder = {FRSAM};
        SBUtils.releaseArrays(rsaeHolder, rsamHolder);
        FRSAE = rsaeHolder[0];
        FRSAM = rsamHolder[0];
        super.Destroy();
    }

    public static void fpc_init_typed_consts_helper(){
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
