/*
 * Sends byte commands to an alarm station over an SSL socket from background threads and reports
 * each outcome to one CommandControl listener. A singleton holds the socket, the retry counters
 * and the busy flag, while the station, the connected flag and the ConnectionState are static.
 * sendCommand starts a thread that serializes on the class. sendWithRetries then opens or reuses
 * the socket through connectTo, makes up to three attemptSend tries, and checks each reply through
 * MessageFramer frames or through checksum and type checks. Results reach the listener as a
 * response, warning, notice, error or completion callback.
 */
package br.com.brisaro.am2.communication;

import android.content.res.Resources;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.exception.AmException;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.MessageFramer;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

public class ConnectionManager {

    private static ConnectionManager instance;
    private static ConnectionState state = ConnectionState.READY;
    /**
     * Only one listener receives callbacks, and each notify method does nothing while it is null.
     */
    private CommandControl listener;
    private static AlarmStation station;
    private static boolean connected;
    /**
     * Set to 1 at the start of each send and raised after each failed try; the send loop runs
     * while it is at most 3.
     */
    private int attempts = 0;
    /**
     * Highest attempt number already passed to updateProgress; it carries over from one send to
     * the next.
     */
    private int maxAttempts = 0;
    /**
     * Each send thread sets this before its send and clears it afterward, and later send threads
     * poll it.
     */
    private boolean busy = false;
    /**
     * Set when socket creation fails with a SocketException, and consumed once by sendWithRetries
     * to pick notifyReconnecting over notifyDisconnected.
     */
    private boolean reconnectPending = false;
    private boolean showProgress = false;

    /**
     * closeSocket disconnects this but keeps the reference, so openSocket checks isActive rather
     * than null.
     */
    SslClientConnection socket;

    private ConnectionManager() {

    }

    /**
     * Clears the connected flag and swaps the station used by later sends. A switch to another
     * station closes the active socket, so the next send opens a new one.
     */
    public static ConnectionManager getInstanceWithStation(AlarmStation sta) {
        connected = false;

        // The check compares references, so passing any different station object closes the
        // socket.
        if (instance != null && station != null && sta != station) {
            try {
                instance.closeSocket();
            } catch (IOException e) {
                Log.e("GeneralError", e.getMessage(), e);
            }
        }

        station = sta;

        return getInstance();
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }

