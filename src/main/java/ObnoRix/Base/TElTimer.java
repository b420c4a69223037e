/*
 * Fires the FOnTimer event from a TTimerThread that is created only when the timer is first
 * enabled. A readers/writer lock (FTimerThreadCS) guards each read or swap of FTimerThread. The
 * thread calls handleTimerEvent, which passes the timer itself as sender to the user's handler.
 * Disabling with FRecreateThreads true drops the thread, and the next enable builds a new one from
 * the stored interval and step.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElTimer extends TSBBaseObject {
   protected TNotifyEvent FOnTimer = new TNotifyEvent();
   protected int FInterval = 1000;
   /**
    * Handed to the thread only when it is created, so a later change takes effect with the next
    * thread.
    */
   protected int FTimerStep = 100;
   /**
    * When true, setEnabled(false) discards the thread instead of just pausing it.
    */
   protected boolean FRecreateThreads = true;
   protected TTimerThread FTimerThread = null;
   protected TElSharedResource FTimerThreadCS = new TElSharedResource();

   static {
      fpc_init_typed_consts_helper();
   }

   public void Destroy() {
      if(this.FTimerThread != null) {
         // The timer must be killed before the lock is freed, because killTimer itself takes
         // FTimerThreadCS.
         this.killTimer();
      }

      Object[] ref = new Object[]{this.FTimerThreadCS};
      SBUtils.freeAndNil(ref);
      this.FTimerThreadCS = (TElSharedResource)ref[0];
      super.Destroy();
   }

   public final void setInterval(int interval) {
      // An unchanged value takes no lock; a new value is kept even with no thread and is applied
      // when one is created.
      if(this.FInterval != interval) {
         this.FInterval = interval;
         this.FTimerThreadCS.waitToWrite();
         try {
            if(this.FTimerThread != null) {
               this.FTimerThread.setInterval(interval);
            }
         } finally {
            this.FTimerThreadCS.done();
         }
      }
   }

   public final boolean getEnabled() {
      this.FTimerThreadCS.waitToRead();

      try {
         // With no thread the timer reports false.
         return this.FTimerThread == null ? false : this.FTimerThread.getEnabled();
      } finally {
         this.FTimerThreadCS.done();
      }
   }

   public final void setEnabled(boolean enabled) {
      if(!enabled) {
         this.FTimerThreadCS.waitToWrite();

         try {
            if(this.FTimerThread != null) {
               this.FTimerThread.setEnabled(false);
               if(this.FRecreateThreads) {
                  this.killTimer();
               }
            }
         } finally {
            this.FTimerThreadCS.done();
         }
      } else {
         // Called outside this write lock because createTimerIfNeeded takes the lock itself.
         this.createTimerIfNeeded();
         this.FTimerThreadCS.waitToWrite();
         try {
            if(this.FTimerThread != null) {
               this.FTimerThread.setEnabled(true);
            }
         } finally {
            this.FTimerThreadCS.done();
         }
      }
   }

   protected final void createTimerIfNeeded() {
      this.FTimerThreadCS.waitToWrite();

      try {
         if(this.FTimerThread == null) {
            this.FTimerThread = new TTimerThread();
            // Created disabled; setEnabled switches it on after this returns.
            this.FTimerThread.setEnabled(false);
            this.FTimerThread.setTimerStep(this.FTimerStep);
            this.FTimerThread.setFreeOnTerminate(true);
            this.FTimerThread.setOnTimer(new TNotifyEvent(this, "handleTimerEvent", new Class[]{TObject.class}));
            // An interval of 0 is not passed on, so the thread keeps its own value.
            if(this.FInterval != 0) {
               this.FTimerThread.setInterval(this.FInterval);
            }

            this.FTimerThread.resume();
         }
      } finally {
         this.FTimerThreadCS.done();
      }
   }

   protected final void killTimer() {
      this.FTimerThreadCS.waitToWrite();

      try {
         if(this.FTimerThread != null) {
            // The callback is cleared before termination so that a tick after this point finds an
            // empty event instead of handleTimerEvent; FreeOnTerminate lets the thread release
            // itself once the reference is dropped.
            this.FTimerThread.setOnTimer(new TNotifyEvent());
            this.FTimerThread.setTerminateNow(true);
            this.FTimerThread = null;
         }
      } finally {
         this.FTimerThreadCS.done();
      }
   }

   protected final void handleTimerEvent(TObject sender) {
      // A null code pointer means no handler is set, so the tick is dropped.
      if(((TNotifyEvent)this.FOnTimer).method.code != null) {
         ((TNotifyEvent)this.FOnTimer).invoke(this);
      }
   }

   public int getInterval() {
      return this.FInterval;
   }

   public TNotifyEvent getOnTimer() {
      // Returns a copy, so editing the result does not change the stored handler; setOnTimer
      // likewise copies into the field.
      TNotifyEvent event = new TNotifyEvent();
      this.FOnTimer.fpcDeepCopy(event);
      return event;
   }

   public boolean getRecreateThreads() {
      return this.FRecreateThreads;
   }

   public int getTimerStep() {
      return this.FTimerStep;
   }

   public void setOnTimer(TNotifyEvent event) {
      event.fpcDeepCopy(this.FOnTimer);
   }

   public void setRecreateThreads(boolean recreateThreads) {
      this.FRecreateThreads = recreateThreads;
   }

   public void setTimerStep(int timerStep) {
      this.FTimerStep = timerStep;
   }

   public static void fpc_init_typed_consts_helper() {}
}
