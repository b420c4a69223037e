package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Contains comprehensive information about a particular file system entry
 * (file or directory).
 */
public class TElVFSEntryInformation extends TObject
{

  protected String FName;
  protected String FFullName;
  protected int FAttributes;
  protected int FAccessMode;
  protected Date FDateCreated;
  protected Date FDateModified;
  protected Date FDateAccessed;
  protected String FOwnerName;
  protected TSBFileType FFileType;
  protected long FSize;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElVFSEntryInformation()
  {
    super();
  }

  public void Destroy()
  {
    String[] nameRef = {FName};
    SBUtils.releaseString(nameRef);
    FName = nameRef[0];
    String[] fullNameRef = {FFullName};
    SBUtils.releaseString(fullNameRef);
    FFullName = fullNameRef[0];
    String[] ownerNameRef = {FOwnerName};
    SBUtils.releaseString(ownerNameRef);
    FOwnerName = ownerNameRef[0];
    super.Destroy();
  }

  /**
   * Allows to copy the data between instances of the class.
   */
  public final void assign(TElVFSEntryInformation src)
  {
    FAccessMode = src.getAccessMode();
    FAttributes = src.getAttributes();
    FDateAccessed = src.getDateAccessed();
    FDateCreated = src.getDateCreated();
    FDateModified = src.getDateModified();
    FFileType = src.getFileType();
    FName = src.getName();
    FFullName = src.getFullName();
    setOwnerName(src.getOwnerName());
    FSize = src.getSize();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public int getAccessMode()
  {
    return FAccessMode;
  }

  /**
   * Bit set of actual file attributes.
   */
  public int getAttributes()
  {
    return FAttributes;
  }

  /**
   * The date/time when the file was last accessed.
   */
  public Date getDateAccessed()
  {
    return FDateAccessed;
  }

  /**
   * The date/time when the file was created.
   */
  public Date getDateCreated()
  {
    return FDateCreated;
  }

  /**
   * The date/time when the file was last modified.
   */
  public Date getDateModified()
  {
    return FDateModified;
  }

  /**
   * The type of this file.
   *
   * Refer to the TSBFileType type definition for possible file type values.
   */
  public TSBFileType getFileType()
  {
    return FFileType;
  }

  /**
   * The full path to the file.
   */
  public String getFullName()
  {
    return FFullName;
  }

  /**
   * The naked file name (without the path to the file).
   */
  public String getName()
  {
    return FName;
  }

  /**
   * If supported reports the user name of the owner of this file.
   */
  public String getOwnerName()
  {
    return FOwnerName;
  }

  /**
   * The size of the file; in bytes.
   */
  public long getSize()
  {
    return FSize;
  }

  public void   setAccessMode(int value)
  {
    FAccessMode = value;
  }

  public void   setAttributes(int value)
  {
    FAttributes = value;
  }

  public void   setDateAccessed(Date value)
  {
    FDateAccessed = value;
  }

  public void   setDateCreated(Date value)
  {
    FDateCreated = value;
  }

  public void   setDateModified(Date value)
  {
    FDateModified = value;
  }

  public void   setFileType(TSBFileType value)
  {
    FFileType = value;
  }

  public void   setFullName(String value)
  {
    FFullName = value;
  }

  public void   setName(String value)
  {
    FName = value;
  }

  public void   setOwnerName(String value)
  {
    FOwnerName = value;
  }

  public void   setSize(long value)
  {
    FSize = value;
  }

}
