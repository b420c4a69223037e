/*
 * Record that wraps a single String value and supplies operator-style helpers: conversion to and
 * from String, conversion to an ANSI string, equality and inequality tests, and three
 * concatenation overloads. Comparison and concatenation go through the RTL's unicode-string
 * routines rather than String methods.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBString extends FpcBaseRecordType {
  public String value;

  /**
   * Copies only the reference, which is enough because a Java String cannot be changed in place.
   */
  @Override
  public final void fpcDeepCopy(FpcBaseRecordType dest) {
    ((TSBString) dest).value = value;
    }

  public final void fpcInitializeRec() {
    value = "";
    }

  public static TSBString assign(String value) {
    TSBString result = new TSBString();
    result.value = value;
    return result;
    }

  public static String assign(TSBString value) {
    // A null record throws NullPointerException here.
    return value.value;
    }

  public static AnsistringClass explicit(TSBString value) {
    return system.fpc_unicodestr_to_ansistr(value.value, (short) 0);
    }

  public static boolean equal(TSBString s1, TSBString s2) {
    // The RTL routine returns 0 for equal strings, so every equal overload tests == 0 and every
    // not_equal overload tests != 0.
    return system.fpc_unicodestr_compare_equal(s1.value, s2.value) == 0;
    }

  public static boolean not_equal(TSBString s1, TSBString s2) {
    return system.fpc_unicodestr_compare_equal(s1.value, s2.value) != 0;
    }

  public static boolean equal(TSBString s1, String s2) {
    return system.fpc_unicodestr_compare_equal(s1.value, s2) == 0;
    }

  public static boolean not_equal(TSBString s1, String s2) {
    return system.fpc_unicodestr_compare_equal(s1.value, s2) != 0;
    }

  public static TSBString plus(TSBString s1, TSBString s2) {
    TSBString result = new TSBString();
    // Concatenation writes through a one-element array used as an out parameter: slot 0 is
    // initialised, seeded with the new record's value, filled by fpc_unicodestr_concat and then
    // copied back into result.value.
    String[] resultValue = new String[1];
    system.fpc_initialize_array_unicodestring(resultValue, 0);
    resultValue[0] = result.value;
    system.fpc_unicodestr_concat(resultValue, s1.value, s2.value);
    result.value = resultValue[0];
    return result;
    }

  public static TSBString plus(TSBString s1, String s2) {
    TSBString result = new TSBString();
    // Same out-parameter steps as above, with a plain String as the second operand.
    String[] resultValue = new String[1];
    system.fpc_initialize_array_unicodestring(resultValue, 0);
    resultValue[0] = result.value;
    system.fpc_unicodestr_concat(resultValue, s1.value, s2);
    result.value = resultValue[0];
    return result;
    }

  public static TSBString plus(String s1, TSBString s2) {
    TSBString result = new TSBString();
    // Same steps again, with a plain String as the first operand.
    String[] resultValue = new String[1];
    system.fpc_initialize_array_unicodestring(resultValue, 0);
    resultValue[0] = result.value;
    system.fpc_unicodestr_concat(resultValue, s1, s2.value);
    result.value = resultValue[0];
    return result;
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  }
