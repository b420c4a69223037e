/*
 * Wraps a key container obtained from a crypto provider and keeps index lists over it: FContexts
 * holds one context per key ID and FObjectContexts one per data object, so callers address keys
 * and objects by list position. createNew or open must run first; they set FContainer and, through
 * refreshContent, build key contexts from the container's listing. close frees every context and
 * releases the container. Keys added or generated here are pushed to the container first and then
 * appended as contexts, and removals delete from the container before dropping the context.
 * Contexts whose keys are no longer listed when refreshContent runs are parked in FOrphanage until
 * close.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public  class TElUniversalKeyStorage extends TSBBaseObject
{
    /**
     * Bit sizes paired by index with knownCurves. Both arrays hold 26 entries, are filled by the
     * static block, and are scanned from index 0 to 25 by setupOptionalGenerateParameters.
     */
    static int[] knownCurveBits = new int[26];
    static int[] knownCurves = new int[26];
    static 
    {
        system.fpc_tcon_longint_array_from_string("", knownCurveBits, 0, 26);
        system.fpc_tcon_longint_array_from_string("", knownCurves, 0, 26);
        // Runs after both tables are filled; the hook's body is empty.
        fpc_init_typed_consts_helper();
    }

    /**
     * Provider chosen by the caller. When null, getWorkingCryptoProvider falls back to the default
     * provider manager. It can only be changed while no container is open.
     */
    protected TElCustomCryptoProvider FCryptoProvider;
    
    /**
     * The open container, or null when closed; checkStorageOpened and checkStorageNotOpened test
     * this field to guard the open and close order.
     */
    protected TElCustomCryptoKeyContainer FContainer = null;

    /**
     * Key contexts addressed by index in all key methods. removeKey shifts later entries down, so
     * indices held by callers go stale after a removal.
     */
    protected ArrayList FContexts = new ArrayList();

    /**
     * Object contexts, filled only by addObject; refreshContent does not rebuild this list from
     * the container.
     */
    protected ArrayList FObjectContexts = new ArrayList();

    /**
     * Invalidated key contexts moved out of FContexts by refreshContent; they are only freed when
     * internalClose runs.
     */
    protected ArrayList FOrphanage = new ArrayList();

    /**
     * Curve used for generation when it lies within 25088..25168. The initial -1 is outside that
     * range, so by default a curve is picked from the bit-size table.
     */
    protected int FDefaultECCurve = -1;


    /**
     * Ignores ACategory and returns whatever the given provider's listKeyContainers returns after
     * filling AStorages; ACryptoProvider is dereferenced, so it must not be null.
     */
    public static int listStorages(Class<? extends TElUniversalKeyStorage> ACategory, TElCustomCryptoProvider ACryptoProvider, TElStringList AStorages){
        return ACryptoProvider.listKeyContainers(AStorages, null);
    }

    @Override
    public void Destroy()
    {
        // close runs only when a container is open, because close throws otherwise. The three
        // lists are freed afterwards, and the inherited teardown runs even if closing fails.
        try{
            if (FContainer != null)
                close();

            {
            // freeAndNil takes a one-element array so it can write the cleared reference back into
            // the field.
            Object[] arg = {FContexts};
            SBUtils.freeAndNil(arg);
            FContexts = (ArrayList) arg[0];}
            {
            Object[] arg = {FObjectContexts};
            SBUtils.freeAndNil(arg);
            FObjectContexts = (ArrayList) arg[0];}
            {
            Object[] arg = {FOrphanage};
            SBUtils.freeAndNil(arg);
            FOrphanage = (ArrayList) arg[0];}
        }
        finally{
            super.Destroy();
        }
    }

    public final void createNew(boolean AErase) throws ClassNotFoundException{
        createNew(AErase, "");
    }

    /**
     * Refuses an already-open storage, so close must run before this object is reused with another
     * container.
     */
    public final void createNew(boolean AErase, String AParams) throws ClassNotFoundException{
        checkStorageNotOpened();
        internalCreate(AErase, AParams);
    }

    public final void open() throws ClassNotFoundException{
        open("");
    }

    /**
     * Opens with the default access mode; AParams goes to the provider unchanged.
     */
    public final void open(String AParams) throws ClassNotFoundException{
        checkStorageNotOpened();
        internalOpen(AParams);
    }

    public final void close()
    {
        // Throws when nothing is open; Destroy tests FContainer itself to avoid this.
        checkStorageOpened();
        internalClose();
    }

    public final void refresh()
    {
        checkStorageOpened();
        // Asks the container to update itself, but neither FContexts nor FObjectContexts is
        // rebuilt here.
        FContainer.update(null);
    }

    public final void commit() throws ClassNotFoundException{
        checkStorageOpened();
        FContainer.commit(null);
    }

    public final boolean isTransactional()
    {
        checkStorageOpened();
        // Only an access mode whose ordinal is 1 counts as transactional; every other mode returns
        // false.
        return (FContainer.getAccessMode().fpcOrdinal()) == 1;
    }

    public final int addKey(TElKeyMaterial AKey)
    {
        // Defaults to including the private part and supplying no key ID.
        return addKey(AKey, true);
    }

    public final int addKey(TElKeyMaterial AKey, boolean AIncludePrivateKey)
    {
        return addKey(AKey, AIncludePrivateKey, SBUtils.emptyArray());
    }

    /**
     * Returns the index of the last context appended, or -1 when the container gives no public ID
     * and no distinct private ID. A pair whose two IDs differ yields two contexts, and the private
     * one's index is returned. For example, with 3 contexts before the call, the public context
     * gets 3, the private one gets 4, and 4 comes back.
     */
    public final int addKey(TElKeyMaterial AKey, boolean AIncludePrivateKey, byte[] AKeyID)
    {
        TSBString PublicKeyID = new TSBString();
        TSBString PrivateKeyID = new TSBString();
        checkStorageOpened();
        TSBString.assign("").fpcDeepCopy(PublicKeyID);
        TSBString.assign("").fpcDeepCopy(PrivateKeyID);
        TElCPParameters Parr = new TElCPParameters();
        int Result;
        try{
            // An empty or null AKeyID adds no ID property, leaving the choice of ID to the
            // container.
            if (((AKeyID !=null?AKeyID.length:0) ) > 0)
            {
                Parr.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), AKeyID, (byte) 0);
            }
            // Symmetric keys and public keys stored without their secret part go in as a single key
            if (((AKey instanceof TElPublicKeyMaterial) && 
                    !(AIncludePrivateKey && ((TElPublicKeyMaterial)AKey).getSecretKey())) || 
                    (AKey instanceof TElSymmetricKeyMaterial))
            {
                TSBString.assign(FContainer.addKey(AKey.getCryptoKey(), Parr)).fpcDeepCopy(PublicKeyID);
            }
            else
                if ((AKey instanceof TElPublicKeyMaterial) && AIncludePrivateKey)
                    FContainer.addKeyPair(null, AKey.getCryptoKey(), PublicKeyID, PrivateKeyID, Parr);
                else
                    throw new EElUniversalKeyStorageError(151554, "Unsupported key type");
            // PublicKeyID stays empty when the container returned no ID; Result is then -1 unless
            // a distinct private ID follows and overwrites it.
            if (((PublicKeyID.value == null?0:PublicKeyID.value.length()) ) <= 0)
                Result = -1;
            else
            {
                TElUniversalKeyStorageContext AContext = new TElUniversalKeyStorageContext(FContainer, TSBString.assign(PublicKeyID));
                Result = FContexts.add_2(AContext);
            }
            // If the container reports the same ID for both halves, only one context is added, so
            // the pair is not listed twice.
            if (((PrivateKeyID.value == null?0:PrivateKeyID.value.length()) ) > 0)
            if (!(SBStrUtils.stringEquals(TSBString.assign(PublicKeyID), TSBString.assign(PrivateKeyID))))
                {
                TElUniversalKeyStorageContext AContext = new TElUniversalKeyStorageContext(FContainer, TSBString.assign(PrivateKeyID));
                Result = FContexts.add_2(AContext);
                }
        }
        finally{
            {
            Object[] arg = {Parr};
            SBUtils.freeAndNil(arg);
            Parr = (TElCPParameters) arg[0];}
        }
        return Result;
    }

    public final int createKey(int AAlgorithm, int ABits)
    {
        return createKey(AAlgorithm, ABits, SBUtils.emptyArray());
    }

    /**
     * Generates the key inside the container and indexes it exactly as addKey does, returning the
     * last appended index or -1. An algorithm that is neither symmetric nor public-key raises
     * error 151554 before anything is added.
     */
    public final int createKey(int AAlgorithm, int ABits, byte[] AKeyID)
    {
        TSBString PublicKeyID = new TSBString();
        TSBString PrivateKeyID = new TSBString();
        checkStorageOpened();
        TSBString.assign("").fpcDeepCopy(PublicKeyID);
        TSBString.assign("").fpcDeepCopy(PrivateKeyID);
        TElCPParameters Parr = new TElCPParameters();
        int Result;
        try{
            if (((AKeyID !=null?AKeyID.length:0) ) > 0)
            {
                Parr.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), AKeyID, (byte) 0);
            }
            // Must run before generation so that any curve property is already in Parr when the
            // container reads it.
            setupOptionalGenerateParameters(AAlgorithm, ABits, Parr);
            if (SBConstants.isSymmetricKeyAlgorithm(AAlgorithm))
            {
                TSBString.assign(FContainer.generateKey(AAlgorithm, ABits, Parr)).fpcDeepCopy(PublicKeyID);
            }
            else
                if (SBConstants.isPublicKeyAlgorithm(AAlgorithm))
                    FContainer.generateKeyPair(AAlgorithm, ABits, PublicKeyID, PrivateKeyID, Parr);
                else
                    throw new EElUniversalKeyStorageError(151554, "Unsupported key type");
            if (((PublicKeyID.value == null?0:PublicKeyID.value.length()) ) <= 0)
                Result = -1;
            else
            {
                TElUniversalKeyStorageContext AContext = new TElUniversalKeyStorageContext(FContainer, TSBString.assign(PublicKeyID));
                Result = FContexts.add_2(AContext);
            }
            if (((PrivateKeyID.value == null?0:PrivateKeyID.value.length()) ) > 0)
            if (!(SBStrUtils.stringEquals(TSBString.assign(PublicKeyID), TSBString.assign(PrivateKeyID))))
                {
                TElUniversalKeyStorageContext AContext = new TElUniversalKeyStorageContext(FContainer, TSBString.assign(PrivateKeyID));
                Result = FContexts.add_2(AContext);
                }
        }
        finally{
            {
            Object[] arg = {Parr};
            SBUtils.freeAndNil(arg);
            Parr = (TElCPParameters) arg[0];}
        }
        return Result;
    }

    protected final void setupOptionalGenerateParameters(int AAlgorithm, int ABits, TElCPParameters Parr)
    {
        // Only algorithm 29701 gets a curve property; for every other algorithm Parr is left as it
        // was.
        if (AAlgorithm == 29701)
        {
            int EffectiveCurve = FDefaultECCurve;
            // Example: the default -1 is below 25088, so the table is searched by ABits. A value
            // such as 25100 lies in range and is sent as is, whatever ABits is.
            if ((EffectiveCurve < 25088) || 
                        (EffectiveCurve > 25168))
            {
                // No valid default curve: pick a known curve matching the requested bit size
                int I = -1;
                // Checks indices 0 through 25 and stops at the first entry whose bit size equals
                // ABits. If no entry matches, no curve property is added.
                do
                {
                    I++;
                    if (knownCurveBits[I] == ABits)
                    {
                        Parr.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), SBCryptoProvUtils.getBufferFromInteger(knownCurves[I]), (byte) 0);
                        break;
                    }
                } while(!(I == 25));
            }
            else
                Parr.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), SBCryptoProvUtils.getBufferFromInteger(EffectiveCurve), (byte) 0);
        }
    }

    public final void removeKey(int AIndex)
    {
        // Removes by key material when the context holds some, otherwise by key ID. Removal from
        // the container happens first, so if that throws the context stays listed.
        if (((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).FKeyMaterial == null)
            FContainer.removeKey(((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).FKeyID, null);
        else
            FContainer.removeKey(((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).FKeyMaterial.getCryptoKey(), null);
        try{
            ((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).Free();
        }
        finally{
            // Runs even if Free throws, so the slot is always dropped; later indices shift down by
            // one.
            FContexts.removeAt(AIndex);
        }
    }

    public final void clearKeys()
    {
        while (FContexts.getCount() > 0){
            // Always removes index 0, so the shifting indices never skip an entry; the loop stops
            // when the list is empty.
            removeKey(0);
        }
    }

    /**
     * Asks the container to list keys carrying AKeyID, then returns the lowest context index at or
     * after AStartFrom whose key ID appears in that listing, or -1. Example: contexts with IDs a,
     * b, c and a listing of c give 2 for AStartFrom 0. Requires an open container.
     */
    public final int findKey(byte[] AKeyID, int AStartFrom)
    {
        int Result = -1;
        TElStringList Keys = new TElStringList();
        try{
            TElCPParameters Parr = new TElCPParameters();
            try{
                Parr.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), AKeyID, (byte) 0);
                FContainer.listKeys(Keys, "", Parr);
                {int I = AStartFrom - 1;
                int stop = getKeyCount() - 1;
                // When AStartFrom is past the last index the outer loop never runs and -1 is
                // returned.
                if (I < stop)
                do
                {
                    I++;
                    {int J = -1;
                    int stop2 = Keys.getCount() - 1;
                    if (J < stop2)
                    do
                    {
                        J++;
                        if (SBStrUtils.stringEquals(((TElUniversalKeyStorageContext)FContexts.getItem(I)).FKeyID, Keys.getString(J)))
                        {
                            Result = I;
                            // Leaves only the inner loop; the check below ends the outer one.
                            break;
                        }
                    } 
                    while(!(J == stop2));}
                    if (Result >= 0)
                        break;
                } 
                while(!(I == stop));}
            }
            finally{
                {
                Object[] arg = {Parr};
                SBUtils.freeAndNil(arg);
                Parr = (TElCPParameters) arg[0];}
            }
        }
        finally{
            {
            Object[] arg = {Keys};
            SBUtils.freeAndNil(arg);
            Keys = (TElStringList) arg[0];}
        }
        return Result;
    }

    public final int findKey(byte[] AKeyID)
    {
        return findKey(AKeyID, 0);
    }

    /**
     * Scans from AStartFrom for the first key context whose attribute equals AAttributeValue by
     * content. The empty array is passed as the default for contexts lacking the attribute. B
     * receives the found flag but is not consulted.
     */
    public final int findKeyByAttribute(byte[] AAttributeName, byte[] AAttributeValue, int AStartFrom)
    {
        TSBBoolean B = new TSBBoolean(); 

        {int I = AStartFrom - 1;
        int stop = getKeyCount() - 1;
        if (I < stop)
        do
        {
            I++;
            if (SBUtils.compareContent(((TElUniversalKeyStorageContext)FContexts.getItem(I)).getAttribute(AAttributeName, B, SBUtils.emptyArray()), AAttributeValue))
                return I;
        } 
        while(!(I == stop));}
        return -1;
    }

    public final byte[] getKeyAttribute(int AIndex, byte[] AAttributeName, TSBBoolean AFound, byte[] ADefaultValue)
    {
        // Passes AFound and ADefaultValue through to the context at AIndex unchanged.
        return ((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).getAttribute(AAttributeName, AFound, ADefaultValue);
    }

    public final void setKeyAttribute(int AIndex, byte[] AAttributeName, byte[] AAttributeValue, boolean APersistent)
    {
        ((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).setAttribute(AAttributeName, AAttributeValue, APersistent);
    }

    public final void setCryptoProvider(TElCustomCryptoProvider Value)
    {
        // An open container must be released by the same provider that opened it, and
        // internalClose looks that provider up again, so changing it now would release through a
        // different provider.
        if (FContainer != null)
            throw new EElUniversalKeyStorageError("Cannot change the cryptoprovider for an opened storage");
        FCryptoProvider = Value;
    }

    protected final TElCustomCryptoProvider getWorkingCryptoProvider()
    {
        // Prefers FCryptoProvider, then the manager's default. The method throws when both are
        // null, so it never returns null.
        TElCustomCryptoProvider Result = FCryptoProvider;
        if (Result == null)
            Result = SBCryptoProvManager.defaultCryptoProviderManager().getDefaultCryptoProvider();
        if (Result == null)
            throw new EElUniversalKeyStorageError("Cryptoprovider not found");
        return Result;
    }

    protected final void checkStorageOpened()
    {
        if (FContainer == null)
            throw new EElUniversalKeyStorageError("Storage is not opened");
    }

    protected final void checkStorageNotOpened()
    {
        if (FContainer != null)
            throw new EElUniversalKeyStorageError("Storage is already open");
    }

    protected void internalCreate(boolean AErase, String AParams) throws ClassNotFoundException{
        // AErase and AParams pass straight to the provider; key contexts are then built from
        // whatever the new container lists.
        FContainer = getWorkingCryptoProvider().createKeyContainer(AErase, AParams, TSBKeyContainerAccessMode.kcamDefault, null);
        refreshContent();
    }

    protected void internalOpen(String AParams) throws ClassNotFoundException{
        FContainer = getWorkingCryptoProvider().openKeyContainer(AParams, TSBKeyContainerAccessMode.kcamDefault, false, null);
        refreshContent();
    }

    protected void internalClose()
    {
        // Frees key, orphaned and object contexts, releases the container through the working
        // provider, and finally nulls FContainer. Each stage sits in a finally block so a failure
        // in one still lets the later ones run. Any Throwable, checked or not, is rethrown through
        // rethrow.
        try{
            try{
                // Looked up before any freeing because the release step at the end needs the
                // provider.
                TElCustomCryptoProvider workingCryptoProvider = getWorkingCryptoProvider();
                try{
                    try{
                        {int I = -1;
                        int stop = FContexts.getCount() - 1;
                        if (I < stop)
                        do
                        {
                            I++;
                            ((TElUniversalKeyStorageContext)FContexts.getItem(I)).Free();
                        } 
                        while(!(I == stop));}

                        {int I = -1;
                        int stop = FOrphanage.getCount() - 1;
                        if (I < stop)
                        do
                        {
                            I++;
                            ((TElUniversalKeyStorageContext)FOrphanage.getItem(I)).Free();
                        } 
                        while(!(I == stop));}

                        {int I = -1;
                        int stop = FObjectContexts.getCount() - 1;
                        if (I < stop)
                        do
                        {
                            I++;
                            ((TElUniversalObjectStorageContext)FObjectContexts.getItem(I)).Free();
                        } 
                        while(!(I == stop));}
                    } finally {
                        // The lists are emptied even if a Free call throws, so no freed context
                        // stays reachable by index.
                        FContexts.clear();
                        FOrphanage.clear();
                        FObjectContexts.clear();
                    }
                }finally{
                    // releaseKeyContainer takes a one-element array and may replace the reference;
                    // the copy-back is then overwritten by the null assignment below.
                    TElCustomCryptoKeyContainer[] arg_0= {FContainer};
                    workingCryptoProvider.releaseKeyContainer(arg_0);
                    FContainer = arg_0[0];
                }
            }
            finally{
                FContainer = null;
            }
        } catch (Throwable e) {
            // rethrow lets a checked Throwable leave this method without a throws clause.
            throw rethrow(e);
        }

    }

    /**
     * Reconciles FContexts with the container's key listing. Example: contexts A and B with a
     * listing of B and C leave B in place, move A to FOrphanage, and append a new context for C,
     * giving the order B, C.
     */
    protected void refreshContent() throws ClassNotFoundException{
        TElStringList Keys = new TElStringList();
        try{
            FContainer.listKeys(Keys, "", null);
            {int I = 0;
            // Keep contexts whose keys still exist, move the rest to the orphanage
            while (FContexts.getCount() > I){
                TElUniversalKeyStorageContext AContext = (TElUniversalKeyStorageContext)FContexts.getItem(I);
                // Each matched ID is removed from Keys, so after this loop Keys holds only keys
                // that have no context yet.
                int J = Keys.indexOf(AContext.getKeyID());
                if (J >= 0)
                {
                    Keys.removeAt(J);
                    I++;
                }
                else
                {
                    AContext.invalidate();
                    FOrphanage.add_2(AContext);
                    FContexts.removeAt(I);
                }
            }}
            {int I = -1;
            int stop = Keys.getCount() - 1;
            if (I < stop)
            do
            {
                I++;
                // New contexts are appended after the surviving ones, in listing order.
                TElUniversalKeyStorageContext AContext = new TElUniversalKeyStorageContext(FContainer, Keys.getString(I));
                FContexts.add_2(AContext);
            } 
            while(!(I == stop));}
        }
        finally{
            {
            Object[] arg = {Keys};
            SBUtils.freeAndNil(arg);
            Keys = (TElStringList) arg[0];}
        }
    }

    protected final TElKeyMaterial getKey(int AIndex)
    {
        // AIndex must lie within 0..getKeyCount()-1; the material comes from the context.
        return ((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).getKeyMaterial();
    }

    protected final byte[] getKeyKeyID(int AIndex)
    {
        return ((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).getKeyKeyID();
    }

    public final int getKeyCount()
    {
        return FContexts.getCount();
    }

    protected final String getKeyID(int AIndex)
    {
        return ((TElUniversalKeyStorageContext)FContexts.getItem(AIndex)).getKeyID();
    }

    public String getID()
    {
        // Dereferences FContainer directly, so a storage must be open.
        return FContainer.getID();
    }

    protected final byte[] getObject(int AIndex)
    {
        return ((TElUniversalObjectStorageContext)FObjectContexts.getItem(AIndex)).getObjectValue();
    }

    public final int getObjectCount()
    {
        return FObjectContexts.getCount();
    }

    public final int addObject(byte[] AObject)
    {
        return addObject(AObject, SBUtils.emptyArray());
    }

    /**
     * Stores AObject as a data-type object, using AObjectID as its ID when it is non-empty, and
     * returns the new index in FObjectContexts. An empty ID from the container raises error 151556
     * and adds no context. Needs an open container, since FContainer is used directly.
     */
    public final int addObject(byte[] AObject, byte[] AObjectID)
    {
        TElCPParameters Parr = new TElCPParameters();
        try{
            if (((AObjectID !=null?AObjectID.length:0) ) > 0)
            {
                Parr.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), AObjectID, (byte) 0);
            }
            // A null AObject is sent with offset 0 and length 0.
            String ObjID = FContainer.addObject(TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_DATA), AObject, 0, (AObject !=null?AObject.length:0), Parr);
            if (((ObjID == null?0:ObjID.length()) ) <= 0)
                throw new EElUniversalKeyStorageError(151556, "Failed to add object");
            else
            {
                // Unlike key contexts, an object context is also given this storage.
                TElUniversalObjectStorageContext AContext = new TElUniversalObjectStorageContext(this, FContainer, ObjID);
                int Result = FObjectContexts.add_2(AContext);
                return Result;
            }
        }
        finally{
            {
            Object[] arg = {Parr};
            SBUtils.freeAndNil(arg);
            Parr = (TElCPParameters) arg[0];}
        }
    }

    public final void removeObject(int AIndex)
    {
        // Same order as removeKey: the container removal happens first, then the context is freed
        // and its slot dropped even if Free throws.
        FContainer.removeObject(((TElUniversalObjectStorageContext)FObjectContexts.getItem(AIndex)).FObjectID, null);
        try{
            ((TElUniversalObjectStorageContext)FObjectContexts.getItem(AIndex)).Free();
        }
        finally{
            FObjectContexts.removeAt(AIndex);
        }
    }

    public final void clearObjects()
    {
        while (FObjectContexts.getCount() > 0){
            // Always removes index 0 until the list is empty.
            removeObject(0);
        }
    }

    /**
     * Mirrors findKey for data objects. The container lists data objects carrying AObjectID, and
     * the first object context index at or after AStartFrom whose ID is listed is returned, or -1.
     */
    public final int findObject(byte[] AObjectID, int AStartFrom) throws ClassNotFoundException{
        int Result = -1;
        TElStringList Objects = new TElStringList();
        try{
            TElCPParameters Parr = new TElCPParameters();
            try{
                Parr.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), AObjectID, (byte) 0);
                FContainer.listObjects(Objects, TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_DATA), "", Parr);
                {int I = AStartFrom - 1;
                int stop = getObjectCount() - 1;
                if (I < stop)
                do
                {
                    I++;
                    {int J = -1;
                    int stop2 = Objects.getCount() - 1;
                    if (J < stop2)
                    do
                    {
                        J++;
                        if (SBStrUtils.stringEquals(((TElUniversalObjectStorageContext)FObjectContexts.getItem(I)).FObjectID, Objects.getString(J)))
                        {
                            Result = I;
                            break;
                        }
                    } 
                    while(!(J == stop2));}
                    if (Result >= 0)
                        break;
                } 
                while(!(I == stop));}
            }
            finally{
                {
                Object[] arg = {Parr};
                SBUtils.freeAndNil(arg);
                Parr = (TElCPParameters) arg[0];}
            }
        }
        finally{
            {
            Object[] arg = {Objects};
            SBUtils.freeAndNil(arg);
            Objects = (TElStringList) arg[0];}
        }
        return Result;
    }

    public final int findObject(byte[] AObjectID) throws ClassNotFoundException{
        return findObject(AObjectID, 0);
    }

    /**
     * Same scan as findKeyByAttribute but over object contexts, returning the first match from
     * AStartFrom or -1.
     */
    public final int findObjectByAttribute(byte[] AAttributeName, byte[] AAttributeValue, int AStartFrom)
    {
        TSBBoolean B = new TSBBoolean(); 

        {int I = AStartFrom - 1;
        int stop = getObjectCount() - 1;
        if (I < stop)
        do
        {
            I++;
            if (SBUtils.compareContent(((TElUniversalObjectStorageContext)FObjectContexts.getItem(I)).getAttribute(AAttributeName, B, SBUtils.emptyArray()), AAttributeValue))
                return I;
        } 
        while(!(I == stop));}
        return -1;
    }

    public final byte[] getObjectAttribute(int AIndex, byte[] AAttributeName, TSBBoolean AFound, byte[] ADefaultValue)
    {
        // Passes AFound and ADefaultValue through to the object context at AIndex unchanged.
        return ((TElUniversalObjectStorageContext)FObjectContexts.getItem(AIndex)).getAttribute(AAttributeName, AFound, ADefaultValue);
    }

    public final void setObjectAttribute(int AIndex, byte[] AAttributeName, byte[] AAttributeValue, boolean APersistent)
    {
        ((TElUniversalObjectStorageContext)FObjectContexts.getItem(AIndex)).setAttribute(AAttributeName, AAttributeValue, APersistent);
    }

    public static TElUniversalKeyStorage create(Class<? extends TElUniversalKeyStorage> ACategory) {
        // Builds a method pointer to create__fpcvirtualclassmethod__ with ACategory as its host,
        // invokes it and returns the result cast to this type.
        return new CreateProcVar (ACategory, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
    }

    public static TElUniversalKeyStorage create__fpcvirtualclassmethod__(Class<? extends TElUniversalKeyStorage> ACategory) {
        // Ignores ACategory and always builds an instance of this base class.
        return new TElUniversalKeyStorage ();
    }
    
    /**
     * Method-pointer wrapper whose invoke calls the bound function with an empty argument array
     * and casts the result.
     */
    private static final class CreateProcVar extends FpcBaseProcVarType
    {
        public CreateProcVar(){
        }

        public CreateProcVar(Object AObjectHost, String AMethodName, Class[] AParamTypes){
            super(AObjectHost, AMethodName, AParamTypes);
        }

        public CreateProcVar(TMethod amethod){
            super(amethod);
        }

        public final TElUniversalKeyStorage invoke()
        {
            return ((TElUniversalKeyStorage)invokeObjectFunc(new Object[]{}));
        }
    }
    
    /**
     * Called once from the static initializer after both curve tables are loaded.
     */
    public static void fpc_init_typed_consts_helper() {
        
        
    }
    
    public TElCustomCryptoProvider getCryptoProvider()
    {
        return FCryptoProvider;
    }
    
    public int getDefaultECCurve()
    {
        // Returns the stored value as is, including out-of-range values that generation ignores.
        return FDefaultECCurve;
    }

    public final byte[] getKeyIDs(int index) {
        // Same result as getKeyKeyID for the given index.
        return getKeyKeyID(index);
    }

    public final TElKeyMaterial getKeys(int index)
    {
        return getKey(index);
    }

    public final byte[] getObjects(int index)
    {
        return getObject(index);
    }

    public void setDefaultECCurve(int Value)
    {
        // Stored without a range check; any value outside 25088..25168 makes generation fall back
        // to the bit-size table.
        FDefaultECCurve = Value;
    }



    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to the type parameter is unchecked, so the original Throwable is thrown
        // unchanged and callers need not declare it; the RuntimeException return type is never
        // actually produced.
        throw (T) throwable;
    }
}
