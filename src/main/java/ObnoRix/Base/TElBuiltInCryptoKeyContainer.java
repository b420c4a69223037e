/*
 * Keeps keys, certificates and data objects in a container file model held in memory, gives each
 * stored item a numeric string handle, and saves or reloads that model through a file system
 * adapter. createNew or open must run first, because most operations begin with checkOpened and
 * every change begins with checkNotReadOnly. Add, generate and remove calls edit only the
 * in-memory FContainerFile and FObjectList; commit or persistentiate write the file, and update
 * reads it back, dropping unsaved edits. Keys and objects handed out by acquire calls are recorded
 * on their context, and while such a record exists, removal of that item and update are refused.
 * Password requests raised by the container file are forwarded to the owning built-in provider's
 * events.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInCryptoKeyContainer extends TElCustomCryptoKeyContainer
{
  
  /**
   * Name the container file is stored under. An empty or null value marks a container that lives
   * only in memory, and getIsPersistent reports it as not persistent.
   */
  protected String FContainerID;
  /**
   * Set by createNew, open and update, and cleared by reset. While false, checkOpened throws error
   * 88116.
   */
  protected boolean FOpened;
  /**
   * Taken from open's readOnly argument and restored by update. While true, checkNotReadOnly and
   * commit reject changes with error 88148.
   */
  protected boolean FReadOnly;
  
  /**
   * Shared resource taken for writing by lock and given back by unlock. No other method in this
   * class uses it.
   */
  protected TElSharedResource FLock;
  
  /**
   * In-memory model of the container file: its key, object and attribute lists, their protection,
   * and the file system adapter used for every file access here.
   */
  protected TElBuiltInCryptoKeyContainerFile FContainerFile;
  
  /**
   * Holds one TElBuiltInCryptoKeyContainerObjectContext per stored key or object. Each context
   * carries the handle given out for it and the list of keys or objects currently acquired through
   * it. The contexts are owned here and freed by reset, updateObjectList and the remove methods.
   */
  protected ArrayList FObjectList;
  /**
   * Next handle to give out. It starts at 1 and reset sets it back to 1, so handles are unique
   * only until the next reset.
   */
  protected long FNextAvailableHandle;
  
  /**
   * Runs the typed-constant initializer once, when the class loads; its body is empty.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
  
  /**
   * open applies the same ordinal test and rejects any other mode with error 88115, so the two
   * methods stay consistent.
   */
  @Override
  public boolean supportsAccessMode(final TSBKeyContainerAccessMode accessMode)
  {
    // only the first two access modes are supported
    return Integer.compareUnsigned(accessMode.fpcOrdinal(), 2) < 0;
  }
  
  /**
   * Builds the container in the closed state, with a fresh lock, a fresh container file and an
   * empty object list. The three container-file events are bound by the method names and parameter
   * types given here, so these must stay in step with the handle* methods' declarations.
   */
  public TElBuiltInCryptoKeyContainer(TElCustomCryptoProvider CryptoProvider)
  {
    super(CryptoProvider);
    
    this.FOpened = false;
    this.FReadOnly = false;
    
    this.FLock = new TElSharedResource();
    
    this.FContainerFile = new TElBuiltInCryptoKeyContainerFile(CryptoProvider);
    this.FContainerFile.setOnProtectionPasswordNeeded(new TSBCKSFProtectionPasswordNeededEvent(this, "handleContainerFileProtPasswordNeeded", new Class<?>[]{TObject.class, TElBuiltInCryptoKeyContainerFileEncapsulatedElement.class, TElBuiltInCryptoKeyContainerFileProtectionInfo.class, TSBString.class, TSBString.class, TSBBoolean.class}));
    this.FContainerFile.setOnUnprotectionPasswordNeeded(new TSBCKSFUnprotectionPasswordNeededEvent(this, "handleContainerFileUnprotPasswordNeeded", new Class<?>[]{TObject.class, TElBuiltInCryptoKeyContainerFileEncapsulatedElement.class, TElBuiltInCryptoKeyContainerFileProtectionInfo.class, String.class, TSBString.class, TSBBoolean.class}));
    this.FContainerFile.setOnUnprotectionPasswordInvalid(new TSBCKSFUnprotectionPasswordInvalidEvent(this, "handleContainerFileUnprotPasswordInvalid", new Class<?>[]{TObject.class, TElBuiltInCryptoKeyContainerFileEncapsulatedElement.class, TElBuiltInCryptoKeyContainerFileProtectionInfo.class, TSBBoolean.class}));
    
    this.FObjectList = new ArrayList();
    
    // Handles start at 1, so the first stored item gets the handle "1".
    this.FNextAvailableHandle = 1;
  }
  
  /**
   * The teardown order matters. reset frees every object context while FContainerFile still
   * exists, then the lock, container file and object list are freed. Each freeAndNil receives a
   * one-element array, and the field is reloaded from that array afterwards. super.Destroy runs
   * last.
   */
  @Override
  public void Destroy()
  {
    Object[] ref = null;
    
    this.reset();
    ref = new Object[]{this.FLock};
    SBUtils.freeAndNil(ref);
    this.FLock = (TElSharedResource)ref[0];
    ref = new Object[]{this.FContainerFile};
    SBUtils.freeAndNil(ref);
    this.FContainerFile = (TElBuiltInCryptoKeyContainerFile)ref[0];
    ref = new Object[]{this.FObjectList};
    SBUtils.freeAndNil(ref);
    this.FObjectList = (ArrayList)ref[0];
    
    super.Destroy();
  }
    
  /**
   * Returns the instance to the closed, empty state. It clears the container file model, drops the
   * ID and both flags, restarts handles at 1, and frees every object context before emptying the
   * list.
   */
  protected final void reset()
  {
    int i = 0;
    
    this.FContainerFile.reset();
    this.FOpened = false;
    this.FReadOnly = false;
    this.FContainerID = "";
    this.FNextAvailableHandle = 1;
    
    for (i = 0; i < this.FObjectList.getCount(); i++)
      ((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).Free();
    this.FObjectList.clear();
  }
    
  /**
   * A null ID counts as length 0. So createNew with an empty ID yields a non-persistent container
   * until persistentiate assigns an ID.
   */
  @Override
  public boolean getIsPersistent()
  {
    return (this.FContainerID == null ? 0 : this.FContainerID.length()) != 0;
  }

  @Override
  public boolean getIsReadOnly()
  {
    return this.FReadOnly;
  }
  
  /**
   * Always reports the transactional mode, whatever mode was requested. Edits stay in memory until
   * commit writes them.
   */
  @Override
  public TSBKeyContainerAccessMode getAccessMode()
  {
    return TSBKeyContainerAccessMode.kcamTransactional;
  }
  
  @Override
  public String getID()
  {
    return this.FContainerID;
  }
    
  /**
   * Starts a new container. With a non-empty ID, the file must not exist yet. It is created
   * through the adapter (mode 4, exclusive sharing) and the empty, just-reset model is written to
   * it at once, so the file exists from this point on. With an empty or null ID, nothing touches
   * the file system and the container stays in memory only. The readOnly and accessMode arguments
   * are not consulted, so the result is always open and writable. Errors 88140, 88141 and 88142
   * are thrown after reset, which leaves the container closed.
   */
  @Override
  protected void createNew(final boolean readOnly, final String containerID, final TSBKeyContainerAccessMode accessMode, final TElCPParameters parameters) throws ClassNotFoundException
  {
    TElCustomFileSystemAdapter fsa = null;
    TElVFSOutputFileStream vfss = null;
    TElStream stream = null;

    this.reset();
    if ((containerID == null ? 0 : containerID.length()) > 0)
    {
      fsa = this.FContainerFile.currentFSAdapter();
      if (fsa == null)
        throw new EElBuiltInCryptoProviderError(88140, "No file system adapter attached");
      else if (fsa.fileExists(containerID))
        throw new EElBuiltInCryptoProviderError(88141, "Container file already exists");
      else
      {
        vfss = new TElVFSOutputFileStream();
        // vfss.Stream starts as null and is filled by getFileStream.
        vfss.Stream = null;
        // A non-zero result means the file could not be obtained. The error is thrown before the
        // try block, so nothing needs freeing in that case.
        if (fsa.getFileStream(containerID, 4, TSBFileShareMode.ssmExclusive, vfss) != 0)
          throw new EElBuiltInCryptoProviderError(88142, "Cannot create container file");
        else
        {
          try
          {
            stream = vfss.Stream;
            this.saveContainerToStream(stream);
          }
          finally
          {
            // Both the stream and its wrapper are freed even when saving throws. The ID is
            // recorded only after a successful write.
            Object[] ref = new Object[]{stream};
            SBUtils.freeAndNil(ref);
            stream = (TElStream)ref[0];
            ref = new Object[]{vfss};
            SBUtils.freeAndNil(ref);
            vfss = (TElVFSOutputFileStream)ref[0];
          }

          this.FContainerID = containerID;
        }
      }
    }
    else
      this.FContainerID = containerID;

    this.FOpened = true;
    this.FReadOnly = false;
  }
    
  /**
   * Loads an existing container file. The file is opened for reading with deny-write sharing and
   * parsed into FContainerFile. The object list is then rebuilt from the loaded keys and objects,
   * with handles counted again from 1. Opened, read-only and ID state are set only after loading
   * succeeds, so any failure after reset leaves the container closed.
   */
  @Override
  protected void open(final String containerID, final TSBKeyContainerAccessMode accessMode, final boolean readOnly, final TElCPParameters parameters)
  {
    TElCustomFileSystemAdapter fsa = null;
    TElVFSOutputFileStream vfss = null;
    TElStream stream = null;
    
    // An unsupported mode (88115) and an empty ID (88114) are rejected before any state changes.
    if (Integer.compareUnsigned(accessMode.fpcOrdinal(), 2) >= 0)
      throw new EElBuiltInCryptoProviderError(88115, "Unsupported key container access mode");
    else if ((containerID == null ? 0 : containerID.length()) == 0)
      throw new EElBuiltInCryptoProviderError(88114, "Key container not found");
    else
    {
      fsa = this.FContainerFile.currentFSAdapter();
      if (fsa == null)
        throw new EElBuiltInCryptoProviderError(88140, "No file system adapter attached");
      else
      {
        // reset runs only after the argument and adapter checks. A call rejected by those checks
        // therefore leaves a previously open container as it was.
        this.reset();
        vfss = new TElVFSOutputFileStream();
        vfss.Stream = null;
        if (fsa.getFileStream(containerID, 1, TSBFileShareMode.ssmDenyWrite, vfss) != 0)
          throw new EElBuiltInCryptoProviderError(88143, "Cannot access container file");
        else
        {
          try
          {
            stream = vfss.Stream;
            this.loadContainerFromStream(stream);
            // Passing true discards any existing contexts first; after reset the list is already
            // empty here.
            this.updateObjectList(true);
          }
          finally
          {
            Object[] ref = new Object[]{stream};
            SBUtils.freeAndNil(ref);
            stream = (TElStream)ref[0];
            ref = new Object[]{vfss};
            SBUtils.freeAndNil(ref);
            vfss = (TElVFSOutputFileStream)ref[0];
          }
          
          // These flags are set only once the load and the list rebuild have both succeeded.
          this.FOpened = true;
          this.FReadOnly = readOnly;
          this.FContainerID = containerID;
        }
      }
    }
  }
    
  /**
   * Closing requires an open container and discards all unsaved changes; nothing is written to the
   * file.
   */
  @Override
  protected void close(final TElCPParameters parameters)
  {
    this.checkOpened();
    this.reset();
  }
        
  /**
   * Removes the whole container file. The ID is copied first because close runs reset, which
   * empties FContainerID. By the time the adapter deletes the file, this instance is already
   * closed.
   */
  @Override
  protected void delete(final TElCPParameters parameters)
  {
    String containerID = null;
    TElCustomFileSystemAdapter fsa = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    containerID = this.FContainerID;
    this.close(null);
    
    fsa = this.FContainerFile.currentFSAdapter();
    if (fsa == null)
      throw new EElBuiltInCryptoProviderError(88140, "No file system adapter attached");
    else
      fsa.fileDelete(containerID);
  }
  
  /**
   * Turns a stored key entry into a live key object. The handle string is parsed to a number and
   * the object list is scanned in order. The first context with that handle must hold key info,
   * otherwise error 88085. A protected entry is unprotected first, which may fire the password
   * events. The provider creates a key of the stored algorithm; the key is linked to this
   * container and its context, filled from the stored value by a standard-format import, and
   * recorded in the context's acquired list. No match ends in error 88117.
   */
  @Override
  public TElCustomCryptoKey acquireKey(final String keyHandle, final TElCPParameters parameters)
  {
    long handle = 0;
    int n = 0;
    int i = 0;
    TElBuiltInCryptoKeyContainerObjectContext context = null;
    TElBuiltInCryptoKeyContainerFileEncapsulatedKey encapsulatedKey = null;
    byte[] value = null;
    
    TElCustomCryptoKey result = null;
    
    this.checkOpened();
    
    // Handles start at 1 and only grow, so a value of 0 never matches a context here.
    handle = SBCryptoProvUtils.getInt64PropFromString(keyHandle, 0);
    
    // The loop runs i from 0 to n, testing at the bottom. It is entered only when the list is
    // non-empty.
    n = this.FObjectList.getCount() - 1;
    i = -1;
    if (n >= 0)
      do
      {
        ++i;
        context = (TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i);
        if (context.FHandle == handle)
        {
          if (!(context.FObject instanceof TElBuiltInCryptoKeyContainerFileKeyInfo))
            throw new EElBuiltInCryptoProviderError(88085, "Unsupported key format");
          
          // The innermost element of the chain carries the key value. The cast assumes that key
          // info chains end in an encapsulated key.
          encapsulatedKey = (TElBuiltInCryptoKeyContainerFileEncapsulatedKey)((TElBuiltInCryptoKeyContainerFileKeyInfo)context.FObject).getInnermostElement();
          if (!encapsulatedKey.getIsUnprotected())
          {
            // Unprotecting can expose deeper inner elements. The walk therefore descends again
            // until it reaches the element with no inner element, which carries the plain value.
            this.FContainerFile.unprotectElementChain(encapsulatedKey);
            while (!(encapsulatedKey.getInnerElement() == null))
              encapsulatedKey = (TElBuiltInCryptoKeyContainerFileEncapsulatedKey)encapsulatedKey.getInnerElement();
          }
          
          // key types: 1 - public, 2 - private, 4 - symmetric
          if ((encapsulatedKey.getKeyType() != 1) && (encapsulatedKey.getKeyType() != 2) && (encapsulatedKey.getKeyType() != 3) && (encapsulatedKey.getKeyType() != 4))
            throw new EElBuiltInCryptoProviderError(88146, "Unsupported key type");
          
          // The flags argument is 0 and no parameters are passed, so only the algorithm selects
          // the key class. The casts below assume the provider returns a TElBuiltInCryptoKey.
          result = this.FCryptoProvider.createKey(encapsulatedKey.getAlgorithm(), 0, null);
          try
          {
            ((TElBuiltInCryptoKey)result).FKeyContainer = this;
            ((TElBuiltInCryptoKey)result).FContext = context;
            // The stored bytes are handed to import unchanged. Types 2 and 4 both go through
            // importSecret, and type 1 goes through importPublic.
            value = encapsulatedKey.FValue;
            
            TElCPParameters importParams = null;
            
            importParams = new TElCPParameters();
            try
            {
              // The standard-format flag matches the flag the add methods pass to export when they
              // store a key.
              importParams.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), SBCryptoProvUtils.getBufferFromBool(true), (byte)0);
              
              if (encapsulatedKey.getKeyType() == 4)
                result.importSecret(value, 0, value != null ? value.length : 0, importParams);
              else if (encapsulatedKey.getKeyType() == 1)
                result.importPublic(value, 0, value != null ? value.length : 0, importParams);
              else if (encapsulatedKey.getKeyType() == 2)
                result.importSecret(value, 0, value != null ? value.length : 0, importParams);
            }
            finally
            {
              Object[] ref = new Object[]{importParams};
              SBUtils.freeAndNil(ref);
              importParams = (TElCPParameters)ref[0];
            }
            
            // This registration is what later makes removeKey by handle and update refuse while
            // the key is held. break stops the scan at the first matching handle.
            context.FAcquiredObjects.add_2(result);
            break;
          }
          catch (Throwable e)
          {
            // Any failure while filling the key hands it back to the provider and rethrows, so the
            // caller never receives a half-built key.
            TElCustomCryptoKey[] keyRef = new TElCustomCryptoKey[]{result};
            this.FCryptoProvider.releaseKey(keyRef);
            throw e;
          }
        }
      }
      while (!(n <= i));
    
    // result is still null here both when the list is empty and when no context carries the
    // handle.
    if (result == null)
      throw new EElBuiltInCryptoProviderError(88117, "No key with the provided handle found");
    
    return result;
  }
  
  /**
   * Detaches a key obtained from acquireKey. Error 88118 is raised for a key that is not a
   * TElBuiltInCryptoKey or came from another container. If the key still has a context, it is
   * removed from that context's acquired list, its links are cleared, and the provider releases
   * it. A key without a context is left as it is and not released. The stored entry itself stays
   * in the container.
   */
  @Override
  public void releaseKey(final TElCustomCryptoKey[] key)
  {
    this.checkOpened();
    
    if ((!(key[0] instanceof TElBuiltInCryptoKey)) || (((TElBuiltInCryptoKey)key[0]).FKeyContainer != this))
      throw new EElBuiltInCryptoProviderError(88118, "Key does not originate from this key container object");
    
    if (((TElBuiltInCryptoKey)key[0]).FContext != null)
    {
      ((TElBuiltInCryptoKeyContainerObjectContext)((TElBuiltInCryptoKey)key[0]).FContext).FAcquiredObjects.remove(key[0]);
      ((TElBuiltInCryptoKey)key[0]).FKeyContainer = null;
      ((TElBuiltInCryptoKey)key[0]).FContext = null;
      this.FCryptoProvider.releaseKey(key);
    }
  }
  
  /**
   * Stores a copy of a symmetric key. The value is exported in standard format, and label, subject
   * and ID are read from the parameters. A new entry of type 4 is added to the model with those
   * attributes and default protection. A fresh handle is given out, a context is added, and the
   * handle is returned as a string. The key object passed in is not linked to the container.
   */
  protected final String addSymmetricKey(final TElCustomCryptoKey key, final TElCPParameters parameters)
  {
    byte[] value = null;
    long handle = 0;
    
    byte[] label_ = null;
    byte[] subject = null;
    byte[] iD = null;
    int obj = 0;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    {
      TElCPParameters exportParams = null;
      
      exportParams = new TElCPParameters();
      try
      {
        exportParams.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), SBCryptoProvUtils.getBufferFromBool(true), (byte)0);
        
        // the first call only reports the required size
        byte[][] valueRef = new byte[][]{new byte[0]};
        int[] valueSize = new int[]{0};
        key.exportSecret(valueRef, 0, valueSize, exportParams);
        SBUtils.setLength(valueRef, valueSize[0]);
        // The second call fills the buffer sized after the first call. The following setLength
        // trims the buffer to the size that call reports.
        key.exportSecret(valueRef, 0, valueSize, exportParams);
        SBUtils.setLength(valueRef, valueSize[0]);
        value = valueRef[0];
      }
      finally
      {
        Object[] ref = new Object[]{exportParams};
        SBUtils.freeAndNil(ref);
        exportParams = (TElCPParameters)ref[0];
      }
    }
      
    if (parameters == null)
    {
      label_ = SBUtils.emptyArray();
      subject = SBUtils.emptyArray();
      iD = SBUtils.emptyArray();
    }
    else
    {
      label_ = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_LABEL));
      subject = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SUBJECT));
      iD = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID));
    }
    
    // An ID is generated only when none was supplied and the provider option asks for one.
    // Otherwise the entry carries no ID attribute.
    if ((iD != null ? iD.length : 0) == 0)
      if (this.FCryptoProvider.getOptions().getAutoGenerateKeyIDs())
        iD = ((TElBuiltInCryptoProvider)this.FCryptoProvider).generateKeyID();
    
    // addKey returns the index of the new entry in the model. Every later call reaches the entry
    // through getKeys with that index.
    obj = this.FContainerFile.addKey();
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().setKeyType(4);
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().setAlgorithm(key.getAlgorithm());
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().setValue(value);
    // Each attribute is written only when non-empty, so a property that was not supplied leaves no
    // attribute. Tag 4 is used for all three.
    if ((label_ != null ? label_.length : 0) > 0)
      this.FContainerFile.getKeys(obj).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL), label_, (byte)4);
    if ((iD != null ? iD.length : 0) > 0)
      this.FContainerFile.getKeys(obj).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID), iD, (byte)4);
    if ((subject != null ? subject.length : 0) > 0)
      this.FContainerFile.getKeys(obj).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT), subject, (byte)4);  
    
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().addDefaultProtection();
    
    // The handle is drawn only after the entry is fully built, so a failure above uses up no
    // handle.
    handle = this.getNextAvailableHandle();
    this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(handle, this.FContainerFile.getKeys(obj), true));
    return SBCryptoProvUtils.getStringFromInt64(handle);
  }

  /**
   * Stores a private and a public key as two separate entries. Both output handles are first set
   * to empty strings, so they stay empty if anything below throws. The private blob comes from
   * exportSecret and the public blob from exportPublic, both in standard format. The two entries
   * receive the same label, ID and subject attributes, so both carry the same ID value.
   */
  protected final void addPublicKeyPair(TElCustomCryptoKey publicKey, final TElCustomCryptoKey privateKey, final TSBString publicKeyHandle, final TSBString privateKeyHandle, final TElCPParameters parameters)
  {
    byte[] privateKeyBlob = null;
    byte[] publicKeyBlob = null;
    
    byte[] label_ = null;
    byte[] subject = null;
    byte[] iD = null;
    int obj1 = 0;
    int obj2 = 0;
    long handle1 = 0;
    long handle2 = 0;
    
    TElBuiltInCryptoProvider provider = null;
    
    this.checkOpened();
    this.checkNotReadOnly();

    TSBString.assign("").fpcDeepCopy(publicKeyHandle);
    TSBString.assign("").fpcDeepCopy(privateKeyHandle);

    provider = (TElBuiltInCryptoProvider)this.FCryptoProvider;
    
    // A private key is required (error 88070). A null publicKey means the private key object also
    // supplies the public half, which is how generatePublicKeyPair calls this method.
    if (privateKey == null)
      throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
    else
    {
      if (publicKey == null)
        publicKey = privateKey;
    }
    
    {
      TElCPParameters exportParams = null;
      
      exportParams = new TElCPParameters();
      try
      {
        exportParams.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), SBCryptoProvUtils.getBufferFromBool(true), (byte)0);
        
        byte[][] privateKeyBlobRef = new byte[][]{new byte[0]};
        int[] privateKeyBlobSize = new int[]{0};
        privateKey.exportSecret(privateKeyBlobRef, 0, privateKeyBlobSize, exportParams);
        SBUtils.setLength(privateKeyBlobRef, privateKeyBlobSize[0]);
        privateKey.exportSecret(privateKeyBlobRef, 0, privateKeyBlobSize, exportParams);
        SBUtils.setLength(privateKeyBlobRef, privateKeyBlobSize[0]);
        privateKeyBlob = privateKeyBlobRef[0];
        
        byte[][] publicKeyBlobRef = new byte[][]{new byte[0]};
        int[] publicKeyBlobSize = new int[]{0};
        publicKey.exportPublic(publicKeyBlobRef, 0, publicKeyBlobSize, exportParams);
        SBUtils.setLength(publicKeyBlobRef, publicKeyBlobSize[0]);
        publicKey.exportPublic(publicKeyBlobRef, 0, publicKeyBlobSize, exportParams);
        SBUtils.setLength(publicKeyBlobRef, publicKeyBlobSize[0]);
        publicKeyBlob = publicKeyBlobRef[0];
      }
      finally
      {
        Object[] ref = new Object[]{exportParams};
        SBUtils.freeAndNil(ref);
        exportParams = (TElCPParameters)ref[0];
      }
    }
    
    if (parameters == null)
    {
      label_ = SBUtils.emptyArray();
      subject = SBUtils.emptyArray();
      iD = SBUtils.emptyArray();
    }
    else
    {
      label_ = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_LABEL));
      subject = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SUBJECT));
      iD = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID));
    }
    
    if ((iD != null ? iD.length : 0) == 0)
      if (this.FCryptoProvider.getOptions().getAutoGenerateKeyIDs())
        iD = ((TElBuiltInCryptoProvider)this.FCryptoProvider).generateKeyID();
    
    // The private entry (type 2) is added before the public entry (type 1), so it sits at the
    // lower index in the model.
    obj1 = this.FContainerFile.addKey();
    this.FContainerFile.getKeys(obj1).getEncapsulatedKey().setKeyType(2);
    this.FContainerFile.getKeys(obj1).getEncapsulatedKey().setAlgorithm(privateKey.getAlgorithm());
    this.FContainerFile.getKeys(obj1).getEncapsulatedKey().setValue(privateKeyBlob);
    if ((label_ != null ? label_.length : 0) > 0)
      this.FContainerFile.getKeys(obj1).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL), label_, (byte)4);
    if ((iD != null ? iD.length : 0) > 0)
      this.FContainerFile.getKeys(obj1).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID), iD, (byte)4);
    if ((subject != null ? subject.length : 0) > 0)
      this.FContainerFile.getKeys(obj1).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT), subject, (byte)4);
    this.FContainerFile.getKeys(obj1).getEncapsulatedKey().addDefaultProtection();
    
    obj2 = this.FContainerFile.addKey();
    this.FContainerFile.getKeys(obj2).getEncapsulatedKey().setKeyType(1);
    this.FContainerFile.getKeys(obj2).getEncapsulatedKey().setAlgorithm(publicKey.getAlgorithm());
    this.FContainerFile.getKeys(obj2).getEncapsulatedKey().setValue(publicKeyBlob);
    if ((label_ != null ? label_.length : 0) > 0)
      this.FContainerFile.getKeys(obj2).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL), label_, (byte)4);
    if ((iD != null ? iD.length : 0) > 0)
      this.FContainerFile.getKeys(obj2).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID), iD, (byte)4);
    if ((subject != null ? subject.length : 0) > 0)
      this.FContainerFile.getKeys(obj2).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT), subject, (byte)4);
    this.FContainerFile.getKeys(obj2).getEncapsulatedKey().addDefaultProtection();

    // Handles are drawn in the same order. For example, with the next handle at 5, the private
    // entry gets "5" and the public entry gets "6".
    handle1 = this.getNextAvailableHandle();
    handle2 = this.getNextAvailableHandle();
    this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(handle1, this.FContainerFile.getKeys(obj1), true));
    this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(handle2, this.FContainerFile.getKeys(obj2), true));

    // The handles are written into the caller's TSBString holders by deep copy rather than
    // returned.
    TSBString.assign(SBCryptoProvUtils.getStringFromInt64(handle1)).fpcDeepCopy(privateKeyHandle);
    TSBString.assign(SBCryptoProvUtils.getStringFromInt64(handle2)).fpcDeepCopy(publicKeyHandle);
  }
    
  /**
   * Stores only the public half of a key, since exportPublic supplies the value even when the key
   * object also holds private material. Otherwise the steps match addSymmetricKey, with key type 1
   * instead of 4.
   */
  protected final String addPublicKey(final TElCustomCryptoKey key, final TElCPParameters parameters)
  {
    byte[] value = null;
    long handle = 0;
    
    byte[] label_ = null;
    byte[] subject = null;
    byte[] iD = null;
    int obj = 0;
    
    TElBuiltInCryptoProvider provider = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    provider = (TElBuiltInCryptoProvider)this.FCryptoProvider;
    
    {
      TElCPParameters exportParams = null;
      
      exportParams = new TElCPParameters();
      try
      {
        exportParams.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), SBCryptoProvUtils.getBufferFromBool(true), (byte)0);
        
        byte[][] valueRef = new byte[][]{new byte[0]};
        int[] valueSize = new int[]{0};
        key.exportPublic(valueRef, 0, valueSize, exportParams);
        SBUtils.setLength(valueRef, valueSize[0]);
        key.exportPublic(valueRef, 0, valueSize, exportParams);
        SBUtils.setLength(valueRef, valueSize[0]);
        value = valueRef[0];
      }
      finally
      {
        Object[] ref = new Object[]{exportParams};
        SBUtils.freeAndNil(ref);
        exportParams = (TElCPParameters)ref[0];
      }
    }
    
    if (parameters == null)
    {
      label_ = SBUtils.emptyArray();
      subject = SBUtils.emptyArray();
      iD = SBUtils.emptyArray();
    }
    else
    {
      label_ = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_LABEL));
      subject = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SUBJECT));
      iD = parameters.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID));
    }
    
    if ((iD != null ? iD.length : 0) == 0)
      if (this.FCryptoProvider.getOptions().getAutoGenerateKeyIDs())
        iD = ((TElBuiltInCryptoProvider)this.FCryptoProvider).generateKeyID();
    
    obj = this.FContainerFile.addKey();
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().setKeyType(1);
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().setAlgorithm(key.getAlgorithm());
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().setValue(value);
    if ((label_ != null ? label_.length : 0) > 0)
      this.FContainerFile.getKeys(obj).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL), label_, (byte)4);
    if ((iD != null ? iD.length : 0) > 0)
      this.FContainerFile.getKeys(obj).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID), iD, (byte)4);
    if ((subject != null ? subject.length : 0) > 0)
      this.FContainerFile.getKeys(obj).getEncapsulatedKey().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT), subject, (byte)4);  
    
    this.FContainerFile.getKeys(obj).getEncapsulatedKey().addDefaultProtection();
    
    handle = this.getNextAvailableHandle();
    this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(handle, this.FContainerFile.getKeys(obj), true));
    return SBCryptoProvUtils.getStringFromInt64(handle);
  }
    
  /**
   * Creates a temporary key of the algorithm and generates it with the given bit size and
   * parameters. It is then stored through addSymmetricKey, which reads label, subject and ID from
   * the same parameters. The temporary key is released in finally whether storing succeeded or
   * not, so only its exported copy remains in the container.
   */
  protected final String generateSymmetricKey(final int algorithm, final int bits, final TElCPParameters generateParameters)
  {
    TElCustomCryptoKey generatedKey = null;
    
    TElBuiltInCryptoProvider provider = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    provider = (TElBuiltInCryptoProvider)this.FCryptoProvider;
    
    generatedKey = provider.createKey(algorithm, 0, null);
    try
    {
      // A progress function with no target and null data are passed, so no progress is reported
      // from here.
      generatedKey.generate(bits, generateParameters, new TSBProgressFunc(), null);
      
      return this.addSymmetricKey(generatedKey, generateParameters);
    }
    finally
    {
      TElCustomCryptoKey[] keyRef = new TElCustomCryptoKey[]{generatedKey};
      provider.releaseKey(keyRef);
      generatedKey = keyRef[0];
    }
  }
   
  /**
   * Same pattern for key pairs. The generated key is passed as the private key with a null public
   * key, so addPublicKeyPair exports both halves from it. The handles come back through the two
   * TSBString holders, and the temporary key is released in finally.
   */
  protected final void generatePublicKeyPair(final int algorithm, final int bits, final TSBString publicKeyHandle, final TSBString privateKeyHandle, final TElCPParameters generateParameters)
  {
    TElCustomCryptoKey generatedKey = null;
    
    TElBuiltInCryptoProvider provider = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    provider = (TElBuiltInCryptoProvider)this.FCryptoProvider;
    
    generatedKey = provider.createKey(algorithm, 0, null);
    try
    {
      generatedKey.generate(bits, generateParameters, new TSBProgressFunc(), null);
      
      this.addPublicKeyPair(null, generatedKey, publicKeyHandle, privateKeyHandle, generateParameters);
    }
    finally
    {
      TElCustomCryptoKey[] keyRef = new TElCustomCryptoKey[]{generatedKey};
      provider.releaseKey(keyRef);
      generatedKey = keyRef[0];
    }
  }
    
  /**
   * Chooses the storage path by algorithm family. Symmetric algorithms go to addSymmetricKey.
   * Public-key algorithms go to addPublicKey, which stores only the public part, so keeping
   * private material needs addKeyPair. Any other algorithm raises error 88103.
   */
  @Override
  public String addKey(final TElCustomCryptoKey key, final TElCPParameters parameters)
  {
    String result = "";
    
    this.checkOpened();
    this.checkNotReadOnly();

    if (SBConstants.isSymmetricKeyAlgorithm(key.getAlgorithm()))
      result = this.addSymmetricKey(key, parameters);
    else if (SBConstants.isPublicKeyAlgorithm(key.getAlgorithm()))
      result = this.addPublicKey(key, parameters);
    else
      throw new EElBuiltInCryptoProviderError(88103, "Wrong key type");
    
    return result;
  }

  /**
   * A checked entry point; addPublicKeyPair repeats the same two checks itself.
   */
  @Override
  public void addKeyPair(final TElCustomCryptoKey publicKey, final TElCustomCryptoKey privateKey, final TSBString publicKeyHandle, final TSBString privateKeyHandle, final TElCPParameters parameters)
  {
    this.checkOpened();
    this.checkNotReadOnly();
    
    this.addPublicKeyPair(publicKey, privateKey, publicKeyHandle, privateKeyHandle, parameters);
  }
    
  /**
   * Deletes the stored entry behind an acquired key and then releases the key. The key must come
   * from this container (error 88118). A key with no context makes the call a no-op. Removal is
   * allowed when the context has no acquired keys, or exactly one that is this key. For example,
   * two acquisitions of the same handle raise error 88147 until one is released. Afterwards the
   * context is freed and the key is handed back to the provider, so the caller's key object must
   * not be used again.
   */
  @Override
  public void removeKey(final TElCustomCryptoKey key, final TElCPParameters parameters)
  {
    int i = 0;
    int n = 0;
    int index = 0;
    TElBuiltInCryptoKey keyInt = null;
    TElBuiltInCryptoKeyContainerObjectContext context = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    if ((!(key instanceof TElBuiltInCryptoKey)) || (((TElBuiltInCryptoKey)key).FKeyContainer != this))
      throw new EElBuiltInCryptoProviderError(88118, "Key does not originate from this key container object");
    else
    {
      keyInt = (TElBuiltInCryptoKey)key;
      if (keyInt.FContext == null)
        return;
      
      context = (TElBuiltInCryptoKeyContainerObjectContext)keyInt.FContext;
      if ((context.FAcquiredObjects.getCount() != 0) && ((context.FAcquiredObjects.getCount() != 1) || (context.FAcquiredObjects.getItem(0) != key)))
        throw new EElBuiltInCryptoProviderError(88147, "There exist unreleased references to the object");
      
      // A context is tied to its model entry by object identity, not by content. If the entry is
      // no longer in the model, index stays -1 and the model is left unchanged.
      n = this.FContainerFile.getKeyCount() - 1;
      index = -1;
      i = -1;
      if (n >= 0)
        do
        {
          ++i;
          if (this.FContainerFile.getKeys(i) == context.FObject)
          {
            index = i;
            break;
          }
        }
        while (!(n <= i));
      
      if (index >= 0)
        this.FContainerFile.removeKey(index);
    }
    
    // The context is removed from the list before it is freed, so no list entry points at a freed
    // context.
    this.FObjectList.remove(context);
    context.FAcquiredObjects.remove(key);
    Object[] ref = new Object[]{context};
    SBUtils.freeAndNil(ref);
    context = (TElBuiltInCryptoKeyContainerObjectContext)ref[0];
    TElCustomCryptoKey[] keyRef = new TElCustomCryptoKey[]{key};
    this.FCryptoProvider.releaseKey(keyRef);
  }

  /**
   * Handle-based removal is stricter than the key-object variant. Any acquired reference,
   * including one held by the caller, blocks it with error 88147. An unknown handle raises error
   * 88118. Nothing is released to the provider, because no key object is involved.
   */
  @Override
  public void removeKey(final String keyHandle, final TElCPParameters parameters)
  {
    long handle = 0;
    TElBuiltInCryptoKeyContainerObjectContext context = null;
    int n = 0;
    int i = 0;
    int index = 0;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    handle = SBCryptoProvUtils.getInt64PropFromString(keyHandle, 0);
    context = null;
    
    n = this.FObjectList.getCount() - 1;
    i = -1;
    if (n >= 0)
      do
      {
        ++i;
        if (((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).FHandle == handle)
        {
          context = (TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i);
          break;
        }
      }
      while (!(n <= i));

    if (context == null)
      throw new EElBuiltInCryptoProviderError(88118, "Key does not originate from this key container object");
    else
    {
      if (context.FAcquiredObjects.getCount() > 0)
        throw new EElBuiltInCryptoProviderError(88147, "There exist unreleased references to the object");
      else
      {
        n = this.FContainerFile.getKeyCount() - 1;
        index = -1;
        i = -1;
        if (n >= 0)
          do
          {
            ++i;
            if (this.FContainerFile.getKeys(i) == context.FObject)
            {
              index = i;
              break;
            }
          }
          while (!(n <= i));
        
        if (index >= 0)
          this.FContainerFile.removeKey(index);
      }
    }
    
    this.FObjectList.remove(context);
    Object[] ref = new Object[]{context};
    SBUtils.freeAndNil(ref);
    context = (TElBuiltInCryptoKeyContainerObjectContext)ref[0];
  }
    
  /**
   * Accepts only symmetric algorithms (error 88103 otherwise). Key pairs go through
   * generateKeyPair.
   */
  @Override
  public String generateKey(final int algorithm, final int bits, final TElCPParameters generateParameters)
  {
    this.checkOpened();
    this.checkNotReadOnly();
      
    if (!SBConstants.isSymmetricKeyAlgorithm(algorithm))
      throw new EElBuiltInCryptoProviderError(88103, "Wrong key type");
    else
      return this.generateSymmetricKey(algorithm, bits, generateParameters);
  }

  /**
   * Accepts only public-key algorithms. The pair is generated and stored by generatePublicKeyPair,
   * and both handles are returned through the holders.
   */
  @Override
  public void generateKeyPair(final int algorithm, final int bits, final TSBString publicKeyHandle, final TSBString privateKeyHandle, final TElCPParameters generateParameters)
  {
    this.checkOpened();
    this.checkNotReadOnly();

    if (!SBConstants.isPublicKeyAlgorithm(algorithm))
      throw new EElBuiltInCryptoProviderError(88103, "Wrong key type");
    else
      this.generatePublicKeyPair(algorithm, bits, publicKeyHandle, privateKeyHandle, generateParameters);
  }
  
  /**
   * Guard called at the start of most operations. It raises error 88116 until createNew or open
   * has succeeded.
   */
  protected final void checkOpened()
  {
    if (!this.FOpened)
      throw new EElBuiltInCryptoProviderError(88116, "Container not opened");
  }
  
  /**
   * Guard for every change. The read-only state comes only from open's argument and is restored by
   * update.
   */
  protected final void checkNotReadOnly()
  {
    if (this.FReadOnly)
      throw new EElBuiltInCryptoProviderError(88148, "Container is read-only");
  }
  
  /**
   * Filter that listKeys applies to each context c. Keys carry no object type, so any non-empty
   * conditionObjectType rejects every entry. c must be a key. When parameters are given, a
   * supplied ID and then a supplied subject must equal c's values. If a related context is given,
   * c matches it when both have the same handle. Otherwise c must be key info, and its key ID must
   * equal that of the related context, which must be an asymmetric key or a certificate.
   * conditionObject is always cleared to an empty holder.
   */
  protected final boolean keyObjectConditionFunc(final TObject sender, final TElBuiltInCryptoKeyContainerObjectContext c, final byte[] conditionObjectType, final TElBuiltInCryptoKeyContainerObjectContext conditionContext, final TSBObject conditionObject, final TElCPParameters conditionParameters)
  {
    byte[] propValue = null;
    boolean matched = false;
    boolean result = false;
    
    conditionObject.fpcDeepCopy(new TSBObject());
    
    result = false;
    if (!((conditionObjectType != null ? conditionObjectType.length : 0) <= 0))
      return result;
    else
    {
      matched = c.isKeyObject();
      if (matched && (!(conditionParameters == null)))
      {
        // An absent property returns the empty default and leaves matched unchanged, so only
        // properties that were actually supplied act as filters.
        propValue = SBCryptoProvUtils.getBufferTypeParameter(conditionParameters, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), SBUtils.emptyArray());
        if ((propValue != null ? propValue.length : 0) > 0)
          matched = SBUtils.compareContent(c.keyID(), propValue);
        if (matched)
        {
          propValue = SBCryptoProvUtils.getBufferTypeParameter(conditionParameters, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SUBJECT), SBUtils.emptyArray());
          if ((propValue != null ? propValue.length : 0) > 0)
            matched = SBUtils.compareContent(c.subject(), propValue);
        }
      }
      // Without a related context, the property filter alone decides. A failed filter also ends
      // here, with false.
      if ((!matched) || (conditionContext == null))
        result = matched;
      else if (conditionContext.FHandle != c.FHandle)
      {
        // A related context that is neither an asymmetric key nor a certificate leaves result
        // false. For example, a symmetric key given as the related object lists nothing but
        // itself.
        if (!(c.FObject instanceof TElBuiltInCryptoKeyContainerFileKeyInfo)) {}
        else if (conditionContext.isKeyObject() && conditionContext.isAsymmetricKeyObject())
          result = SBUtils.compareContent(c.keyID(), conditionContext.keyID());
        else if (conditionContext.isCertificateObject())
          result = SBUtils.compareContent(c.keyID(), conditionContext.keyID());
      }
      else
        result = true;
    }
    
    return result;
  }
    
  /**
   * Filter that listObjects applies to each context; c must not be key info. A non-empty object
   * type narrows the match to certificates or to data, and any other type matches nothing.
   * Certificates can also be filtered by ID, subject and issuer from the parameters, while data
   * objects ignore these. With a related context of a different handle, only certificates can
   * match. Against an asymmetric key or a certificate they need an equal key ID, and against
   * anything else they always match. Data objects never match in that case. A related context with
   * the same handle always matches.
   */
  protected final boolean nonKeyObjectConditionFunc(final TObject sender, final TElBuiltInCryptoKeyContainerObjectContext c, final byte[] conditionObjectType, final TElBuiltInCryptoKeyContainerObjectContext conditionContext, final TSBObject conditionObject, final TElCPParameters conditionParameters)
  {
    byte[] propValue = null;
    boolean matched = false;
    boolean result = false;
    
    conditionObject.fpcDeepCopy(new TSBObject());
    
    result = false;
    matched = (c.FObject instanceof TElBuiltInCryptoKeyContainerFileKeyInfo) == false;
    if (matched && (!((conditionObjectType != null ? conditionObjectType.length : 0) <= 0)))
    {
      if (SBUtils.compareContent(conditionObjectType, TByteArrayConst.assign_2(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE)))
        matched = c.isCertificateObject();
      else if (SBUtils.compareContent(conditionObjectType, TByteArrayConst.assign_2(SBCryptoProv.SB_OBJTYPE_DATA)))
        matched = c.isDataObject();
      else
        matched = false;
    }
    // The double negative reads as c.isCertificateObject(), so the property filters apply only to
    // certificates.
    if (matched && (!(c.isCertificateObject() == false)))
    {
      if (!(conditionParameters == null))
      {
        // Filters are checked in the order ID, subject, issuer. Each applies only when supplied
        // and only while the entry still matches.
        propValue = SBCryptoProvUtils.getBufferTypeParameter(conditionParameters, TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_ID), SBUtils.emptyArray());
        if ((propValue != null ? propValue.length : 0) > 0)
          matched = SBUtils.compareContent(c.keyID(), propValue);
        if (matched)
        {
          propValue = SBCryptoProvUtils.getBufferTypeParameter(conditionParameters, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SUBJECT), SBUtils.emptyArray());
          if ((propValue != null ? propValue.length : 0) > 0)
            matched = SBUtils.compareContent(c.subject(), propValue);
          if (matched)
          {
            propValue = SBCryptoProvUtils.getBufferTypeParameter(conditionParameters, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ISSUER), SBUtils.emptyArray());
            if ((propValue != null ? propValue.length : 0) > 0)
              matched = SBUtils.compareContent(c.issuer(), propValue);
          }
        }
      }
    }
    if ((!matched) || (conditionContext == null))
      result = matched;
    else if (conditionContext.FHandle != c.FHandle)
    {
      if (c.isCertificateObject())
      {
        if (conditionContext.isAsymmetricKeyObject())
          result = SBUtils.compareContent(c.keyID(), conditionContext.keyID());
        else
        {
          if (conditionContext.isCertificateObject())
            result = SBUtils.compareContent(c.keyID(), conditionContext.keyID());
          else
            result = true;
        }
      }
    }
    else
      result = true;
    
    return result;
  }

  /**
   * Shared listing engine for keys and objects. An optional related context is looked up by
   * handle; an unknown handle yields null, so no relation filter applies. Every context is passed
   * to conditionFunction in list order. Matches are counted, and matches from position index
   * onward are added to result as handle strings until count are listed; a negative count means no
   * limit. For example, five matches with index 2 and count 2 add the third and fourth match and
   * return 2.
   */
  protected final int conditionallyListObjects(final TElStringList result, final byte[] conditionObjectType, final String conditionContextHandle, final int index, final int count, final TSBBuiltInConditionalListFunc conditionFunction, final TElCPParameters conditionParameters)
  {
    TElBuiltInCryptoKeyContainerObjectContext conditionContext = null;
    long handle = 0;
    int numMatched = 0;
    int numListed = 0;
    int n = 0;
    int i = 0;
    
    this.checkOpened();
    
    if ((conditionContextHandle == null ? 0 : conditionContextHandle.length()) > 0)
    {
      handle = SBCryptoProvUtils.getInt64PropFromString(conditionContextHandle, 0);
      conditionContext = this.getObjectByHandle(handle);
    }
    else
      conditionContext = null;
    
    numMatched = 0;
    numListed = 0;
    
    n = this.FObjectList.getCount() - 1;
    i = -1;
    if (n >= 0)
      do
      {
        ++i;
        // A condition function with no code bound matches nothing. The fresh TSBObject passed in
        // is cleared by the filters.
        if ((conditionFunction.method.code != null) && conditionFunction.invoke(this, (TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i), conditionObjectType, conditionContext, TSBObject.assign((Object)null), conditionParameters))
        {
          // numMatched keeps growing past the page, but only listed items count toward the return
          // value.
          if ((numMatched >= index) && ((numListed < count) || (count < 0)))
          {
            // A null result still counts matches, so a caller can learn how many items would be
            // listed.
            if (result != null)
              result.add(SBCryptoProvUtils.getStringFromInt64(((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).FHandle));
            ++numListed;
          }
          ++numMatched;
        }
      }
      while (!(n <= i));

    return numListed;
  }
    
  /**
   * Lists all keys, starting at the first match, with no limit.
   */
  @Override
  public int listKeys(final TElStringList result, final String conditionContextHandle, final TElCPParameters conditionParameters)
  {
    return this.listKeys(result, conditionContextHandle, 0, -1, conditionParameters);
  }

  /**
   * Keys are listed with an empty object type, since keyObjectConditionFunc rejects any non-empty
   * one. The filter is bound by name and parameter types, which must match
   * keyObjectConditionFunc's declaration.
   */
  @Override
  public int listKeys(final TElStringList result, final String conditionContextHandle, final int index, final int count, final TElCPParameters conditionParameters)
  {
    return this.conditionallyListObjects(result, SBUtils.emptyArray(), conditionContextHandle, index, count, new TSBBuiltInConditionalListFunc(this, "keyObjectConditionFunc", new Class<?>[]{TObject.class, TElBuiltInCryptoKeyContainerObjectContext.class, (new byte[0]).getClass(), TElBuiltInCryptoKeyContainerObjectContext.class, TSBObject.class, TElCPParameters.class}), conditionParameters);
  }
  
  /**
   * Removes every key by handle. The handles are collected first, so removal does not disturb the
   * scan. A failure on one key is swallowed, so keys that are still acquired (error 88147) remain
   * and the call does not report them.
   */
  @Override
  public void clearKeys()
  {
    TElStringList keys = null;
    String s = "";
    int i = 0;
      
    this.checkOpened();
    this.checkNotReadOnly();
    
    keys = new TElStringList();
    try
    {
      this.listKeys(keys, "", null);
      
      for (i = 0; i < keys.getCount(); i++)
      {
        try
        {
          s = keys.getString(i);
          this.removeKey(s, null);
        }
        catch (Throwable e)
        {}
      }
    }
    finally
    {
      Object[] ref = new Object[]{keys};
      SBUtils.freeAndNil(ref);
      keys = (TElStringList)ref[0];
    }
  }
  
  /**
   * Gives out a new provider object linked to a stored certificate or data entry. An unknown
   * handle and a key handle both raise error 88119, so keys cannot be fetched this way. A
   * protected entry is unprotected first, which may ask for a password through the events. The
   * object receives only its container and context links here and is recorded in the context's
   * acquired list. That record blocks removeObject by handle and update until the object is
   * released.
   */
  @Override
  public TElCustomCryptoObject acquireObject(final String objectHandle, final TElCPParameters parameters)
  {
    TElBuiltInCryptoKeyContainerObjectContext context = null;
    TElBuiltInCryptoKeyContainerFileEncapsulatedObject encapsulatedObject = null;
    
    TElCustomCryptoObject result = null;
    
    this.checkOpened();
    
    context = this.getObjectByHandle(SBCryptoProvUtils.getInt64PropFromString(objectHandle, 0));
    if (context == null)
      throw new EElBuiltInCryptoProviderError(88119, "Object with the provided handle was not found");
    else
    {
      if (context.isKeyObject())
        throw new EElBuiltInCryptoProviderError(88119, "Object with the provided handle was not found");
      
      // The casts assume that non-key chains end in an encapsulated object. The descent after
      // unprotecting works as in acquireKey.
      encapsulatedObject = (TElBuiltInCryptoKeyContainerFileEncapsulatedObject)context.FObject.getInnermostElement();
      if (!encapsulatedObject.getIsUnprotected())
      {
        this.FContainerFile.unprotectElementChain(encapsulatedObject);
        while (!(encapsulatedObject.getInnerElement() == null))
          encapsulatedObject = (TElBuiltInCryptoKeyContainerFileEncapsulatedObject)encapsulatedObject.getInnerElement();
      }
      
      result = this.FCryptoProvider.createObject(null);
      try
      {
        ((TElBuiltInCryptoObject)result).FKeyContainer = this;
        ((TElBuiltInCryptoObject)result).FContext = context;
        context.FAcquiredObjects.add_2(result);
        return result;
      }
      catch (Throwable e)
      {
        TElCustomCryptoObject[] objectRef = new TElCustomCryptoObject[]{result};
        // A failure while linking hands the object back to the provider before rethrowing.
        this.FCryptoProvider.releaseObject(objectRef);
        throw e;
      }
    }
  }
    
  /**
   * Reverses acquireObject. It checks that the object came from this container (error 88121),
   * clears its container link, removes it from the context's acquired list, zeroes its context and
   * handle, and hands it to the provider. The stored entry stays.
   */
  @Override
  public void releaseObject(final TElCustomCryptoObject[] object)
  {
    this.checkOpened();
    
    if ((!(object[0] instanceof TElBuiltInCryptoObject)) || (((TElBuiltInCryptoObject)object[0]).getKeyContainer() != this))
      throw new EElBuiltInCryptoProviderError(88121, "Object was not acquired from this container");
    else
    {
      ((TElBuiltInCryptoObject)object[0]).setKeyContainer(null);
      ((TElBuiltInCryptoKeyContainerObjectContext)((TElBuiltInCryptoObject)object[0]).FContext).FAcquiredObjects.remove(object[0]);
      ((TElBuiltInCryptoObject)object[0]).FContext = null;
      ((TElBuiltInCryptoObject)object[0]).FHandle = 0;
      this.FCryptoProvider.releaseObject(object);
    }
  }
    
  /**
   * Serializes the object's data into a memory stream and passes it on with the object's own type.
   * The position is reset to 0 because the stream overload reads from the current position up to
   * the given size.
   */
  @Override
  public String addObject(final TElCustomCryptoObject object, final TElCPParameters parameters)
  {
    TElMemoryStream objectData = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    objectData = new TElMemoryStream();
    try
    {
      object.getData(objectData);
      objectData.setPosition(0);
      
      return this.addObject(object.getObjectType(), objectData, objectData.getSize(), parameters);
    }
    finally
    {
      Object[] ref = new Object[]{objectData};
      SBUtils.freeAndNil(ref);
      objectData = (TElMemoryStream)ref[0];
    }
  }

  /**
   * Mirrors removeKey for certificates and data. The object must come from this container (error
   * 88121), and a detached object makes the call a no-op. At most the caller's own acquisition may
   * exist. The model entry is found by identity among the file's objects and removed; then the
   * context is freed and the object is released to the provider.
   */
  @Override
  public void removeObject(final TElCustomCryptoObject object, final TElCPParameters parameters)
  {
    int i = 0;
    int n = 0;
    int index = 0;
    TElBuiltInCryptoObject objectInt = null;
    TElBuiltInCryptoKeyContainerObjectContext context = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    if ((!(object instanceof TElBuiltInCryptoObject)) || (((TElBuiltInCryptoObject)object).FKeyContainer != this))
      throw new EElBuiltInCryptoProviderError(88121, "Object was not acquired from this container");
    else
    {
      objectInt = (TElBuiltInCryptoObject)object;
      if (objectInt.FContext == null)
        return;
      
      context = (TElBuiltInCryptoKeyContainerObjectContext)objectInt.FContext;
      if ((context.FAcquiredObjects.getCount() != 0) && ((context.FAcquiredObjects.getCount() != 1) || (context.FAcquiredObjects.getItem(0) != object)))
        throw new EElBuiltInCryptoProviderError(88147, "There exist unreleased references to the object");
      
      n = this.FContainerFile.getObjectCount() - 1;
      index = -1;
      i = -1;
      if (n >= 0)
        do
        {
          ++i;
          if (this.FContainerFile.getObjects(i) == context.FObject)
          {
            index = i;
            break;
          }
        }
        while (!(n <= i));
      
      if (index >= 0)
        this.FContainerFile.removeObject(index);
    }

    this.FObjectList.remove(context);
    context.FAcquiredObjects.remove(object);
    Object[] ref = new Object[]{context};
    SBUtils.freeAndNil(ref);
    context = (TElBuiltInCryptoKeyContainerObjectContext)ref[0];
    TElCustomCryptoObject[] objectRef = new TElCustomCryptoObject[]{object};
    this.FCryptoProvider.releaseObject(objectRef);
  }

  /**
   * Handle variant. An unknown handle raises error 88121 and any acquired reference raises error
   * 88147. Nothing is released to the provider, because no object instance is involved.
   */
  @Override
  public void removeObject(final String objectHandle, final TElCPParameters parameters)
  {
    long handle = 0;
    TElBuiltInCryptoKeyContainerObjectContext context = null;
    int n = 0;
    int i = 0;
    int index = 0;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    handle = SBCryptoProvUtils.getInt64PropFromString(objectHandle, 0);
    context = null;
    
    n = this.FObjectList.getCount() - 1;
    i = -1;
    if (n >= 0)
      do
      {
        ++i;
        if (((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).FHandle == handle)
        {
          context = (TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i);
          break;
        }
      }
      while (!(n <= i));

    if (context == null)
      throw new EElBuiltInCryptoProviderError(88121, "Object was not acquired from this container");
    else
    {
      if (context.FAcquiredObjects.getCount() > 0)
        throw new EElBuiltInCryptoProviderError(88147, "There exist unreleased references to the object");
      else
      {
        n = this.FContainerFile.getObjectCount() - 1;
        index = -1;
        i = -1;
        if (n >= 0)
          do
          {
            ++i;
            if (this.FContainerFile.getObjects(i) == context.FObject)
            {
              index = i;
              break;
            }
          }
          while (!(n <= i));
        
        if (index >= 0)
          this.FContainerFile.removeObject(index);
      }
    }
    
    this.FObjectList.remove(context);
    Object[] ref = new Object[]{context};
    SBUtils.freeAndNil(ref);
    context = (TElBuiltInCryptoKeyContainerObjectContext)ref[0];
  }

  /**
   * Adds an entry of the given type with empty data.
   */
  @Override
  public String addObject(final byte[] objectType, final TElCPParameters parameters)
  {
    this.checkOpened();
    this.checkNotReadOnly();
    
    return this.addObject(objectType, SBUtils.emptyArray(), 0, 0, parameters);
  }

  /**
   * Dispatches on the object type. X.509 certificates and data are supported, and anything else
   * raises error 88123. index and count select the part of objectData that is copied into the
   * entry.
   */
  @Override
  public String addObject(final byte[] objectType, final byte[] objectData, final int index, final int count, final TElCPParameters parameters)
  {
    String result = "";
    
    this.checkOpened();
    this.checkNotReadOnly();

    if (SBUtils.compareContent(objectType, TByteArrayConst.assign_2(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE)))
      result = this.createCertificateObject(objectData, index, count, parameters);
    else if (SBUtils.compareContent(objectType, TByteArrayConst.assign_2(SBCryptoProv.SB_OBJTYPE_DATA)))
      result = this.createDataObject(objectData, index, count, parameters);
    else
      throw new EElBuiltInCryptoProviderError(88123, "Unsupported object type");
    
    return result;
  }

  /**
   * Reads the object's bytes from the stream's current position. A non-negative size caps the read
   * at the bytes left, and a negative size takes everything left. For example, with length 100 and
   * position 40, a size of 30 reads 30 bytes and a size of -1 reads 60. The buffer is released in
   * finally, after the byte-array overload has stored its own clone.
   */
  @Override
  public String addObject(final byte[] objectType, final TElStream objectType_Stream, final long objectData_Size, final TElCPParameters parameters)
  {
    byte[] objectData = null;
    byte[][] objectDataRef = null;
    int dataSize = 0;
    String result = "";
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    if (objectData_Size >= 0)
      dataSize = (int)SBUtils.min(objectType_Stream.getLength() - objectType_Stream.getPosition(), objectData_Size);
    else
      dataSize = (int)(objectType_Stream.getLength() - objectType_Stream.getPosition());

    objectDataRef = new byte[][]{new byte[0]};
    
    SBUtils.setLength(objectDataRef, dataSize);
    objectData = objectDataRef[0];

    try
    {
      objectType_Stream.read(objectData, 0, objectData != null ? objectData.length : 0);
      
      result = this.addObject(objectType, objectData, 0, objectData != null ? objectData.length : 0, parameters);
      
      return result;
    }
    finally
    {
      objectDataRef = new byte[][]{objectData};
      SBUtils.releaseArray(objectDataRef);
    }
  }

  protected final String createCertificateObject(final byte[] objectData, final int index, final int count, final TElCPParameters parameters)
  {
    byte[] propValue = null;
    int obj = 0;
    long handle = 0;
    
    TElBuiltInCryptoProvider provider = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    provider = (TElBuiltInCryptoProvider)this.FCryptoProvider;
    
    obj = this.FContainerFile.addObject();
    this.FContainerFile.getObjects(obj).getEncapsulatedObject().setObjectType(TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE));
    this.FContainerFile.getObjects(obj).getEncapsulatedObject().setObjectData(SBUtils.cloneArray(objectData, index, count));
    
    propValue = SBCryptoProvUtils.getBufferTypeParameter(parameters, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), SBUtils.emptyArray());
    if ((propValue != null ? propValue.length : 0) == 0)
      if (provider.getOptions().getAutoGenerateKeyIDs())
        propValue = provider.generateKeyID();
    if ((propValue != null ? propValue.length : 0) > 0)
      this.FContainerFile.getObjects(obj).getEncapsulatedObject().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID), propValue, (byte)4);
    
    propValue = SBCryptoProvUtils.getBufferTypeParameter(parameters, TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_LABEL), SBUtils.emptyArray());
    if ((propValue != null ? propValue.length : 0) > 0)
      this.FContainerFile.getObjects(obj).getEncapsulatedObject().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL), propValue, (byte)4);

    propValue = SBCryptoProvUtils.getBufferTypeParameter(parameters, TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_SUBJECT), SBUtils.emptyArray());
    if ((propValue != null ? propValue.length : 0) > 0)
      this.FContainerFile.getObjects(obj).getEncapsulatedObject().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SUBJECT), propValue, (byte)4);
    
    propValue = SBCryptoProvUtils.getBufferTypeParameter(parameters, TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_ISSUER), SBUtils.emptyArray());
    if ((propValue != null ? propValue.length : 0) > 0)
      this.FContainerFile.getObjects(obj).getEncapsulatedObject().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ISSUER), propValue, (byte)4);
    
    propValue = SBCryptoProvUtils.getBufferTypeParameter(parameters, TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_SERIAL_NUMBER), SBUtils.emptyArray());
    if ((propValue != null ? propValue.length : 0) > 0)
      this.FContainerFile.getObjects(obj).getEncapsulatedObject().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_SERIAL_NUMBER), propValue, (byte)4);
    
    this.FContainerFile.getObjects(obj).getEncapsulatedObject().addDefaultProtection();
    
    handle = this.getNextAvailableHandle();
    this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(handle, this.FContainerFile.getObjects(obj), true));
    
    return SBCryptoProvUtils.getStringFromInt64(handle);
  }
  
  /**
   * Same steps as createCertificateObject, but for the data type and with only the ID and label
   * attributes.
   */
  protected final String createDataObject(final byte[] objectData, final int index, final int count, final TElCPParameters parameters)
  {
    byte[] propValue = null;
    int obj = 0;
    long handle = 0;
    
    TElBuiltInCryptoProvider provider = null;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    provider = (TElBuiltInCryptoProvider)this.FCryptoProvider;
    
    obj = this.FContainerFile.addObject();
    this.FContainerFile.getObjects(obj).getEncapsulatedObject().setObjectType(TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_DATA));
    this.FContainerFile.getObjects(obj).getEncapsulatedObject().setObjectData(SBUtils.cloneArray(objectData, index, count));
    
    propValue = SBCryptoProvUtils.getBufferTypeParameter(parameters, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), SBUtils.emptyArray());
    if ((propValue != null ? propValue.length : 0) == 0)
      if (provider.getOptions().getAutoGenerateKeyIDs())
        propValue = provider.generateKeyID();
    if ((propValue != null ? propValue.length : 0) > 0)
      this.FContainerFile.getObjects(obj).getEncapsulatedObject().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_ID), propValue, (byte)4);
    
    propValue = SBCryptoProvUtils.getBufferTypeParameter(parameters, TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_LABEL), SBUtils.emptyArray());
    if ((propValue != null ? propValue.length : 0) > 0)
      this.FContainerFile.getObjects(obj).getEncapsulatedObject().getAttributes().add(TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_OID_ELDOS_KS_OBJPROP_LABEL), propValue, (byte)4);
    
    this.FContainerFile.getObjects(obj).getEncapsulatedObject().addDefaultProtection();
    
    handle = this.getNextAvailableHandle();
    this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(handle, this.FContainerFile.getObjects(obj), true));
    
    return SBCryptoProvUtils.getStringFromInt64(handle);
  }
    
  /**
   * Lists objects, starting at the first match, with no limit.
   */
  @Override
  public int listObjects(final TElStringList result, final byte[] conditionObjectType, final String conditionObjectHandle, final TElCPParameters conditionParameters) throws ClassNotFoundException
  {
    return this.listObjects(result, conditionObjectType, conditionObjectHandle, 0, -1, conditionParameters);
  }

  /**
   * The filter is bound by name to nonKeyObjectConditionFunc. conditionObjectHandle names the
   * related context.
   */
  @Override
  public int listObjects(final TElStringList result, final byte[] conditionObjectType, final String conditionObjectHandle, final int index, final int count, final TElCPParameters conditionParameters) throws ClassNotFoundException
  {
    return this.conditionallyListObjects(result, conditionObjectType, conditionObjectHandle, index, count, new TSBBuiltInConditionalListFunc(this, "nonKeyObjectConditionFunc", new Class<?>[]{TObject.class, TElBuiltInCryptoKeyContainerObjectContext.class, (new byte[0]).getClass(), TElBuiltInCryptoKeyContainerObjectContext.class, TSBObject.class, TElCPParameters.class}), conditionParameters);
  }
    
  /**
   * Removes all certificates and data objects by handle, collecting the handles first. A failure
   * on one item, such as an outstanding acquisition, is swallowed and that item stays.
   */
  @Override
  public void clearObjects() throws ClassNotFoundException
  {
    TElStringList objects = null;
    String s = "";
    int i = 0;
    
    this.checkOpened();
    this.checkNotReadOnly();
    
    objects = new TElStringList();
    try
    {
      this.listObjects(objects, SBUtils.emptyArray(), "", null);
      
      for (i = 0; i < objects.getCount(); i++)
      {
        try
        {
          s = objects.getString(i);
          this.removeObject(s, null);
        }
        catch (Throwable e)
        {}
      }
    }
    finally
    {
      Object[] ref = new Object[]{objects};
      SBUtils.freeAndNil(ref);
      objects = (TElStringList)ref[0];
    }
  }

  /**
   * Cloning is not supported; every call raises error 88122.
   */
  @Override
  public TElCustomCryptoKeyContainer clone(final TElCPParameters parameters)
  {
    throw new EElBuiltInCryptoProviderError(88122, "Cannot clone this container");
  }
    
  /**
   * Takes the write side of the shared lock. Each lock must be paired with an unlock, and both
   * require an open container.
   */
  @Override
  public void lock()
  {
    this.checkOpened();
    this.FLock.waitToWrite();
  }
  
  @Override
  public void unlock()
  {
    this.checkOpened();
    this.FLock.done();
  }
    
  /**
   * Reloads the container from its file, dropping unsaved in-memory changes. It refuses while any
   * stored item is acquired (error 88147), because the reload frees every context those items
   * point to. It also needs a persistent ID (error 88114) and an adapter (error 88140). If opening
   * or loading fails after reset, the container is left reset and closed.
   */
  @Override
  public void update(final TElCPParameters parameters)
  {
    int i = 0;
    boolean oldReadOnlyMode = false;
    String oldContainerId = null;

    this.checkOpened();

    for (i = 0; i < this.FObjectList.getCount(); i++)
    {
      if (((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).FAcquiredObjects.getCount() > 0)
        throw new EElBuiltInCryptoKeyContainerFileError(88147, "There exist unreleased references to the object");      
    }

    // The read-only flag and the ID are saved here because reset clears both. They are put back
    // only after a successful load.
    oldReadOnlyMode = this.FReadOnly;

    {
      TElCustomFileSystemAdapter fsa = null;
      TElVFSOutputFileStream vfss = null;
      TElStream stream = null;

      oldContainerId = this.FContainerID;

      if ((oldContainerId == null ? 0 : oldContainerId.length()) == 0)
        throw new EElBuiltInCryptoProviderError(88114, "Key container not found");
      else
      {
        fsa = this.FContainerFile.currentFSAdapter();
        if (fsa == null)
          throw new EElBuiltInCryptoProviderError(88140, "No file system adapter attached");
        else
        {
          this.reset();
          vfss = new TElVFSOutputFileStream();
          vfss.Stream = null;
          if (fsa.getFileStream(oldContainerId, 1, TSBFileShareMode.ssmDenyWrite, vfss) != 0)
            throw new EElBuiltInCryptoProviderError(88143, "Cannot access container file");
          else
          {
            try
            {
              stream = vfss.Stream;
              this.loadContainerFromStream(stream);
              this.updateObjectList(true);
            }
            finally
            {
              Object[] ref = new Object[]{stream};
              SBUtils.freeAndNil(ref);
              stream = (TElStream)ref[0];
              ref = new Object[]{vfss};
              SBUtils.freeAndNil(ref);
              vfss = (TElVFSOutputFileStream)ref[0];
            }

            this.FContainerID = oldContainerId;
            this.FReadOnly = oldReadOnlyMode;
            this.FOpened = true;
          }
        }
      }
    }
  }

  /**
   * Writes the whole in-memory model to the file named by FContainerID. The file is opened through
   * the adapter with mode 4 and exclusive sharing. Failures raise error 88148 when read-only,
   * 88140 without an adapter, or 88143 when the file cannot be opened. In-memory state is left as
   * it is, so the container stays open for further edits.
   */
  @Override
  public void commit(final TElCPParameters parameters) throws ClassNotFoundException
  {
    TElCustomFileSystemAdapter fsa = null;
    TElVFSOutputFileStream vfss = null;
    TElStream stream = null;
    
    if (this.FReadOnly)
      throw new EElBuiltInCryptoProviderError(88148, "Container is read-only");
    else
    {
      fsa = this.FContainerFile.currentFSAdapter();
      if (fsa == null)
        throw new EElBuiltInCryptoProviderError(88140, "No file system adapter attached");
      else
      {
        vfss = new TElVFSOutputFileStream();
        vfss.Stream = null;
        if (fsa.getFileStream(this.FContainerID, 4, TSBFileShareMode.ssmExclusive, vfss) != 0)
          throw new EElBuiltInCryptoProviderError(88143, "Cannot access container file");
        else
        {
          try
          {
            stream = vfss.Stream;
            this.saveContainerToStream(stream);
          }
          finally
          {
            Object[] ref = new Object[]{stream};
            SBUtils.freeAndNil(ref);
            stream = (TElStream)ref[0];
            ref = new Object[]{vfss};
            SBUtils.freeAndNil(ref);
            vfss = (TElVFSOutputFileStream)ref[0];
          }
        }
      }
    }
  }
  
  /**
   * Gives an in-memory container a file. The container must not already be persistent (error
   * 88149) or read-only (error 88148). The parameters must contain the container ID property,
   * otherwise error 88150.
   */
  @Override
  public void persistentiate(final TElCPParameters parameters) throws ClassNotFoundException
  {
    int i = 0;
    TElCustomFileSystemAdapter fsa = null;
    TElVFSOutputFileStream vfss = null;
    TElStream stream = null;
    
    if (this.getIsPersistent())
      throw new EElBuiltInCryptoKeyContainerFileError(88149, "Container is persistent");
    else if (this.FReadOnly)
      throw new EElBuiltInCryptoProviderError(88148, "Container is read-only");
    else if (parameters == null)
      throw new EElBuiltInCryptoKeyContainerFileError(88150, "Bad parameter");
    else
    {
      i = parameters.indexOf(TByteArrayConst.assign(SBCryptoProv.SB_CONTAINERPROP_ID));
      if (i < 0)
        throw new EElBuiltInCryptoKeyContainerFileError(88150, "Bad parameter");
      else
      {
        // The ID value is UTF-8 decoded.
        String containerID = SBStrUtils.utf8ToStr(parameters.getValue(i));
          
        fsa = this.FContainerFile.currentFSAdapter();
        if (fsa == null)
          throw new EElBuiltInCryptoProviderError(88140, "No file system adapter attached");
        else
        {
          vfss = new TElVFSOutputFileStream();
          vfss.Stream = null;
          if (fsa.getFileStream(containerID, 4, TSBFileShareMode.ssmExclusive, vfss) != 0)
            throw new EElBuiltInCryptoProviderError(88143, "Cannot access container file");
          else
          {
            try
            {
              stream = vfss.Stream;
              this.saveContainerToStream(stream);
            }
            finally
            {
              Object[] ref = new Object[]{stream};
              SBUtils.freeAndNil(ref);
              stream = (TElStream)ref[0];
              ref = new Object[]{vfss};
              SBUtils.freeAndNil(ref);
              vfss = (TElVFSOutputFileStream)ref[0];
            }
            // The ID is stored only after the model has been written, so getIsPersistent turns
            // true only on success.
            this.FContainerID = containerID;
          }
        }
      }
    }
  }
  
  /**
   * Only the container ID property is answered, as UTF-8 bytes. For any other property the
   * propValue passed in comes back unchanged, serving as the default.
   */
  @Override
  public byte[] getContainerProp(final byte[] propID, final byte[] propValue)
  {
    if (!SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CONTAINERPROP_ID)))
      return propValue;
    else
      return SBStrUtils.strToUTF8(this.FContainerID);
  }
    
  /**
   * The ID cannot be changed (error 88091). Writes to any other property are accepted and ignored.
   */
  @Override
  public void setContainerProp(final byte[] propID, final byte[] propValue)
  {
    if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CONTAINERPROP_ID)))
      throw new EElBuiltInCryptoKeyContainerFileError(88091, "Cannot change read-only property");
  }
  
  /**
   * Looks up an attribute by OID across the container's attribute elements in order, returning the
   * first match and setting result to true. Elements whose innermost layer is still protected are
   * skipped rather than unprotected, so attributes behind a password are not found here. Without a
   * match, result is false and defaultValue is returned. This method does not require an open
   * container.
   */
  @Override
  public byte[] getContainerAttribute(final byte[] attributeOID, final TSBBoolean result, final byte[] defaultValue)
  {
    int n = 0;
    int i = 0;
    boolean found = false;
    byte[] result_ = null;
    TElBuiltInCryptoKeyContainerFileEncapsulatedElement element = null;
    
    TSBBoolean.assign(false).fpcDeepCopy(result);
    result_ = defaultValue;
    
    n = this.FContainerFile.getAttributeCount() - 1;
    i = -1;
    if (n >= 0)
      do
      {
        ++i;
        element = this.FContainerFile.getAttributes(i).getInnermostElement();
        if ((element != null) && element.getIsUnprotected())
        {
          for (int j = 0; j < element.getAttributes().getCount(); j++)
            if (SBUtils.compareContent(element.getAttributes().getOID(j), attributeOID))
            {
              result_ = element.getAttributes().getValue(j);
              TSBBoolean.assign(true).fpcDeepCopy(result);
              found = true;
              break;
            }
        }
      }
      while (!(found || (n <= i)));
    
    return result_;
  }
    
  /**
   * Replaces the value of the first readable attribute with the OID, searching the same way as
   * getContainerAttribute. If none is found, the attribute is added to the innermost element of
   * the first attribute element. When the file has no attribute elements, a new one is created and
   * given default protection. Tag 0 is used here, not the tag 4 used for key and object
   * attributes.
   */
  @Override
  public void setContainerAttribute(final byte[] attributeOID, final byte[] attributeValue, final boolean critical)
  {
    int n = 0;
    int i = 0;
    boolean result = false;
    int obj = 0;
    TElBuiltInCryptoKeyContainerFileEncapsulatedElement element = null;
      
    this.checkOpened();
    this.checkNotReadOnly();
    
    result = false;
    n = this.FContainerFile.getAttributeCount() - 1;
    i = -1;
    if (n >= 0)
    {
      do
      {
        ++i;
        element = this.FContainerFile.getAttributes(i).getInnermostElement();
        if ((element != null) && element.getIsUnprotected())
        {
          for (int j = 0; j < element.getAttributes().getCount(); j++)
            if (SBUtils.compareContent(element.getAttributes().getOID(j), attributeOID))
            {
              element.getAttributes().setValue(j, attributeValue);
              result = true;
              break;
            }
        } 
      }
      while (!(result || (n <= i)));
    }

    if (result == false)
    {
      if (this.FContainerFile.getAttributeCount() != 0)
      {
        // The innermost layer of the first element receives the attribute whatever its protection
        // state.
        this.FContainerFile.getAttributes(0).getInnermostElement().getAttributes().add(attributeOID, attributeValue, (byte)0);
      }
      else
      {
        obj = this.FContainerFile.addAttribute();
        this.FContainerFile.getAttributes(obj).getEncapsulatedAttribute().getAttributes().add(attributeOID, attributeValue, (byte)0);
        this.FContainerFile.getAttributes(obj).getEncapsulatedAttribute().addDefaultProtection();
      }
    }
  }

  /**
   * Every save in this class goes through here: createNew, commit and persistentiate.
   */
  protected final void saveContainerToStream(final TElStream stream) throws ClassNotFoundException
  {
    this.FContainerFile.saveToStream(stream);
  }
    
  /**
   * open and update both load through here, before updateObjectList rebuilds the contexts.
   */
  protected final void loadContainerFromStream(final TElStream stream)
  {
    this.FContainerFile.loadFromStream(stream);
  }
    
  /**
   * Brings FObjectList in line with the model. When the flag is set, all contexts are freed and
   * the list is emptied first. All remaining entries are then marked untouched. Each stored key
   * and object is looked up in the list: a hit is marked touched, and a miss gets a new context
   * with a fresh handle. Finally, untouched entries are freed and removed.
   */
  protected final void updateObjectList(final boolean updateObjectListCartesianP)
  {
    int n = 0;
    int i = 0;
    
    if (updateObjectListCartesianP)
    {
      n = this.FObjectList.getCount() - 1;
      i = -1;
      if (n >= 0)
        do
        {
          ++i;
          ((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).Free();
        }
        while (!(n <= i));
      this.FObjectList.clear();
    }
    
    // Entries kept from before start untouched, so only those found again in the model survive the
    // final sweep.
    n = this.FObjectList.getCount() - 1;
    i = -1;
    if (n >= 0)
      do
      {
        ++i;
        ((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).FTouched = false;
      }
      while (!(n <= i));
    
    n = this.FContainerFile.getKeyCount() - 1;
    i = -1;
    if (n >= 0)
    {
      do
      {
        ++i;
        int m = this.FObjectList.getCount() - 1;
        int j = -1;
        boolean Result = false;
        
        boolean found = false;
        if (m >= 0)
        {
          do
          {
            ++j;
            // List entries are compared with the model entry by identity.
            if (this.FObjectList.getItem(j) == this.FContainerFile.getKeys(i))
            {
              found = true;
              ((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(j)).FTouched = true;
              break;
            }
          }
          while (!(m <= j));
        }
        Result = found;
        
        if (Result == false)
          this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(this.getNextAvailableHandle(), this.FContainerFile.getKeys(i), true));
      }
      while (!(n <= i));
    }
    
    n = this.FContainerFile.getObjectCount() - 1;
    i = -1;
    if (n >= 0)
    {
      do
      {
        ++i;
        int m = this.FObjectList.getCount() - 1;
        int j = -1;
        boolean Result = false;
        
        boolean found = false;
        if (m >= 0)
        {
          do
          {
            ++j;
            if (this.FObjectList.getItem(j) == this.FContainerFile.getObjects(i))
            {
              found = true;
              ((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(j)).FTouched = true;
              break;
            }
          }
          while (!(m <= j));
        }
        Result = found;
          
        if (Result == false)
          this.FObjectList.add_2(new TElBuiltInCryptoKeyContainerObjectContext(this.getNextAvailableHandle(), this.FContainerFile.getObjects(i), true));
      }
      while (!(n <= i));
    }
    
    // n advances only when an entry is kept, because removeAt shifts the next entry into position
    // n.
    n = 0;
    while (this.FObjectList.getCount() > n) 
    {
      if (((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(n)).FTouched == false)
      {
        ((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(n)).Free();
        this.FObjectList.removeAt(n);
      }
      else
        ++n;
    }
  }
  
  /**
   * Returns the current value and then increments it. For example, with the field at 3, the call
   * returns 3 and leaves 4.
   */
  protected final long getNextAvailableHandle()
  {
    return this.FNextAvailableHandle++;
  }

  /**
   * Linear scan in list order. Returns the first context with the handle, or null when none has
   * it.
   */
  protected final TElBuiltInCryptoKeyContainerObjectContext getObjectByHandle(final long handle)
  {
    int n = 0;
    int i = 0;
    
    n = this.FObjectList.getCount() - 1;
    i = -1;
    if (n >= 0)
      do
      {
        ++i;
        if (((TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i)).FHandle == handle)
          return (TElBuiltInCryptoKeyContainerObjectContext)this.FObjectList.getItem(i);
      }
      while (!(n <= i));
    
    return null;
  }

  /**
   * The adapter is kept on the container file. createNew, open, delete, update, commit and
   * persistentiate all fetch it from there and fail with error 88140 while it is unset.
   */
  protected final void setFileSystemAdapter(final TElCustomFileSystemAdapter value)
  {
    FContainerFile.tElBuiltInCryptoKeyContainerFile$FileSystemAdapter$public$setter$491(value);
  }

  /**
   * Reads the adapter back from the container file.
   */
  protected final TElCustomFileSystemAdapter getFileSystemAdapter()
  {
    return FContainerFile.tElBuiltInCryptoKeyContainerFile$FileSystemAdapter$public$getter$490();
  }
  
  /**
   * Answers the container file's request for a password to protect an element. This applies when
   * the provider is a built-in provider with a handler assigned. The element and its protection
   * info are then wrapped in a TElBuiltInProtectedObjectInfo and passed to that handler with the
   * password, hint and skip holders. The wrapper is freed afterwards, even if the handler throws.
   * Otherwise an empty password, an empty hint and no skip are returned.
   */
  protected final void handleContainerFileProtPasswordNeeded(final TObject Sender, final TElBuiltInCryptoKeyContainerFileEncapsulatedElement Element, final TElBuiltInCryptoKeyContainerFileProtectionInfo ProtectionInfo, final TSBString Password, final TSBString HintString, final TSBBoolean CanSkip)
  {
    if ((!(this.getCryptoProvider() instanceof TElBuiltInCryptoProvider)) || (((TSBBuiltInCryptoProvProtectionPasswordNeededEvent)((TElBuiltInCryptoProvider)this.getCryptoProvider()).FOnProtectionPasswordNeeded).method.code == null))
    {
      TSBString.assign("").fpcDeepCopy(Password);
      TSBString.assign("").fpcDeepCopy(HintString);
      TSBBoolean.assign(false).fpcDeepCopy(CanSkip);
    }
    else
    {
      TElBuiltInProtectedObjectInfo info = null;
      
      info = new TElBuiltInProtectedObjectInfo(ProtectionInfo, Element);
      try
      {
        ((TSBBuiltInCryptoProvProtectionPasswordNeededEvent)((TElBuiltInCryptoProvider)this.getCryptoProvider()).FOnProtectionPasswordNeeded).invoke(this, info, Password, HintString, CanSkip);
      }
      finally
      {
        Object[] ref = new Object[]{info};
        SBUtils.freeAndNil(ref);
        info = (TElBuiltInProtectedObjectInfo)ref[0];
      }
    }
  }
    
  /**
   * Forwards the request for the password that unprotects an element, as happens during acquireKey
   * or acquireObject. The hint arrives as a plain string. Without a handler, an empty password and
   * no skip are returned.
   */
  protected final void handleContainerFileUnprotPasswordNeeded(final TObject Sender, final TElBuiltInCryptoKeyContainerFileEncapsulatedElement Element, final TElBuiltInCryptoKeyContainerFileProtectionInfo ProtectionInfo, final String HintString, final TSBString Password, final TSBBoolean CanSkip)
  {
    if ((!(this.getCryptoProvider() instanceof TElBuiltInCryptoProvider)) || (((TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent)((TElBuiltInCryptoProvider)this.getCryptoProvider()).FOnUnprotectionPasswordNeeded).method.code == null))
    {
      TSBString.assign("").fpcDeepCopy(Password);
      TSBBoolean.assign(false).fpcDeepCopy(CanSkip);
    }
    else
    {
      TElBuiltInProtectedObjectInfo info = null;
      
      info = new TElBuiltInProtectedObjectInfo(ProtectionInfo, Element);
      try
      {
        ((TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent)((TElBuiltInCryptoProvider)this.getCryptoProvider()).FOnUnprotectionPasswordNeeded).invoke(this, info, HintString, Password, CanSkip);
      }
      finally
      {
        Object[] ref = new Object[]{info};
        SBUtils.freeAndNil(ref);
        info = (TElBuiltInProtectedObjectInfo)ref[0];
      }
    }
  }
    
  /**
   * Called after an unprotection password was rejected. Without a handler, Ignore is set to false;
   * otherwise the provider's handler decides, through the same kind of wrapper.
   */
  protected final void handleContainerFileUnprotPasswordInvalid(final TObject Sender, final TElBuiltInCryptoKeyContainerFileEncapsulatedElement Element, final TElBuiltInCryptoKeyContainerFileProtectionInfo ProtectionInfo, final TSBBoolean Ignore)
  {
    if ((!(this.getCryptoProvider() instanceof TElBuiltInCryptoProvider)) || (((TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent)((TElBuiltInCryptoProvider)this.getCryptoProvider()).FOnUnprotectionPasswordInvalid).method.code == null))
      TSBBoolean.assign(false).fpcDeepCopy(Ignore);
    else
    {
      TElBuiltInProtectedObjectInfo info = null;
      
      info = new TElBuiltInProtectedObjectInfo(ProtectionInfo, Element);
      try
      {
        ((TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent)((TElBuiltInCryptoProvider)this.getCryptoProvider()).FOnUnprotectionPasswordInvalid).invoke(this, info, Ignore);
      }
      finally
      {
        Object[] ref = new Object[]{info};
        SBUtils.freeAndNil(ref);
        info = (TElBuiltInProtectedObjectInfo)ref[0];
      }
    }
  }

  /**
   * Leaves every field at its Java default, so the lock, the container file and the object list
   * stay null. The provider constructor is the one that builds them.
   */
  public TElBuiltInCryptoKeyContainer()
  {
  }

  /**
   * Creates a container through cls. A procedure variable is bound, by name and parameter types,
   * to the static create__fpcvirtualclassmethod__ found on cls, then invoked with the provider. A
   * subclass that declares its own method of that name therefore gets its own type built.
   */
  public static TElBuiltInCryptoKeyContainer create(Class cls, final TElCustomCryptoProvider CryptoProvider)
  {
    TElBuiltInCryptoKeyContainer.__fpc_virtualclassmethod_pv_t __fpc_virtualclassmethod_pv_v = new TElBuiltInCryptoKeyContainer.__fpc_virtualclassmethod_pv_t();
    (new TElBuiltInCryptoKeyContainer.__fpc_virtualclassmethod_pv_t(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, TElCustomCryptoProvider.class})).fpcDeepCopy(__fpc_virtualclassmethod_pv_v);
    return __fpc_virtualclassmethod_pv_v.invoke(CryptoProvider);
  }
  
  /**
   * Default target of that lookup; builds a plain TElBuiltInCryptoKeyContainer.
   */
  public static TElBuiltInCryptoKeyContainer create__fpcvirtualclassmethod__(Class cls, final TElCustomCryptoProvider CryptoProvider)
  {
    return new TElBuiltInCryptoKeyContainer(CryptoProvider);
  }
  
  /**
   * Empty; called from the static initializer.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  /**
   * Public accessor that forwards to getFileSystemAdapter.
   */
  public final TElCustomFileSystemAdapter tElBuiltInCryptoKeyContainer$FileSystemAdapter$public$getter$586()
  {
    return this.getFileSystemAdapter();
  }
  
  /**
   * Public accessor that forwards to setFileSystemAdapter.
   */
  public final void tElBuiltInCryptoKeyContainer$FileSystemAdapter$public$setter$587(TElCustomFileSystemAdapter value)
  {
    this.setFileSystemAdapter(value);
  }
  
  /**
   * Typed procedure variable used by create. invoke passes the single provider argument and casts
   * the result.
   */
  private static final class __fpc_virtualclassmethod_pv_t extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t()
    {
      super();
    }

    public __fpc_virtualclassmethod_pv_t(Object Self, String Name, Class<?>[] a)
    {
      super(Self, Name, a);
    }
    
    public __fpc_virtualclassmethod_pv_t(TMethod m)
    {
      super(m);
    }
    
    /**
     * The result is cast, so a bound method that returns another type fails here with a
     * ClassCastException.
     */
    public final TElBuiltInCryptoKeyContainer invoke(TElCustomCryptoProvider param1)
    {
      return (TElBuiltInCryptoKeyContainer)(this.invokeObjectFunc(new Object[]{param1}));
    }
  }
}
