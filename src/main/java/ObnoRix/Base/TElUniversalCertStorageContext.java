/*
 * Represents one certificate object in the container by its object ID and loads data from it on
 * request: the parsed certificate with the most capable matching key from the owning storage, the
 * object's ID property, and attributes. Every access acquires the object from the container and
 * releases it in a finally. The certificate and the ID property are cached, and invalidate resets
 * the ID cache when refreshContent orphans the context.
 */
package ObnoRix.Base;

class TElUniversalCertStorageContext extends TSBBaseObject {
  protected TElUniversalCertStorage FOwner;

  protected TElCustomCryptoKeyContainer FContainer;

  protected String FObjectID;

  /**
   * The cached ID property; FCertKeyIDRetrieved tells "not read yet" apart from "read and empty".
   */
  protected byte[] FCertKeyID;

  protected boolean FCertKeyIDRetrieved;

  /**
   * The parsed certificate, cached after the first successful load and freed in Destroy.
   */
  protected TElX509Certificate FCert;

  static {
    fpc_init_typed_consts_helper();
  }

  public TElUniversalCertStorageContext(TElUniversalCertStorage Owner, TElCustomCryptoKeyContainer Container, String ObjectID) {
    FOwner = Owner;
    FContainer = Container;
    FObjectID = ObjectID;
    FCertKeyID = SBUtils.emptyArray();
    FCertKeyIDRetrieved = false;
    FCert = null;
  }

  public void Destroy() {
    {
      Object[] tmp = new Object[]{FCert};
      SBUtils.freeAndNil(tmp);
      FCert = (TElX509Certificate) tmp[0];
    }
    super.Destroy();
  }

  /**
   * Returns the cached certificate if present; otherwise it raises 152065 when the object is
   * absent and 152066 when its type is not X.509 certificate, then parses the data and attaches a
   * key.
   */
  public final TElX509Certificate getCertificate() {
    TElX509Certificate result;
    TElCustomCryptoObject obj;
    byte[] buf;
    TElStringList ids;
    TElKeyMaterial key;
    int tmp;
    int j;
    int i;
    int keyIndex;
    int pKeyIndex;
    int pIdx;
    int tmp2;
    result = FCert;
    if (result != null) {
      return result;
    }

    obj = FContainer.acquireObject(FObjectID, null);
    if (obj == null) {
      throw new EElUniversalCertStorageError(152065, "Certificate with the provided ID not found in the storage");
    }

    try {
      if (!SBUtils.compareContent(obj.getObjectType(), TByteArrayConst.assign_2(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE))) {
        throw new EElUniversalCertStorageError(152066, "Object is not a certificate");
      }

      buf = obj.getData();

      result = new TElX509Certificate(null);
      try {
        result.setCryptoProvider(FContainer.getCryptoProvider());

        result.loadFromBuffer(buf, 0, (buf != null ? buf.length : 0));

        ids = new TElStringList();
        try {

          // Lists the IDs of keys the container links to this certificate object.
          FContainer.listKeys(ids, obj.getObjectHandle(), null);

          keyIndex = -1;
          pKeyIndex = -1;
          pIdx = -1;

          // establish the key to assign to the certificate depending on a number of factors
          // best candidate is a full key pair (i.e. a private key entry), like which can sign data, etc.
          // next candidate is a public-only key, then any key with a public part
          tmp = ids.getCount() - 1;
          i = -1;
          if (tmp >= 0) {
            do {
              i++;
              // Each linked ID is looked up in the owner's key list. keyIndex takes the first key
              // with a secret part, pKeyIndex the first public-only key, and pIdx the first with
              // any public part. For example, linked owner keys 2 (public only) and 5 (public and
              // secret) give keyIndex 5, pKeyIndex 2, pIdx 2, so key 5 is attached.
              tmp2 = FOwner.getKeyCount() - 1;
              j = -1;
              if (tmp2 >= 0) {
                do {
                  j++;
                  if (SBStrUtils.stringEquals(FOwner.getKeyID(j), ids.getString(i))) {
                    key = FOwner.getKey(j);
                    if (key instanceof TElPublicKeyMaterial) {

                      if ((keyIndex < 0) && (((TElPublicKeyMaterial) key).getSecretKey())) {
                        keyIndex = j;
                      }

                      if ((pKeyIndex < 0) && (((TElPublicKeyMaterial) key).getPublicKey()) && !(((TElPublicKeyMaterial) key).getSecretKey())) {
                        pKeyIndex = j;
                      }

                      if ((pIdx < 0) && (((TElPublicKeyMaterial) key).getPublicKey())) {
                        pIdx = j;
                      }

                      if ((keyIndex >= 0) && (pKeyIndex >= 0) && (pIdx >= 0)) {
                        // Exits only the inner loop once all three candidates are found.
                        break;
                      }

                    }
                  }
                } while (tmp2 > j);
              }
            } while (tmp > i);
          }

          // assign key to new cert object
          if (keyIndex >= 0) {
            result.setKeyMaterial((TElPublicKeyMaterial) FOwner.getKeys(keyIndex));
          } else {
            if (pKeyIndex >= 0) {
              result.setKeyMaterial((TElPublicKeyMaterial) FOwner.getKeys(pKeyIndex));
            } else {
              if (pIdx >= 0) {
                result.setKeyMaterial((TElPublicKeyMaterial) FOwner.getKeys(pIdx));
              }
            }
          }
        } finally {
          {
            Object[] tmp3 = new Object[]{ids};
            SBUtils.freeAndNil(tmp3);
            ids = (TElStringList) tmp3[0];
          }
        }
      } catch (Throwable e) {
        // the certificate is only disposed of when loading it failed
        Object[] tmp3 = new Object[]{result};
        SBUtils.freeAndNil(tmp3);
        result = (TElX509Certificate) tmp3[0];
        throw rethrow(e);
      }

      // The certificate is cached only after loading and key assignment both succeed.
      FCert = result;
    } finally {
      TElCustomCryptoObject[] objRef = new TElCustomCryptoObject[]{obj};
      FContainer.releaseObject(objRef);
    }

    return result;
  }

