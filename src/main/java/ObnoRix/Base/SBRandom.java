/*
 * Keeps one process-wide TElRandom generator and exposes static calls to seed it, fill byte
 * buffers, and produce bounded integers, large integers and random strings. Every call that seeds,
 * generates or randomizes first runs sbRndInitOnDemand. It then holds the write lock of
 * FRndCriticalSection while it uses FGlobalRandom, so such calls from different threads run one at
 * a time. Creation and destruction also take the SBUtils global lock and register or unregister
 * both shared objects with SBUtils. sbRndInit builds a fresh generator and seeds it first with
 * fixed bytes and then with the current time.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SBRandom
{
    /**
     * Default character set for sbRndString: 26 lower-case letters, 26 upper-case letters and 10
     * digits, 62 characters in all.
     */
    static final String SB_ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    
    /**
     * Fixed bytes that sbRndInit feeds to the new generator before the time-based seed.
     */
    static byte [] sbRndInitSeed = new byte [] {105, 110, 105, 116, 105, 97, 108, 105, 122, 97, 116, 105, 111, 110};
    /**
     * The single shared generator; it is read or replaced only under FRndCriticalSection's write
     * lock or, during creation and destruction, also under the global lock.
     */
    static TElRandom FGlobalRandom = null;
    /**
     * Only the write lock is ever taken, even for generation, because drawing bytes changes the
     * generator's state.
     */
    static ReentrantReadWriteLock FRndCriticalSection;

    /**
     * Both objects exist from class load, so sbRndInitOnDemand only rebuilds the generator after
     * sbRndDestroy has cleared FGlobalRandom. The lock object is never replaced.
     */
    static
	{
		FRndCriticalSection = new ReentrantReadWriteLock();
		
		FGlobalRandom = new TElRandom();
	}

	/**
	 * Returns the tick count cut to 32 bits, so the value wraps and can be negative.
	 */
	public static final int sbRndTimeSeed()
    {
    	int result = 0;
    	result = (int)SBUtils.getTickCount();
    	return result;
    }
    
    public static final void sbRndInit()
    {
	    sbRndCreate();
        sbRndSeed(sbRndInitSeed);
        sbRndSeedTime();
    }

    public static final void sbRndInitOnDemand()
    {
        // The unlocked check keeps the common path free of the global lock; the second check under
        // the lock stops two threads that both saw null from each building a generator.
        if (FGlobalRandom == null)
        {
        	SBUtils.acquireGlobalLock();
        	try
        	{
        		if (FGlobalRandom == null)
        			sbRndInit();
        	}
        	finally
        	{
            	SBUtils.releaseGlobalLock();
        	}
        }
    }

    /**
     * The old generator is destroyed and both objects are unregistered before they are registered
     * again, so each registered object is released once.
     */
    public static final void sbRndCreate()
    {
    	SBUtils.acquireGlobalLock();
    	try
    	{
	    	if (FGlobalRandom != null)
	        {
	            sbRndDestroy();
	        }

	        FRndCriticalSection.writeLock().lock();
	        try
	        {
	            FGlobalRandom = new TElRandom();
	        }
	        finally
	        {
	            FRndCriticalSection.writeLock().unlock();
	        }
	        SBUtils.registerGlobalObject(FGlobalRandom);
	
	        SBUtils.registerGlobalObject(FRndCriticalSection);
    	}
    	finally
    	{
        	SBUtils.releaseGlobalLock();
    	}
    }

    public static final void sbRndDestroy()
    {
    	SBUtils.acquireGlobalLock();
    	try
    	{
	    	SBUtils.unregisterGlobalObject(FRndCriticalSection);
	
	    	FRndCriticalSection.writeLock().lock();
	    	try
	    	{
	    		// The one-element array lets freeAndNil replace the reference it frees; the field
	    		// is then read back from the array, and sbRndInitOnDemand rebuilds the generator
	    		// only if that value is null.
	    		SBUtils.unregisterGlobalObject(FGlobalRandom);
	    		Object[] randomRef = {FGlobalRandom};
	    		SBUtils.freeAndNil(randomRef);
	    		FGlobalRandom = (TElRandom)randomRef[0];
	    	}
	    	finally
	    	{
	    		FRndCriticalSection.writeLock().unlock();
	    	}
    	}
    	finally
    	{
        	SBUtils.releaseGlobalLock();
    	}
    }

    public static final void sbRndSeed(String seed)
    {
        TMessageDigest256 hash;
        TSHA256Context ctx;
        byte [] ib, tb, ctr;
		byte [] Seed;
        int i, lastPass, j;
        int Ticks;
        long Now;

		hash = new TMessageDigest256();

		ctx = new TSHA256Context();

        // This must run before the lock is taken, because initialization takes the global lock
        // and then FRndCriticalSection.
        sbRndInitOnDemand();

        // 16 passes, each hashing 1024 rounds of time and seed material
        i = 0;
        // With i starting at 0, the loop condition lastPass < ++i first holds when i reaches 16,
        // after the sixteenth pass.
        lastPass = i + 15;

		byte[][] seedHolder = {new byte[0]};
		SBUtils.setLength(seedHolder, 20);
		Seed = seedHolder[0];

		byte[][] ctrHolder = {new byte[0]};
		SBUtils.setLength(ctrHolder, 2);
		ctr = ctrHolder[0];

        FRndCriticalSection.writeLock().lock();
    	try
    	{
			// The first pass starts from 20 bytes of a fixed value; later passes reuse the
			// previous digest, but only its first 20 bytes are hashed.
			SBUtils.fillChar(Seed, 20, (byte)77, 0);

			do 
			{
				Ticks = (int)SBUtils.getTickCount();
				Now = System.currentTimeMillis();

				// The two counter bytes fold the tick count by XOR; for Ticks 0x12345678, ctr[0]
				// is 0x78 ^ 0x12 = 0x6A and ctr[1] is 0x56 ^ 0x34 = 0x62.
				ctr[0] = (byte)((Ticks & 255) ^ (Ticks >>> 24));
				ctr[1] = (byte)(((Ticks >>> 8) & 255) ^ ((Ticks >>> 16) & 255));
				
				SBSHA2.initializeSHA256(ctx);
	
	            SBSHA2.hashSHA256(ctx, Seed, 0, 20);

				ib = SBUtils.getByteArrayFromDWordLE(Ticks);

				tb = SBUtils.getByteArrayFromInt64LE(Now);

                byte[] utf8 = SBStrUtils.strToUTF8(seed);
				j = 0;
				do 
				{
					SBSHA2.hashSHA256(ctx, ib, 0, 4);
	
					SBSHA2.hashSHA256(ctx, tb, 0, 8);
	
					SBSHA2.hashSHA256(ctx, ctr, 0, 2);
	
					SBSHA2.hashSHA256(ctx, utf8, 0, (utf8 != null)? utf8.length : 0);

					j++;
				} while (j < 1024);
		
            	SBSHA2.finalizeSHA256(ctx).fpcDeepCopy(hash);
            	Seed = SBUtils.digestToByteArray256(hash);

				// Each pass's digest is fed to the generator, so it receives 16 seeds before
				// seedSystem runs.
				FGlobalRandom.seed(Seed, 0, (Seed != null)? Seed.length : 0);
			} while (!(lastPass < ++i));

			FGlobalRandom.seedSystem();
    	}
    	finally
    	{
    		FRndCriticalSection.writeLock().unlock();
    	}
	}

    public static final void sbRndSeed(byte[] buffer)
    {
    	sbRndSeed(buffer, 0, (buffer != null)? buffer.length : 0);
    }

    public static final void sbRndSeed(byte[] buffer, int offset, int count)
    {
        sbRndInitOnDemand();

		FRndCriticalSection.writeLock().lock();
    	try
    	{
			// A zero or negative count skips the buffer seed, but seedSystem still runs, so
			// sbRndSeed(null) still reseeds from the system.
			if (count > 0)
			{
				FGlobalRandom.seed(buffer, offset, count);
			}

			FGlobalRandom.seedSystem();
	    }
    	finally
    	{
    		FRndCriticalSection.writeLock().unlock();
    	}
    }

    public static final void sbRndSeedTime()
    {
        byte[] v;

        sbRndInitOnDemand();

        v = SBUtils.getByteArrayFromInt64LE(System.currentTimeMillis());
        sbRndSeed(v);
    }
    
    public static final void sbRndGenerate(byte[] buffer, int offset)
    {
        sbRndInitOnDemand();

		FRndCriticalSection.writeLock().lock();
    	try
    	{
    		FGlobalRandom.generate(buffer, offset);
    	}
    	finally
    	{
    		FRndCriticalSection.writeLock().unlock();
    	}
    }

    public static final void sbRndGenerate(byte[] buffer, int offset, int count)
    {
        sbRndInitOnDemand();

        FRndCriticalSection.writeLock().lock();
    	try
    	{
    		FGlobalRandom.generate(buffer, offset, count);
    	}
    	finally
    	{
    		FRndCriticalSection.writeLock().unlock();
    	}
    }

    public static final int sbRndGenerate(int range)
    {
    	int result = 0;

    	byte[] i;

		byte[][] holder = {new byte[0]};
		SBUtils.setLength(holder, 4);
		i = holder[0];
		sbRndGenerate(i, 4);

    	result = SBUtils.getUInt32(i, 0);

		// Range 0 returns all 32 bits as a signed int; otherwise the value is reduced as unsigned,
		// so 0xFFFFFFFF (4294967295) with range 10 gives 5.
		if (range != 0)
			result = (int)((result & 0xFFFFFFFFL) % (range & 0xFFFFFFFFL));

		return result;
    }

    public static final void sbRndGenerateLInt(TLInt result, int bitCount)
    {
    	int  dwCount, i;

    	// For bitCount 10, Length is 3: digits 0 and 1 get four random bytes each, dwCount is 2,
    	// the last digit gets two bytes in its low 16 bits, and Length stays 3; for bitCount 8,
    	// dwCount is 0 and Length drops to 2.
    	result.Length = (bitCount >>> 2) + 1;

		if (result.Length > 768) 
			throw new EElMathException("Number too large");

		for (i = 1; i <= result.Length - 1; i++) 
		{
			result.Digits[i - 1] = 0;
			// Each digit is built from four draws in the range 0 to 255, placed in byte positions
			// 0, 8, 16 and 24.
			result.Digits[i - 1] = (int)((result.Digits[i - 1] & 0xFFFFFFFFL) | ((sbRndGenerate(256) & 0xFFFFFFFFL)));
			result.Digits[i - 1] = (int)((result.Digits[i - 1] & 0xFFFFFFFFL) | ((sbRndGenerate(256) & 0xFFFFFFFFL) << 8));
			result.Digits[i - 1] = (int)((result.Digits[i - 1] & 0xFFFFFFFFL) | ((sbRndGenerate(256) & 0xFFFFFFFFL) << 16));
			result.Digits[i - 1] = (int)((result.Digits[i - 1] & 0xFFFFFFFFL) | ((sbRndGenerate(256) & 0xFFFFFFFFL) << 24));

		}

		result.Digits[result.Length - 1] = 0;

        dwCount = bitCount % 4;

        for (i = 1; i <= dwCount; i++) 
        {
        	result.Digits[result.Length - 1] = (int)((result.Digits[result.Length - 1] & 0xFFFFFFFFL) | ((sbRndGenerate(256) & 0xFFFFFFFFL) << ((i - 1) << 3)));
        }

                
        if (dwCount == 0)
        	result.Length--;
    }

    public static final String sbRndString(int Len)
    {
    	return sbRndString(Len, SB_ALPHABET);
    }

    public static final String sbRndString(int Len, String chars)
    {
    	String result = "";
		StringBuilder sb;
    	int enums, i;
    	byte[] randVals;

    	byte[][] holder = {new byte[0]};
		SBUtils.setLength(holder, Len);
		randVals = holder[0];
		// One random byte is drawn per output character.
		sbRndGenerate(randVals, 0, Len);

    	enums = (chars != null)? chars.length() : 0;

    	sb = new StringBuilder();

		for (i = 0; i <= Len - 1; i++) 
		{
			// The index is the unsigned byte modulo the character count; byte 200 with the
			// 62-character default gives 200 % 62 = 14, the letter 'o'.
			sb.append(chars.charAt(((randVals[i] & 0xFF) & 0xFF) % enums + 1 - 1));
		}

		result = sb.toString();
		return result;
    }

	public static final void sbRndRandomize(byte[] seed)
    {
        sbRndInitOnDemand();

        FRndCriticalSection.writeLock().lock();
    	try
    	{
            // Unlike the seed calls, this passes the bytes to randomize and does not follow them
            // with seedSystem.
            FGlobalRandom.randomize(seed);
    	}
    	finally
    	{
    		FRndCriticalSection.writeLock().unlock();
    	}
    }    
}
