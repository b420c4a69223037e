/*
 * Splits a text message into numbered packets and sends them one at a time through
 * ConnectionManager, waiting for a response before each next packet. send stores the packet list
 * and transmits its head. onDataReceived drops the acknowledged head and transmits the next
 * packet, calling listener.onRegistrationSent once none remain.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.utils.MessageFramer;
import br.com.brisaro.am2.utils.StationModelMapper;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class ChunkedMessageSender extends BaseProtocol {
    private List<byte[]> packets = null;

    public ChunkedMessageSender(AlarmStation station) {
        super(station);
    }

    public List<byte[]> split(String data) {
        List<byte[]> ret = new LinkedList<>();

        byte[] bytes = data.getBytes();
        // Each packet carries 250 payload bytes, with the count rounded up and at least one packet
        // even for an empty string; e.g. 600 bytes give 3 packets. getBytes uses the platform
        // default charset.
        int chunkCount = Math.max(1, (bytes.length + 249) / 250);

        for (int i = 0; i < chunkCount; i++) {
            ret.add(buildPacket(bytes, i));
        }

        return ret;
    }

    private byte[] buildPacket(byte[] bytes, int i) {
        byte[] packet;

        // Model type 1 builds a fixed 254-byte packet: two header bytes, the packet index, 250
        // payload bytes padded with 0xFF, and the computeChecksum result in the last byte.
        if (StationModelMapper.getModelType(station) == 1) {
            packet = new byte[254];
            packet[0] = (byte) 0xB3;
            packet[1] = 0x50;
            packet[2] = (byte) i;

            for (int j = 3; j < 253; j++) {
                int off = i * 250 + j - 3;
                if (off < bytes.length) {
                    packet[j] = bytes[off];
                } else {
                    packet[j] = (byte) 0xFF;
                }
            }
            packet[253] = computeChecksum(packet);
        } else {
            // Other models build an index-prefixed, unpadded payload of up to 252 bytes, framed by
            // MessageFramer. Example: for 600 bytes, packet 2 has len 600-500+2 = 102.
            int offset = i * 250;

            int len = bytes.length - offset + 2;
            if (len > 252) len = 252;
            packet = new byte[len];

            packet[0] = 0x57;
            packet[1] = (byte) i;

            for (int j = 2; j < len; j++) {
                if (i * 250 + j - 2 < bytes.length) {
                    packet[j] = bytes[j - 2 + offset];
                } else {
                    break;
                }
            }

            packet = new MessageFramer().frame(packet);
        }
        return packet;
    }

    /**
     * The response is taken as the acknowledgement of the head packet; its content is not
     * inspected.
     */
    public void onDataReceived(byte[] response, Integer commandType) throws SQLException {
        if (packets != null) packets.remove(0);

        // Dispatches a new packet until all packets were dispatched
        if (packets != null && packets.size() > 0) {
            transmit(packets.get(0));
        } else {
            listener.onRegistrationSent();
        }
    }

    public void send(String message) {
        // divide mensagem em packets
        packets = split(message);

        //inicia envio da mensagem
        if (packets.size() > 0) {
            transmit(packets.get(0));
        } else {
            listener.onRegistrationSent();
        }
    }

    private void transmit(byte[] bytes) {
        ConnectionManager.getInstance().sendCommand(bytes);
    }
}
