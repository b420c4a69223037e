package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * The class for managing the user database.
 */
public class TElUsers extends TSBBaseObject
{

  protected String FFileName;
  protected String FFilePassword;
  protected byte[] FIntBuffer;
  protected boolean FAutoSave;
  protected TSBOnCreateNewUserEvent FOnCreateNewUser = new TSBOnCreateNewUserEvent();

  protected TElSharedResource FAccess;
  protected ArrayList FList;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElUsers()
  {
    super();

    FAccess = new TElSharedResource();
    FList = new ArrayList();

    FFileName = "Users.dat";
  }

  public void Destroy()
  {
    clear();
    Object[] listRef = {FList};
    SBUtils.freeAndNil(listRef);
    FList = (ArrayList) listRef[0];
    Object[] accessRef = {FAccess};
    SBUtils.freeAndNil(accessRef);
    FAccess = (TElSharedResource) accessRef[0];
    super.Destroy();
  }

  protected TElCustomUser doCreateNewUser()
  {
    if (FOnCreateNewUser.method.code == null)
      throw new EElUserStorageError(
          "Can not create new user. Use OnCreateNewUser to create proper user class");
    return FOnCreateNewUser.invoke();
  }

  /**
   * Returns {@code true} if the current password is valid for the specified
   * user.
   *
   * @param userName
   * User name.
   * @param password
   * The password to check.
   * @return {@code true} if password is valid for the given user, otherwise -
   * {@code false}.
   */
  public final boolean isValidPassword(String userName, String password)
  {
    TElCustomUser u;
    boolean result;
    result = false;
    lock();
    try
    {
      u = findUser(userName);
      if (u != null)
        result = u.isValidPassword(password);
      return result;
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Finds a user with the given name.
   *
   * @param userName
   * The user name to search for.
   * @return Returns a {@link TElCustomUser} instance for the named user.
   */
  public final TElCustomUser findUser(String userName)
  {
    TElCustomUser result;
    int i;
    result = null;
    FAccess.waitToRead();
    try
    {
      for (i = 0; i <= FList.getCount() - 1; i++)
      {
        if (SBStrUtils.stringEquals(((TElCustomUser) FList.getItem(i)).getName(),
            userName, true))
        {
          result = (TElCustomUser) FList.getItem(i);
          break;
        }
      }
      return result;
    }
    finally
    {
      FAccess.done();
    }
  }

  protected final byte[] deriveKey(String pw, byte[] salt)
  {
    byte[] result;
    TMessageDigest160 ddig;
    ddig = new TMessageDigest160();

    result = new byte[0];
    // the key is the first 16 bytes of SHA-1(UTF-8(pw) + salt)
    SBSHA.hashSHA1(SBUtils.sbConcatArrays(SBStrUtils.strToUTF8(pw), salt)).fpcDeepCopy(ddig);

    byte[][] resultRef = {result};
    SBUtils.setLength(resultRef, 16);
    result = resultRef[0];
    SBUtils.sbMove(SBUtils.digestToByteArray160(ddig), 0, result, 0, result != null ? result.length : 0);
    return result;
  }

  protected final void encryptBlob(TRC4Context ctx, byte[] data, byte[][]/*var*/ result, int dataLen)
  {
    if ((result[0] != null ? result[0].length : 0) < dataLen)
      SBUtils.setLength(result, dataLen);
    SBRC4.encrypt(ctx, data, result, dataLen);
  }

  protected final void decryptBlob(TRC4Context ctx, byte[] data, byte[][]/*var*/ result, int dataLen)
  {
    if ((result[0] != null ? result[0].length : 0) < dataLen)
      SBUtils.setLength(result, dataLen);
    SBRC4.decrypt(ctx, data, result, dataLen);
  }

  /* Writes the value as 4 little-endian bytes */
  protected final void streamWriteInt(TElStream stream, int value)
  {
    if ((FIntBuffer != null ? FIntBuffer.length : 0) != 4)
    {
      byte[][] bufRef = {FIntBuffer};
      SBUtils.setLength(bufRef, 4);
      FIntBuffer = bufRef[0];
    }
    FIntBuffer[0] = (byte) ((int) ((int) ((long) value & 0xff) & 0xff));
    FIntBuffer[1] = (byte) ((int) ((int) (((long) value & 0xff00) >>> 8) & 0xff));
    FIntBuffer[2] = (byte) ((int) ((int) (((long) value & 0xff0000) >>> 16) & 0xff));
    FIntBuffer[3] = (byte) ((int) ((int) (((long) value & 0xff000000) >>> 24) & 0xff));
    SBStreams.streamWrite(stream, FIntBuffer);
  }

  /* Reads a value stored as 4 little-endian bytes */
  protected final int streamReadInt(TElStream stream)
  {
    int result;
    if ((FIntBuffer != null ? FIntBuffer.length : 0) != 4)
    {
      byte[][] bufRef = {FIntBuffer};
      SBUtils.setLength(bufRef, 4);
      FIntBuffer = bufRef[0];
    }
    byte[][] readRef = {FIntBuffer};
    SBStreams.streamRead(stream, readRef, 0, 4);
    FIntBuffer = readRef[0];
    result = (int) ((int) (FIntBuffer[0] & 0xff) & 0xff)
        + (int) ((int) ((FIntBuffer[1] & 0xff) << 8) & 0xff00)
        + (int) ((int) ((FIntBuffer[2] & 0xff) << 16) & 0xff0000)
        + (int) ((int) ((FIntBuffer[3] & 0xff) << 24) &  0xff000000);
    return result;
  }

  /**
   * Acquires a shared (read) lock on the data storage.
   * 
   * While the lock is held, operations that modify the storage (adding,
   * deleting or loading users) wait until {@link #unlock()} is called.
   */
  public final void lock()
  {
    FAccess.waitToRead();
  }

  public final void unlock()
  {
    FAccess.done();
  }

  /**
   * Locks the given user.
   *
   * Locking a user removes it from the user storage until it is
   * unlocked again with UnlockUser.
   *
   * @param user The user to lock.
   */
  public final void lockUser(TElCustomUser user)
  {
    FAccess.waitToWrite();
    try
    {
      FList.remove(user);
      user.FOwner = null;
    }
    finally
    {
      FAccess.done();
    }
  }

  /**
   * Unlocks the given user.
   *
   * The method assumes that the user is locked (see LockUser method), and then
   * unlocks it and adds it to the storage. The same user object must be passed (not
   * just the object with the same values, but the exact user object that was
   * locked).
   *
   * @param user The locked user object.
   */
  public final void unlockUser(TElCustomUser user)
  {
    addUser(user);
  }

  /**
   * Saves the user storage into the stream.
   *
   * @param stream The stream to save the users into.
   * @param password The password to use for encoding all user data.
   */
  public final void saveToStream(TElStream stream, String password)
  {
    byte[] salt;
    TRC4Context ctx;
    int i, fLen;
    byte[] data;
    byte[] encData;
    int dataLen;
    dataLen = 0;
    ctx = new TRC4Context();
    salt = new byte[0];
    data = new byte[0];
    encData = new byte[0];

    if ((password == null ? 0 : password.length()) == 0)
      throw new EElUserStorageError("Can not save users data. FilePassword not set");

    byte[][] saltRef = {salt};
    SBUtils.setLength(saltRef, 5);
    salt = saltRef[0];
    SBRandom.sbRndGenerate(salt, 0, 5);

    SBRC4.initialize(ctx, deriveKey(password, salt));

    FAccess.waitToRead();
    try
    {
      streamWriteInt(stream, 131330305);
      SBStreams.streamWrite(stream, salt);
      streamWriteInt(stream, FList.getCount());

      byte[][] dataRef = {data};
      SBUtils.setLength(dataRef, 1024);
      data = dataRef[0];
      byte[][] encDataRef = {encData};
      SBUtils.setLength(encDataRef, 1024);
      encData = encDataRef[0];
      for (i = 0; i <= FList.getCount() - 1; i++)
      {
        dataRef[0] = data;
        int[] dataLenRef = {dataLen};
        ((TElCustomUser) FList.getItem(i)).getData(dataRef, dataLenRef);
        data = dataRef[0];
        dataLen = dataLenRef[0];
        if ((data != null ? data.length : 0) < dataLen)
        {
          SBUtils.setLength(dataRef, dataLen);
          dataLenRef[0] = dataLen;
          ((TElCustomUser) FList.getItem(i)).getData(dataRef, dataLenRef);
          dataLen = dataLenRef[0];
          SBUtils.setLength(dataRef, dataLen);
          data = dataRef[0];
        }
        fLen = dataLen;
        streamWriteInt(stream, fLen);
        encDataRef[0] = encData;
        encryptBlob(ctx, data, encDataRef, dataLen);
        encData = encDataRef[0];
        SBStreams.streamWrite(stream, encData, 0, dataLen);
      }
    }
    finally
    {
      FAccess.done();
    }
  }

  /**
   * Saves the user storage into a file.
   *
   * @param fName A file name.
   * @param password The password to use for encoding all user data.
   */
  public final void save(String fName, String password)
  {
    TElFileStream fs;
    fs = new TElFileStream(fName, "rw", false);
    try
    {
      saveToStream(fs, password);
    }
    finally
    {
      Object[] fsRef = {fs};
      SBUtils.freeAndNil(fsRef);
    }
  }

  /**
   * Loads the user storage/database from a file.
   */
  public final void load()
  {
    load(getFileName(), getFilePassword());
  }

  /**
   * Saves the user storage/database into a file.
   */
  public final void save()
  {
    save(getFileName(), getFilePassword());
  }

  /**
   * Loads the user storage from a file.
   *
   * @param Strings A file name containing the users.
   * @param Password The password to use for decoding all user data.
   */
  public final void load(String Strings, String Password)
  {
    if (SBUtils.fileExists(Strings))
    {
      TElFileStream SaveSS = new TElFileStream(Strings, "r", false);
      try
      {
        loadFromStream(SaveSS, Password);
      }
      finally
      {
        Object[] streamRef = {SaveSS};
        SBUtils.freeAndNil(streamRef);
      }
    }
  }

  /**
   * This method is provided for Delphi .NET compatibility and should not be used in Java.
   * 
   * Use {@link TElUsers#loadFromStream(ObnoRix.Base.TElStream, java.lang.String) loadFromStream(Stream, String)} overload method instead.
   */
  public final void loadFromStream(TElStream stream){
    loadFromStream(stream, getFilePassword());
  }
  
  /**
   * This method is provided for Delphi .NET compatibility and should not be used in Java.
   * 
   * Use {@link TElUsers#saveToStream(ObnoRix.Base.TElStream, java.lang.String) saveToStream(Stream, String)} overload method instead.
   */
  public final void saveToStream(TElStream stream){
    saveToStream(stream, getFilePassword());
  }

  /**
   * Loads the user storage from a stream.
   *
   * @param stream A stream containing the users.
   * @param password The password to use for decoding all user data.
   */
  public final void loadFromStream(TElStream stream, String password)
  {
    byte[] salt;
    TRC4Context ctx;
    int i, cnt;
    byte[] data, tempData;
    int dataLen;
    dataLen = 0;
    ctx = new TRC4Context();
    data = new byte[0];
    tempData = new byte[0];
    salt = new byte[0];

    if ((password == null ? 0 : password.length()) == 0)
      throw new EElUserStorageError("Can not load users data. FilePassword not set");

    if (streamReadInt(stream) != 131330305)
      throw new EElUserStorageError("Invalid users file");

    FAccess.waitToWrite();
    try
    {
      clear();

      byte[][] dataRef = {data};
      SBUtils.setLength(dataRef, 1024);
      data = dataRef[0];
      byte[][] saltRef = {salt};
      SBUtils.setLength(saltRef, 5);
      SBStreams.streamRead(stream, saltRef, 0, 5);
      salt = saltRef[0];

      SBRC4.initialize(ctx, deriveKey(password, salt));

      cnt = streamReadInt(stream);
      for (i = 0; i <= cnt - 1; i++)
      {
        dataLen = streamReadInt(stream);
        dataRef[0] = data;
        if ((data != null ? data.length : 0) < dataLen)
        {
          SBUtils.setLength(dataRef, dataLen);
        }
        SBStreams.streamRead(stream, dataRef, 0, dataLen);
        data = dataRef[0];
        TElCustomUser u = doCreateNewUser();
        byte[][] tempDataRef = {tempData};
        decryptBlob(ctx, data, tempDataRef, dataLen);
        tempData = tempDataRef[0];
        u.setData(tempData, dataLen);
        FList.add_2(u);
      }
    }
    finally
    {
      FAccess.done();
    }

  }

  protected final TElCustomUser getUser(int index)
  {
    TElCustomUser result;
    FAccess.waitToRead();
    try
    {
      result = (TElCustomUser) FList.getItem(index);
    }
    finally
    {
      FAccess.done();
    }
    return result;
  }

  /**
   * Returns the number of users in the database.
   *
   * @return Returns the number of users in the database.
   */
  public final int getCount()
  {
    int result;
    FAccess.waitToRead();
    try
    {
      result = FList.getCount();
    }
    finally
    {
      FAccess.done();
    }
    return result;
  }

  /**
   * Adds a user to the storage.
   *
   * @param user The user to add.
   */
  public final void addUser(TElCustomUser user)
  {
    int i;
    FAccess.waitToWrite();
    try
    {
      for (i = 0; i <= FList.getCount() - 1; i++)
      {
        if (SBStrUtils.stringEquals(((TElCustomUser) FList.getItem(i)).getName(),
            user.getName(), true))
          throw new EElUserStorageError("User already exists");
      }

      user.FOwner = this;

      FList.add_2(user);
    }
    finally
    {
      FAccess.done();
    }
  }

  /**
   * Clears the entire database. All user objects are freed.
   */
  public final void clear()
  {
    int i;
    FAccess.waitToWrite();
    try
    {
      for (i = 0; i <= FList.getCount() - 1; i++)
      {
        ((TElCustomUser) FList.getItem(i)).Free();
      }
      FList.clear();
    }
    finally
    {
      FAccess.done();
    }
  }

  public final void deleteUser(String userName)
  {
    int i;
    FAccess.waitToWrite();
    try
    {
      for (i = 0; i <= FList.getCount() - 1; i++)
      {
        if (SBStrUtils.stringEquals(((TElCustomUser) FList.getItem(i)).getName(),
            userName, true))
        {
          ((TElCustomUser) FList.getItem(i)).Free();
          FList.removeAt(i);
          break;
        }
      }
    }
    finally
    {
      FAccess.done();
    }
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

public String getFileName()
{
  return FFileName;
}

public String getFilePassword()
{
  return FFilePassword;
}

public TSBOnCreateNewUserEvent getOnCreateNewUser()
{
  TSBOnCreateNewUserEvent tmp =  new TSBOnCreateNewUserEvent();
  FOnCreateNewUser.fpcDeepCopy(tmp);
  return tmp;
}

/**
 * Provides access to the users in the storage by index.
 *
 * @param i Number of user to retrieve.
 * @return The user object.
 */
public final TElCustomUser getUsers(int i)
{
  return getUser(i);
}

public void   setFileName(String value)
{
  FFileName = value;
}

public void   setFilePassword(String value)
{
  FFilePassword = value;
}

public void   setOnCreateNewUser(TSBOnCreateNewUserEvent value)
{
  value.fpcDeepCopy(FOnCreateNewUser);
}

}
