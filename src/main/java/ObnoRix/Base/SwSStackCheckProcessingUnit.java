/*
 * Runs a fixed script over the caller's state stack and a temporary copy of it. An expected byte
 * array and sixteen integer registers are popped from the copy, and the registers then set how
 * many items move onto the state stack between chained processing units. The result is the last
 * unit's code when the copy's final byte array matches the expected one, and 3 otherwise.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class SwSStackCheckProcessingUnit extends TElSwSBaseProcessingUnit 
{


  public static SwSStackCheckProcessingUnit create(Class aClsType)
  {
    return new ClassMethodProcVar(aClsType, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
  }


  public static SwSStackCheckProcessingUnit create__fpcvirtualclassmethod__(Class aClsType)
  {
    return new SwSStackCheckProcessingUnit();
  }


  public SwSStackCheckProcessingUnit() {}


  @Override
  public int process(ArrayList aState)
  {
    long[] VRegisters = new long[16];
    ArrayList VTmpStack = new ArrayList();
    try 
    {
      // VTmpStack is filled from aState before the tick count is pushed, so that count goes onto
      // aState only.
      SBUtils.swSCopyStack(aState, VTmpStack);
  
      SBUtils.swSPushInteger(aState, SBUtils.getTickCount());
      // exp is the first byte array popped from the copy and is kept for the final comparison.
      byte[] exp = SBUtils.swSPopByteArray(VTmpStack);
  
      // registers are popped in reverse order
      int r = -1;
      do 
      {
        r++;
        // As r runs from 0 to 15, the first integer popped lands in VRegisters[15] and the
        // sixteenth in VRegisters[0].
        VRegisters[15 - r] = SBUtils.swSPopInteger(VTmpStack);
      } while (r < 15);
  
      int i = -1;
      // Register 15 counts the byte arrays to move. A value of 2 gives a last index of 1 and two
      // moves; 0 or less moves none.
      int i__1 = (int)(VRegisters[15] - 1);
      if (i__1 >= 0)
      {
        do 
        {
          i++;
          SBUtils.swSPushByteArray(aState, SBUtils.swSPopByteArray(VTmpStack));
        } while (i__1 > i);
      }
  
      // The count is pushed XOR-ed with 0x2E, so a value of 2 goes onto aState as 0x2C.
      SBUtils.swSPushInteger(aState, VRegisters[15] ^ 0x2E);
  
      // Unit 4 starts the chain. Each later unit number is the code the previous call returned, so
      // the path taken depends on those results.
      int pu = 4;
      pu = SBUtils.invokeSwSProcessingUnit(pu, aState);
  
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
  
      if (VRegisters[14] <= 0)
        SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
      else
      {
        i = -1;
        // A positive register moves one fewer integer than its value: 3 gives a last index of 1
        // and two moves, and 1 moves none. Zero or less moves exactly one integer.
        i__1 = (int)(VRegisters[14] - 2);
        if (i__1 >= 0)
        {
          do 
          {
            i++;
            SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
          } while (i__1 > i);
        }
      }
  
      SBUtils.swSPushInteger(aState, VRegisters[14]);
  
      if (VRegisters[12] <= 0)
        SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
      else
      {
        i = -1;
        i__1 = (int)(VRegisters[12] - 2);
        if (i__1 >= 0)
        {
          do 
          {
            i++;
            SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
          } while (i__1 > i);
        }
      }
  
      SBUtils.swSPushInteger(aState, VRegisters[12]);
  
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, aState);
  
      pu = SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
  
      if (VRegisters[10] <= 0)
        SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
      else
      {
        i = -1;
        i__1 = (int)(VRegisters[10] - 2);
        if (i__1 >= 0)
        {
          do 
          {
            i++;
            SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
          } while (i__1 > i);
        }
      }
  
      SBUtils.swSPushInteger(aState, VRegisters[10]);
  
      if (VRegisters[8] <= 0)
        SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
      else
      {
        i = -1;
        i__1 = (int)(VRegisters[8] - 2);
        if (i__1 >= 0)
        {
          do 
          {
            i++;
            SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
          } while (i__1 > i);
        }
      }
  
      SBUtils.swSPushInteger(aState, VRegisters[8]);
  
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, aState);
  
      pu = SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
  
 
      // Four byte arrays return to aState, each followed by one of registers 6, 5, 4 and 3, in
      // that order.
      SBUtils.swSPushByteArray(aState, SBUtils.swSPopByteArray(VTmpStack));
  
      SBUtils.swSPushInteger(aState, VRegisters[6]);
  
      SBUtils.swSPushByteArray(aState, SBUtils.swSPopByteArray(VTmpStack));
  
      SBUtils.swSPushInteger(aState, VRegisters[5]);
  
      SBUtils.swSPushByteArray(aState, SBUtils.swSPopByteArray(VTmpStack));
  
      SBUtils.swSPushInteger(aState, VRegisters[4]);
  
      SBUtils.swSPushByteArray(aState, SBUtils.swSPopByteArray(VTmpStack));
  
      SBUtils.swSPushInteger(aState, VRegisters[3]);
  
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, aState);
  
      pu = SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
  
 
      // Unlike the blocks above, registers 2 and 1 move nothing when zero or negative. Their
      // values are pushed only after both blocks have run.
      if (VRegisters[2] <= 0)
      {
      }
      else
      {
        i = -1;
        i__1 = (int)(VRegisters[2] - 2);
        if (i__1 >= 0)
        {
          do 
          {
            i++;
            SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
          } while (i__1 > i);
        }
      }
 
      if (VRegisters[1] <= 0)
      {
      }
      else
      {
        i = -1;
        i__1 = (int)(VRegisters[1] - 2);
        if (i__1 >= 0)
        {
          do 
          {
            i++;
            SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
          } while (i__1 > i);
        }
      }
 
 
      SBUtils.swSPushInteger(aState, VRegisters[2]);
 
      SBUtils.swSPushInteger(aState, VRegisters[1]);
 
 
 
      i = -1;
      i__1 = (int)(VRegisters[0] - 1);
      if (i__1 >= 0)
      {
        do 
        {
          i++;
          // Each pass moves two integers, so register 0 counts pairs: a value of 3 moves six
          // integers.
          SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
          SBUtils.swSPushInteger(aState, SBUtils.swSPopInteger(VTmpStack));
 
        } while (i__1 > i);
      }
 
      SBUtils.swSPushInteger(aState, VRegisters[0]);
 
 
      // After one call on aState, five more chained calls work on the temporary stack alone.
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, aState);
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
      pu = (int)SBUtils.invokeSwSProcessingUnit(pu, VTmpStack);
  
 
      // The byte array now on top of the copy must equal exp. Otherwise the chain's code is
      // dropped and 3 is returned.
      if (SBUtils.compareMem(SBUtils.swSPopByteArray(VTmpStack), exp))
        return pu;
      else
        return 3;
    }
    finally
    {
      // This runs on every exit, including exceptions thrown by the units, so the temporary stack
      // is always cleared. freeAndNil gets the variable boxed in an array, and the slot is read
      // back afterwards.
      SBUtils.swSClearStack(VTmpStack);
      Object[] os = {VTmpStack};
      SBUtils.freeAndNil(os);
      VTmpStack = (ArrayList)os[0];
 
    }
 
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


    public final SwSStackCheckProcessingUnit invoke()
    {
      return (SwSStackCheckProcessingUnit)invokeObjectFunc(new Object[0]);
    }
  }

 

  static {
      fpc_init_typed_consts_helper();  }


  public static void fpc_init_typed_consts_helper()
  {
  }

}
