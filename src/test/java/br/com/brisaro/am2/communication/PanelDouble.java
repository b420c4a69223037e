package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.utils.StationModelMapper;

/**
 * Test double of the transport behind the licence check: stands where ConnectionManager holds its
 * SslClientConnection and answers each request as the panel would (frame layouts of the panel
 * protocol), so the app's own classes carry the reply from there on. No TLS client is built.
 */
public class PanelDouble extends SslClientConnection {

    /** What the panel answers to one request. */
    public interface Replies {
        byte[] reply(byte[] request);
    }

    private final Replies replies;
    private boolean active = true;

    public PanelDouble(Replies replies) {
        super(true);
        this.replies = replies;
    }

    /** Puts the double where ConnectionManager keeps its transport. */
    public static PanelDouble plug(Replies replies) {
        PanelDouble panel = new PanelDouble(replies);
        ConnectionManager.getInstance().socket = panel;
        return panel;
    }

    @Override
    protected void setupClient() {
    }

    @Override
    protected void disconnect() {
        active = false;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public byte[] sendRequest(byte[] msg, AlarmStation station) {
        byte[] buffer = new byte[StationModelMapper.getModelType(station) == 1 ? 57 : 256];
        byte[] reply = replies.reply(msg);
        System.arraycopy(reply, 0, buffer, 0, Math.min(reply.length, buffer.length));
        return buffer;
    }

    /** A type-1 reply: the bytes, padded to the 57 read, XOR of all before it in the last. */
    public static byte[] type1(int... bytes) {
        byte[] frame = new byte[57];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        frame[56] = BaseProtocol.computeChecksum(frame);
        return frame;
    }

    public static int modelByte(PanelModel model) {
        switch (model) {
            case ACTIVE_32_DUO: return 0xA0;
            case ACTIVE_20_ULTRA: return 0xA1;
            case ACTIVE_20_ETHERNET: return 0xA3;
            default: return 0xA4;
        }
    }
}
