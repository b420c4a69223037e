/*
 * Keeps one context object per X.509 certificate stored in the container inherited from the key
 * storage, along with an orphan list for contexts whose certificate object has disappeared.
 * refreshContent matches the list against the container's listing, and add stores the
 * certificate's key before the encoded certificate and its identifying properties. The find
 * methods ask the container for matching object IDs and map them back to list positions.
 * Index-based accessors hand off to the contexts, which load certificates and attributes on
 * demand, and internalClose frees every context in both lists.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElUniversalCertStorage extends TElUniversalKeyStorage {
  /**
   * Contexts for certificates currently in the container; the position of a context in this list
   * is the index used by every public accessor, remove and find.
   */
  protected ArrayList FCertContexts;

  /**
   * Contexts that refreshContent detached because their object was no longer listed; they are
   * invalidated but kept here, and are freed only in internalClose.
   */
  protected ArrayList FCertOrphanage;

  static {
    fpc_init_typed_consts_helper();
  }

  public TElUniversalCertStorage() {
    FCertContexts = new ArrayList();
    FCertOrphanage = new ArrayList();
  }

  /**
   * Closing first lets internalClose free the contexts while both lists still exist; super.Destroy
   * runs in finally even if freeing a list throws.
   */
  public void Destroy() {
    try {
      if (FContainer != null) {
        close();
      }
      {
        Object[] tmp = new Object[]{FCertContexts};
        SBUtils.freeAndNil(tmp);
        FCertContexts = (ArrayList) tmp[0];
      }
      {
        Object[] tmp = new Object[]{FCertOrphanage};
        SBUtils.freeAndNil(tmp);
        FCertOrphanage = (ArrayList) tmp[0];
      }
    } finally {
      super.Destroy();
    }
  }

  protected void internalOpen(String name) throws ClassNotFoundException {
    super.internalOpen(name);
  }

  protected void internalClose() {
    try {
      int index;
      int tmp;
      int i;
      try {
        // tmp holds the last index and the counter starts at -1 and is incremented before use, so
        // a list of 3 visits 0, 1, 2 and an empty list skips the loop.
        tmp = FCertContexts.getCount() - 1;
        index = -1;
        if (tmp >= 0) {
          do {
            index++;
            ((TElUniversalCertStorageContext) FCertContexts.getItem(index)).Free();
          } while (tmp > index);
        }
        tmp = FCertOrphanage.getCount() - 1;
        i = -1;
        if (tmp >= 0) {
          do {
            i++;
            ((TElUniversalCertStorageContext) FCertOrphanage.getItem(i)).Free();
          } while (tmp > i);
        }
      } finally {
        // Clear used objects without freeing them
        FCertContexts.clear();
        FCertOrphanage.clear();
      }
    } finally {
      // The base close runs even if freeing a context throws.
      super.internalClose();
    }
  }

  protected void refreshContent() throws ClassNotFoundException {
    TElStringList objects;
    TElUniversalCertStorageContext ctx;
    int tmp;
    int i;
    int k;
    // The base refresh runs before the certificate list is reconciled.
    super.refreshContent();

    objects = new TElStringList();
    try {
      // Lists every certificate object ID in the container, with no property filter.
      FContainer.listObjects(objects, TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE), "", null);

      // remove those contexts that are no more referring a valid certificate
      // from the internal certificate list, though maintain the orphan list for these ones
      i = 0;
      // i advances only when a context is kept, because removeAt shifts the next context into slot
      // i; e.g. contexts A,B,C and listing {A,C}: A matches (i=1), B is orphaned and removed, C
      // moves to slot 1 and matches. Each match is removed from objects, so only IDs with no
      // context remain.
      while (FCertContexts.getCount() > i) {
        ctx = (TElUniversalCertStorageContext) FCertContexts.getItem(i);
        k = objects.indexOf(ctx.getObjectID());
        if (k >= 0) {
          objects.removeAt(k);
          i++;
        } else {
          ctx.invalidate();
          FCertOrphanage.add_2(ctx);
          FCertContexts.removeAt(i);
        }
      }

      // add remaining certificates to the internal list
      tmp = objects.getCount() - 1;
      // Each leftover ID gets a new context appended after the kept ones.
      i = -1;
      if (tmp >= 0) {
        do {
          i++;
          ctx = new TElUniversalCertStorageContext(this, FContainer, objects.getString(i));
          FCertContexts.add_2(ctx);
        } while (tmp > i);
      }
    } finally {
      {
        Object[] tmpObjects = new Object[]{objects};
        SBUtils.freeAndNil(tmpObjects);
        objects = (TElStringList) tmpObjects[0];
      }
    }
  }

  /**
   * The context loads and caches the certificate on first access.
   */
  protected final TElX509Certificate getCertificate(int Index) {
    TElX509Certificate result;
    result = ((TElUniversalCertStorageContext) FCertContexts.getItem(Index)).getCertificate();
    return result;
  }

  protected final int getCertificateCount() {
    int result;
    result = FCertContexts.getCount();
    return result;
  }

  /**
   * Returns the container's ID property for the certificate object, read once per context and then
   * cached.
   */
  protected final byte[] getCertificateID(int Index) {
    byte[] result;
    result = ((TElUniversalCertStorageContext) FCertContexts.getItem(Index)).getCertificateKeyID();
    return result;
  }

  /**
   * Defaults to deleting the key along with the certificate and to an empty password.
   */
  public final int add(TElX509Certificate Certificate) {
    int result;
    result = add(Certificate, true, SBUtils.emptyArray());
    return result;
  }

  public final int add(TElX509Certificate Certificate, boolean DeleteWithKey) {
    int result;
    result = add(Certificate, DeleteWithKey, SBUtils.emptyArray());
    return result;
  }

  /**
   * The key is added first; a negative index raises error 152067 before any certificate object is
   * written. Its key ID is stored as SB_KEYPROP_ID on the certificate object, which is the
   * property find(byte[]) filters on.
   */
  public final int add(TElX509Certificate Certificate, boolean DeleteWithKey, byte[] Password) {
    int result;
    String s;
    byte[] keyID;
    TElCPParameters params;
    byte[] buf;
    String label;
    int idx;
    TElUniversalCertStorageContext ctx;
    result = -1;

    params = null;

    idx = addKey(Certificate.getKeyMaterial(), DeleteWithKey, Password);
    if (idx < 0) {
      throw new EElUniversalCertStorageError(152067, "Failed to add key");
    }

    keyID = getKeys(idx).getKeyID();

    params = new TElCPParameters();
    try {
      // The ID property is set only for a non-empty key ID.
      if ((keyID != null ? keyID.length : 0) > 0) {
        params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), keyID, (byte) 0);
      }

      // the first call reports the needed size, the second one fills the sized buffer
      byte[][] bufRef = new byte[][]{new byte[0]};
      int[] bufLen = new int[]{0};
      Certificate.saveToBuffer(bufRef, bufLen);
      SBUtils.setLength(bufRef, bufLen[0]);
      Certificate.saveToBuffer(bufRef, bufLen);
      SBUtils.setLength(bufRef, bufLen[0]);
      buf = bufRef[0];

      // Deep copies of the names are taken only to read their common names for the label.
      TName issuerName = new TName();
      Certificate.getIssuerName().fpcDeepCopy(issuerName);
      TName subjectName = new TName();
      Certificate.getSubjectName().fpcDeepCopy(subjectName);

      String[] labelRef = new String[]{""};
      // Gives a label such as "Example Root | server01" for issuer CN "Example Root" and subject
      // CN "server01".
      String[] labelParts = new String[]{issuerName.CommonName, " | ", subjectName.CommonName};
      system.fpc_unicodestr_concat_multi(labelRef, labelParts);
      label = labelRef[0];

      // The label is stored as UTF-8 bytes; the subject bytes stored next are what
      // find(TElRelativeDistinguishedName) later matches against.
      params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_LABEL), SBStrUtils.strToUTF8(label), (byte) 0);
      params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SUBJECT), Certificate.writeSubject(), (byte) 0);
      params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ISSUER), Certificate.writeIssuer(), (byte) 0);
      params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SERIAL_NUMBER), Certificate.writeSerialNumber(), (byte) 0);

      s = FContainer.addObject(TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE), buf, 0, (buf != null ? buf.length : 0), params);
      // A null or empty object ID from the container is treated as failure, error 152068.
      if ((s != null ? s.length() : 0) <= 0) {
        throw new EElUniversalCertStorageError(152068, "Failed to add certificate");
      }

      ctx = new TElUniversalCertStorageContext(this, FContainer, s);

      // The new context is appended, so the returned index is the previous count.
      result = FCertContexts.add_2(ctx);
    } finally {
      {
        Object[] tmp = new Object[]{params};
        SBUtils.freeAndNil(tmp);
        params = (TElCPParameters) tmp[0];
      }
    }

    return result;
  }

  /**
   * The object is deleted from the container first, so if that throws the list is unchanged; the
   * finally still removes the entry if freeing the context throws.
   */
  public final void remove(int Index) {
    FContainer.removeObject(((TElUniversalCertStorageContext) FCertContexts.getItem(Index)).FObjectID, null);
    try {
      ((TElUniversalCertStorageContext) FCertContexts.getItem(Index)).Free();
    } finally {
      FCertContexts.removeAt(Index);
    }
  }

  /**
   * Always removes index 0 until the list is empty, deleting each certificate object from the
   * container.
   */
  public final void clear() {
    while (FCertContexts.getCount() > 0) {
      remove(0);
    }
  }

  /**
   * The container filters certificate objects by SB_KEYPROP_ID, then the local contexts from
   * StartIndex to the last index are checked in order. The first context whose object ID is in the
   * filtered listing wins; e.g. contexts [X,Y,Z], listing {Z}, StartIndex 0 returns 2. It returns
   * -1 when StartIndex is past the end or nothing matches.
   */
  public final int find(byte[] pKeyID, int StartIndex) throws ClassNotFoundException {
    int result;
    TElStringList objects;
    TElCPParameters params;
    int tmp;
    int i;
    int tmp2;
    int j;
    result = -1;

    objects = new TElStringList();
    try {
      params = new TElCPParameters();
      try {
        params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), pKeyID, (byte) 0);
        FContainer.listObjects(objects, TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE), "", params);
        tmp = getCount() - 1;
        i = StartIndex - 1;
        if (tmp >= StartIndex) {
          do {
            i++;
            tmp2 = objects.getCount() - 1;
            j = -1;
            if (tmp2 >= 0) {
              do {
                j++;
                if (SBStrUtils.stringEquals(((TElUniversalCertStorageContext) FCertContexts.getItem(i)).FObjectID, objects.getString(j))) {
                  result = i;
                  // Leaves only the inner loop; the outer loop stops through its result < 0
                  // condition.
                  break;
                }
              } while (tmp2 > j);
            }
          } while (result < 0 && tmp > i);
        }
      } finally {
        {
          Object[] tmp3 = new Object[]{params};
          SBUtils.freeAndNil(tmp3);
          params = (TElCPParameters) tmp3[0];
        }
      }
    } finally {
      {
        Object[] tmp3 = new Object[]{objects};
        SBUtils.freeAndNil(tmp3);
        objects = (TElStringList) tmp3[0];
      }
    }

    return result;
  }

  public final int find(byte[] pKeyID) throws ClassNotFoundException {
    int result;
    result = find(pKeyID, 0);
    return result;
  }

  /**
   * Uses the same matching as the key ID overload, but filters on SB_KEYPROP_SUBJECT with the
   * encoded name, so a match depends on the container comparing it with the subject bytes add
   * stored.
   */
  public final int find(TElRelativeDistinguishedName Name, int StartIndex) throws ClassNotFoundException {
    int result;
    byte[] name;
    TElStringList objects;
    TElCPParameters params;
    int tmp;
    int i;
    int tmp2;
    int j;
    result = -1;

    name = Name.saveToBuffer();

    objects = new TElStringList();
    try {
      params = new TElCPParameters();
      try {
        params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SUBJECT), name, (byte) 0);
        FContainer.listObjects(objects, TByteArrayConst.assign(SBCryptoProv.SB_OBJTYPE_X509CERTIFICATE), "", params);
        tmp = getCount() - 1;
        i = StartIndex - 1;
        if (tmp >= StartIndex) {
          do {
            i++;
            tmp2 = objects.getCount() - 1;
            j = -1;
            if (tmp2 >= 0) {
              do {
                j++;
                if (SBStrUtils.stringEquals(((TElUniversalCertStorageContext) FCertContexts.getItem(i)).FObjectID, objects.getString(j))) {
                  result = i;
                  break;
                }
              } while (tmp2 > j);
            }
          } while (result < 0 && tmp > i);
        }
      } finally {
        {
          Object[] tmp3 = new Object[]{params};
          SBUtils.freeAndNil(tmp3);
          params = (TElCPParameters) tmp3[0];
        }
      }
    } finally {
      {
        Object[] tmp3 = new Object[]{objects};
        SBUtils.freeAndNil(tmp3);
        objects = (TElStringList) tmp3[0];
      }
    }

    return result;
  }

  public final int find(TElRelativeDistinguishedName Name) throws ClassNotFoundException {
    int result;
    result = find(Name, 0);
    return result;
  }

  /**
   * Scans the contexts locally from StartIndex and returns the first whose attribute value equals
   * AttrValue by content, or -1. Each check acquires the object from the container, a missing
   * attribute yields an empty default, and critical only receives a flag that is ignored.
   */
  public final int findCertByAttribute(byte[] AttrID, byte[] AttrValue, int StartIndex) {
    int result;
    TSBBoolean critical;
    int i;
    result = -1;

    critical = new TSBBoolean();

    int tmp;
    tmp = getCount() - 1;
    i = StartIndex - 1;
    if (tmp >= StartIndex) {
      do {
        i++;
        if (SBUtils.compareContent(((TElUniversalCertStorageContext) FCertContexts.getItem(i)).getAttribute(AttrID, (critical), SBUtils.emptyArray()), AttrValue)) {
          result = i;
          break;
        }
      } while (tmp > i);
    }

    return result;
  }

  /**
   * Critical receives the attribute's critical flag; DefaultValue is returned when the attribute
   * is absent.
   */
  public final byte[] getCertAttribute(int CertIndex, byte[] AttrID, TSBBoolean Critical, byte[] DefaultValue) {
    byte[] result;
    result = ((TElUniversalCertStorageContext) FCertContexts.getItem(CertIndex)).getAttribute(AttrID, Critical, DefaultValue);
    return result;
  }

  public final void setCertAttribute(int CertIndex, byte[] AttrID, byte[] AttrValue, boolean Critical) {
    ((TElUniversalCertStorageContext) FCertContexts.getItem(CertIndex)).setAttribute(AttrID, AttrValue, Critical);
  }

  /**
   * Appends a context for an object that already exists, without writing anything to the
   * container.
   */
  protected final int createAndAddCertificateContext(String ObjectID) {
    int result;
    TElUniversalCertStorageContext ctx;
    result = -1;

    ctx = new TElUniversalCertStorageContext(this, FContainer, ObjectID);

    result = FCertContexts.add_2(ctx);

    return result;
  }

  /**
   * Resolves a method named create__fpcvirtualclassmethod__ taking a Class on ClassType through
   * FpcBaseProcVarType, invokes it, and casts the result.
   */
  public static TElUniversalCertStorage create(Class ClassType) {
    TElUniversalCertStorage result;
    result = new CreateProcVar(ClassType, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
    return result;
  }

  public static TElUniversalCertStorage create__fpcvirtualclassmethod__(Class ClassType) {
    TElUniversalCertStorage result;
    result = new TElUniversalCertStorage();
    return result;
  }

  public static void fpc_init_typed_consts_helper() {}

  /**
   * Public alias for the protected key ID accessor.
   */
  public final byte[] getCertificateIDs(int Index) {
    byte[] result;
    result = getCertificateID(Index);
    return result;
  }

  public final TElX509Certificate getCertificates(int Index) {
    TElX509Certificate result;
    result = getCertificate(Index);
    return result;
  }

  public final int getCount() {
    int result;
    result = getCertificateCount();
    return result;
  }

  /**
   * Holds a target and method name for reflective invocation; invoke casts the returned object to
   * the storage type.
   */
  private static final class CreateProcVar extends FpcBaseProcVarType  {
	public CreateProcVar() {}

	public CreateProcVar(Object aself, String amethodName, Class[] aparameterTypes) {
		super(aself, amethodName, aparameterTypes);
	}

	public CreateProcVar(TMethod mt) {
		super(mt);
	}

	public final TElUniversalCertStorage invoke() {
		return (TElUniversalCertStorage) invokeObjectFunc(new Object[]{});
	}
}
}
