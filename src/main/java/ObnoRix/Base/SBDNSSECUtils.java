/*
 * Converts DNS enumeration values to the numeric codes used in DNS messages and back, reads and
 * writes domain names, IP addresses and length-prefixed strings in byte buffers, and inspects or
 * orders domain names given as text. writeDomainName, writeIPv4Address and writeString share one
 * convention: buffer is a one-element holder whose [0] is the output array, and index is a
 * one-element cursor that they advance past the bytes they append, so the caller must size the
 * array beforehand. readDomainName instead uses a short[] cursor read as an unsigned 16-bit
 * offset. The enum-to-code methods throw EElDNSSECError on unmapped values, while the code-to-enum
 * methods fall back to an unknown enum value.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

final public class SBDNSSECUtils
{
  /**
   * Maps the enum by its ordinal, so only ordinals 1 to 20 have a code; any other ordinal throws
   * rather than producing a number that would be written into a message.
   */
  final public static short resourceTypeToCode(TSBDNSResourceType resType) 
  {
    short Result = 0;
    switch (resType.fpcOrdinal())
    {
      case 1: 
        Result = 1;
        break;
      case 2: 
        Result = 2;
        break;
      case 3: 
        Result = 5;
        break;
      case 4: 
        Result = 6;
        break;
      case 5: 
        Result = 11;
        break;
      case 6: 
        Result = 12;
        break;
      case 7: 
        Result = 13;
        break;
      case 8: 
        Result = 14;
        break;
      case 9: 
        Result = 15;
        break;
      case 10: 
        Result = 16;
        break;
      case 11: 
        Result = 28;
        break;
      case 12: 
        Result = 33;
        break;
      case 13: 
        Result = 41;
        break;
      case 14: 
        Result = 43;
        break;
      case 15: 
        Result = 46;
        break;
      case 16: 
        Result = 47;
        break;
      case 17: 
        Result = 48;
        break;
      case 18: 
        Result = 50;
        break;
      case 19: 
        Result = 51;
        break;
      case 20: 
        Result = 255;
        break;
      default: 
        throw new EElDNSSECError(42802, "Invalid resource type");
    };
    return Result;
  }
  
  
  final public static TSBDNSResourceType resourceCodeToType(short resCode) 
  {
    TSBDNSResourceType Result = TSBDNSResourceType.dnsUnknownResource;
    int C = 0;
    // The short is read as unsigned, so (short)-1 becomes 65535; that value, 0, and every code not
    // listed below leave the result at dnsUnknownResource.
    C = resCode & 0xffff;
    if (C >= 1)
      switch ((C & 65535))
      {
        case (1 & 65535): 
          Result = TSBDNSResourceType.dnsIPv4Address;
          break;
        case (2 & 65535): 
          Result = TSBDNSResourceType.dnsNameServer;
          break;
        case (5 & 65535): 
          Result = TSBDNSResourceType.dnsCanonicalName;
          break;
        case (6 & 65535): 
          Result = TSBDNSResourceType.dnsStartOfAuthority;
          break;
        case (11 & 65535): 
          Result = TSBDNSResourceType.dnsWellKnownService;
          break;
        case (12 & 65535): 
          Result = TSBDNSResourceType.dnsDomainNamePointer;
          break;
        case (13 & 65535): 
          Result = TSBDNSResourceType.dnsHostInfo;
          break;
        case (14 & 65535): 
          Result = TSBDNSResourceType.dnsMailInfo;
          break;
        case (15 & 65535): 
          Result = TSBDNSResourceType.dnsMailExchange;
          break;
        case (16 & 65535): 
          Result = TSBDNSResourceType.dnsTextStrings;
          break;
        case (28 & 65535): 
          Result = TSBDNSResourceType.dnsIPv6Address;
          break;
        case (33 & 65535): 
          Result = TSBDNSResourceType.dnsServiceLocation;
          break;
        case (41 & 65535): 
          Result = TSBDNSResourceType.dnsExtensions;
          break;
        case (43 & 65535): 
          Result = TSBDNSResourceType.dnsDelegationSigner;
          break;
        case (46 & 65535): 
          Result = TSBDNSResourceType.dnsSignature;
          break;
        case (47 & 65535): 
          Result = TSBDNSResourceType.dnsNextSecure;
          break;
        case (48 & 65535): 
          Result = TSBDNSResourceType.dnsPublicKey;
          break;
        case (50 & 65535): 
          Result = TSBDNSResourceType.dnsNextSecure3;
          break;
        case (51 & 65535): 
          Result = TSBDNSResourceType.dnsNextSecure3Param;
          break;
        case (255 & 65535): 
          Result = TSBDNSResourceType.dnsAll;
          break;
      };
    return Result;
  }
  
  
  /**
   * Expects at least 16 bytes and renders eight 16-bit groups read through SBUtils.swapUInt16,
   * each as four hex digits joined by ':', with no shortening of zero groups, so the result is
   * always 39 characters long.
   */
  final public static String iPv6ToString(byte[] address) 
  {
    String Result = SBStrUtils.EmptyString;
    int I = 0;
    int C = 0;
    StringBuilder sb = new StringBuilder();
    try
    {
      I = 0;
      do
      {
        C = SBUtils.swapUInt16(address, I) & 0xffff;
        if (I > 0)
          sb.append( ':');
        sb.append( SBUtils.intToHex(C, 4));
        I += 2;
      }
      while (!(I == 16));
    }
    finally
    {
      Result = sb.toString();
    }
    return Result;
  }
  
  
  /**
   * Reads a name starting at index[0] and advances index[0] past it, joining labels with '.' and
   * adding no trailing dot; if the data runs out, the labels read so far are returned.
   */
  final public static String readDomainName(byte[] data, short[] index) 
  {
    String Result = SBStrUtils.EmptyString;
    String Domain = SBStrUtils.EmptyString;
    short Offs = 0;
    int LabelLen = 0;
    int LabelPos = 0;
    while ((data != null ? data.length : 0) > (index[0] & 0xffff))
    {
      LabelPos = index[0] & 0xffff;
      // A length byte above 63 is taken as a pointer, one from 1 to 63 as a label, and 0 as the
      // end of the name.
      LabelLen = data[index[0] & 0xffff] & 0xff;
      index[0] = (short)((index[0] & 0xffff) + 1);
      if (LabelLen > 63)
      {
        // compression pointer: the low 6 bits and the next byte hold the offset of the rest of the name;
        // it is only followed when it refers to data located before the pointer itself
        Offs = (short)((LabelLen & 63) << 8);
        if ((data != null ? data.length : 0) > (index[0] & 0xffff))
        {
          Offs |= data[index[0] & 0xffff] & 0xff;
          index[0] = (short)((index[0] & 0xffff) + 1);
          // Example: a pointer at position 20 with bytes C0 04 gives offset 4, which is below 20,
          // so the name at offset 4 is read and appended. A pointer to its own position or later
          // is skipped, which keeps it from recursing forever.
          if ((Offs & 0xffff) < LabelPos)
          {
            if ((Domain == null ? 0 : Domain.length()) > 0)
              Domain = Domain + '.';
            // The recursive call gets its own cursor, so the caller's index[0] stays just after
            // the two pointer bytes.
            Domain = Domain + readDomainName(data, new short[]{ Offs });
          }
        }
        // A pointer always ends the name, whether or not it was followed.
        Result = Domain;
        return Result;
      }
      if (LabelLen > 0)
      {
        // A length byte in the last position of the data ends the loop with the name built so far.
        if ((data != null ? data.length : 0) <= (index[0] & 0xffff))
          break;
        // Clips the label to the bytes that remain, so a truncated label yields only the bytes
        // present.
        LabelLen = (int)SBUtils.min((long)LabelLen, (long)((data != null ? data.length : 0) - (index[0] & 0xffff))) & 0xff;
        if ((Domain == null ? 0 : Domain.length()) > 0)
          Domain = Domain + '.';
        Domain = Domain + SBUtils.stringOfBytes(data, index[0] & 0xffff, LabelLen);
        index[0] = (short)((index[0] & 0xffff) + LabelLen);
      }
      // A zero length byte ends the name after index[0] has moved past it.
      if (LabelLen == 0)
        break;
    }
    Result = Domain;
    return Result;
  }
  
  /**
   * Carries the state of writeDomainName into writeLabel: Buffer and Index are the caller's
   * holders, Data holds the name bytes, B is the length of the label being collected and Start is
   * its first offset in Data.
   */
  final private static class DomainNameWriteState
  {
    public byte[][] Buffer;
    public int[] Index;
    public byte[] Data;
    public byte B;
    public int Start;
  
    public byte[] spareData;
    public byte spareB;
    public int spareStart;
  };
  
  /**
   * Appends the length byte B and then B bytes of Data from Start, moving Index past both. With B
   * = 0 only one zero byte is written, which is how the name terminator is produced. buffer[0]
   * must have room for all of it.
   */
  private static void writeLabel(DomainNameWriteState state)
  {
    state.Buffer[0][state.Index[0]] = (byte)(state.B & 0xff);
    state.Index[0]++;
    if ((state.B & 0xff) > 0)
    {
      SBUtils.sbMove(state.Data, state.Start, state.Buffer[0], state.Index[0], state.B & 0xff);
      state.Index[0] += state.B & 0xff;
    }
  }
  
  final public static void writeDomainName(String name, byte[][] buffer, int[] index) 
  {
    DomainNameWriteState state = new DomainNameWriteState();
    state.spareData = new byte[0];
    state.spareB = 0;
    state.spareStart = 0;
    
    state.Index = index;
    state.Buffer = buffer;
    state.Data = SBUtils.bytesOfString(name);
    state.B = 0;
    state.Start = 0;
    
    int i = -1;
    
    if (((state.Data != null ? state.Data.length : 0) - 1) >= 0)
    {
      do
      {
        i = i + 1;
        // Byte 46 is the ASCII '.'; any other byte lengthens the current label. B is a byte, so a
        // label longer than 255 bytes wraps its length.
        if ((state.Data[i] & 0xff) != 46)
        {
          state.B = (byte)((state.B & 0xff) + 1);
        }
        else
        {
          // Each dot flushes the label collected so far; two dots in a row therefore write an
          // empty label, a zero byte, in the middle of the name.
          writeLabel(state);
          state.B = 0;
          state.Start = i + 1;
        }
      }
      while (!((state.Data != null ? state.Data.length : 0) - 1 <= i));
    }
    // Flushes the last label when the name has no trailing dot; with "a." the dot already flushed
    // "a", so only the terminator follows.
    if ((state.B & 0xff) > 0)
    {
      writeLabel(state);
      state.B = 0;
    }
    // Writes the zero-length terminator; an empty name produces only this single byte.
    writeLabel(state);

    // Hands the name bytes to SBUtils.releaseArray through a one-element holder and keeps whatever
    // the holder contains afterwards.
    byte[][] dataHolder = new byte[1][];
    system.fpc_initialize_array_dynarr(dataHolder, 0);
    dataHolder[0] = state.Data;
    SBUtils.releaseArray(dataHolder);
    state.Data = dataHolder[0];    
  }
  
  
  /**
   * Needs exactly four '.'-separated parts, each a decimal number from 0 to 255, and writes one
   * byte per part.
   */
  final public static void writeIPv4Address(String addressString, byte[][] buffer, int[] index) 
  {
    String[] addrParts = new String[0];
    byte I = 0;
    int okChar = 0;
    addrParts = SBStrUtils.stringSplit(addressString, '.', true);
    if ((addrParts != null ? addrParts.length : 0) == 4)
    {
      I = (byte)-1;
      
      try
      {
        do
        {
          I = (byte)(I + 1);
          okChar = Integer.parseInt(addrParts[I]);
          // Out-of-range values are turned into a NumberFormatException so they go through the
          // same catch as text that cannot be parsed.
          if ((okChar < 0) || (okChar > 255))
            throw new NumberFormatException(addrParts[I]);
          okChar = okChar & 0xff;
          
          buffer[0][index[0]] = (byte)okChar;
          index[0]++;
        }
        while (!(I >= 3));
      }
      catch(Exception E)
      {
        // Rethrows the original exception when SBUtils.defaultExceptionHandler returns true;
        // otherwise it is replaced by EElDNSSECError with the address text.
        if(SBUtils.defaultExceptionHandler(E))
          throw E;
        String[][] partsHolder = new String[1][];
        system.fpc_initialize_array_dynarr(partsHolder, 0);
        partsHolder[0] = addrParts;
        SBUtils.releaseArray(partsHolder);
        addrParts = partsHolder[0];
        throw new EElDNSSECError(42816, "Invalid IPv4 address: %s", addressString);
      }
    }
    else
    {
      String[][] partsHolder = new String[1][];
      system.fpc_initialize_array_dynarr(partsHolder, 0);
      partsHolder[0] = addrParts;
      SBUtils.releaseArray(partsHolder);
      addrParts = partsHolder[0];
      throw new EElDNSSECError(42816, "Invalid IPv4 address: %s", addressString);
    }
  }
  
  
  /**
   * Needs exactly eight ':'-separated groups, so forms that shorten runs of zero groups are
   * rejected with EElDNSSECError.
   */
  final public static void writeIPv6Address(String addressString, byte[][] buffer, int[] index) 
  {
    String[] addrParts = new String[0];
    byte I = 0;
    short addrPart = 0;
    addrParts = SBStrUtils.stringSplit(addressString, ':', true);
    if ((addrParts != null ? addrParts.length : 0) == 8)
    {
      I = (byte)-1;
      
      try
      {
        do
        {
          I = (byte)(I + 1);
          // Each group is prefixed with '$' before SBStrUtils.strToInt parses it, and only the low
          // 16 bits of the result are kept.
          addrPart = (short)(SBStrUtils.strToInt("$" + addrParts[I]) & 0xffff);

          // Writes the group into buffer at index through SBUtils.swapUInt16.
          SBUtils.swapUInt16(addrPart, buffer, index);          
        }
        while (!(I >= 7));
      }
      catch(Exception This)
      {
        // As in writeIPv4Address, the original exception is rethrown when the default handler asks
        // for it, and otherwise it is replaced by EElDNSSECError.
        if(SBUtils.defaultExceptionHandler(This))
          throw This;
        String[][] partsHolder = new String[1][];
        system.fpc_initialize_array_dynarr(partsHolder, 0);
        partsHolder[0] = addrParts;
        SBUtils.releaseArray(partsHolder);
        addrParts = partsHolder[0];
        throw new EElDNSSECError(42817, SBStrUtils.format("Invalid IPv6 address or unsupported format: %s",new Object[]{ addressString }));
      }
    }
    else
    {
      String[][] partsHolder = new String[1][];
      system.fpc_initialize_array_dynarr(partsHolder, 0);
      partsHolder[0] = addrParts;
      SBUtils.releaseArray(partsHolder);
      addrParts = partsHolder[0];
      throw new EElDNSSECError(42817, "Invalid IPv6 address or unsupported format: %s", addressString);
    }
  }
  
  
  /**
   * Writes one length byte followed by the string bytes. The length byte keeps only the low 8 bits
   * of L, so a 300-byte string gets length byte 44 while all 300 bytes are copied.
   */
  final public static void writeString(String str, byte[][] buffer, int[] index) 
  {
    byte[] P = SBUtils.bytesOfString(str);
    int L = (P != null ? P.length : 0);
    buffer[0][index[0]] = (byte)L;
    index[0]++;
    if (L > 0)
    {
      SBUtils.sbMove(P, 0, buffer[0], index[0], L);
      index[0] += L;
    }

    byte[][] pHolder = new byte[1][];
    system.fpc_initialize_array_dynarr(pHolder, 0);
    pHolder[0] = P;
    SBUtils.releaseArray(pHolder);
    P = pHolder[0];     
  }
  
  
  /**
   * Maps by ordinal; ordinals 12 and 13 both give 16, which is why rCodeToResponseCode needs
   * msgBADMODE to tell them apart. Any ordinal outside 1 to 19 throws.
   */
  final public static short responseCodeToRCode(TSBDNSResponseCode responseCode) 
  {
    short Result = 0;
    switch (responseCode.fpcOrdinal())
    {
      case 1: 
        Result = 0;
        break;
      case 2: 
        Result = 1;
        break;
      case 3: 
        Result = 2;
        break;
      case 4: 
        Result = 3;
        break;
      case 5: 
        Result = 4;
        break;
      case 6: 
        Result = 5;
        break;
      case 7: 
        Result = 6;
        break;
      case 8: 
        Result = 7;
        break;
      case 9: 
        Result = 8;
        break;
      case 10: 
        Result = 9;
        break;
      case 11: 
        Result = 10;
        break;
      case 12: 
      case 13: 
        Result = 16;
        break;
      case 14: 
        Result = 17;
        break;
      case 15: 
        Result = 18;
        break;
      case 16: 
        Result = 19;
        break;
      case 17: 
        Result = 20;
        break;
      case 18: 
        Result = 21;
        break;
      case 19: 
        Result = 22;
        break;
      default: 
        throw new EElDNSSECError(42804, "Invalid response code");
    };
    return Result;
  }
  
  
  /**
   * Reads the code as unsigned; codes that have no case here and lie outside the private range
   * give dnsUnknownResponse instead of throwing.
   */
  final public static TSBDNSResponseCode rCodeToResponseCode(short rCode, boolean msgBADMODE) 
  {
    TSBDNSResponseCode Result = TSBDNSResponseCode.dnsNoError;
    int C = 0;
    C = rCode & 0xffff;
    switch ((C & 65535))
    {
      case (0 & 65535): 
        Result = TSBDNSResponseCode.dnsNoError;
        break;
      case (1 & 65535): 
        Result = TSBDNSResponseCode.dnsInvalidRequest;
        break;
      case (2 & 65535): 
        Result = TSBDNSResponseCode.dnsServerError;
        break;
      case (3 & 65535): 
        Result = TSBDNSResponseCode.dnsNameError;
        break;
      case (4 & 65535): 
        Result = TSBDNSResponseCode.dnsNotImplemented;
        break;
      case (5 & 65535): 
        Result = TSBDNSResponseCode.dnsQueryRefused;
        break;
      case (6 & 65535): 
        Result = TSBDNSResponseCode.dnsNameExists;
        break;
      case (7 & 65535): 
        Result = TSBDNSResponseCode.dnsRRSetExists;
        break;
      case (8 & 65535): 
        Result = TSBDNSResponseCode.dnsRRSetNotExists;
        break;
      case (9 & 65535): 
        Result = TSBDNSResponseCode.dnsNotAuthoritative;
        break;
      case (10 & 65535): 
        Result = TSBDNSResponseCode.dnsNotInZone;
        break;
      case (17 & 65535): 
        Result = TSBDNSResponseCode.dnsKeyNotRecognized;
        break;
      case (18 & 65535): 
        Result = TSBDNSResponseCode.dnsSignatureTimeout;
        break;
      case (19 & 65535): 
        Result = TSBDNSResponseCode.dnsInvalidKeyMode;
        break;
      case (20 & 65535): 
        Result = TSBDNSResponseCode.dnsDuplicateKeyName;
        break;
      case (21 & 65535): 
        Result = TSBDNSResponseCode.dnsAlgorithmNotSupported;
        break;
      case (22 & 65535): 
        Result = TSBDNSResponseCode.dnsBadTruncation;
        break;
      case (16 & 65535): 
        // Code 16 has two meanings, and msgBADMODE picks dnsInvalidVersion over
        // dnsSignatureFailure.
        if (msgBADMODE)
          Result = TSBDNSResponseCode.dnsInvalidVersion;
        else
          Result = TSBDNSResponseCode.dnsSignatureFailure;
        break;
      default: 
        // 3841..4095 are private use codes
        if ((C >= 3841) && ((C - 3841 & 65535) <= 254))
          Result = TSBDNSResponseCode.dnsPrivate;
        else
          Result = TSBDNSResponseCode.dnsUnknownResponse;
        break;
    };
    return Result;
  }
  
  
  /**
   * Ordinals 1 to 5 give codes 0, 1, 2, 4 and 5; no ordinal gives 3, and any other ordinal throws.
   */
  final public static byte operationCodeToOpCode(TSBDNSOperationCode operationCode) 
  {
    byte Result = 0;
    switch (operationCode.fpcOrdinal())
    {
      case 1: 
        Result = 0;
        break;
      case 2: 
        Result = 1;
        break;
      case 3: 
        Result = 2;
        break;
      case 4: 
        Result = 4;
        break;
      case 5: 
        Result = 5;
        break;
      default: 
        throw new EElDNSSECError(42803, "Invalid operation code");
    };
    return Result;
  }
  
  
  /**
   * The byte is read as unsigned; 3, and every value above 5, give dnsUnknownOperation.
   */
  final public static TSBDNSOperationCode opCodeToOperationCode(byte opCode) 
  {
    TSBDNSOperationCode Result = TSBDNSOperationCode.dnsUnknownOperation;
    switch (opCode & 0xff)
    {
      case (0 & 255): 
        Result = TSBDNSOperationCode.dnsStandardQuery;
        break;
      case (1 & 255): 
        Result = TSBDNSOperationCode.dnsInverseQuery;
        break;
      case (2 & 255): 
        Result = TSBDNSOperationCode.dnsStatusRequest;
        break;
      case (4 & 255): 
        Result = TSBDNSOperationCode.dnsNotification;
        break;
      case (5 & 255): 
        Result = TSBDNSOperationCode.dnsUpdate;
        break;
    };
    return Result;
  }
  
  
  /**
   * Throws unless the offset, read as unsigned, is a valid index into data. A null array counts as
   * length 0, so it always throws, and an offset of (short)-1 is checked as 65535.
   */
  final public static void checkBufferBounds(byte[] data, short offset) 
  {
    if ((data != null ? data.length : 0) <= (offset & 0xffff))
      throw new EElDNSSECError(42800, "Out of buffer. Offset: %d. Buffer size: %d", offset & 0xffff, (data != null ? data.length : 0));
  }
  
  
  /**
   * With an empty base, a subdomain whose stringIndexOf result for '.' is below 1 counts at once.
   * Otherwise baseDomain must match the end of subDomain, ignoring case.
   */
  final public static boolean isSubdomain(String subDomain, String baseDomain) 
  {
    boolean Result = false;
    Result = SBStrUtils.stringIsEmpty(baseDomain) && (SBStrUtils.stringIndexOf(subDomain, '.') < 1);
    if (!Result)
    {
      int I = (subDomain == null ? 0 : subDomain.length()) - (baseDomain == null ? 0 : baseDomain.length());
      Result = I >= 0;
      if (Result)
      {
        // Example: "a.example.com" and "example.com" give I = 2; the tail matches and the
        // character before it is '.', so the result is true. "badexample.com" gives I = 3 and
        // fails on 'd'. Equal lengths give I = 0, and only the case-insensitive equality counts.
        Result = baseDomain.equalsIgnoreCase(subDomain.substring(I));
        if (Result && (I > 0))
          Result = subDomain.charAt(I - 1) == '.';
      }
    }
    return Result;
  }
  
  
  /**
   * Counts dots plus one, so "example.com." counts 3 because of the trailing dot; an empty or null
   * name counts 0.
   */
  final public static int labelCount(String name) 
  {
    int Result = 0;
    int I = 0;
    if ((name == null ? 0 : name.length()) != 0)
    {
      I = -1;
      Result = 0;
      do
      {
        I = I + 1;
        I = name.indexOf(".", I);
        Result = Result + 1;
      }
      while (!(I < 0));
      // A leading '*' label is not counted, so "*.example.com" counts 2.
      if (name.charAt(0) == '*')
        Result = Result - 1;
    }
    return Result;
  }
  
  
  /**
   * Scans from the end, counting dots. When count reaches zero the substring starts at I + 2, just
   * after the dot if stringSubstring counts from 1. With fewer dots than count, or a negative
   * count, the whole name is returned; a count of 0 returns the empty string.
   */
  final public static String extractLabels(String domainName, int count) 
  {
    String Result = "";
    int I = 0;
    if (((domainName == null ? 0 : domainName.length()) == 0) || (count == 0))
    {
      Result = SBStrUtils.EmptyString;
      return Result;
    }
    I = (domainName == null ? 0 : domainName.length());
    while (I >= 1)
    {
      I = I - 1;
      if (domainName.charAt(I) == '.')
      {
        count = count - 1;
        if (count == 0)
        {
          Result = SBStrUtils.stringSubstring(domainName, I + 2);
          return Result;
        }
      }
    }
    Result = domainName;
    return Result;
  }
  
  final private static class DomainNameCompareState
  {
  };
  
  /**
   * labelEnd[0] is the number of leading characters still to scan. The label that ends there is
   * returned, and labelEnd[0] is set to the index of the dot before it, or -1 once the first label
   * has been taken.
   */
  private static String getNextLabel(DomainNameCompareState state, String domainName, int[] labelEnd)
  {
    int p = labelEnd[0];
    int Start = 0;
    
    String Result = "";
    
    int I = p;
    while (I >= 1)
    {
      I = I - 1;
      if (domainName.charAt(I) == '.')
      {
        Start = I + 1;
        break;
      }
    }
    // Start stays 0 only when no dot lies before p, so this branch handles every label after a
    // dot.
    if (Start >= 1)
      Result = SBStrUtils.stringSubstring(domainName, Start + 1, p - Start);
    else
    {
      if (p >= 1)
        Result = SBStrUtils.stringSubstring(domainName, 1, p);
      else
        Result = SBStrUtils.EmptyString;
    }
    labelEnd[0] = Start - 1;
    
    return Result;
  }
  
  
  /**
   * Orders names label by label from the rightmost one, ignoring case. A nonzero result is the raw
   * compareToIgnoreCase value, not just -1 or 1; an empty s1 gives -1 against a non-empty s2, and
   * the reverse gives 1.
   */
  final public static int compareDomainNames(String s1, String s2) 
  {
    int Result = 0;
    DomainNameCompareState STACKFRAME = new DomainNameCompareState();
    int len1 = 0;
    int len2 = 0;
    String lab1 = "";
    String lab2 = "";
    int[] pos1 = new int[1];
    int[] pos2 = new int[1];
    
    if (SBStrUtils.sameText(s1, s2))
      return 0;
    Result = -1;
    len1 = (s1 == null ? 0 : s1.length());
    len2 = (s2 == null ? 0 : s2.length());
    if (len1 >= 1)
    {
      if (len2 >= 1)
      {
        do
        {
          pos1[0] = len1;
          lab1 = getNextLabel(STACKFRAME, s1, pos1);
          len1 = pos1[0];
          
          pos2[0] = len2;
          lab2 = getNextLabel(STACKFRAME, s2, pos2);
          len2 = pos2[0];
          
          Result = lab1.compareToIgnoreCase(lab2);
        }
        while (!((Result != 0) || (len1 < 1) || (len2 < 1)));

        // Passes the last labels to SBUtils.releaseString through one-element arrays; the local
        // variables are restored afterwards.
        String lHolder1 = lab1;
        SBUtils.releaseString(new String[]{ lHolder1 });
        lab1 = lHolder1;

        String lHolder2 = lab2;
        SBUtils.releaseString(new String[]{ lHolder2 });
        lab2 = lHolder2;        
      }
      else
        Result = 1;
    }
    if (Result == 0)
    {
      if ((len1 < 1) && (len2 >= 1))
        Result = -1;
      else
        if ((len2 < 1) && (len1 >= 1))
          Result = 1;
    }
    return Result;
  }
}
