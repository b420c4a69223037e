/*
 * Keeps X.509 certificates in memory and mirrors them to a PKCS#7 file named by FFileName. Reads
 * go through loadFromFile, which reads the file once and then skips it until reload or setFileName
 * clears FLoaded. With access type ordinal 0 the load happens as soon as the file name or access
 * type is set; otherwise it waits for the first getCount, getCertificate, remove or validate. add,
 * remove and clear change the list under the write lock of the inherited FSharedResource, and
 * FSaveOptions decides when saveToFile runs. Saving asks the PKCS#7 encoder for the size first,
 * then encodes into a buffer of that size before writing the file.
 */
package ObnoRix.Base;

import java.io.RandomAccessFile;
import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElFileCertStorage extends TElCustomCertStorage
{
    /**
     * Path of the backing file; while it is empty or null, loadFromFile does nothing and FLoaded
     * stays false.
     */
    String FFileName;
    /**
     * Holds the certificate copies made by add; remove and Destroy free the certificates they take
     * out of it.
     */
    TSBObjectList FCertificateList = new TSBObjectList();
    /**
     * True once the file has been read or deemed read; the lazy loadFromFile calls test it first.
     */
    boolean FLoaded = false;
    /**
     * When its ordinal is 0, setFileName and setAccessType load the file immediately; any other
     * value leaves loading to the first access that needs it.
     */
    TSBFileCertStorageAccessType FAccessType = TSBFileCertStorageAccessType.csatOnDemand;
    // bit 1: save on destroy, bit 2: save before switching files, bit 4: save after each change
    short FSaveOptions = 0;

    /**
     * Saves first when bit 1 is set, so the file is written while the list still holds the
     * certificates; then every certificate and the list itself are freed under the write lock
     * before the base class is destroyed.
     */
    @Override public void Destroy()
    {
        if ((short)(FSaveOptions & 1) == 1) 
        {
            save();
        }
        
        FSharedResource.waitToWrite();
        try {
            // Always takes index 0, so the loop runs until the list is empty whatever its size.
            while (FCertificateList.getCount() > 0)
            {
                TElX509Certificate Cert = (TElX509Certificate) FCertificateList.extract((TObject) FCertificateList.getItem(0));
                {Object[] tempObject = {Cert}; SBUtils.freeAndNil(tempObject); Cert = (TElX509Certificate) tempObject[0];}
            }
            
            {Object[] tempObject = {FCertificateList}; SBUtils.freeAndNil(tempObject); FCertificateList = (TSBObjectList) tempObject[0];}
        } finally {
            FSharedResource.done();
        }
        super.Destroy();
    }
    
    /**
     * Stores a deep clone rather than aCert itself, so the caller keeps its own object; a null
     * certificate is ignored. FRebuildChains is set to mark the chains for rebuilding, and with
     * save bit 4 the file is rewritten after the append.
     */
    @Override public void add(TElX509Certificate aCert, boolean AutoDelete)
    {
        if (aCert == null) 
            return;
        
        SBUtils.checkLicenseKey();
        FRebuildChains = true;
        TElX509Certificate CertCopy = new TElX509Certificate(null);
        aCert.clone(CertCopy, true);
        // The copy gets the storage's crypto provider manager only when one is set; otherwise it
        // keeps whatever the clone carried.
        if (FCryptoProviderManager != null)
            CertCopy.setCryptoProviderManager(FCryptoProviderManager);
        
        FSharedResource.waitToWrite();
        try {
            FCertificateList.add_2(CertCopy);
        } finally {
            FSharedResource.done();
        }
        
        if ((short)(FSaveOptions & 4) == 4) 
        {
            save();
        }
    }
    
    /**
     * Loads the file first when needed, so the count reflects the file's contents; the count is
     * read without taking the lock.
     */
    @Override public int getCount()
    {
        if (!FLoaded) 
        {
            loadFromFile();
        }
            
        return FCertificateList.getCount();
    }
    
    /**
     * Returns the stored object itself, not a copy, read under the read lock; an index at or past
     * the count returns null.
     */
    @Override public TElX509Certificate getCertificate(int Index)
    {
        if (!FLoaded) 
        {
            loadFromFile();
        }
        
        FSharedResource.waitToRead();
        try {
            if (FCertificateList.getCount() <= Index)
                return null;

            return (TElX509Certificate) FCertificateList.getItem(Index);
        } finally {
            FSharedResource.done();
        }
    }
    
    /**
     * Indexes outside 0 to count-1 are ignored, and the write lock is released on both branches.
     * save runs only after the lock has been released.
     */
    @Override public void remove(int aIndex)
    {
        if (!FLoaded) 
        {
            loadFromFile();
        }
        
        FSharedResource.waitToWrite();
        if ((FCertificateList.getCount() > aIndex) && (aIndex>=0))
        {
            // The write lock is held from the index check to the removal.
            try {
                TElX509Certificate Cert = (TElX509Certificate) FCertificateList.getItem(aIndex);
                FCertificateList.removeAt(aIndex);
                {Object[] tempObject = {Cert}; SBUtils.freeAndNil(tempObject); Cert = (TElX509Certificate) tempObject[0];}
                FRebuildChains = true;
            } finally {
                FSharedResource.done();
            }
            
            if ((short)(FSaveOptions & 4) == 4)
                save();
        }
        else
            FSharedResource.done();
    }
    
    /**
     * Reads the whole file into one buffer sized by the file length and hands it to
     * loadFromBufferPKCS7. FLoaded becomes true only when a file name is set; an I/O or parse
     * error is rethrown unchecked before that point and leaves FLoaded false.
     */
    protected final void loadFromFile()
    {
        try {
            if (!SBStrUtils.stringIsEmpty(FFileName))
            {
                if (!FLoaded)
                {
                    int FileSize;
                    byte[] Buffer = new byte[0];
                    RandomAccessFile fs = null;
                    try 
                    {
                        fs = new RandomAccessFile(FFileName, "r");
                        // The length is cast to int, so the file has to fit in an int-sized array.
                        FileSize = (int)fs.length();
                        byte[][] BufferRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(BufferRef, 0);
                        BufferRef[0] = Buffer;
                        SBUtils.setLength(BufferRef, FileSize, false);
                        Buffer = BufferRef[0];
                        fs.read(Buffer, 0, FileSize);
                        loadFromBufferPKCS7(SBUtils.jByteArrayToByteArray(Buffer));
                    } 
                    finally
                    {
                        if (fs != null)
                            fs.close();
                    }
                }
                    
                FLoaded = true;
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
    
    /**
     * Starts from an invalid result with reason 1 and replaces it with the base class verdict only
     * once the file is loaded. With no file name set, FLoaded stays false and every call returns
     * that invalid result.
     */
    @Override public TElCertificateValidityInfo validate(TElX509Certificate aCert, boolean aQualified, Date aValidationTime)
    {
        TElCertificateValidityInfo retVal = new TElCertificateValidityInfo();
        SBUtils.checkLicenseKey();
        retVal.Validity = TSBCertificateValidity.cvInvalid;
        retVal.Reason = 1;
        if (!FLoaded) 
        {
            loadFromFile();
        }
        
        if (FLoaded)
        {
            super.validate(aCert, aQualified, aValidationTime).fpcDeepCopy(retVal);
        }
        
        return retVal;
    }
    
    /**
     * An empty or null name returns without writing anything; errors from encoding or I/O
     * propagate unchecked.
     */
    public final void saveToFile(String aFileName)
    {
        try {
            TSBInteger BuffSize = new TSBInteger();
            byte[] Buffer = new byte[0];
            if ((aFileName == null ? 0 : aFileName.length()) == 0)
                return;
            
            TSBInteger.assign(0).fpcDeepCopy(BuffSize);
            byte[][] BufferRef = new byte[1][];
            system.fpc_initialize_array_dynarr(BufferRef, 0);
            BufferRef[0] = Buffer;
            SBUtils.setLength(BufferRef, TSBInteger.assign(BuffSize));
            Buffer = BufferRef[0];
            // first call only reports the required size
            saveToBufferPKCS7(Buffer, BuffSize);
            // The second buffer is sized from the length the first call reported; if this encode
            // still fails, the existing file is left untouched.
            byte[][] CompBufferRef = new byte[1][];
            system.fpc_initialize_array_dynarr(CompBufferRef, 0);
            CompBufferRef[0] = Buffer;
            SBUtils.setLength(CompBufferRef, TSBInteger.assign(BuffSize));
            byte[] CompBuffer = CompBufferRef[0];
            if (saveToBufferPKCS7(CompBuffer, BuffSize))
            {
                RandomAccessFile fs = null;
                try 
                {
                    byte[][] OutBufferRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(OutBufferRef, 0);
                    OutBufferRef[0] = CompBuffer;
                    // Trims the buffer to the length the second call reported, so no unused tail
                    // bytes reach the file.
                    SBUtils.setLength(OutBufferRef, TSBInteger.assign(BuffSize));
                    CompBuffer = OutBufferRef[0];
                    fs = new RandomAccessFile(aFileName, "rw");
                    // Truncating first drops any older, longer contents before the new encoding is
                    // written.
                    fs.setLength(0L);
                    fs.write(SBUtils.byteArrayToJByteArray(CompBuffer));
                }
                finally
                {
                    if (fs != null)
                        fs.close();
                }
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
    
    /**
     * Only a name different from the current one has any effect. With bit 2 set, the old file is
     * saved before the list is cleared. The new name then starts unloaded, a missing file is
     * created as an empty store, and access type ordinal 0 loads it at once.
     */
    public final void setFileName(String Value)
    {
        if (SBUtils.compareStr(Value, FFileName) != 0) 
        {
            if (((short)(FSaveOptions & 2) == 2) &&
                ((FFileName == null ? 0 : FFileName.length()) > 0)) 
            {
                save();
            }
            
            // Clearing before the name changes keeps certificates from the previous file from
            // staying alongside those loaded from the new one.
            internalClear();
            FFileName = Value;
            FLoaded = false;
            if (!SBUtils.fileExists(Value))
                createEmptyStorage();
            
            if (FAccessType.fpcOrdinal() == 0)
                reload();
        }
    }
    
    /**
     * Drops the in-memory list and rereads the file, discarding changes that were not saved; if
     * nothing was loaded yet, it only loads.
     */
    public final void reload()
    {
        SBUtils.checkLicenseKey();
        if (FLoaded)
        {
            internalClear();
            FLoaded = false;
        }
        
        loadFromFile();
    }

    /**
     * Loads before writing so that a file not yet read is not overwritten by a list missing its
     * contents. If the load fails and defaultExceptionHandler returns false, the error is dropped
     * and FLoaded is forced true, so the current list is written anyway. With no file name,
     * FLoaded stays false and nothing is written.
     */
    public final void save()
    {
        try {
            if (!FLoaded)
                loadFromFile();
        } catch (java.lang.Exception ee) {
            if (SBUtils.defaultExceptionHandler(ee)) throw ee; else FLoaded = true;
        }
            
        if (FLoaded)
            saveToFile(FFileName);
    }

    /**
     * Setting the same value does nothing. Switching to ordinal 0 loads at once if nothing is
     * loaded yet; switching away leaves loaded data in place.
     */
    public final void setAccessType(TSBFileCertStorageAccessType newValue)
    {
        if (newValue.fpcOrdinal() == FAccessType.fpcOrdinal())
            return;
        
        FAccessType = newValue;
        if ((newValue.fpcOrdinal() == 0) && (!FLoaded))
        {
            loadFromFile();
        }
    }
    
    /**
     * Empties the list with extract, without the freeAndNil calls that remove and Destroy make;
     * FLoaded is left for the caller to set.
     */
    protected final void internalClear()
    {
        FSharedResource.waitToWrite();
        try 
        {
            while (FCertificateList.getCount() > 0)
            {
                FCertificateList.extract((TObject) FCertificateList.getItem(0));
            }
        }
        finally {
            FSharedResource.done();
        }
    }
    
    /**
     * With save bit 4, FLoaded is forced true before save, so save writes the now-empty list
     * instead of first reloading the file.
     */
    @Override public void clear()
    {
        internalClear();
        if ((short)(FSaveOptions & 4) == 4)
        {
            FLoaded = true;
            save();
        }
    }
    
    /**
     * Writes an empty store to FFileName and marks it loaded. On failure, defaultExceptionHandler
     * decides: if it returns false the error becomes EElCertStorageError, otherwise the original
     * exception is rethrown.
     */
    protected final void createEmptyStorage()
    {
        internalClear();
        try {
            FLoaded = true;
            saveToFile(FFileName);
        } catch (java.lang.Exception ee) {
            if (!SBUtils.defaultExceptionHandler(ee)) 
                throw new EElCertStorageError("Unable to mount file storage");
            else throw ee;
        }
        
        return;
    }
    
    public TElFileCertStorage()
    {
        this(null);
    }
    
    public TElFileCertStorage(TObject Owner)
    {
        super(Owner);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public TSBFileCertStorageAccessType getAccessType() {TSBFileCertStorageAccessType tempVar = TSBFileCertStorageAccessType.csatImmediate; return FAccessType;}

    public String getFileName() {return FFileName;}

    public short getSaveOptions() {return FSaveOptions;}
    public void setSaveOptions(short Value) {FSaveOptions = Value;}

    /**
     * Both class-level read-only checks pass straight to the base class.
     */
    public static boolean isReadOnly(Class _self) { return TElCustomCertStorage.isReadOnly(_self); }
    public static boolean isReadOnly__fpcvirtualclassmethod__(Class _self) { return TElCustomCertStorage.isReadOnly__fpcvirtualclassmethod__(_self); }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
