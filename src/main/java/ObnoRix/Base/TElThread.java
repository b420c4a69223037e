/*
 * Runs the overridable execute on its own Java thread. Each constructor binds threadFunc by name
 * to a new Thread and starts it unless createSuspended asks to wait for resume. threadFunc skips
 * execute if terminate was already called, records that execute began, and hands any exception to
 * SBUtils.defaultExceptionHandler. Stopping is cooperative: terminate only sets a flag that
 * execute must poll through getTerminated, and waitFor joins the thread.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElThread extends TObject {
   Thread FThread;
   /**
    * Volatile so that a flag set by terminate on another thread is seen by the worker when it
    * polls getTerminated.
    */
   volatile boolean FTerminated = false;
   boolean FFreeOnTerminate;
   /**
    * Set just before execute runs, so it stays false when terminate came before the thread
    * started.
    */
   boolean FExecuted = false;
   /**
    * 5 equals Thread.NORM_PRIORITY, the Java default priority.
    */
   int FPriority = 5;

   static {
      fpc_init_typed_consts_helper();
   }

   public TElThread() {
      this.FThread = new Thread(new TThreadMethod(this, "threadFunc", new Class[0]));
      this.FThread.start();
   }

   /**
    * With createSuspended true the thread is built but not started, so fields can be set before
    * resume starts it.
    */
   public TElThread(boolean createSuspended) {
      this.FThread = new Thread(new TThreadMethod(this, "threadFunc", new Class[0]));
      if(!createSuspended) {
         this.FThread.start();
      }

   }

   protected void execute() {}

   final void threadFunc() {
      try {
         if(!this.getTerminated()) {
            try {
               this.FExecuted = true;
               this.execute();
            } catch (Exception e) {
               // The handler's result decides the outcome: true rethrows out of the thread, false
               // swallows the exception.
               if(SBUtils.defaultExceptionHandler(e)) {
                  throw e;
               }
            }
         }

         this.FThread.interrupt();
      } catch (Throwable e) {
         throw e;
      }
   }

   public boolean getExecuted() {
      return this.FExecuted;
   }

   public boolean getFreeOnTerminate() {
      return this.FFreeOnTerminate;
   }

   public int getPriority() {
      return this.FPriority;
   }

   public final boolean getTerminated() {
      return this.FTerminated;
   }

   public final void resume() {
      // A thread that was never started is started here, and a live one is resumed.
      if(!this.FThread.isAlive()) {
         this.FThread.start();
      } else {
         this.FThread.resume();
      }

   }

   public void setFreeOnTerminate(boolean freeOnTerminate) {
      this.FFreeOnTerminate = freeOnTerminate;
   }

   public final void terminate() {
      this.FTerminated = true;
   }

   /**
    * Runs a copy of the method at once on the calling thread, with no hand-off to any other
    * thread.
    */
   protected final void synchronize(TThreadMethod method) {
      TThreadMethod methodCopy = new TThreadMethod();
      method.fpcDeepCopy(methodCopy);
      methodCopy.invoke();
   }

   public final void setPriority(int priority) {
      Thread thread = this.FThread;
      if(null != thread) {
         thread.setPriority(priority);
      }

      this.FPriority = priority;
   }

   /**
    * Blocks until threadFunc returns; an InterruptedException is passed on unchecked through
    * rethrow.
    */
   public final void waitFor() {
      try {
         this.FThread.join();
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   // rethrows any throwable without declaring it
   private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      throw (E)thrown;
   }

   // dispatches to create__fpcvirtualclassmethod__ of the given class via reflection
   public static TElThread create(Class<? extends TElThread> threadClass, boolean createSuspended) {
      // Looks up create__fpcvirtualclassmethod__ on threadClass by reflection, so a subclass that
      // declares its own version gets that one called.
      TElThread.ClassMethodHolder holder = new TElThread.ClassMethodHolder();
      (new TElThread.ClassMethodHolder(threadClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE})).fpcDeepCopy(holder);
      return holder.invoke(createSuspended);
   }

   private static final class ClassMethodHolder extends FpcBaseProcVarType {
      public TElThread invoke(boolean createSuspended) {
         return (TElThread)this.invokeObjectFunc(new Object[]{Boolean.valueOf(createSuspended)});
      }

      public ClassMethodHolder() {
      }

      public ClassMethodHolder(TMethod method) {
         super(method);
      }

      public ClassMethodHolder(Object target, String methodName, Class[] parameterTypes) {
         super(target, methodName, parameterTypes);
      }
   }

   /**
    * This base version ignores threadClass and always returns a plain TElThread.
    */
   public static TElThread create__fpcvirtualclassmethod__(Class<? extends TElThread> threadClass, boolean createSuspended) {
      return new TElThread(createSuspended);
   }

   public static void fpc_init_typed_consts_helper() {}
}
