/*
 * Reads version ranges and two version lists from the shared queue and adds versions in 1..127 to
 * the license's included and excluded sets, then returns step code 40. The queue order is: a range
 * count, low/high pairs, the included-list count, the excluded-list count, the included values,
 * then the excluded values. A temporary list gathers range and included values without duplicates
 * and is freed in the finally block on every exit.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class VersionRangeUnit extends TElSwSBaseProcessingUnit {
  public static VersionRangeUnit create(Class vmt) {
    // resolves create__fpcvirtualclassmethod__ on the given class and calls it
    CreateProcVar fpcProcVar = new CreateProcVar();
    new CreateProcVar((Object) vmt, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(fpcProcVar);
    return (VersionRangeUnit) fpcProcVar.invoke();
  }

  public static VersionRangeUnit create__fpcvirtualclassmethod__(Class VMT) {
    return new VersionRangeUnit();
  }

  @Override
  public int process(ArrayList aQueue) {
    int tmpI;
    int tmp1I;
    int tmp2I;
    int tmp3I;
    int tmp4I;
    int tmp5I;
    int tmp6I;
    int tmp7I;
    int tmp8I;
    int tmp9I;
    int tmp10I;
    int tmp11I;
    int tmp12I;
    int tmp13I;
    int tmp14I;
    int tmp15I;
    TElSwSLicenseInformation vAL;
    TElIntegerArray vVersions;
    vAL = (TElSwSLicenseInformation) SBUtils.swSGetLicense();
    vVersions = new TElIntegerArray();
    try {
      //self ranges
      for (tmpI = 1, tmp1I = (int) (SBUtils.swSPopInteger(aQueue)); tmpI <= tmp1I; ++tmpI) {
        tmp2I = (int) (SBUtils.swSPopInteger(aQueue));
        // A non-positive low bound becomes 1 and a non-positive high bound becomes 127. So the
        // pair (0, 5) covers 1..5, (3, 0) covers 3..127, and a pair whose high is below its low
        // adds nothing.
        if (tmp2I <= 0) {
          tmp2I = 0x01;
        }
        tmp3I = (int) (SBUtils.swSPopInteger(aQueue));
        if (tmp3I <= 0) {
          tmp3I = 0x7F;
        }
        if (tmp3I >= tmp2I) {
          for (tmp4I = tmp2I - 1, tmp5I = tmp3I; tmp4I < tmp5I; ++tmp4I) {
            if (vVersions.firstIndexOf(tmp4I + 1) < 0) {
              vVersions.add(tmp4I + 1);
            }
          }
        }
      }
      // both list counts are popped before the lists themselves
      tmp6I = (int) (SBUtils.swSPopInteger(aQueue)) - 2;
      // Both list counts are reduced by 2 and used as inclusive loop bounds, so a stored count c
      // reads c-1 values. For example, 3 reads two values and 1 or less reads none.
      tmp12I = (int) (SBUtils.swSPopInteger(aQueue)) - 2;
      //included versions
      for (tmp7I = 0, tmp8I = tmp6I; tmp7I <= tmp8I; ++tmp7I) {
        tmp9I = (int) (SBUtils.swSPopInteger(aQueue));
        if (vVersions.firstIndexOf(tmp9I) < 0) {
          vVersions.add(tmp9I);
        }
      }
      tmp10I = vVersions.count() - 1;
      for (tmpI = 0, tmp11I = tmp10I; tmpI <= tmp11I; ++tmpI) {
        // Only values in 1..127 reach the included set. Range highs and included-list values are
        // unchecked until this point, so a range (1, 200) adds only 1..127, and each version is
        // stored once.
        if ((vVersions.getItems(tmpI) >= 0x01) && (vVersions.getItems(tmpI) <= 0x7F)) {
          if (vAL.FIncludedVersions.firstIndexOf(vVersions.getItems(tmpI)) < 0) {
            vAL.FIncludedVersions.add(vVersions.getItems(tmpI));
          }
        }
      }
      //excluded versions
      for (tmp13I = 0, tmp14I = tmp12I; tmp13I <= tmp14I; ++tmp13I) {
        tmp15I = (int) (SBUtils.swSPopInteger(aQueue));
        // Excluded values skip the temporary list. They are range-checked and deduplicated
        // directly against the license's excluded set.
        if ((tmp15I >= 0x01) && (tmp15I <= 0x7F)) {
          if (vAL.FExcludedVersions.firstIndexOf(tmp15I) < 0) {
            vAL.FExcludedVersions.add(tmp15I);
          }
        }
      }
      return 40;
    }
    finally {
      {
        Object[] holder = new Object[1];
        holder[0] = vVersions;
        // freeAndNil takes a holder so it can clear the reference, and the variable is read back
        // from the holder afterwards.
        SBUtils.freeAndNil(holder);
        vVersions = (TElIntegerArray) (holder[0]);
      }
    }
  }

  public VersionRangeUnit() {
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }

  private final static class CreateProcVar extends FpcBaseProcVarType {
    public CreateProcVar() {
    }

    public CreateProcVar(Object instance, String name, Class[] argsDef) {
      super(instance, name, argsDef);
    }

    public CreateProcVar(TMethod methodToCopy) {
      super(methodToCopy);
    }

    public final VersionRangeUnit invoke() {
      return (VersionRangeUnit) invokeObjectFunc(new Object[] { });
    }
  }
}
