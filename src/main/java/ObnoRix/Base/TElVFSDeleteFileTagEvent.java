package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * An event handler that happens when a file is being deleted.
 *
 * An
 * event handler of this type is called by the virtual FS as a part of DeleteFile and
 * RemoveDirectory call processing. The handler may delete or move away the file
 * specified, or leave it alone.
 *
 * @param Path
 * The relative path to the file from the topmost level in the FS view. The path
 * is enclosed in slashes (e.g. "/path/path2/filename" is valid).
 * @param OriginalName
 * The name specified in the call to DeleteFile or RemoveDirectory. For
 * RemoveDirectory, this name contains the filler file name.
 * @param Response
 * Indicates the action to take on the file itself.
 */
public final class TElVFSDeleteFileTagEvent extends FpcBaseProcVarType
{
  public TElVFSDeleteFileTagEvent()
  {
  }

  public TElVFSDeleteFileTagEvent(TMethod t)
  {
    super(t);
   }

  public TElVFSDeleteFileTagEvent(Callback cb)
  {
    super(cb, "tElVFSDeleteFileTagEventCallback",
          new Class[] {
          TObject.class, String.class, String.class, TSBInteger.class});
  }

  public TElVFSDeleteFileTagEvent(Object instance, String methodName, Class[] parameterTypes)
  {
    super(instance, methodName, parameterTypes);
  }

  public final void invoke(TObject Sender, String Path, String OriginalName, TSBInteger Response)
  {
    invokeObjectFunc(new Object[] {Sender, Path, OriginalName, Response});
  }

  public interface Callback
  {
    void tElVFSDeleteFileTagEventCallback(TObject Sender, String Path, String OriginalName, TSBInteger Response);
  }
}
