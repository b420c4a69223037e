/*
 * Resolves DNS records for a name and, with security on, checks their DNSSEC signatures and the
 * NSEC or NSEC3 proofs behind negative answers. A lookup call creates the key cache and client,
 * copies the server list and passes it to doLookup. doLookup queries servers in turn through
 * queryServers and queryServer, follows CNAME chains and copies matching answers out. verify,
 * verifyRecords and verifyKeys call doLookup again for signer keys and DS records, so lookups
 * nest. One remaining-time counter, passed in one-element arrays, shrinks with every query and
 * handler call, and the event fields let callers watch traffic and supply or approve keys.
 */
package ObnoRix.Base;

import java.util.Collections;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Instances keep settings and event handlers between calls, but FCache and FClient exist only
 * while a public lookup runs. The protected query and verification methods use both, so they
 * expect to be called from within a lookup.
 */
public class TElDNSResolver extends TSBBaseObject
{

	/**
	 * Keys already trusted during the current lookup. verifyKeys adds DNSKEY records here, and
	 * verifyRecords and verifyKeys search it first. It is created at the start of each lookup and
	 * cleared and freed at its end, so nothing carries over to the next lookup.
	 */
	protected TElDNSCache FCache;
	
	/**
	 * Sends each query. queryServer re-points its address and timeout before every request. Like
	 * FCache, it lives for one lookup call only.
	 */
	protected TElDNSClient FClient;
	
	/**
	 * This field contains an owner of FTempServers list.
	 * <p>Set by {@link #doDSWorkaround} and compared with the lookup name by {@link #doLookup}.
	 */
	protected String FTempOwner;
	
	/**
	 * Handler holders start empty. The do* methods below skip the call when no method code is set,
	 * except doKeyValidate, which throws instead.
	 */
	protected TSBDNSResolverErrorEvent FOnError = new TSBDNSResolverErrorEvent();
	
	protected TSBDNSKeyNeededEvent FOnKeyNeeded = new TSBDNSKeyNeededEvent();
	
	protected TSBDNSKeyValidateEvent FOnKeyValidate = new TSBDNSKeyValidateEvent();
	
	protected TSBDNSResolverPrepareEvent FOnPrepare = new TSBDNSResolverPrepareEvent();
	
	protected TSBDNSResolverRequestEvent FOnRequest = new TSBDNSResolverRequestEvent();
	
	protected TSBDNSResolverResponseEvent FOnResponse = new TSBDNSResolverResponseEvent();
	
	/**
	 * This field is set by {@link #verifyNonExistenceOfData} while the SOA records of a
	 * negative DS response are verified.
	 * <p>Used by {@link #verifyRecords} to skip signatures made by the record owner itself.
	 */
	protected boolean FBypass = false;
	
	/**
	 * Stored as a signed short holding the 16-bit port, and readers mask it with 0xFFFF. A stored
	 * -1 therefore reads as 65535 in doPrepare, while the default 53 reads unchanged.
	 */
	protected short FPort = 53;
	
	/**
	 * Configured servers, each either a bare address or name=address. When the list is empty,
	 * lookup asks the system for its name servers instead. lookup works on a copy, so the rotation
	 * done by queryServers never reorders this list.
	 */
	protected TElStringList FServers = new TElStringList();
	
	/**
	 * Cap for a single query. queryServer uses the smaller of this and the time still left,
	 * counted in the units of SBUtils.getTickCount.
	 */
	protected int FQueryTimeout = 5000;
	
	/**
	 * Budget for one whole lookup, nested queries included. Zero or a negative value means no
	 * limit, because lookup then starts the counter at Integer.MAX_VALUE.
	 */
	protected int FTotalTimeout = 30000;
	
	/**
	 * Name servers of a parent zone, gathered by doDSWorkaround. It is non-null only while such a
	 * workaround runs, and in that time doLookup sends some queries here instead of to the passed
	 * servers.
	 */
	protected TElStringList FTempServers = null;
	
	/**
	 * When false, doLookup skips every signature and proof check, and followCanonicalNames marks
	 * each link 42780. The flag is also handed to the client.
	 */
	protected boolean FUseSecurity = true;
		
	/**
	 * Makes extractNameServers add IPv6 addresses too. It is also passed to the client and to the
	 * system name server query.
	 */
	protected boolean FUseIPv6 = false;
	
	/**
	 * Copies port, server list, timeouts and flags from src. Event handlers are not copied, and
	 * the server list is assigned into the existing FServers rather than shared.
	 */
	public void assign(TElDNSResolver src)
	{
		FPort = (short)(src.FPort & 0xFFFF);
		FServers.assign(src.FServers);
		FQueryTimeout = src.FQueryTimeout;
		FTotalTimeout = src.FTotalTimeout;
		FUseIPv6 = src.getUseIPv6();
		FUseSecurity = src.FUseSecurity;
	}

	/**
	 * Attached to the client's sending event in lookup, so every query the client raises that
	 * event for reaches the OnRequest handler.
	 */
	protected final void clientSendingHandler(TObject sender, TElDNSMessage message)
	{
		doRequest(message);
	}

	/**
	 * Frees the configured server list before the base destroy. FCache and FClient are freed by
	 * lookup itself and need nothing here.
	 */
	@Override
	public void Destroy()
	{
		Object obj0[] = new Object[]{FServers};
		SBUtils.freeAndNil(obj0);
		FServers = (TElStringList) obj0[0];
		super.Destroy();
	}

	/**
	 * Looks for DS records of the passed owner using the name servers of its parent domain.
	 */
	protected final int doDSWorkaround(TElStringList servers,
	String owner, TElDNSResourceRecordSet keyCache, byte[] securityStatus, int[] timeSpent)
	{
		int Result;
		TElDNSMessage upperMsg;
		String upperOwner;
		int labelCount;
		
		// The status is 0 when the owner has no labels and becomes 1 before any query. A DS lookup
		// through the parent's servers overwrites it.
		securityStatus[0] = 0;
		// An owner with no labels has no parent to ask, so the result is 42752 without any query.
		labelCount = SBDNSSECUtils.labelCount(owner);
		if (labelCount != 0)
		{
			upperMsg = new TElDNSMessage();
			try
			{
				securityStatus[0] = 1;
				// The parent name keeps every label except the first. For a.b.c, which has three
				// labels, the NS query is sent for b.c.
				upperOwner = SBDNSSECUtils.extractLabels(owner, labelCount - 1);
				TElDNSMessage[] upperMsgRef = new TElDNSMessage[]{upperMsg};
				int[] timeSpentRef = new int[]{timeSpent[0]};
				int queryRes = queryServers(servers, upperOwner, TSBDNSResourceType.dnsNameServer, upperMsgRef, timeSpentRef);
				upperMsg = upperMsgRef[0];
				timeSpent[0] = timeSpentRef[0];
				// This default stands when the NS query fails or yields no name server records. Of
				// the NS query's own codes, only 42755 is passed on unchanged.
				Result = 42754;
				if (queryRes == 0)
				{
					// The temporary server list is owned here only if it did not exist yet
					boolean ownsTempServers = (FTempServers == null);
					// When verification reaches this method again through nested lookups, the list
					// already exists. The nested call clears and refills it, and only the call
					// that created it frees it in the finally block, so the outer call's list is
					// not freed under it.
					if (FTempServers != null)
					{
						FTempServers.clear();
					}
					else
					{
						FTempServers = new TElStringList();
					}
					try
					{
						// Set before the DS lookup so that doLookup can match later queries for
						// this parent name and route them to FTempServers.
						FTempOwner = upperOwner;
						if (extractNameServers(upperMsg.getAnswers(), upperMsg.getAdditionals(), FTempServers))
						{
							byte[] securityStatusRef = new byte[1];
							timeSpentRef = new int[]{timeSpent[0]};
							// The DS lookup still receives the original servers argument. doLookup
							// decides for each call whether FTempServers replaces it.
							Result = doLookup(servers, owner, TSBDNSResourceType.dnsDelegationSigner, keyCache, 
									securityStatusRef, timeSpentRef);
							securityStatus[0] = securityStatusRef[0];
							timeSpent[0] = timeSpentRef[0];
						}
					}
					finally
					{
						if (ownsTempServers)
						{
							Object obj0[] = new Object[]{FTempServers};
							SBUtils.freeAndNil(obj0);
							FTempServers = (TElStringList) obj0[0];
						}
					}
					String[] upperOwnerRef = new String[]{upperOwner};
					SBUtils.releaseString(upperOwnerRef);
					upperOwner = upperOwnerRef[0];
				}
				else if (queryRes == 42755)
				{
					Result = queryRes;
				}
			}
			finally
			{
				Object obj0[] = new Object[]{upperMsg};
				SBUtils.freeAndNil(obj0);
				upperMsg = (TElDNSMessage) obj0[0];
			}
		} 
		else
		{
			Result = 42752;
		}
		return Result;
	}

	/**
	 * Reports errors caught in queryServer. Library errors keep their own code; any other
	 * exception is reported with code 0.
	 */
	protected void doError(int errorCode, String errorMsg)
	{
		if (FOnError.method.code != null)
			FOnError.invoke(this, errorCode, errorMsg);
	}

	/**
	 * The key travels in a one-element array so a handler can hand back a new record. The
	 * signature's signer, key tag and algorithm tell the handler which key is wanted, and provided
	 * reports who frees it; see verifyWithEvent.
	 */
	protected void doKeyNeeded(TElDNSSignatureRecord sigRecord, TElDNSPublicKeyRecord[] key, TSBBoolean provided)
	{
		if (FOnKeyNeeded.method.code != null)
		{
			TElDNSPublicKeyRecord[] keyRef = new TElDNSPublicKeyRecord[]{key[0]};
			FOnKeyNeeded.invoke(this, sigRecord.getSigner(), (short)(sigRecord.getKeyTag() & 0xFFFF), 
					(byte)(sigRecord.getAlgorithm() & 0xFF), keyRef, provided);
			key[0] = keyRef[0];
		}
	}
	
