/*
 * Checks a parsed reply against an expected hash algorithm and digest, and creates instances
 * through a class-method indirection. validateImprint loads the reply bytes into a temporary ASN.1
 * tree, walks it down to an algorithm OID and a digest, and compares both with the expected
 * values. It returns false at the first mismatch, and the finally block frees the tree on every
 * path. create binds create__fpcvirtualclassmethod__ by name to the given class and invokes it
 * through VirtualCreateProcVar.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElTSPClass extends TSBBaseObject {

  static {
    fpc_init_typed_consts_helper();
  }

  public TElTSPClass(TSBBaseObject dummy) {
  }

  public TElTSPClass() {
    this(null);
  }

  @Override
  public void Destroy() {
    super.Destroy();
  }

  /**
   * The layout it expects is one top-level element s, a constructed tag with at least two fields.
   * s[0] is a constructed tag with one or two fields, and its first field must be an OBJECT
   * IDENTIFIER equal to the OID for hashAlgorithm. s[1] must be an OCTET STRING whose content
   * equals message, so message is the digest itself and not data to hash.
   */
  public final boolean validateImprint(int hashAlgorithm, byte[] message, byte[] parsedReply) {
    boolean result;
    SBUtils.emptyArray();
    TElASN1ConstrainedTag tst, s, si;
    TElASN1SimpleTag siAlgID, siDigest;
    byte[] siAlgOID;
    result = false;
    tst = TElASN1ConstrainedTag.createInstance();
    try {
      boolean loaded;
      try {
        loaded = tst.loadFromBuffer(parsedReply);
      } catch (Exception e) {
        if (SBUtils.defaultExceptionHandler(e))
          throw e;
        return false;
      }
      if (!loaded)
        return false;
      if (tst.getCount() != 1)
        return false;
      s = (TElASN1ConstrainedTag) tst.getField(0);
      if ((s == null) || (!(s.getIsConstrained())) || (s.getCount() < 2))
        return false;
      si = (TElASN1ConstrainedTag) s.getField(0);
      if ((si == null) || (!(si.getIsConstrained())) || ((si.getCount() != 2) && (si.getCount() != 1)))
        return false;
      siAlgID = (TElASN1SimpleTag) si.getField(0);
      // ASN.1 OBJECT IDENTIFIER
      if ((siAlgID.getTagId() & 0xFF) != 6)
        return false;

      // If the algorithm has no OID, meaning a null or empty result, the check fails rather than
      // matching anything.
      siAlgOID = SBConstants.getOIDByHashAlgorithm(hashAlgorithm);
      int tempiNeedLength = (siAlgOID != null) ? siAlgOID.length : 0;
      if (tempiNeedLength == 0)
        return false;

      if (!(SBUtils.compareMem(siAlgID.getContent(), siAlgOID)))
        return false;
      siDigest = (TElASN1SimpleTag) s.getField(1);
      // ASN.1 OCTET STRING
      if ((siDigest.getTagId() & 0xFF) != 4)
        return false;

      // Lengths are compared before contents, with null counted as length 0. For example, a
      // 32-byte digest against a 20-byte message returns false before compareMem runs.
      int SB_ASN1_GetBufferByteSize_Result = (siDigest.getContent() != null) ? siDigest.getContent().length : 0;
      int tempiNeedLength1 = (message != null) ? message.length : 0;
      if (SB_ASN1_GetBufferByteSize_Result != tempiNeedLength1)
        return false;

      if (!(SBUtils.compareMem(message, siDigest.getContent())))
        return false;

      result = true;
    } finally {
      Object[] tempObj = {tst};
      SBUtils.freeAndNil(tempObj);
      tst = (TElASN1ConstrainedTag) tempObj[0];
    }
    return result;
  }

  /**
   * Builds a proc-var that names create__fpcvirtualclassmethod__ with a Class parameter on cls,
   * deep-copies it into the empty fpcgenmtd1, and invokes that copy with no arguments.
   */
  public static TElTSPClass create(Class<? extends TElTSPClass> cls) {
    VirtualCreateProcVar fpcgenmtd1 = new VirtualCreateProcVar();
    VirtualCreateProcVar fpcgenmtd2 = new VirtualCreateProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    fpcgenmtd2.fpcDeepCopy(fpcgenmtd1);
    return fpcgenmtd1.invoke();
  }

  /**
   * The base creator ignores cls and returns a plain TElTSPClass.
   */
  public static TElTSPClass create__fpcvirtualclassmethod__(Class<? extends TElTSPClass> cls) {
    return new TElTSPClass();
  }

  public static void fpc_init_typed_consts_helper() {
  }


  private static final class VirtualCreateProcVar extends FpcBaseProcVarType {

    public VirtualCreateProcVar() {
    }

    public VirtualCreateProcVar(Object _o, String _methodName, Class[] _params) {
      super(_o, _methodName, _params);
    }

    public VirtualCreateProcVar(TMethod _tm) {
      super(_tm);
    }

    public final TElTSPClass invoke() {return (TElTSPClass) invokeObjectFunc(new Object[0]);}
  }
}
