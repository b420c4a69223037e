package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCrypto extends TObject {
	protected long FAssociatedDataSize;
	protected byte[] FNonce;
	protected TSBBuiltInSymmetricCipherPadding FPadding;
	protected long FPayloadSize;
	/**
	 * Created at declaration because the accessors copy into and out of this object and never
	 * replace it, so it must never be null.
	 */
	protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected int FBlockSize;
	protected boolean FAssociatedData;
	protected int FTagSize;
	protected TElCustomCryptoKey FKeyMaterial;
	protected int FKeySize;
	protected boolean FCTRLittleEndian;

	/**
	 * Each nested class wraps one static method signature: invoke boxes the arguments into an
	 * Object array and casts the result back, so the target method must return the cast type.
	 */
	private static final class __fpc_virtualclassmethod_pv_t244 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t244() {}
		public __fpc_virtualclassmethod_pv_t244(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t244(TMethod m) {
			super(m);
		}

		public final boolean invoke() {
			// The result is cast to Boolean and unboxed, so the target must return boolean; a null
			// result would throw NullPointerException here.
			return ((Boolean)invokeObjectFunc(new Object[0])).booleanValue();
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t290 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t290() {}
		public __fpc_virtualclassmethod_pv_t290(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t290(TMethod m) {
			super(m);
		}

		public final TElBuiltInSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode mode) {
			return (TElBuiltInSymmetricCrypto)invokeObjectFunc(new Object[]{mode});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t280 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t280() {}
		public __fpc_virtualclassmethod_pv_t280(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t280(TMethod m) {
			super(m);
		}

		public final TElBuiltInSymmetricCrypto invoke(byte[] OID, TSBBuiltInSymmetricCryptoMode mode) {
			return (TElBuiltInSymmetricCrypto)invokeObjectFunc(new Object[]{OID, mode});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t270 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t270() {}
		public __fpc_virtualclassmethod_pv_t270(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t270(TMethod m) {
			super(m);
		}

		public final TElBuiltInSymmetricCrypto invoke(int keySize, TSBBuiltInSymmetricCryptoMode mode) {
			// keySize is autoboxed to Integer, so the target's parameter list must match the one
			// given at lookup.
			return (TElBuiltInSymmetricCrypto)invokeObjectFunc(new Object[]{keySize, mode});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t260 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t260() {}
		public __fpc_virtualclassmethod_pv_t260(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t260(TMethod m) {
			super(m);
		}

		public final void invoke(byte[] data, int[] roundKeyWord, int[] In) {
			invokeObjectFunc(new Object[]{data, roundKeyWord, In});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t252 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t252() {}
		public __fpc_virtualclassmethod_pv_t252(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t252(TMethod m) {
			super(m);
		}

		public final void invoke(int keyWordCount, int[] src, int[] dest) {
			invokeObjectFunc(new Object[]{keyWordCount, src, dest});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t236 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t236() {}
		public __fpc_virtualclassmethod_pv_t236(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t236(TMethod m) {
			super(m);
		}

		public final boolean invoke(byte[] OID) {
			return ((Boolean)invokeObjectFunc(new Object[]{OID})).booleanValue();
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t228 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t228() {}
		public __fpc_virtualclassmethod_pv_t228(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t228(TMethod m) {
			super(m);
		}

		public final boolean invoke(int keySize, int blockSize) {
			return ((Boolean)invokeObjectFunc(new Object[]{keySize, blockSize})).booleanValue();
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t220 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t220() {}
		public __fpc_virtualclassmethod_pv_t220(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t220(TMethod m) {
			super(m);
		}

		public final boolean invoke(int algorithm) {
			return ((Boolean)invokeObjectFunc(new Object[]{algorithm})).booleanValue();
		}
	}

	// Dispatches to the isAlgorithmSupported__fpcvirtualclassmethod__ of the given class
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, int keySize, int blockSize) {
		__fpc_virtualclassmethod_pv_t228 proc = new __fpc_virtualclassmethod_pv_t228();
		// The method is looked up by its name as a string, with Class.class first because the
		// target takes the class as its first argument. Renaming the method or changing its
		// parameters is not caught by the compiler and only fails when this runs.
		new __fpc_virtualclassmethod_pv_t228(proc__fpcclasstype, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class}).fpcDeepCopy(proc);
		return proc.invoke(keySize, blockSize);
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, byte[] OID) throws ClassNotFoundException {
		__fpc_virtualclassmethod_pv_t236 proc = new __fpc_virtualclassmethod_pv_t236();
		// "[B" is the JVM name for byte[], which is why this overload declares
		// ClassNotFoundException.
		new __fpc_virtualclassmethod_pv_t236(proc__fpcclasstype, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B")}).fpcDeepCopy(proc);
		return proc.invoke(OID);
	}

	/**
	 * Static methods are not overridden in Java; the dispatchers pick the version through the
	 * class object they are given. These base versions return false, so a class that declares none
	 * reports no support.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, int algorithm) {
		return false;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, int keySize, int blockSize) {
		return false;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, byte[] OID) {
		return false;
	}

	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype) {
		__fpc_virtualclassmethod_pv_t244 proc = new __fpc_virtualclassmethod_pv_t244();
		new __fpc_virtualclassmethod_pv_t244(proc__fpcclasstype, "streamCipher__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(proc);
		return proc.invoke();
	}

	/**
	 * The base class answers false, i.e. not a stream cipher, unless the given class declares its
	 * own version.
	 */
	protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype) {
		return false;
	}

	/**
	 * Block and stream hooks do nothing in the base class; subclasses supply the cipher. Four ints
	 * make a 16-byte block, and the two ints of the 8-byte variant make an 8-byte block.
	 */
	protected void encryptBlock16(int[] norconst1, int[] norconst2, int[] norconst3, int[] norconst4) {
	}

	protected void encryptBlock8(int[] norconst1, int[] norconst2) {
	}

	protected void encryptStreamBlock(byte[] norconst1, int norconst2, byte[][] norconst3, int norconst4, int norconst5) {
	}

	protected void decryptBlock16(int[] norconst1, int[] norconst2, int[] norconst3, int[] norconst4) {
	}

	protected void decryptBlock8(int[] norconst1, int[] norconst2) {
	}

	protected void decryptStreamBlock(byte[] norconst1, int norconst2, byte[][] norconst3, int norconst4, int norconst5) {
	}

	/**
	 * Key expansion is likewise a no-op here.
	 */
	protected void expandKeyForDecryption() {
	}

	protected void expandKeyForEncryption() {
	}

	public int getBlockSize() {
		return FBlockSize;
	}

	public int getKeySize() {
		return FKeySize;
	}

	public TSBBuiltInSymmetricCryptoMode getMode() {
		TSBBuiltInSymmetricCryptoMode cmDefault = TSBBuiltInSymmetricCryptoMode.cmDefault;
		return FMode;
	}

	public TSBBuiltInSymmetricCipherPadding getPadding() {
		TSBBuiltInSymmetricCipherPadding cpNone = TSBBuiltInSymmetricCipherPadding.cpNone;
		return FPadding;
	}

	public void setPadding(TSBBuiltInSymmetricCipherPadding value) {
		FPadding = value;
	}

	public int getTagSize() {
		return FTagSize;
	}

	public void setTagSize(int value) {
		FTagSize = value;
	}

	public boolean getAssociatedData() {
		return FAssociatedData;
	}

	public long getAssociatedDataSize() {
		return FAssociatedDataSize;
	}

	public void setAssociatedDataSize(long value) {
		FAssociatedDataSize = value;
	}

	public long getPayloadSize() {
		return FPayloadSize;
	}

	public void setPayloadSize(long value) {
		FPayloadSize = value;
	}

	/**
	 * Returns the stored array itself, so changes by the caller alter this object's nonce.
	 */
	public byte[] getNonce() {
		return FNonce;
	}

	public TElCustomCryptoKey getKeyMaterial() {
		return FKeyMaterial;
	}

	public boolean getCTRLittleEndian() {
		return FCTRLittleEndian;
	}

	public void setCTRLittleEndian(boolean value) {
		FCTRLittleEndian = value;
	}

	// Returns a copy of the event so callers cannot change the stored handler
	public TSBProgressEvent getOnProgress() {
		TSBProgressEvent event = new TSBProgressEvent();
		FOnProgress.fpcDeepCopy(event);
		return event;
	}

	public void setOnProgress(TSBProgressEvent value) {
		// The handler is copied into the existing event object rather than stored; a null value
		// throws NullPointerException.
		value.fpcDeepCopy(FOnProgress);
	}
}