	/**
	 * Returns false unless the handler sets the result. With no handler it throws error 42832, and
	 * nothing on the verification path catches it, so the exception leaves lookup.
	 */
	protected TSBBoolean doKeyValidate(TElDNSPublicKeyRecord key)
	{
		TSBBoolean Result = new TSBBoolean();
		 
		TSBBoolean.assign(false).fpcDeepCopy(Result);
		if (FOnKeyValidate.method.code == null)
		{
			throw new EElDNSSECError(42832, "DNS key validation handler is not assigned. "
					+ "Please handle the OnDNSKeyValidate event and implement proper key validation code there.");
		}
		FOnKeyValidate.invoke(this, key, Result);
		return Result;
	}

	/**
	 * Before each query, the handler sees the lookup name and address taken from the server entry,
	 * the client's port as 0..65535, and the owner and type being asked.
	 */
	protected void doPrepare(String lookupName, String server, short port,
	String owner, TSBDNSResourceType recordType)
	{
		int port0 = port & 0xFFFF;
		if (FOnPrepare.method.code != null)
			FOnPrepare.invoke(this, lookupName, server, (short)port0, owner, recordType);
	}

	protected void doRequest(TElDNSMessage request)
	{
		if (FOnRequest.method.code != null)
			FOnRequest.invoke(this, request);
	}

	/**
	 * Called with every reply before queryServer inspects it, including replies that are later
	 * judged unusable.
	 */
	protected void doResponse(TElDNSMessage response)
	{
		if (FOnResponse.method.code != null)
			FOnResponse.invoke(this, response);
	}

	/**
	 * Extracts name servers as hostName=address, or as hostName when no address is known.
	 * @param answer resource records list received from server.
	 * @param addl additional records list received from server.
	 * @param owner DNS domain name which requires server.
	 * @param servers list to fill in.
	 * @return DNS server(s) data is extracted
	 */
	protected final boolean extractNameServers(TElDNSResourceRecordSet answer, TElDNSResourceRecordSet addl, String owner, TElStringList servers)
	{
		boolean Result;
		int fnd;
		int fnd2;
		String hostName;
		boolean hasAddress;
		
		Result = false;
		if (answer == null)
		{
			return Result;
		}
		if (addl == null)
		{
			// Without an additional section, the answer section itself is searched for addresses.
			addl = answer;
		}
		fnd = answer.find(owner, TSBDNSResourceType.dnsNameServer, 0);
		while (fnd >= 0)
		{
			hostName = ((TElDNSNameServerRecord) answer.getItem(fnd)).getHostName();
			hasAddress = false;
			// Only the first address record of each kind is used for a host. With IPv6 on, a host
			// that has both kinds yields two entries, and queryServers tries them as separate
			// servers.
			if (FUseIPv6)
			{
				fnd2 = addl.find(hostName, TSBDNSResourceType.dnsIPv6Address, 0);
				if (fnd2 >= 0)
				{
					servers.add("" + hostName + '=' + ((TElDNSIPv6AddressRecord) 
							addl.getItem(fnd2)).getAddress());
					hasAddress = true;
				}
			}
			fnd2 = addl.find(hostName, TSBDNSResourceType.dnsIPv4Address, 0);
			if (fnd2 >= 0)
			{
				servers.add(hostName + '=' + ((TElDNSIPv4AddressRecord) addl.getItem(fnd2)).getAddress());
				hasAddress = true;
			}
			if (!hasAddress)
			{
				// A host without a known address is added by name alone. queryServer then hands
				// that whole entry to the client as the address.
				servers.add(hostName);
			}
			String[] hostNameRef = new String[]{hostName};
			SBUtils.releaseString(hostNameRef);
			hostName = hostNameRef[0];
			fnd = answer.find(owner, TSBDNSResourceType.dnsNameServer, fnd + 1);
			// The result turns true once any name server record for owner is seen, even one
			// without an address.
			Result = true;
		}
		
		// Sort name servers
		if (servers.getCount() > 0)
		{
			// The whole list is sorted, including any entries it held before this call.
			Collections.sort(servers, new NameServersComparer());
		}
		return Result;
	}

	/**
	 * Same as {@link #extractNameServers(TElDNSResourceRecordSet, TElDNSResourceRecordSet, String, TElStringList)}
	 * but takes name server records of any owner.
	 */
	protected final boolean extractNameServers(TElDNSResourceRecordSet answer, TElDNSResourceRecordSet addl, TElStringList servers)
	{
		boolean Result;
		int fnd;
		int fnd2;
		String hostName;
		boolean hasAddress;
		
		Result = false;
		if (answer == null)
		{
			return Result;
		}
		if (addl == null)
		{
			addl = answer;
		}
		fnd = answer.findAny(TSBDNSResourceType.dnsNameServer, 0);
		while (fnd >= 0)
		{
			hostName = ((TElDNSNameServerRecord) answer.getItem(fnd)).getHostName();
			hasAddress = false;
			if (FUseIPv6)
			{
				fnd2 = addl.find(hostName, TSBDNSResourceType.dnsIPv6Address, 0);
				if (fnd2 >= 0)
				{
					servers.add("" + hostName + '=' + ((TElDNSIPv6AddressRecord) 
							addl.getItem(fnd2)).getAddress());
					hasAddress = true;
				}
			}
			fnd2 = addl.find(hostName, TSBDNSResourceType.dnsIPv4Address, 0);
			if (fnd2 >= 0)
			{
				servers.add("" + hostName + '=' + ((TElDNSIPv4AddressRecord) addl.getItem(fnd2)).getAddress());
				hasAddress = true;
			}
			if (!hasAddress)
			{
				servers.add(hostName);
			}
			String[] hostNameRef = new String[]{hostName};
			SBUtils.releaseString(hostNameRef);
			hostName = hostNameRef[0];
			fnd = answer.findAny(TSBDNSResourceType.dnsNameServer, fnd + 1);
			Result = true;
		}
		// Sort name servers
		if (servers.getCount() > 0)
		{
			Collections.sort(servers, new NameServersComparer());
		}
		return Result;
	}

	/**
	 * Wraps the byte[] overload and copies its single status byte into the caller's holder.
	 */
	public final int lookup(
			String owner, 
			TSBDNSResourceType recordType, 
			TElDNSResourceRecordSet records, 
			TSBDNSSecurityStatusRef securityStatus)
	{
		int Result;
		byte[] sec = new byte[1];
		Result = lookup(owner, recordType, records, sec);
		securityStatus.value = sec[0];
		return Result;
	}

	public final int lookup(
			String owner, 
			TSBDNSResourceType recordType, 
			TElDNSResourceRecordSet records, 
			byte[] securityStatus)
	{
		int Result;
		TElStringList serversList;
		int timeSpent;
		int[] timeSpentRef;
		byte[] secStatusRef;
		
		securityStatus[0] = 0;
		securityStatus[0] = 1;
		
		// Create cache manager
		FCache = new TElDNSCache();
		// Create DNS client
		FClient = new TElDNSClient();
		try
		{
			// The client is set up once per lookup. Recursion is always requested, while port,
			// IPv6 and security follow the resolver's settings.
			FClient.setPort((short)(FPort & 0xFFFF));
			FClient.setUseIPv6(FUseIPv6);
			FClient.setUseRecursion(true);
			FClient.setUseSecurity(FUseSecurity);
			// The handler is named by a string plus its parameter types, so renaming
			// clientSendingHandler or changing its parameters silently breaks request events.
			FClient.setOnSending(new TSBDNSClientSendingEvent(this, "clientSendingHandler", new Class[]{TObject.class, TElDNSMessage.class}));
			
			// A fresh copy is used because queryServers rotates the list it receives, and a
			// failing server must not be moved to the back of FServers.
			serversList = new TElStringList();
			try
			{
				if (FServers.getCount() != 0)
				{
					serversList.assign(FServers);
				} 
				else
				{
					// Extract system name servers
					try
					{
						// A failure to read the system servers is ignored. The list then stays
						// empty, and the lookup ends with 42754 without any query.
						SBDNSSEC.getSystemNameServers(serversList, FUseIPv6);
					} catch (Throwable e)
					{
					}
				}
				
				// Worked case: a total timeout of 30000 starts the counter at 30000. A value of 0
				// or -1 starts it at Integer.MAX_VALUE, so each query is then limited only by
				// FQueryTimeout.
				timeSpent = (FTotalTimeout <= 0) ? Integer.MAX_VALUE : FTotalTimeout;
				if (serversList.getCount() != 0)
				{
					timeSpentRef = new int[]{timeSpent};
					secStatusRef = new byte[1];
					Result = doLookup(serversList, owner, recordType, records, secStatusRef, timeSpentRef);
					securityStatus[0] = secStatusRef[0];
					timeSpent = timeSpentRef[0];
				} else
				{
					Result = 42754;
				}
			} finally
			{				
				Object obj0[] = new Object[]{serversList};
				SBUtils.freeAndNil(obj0);
				serversList = (TElStringList) obj0[0];
			}
		} finally
		{
			// Free DNS client
			FClient.deactivate();
			// Client and cache are freed even when the lookup throws, so no key cached during this
			// lookup survives into the next call.
			Object obj0[] = new Object[]{FClient};
			SBUtils.freeAndNil(obj0);
			FClient = (TElDNSClient) obj0[0];
			// Free cache manager
			FCache.clear();
			obj0 = new Object[]{FCache};
			SBUtils.freeAndNil(obj0);
			FCache = (TElDNSCache) obj0[0];
		}
		return Result;
	}

