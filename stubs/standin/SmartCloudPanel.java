package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Stand-in for one SmartCloud 18 alarm panel behind the cloud server (no such device is on this
 * machine). It keeps the panel's state  (inside/outside areas, electrifier, 18 zones, 4
 * PGMs, problems, fired zones) and its programming table, and speaks the frames the cloud tunnels:
 * '|', length, sequence, command, payload, XOR of all bytes before, carried as uppercase hex.
 * As on the device, a sensor can be tripped ({@link #open}) and a problem raised ({@link #problem});
 * the panel then reports its new status on its own, to the listener the cloud gives it.
 */
public class SmartCloudPanel {

    static final int ZONES = 18;
    static final byte AREA_DISARMED = 0x01;
    static final byte AREA_ARMED = 0x02;
    static final byte TRIGGERED = (byte) 0x80;
    static final int ZONE_INHIBITED = 1;
    static final int ZONE_FIRED = 2;
    static final int ZONE_OPEN = 7;
    static final int ZONE_CLOSED = 8;
    /** A problem bit of the status frame (PROB), whose bits go lowest first in the app's problem order. */
    public static final int MAINS_FAILURE = 0x08;

    private static final int MODULE = 0x12;
    private static final byte[] VERSION = {1, 0, 0};
    private static final byte[] MAC = {0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E};
    /** Programming addresses 0x0000..0x02FF and 0x7D00..0x7DBF, the ranges the app reads. */
    private static final int LOW_SIZE = 0x300;
    private static final int HIGH_BASE = 0x7D00;
    /** The blocks whose bytes make up the programming digest (KP), in digest order. */
    private static final int[][] DIGEST_BLOCKS = {{0x0080, 64}, {0x00C0, 64}, {0x0100, 64}, {0x0140, 64}, {0x0190, 1}};

    private final String serial;
    private final byte[] low = new byte[LOW_SIZE];
    private final byte[] high = new byte[0xC0];
    private final int[] zones = new int[ZONES];
    private byte inside = AREA_DISARMED;
    private byte outside = AREA_DISARMED;
    private byte electrifier = AREA_DISARMED;
    private int pgms;
    private int problems;
    /** The fired-zone register: bit n for zone n + 1, bit 18 for the electrifier. */
    private int fired;
    private byte sequence;
    private Consumer<String> reports = frame -> { };

    public SmartCloudPanel(String serial) {
        this.serial = serial;
        Arrays.fill(zones, ZONE_CLOSED);
        // Zone records at 0x00C0: 8 name bytes, the zone code (category high nibble, mode low
        // nibble) and the sensitivity; zones 1-8 inside, 9-16 outside, 17 24 hours, 18 electrifier.
        for (int i = 0; i < ZONES; i++) {
            int at = 0x00C0 + i * 10;
            put(at, String.format("ZONE %-3d", i + 1));
            low[at + 8] = (byte) (i < 8 ? 0x10 : i < 16 ? 0x21 : i == 16 ? 0x40 : 0x50);
            low[at + 9] = (byte) 0xFF;
        }
        put(0x0080, "SMARTCLD");
        for (int i = 0; i < 4; i++) {
            put(0x0088 + i * 8, String.format("PGM %-4d", i + 1));
        }
        low[0x00BA] = 1;
        // Outside area in use: the panel reports two areas.
        low[0x0190] = 1;
    }

    public String getSerial() {
        return serial;
    }

    /** Where the panel sends the status frames of changes nobody asked for. */
    void onReport(Consumer<String> reports) {
        this.reports = reports;
    }

    /**
     * A person trips the sensor of zone n (1-18): the zone opens, and in an armed area (or a
     * 24-hour zone at any time) it fires and triggers the area.
     */
    public void open(int zone) {
        String report;
        synchronized (this) {
            int i = zone - 1;
            if (zones[i] == ZONE_INHIBITED) {
                return;
            }
            zones[i] = ZONE_OPEN;
            int category = (low[0x00C0 + i * 10 + 8] & 0xF0) >> 4;
            if (category == 4 || category == 1 && (inside & AREA_ARMED) != 0 || category == 2 && (outside & AREA_ARMED) != 0) {
                zones[i] = ZONE_FIRED;
                fired |= 1 << i;
                if (category == 2) {
                    outside |= TRIGGERED;
                } else {
                    inside |= TRIGGERED;
                }
            }
            report = status();
        }
        reports.accept(report);
    }

    /** Raises (or clears) problem bits such as {@link #MAINS_FAILURE}. */
    public void problem(int bits, boolean present) {
        String report;
        synchronized (this) {
            problems = present ? problems | bits : problems & ~bits;
            report = status();
        }
        reports.accept(report);
    }

    private void put(int address, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, low, address, Math.min(8, bytes.length));
    }

    /** CRC16 (polynomial 0x1021, initial 0) of the digest blocks, big-endian. */
    synchronized byte[] kp() {
        int crc = 0;
        for (int[] block : DIGEST_BLOCKS) {
            for (byte b : read(block[0], block[1])) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                }
                crc &= 0xFFFF;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    private byte[] read(int address, int amount) {
        byte[] data = new byte[amount];
        for (int i = 0; i < amount; i++) {
            int a = address + i;
            data[i] = a < LOW_SIZE ? low[a] : a >= HIGH_BASE && a - HIGH_BASE < high.length ? high[a - HIGH_BASE] : 0;
        }
        return data;
    }

    /** The module/version reply to a connection frame: RESULT 0 when the serial is this panel's. */
    synchronized String connectReply(String requestedSerial) {
        byte[] payload = new byte[21];
        payload[0] = (byte) MODULE;
        System.arraycopy(VERSION, 0, payload, 1, 3);
        payload[4] = (byte) (serial.equals(requestedSerial) ? 0 : 1);
        System.arraycopy(kp(), 0, payload, 5, 2);
        long number = Long.parseLong(serial.replaceAll("\\D", "0"));
        for (int i = 0; i < 4; i++) {
            payload[7 + i] = (byte) (number >> (8 * (3 - i)));
        }
        System.arraycopy(MAC, 0, payload, 11, 6);
        payload[17] = (byte) MODULE;
        System.arraycopy(VERSION, 0, payload, 18, 3);
        return frame('C', payload);
    }

    /** The 20-byte status frame ('M'). */
    synchronized String status() {
        byte[] p = new byte[20];
        System.arraycopy(kp(), 0, p, 0, 2);
        p[2] = (byte) pgms;
        p[3] = inside;
        p[4] = (byte) (low[0x0190] == 1 ? outside : 0);
        p[5] = electrifier;
        for (int i = 0; i < ZONES; i++) {
            p[6 + i / 2] |= (byte) (i % 2 == 0 ? zones[i] << 4 : zones[i]);
        }
        p[15] = (byte) problems;
        for (int i = 0; i < 3; i++) {
            p[16 + i] = (byte) (fired >> (8 * i));
        }
        p[19] = 0x0F;
        return frame('M', p);
    }

    /**
     * Runs one command frame from the app and returns the frames the panel answers with: an echo
     * of the command, then its new status; a programming read answers with the block read.
     */
    synchronized String[] execute(String hex) {
        byte[] bytes = decode(hex);
        byte command = bytes[3];
        byte[] payload = Arrays.copyOfRange(bytes, 4, bytes.length - 1);
        int arg = payload.length > 0 ? payload[0] & 0xFF : 0;
        switch (command) {
            case 'M':
                return new String[]{status()};
            case 'N':
            case 'O':
                setArea(arg, command == 'N');
                break;
            case 'P':
            case 'Q':
                if (arg >= 1 && arg <= 4) {
                    pgms = command == 'P' ? pgms | 1 << (arg - 1) : pgms & ~(1 << (arg - 1));
                }
                break;
            case 'R':
                for (int i = 0; i < ZONES; i++) {
                    boolean inhibit = i / 8 < payload.length && (payload[i / 8] & (0x80 >> (i % 8))) != 0;
                    if (inhibit) {
                        zones[i] = ZONE_INHIBITED;
                    } else if (zones[i] == ZONE_INHIBITED) {
                        zones[i] = ZONE_CLOSED;
                    }
                }
                break;
            case 'X':
                inside |= TRIGGERED;
                break;
            case 'D':
                int address = (payload[0] & 0xFF) << 8 | payload[1] & 0xFF;
                int amount = payload[2] & 0xFF;
                byte[] reply = new byte[5 + amount];
                System.arraycopy(payload, 0, reply, 0, 3);
                System.arraycopy(kp(), 0, reply, 3, 2);
                System.arraycopy(read(address, amount), 0, reply, 5, amount);
                return new String[]{frame('D', reply)};
            default:
                return new String[0];
        }
        return new String[]{frame(command, payload), status()};
    }

    /**
     * A disarm ends the alarm of the area's fired zones (the sensor stays open) and keeps the alarm
     * memory (0x80 and the fired register) until the next arming clears it.
     */
    private void setArea(int area, boolean arm) {
        byte state = arm ? AREA_ARMED : AREA_DISARMED;
        for (int i = 0; i < ZONES && (area == 1 || area == 2); i++) {
            int category = (low[0x00C0 + i * 10 + 8] & 0xF0) >> 4;
            if ((category == 2) != (area == 2)) {
                continue;
            }
            if (arm) {
                fired &= ~(1 << i);
            } else if (zones[i] == ZONE_FIRED) {
                zones[i] = ZONE_OPEN;
            }
        }
        if (area == 1) {
            inside = (byte) (arm ? state : state | inside & TRIGGERED);
        } else if (area == 2) {
            outside = (byte) (arm ? state : state | outside & TRIGGERED);
        } else if (area == 99) {
            electrifier = state;
        }
    }

    /** The serial ASCII of a connection frame ('C'). */
    static String connectSerial(String hex) {
        byte[] bytes = decode(hex);
        if (bytes[3] != 'C') {
            throw new IllegalArgumentException("not a connection frame");
        }
        return new String(bytes, 4, bytes.length - 5, StandardCharsets.US_ASCII);
    }

    static byte command(String hex) {
        return decode(hex)[3];
    }

    private static byte[] decode(String hex) {
        if (hex == null || hex.length() < 10 || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("bad frame");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte xor = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            xor ^= bytes[i];
        }
        if (bytes[0] != '|' || xor != bytes[bytes.length - 1]) {
            throw new IllegalArgumentException("bad frame");
        }
        return bytes;
    }

    private String frame(int command, byte[] payload) {
        byte[] bytes = new byte[payload.length + 5];
        bytes[0] = '|';
        bytes[1] = (byte) bytes.length;
        bytes[2] = sequence = (byte) ((sequence + 1) % 127);
        bytes[3] = (byte) command;
        System.arraycopy(payload, 0, bytes, 4, payload.length);
        for (int i = 0; i < bytes.length - 1; i++) {
            bytes[bytes.length - 1] ^= bytes[i];
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
