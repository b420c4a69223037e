/*
 * Coordinates one alarm-panel session between a UI presenter and the panel connection, through a
 * single shared instance. It builds the login packet, sends arm, disarm, bypass and PGM frames,
 * and routes each reply by its channel and leading byte. Replies go to a status codec, a
 * model-specific programming protocol, a chunked token sender or a per-frame packet handler. The
 * flags updating, statusRequested, commandPending and awaitingReply are shared across these steps
 * and decide when the wait screen is hidden. Nearly every error or notice path calls
 * disconnectAsync, which cancels the handlers, closes the link and resets those flags on a
 * background thread.
 */
package br.com.brisaro.am2.communication;

import android.content.Context;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.ActivityCallbacks;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.firebase.FcmTokenManager;
import br.com.brisaro.am2.presenter.ConnectionPresenter;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.List;

/**
 * Registers itself as the listener on ConnectionManager and on every handler it creates, so all
 * protocol callbacks come back to this one object.
 */
public class CommandControl {

    /**
     * Created by getInstanceWithView or getInstance and shared by every caller; setState also
     * locks on it.
     */
    private static CommandControl instance;
    /**
     * Used only by the debug log in refreshData.
     */
    private static final String logTag = "br.com.brisaro.am2.communication.q";


    /**
     * Set by connect and used by disconnect; the command sends go through
     * ConnectionManager.getInstance() instead.
     */
    private ConnectionManager connection;
    /**
     * Overwritten on every getInstanceWithView call, so the most recent presenter receives all UI
     * callbacks; each use is null-checked.
     */
    private ConnectionPresenter view = null;
    /**
     * Created lazily by getModelHandler and cached; onStatusReceived and disconnectAsync drop it,
     * so the next session builds a fresh one.
     */
    private ProgrammingProtocol activeHandler = null;
    /**
     * Created lazily by getCommandHandler; resetCommandHandler and disconnectAsync set it back to
     * null.
     */
    private PanelStatusCodec commandHandler = null;
    /**
     * Built by getDataCommand to send the push token, and dropped again in onRegistrationSent.
     */
    private ChunkedMessageSender dataCommand = null;
    /**
     * Mutated in synchronized methods, and iterated by the notify methods while holding the lock
     * on this, so adding and iterating never overlap.
     */
    private List<ActivityCallbacks> listeners = Collections.synchronizedList(new ArrayList<ActivityCallbacks>());
    private AlarmStation station = null;
    /**
     * Set by onConnected and consumed once by onStatusReceived to pick the first-sync branch.
     */
    private boolean updating = false;
    /**
     * Allows only one outstanding status request; resetCommandHandler clears it.
     */
    private boolean statusRequested = false;
    private boolean connected = false;
    /**
     * Set by beginSending; together with awaitingReply it keeps the wait screen up until a
     * command's reply has been seen.
     */
    private boolean commandPending = false;
    /**
     * Set by handleStatusResponse to false only when the frame's second byte is 0x18.
     */
    private boolean awaitingReply = false;
    /**
     * Starts as READY; beginReceiving sets RECEIVING and onStatusReceived sets CONNECTED.
     */
    private CommunicationState state = CommunicationState.READY;

    public void setState(CommunicationState state) {
        // Locks on the shared instance rather than on this, although both are the same object once
        // it exists.
        synchronized (instance) {
            this.state = state;
        }
    }

    /**
     * Creates the singleton on first use, but rebinds view on every call.
     */
    public static CommandControl getInstanceWithView(ConnectionPresenter view) {
        synchronized (CommandControl.class) {
            if (instance == null) {
                instance = new CommandControl(view);
            }
            instance.view = view;
        }
        return instance;
    }

    private CommandControl() {

    }

    private CommandControl(ConnectionPresenter view) {
        this.view = view;
    }

    public void attachContext(Context context) {
        if (view != null) {
            view.setContext(context);
        }
    }

    /**
     * Double-checked creation without a presenter; a later getInstanceWithView call attaches one
     * to this same instance.
     */
    public static CommandControl getInstance() {
        if (instance == null) {
            synchronized (CommandControl.class) {
                if (instance == null) {
                    instance = new CommandControl();
                }
            }
        }
        return instance;
    }