  /**
   * The flag is set in finally, so if reading the property throws, later calls return the previous
   * value without retrying until invalidate resets it.
   */
  public final byte[] getCertificateKeyID() {
    byte[] result;
    TElCustomCryptoObject obj;
    result = FCertKeyID;
    if (FCertKeyIDRetrieved) {
      return result;
    }

    obj = FContainer.acquireObject(FObjectID, null);
    if (obj == null) {
      throw new EElUniversalCertStorageError(152065, "Certificate with the provided ID not found in the storage");
    }

    try {
      try {

        FCertKeyID = obj.getObjectProp(TByteArrayConst.assign(SBCryptoProv.SB_OBJPROP_ID), SBUtils.emptyArray());

      } finally {
        FCertKeyIDRetrieved = true;
      }
    } finally {
      TElCustomCryptoObject[] objRef = new TElCustomCryptoObject[]{obj};
      FContainer.releaseObject(objRef);
    }

    result = FCertKeyID;
    return result;
  }

  /**
   * The cached certificate object is kept but invalidated, while the ID cache is cleared so the
   * next read goes back to the container.
   */
  protected final void invalidate() {
    if (FCert != null) {
      FCert.invalidate();
    }
    FCertKeyID = SBUtils.emptyArray();
    FCertKeyIDRetrieved = false;
  }

  /**
   * Not cached: every call acquires the object and reads the attribute again.
   */
  public final byte[] getAttribute(byte[] AttrID, TSBBoolean Critical, byte[] DefaultValue) {
    byte[] result;
    TElCustomCryptoObject obj;
    result = new byte[0];

    obj = FContainer.acquireObject(FObjectID, null);
    if (obj == null) {
      throw new EElUniversalCertStorageError(152065, "Certificate with the provided ID not found in the storage");
    }

    try {

      result = obj.getObjectAttribute(AttrID, (Critical), DefaultValue);

    } finally {
      TElCustomCryptoObject[] objRef = new TElCustomCryptoObject[]{obj};
      FContainer.releaseObject(objRef);
    }

    return result;
  }

  /**
   * The attribute is written straight to the container object; nothing cached here changes.
   */
  public final void setAttribute(byte[] AttrID, byte[] AttrValue, boolean Critical) {
    TElCustomCryptoObject obj;
    obj = FContainer.acquireObject(FObjectID, null);
    if (obj == null) {
      throw new EElUniversalCertStorageError(152065, "Certificate with the provided ID not found in the storage");
    }

    try {

      obj.setObjectAttribute(AttrID, AttrValue, Critical);

    } finally {
      TElCustomCryptoObject[] objRef = new TElCustomCryptoObject[]{obj};
      FContainer.releaseObject(objRef);
    }
  }

  public TElUniversalCertStorageContext() {}

  public static void fpc_init_typed_consts_helper() {}

  public String getObjectID() {
    return FObjectID;
  }

  // rethrows any throwable without having to declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
