package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * An event handler type that happens when a file is being written in virtual
 * FS.
 *
 * Occurs as a response to a user code request of file write. It is up to the
 * application to actually write the contents into the file—or not.
 *
 * @param Path
 * The relative path to the file from the topmost level in the FS view. The path
 * is enclosed in slashes (e.g. "/path/path2/filename" is valid).
 * @param Name
 * Full name of the file to write to.
 * @param Contents
 * New contents of the file.
 * @param NotWritable
 * Indicates whether the handler has been able to write the file contents.
 * The application writes a non-zero integer value to this param
 * if it has not been able to update the file contents; a zero value otherwise.
 */
public final class TElVFSWriteFileTagEvent extends FpcBaseProcVarType
{
  public TElVFSWriteFileTagEvent()
  {
  }

  public TElVFSWriteFileTagEvent(TMethod t)
  {
    super(t);
  }

  public TElVFSWriteFileTagEvent(Callback cb)
  {
    super(cb, "tElVFSWriteFileTagEventCallback",
          new Class[] {
            TObject.class, String.class, String.class, String.class, TSBInteger.class});
  }

  public TElVFSWriteFileTagEvent(Object instance, String methodName, Class[] parameterTypes)
  {
    super(instance, methodName, parameterTypes);
  }

  public final void invoke(TObject Sender, String Path, String Name, String Contents, TSBInteger NotWritable)
  {
    invokeObjectFunc(new Object[] {Sender, Path, Name, Contents, NotWritable});
  }

  public interface Callback
  {
    void tElVFSWriteFileTagEventCallback(TObject Sender, String Path, String Name, String Contents, TSBInteger NotWritable);
  }
}
