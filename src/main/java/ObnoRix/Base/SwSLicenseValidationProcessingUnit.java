/*
 * Checks the shared license record against this build and its caller, returning a code for the
 * first check that fails or 36 when all pass. The checks run in order: recorded validation
 * failures, version 16, editions 3 and 0, the usage time window, the build time window, then the
 * allowed-executables list. An earlier failure skips the checks after it.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

class SwSLicenseValidationProcessingUnit extends TElSwSBaseProcessingUnit 
{


  public static SwSLicenseValidationProcessingUnit create(Class aClsType)
  {
    return new ClassMethodProcVar(aClsType, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
  }



  public static SwSLicenseValidationProcessingUnit create__fpcvirtualclassmethod__(Class aClsType)
  {
    return new SwSLicenseValidationProcessingUnit();
  }


  public SwSLicenseValidationProcessingUnit() {}


  @Override
  public int process(ArrayList aState)
  {
    TElSwSLicenseInformation VLicense = SBUtils.swSGetLicense();
    int pu;
    // A nonzero failure count gives 55 first. Version 16 must be in the included list and absent
    // from the excluded one, or 63 results. Editions give 8 unless 3 or 0 is included and neither
    // is excluded.
    if (VLicense.FValidationFailures != 0L)
      pu = 55;
    else if ((VLicense.FIncludedVersions.firstIndexOf(SBStrUtils.strToIntDef("16", -1)) < 0) || (VLicense.FExcludedVersions.firstIndexOf(SBStrUtils.strToIntDef("16", -1)) >= 0))
      pu = 63;
    else if (((VLicense.FIncludedEditions.firstIndexOf(3) < 0) && (VLicense.FIncludedEditions.firstIndexOf(0) < 0)) || ((VLicense.FExcludedEditions.firstIndexOf(3) >= 0) || (VLicense.FExcludedEditions.firstIndexOf(0) >= 0)))
      pu = 8;
    else
    {
      Date VNow = SBUtils.dateTimeUtcNow();
      // An empty bound is skipped, so a license with neither start nor end passes. A start after
      // now, or an end before now, gives 24.
      if ((!SBUtils.isEmptyDateTime(VLicense.FUseFromTime) && (SBUtils.dateTimeAfter(VLicense.FUseFromTime, VNow))) || ((!SBUtils.isEmptyDateTime(VLicense.FUseToTime) && (SBUtils.dateTimeBefore(VLicense.FUseToTime, VNow)))))
        pu = 24;
      else
      {
        // The decoded build time is stored on the shared license object on every call. An empty
        // result alone fails the check below with 24.
        VLicense.FCachedBuiltTime = (SBUtils.swSDecryptTimestamp("36E99F45DAAFC1A5"));
        if ((!SBUtils.isEmptyDateTime(VLicense.FBuiltFromTime) && (SBUtils.dateTimeAfter(VLicense.FBuiltFromTime, VLicense.FCachedBuiltTime))) || ((!SBUtils.isEmptyDateTime(VLicense.FBuiltToTime) && (SBUtils.dateTimeBefore(VLicense.FBuiltToTime, VLicense.FCachedBuiltTime)))) || (SBUtils.isEmptyDateTime(VLicense.FCachedBuiltTime)))
          pu = 24;
        else
        {
          pu = 36;
          // An empty executables list means no restriction and leaves 36.
          if (VLicense.FExecutables.getCount() > 0)
          {
            boolean VRestricted = true;
            int i = -1;
            // i__1 is the last index. With three entries it is 2, and because i is raised before
            // use, the loop visits 0, 1 and 2.
            int i__1 = (int)(VLicense.FExecutables.getCount() - 1);
            if (i__1 >= 0)
            {
              do 
              {
                i++;
                if (system.fpc_unicodestr_compare_equal(SBUtils.getCallStackSignature(), SBStrUtils.utf8ToStr(VLicense.FExecutables.getItem(i))) == 0)
                {
                  VRestricted = false;
                  break;
                }
              } while (i__1 > i);
            }

            // No entry equalled the call stack signature, so 13 replaces 36.
            if (VRestricted)
              pu = 13;
          }
        }

      }

    }

    return pu;
  }

  private static final class ClassMethodProcVar extends FpcBaseProcVarType
  {


    public ClassMethodProcVar() {}

    public ClassMethodProcVar(Object aObject, String aMethodName, Class[] CMParams)
    {
      super(aObject, aMethodName, CMParams);
    }


    public ClassMethodProcVar(TMethod aMethodRef)
    {
      super(aMethodRef);
    }

    public final SwSLicenseValidationProcessingUnit invoke()
    {
      return (SwSLicenseValidationProcessingUnit)invokeObjectFunc(new Object[0]);
    }
  }

 

  static {
      fpc_init_typed_consts_helper();
  }


  public static void fpc_init_typed_consts_helper()
  {
  }

}
