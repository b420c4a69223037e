/*
 * Holds socket-layer constants and a few static helpers. The constants cover numeric error codes
 * with matching message strings, proxy and HAProxy protocol selectors, Winsock error numbers and a
 * ladder of socket states. The helpers do not depend on each other. They resolve a host name, test
 * whether an address is sixteen bytes wide, read an int from address bytes, turn a DNS lookup
 * outcome into a boolean or a typed exception, and round an int up to a power of two. No instance
 * state is kept.
 */
package ObnoRix.Base;

import java.net.InetAddress;
import java.net.UnknownHostException;

final public class SBSocket {
    /**
     * Sentinel results: -1 for a failed numeric call and null for a missing socket object.
     */
    public final static byte SOCKET_ERROR = -1;
    public final static Object INVALID_SOCKET = null;

    public final static byte elSocks4 = 0;
    public final static byte elSocks5 = 1;


    public final static byte bpFlexible = 0;
    public final static byte bpStrict = 1;

    /**
     * These codes run consecutively from 96257 to 96272. That equals ERROR_FACILITY_SOCKET plus
     * ERROR_SOCKET_PROTOCOL_ERROR_FLAG plus 1 through 16, e.g. 94208 + 2048 + 1 = 96257.
     */
    public final static int SB_SOCKET_ERROR_WINSOCK_INIT_FAILED  = 96257;
    public final static int SB_SOCKET_ERROR_WRONG_SOCKET_STATE  = 96258;
    public final static int SB_SOCKET_ERROR_NOT_A_SOCKET  = 96259;
    public final static int SB_SOCKET_ERROR_INVALID_ADDRESS = 96260;
    public final static int SB_SOCKET_ERROR_ACCEPT_FAILED = 96261;
    public final static int SB_SOCKET_ERROR_ADDRESS_FAMILY_MISMATCH=96262;
    public final static int SB_SOCKET_ERROR_INVALID_SOCKET_TYPE = 96263;
    public final static int SB_SOCKET_ERROR_SOCKS_NEGOTIATION_FAILED = 96264;
    public final static int SB_SOCKET_ERROR_SOCKS_AUTH_FAILED = 96265;
    public final static int SB_SOCKET_ERROR_SOCKS_FAILED_TO_RESOLVE_DESTINATION_ADDRESS = 96266;
    public final static int SB_SOCKET_ERROR_DNS_SECURITY_FAILURE = 96267;
    public final static int SB_SOCKET_ERROR_DNS_TIMEOUT = 96268;
    public final static int SB_SOCKET_ERROR_WEBTUNNEL_NEGOTIATION_FAILED = 96269;
    public final static int SB_SOCKET_ERROR_TIMEOUT = 96270;
    public final static int SB_SOCKET_ERROR_NO_PROXY_HEADER = 96271;
    public final static int SB_SOCKET_ERROR_WRONG_PROXY_HEADER = 96272;

    /**
     * Equals ERROR_FACILITY_SOCKET + 1, without the protocol error flag added.
     */
    public final static int SB_SOCKET_ERROR_CONN_CLOSED_BY_USER = 94209;
    public final static short ERROR_SOCKET_PROTOCOL_ERROR_FLAG = 2048;
    public final static int ERROR_FACILITY_SOCKET = 94208;
    final static String sWinsockInitFailed = "Winsock initialization failed";
    final static String sInternalError = "Internal error";
    final static String sOperationFailed = "Operation failed";
    final static String sNotASocket = "Not a socket";
    final static String sInvalidAddress = "Invalid address";
    final static String sAcceptFailed = "Accept failed";
    final static String sSocketNotConnected = "Socket not connected";

    /**
     * String.format patterns: %d takes an int and %s a string, in that order.
     */
    final static String sWrongSocketState = "Wrong socket state %d in %s";
    final static String sAddressFamilyMismatch = "Socket handle is IPv6 and could not be used with IPv4 address";
    final static String sInvalidSocketType = "Invalid socket type %d in %s";
    final static String sSocksNegotiationFailed = "Socks negotiation failed with error %d";
    final static String sNoDNSServers = "No DNS servers specified and no system servers obtained";

