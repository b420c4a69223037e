/*
 * Defines the abstract data object that crypto providers implement alongside keys and containers:
 * subclasses hold the object's data, properties and attributes and manage its persistence. The
 * base class keeps the owning provider, a copy of its unique ID and a key container reference, and
 * derives the object type from the property store rather than from a field. Construction goes
 * through a static create that invokes the method named create__fpcvirtualclassmethod__ via a
 * procedure-variable wrapper.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public abstract class TElCustomCryptoObject extends TSBBaseObject
{
    protected TElCustomCryptoProvider FCryptoProvider;

    protected byte[] FOwnerUniqueID;

    /**
     * getKeyContainer returns this as is; nothing in this class assigns it, so it remains null
     * unless a subclass sets it.
     */
    protected TElCustomCryptoKeyContainer FKeyContainer;

    public abstract boolean getIsPersistent() ;

    /**
     * Reads the SB_OBJPROP_OBJECT_TYPE property through getObjectProp, passing an empty array as
     * the default value.
     */
    public final byte[] getObjectType() 
    {
        return getObjectProp(TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_OBJECT_TYPE), SBUtils.emptyArray());
    }

    public abstract String getObjectHandle() ;

    public TElCustomCryptoKeyContainer getKeyContainer() 
    {
        return FKeyContainer;
    }

    /**
     * The provider must be non-null; its FUniqueID is copied in through SBUtils.cloneArray.
     */
    public TElCustomCryptoObject(TElCustomCryptoProvider aCryptoProvider)
    {
        super();
        FCryptoProvider = aCryptoProvider;
        FOwnerUniqueID = SBUtils.cloneArray(aCryptoProvider.FUniqueID);
    }

    public abstract void update(TElCPParameters cpParams) ;

    public abstract void commit(TElCPParameters cpParams) ;

    public abstract void persistentiate(TElCPParameters cpParams) ;

    public abstract TElCustomCryptoObject clone(TElCPParameters cpParams) ;

    public abstract byte[] getObjectProp(byte[] objectProperty, byte[] dfVal) ;

    public abstract void setObjectProp(byte[] objectProperty, byte[] value) ;

    public abstract byte[] getObjectAttribute(byte[] attributeType, TSBBoolean isPresent, byte[] defaultValue) ;

    public abstract void setObjectAttribute(byte[] attributeType, byte[] value, boolean isPresent) ;

    public abstract boolean getIsExportable() ;

    public abstract void clear() ;

    public abstract void reset() ;

    public abstract long getSize() ;

    public abstract byte[] getData() ;

    public abstract void getData(TElStream objectData) ;

    /**
     * Data can be supplied in two ways, as a byte array with offset and initial length or as a
     * TElStream, and getData mirrors both forms.
     */
    public abstract void putData(byte[] value, int offset, int initialDataLen) ;

    public abstract void putData(TElStream objectData) ;

    /**
     * Uses the same wrapper-based dispatch as the key and container classes: it builds,
     * deep-copies and invokes the wrapper with the provider.
     */
    public static TElCustomCryptoObject create(Class<? extends TElCustomCryptoObject> cls, TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t133 virtualCreate = new __fpc_virtualclassmethod_pv_t133();
        new __fpc_virtualclassmethod_pv_t133(cls, "create__fpcvirtualclassmethod__",
            new Class[] {Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(virtualCreate);
        return virtualCreate.invoke(aCryptoProvider);
    }

    /**
     * Returns null in this class, ignoring both arguments.
     */
    public static TElCustomCryptoObject create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoObject> cls, TElCustomCryptoProvider aCryptoProvider)
    {
        TElCustomCryptoObject result;
        result = null;
        return result;
    }

    /**
     * Leaves all three fields null.
     */
    public TElCustomCryptoObject()
    {
    }

    private static final class __fpc_virtualclassmethod_pv_t133 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t133()
        {
        }

        public __fpc_virtualclassmethod_pv_t133(Object aobject, String methodName,
                Class<?>[] parameterTypes)
        {
            super(aobject, methodName, parameterTypes);
        }

        public __fpc_virtualclassmethod_pv_t133(TMethod amethod)
        {
            super(amethod);
        }

        public final TElCustomCryptoObject invoke(TElCustomCryptoProvider arg0)
        {
            return (TElCustomCryptoObject )invokeObjectFunc(new Object[] {arg0});
        }
    }

    public TElCustomCryptoProvider getCryptoProvider()
    {
        return FCryptoProvider;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