	protected final int queryServers(TElStringList servers, String owner,
	TSBDNSResourceType recordType, TElDNSMessage[] messageRef, int[] timeSpent)
	{
		int Result;
		Result = 42754;
		{
			// The head of the list is always queried, and a failing head is moved to the back, so
			// the loop tries each entry once. Example: with A, B, C and A giving 42754, the list
			// becomes B, C, A and B is queried next; if B succeeds, the list keeps that order. An
			// empty list returns 42754 with no query.
			int i = 0;
			while (servers.getCount() > i)
			{
				// Do lookup
				Result = queryServer(servers.getString(0), owner, recordType, messageRef, timeSpent);
				i++;
				// If wrong server was used, rotate server list and repeat
				if (Result != 42754)
				{
					break;
				}
				// A one-entry list is not rotated, and the counter alone ends the loop after a
				// single try.
				if (servers.getCount() > 1)
				{
					servers.add(servers.getString(0));
					servers.removeAt(0);
				}
			}
		}
		return Result;
	}

	protected final int queryServer(String server, String owner,
	TSBDNSResourceType recordType, TElDNSMessage[] messageRef, int[] timeSpent)
	{
		int Result;
		String lookupName;
		int startTicks;
		int pos;
		String addr;
		
		// addr defaults to the whole entry, which is used as the address when the entry has no
		// '='.
		addr =  server;	
		// The start ticks are read before the time check, so the finally block charges elapsed
		// time on every path, including exceptions.
		startTicks = (int) SBUtils.getTickCount();
		try
		{
			// No query is sent once the counter is zero or below. The resulting 42755 differs from
			// 42754, so queryServers stops instead of trying the next server.
			if (timeSpent[0] > 0)
			{
				Result = 42754;
				// Server entries have the form "name=address" or just "address"
				pos = SBStrUtils.stringIndexOf(server, '=');
				// For an entry such as ns1=addr, the client is pointed at the part after '=', and
				// the part before it goes to OnPrepare as lookupName.
				if (pos >= 1)
				{
					lookupName = SBStrUtils.stringSubstring(server, 1, pos - 1);
					addr = SBStrUtils.stringSubstring(server, pos + 1);
				}
				else
				{
					lookupName = SBStrUtils.EmptyString;
				}
				FClient.setAddress(addr);
				// Example: with FQueryTimeout 5000 and 3200 left, this query may take at most
				// 3200.
				FClient.setTimeout((int) SBUtils.min((long) FQueryTimeout, (long) timeSpent[0]));
				doPrepare(lookupName, addr, (short)(FClient.getPort() & 0xFFFF), owner, recordType);
				String[] lookupNameRef = new String[]{lookupName};
				SBUtils.releaseString(lookupNameRef);
				lookupName = lookupNameRef[0];
				String[] addrRef = new String[]{addr};
				SBUtils.releaseString(addrRef);
				addr = addrRef[0];
				
				try
				{
					FClient.lookup(owner, recordType, messageRef);
					
					doResponse(messageRef[0]);
					// A truncated reply, or one that is neither recursive nor authoritative,
					// leaves 42754, so queryServers moves on to the next server.
					if (!messageRef[0].getTruncated())
					{
						if (messageRef[0].getRecursionAvailable() || messageRef[0].getAuthoritative())
						{
							// Response code ordinal 4 gives 42752 and ordinal 1 gives 0. These are
							// the two results doLookup branches on after a query.
							if (messageRef[0].getResponseCode().fpcOrdinal() == 4)
							{
								Result = 42752;
							} else
							{
								if (messageRef[0].getResponseCode().fpcOrdinal() == 1)
								{
									Result = 0;
								}
								// Any other response code keeps the wrong server result
							}
						}
					}
				} catch (EObnoRixError e)
				{
					// Library errors are reported with their own code and otherwise count as a
					// failed server. Code 42832 is rethrown after reporting, so it ends the whole
					// lookup.
					doError(e.getErrorCode(), e.getMessage());
					if (e.getErrorCode() == 42832)
					{
						throw e;
					}
				} catch (Exception e0)
				{
					// Other exceptions are rethrown only when SBUtils.defaultExceptionHandler asks
					// for it. Otherwise they are reported with code 0, and the result stays 42754
					// so the next server is tried.
					if (SBUtils.defaultExceptionHandler(e0))
					{
						throw e0;
					}
					doError(0, e0.getMessage());
				}
			} else
			{
				// No time left
				Result = 42755;
			}
		} finally
		{
			// Elapsed ticks are deducted here, so the counter shared by doLookup and nested
			// lookups reflects real time used. It can go below zero.
			timeSpent[0] -= SBUtils.tickDiff(startTicks, (int) SBUtils.getTickCount());
		}
		return Result;
	}

	protected final int followCanonicalNames(TElStringList servers, TElDNSResourceRecordSet keyCache,
	String[] owner, int[] timeSpent)
	{
		int Result;
		int i;
		int securityCheckResult;
		int steps = 0;
		
		// 42778 stays the result only when owner has no CNAME record in the set. On return,
		// owner[0] holds the last name in the chain, which doLookup then uses to pick answers.
		Result = 42778;
		while (true)
		{
			i = keyCache.find(owner[0], TSBDNSResourceType.dnsCanonicalName, 0);
			// The step limit stops a chain that loops back on itself. It equals the number of
			// records in the set, so with 5 records at most 5 links are followed.
			if (i < 0 || ++steps > keyCache.getCount())
			{
				break;
			}
			if (!FUseSecurity)
			{
				Result = 42780;
			} 
			else
			{
				securityCheckResult = verify(servers, keyCache, owner[0], 
						TSBDNSResourceType.dnsCanonicalName, timeSpent);
				// 42779 from any link aborts the walk at once and is returned.
				if (securityCheckResult == 42779)
				{
					return securityCheckResult;
				}
				// The first verified link sets the result, and later links merge into it: 42782
				// always wins and then sticks, 42781 replaces only 0, and 42780 replaces anything
				// but 42782. Example: links giving 0, then 42781, then 42780 end with 42780. Codes
				// below 42780 from later links change nothing.
				if (Result != 42778)
				{
					if (securityCheckResult >= 42780)
					{
						switch (securityCheckResult - 42780)
						{
						case 0:
							if (Result != 42782)
							{
								Result = 42780;
							}
							break;
						case 1:
							if (Result == 0)
							{
								Result = 42781;
							}
							break;
						case 2:
							Result = 42782;
							break;
						}
					}
				} 
				else
				{
					Result = securityCheckResult;
				}
			}
			// The next round looks up the CNAME target, so a chain a to b to c ends with owner[0]
			// set to c.
			owner[0] = ((TElDNSCanonicalNameRecord) keyCache.getItem(i)).getDomain();
		}
		return Result;
	}

	protected final int doLookup(TElStringList servers, String owner,
	TSBDNSResourceType recordType, TElDNSResourceRecordSet keyCache, 
	byte[] securityStatus, int[] timeSpent)
	{
		int Result;
		TElDNSMessage msg;
		// lookupName starts as owner and is replaced by the end of the CNAME chain when one is
		// followed.
		String lookupName = owner;
		
		securityStatus[0] = 0;
		securityStatus[0] = 1;
		msg = new TElDNSMessage();
		try
		{
			// Parent-zone servers from doDSWorkaround are used for record types of ordinal 14 and
			// for any name that equals FTempOwner, ignoring case. Every other query goes to the
			// passed list.
			if (FTempServers != null &&
					(recordType.fpcOrdinal() == 14 ||
					SBStrUtils.sameText(FTempOwner, owner)))
			{
				TElDNSMessage[] msgRef = new TElDNSMessage[]{msg};
				int[] timeSpRef = new int[]{timeSpent[0]};
				Result = queryServers(FTempServers, owner, recordType, msgRef, timeSpRef);
				msg = msgRef[0];
				timeSpent[0] = timeSpRef[0];
			} else
			{
				TElDNSMessage[] msgRef = new TElDNSMessage[]{msg};
				int[] timeSpRef = new int[]{timeSpent[0]};
				Result = queryServers(servers, owner, recordType, msgRef, timeSpRef);
				msg = msgRef[0];
				timeSpent[0] = timeSpRef[0];
			}
			// With security on, 42752 asks for a proof of non-existence. If that proof runs out of
			// time, the result becomes 42755; otherwise only the status changes and 42752 is
			// returned.
			if ((Result == 42752) && (FUseSecurity))
			{
				int[] timeSpRef = new int[]{timeSpent[0]};
				int securityCheckResult = verifyNonExistenceOfName(servers, msg, owner, recordType, timeSpRef);
				timeSpent[0] = timeSpRef[0];
				if (securityCheckResult != 42779)
				{
					securityStatus[0] = (byte)(SBDNSSEC.vCodeToStatus(securityCheckResult) & 0xFF);
				}
				else
				{
					Result = 42755;
				}
			}
			
			if (Result == 0)
			{
				if (msg.getAnswers().getCount() > 0)
				{
					int i;
					int cnameCheckRes;
					// Follow CNAME chain unless CNAME records were requested
					if (recordType.fpcOrdinal() == 3)
					{
						// With cnameCheckRes left at 42778, the status below comes only from the
						// records' own check and is not merged with any chain result.
						cnameCheckRes = 42778;
					}
					else
					{
						String[] cnamedRef = new String[]{owner};
						int[] timeSpRef = new int[]{timeSpent[0]};
						cnameCheckRes = followCanonicalNames(servers, msg.getAnswers(), cnamedRef, timeSpRef);
						lookupName = cnamedRef[0];
						timeSpent[0] = timeSpRef[0];
					}
					// Extract answers to named record type
					i = msg.getAnswers().find(lookupName, recordType, 0);
					// Matching records are copied into the caller's set before any check. They
					// stay there even when verification later fails or runs out of time.
					if (i >= 0)
					{
						do
						{
							keyCache.addCopy(msg.getAnswers().getItem(i));
							i++;
							i = msg.getAnswers().find(lookupName, recordType, i);
						} while (i >= 0);
						// Do security checking if required
						if (!FUseSecurity)
						{
							// Without security the result is 0 and the status stays at 1.
							return Result;
						}
						int[] timeSpRef = new int[]{timeSpent[0]};
						int securityCheckResult = verify(servers, msg.getAnswers(), lookupName, recordType, timeSpRef);
						timeSpent[0] = timeSpRef[0];
						// When a CNAME chain was followed, the status returned is
						// SBDNSSEC.muxStatus of the records' own status and the chain's status.
						if (securityCheckResult != 42779)
						{
							securityStatus[0] = (byte)(SBDNSSEC.vCodeToStatus(securityCheckResult) & 0xFF);
							if (cnameCheckRes == 42778)
							{
								return Result;
							}
							securityStatus[0] = (byte)(SBDNSSEC.muxStatus((byte)(securityStatus[0] & 0xFF), 
									(byte)(SBDNSSEC.vCodeToStatus(cnameCheckRes) & 0xFF)) & 0xFF);
							return Result;
						}
						// 42779 from verification means the time ran out.
						return 42755;
					}
				}
				// Reached when the answers hold no records of the wanted name and type, or no
				// answers at all. The authority section then decides between 42754 and a no-data
				// proof; with no authority records, 42753 is returned.
				Result = 42753;
				if (msg.getAuthorities().getCount() > 0)
				{
					// A referral to other name servers
					if (msg.getAuthorities().findAny(TSBDNSResourceType.dnsNameServer, 0) >= 0)
					{
						// The code is returned as is, and no further server is asked from here.
						Result = 42754;
					}
					// This is negative response
					else if (FUseSecurity)
					{
						int[] timeSpRef = new int[]{timeSpent[0]};
						int securityCheckResult = verifyNonExistenceOfData(servers, msg, lookupName, recordType, timeSpRef);
						timeSpent[0] = timeSpRef[0];
						if (securityCheckResult != 42779)
						{
							securityStatus[0] = (byte)(SBDNSSEC.vCodeToStatus(securityCheckResult) & 0xFF);
						}
						else
						{
							Result = 42755;
						}
					}
				}
			}
		} finally
		{
			// The reply is freed on every path. Records the caller keeps were copied out with
			// addCopy.
			Object obj0[] = new Object[]{msg};
			SBUtils.freeAndNil(obj0);
			msg = (TElDNSMessage) obj0[0];
		}
		return Result;
	}

