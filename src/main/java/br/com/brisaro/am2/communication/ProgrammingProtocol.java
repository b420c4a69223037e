package br.com.brisaro.am2.communication;

import android.util.Log;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.utils.ByteUtils;
import br.com.brisaro.am2.utils.MessageFramer;
import br.com.brisaro.am2.utils.StationModelMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contem as regras de negocio para o metodo de programacao linha a linha.
 * Cada tipo de central necessita de um tipo de comando diferente.
 *
 * @see br.com.brisaro.am2.utils.StationModelMapper
 */
abstract class ProgrammingProtocol extends BaseProtocol {

    /* Linhas guardadas: Numero da Linha, Linha */
    private LinkedHashMap<Integer, byte[]> lineData;
    /* Linhas a serem lidas */
    protected List<Integer> lineNumbers;
    /* Marca se está sendo feita uma leitura completa ou a partir dos dados atuais */
    private boolean restarting;
    /* Lista de linhas pendentes */
    private List<Integer> pendingLines;
    Map<Integer, Integer> lineSizes;
    private boolean active;

    /**
     * Classe para armazenar a central transferida
     */
    protected AbstractStationConfigSync storage = null;

    ProgrammingProtocol(AlarmStation station) {
        super(station);
        lineData = new LinkedHashMap<Integer, byte[]>();
        // getLineSizes and createStorage run here, before any subclass constructor body, so they
        // cannot rely on subclass fields.
        lineSizes = getLineSizes();
        this.active = false;
        this.storage = createStorage();
    }


    public byte[] buildFrame(Integer line, AlarmStation station) {
        switch (StationModelMapper.getModelType(station)) {
            case 1:
                return buildPollFrame(line);
            case 2:
                return buildLineFrame(line);
            default:
                return null;
        }
    }

    /**
     * Eight-byte frame whose last byte is the XOR of bytes 0 to 6. The line is cast to a byte, so
     * only its low 8 bits are sent.
     */
    private byte[] buildPollFrame(int line) {
        byte[] bFrame = new byte[8];
        bFrame[0] = (byte) 0xB3;
        bFrame[1] = (byte) 0x88;
        bFrame[2] = (byte) line;
        bFrame[3] = 0x00;
        bFrame[4] = 0x00;
        bFrame[5] = 0x00;
        bFrame[6] = 0x00;
        bFrame[7] = computeChecksum(bFrame);
        return bFrame;
    }


    /**
     * The line goes out big-endian in two bytes, followed by the low byte of its size. The line
     * must have an entry in lineSizes.
     */
    private byte[] buildLineFrame(Integer line) {
        byte[] bFrame = new byte[4];
        bFrame[0] = 0x44;
        bFrame[1] = ByteUtils.highByte(line);
        bFrame[2] = ByteUtils.lowByte(line);
        bFrame[3] = ByteUtils.lowByte(lineSizes.get(line));
        return new MessageFramer().frame(bFrame);

    }


    /*
     * Inicia a verificacao de conformidade entre as codificacoes de central e produto.
     * Se houver necessidade, faz a leitura da programacao da central
     */
    void startProgramming() throws SQLException {

        // A call while a transfer is active does nothing.
        if (!active) {
            /* Sem codificacao salva ou sem dados: le todas as linhas da central */
            if (!crcChecker.hasSavedCode() || station.getProgrammingData() == null) {
                this.restarting = true;
                beginProgramming();
                prepareLines();
            } else {
                if (!crcChecker.isSynced()) {
                    /* Le as linhas da central partindo dos dados atuais */
                    beginProgramming();
                    // Current data fills lineData before prepareLines. prepareLines then reserves
                    // only the first pending line, so the other lines keep their stored values.
                    storeProgrammingData(station.getProgrammingData());
                    this.restarting = false;
                    prepareLines();
                } else {
                    /* As codificacoes sao iguais */
                    finishProgramming();
                }
            }
        }
    }

