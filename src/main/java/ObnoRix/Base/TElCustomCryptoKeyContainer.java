/*
 * Defines the abstract key container that crypto providers implement: subclasses open, create,
 * close and delete the backing store, hold keys and data objects addressed by string handles, list
 * them, and expose properties and attributes. The base class itself only records the owning
 * provider and a copy of its unique ID taken at construction. It also offers a static create that
 * routes construction through a procedure-variable wrapper bound by name to
 * create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public abstract class TElCustomCryptoKeyContainer extends TSBBaseObject
{
    /**
     * Provider given to the constructor; getCryptoProvider returns it.
     */
    protected TElCustomCryptoProvider FCryptoProvider;

    /**
     * Owner ID taken from the provider's FUniqueID via SBUtils.cloneArray; null after the
     * no-argument constructor.
     */
    protected byte[] FOwnerUniqueID;

    public abstract boolean getIsReadOnly() ;

    public abstract boolean getIsPersistent() ;

    public abstract TSBKeyContainerAccessMode getAccessMode() ;

    public abstract String getID() ;

    /**
     * open, createNew, close and delete are protected, so only subclasses and code in this package
     * can drive the container's lifecycle directly.
     */
    protected abstract void open(String keyContainerName, TSBKeyContainerAccessMode accessMode, boolean flagsPresent, 
        TElCPParameters cpParams) ;

    protected abstract void createNew(boolean tryPersistent, String keyContainerName, TSBKeyContainerAccessMode accessMode, 
        TElCPParameters cpParams) throws ClassNotFoundException;

    protected abstract void close(TElCPParameters cpParams) ;

    protected abstract void delete(TElCPParameters cpParams) ;

    public abstract void lock() ;

    public abstract void unlock() ;

    public abstract void update(TElCPParameters cpParams) ;

    public abstract void commit(TElCPParameters cpParams) throws ClassNotFoundException;

    public abstract void persistentiate(TElCPParameters cpParams) throws ClassNotFoundException;

    public abstract TElCustomCryptoKeyContainer clone(TElCPParameters cpParams) ;

    /**
     * Registering a key pair takes both key objects plus TSBString holders for their handle names.
     */
    public abstract void addKeyPair(TElCustomCryptoKey keyHandle1, TElCustomCryptoKey keyHandle2, TSBString keyHandle1Name, 
        TSBString keyHandle2Name, TElCPParameters cpParams) ;

    public abstract String addKey(TElCustomCryptoKey keyHandle, TElCPParameters cpParams) ;

    /**
     * The release calls take arrays rather than single references, which lets an implementation
     * write back into the caller's slot.
     */
    public abstract void releaseKey(TElCustomCryptoKey[] keyHandle) ;

    public abstract void removeKey(String keyHandle, TElCPParameters cpParams) ;

    public abstract void removeKey(TElCustomCryptoKey keyHandle, TElCPParameters cpParams) ;

    public abstract TElCustomCryptoKey acquireKey(String keyHandle, TElCPParameters cpParams) ;

    public abstract String addObject(byte[] objectName, TElCPParameters cpParams) ;

    public abstract String addObject(byte[] objectName, byte[] data, int handleType, int initialFlags, TElCPParameters cpParams) ;

    public abstract String addObject(byte[] objectName, TElStream dataStream, long numBytes, TElCPParameters cpParams) ;

    public abstract String addObject(TElCustomCryptoObject objectHandle, TElCPParameters cpParams) ;

    public abstract void releaseObject(TElCustomCryptoObject[] objectHandle) ;

    public abstract void removeObject(String objectHandle, TElCPParameters cpParams) ;

    public abstract void removeObject(TElCustomCryptoObject objectHandle, TElCPParameters cpParams) ;

    public abstract TElCustomCryptoObject acquireObject(String objectHandle, TElCPParameters cpParams) ;

    public abstract byte[] getContainerProp(byte[] propID, byte[] defaultValue) ;
    public abstract void setContainerProp(byte[] propID, byte[] value) ;

    public abstract byte[] getContainerAttribute(byte[] attrID, TSBBoolean isPresent, byte[] defaultValue) ;
    public abstract void setContainerAttribute(byte[] attrID, byte[] value, boolean isPresent) ;

    /**
     * The listing methods fill the given list and return an int; the overloads with begin and end
     * add a range to the same query.
     */
    public abstract int listKeys(TElStringList list, String regexMask, int begin, int end, 
        TElCPParameters cpParams) ;

    public abstract int listObjects(TElStringList list, byte[] objectMask, String objectNamePattern, 
        TElCPParameters cpParams) throws ClassNotFoundException;

    public abstract int listKeys(TElStringList list, String regexMask, TElCPParameters cpParams) ;

    public abstract int listObjects(TElStringList list, byte[] objectMask, String objectNamePattern, 
        int begin, int end, TElCPParameters cpParams) throws ClassNotFoundException;

    public abstract void clearKeys() ;

    public abstract void clearObjects() throws ClassNotFoundException;

    /**
     * generateKeyPair returns nothing, so any handles come back only through its TSBString
     * arguments, whereas generateKey returns a String.
     */
    public abstract void generateKeyPair(int keyAIDPublic, int keyAIDPrivate, TSBString publicKeyHandle, 
        TSBString privateKeyHandle, TElCPParameters cpParams) ;

    public abstract String generateKey(int keyAID, int keyBitsLen, TElCPParameters cpParams) ;

    public abstract boolean supportsAccessMode(TSBKeyContainerAccessMode accessMode) ;

    /**
     * The provider must be non-null, since its FUniqueID is read here.
     */
    public TElCustomCryptoKeyContainer(TElCustomCryptoProvider aCryptoProvider)
    {
        super();
        FCryptoProvider = aCryptoProvider;
        FOwnerUniqueID = SBUtils.cloneArray(aCryptoProvider.FUniqueID);
    }

    /**
     * Builds a wrapper from cls, the method name and its parameter types, deep-copies it into
     * virtualCreate, invokes it with the provider, and returns the result unchanged.
     */
    public static TElCustomCryptoKeyContainer create(Class<? extends TElCustomCryptoKeyContainer> cls, TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t213 virtualCreate = new __fpc_virtualclassmethod_pv_t213();
        new __fpc_virtualclassmethod_pv_t213(cls, "create__fpcvirtualclassmethod__",
            new Class[] {Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(virtualCreate);
        return virtualCreate.invoke(aCryptoProvider);
    }

    /**
     * Ignores its arguments and returns null in this class.
     */
    public static TElCustomCryptoKeyContainer create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKeyContainer> cls, TElCustomCryptoProvider aCryptoProvider)
    {
        TElCustomCryptoKeyContainer result;
        result = null;
        return result;
    }

    /**
     * Leaves the provider and owner ID null.
     */
    public TElCustomCryptoKeyContainer()
    {
    }

    /**
     * Wrapper whose invoke casts the untyped call result to TElCustomCryptoKeyContainer.
     */
    private static final class __fpc_virtualclassmethod_pv_t213 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t213()
        {
        }

        public __fpc_virtualclassmethod_pv_t213(Object aobject, String methodName,
                Class<?>[] parameterTypes)
        {
            super(aobject, methodName, parameterTypes);
        }

        public __fpc_virtualclassmethod_pv_t213(TMethod amethod)
        {
            super(amethod);
        }

        public final TElCustomCryptoKeyContainer invoke(TElCustomCryptoProvider arg0)
        {
            return (TElCustomCryptoKeyContainer )invokeObjectFunc(new Object[] {arg0});
        }
    }

    public TElCustomCryptoProvider getCryptoProvider()
    {
        return FCryptoProvider;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Runs the empty typed-constant helper at class initialisation.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
}