	/**
	 * Copies the entries into the existing list, so the caller keeps ownership of value.
	 */
	public final void setServers(TElStringList value)
	{
		FServers.assign(value);
	}

	/**
	 * Verifies RR records specified with {@code name} and {@code recordType}.
	 * <p>Subsequently called slave methods:<ol>
	 * <li/>{@link #verifyKeys} -- to validate public key records.
	 * <li/>{@link #verifyRecords} -- to validate other kind of records.
	 * </ol>
	 * @return verification result code
	 */
	protected final int verify(TElStringList servers, TElDNSResourceRecordSet keyCache,
	String name, TSBDNSResourceType recordType, int[] timeSpent)
	{
		// Record type ordinal 17 goes to verifyKeys, and every other type goes to verifyRecords.
		int Result = 0;
		if (recordType.fpcOrdinal() != 17)
		{
			int[] timeSpRef = new int[]{timeSpent[0]};
			Result = verifyRecords(servers, keyCache, name, recordType, timeSpRef);
			timeSpent[0] = timeSpRef[0];
		} else
		{
			int[] timeSpRef = new int[]{timeSpent[0]};
			Result = verifyKeys(servers, keyCache, name, timeSpRef);
			timeSpent[0] = timeSpRef[0];
		}
		return Result;
	}

	/**
	 * Copies into FCache every public key record named vars.Criteria from vars.RRset. vars carries
	 * the resolver, so this static method can reach FCache.
	 */
	public static final void $verifyKeys$936$addKeysToCache(DNSResolverVerifyKeysFrame vars)
	{
		int fnd = vars.RRset.find(vars.Criteria, TSBDNSResourceType.dnsPublicKey, 0);
		while (fnd >= 0)
		{
			vars.$self.FCache.addCopy(vars.RRset.getItem(fnd));
			fnd = vars.RRset.find(vars.Criteria, TSBDNSResourceType.dnsPublicKey, fnd + 1);
		}
	}