    private void storeProgrammingData(byte[] programmingData) {
        List<Integer> lines = getLines();
        for (int i = 0; i < lines.size(); i++) {
            switch (StationModelMapper.getModelType(station)) {
                case 1:
                    lineData.put(lines.get(i), Arrays.copyOfRange(programmingData, i * 24, i * 24 + 24));
                    break;
                case 2:
                    // Model 2 lines vary in size, so the offset is the sum of the sizes of the
                    // lines listed before this one.
                    int offset = offsetOf(ByteUtils.toUnsigned(ByteUtils.highByte(lines.get(i))), ByteUtils.toUnsigned(ByteUtils.lowByte(lines.get(i))));
                    byte[] chunk = Arrays.copyOfRange(programmingData, offset, offset + lineSizes.get(lines.get(i)));
                    storeChunks(chunk, lines.get(i), chunk.length);
                    break;
            }
        }
    }

    /*
     * Define qual a lista de linhas a serem feitas a transferencia (em partes ou completa),
     * prepara para enviar a primeira linha
     */
    private void prepareLines() {

        /* Obtem a lista de linhas para a central em questao */
        lineNumbers = getLines();
        if (station.getProgrammingData() == null) {
            switch (StationModelMapper.getModelType(station)) {
                case 1:
                    station.setProgrammingData(new byte[lineNumbers.size() * 24]);
                    break;
                case 2:
                    station.setProgrammingData(new byte[totalSize(lineNumbers)]);
                    break;
            }
        }

        /* Inicializa a lista de linhas pendentes e pega a primeira linha */
        Integer firstLine = initPendingLines();

        // A full read drops all stored lines and reserves every line. A partial read reserves only
        // the line about to be requested.
        if (restarting) {
            clearLineData();
        } else {
            reserveLine(nextPendingLine());
        }

        sendLine(firstLine);
    }

    private void clearLineData() {
        lineData.clear();
        for (Integer line : lineNumbers) {
            reserveLine(line);
        }
    }

    private int totalSize(List<Integer> lineNumbers) {
        int result = 0;
        for (int i = 0; i < lineNumbers.size(); i++) {
            Integer line = lineNumbers.get(i);
            result += lineSizes.get(line);
        }
        return result;
    }

    /**
     * Reserva a(s) linha(s) no mapa de linhas de dados
     */
    private void reserveLine(int line) {
        switch (StationModelMapper.getModelType(station)) {
            case 1:
                lineData.put(line, null);
                break;
            case 2:
                int lineSize = lineSizes.get(line);
                // Model 2 entries are keyed by 16-byte chunk index, not by line number. A 32-byte
                // line at 0x20 reserves keys 2 and 3.
                Integer chunkId = line / 16;
                this.lineData.put(chunkId, null);
                for (int i = 16; i < lineSize - 1; i += 16, i++) {
                    lineData.put(++chunkId, null);
                }
                break;
        }
    }

    /*
     * Envia a linha para a central
     */
    private void sendLine(Integer line) {
        byte[] command = buildFrame(line, station);
        ConnectionManager.getInstance().sendCommand(command);
    }

    /*
     * Inicializa a lista de linhas pendentes (clone)
     */
    private Integer initPendingLines() {
        this.pendingLines = new ArrayList<Integer>(lineNumbers);
        return nextPendingLine();
    }

    /*
     * Notifica o recebimento de um frame de dados da central.
     * A resposta e processada somente se houver uma programacao ativa
     */
    public void onReceive(byte[] buffer, Integer length) throws SQLException {
        if (active) {
            Integer line = parseLineNumber(buffer);
            Log.i("Received line", "Hex: " + Integer.toHexString(line) + " / Dec: " + line);
            // Order matters here. Programming data must be updated before processResponse computes
            // the CRC over it. storeLine must drop the line from the pending list before the next
            // one is picked.
            copyLineData(line, buffer);
            storeLine(line, buffer);
            processResponse(line, buffer);
        }
    }

