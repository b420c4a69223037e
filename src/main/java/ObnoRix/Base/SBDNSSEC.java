/*
 * Helpers for DNSSEC validation. They convert between security statuses and verification codes in
 * both directions. They hash NSEC3 owner names and give the hash in base32 text. They search a
 * record set for NSEC3 records that match or cover a hashed name, sort string lists with a
 * comparator-driven quicksort, and read name servers from Android system properties.
 * findClosestEncloser calls findCoveringNSEC3, which rebuilds each record's next-owner name with
 * nsec3HashToDomainName. The TElNSEC3Hash objects used during these searches are changed by
 * validate and setName as they go. Statuses are the single bits 1, 2, 4 and 8, and verification
 * codes are 16-bit values read as unsigned.
 */
package ObnoRix.Base;

import java.lang.reflect.Method;

import org.freepascal.rtl.system;

public final class SBDNSSEC 
{		
    /**
     * Suffix of reverse-lookup names for IPv4 addresses, as used by the DNS standard.
     */
    static final String InAddrArpa = ".in-addr.arpa";


    //Convert verification code to security status
    static final byte vCodeToStatus(int vCode)
    {
        byte result = 0;
        int code = vCode;
        // Codes must arrive in unsigned form: 0 means secure, and any negative value, such as a
        // raw signed short constant, is rejected here.
        if ((code >= 0))
        {
            if ((code == 0))
                result = (byte)8/*dnsSecure*/;
            else
            {
                // 42780 is SB_DNS_VERIFY_INSECURE (-22756) read as unsigned 16-bit (65536 -
                // 22756). Each later step subtracts one more, so 42781 maps to indeterminate and
                // 42782 to bogus, the unsigned forms of -22755 and -22754.
                code -= 42780;
                if (((code == 0)))
                    result = (byte)1/*dnsInsecure*/;
                else
                {
                    code -= 1;
                    if ((code == 0))
                        result = (byte)2/*dnsIndeterminate*/;
                    else
                    {
                        code -= 1;
                        if ((code == 0))
                            result = (byte)4/*dnsBogus*/;
                        else
                        {
                            // Every code other than 0, 42780, 42781 or 42782 ends in this
                            // exception.
                            throw new EElDNSSECError(SBStrUtils.format("Invalid verification code: %d", new Object[]{vCode}));
                        }
                    }
                }
            }
        }
        else
        {
            throw new EElDNSSECError(SBStrUtils.format("Invalid verification code: %d", new Object[]{vCode}));
        }
        return result;
    }

    //Convert security status to verification code (as an unsigned 16-bit value)
    static final int statusToVCode(byte status)
    {
        int result = 0;
        // Masking turns the signed byte into 0..255, so statuses compare as unsigned.
        int value = status & 0xFF;
        int code = value;
        // Subtracting 1, 1, 2 and then 4 tests the status for 1, 2, 4 and 8 in turn. The & 0xFF
        // after each step keeps code in 0..255, so status 3 becomes 2, then 1, then 255, then 251,
        // and falls through to the exception.
        if ((code >= 1))
        {
            code -= 1;
            code &= 0xFF;
            // The & 0xFFFF turns -22756 into 42780, the form vCodeToStatus accepts, so for the
            // four statuses the two methods undo each other.
            if (((code == 0)))
                result = SBDNSSECConsts.SB_DNS_VERIFY_INSECURE & 0xFFFF;
            else
            {
                code -= 1;
                code &= 0xFF;
                if (((code == 0)))
                    result = SBDNSSECConsts.SB_DNS_VERIFY_INDETERMINATE & 0xFFFF;
                else
                {
                    code -= 2;
                    code &= 0xFF;
                    if (((code == 0)))
                        result = SBDNSSECConsts.SB_DNS_VERIFY_BOGUS & 0xFFFF;
                    else
                    {
                        code -= 4;
                        code &= 0xFF;
                        if (((code == 0)))
                            result = (int)SBDNSSECConsts.SB_DNS_VERIFY_SUCCESS;
                        else
                        {
                            throw new EElDNSSECError(SBStrUtils.format("Invalid security status: %s", new Object[]{value}));
                        }
                    }
                }
            }
        }
        else
            throw new EElDNSSECError(SBStrUtils.format("Invalid security status: %s", new Object[]{value}));
        return result;
    }

