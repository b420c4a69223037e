/*
 * Defines a user entry that keeps a name, a password stored only in converted form, and an opaque
 * user-data object. A password is checked by converting the candidate the same way and comparing
 * it with the stored value. getData and setData move the name and stored password to and from a
 * byte buffer, each written as a 4-byte little-endian length followed by UTF-8 bytes. The small
 * read and write helpers carry the current offset in a one-element int array, so each call moves
 * the offset forward for the next one.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElCustomUser extends TSBBaseObject
{

  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Returns true only if the candidate converts to exactly the stored form, so an empty candidate
   * matches only a stored empty string.
   */
  public final boolean isValidPassword(String password) { return SBStrUtils.stringEquals(convertPassword(password), getPassword()); }

  /**
   * An empty password becomes an empty string; any other password is UTF-8 encoded, hashed with
   * MD5, and turned into a string by digestToStr128.
   */
  protected final String convertPassword(String password)
  {
	      ;
    return (!SBStrUtils.stringIsEmpty(password)) ? SBUtils.digestToStr128(SBMD.hashMD5(SBStrUtils.strToUTF8(password)), true) : "";
  }

  /**
   * Editing is refused with EElUserStorageError whenever an owner is set.
   */
  protected final void checkLocked()
  {
    if (FOwner != null) throw new EElUserStorageError ("Lock user with " + "TElUsers" + ".LockUser before editing");
  }

  /**
   * Only the converted form is kept; the plain text is not stored.
   */
  public final void setPassword(String password)
  {
	      ;
    checkLocked();
    FPassword = convertPassword(password);
  }

  /**
   * The extra 4 bytes are for the length prefix that writeBuf puts in front of the data.
   */
  protected final int estimateBufferSize(byte[] data) { return ((data != null) ? data.length : 0) + 4; }

  protected final int estimateStringSize(String str) { return ((SBStrUtils.strToUTF8(str) != null) ? SBStrUtils.strToUTF8(str).length : 0) + 4; }

  /**
   * Reads a 4-byte little-endian value at pos[0] and moves pos[0] past it.
   */
  protected final int readInt(byte[] data, int[] pos)
  {
    int intRead = 0;
    intRead = SBUtils.getDWordLEFromByteArray(data, pos[0]);
    pos[0] = pos[0] + 4;
    return intRead;
  }

  /**
   * Reads a length prefix, then copies that many bytes from the current offset, and leaves pos[0]
   * just after them.
   */
  protected final byte[] readBuf(byte[] data, int[] pos)
  {
    int i = 0;
    byte[] buf = new byte[0];
    i = readInt(data, pos);
    byte[][] bufRef = new byte[][] { buf };
    SBUtils.setLength(bufRef, i);
    buf = bufRef[0];
    SBUtils.sbMove(data, pos[0], buf, 0, i);
    pos[0] = pos[0] + i;
    return buf;
  }

  protected final String readStr(byte[] data, int[] pos) { byte[] buf = readBuf(data, pos); return SBStrUtils.utf8ToStr(buf); }

  protected final void writeInt(byte[][] data, int[] pos, int val)
  {
    SBUtils.getByteArrayFromDWordLE(val, data[0], pos[0]);
    pos[0] = pos[0] + 4;
  }

  /**
   * A null buffer is written as length 0 with no data bytes.
   */
  protected final void writeBuf(byte[][] data, int[] pos, byte[] val)
  {
	int size;
    writeInt(data, pos, (val != null) ? val.length : 0);
	size = (val != null) ? val.length : 0;
    SBUtils.sbMove(val, 0, data[0], pos[0], size);
    pos[0] = pos[0] + size;
  }

  protected final void writeStr(byte[][] data, int[] pos, String val)
  {
	writeBuf(data, pos, SBStrUtils.strToUTF8(val));
  }

  /**
   * pos[0] is always set to the size needed; data is written only if data[0] is that large, so a
   * caller can first pass an empty buffer to learn the size. For example, name "bob" and an empty
   * stored password need 3+4 + 0+4 = 11 bytes.
   */
  public void getData(byte[][] data, int[] pos)
  {
    pos[0] = estimateStringSize(FName) + estimateStringSize(FPassword);
    if (((data[0] != null) ? data[0].length : 0) >= pos[0])
    {
      int[] i = new int[]{0};
      writeStr(data, i, FName);
      writeStr(data, i, FPassword);
      // On a successful write, pos[0] holds the number of bytes actually written.
      pos[0] = i[0];
    }
  }

  /**
   * Fields are read in the same order getData writes them; capacity is not used. The password is
   * taken as already converted and is not converted again.
   */
  public void setData(byte[] data, int capacity)
  {
    int[] i = new int[]{0};
	FName = readStr(data, i);
	FPassword = readStr(data, i);
  }

  protected TElUsers FOwner ;
  protected String FPassword ;
  protected TObject FUserData ;
  protected String FName;
  public TElCustomUser(String name)
  {
	      ;
    FName = name;
  }

  public TElCustomUser() {}

  // Dispatches to create__fpcvirtualclassmethod__ of the given class
  public static TElCustomUser create(java.lang.Class<? extends TElCustomUser> class_,String name_) {
                                                                                                                              // Looks up a static method named
                                                                                                                              // create__fpcvirtualclassmethod__ with (Class,
                                                                                                                              // String) parameters on class_ and calls it with
                                                                                                                              // name_, so a subclass that declares its own such
                                                                                                                              // method gets its own instance type.
                                                                                                                              VirtualClassMethodPv method = new VirtualClassMethodPv();
                                                                                                                              new VirtualClassMethodPv(class_, "create__fpcvirtualclassmethod__", new java.lang.Class[]{java.lang.Class.class, String.class}).fpcDeepCopy(method);
                                                                                                                              return method.invoke(name_);
                                                                                                                          }
  public static TElCustomUser create__fpcvirtualclassmethod__(java.lang.Class<? extends TElCustomUser> self, String name)
  {	return new TElCustomUser(name); }
  public static void fpc_init_typed_consts_helper() {}

  public String getName() { return this.FName; }

  public String getPassword() { return this.FPassword; }

  public TObject getUserData() { return this.FUserData; }

  public void setUserData(TObject value) { this.FUserData = value; }

    private static final class VirtualClassMethodPv extends FpcBaseProcVarType
    {

        public VirtualClassMethodPv()
        {
        }

        public VirtualClassMethodPv(Object data, String methodName, java.lang.Class[] params)
        {
            super(data, methodName, params);
        }

        public VirtualClassMethodPv(TMethod tmethod)
        {
            super(tmethod);
        }

        public final TElCustomUser invoke(String name)
        {
            return (TElCustomUser)invokeObjectFunc(new Object[]{name});
        }

    }

	
}
