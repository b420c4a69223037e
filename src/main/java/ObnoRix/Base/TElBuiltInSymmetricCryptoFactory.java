/*
 * Builds built-in symmetric cipher objects by searching a list of cipher classes that the
 * constructor fills with eight defaults and that registerClass can extend. classFor scans that
 * list in order and returns the first class whose static isAlgorithmSupported accepts the
 * algorithm number or OID. Registration order therefore decides which class wins when two support
 * the same algorithm. construct then calls that class's (number or OID, mode) constructor by
 * reflection. createInstance, isAlgorithmSupported and getDefaultKeyAndBlockLengths all go through
 * classFor.
 */
package ObnoRix.Base;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Makes the built-in cipher object for an algorithm: the first registered class that supports
 * it, built with its (algorithm, mode) or (OID, mode) constructor. ChaCha20 in the AEAD mode is
 * the ChaCha20-Poly1305 class.
 */
public class TElBuiltInSymmetricCryptoFactory extends TSBBaseObject
{
	/**
	 * Holds Class objects appended by registerClass with no duplicate check; a duplicate does not
	 * change the result, since classFor stops at the first match.
	 */
	protected ArrayList FRegisteredClasses = new ArrayList();

	public TElBuiltInSymmetricCryptoFactory()
	{
		super();
		// Field initializers run after super() returns and before this body, so FRegisteredClasses
		// is already assigned when the defaults are added.
		registerDefaultClasses();
	}

	protected void registerDefaultClasses()
	{
		registerClass(TElBuiltInAESSymmetricCrypto.class);
		registerClass(TElBuiltIn3DESSymmetricCrypto.class);
		registerClass(TElBuiltInDESSymmetricCrypto.class);
		registerClass(TElBuiltInRC4SymmetricCrypto.class);
		registerClass(TElBuiltInRC2SymmetricCrypto.class);
		registerClass(TElBuiltInBlowfishSymmetricCrypto.class);
		registerClass(TElBuiltInGOST28147SymmetricCrypto.class);
		registerClass(TElBuiltInChaCha20SymmetricCrypto.class);
	}

	public final void registerClass(Class<? extends TElBuiltInSymmetricCrypto> cls)
	{
		FRegisteredClasses.add_2(cls);
	}

	@SuppressWarnings("unchecked")
	final Class<? extends TElBuiltInSymmetricCrypto> classFor(int algorithm)
	{
		for (int i = 0; i < FRegisteredClasses.getCount(); i++)
		{
			Class<? extends TElBuiltInSymmetricCrypto> cls = (Class<? extends TElBuiltInSymmetricCrypto>)FRegisteredClasses.getItem(i);
			if (TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, algorithm))
				return cls;
		}
		// Null means no registered class accepts the number; the public callers turn it into false
		// or error 88081.
		return null;
	}

	@SuppressWarnings("unchecked")
	final Class<? extends TElBuiltInSymmetricCrypto> classFor(byte[] oid) throws ClassNotFoundException
	{
		for (int i = 0; i < FRegisteredClasses.getCount(); i++)
		{
			Class<? extends TElBuiltInSymmetricCrypto> cls = (Class<? extends TElBuiltInSymmetricCrypto>)FRegisteredClasses.getItem(i);
			if (TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, oid))
				return cls;
		}
		return null;
	}

	static final TElBuiltInSymmetricCrypto construct(Class<? extends TElBuiltInSymmetricCrypto> cls, Class<?> keyType, Object key, TSBBuiltInSymmetricCryptoMode mode)
	{
		try
		{
			// The key type must match the declared parameter exactly, which is why createInstance
			// passes int.class rather than Integer: that is how the (int, mode) constructor is
			// found. setAccessible lets a non-public constructor be used.
			Constructor<? extends TElBuiltInSymmetricCrypto> ctor = cls.getDeclaredConstructor(keyType, TSBBuiltInSymmetricCryptoMode.class);
			ctor.setAccessible(true);
			return ctor.newInstance(key, mode);
		}
		catch (InvocationTargetException e)
		{
			// Runtime exceptions thrown inside the constructor pass through unchanged; checked
			// ones are wrapped in error 88081 with the cause's message.
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException)e.getCause();
			throw new EElSymmetricCryptoError(88081, e.getCause().getMessage());
		}
		catch (ReflectiveOperationException e)
		{
			// Covers a missing constructor, an abstract class or a denied access, all reported as
			// 88081.
			throw new EElSymmetricCryptoError(88081, e.getMessage());
		}
	}

	public boolean isAlgorithmSupported(int algorithm)
	{
		return classFor(algorithm) != null;
	}

	public TElBuiltInSymmetricCrypto createInstance(int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		// This test runs before the registry lookup, so this algorithm and mode pair never reaches
		// the registered ChaCha20 class.
		if (algorithm == SBConstants.SB_ALGORITHM_CNT_CHACHA20 && mode == TSBBuiltInSymmetricCryptoMode.cmAEADChaCha20Poly1305)
			return new TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(algorithm, mode);
		Class<? extends TElBuiltInSymmetricCrypto> cls = classFor(algorithm);
		if (cls == null)
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
		return construct(cls, int.class, algorithm, mode);
	}

	/**
	 * No built-in cipher carries a MAC of its own; without one (32767) this is createInstance.
	 */
	public TElBuiltInSymmetricCrypto createInstance(int algorithm, int macAlgorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		if (macAlgorithm != 32767)
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", macAlgorithm);
		return createInstance(algorithm, mode);
	}

	public TElBuiltInSymmetricCrypto createInstance(byte[] oid, TSBBuiltInSymmetricCryptoMode mode) throws ClassNotFoundException
	{
		Class<? extends TElBuiltInSymmetricCrypto> cls = classFor(oid);
		if (cls == null)
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
		return construct(cls, byte[].class, oid, mode);
	}

	/**
	 * Default key and block lengths in bytes; false for an unsupported algorithm.
	 */
	public boolean getDefaultKeyAndBlockLengths(int algorithm, int[] keyLength, int[] blockLength)
	{
		Class<? extends TElBuiltInSymmetricCrypto> cls = classFor(algorithm);
		if (cls == null)
			return false;
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, algorithm, keyLength, blockLength);
		return true;
	}
}