    final static String sTimeout = "Timeout";
    final static String sCantReceiveProxyHeader = "Could not receive expected proxy header";
    final static String sInvalidProxyHeader = "Expected proxy header not valid";

    public final static int istStream = 0;
    public final static int istDatagram = 1;

    final static short DEF_BUFFER_SIZE = 16384;

    final static short DEF_TIMEOUT = -5536;

    final static String sDefaultUserAgent ="User-agent: ObnoRix";

    public final static byte saNoAuthentication = 0;
    public final static byte saUsercode = 0x01;

    public final static byte wtaNoAuthentication = 0;
    public final static byte wtaBasic = 1;
    public final static byte wtaDigest = 2;

    public final static byte wtaNTLM = 3;

    /**
     * Bounds of the 0 to 3 range of the constants above, so a loop from wtaFirst to wtaLast visits
     * each of them.
     */
    public final static byte wtaFirst = wtaNoAuthentication;
    public final static byte wtaLast = wtaNTLM;

    public final static short SB_MAX_PROXY_HEADER_SIZE = 536;

    public final static byte SB_HAPROXY_CMD_LOCAL = 0;
    public final static byte SB_HAPROXY_CMD_PROXY = 1;

    public final static byte SB_HAPROXY_AF_UNSPEC = 0;
    public final static byte SB_HAPROXY_AF_INET   = 1;
    public final static byte SB_HAPROXY_AF_INET6  = 2;
    public final static byte SB_HAPROXY_AF_UNIX   = 3;

    public final static byte SB_HAPROXY_PROT_UNSPEC = 0;
    public final static byte SB_HAPROXY_PROT_STREAM/*SB_HAPROXY_PROT_TCP*/ = 1;
    public final static byte SB_HAPROXY_PROT_DGRAM/*SB_HAPROXY_PROT_UDP*/  = 2;

    final static String HAPROXY_HEADER_V1_STR = "PROXY ";
    static TByteArrayConst HAPROXY_HEADER_V1 = new TByteArrayConst();

    final static String HAPROXY_PROTOCOL_TCP4_STR = "TCP4";
    static TByteArrayConst HAPROXY_PROTOCOL_TCP4 = new TByteArrayConst();

    final static String HAPROXY_PROTOCOL_TCP6_STR = "TCP6";
    static TByteArrayConst HAPROXY_PROTOCOL_TCP6 = new TByteArrayConst();

    final static String HAPROXY_PROTOCOL_UNKNOWN_STR = "UNKNOWN";
    static TByteArrayConst HAPROXY_PROTOCOL_UNKNOWN = new TByteArrayConst();

    /**
     * Aliases: TCP shares value 1 with STREAM and UDP shares value 2 with DGRAM.
     */
    public final static byte SB_HAPROXY_PROT_TCP = SB_HAPROXY_PROT_STREAM;
    public final static byte SB_HAPROXY_PROT_UDP = SB_HAPROXY_PROT_DGRAM;

    final static String HAPROXY_HEADER_V2_STR = "\r\n\r\n\000\r\nQUIT\n";
    static TByteArrayConst HAPROXY_HEADER_V2 = new TByteArrayConst();

    /**
     * Winsock error numbers; the SB_SOCKET_ERROR_CODE_ constants below repeat the same values
     * under other names.
     */
    public final static short WSAEINPROGRESS = 10036;
    public final static short WSAEISCONN = 10056;
    public final static short WSAEADDRINUSE = 10048;
    public final static short WSAEWOULDBLOCK = 10035;
    public final static short WSAESHUTDOWN = 10058;
    public final static short WSAECONNRESET = 10054;
    public final static short WSAETIMEDOUT = 10060;

