/*
 * Robolectric tests of the frames each panel codec builds and of how StationPacketHandler turns a
 * refused login into a message. The codec() helper maps a model to its codec, and assertType1 and
 * assertType2 check a legacy nine-byte frame or a '{' framed payload. The Active 20 Ultra, 20
 * Ethernet and 32 Duo must build the same legacy frames, while the 100 Bus builds framed command
 * letters. The last test splits a 249-character token with ChunkedMessageSender and checks that it
 * arrives in one chunk.
 */
package br.com.brisaro.am2.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.MessageFramer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;

/**
 * The frames the local panel jobs rest on, per model: the commands each model's codec builds
 * (legacy frames for the Active 20 and 32 Duo, framed payloads for the 100 Bus), and the reasons
 * a panel gives for refusing a login.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelFramesTest {

    /**
     * Any model not listed, such as ACTIVE_100_BUS, falls to StatusFrame.
     */
    static PanelStatusCodec codec(PanelModel model) {
        AlarmStation station = new AlarmStation();
        station.setModel(model);
        switch (model) {
            case ACTIVE_20_ULTRA: return new StatusDecoderV2(station);
            case ACTIVE_20_ETHERNET: return new StatusDecoderV1(station);
            case ACTIVE_32_DUO: return new StationPartitionReader(station);
            default: return new StatusFrame(station);
        }
    }

    /** A type-1 frame: 0xB3 'F', the function, its argument, the sequence at 7 and the XOR at 8. */
    static void assertType1(int function, int argument, byte[] frame) {
        // Only the first seven bytes are compared; byte 7, the sequence, is left unchecked, and
        // byte 8 must be the XOR that verifyChecksum accepts.
        assertEquals(9, frame.length);
        assertArrayEquals(new byte[]{(byte) 0xB3, 0x46, (byte) function, (byte) argument, 0, 0, 0}, Arrays.copyOf(frame, 7));
        assertTrue(BaseProtocol.verifyChecksum(frame));
    }

    /** A type-2 frame: '{', length, sequence, the payload and the XOR; unframed to sequence and payload. */
    static void assertType2(int command, int argument, byte[] frame) {
        // The length byte of 6 counts the '{', the length, the sequence, a command, one argument
        // and the XOR, so the payload is exactly two bytes.
        assertEquals(0x7B, frame[0]);
        assertEquals(6, frame[1]);
        // The first unframed element starts with the sequence, so the frame's own byte 2 is
        // compared there.
        byte[] data = MessageFramer.unframe(frame).get(0);
        assertArrayEquals(new byte[]{frame[2], (byte) command, (byte) argument}, data);
    }

    @Test
    public void commandFramesOfEachModel() {
        // Partition B gives argument 2 and PGM 3 gives argument 3 on all three legacy models, and
        // the status request is function 0x18 with argument 0.
        for (PanelModel model : new PanelModel[]{PanelModel.ACTIVE_20_ULTRA, PanelModel.ACTIVE_20_ETHERNET, PanelModel.ACTIVE_32_DUO}) {
            PanelStatusCodec codec = codec(model);
            Partition b = new Partition();
            b.setCode(PanelItemType.PARTITION_B);
            Pgm pgm = new Pgm();
            pgm.setCode(PanelItemType.PGM_3);
            assertType1(1, 2, codec.buildArmFrame(b));
            assertType1(2, 2, codec.buildDisarmFrame(b));
            assertType1(6, 2, codec.buildStayArmFrame(b));
            assertType1(7, 2, codec.buildForceArmFrame(b));
            assertType1(3, 3, codec.buildPgmOnFrame(pgm));
            assertType1(4, 3, codec.buildPgmOffFrame(pgm));
            assertType1(0x18, 0, codec.buildStatusRequestFrame());
        }
        PanelStatusCodec bus = codec(PanelModel.ACTIVE_100_BUS);
        Partition p12 = new Partition();
        p12.setCode(PanelItemType.PARTITION_12);
        Pgm pgm = new Pgm();
        pgm.setCode(PanelItemType.PGM_3);
        // On the bus, partition 12 is sent as argument 12, and each action has its own command
        // letter.
        assertType2('N', 12, bus.buildArmFrame(p12));
        assertType2('O', 12, bus.buildDisarmFrame(p12));
        assertType2('S', 12, bus.buildStayArmFrame(p12));
        assertType2('T', 12, bus.buildForceArmFrame(p12));
        assertType2('P', 3, bus.buildPgmOnFrame(pgm));
        assertType2('Q', 3, bus.buildPgmOffFrame(pgm));
        assertType2('M', 0, bus.buildStatusRequestFrame());
    }

    @Test
    public void refusalReasonsOfBothFrameTypes() {
        AlarmStation station = new AlarmStation();
        StationPacketHandler handler = new StationPacketHandler(station);
        int[] reasons = {R.string.alarm_station_communication_not_possible_invalid_password,
                R.string.alarm_station_communication_not_possible_no_permission,
                R.string.alarm_station_communication_not_possible_attempts_number};
        for (int i = 0; i < 3; i++) {
            // With frame type 1, the reply 0xEE followed by reason 1, 2 or 3 maps in order to the
            // three reasons above.
            assertEquals(text(reasons[i]), handler.getErrorMessage(new byte[]{(byte) 0xEE, (byte) (i + 1)}, 1));
        }
        int[] framed = {R.string.alarm_station_communication_not_possible_invalid_password,
                R.string.alarm_station_communication_not_possible_no_permission,
                R.string.alarm_station_communication_not_possible_no_program,
                R.string.alarm_station_communication_not_possible_attempts_number,
                R.string.alarm_station_communication_not_possible_installer_without_access};
        for (int i = 0; i < 5; i++) {
            // With frame type 2, the reason sits at index 6 after 0x43 at index 1, and values 2 to
            // 6 map in order to the five reasons.
            assertEquals(text(framed[i]), handler.getErrorMessage(new byte[]{0, 0x43, 0, 0, 0, 0, (byte) (i + 2)}, 2));
        }
        // A type-1 reason outside 1 to 3, here 9, falls back to the general message.
        assertEquals(text(R.string.central_communication_not_possible), handler.getErrorMessage(new byte[]{(byte) 0xEE, 9}, 1));
    }

    /** A last token chunk of 249 bytes goes as 0x57, its index and those bytes, and no more. */
    @Test
    public void lastTokenChunkOf249BytesIsFramedWhole() {
        AlarmStation station = new AlarmStation();
        station.setModel(PanelModel.ACTIVE_100_BUS);
        char[] token = new char[249];
        Arrays.fill(token, 'a');
        byte[] data = MessageFramer.unframe(new ChunkedMessageSender(station).split(new String(token)).get(0)).get(0);
        // the sequence, 0x57, the index and the 249 bytes
        assertEquals(252, data.length);
        // The last of the 252 bytes is still an 'a', so the 249 token bytes all went into the
        // first chunk.
        assertEquals('a', data[251]);
    }

    /**
     * Resolves a string resource through the app context, so the asserts compare the rendered text
     * that getErrorMessage returns.
     */
    static String text(int id) {
        return JCAMApplication.getContext().getString(id);
    }
}
