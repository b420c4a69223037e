/*
 * Exposes the RESULT field of a parsed response as one byte, calling the Parser on every read.
 */
package br.com.a.protocol.response;

import br.com.a.api.Parser;
import br.com.a.error.HeaderException;

public class ResultResponse {

    private Parser reader;

    public ResultResponse(Parser reader) {
        this.reader = reader;
    }

    public byte getResult() throws HeaderException {
        return (Byte) reader.parse("RESULT");
    }
}