    public final static short SB_SOCKET_ERROR_CODE_ADDRINUSE = WSAEADDRINUSE;
    public final static short SB_SOCKET_ERROR_CODE_CONNRESET = WSAECONNRESET;
    public final static short SB_SOCKET_ERROR_CODE_INPROGRESS = WSAEINPROGRESS;
    public final static short SB_SOCKET_ERROR_CODE_ISCONN = WSAEISCONN;
    public final static short SB_SOCKET_ERROR_CODE_SHUTDOWN = WSAESHUTDOWN;
    public final static short SB_SOCKET_ERROR_CODE_TIMEDOUT = WSAETIMEDOUT;
    public final static short SB_SOCKET_ERROR_CODE_WOULDBLOCK = WSAEWOULDBLOCK;


    final static byte SD_RECEIVE = 0;
    final static byte SD_SEND = 1;
    final static byte SD_BOTH = 2;


    /**
     * Returns InetAddress.getByName's result, which throws UnknownHostException when the name
     * cannot be resolved.
     */
    static final InetAddress resolveHostName(String hostName, boolean preferIPv4) throws UnknownHostException {
        return InetAddress.getByName(hostName);
    }

    public final static boolean isIPv6Address(InetAddress address) {
        // A 16-byte array means IPv6, so a 4-byte IPv4 address gives false, and so does a null
        // array, counted as length 0.
        byte[] ipaddr = address.getAddress();
        int addr_len = ipaddr != null ? ipaddr.length : 0;

        return addr_len == 16;
    }


    /**
     * Consecutive state values 0 to 6, from issNotASocket up to issConnecting. Each is derived
     * from the one before, so inserting a state shifts every later value.
     */
    public final static int issNotASocket = 0;
    public final static int issInitializing = issNotASocket + 1;
    public final static int issInitialized = issInitializing + 1;
    public final static int issBound = issInitialized + 1;
    public final static int issConnected = issBound + 1;
    public final static int issListening = issConnected + 1;
    public final static int issConnecting = issListening + 1;

    /**
     * self is the lookup status and code a set of error bits. With DNSSEC on and a status other
     * than 42754, a code sharing no bit with allowed_errors throws a security failure. Example:
     * allowed 0x03 with code 0x04 gives 0 and throws, while code 0x02 passes. A code of 0 never
     * shares a bit.
     */
    static final boolean checkLookupResult(boolean dnssec_enabled, byte allowed_errors, int self, byte code) {
        boolean result = false;

        allowed_errors = (byte) (allowed_errors & 0xFF);
        code = (byte) (code & 0xFF);

        // 42755: lookup timed out
        if (self == 42755) {
            throw new EElDNSSECTimeoutError();
        }

        // 42754: no data returned, security status is not checked
        if (dnssec_enabled && (self != 42754) &&
                ((allowed_errors & code & 0xFF) == 0)) {
            throw new EElDNSSECSecurityFailureError(code);
        }

        // Only status 0 returns true; any other status that got past the checks, 42754 included,
        // returns false instead of throwing.
        result = (self == 0);
        return result;
    }

    static final int addressToInt(InetAddress address)
    {
        int Result = -1;

        // Passes the converted address bytes to SBUtils.getUInt32 at offset 0; a null address
        // throws NullPointerException at getAddress.
        Result = SBUtils.getUInt32(SBUtils.jByteArrayToByteArray(address.getAddress()), 0);
        return Result;
    }

    private final static void finalizeImplicit() {
    }

    // rounds up to the next power of two
    static final int clp2(int v)
    {
        // Subtracting one first keeps exact powers unchanged; the shifts copy the top set bit into
        // every lower bit. Example: 5 becomes 4 (100), the ORs give 7 (111), and 7 + 1 = 8; 8
        // returns 8. Input 0 becomes -1, stays all ones and wraps back to 0. Inputs above 2^30
        // overflow to Integer.MIN_VALUE.
        v = v - 1;
        v = v | (v >>> 1);
        v = v | (v >>> 2);
        v = v | (v >>> 4);
        v = v | (v >>> 8);
        v = v | (v >>> 16);

        return v + 1;
    }

    /**
     * As a static boolean it starts false until assigned.
     */
    static boolean SocketsIPv6Enabled;
}
