/*
 * Drives retransmission timing by wrapping a TElTimer. The interval is kept here and pushed into
 * the timer only by start. Each timer tick reaches handleTimer, which forwards it to the caller's
 * OnTimer handler with this object as sender. The enabled state is read from the timer itself.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElTimer;
import ObnoRix.Base.TNotifyEvent;

import org.freepascal.rtl.TObject;

public class TElSSLRetransmissionTimer extends TObject
{
	int FInterval;
	TNotifyEvent FOnTimer = new TNotifyEvent();
	boolean FEnabled = false;
	TElTimer FTimer = new TElTimer();

	public void Destroy()
	{
		Object[] timerRef = {FTimer};
		SBUtils.freeAndNil(timerRef);
		FTimer = (TElTimer) timerRef[0];
		
		super.Destroy();
	}
	
	public final boolean getEnabled()
	{
		boolean contextgetEnabled;
		
		contextgetEnabled = FTimer.getEnabled();
		return contextgetEnabled;
	}

	public final void start()
	{
		// A setInterval call made while running takes effect only at the next start.
		FTimer.setInterval(FInterval);
		FTimer.setEnabled(true);
	}

	public final void stop()
	{
		FTimer.setEnabled(false);
	}

	final void handleTimer(TObject sender)
	{
		// Ticks are dropped while no handler code is assigned.
		if(FOnTimer.method.code != null)
			FOnTimer.invoke(this);
	}
	
	public TElSSLRetransmissionTimer()
	{
		FTimer.setEnabled(false);
		// The handler is bound by the method name string, so renaming handleTimer stops ticks from
		// arriving.
		FTimer.setOnTimer(new TNotifyEvent(this, "handleTimer", new Class[]{TObject.class}));
	}
	
	public int getInterval() {
		return FInterval;
	}
	
	public TNotifyEvent getOnTimer() {
		TNotifyEvent result = new TNotifyEvent();
		FOnTimer.fpcDeepCopy(result);
		return result;
	}
	
	public void setInterval(int v) {
		FInterval = v;
	}
	
	public void setOnTimer(TNotifyEvent v) {
		v.fpcDeepCopy(FOnTimer);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
    }
}
