/*
 * Holds one instance of each known certificate extension type plus a list of generic extensions,
 * and serves as their single owner. Every typed extension is created with the object, so callers
 * get and edit them in place through the getters. Destroy frees every held extension and the
 * generic list. clearExtensions empties them all without replacing any object. The generic list
 * owns its items, so every path that shrinks it frees what it drops.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCertificateExtensions extends TObject
{
	/**
	 * The fields are built eagerly, so a getter returns a usable object from construction until
	 * Destroy or a setter stores something else.
	 */
	protected TElAuthorityKeyIdentifierExtension FAuthorityKeyIdentifier = new TElAuthorityKeyIdentifierExtension();
	protected TElSubjectKeyIdentifierExtension FSubjectKeyIdentifier = new TElSubjectKeyIdentifierExtension();
	protected TElKeyUsageExtension FKeyUsage = new TElKeyUsageExtension();
	protected TElPrivateKeyUsagePeriodExtension FPrivateKeyUsagePeriod = new TElPrivateKeyUsagePeriodExtension();
	/**
	 * The subject and issuer alternative-name fields share one class and differ only by the
	 * constructor flag, false here and true on the next line.
	 */
	protected TElAlternativeNameExtension FSubjectAlternativeName = new TElAlternativeNameExtension(false);
	protected TElAlternativeNameExtension FIssuerAlternativeName = new TElAlternativeNameExtension(true);
	protected TElBasicConstraintsExtension FBasicConstraints = new TElBasicConstraintsExtension();
	protected TElExtendedKeyUsageExtension FExtendedKeyUsage = new TElExtendedKeyUsageExtension();
	protected TElPolicyMappingsExtension FPolicyMappings = new TElPolicyMappingsExtension();
	protected TElNameConstraintsExtension FNameConstraints = new TElNameConstraintsExtension();
	protected TElPolicyConstraintsExtension FPolicyConstraints = new TElPolicyConstraintsExtension();
	protected TElCertificatePoliciesExtension FCertificatePolicies = new TElCertificatePoliciesExtension();
	protected TElCRLDistributionPointsExtension FCRLDistributionPoints = new TElCRLDistributionPointsExtension();
	protected TElAuthorityInformationAccessExtension FAuthorityInformationAccess = new TElAuthorityInformationAccessExtension();
	protected TElNetscapeCertTypeExtension FNetscapeCertType = new TElNetscapeCertTypeExtension();
	protected TElNetscapeCAPolicy FNetscapeCAPolicy = new TElNetscapeCAPolicy();
	protected TElNetscapeCARevokeURL FNetscapeCARevokeURL = new TElNetscapeCARevokeURL();
	protected TElNetscapeRevokeURL FNetscapeRevokeURL = new TElNetscapeRevokeURL();
	protected TElNetscapeServerName FNetscapeServerName = new TElNetscapeServerName();
	protected TElNetscapeBaseURL FNetscapeBaseURL = new TElNetscapeBaseURL();
	protected TElNetscapeRenewalURL FNetscapeRenewalURL = new TElNetscapeRenewalURL();
	protected TElNetscapeComment FNetscapeComment = new TElNetscapeComment();
	protected TElCommonName FCommonName = new TElCommonName();
	protected TElSubjectDirectoryAttributesExtension FSubjectDirectoryAttributes = new TElSubjectDirectoryAttributesExtension();
	protected TElOCSPNoCheckExtension FOCSPNoCheck = new TElOCSPNoCheckExtension();
	/**
	 * Holds TElCustomExtension items owned by this object; clearOtherList, setOtherCount and
	 * removeOther free each item they take out.
	 */
	protected ArrayList FOtherList = new ArrayList();
	/**
	 * Only stored, returned and reset to 0 by clearExtensions; no code here reads its bits.
	 */
	protected int FIncluded;
	
	/**
	 * Getters return the held object itself, not a copy, so edits through it change this
	 * container, and Destroy still frees it.
	 */
	public TElAuthorityInformationAccessExtension getAuthorityInformationAccess()
	{
		return FAuthorityInformationAccess;
	}
	
	public TElAuthorityKeyIdentifierExtension getAuthorityKeyIdentifier()
	{
		return FAuthorityKeyIdentifier;
	}
	
	public TElBasicConstraintsExtension getBasicConstraints()
	{
		return FBasicConstraints;
	}
	
	public TElCRLDistributionPointsExtension getCRLDistributionPoints()
	{
		return FCRLDistributionPoints;
	}
	
	public TElCertificatePoliciesExtension getCertificatePolicies()
	{
		return FCertificatePolicies;
	}
	
	public TElCommonName getCommonName()
	{
		return FCommonName;
	}
	
	public TElExtendedKeyUsageExtension getExtendedKeyUsage()
	{
		return FExtendedKeyUsage;
	}
	
	public int getIncluded()
	{
		return FIncluded;
	}
	
	public TElAlternativeNameExtension getIssuerAlternativeName()
	{
		return FIssuerAlternativeName;
	}
	
	public TElKeyUsageExtension getKeyUsage()
	{
		return FKeyUsage;
	}
	
	public TElNameConstraintsExtension getNameConstraints()
	{
		return FNameConstraints;
	}
	
	public TElNetscapeBaseURL getNetscapeBaseURL()
	{
		return FNetscapeBaseURL;
	}
	
	public TElNetscapeCAPolicy getNetscapeCAPolicy()
	{
		return FNetscapeCAPolicy;
	}
	
	public TElNetscapeCARevokeURL getNetscapeCARevokeURL()
	{
		return FNetscapeCARevokeURL;
	}
	
	public TElNetscapeCertTypeExtension getNetscapeCertType()
	{
		return FNetscapeCertType;
	}
	
	public TElNetscapeComment getNetscapeComment()
	{
		return FNetscapeComment;
	}
	
	public TElNetscapeRenewalURL getNetscapeRenewalURL()
	{
		return FNetscapeRenewalURL;
	}
	
	public TElNetscapeRevokeURL getNetscapeRevokeURL()
	{
		return FNetscapeRevokeURL;
	}
	
	public TElNetscapeServerName getNetscapeServerName()
	{
		return FNetscapeServerName;
	}
	
	public TElOCSPNoCheckExtension getOCSPNoCheck()
	{
		return FOCSPNoCheck;
	}
	
	public TElPolicyConstraintsExtension getPolicyConstraints()
	{
		return FPolicyConstraints;
	}
	
	public TElPolicyMappingsExtension getPolicyMappings()
	{
		return FPolicyMappings;
	}
	
	public TElPrivateKeyUsagePeriodExtension getPrivateKeyUsagePeriod()
	{
		return FPrivateKeyUsagePeriod;
	}
	
	public TElAlternativeNameExtension getSubjectAlternativeName()
	{
		return FSubjectAlternativeName;
	}
	
	public TElSubjectDirectoryAttributesExtension getSubjectDirectoryAttributes()
	{
		return FSubjectDirectoryAttributes;
	}
	
	public TElSubjectKeyIdentifierExtension getSubjectKeyIdentifier()
	{
		return FSubjectKeyIdentifier;
	}
	
	/**
	 * Setters only swap the reference: the previous object is not freed here, and the new one
	 * becomes the one Destroy will free.
	 */
	public void setBasicConstraints(TElBasicConstraintsExtension value)
	{
		FBasicConstraints = value;
	}
	
	public void setCommonName(TElCommonName value)
	{
		FCommonName = value;
	}
	
	public void setIncluded(int value)
	{
		FIncluded = value;
	}
	
	public void setIssuerAlternativeName(TElAlternativeNameExtension value)
	{
		FIssuerAlternativeName = value;
	}
	
	public void setKeyUsage(TElKeyUsageExtension value)
	{
		FKeyUsage = value;
	}
	
	public void setNetscapeBaseURL(TElNetscapeBaseURL value)
	{
		FNetscapeBaseURL = value;
	}
	
	public void setNetscapeCAPolicy(TElNetscapeCAPolicy value)
	{
		FNetscapeCAPolicy = value;
	}
	
	public void setNetscapeCARevokeURL(TElNetscapeCARevokeURL value)
	{
		FNetscapeCARevokeURL = value;
	}
	
	public void setNetscapeCertType(TElNetscapeCertTypeExtension value)
	{
		FNetscapeCertType = value;
	}
	
	public void setNetscapeComment(TElNetscapeComment value)
	{
		FNetscapeComment = value;
	}
	
	public void setNetscapeRenewalURL(TElNetscapeRenewalURL value)
	{
		FNetscapeRenewalURL = value;
	}
	
	public void setNetscapeRevokeURL(TElNetscapeRevokeURL value)
	{
		FNetscapeRevokeURL = value;
	}
	
	public void setNetscapeServerName(TElNetscapeServerName value)
	{
		FNetscapeServerName = value;
	}
	
	public void setPolicyConstraints(TElPolicyConstraintsExtension value)
	{
		FPolicyConstraints = value;
	}
	
	public void setPolicyMappings(TElPolicyMappingsExtension value)
	{
		FPolicyMappings = value;
	}
	
	public void setPrivateKeyUsagePeriod(TElPrivateKeyUsagePeriodExtension value)
	{
		FPrivateKeyUsagePeriod = value;
	}
	
	public void setSubjectAlternativeName(TElAlternativeNameExtension value)
	{
		FSubjectAlternativeName = value;
	}
	
	/**
	 * Frees every typed extension, then the generic list, then runs the base destructor; after it
	 * each field is null and the getters return null.
	 */
	public void Destroy()
	{
		// Each field goes into a one-slot array so freeAndNil can free it and write null back, and
		// the field is then reloaded from that slot.
		Object[] TmpObject0 = {FAuthorityKeyIdentifier};
		SBUtils.freeAndNil(TmpObject0);
		FAuthorityKeyIdentifier = (TElAuthorityKeyIdentifierExtension)TmpObject0[0];
		Object[] TmpObject1 = {FKeyUsage};
		SBUtils.freeAndNil(TmpObject1);
		FKeyUsage = (TElKeyUsageExtension)TmpObject1[0];
		Object[] TmpObject2 = {FPrivateKeyUsagePeriod};
		SBUtils.freeAndNil(TmpObject2);
		FPrivateKeyUsagePeriod = (TElPrivateKeyUsagePeriodExtension)TmpObject2[0];
		Object[] TmpObject3 = {FSubjectAlternativeName};
		SBUtils.freeAndNil(TmpObject3);
		FSubjectAlternativeName = (TElAlternativeNameExtension)TmpObject3[0];
		Object[] TmpObject4 = {FIssuerAlternativeName};
		SBUtils.freeAndNil(TmpObject4);
		FIssuerAlternativeName = (TElAlternativeNameExtension)TmpObject4[0];
		Object[] TmpObject5 = {FBasicConstraints};
		SBUtils.freeAndNil(TmpObject5);
		FBasicConstraints = (TElBasicConstraintsExtension)TmpObject5[0];
		Object[] TmpObject6 = {FExtendedKeyUsage};
		SBUtils.freeAndNil(TmpObject6);
		FExtendedKeyUsage = (TElExtendedKeyUsageExtension)TmpObject6[0];
		Object[] TmpObject7 = {FPolicyMappings};
		SBUtils.freeAndNil(TmpObject7);
		FPolicyMappings = (TElPolicyMappingsExtension)TmpObject7[0];
		Object[] TmpObject8 = {FNameConstraints};
		SBUtils.freeAndNil(TmpObject8);
		FNameConstraints = (TElNameConstraintsExtension)TmpObject8[0];
		Object[] TmpObject9 = {FPolicyConstraints};
		SBUtils.freeAndNil(TmpObject9);
		FPolicyConstraints = (TElPolicyConstraintsExtension)TmpObject9[0];
		Object[] TmpObject10 = {FSubjectKeyIdentifier};
		SBUtils.freeAndNil(TmpObject10);
		FSubjectKeyIdentifier = (TElSubjectKeyIdentifierExtension)TmpObject10[0];
		Object[] TmpObject11 = {FCertificatePolicies};
		SBUtils.freeAndNil(TmpObject11);
		FCertificatePolicies = (TElCertificatePoliciesExtension)TmpObject11[0];
		Object[] TmpObject12 = {FCRLDistributionPoints};
		SBUtils.freeAndNil(TmpObject12);
		FCRLDistributionPoints = (TElCRLDistributionPointsExtension)TmpObject12[0];
		Object[] TmpObject13 = {FAuthorityInformationAccess};
		SBUtils.freeAndNil(TmpObject13);
		FAuthorityInformationAccess = (TElAuthorityInformationAccessExtension)TmpObject13[0];
		Object[] TmpObject14 = {FOCSPNoCheck};
		SBUtils.freeAndNil(TmpObject14);
		FOCSPNoCheck = (TElOCSPNoCheckExtension)TmpObject14[0];
		Object[] TmpObject15 = {FNetscapeCertType};
		SBUtils.freeAndNil(TmpObject15);
		FNetscapeCertType = (TElNetscapeCertTypeExtension)TmpObject15[0];
		Object[] TmpObject16 = {FNetscapeCAPolicy};
		SBUtils.freeAndNil(TmpObject16);
		FNetscapeCAPolicy = (TElNetscapeCAPolicy)TmpObject16[0];
		Object[] TmpObject17 = {FNetscapeCARevokeURL};
		SBUtils.freeAndNil(TmpObject17);
		FNetscapeCARevokeURL = (TElNetscapeCARevokeURL)TmpObject17[0];
		Object[] TmpObject18 = {FNetscapeRevokeURL};
		SBUtils.freeAndNil(TmpObject18);
		FNetscapeRevokeURL = (TElNetscapeRevokeURL)TmpObject18[0];
		Object[] TmpObject19 = {FNetscapeServerName};
		SBUtils.freeAndNil(TmpObject19);
		FNetscapeServerName = (TElNetscapeServerName)TmpObject19[0];
		Object[] TmpObject20 = {FNetscapeBaseURL};
		SBUtils.freeAndNil(TmpObject20);
		FNetscapeBaseURL = (TElNetscapeBaseURL)TmpObject20[0];
		Object[] TmpObject21 = {FNetscapeRenewalURL};
		SBUtils.freeAndNil(TmpObject21);
		FNetscapeRenewalURL = (TElNetscapeRenewalURL)TmpObject21[0];
		Object[] TmpObject22 = {FNetscapeComment};
		SBUtils.freeAndNil(TmpObject22);
		FNetscapeComment = (TElNetscapeComment)TmpObject22[0];
		Object[] TmpObject23 = {FCommonName};
		SBUtils.freeAndNil(TmpObject23);
		FCommonName = (TElCommonName)TmpObject23[0];
		Object[] TmpObject24 = {FSubjectDirectoryAttributes};
		SBUtils.freeAndNil(TmpObject24);
		FSubjectDirectoryAttributes = (TElSubjectDirectoryAttributesExtension)TmpObject24[0];
		// The items must be freed while the list still exists; freeing the list first would drop
		// its items without freeing them.
		clearOtherList();
		Object[] TmpObject25 = {FOtherList};
		SBUtils.freeAndNil(TmpObject25);
		FOtherList = (ArrayList)TmpObject25[0];
		super.Destroy();
	}
	
	/**
	 * Resets every extension through its own clear, so the same instances stay in place for later
	 * getter calls, then frees all generic items and zeroes FIncluded.
	 */
	public final void clearExtensions()
	{
		FAuthorityKeyIdentifier.clear();
		FSubjectKeyIdentifier.clear();
		FKeyUsage.clear();
		FPrivateKeyUsagePeriod.clear();
		FCertificatePolicies.clear();
		FPolicyMappings.clear();
		FSubjectAlternativeName.clear();
		FIssuerAlternativeName.clear();
		FBasicConstraints.clear();
		FNameConstraints.clear();
		FPolicyConstraints.clear();
		FExtendedKeyUsage.clear();
		FCRLDistributionPoints.clear();
		FAuthorityInformationAccess.clear();
		FNetscapeCertType.clear();
		FNetscapeComment.clear();
		FNetscapeCAPolicy.clear();
		FNetscapeCARevokeURL.clear();
		FNetscapeRevokeURL.clear();
		FNetscapeServerName.clear();
		FNetscapeBaseURL.clear();
		FNetscapeRenewalURL.clear();
		FCommonName.clear();
		FSubjectDirectoryAttributes.clear();
		FOCSPNoCheck.clear();
		clearOtherList();
		FIncluded = 0;
	}
	
	/**
	 * Always takes the item at index 0 until none remain, so an empty list does nothing. Each item
	 * leaves the list before it is freed, so the list never holds a freed reference.
	 */
	protected final void clearOtherList()
	{
		while (FOtherList.getCount() > 0)
		{
			TElCustomExtension ext = (TElCustomExtension)FOtherList.getItem(0);
			FOtherList.removeAt(0);
			Object[] TmpObject0 = {ext};
			SBUtils.freeAndNil(TmpObject0);
			ext = (TElCustomExtension)TmpObject0[0];
		}
	}
	
	/**
	 * Passes the index straight to getItem, so an out-of-range index is handled however the list
	 * handles it.
	 */
	public final TElCustomExtension getOtherExtension(int index)
	{
		return (TElCustomExtension)(FOtherList.getItem(index));
	}
	
	public final int getOtherCount()
	{
		return FOtherList.getCount();
	}
	
	/**
	 * Trims from the end, freeing each item removed, or appends new empty TElCustomExtension items
	 * until the count matches. With 3 items, value 1 removes index 2 and then index 1. Value 5
	 * appends two. An equal count changes nothing.
	 */
	public final void setOtherCount(int value)
	{
		if (FOtherList.getCount() > value)
			while (FOtherList.getCount() > value)
			{
				// Reads the last item before removing it, so it can still be freed after it leaves
				// the list.
				TElCustomExtension ext = (TElCustomExtension)FOtherList.getItem(FOtherList.getCount() - 1);
				FOtherList.removeAt(FOtherList.getCount() - 1);
				Object[] TmpObject0 = {ext};
				SBUtils.freeAndNil(TmpObject0);
				ext = (TElCustomExtension)TmpObject0[0];
			}
		else
			if (FOtherList.getCount() < value)
				while (FOtherList.getCount() < value)
					FOtherList.add_2(new TElCustomExtension());
	}
	
	/**
	 * Returns false without change when index is at or past the count. Otherwise it frees the
	 * item, removes it and returns true. With 2 items, index 2 gives false, and index 1 gives true
	 * and leaves 1 item.
	 */
	public final boolean removeOther(int index)
	{
		boolean Result;
		if (FOtherList.getCount() <= index)
			Result = false;
		else
		{
			((TElCustomExtension)FOtherList.getItem(index)).Free();
			FOtherList.removeAt(index);
			Result = true;
		}
		return Result;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * There are no typed constants to set up, so the body is empty and the static block above does
	 * no work.
	 */
	public static void fpc_init_typed_consts_helper()
	{
		
	}
}
