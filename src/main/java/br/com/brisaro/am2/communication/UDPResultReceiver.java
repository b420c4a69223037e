/*
 * Forwards each result delivered to this ResultReceiver to an optional listener, and results that
 * arrive while no listener is set are dropped. The Handler given to the constructor decides which
 * thread onReceiveResult, and so the listener, runs on.
 */
package br.com.brisaro.am2.communication;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class UDPResultReceiver extends ResultReceiver {
    private UDPResultReceiver.ResultListener listener;

    public interface ResultListener {

        void onResult(int  resultCode, Bundle resultData);
    }

    public UDPResultReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(UDPResultReceiver.ResultListener listener) { this.listener = listener; }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) listener.onResult(resultCode,resultData);
    }
}
