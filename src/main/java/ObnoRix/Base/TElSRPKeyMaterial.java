/*
 * Wraps one SRP context as key material: N and G, salt, verifier V, public values A and B, their
 * small counterparts, and U, K, X and S. Each constructor creates and initialises a fresh context
 * owned by the instance, and Destroy releases it. loadPublic stores N, G, salt and V and then runs
 * server initialisation; loadVerifier stores the same values without it. loadPublicValues stores B
 * from srvPubVal, and loadClientPublicValue stores A. The getters export each big integer as
 * bytes, which assign feeds back to copy a whole context, and clone uses assign.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSRPKeyMaterial extends TElPublicKeyMaterial {
	/**
	 * Every method reads or writes this one context, so values must be loaded before
	 * prepareServerKeyParam or the getters can see them.
	 */
	protected TSRPContext FSRPContext;

	static {
		fpc_init_typed_consts_helper();
	}

	@Override
	public void Destroy() {
		SBSRP.srpDestroyContext(FSRPContext);
		super.Destroy();
	}

	public final byte[] getSalt() {
		// Returns the context's salt array itself; assign and the load methods clone a salt before
		// storing it.
		return this.FSRPContext.Salt;
	}

	public final byte[] getN() {
		// Each getter converts the current big integer to bytes with lIntToBytes; getS alone uses
		// srpLIntToBytesImplicit.
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.N);
	}

	public final byte[] getG() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.G);
	}

	public final byte[] getX() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.X);
	}

	public final byte[] getA() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.A);
	}

	public final byte[] getK() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.K);
	}

	public final byte[] getA_small() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.A_Small);
	}

	public final byte[] getB() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.B);
	}

	public final byte[] getB_small() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.B_Small);
	}

	public final byte[] getV() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.V);
	}

	public final byte[] getU() {
		TSRPContext context = FSRPContext;
		return SBSRP.lIntToBytes(context.U);
	}

	public final byte[] getS() {
		TSRPContext context = FSRPContext;
		return SBSRP.srpLIntToBytesImplicit(context.S);
	}

	@Override
	public void assign(TElKeyMaterial source) {
		// Only another SRP key material can be assigned; any other type throws before the context
		// is touched.
		if (!(source instanceof TElSRPKeyMaterial))
			throw new EElPublicKeyCryptoError("Invalid key material type");
		TElSRPKeyMaterial material = (TElSRPKeyMaterial) source;
		// Each value travels as bytes from the source's getter into this context's integer through
		// lInitBytes, and the salt is cloned.
		SBSRP.lInitBytes(FSRPContext.N, material.getN());
		TSRPContext context = FSRPContext;
		byte[] salt = SBUtils.cloneArray(material.getSalt());
		context.Salt = salt;
		SBSRP.lInitBytes(FSRPContext.G, material.getG());
		SBSRP.lInitBytes(FSRPContext.X, material.getX());
		SBSRP.lInitBytes(FSRPContext.A, material.getA());
		SBSRP.lInitBytes(FSRPContext.K, material.getK());
		SBSRP.lInitBytes(FSRPContext.A_Small, material.getA_small());
		SBSRP.lInitBytes(FSRPContext.B, material.getB());
		SBSRP.lInitBytes(FSRPContext.B_Small, material.getB_small());
		SBSRP.lInitBytes(FSRPContext.V, material.getV());
		SBSRP.lInitBytes(FSRPContext.U, material.getU());
		SBSRP.lInitBytes(FSRPContext.S, material.getS());
		// Set without calling srpServerInit; the copied values are kept as they are.
		FSRPContext.Initialized = (boolean) true;
	}

	@Override
	public Object clone() {
		// The copy shares this object's provider and gets all values through assign.
		TElKeyMaterial copy = new TElSRPKeyMaterial(FProvider);
		copy.assign(this);
		return copy;
	}

	public final boolean loadPublic(byte[] n, byte[] g, byte[] salt, byte[] v) {
		SBSRP.lInitBytes(FSRPContext.N, n);
		TSRPContext context = FSRPContext;
		byte[] saltCopy = SBUtils.cloneArray(salt);
		context.Salt = saltCopy;
		SBSRP.lInitBytes(FSRPContext.G, g);
		SBSRP.lInitBytes(FSRPContext.V, v);
		// Unlike loadVerifier, this runs server initialisation on the loaded values; the result is
		// always true.
		SBSRP.srpServerInit(FSRPContext);
		return (boolean) true;
	}

	/**
	 * Only fills N, G, salt and B; no SRP routine runs here.
	 */
	public final void loadPublicValues(byte[] n, byte[] g, byte[] salt, byte[] srvPubVal) {
		// pointerToLInt takes the target through a one-element holder array
		TLInt[] nRef = {FSRPContext.N};
		SBUtils.pointerToLInt(nRef, n, n != null ? n.length : 0);
		FSRPContext.N = nRef[0];
		TLInt[] gRef = {FSRPContext.G};
		SBUtils.pointerToLInt(gRef, g, g != null ? g.length : 0);
		FSRPContext.G = gRef[0];
		byte[] saltCopy = SBUtils.cloneArray(salt);
		FSRPContext.Salt = saltCopy;
		TLInt[] bRef = {FSRPContext.B};
		SBUtils.pointerToLInt(bRef, srvPubVal, srvPubVal != null ? srvPubVal.length : 0);
		FSRPContext.B = bRef[0];
	}

	/**
	 * Same inputs as loadPublic, but stored through pointerToLInt and without srpServerInit.
	 */
	public final void loadVerifier(byte[] n, byte[] g, byte[] salt, byte[] v) {
		TLInt[] nRef = {FSRPContext.N};
		SBUtils.pointerToLInt(nRef, n, n != null ? n.length : 0);
		FSRPContext.N = nRef[0];
		TLInt[] gRef = {FSRPContext.G};
		SBUtils.pointerToLInt(gRef, g, g != null ? g.length : 0);
		FSRPContext.G = gRef[0];
		byte[] saltCopy = SBUtils.cloneArray(salt);
		FSRPContext.Salt = saltCopy;
		TLInt[] vRef = {FSRPContext.V};
		SBUtils.pointerToLInt(vRef, v, v != null ? v.length : 0);
		FSRPContext.V = vRef[0];
	}

	public final void loadClientPublicValue(byte[] clientPubVal) {
		// Only A changes; the other context values stay as loaded.
		TLInt[] aRef = {FSRPContext.A};
		SBUtils.pointerToLInt(aRef, clientPubVal, clientPubVal != null ? clientPubVal.length : 0);
		FSRPContext.A = aRef[0];
	}

	public final void prepareServerKeyParam() {
		// Works on whatever the context holds at the time of the call.
		SBSRP.srpPrepareServerPreKeyTLS(FSRPContext);
	}

	public TElSRPKeyMaterial() {
		super(null);
		this.FSRPContext = new TSRPContext();
		// Every constructor pairs context creation with srpInitContext, so the context is
		// initialised before any load.
		SBSRP.srpInitContext(FSRPContext);
	}

	public TElSRPKeyMaterial(TElCustomCryptoProvider provider) {
		super(provider);
		this.FSRPContext = new TSRPContext();
		SBSRP.srpInitContext(FSRPContext);
	}

	public TElSRPKeyMaterial(TElCustomCryptoKey key, TElCustomCryptoProvider provider) {
		super(provider);
		this.FSRPContext = new TSRPContext();
		SBSRP.srpInitContext(FSRPContext);
	}

	public TElSRPKeyMaterial(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {
		super(manager, provider);
		this.FSRPContext = new TSRPContext();
		SBSRP.srpInitContext(FSRPContext);
	}

	/**
	 * Binds a procedure variable to class c and the static method create__fpcvirtualclassmethod__
	 * with a matching parameter list, copies it into procVar and invokes it. The other two create
	 * overloads follow the same pattern with their extra arguments.
	 */
	public static TElSRPKeyMaterial create(Class<? extends TElSRPKeyMaterial> c) {
		CreateProcVar procVar = new CreateProcVar();
		(new CreateProcVar(c, "create__fpcvirtualclassmethod__",
				new Class[]{Class.class})).fpcDeepCopy(procVar);
		return ((CreateProcVar) procVar).invoke();
	}

	public static TElSRPKeyMaterial create(Class<? extends TElSRPKeyMaterial> c, TElCustomCryptoProvider provider) {
		CreateWithProviderProcVar procVar = new CreateWithProviderProcVar();
		(new CreateWithProviderProcVar(c, "create__fpcvirtualclassmethod__",
				new Class[]{Class.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		return ((CreateWithProviderProcVar) procVar).invoke(provider);
	}

	public static TElSRPKeyMaterial create(Class<? extends TElSRPKeyMaterial> c, TElCustomCryptoProviderManager manager,
			TElCustomCryptoProvider provider) {
		CreateWithManagerProcVar procVar = new CreateWithManagerProcVar();
		(new CreateWithManagerProcVar(c, "create__fpcvirtualclassmethod__",
				new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}))
				.fpcDeepCopy(procVar);
		return ((CreateWithManagerProcVar) procVar).invoke(manager, provider);
	}

	public static TElSRPKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSRPKeyMaterial> c) {
		// Builds a TElSRPKeyMaterial whatever class c names.
		return new TElSRPKeyMaterial();
	}

	public static TElSRPKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSRPKeyMaterial> c,
			TElCustomCryptoProvider provider) {
		return new TElSRPKeyMaterial(provider);
	}

	public static TElSRPKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSRPKeyMaterial> c,
			TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {
		return new TElSRPKeyMaterial(manager, provider);
	}

	public final boolean loadPublic(byte[] p) {
		// Always returns false and leaves the context unchanged; the four-argument loadPublic does
		// the loading.
		return false;
	}

	public static void fpc_init_typed_consts_helper() {

	}

	/**
	 * invoke packs the arguments into an Object array for invokeObjectFunc and casts the result to
	 * TElSRPKeyMaterial. The other two procedure-variable classes differ only in their argument
	 * lists.
	 */
	private static final class CreateWithProviderProcVar extends FpcBaseProcVarType {
		public CreateWithProviderProcVar() {}

		public CreateWithProviderProcVar(Object o, String s, Class[] cs) {
			super(o, s, cs);
		}

		public CreateWithProviderProcVar(TMethod method) {
			super(method);
		}

		public final TElSRPKeyMaterial invoke(TElCustomCryptoProvider provider) {
			return (TElSRPKeyMaterial) invokeObjectFunc(new Object[]{provider});
		}
	}

	private static final class CreateWithManagerProcVar extends FpcBaseProcVarType {
		public CreateWithManagerProcVar() {}

		public CreateWithManagerProcVar(Object o, String s, Class[] cs) {
			super(o, s, cs);
		}

		public CreateWithManagerProcVar(TMethod method) {
			super(method);
		}

		public final TElSRPKeyMaterial invoke(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {
			return (TElSRPKeyMaterial) invokeObjectFunc(new Object[]{manager, provider});
		}
	}

	private static final class CreateProcVar extends FpcBaseProcVarType {
		public CreateProcVar() {}

		public CreateProcVar(Object o, String s, Class[] cs) {
			super(o, s, cs);
		}

		public CreateProcVar(TMethod method) {
			super(method);
		}

		public final TElSRPKeyMaterial invoke() {
			return (TElSRPKeyMaterial) invokeObjectFunc(new Object[0]);
		}
	}

}
