package ObnoRix.Base;

import java.util.EnumSet;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Holds two raw EnumSet fields, both null until assigned; being raw, either can hold a set of any
 * enum type.
 */
final class UtilsPackageState extends FpcBaseRecordType
{
  public EnumSet OpenPackages;
  public EnumSet TrialPackages;

  public UtilsPackageState()
  {
  }
}