    static final String nsec3HashToString(byte[] hash, boolean lowered)
    {
        String result = "";
        // The digest is base32 encoded. When lowered is set the text is lowercased, as
        // findCoveringNSEC3 requests when it builds names to compare.
        result = SBUtils.stringOfBytes(SBEncoding.base32EncodeBuffer(hash, true));
        if (lowered)
            result = SBStrUtils.lowerCase(result);
        return result;
    }
    
    static final String nsec3HashToDomainName(
     byte[] hash,
     String zone, 
     boolean lowered)
    {
        String result = "";
        result = nsec3HashToString(hash,lowered);
        // A null or empty zone yields just the hashed label. Otherwise the label is joined to the
        // zone with a dot, e.g. hash text H and zone example.com give H.example.com.
        if (((zone == null) ? 0 : zone.length()) > 0)
            result = result + "." + zone;
        return result;
    }
    
    // Iterated SHA-1 over the wire-format lowercase name and the salt
    static final byte[] hashNSEC3ToBuffer(
     String name,
     byte[] salt,
     int iters)
    {
        byte[] result = null;
        TSHA1Context ctx = new TSHA1Context();
        TMessageDigest160 dg = new TMessageDigest160();
        int b = 0;
        int saltLen = 0;
        int len = 0;
        byte[] wname = new byte[0];
        byte[] wname1 = new byte[0];
        int[] offset = new int[1];
        // Wire-format size is one length byte per label, plus the text without dots, plus a
        // closing zero byte. For example.com (11 characters) that is 11 + 1 + 1 = 13, matching
        // 7example3com0. A null or empty name needs only the single zero byte.
        len = ((name == null) ? 0 : name.length()) + 1;
        if (len > 1)
            len = len + 1;
        byte[][] varParameter = new byte[1][];
        system.fpc_initialize_array_dynarr(varParameter,0);
        varParameter[0] = wname;
        SBUtils.setLength(varParameter, len);
        wname = varParameter[0];
        // The name is lowercased before encoding, so names that differ only in case hash the same.
        name = SBStrUtils.lowerCase(name);
        byte[][] obj = new byte[1][];
        system.fpc_initialize_array_dynarr(obj,0);
        obj[0] = wname;
        offset[0] = 0;
        SBDNSSECUtils.writeDomainName(name,obj,offset);
        wname = obj[0];
        wname1 = wname;
        if (salt != null)
            saltLen = salt.length;
        else saltLen = 0;
        // The loop runs iters + 1 times because b goes from 0 to iters: iters 0 hashes once, and
        // iters 2 hashes three times. Each round hashes the previous output followed by the salt,
        // and after the first round len becomes the digest length. A negative iters skips hashing
        // and returns the wire-format name unchanged.
        if (iters >= 0)
        {
            b = -1;
            do
            {
                b++;
                SBSHA.initializeSHA1(ctx);
                if (len > 0)
                    SBSHA.hashSHA1(ctx, wname1, 0, len);
                if (saltLen > 0)
                    SBSHA.hashSHA1(ctx, salt, 0, saltLen);
                SBSHA.finalizeSHA1(ctx).fpcDeepCopy(dg);			
                wname1 = SBUtils.digestToByteArray160(dg);
                if (wname1 != null)
                    len = wname1.length;
                else len = 0;
            }
            while (iters > b);
        }
        result = wname1;
        return result;
    }
    
    static final String hashNSEC3ToString(
     String name,
     byte[] salt,
     int iters,
     boolean lowered)
    {
        String result = "";
        result = nsec3HashToString(hashNSEC3ToBuffer(name,salt,iters),lowered);
        return result;
    }
    
    static final void getSystemNameServers(
     TElStringList res,
     boolean clear)
    {
        try {
            Class sysPropObj = null;
            Class strClass = null;                
            // SystemProperties is found by reflection. Where the class does not exist, forName
            // throws and the catch returns before res is cleared.
            sysPropObj = Class.forName("android.os.SystemProperties");
            strClass = Class.forName("java.lang.String");			
            Method getter = sysPropObj.getMethod("get",strClass);     
            if (clear)
                res.clear();
            int i = 0;
            // Reads net.dns1 to net.dns4: i is incremented before use and the loop stops once it
            // reaches 4. Null or empty values are skipped, and an exception partway through keeps
            // the entries already added.
            do {
                i++;
                Object[] args = new Object[1];
                String[] propName = new String[1];
                system.fpc_initialize_array_unicodestring(propName, 0);
                propName[0] = "";
                system.fpc_unicodestr_concat(propName, "net.dns", SBStrUtils.intToStr(i));
                args[0] = propName[0];
                String nsAddr = (String) getter.invoke(null, args);
                if (nsAddr!= null && nsAddr.length()> 0)
                    res.add(nsAddr);
            }
            while (!(i >= 4));
        } catch(java.lang.Throwable e) {
            // system properties are unavailable: leave the list as it is
        }
    }
    