    /***
     * Atualiza a configuração da central em memória
     *
     * @param line numero de linha recebida
     * @param buf  bytes recebidos
     */
    private void copyLineData(Integer line, byte[] buf) {
        if (station == null || lineNumbers == null) {
            return;
        }
        byte[] config = station.getProgrammingData();
        int idx = lineNumbers.indexOf(line);
        if (idx < 0) {
            return;
        }
        switch (StationModelMapper.getModelType(station)) {
            case 1:
                // A model 1 reply carries two consecutive 24-byte lines starting at byte 2. Frames
                // that are short or would run past the buffer are skipped.
                if (config == null || buf.length < 2 + 48 || idx * 24 + 48 > config.length) {
                    break;
                }
                System.arraycopy(buf, 2, config, idx * 24, 48);
                break;
            case 2:
                if (config == null || buf.length < 7) {
                    break;
                }
                // Bytes 2 and 3 hold the line number, byte 4 the payload size, and the payload
                // starts at byte 7.
                int offset = offsetOf(ByteUtils.toUnsigned(buf[2]), ByteUtils.toUnsigned(buf[3]));
                int sizeLine = ByteUtils.toUnsigned(buf[4]);
                if (buf.length < 7 + sizeLine || offset < 0 || offset + sizeLine > config.length) {
                    break;
                }
                System.arraycopy(buf, 7, config, offset, sizeLine);
                break;
        }
    }

    /*
     * Offset (em bytes) da linha nos dados de programacao
     */
    private int offsetOf(int nroChunk, int chunk) {
        // With lines 0x00, 0x20 and 0x40 of 32, 32 and 16 bytes, line 0x40 starts at 64. The loop
        // stops at the first listed number not below the target, so the list must be ascending.
        int linha = (nroChunk * 256) + chunk;
        List<Integer> lineNumbers = getLines();
        int offset = 0;
        for (int i = 0; i < lineNumbers.size() && linha > lineNumbers.get(i); i++) {
            offset += lineSizes.get(lineNumbers.get(i));
        }
        return offset;
    }

    /*
     * Processa a resposta recebida da central de acordo com o estado da comunicacao.
     * Caso seja o final, chama o finishProgramming na interface.
     */
    private void processResponse(Integer line, byte[] bFrame) throws SQLException {
        // In a full read the CRC is computed only once every reserved entry has arrived, and the
        // result becomes the saved code.
        if (restarting) {
            if (isComplete()) {
                saveProgramming();
                int result = crcChecker.computeCrc16(this.station.getProgrammingData());
                crcChecker.setCurrentUserCode(result);
                crcChecker.saveUserProfile();
                finishProgramming();
            } else {
                resendLine(nextPendingLine());
            }
        } else {
            // In a partial read the CRC is recomputed after each line, and a match ends the
            // transfer early.
            int result = crcChecker.computeCrc16(this.station.getProgrammingData());
            Log.i("CRC per line", "Linha: " + Integer.toHexString(line) + " - Calculated CRC: "
                    + result + " / Message CRC: " + crcChecker.getCurrentUserCode() + " / Match: "
                    + crcChecker.isCurrentUserCode(result));
            if (crcChecker.isCurrentUserCode(result)) {
                saveProgramming();
                crcChecker.saveUserProfile();
                finishProgramming();
            } else {
                if (hasPendingLines()) {
                    Integer l = nextPendingLine();
                    reserveLine(l);
                    resendLine(l);
                } else {
                    Log.i("Received line", "Reiniciado o pedido de programação");
                    // If no lines are left and the CRC still does not match, fall back to a full
                    // read from scratch.
                    restarting = true;
                    prepareLines();
                }
            }
        }
    }

    /*
     * Notifica a interface que terminou a programacao
     */
    private void finishProgramming() throws SQLException {
        if (listener != null)
            listener.onStatusReceived();

        this.active = false;
    }

