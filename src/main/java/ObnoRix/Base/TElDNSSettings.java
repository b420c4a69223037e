/*
 * Holds the DNS lookup configuration (port, server list, timeouts, IPv6 and security flags,
 * accepted statuses) and resolves host names with it. resolveHostName first asks the platform
 * through InetAddress.getByName and turns to its own DNS path only when that throws and the
 * settings are enabled. In that case createResolver builds a TElDNSResolver from these settings,
 * an IPv6 then an IPv4 address query is run, and each lookup is reported through the resolve
 * event. The resolver's key callbacks are bound by method name to handleKeyNeeded and
 * handleKeyValidate, which forward through doKeyNeeded and doKeyValidate to the user's events when
 * those are assigned.
 */
package ObnoRix.Base;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.freepascal.rtl.TObject;

public class TElDNSSettings extends TObject 
{
	protected TSBDNSKeyNeededEvent FOnKeyNeeded = new TSBDNSKeyNeededEvent();
	protected TSBDNSKeyValidateEvent FOnKeyValidate = new TSBDNSKeyValidateEvent();
	protected TSBDNSResolveEvent FOnResolve = new TSBDNSResolveEvent();
	protected byte FAllowStatuses = 11;
	protected boolean FEnabled = false;
	protected short FPort = 53;
	protected TElStringList FServers = new TElStringList();
	protected int FQueryTimeout = 15000;
	protected int FTotalTimeout = 30000;
	protected int FSocketTimeout = 0;
	protected boolean FUseIPv6 = false;
	protected boolean FUseSecurity = true;
	protected boolean FUseSocketTimeout = true;
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	@Override
	public void Destroy()
	{
		// freeAndNil takes a one-element array as a by-reference slot, so the field is reloaded
		// from whatever the call left there.
		Object[] TempObj = {FServers};
		SBUtils.freeAndNil(TempObj);
		FServers = (TElStringList)TempObj[0];
		super.Destroy();
	}
	
	
	/**
	 * Copies every configuration field but none of the three events. Servers are copied by content
	 * into this object's own list, so the two settings objects never share one list.
	 */
	public void assign(TElDNSSettings settings)
	{
		FAllowStatuses = (byte)((settings.FAllowStatuses & 0xFF) & 0xFF);
		FEnabled = settings.FEnabled;
		FPort = (short)((settings.FPort & 0xFFFF) & 0xFFFF);
		FServers.assign(settings.FServers);
		FQueryTimeout = settings.FQueryTimeout;
		FTotalTimeout = settings.FTotalTimeout;
		FSocketTimeout = settings.FSocketTimeout;
		FUseSocketTimeout = settings.FUseSocketTimeout;
		FUseIPv6 = settings.FUseIPv6;
		FUseSecurity = settings.FUseSecurity;
	}
	
	
	/**
	 * Builds a resolver from the current settings. When servers is null the configured FServers
	 * list is used instead, which is how resolveHostName passes a temporary system-server list
	 * without touching FServers.
	 */
	protected final TObject createResolver(TElStringList servers)
	{
		try 
		{
			TElDNSResolver res = new TElDNSResolver();
			res.setPort((short)((FPort & 0xFFFF) & 0xFFFF));
			
			if (servers != null)
			{
				res.getServers().assign(servers);
			}
			else
			{
				res.getServers().assign(FServers);
			}
			
			// With a non-zero socket timeout in use, the total becomes the socket timeout and each
			// query gets an even share per server, capped by FQueryTimeout when that is non-zero:
			// 20000 ms over 4 servers gives 5000 ms, or 3000 ms if FQueryTimeout is 3000.
			if ((!getUseSocketTimeout()) || (getSocketTimeout() == 0))
			{
				res.setQueryTimeout(FQueryTimeout);
				res.setTotalTimeout(FTotalTimeout);
			}
			else
			{
				res.setTotalTimeout(getSocketTimeout());
				res.setQueryTimeout(getSocketTimeout() / res.getServers().getCount());
				if ((FQueryTimeout != 0) && (res.getQueryTimeout() > FQueryTimeout))
					res.setQueryTimeout(FQueryTimeout);
			}
			
			res.setUseIPv6(FUseIPv6);
			res.setUseSecurity(FUseSecurity);
			
			// Handlers are looked up by method name and parameter types, so these class lists must
			// match the signatures of handleKeyNeeded and handleKeyValidate exactly. Class.forName
			// can throw a checked exception, which the catch below rethrows unchecked.
			res.setOnKeyNeeded(new TSBDNSKeyNeededEvent(this, "handleKeyNeeded", new Class []{ TObject.class, String.class, Short.TYPE, Byte.TYPE, Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), ObnoRix.Base.TSBBoolean.class}));
			res.setOnKeyValidate(new TSBDNSKeyValidateEvent(this, "handleKeyValidate", new Class []{ TObject.class, ObnoRix.Base.TElDNSPublicKeyRecord.class, ObnoRix.Base.TSBBoolean.class}));
			
			return res;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	
	/**
	 * The records argument is a one-element by-reference slot that the event handler may replace.
	 * It goes through a fresh array and is copied back, so the caller sees the handler's choice.
	 * Nothing happens when no handler code is assigned.
	 */
	protected void doKeyNeeded(String domainName, short port, byte protocol, TElDNSPublicKeyRecord[] records, TSBBoolean ignore)
	{
		int tmpPort = ((port & 0xFFFF) & 0xFFFF);
		int tmpProt = ((protocol & 0xFF) & 0xFF);
		if (((TSBDNSKeyNeededEvent)FOnKeyNeeded).method.code != null)
		{
			TElDNSPublicKeyRecord[] tmpRecs = new TElDNSPublicKeyRecord[]{records[0]};
			((TSBDNSKeyNeededEvent)FOnKeyNeeded).invoke(this, domainName, (short)tmpPort, (byte)tmpProt, tmpRecs, ignore);
			records[0] = tmpRecs[0];
		}
	}
	
	
	protected void doKeyValidate(TElDNSPublicKeyRecord keyRecord, TSBBoolean acceptable)
	{
		if (((TSBDNSKeyValidateEvent)FOnKeyValidate).method.code != null)
			((TSBDNSKeyValidateEvent)FOnKeyValidate).invoke(this, keyRecord, acceptable);
	}
	
	
	/**
	 * Reports the outcome of each lookup to the resolve event, if assigned; responseStatus is
	 * passed through unchanged as an unsigned byte.
	 */
	protected void doResolve(String domainName, TElDNSResourceRecordSet records, int responseResult, byte responseStatus)
	{
		int tmpResult = ((responseStatus & 0xFF) & 0xFF);
		if (((TSBDNSResolveEvent)FOnResolve).method.code != null)
			((TSBDNSResolveEvent)FOnResolve).invoke(this, domainName, records, responseResult, (byte)tmpResult);
	}
	
	
	/**
	 * Resolver callback; the sender is ignored and the call goes through the overridable
	 * doKeyNeeded, with the same copy-back of records[0].
	 */
	protected final void handleKeyNeeded(TObject sender, String domainName, short port, byte protocol, TElDNSPublicKeyRecord[] records, TSBBoolean ignore)
	{
		int tmpPort = ((port & 0xFFFF) & 0xFFFF);
		int tmpProt = ((protocol & 0xFF) & 0xFF);
		
		TElDNSPublicKeyRecord[] tmpRecs = new TElDNSPublicKeyRecord[]{records[0]};
		this.doKeyNeeded(domainName, (short)tmpPort, (byte)tmpProt, tmpRecs, ignore);
		records[0] = tmpRecs[0];
	}
	
	
	protected final void handleKeyValidate(TObject sender, TElDNSPublicKeyRecord keyRecord, TSBBoolean acceptable)
	{
		doKeyValidate(keyRecord, acceptable);
	}
	
	
	/**
	 * Returns null when the platform resolves the name only to an IPv6 address and IPv6 is false;
	 * the DNS path is not tried in that case. Failures that defaultExceptionHandler reports as
	 * true are rethrown rather than handled.
	 */
	public final InetAddress resolveHostName(String name, boolean IPv6) throws UnknownHostException
	{
		InetAddress Result = null;
		InetAddress a = null;
		TElDNSResolver res = null;
		TElDNSResourceRecordSet records = null;
		TSBDNSResourceType qType = null;
		byte[] statusInt = null;
		byte resultStatus = 0;
		int resolveRes = 0;
		TElStringList servers = null;
		
		try 
		{
			try 
			{
				a = InetAddress.getByName(name);
				if (SBSocket.isIPv6Address(a) && !IPv6)
					a = null;
				Result = a;
			}
			catch (Exception ex)
			{
				if (SBUtils.defaultExceptionHandler(ex))
					throw ex;
				// With DNS disabled, control skips to SBSocket.resolveHostName as the fallback.
				if (FEnabled)
				{
					try 
					{
						// With no configured servers, a temporary list is filled from the system
						// and freed in the finally block below; the lookup fails with
						// EElSocketError if none can be obtained.
						if (FServers.getCount() == 0)
						{
							servers = new TElStringList();
							if (!SBDNSSEC.checkSystemNameServers(servers, FUseIPv6))
								throw new EElSocketError(96260, "No DNS servers specified and no system servers obtained");
						}
						
						res = (TElDNSResolver)createResolver(servers);
						records = new TElDNSResourceRecordSet();
						try 
						{
							if (IPv6)
							{
								qType = TSBDNSResourceType.dnsIPv6Address;
								statusInt = new byte[1];
								resolveRes = res.lookup(name, qType, records, statusInt);
								resultStatus = (byte)((statusInt[0] & 0xFF) & 0xFF);
								doResolve(name, records, resolveRes, resultStatus);
								// Only a resolver built from FServers writes its server list back,
								// so a temporary system list never ends up stored in FServers.
								if (servers == null)
									FServers.assign(res.getServers());
								
								if (SBSocket.checkLookupResult(FUseSecurity, (byte)((FAllowStatuses & 0xFF) & 0xFF), resolveRes, resultStatus))
								{
									try 
									{
										Result = InetAddress.getByName(((TElDNSIPv6AddressRecord)records.getItem(0)).getAddress());
										// Returning here still runs both finally blocks, so
										// records, res and any temporary server list are freed.
										return Result;
									}
									catch (Exception innerEx)
									{
										if (SBUtils.defaultExceptionHandler(innerEx))
											throw innerEx;
									}
								}
							}
							
							// Reached when IPv6 is false or the IPv6 answer is rejected or
							// unparsable. The same record set is reused for the IPv4 query, and
							// Result stays null if this check also fails.
							qType = TSBDNSResourceType.dnsIPv4Address;
							statusInt = new byte[1];
							resolveRes = res.lookup(name, qType, records, statusInt);
							resultStatus = (byte)((statusInt[0] & 0xFF) & 0xFF);
							doResolve(name, records, resolveRes, resultStatus);
							
							if (servers == null)
								FServers.assign(res.getServers());
							
							if (SBSocket.checkLookupResult(FUseSecurity, (byte)((FAllowStatuses & 0xFF) & 0xFF), resolveRes, resultStatus))
							{
								try 
								{
									Result = InetAddress.getByName(((TElDNSIPv4AddressRecord)records.getItem(0)).getAddress());
								}
								catch (Exception innerEx)
								{
									if (SBUtils.defaultExceptionHandler(innerEx))
										throw innerEx;
								}
							}
						}
						finally
						{
							Object[] TempObj = {records};
							SBUtils.freeAndNil(TempObj);
							records = (TElDNSResourceRecordSet)TempObj[0];
						}
					}
					finally
					{
						Object[] TempObj1 = {res};
						SBUtils.freeAndNil(TempObj1);
						res = (TElDNSResolver)TempObj1[0];
						Object[] TempObj2 = {servers};
						SBUtils.freeAndNil(TempObj2);
						servers = (TElStringList)TempObj2[0];
					}
					return Result;
				}
				Result = SBSocket.resolveHostName(name, IPv6);
			}
			return Result;
		}
		catch (Throwable e)
		{
			// Checked exceptions rethrown above reach here and leave through rethrow without being
			// declared.
			throw rethrow(e);
		}
	}
	
	
	/**
	 * Replaces the contents of the stored list; the list object itself stays the same.
	 */
	public final void setServers(TElStringList value)
	{
		FServers.assign(value);
	}
	
	
	
	public byte getAllowStatuses()
	{
		return (byte)((FAllowStatuses & 0xFF) & 0xFF);
	}
	
	public boolean getEnabled()
	{
		return FEnabled;
	}
	
	/**
	 * Event getters and setters copy through fpcDeepCopy, so the stored event and the caller's
	 * object stay separate.
	 */
	protected TSBDNSKeyNeededEvent getOnKeyNeeded()
	{
		TSBDNSKeyNeededEvent Result = new TSBDNSKeyNeededEvent();
		FOnKeyNeeded.fpcDeepCopy(Result);
		return Result;
	}
	
	protected TSBDNSKeyValidateEvent getOnKeyValidate()
	{
		TSBDNSKeyValidateEvent Result = new TSBDNSKeyValidateEvent();
		FOnKeyValidate.fpcDeepCopy(Result);
		return Result;
	}
	
	protected TSBDNSResolveEvent getOnResolve()
	{
		TSBDNSResolveEvent Result = new TSBDNSResolveEvent();
		FOnResolve.fpcDeepCopy(Result);
		return Result;
	}
	
	public short getPort()
	{
		return (short)((FPort & 0xFFFF) & 0xFFFF);
	}
	
	public int getQueryTimeout()
	{
		return FQueryTimeout;
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter these settings directly.
	 */
	public TElStringList getServers()
	{
		return FServers;
	}
	
	protected int getSocketTimeout()
	{
		return FSocketTimeout;
	}
	
	public int getTotalTimeout()
	{
		return FTotalTimeout;
	}
	
	public boolean getUseIPv6()
	{
		return FUseIPv6;
	}
	
	public boolean getUseSecurity()
	{
		return FUseSecurity;
	}
	
	public boolean getUseSocketTimeout()
	{
		return FUseSocketTimeout;
	}
	
	
	public void setAllowStatuses(byte value)
	{
		byte tmp = (byte)((value & 0xFF) & 0xFF);
		FAllowStatuses = tmp;
	}
	
	public void setEnabled(boolean value)
	{
		FEnabled = value;
	}
	
	protected void setOnKeyNeeded(TSBDNSKeyNeededEvent value)
	{
		value.fpcDeepCopy(FOnKeyNeeded);
	}
	
	protected void setOnKeyValidate(TSBDNSKeyValidateEvent value)
	{
		value.fpcDeepCopy(FOnKeyValidate);
	}
	
	protected void setOnResolve(TSBDNSResolveEvent value)
	{
		value.fpcDeepCopy(FOnResolve);
	}
	
	public void setPort(short value)
	{
		short tmp = (short)((value & 0xFFFF) & 0xFFFF);
		FPort = tmp;
	}
	
	public void setQueryTimeout(int value)
	{
		FQueryTimeout = value;
	}
	
	protected void setSocketTimeout(int value)
	{
		FSocketTimeout = value;
	}
	
	public void setTotalTimeout(int value)
	{
		FTotalTimeout = value;
	}
	
	public void setUseIPv6(boolean value)
	{
		FUseIPv6 = value;
	}
	
	public void setUseSecurity(boolean value)
	{
		FUseSecurity = value;
	}
	
	public void setUseSocketTimeout(boolean value)
	{
		FUseSocketTimeout = value;
	}
	
	public  static void fpc_init_typed_consts_helper() 
	{
	}
	
	// Rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