    public synchronized AlarmStation getAlarmStation() {
        return station;
    }

    public synchronized boolean isConnected() {
        // Both this object's flag and the ConnectionManager's connected station are required.
        return connected && getCurrentStation() != null;
    }


    public void setEnabled(boolean flag) {
        // Progress display is toggled only while a session is live; otherwise the call does
        // nothing.
        if (isConnected()) {
            ConnectionManager.getInstance().setShowProgress(flag);
        }
    }


    /**
     * Stores the station, shows the waiting state, builds the request packet for userName, binds
     * to the manager for that station and sends it. Any exception goes to showError, which also
     * starts an asynchronous disconnect.
     */
    public synchronized void connect(String userName, AlarmStation station) {
        try {
            this.station = station;
            if (view != null) {
                view.setWaiting(true);
            }
            byte[] buffer = buildPacket(userName, station);
            connection = ConnectionManager.getInstanceWithStation(station);
            connection.setListener(this);
            connection.sendCommand(buffer);
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }


    public void disconnect() {
        // Removes this listener before closing, so it is no longer registered while the connection
        // shuts down; a failing disconnect is only printed and is not shown.
        connection.clearListener(this);
        try {
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshStatus() {
        // Shows the wait screen first; requestStatus may then do nothing if a request is already
        // outstanding.
        showUpdatingStatus();
        requestStatus();
    }


    public void requestStatus() {
        try {
            if (isConnected()) {
                // A second call before resetCommandHandler runs is ignored, so at most one status
                // frame is in flight.
                if (statusRequested == false) {
                    statusRequested = true;
                    sendBytes(getCommandHandler().buildStatusRequestFrame());
                }
            } else {
                // Reporting through showError also tears the session down via disconnectAsync.
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    /**
     * Pattern shared by all the partition and PGM commands: check the link, mark commandPending
     * and show the wait screen, then let the model's codec build the frame.
     */
    public void armPartition(Partition partition) {
        try {
            if (isConnected()) {
                beginSending();
                sendBytes(getCommandHandler().buildArmFrame(partition));
            } else {
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }


    public void disarmPartition(Partition partition) {
        try {
            if (isConnected()) {
                beginSending();
                sendBytes(getCommandHandler().buildDisarmFrame(partition));
            } else {
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void stayArmPartition(Partition partition) {
        try {
            if (isConnected()) {
                beginSending();
                sendBytes(getCommandHandler().buildStayArmFrame(partition));
            } else {
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void forceArmPartition(Partition partition) {
        try {
            if (isConnected()) {
                beginSending();
                sendBytes(getCommandHandler().buildForceArmFrame(partition));
            } else {
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }


    /**
     * The codec receives the partition together with the zone list to bypass.
     */
    public void bypassZones(Partition partition, List<Zone> partitionZones) {
        try {
            if (isConnected()) {
                beginSending();
                sendBytes(getCommandHandler().buildBypassFrame(partition, partitionZones));
            } else {
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void activatePgm(Pgm pgm) {
        try {
            if (isConnected()) {
                beginSending();
                sendBytes(getCommandHandler().buildPgmOnFrame(pgm));
            } else {
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }

        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void deactivatePgm(Pgm pgm) {
        try {
            if (isConnected()) {
                beginSending();
                sendBytes(getCommandHandler().buildPgmOffFrame(pgm));
            } else {
                showError(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }


    private void sendBytes(final byte[] buffer) {
        // Re-registers as listener before every send, going through the manager singleton rather
        // than the connection field.
        ConnectionManager.getInstance().setListener(this);
        ConnectionManager.getInstance().sendCommand(buffer);
    }


    public void disconnectAsync() {
        // Runs teardown on a new thread, so the show* methods return and update the view before
        // the teardown completes.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Handlers are cancelled and dropped under the lock so that a synchronized
                    // handleResponse cannot use them halfway through the teardown.
                    synchronized (CommandControl.this) {
                        if (activeHandler != null)
                            activeHandler.cancel();
                        activeHandler = null;
                        if (commandHandler != null)
                            commandHandler = null;
                    }

                    if (view != null) {
                        view.hideWaitScreen();
                    }
                    // Disconnects, unregisters and resets the manager in that order, so
                    // getCurrentStation then returns null.
                    ConnectionManager.getInstance().disconnect();
                    ConnectionManager.getInstance().clearListener(CommandControl.this);
                    ConnectionManager.getInstance().reset();
                    synchronized (CommandControl.this) {
                        updating = false;
                        statusRequested = false;
                        connected = false;
                        awaitingReply = false;
                        commandPending = false;
                    }
                    // Listeners hear about the disconnect only after every flag is back in its
                    // idle state, and the view gets onDisconnected last.
                    notifyListenersDisconnected();
                    notifyReady();
                } catch (Exception e) {
                    Log.e("GeneralError", e.getMessage(), e);
                    // A failure here calls showError, which starts another disconnectAsync thread.
                    showError(e.getMessage());
                }
            }
        });
        t.start();

    }


    private byte[] buildPacket(String userName, AlarmStation station) {
        // A fresh packet handler is built for each login.
        return new StationPacketHandler(station).buildRequestPacket(userName, station);
    }

    /**
     * Picks the byte that carries the frame type. Channel 1 uses data[0], channel 2 uses data[1],
     * and any other value falls back to data[0]. For example, a channel 2 frame {0x00, 0x44, ...}
     * yields 0x44.
     */
    private byte selectByte(byte[] data, Integer cameFrom) {
        switch (cameFrom) {
            case 1:
                return data[0];

            case 2:
                return data[1];

            default:
                return data[0];

        }
    }


    public AlarmStation getCurrentStation() {
        // Reads the station from ConnectionManager's state rather than the station field, and
        // gives null whenever the manager reports no connection.
        if (ConnectionManager.isConnected()) {
            return ConnectionManager.getStation();
        }
        return null;
    }


    public void onConnected() throws SQLException {
        // The flag is set first, because isConnected is checked by refreshData further down.
        connected = true;
        if (view != null) {
            view.setWaiting(false);
            view.onReconnecting();
        }
        // Marks the first sync so that the next onStatusReceived sends the push token or hides the
        // wait screen, and then notifies onAlarmStationConnected.
        updating = true;
        AlarmStation station = getCurrentStation();
        // With no current station only the flags change and programming is not started.
        if (station != null) {
            Collection<Partition> partitions = station.getPartitions();
            for (Partition partition : partitions) {
                partition.reloadZones();
            }
            station.updateZoneStatuses();
            refreshData();
        }
    }

    public void showInfo(String message) {
        // All the show and notify methods below, except updateProgress and notifyReady, start an
        // asynchronous disconnect before they choose which view message appears.
        disconnectAsync();
        if (view != null) {
            view.onConnectionLost(message);
        }
    }

    public void showWarning(String message) {
        disconnectAsync();
        if (view != null) {
            view.showConnectionAlert(message);
        }
    }

    public void showError(String message) {
        disconnectAsync();
        if (view != null) {
            view.showConnectionLost(message);
        }
    }

    public void showNotice(String message) {
        disconnectAsync();
        if (view != null) {
            view.showUserNotAuthenticated(message);
        }
    }

    /**
     * Only reports progress to the view and keeps the session open.
     */
    public void updateProgress(final int progressStatus, final int max) {
        if (view != null) {
            view.onConnectionAttemptsIncreased(progressStatus, max);
        }
    }


    public void notifyDone() {
        disconnectAsync();
        if (view != null) {
            view.showConnectionNotPossible();
        }
    }

    public void showMessage(String message) {
        disconnectAsync();
        if (view != null) {
            view.showMessage(message);
        }
    }

    public void notifyFinished() {
        disconnectAsync();
        if (view != null) {
            view.onConnectionTimeout();
        }
    }


    /**
     * Called at the end of disconnectAsync to tell the view the session is closed.
     */
    public void notifyReady() {
        if (view != null) {
            view.onDisconnected();
        }
    }

    public void beginReceiving() {
        if (view != null) {
            // The state changes only when a presenter is attached.
            setState(CommunicationState.RECEIVING);
            view.showWaitScreen(JCAMApplication.getContext().getResources().getString(R.string.getting_alarm_station_programming));
        }
    }

    public void showUpdatingStatus() {
        if (view != null) {
            view.showWaitScreen(JCAMApplication.getContext().getResources().getString(R.string.updating_status));
        }
    }

    /**
     * Executado por
     *
     * @see #armPartition
     * @see #stayArmPartition
     * @see #forceArmPartition
     * @see #disarmPartition
     * @see #bypassZones
     * @see #activatePgm
     * @see #deactivatePgm
     */
    public void beginSending() {
        // Stays true until a status reply with awaitingReply set passes through onStatusReceived
        // or resetCommandHandler.
        commandPending = true;
        if (view != null) {
            view.showWaitScreen(JCAMApplication.getContext().getResources().getString(R.string.sending_command));
        }
    }

    public void onStatusReceived() {
        // Expects a programming protocol to exist; it is unregistered and dropped so the next
        // refreshData creates a new one.
        activeHandler.clearListener(this);
        activeHandler = null;
        // Resetting the codec may hide the wait screen and clears statusRequested before listeners
        // hear onCancelAction.
        if (commandHandler != null) {
            resetCommandHandler();
        }
        notifyListenersResumed();
        // First sync after onConnected: when both the station and FCM allow push, the token is
        // sent and the wait screen stays up until onRegistrationSent; otherwise it is hidden at
        // once.
        if (updating) {
            updating = false;
            AlarmStation station = getCurrentStation();
            if (station != null && station.isEnabledToPush() && FcmTokenManager.getInstance().isEnabled()) {
                getDataCommand().send(FcmTokenManager.getInstance().getToken());
                if (view != null) {
                    setState(CommunicationState.CONNECTED);
                }
            } else if (view != null) {
                view.hideWaitScreen();
            }
            notifyListenersUpdated();
        } else if (view != null) {
            // The screen is hidden unless a command is pending whose reply has not arrived. With
            // commandPending true and awaitingReply false it stays up; with both true it is hidden
            // and both flags are cleared.
            if (commandPending == false || (commandPending == true && awaitingReply)) {
                view.hideWaitScreen();
                if (commandPending == true && awaitingReply) {
                    commandPending = false;
                    awaitingReply = false;
                }
            }
        }
    }

    /**
     * Executado por
     *
     * @see #onStatusReceived()
     */
    public void resetCommandHandler() {
        // Expects commandHandler to be set; onStatusReceived checks that before calling.
        commandHandler.clearListener(this);
        commandHandler = null;
        if (view != null) {
            if (commandPending == false || (commandPending == true && awaitingReply)) {
                view.hideWaitScreen();
                if (commandPending == true && awaitingReply) {
                    commandPending = false;
                    awaitingReply = false;
                }
            }
        }
        // Listeners receive onStatusUpdated, and clearing statusRequested lets the next
        // requestStatus send again.
        notifyListenersPaused();
        statusRequested = false;
    }


    public void onRegistrationSent() {
        // Dropping the sender means the next getDataCommand builds a fresh one.
        dataCommand.clearListener(this);
        dataCommand = null;
        Log.i("RegistrationId", "RegistrationId (" + FcmTokenManager.getInstance().getToken() + ") enviado com sucesso");
        if (view != null) {
            view.hideWaitScreen();
        }
    }


    /**
     * Null frames and channel values other than 1 or 2 are ignored. Every exception becomes
     * showError, which disconnects.
     */
    public synchronized void handleResponse(byte[] data, Integer cameFrom) {
        if (data != null) {
            try {
                switch (cameFrom) {
                    case 1:
                        // Only channel 1 frames are checksum-verified; a failed check ends the
                        // session with the package error.
                        if (BaseProtocol.verifyChecksum(data))
                            routeMessage(data);
                        else
                            showError(JCAMApplication.getContext().getResources().getString(R.string.central_communication_not_possible_package));
                        break;
                    case 2:
                        routeSecondary(data);
                        break;
                }

            } catch (Exception e) {
                showError(e.getMessage());
                Log.e("GeneralError", e.getMessage(), e);
            }
        }
    }


    /**
     * Executada por
     *
     * @see #handleResponse(byte[], Integer)
     */
    private void routeMessage(byte[] data) throws SQLException {
        // Dispatches on data[0]; an unknown leading byte ends the session through
        // showInvalidResponse.
        switch (selectByte(data, 1)) {
            case 0x46:

                handleStatusResponse(data, 1);
                break;

            case 0x50:

                forwardToData(data, 1);
                break;

            case (byte) 0xEE:

                handleMessageWithCommand(data, 1);
                break;

            case (byte) 0x88:

                handleIfConnected(data, 1);
                break;

            case 0x74:

                handleWithMessage(data, 1);
                break;

            default:

                showInvalidResponse(data);
                break;

        }
    }

    /**
     * Executado por
     *
     * @see #handleResponse(byte[], Integer)
     */
    private void routeSecondary(byte[] data) throws SQLException {
        // Dispatches on data[1], the type position for channel 2 frames.
        switch (selectByte(data, 2)) {

            case 0x57:

                forwardToData(data, 1);
                break;

            case 0x44:

                handleIfConnected(data, 2);
                break;

            case 0x43:

                // Needs at least seven bytes; data[6] equal to 1 goes to the packet handler, and
                // any other value goes to the error-message path.
                if (data[6] == 1) {
                    handleWithMessage(data, 2);
                } else {
                    handleMessageWithCommand(data, 2);
                }
                break;

            case 0x4D:
            case 0x4E:
            case 0x54:
            case 0x51:
            case 0x52:
            case 0x53:
            case 0x50:
            case 0x4F:

                // All eight of these type bytes are decoded as status frames.
                handleStatusResponse(data, 2);
                break;

            default:

                showInvalidResponse(data);
                break;
        }
    }

    /**
     * Executado por
     *
     * @see #routeMessage(byte[])
     * @see #routeSecondary(byte[])
     */
    private void handleWithMessage(byte[] data, Integer cameFrom) throws SQLException {
        // A short-lived handler is registered only for the length of this one frame.
        StationPacketHandler handler = new StationPacketHandler(getCurrentStation());
        handler.setListener(this);
        handler.handleResponse(data, cameFrom);
        handler.clearListener(this);
    }

    private ChunkedMessageSender getDataCommand() {
        if (dataCommand == null) {
            // Bound to the station current at creation; later station changes do not reach this
            // cached sender.
            dataCommand = new ChunkedMessageSender(getCurrentStation());
            dataCommand.setListener(this);
        }
        return dataCommand;
    }

    /**
     * Executado por
     *
     * @see #onConnected()
     * @see #handleStatusResponse(byte[], Integer)
     */
    private void refreshData() throws SQLException {
        // Called on connect and after every status frame; the cached protocol receives
        // startProgramming each time until onStatusReceived drops it.
        if (isConnected()) {
            getModelHandler().startProgramming();
            Log.d(logTag, "updateData");
        }
    }

    /**
     * Executado por
     *
     * @see #routeMessage(byte[])
     * @see #routeSecondary(byte[])
     */
    private void handleMessageWithCommand(byte[] data, Integer cameFrom) {
        // Only the handler's error text is used, and showError then disconnects.
        StationPacketHandler handler = new StationPacketHandler(getCurrentStation());
        handler.setListener(this);
        // The panel refused the connection: its reason is shown to the user.
        showError(handler.getErrorMessage(data, cameFrom));
        handler.clearListener(this);
    }

    /**
     * Executado por
     *
     * @see #routeMessage(byte[])
     * @see #routeSecondary(byte[])
     */
    private void forwardToData(byte[] data, Integer cameFrom) throws SQLException {
        // The chunked sender is created on demand if no token send is in progress.
        getDataCommand().onDataReceived(data, cameFrom);
    }

    /**
     * Executado por
     *
     * @see #routeMessage(byte[])
     * @see #routeSecondary(byte[])
     */
    private void handleIfConnected(byte[] data, Integer cameFrom) throws SQLException {
        // Programming frames that arrive while the session is down are silently dropped.
        if (isConnected()) {
            getModelHandler().onReceive(data, cameFrom);
        }
    }

    /**
     * Executado por
     *
     * @see #routeMessage(byte[])
     * @see #routeSecondary(byte[])
     */
    private void handleStatusResponse(byte[] data, Integer cameFrom) throws SQLException {
        // For example, data[1] of 0x18 sets false, so a pending command keeps the wait screen; any
        // other value sets true.
        awaitingReply = !(data[1] == 0x18);
        getCommandHandler().onReceive(data, cameFrom);
        // Decoding comes first, so the codec has the new status before programming is refreshed.
        refreshData();
    }

    /**
     * Executado por
     *
     * @see #routeMessage(byte[])
     * @see #routeSecondary(byte[])
     */
    private void showInvalidResponse(byte[] data) {
        // The frame content is not part of the message.
        showError(JCAMApplication.getContext().getResources().getString(R.string.connection_error_invalid_response));
    }

    /**
     * Executado por
     *
     * @see #handleIfConnected(byte[], Integer)
     * @see #refreshData()
     */
    private ProgrammingProtocol getModelHandler() {
        // One protocol class is used for each of the four known panel models; any other model
        // leaves activeHandler null.
        if (activeHandler == null) {
            AlarmStation alarmStation = getCurrentStation();
            if (alarmStation.getModel() == PanelModel.ACTIVE_20_ULTRA) {
                activeHandler = new UltraProgrammingProtocol(getCurrentStation());
            } else if (alarmStation.getModel() == PanelModel.ACTIVE_32_DUO) {
                activeHandler = new Duo32ProgrammingProtocol(getCurrentStation());
            } else if (alarmStation.getModel() == PanelModel.ACTIVE_20_ETHERNET) {
                activeHandler = new Ethernet20ProgrammingProtocol(getCurrentStation());
            } else if (alarmStation.getModel() == PanelModel.ACTIVE_100_BUS) {
                activeHandler = new PollFrame(getCurrentStation());
            } else {
                activeHandler = null;
            }
        }
        // The listener is re-registered on every call, including on a cached instance.
        activeHandler.setListener(this);
        return activeHandler;
    }

    private PanelStatusCodec getCommandHandler() {
        // Follows the same model mapping as getModelHandler, with a status codec in place of a
        // programming protocol.
        if (commandHandler == null) {
            AlarmStation alarmStation = getCurrentStation();
            if (alarmStation.getModel() == PanelModel.ACTIVE_20_ULTRA) {
                commandHandler = new StatusDecoderV2(getCurrentStation());
            } else if (alarmStation.getModel() == PanelModel.ACTIVE_32_DUO) {
                commandHandler = new StationPartitionReader(getCurrentStation());
            } else if (alarmStation.getModel() == PanelModel.ACTIVE_20_ETHERNET) {
                commandHandler = new StatusDecoderV1(getCurrentStation());
            } else if (alarmStation.getModel() == PanelModel.ACTIVE_100_BUS) {
                commandHandler = new StatusFrame(getCurrentStation());
            } else {
                commandHandler = null;
            }
        }
        commandHandler.setListener(this);
        return commandHandler;
    }

    public synchronized void addListener(ActivityCallbacks listener) {
        // Duplicates, compared by equals, are skipped.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    public synchronized void removeListener(ActivityCallbacks listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyListenersPaused() {
        synchronized (this) {
            // Each listener receives onStatusUpdated.
            for (ActivityCallbacks listener : listeners) {
                listener.onStatusUpdated();
            }
        }
    }

    private void notifyListenersResumed() {
        synchronized (this) {
            // Each listener receives onCancelAction.
            for (ActivityCallbacks listenerRef : listeners) {
                listenerRef.onCancelAction();
            }
        }
    }

    private void notifyListenersUpdated() {
        synchronized (this) {
            // Each listener receives onAlarmStationConnected.
            for (ActivityCallbacks listenerRef : listeners) {
                listenerRef.onAlarmStationConnected();
            }
        }
    }

    private void notifyListenersDisconnected() {
        synchronized (this) {
            Log.d("CommandControl", "notifyAlarmStationDisconnected");
            for (ActivityCallbacks listenerRef : listeners) {
                // Logs the class of each listener before it is notified.
                Log.d("AlarmStationListener", "" + String.valueOf(listenerRef.getClass()));
                listenerRef.onAlarmStationDisconnected();
            }
        }
    }

    public void setConnected(boolean flag) {
        // Writes the flag without the lock that isConnected holds.
        connected = flag;
    }


    /**
     * Only recorded through setState; no logic in this class reads it back.
     */
    public enum CommunicationState {
        READY,
        RECEIVING,
        CONNECTED
    }


}
