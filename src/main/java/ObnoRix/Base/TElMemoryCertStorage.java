/*
 * Keeps X.509 certificates in a TSBObjectList guarded by the inherited FSharedResource. With
 * FCloneCertificates true, the default from both constructors, add stores a new copy and the
 * storage frees its entries on remove and Destroy. With it false, add stores the caller's object
 * and nothing is freed. The flag is read at removal time, not recorded per entry, so changing it
 * while entries exist changes which of them get freed.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMemoryCertStorage extends TElCustomCertStorage
{
 protected TSBObjectList FCertificateList;
 protected boolean FCloneCertificates;

 public TElMemoryCertStorage(TObject owner)
 {
  super(owner);
  this.FCertificateList = new TSBObjectList();
  this.FCloneCertificates = true;
 }

 public TElMemoryCertStorage()
 {
  super();
  this.FCertificateList = new TSBObjectList();
  this.FCloneCertificates = true;
 }

 @Override
 public void Destroy()
 {
  TObject cert = null;
  // Each pass detaches item 0 with extract and frees it only in cloning mode; the loop ends once
  // the list is empty.
  while (FCertificateList.getCount() > 0)
  {
   cert = (TObject) FCertificateList.getItem(0);
   FCertificateList.extract((TObject) FCertificateList.getItem(0));
   if (FCloneCertificates)
   {
    Object[] certHolder = {cert};
    SBUtils.freeAndNil(certHolder);
    cert = (TObject) certHolder[0];
   }
  }
  Object[] listHolder = {FCertificateList};
  SBUtils.freeAndNil(listHolder);
  FCertificateList = (TSBObjectList) listHolder[0];
  super.Destroy();
 }

 @Override
 public void add(TElX509Certificate certificate, boolean copyKey)
 {
  TElX509Certificate cert = null;
  if (certificate == null)
  {
   return;
  }
  // The license check and the FRebuildChains update run before the write lock is taken; a null
  // certificate returns before either of them.
  SBUtils.checkLicenseKey();
  FRebuildChains = true;
  FSharedResource.waitToWrite();
  try
  {
   if (!FCloneCertificates)
   {
    FCertificateList.add_2(certificate);
   }
   else
   {
    // The copy gets a null owner and this storage's FCryptoProviderManager when one is set;
    // copyKey is passed through to clone.
    cert = new TElX509Certificate(null);
    certificate.clone(cert, copyKey);
    if (FCryptoProviderManager != null)
    {
     cert.setCryptoProviderManager(FCryptoProviderManager);
    }
    FCertificateList.add_2(cert);
   }
  }
  finally
  {
   FSharedResource.done();
  }
 }

 @Override
 public void remove(int index)
 {
  TElX509Certificate cert = null;
  SBUtils.checkLicenseKey();
  FSharedResource.waitToWrite();
  try
  {
   // An index at or past the count is ignored, yet FRebuildChains is still set below.
   if (FCertificateList.getCount() > index)
   {
    cert = (TElX509Certificate)FCertificateList.getItem(index);
    FCertificateList.removeAt(index);
    if (FCloneCertificates)
    {
     Object[] certHolder = {cert};
     SBUtils.freeAndNil(certHolder);
    }
   }
   FRebuildChains = true;
  }
  finally
  {
   FSharedResource.done();
  }
 }

 @Override
 public TElX509Certificate getCertificate(int index)
 {
  FSharedResource.waitToRead();
  try
  {
   // Out-of-range indexes, negative ones included, give null instead of failing.
   if (index >= 0 && FCertificateList.getCount() > index)
   {
    return (TElX509Certificate)FCertificateList.getItem(index);
   }
   else
   {
    return null;
   }
  }
  finally
  {
   FSharedResource.done();
  }
 }

 @Override
 public int getCount()
 {
  // Reads the count without taking the lock.
  return FCertificateList.getCount();
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }

 public static boolean isReadOnly(Class clz)
 {
  return TElCustomCertStorage.isReadOnly(clz);
 }

 public static boolean isReadOnly__fpcvirtualclassmethod__(Class clz)
 {
  return TElCustomCertStorage.isReadOnly__fpcvirtualclassmethod__(clz);
 }

 /**
  * Returns the internal list itself, so changes made through it bypass both the lock and
  * FRebuildChains.
  */
 public TSBObjectList getCertificateList() {
  return FCertificateList;
 }

 public boolean getCloneCertificates() {
  return FCloneCertificates;
 }

 /**
  * Only affects later add, remove and Destroy calls.
  */
 public void setCloneCertificates(final boolean value) {
  FCloneCertificates = value;
 }
}
