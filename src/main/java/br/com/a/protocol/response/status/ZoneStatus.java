/*
 * Decodes a zone status response held by a Parser into flags and small values, and the class keeps
 * no copy of the data because each accessor calls parse for its field. Multi-entry fields use
 * fixed bit layouts. PGM and PGM_PROGRAMADA use their four low bits, ZONA packs two 4-bit values
 * per byte, and REGISTRO_DE_DISPARO is a bitmap over three bytes, lowest bit first. PROB is used
 * as a mask checked against caller patterns. Indexes outside the decoded range raise
 * HeaderException.
 */
package br.com.a.protocol.response.status;

import br.com.a.api.Parser;
import br.com.a.error.HeaderException;

public class ZoneStatus {

    private final Parser reader;

    public ZoneStatus(Parser reader) {
        this.reader = reader;
    }

    public byte[] getKp() throws HeaderException {
        return (byte[]) reader.parse("KP");
    }

    /**
     * Takes a mask, not a position, and is true only when every bit of the mask is also set in the
     * PGM byte.
     */
    private boolean isPgmBitSet(byte index) throws HeaderException {
        return ((Byte) reader.parse("PGM") & index) == index;
    }

    /**
     * Index 0 to 3 selects bit 0 to 3; for example, index 2 picks mask 0b100, which is true when
     * PGM is 0b0110.
     */
    public boolean isPgmOutputEnabled(int index) throws HeaderException {
        byte[] masks = {
                0b1, 0b10, 0b100, 0b1000
        };

        // Out-of-range indexes raise HeaderException instead of ArrayIndexOutOfBoundsException,
        // matching the other accessors.
        if (index < 0 || index >= masks.length) {
            throw new HeaderException("Index not available");

        }

        return isPgmBitSet(masks[index]);
    }

    /**
     * PART is parsed as an array; this reads its first element, and getPartSecond parses the field
     * again for the second.
     */
    public byte getPartFirst() throws HeaderException {
        return ((byte[]) reader.parse("PART"))[0];
    }

    public byte getPartSecond() throws HeaderException {
        return ((byte[]) reader.parse("PART"))[1];
    }

    public byte getElet() throws HeaderException {
        return (Byte) reader.parse("ELET");
    }

    // Each ZONA byte holds two zones: even index in the high nibble, odd index in the low nibble.
    public byte getZoneValue(int index) throws HeaderException {
        // The zone at index n sits in byte n / 2, so index 17 needs at least nine bytes; a shorter
        // array throws ArrayIndexOutOfBoundsException, not HeaderException.
        byte[] zones = (byte[]) reader.parse("ZONA");

        switch (index) {
            case 0:
                // For example, zones[0] = 0xA3 gives 10 for index 0 and 3 for index 1.
                return highNibble((byte) (zones[0] & 0b11110000));
            case 1:
                return (byte) (zones[0] & 0b1111);
            case 2:
                return highNibble((byte) (zones[1] & 0b11110000));
            case 3:
                return (byte) (zones[1] & 0b1111);
            case 4:
                return highNibble((byte) (zones[2] & 0b11110000));
            case 5:
                return (byte) (zones[2] & 0b1111);
            case 6:
                return highNibble((byte) (zones[3] & 0b11110000));
            case 7:
                return (byte) (zones[3] & 0b1111);
            case 8:
                return highNibble((byte) (zones[4] & 0b11110000));
            case 9:
                return (byte) (zones[4] & 0b1111);
            case 10:
                return highNibble((byte) (zones[5] & 0b11110000));
            case 11:
                return (byte) (zones[5] & 0b1111);
            case 12:
                return highNibble((byte) (zones[6] & 0b11110000));
            case 13:
                return (byte) (zones[6] & 0b1111);
            case 14:
                return highNibble((byte) (zones[7] & 0b11110000));
            case 15:
                return (byte) (zones[7] & 0b1111);
            case 16:
                return highNibble((byte) (zones[8] & 0b11110000));
            case 17:
                return (byte) (zones[8] & 0b1111);
            default:
                throw new HeaderException("Invalid zone index");
        }
    }

