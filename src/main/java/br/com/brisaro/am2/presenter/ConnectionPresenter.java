/*
 * Acts as the single presenter between the connection layer and whatever screen is current. It
 * registers itself with CommandControl as an ActivityCallbacks listener, and turns connection
 * events into calls on a MessageCallback view. Most events are posted through a Handler, so the
 * view is touched on the handler's thread. Connecting starts in connectToStation: a saved password
 * goes on to connectWithPassword, otherwise the view is asked to show its loading prompt. The
 * presenter keeps the current station, a waiting flag and a static connected flag.
 */
package br.com.brisaro.am2.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.ActivityCallbacks;
import br.com.brisaro.am2.callbacks.MessageCallback;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.JCAMApplication;

public class ConnectionPresenter implements ActivityCallbacks {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ConnectionPresenter instance;
    /**
     * Static, so it is shared across the class. It is set in onAlarmStationConnected and cleared by
     * onDisconnected on the handler thread.
     */
    private static boolean connected;
    private MessageCallback view;
    private AlarmStation station;
    /**
     * A Handler built with no arguments binds to the Looper of the thread constructing the
     * presenter, and throws if that thread has none. The first getInstance call therefore decides
     * which thread runs every posted view update.
     */
    private Handler handler = new Handler();
    /**
     * Used only to read message strings; setContext can replace it.
     */
    private Context context = JCAMApplication.getContext();
    /**
     * Only read by onConnectionAttemptsIncreased, which shows the connecting dialog only while
     * this is true.
     */
    private boolean waiting = false;

    /**
     * Registers once at construction so CommandControl can call back into this presenter.
     */
    private ConnectionPresenter() {
        CommandControl.getInstance().addListener(this);
    }

    public static ConnectionPresenter getInstance() {
        if (instance == null) {
            instance = new ConnectionPresenter();
        }

        return instance;
    }

    WaitScreenCallback waitScreenListener;