    public final static boolean checkSystemNameServers(
     TElStringList res,
     boolean clear)
    {
        // True only when res is non-empty afterwards. With clear false, that can come from entries
        // that were already present. Any exception yields false.
        boolean result = false;
        try {
            SBDNSSEC.getSystemNameServers(res,clear);
            result = res.getCount() > 0;
        } catch (java.lang.Throwable E) {
        }
        return result;
    }
    
    static final int findCoveringNSEC3(
     TElDNSResourceRecordSet rrset,
     TElNSEC3Hash  comp,
     TElNSEC3Hash  hash) 
    {
        int result = 0;
        TElDNSNextSecure3Record nsecRec3 = null;
        String prev = "";
        // Steps through every NSEC3 record in rrset with findAny. When none covers, the loop ends
        // on a negative index, which becomes the result.
        result =  rrset.findAny(TSBDNSResourceType.dnsNextSecure3,0);
        prev = "";
        while (result >= 0)
        {
            nsecRec3 = (TElDNSNextSecure3Record)rrset.getItem(result);
            // Only records with algorithm 1 are considered. comp is revalidated with each record's
            // salt and iterations before the comparison, so its domain can change from record to
            // record.
            if ((nsecRec3.getAlgorithm() & 0xFF) == 1)
            {
                comp.validate(nsecRec3.getSalt(),(short)(nsecRec3.getIterations() & 0xFFFF));
                // A record covers comp when its owner sorts before comp and its next owner,
                // rebuilt under hash's zone name, sorts after comp or equals hash's domain. For
                // example, owner A, next C and comp B return this record's index.
                if (SBDNSSECUtils.compareDomainNames(nsecRec3.getName(),comp.getDomain())<0)
                {
                    prev = nsec3HashToDomainName(nsecRec3.getNextOwnerName(),hash.getName(),true);
                    if (SBStrUtils.sameText(prev,hash.getDomain()) || (SBDNSSECUtils.compareDomainNames(comp.getDomain(),prev) < 0))
                        return result;
                }
            }
            result =  rrset.findAny(TSBDNSResourceType.dnsNextSecure3,result + 1);
        }
        return result;
    }
    
    static final int findCoveringNSEC3(
     TElDNSResourceRecordSet rrset,
     String name,
     TElNSEC3Hash hash)
    {
        int result = 0;
        TElNSEC3Hash comp = null;
        // A temporary hash object for name takes the zone, salt and iterations of hash. It is
        // freed in finally even if the search throws.
        comp = new TElNSEC3Hash(name,hash.getName(),hash.getSalt(),(short)(hash.getIterations() & 0xFFFF));
        try
        {
            result = findCoveringNSEC3(rrset,comp,hash);
        }
        finally
        {
            Object[] compRef = {comp};
            SBUtils.freeAndNil(compRef);
        }
        return result;
    }
    
