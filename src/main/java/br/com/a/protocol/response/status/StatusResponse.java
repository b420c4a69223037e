/*
 * Wraps a Parser and exposes the END, KP and DADOS fields as byte arrays and QDE as a single byte,
 * and each getter calls parse for its field on every call. toString calls all four getters in turn
 * to build a multi-line hex dump of the response.
 */
package br.com.a.protocol.response.status;

import br.com.a.api.Parser;
import br.com.a.error.HeaderException;
import br.com.a.util.ByteUtils;

public class StatusResponse {

    private Parser reader;

    public StatusResponse(Parser reader) {
        this.reader = reader;
    }

    public byte[] getEnd() throws HeaderException {
        return (byte[]) reader.parse("END");
    }

    public byte getQde() throws HeaderException {
        return (Byte) reader.parse("QDE");
    }

    public byte[] getKp() throws HeaderException {
        return (byte[]) reader.parse("KP");
    }

    public byte[] getDados() throws HeaderException {
        return (byte[]) reader.parse("DADOS");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StatusResponse.class.getName() + ": " + "{");

        // If any getter throws, the stack trace is printed and the string still closes with "}",
        // holding only the fields appended before the failure.
        try {
            sb.append("\n");
            sb.append("END:" + ByteUtils.toHex(getEnd()));

            sb.append("\n");
            // QDE is a single byte, so it is wrapped in a one-element array for toHex; for
            // example, 0x05 prints as "05".
            sb.append("QDE:" + ByteUtils.toHex(new byte[] { getQde() }));

            sb.append("\n");
            sb.append("KP:" + ByteUtils.toHex(getKp()));

            sb.append("\n");
            sb.append("DADOS:" + ByteUtils.toHex(getDados()));
            sb.append("\n");

        } catch (HeaderException e) {
            e.printStackTrace();
        }

        sb.append("}");
        return sb.toString();
    }
}
