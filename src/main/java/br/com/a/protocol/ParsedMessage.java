/*
 * Decodes a command's payload into named fields in a sorted map, which parse then reads back by
 * name. The constructor picks one layout from the command byte, or the status layout when force is
 * set. The disconnect flag switches commands C and D to alternate layouts. Single bytes are stored
 * as Byte and longer fields as byte arrays. Commands with an empty case store nothing, so any
 * later parse call on them throws.
 */
package br.com.a.protocol;

import br.com.a.api.Parser;
import br.com.a.error.HeaderException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class ParsedMessage implements Parser, Serializable {
  /**
   * Filled only during construction; TreeMap rejects a null key, so parse(null) throws
   * NullPointerException.
   */
  private final Map<String, Object> fields = new TreeMap<String, Object>();

  public ParsedMessage(byte command, byte[] buffer, boolean disconnect) throws HeaderException {
    this(command, buffer, disconnect, false);
  }

  public ParsedMessage(byte command, byte[] buffer) throws HeaderException {
    this(command, buffer, false);
  }

  /**
   * Arrays.copyOfRange pads with zeros when a range runs past the buffer end, but throws when its
   * start lies beyond the end. Such exceptions escape unchecked, except in the default branch.
   */
  public ParsedMessage(byte command, byte[] buffer, boolean disconnect, boolean force) throws HeaderException {

    if(force) {
      parseStatus(buffer);
    } else {
      switch (command) {
        case ((byte) 0x65): //e
          parseEvent(buffer);
          break;
        case ((byte) 0x43):  //C
          if (disconnect) {
            parsePassword(buffer);
          } else {
            parseModuleVersion(buffer);
          }
          break;
        case ((byte) 0x44):  //D
          if (disconnect) {
            parseEnd(buffer);
          } else {
            parseEndData(buffer);
          }
          break;
        case ((byte) 0x66): //f
          parseModule(buffer);
          break;
        case ((byte) 0x69): //i
          break;
        case ((byte) 0x68): //h
          parseStatus(buffer);
          break;

        case ((byte) 0x61): //a
          break;
        case ((byte) 0x4E):  //N
          parsePartition(buffer);
          break;
        case ((byte) 0x4D):  //M
          parseStatus(buffer);
          break;
        case ((byte) 0x51):  //Q
          parseProgramAlt(buffer);
          break;
        case ((byte) 0x50):  //P
          parseProgram(buffer);
          break;
        case ((byte) 0x4F):  //O
          parsePartitionAlt(buffer);
          break;
        case ((byte) 0x52):  //R
          parseInhibit(buffer);
          break;
        case ((byte) 0x58):  //X
          parsePanic(buffer);
          break;
        // (byte) -103 is 0x99, outside the ASCII range of the other cases; this branch only logs
        // and stores no fields.
        case ((byte) -103):
          logDisconnect();
          break;
        case ((byte)0x60): //`
          break;
        case ((byte)0x63):  //c
          break;
        case ((byte)0x64):  //d
          break;
        case ((byte)0x22):  //"
          break;
        case ((byte)0x46):  //F
          break;
        case ((byte)0x62): //b
          break;
        default:
          // Any exception from parseCommand becomes HeaderException: an empty buffer fails on the
          // RESULT range starting at 1, while a one-byte buffer passes with RESULT padded to 0.
          try {
            parseCommand(buffer);
          } catch (Exception e) {
            throw new HeaderException("Command not found");
          }
      }
    }
  }

  private void parseEvent(byte[] message) {
    // With an empty buffer, EVENT becomes 0, but AREA then throws because its range starts past
    // the end.
    fields.put("EVENT", Arrays.copyOfRange(message, 0, 1)[0]);
    fields.put("AREA", Arrays.copyOfRange(message, 1, 2)[0]);
  }

  private void parseCommand(byte[] message) {
    fields.put("COMMAND", Arrays.copyOfRange(message, 0, 1)[0]);
    fields.put("RESULT", Arrays.copyOfRange(message, 1, 2)[0]);
  }

  /**
   * Lays out 20 bytes at offsets 0 to 19; any buffer of at least 19 bytes completes, with missing
   * bytes read as 0.
   */
  private void parseStatus(byte[] message) {
    fields.put("KP", Arrays.copyOfRange(message, 0, 2));
    fields.put("PGM", Arrays.copyOfRange(message, 2, 3)[0]);
    fields.put("PART", Arrays.copyOfRange(message, 3, 5));
    fields.put("ELET", Arrays.copyOfRange(message, 5, 6)[0]);
    fields.put("ZONA", Arrays.copyOfRange(message, 6, 15));
    fields.put("PROB", Arrays.copyOfRange(message, 15, 16)[0]);
    fields.put("REGISTRO_DE_DISPARO", Arrays.copyOfRange(message, 16, 19));
    fields.put("PGM_PROGRAMADA", Arrays.copyOfRange(message, 19, 20)[0]);
  }

  private void parsePassword(byte[] message) {
    // Stores the caller's array itself, not a copy, so later changes to it show through parse.
    fields.put("PASSWORD", message);
  }

  /**
   * Needs at least 18 bytes, where VER_ETH starts; the full layout is 21 bytes.
   */
  private void parseModuleVersion(byte[] message) {
    fields.put("MOD", Arrays.copyOfRange(message, 0, 1)[0]);
    fields.put("VER", Arrays.copyOfRange(message, 1, 4));
    fields.put("RESULT", Arrays.copyOfRange(message, 4, 5)[0]);
    fields.put("KP", Arrays.copyOfRange(message, 5, 7));
    fields.put("NS", Arrays.copyOfRange(message, 7, 11));
    fields.put("MAC", Arrays.copyOfRange(message, 11, 17));
    fields.put("MOD_ETH", Arrays.copyOfRange(message, 17, 18)[0]);
    fields.put("VER_ETH", Arrays.copyOfRange(message, 18, 21));
  }

  private void parseModule(byte[] message) {
    fields.put("MOD", Arrays.copyOfRange(message, 0, 1)[0]);
    fields.put("VER", Arrays.copyOfRange(message, 1, 4));
  }

  /**
   * Only prints to standard output; the fields map stays empty.
   */
  private void logDisconnect() {
    System.out.println("parseDisconnectAlarmStationFromCloudServerMessage");
  }

  private void parsePartition(byte[] message) {
    fields.put("PART", Arrays.copyOfRange(message, 0, 1)[0]);
  }

  private void parsePartitionAlt(byte[] message) {
    fields.put("PART", Arrays.copyOfRange(message, 0, 1)[0]);
  }

  private void parseProgram(byte[] message) {
    fields.put("PGM", Arrays.copyOfRange(message, 0, 1)[0]);
  }

  private void parseProgramAlt(byte[] message) {
    fields.put("PGM", Arrays.copyOfRange(message, 0, 1)[0]);
  }

  private void parseInhibit(byte[] message) {
    fields.put("INIBE", Arrays.copyOfRange(message, 0, 3));
  }

  private void parsePanic(byte[] message) {
    fields.put("PANICO", Arrays.copyOfRange(message, 0, 1)[0]);
  }

  /**
   * Needs at least 2 bytes: END is the first two and QDE the third.
   */
  private void parseEnd(byte[] message) {
    fields.put("END", Arrays.copyOfRange(message, 0, 2));
    fields.put("QDE", Arrays.copyOfRange(message, 2, 3)[0]);
  }

  private void parseEndData(byte[] message) {
    fields.put("END",Arrays.copyOfRange(message,0,2));
    fields.put("QDE",Arrays.copyOfRange(message,2,3)[0]);
    fields.put("KP",Arrays.copyOfRange(message,3,5));
    // DADOS takes everything after five bytes: an 8-byte buffer gives 3 bytes, exactly 5 gives an
    // empty array, and 3 or 4 throws IllegalArgumentException.
    fields.put("DADOS", Arrays.copyOfRange(message,5,message.length));
  }

  @Override
  public Object parse(String key) throws HeaderException {
    Object result;
    // Keys are case-sensitive and must match the stored names exactly, such as KP or DADOS.
    if(fields.containsKey(key)) {
      result = fields.get(key);
    } else {
      throw new HeaderException("Key[" + key + "] not found");
    }
    return result;
  }
}
