package ObnoRix.Base;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.freepascal.rtl.TObject;

public class TElSocket extends TSBBaseObject {
	protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded = new TSBDNSKeyNeededEvent();
	protected TSBDNSKeyValidateEvent FOnDNSKeyValidate = new TSBDNSKeyValidateEvent();
	protected TSBDNSResolveEvent FOnDNSResolve = new TSBDNSResolveEvent();
	protected Socket FSocket = null;
	protected DatagramSocket FDgrSocket = null;
	protected ServerSocket FServerSocket = null;
	protected boolean FUseIPv6 = false;
	protected boolean FUsingIPv6 = false;
	protected int FSktType = 0;
	protected int FState = 0;
	protected int FSocksVersion;
	protected boolean FSocksResolveAddress;
	protected String FSocksServer;
	protected int FSocksPort;
	protected int FSocksAuthentication;
	protected String FSocksUserCode;
	protected String FSocksPassword;
	protected String FBoundAddress;
	protected int FBoundPort;
	protected int FRemotePort;
	protected boolean FUseSocks;
	protected boolean FSocksUseIPv6;
	protected boolean FAutoAdjustBuffersSize;
	protected double FBuffersAdjustStep;
	protected int FIncomingSpeedLimit;
	protected int FOutgoingSpeedLimit;
	protected TElCustomProxyHeaderInfo FProxyHeaderInfo;
	protected int FProxyResult;
	protected boolean FUseWebTunneling;
	protected int FWebTunnelPort;
	protected int FWebTunnelAuthentication;
	protected String FWebTunnelUserId;
	protected String FWebTunnelPassword;
	protected TElClientSocketBinding FLocalBinding;
	protected TElClientSocketBinding FListenBinding;
	protected TElDNSSettings FDNS;
	protected TElStringList FWebTunnelRequestHeaders;
	protected TElStringList FWebTunnelResponseHeaders;
	protected String FWebTunnelResponseBody;
	protected boolean FUseNagle;
	protected int FMinBufferSize;
	protected int FMaxBufferSize;
	protected int FRecvBufferSize;
	protected int FSendBufferSize;
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
	    // The cast is erased at run time, so the original throwable, checked or not, propagates
	    // unchanged. Declaring a RuntimeException result lets callers write "throw
	    // sneakyThrow(e)", so the compiler sees that path end.
	    throw (T) t;
	}

	
	protected final void setLocalBinding(TElClientSocketBinding newBinding)
	{
	  // Copies settings into the existing binding, which must be non-null. Objects already
	  // returned by getOutgoingLocalBinding therefore see the change.
	  FLocalBinding.assign(newBinding);
	}

	public final void setListenBinding(TElClientSocketBinding newBinding)
	{
	  // Same copy-in rule as the outgoing binding: the listen binding object itself is kept.
	  FListenBinding.assign(newBinding);
	}
	
	public static void finalizeWinSock(Class<? extends TElSocket> sktClass)
	{
	  
	}

	public static void fpc_init_typed_consts_helper()
	{
	  
	}

	public static void initializeWinSock(Class<? extends TElSocket> sktClass)
	{
	  
	}
	
	public final String ipFromHost(String host, boolean ipv6)
	{
	  // A lookup failure, such as UnknownHostException, reaches the caller unwrapped.
	  try {
		return InetAddress.getByName(host).getHostAddress();
	  } catch (Throwable e) {
		throw sneakyThrow(e);
	  }
	}

	public final void setDNS(TElDNSSettings newDNS)
	{
	  // Copies into the existing settings object, so references from getDNS stay current.
	  FDNS.assign(newDNS);
	}

	protected final void handleDNSKeyNeeded(TObject Sender, String keyName, short keyTag,
                                            byte algorithm, TElDNSPublicKeyRecord[] key,
                                            TSBBoolean valid)
	{
	  int keyTag1;
	  int alg;
	  // Widens the signed short and byte to unsigned values; a tag of 0xC000 arrives as -16384 and
	  // becomes 49152. The casts in the call restore the same bits.
	  keyTag1 = 0xffff & keyTag;
	  alg = 0xff & algorithm;
	  // With no handler assigned, key and valid are left as passed in.
	  if (((TSBDNSKeyNeededEvent)FOnDNSKeyNeeded).method.code != null)
	  {
		TElDNSPublicKeyRecord[] keyBox;
		// The handler gets a fresh one-element array, and any record it stores there is copied
		// back into key[0]. key must hold at least one element, but only when a handler is
		// assigned.
		keyBox = new TElDNSPublicKeyRecord[]{key[0]};
		((TSBDNSKeyNeededEvent)FOnDNSKeyNeeded).invoke(this, keyName, (short)keyTag1, (byte)alg, keyBox, valid);
		key[0] = keyBox[0];
	  }
	}

	protected final void handleDNSKeyValidate(TObject Sender, TElDNSPublicKeyRecord key, TSBBoolean valid)
	{
	  // Unlike the other two DNS handlers, a missing validate handler is an error. The method
	  // throws 42832 instead of returning with valid untouched.
	  if (((TSBDNSKeyValidateEvent)FOnDNSKeyValidate).method.code == null)
	  {
		throw new EElSocketError(42832,
				"DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.");
	  }
	  else
	  {
		((TSBDNSKeyValidateEvent)FOnDNSKeyValidate).invoke(this, key, valid);
	  }
	}

	protected final void handleDNSResolve(TObject Sender, String name, TElDNSResourceRecordSet records,
                                          int recordType, byte result)
	{
	  // Masks the signed byte to 0..255; -1 becomes 255.
	  int res = 0xff & result;
	  if (((TSBDNSResolveEvent)FOnDNSResolve).method.code != null)
	  {
		((TSBDNSResolveEvent)FOnDNSResolve).invoke(this, name, records, recordType, (byte)res);
	  }
	}
	
	public final int receive(byte[] buffer, int offset, TSBInteger count)
	{
	  int Result = 0;
	  // Adapts the holder objects to the array-based overload. Only the count is copied back to
	  // the caller; the result is returned unchanged.
	  byte[][] arrSend = new byte[][]{buffer};
	  int[] arrCount = new int[]{0};
	  Result = receive(arrSend, offset, arrCount);
	  buffer = arrSend[0];
	  count.value = arrCount[0];
	  return Result;
	}
	
	public final int send(byte[] buffer, int offset, int count, TSBInteger written)
	{
	  int Result = 0;
	  int[] arrCount = new int[]{0};
	  Result = send(buffer, offset, count, arrCount);
	  written.value = arrCount[0];
	  return Result;
	}

	public final int receiveFrom(byte[] buffer, int offset, TSBInteger count,
	                             TSBString remoteAddress, TSBInteger remotePort)
	{
	  int Result = 0;
	  byte[][] arrSend = new byte[][]{buffer};
	  int[] arrCount = new int[]{0};
	  String[] arrRemoteAddress = new String[]{""};
	  short[] arrRemotePort = new short[]{0};
	  Result = receiveFrom(arrSend, offset, arrCount, arrRemoteAddress, arrRemotePort);
	  buffer = arrSend[0];
	  count.value = arrCount[0];
	  remoteAddress.value = arrRemoteAddress[0];
	  // The overload reports the port as a signed short; masking gives 0..65535, so -15536 becomes
	  // 50000.
	  remotePort.value = 0xffff & arrRemotePort[0];
	  return Result;
	}
	
	public final int sendTo(byte[] buffer, int offset, int count, TSBInteger written, String remoteAddress, short remotePort)
	{
	  int Result = 0;
	  int[] arrWritten;
	  int num;
	  arrWritten = new int[]{0};
	  // Masking and casting back keeps the same 16 bits, so a port above 32767 must be passed as a
	  // negative short, e.g. 50000 as -15536.
	  num = 0xffff & remotePort;
	  Result = sendTo(buffer, offset, count, arrWritten, remoteAddress, (short)num);
	  written.value = arrWritten[0];
	  return Result;
	}
	
	public boolean getAutoAdjustBuffersSize()
	{
	  return FAutoAdjustBuffersSize;
	}

	public String getBoundAddress()
	{
	  return FBoundAddress;
	}

	public int getBoundPort()
	{
	  return FBoundPort;
	}

	public double getBuffersAdjustStep()
	{
	  return FBuffersAdjustStep;
	}

	public TElDNSSettings getDNS()
	{
	  // Returns the live settings object; edits to it apply to this socket.
	  return FDNS;
	}

	public int getIncomingSpeedLimit()
	{
	  return FIncomingSpeedLimit;
	}

	public TElClientSocketBinding getListenBinding()
	{
	  return FListenBinding;
	}

	public int getMaxBufferSize()
	{
	  return FMaxBufferSize;
	}

	public int getMinBufferSize()
	{
	  return FMinBufferSize;
	}

	/**
	 * Exposes the underlying datagram socket directly; closing or reconfiguring it bypasses this
	 * class.
	 */
	public DatagramSocket getNativeDatagramSocket()
	{
	  return FDgrSocket;
	}

	public Socket getNativeSocket()
	{
	  return FSocket;
	}

	public TSBDNSKeyNeededEvent getOnDNSKeyNeeded()
	{
	  // Returns a deep copy, so changing the returned event does not change the handler this
	  // socket calls.
	  TSBDNSKeyNeededEvent Result = new TSBDNSKeyNeededEvent();
	  TSBDNSKeyNeededEvent _tmp = null;
	  _tmp = new TSBDNSKeyNeededEvent();
	  FOnDNSKeyNeeded.fpcDeepCopy(_tmp);
	  Result = _tmp;
	  _tmp = null;
	  return Result;
	}

	public TSBDNSKeyValidateEvent getOnDNSKeyValidate()
	{
	  TSBDNSKeyValidateEvent Result = new TSBDNSKeyValidateEvent();
	  TSBDNSKeyValidateEvent _tmp = null;
	  _tmp = new TSBDNSKeyValidateEvent();
	  FOnDNSKeyValidate.fpcDeepCopy(_tmp);
	  Result = _tmp;
	  _tmp = null;
	  return Result;
	}

	public TSBDNSResolveEvent getOnDNSResolve()
	{
	  TSBDNSResolveEvent Result = new TSBDNSResolveEvent();
	  TSBDNSResolveEvent _tmp = null;
	  _tmp = new TSBDNSResolveEvent();
	  FOnDNSResolve.fpcDeepCopy(_tmp);
	  Result = _tmp;
	  _tmp = null;
	  return Result;
	}

	public TElClientSocketBinding getOutgoingLocalBinding()
	{
	  return FLocalBinding;
	}

	public int getOutgoingSpeedLimit()
	{
	  return FOutgoingSpeedLimit;
	}

	public int getPort()
	{
	  return FRemotePort;
	}

	public TElCustomProxyHeaderInfo getProxyHeaderInfo()
	{
	  return FProxyHeaderInfo;
	}

	public int getProxyResult()
	{
	  return FProxyResult;
	}

	public int getRecvBufferSize()
	{
	  return FRecvBufferSize;
	}

	public int getSendBufferSize()
	{
	  return FSendBufferSize;
	}

	public int getSocketType()
	{
	  return FSktType;
	}

	public int getSocksAuthentication()
	{
	  return FSocksAuthentication;
	}

	public String getSocksPassword()
	{
	  return FSocksPassword;
	}

	public int getSocksPort()
	{
	  return FSocksPort;
	}

	public boolean getSocksResolveAddress()
	{
	  return FSocksResolveAddress;
	}

	public String getSocksServer()
	{
	  return FSocksServer;
	}

	public boolean getSocksUseIPv6()
	{
	  return FSocksUseIPv6;
	}

	public String getSocksUserCode()
	{
	  return FSocksUserCode;
	}

	public int getSocksVersion()
	{
	  return FSocksVersion;
	}

	public int getState()
	{
	  return FState;
	}

	public boolean getUseIPv6()
	{
	  return FUseIPv6;
	}

	public boolean getUseNagle()
	{
	  return FUseNagle;
	}

	public ServerSocket getNativeServerSocket()
	{
		return FServerSocket;
	}

	public boolean getUseSocks()
	{
	  return FUseSocks;
	}

	public boolean getUseWebTunneling()
	{
	  return FUseWebTunneling;
	}

	public boolean getUsingIPv6()
	{
	  return FUsingIPv6;
	}

	public int getWebTunnelAuthentication()
	{
	  return FWebTunnelAuthentication;
	}

	public String getWebTunnelPassword()
	{
	  return FWebTunnelPassword;
	}

	public int getWebTunnelPort()
	{
	  return FWebTunnelPort;
	}

	public TElStringList getWebTunnelRequestHeaders()
	{
	  return FWebTunnelRequestHeaders;
	}

	public String getWebTunnelResponseBody()
	{
	  return FWebTunnelResponseBody;
	}

	public TElStringList getWebTunnelResponseHeaders()
	{
	  return FWebTunnelResponseHeaders;
	}

	public String getWebTunnelUserId()
	{
	  return FWebTunnelUserId;
	}

	public void setAutoAdjustBuffersSize(boolean value)
	{
	  FAutoAdjustBuffersSize = value;
	}

	public void setBuffersAdjustStep(double value)
	{
	  FBuffersAdjustStep = value;
	}

	public void setIncomingSpeedLimit(int value)
	{
	  FIncomingSpeedLimit = value;
	}

	public void setMaxBufferSize(int value)
	{
	  FMaxBufferSize = value;
	}

	public void setMinBufferSize(int value)
	{
	  FMinBufferSize = value;
	}

	public void setOnDNSKeyNeeded(TSBDNSKeyNeededEvent value)
	{
	  TSBDNSKeyNeededEvent _tmp = null;
	  _tmp = new TSBDNSKeyNeededEvent();
	  // Copies into the existing field object rather than replacing it, so the handle* methods see
	  // the new handler. value must be non-null.
	  value.fpcDeepCopy(_tmp);
	  _tmp.fpcDeepCopy(FOnDNSKeyNeeded);
	  _tmp = null;
	}

	public void setOnDNSKeyValidate(TSBDNSKeyValidateEvent value)
	{
	  TSBDNSKeyValidateEvent _tmp = null;
	  _tmp = new TSBDNSKeyValidateEvent();
	  value.fpcDeepCopy(_tmp);
	  _tmp.fpcDeepCopy(FOnDNSKeyValidate);
	  _tmp = null;
	}

	public void setOnDNSResolve(TSBDNSResolveEvent value)
	{
	  TSBDNSResolveEvent _tmp = null;
	  _tmp = new TSBDNSResolveEvent();
	  value.fpcDeepCopy(_tmp);
	  _tmp.fpcDeepCopy(FOnDNSResolve);
	  _tmp = null;
	}

	public final void setOutgoingLocalBinding(TElClientSocketBinding value)
	{
	  setLocalBinding(value);
	}

	public void setOutgoingSpeedLimit(int value)
	{
	  FOutgoingSpeedLimit = value;
	}

	public void setRecvBufferSize(int value)
	{
	  FRecvBufferSize = value;
	}

	public void setSendBufferSize(int value)
	{
	  FSendBufferSize = value;
	}

	public void setSocksAuthentication(int value)
	{
	  FSocksAuthentication = value;
	}

	public void setSocksPassword(String value)
	{
	  FSocksPassword = value;
	}

	public void setSocksPort(int value)
	{
	  FSocksPort = value;
	}

	public void setSocksResolveAddress(boolean value)
	{
	  FSocksResolveAddress = value;
	}

	public void setSocksServer(String value)
	{
	  FSocksServer = value;
	}

	public void setSocksUseIPv6(boolean value)
	{
	  FSocksUseIPv6 = value;
	}

	public void setSocksUserCode(String value)
	{
	  FSocksUserCode = value;
	}

	public void setSocksVersion(int value)
	{
	  FSocksVersion = value;
	}

	public void setUseIPv6(boolean value)
	{
	  FUseIPv6 = value;
	}

	public void setUseNagle(boolean value)
	{
	  FUseNagle = value;
	}

	public void setWebTunnelAuthentication(int value)
	{
	  FWebTunnelAuthentication = value;
	}

	public void setWebTunnelPassword(String value)
	{
	  FWebTunnelPassword = value;
	}

	public void setWebTunnelPort(int value)
	{
	  FWebTunnelPort = value;
	}

	public void setWebTunnelUserId(String value)
	{
	  FWebTunnelUserId = value;
	}
}