        return instance;
    }

    public void setState(ConnectionState state) {
        synchronized (getInstance()) {
            ConnectionManager.state = state;
        }
    }

    public void setStateReady() {
        synchronized (getInstance()) {
            state = ConnectionState.READY;
        }
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Nulls the singleton, so the next getInstance builds a fresh object with maxAttempts back at
     * 0. The socket is closed first.
     */
    public void reset() {
        try {
            closeSocket();
        } catch (IOException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
        instance = null;
        station = null;
        connected = false;
        attempts = 0;
        socket = null;
        listener = null;
        busy = false;
        reconnectPending = false;
        showProgress = false;
    }

    public void setListener(CommandControl listener) {
        this.listener = listener;
    }

    public void clearListener(CommandControl listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public static AlarmStation getStation() {
        return station;
    }

    public static boolean isConnected() {
        return connected;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void sendCommand(final byte[] command) {
        // Without a network no thread starts, and the listener gets showWarning with an empty
        // message.
        if(isNetworkAvailable()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // This locks on the class, so sends are serialized across all send threads.
                    // The busy flag is still polled every 100 ms.
                    synchronized (ConnectionManager.class) {
                        try {
                            waitWhileBusy(command);
                            markBusy();

                            sendWithRetries(command);
                        } catch (Exception e) {
                            Log.e("GeneralError", e.getMessage(), e);

                            // Any exception from the send, such as AmException for a null station,
                            // reaches the listener through showNotice with its message; busy is
                            // still cleared in finally.
                            notifyGenericError(e.getMessage());
                        } finally {
                            clearBusy();
                        }
                    }
                }

                private void clearBusy() {
                    busy = false;
                }

                private void markBusy() {
                    busy = true;
                }

                // Logs byte 1 of the command, plus byte 2 when byte 1 is 0x46, so the command must
                // hold at least two bytes, or three in that case.
                private void waitWhileBusy(byte[] command) throws InterruptedException {
                    while (busy) {
                        String textToLog = "Ocupado para o comando " + (int) command[1];
                        if (command[1] == (byte) 0x46) {
                            textToLog += " (funcao: " + (int) command[2] + ")";
                        }
                        Log.i("SendCommand", textToLog);

                        Thread.sleep(100);
                    }
                }
            });
            thread.start();
        } else {
            notifyAbort("");
        }

    }

    public void disconnect() throws IOException {
        closeSocket();

        station = null;
        connected = false;
    }

    private void sendWithRetries(byte[] command) throws AmException, IOException {
        setState(ConnectionManager.ConnectionState.READY);

        // connectTo resets attempts to 1 and reuses an active socket. If the socket cannot be
        // opened, the send ends with one listener callback and no retry.
        if (!connectTo(station)) {
            closeSocket();

            if (reconnectPending) {
                reconnectPending = false;
                notifyReconnecting();
            } else {
                notifyDisconnected();
            }

            return;
        }

        boolean delivered = false;

        // With attempts starting at 1 this allows three tries, numbered 1, 2 and 3. The loop stops
        // at the first delivered reply or when attempts reaches 4.
        while (attempts <= 3) {
            // A closed socket, or a station cleared by disconnect or reset, ends the send at once
            // with FAIL and a connection-lost error.
            if ((station == null) || (socket == null || !socket.isActive())) {
                setState(ConnectionManager.ConnectionState.FAIL);

                Log.i("Socket", "Abortado porque foi desconectado");

                notifyConnectionLost(JCAMApplication.getContext().getResources().getString(R.string.connection_lost_with_central));
                return;
            }

            setState(ConnectionState.READY);

            notifyProgress();

            delivered = attemptSend(command);

            if (delivered) {
                break;
            }

            incrementAttempts();
        }

        // All three tries failed, so the socket is closed and the next send opens a new one.
        if (!delivered) {
            closeSocket();
            notifyConnectionLost(JCAMApplication.getContext().getResources().getString(R.string.notify_generic_error));
        }
    }

    private void notifyAbort(String msg) {
        if (listener != null) {
            listener.showWarning(msg);
        }
    }

    private void notifyConnectionLost(String msg) {
        if (listener != null) {
            listener.showError(msg);
        }
    }

    private void notifyGenericError(String msg) {
        if (listener != null) {
            listener.showNotice(msg);
        }
    }

    private void notifyReconnecting() {
        if (listener != null) {
            listener.notifyDone();
        }
    }

    private void notifyDisconnected() {
        if (listener != null) {
            listener.notifyFinished();
        }
    }

    private void notifyProgress() {
        if (listener != null) {

            // Reports an attempt only when it is higher than any reported before. The first send
            // reports 1 of 3 from openSocket, and later sends report only attempts above that
            // maximum, such as a second try.
            if (attempts > maxAttempts) {
                maxAttempts = attempts;
                listener.updateProgress(attempts, 3);
            }
        }
    }

    private void notifyMessage(byte[] message, Integer type) {
        if (listener != null) {
            listener.handleResponse(message, type);
        }
    }

    /**
     * Never throws. An inactive socket, an unmatched reply or any exception, including an index
     * error on a short reply, counts as a failed try.
     */
    private boolean attemptSend(byte[] command) {
        boolean delivered = false;
        byte[] received;
        try {
            if (socket.isActive()) {
                received = socket.sendRequest(command, station);
            } else {
                Log.i("SendCommand", "Socket nao esta conectado");
                return false;
            }

            // When the raw reply splits into frames, the first frame whose two header bytes match
            // is passed on with type 2. Otherwise the whole reply must pass isValidResponse and is
            // passed on with type 1.
            List<byte[]> responses = MessageFramer.unframe(received);

            if (responses.size() > 0) {
                for (byte[] response : responses) {
                    delivered = matchesHeaders(command, response);

                    if (delivered) {
                        notifyMessage(response, 2);
                        break;
                    }
                }
            } else {
                delivered = isValidResponse(command, received);
                if (delivered) {
                    notifyMessage(received, 1);

                    String textToLog = "Mensagem enviada com sucesso " + (int)command[1] + "/" + (int)received[0];
                    if (command[1] == (byte) 0x46) {
                        textToLog += " (funcao: " + (int)received[1] + ")";
                    }

                    Log.i("SendCommand", textToLog);
                }
            }

            return delivered;
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);

            String textToLog = e.getMessage() + " ao enviar comando: " + (int) command[1];
            if (command[1] == (byte) 0x46) {
                textToLog += " (funcao: " + (int) command[2] + ")";
            }
            Log.i("SendCommand", textToLog);

            return false;
        }
    }

    /**
     * Checks in order for non-null, non-empty, checksum and then type. Sent type 0x74 accepts
     * reply type 0x74 or 0xEE, and any other sent type must be echoed in reply byte 0.
     */
    private boolean isValidResponse(byte[] sentMessage, byte[] received) {
        if (received == null) {
            Log.i("SendCommand", "Resposta invalida: null");
            return false;
        }

        if (received.length == 0) {
            Log.i("SendCommand", "Resposta invalida: length == 0");
            return false;
        }

        if (!BaseProtocol.verifyChecksum(received)) {
            Log.i("SendCommand", "Checksum invalido");

            return false;
        }

        if ((sentMessage[1] == (byte) 0x74) &&
                (received[0] != (byte) 0x74) && (received[0] != (byte) 0xEE)) {
            Log.i("SendCommand", "Mensagem de autenticacao com resposta invalida. Message type: " +
                    (int)sentMessage[1] + " / Response type: " + (int)received[0]);

            return false;
        }

        if (sentMessage[1] != (byte) 0x74) {
            if (sentMessage[1] != received[0]) {
                Log.i("SendCommand", "Mensagem generica com resposta invalida. Message type: " +
                        (int)sentMessage[1] + " / Response type: " + (int)received[0]);

                return false;
            }
        }

        // comando
        if (sentMessage[1] == (byte) 0x46) {
            // For type 0x46 the reply must echo sent byte 2 at index 1 and sent byte 7 at index
            // 51, so a reply shorter than 52 bytes throws here and attemptSend treats it as a
            // failed try.
            if (sentMessage[2] != received[1]) {
                Log.i("SendCommand", "Mensagem de comando com funcao da resposta invalida. Message function: " +
                        (int)sentMessage[2] + " / Response function: " + (int)received[1]);

                return false;
            }

            if (sentMessage[7] != received[51]) {
                Log.i("SendCommand", "Mensagem de comando com contador da resposta invalida. Message counter: " +
                        (int)sentMessage[7] + " / Response counter: " + (int)received[51]);

                return false;
            }
        }

        return true;
    }

    /**
     * Matches only when response bytes 0 and 1 equal sent bytes 2 and 3. A response shorter than
     * two bytes throws, which attemptSend treats as a failed try.
     */
    private boolean matchesHeaders(byte[] message, byte[] response) {
        boolean isMatching = (message[2] == response[0]);

        if (message[3] != response[1]) {
            return false;
        }

        return isMatching;
    }

    private void resetAttempts() {
        attempts = 1;
    }

    private void incrementAttempts() {
        attempts++;
    }

    public boolean isNetworkAvailable() {
        return ConnectionHelper.isNetworkAvailable();
    }

    private boolean connectTo(AlarmStation station) throws AmException, IOException {
        resetAttempts();

        connected = openSocket(station);

        return connected;
    }

    private boolean openSocket(AlarmStation station) throws AmException, IOException {

        // An active socket is reused, so a new one is built only after a close or a failure.
        if (socket != null && socket.isActive()) {
            return true;
        }

        // A null station throws AmException instead of returning false, so sendWithRetries skips
        // its callbacks and sendCommand reports it through showNotice.
        if (station == null) {
            Log.d("JFL Connection Manager", "Socket Connection Failed");
            throw new AmException();
        }

        try {
            notifyProgress();
            closeSocket();

            createSocket(station);

            Log.i("Socket", "Socket opened");

            return true;
        } catch (SocketException e) {
            Log.e("GeneralError", e.getMessage(), e);

            closeSocket();

            // Only this failure type leads to notifyReconnecting; other failures lead to
            // notifyDisconnected.
            reconnectPending = true;

            return false;
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);

            closeSocket();

            return false;
        }
    }

    private void closeSocket() throws IOException {
        if (socket != null && socket.isActive()) {
            socket.disconnect();
        }
    }

    private void createSocket(AlarmStation station) throws IOException, SocketException, NoSuchAlgorithmException, CertificateException, Resources.NotFoundException, KeyStoreException, KeyManagementException {
        socket = new SslClientConnection(true);
        try {
            // The address chosen by resolveIpv6 is tried first. An IOException or a missing
            // resource retries once with the address from resolveIpv4 on the same port.
            socket.connect(resolveIpv6(station), station.getPort());
        } catch (IOException | Resources.NotFoundException e) {
            socket.connect(resolveIpv4(station), station.getPort());
        }
    }

    private String resolveIpv4(AlarmStation station) throws UnknownHostException {
        // getAllByName is the static InetAddress method, so it returns addresses of both families
        // despite the Inet4Address qualifier.
        InetAddress[] addresses = Inet4Address.getAllByName(station.getHost());

        String ipv4 = "";

        // Returns the text of the first address without a colon. If every address has one, the
        // text of the last address is returned, and an empty array gives an empty string.
        for( InetAddress inetAddress : addresses ) {
            ipv4 = inetAddress.getHostAddress();

            if( !inetAddress.getHostAddress().contains(":") ) {
                ipv4 = inetAddress.getHostAddress();

                break;
            }
        }

        return ipv4;
    }

    private String resolveIpv6(AlarmStation station) throws UnknownHostException {
        InetAddress[] addresses = Inet4Address.getAllByName(station.getHost());

        String ipv6 = "";

        // Returns the text of the first address that contains a colon, or else the text of the
        // last address. The result can therefore be an IPv4 address when the host has no IPv6
        // address, and createSocket then connects to it.
        for( InetAddress inetAddress : addresses ) {
            ipv6 = inetAddress.getHostAddress();

            if( inetAddress.getHostAddress().contains(":") ) {
                ipv6 = inetAddress.getHostAddress();

                break;
            }
        }

        return ipv6;
    }

    /**
     * Within this class, FAIL is set only when the socket or the station disappears during a send;
     * every other path sets READY.
     */
    public enum ConnectionState {
        READY,
        FAIL,
    }
}
