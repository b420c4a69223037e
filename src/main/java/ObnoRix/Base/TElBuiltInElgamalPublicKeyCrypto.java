/*
 * Provides Elgamal encryption, decryption, signing and verification on top of the built-in
 * public-key crypto base class. Each operation runs as init, then update, then final. Init checks
 * the key material and empties the shared FSpool buffer. Update appends input to FSpool, or feeds
 * FHashFunction when the input is not a ready hash. Final turns key properties and spooled bytes
 * into big integers, runs an SBElgamal routine or finishes a computation token held by the key,
 * and passes the encoded result to writeToOutput. An init must come before its updates and final,
 * because FSpool and FHashFunction are instance state shared by those calls.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * One instance carries the state of one operation at a time; key material must have algorithm code
 * 29699, which setKeyMaterial and estimateOutputSize both check.
 */
public class TElBuiltInElgamalPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	static
	{
		fpc_init_typed_consts_helper();
	}


	/**
	 * Holds the bytes copied from the caller in verifyInit; verifyFinal decodes r and s from it.
	 */
	byte[] FSignature;
	
	/**
	 * Hash algorithm code used only when FInputIsHash is false; the constructors and reset set it
	 * to 28929, and setHashAlgorithm must change it before signInit or verifyInit for the change
	 * to take effect.
	 */
	int FHashAlgorithm;
	
	/**
	 * Exists only between a signInit or verifyInit that needed hashing and the matching final
	 * step, which frees it and sets it to null; Destroy frees any instance left over.
	 */
	TElBuiltInHashFunction FHashFunction;

	/**
	 * Collects raw input across update calls: the hash value for sign and verify, the plaintext
	 * for encryption, the encoded ciphertext for decryption; every init resets it to length zero.
	 */
	byte[] FSpool;


	/**
	 * Validates an OID-form algorithm through the class-level check before setting the default
	 * hash code; the error text shows the OID converted to string form.
	 */
	public TElBuiltInElgamalPublicKeyCrypto( byte[] algorithm ) throws ClassNotFoundException
	{
		if ( !isAlgorithmSupported( (Class) getClass(), algorithm ) )
			throw new EElBuiltInCryptoProviderError( 88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr( algorithm ) );
		FHashAlgorithm = 28929;
	}
	
	
	/**
	 * Same check for a numeric algorithm code; this class's own check accepts only 29699.
	 */
	public TElBuiltInElgamalPublicKeyCrypto( int algorithm )
	{
		if ( !isAlgorithmSupported( (Class) getClass(), algorithm ) )
			throw new EElBuiltInCryptoProviderError( 88081, "Unsupported algorithm (%d)", algorithm );
		FHashAlgorithm = 28929;
	}
	
	
	/**
	 * Performs no algorithm check; the parameterless create path uses it.
	 */
	public TElBuiltInElgamalPublicKeyCrypto(  )
	{
		FHashAlgorithm = 28929;
	}

	
	/**
	 * Releases a hash function from a sign or verify that never reached its final step, then lets
	 * the base class clean up.
	 */
	@Override
	public void Destroy(  )
	{
		if ( FHashFunction != null )
		{
			// freeAndNil works on a one-element holder so it can write back the nulled reference;
			// the field is then read back from the holder. The same holder pattern wraps every
			// setLength, lCreate, pointerToLInt and releaseArray call below.
			Object[] o = new Object[1];

			o[0] = FHashFunction;
			SBUtils.freeAndNil( o );
			FHashFunction = (TElBuiltInHashFunction) o[0];
		}
		super.Destroy();
	}
	
	
	/**
	 * A null value fails with a NullPointerException at getAlgorithm, before the error for a wrong
	 * algorithm could be thrown.
	 */
	@Override
	public void setKeyMaterial( TElCustomCryptoKey value )
	{
		if ( value.getAlgorithm() != 29699 )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
			
		FKeyMaterial = value;
	}

	
	@Override
	protected void writeToOutput( byte[] buf, int offset, int size )
	{
		super.writeToOutput(buf, offset, size);
	}
	
	
	/**
	 * Puts back the defaults a new operation expects, with input taken as a ready hash and hash
	 * code 28929; both are assigned after the base reset runs.
	 */
	@Override
	protected void reset(  )
	{
		super.reset();
		FInputIsHash = true;
		FHashAlgorithm = 28929;
	}
	

	/**
	 * Requires key material to be set; empties FSpool and, when FInputIsHash is false, creates a
	 * hash function for FHashAlgorithm.
	 */
	@Override
	public void signInit( boolean inputIsHash )
	{
		byte[][] tmpSpool = new byte[1][];

		if ( FKeyMaterial == null )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
			
		tmpSpool[0] = FSpool;
		// Setting the length to 0 drops any data left from an earlier operation on this instance.
		SBUtils.setLength( tmpSpool, 0 );
		FSpool = tmpSpool[0];
		
		if ( !FInputIsHash )
			FHashFunction = new TElBuiltInHashFunction( FHashAlgorithm, null, null );
	}
	

	/**
	 * Sends data into the hash function, or onto the end of FSpool when the input is already a
	 * hash.
	 */
	@Override
	public void signUpdate( byte[] buffer, int offset, int len )
	{
		int l;
		byte[][] tmpSpool = new byte[1][];

		if ( !FInputIsHash )
		{
			FHashFunction.update( buffer, offset, len );
		}
		else
		{
			// A null spool counts as empty; e.g. a 20-byte spool plus len 12 grows to 32 bytes,
			// and the new bytes are copied in starting at index 20.
			if ( FSpool != null )
				l = FSpool.length;
			else
				l = 0;
			tmpSpool[0] = FSpool;
			SBUtils.setLength( tmpSpool, l + len );
			FSpool = tmpSpool[0];
			SBUtils.sbMove( buffer, offset, FSpool, l, len );
		}
	}
	
	
	/**
	 * Produces the encoded (r, s) signature once and places it in the output through
	 * writeToOutput. When output is not a stream: an empty signature[0] only reports the length in
	 * size[0]; otherwise size[0] must hold the buffer capacity on entry and returns the number of
	 * bytes written.
	 */
	@Override
	public void signFinal( byte[][] signature, int offset, int[] size )
	{
		byte[] hash = new byte[0];
		byte[] sR = new byte[0];
		byte[] sS = new byte[0];
		byte[] encoded = new byte[0];
		byte[] pBuf = new byte[0];
		byte[] gBuf = new byte[0];
		byte[] xBuf = new byte[0];
		byte[][] tmpBuf = new byte[1][];
		TLInt[] tmpInt = new TLInt[1];
		TLInt p;
		TLInt g;
		TLInt x;
		TLInt r;
		TLInt s;
		TLInt y;
		
		try
		{
			// Signing happens only on the first call; a later call, such as after a size query,
			// skips straight to copying FOutput.
			if ( !FFinished )
			{
				// The value signed is either the finished digest or the spooled bytes, used
				// unchanged as the hash.
				if ( !FInputIsHash )
				{
					hash = FHashFunction.finish();
					Object[] tmpHash = new Object[1];

					tmpHash[0] = FHashFunction;
					// The hash function is freed right after finish, so another signature needs a
					// new signInit.
					SBUtils.freeAndNil( tmpHash );
					FHashFunction = (TElBuiltInHashFunction) tmpHash[0];
				}
				else
				{
					tmpBuf[0] = hash;
					SBUtils.setLength( tmpBuf, FSpool != null ? FSpool.length : 0 );
					hash = tmpBuf[0];
					SBUtils.sbMove( FSpool, 0, hash, 0, hash != null ? hash.length : 0 );
				}
		
				SBMath.lCreate( tmpInt );
				p = tmpInt[0];
				SBMath.lCreate( tmpInt );
				g = tmpInt[0];
				SBMath.lCreate( tmpInt );
				x = tmpInt[0];
				SBMath.lCreate( tmpInt );
				r = tmpInt[0];
				SBMath.lCreate( tmpInt );
				s = tmpInt[0];
				SBMath.lCreate( tmpInt );
				y = tmpInt[0];
				try
				{
					// A key that holds a computation token finishes a signature prepared earlier:
					// only x and the hash go to the global async calculator, which fills r and s,
					// and p and g are never read.
					if ( getKeyMaterial() instanceof TElBuiltInElgamalCryptoKey
							&& ((TElBuiltInElgamalCryptoKey)getKeyMaterial()).FToken != null )
					{
						xBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_X ), SBUtils.emptyArray() );
						tmpInt[0] = x;
						SBUtils.pointerToLInt( tmpInt, xBuf );
						x = tmpInt[0];
						tmpInt[0] = y;
						SBUtils.pointerToLInt( tmpInt, hash, 0, hash != null ? hash.length : 0 );
						y = tmpInt[0];
						try
						{
							SBPKIAsync.getGlobalAsyncCalculator().endElgamalSigning( ((TElBuiltInElgamalCryptoKey)getKeyMaterial()).FToken, x, y, r, s );
						}
						finally
						{
							// Runs even when the asynchronous step throws; the token is freed and
							// cleared on the key only when the key's FReleaseToken flag is set.
							TElBuiltInElgamalCryptoKey key = (TElBuiltInElgamalCryptoKey) getKeyMaterial();
							if ( key.FReleaseToken )
							{
								Object[] tmpToken = new Object[1];

								tmpToken[0] = key.FToken;
								SBUtils.freeAndNil( tmpToken );
								key.FToken = (TElPublicKeyComputationToken) tmpToken[0];
							}
						}
					}
					else
					{
						// Direct path: p, x and g come from the key's properties, and the hash
						// becomes the integer y that SBElgamal.sign takes as its message.
						pBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_P ), SBUtils.emptyArray() );
						xBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_X ), SBUtils.emptyArray() );
						gBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_G ), SBUtils.emptyArray() );
						
						tmpInt[0] = y;
						SBUtils.pointerToLInt( tmpInt, hash );
						y = tmpInt[0];
						tmpInt[0] = p;
						SBUtils.pointerToLInt( tmpInt, pBuf );
						p = tmpInt[0];
						tmpInt[0] = g;
						SBUtils.pointerToLInt( tmpInt, gBuf );
						g = tmpInt[0];
						tmpInt[0] = x;
						SBUtils.pointerToLInt( tmpInt, xBuf );
						x = tmpInt[0];
						SBElgamal.sign( y, p, g, x, r, s );
					}
					
					// Each buffer gets four bytes per unit of the integer's Length; e.g. an r with
					// Length 32 gets a 128-byte buffer before lIntToPointer fills it.
					tmpBuf[0] = sR;
					SBUtils.setLength( tmpBuf, r.Length << 2 );
					sR = tmpBuf[0];
					tmpBuf[0] = sS;
					SBUtils.setLength( tmpBuf, s.Length << 2 );
					sS = tmpBuf[0];
					tmpBuf[0] = sR;
					SBUtils.lIntToPointer( r, tmpBuf );
					sR = tmpBuf[0];
					tmpBuf[0] = sS;
					SBUtils.lIntToPointer( s, tmpBuf );
					sS = tmpBuf[0];
					
					// the first call only reports the encoded size
					tmpBuf[0] = encoded;
					int[] encSize = new int[]{0};
					SBElgamal.encodeResult( sR, sS, tmpBuf, encSize );
					encoded = tmpBuf[0];
					tmpBuf[0] = encoded;
					// The buffer is resized to the size reported by the first call before the
					// second call fills it, and writeToOutput receives exactly encSize[0] bytes.
					SBUtils.setLength( tmpBuf, encSize[0] );
					encoded = tmpBuf[0];
					tmpBuf[0] = encoded;
					SBElgamal.encodeResult( sR, sS, tmpBuf, encSize );
					encoded = tmpBuf[0];
					writeToOutput( encoded, 0, encSize[0] );
				}
				finally
				{
					// Each big integer is destroyed even if signing or encoding threw.
					tmpInt[0] = p;
					SBMath.lDestroy( tmpInt );
					tmpInt[0] = g;
					SBMath.lDestroy( tmpInt );
					tmpInt[0] = x;
					SBMath.lDestroy( tmpInt );
					tmpInt[0] = r;
					SBMath.lDestroy( tmpInt );
					tmpInt[0] = s;
					SBMath.lDestroy( tmpInt );
					tmpInt[0] = y;
					SBMath.lDestroy( tmpInt );
				}
				// Set only after the output was written; if signing throws, FFinished stays false
				// and a retry signs again.
				FFinished = true;
			}
			
			if ( !FOutputIsStream )
			{
				int sigLen = signature[0] != null ? signature[0].length : 0;
				int outLen = FOutput != null ? FOutput.length : 0;
				if ( sigLen != 0 )
				{
					// size[0] is the caller's capacity; e.g. a 46-byte output with size[0] = 40
					// throws, while size[0] = 64 copies 46 bytes to signature[0] at offset and
					// sets size[0] to 46.
					if ( outLen > size[0] )
						throw new EElBuiltInCryptoProviderError( 88080, "Buffer too small" );
					size[0] = outLen;
					SBUtils.sbMove( FOutput, 0, signature[0], offset, size[0] );
				}
				else
					size[0] = outLen;
			}
		}
		finally
		{
			// Every temporary byte array is released whether signing succeeded or threw.
			tmpBuf[0] = hash;
			SBUtils.releaseArray( tmpBuf );
			hash = tmpBuf[0];
			tmpBuf[0] = sR;
			SBUtils.releaseArray( tmpBuf );
			sR = tmpBuf[0];
			tmpBuf[0] = sS;
			SBUtils.releaseArray( tmpBuf );
			sS = tmpBuf[0];
			tmpBuf[0] = encoded;
			SBUtils.releaseArray( tmpBuf );
			encoded = tmpBuf[0];
			tmpBuf[0] = pBuf;
			SBUtils.releaseArray( tmpBuf );
			pBuf = tmpBuf[0];
			tmpBuf[0] = gBuf;
			SBUtils.releaseArray( tmpBuf );
			gBuf = tmpBuf[0];
			tmpBuf[0] = xBuf;
			SBUtils.releaseArray( tmpBuf );
			xBuf = tmpBuf[0];
		}
	}
	
	
	/**
	 * Encryption needs a public key; FSpool is emptied so the message starts with no data.
	 */
	@Override
	public void encryptInit(  )
	{
		byte[][] tmpSpool = new byte[1][];

		if ( FKeyMaterial == null )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
		if ( !FKeyMaterial.getIsPublic() )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
		tmpSpool[0] = FSpool;
		SBUtils.setLength( tmpSpool, 0 );
		FSpool = tmpSpool[0];
	}


	/**
	 * Every plaintext byte is buffered, and nothing is encrypted until encryptFinal turns the
	 * whole spool into one integer m.
	 */
	@Override
	public void encryptUpdate( byte[] buffer, int offset, int len )
	{
		byte[][] tmpSpool = new byte[1][];
		int l;
		
		if ( FSpool != null )
			l = FSpool.length;
		else
			l = 0;
		tmpSpool[0] = FSpool;
		SBUtils.setLength( tmpSpool, l + len );
		FSpool = tmpSpool[0];
		SBUtils.sbMove( buffer, offset, FSpool, l, len );
	}

	
	/**
	 * Computes (r, s) for the spooled message, either by completing the key's token or by
	 * SBElgamal.encrypt with p, g and y, then writes the encoded pair. This method has no
	 * FFinished guard and no caller buffer, unlike signFinal.
	 */
	@Override
	public void encryptFinal(  )
	{
		byte[] sR = new byte[0];
		byte[] sS = new byte[0];
		byte[] encoded = new byte[0];
		byte[] pBuf = new byte[0];
		byte[] gBuf = new byte[0];
		byte[] yBuf = new byte[0];
		byte[][] tmpBuf = new byte[1][];
		TLInt[] tmpInt = new TLInt[1];
		TLInt m;
		TLInt p;
		TLInt g;
		TLInt y;
		TLInt r;
		TLInt s;

		try
		{
			SBMath.lCreate( tmpInt );
			m = tmpInt[0];
			SBMath.lCreate( tmpInt );
			p = tmpInt[0];
			SBMath.lCreate( tmpInt );
			g = tmpInt[0];
			SBMath.lCreate( tmpInt );
			y = tmpInt[0];
			SBMath.lCreate( tmpInt );
			r = tmpInt[0];
			SBMath.lCreate( tmpInt );
			s = tmpInt[0];

			try
			{		
				// Token path: only m goes to the async calculator, and no key property is read.
				if ( getKeyMaterial() instanceof TElBuiltInElgamalCryptoKey
						&& ((TElBuiltInElgamalCryptoKey)getKeyMaterial()).FToken != null )
				{
					tmpInt[0] = m;
					SBUtils.pointerToLInt( tmpInt, FSpool );
					m = tmpInt[0];
					try
					{
						SBPKIAsync.getGlobalAsyncCalculator().endElgamalEncryption( ((TElBuiltInElgamalCryptoKey)getKeyMaterial()).FToken, m, r, s );
					}
					finally
					{
						TElBuiltInElgamalCryptoKey key = (TElBuiltInElgamalCryptoKey) getKeyMaterial();
						// As in signFinal, the token is freed only when the key's FReleaseToken
						// flag is set, even after a failure.
						if ( key.FReleaseToken )
						{
							Object[] tmpToken = new Object[1];
							tmpToken[0] = key.FToken;
							SBUtils.freeAndNil( tmpToken );
							key.FToken = (TElPublicKeyComputationToken) tmpToken[0];
						}
					}
				}
				else
				{
					pBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_P ), SBUtils.emptyArray() );
					gBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_G ), SBUtils.emptyArray() );
					yBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_Y ), SBUtils.emptyArray() );

					tmpInt[0] = m;
					SBUtils.pointerToLInt( tmpInt, FSpool );
					m = tmpInt[0];
					tmpInt[0] = p;
					SBUtils.pointerToLInt( tmpInt, pBuf );
					p = tmpInt[0];
					tmpInt[0] = g;
					SBUtils.pointerToLInt( tmpInt, gBuf );
					g = tmpInt[0];
					tmpInt[0] = y;
					SBUtils.pointerToLInt( tmpInt, yBuf );
					y = tmpInt[0];
					
					SBElgamal.encrypt( m, p, g, y, r, s );
				}

				// Same byte sizing and two-pass encoding as in signFinal: the first encodeResult
				// call reports the size, and the second fills a buffer of that size.
				tmpBuf[0] = sR;
				SBUtils.setLength( tmpBuf, r.Length << 2 );
				sR = tmpBuf[0];
				tmpBuf[0] = sS;
				SBUtils.setLength( tmpBuf, s.Length << 2 );
				sS = tmpBuf[0];
				tmpBuf[0] = sR;
				SBUtils.lIntToPointer( r, tmpBuf );
				sR = tmpBuf[0];
				tmpBuf[0] = sS;
				SBUtils.lIntToPointer( s, tmpBuf );
				sS = tmpBuf[0];
				
				// the first call only reports the encoded size
				tmpBuf[0] = encoded;
				int[] encSize = new int[]{0};
				SBElgamal.encodeResult( sR, sS, tmpBuf, encSize );
				encoded = tmpBuf[0];
				tmpBuf[0] = encoded;
				SBUtils.setLength( tmpBuf, encSize[0] );
				encoded = tmpBuf[0];
				tmpBuf[0] = encoded;
				SBElgamal.encodeResult( sR, sS, tmpBuf, encSize );
				encoded = tmpBuf[0];
				writeToOutput( encoded, 0, encSize[0] );
			}
			finally
			{
				tmpInt[0] = m;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = p;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = g;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = y;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = r;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = s;
				SBMath.lDestroy( tmpInt );
			}
		}
		finally
		{
			tmpBuf[0] = sR;
			SBUtils.releaseArray( tmpBuf );
			sR = tmpBuf[0];
			tmpBuf[0] = sS;
			SBUtils.releaseArray( tmpBuf );
			sS = tmpBuf[0];
			tmpBuf[0] = encoded;
			SBUtils.releaseArray( tmpBuf );
			encoded = tmpBuf[0];
			tmpBuf[0] = pBuf;
			SBUtils.releaseArray( tmpBuf );
			pBuf = tmpBuf[0];
			tmpBuf[0] = gBuf;
			SBUtils.releaseArray( tmpBuf );
			gBuf = tmpBuf[0];
			tmpBuf[0] = yBuf;
			SBUtils.releaseArray( tmpBuf );
			yBuf = tmpBuf[0];
		}
	}
	
	
	/**
	 * Decryption needs a secret key; FSpool is emptied so the ciphertext starts with no data.
	 */
	@Override
	public void decryptInit(  )
	{
		byte[][] tmpSpool = new byte[1][];

		if ( FKeyMaterial == null )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
		if ( !FKeyMaterial.getIsSecret() )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
		tmpSpool[0] = FSpool;
		SBUtils.setLength( tmpSpool, 0 );
		FSpool = tmpSpool[0];
	}
	
	
	/**
	 * Buffers the whole encoded ciphertext, because decryptFinal decodes it in a single piece.
	 */
	@Override
	public void decryptUpdate( byte[] buffer, int offset, int len )
	{
		byte[][] tmpSpool = new byte[1][];
		int l;
		
		if ( FSpool != null )
			l = FSpool.length;
		else
			l = 0;
		tmpSpool[0] = FSpool;
		SBUtils.setLength( tmpSpool, l + len );
		FSpool = tmpSpool[0];
		SBUtils.sbMove( buffer, offset, FSpool, l, len );
	}
	
	
	/**
	 * Splits the spooled ciphertext into parts a and b, decrypts them with p, g and x from the
	 * key's properties, and writes the plaintext bytes. This method has no token path, so the key
	 * properties are always read.
	 */
	@Override
	public void decryptFinal(  )
	{
		byte[] aBuf = new byte[0];
		byte[] bBuf = new byte[0];
		byte[] output = new byte[0];
		byte[] pBuf = new byte[0];
		byte[] gBuf = new byte[0];
		byte[] xBuf = new byte[0];
		byte[][] tmpBuf = new byte[1][];
		TLInt[] tmpInt = new TLInt[1];
		TLInt m;
		TLInt p;
		TLInt g;
		TLInt x;
		TLInt a;
		TLInt b;
		
		try
		{
			SBMath.lCreate( tmpInt );
			m = tmpInt[0];
			SBMath.lCreate( tmpInt );
			p = tmpInt[0];
			SBMath.lCreate( tmpInt );
			g = tmpInt[0];
			SBMath.lCreate( tmpInt );
			x = tmpInt[0];
			SBMath.lCreate( tmpInt );
			a = tmpInt[0];
			SBMath.lCreate( tmpInt );
			b = tmpInt[0];
			
			try
			{
				pBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_P ), SBUtils.emptyArray() );
				gBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_G ), SBUtils.emptyArray() );
				xBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_X ), SBUtils.emptyArray() );
				tmpInt[0] = m;
				SBUtils.pointerToLInt( tmpInt, FSpool );
				m = tmpInt[0];
				tmpInt[0] = p;
				SBUtils.pointerToLInt( tmpInt, pBuf );
				p = tmpInt[0];
				tmpInt[0] = g;
				SBUtils.pointerToLInt( tmpInt, gBuf );
				g = tmpInt[0];
				tmpInt[0] = x;
				SBUtils.pointerToLInt( tmpInt, xBuf );
				x = tmpInt[0];
				
				byte[][] aHolder = new byte[1][];
				int[] aSize = new int[]{0};
				byte[][] bHolder = new byte[1][];
				int[] bSize = new int[]{0};
				
				// the first call only reports the part sizes
				aHolder[0] = aBuf;
				bHolder[0] = bBuf;
				SBElgamal.decodeResult( FSpool, aHolder, aSize, bHolder, bSize );
				aBuf = aHolder[0];
				bBuf = bHolder[0];
				
				// Each part buffer is sized from the lengths reported by the first decodeResult
				// call, so the second call has room for both parts.
				aHolder[0] = aBuf;
				SBUtils.setLength( aHolder, aSize[0] );
				aBuf = aHolder[0];
				bHolder[0] = bBuf;
				SBUtils.setLength( bHolder, bSize[0] );
				bBuf = bHolder[0];
				
				aHolder[0] = aBuf;
				bHolder[0] = bBuf;
				boolean decoded = SBElgamal.decodeResult( FSpool, aHolder, aSize, bHolder, bSize );
				aBuf = aHolder[0];
				bBuf = bHolder[0];
				// Only the second decodeResult result is checked; false means the spool does not
				// hold a decodable pair, and decryption stops with an error.
				if ( !decoded )
					throw new EElBuiltInCryptoProviderError( "Invalid encrypted data" );
				
				tmpInt[0] = a;
				// Conversion uses the part sizes reported by the decoder, not the buffer lengths.
				SBUtils.pointerToLInt( tmpInt, aBuf, aSize[0] );
				a = tmpInt[0];
				tmpInt[0] = b;
				SBUtils.pointerToLInt( tmpInt, bBuf, bSize[0] );
				b = tmpInt[0];
				SBElgamal.decrypt( p, g, x, a, b, m );
		
				// The plaintext buffer holds four bytes per unit of m.Length, and outLen starts at
				// that capacity; only the count left in outLen after lIntToPointer is written to
				// the output.
				int outSize = m.Length << 2;
				tmpBuf[0] = output;
				SBUtils.setLength( tmpBuf, outSize );
				output = tmpBuf[0];
				tmpBuf[0] = output;
				int[] outLen = new int[]{outSize};
				SBUtils.lIntToPointer( m, tmpBuf, outLen );
				output = tmpBuf[0];
				writeToOutput( output, 0, outLen[0] );
			}
			finally
			{
				// Every big integer is destroyed even when decoding or decryption threw.
				tmpInt[0] = m;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = p;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = g;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = x;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = a;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = b;
				SBMath.lDestroy( tmpInt );
			}
		}
	    finally
		{
			tmpBuf[0] = aBuf;
			SBUtils.releaseArray( tmpBuf );
			aBuf = tmpBuf[0];
			tmpBuf[0] = bBuf;
			SBUtils.releaseArray( tmpBuf );
			bBuf = tmpBuf[0];
			tmpBuf[0] = output;
			SBUtils.releaseArray( tmpBuf );
			output = tmpBuf[0];
			tmpBuf[0] = pBuf;
			SBUtils.releaseArray( tmpBuf );
			pBuf = tmpBuf[0];
			tmpBuf[0] = gBuf;
			SBUtils.releaseArray( tmpBuf );
			gBuf = tmpBuf[0];
			tmpBuf[0] = xBuf;
			SBUtils.releaseArray( tmpBuf );
			xBuf = tmpBuf[0];
		}
    }
	
	
	/**
	 * Verification needs a public key. The method copies size bytes of the signature, starting at
	 * offset, into FSignature, then creates a hash function when FInputIsHash is false.
	 */
	@Override
	public void verifyInit( boolean inputIsHash, byte[] signature, int offset, int size )
	{
		byte[][] tmpBuf = new byte[1][];

		if ( FKeyMaterial == null )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
		if ( !FKeyMaterial.getIsPublic() )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
		tmpBuf[0] = FSpool;
		SBUtils.setLength( tmpBuf, 0 );
		FSpool = tmpBuf[0];
		tmpBuf[0] = FSignature;
		SBUtils.setLength( tmpBuf, size );
		FSignature = tmpBuf[0];
		SBUtils.sbMove( signature, offset, FSignature, 0, size );
		if ( !FInputIsHash )
			FHashFunction = new TElBuiltInHashFunction( FHashAlgorithm, null, null );
	}
	

	/**
	 * Same routing as signUpdate: input goes into the hash function, or onto the end of FSpool
	 * when it is already a hash.
	 */
	@Override
	public void verifyUpdate( byte[] buffer, int offset, int len )
	{
		int l;
		byte[][] tmpSpool = new byte[1][];

		
		if ( !FInputIsHash )
		{
			FHashFunction.update( buffer, offset, len );
		}
		else
		{
			if ( FSpool != null )
				l = FSpool.length;
			else
				l = 0;
			tmpSpool[0] = FSpool;
			SBUtils.setLength( tmpSpool, l + len );
			FSpool = tmpSpool[0];
			SBUtils.sbMove( buffer, offset, FSpool, l, len );
		}
	}
	

	/**
	 * Returns 0 when the signature verifies, and 1 when it cannot be decoded or does not match.
	 * The key properties p, g and y are always read here; no token is used.
	 */
	@Override
	public int verifyFinal(  )
	{
		int result;
		byte[] sR = new byte[0];
		byte[] sS = new byte[0];
		byte[] hash = new byte[0];
		byte[] pBuf = new byte[0];
		byte[] gBuf = new byte[0];
		byte[] yBuf = new byte[0];
		byte[][] tmpBuf = new byte[1][];
		TLInt[] tmpInt = new TLInt[1];
		TLInt m;
		TLInt p;
		TLInt g;
		TLInt y;
		TLInt r;
		TLInt s;
		
		try
		{
			if ( !FInputIsHash )
			{
				// The hash function is freed right after finish, so the next verification needs
				// verifyInit again.
				hash = FHashFunction.finish();
				Object[] tmpHash = new Object[1];
				tmpHash[0] = FHashFunction;
				SBUtils.freeAndNil( tmpHash );
				FHashFunction = (TElBuiltInHashFunction) tmpHash[0];
			}
			else
			{
				tmpBuf[0] = hash;
				SBUtils.setLength( tmpBuf, FSpool != null ? FSpool.length : 0 );
				hash = tmpBuf[0];
				// With input taken as a hash, the spooled bytes are copied unchanged and used as
				// the message.
				SBUtils.sbMove( FSpool, 0, hash, 0, FSpool != null ? FSpool.length : 0 );
			}
			
			SBMath.lCreate( tmpInt );
			m = tmpInt[0];
			SBMath.lCreate( tmpInt );
			p = tmpInt[0];
			SBMath.lCreate( tmpInt );
			g = tmpInt[0];
			SBMath.lCreate( tmpInt );
			y = tmpInt[0];
			SBMath.lCreate( tmpInt );
			r = tmpInt[0];
			SBMath.lCreate( tmpInt );
			s = tmpInt[0];
			
			try
			{
				pBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_P ), SBUtils.emptyArray() );
				gBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_G ), SBUtils.emptyArray() );
				yBuf = getKeyMaterial().getKeyProp( TByteArrayConst.assign( SBCryptoProv.SB_KEYPROP_ELGAMAL_Y ), SBUtils.emptyArray() );
				tmpInt[0] = p;
				SBUtils.pointerToLInt( tmpInt, pBuf );
				p = tmpInt[0];
				tmpInt[0] = g;
				SBUtils.pointerToLInt( tmpInt, gBuf );
				g = tmpInt[0];
				tmpInt[0] = y;
				SBUtils.pointerToLInt( tmpInt, yBuf );
				y = tmpInt[0];
				
				byte[][] rHolder = new byte[1][];
				int[] rSize = new int[]{0};
				byte[][] sHolder = new byte[1][];
				int[] sSize = new int[]{0};
				
				// the first call only reports the part sizes
				rHolder[0] = sR;
				sHolder[0] = sS;
				SBElgamal.decodeResult( FSignature, rHolder, rSize, sHolder, sSize );
				sR = rHolder[0];
				sS = sHolder[0];
				
				rHolder[0] = sR;
				SBUtils.setLength( rHolder, rSize[0] );
				sR = rHolder[0];
				sHolder[0] = sS;
				SBUtils.setLength( sHolder, sSize[0] );
				sS = sHolder[0];
				
				rHolder[0] = sR;
				sHolder[0] = sS;
				boolean decoded = SBElgamal.decodeResult( FSignature, rHolder, rSize, sHolder, sSize );
				sR = rHolder[0];
				sS = sHolder[0];
				
				if ( !decoded )
				{
					// A malformed signature gives 1 without running the verify computation.
					result = 1;
				}
				else
				{
					tmpInt[0] = r;
					SBUtils.pointerToLInt( tmpInt, sR, rSize[0] );
					r = tmpInt[0];
					tmpInt[0] = s;
					SBUtils.pointerToLInt( tmpInt, sS, sSize[0] );
					s = tmpInt[0];
					tmpInt[0] = m;
					SBUtils.pointerToLInt( tmpInt, hash );
					m = tmpInt[0];
					// The boolean from SBElgamal.verify maps to 0 for valid and 1 for invalid.
					result = SBElgamal.verify( m, p, g, y, r, s ) ? 0 : 1;
				}
			}
			finally
			{
				tmpInt[0] = m;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = p;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = g;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = y;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = r;
				SBMath.lDestroy( tmpInt );
				tmpInt[0] = s;
				SBMath.lDestroy( tmpInt );
			}
			// The return value is computed before the outer finally releases the temporary arrays.
			return result;
		}
		finally
		{
			tmpBuf[0] = sR;
			SBUtils.releaseArray( tmpBuf );
			sR = tmpBuf[0];
			tmpBuf[0] = sS;
			SBUtils.releaseArray( tmpBuf );
			sS = tmpBuf[0];
			tmpBuf[0] = hash;
			SBUtils.releaseArray( tmpBuf );
			hash = tmpBuf[0];
			tmpBuf[0] = pBuf;
			SBUtils.releaseArray( tmpBuf );
			pBuf = tmpBuf[0];
			tmpBuf[0] = gBuf;
			SBUtils.releaseArray( tmpBuf );
			gBuf = tmpBuf[0];
			tmpBuf[0] = yBuf;
			SBUtils.releaseArray( tmpBuf );
			yBuf = tmpBuf[0];
		}
	}	
	
	
	/**
	 * Estimates from the key size alone, with len equal to the key bits divided by 8. Ordinals 0
	 * and 3 give 2*len + 16, room for two key-sized values plus 16 bytes; e.g. a 1024-bit key
	 * gives len 128 and a result of 272. Ordinal 1 gives len, and every other ordinal gives 0.
	 */
	@Override
	public long estimateOutputSize( byte[] data, long offset, long size, TSBBuiltInPublicKeyOperation operation )
	{
		long result;
		int len;

		if ( getKeyMaterial().getAlgorithm() != 29699 )
			throw new EElBuiltInCryptoProviderError( 88070, "Bad key material" );
			
		// For ordinal 0, input longer than the key size in bytes is rejected; e.g. with a 1024-bit
		// key, 129 bytes throws and 128 passes.
		if ( (operation.fpcOrdinal() == 0) && (getKeyMaterial().getBits() >>> 3 < size) )
			throw new EElBuiltInCryptoProviderError( "Input too long" );
			
		len = getKeyMaterial().getBits() >>> 3;
			
		if ( (operation.fpcOrdinal() == 0) || (operation.fpcOrdinal() == 3) )
			result = 2*len + 16;
		else if ( operation.fpcOrdinal() == 1 )
			result = len;
		else if ( operation.fpcOrdinal() == 2 )
			result = 0;
		else 
			result = 0;
			
		return result;
	}
	
	
	/**
	 * Binds a ClassCreator to create__fpcvirtualclassmethod__(Class) on typeClass, copies that
	 * binding into the empty creator with fpcDeepCopy, and invokes it.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create(Class typeClass) 
	{
		FpcBaseProcVarType creator = new ClassCreator();
		((FpcBaseProcVarType)new ClassCreator(typeClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(creator);
		return ((ClassCreator)creator).invoke();
	}	
	
	
	/**
	 * Same pattern for the int overload; algorithm is passed through invoke.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create(Class typeClass, int algorithm) 
	{
		FpcBaseProcVarType creator = new ClassCreatorInt();
		((FpcBaseProcVarType)new ClassCreatorInt(typeClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class})).fpcDeepCopy(creator);
		return ((ClassCreatorInt)creator).invoke( algorithm );
	}
	
	
	/**
	 * Same pattern for the byte-array overload; Class.forName("[B") names the byte[] parameter
	 * type, which is why ClassNotFoundException is declared.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create(Class typeClass, byte[] algorithm) throws ClassNotFoundException 
	{
		FpcBaseProcVarType creator = new ClassCreatorBytes();
		((FpcBaseProcVarType)new ClassCreatorBytes(typeClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B")})).fpcDeepCopy(creator);
		return ((ClassCreatorBytes)creator).invoke( algorithm );
	}	
	
	
	/**
	 * Ignores classType and constructs this class with no algorithm check.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create__fpcvirtualclassmethod__( Class classType ) 
	{
		return new TElBuiltInElgamalPublicKeyCrypto();
	}
	
	
	/**
	 * Goes through the checking int constructor, so unsupported codes throw.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create__fpcvirtualclassmethod__( Class classType, int algorithm ) 
	{
		return new TElBuiltInElgamalPublicKeyCrypto( algorithm );
	}	
	
	
	public static TElBuiltInElgamalPublicKeyCrypto create__fpcvirtualclassmethod__( Class classType, byte[] algorithm ) throws ClassNotFoundException 
	{
		return new TElBuiltInElgamalPublicKeyCrypto( algorithm );
	}
	
	
	/**
	 * Empty; the static initializer calls it when the class loads.
	 */
	public static void fpc_init_typed_consts_helper(  )
	{
	}
	
	
	protected static String getDescription( Class classType )
	{
		return TElBuiltInPublicKeyCrypto.getDescription( classType );
	}

	/**
	 * Fixed description text for this class.
	 */
	protected static String getDescription__fpcvirtualclassmethod__( Class classType )
	{
		return "Implements Elgamal encryption and signing functions";
	}
	
	
	protected static String getName( Class classType )
	{	
		return TElBuiltInPublicKeyCrypto.getName( classType );
	}
	

	/**
	 * Fixed name for this class.
	 */
	protected static String getName__fpcvirtualclassmethod__( Class classType )
	{
		return "Elgamal";
	}
	
	
	protected static boolean isAlgorithmSupported( Class classType, int algorithm )
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported( classType, algorithm );
	}
			
	
	protected static boolean isAlgorithmSupported( Class classType, byte[] algorithm ) throws ClassNotFoundException
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported( classType, algorithm );
	}
	
	
	/**
	 * Numeric algorithm codes are accepted only when equal to 29699.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__( Class classType, int algorithm )
	{
		return algorithm == 29699;
	}
	
	
	/**
	 * Returns false for every OID.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__( Class classType, byte[] algorithm )
	{
		return false;
	}
	

	public int getHashAlgorithm() {
		return FHashAlgorithm;
	}


	@Override
	public boolean getSupportsEncryption() {
		return true;
	}


	@Override
	public boolean getSupportsSigning() {
		return true;
	}


	/**
	 * No validation; a new value applies only to hash functions created after this call, and reset
	 * restores 28929.
	 */
	public void setHashAlgorithm(int value) {
		this.FHashAlgorithm = value;
	}
	
	
	/**
	 * Holds a bound creation function taking no extra arguments; invoke calls it with an empty
	 * argument array and casts the result.
	 */
	private static final class ClassCreator extends FpcBaseProcVarType
	{
		public final TElBuiltInElgamalPublicKeyCrypto invoke()
		{
			return (TElBuiltInElgamalPublicKeyCrypto) invokeObjectFunc( new Object[]{} );
		}
		
		
		public ClassCreator()
		{
		}
		
		
		public ClassCreator(Object _data, String _methodName, Class[] _parameterTypes)
		{
			super(_data, _methodName, _parameterTypes);
		}
		
		
		public ClassCreator(TMethod _pointer)
		{
			super(_pointer);
		}
	}
	
	
	/**
	 * Same as ClassCreator, but invoke passes one int algorithm code, boxed into the argument
	 * array.
	 */
	private static final class ClassCreatorInt extends FpcBaseProcVarType
	{
		public final TElBuiltInElgamalPublicKeyCrypto invoke( int alg )
		{
			return (TElBuiltInElgamalPublicKeyCrypto) invokeObjectFunc( new Object[]{alg} );
		}
		
		
		public ClassCreatorInt()
		{
		}
		
		
		public ClassCreatorInt(Object _data, String _methodName, Class[] _parameterTypes)
		{
			super(_data, _methodName, _parameterTypes);
		}
		
		
		public ClassCreatorInt(TMethod _pointer)
		{
			super(_pointer);
		}
	}
	
	
	/**
	 * Same as ClassCreator, but invoke passes one byte-array algorithm identifier.
	 */
	private static final class ClassCreatorBytes extends FpcBaseProcVarType
	{
		public final TElBuiltInElgamalPublicKeyCrypto invoke( byte[] alg )
		{
			return (TElBuiltInElgamalPublicKeyCrypto) invokeObjectFunc( new Object[]{alg} );
		}
		
		
		public ClassCreatorBytes()
		{
		}
		
		
		public ClassCreatorBytes(Object _data, String _methodName, Class[] _parameterTypes)
		{
			super(_data, _methodName, _parameterTypes);
		}
		
		
		public ClassCreatorBytes(TMethod _pointer)
		{
			super(_pointer);
		}
	}
	
	
}
