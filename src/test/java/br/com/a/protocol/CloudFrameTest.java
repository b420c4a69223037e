/*
 * Checks the cloud frame codec against frames built by Commands and by CloudMessage. As the
 * asserts show, a frame starts with '|', has a length byte, carries its area letter at index 3,
 * and ends with an XOR of every byte before it. Commands and toHex produce hex strings, and
 * CloudCodec parses hex back into CloudMessage. The status test builds a 20-byte payload, sends it
 * through encode and parse, and reads each field back through ZoneStatus.
 */
package br.com.a.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.a.error.HeaderException;
import br.com.a.protocol.response.status.ZoneStatus;
import br.com.lorvirio.protocol.Commands;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;

/**
 * The SmartCloud frames the cloud jobs send through apush/aconn and read back from apull.
 */
public class CloudFrameTest {

    @Test
    public void commandFramesCarryLengthCommandPayloadAndXorChecksum() throws Throwable {
        byte[] frame = Hex.decodeHex(Commands.encodeName("123456789").toCharArray());
        assertEquals('|', frame[0]);
        // The length byte is the payload length plus five: 14 for the nine-character name.
        assertEquals(9 + 5, frame[1]);
        assertEquals('C', frame[3]);
        byte xor = 0;
        // Every byte but the last is folded into xor, which must equal the trailing checksum.
        for (int i = 0; i < frame.length - 1; i++) {
            xor ^= frame[i];
        }
        assertEquals(xor, frame[frame.length - 1]);

        CloudMessage arm = (CloudMessage) new CloudCodec().parse(Commands.encodeNumber(99));
        // encodeNumber(99) parses to area 'N' with the one-byte payload 99.
        assertEquals('N', arm.getArea());
        assertArrayEquals(new byte[]{99}, arm.getPayload());
        // A heartbeat carries no payload.
        assertEquals(0, ((CloudMessage) new CloudCodec().parse(Commands.encodeHeartbeat())).getPayload().length);
        // Inhibit flags go most significant bit first, zone 1 in bit 7.
        CloudMessage inhibit = (CloudMessage) new CloudCodec().parse(
                Commands.encodeFlags(new boolean[]{true, false, true, false, false, false, false, false, true}));
        // Zones 1 and 3 give 0x80 | 0x20 = 0xA0. Zone 9 starts the second byte at 0x80, and its
        // unused low bits stay zero.
        assertArrayEquals(new byte[]{(byte) 0xA0, (byte) 0x80}, inhibit.getPayload());
    }

    @Test(expected = HeaderException.class)
    public void aFrameWithoutTheHeaderIsRefused() throws Throwable {
        // The first byte is not the '|' header, so parse must throw HeaderException.
        new CloudCodec().parse("7B05014D33");
    }

    @Test
    public void statusFrameFields() throws Throwable {
        // Indexes 0, 1, 7 to 13 and 17 stay zero. Zone nibbles run from index 6 to 14.
        byte[] status = new byte[20];
        status[2] = 0b0101;                 // PGM 1 and 3 on
        status[3] = 0x02;                   // inside area armed
        status[4] = (byte) 0x81;            // outside area disarmed, fired
        status[5] = 0x01;                   // electrifier disarmed
        // The high nibble holds the lower zone: 0x78 gives zone index 0 the value 7 and index 1
        // the value 8.
        status[6] = 0x78;                   // zone 1 = 7, zone 2 = 8
        status[14] = 0x12;                  // zone 17 = 1, zone 18 = 2
        status[15] = 0b1001;                // problems 0 and 3
        status[16] = 0b10;                  // zone 2 fired
        status[18] = 0b100;                 // electrifier fired
        // Area byte 0, letter 'M' for status. The hex is parsed back, so this is a round trip.
        String hex = new CloudMessage((byte) 0, (byte) 'M', status).toHex();

        CloudMessage frame = (CloudMessage) new CloudCodec().parse(hex);
        ZoneStatus parsed = new ZoneStatus(new ParsedMessage(frame.getArea(), frame.getPayload()));
        assertTrue(parsed.isPgmOutputEnabled(0));
        assertFalse(parsed.isPgmOutputEnabled(1));
        assertTrue(parsed.isPgmOutputEnabled(2));
        assertEquals(0x02, parsed.getPartFirst());
        assertEquals((byte) 0x81, parsed.getPartSecond());
        assertEquals(0x01, parsed.getElet());
        assertEquals(7, parsed.getZoneValue(0));
        assertEquals(8, parsed.getZoneValue(1));
        assertEquals(1, parsed.getZoneValue(16));
        assertEquals(2, parsed.getZoneValue(17));
        // isProbMatch tests a bit mask against the problem byte 0b1001: masks 1 and 8 match, and 2
        // does not.
        assertTrue(parsed.isProbMatch((byte) 1));
        assertFalse(parsed.isProbMatch((byte) 2));
        assertTrue(parsed.isProbMatch((byte) 8));
        assertFalse(parsed.isTriggered(0));
        assertTrue(parsed.isTriggered(1));
        // Triggered bits run eight to a byte from index 16, so bit 2 of index 18 is trigger index
        // 18 and bit 1 of index 16 is index 1.
        assertTrue(parsed.isTriggered(18));
    }
}
