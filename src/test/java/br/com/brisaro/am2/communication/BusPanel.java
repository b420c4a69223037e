package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An Active 100 Bus as the app's transport sees it: framed payloads (type 2) that echo the
 * request's sequence. It keeps a programming image addressed by line and partition 1's state, and
 * answers authentication ('C'), programming reads ('D') and commands and status requests.
 */
public class BusPanel implements PanelDouble.Replies {

    public final byte[] image = new byte[6000];
    public final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());
    public int partition1 = 0x01;
    public final List<Integer> lines;

    public BusPanel(AlarmStation station) {
        lines = new PollFrame(station).getLines();
        // programming that is not all zeros, whose CRC the app could not tell from none
        image[96] = 1;
    }

    /** The programming as the app stores it: the listed lines one after the other. */
    public byte[] programming() {
        Map<Integer, Integer> sizes = new PollFrame(new AlarmStation()).lineSizes;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Integer line : lines) {
            data.write(image, line, sizes.get(line));
        }
        return data.toByteArray();
    }

    /** The reply: '{', length, the request's sequence, the payload and the XOR of all before it. */
    static byte[] framed(byte sequence, byte... payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = 0x7B;
        frame[1] = (byte) frame.length;
        frame[2] = sequence;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        byte xor = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            xor ^= frame[i];
        }
        frame[frame.length - 1] = xor;
        return frame;
    }

    @Override
    public byte[] reply(byte[] request) {
        requests.add(request);
        byte sequence = request[2];
        switch (request[3]) {
            case 0x43: {
                byte[] ok = new byte[46];
                ok[0] = 0x43;
                ok[1] = (byte) 0xA4;
                ok[2] = '5';
                ok[3] = '3';
                ok[4] = '0';
                ok[5] = 1;
                int crc = new AlarmSession(null).computeCrc16(programming());
                ok[6] = (byte) (crc >> 8);
                ok[7] = (byte) crc;
                System.arraycopy("0123456789123456789012345001122AABBCCF".getBytes(), 0, ok, 8, 38);
                return framed(sequence, ok);
            }
            case 0x44: {
                int line = (request[4] & 0xFF) * 256 + (request[5] & 0xFF);
                int size = request[6] & 0xFF;
                byte[] read = new byte[6 + size];
                read[0] = 0x44;
                read[1] = request[4];
                read[2] = request[5];
                read[3] = (byte) size;
                System.arraycopy(image, line, read, 6, size);
                return framed(sequence, read);
            }
            default:
                switch (request[3]) {
                    case 'N': case 'T': partition1 = 0x02; break;
                    case 'O': partition1 = 0x01; break;
                    case 'S': partition1 = 0x03; break;
                }
                // the status payload; the app reads it one byte on, after the sequence
                byte[] status = new byte[102];
                status[0] = request[3];
                status[11] = (byte) partition1;
                for (int i = 28; i <= 77; i++) {
                    status[i] = (byte) 0x88;
                }
                status[84] = 0x0F;
                status[85] = 0x1F;
                return framed(sequence, status);
        }
    }
}