	/**
	 * Validates DNSKEY records against cached keys, DS records and RRSIGs to them.
	 * @param servers DNS servers from system or component properties.
	 * @param keyCache current RR set.
	 * @param name DNSKEY owner DNS domain name. 
	 * @param timeSpent time left. 
	 * @return verification status code
	 */
	protected final int verifyKeys(TElStringList servers, TElDNSResourceRecordSet keyCache,
	String name, int[] timeSpent)
	{
		int Result = 0;
		int dsFnd;
		int sigFnd;
		int keyFnd;
		TElDNSPublicKeyRecord key;
		TElDNSSignatureRecord signature;
		
		// The frame lets the cache helper reuse name and keyCache without passing them again.
		DNSResolverVerifyKeysFrame vars = new DNSResolverVerifyKeysFrame();
		vars.$self = this;
		vars.Criteria = name;
		vars.RRset = keyCache;
		
		// A key set with no signature over it cannot be checked, and the result is 42780 at once.
		sigFnd = keyCache.findSignature(name, TSBDNSResourceType.dnsPublicKey, 0);
		if (sigFnd < 0)
		{
			return 42780;
		}
		// Check if there are any keys in cache which can validate this RRSet
		while (sigFnd >= 0)
		{
			signature = ((TElDNSSignatureRecord) keyCache.getItem(sigFnd));
			keyFnd = FCache.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
					(byte)(signature.getAlgorithm() & 0xFF), 0);
			// Any signature that verifies with an already trusted key ends the check with 0, and
			// every key of name is added to FCache.
			while (keyFnd >= 0)
			{
				if (keyCache.verify(signature, (TElDNSPublicKeyRecord) FCache.getItem(keyFnd)) == 0)
				{
					$verifyKeys$936$addKeysToCache(vars);
					return Result;
				}
				keyFnd = FCache.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
						(byte)(signature.getAlgorithm() & 0xFF), keyFnd + 1);
			}
			sigFnd = keyCache.findSignature(name, TSBDNSResourceType.dnsPublicKey, sigFnd + 1);
		}
		
		// Check keys that sign themselves; the validation handler is asked about every key
		dsFnd = keyCache.find(name, TSBDNSResourceType.dnsPublicKey, 0);
		while (dsFnd >= 0)
		{
			key = ((TElDNSPublicKeyRecord) keyCache.getItem(dsFnd));
			int selfSigFnd = keyCache.findSignature(name, TSBDNSResourceType.dnsPublicKey, key, 0);
			// With no validation handler, doKeyValidate's exception leaves verifyKeys at the first
			// key, before any DS or parent check. A key is trusted here only when the handler
			// approves it and one of its own signatures verifies; every key of name is then
			// cached.
			if (TSBBoolean.and(selfSigFnd >= 0, doKeyValidate(key)))
			{
				while (selfSigFnd >= 0)
				{
					if (keyCache.verify(((TElDNSSignatureRecord) keyCache.getItem(selfSigFnd)), key) == 0)
					{
						// Update keys' cache
						int i = keyCache.find(name, TSBDNSResourceType.dnsPublicKey, 0);
						while (i >= 0)
						{
							FCache.addCopy(keyCache.getItem(i));
							i = keyCache.find(name, TSBDNSResourceType.dnsPublicKey, i + 1);
						}
						return Result;
					}
					selfSigFnd = keyCache.findSignature(name, TSBDNSResourceType.dnsPublicKey, key, selfSigFnd + 1);
				}
			}
			dsFnd = keyCache.find(name, TSBDNSResourceType.dnsPublicKey, dsFnd + 1);
		}
		
		// Validate the keys against DS records of the parent zone
		boolean done = false;
		TElDNSResourceRecordSet newDS = new TElDNSResourceRecordSet();
		try
		{
			// The DS path is tried only when the set holds a self-signed signature. Without one
			// the result is 42780, and the parent signatures below decide.
			if (keyCache.findSelfSignedSignature(name, TSBDNSResourceType.dnsPublicKey, 0) >= 0)
			{
				byte[] recordKeySecStatusRef = new byte[1];
				// The counter is passed in directly, so time used by this nested lookup is charged
				// to the caller.
				int lookupRes = doLookup(servers, name, TSBDNSResourceType.dnsDelegationSigner, newDS, 
						recordKeySecStatusRef, timeSpent);
				int recordKeySecStatus = recordKeySecStatusRef[0] & 0xFF;
				// 42753 is what doLookup returns when an answer lacks DS records for name. In that
				// case the parent's own name servers are asked through doDSWorkaround.
				if (lookupRes == 42753)
				{
					recordKeySecStatusRef = new byte[1];
					lookupRes = doDSWorkaround(servers, name, newDS, recordKeySecStatusRef, timeSpent);
					recordKeySecStatus = recordKeySecStatusRef[0] & 0xFF;
				}
				// The tests run in order, and the first match wins. 42755 ends verifyKeys with
				// 42779; 42752 or status 4 gives 42782; 42754 or status 2 gives 42781; 42753 with
				// status 8 gives 42781; status 1 gives 42780. Only the remaining outcomes compare
				// DS records with the keys.
				if (lookupRes == 42755)
				{
					Result = 42779;
					done = true;
				}
				else if (lookupRes == 42752 || recordKeySecStatus == 4)
				{
					Result = 42782;
				}
				else if (lookupRes == 42754 || recordKeySecStatus == 2)
				{
					Result = 42781;
				}
				else if (lookupRes == 42753 && recordKeySecStatus == 8)
				{
					Result = 42781;
				}
				else if (recordKeySecStatus == 1)
				{
					Result = 42780;
				}
				else
				{
					// A DS record counts only when it matches a key by name, tag and algorithm,
					// validate accepts that key, and a signature made by that key verifies; the
					// first such match gives 0. Without a match the result stays 42782, and the
					// parent check below still runs.
					Result = 42782;
					dsFnd = newDS.find(name, TSBDNSResourceType.dnsDelegationSigner, 0);
					dsSearch:
					while (dsFnd >= 0)
					{
						TElDNSDelegationSignerRecord ds = (TElDNSDelegationSignerRecord) newDS.getItem(dsFnd);
						keyFnd = keyCache.findKey(ds.getName(), (short)(ds.getKeyTag() & 0xFFFF), 
								(byte)(ds.getAlgorithm() & 0xFF), 0);
						while (keyFnd >= 0)
						{
							key = (TElDNSPublicKeyRecord) keyCache.getItem(keyFnd);
							if (ds.validate(key) == 0)
							{
								sigFnd = keyCache.findSignature(name, TSBDNSResourceType.dnsPublicKey, key, 0);
								while (sigFnd >= 0)
								{
									if (keyCache.verify((TElDNSSignatureRecord) keyCache.getItem(sigFnd), key) == 0)
									{
										$verifyKeys$936$addKeysToCache(vars);
										Result = 0;
										done = true;
										break dsSearch;
									}
									sigFnd = keyCache.findSignature(name, TSBDNSResourceType.dnsPublicKey, key, sigFnd + 1);
								}
							}
							keyFnd = keyCache.findKey(ds.getName(), (short)(ds.getKeyTag() & 0xFFFF), 
									(byte)(ds.getAlgorithm() & 0xFF), keyFnd + 1);
						}
						dsFnd = newDS.find(name, TSBDNSResourceType.dnsDelegationSigner, dsFnd + 1);
					}
				}
			}
			else
			{
				Result = 42780;
			}
		}
		finally
		{
			Object obj0[] = new Object[]{newDS};
			SBUtils.freeAndNil(obj0);
			newDS = (TElDNSResourceRecordSet) obj0[0];
		}
		// Every outcome except a DS match or 42779 falls through and carries its result into the
		// parent check.
		if (done)
		{
			return Result;
		}
		
		// Verify signatures made by keys of upper level zones
		TElDNSResourceRecordSet newKeys = new TElDNSResourceRecordSet();
		try
		{
			// Signatures made by keys of upper zones are checked against keys fetched under each
			// signer's name.
			sigFnd = keyCache.findSignatureByUpperLevel(name, TSBDNSResourceType.dnsPublicKey, 0);
			while (sigFnd >= 0)
			{
				signature = ((TElDNSSignatureRecord) keyCache.getItem(sigFnd));
				int cachedFnd = newKeys.find(signature.getSigner(), TSBDNSResourceType.dnsPublicKey, 0);
				// newKeys holds one signer's keys at a time. It is refetched only when the current
				// signature names a signer it does not hold, so several signatures by the same
				// signer cost one lookup.
				if ((newKeys.getCount() == 0) || (cachedFnd < 0))
				{
					newKeys.clear();
					byte[] signerSecStatusRef = new byte[1];
					int lookupRes = doLookup(servers, signature.getSigner(), TSBDNSResourceType.dnsPublicKey, newKeys, 
							signerSecStatusRef, timeSpent);
					int signerSecStatus = signerSecStatusRef[0] & 0xFF;
					if (lookupRes == 42755)
					{
						return 42779;
					}
					// The merge keeps 42782 once it is set and lets 42781 replace anything else.
					// Status 1 turns only a result of 0 into 42780.
					if (lookupRes == 42752 || signerSecStatus == 4)
					{
						Result = 42782;
					}
					else if (lookupRes == 42754 || signerSecStatus == 2)
					{
						if (Result != 42782)
						{
							Result = 42781;
						}
					}
					else if (lookupRes == 42753 && signerSecStatus == 8)
					{
						if (Result != 42782)
						{
							Result = 42781;
						}
					}
					else if (signerSecStatus == 1 && Result == 0)
					{
						Result = 42780;
					}
				}
				keyFnd = newKeys.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
						(byte)(signature.getAlgorithm() & 0xFF), 0);
				while (keyFnd >= 0)
				{
					// The first key that verifies any upper-level signature wins with 0, whatever
					// result the lookups have merged so far.
					if (keyCache.verify(signature, (TElDNSPublicKeyRecord) newKeys.getItem(keyFnd)) == 0)
					{
						$verifyKeys$936$addKeysToCache(vars);
						return 0;
					}
					keyFnd = newKeys.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
							(byte)(signature.getAlgorithm() & 0xFF), keyFnd + 1);
				}
				sigFnd = keyCache.findSignatureByUpperLevel(name, TSBDNSResourceType.dnsPublicKey, sigFnd + 1);
			}
			// No upper-level signature verified, so the result from the DS stage is returned as
			// modified by the lookups above.
			return Result;
		}
		finally
		{
			Object obj0[] = new Object[]{newKeys};
			SBUtils.freeAndNil(obj0);
			newKeys = (TElDNSResourceRecordSet) obj0[0];
		}
	}

	/**
	 * Verifies the proof that no records of given type exist for given domain name.
	 * <p>NSEC records are tried first, then NSEC3 records.
	 */
	protected final int verifyNonExistenceOfData(TElStringList servers, TElDNSMessage msg,
	String name, TSBDNSResourceType recordType, int[] timeSpent)
	{
		int Result;
		int i;
		String zoneName;
		
		// Without an SOA record in the authority section there is no zone to check against, and
		// the result is 42782.
		i = msg.getAuthorities().findAny(TSBDNSResourceType.dnsStartOfAuthority, 0);
		if (i >= 0)
		{
			zoneName = ((TElDNSStartOfAuthorityRecord) msg.getAuthorities().getItem(i)).getName();
			// For record type ordinal 14, FBypass lets verifyRecords skip SOA signatures made by
			// the zone's own name. The flag is cleared right after the check.
			if (recordType.fpcOrdinal() == 14)
			{
				FBypass = true;
			}
			Result = verifyRecords(servers, msg.getAuthorities(), zoneName, 
					TSBDNSResourceType.dnsStartOfAuthority, timeSpent);
			FBypass = false;
			// The NSEC and NSEC3 checks run only once the SOA verified, and any other SOA result
			// is returned as is. When the reply carries neither kind of record, the result is
			// 42780.
			if (Result == 0)
			{
				int[] resultRef = new int[]{Result};
				boolean handled = verifyNonExistenceOfDataUsingNSEC(servers, msg, name, zoneName, recordType, 
						timeSpent, resultRef);
				Result = resultRef[0];
				if (!handled)
				{
					resultRef = new int[]{Result};
					handled = verifyNonExistenceOfDataUsingNSEC3(servers, msg, name, zoneName, recordType, 
							timeSpent, resultRef);
					Result = resultRef[0];
					if (!handled)
					{
						Result = 42780;
					}
				}
				String[] zoneNameRef = new String[]{zoneName};
				SBUtils.releaseString(zoneNameRef);
				zoneName = zoneNameRef[0];
			}
		}
		else
		{
			Result = 42782;
		}
		return Result;
	}

	/**
	 * Verifies a no-data proof built of NSEC records.
	 * @return false if the message contains no NSEC records
	 */
	protected final boolean verifyNonExistenceOfDataUsingNSEC(TElStringList servers, TElDNSMessage msg, String name,
	String zoneName, TSBDNSResourceType recordType, int[] timeSpent, int[] status)
	{
		boolean Result = false;
		// Returns true whenever the authority section has any NSEC record, so
		// verifyNonExistenceOfData does not try NSEC3 then, even if this proof fails. status
		// carries the outcome.
		if (msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, 0) >= 0)
		{
			int fnd = msg.getAuthorities().find(name, TSBDNSResourceType.dnsNextSecure, 0);
			checks:
			{
				if (fnd >= 0)
				{
					// When an NSEC exists for the name itself, it must verify and must not list
					// the asked type.
					status[0] = verifyRecords(servers, msg.getAuthorities(), name, TSBDNSResourceType.dnsNextSecure, timeSpent);
					if (status[0] != 0)
					{
						break checks;
					}
					if (((TElDNSNextSecureRecord) msg.getAuthorities().getItem(fnd)).getResourceByType(recordType))
					{
						status[0] = 42782;
						break checks;
					}
					// sigFnd cannot be negative here, because verifyRecords returned 0, which
					// needs a signature over this NSEC. Equal label counts end the checks with
					// status 0; unequal counts fall through to the covering and wildcard search.
					int sigFnd = msg.getAuthorities().findSignature(name, TSBDNSResourceType.dnsNextSecure, 0);
					// The NSEC record is not a wildcard expansion
					if ((((TElDNSSignatureRecord) msg.getAuthorities().getItem(sigFnd)).getLabels() & 0xFF) == 
							SBDNSSECUtils.labelCount(((TElDNSNextSecureRecord) msg.getAuthorities().getItem(fnd)).getName()))
					{
						break checks;
					}
				}
				// Look for the covering NSEC and the wildcard NSEC
				int anyFnd = msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, 0);
				boolean coverVerified = false;
				boolean wildCardVerified = false;
				while (true)
				{
					if (anyFnd < 0)
					{
						status[0] = 42782;
						break;
					}
					// Covering means the owner sorts before name and name sorts before the next
					// name, or the next name is the zone name, which closes the chain. Example:
					// owner a.z with next d.z covers b.z under compareDomainNames order.
					if (!coverVerified 
							&& SBDNSSECUtils.compareDomainNames(msg.getAuthorities().getItem(anyFnd).getName(), name) < 0 
							&& (SBStrUtils.sameText(((TElDNSNextSecureRecord) msg.getAuthorities().getItem(anyFnd))
									.getNextDomainName(), zoneName) 
							|| SBDNSSECUtils.compareDomainNames(name, ((TElDNSNextSecureRecord) msg.getAuthorities()
									.getItem(anyFnd)).getNextDomainName()) < 0))
					{
						status[0] = verifyRecords(servers, msg.getAuthorities(), 
								msg.getAuthorities().getItem(anyFnd).getName(), TSBDNSResourceType.dnsNextSecure, timeSpent);
						if (status[0] != 0)
						{
							break;
						}
						coverVerified = true;
					}
					// A wildcard NSEC must verify and must not list the asked type; otherwise the
					// result is 42782.
					if (!wildCardVerified)
					{
						String ownerName = msg.getAuthorities().getItem(anyFnd).getName();
						if ((ownerName == null ? 0 : ownerName.length()) > 0 
								&& msg.getAuthorities().getItem(anyFnd).getName().charAt(0) == '*')
						{
							status[0] = verifyRecords(servers, msg.getAuthorities(), 
									msg.getAuthorities().getItem(anyFnd).getName(), TSBDNSResourceType.dnsNextSecure, timeSpent);
							if (status[0] != 0)
							{
								break;
							}
							if (((TElDNSNextSecureRecord) msg.getAuthorities().getItem(anyFnd)).getResourceByType(recordType))
							{
								status[0] = 42782;
								break;
							}
							wildCardVerified = true;
						}
					}
					if (coverVerified && wildCardVerified)
					{
						break;
					}
					anyFnd = msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, anyFnd + 1);
				}
			}
			Result = true;
		}
		return Result;
	}

	/**
	 * Verifies a no-data proof built of NSEC3 records.
	 * @return false if the message contains no suitable NSEC3 records
	 */
	protected final boolean verifyNonExistenceOfDataUsingNSEC3(TElStringList servers, TElDNSMessage msg, String name,
	String zoneName, TSBDNSResourceType recordType, int[] timeSpent, int[] status)
	{
		String closestEncloser = "";
		String wildCardName = "";
		int fnd;
		
		// Only NSEC3 records hashed with SHA-1 (algorithm 1) are used
		fnd = msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, 0);
		while ((fnd >= 0) && ((((TElDNSNextSecure3Record) msg.getAuthorities().getItem(fnd)).getAlgorithm() & 0xFF) != 1))
		{
			fnd = msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, fnd + 1);
		}
		// Returning false lets verifyNonExistenceOfData fall back to 42780 when no usable NSEC3 is
		// present.
		if (fnd < 0)
		{
			return false;
		}
		// Salt and iteration count come from the first usable NSEC3 and are applied to every name
		// hashed below.
		TElNSEC3Hash hash = new TElNSEC3Hash(zoneName, zoneName, 
				((TElDNSNextSecure3Record) msg.getAuthorities().getItem(fnd)).getSalt(), 
				(short)(((TElDNSNextSecure3Record) msg.getAuthorities().getItem(fnd)).getIterations() & 0xFFFF));
		try
		{
			// The name is hashed into an owner name under the zone. An NSEC3 with exactly that
			// owner must verify and must list neither the asked type nor CNAME; otherwise the
			// result is 42782.
			int match = msg.getAuthorities().find(SBDNSSEC.nsec3HashToDomainName(SBDNSSEC.hashNSEC3ToBuffer(name, 
					hash.getSalt(), hash.getIterations() & 0xFFFF), zoneName, true), TSBDNSResourceType.dnsNextSecure3, 0);
			// Without an exact match, findClosestEncloser must succeed, and the encloser and
			// next-closer NSEC3 records must both verify.
			if (match < 0)
			{
				String[] closestEncloserRef = new String[1];
				int[] encloserIndex = new int[1];
				int[] nextCloserIndex = new int[1];
				boolean fits = SBDNSSEC.findClosestEncloser(msg.getAuthorities(), hash, name, closestEncloserRef, 
						encloserIndex, nextCloserIndex);
				closestEncloser = closestEncloserRef[0];
				if (!fits)
				{
					status[0] = 42782;
				}
				else
				{
					status[0] = verifyRecords(servers, msg.getAuthorities(), ((TElDNSNextSecure3Record) msg.getAuthorities()
							.getItem(encloserIndex[0])).getName(), TSBDNSResourceType.dnsNextSecure3, timeSpent);
					if (status[0] == 0)
					{
						status[0] = verifyRecords(servers, msg.getAuthorities(), ((TElDNSNextSecure3Record) msg.getAuthorities()
								.getItem(nextCloserIndex[0])).getName(), TSBDNSResourceType.dnsNextSecure3, timeSpent);
						if (status[0] == 0)
						{
							// For types other than ordinal 14, the wildcard under the closest
							// encloser needs an exactly matching algorithm 1 NSEC3 that verifies
							// and lists neither the type nor CNAME. For ordinal 14, the
							// next-closer NSEC3 must have opt-out set instead.
							if (recordType.fpcOrdinal() != 14)
							{
								// Check the wildcard at the closest encloser
								if ((closestEncloser == null ? 0 : closestEncloser.length()) != 0)
								{
									// Example: a closest encloser of b.z gives *.b.z, and an empty
									// encloser gives a bare *.
									wildCardName = "*." + closestEncloser;
								}
								else
								{
									wildCardName = "*";
								}
								wildCardName = SBDNSSEC.nsec3HashToDomainName(SBDNSSEC.hashNSEC3ToBuffer(wildCardName, 
										hash.getSalt(), hash.getIterations() & 0xFFFF), zoneName, true);
								int wildFnd = msg.getAuthorities().find(wildCardName, TSBDNSResourceType.dnsNextSecure3, 0);
								while ((wildFnd >= 0) && ((((TElDNSNextSecure3Record) msg.getAuthorities()
										.getItem(wildFnd)).getAlgorithm() & 0xFF) != 1))
								{
									wildFnd = msg.getAuthorities().find(wildCardName, TSBDNSResourceType.dnsNextSecure3, wildFnd + 1);
								}
								if (wildFnd >= 0)
								{
									status[0] = verifyRecords(servers, msg.getAuthorities(), wildCardName, 
											TSBDNSResourceType.dnsNextSecure3, timeSpent);
									if ((status[0] == 0) 
											&& (((TElDNSNextSecure3Record) msg.getAuthorities().getItem(wildFnd)).getResourceByType(recordType) 
											|| ((TElDNSNextSecure3Record) msg.getAuthorities().getItem(wildFnd))
													.getResourceByType(TSBDNSResourceType.dnsCanonicalName)))
									{
										status[0] = 42782;
									}
								}
								else
								{
									status[0] = 42782;
								}
							}
							else if (!((TElDNSNextSecure3Record) msg.getAuthorities().getItem(nextCloserIndex[0])).getOptOut())
							{
								status[0] = 42782;
							}
						}
					}
				}
			}
			else
			{
				status[0] = verifyRecords(servers, msg.getAuthorities(), msg.getAuthorities().getItem(match).getName(), 
						TSBDNSResourceType.dnsNextSecure3, timeSpent);
				if ((status[0] == 0) 
						&& (((TElDNSNextSecure3Record) msg.getAuthorities().getItem(match)).getResourceByType(recordType) 
						|| ((TElDNSNextSecure3Record) msg.getAuthorities().getItem(match))
								.getResourceByType(TSBDNSResourceType.dnsCanonicalName)))
				{
					status[0] = 42782;
				}
			}
		}
		finally
		{
			Object obj0[] = new Object[]{hash};
			SBUtils.freeAndNil(obj0);
			hash = (TElNSEC3Hash) obj0[0];
			String[] wildCardNameRef = new String[]{wildCardName};
			SBUtils.releaseString(wildCardNameRef);
			wildCardName = wildCardNameRef[0];
			String[] closestEncloserRef = new String[]{closestEncloser};
			SBUtils.releaseString(closestEncloserRef);
			closestEncloser = closestEncloserRef[0];
		}
		// true tells the caller that NSEC3 records were used, and status holds the outcome.
		return true;
	}

	/**
	 * Returns the index of the first NSEC in records whose range covers name within vars.ZoneName,
	 * using the same test as the NSEC no-data check, or -1 when none does.
	 */
	public static final int $verifyNonExistenceOfName$967$findCoveringNSEC(DNSResolverVerifyNonExistenceOfNameFrame vars,
			TElDNSResourceRecordSet records, String name)
	{
		int fnd = records.findAny(TSBDNSResourceType.dnsNextSecure, 0);
		while (fnd >= 0)
		{
			TElDNSNextSecureRecord nsec = (TElDNSNextSecureRecord) records.getItem(fnd);
			if (SBDNSSECUtils.compareDomainNames(nsec.getName(), name) < 0
					&& (SBStrUtils.sameText(nsec.getNextDomainName(), vars.ZoneName)
					|| SBDNSSECUtils.compareDomainNames(name, nsec.getNextDomainName()) < 0))
			{
				break;
			}
			fnd = records.findAny(TSBDNSResourceType.dnsNextSecure, fnd + 1);
		}
		return fnd;
	}

	/**
	 * Verifies the NSEC or NSEC3 proof that the given domain name does not exist.
	 */
	protected final int verifyNonExistenceOfName(TElStringList servers, TElDNSMessage msg,
	String name, TSBDNSResourceType recordType, int[] timeSpent)
	{
		int Result = 0;
		int i;
		int j;
		int j2;
		int k;
		String closestEncloser;
		String wildCardName;
		
		DNSResolverVerifyNonExistenceOfNameFrame vars = new DNSResolverVerifyNonExistenceOfNameFrame();
		vars.$hiddenZoneName = "";
		closestEncloser = "";
		wildCardName = "";
		// Extract zone name from authorities
		i = msg.getAuthorities().findAny(TSBDNSResourceType.dnsStartOfAuthority, 0);
		if (i >= 0)
		{
			vars.ZoneName = ((TElDNSStartOfAuthorityRecord) msg.getAuthorities().getItem(i)).getName();
		}
		else
		{
			Result = 42782;
			return Result;
		}
		int[] timeSpRef = new int[]{timeSpent[0]};
		// The SOA must verify first, and any other result is returned unchanged.
		Result = verifyRecords(servers, msg.getAuthorities(), vars.ZoneName, 
				TSBDNSResourceType.dnsStartOfAuthority, timeSpRef);
		timeSpent[0] = timeSpRef[0];
		if (Result == 0)
		{
			// Use NSEC3 records when there are no NSEC records
			if (msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, 0) < 0)
			{
				// Only NSEC3 records hashed with SHA-1 (algorithm 1) are used
				i = msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, 0);
				while ((i >= 0) && ((((TElDNSNextSecure3Record) msg.getAuthorities().getItem(i)).getAlgorithm() & 0xFF) != 1))
				{
					i = msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, i + 1);
				}
				// With neither NSEC nor a usable NSEC3, the proof cannot be checked and 42780 is
				// returned.
				if (i < 0)
				{
					return 42780;
				}
				TElNSEC3Hash hash = new TElNSEC3Hash(vars.ZoneName, vars.ZoneName, 
								((TElDNSNextSecure3Record) msg.getAuthorities().
										getItem(i)).getSalt(), (short)(((TElDNSNextSecure3Record) msg.getAuthorities().
												getItem(i)).getIterations() & 0xFFFF));
				try
				{
					String[] closestEncloserRef = new String[1];
					int[] encloserIndex = new int[1];
					int[] nextCloserIndex = new int[1];
					boolean fits = SBDNSSEC.findClosestEncloser(msg.getAuthorities(), hash,
							name, closestEncloserRef, encloserIndex, nextCloserIndex);
					closestEncloser = closestEncloserRef[0];
					// The encloser NSEC3 is rejected when the proof does not fit, when it lists
					// DNAME, or when it lists NS without SOA. Each case gives 42782 before any
					// signature is checked.
					if (!fits)
					{
						Result = 42782;
					}
					// Resource type code 39 is DNAME
					else if (((TElDNSNextSecure3Record) msg.getAuthorities().getItem(encloserIndex[0]))
							.getResourceByCode((short) 39))
					{
						Result = 42782;
					}
					else if (((TElDNSNextSecure3Record) msg.getAuthorities().getItem(encloserIndex[0]))
							.getResourceByType(TSBDNSResourceType.dnsNameServer)
							&& !((TElDNSNextSecure3Record) msg.getAuthorities().getItem(encloserIndex[0]))
							.getResourceByType(TSBDNSResourceType.dnsStartOfAuthority))
					{
						Result = 42782;
					}
					else
					{
						timeSpRef = new int[]{timeSpent[0]};
						Result = verifyRecords(servers, msg.getAuthorities(), msg.getAuthorities()
								.getItem(encloserIndex[0]).getName(), TSBDNSResourceType.dnsNextSecure3, timeSpRef);
						timeSpent[0] = timeSpRef[0];
						if (Result == 0)
						{
							timeSpRef = new int[]{timeSpent[0]};
							Result = verifyRecords(servers, msg.getAuthorities(), msg.getAuthorities()
									.getItem(nextCloserIndex[0]).getName(), TSBDNSResourceType.dnsNextSecure3, timeSpRef);
							timeSpent[0] = timeSpRef[0];
							if (Result == 0)
							{
								// Now we need to check the wildcard at the closest encloser
								if ((closestEncloser == null ? 0 : closestEncloser.length()) != 0)
								{
									wildCardName = "*." + closestEncloser;
								}
								else
								{
									wildCardName = "*";
								}
								// Unlike the no-data check, the wildcard here only has to be
								// covered by some NSEC3, found with findCoveringNSEC3; it need not
								// be matched exactly.
								j = SBDNSSEC.findCoveringNSEC3(msg.getAuthorities(), wildCardName, hash);
								if (j >= 0)
								{
									timeSpRef = new int[]{timeSpent[0]};
									Result = verifyRecords(servers, msg.getAuthorities(), 
											msg.getAuthorities().getItem(j).getName(), 
											TSBDNSResourceType.dnsNextSecure3, timeSpRef);
									timeSpent[0] = timeSpRef[0];
								}
								else
								{
									// No NSEC3 covers the wildcard
									Result = 42782;
								}
							}
						}
					}
				}
				finally
				{
					Object obj0[] = new Object[]{hash};
					SBUtils.freeAndNil(obj0);
					hash = (TElNSEC3Hash) obj0[0];
					// The zone name is released here too, after its last use on this path.
					String[] zoneNameRef = new String[]{vars.ZoneName};
					SBUtils.releaseString(zoneNameRef);
					vars.ZoneName = zoneNameRef[0];
					String[] closestEncloserRef = new String[]{closestEncloser};
					SBUtils.releaseString(closestEncloserRef);
					closestEncloser = closestEncloserRef[0];
					String[] wildCardNameRef = new String[]{wildCardName};
					SBUtils.releaseString(wildCardNameRef);
					wildCardName = wildCardNameRef[0];
				}
				return Result;
			}
			// NSEC approach
			// Determine name's position in hierarchical range space being queried
			j2 = $verifyNonExistenceOfName$967$findCoveringNSEC(vars, msg.getAuthorities(), name);
			// The NSEC proof needs two covering records: one for the name and one for the wildcard
			// that could have produced it.
			if (j2 >= 0)
			{
				// If there's match, verify it
				timeSpRef = new int[]{timeSpent[0]};
				Result = verifyRecords(servers, msg.getAuthorities(),
						msg.getAuthorities().getItem(j2).getName(),
						TSBDNSResourceType.dnsNextSecure, timeSpRef);
				timeSpent[0] = timeSpRef[0];
				if (Result == 0)
				{
					// Example: for x.a.z, k is 3, and the wildcard checked is *.a.z.
					k = SBDNSSECUtils.labelCount(name);
					if (k != 1)
					{
						// Replace the first label by wildcard, then search for NSEC that covers the wildcard name
						j = $verifyNonExistenceOfName$967$findCoveringNSEC(vars, msg.getAuthorities(), 
								"*." + SBDNSSECUtils.extractLabels(name, k - 1));
					}
					else
					{
						// Query name contains a single label, so the top level wildcard must be covered
						j = $verifyNonExistenceOfName$967$findCoveringNSEC(vars, msg.getAuthorities(), "*");
					}
					if (j >= 0)
					{
						// When one NSEC covers both the name and the wildcard, it was already
						// verified above, and Result keeps that 0.
						if (j2 != j)
						{
							// It is excessive to verify the record twice
							timeSpRef = new int[]{timeSpent[0]};
							Result = verifyRecords(servers, msg.getAuthorities(), 
									msg.getAuthorities().getItem(j).getName(), 
									TSBDNSResourceType.dnsNextSecure, timeSpRef);
							timeSpent[0] = timeSpRef[0];
						}
					}
					else
					{
						// The wildcard must be covered by NSEC
						Result = 42782;
					}
				}
			} 
			else
			{
				// No NSEC covers the name
				Result = 42782;
			}
		}
		return Result;
	}

	/**
	 * Verifies the signatures over the records of given name and type.
	 */
	protected final int verifyRecords(TElStringList servers, TElDNSResourceRecordSet keyCache,
	String name, TSBDNSResourceType recordType, int[] timeSpent)
	{
		TElDNSResourceRecordSet nsNewKeys;
		int fnd;
		int keyFnd;
		int signerStatus;
		int Result;
		
		// nsNewKeys is created only when first needed and is freed in the finally block on every
		// path.
		nsNewKeys = null;
		
		try
		{
			fnd = keyCache.findSignature(name, recordType, 0);
			// No signature over name and type gives 42780.
			if (fnd >= 0)
			{
				// Result starts at 42780 and signerStatus at 1, the values in force before any
				// signer lookup.
				signerStatus = 1;
				Result = 42780;
				TElDNSSignatureRecord signature;
				signatureLoop:
				do
				{
					signature = (TElDNSSignatureRecord) keyCache.getItem(fnd);
					// Verify signature is good in time
					int signatureTimeValidation = signature.validate();
					// Signatures outside their validity time are not checked against keys. They
					// turn a result still at 42780 into 42782, unless validate returned 42771 or
					// 42772.
					if (signatureTimeValidation == 0)
					{
						// Find keys stored in cache to verify the record
						keyFnd = FCache.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
								(byte)(signature.getAlgorithm() & 0xFF), 0);
						while (keyFnd >= 0)
						{
							if (keyCache.verify(signature, (TElDNSPublicKeyRecord) FCache.getItem(keyFnd)) == 0)
							{
								Result = 0;
								break signatureLoop;
							}
							keyFnd = FCache.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
									(byte)(signature.getAlgorithm() & 0xFF), keyFnd + 1);
						}
						// Cache does not contain the key, ask the event handler
						int[] timeSpRef = new int[]{timeSpent[0]};
						// An event-supplied key that verifies gives 0, and 42779 ends the check.
						// 42774, meaning no key was given, falls through to a lookup of the
						// signer's keys.
						int eventCheckDNSKEYRes = verifyWithEvent(keyCache, signature, timeSpRef);
						timeSpent[0] = timeSpRef[0];
						if ((eventCheckDNSKEYRes == 0) || (eventCheckDNSKEYRes == 42779))
						{
							Result = eventCheckDNSKEYRes;
							break;
						}
						// The signer's keys are looked up once per call, for the first signature
						// that needs them. Later signatures are checked against that same set,
						// even if their signer differs.
						if (nsNewKeys == null)
						{
							// With FBypass set by verifyNonExistenceOfData, a type ordinal 4
							// signature made by its own owner is skipped and marks the result
							// 42781. fnd is advanced here because continue jumps to the loop test
							// and skips the advance at the bottom.
							if ((recordType.fpcOrdinal() == 4) && 
									(FBypass) && (SBStrUtils.sameText(name, signature.getSigner())))
							{
								fnd = keyCache.findSignature(name, recordType, fnd + 1);
								Result = 42781;
								continue;
							}
							// Look up the signer's keys
							nsNewKeys = new TElDNSResourceRecordSet();
							byte[] signerStatusRef = new byte[1];
							int[] timeSp = new int[]{timeSpent[0]};
							int lookupRes = doLookup(servers, signature.getSigner(), TSBDNSResourceType.dnsPublicKey, 
									nsNewKeys, signerStatusRef, timeSp);
							signerStatus = signerStatusRef[0] & 0xFF;
							timeSpent[0] = timeSp[0];
							// Lookup failures map to results and each ends the loop: 42755 gives
							// 42779, 42754 gives 42781, and any other non-zero code or status 4
							// gives 42782.
							if (lookupRes == 42755)
							{
								Result = 42779;
								break;
							}
							if (lookupRes == 42754)
							{
								Result = 42781;
								break;
							}
							if (lookupRes != 0)
							{
								Result = 42782;
								break;
							}
							if (signerStatus == 4)
							{
								Result = 42782;
								break;
							}
						}
						keyFnd = nsNewKeys.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
								(byte)(signature.getAlgorithm() & 0xFF), 0);
						// Each matching key is tried. A failed verification sets 42782, a success
						// with status 8 ends with 0, and a success with status 2 turns 42780 into
						// 42781. Example: status 2, an earlier result of 42780 and one key that
						// verifies give 42781.
						while (keyFnd >= 0)
						{
							if (keyCache.verify(signature, (TElDNSPublicKeyRecord) nsNewKeys.getItem(keyFnd)) != 0)
							{
								Result = 42782;
							}
							else
							{
								if (signerStatus == 8)
								{
									Result = 0;
									break signatureLoop;
								}
								if ((signerStatus == 2) && (Result == 42780))
								{
									Result = 42781;
								}
							}
							keyFnd = nsNewKeys.findKey(signature.getSigner(), (short)(signature.getKeyTag() & 0xFFFF), 
									(byte)(signature.getAlgorithm() & 0xFF), keyFnd + 1);
						}
					}
					else if ((Result == 42780) && (signatureTimeValidation != 42771) && 
							(signatureTimeValidation != 42772))
					{
						Result = 42782;
					}
					// Signatures are examined until one ends the loop, and the last value assigned
					// is returned.
					fnd = keyCache.findSignature(name, recordType, fnd + 1);
				} while (fnd >= 0);
			}
			else
			{
				Result = 42780;
			}
		}
		finally
		{
			Object obj0[] = new Object[]{nsNewKeys};
			SBUtils.freeAndNil(obj0);
			nsNewKeys = (TElDNSResourceRecordSet) obj0[0];
		}
		return Result;
	}

	protected final int verifyWithEvent(TElDNSResourceRecordSet keyCache, TElDNSSignatureRecord signature, int[] timeSpent)
	{
		int Result;
		TSBBoolean providedRef = new TSBBoolean();
		boolean exitOuterLoop;
		int tForAction;
		
		// 42774 is returned when the handler gives no key.
		Result = 42774;

		do
		{
			exitOuterLoop = true;
			// Each round's time is charged in the finally block. A handler that keeps supplying
			// keys that fail stops once the counter reaches zero, and the result is then 42779.
			tForAction = (int) SBUtils.getTickCount();
			try
			{
				TSBBoolean.assign(false).fpcDeepCopy(providedRef);
				TElDNSPublicKeyRecord newKey = null;
				try
				{
					TElDNSPublicKeyRecord[] newKeyRef = new TElDNSPublicKeyRecord[]{null}; 
					doKeyNeeded(signature, newKeyRef, providedRef);
					newKey = newKeyRef[0];
				} 
				catch (Exception e0)
				{
					// A handler exception is rethrown only if SBUtils.defaultExceptionHandler asks
					// for it. Otherwise the round counts as no key.
					if (SBUtils.defaultExceptionHandler(e0))
					{
						throw e0;
					}
				}
				if (newKey != null)
				{
					int verifyRes = keyCache.verify(signature, newKey);
					// If the handler set provided, the resolver frees the key after use, so the
					// handler must not keep it. Otherwise the handler keeps ownership.
					if (TSBBoolean.assign(providedRef))
					{
						Object obj0[] = new Object[]{newKey};
						SBUtils.freeAndNil(obj0);
						newKey = (TElDNSPublicKeyRecord) obj0[0];
					}
					if (verifyRes != 0)
					{
						// Ask the handler again while time is left
						exitOuterLoop = false;
					}
					else
					{
						Result = 0;
					}
				}
			} finally
			{
				timeSpent[0] -= SBUtils.tickDiff(tForAction, (int) SBUtils.getTickCount());
			}
			if (exitOuterLoop)
			{
				return Result;
			}
		} while (timeSpent[0] > 0);

		Result = 42779;
		return Result;
	}

	/**
	 * Binds create__fpcvirtualclassmethod__ on CreatedClass through FpcBaseProcVarType and returns
	 * what it yields. The version in this class ignores its argument and returns a plain
	 * TElDNSResolver.
	 */
	public static TElDNSResolver create(Class<? extends TElDNSResolver> CreatedClass) 
	{
		__fpc_virtualclassmethod_pv_t408 method = new __fpc_virtualclassmethod_pv_t408();
		new __fpc_virtualclassmethod_pv_t408(CreatedClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(method);
		return method.invoke();
	}

	/**
	 * Typed holder whose invoke returns the bound method's result cast to TElDNSResolver.
	 */
	private static final class __fpc_virtualclassmethod_pv_t408 extends FpcBaseProcVarType 
	{
			public __fpc_virtualclassmethod_pv_t408()
			{
				super();
			}
			
			public __fpc_virtualclassmethod_pv_t408(Object aobject, String methodName, Class[] paramTypes)
			{
				super(aobject, methodName, paramTypes);
			}
			
			public __fpc_virtualclassmethod_pv_t408(TMethod source)
			{
				super(source);
			}
			
			public final TElDNSResolver invoke() 
			{ 
					return (TElDNSResolver) invokeObjectFunc(new Object[0]); 
			}
	}

	public static TElDNSResolver create__fpcvirtualclassmethod__(Class<? extends TElDNSResolver> CreatedClass) 
	{ 
	    return new TElDNSResolver(); 
	}
	
	/**
	 * Runs the empty helper once when the class loads.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Each event getter builds a new holder and fills it from the field with fpcDeepCopy. The
	 * field itself is never handed out.
	 */
	public TSBDNSResolverErrorEvent getOnError()
	{
		TSBDNSResolverErrorEvent result = new TSBDNSResolverErrorEvent();
		FOnError.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSKeyNeededEvent getOnKeyNeeded()
	{
		TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
		FOnKeyNeeded.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSKeyValidateEvent getOnKeyValidate()
	{
		TSBDNSKeyValidateEvent result = new TSBDNSKeyValidateEvent();
		FOnKeyValidate.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSResolverPrepareEvent getOnPrepare()
	{
		TSBDNSResolverPrepareEvent result = new TSBDNSResolverPrepareEvent();
		FOnPrepare.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSResolverRequestEvent getOnRequest()
	{
		TSBDNSResolverRequestEvent result = new TSBDNSResolverRequestEvent();
		FOnRequest.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSResolverResponseEvent getOnResponse()
	{
		TSBDNSResolverResponseEvent result = new TSBDNSResolverResponseEvent();
		FOnResponse.fpcDeepCopy(result);
		return result;
	}

	public short getPort()
	{
		return (short)(FPort & 0xFFFF);
	}

	public int getQueryTimeout()
	{
		return FQueryTimeout;
	}

	/**
	 * Returns the live list, unlike setServers, which copies. Changes made through it affect later
	 * lookups.
	 */
	public TElStringList getServers()
	{
		return FServers;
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

	/**
	 * Each event setter copies the argument into the existing holder with fpcDeepCopy instead of
	 * storing the argument.
	 */
	public void setOnError(TSBDNSResolverErrorEvent aOnError)
	{
		aOnError.fpcDeepCopy(FOnError);
	}

	public void setOnKeyNeeded(TSBDNSKeyNeededEvent aOnKeyNeeded)
	{
		aOnKeyNeeded.fpcDeepCopy(FOnKeyNeeded);
	}

	public void setOnKeyValidate(TSBDNSKeyValidateEvent aOnKeyValidate)
	{
		aOnKeyValidate.fpcDeepCopy(FOnKeyValidate);
	}

	public void setOnPrepare(TSBDNSResolverPrepareEvent aOnPrepare)
	{
		aOnPrepare.fpcDeepCopy(FOnPrepare);
	}

	public void setOnRequest(TSBDNSResolverRequestEvent aOnRequest)
	{
		aOnRequest.fpcDeepCopy(FOnRequest);
	}

	public void setOnResponse(TSBDNSResolverResponseEvent aOnResponse)
	{
		aOnResponse.fpcDeepCopy(FOnResponse);
	}

	/**
	 * The mask changes nothing for a short; its 16 bits are kept as they are. Passing (short)65535
	 * stores -1, and the value is masked back to 65535 only where it is read as an int.
	 */
	public void setPort(short aport)
	{
		FPort = (short)(aport & 0xFFFF);
	}

	public void setQueryTimeout(int aQueryTO)
	{
		FQueryTimeout = aQueryTO;
	}

	/**
	 * Zero or below means no total limit, as lookup shows.
	 */
	public void setTotalTimeout(int aTotalTO)
	{
		FTotalTimeout = aTotalTO;
	}

	public void setUseIPv6(boolean aUseIPv6)
	{
		FUseIPv6 = aUseIPv6;
	}

	public void setUseSecurity(boolean aUseSecurity)
	{
		FUseSecurity = aUseSecurity;
	}
}
