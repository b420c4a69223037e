package ObnoRix.Base;

import java.io.IOException;
import java.net.InetAddress;

public class TElSocket extends TSBBaseObject {

  protected boolean FUseIPv6;

  /**
   * Runs the server side of a SOCKS4, SOCKS4A or SOCKS5 handshake on this socket. The three event
   * objects must be non-null because they are always copied. A handler counts as absent when its
   * method code is null.
   */
  public final void socksAccept(
      int timeoutMs,
      TSBSocksAuthMethodChooseEvent OnSocksChooseMethod,
      TSBSocksAuthPasswordEvent OnSocksAuthenticate,
      TSBSocksConnectEvent OnSocksRequest,
      boolean throwExceptionOnFail,
      boolean SOCKS4ARequest) throws IOException
  {
      TSBBoolean authMethod = new TSBBoolean();
      TSBBoolean authenticationResult = new TSBBoolean();
      TSBBoolean connectRequestResult = new TSBBoolean();
      SOCKS_STATE s = new SOCKS_STATE();

      TSBSocksAuthMethodChooseEvent chooseMethodCopy = new TSBSocksAuthMethodChooseEvent();
      // The handlers are copied into fresh objects, and every later invoke goes through these
      // copies.
      OnSocksChooseMethod.fpcDeepCopy(chooseMethodCopy);
      OnSocksChooseMethod = chooseMethodCopy;

      TSBSocksAuthPasswordEvent authenticateCopy = new TSBSocksAuthPasswordEvent();
      OnSocksAuthenticate.fpcDeepCopy(authenticateCopy);
      OnSocksAuthenticate = authenticateCopy;

      TSBSocksConnectEvent requestCopy = new TSBSocksConnectEvent();
      OnSocksRequest.fpcDeepCopy(requestCopy);
      OnSocksRequest = requestCopy;

      byte[] packet = new byte[0];
      byte[] ip = new byte[0];
      byte[] username = new byte[0];
      byte[] password = new byte[0];
      byte[] domain = new byte[0];

      s.hiddenAuthMethods = new int [0];

      s.hiddenErr = 0;
      s.self = this;
      s.Timeout = timeoutMs;

      int port = 0;
      String remoteIP = "";
      try
      {
        username = new byte[0];
        password = new byte[0];

        domain = new byte[0];
        packet = new byte[2];

        int[] __tmp1 = new int[1];
        __tmp1[0] = s.Err;
        // Single-element arrays serve as in/out parameters, so s.Err is passed in and read back
        // after each call.
        packet = readNBytesFromSocket(s, 2, __tmp1, true, 96264);
        s.Err = __tmp1[0];

        if ((packet[0] & 0x0ff) == 4)
        {
          // SOCKS4: only the CONNECT command is accepted
          if((packet[1] & 0x0ff) != 1)
          {
            reportError(s, 96264);
            return;
          }

          int[] __tmp2 = new int[1];
          __tmp2[0] = s.Err;
          // Two port bytes, then four IPv4 address bytes.
          packet = readNBytesFromSocket(s, 6, __tmp2, true, 96264);
          s.Err = __tmp2[0];

          // The port is big-endian: bytes 0x1F, 0x90 give 8080.
          port = ((packet[0] & 0x0ff) << 8) | (packet[1] & 0x0ff);
          byte[][] __tmp3 = new byte[1][];
          __tmp3[0] = ip;
          SBUtils.setLength(__tmp3, 4);
          ip = __tmp3[0];
          SBUtils.sbMove(packet, 2, ip, 0, 4);
          int[] __tmp4 = new int[1];
          __tmp4[0] = s.Err;
          username = readUntilNullFromSocket(s, __tmp4, true, 96264);
          s.Err = __tmp4[0];

          // Only the first three address bytes are tested: when all are zero the request is
          // treated as SOCKS4A and a host name follows the user id.
          if(((ip[0] & 0x0ff) != 0) || ((ip[1] & 0x0ff) != 0) || ((ip[2] & 0x0ff) != 0))
          {
            remoteIP = "" + SBStrUtils.intToStr(ip[0] & 0x0ff) + "." + SBStrUtils.intToStr(ip[1] & 0x0ff) + "." + SBStrUtils.intToStr(ip[2] & 0x0ff) + "." + SBStrUtils.intToStr(ip[3] & 0x0ff) + "";
          }
          else
          {
            // SOCKS4A: the host name follows the user id
            try
            {
              int[] __tmp5 = new int[1];
              __tmp5[0] = s.Err;
              domain = readUntilNullFromSocket(s, __tmp5, true, 96264);
              s.Err = __tmp5[0];

              // When SOCKS4ARequest is false the host name goes to OnSocksRequest unresolved; only
              // when it is true is it resolved here.
              if(!SOCKS4ARequest)
              {
                remoteIP = SBStrUtils.utf8ToStr(domain);
              }
              else
              {
                try
                {
                  remoteIP = s.self.ipFromHost(SBStrUtils.utf8ToStr(domain), false);
                  // On success ip is replaced by the resolved address bytes.
                  ip = SBUtils.jByteArrayToByteArray(InetAddress.getByName(remoteIP).getAddress());
                  if((remoteIP == null ? 0 : remoteIP.length()) == 0)
                  {
                    throw new EElSocketError("");
                  }
                }
                catch(Exception __ex1)
                {
                  // If defaultExceptionHandler returns true the exception propagates unchanged;
                  // otherwise failure to resolve is reported as 96266.
                  if (SBUtils.defaultExceptionHandler(__ex1))
                    throw __ex1;
                  else
                  {
                    reportError(s, 96266);
                  }
                }
              }
            }
            catch(Exception __ex4)
            {
              // The exception is always rethrown; a failure status goes to the client first unless
              // defaultExceptionHandler returns true.
              if (!SBUtils.defaultExceptionHandler(__ex4))
              {
                sendV4Status(s, false);
              }
              throw __ex4;
            }
          }

          TSBBoolean.assign(false).fpcDeepCopy(authMethod);
          int choice = 1;

          if(OnSocksChooseMethod.method.code != null)
          {
            // SOCKS4 offers the chooser methods 0 and 1, and choice starts at 1.
            int[][] __tmp6 = new int[1][];
            __tmp6[0] = s.AuthMethods;
            SBUtils.setLength(__tmp6, 2);
            s.AuthMethods = __tmp6[0];
            s.AuthMethods[0] = 0;
            s.AuthMethods[1] = 1;

            int[] __tmp7 = new int[1];
            __tmp7[0] = choice;
            OnSocksChooseMethod.invoke(s.self, s.AuthMethods, __tmp7, authMethod);
            choice = __tmp7[0];
          }

          TSBBoolean.assign(false).fpcDeepCopy(authenticationResult);
          // With no method chosen by the handler and choice left at 1, only OnSocksAuthenticate
          // can accept, given the user id and an empty password, and without that handler the
          // result stays false. Any other choice is accepted without credentials, and a set
          // authMethod always leaves the result false.
          if(TSBBoolean.not(authMethod) && choice == 1)
          {
            if (OnSocksAuthenticate.method.code != null)
            {
              OnSocksAuthenticate.invoke(s.self, SBStrUtils.utf8ToStr(username), "", authenticationResult);
            }
          }
          else if(TSBBoolean.not(authMethod))
          {
            TSBBoolean.assign(true).fpcDeepCopy(authenticationResult);
          }

          if(TSBBoolean.not(authenticationResult))
          {
            sendV4Status(s, false);
            reportError(s, 96265);
          }

          TSBBoolean.assign(true).fpcDeepCopy(connectRequestResult);
          if (OnSocksRequest.method.code != null)
          {
            OnSocksRequest.invoke(s.self, remoteIP, port, connectRequestResult);
          }

          // The status sent reflects OnSocksRequest, which defaults to true when no handler is
          // set.
          sendV4Status(s, TSBBoolean.assign(connectRequestResult));

          if(TSBBoolean.not(connectRequestResult))
          {
            reportError(s, 96264);
          }
        }
        else if ((packet[0] & 0x0ff) == 5)
        {
          // The second greeting byte is the count of offered methods.
          int nMethods = packet[1] & 0x0ff;

          int[] __tmp8 = new int[1];
          __tmp8[0] = s.Err;
          packet = readNBytesFromSocket(s, nMethods, __tmp8, true, 96264);
          s.Err = __tmp8[0];

          // Offered method 0 maps to 0 and method 2, user name and password, maps to 1; all other
          // codes are ignored.
          for (int i = 0, _to = (packet != null ? packet.length : 0) - 1; i <= _to; i++)
          {
            if((packet[i] & 0x0ff) != 0)
            {
              if((packet[i] & 0x0ff) == 2)
              {
                addAuthMethod(s, 1);
              }
            }
            else
            {
              addAuthMethod(s, 0);
            }
          }

          TSBBoolean.assign(false).fpcDeepCopy(authMethod);
          int choice = 1;

          if(OnSocksChooseMethod.method.code != null)
          {
            int[] __tmp9 = new int[1];
            __tmp9[0] = choice;
            OnSocksChooseMethod.invoke(s.self, s.AuthMethods, __tmp9, authMethod);
            choice = __tmp9[0];
          }

          // map the chosen method to its SOCKS5 code, 255 meaning none acceptable
          if(TSBBoolean.not(authMethod))
          {
            if(choice == 0)
            {
              // From here nMethods holds the SOCKS5 method code sent back to the client.
              nMethods = 0;
            }
            else if(choice == 1)
            {
              nMethods = 2;
            }
            else
            {
              nMethods = 255;
            }
          }
          else
          {
            nMethods = 255;
          }

          byte[][] __tmp10 = new byte[1][];
          __tmp10[0] = packet;
          SBUtils.setLength(__tmp10, 2);
          packet = __tmp10[0];

          packet[0] = 5;
          packet[1] = (byte)(nMethods & 0x0ff);
          s.Err = sendNBytesToSocket(s, packet, 2, true, 96264);

          switch(nMethods)
          {
            case 0: { }
            break;

            case 2:
            {
              int[] __tmp11 = new int[1];
              __tmp11[0] = s.Err;
              // This read passes false and 0, so a short read is caught by the s.Err test below.
              packet = readNBytesFromSocket(s, 2, __tmp11, false, 0);
              s.Err = __tmp11[0];
              if((s.Err != 0) || ((packet[0] & 0x0ff) != 1))
              {
                reportError(s, 96265);
              }

              // The length byte is read together with the user name, so this read also takes in
              // the password length; a user name length of 5 reads 6 bytes, and the last one is
              // the password length.
              nMethods = (packet[1] & 0x0ff) + 1;
              int[] __tmp12 = new int[1];
              __tmp12[0] = s.Err;
              packet = readNBytesFromSocket(s, nMethods, __tmp12, true, 96265);
              s.Err = __tmp12[0];
              byte[][] __tmp13 = new byte[1][];
              __tmp13[0] = username;
              SBUtils.setLength(__tmp13, (packet != null ? packet.length : 0) - 1);
              username = __tmp13[0];
              SBUtils.sbMove(packet, 0, username, 0, (username != null ? username.length : 0));

              nMethods = packet[(packet != null ? packet.length : 0) - 1] & 0x0ff;
              int[] __tmp14 = new int[1];
              __tmp14[0] = s.Err;
              password = readNBytesFromSocket(s, nMethods, __tmp14, true, 96265);
              s.Err = __tmp14[0];
              TSBBoolean.assign(false).fpcDeepCopy(authenticationResult);
              if (OnSocksAuthenticate.method.code != null)
              {
                OnSocksAuthenticate.invoke(s.self, SBStrUtils.utf8ToStr(username), SBStrUtils.utf8ToStr(password), authenticationResult);
              }

              byte[][] __tmp15 = new byte[1][];
              __tmp15[0] = packet;
              SBUtils.setLength(__tmp15, 2);
              packet = __tmp15[0];

              packet[0] = 1;
              if(!TSBBoolean.assign(authenticationResult))
              {
                // In the reply to the user name and password step, 0 means success and any other
                // value means failure.
                packet[1] = 1;
              }
              else
              {
                packet[1] = 0;
              }

              // The status is sent before any error is reported, so the client sees the rejection.
              s.Err = sendNBytesToSocket(s, packet, 2, true, 96265);

              if(TSBBoolean.not(authenticationResult))
              {
                reportError(s, 96265);
              }
            }
            break;

            default:
            {
              reportError(s, 96265);
            }
          }

          int[] __tmp16 = new int[1];
          __tmp16[0] = s.Err;
          packet = readNBytesFromSocket(s, 4, __tmp16, true, 96264);
          s.Err = __tmp16[0];
          // The request must be version 5, command 1 (CONNECT) and reserved byte 0.
          if ((packet[0] & 0x0ff) != 5 || (packet[1] & 0x0ff) != 1 || (packet[2] & 0x0ff) != 0)
          {
            reportError(s, 96264);
          }
          int atyp = packet[3] & 0x0ff;

          // nMethods holds the address length used in the reply from here on
          switch(atyp)
          {
            case 1:
            {
              int[] __tmp17 = new int[1];
              __tmp17[0] = s.Err;
              ip = readNBytesFromSocket(s, 4, __tmp17, true, 96264);
              s.Err = __tmp17[0];
              nMethods = 4;
              remoteIP = "" + SBStrUtils.intToStr(ip[0] & 0x0ff) + "." + SBStrUtils.intToStr(ip[1] & 0x0ff) + "." + SBStrUtils.intToStr(ip[2] & 0x0ff) + "." + SBStrUtils.intToStr(ip[3] & 0x0ff) + "";
            }
            break;

            case 3:
            {
              int[] __tmp18 = new int[1];
              __tmp18[0] = s.Err;
              packet = readNBytesFromSocket(s, 1, __tmp18, true, 96264);
              s.Err = __tmp18[0];
              nMethods = packet[0] & 0x0ff;
              int[] __tmp19 = new int[1];
              __tmp19[0] = s.Err;
              domain = readNBytesFromSocket(s, nMethods, __tmp19, true, 96264);
              s.Err = __tmp19[0];
              if(!SOCKS4ARequest)
              {
                remoteIP = SBStrUtils.utf8ToStr(domain);
              }
              else
              {
                try
                {
                  // Unlike the SOCKS4A path, resolution here honours FUseIPv6.
                  remoteIP = s.self.ipFromHost(SBStrUtils.utf8ToStr(domain), s.self.FUseIPv6);
                  if((remoteIP == null ? 0 : remoteIP.length()) == 0)
                  {
                    throw new EElSocketError("");
                  }
                }
                catch(Exception __ex2)
                {
                  if (SBUtils.defaultExceptionHandler(__ex2))
                    throw __ex2;
                  else
                  {
                    // Reply code 4 reports the host as unreachable before the error is raised.
                    sendV5Error(s, (byte)4);
                    reportError(s, 96266);
                  }
                }
              }
              // A resolved or passed-through host name is answered with a 4-byte address field.
              nMethods = 4;
            }
            break;

            case 4:
            {
              int[] __tmp20 = new int[1];
              __tmp20[0] = s.Err;
              ip = readNBytesFromSocket(s, 16, __tmp20, true, 96264);
              s.Err = __tmp20[0];
              nMethods = 16;

              remoteIP = "";
              for (int i = 0; i <= 7; i++)
              {
                // Each group prints as four hex digits with no compression, so the bytes 0x20,
                // 0x01 give "2001".
                remoteIP =   remoteIP + "" + SBUtils.intToHex(ip[(i << 1)] & 0x0ff, 2) + SBUtils.intToHex(ip[(i << 1) + 1] & 0x0ff, 2) + ":";
              }
              // drop the trailing ':'
              String[] __tmp21 = new String[1];
              __tmp21[0] = remoteIP;
              SBUtils.setLength(__tmp21, (remoteIP == null ? 0 : remoteIP.length()) - 1);
              remoteIP = __tmp21[0];
            }
            break;

            default:
            {
              reportError(s, 96264);
              remoteIP = "";
              nMethods = 0;
            }
          }

          int[] __tmp22 = new int[1];
          __tmp22[0] = s.Err;
          packet = readNBytesFromSocket(s, 2, __tmp22, true, 96264);
          s.Err = __tmp22[0];
          port = ((packet[0] & 0x0ff) << 8) | (packet[1] & 0x0ff);

          TSBBoolean.assign(true).fpcDeepCopy(connectRequestResult);
          if (OnSocksRequest.method.code != null)
          {
            OnSocksRequest.invoke(s.self, remoteIP, port, connectRequestResult);
          }

          byte[][] __tmp23 = new byte[1][];
          __tmp23[0] = packet;
          // The reply is VER, REP, RSV, ATYP, then nMethods address bytes and a two-byte port, all
          // zeroed first; for IPv4 that is 6 + 4 = 10 bytes with a zero bound address and port.
          SBUtils.setLength(__tmp23, 6 + nMethods);
          packet = __tmp23[0];
          SBUtils.fillChar(packet, (packet != null ? packet.length : 0), (byte)(0), 0);
          packet[0] = 5;
          if(TSBBoolean.not(connectRequestResult))
          {
            // REP stays 0 on success; 2 is sent when OnSocksRequest refuses.
            packet[1] = 2;
          }
          if(nMethods != 4)
          {
            packet[3] = 4;
          }
          else
          {
            packet[3] = 1;
          }

          sendNBytesToSocket(s, packet, (packet != null ? packet.length : 0), true, 96264);
          if(TSBBoolean.not(connectRequestResult))
          {
            reportError(s, 96264);
          }
        }
        else
        {
          reportError(s, 96264);
        }
      }
      catch(Exception __ex3)
      {
        // On failure the socket is closed only when throwExceptionOnFail is set; the exception is
        // rethrown either way.
        if (SBUtils.defaultExceptionHandler(__ex3))
          throw __ex3;
        if(throwExceptionOnFail)
        {
          try
          {
            s.self.close(true);
          }
          catch(Exception __ex5)
          {
            if (SBUtils.defaultExceptionHandler(__ex5))
              throw __ex5;
          }
        }
        throw __ex3;
      }
      finally
      {
        // These buffers are released on every exit, including the early return.
        byte[][] __tmp24 = new byte[1][];
        __tmp24[0] = packet;
        SBUtils.releaseArray(__tmp24);
        byte[][] __tmp25 = new byte[1][];
        __tmp25[0] = ip;
        SBUtils.releaseArray(__tmp25);
        byte[][] __tmp26 = new byte[1][];
        __tmp26[0] = username;
        SBUtils.releaseArray(__tmp26);
        byte[][] __tmp27 = new byte[1][];
        __tmp27[0] = password;
        SBUtils.releaseArray(__tmp27);
        byte[][] __tmp28 = new byte[1][];
        __tmp28[0] = domain;
        SBUtils.releaseArray(__tmp28);
        s.AuthMethods = new int [0];
      }
  }

};
