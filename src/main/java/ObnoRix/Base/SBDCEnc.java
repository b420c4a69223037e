/*
 * Holds one process-wide default encoding, set and read through static accessors, and converts
 * booleans to and from text, raising an encoding error on unrecognised input.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBDCEnc
{
  static TElDCEncoding G_DCDefaultEncoding = null;

  static final String SBadBooleanValue = "Bad boolean value";

  static final String SEncodingObjectNotFound = "Encoding object not found";

  static final String SNotImplementedUseDerivedClasses = "Method not implemented. Use derived classes.";

  static final String SRequiredNodeNotFound = "Required node not found";

  public static final void setDefaultDCEncoding(TElDCEncoding encoding)
  {
    // Any value is stored as given, including null; the getter returns null until this is first
    // called.
    G_DCDefaultEncoding = encoding;
  }

  public static final TElDCEncoding getDefaultDCEncoding()
  {
    return G_DCDefaultEncoding;
  }

  static final String booleanToStr(boolean value)
  {
    // Index 1 is taken for true and 0 for false.
    return SBConstants.BooleanStrings[(value ? 1 : 0)];
  }

  static final boolean strToBoolean(String str)
  {
    String lowered;

    lowered = SBStrUtils.lowerCase(str);

    // The input is lowercased first, so "TRUE" or "False" match; any other text, such as "yes",
    // throws.
    if (system.fpc_unicodestr_compare_equal(lowered, "true") == 0)
      return true;
    else
      if (system.fpc_unicodestr_compare_equal(lowered, "false") == 0)
        return false;
      else
        throw new EElDCEncodingError(SBadBooleanValue);
  }
}
