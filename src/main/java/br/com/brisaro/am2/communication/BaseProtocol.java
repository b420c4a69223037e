package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;

/**
 * Classe base para os protocolos de programacao
 */
public abstract class BaseProtocol {

    protected AlarmStation station = null;
    protected AlarmSession crcChecker = null;
    protected CommandControl listener = null;

    public BaseProtocol(AlarmStation station) {
        this.station = station;
        this.crcChecker = new AlarmSession(station);
    }

    /*
     * Define o ouvinte da programação. Limitado a 1 ouvinte.
     */
    public void setListener(CommandControl listener) {
        this.listener = listener;
    }

    /***
     * Limpa o ouvinte da programacao, caso ele seja igual ao ouvinte
     */
    public void clearListener(CommandControl listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Computa o checksum de um frame de dados,
     * XOR do primeiro byte ate o penultimo
     */
    protected static byte computeChecksum(byte[] buffer) {
        // XOR of bytes 0 through length-2. The last byte is skipped because it holds the checksum,
        // and an empty buffer gives 0.
        byte result = 0;
        if (buffer.length != 0) {
            result = buffer[0];
            for (int i = 1; i < (buffer.length - 1); i++) {
                result = (byte) (result ^ buffer[i]);
            }
        }
        return result;
    }

    /**
     * Verifica o checksum do frame recebido, o ultimo byte do array
     * deve ser o checksum computado
     */
    public static boolean verifyChecksum(byte[] buffer) {
        // An empty frame has no checksum byte, so it is rejected here.
        if (buffer.length == 0) {
            return false;
        }

        byte checksum = computeChecksum(buffer);
        byte originalChecksum = buffer[buffer.length - 1];
        // The last byte must equal the XOR of all the bytes before it.
        return Byte.valueOf(originalChecksum).equals(checksum);
    }
}
