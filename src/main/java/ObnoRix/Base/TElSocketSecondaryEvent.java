/*
 * Wraps a callable handler that takes a sender, a socket, a byte count and a TSBBoolean, and calls
 * it through the base type's invocation mechanism.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TElSocketSecondaryEvent
   extends FpcBaseProcVarType
{
   public interface Callback
   {
      void tElSocketSecondaryEventCallback(TObject Sender,
                                           TElSocket Socket,
                                           int bytesUsed,
                                           TSBBoolean Return);
   }

   public TElSocketSecondaryEvent(Object context,
                                  String methodName,
                                  Class [] argumentTypes)
   {
      super(context,
            methodName,
            argumentTypes);
   }

   /**
    * Binds the callback object to its tElSocketSecondaryEventCallback method by name and by four
    * parameter types, which must match the Callback interface.
    */
   public TElSocketSecondaryEvent(Callback callback)
   {
      super(callback,
            "tElSocketSecondaryEventCallback",
            new Class[]
            {
               TObject.class,
               TElSocket.class,
               int.class,
               TSBBoolean.class
            });
   }

   public TElSocketSecondaryEvent()
   {
   }

   public TElSocketSecondaryEvent(TMethod method)
   {
      super(method);
   }

   public void invoke(TObject Sender,
                      TElSocket Socket,
                      int bytesUsed,
                      TSBBoolean Return)
   {
      // Arguments are packed in declared order, with bytesUsed boxed as an Integer, so this order
      // must match the bound method's parameters.
      Object [] args = new Object[4];
      args[0] = Sender;
      args[1] = Socket;
      args[2] = bytesUsed;
      args[3] = Return;
      invokeObjectFunc(args);
   }

}
