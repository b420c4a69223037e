/*
 * Finds devices on the local Wi-Fi network by broadcasting a UDP discovery message and reporting
 * each recognised reply to the ResultReceiver passed in the intent extra "receiverTag".
 * onHandleIntent opens the socket, sendDiscoveryRequest sends to the broadcast address worked out
 * from DHCP info, and listenForActiveResponses reads replies until five seconds pass with none.
 * Each reply whose text names a known model becomes a semicolon-separated string under the bundle
 * key "ServiceTag". A timeout or failure sends "DialogDismiss" under that same key. Every result
 * is sent with code 0.
 */
package br.com.brisaro.am2.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import br.com.brisaro.am2.domain.PanelModel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class UDPService extends IntentService {

    /**
     * Used as the log tag; it holds the canonical name of the runtime class.
     */
    private final String className = getClass().getCanonicalName();

    public UDPService() {
        super("UDPService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Log.e("GeneralError", "onHandleIntent");
        DatagramSocket socket = null;
        try {
            // Binding the local port 30303 fails with an IOException if another socket on this
            // device already holds it, and that ends in the error branch below.
            socket = new DatagramSocket(30303);
            socket.setBroadcast(true);
            // Each receive waits at most 5000 ms, so discovery ends at the first five-second gap
            // without a reply, not after a fixed total time.
            socket.setSoTimeout(5000);

            // The request must go out before listening starts, because replies only arrive after a
            // request.
            sendDiscoveryRequest(socket);
            listenForActiveResponses(socket, workIntent);

            socket.close();
        } catch (IOException e) {
            Log.e("GeneralError", e.getMessage(), e);

            // The error paths send the same "DialogDismiss" tag as a timeout, so the receiver gets
            // one end signal whether discovery finished or failed.
            Bundle bundle = new Bundle();
            bundle.putString("ServiceTag", "DialogDismiss");

            ResultReceiver receiver = workIntent.getParcelableExtra("receiverTag");
            receiver.send(0, bundle);
        } catch (Exception e) {
            e.printStackTrace();

            Bundle bundle = new Bundle();
            bundle.putString("ServiceTag", "DialogDismiss");

            ResultReceiver receiver = workIntent.getParcelableExtra("receiverTag");
            if (receiver != null) {
                receiver.send(0, bundle);
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void sendDiscoveryRequest(DatagramSocket socket) throws IOException {
        // Can be null when the Wi-Fi manager has no DHCP info.
        InetAddress broadcastIpaddr = getBroadcastAddress();

        Log.d(className, "sendDiscoveryRequest: address: " + broadcastIpaddr);
        byte[] send = "Discovery: Who is out there?".getBytes();

        // The length 28 is the byte count of the message text above, so changing the text means
        // changing this number too.
        // The setting discovery.port sends the request to a device on this machine, which cannot
        // share port 30303 with this socket.
        DatagramPacket sendPacket = new DatagramPacket(send, 28, broadcastIpaddr, Integer.getInteger("discovery.port", 30303));
        socket.send(sendPacket);
    }

    /**
     * Builds the subnet broadcast address from the current DHCP address and netmask, or returns
     * null when there is no DHCP info.
     */
    private InetAddress getBroadcastAddress() throws IOException {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        DhcpInfo dhcp = wifi.getDhcpInfo();

        InetAddress result = null;

        if (dhcp == null) {
            Log.d(className, "getBroadcastAddress: Could not get broadcast address");
            return result;
        }

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // Takes the lowest byte first, so 0xFF01A8C0 becomes the octets 192, 168, 1, 255.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        result =  InetAddress.getByAddress(quads);
        return result;
    }

    /**
     * Receives replies in a loop and sends one "ServiceTag" string per recognised device. The
     * method leaves the loop only when a receive times out or an IOException other than a timeout
     * is thrown to the caller.
     */
    private void listenForActiveResponses(DatagramSocket socket, Intent workIntent) throws IOException {
        // One buffer is reused for every packet; a reply longer than 2048 bytes is cut to that
        // length.
        byte[] recv = new byte[2048];
        ResultReceiver receiver = workIntent.getParcelableExtra("receiverTag");
        while (true) {
            try {
                DatagramPacket receivePacket = new DatagramPacket(recv, recv.length);
                // Blocks for up to the socket timeout set in onHandleIntent.
                socket.receive(receivePacket);

                // Only the received length is decoded, so bytes left in the buffer from an
                // earlier, longer reply are not included.
                String fullRawData = new String(receivePacket.getData(), 0, receivePacket.getLength());
                Log.e(className, "listenForActiveResponses: " + fullRawData);

                // Replies are line based; split drops trailing empty strings, and lines may still
                // end in "\r".
                String[] raw_splitted = fullRawData.split("\n");
                // InetAddress.toString gives "hostname/address"; with no host name the text starts
                // with "/", which substring(1) removes.
                String address = receivePacket.getAddress().toString().substring(1);
                // The first byte picks the reply format; an empty reply counts as 0 and takes the
                // second branch.
                byte flags = fullRawData.isEmpty() ? 0 : fullRawData.getBytes()[0];
                /*
                    Trata o tipo de mensagem recebida ACTIVE-20, ACTIVE-32 ou Smart Cloud 18
                 */
                if(flags == 0x01) {
                    // Fields not found in the reply keep these defaults, so a missing MAC line
                    // shows up as the text "null" in the result string.
                    String mac = null;
                    String version = "";
                    String deviceName = "";
                    PanelModel activeType = null;
                    // Each line is a one-byte field id followed by its value. Because the packet's
                    // first byte is 0x01, the first line is always read as the model field.
                    for (String data: raw_splitted){
                        if (data.isEmpty()) {
                            continue;
                        }
                        // Ids other than 1 to 5 match no case and are skipped.
                        byte idMessage = data.getBytes()[0];

                        switch (idMessage){
                            case 0x01:
                                Log.d(className, "0x01::" + data.substring(1));
                                activeType = parseDeviceModel(data.substring(1));
                                break;
                            case 0x02:
                                Log.d(className, "0x02::" + data.substring(1));
                                version = data.substring(1);
                                version = version.replaceAll("\r", "");
                                break;
                            case 0x03:
                                Log.d(className, "0x03::" + data.substring(1));
                                mac = data.substring(1);
                                mac = mac.replaceAll("\r", "");
                                break;
                            case 0x04:
                                Log.d(className, "0x04::" + data.substring(1));
                                // An address reported in the reply replaces the packet's source
                                // address.
                                address = data.substring(1);
                                address = address.replaceAll("\r", "");
                                break;
                            case 0x05:
                                Log.d(className, "0x05::" + data.substring(1));
                                deviceName = data.substring(1);
                                deviceName = deviceName.replaceAll("\r", "");
                                break;
                        }
                    }

                    // The whole packet must name a known model and a model line must have parsed;
                    // otherwise the reply is dropped silently.
                    if (isKnownDevice(fullRawData) && activeType != null) {
                        Bundle bundle = new Bundle();
                        Log.d(className, "UDPService::" + activeType);
                        bundle.putString("ServiceTag", activeType.toString() + ";" + version + ";" + mac + ";" + address + ";" + deviceName);
                        receiver.send(0, bundle);
                    }
                }
                /*
                    Trata outros tipos de mensagens recebidas
                */
                else{
                    // Ends as the last element of the split, that is the last line before any
                    // trailing empty lines.
                    String name = null;
                    for(String data: raw_splitted){
                        name = data;
                    }
                    // In this format the address always comes from the packet source.
                    address = receivePacket.getAddress().toString().substring(1);

                    if (isKnownDevice(fullRawData)) {
                        Bundle bundle = new Bundle();
                        // Uses the same five positions as the first format: the version is empty,
                        // the last line is placed where the MAC goes, and the device name is
                        // empty. parseDeviceModel cannot return null here because it matches every
                        // text that isKnownDevice accepts.
                        bundle.putString("ServiceTag", parseDeviceModel(fullRawData).toString() + ";;" + name + ";" + address + ";");
                        receiver.send(0, bundle);
                    }
                }

            } catch (SocketTimeoutException ex) {
                // A timeout is the normal end of discovery: it sends "DialogDismiss" and returns.
                Log.e("GeneralError", ex.getMessage(), ex);

                Bundle bundle = new Bundle();
                bundle.putString("ServiceTag", "DialogDismiss");

                receiver.send(0, bundle);
                return;
            }
        }
    }

    /**
     * Case-insensitive substring match on the whole reply text, so a model name anywhere in the
     * packet is enough.
     */
    private boolean isKnownDevice(String data) {
        return (data.toLowerCase().contains("active 20")
                || data.toLowerCase().contains("active-20")
                || data.toLowerCase().contains("active 32")
                || data.toLowerCase().contains("active-32")
                || data.toLowerCase().contains("active20e")
                || data.toLowerCase().contains("active100")
                || data.toLowerCase().contains("smart_cloud_18")
                || data.toLowerCase().contains("acessus"));
    }

    /**
     * Maps the same substrings that isKnownDevice accepts to a PanelModel and returns null when
     * none match. The first matching branch wins, so "Active-32 Duo" gives ACTIVE_32_DUO.
     */
    private PanelModel parseDeviceModel(String data) {
        PanelModel model = null;
        if (data.toLowerCase().contains("active 20") || data.toLowerCase().contains("active-20")) {
            model = PanelModel.ACTIVE_20_ULTRA;
        }
        else if(data.toLowerCase().contains("active 32") || data.toLowerCase().contains("active-32")){
            model = PanelModel.ACTIVE_32_DUO;
        }
        else if(data.toLowerCase().contains("active20e")){
            model = PanelModel.ACTIVE_20_ETHERNET;
        }
        else if(data.toLowerCase().contains("active100")){
            model = PanelModel.ACTIVE_100_BUS;
        }
        else if(data.toLowerCase().contains("smart_cloud_18") || data.toLowerCase().contains("acessus")){
            model = PanelModel.SMART_CLOUD_18;
        }
        return model;
    }
}