    public interface WaitScreenCallback {
        void hide();
    }


    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }


    public void setWaitScreenListener(WaitScreenCallback listener) {
        this.waitScreenListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Needs a current station: disconnect() sets it to null, and then this call throws. Clearing
     * the saved password means the next connectToStation asks the view for a password instead of
     * reconnecting automatically.
     */
    public void onConnectionLost(final String message) {
        station.setPassword(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // The reconnect hint is appended directly after the caller's message, with no
                    // separator added.
                    view.showTryConnectAgain(message + context.getResources().getString(R.string.reconnect_again));
                }
            }
        });
    }

    public void onReconnecting() {
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    public void showConnectionAlert(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog text is built only from resources.
                String messageString= context.getResources().getString(R.string.connection_alert_dialog_title)
                        + ", "
                        + context.getResources().getString(R.string.connection_alert_dialog_message);
                if (view != null) {
                    view.showTryConnectAgain(messageString);
                }
            }
        });
    }

    public void showUserNotAuthenticated(String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String messageString= context.getResources().getString(R.string.user_not_authenticated_error)
                        +  context.getResources().getString(R.string.reconnect_again);
                if (view != null) {
                    view.showTryConnectAgain(messageString);
                }
            }
        });
    }


    public void showConnectionNotPossible() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (view != null) {
                    view.showAlarmStationConnectError(context.getResources().getString(R.string.connection_not_possible));
                }
            }
        });
    }

    public void showConnectionLost(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // A null or empty message falls back to the generic lost-connection text.
                    if (message != null && !message.isEmpty()) {
                        view.showTryConnectAgain(message);
                    } else {
                        view.showTryConnectAgain(context.getResources().getString(R.string.not_process_or_connection_lost_reconnect));
                    }
                }

            }
        });
    }

    public void showMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Called for each new attempt. The station name is read from CommandControl when the post
     * runs, not when the attempt is reported.
     */
    public void onConnectionAttemptsIncreased(final int attempts, int maxAttempts) {
        Log.wtf("ConnectionPresenter", "** connectionAttemptsIncreased ** " + attempts);
        if (isWaiting()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        Log.wtf("showConnectingToAlarmStationDialog", "** connectionAttemptsIncreased: " + attempts);
                        view.showConnectingToAlarmStationDialog(CommandControl.getInstance().getAlarmStation().getName());
                    }
                }
            });
        }
    }

    /**
     * Only drops the local station and tells CommandControl; the static connected flag is cleared
     * separately, by onDisconnected.
     */
    public void disconnect() {
        station = null;
        CommandControl.getInstance().setConnected(false);
    }

    public void onConnectionTimeout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = context.getResources().getString(R.string.alarm_station_no_connected_timeout)
                        + context.getResources().getString(R.string.reconnect_again);
                if (view != null) {
                    view.showTryConnectAgain(message);
                }
            }
        });

    }

    public static void setConnected(boolean connected) {
        ConnectionPresenter.connected = connected;
    }

    public void onDisconnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.wtf("ConnectionPresenter", "** disconnectionPerformed **");

                // The check changes nothing beyond the assignment; the flag ends false either way.
                if (connected) {
                    connected = false;
                }
            }
        });


    }

    /**
     * The view is checked at call time, so with no view attached nothing is posted.
     */
    public void showWaitScreen(final String message) {
        Log.d("showWaitingMessage", "showWaitingMessage() called with: message = [" + message + "]");

        if (view != null) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.wtf("ConnectionPresenter", "** showWaitScreen **");
                    view.showWaitingMessage(message);
                }
            });
        }
    }

    /**
     * Stores the station even when no view is attached, but with no view the connection is not
     * started.
     */
    public void connectToStation(AlarmStation station) {
        this.station = station;

        if (view != null) {
            // A non-empty saved password is reused without asking; connection warnings are passed
            // as not yet shown.
            if (station.getPassword() != null && !station.getPassword().isEmpty()) {
                connectWithPassword(station.getPassword(), false);
            } else {
                view.onLoading();
            }
        }
    }

    /**
     * Registers with CommandControl again before handing the password and warning flag to
     * ConnectionHelper, which carries the attempt forward.
     */
    public void connectWithPassword(String password, boolean isConnectionWarned) {
        Log.wtf("PasswordDialog", " connectInAlarmStation !!!");
        CommandControl.getInstance().addListener(this);
        ConnectionHelper.saveStationPassword(station, password, isConnectionWarned);
    }

    /**
     * Repeats the flow for the station stored by the last connectToStation, for example after the
     * user chooses to try again.
     */
    public void connectToCurrentStation() {
        connectToStation(this.station);
    }

    public void hideWaitScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any exception from the listener is caught and printed so it does not escape the
                // posted runnable.
                try {
                    Log.wtf("ConnectionPresenter", "** hideWaitScreen **");

                    if (waitScreenListener != null) {
                        waitScreenListener.hide();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Unlike the show methods, this calls the view directly, without posting to the handler, so it
     * runs on whichever thread CommandControl reports from.
     */
    @Override
    public void onAlarmStationConnected() {
        Log.w("ConnectionPresenter", "** onAlarmStationConnected **");
        connected = true;

        if (view != null) {
            view.showConnectedToAlarmStation(CommandControl.getInstance().getAlarmStation().getName());
        } else {
            Log.w("ConnectionPresenter", "** view is null **");
        }
    }

    @Override
    public void onAlarmStationDisconnected() {
        Log.wtf("ConnectionPresenter", "** onAlarmStationDisconnected **");
    }

    @Override
    public void onStatusUpdated() {
        Log.wtf("ConnectionPresenter", "** onStatusUpdated **");
    }

    @Override
    public void onCancelAction() {

    }

    /**
     * Every posted update checks the view when it runs, so passing null silences later messages
     * without failing them.
     */
    public void setView(MessageCallback v) {
        Log.wtf("connect", "setView() called with: view = [" + v + "]");
        view = v;
    }


}
