/*
 * Stores a policy identifier as a byte array plus an owned list of policy qualifier objects. The
 * list is sized through setQualifierCount, which creates or frees qualifiers so the list and its
 * objects stay in step. Destroy frees each remaining qualifier before the list itself.
 */
package ObnoRix.Base;

public class TElSinglePolicyInformation
   extends TSBBaseObject
{
   protected ArrayList FPolicyQualifiers;
   protected byte[] FPolicyIdentifier;

   public TElSinglePolicyInformation()
   {
      super();
      FPolicyQualifiers = new ArrayList();
   }

   public void Destroy()
   {
      for (int last = FPolicyQualifiers.getCount() - 1, i = 0; i <= last; i++)
      {
         getPolicyQualifier(i).Free();
      }

      Object[] ___o = { FPolicyQualifiers };
      SBUtils.freeAndNil(___o);
      FPolicyQualifiers = (ArrayList) (___o[0]);
      super.Destroy();
   }

   public final TElSinglePolicyQualifier getPolicyQualifier(int index)
   {
      return ((TElSinglePolicyQualifier) FPolicyQualifiers.getItem(index));
   }

   public final int getQualifierCount()
   {
      return FPolicyQualifiers.getCount();
   }

   /**
    * Growing appends new empty qualifiers at the end; shrinking frees and removes from the end, so
    * going from 3 to 1 drops items 2 and 1 and keeps item 0.
    */
   public final void setQualifierCount(int Value)
   {
      if  (  (FPolicyQualifiers.getCount() <= Value))
      {
         while ( (FPolicyQualifiers.getCount() < Value))
            FPolicyQualifiers.add_2(new TElSinglePolicyQualifier());
      }
      else
      {
         while ( (FPolicyQualifiers.getCount() > Value))
         {
            ((TElSinglePolicyQualifier) FPolicyQualifiers.getItem(FPolicyQualifiers.getCount() - 1)).Free();
            FPolicyQualifiers.removeAt(FPolicyQualifiers.getCount() - 1);
         }
      }
   }

   public final void setPolicyIdentifier(byte[] Value)
   {
      FPolicyIdentifier = SBUtils.cloneArray(Value);
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   public byte[] getPolicyIdentifier()
   {
      return FPolicyIdentifier;
   }

}
