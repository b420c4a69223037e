/*
 * Wraps one boolean in a mutable record so it can be passed by reference. The static helpers
 * convert and compare it and combine it with or and and. Each helper reads the value inside a try
 * block. An exception there, such as a null record, goes to SBUtils.defaultExceptionHandler: it is
 * rethrown when that returns true, otherwise the helper returns the result it would give if the
 * missing value were false.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBBoolean extends FpcBaseRecordType
{
 public boolean value;
 
 public static TSBBoolean assign(boolean value) 
 {
	 TSBBoolean me = new TSBBoolean();
	 me.value = value;
	 return me;
 }

 public static boolean assign(TSBBoolean me) 
 {
	 // With a null me and a handler that returns false, this gives false.
	 try { return me.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; } 
	 return false;
 }
 
 public static boolean equal(TSBBoolean me, TSBBoolean s) 
 {
	boolean meValue  = false;
	boolean sValue   = false;
	// Each read falls back to false on its own, so equal(null, record holding false) gives true
	// when the handler does not rethrow.
	try { meValue = me.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; }
	try {  sValue = s.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; } 
	return sValue == meValue;
 }
 
 public static boolean not_equal(TSBBoolean me, TSBBoolean s) 
 {
	boolean meValue  = false;
	boolean sValue   = false;
	try { meValue = me.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; }
	try {  sValue = s.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; } 
	return sValue != meValue;
 }
 
 /**
  * The fallback s == false treats a failed read as false, so equal(null, false) returns true and
  * equal(null, true) returns false.
  */
 public static boolean equal(TSBBoolean me, boolean s) 
 { 	try { return me.value == s; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; return (s == false); } }
 
 /**
  * Returning s is the same fallback, since false != s equals s.
  */
 public static boolean not_equal(TSBBoolean me, boolean s) 
 {  try { return !(me.value == s); } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; return s; } }
 
 /**
  * A failed read makes or reduce to s and and reduce to false, as if me were false.
  */
 public static boolean or(TSBBoolean me, boolean s) 
 { try { return me.value || s; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; return s; } }
 public static boolean and(TSBBoolean me, boolean s) 
 { try { return me.value && s; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; return false; } }
 
 public static boolean or(TSBBoolean me, TSBBoolean s) 
 { 
	boolean meValue  = false;
	boolean sValue   = false;
	try { meValue = me.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; }
	try {  sValue = s.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; } 
	return meValue || sValue;
 }
 
 public static boolean and(TSBBoolean me, TSBBoolean s) 
 { 
	boolean meValue  = false;
	boolean sValue   = false;
	try { meValue = me.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; }
	try {  sValue = s.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; } 
	return meValue && sValue;
 }	
 
 /**
  * For a null s, or falls back to me and and falls back to false.
  */
 public static boolean or(boolean me, TSBBoolean s) 
 { try { return me || s.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; return me; } }
 
 public static boolean and(boolean me, TSBBoolean s) 
 { try { return me && s.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; return false; } }
 
 /**
  * A failed read counts as false, so not gives true.
  */
 public static boolean not(TSBBoolean me) 
 { try { return !me.value; } catch (Exception e) { if (SBUtils.defaultExceptionHandler(e)) throw e; } return true; }
 
 /**
  * Copies only value, and the cast throws ClassCastException for another record type.
  */
 public void fpcDeepCopy(FpcBaseRecordType _Dest)
 {
  ((TSBBoolean) _Dest).value = this.value;
 }
 
 public static void fpc_init_typed_consts_helper() {  }
 static
 { 
  fpc_init_typed_consts_helper();
 }
};
