package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An Active 20 Ultra / 20 Ethernet / 32 Duo as the app's transport sees it: legacy frames of 57
 * bytes (type 1). It keeps a programming image of 24-byte lines and partition A's state, and
 * answers authentication (0x74), line reads (0x88) and commands and status requests (0x46).
 */
public class Type1Panel implements PanelDouble.Replies {

    public final PanelModel model;
    public final List<Integer> lines;
    public final byte[][] image = new byte[256][24];
    /** 0 accepts the login; 1..3 refuse it with that reason. */
    public int refusal;
    public int partitionA = 0x01;
    public int pgms = 0xF0;
    public int problems;
    public int zone1 = 0x08;
    public int ready = 0x03;
    public final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());

    public Type1Panel(AlarmStation station) {
        this.model = station.getModel();
        this.lines = (model == PanelModel.ACTIVE_20_ULTRA ? new UltraProgrammingProtocol(station)
                : model == PanelModel.ACTIVE_32_DUO ? new Duo32ProgrammingProtocol(station)
                : new Ethernet20ProgrammingProtocol(station)).getLines();
        // zone 1: in partition A, may be bypassed, named "Door"; PGM 1 named "Gate"
        image[64][0] = 1;
        image[64][1] = 1;
        put(model == PanelModel.ACTIVE_32_DUO ? 80 : 0x50, 0, "Door");
        put(28, 0, "Gate");
    }

    private void put(int line, int at, String text) {
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, image[line], at, bytes.length);
    }

    /** The programming as the app stores it: the listed lines one after the other. */
    public byte[] programming() {
        byte[] data = new byte[lines.size() * 24];
        for (int i = 0; i < lines.size(); i++) {
            System.arraycopy(image[lines.get(i)], 0, data, i * 24, 24);
        }
        return data;
    }

    @Override
    public byte[] reply(byte[] request) {
        requests.add(request);
        switch (request[1]) {
            case 0x74:
                if (refusal != 0) {
                    return PanelDouble.type1(0xEE, refusal);
                }
                int crc = new AlarmSession(null).computeCrc16(programming());
                byte[] ok = PanelDouble.type1(0x74, PanelDouble.modelByte(model), 0x53, crc >> 8, crc & 0xFF);
                System.arraycopy("123456789012345001122AABBCCF".getBytes(), 0, ok, 5, 28);
                ok[56] = BaseProtocol.computeChecksum(ok);
                return ok;
            case (byte) 0x88:
                int line = request[2] & 0xFF;
                byte[] read = PanelDouble.type1(0x88, line);
                System.arraycopy(image[line], 0, read, 2, 24);
                System.arraycopy(image[lines.get(lines.indexOf(line) + 1)], 0, read, 26, 24);
                read[56] = BaseProtocol.computeChecksum(read);
                return read;
            case 0x46:
                switch (request[2]) {
                    case 1: partitionA = 0x02; break;
                    case 2: partitionA = 0x01; break;
                    case 6: partitionA = 0x03; break;
                    case 7: partitionA = 0x02; break;
                    case 3: pgms |= 1 << (request[3] - 1); break;
                    case 4: pgms &= ~(1 << (request[3] - 1)); break;
                    case 5: zone1 = (request[3] & 1) != 0 ? 0x01 : 0x08; break;
                }
                return status(request);
            default:
                return PanelDouble.type1(0);
        }
    }

    private byte[] status(byte[] request) {
        byte[] frame = new byte[57];
        frame[0] = 0x46;
        frame[1] = request[2];
        for (int zone = 2; zone <= 33; zone++) {
            frame[zone] = 0x08;
        }
        frame[2] = (byte) zone1;
        frame[34] = 0x03;          // partitions A and B active
        frame[35] = (byte) partitionA;
        frame[36] = 0x01;
        frame[37] = 0x01;
        frame[38] = 0x01;
        frame[39] = (byte) pgms;
        frame[40] = (byte) problems;
        frame[46] = 0x33;          // the user may arm and stay-arm A and B
        frame[47] = 0x0F;          // and switch PGMs 1..4
        frame[48] = 1;             // may bypass
        frame[49] = 0x33;          // may disarm and force-arm A and B
        frame[50] = (byte) ready;
        frame[53] = 0x01;
        frame[51] = request[7];
        frame[56] = BaseProtocol.computeChecksum(frame);
        return frame;
    }
}
