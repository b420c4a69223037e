package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for an alarm panel on the LAN answering the app's UDP discovery (no panel is on this
 * machine). To each "Discovery: Who is out there?" it answers with tagged lines, each a field id
 * byte and its value: 0x01 model, 0x02 version, 0x03 MAC, 0x04 address, 0x05 name.
 * Start: {@code main(port [model [name]])}; the app sends its request to the port of the system
 * property discovery.port (30303 when unset; the app itself holds 30303 to get the answers).
 */
public class DiscoveryDevice implements Runnable {

    static final String REQUEST = "Discovery: Who is out there?";

    private final DatagramSocket socket;
    private final String model;
    private final String name;

    public DiscoveryDevice(int port, String model, String name) throws SocketException {
        this.socket = new DatagramSocket(new InetSocketAddress(port));
        this.model = model;
        this.name = name;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public DiscoveryDevice start() {
        Thread thread = new Thread(this, "discovery-device");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                if (text.startsWith(REQUEST)) {
                    byte[] reply = ("\u0001" + model + "\r\n\u00021.0.0\r\n\u000300:1A:2B:3C:4D:5E\r\n\u0004"
                            + InetAddress.getLoopbackAddress().getHostAddress() + "\r\n\u0005" + name + "\r\n")
                            .getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 30303;
        DiscoveryDevice device = new DiscoveryDevice(port, args.length > 1 ? args[1] : "Active 20 Ultra",
                args.length > 2 ? args[2] : "Panel");
        System.out.println("discovery stand-in on UDP port " + device.getPort());
        device.run();
    }
}
