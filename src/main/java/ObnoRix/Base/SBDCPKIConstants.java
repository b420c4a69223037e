/*
 * Declares the distributed-signing option identifiers as public static byte-array constants and
 * fills them when the class is initialized. Each field first gets its own TByteArrayConst object.
 * The static block then builds one constant per field from a literal through
 * SBUtils.createByteArrayConst and TByteArrayConst.assign, and hands the field's object to
 * fpcDeepCopy. The block only copies into objects that already exist, so the field initializers
 * must run first. Java guarantees this because they come before the block in source order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/**
 * OIDs of the distributed-signing (DC) protocol: the maker's own, which no standard gives. Their
 * values stay blank, as the maker's own tables are given blank in this project.
 */
public final class SBDCPKIConstants
{
  /**
   * Each field holds its own object so that the static block has something to copy into. The
   * fields are not final, so assigning a new object to one replaces it for every reader of the
   * class. The block writes only into the objects created by these initializers.
   */
  public static TByteArrayConst SB_OID_DC_SIGNING_CERTIFICATE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_CERTIFICATE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_SIGNING_TIME = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_CONTENT_TYPE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_FORCE_SIGNINGCERT_V2 = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_USE_UNDEF_SIZE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_CERTIFICATES = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_CRLS = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_CHAIN = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_SIGNED_ATTRIBUTES = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_UNSIGNED_ATTRIBUTES = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_SIGNING_TIME = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_CONTENT_TYPE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_TIMESTAMP = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_TIMESTAMP_SERVICE_ID = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_SGNDATA_VERSION = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_CUSTOMOP_PFX = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE = new TByteArrayConst();

  /**
   * Has no body. Calling it only makes the JVM initialize the class if that has not happened yet,
   * which runs the static block below. Callers can use it to have the constants filled before they
   * read them.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once, during class initialization and after the field initializers. Each statement fills
   * one field, and every field declared above has exactly one statement, in the same order as the
   * declarations.
   */
  static
  {
    // The literal becomes an Ansistring, then a byte-array constant through
    // SBUtils.createByteArrayConst. The result of TByteArrayConst.assign is deep-copied into the
    // field's existing object, so the field's reference stays the same while its contents are set
    // here.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_SIGNING_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_SIGNING_TIME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_CONTENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_FORCE_SIGNINGCERT_V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_USE_UNDEF_SIZE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_CERTIFICATES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_CRLS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_CHAIN);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_SIGNED_ATTRIBUTES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_UNSIGNED_ATTRIBUTES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_SIGNING_TIME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_CONTENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_TIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_TIMESTAMP_SERVICE_ID);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_SGNDATA_VERSION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_CUSTOMOP_PFX);
    // Fills the last of the 23 fields, so when the block ends every identifier declared above has
    // received its copied value.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE);
  }
}