    /**
     * A pattern of 0 always matches; otherwise every bit set in the pattern must also be set in
     * PROB, so 0b0101 fails against PROB 0b0100.
     */
    public boolean isProbMatch(byte pattern) throws HeaderException {
        return maskWithProb(pattern) == pattern;
    }

    private byte maskWithProb(byte value) throws HeaderException {
        return (byte) (value & (Byte) reader.parse("PROB"));
    }

    /**
     * Index n tests bit n % 8 of byte n / 8, so 19 indexes (0 to 18) are valid across three bytes.
     */
    public boolean isTriggered(int index) throws HeaderException {
        byte[] tStatus = (byte[]) reader.parse("REGISTRO_DE_DISPARO");

        switch (index) {
            case 0:
                return (byte) (tStatus[0] & (byte) 0b1) == 0b1;
            case 1:
                return (byte) (tStatus[0] & (byte) 0b10) == 0b10;
            case 2:
                return (byte) (tStatus[0] & (byte) 0b100) == 0b100;
            case 3:
                return (byte) (tStatus[0] & (byte) 0b1000) == 0b1000;
            case 4:
                return (byte) (tStatus[0] & (byte) 0b10000) == 0b10000;
            case 5:
                return (byte) (tStatus[0] & (byte) 0b100000) == 0b100000;
            case 6:
                return (byte) (tStatus[0] & (byte) 0b1000000) == 0b1000000;
            case 7:
                // The right side is cast to byte because the masked value is -128 as a byte while
                // the int literal is 128; without the cast indexes 7 and 15 could never be true.
                return (byte) (tStatus[0] & (byte) 0b10000000) == (byte) 0b10000000;
            case 8:
                return (byte) (tStatus[1] & (byte) 0b1) == 0b1;
            case 9:
                return (byte) (tStatus[1] & (byte) 0b10) == 0b10;
            case 10:
                return (byte) (tStatus[1] & (byte) 0b100) == 0b100;
            case 11:
                return (byte) (tStatus[1] & (byte) 0b1000) == 0b1000;
            case 12:
                return (byte) (tStatus[1] & (byte) 0b10000) == 0b10000;
            case 13:
                return (byte) (tStatus[1] & (byte) 0b100000) == 0b100000;
            case 14:
                return (byte) (tStatus[1] & (byte) 0b1000000) == 0b1000000;
            case 15:
                return (byte) (tStatus[1] & (byte) 0b10000000) == (byte) 0b10000000;
            case 16:
                return (byte) (tStatus[2] & (byte) 0b1) == 0b1;
            case 17:
                return (byte) (tStatus[2] & (byte) 0b10) == 0b10;
            case 18:
                return (byte) (tStatus[2] & (byte) 0b100) == 0b100;
            default:
                throw new HeaderException("Invalid zone index");
        }
    }

    /**
     * Element i reflects bit i; for example, PGM_PROGRAMADA = 0b0101 yields {true, false, true,
     * false}, and bits 4 to 7 are ignored.
     */
    public boolean[] getPgmScheduled() throws HeaderException {
        boolean[] v = new boolean[4];
        byte programmingInfo = (Byte) reader.parse("PGM_PROGRAMADA");

        byte bitmask = 1; // LSB

        for (int i = 0; i < v.length; i++) {
            v[i] = (programmingInfo & bitmask) == bitmask;
            bitmask = (byte) (bitmask << 1);
        }
        return v;
    }

    /**
     * Callers have already masked the low nibble away, so the byte may be negative and >>
     * sign-extends it. The final & 0b1111 drops those extended bits: (byte) 0xA0 >> 4 is 0xFA as
     * an int, and masking leaves 10.
     */
    private byte highNibble(byte value) {
        return (byte) ((value >> 4) & 0b1111);
    }

}