    /*
     * Notifica a interface que ira iniciar o recebimento
     */
    private void beginProgramming() {
        if (listener != null)
            listener.beginReceiving();
        this.active = true;
    }

    /*
     * Envia a proxima linha pendente para a central
     */
    private void resendLine(Integer line) {
        sendLine(nextPendingLine());
    }

    private Integer nextPendingLine() {
        // Returns the head of the pending list, which must not be empty.
        return pendingLines.get(0);
    }

    private boolean hasPendingLines() {
        return pendingLines.size() != 0;
    }

    /*
     * Salva a programacao na base de dados
     */
    private void saveProgramming() throws SQLException {

        this.storage.saveStation(this.station, lineData);

    }

    /* Retorna a criacao da classe de armazenamento conforme o produto
     */
    protected abstract AbstractStationConfigSync createStorage();

    /*
     * Verifica se todas as linhas foram recebidas
     */
    private boolean isComplete() {
        // Reserved entries stay null until received, so any null means data is still missing.
        return !(lineData.containsValue(null));
    }

    /*
     * Guarda a linha recebida e remove da lista de linhas pendentes
     */
    private void storeLine(Integer line, byte[] bFrame) {
        Integer nextLine = 0;
        switch (StationModelMapper.getModelType(station)) {
            case 1:

                // The frame holds the requested line and the one after it in getLines order, so
                // the received line must not be the last one listed.
                lineData.put(line, Arrays.copyOfRange(bFrame, 2, 26));

                int idx = lineNumbers.indexOf(line);
                nextLine = lineNumbers.get(idx + 1);
                lineData.put(nextLine, Arrays.copyOfRange(bFrame, 26, 50));

                break;
            case 2:
                byte[] chunk = Arrays.copyOfRange(bFrame, 7, ByteUtils.toUnsigned(bFrame[4]) + 7);

                storeChunks(chunk, line, chunk.length);

                break;
        }
        removePending(line, nextLine);
    }

    /*
     * Divide o chunk de dados por linha de 16 bytes cada
     */
    private void storeChunks(byte[] bytes, int line, int length) {
        // A 40-byte chunk for line 0x20 fills keys 2, 3 and 4, and copyOfRange pads the last one
        // with zeros.
        int idx = line / 16;
        lineData.put(idx, Arrays.copyOfRange(bytes, 0, 16));
        for (int i = 16; i < length; i += 16) {
            lineData.put(++idx, Arrays.copyOfRange(bytes, i, i + 16));
        }
    }

    /*
     * Remove as linhas recebidas da lista de linhas pendentes
     */
    private void removePending(Integer line, Integer nextLine) {
        if (this.pendingLines.contains(line))
            pendingLines.remove(pendingLines.indexOf(line));
        if (this.pendingLines.contains(nextLine))
            pendingLines.remove(pendingLines.indexOf(nextLine));
    }

    /**
     * Obtem o numero da linha recebido no frame
     */
    private Integer parseLineNumber(byte[] bFrame) {
        switch (StationModelMapper.getModelType(station)) {
            case 1:
                // Model 1 sends the line in byte 1, and model 2 sends it big-endian in bytes 2 and
                // 3. Other models yield 0.
                return ByteUtils.toUnsigned(bFrame[1]);
            case 2:
                return ByteUtils.toUnsigned(bFrame[2]) * 256 + ByteUtils.toUnsigned(bFrame[3]);
        }
        return 0;
    }

    /**
     * @return Retorna uma lista das linhas a serem lidas
     */
    protected abstract List<Integer> getLines();

    /***
     * @return Tamanho de cada linha, pelo numero da linha
     */
    protected abstract Map<Integer, Integer> getLineSizes();


    /**
     * Metodo para cancelar a programacao
     */
    public void cancel() {
        // This only stops frame handling. Pending lines and stored data stay as they are, and
        // startProgramming can run again.
        this.active = false;
    }

}
