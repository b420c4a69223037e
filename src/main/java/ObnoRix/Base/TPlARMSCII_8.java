package ObnoRix.Base;

/**
 * Armenian ARMSCII-8: its upper half would come from its conversion table resource, which the
 * project does not hold, so it converts the ASCII half (see TPlASCII).
 */
public class TPlARMSCII_8 extends TPlASCII {

   public TPlARMSCII_8() {
      super();
   }

   public TPlARMSCII_8(int ACharsetId) {
      super(ACharsetId);
   }

   public TPlARMSCII_8(boolean AEmpty) {
      super(AEmpty);
   }

   public static TPlASCII create__fpcvirtualclassmethod__(Class cls) {
      return new TPlARMSCII_8();
   }

   public static TPlASCII create__fpcvirtualclassmethod__(Class cls, int ACharsetId) {
      return new TPlARMSCII_8(ACharsetId);
   }

   public static TPlASCII create__fpcvirtualclassmethod__(Class cls, boolean AEmpty) {
      return new TPlARMSCII_8(AEmpty);
   }

   @Override
   public String getAliases() {
      return "armscii-8";
   }

   @Override
   public String getCategory() {
      return "Armenian";
   }

   @Override
   public String getDescription() {
      return csARMSCII_8.SARMSCII_8;
   }
}
