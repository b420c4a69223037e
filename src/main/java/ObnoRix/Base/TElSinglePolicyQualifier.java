/*
 * Holds one policy qualifier as a CPS URI string and a user notice object that the qualifier
 * creates in its constructor and frees in Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElSinglePolicyQualifier
   extends TSBBaseObject
{
   protected String FCPSURI;
   protected TElUserNotice FUserNotice;

   public TElSinglePolicyQualifier()
   {
      super();
      FUserNotice = new TElUserNotice();
   }

   public void Destroy()
   {
      Object[] ___o = { FUserNotice };
      SBUtils.freeAndNil(___o);
      FUserNotice = (TElUserNotice) (___o[0]);
      // The URI goes through a one-element array so releaseString can replace it, and that result
      // is written back to FCPSURI.
      String[] S = new String[1];
      system.fpc_initialize_array_unicodestring(S, 0);
      S[0] = FCPSURI;
      SBUtils.releaseString(S);
      FCPSURI = S[0];
      super.Destroy();
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   public String getCPSURI()
   {
      return FCPSURI;
   }

   public TElUserNotice getUserNotice()
   {
      return FUserNotice;
   }

   public void setCPSURI(String value)
   {
      FCPSURI = value;
   }

}
