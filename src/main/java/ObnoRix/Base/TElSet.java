/*
 * Holds a set as an int bit mask, where each member is a bit value such as 1, 2 or 4 and fValue is
 * their union. Instance methods change or query that mask in place. The static assign methods
 * build a set from an int, an array, variant records or a byte-based bit set. plus, minus and star
 * return a new set and leave their operands unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.FpcBitSet;
import org.freepascal.rtl.TVarRec;

public final class TElSet
   extends FpcBaseRecordType
{
   /**
    * Union of all member bits; 0 is the empty set.
    */
   public int fValue;

   public void fpcDeepCopy(FpcBaseRecordType Dest)
   {
      TElSet o = (TElSet) Dest;
      o.fValue = fValue;
   }

   public TElSet(int value)
   {
      fValue = value;
   }

   public TElSet()
   {
   }

   public void include(int value)
   {
      fValue |= value;
   }

   public void exclude(int value)
   {
      fValue &= ~ value;
   }

   public void clear()
   {
      fValue = 0;
   }

   public boolean included(int value)
   {
      // Passing several bits asks whether all of them are present, so 0b0110 against fValue 0b0111
      // is true, and 0 is always reported as included.
      return ((fValue & value) == value);
   }

   public boolean equals(TElSet value)
   {
      TElSet o = new TElSet();
      value.fpcDeepCopy(o);
      return (o.fValue == this.fValue);
   }

   public boolean equals(int value)
   {
      return (fValue == value);
   }

   public String toString()
   {
      return SBStrUtils.intToStr(fValue);
   }

   /**
    * Returns the index-th set bit counting from zero in ascending order, or 0 when there are not
    * that many set bits; for fValue 10 (0b1010) and index 1 it skips 1, takes cnt from 1 to 0 at
    * 2, skips 4 and returns 8 with cnt at -1.
    */
   public int getElement(int index)
   {
      int cnt = index;
      int elem;
      int result = 0;
      elem = 1;

      while (fValue >= elem)
      {
         // The short-circuit && means cnt is only decremented on bits that are set.
         if  (  ( (fValue & elem) == elem) && ( (--cnt) < 0))
         {
            result = elem;
            break;
         }

         elem <<= 1;
      }

      return result;
   }

   public int getCount()
   {
      int result = 0;
      int mask = this.fValue;

      // Counts set bits by shifting right one place per pass, so fValue 5 (0b101) gives 2.
      while (mask > 0)
      {
         if ( ( (mask) & 1) == 1)
            result++;

         mask >>>= 1;
      }

      return result;
   }

   public static TElSet assign(int value)
   {
      TElSet result = new TElSet();
      result.fValue = value;
      return result;
   }

   public static TElSet assign(int [] value)
   {
      TElSet result = new TElSet();
      result.fValue = 0;

      // A null array leaves last at -1, so the loop is skipped and the empty set results.
      for (int last = ( ( (value == null) ? 0 : value.length) - 1), i = 0; i <= last; i++)
         result.fValue |= value[i];

      return result;
   }

   public static TElSet assign(TVarRec[] value)
   {
      TElSet result = new TElSet();
      result.fValue = 0;

      for (int last = ( ( (value == null) ? 0 : value.length) - 1), i = 0; i <= last; i++)
         result.fValue |= value[i].VInteger();

      return result;
   }

   // System.Byte based set is actually a subset of integer
   public static TElSet assign(FpcBitSet value)
   {
      TElSet result = new TElSet();
      result.fValue = 0;

      // Only the eight single-bit values 1 through 128 are tested, and each one found in the bit
      // set is ORed into the mask unchanged.
      for (int i = 0, e = 1; i < 8; i++, e = 0xFF & (e << 1))
      {
         if (value.contains(e))
         {
            result.fValue |= e;
         }
      }

      return result;
   }

   public static TElSet plus(TElSet set1, TElSet set2)
   {
      TElSet result = new TElSet();
      TElSet o;
      o = assign(set1.fValue | set2.fValue);
      o.fpcDeepCopy(result);
      return result;
   }

   public static TElSet plus(TElSet set1, int Value)
   {
      TElSet result = new TElSet();
      TElSet o;
      o = assign(set1.fValue | Value);
      o.fpcDeepCopy(result);
      return result;
   }

   public static TElSet plus(int Value, TElSet set1)
   {
      TElSet result = new TElSet();
      TElSet o;
      o = assign(Value | set1.fValue);
      o.fpcDeepCopy(result);
      return result;
   }

   /**
    * Difference: bits of set2 are cleared from set1's mask, so 0b0111 minus 0b0010 gives 0b0101.
    */
   public static TElSet minus(TElSet set1, TElSet set2)
   {
      TElSet result = new TElSet();
      TElSet o;
      o = assign(set1.fValue & ~set2.fValue);
      o.fpcDeepCopy(result);
      return result;
   }

   public static TElSet minus(TElSet set1, int Value)
   {
      TElSet result = new TElSet();
      TElSet o;
      o = assign(set1.fValue & ~Value);
      o.fpcDeepCopy(result);
      return result;
   }

   /**
    * Intersection; set2 is first copied into a local record, then the AND of the masks goes into a
    * new result.
    */
   public static TElSet star(TElSet set1, TElSet set2)
   {
      TElSet result = new TElSet();
      TElSet lset2 = new TElSet();
      TElSet o;
      set2.fpcDeepCopy(lset2);
      o = assign(set1.fValue & lset2.fValue);
      o.fpcDeepCopy(result);
      return result;
   }

   public static boolean in(int Value, TElSet set)
   {
      return Value == (set.fValue & Value);
   }

   public static boolean equal(TElSet set1, TElSet set2)
   {
      return set2.fValue == set1.fValue;
   }

   public static boolean not_equal(TElSet set1, TElSet set2)
   {
      return set2.fValue != set1.fValue;
   }

   public static boolean equal(TElSet set1, int set2)
   {
      return set1.fValue == set2;
   }

   public static boolean not_equal(TElSet set1, int set2)
   {
      return set1.fValue != set2;
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

}