    static final boolean findClosestEncloser(
     TElDNSResourceRecordSet rrset,
     TElNSEC3Hash hash,
     String name,
     String[] cename,
     int[] hwci,
     int[] cwci)
    {
        boolean result = false;
        int labels = 0;
        TElNSEC3Hash comp = null;
        cename[0] = null;
        hwci[0] = 0;
        cwci[0] = 0;
        cwci[0] = 0;
        // labels counts the labels cename keeps; each shortening asks extractLabels for one fewer.
        labels = SBDNSSECUtils.labelCount(name);
        cename[0] = name;
        comp = new TElNSEC3Hash(name,hash.getName(),hash.getSalt(),(short)(hash.getIterations() & 0xFFFF));
        try
        {
            // Each pass looks for an NSEC3 record matching comp exactly (hwci) and one covering it
            // (cwci). Without a match, the leftmost label is dropped and the pass repeats,
            // stopping at the zone name held by hash. For example, with a.b.example.com in zone
            // example.com, a cover found at a.b.example.com and a match at b.example.com give true
            // with both indices set.
            do
            {
                hwci[0] =  rrset.find(comp.getDomain(),TSBDNSResourceType.dnsNextSecure3,0);
                while (hwci[0] >= 0)
                {
                    if ((((TElDNSNextSecure3Record)rrset.getItem(hwci[0])).getAlgorithm() & 0xFF) == 1)
                        break;
                    hwci[0] =  rrset.find(comp.getDomain(),TSBDNSResourceType.dnsNextSecure3,hwci[0] + 1);
                }
                if (hwci[0] < 0)
                    result = false;
                // A cover found at any level stays in cwci until a later level finds another one.
                int covering = findCoveringNSEC3(rrset,comp,hash);
                if (covering >= 0)
                {
                    cwci[0] = covering;
                    result = true;
                }
                if (hwci[0] < 0)
                {
                    if (!SBStrUtils.sameText(cename[0],hash.getName()))
                    {
                        labels--;
                        cename[0] = SBDNSSECUtils.extractLabels(cename[0],labels);
                        comp.setName(cename[0]);
                    }
                    else
                        break;
                }
                else
                {
                    // Reaching a match without having seen any cover sets both indices to -1,
                    // which makes the result false.
                    if (!result)
                    {
                        hwci[0] = -1;
                        cwci[0] = -1;
                    }
                    break;
                }
            }
            while (true);
            // If the zone name is reached without a match, hwci stays negative and the result is
            // false.
            result = (hwci[0] >= 0) && (cwci[0] >= 0);
        }
        finally
        {
            Object[] compRef = {comp};
            SBUtils.freeAndNil(compRef);
        }
        return result;
    }
    
    /**
     * Sorts sl from L to r in place, with SCompare comparing items by index. The left part is
     * sorted by recursion and the right part by looping with L = i, so recursion only goes down
     * one side.
     */
    static final void quickSort(
			TElStringList sl, 
			int L, 
			int r, 
			TStringListComparer SCompare)
    {
			do
			{
				int i = 0;
				int j = 0;
				int p = 0;
				i = L;
				j = r;
				// i + j is evaluated before >>>, and the unsigned shift keeps the midpoint
				// non-negative even if the sum overflows int. For example, L 0 and r 9 give p 4.
				p = i + j >>> 1;
				do
				{
					// i stops at the first item not less than the pivot, then j moves left past
					// items greater than it.
					if (SCompare.invoke(sl, i, p) >= 0)
					{
						while (SCompare.invoke(sl, j, p) > 0)
							j = j - 1;
						if (j >= i)
						{
							if (j != i)
								sl.exchange(i, j);
							
							// The comparator reads the pivot by index, so when an exchange moves
							// the pivot element, p follows it to its new index.
							if (i == p)
								p = j;
							else
							{
								if (j == p)
									p = i;
							}
							i = i + 1;
							j = j - 1;
						}
						if(!(j >= i))
							break;
					}
					else
						i = i + 1;
				} while( true );
				if (j > L)
					quickSort(sl, L, j, SCompare);
				if (r > i)
				{
					L = i;
				}
				else
					break;
			} while( true );
		}
    
    static final void sortStringListInD4(
     TElStringList list,
     TStringListComparer compareMethod)
    {
        // Empty and single-item lists are left alone, so quickSort is only called with r greater
        // than L.
        if (list.getCount() > 1)		  
			quickSort(list, 0, list.getCount() - 1, compareMethod);
    }

    /**
     * Combines two statuses and the worst one wins: bogus (4) over insecure (1) over indeterminate
     * (2). The result is 8 only when neither input is 4, 1 or 2. For example, (8, 2) gives 2 and
     * (1, 4) gives 4.
     */
    static final byte muxStatus(
		byte s1,
		byte s2) 	
    {
        byte result = 0;
        s1 &= 0xFF;
        s1 &= 0xFF;
        s2 &= 0xFF;
        s2 &= 0xFF;
        if ((s1 == 4) || (s2 == 4))
            result = (byte)4/*dnsBogus*/;
        else
            if ((s1 == 1) || (s2 == 1))
                result = (byte)1/*dnsInsecure*/;
            else
                if ((s1 == 2) || (s2 == 2))
                    result = (byte)2/*dnsIndeterminate*/;
                else
                    result = (byte)8/*dnsSecure*/;
        return result;
    }
}
