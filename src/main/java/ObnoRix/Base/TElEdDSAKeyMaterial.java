/*
 * Adapts an EdDSA key held by a crypto provider to the generic key-material interface. Each
 * instance owns one provider key object in FCryptoKey, and every read, write, import, export,
 * clear and comparison is passed on to that object. The public and secret shares are stored as key
 * properties, so they are not cached in this class. The static create overloads find a
 * create__fpcvirtualclassmethod__ method by name on a chosen class, so that subclasses can act as
 * virtual constructors.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElEdDSAKeyMaterial extends TElPublicKeyMaterial
{
    @Override
    public boolean getValid()
    {
        // Validity is decided by the provider key, not by checking the shares here.
        return FCryptoKey.getIsValid();
    }

    public final byte[] getPublicShare()
    {
        // Returns whatever the key stores under the EdDSA public-key property; the null argument
        // is the value passed when no default is given.
        return FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), null);
    }

    public final void setPublicShare(byte[] value)
    {
        // While FBusy is set, writes are silently dropped, so a caller cannot tell that the
        // property was left unchanged.
        if (FBusy)
            return;
        FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), value);
    }

    public final byte[] getSecretShare()
    {
        return FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_SECRET_KEY), null);
    }

    public final void setSecretShare(byte[] value)
    {
        if (FBusy)
            return;
        FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_SECRET_KEY), value);
    }

    @Override
    protected void internalGenerate(int size)
    {
        // A default progress callback is passed, so generation gets no caller-supplied progress
        // handling.
        TSBProgressFunc callback = new TSBProgressFunc();

        // The size is passed on unchanged; how EdDSA treats it is up to the provider key.
        FCryptoKey.generate(size, null, callback, null);
    }

    @Override
    public void Destroy()
    {
        super.Destroy();
    }

    public TElEdDSAKeyMaterial(TElCustomCryptoProvider AProvider)
    {
        super(AProvider);
        // Creates the provider key that this object owns from then on; the numeric argument is
        // passed to the provider as it stands.
        FCryptoKey = FProvider.createKey(29707, 0, null);
    }

    public TElEdDSAKeyMaterial(TElCustomCryptoProviderManager AProviderManager, TElCustomCryptoProvider AProvider)
    {
        super(AProviderManager, AProvider);
        FCryptoKey = FProvider.createKey(29707, 0, null);
    }

    public TElEdDSAKeyMaterial(TElCustomCryptoKey AKey, TElCustomCryptoProvider AProvider)
    {
        // When no provider is given, the key's own provider is used, so AKey must not be null.
        if (AProvider == null)
            AProvider = AKey.getCryptoProvider();

        // The given key is adopted rather than cloned, so this material and the caller share the
        // same key object.
        FCryptoKey = AKey;
        FProvider = AProvider;
    }

    public TElEdDSAKeyMaterial()
    {
        super(null);
        // Uses whatever FProvider the base constructor sets up after being passed null.
        FCryptoKey = FProvider.createKey(29707, 0, null);
    }

    @Override
    public void assign(TElKeyMaterial Source)
    {
        TElEdDSAKeyMaterial ds_src;

        if (Source instanceof  TElEdDSAKeyMaterial)
        {
            // releaseKey takes the reference through a one-element array; copying it back keeps
            // FCryptoKey in step with anything the release changed.
            TElCustomCryptoKey[] refFCryptoKey = new TElCustomCryptoKey[]{FCryptoKey};
            FProvider.releaseKey(refFCryptoKey);
            FCryptoKey = refFCryptoKey[0];
            ds_src = (TElEdDSAKeyMaterial) Source;
            // The clone comes from the source key's own provider, which may differ from this
            // object's provider; the next lines then adopt the source's provider and manager.
            FCryptoKey = ds_src.FCryptoKey.getCryptoProvider().cloneKey(ds_src.FCryptoKey);
            FProvider = ds_src.FProvider;
            FProviderManager = ds_src.FProviderManager;
        }
        else
            throw new EElPublicKeyCryptoError("Invalid key material type");
    }

    @Override
    public void loadParameters(TElAlgorithmIdentifier ParamsSource)
    {
        // EdDSA material here has no algorithm parameters, so both directions always throw instead
        // of doing nothing.
        throw new EElPublicKeyCryptoError("Invalid key parameters");
    }

    @Override
    public void saveParameters(TElAlgorithmIdentifier ParamsDest)
    {
        throw new EElPublicKeyCryptoError("Invalid key parameters");
    }

    @Override
    public void loadSecret(byte[] Source, int Offset, int Size)
    {
        FCryptoKey.importSecret(Source, Offset, Size, null);
    }

    @Override
    public void saveSecret(byte[] Dest, int Offset, TSBInteger Size)
    {
        // Dest and Size are wrapped to imitate by-reference arguments, and only the updated size
        // is copied back to the caller.
        byte[][] refDest = new byte[][]{Dest};int[] refSize = new int[]{Size.value};
        FCryptoKey.exportSecret(refDest,
            Offset, refSize, null);
        Size.value = refSize[0];
    }

    @Override
    public void loadPublic(byte[] Source, int Offset, int Size)
    {
        FCryptoKey.importPublic(Source, Offset, Size, null);
    }

    @Override
    public void savePublic(byte[] Dest, int Offset, TSBInteger Size)
    {
        byte[][] refDest = new byte[][]{Dest};int[] refSize = new int[]{Size.value};
        FCryptoKey.exportPublic(refDest,
            Offset, refSize, null);
        Size.value = refSize[0];
    }

    @Override
    public Object clone()
    {
        // The new instance first creates its own key on the same provider, and assign then
        // releases it and replaces it with a clone of this key.
        TElEdDSAKeyMaterial result = new TElEdDSAKeyMaterial(FProvider);

        result.assign(this);
        return result;
    }

    @Override
    public boolean equals(TElKeyMaterial Key, boolean PrivateRequired)
    {
        byte[] sv = new byte[0];byte[] ov = new byte[0];
        byte[] sh = new byte[0]; byte[] oh = new byte[0];

        boolean result;

        result = false;

        byte[][] refsv = new byte[][]{sv};SBUtils.setLength(refsv, 0);sv = refsv[0];byte[][] refov = new byte[][]{ov};SBUtils.setLength(refov, 0);ov = refov[0];

        // The keys are compared only when the other is also EdDSA material and both keys agree on
        // whether they hold a public part; otherwise the result stays false.
        if ((Key instanceof  TElEdDSAKeyMaterial) && (Key.getCryptoKey().getIsPublic() == getCryptoKey().getIsPublic()))
        {
            // The full-key comparison is used only when both sides hold a secret and
            // PrivateRequired is false; in every other case the public shares alone decide. For
            // example, with two public-only keys the shares are compared byte by byte.
            if (getCryptoKey().getIsSecret() && Key.getCryptoKey().getIsSecret()
                && (!PrivateRequired))
                result = getCryptoKey().equals(Key.getCryptoKey(), true, null);
            else
            {
                oh = ((TElEdDSAKeyMaterial) Key).getPublicShare();
                sh = getPublicShare();
                // Arrays.equals also returns true when both shares are null, so two keys with no
                // public property count as equal.
                result = java.util.Arrays.equals(oh, sh);

                // Both temporary share copies are released once the result has been computed.
                byte[][] refoh = new byte[][]{oh};byte[][] refsh = new byte[][]{sh};SBUtils.releaseArrays(refoh, refsh);oh = refoh[0];sh = refsh[0];
            }
        }
        return result;
    }

    @Override
    public boolean matches(TElKeyMaterial Key)
    {
        // Any other material type gives false without reaching the provider.
        return (!(Key instanceof TElEdDSAKeyMaterial)) ? false : (getCryptoKey().matches(Key.getCryptoKey(), null));
    }

    @Override
    public void clearSecret()
    {
        FCryptoKey.clearSecret();
    }

    @Override
    public void clearPublic()
    {
        FCryptoKey.clearPublic();
    }

    /**
     * Creates a new instance of a specified class type.
     *
     * Virtual constructor. Should be used instead of regular Create
     * if you want to create an instance of a variable class type.
     */
    public static TElEdDSAKeyMaterial create(Class<? extends TElEdDSAKeyMaterial> classType)
    {
        // Looks up the create__fpcvirtualclassmethod__ overload on classType by name and parameter
        // types, so a subclass that declares its own version is the one called; fpcDeepCopy copies
        // that binding into proc before invoking it.
        __fpc_virtualclassmethod_pv_t1436 proc = new __fpc_virtualclassmethod_pv_t1436();
        new __fpc_virtualclassmethod_pv_t1436(classType, "create__fpcvirtualclassmethod__",
            new Class[]{Class.class}).fpcDeepCopy(proc);
        return proc.invoke();
    }

    /**
     * Creates a new instance of a specified class type.
     *
     * Virtual constructor. Should be used instead of regular Create
     * if you want to create an instance of a variable class type.
     */
    public static TElEdDSAKeyMaterial create(Class<? extends TElEdDSAKeyMaterial> classType, TElCustomCryptoProvider AProvider)
    {
        // Same lookup as the first create overload, but with the provider argument added to the
        // signature that is searched for.
        __fpc_virtualclassmethod_pv_t1416 proc = new __fpc_virtualclassmethod_pv_t1416();
        new __fpc_virtualclassmethod_pv_t1416(classType, "create__fpcvirtualclassmethod__",
            new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
        return proc.invoke(AProvider);
    }

    /**
     * Creates a new instance of a specified class type.
     *
     * Virtual constructor. Should be used instead of regular Create
     * if you want to create an instance of a variable class type.
     */
    public static TElEdDSAKeyMaterial create(Class<? extends TElEdDSAKeyMaterial> classType, TElCustomCryptoProviderManager AProviderManager, TElCustomCryptoProvider AProvider)
    {
        // Same lookup, matching the overload that takes both a provider manager and a provider.
        __fpc_virtualclassmethod_pv_t1426 proc = new __fpc_virtualclassmethod_pv_t1426();
        new __fpc_virtualclassmethod_pv_t1426(classType, "create__fpcvirtualclassmethod__",
            new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
        return proc.invoke(AProviderManager, AProvider);
    }

    /**
     * Creates a new TElEdDSAKeyMaterial; looked up by name from create.
     */
    public static TElEdDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElEdDSAKeyMaterial> classType)
    {
        // Fallback target of the no-argument virtual constructor; classType is ignored and the
        // base EdDSA type is always built.
        return new TElEdDSAKeyMaterial();
    }

    /**
     * Creates a new TElEdDSAKeyMaterial; looked up by name from create.
     */
    public static TElEdDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElEdDSAKeyMaterial> classType, TElCustomCryptoProvider AProvider)
    {
        return new TElEdDSAKeyMaterial(AProvider);
    }

    /**
     * Creates a new TElEdDSAKeyMaterial; looked up by name from create.
     */
    public static TElEdDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElEdDSAKeyMaterial> classType, TElCustomCryptoProviderManager AProviderManager, TElCustomCryptoProvider AProvider)
    {
        return new TElEdDSAKeyMaterial(AProviderManager, AProvider);
    }

    static
    {
        // Runs the typed-constant initialiser once, when the class loads; here it has nothing to
        // set.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {}

    /**
     * Typed wrapper around a bound reflective method that returns its result as EdDSA key
     * material; the three nested classes differ only in the arguments their invoke accepts.
     */
    private static final class __fpc_virtualclassmethod_pv_t1416 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1416()
        {}

        public __fpc_virtualclassmethod_pv_t1416(Object target, String methodName, Class[] paramTypes)
        {
            super(target, methodName, paramTypes);
        }

        public __fpc_virtualclassmethod_pv_t1416(TMethod method)
        {
            super(method);
        }

        public final TElEdDSAKeyMaterial invoke(TElCustomCryptoProvider AProvider)
        {
            // The cast throws ClassCastException if the bound method returns some other type.
            return (TElEdDSAKeyMaterial) invokeObjectFunc(new Object[]{AProvider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1426 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1426()
        {}

        public __fpc_virtualclassmethod_pv_t1426(Object target, String methodName, Class[] paramTypes)
        {
            super(target, methodName, paramTypes);
        }

        public __fpc_virtualclassmethod_pv_t1426(TMethod method)
        {
            super(method);
        }

        public final TElEdDSAKeyMaterial invoke(TElCustomCryptoProviderManager AProviderManager, TElCustomCryptoProvider AProvider)
        {
            return (TElEdDSAKeyMaterial) invokeObjectFunc(new Object[]{AProviderManager, AProvider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1436 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1436()
        {}

        public __fpc_virtualclassmethod_pv_t1436(Object target, String methodName, Class[] paramTypes)
        {
            super(target, methodName, paramTypes);
        }

        public __fpc_virtualclassmethod_pv_t1436(TMethod method)
        {
            super(method);
        }

        public final TElEdDSAKeyMaterial invoke()
        {
            return (TElEdDSAKeyMaterial) invokeObjectFunc(new Object[0]);
        }
    }
}
