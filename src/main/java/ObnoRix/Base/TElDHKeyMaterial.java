/*
 * Holds Diffie-Hellman key data by keeping P, G, X, Y, peer Y and a preserve-group flag as
 * properties of an underlying crypto key, FCryptoKey, which a crypto provider creates. The getters
 * and setters read and write those properties by key-property id. Data comes in from XML text,
 * algorithm-identifier parameters, raw public values and secret blobs. It goes out as XML, as an
 * ASN.1 INTEGER around Y, or through the provider's secret export. Comparison and copying also
 * work through that crypto key, and static create overloads build instances by calling a named
 * class method by reflection.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/// <summary>
///   Implements Diffie-Hellman key data.
/// </summary>
/// <remarks>
///   Use members of this class to access most important Diffie-Hellman key
///   parameters.
/// </remarks>
public class TElDHKeyMaterial extends TElPublicKeyMaterial
{
	
	/**
	 * Reported by getKeyFormat; reset sets it to dhRaw, and only assign copies another value into
	 * it.
	 */
	protected TSBDHKeyFormat FKeyFormat;
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Returns both format fields to their raw values; every constructor and internalGenerate call
	 * it, so new or regenerated material starts raw.
	 */
	protected final void  reset()
	{
		FKeyFormat = TSBDHKeyFormat.dhRaw;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}
	
	@Override
	public int getBits()
	{
		int result = 0;
		result = FCryptoKey.getBits();
		return result;
	}
	
	/**
	 * Each getter asks the crypto key for one property by id; the empty array set first is always
	 * overwritten by whatever getKeyProp returns.
	 */
	public final byte[] getP()
	{
		byte[] result = new byte[0];
		result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), null);
		return result;
	}
	
	public final byte[] getG()
	{
		byte[] result = new byte[0];
		result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), null);
		return result;
	}
	
	public final byte[] getX()
	{
		byte[] result = new byte[0];
		result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), null);
		return result;
	}
	
	public final byte[] getY()
	{
		byte[] result = new byte[0];
		result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), null);
		return result;
	}
	
	/**
	 * Reads the other party's public value, a property id separate from this side's Y, which
	 * loadPublic and loadPeerY write.
	 */
	public final byte[] getPeerY()
	{
		byte[] result = new byte[0];
		result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), null);
		return result;
	}
	
	/**
	 * Setters pass the caller's array to setKeyProp as given, without the cloneArray step that
	 * loadPublic and loadPeerY use.
	 */
	public final void  setP(byte[] value)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), value);
	}
	
	public final void  setG(byte[] value)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), value);
	}
	
	public final void  setX(byte[] value)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), value);
	}
	
	public final void  setY(byte[] value)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), value);
	}
	
	public final void  setPeerY(byte[] value)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), value);
	}
	
	/**
	 * The flag is stored as a byte buffer: getBoolFromBuffer converts it with false passed as its
	 * second argument, and setPreserveGroupParameters writes it through getBufferFromBool.
	 */
	public final boolean  getPreserveGroupParameters()
	{
		boolean result = false;
		result = SBCryptoProvUtils.getBoolFromBuffer(FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS), null), false);
		return result;
	}
	
	public final void  setPreserveGroupParameters(boolean value)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS), SBCryptoProvUtils.getBufferFromBool(value));
	}
	
	
	/// <summary>
	///   Adds Public key material from XML data to key material storage.
	/// </summary>
	@Override
	public  void  loadFromXML(String value)
	{
		byte[][] values =  new byte[][]{};
		String[] names =  new String[]{};
		clear();
		// Positions matter: indexes 0 to 3 are P, G, Y and X, and 4 and 5 are the Generator and
		// Public alternatives used further down.
		names = new String[]{"P", "G", 
                             "Y", "X", 
                             "Generator", 
                             "Public"};
		values = SBPublicKeyCrypto.parseXmlString(value, "DHKeyValue", names);
		// Any count other than one value per name is rejected here, before values[5] is indexed.
		if (((values!= null)?values.length:0) != ((names!= null)?names.length:0))
		{
			throw new EElPublicKeyCryptoError("Invalid XML string");
		}
		// Fall back to the Generator and Public elements when G or Y is absent
		if (((values[1]!= null)?values[1].length:0) == 0)
		{
			values[1] = values[4];
		}
		if (((values[2]!= null)?values[2].length:0) == 0)
		{
			values[2] = values[5];
		}
		// Example: an element with P, Generator and Public but no G or Y passes, because values[1]
		// and values[2] were filled from indexes 4 and 5; with P missing it throws.
		if ((((values[0]!= null)?values[0].length:0) == 0) || (((values[1]!= null)?values[1].length:0) == 0) || (((values[2]!= null)?values[2].length:0) == 0))
		{
			throw new EElPublicKeyCryptoError("Invalid XML string");
		}
		// Input with a non-empty X element is refused: only the public values are loaded.
		if (((values[3]!= null)?values[3].length:0) > 0)
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		// Only P, G and Y reach loadPublic, which stores the Y value under the peer-Y property.
		loadPublic(values[0], 0, ((values[0]!= null)?values[0].length:0), values[1], 0, ((values[1]!= null)?values[1].length:0), values[2], 0, ((values[2]!= null)?values[2].length:0));
	}
	
	
	
	/// <summary>
	///   This method returns an XML string that represents key material data.
	/// </summary>
	@Override
	public  String saveToXML(boolean outputSecret)
	{
		String result = "";
		// Three outcomes: if a secret is requested and present, the output holds P, G, Y and X;
		// otherwise a key with public data gives P, G and Y; otherwise the empty string is
		// returned. Each value is Base64 of the raw property bytes.
		if (! outputSecret || ! getSecretKey())
		{
			if (getPublicKey())
			{
				result = SBStrUtils.format("<DHKeyValue><P>%s</P><G>%s</G><Y>%s</Y></DHKeyValue>",  new Object[]{ SBPublicKeyCrypto.convertToBase64String(getP()),  SBPublicKeyCrypto.convertToBase64String(getG()),  SBPublicKeyCrypto.convertToBase64String(getY())});
			}
		}
		else
		{
			result = SBStrUtils.format("<DHKeyValue><P>%s</P><G>%s</G><Y>%s</Y><X>%s</X></DHKeyValue>",  new Object[]{ SBPublicKeyCrypto.convertToBase64String(getP()),  SBPublicKeyCrypto.convertToBase64String(getG()),  SBPublicKeyCrypto.convertToBase64String(getY()),  SBPublicKeyCrypto.convertToBase64String(getX())});
		}
		return result;
	}
	
	
	
	@Override
	public  void  saveParameters(TElAlgorithmIdentifier parms)
	{
		byte[] buf = new byte[0];
		byte[][] temp_1;
		// Any identifier that is not a DH one throws before anything is written.
		if (!(parms instanceof TElDHAlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		((TElDHAlgorithmIdentifier) parms).setP(getP());
		((TElDHAlgorithmIdentifier) parms).setG(getG());
		// setLength goes through a one-element array so the helper can replace buf; the result is
		// a one-byte buffer whose byte is set to 2 and stored as Q.
		temp_1 = new byte[][]{buf};
		SBUtils.setLength(temp_1,1);
		buf = temp_1[0];
		buf[0] = (byte) (2);
		((TElDHAlgorithmIdentifier) parms).setQ(buf);
	}
	
	
	/**
	 * Only P and G are read from the identifier; this method touches no other property.
	 */
	@Override
	public  void  loadParameters(TElAlgorithmIdentifier value)
	{
		if (!(value instanceof TElDHAlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		setP(((TElDHAlgorithmIdentifier) value).getP());
		setG(((TElDHAlgorithmIdentifier) value).getG());
	}
	
	/**
	 * Stores the slice of peerY that starts at peerYOffset and runs peerYLength bytes, taken with
	 * cloneArray, as the peer-Y property.
	 */
	final public  void  loadPeerY(byte[] peerY, int peerYOffset, int peerYLength)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), SBUtils.cloneArray(peerY, peerYOffset, peerYLength));
	}
	
	public TSBDHKeyFormat  getKeyFormat()
	{
    	TSBDHKeyFormat result = TSBDHKeyFormat.dhRaw;
		result = FKeyFormat;
		return result;
	}
	
	
	/**
	 * Always reports true, whatever the key holds.
	 */
	@Override
	public boolean  getValid()
	{
		boolean result = false;
		result = true;
		return result;
	}
	
	
	/**
	 * Lets the provider create a fresh key, then resets the formats; the other two creating
	 * constructors do the same after their own super call.
	 */
	public TElDHKeyMaterial(TElCustomCryptoProvider Provider)
	{
		super(Provider);
		// 29703 identifies the DH algorithm
		FCryptoKey = FProvider.createKey(29703, 0, null);
		reset();
	}
	
	public TElDHKeyMaterial(TElCustomCryptoProviderManager ProviderManager, TElCustomCryptoProvider Provider)
	{
		super(ProviderManager, Provider);
		FCryptoKey = FProvider.createKey(29703, 0, null);
		reset();
	}
	
	/**
	 * Adopts the given key object as FCryptoKey instead of creating one; when Provider is null,
	 * the key's own provider becomes FProvider.
	 */
	public TElDHKeyMaterial(TElCustomCryptoKey key, TElCustomCryptoProvider Provider)
	{
		TElCustomCryptoProvider prov = null;
		reset();
		prov = Provider;
		if (Provider == null)
		{
			prov = key.getCryptoProvider();
		}
		FCryptoKey = key;
		FProvider = prov;
	}
	
	public TElDHKeyMaterial()
	{
		super(null);
		FCryptoKey = FProvider.createKey(29703, 0, null);
		reset();
	}
	
	@Override
	public void  Destroy()
	{
		super.Destroy();
	}
	
	@Override
	protected  void  internalGenerate(int bitsCount)
	{
		TSBProgressFunc progressFunc;
		// With a working thread, progress is routed to that thread's progressHandler method,
		// looked up by name with the listed parameter types; without one, a TSBProgressFunc built
		// with no arguments is passed.
		progressFunc = (FWorkingThread == null) ? new TSBProgressFunc() : new TSBProgressFunc((TElPublicKeyMaterialWorkingThread) FWorkingThread, "progressHandler", new Class[]{long.class, long.class, TObject.class, TSBBoolean.class});
		// Formats are reset before the key is generated, so regenerated material reports the raw
		// formats.
		reset();
		FCryptoKey.generate((int) (bitsCount), null, progressFunc, null);
	}
	
	@Override
	public  void  clearPublic()
	{
		FCryptoKey.clearPublic();
	}
	
	@Override
	public  void  clearSecret()
	{
		FCryptoKey.clearSecret();
	}
	
	/**
	 * Each of p, g and y is sliced by its own offset and length through cloneArray; y goes to the
	 * peer-Y property, not Y, so getPeerY returns it.
	 */
	final public  void  loadPublic(byte[] p, int pOffset, int pLength, byte[] g, int gOffset, int gLength, byte[] y, int yOffset, int yLength)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.cloneArray(p, pOffset, pLength));
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.cloneArray(g, gOffset, gLength));
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), SBUtils.cloneArray(y, yOffset, yLength));
	}
	
	@Override
	public  void  loadSecret(byte[] buffer, int bufferOffset, int bufferSize)
	{
		// Interpreting the bytes is left entirely to the crypto key's importSecret.
		FCryptoKey.importSecret(buffer, bufferOffset, bufferSize, null);
	}
	
	@Override
	public  void  savePublic(byte[] buffer, int bufferOffset, TSBInteger bufferSize)
	{
		int l = 0;
		byte[] result = new byte[0];
		TElASN1SimpleTag st = null;
		byte[][] temp_1;
		byte[][] temp_2;
		int[] temp_3;
		byte[][] temp_4;
		Object[] temp_5;
		try 
		{
			// Y is wrapped as an ASN.1 tag with id 0x02 (INTEGER), and the tag produces the
			// encoding itself.
			st = TElASN1SimpleTag.createInstance();
			st.setTagId((byte) 0x02);
			st.setContent(FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), null));
			l = 0;
			// first pass only measures the encoded size
			temp_1 = new byte[][]{(byte[])result};
			temp_3 = new int[]{l};
			st.saveToBuffer(temp_1, temp_3);
			result = temp_1[0];
			l = temp_3[0];
			// Size query: when bufferSize is 0 or buffer is empty, only the needed length l is
			// written back. A buffer smaller than l throws instead. Example: if Y encodes to 130
			// bytes and bufferSize is 100, the call throws; with bufferSize 0 it sets bufferSize
			// to 130.
			if (TSBInteger.equal(bufferSize, 0) || ((((buffer)!= null)?buffer.length:0) == 0))
			{
				TSBInteger.assign(l).fpcDeepCopy(bufferSize);
			}
			else if (!TSBInteger.lower_or_equal(TSBInteger.assign(l),bufferSize))
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
			else
			{
				// At offset 0 the tag encodes straight into the caller's buffer; any other offset
				// encodes into a temporary array of l bytes first.
				if (bufferOffset == 0)
				{
					st.saveToBuffer(buffer, bufferSize);
				}
				else
				{
					temp_1 = new byte[][]{(byte[])result};
					SBUtils.setLength(temp_1,(int)l);
					result = temp_1[0];
					temp_2 = new byte[][]{(byte[])result};
					temp_3 = new int[]{l};
					st.saveToBuffer(temp_2, temp_3);
					result = temp_2[0];;
					l = temp_3[0];
					// The copy to bufferOffset happens only if the second encoding still fits;
					// bufferSize is then set to the encoded length and the temporary array
					// released.
					if (TSBInteger.lower_or_equal(TSBInteger.assign(l),bufferSize))
						SBUtils.sbMove(result, 0, buffer, bufferOffset, l);
					TSBInteger.assign(l).fpcDeepCopy(bufferSize);
					temp_4 = new byte[][]{(byte[])result};
					SBUtils.releaseArray(temp_4);
					result = temp_4[0];;
				};
			};
		}
		finally
		{
			// Runs even when the size check throws, so the tag is freed on every path.
			temp_5 = new Object[]{st};SBUtils.freeAndNil(temp_5);st = (TElASN1SimpleTag) temp_5[0];
		};
	}
	
	@Override
	public  void  saveSecret(byte[] buffer, int bufferOffset, TSBInteger bufferSize)
	{
		byte[][] temp_1;
		int[] temp_2;
		// exportSecret takes the buffer and size through one-element arrays, and the size it
		// writes back reaches the caller through bufferSize.value.
		temp_1 = new byte[][]{(byte[])buffer};
		temp_2 = new int[]{bufferSize.value};
		FCryptoKey.exportSecret(temp_1, bufferOffset, temp_2, null);
		buffer = temp_1[0];;
		bufferSize.value = temp_2[0];
	}
	
	
	@Override
	public  boolean  equals(TElKeyMaterial km, boolean omitPublic)
	{
		boolean result = false;
		byte[][] bufA = new byte[][] {new byte[0]}, bufB = new byte[][] {new byte[0]};
		
		result = false;
        SBUtils.setLength(bufA, 0);
        SBUtils.setLength(bufB, 0);
		// A different class, or a mismatch in public-key presence, gives false at once.
		if (! (km instanceof TElDHKeyMaterial))
		{
			return result;
		}
		if (((TElDHKeyMaterial)km).getCryptoKey().getIsPublic() != getCryptoKey().getIsPublic())
		{
			return result;
		}
		// When both sides hold secrets and omitPublic is false, the crypto key's own equality
		// decides; otherwise G, P and Y are compared in that order.
		if (getCryptoKey().getIsSecret() && ((TElDHKeyMaterial)km).getCryptoKey().getIsSecret() && ! omitPublic)
		{
			result = getCryptoKey().equals(km.getCryptoKey(), false, null);
			return result;
		}
		// Each comparison checks lengths first, counting null as length 0, then bytes; the first
		// mismatch skips the later checks.
		byte[] tx, x;
		tx = ((TElDHKeyMaterial)km).getG();
		x = getG();
		result = ((tx!= null)?tx.length:0) == ((x!= null)?x.length:0) && SBUtils.compareMem( x, 0, tx, 0,  ((x!= null)?x.length:0));
		if (result)
		{
			tx = ((TElDHKeyMaterial)km).getP();
			x = getP();
			result = ((tx!= null)?tx.length:0) == ((x!= null)?x.length:0) && SBUtils.compareMem( x, 0, tx, 0,  ((x!= null)?x.length:0));
		}
		if (result)
		{
			tx = ((TElDHKeyMaterial)km).getY();
			x = getY();
			result = ((tx!= null)?tx.length:0) == ((x!= null)?x.length:0) && SBUtils.compareMem( x, 0, tx, 0,  ((x!= null)?x.length:0));
		}
		return result;
	}
	
	@Override
	public  boolean  matches(TElKeyMaterial km)
	{
		// Non-DH material never matches; otherwise the crypto keys' own matches call decides.
		if (!(km instanceof TElDHKeyMaterial))
		{
			return false;
		}
		return getCryptoKey().matches(km.getCryptoKey(), null);
	}
	
	
	@Override
	public  void  assign(TElKeyMaterial value)
	{
		TElDHKeyMaterial km = null;
		TElCustomCryptoKey[] temp_1;
		if (!(value instanceof TElDHKeyMaterial))
		{
			throw new EElPublicKeyCryptoError("Invalid key material type");
		}
		km = (TElDHKeyMaterial) value;
		// The current key is released through FProvider before the field is replaced; the
		// one-element array lets releaseKey set the reference.
		temp_1 = new TElCustomCryptoKey[] {FCryptoKey};
		FProvider.releaseKey( temp_1);
		FCryptoKey = temp_1[0];
		// The copy is made by the source key's own provider, and the provider and manager are then
		// taken from the source, so both objects refer to the same ones.
		FCryptoKey = km.FCryptoKey.getCryptoProvider().cloneKey(km.FCryptoKey);
		FKeyFormat = km.FKeyFormat;
		FProvider = km.FProvider;
		FProviderManager = km.FProviderManager;
	}
	
	
	@Override
	public  Object clone()
	{
		Object result = null;
		// The constructor creates a key that assign then releases and replaces with a clone of
		// this key.
		result = new TElDHKeyMaterial(FProvider);
		((TElKeyMaterial) result).assign(this);
		return result;
	}
	
	
	/**
	 * Each create overload looks up create__fpcvirtualclassmethod__ on the given class with a
	 * matching parameter list and calls it through a typed holder, so a subclass passed in can
	 * supply its own construction.
	 */
	public static TElDHKeyMaterial create(Class<? extends TElDHKeyMaterial> class__) {
		CreateHolder method = new CreateHolder();
		Class<?>[] signature = new Class<?>[] { Class.class };
		new CreateHolder(class__, "create__fpcvirtualclassmethod__", signature).fpcDeepCopy(method);
		return method.invoke();
	}
	
	public static TElDHKeyMaterial create(Class<? extends TElDHKeyMaterial> class__, TElCustomCryptoProvider Provider) {
		CreateWithProviderHolder method = new CreateWithProviderHolder();
		Class<?>[] signature = new Class<?>[] { Class.class, TElCustomCryptoProvider.class };
		new CreateWithProviderHolder(class__, "create__fpcvirtualclassmethod__", signature).fpcDeepCopy(method);
		return method.invoke(Provider);
	}
	
	public static TElDHKeyMaterial create(Class<? extends TElDHKeyMaterial> class__, TElCustomCryptoProviderManager ProviderManager,
			TElCustomCryptoProvider Provider) {
		CreateWithManagerHolder method = new CreateWithManagerHolder();
		Class<?>[] signature = new Class<?>[] { Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
		new CreateWithManagerHolder(class__, "create__fpcvirtualclassmethod__", signature).fpcDeepCopy(method);
		return method.invoke(ProviderManager, Provider);
	}
	
	/**
	 * These targets ignore Self and construct TElDHKeyMaterial directly.
	 */
	public static TElDHKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElDHKeyMaterial> Self) {
		return new TElDHKeyMaterial();
	}
	
	public static TElDHKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElDHKeyMaterial> Self,
			TElCustomCryptoProvider Provider) {
		return new TElDHKeyMaterial(Provider);
	}
	
	public static TElDHKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElDHKeyMaterial> Self,
			TElCustomCryptoProviderManager ProviderManager, TElCustomCryptoProvider Provider) {
		return new TElDHKeyMaterial(ProviderManager, Provider);
	}
	
	public static void fpc_init_typed_consts_helper() {
	}
	
	/**
	 * Each holder wraps one reflective method reference and casts the object from invokeObjectFunc
	 * to TElDHKeyMaterial; the arguments in invoke must match the signature it was built with.
	 */
	private static final class CreateWithProviderHolder extends FpcBaseProcVarType {
		public CreateWithProviderHolder() {
			super();
		}
		public CreateWithProviderHolder(Object o, String m, Class[] s) {
			super(o, m, s);
		}
		public CreateWithProviderHolder(TMethod m) {
			super(m);
		}
		public final TElDHKeyMaterial invoke(TElCustomCryptoProvider Provider) {
			return (TElDHKeyMaterial) invokeObjectFunc(new Object[] {Provider});
		}
	}
	
	private static final class CreateWithManagerHolder extends FpcBaseProcVarType {
		public CreateWithManagerHolder() {
			super();
		}
		public CreateWithManagerHolder(Object o, String m, Class[] s) {
			super(o, m, s);
		}
		public CreateWithManagerHolder(TMethod m) {
			super(m);
		}
		public final TElDHKeyMaterial invoke(TElCustomCryptoProviderManager ProviderManager, TElCustomCryptoProvider Provider) {
			return (TElDHKeyMaterial) invokeObjectFunc(new Object[] {ProviderManager, Provider});
		}
	}
	
	private static final class CreateHolder extends FpcBaseProcVarType {
		public CreateHolder() {
			super();
		}
		public CreateHolder(Object o, String m, Class[] s) {
			super(o, m, s);
		}
		public CreateHolder(TMethod m) {
			super(m);
		}
		public final TElDHKeyMaterial invoke() {
			return (TElDHKeyMaterial) invokeObjectFunc(new Object[] {});
		}
	}
	
}
