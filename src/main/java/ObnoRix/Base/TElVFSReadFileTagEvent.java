package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * An event handler type that happens when a file is being read.
 *
 * Occurs when the user code calls FS.ReadFile(Name, Buffer). The application
 * should either signal "no handler" or fill the output buffer with the file's
 * contents.
 *
 * @param Path
 * The relative path to the file from the topmost level in the FS view. The path
 * is enclosed in slashes (e.g. "/path/path2/filename" is valid).
 * @param Name
 * The name of the file to be read.
 * @param Buffer
 * The buffer to hold the file contents read by the handler.
 * @param NotFound
 * The application writes a non-zero integer value to this param if the file
 * could not be returned from the handler; a zero value otherwise.
 */
public final class TElVFSReadFileTagEvent extends FpcBaseProcVarType
{
  public TElVFSReadFileTagEvent()
  {
  }

  public TElVFSReadFileTagEvent(TMethod t)
  {
    super(t);
  }

  public TElVFSReadFileTagEvent(Callback cb)
  {
    super(cb, "tElVFSReadFileTagEventCallback",
          new Class[] {
            TObject.class, String.class, String.class, TSBString.class, TSBInteger.class});
  }

  public TElVFSReadFileTagEvent(Object instance, String methodName, Class[] parameterTypes)
  {
    super(instance, methodName, parameterTypes);
  }

  public final void invoke(TObject Sender, String Path, String Name, TSBString Buffer, TSBInteger NotFound)
  {
    invokeObjectFunc(new Object[] {Sender, Path, Name, Buffer, NotFound});
  }

  public interface Callback
  {
    void tElVFSReadFileTagEventCallback(TObject Sender, String Path, String Name, TSBString Buffer, TSBInteger NotFound);

  }
}
